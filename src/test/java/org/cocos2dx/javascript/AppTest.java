/*
 * Each test gets a fresh AppActivity. The probes drain the main looper before reading, because
 * plugins answer through posted main-thread tasks. Game calls and billing checks are read back
 * from Robolectric's log by tag, and the web view from the view tree, so the tests see only what
 * the app emits.
 */
package org.cocos2dx.javascript;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.sdk.google.GoogleSignInBridge;

import org.cocos2dx.lib.Cocos2dxJavascriptJSBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Launches AppActivity as Android does; the game's script hears back through the engine stand-in's log. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void launch() {
        // setup runs create, start, post-create, resume and visible, so every plugin has had init,
        // onStart and onResume before a test body runs.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        idle();
    }

    protected static void idle() {
        // Runs only tasks queued on the main thread and does not wait for work on other threads,
        // which is why adId polls.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static List<String> gameCalls() {
        idle();
        // Messages come in logging order, so the last entry is the newest call.
        return logs(Cocos2dxJavascriptJSBridge.TAG);
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** How often GooglePayPlugin has heard what is owned. */
    protected static int ownedGoodsChecks() {
        idle();
        return (int) logs("GooglePayPlugin").stream().filter(m -> m.startsWith("checkOwned billingResult")).count();
    }

    /** The web view over the game, or null. */
    protected WebView webView() {
        idle();
        // content holds the FrameLayout made in AppActivity.onCreate, and the web view is added as
        // one of that frame's children.
        FrameLayout frame = (FrameLayout) ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof WebView) {
                return (WebView) frame.getChildAt(i);
            }
        }
        return null;
    }

    /** What the page reaches as window.appWebView. */
    protected JavaScriptInterface page() {
        return (JavaScriptInterface) shadowOf(webView()).getJavascriptInterface("appWebView");
    }

    protected static String adId() throws InterruptedException {
        // Polls up to 100 times at 50 ms each, five seconds in all, for the background fetch. It
        // returns "" if the id is still empty after that.
        for (int i = 0; i < 100 && GoogleSignInBridge.getAdId().isEmpty(); i++) {
            Thread.sleep(50);
        }
        return GoogleSignInBridge.getAdId();
    }
}
