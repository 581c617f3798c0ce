/*
 * Drives the web view plugin through CacheWebViewBridge and through the appWebView object the page
 * gets, finding the current WebView in the view tree after every step. Each test shows a page
 * first, then checks what the page, the game log, the activity or the dialogs see.
 */
package org.cocos2dx.javascript;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sdk.cachewebview.CacheWebViewBridge;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 to 4 and 6, 7: the web view, data, scene, browser and orientation, as the game and the page start them. */
public class WebViewTest extends AppTest {
    @Test
    public void showWebViewLoadsTheUrlWithAppWebViewAndReplacesTheLastOne() throws InterruptedException {
        CacheWebViewBridge.showWebView("https://example.com/a", true);
        WebView first = webView();
        assertEquals("https://example.com/a", shadowOf(first).getLastLoadedUrl());
        assertTrue(page() != null && CacheWebViewBridge.checkWebView());

        CacheWebViewBridge.showCacheWebView("https://example.com/b");
        // A second show replaces the web view with a new one rather than reloading it, and the
        // frame still holds one child.
        assertNotSame(first, webView());
        assertEquals("https://example.com/b", shadowOf(webView()).getLastLoadedUrl());
        assertEquals(1, ((android.widget.FrameLayout) webView().getParent()).getChildCount());

        // An empty URL closes the web view. The call comes from a thread other than the main one,
        // and the close is seen once webView() drains the main looper.
        Thread game = new Thread(() -> CacheWebViewBridge.showWebView("", true));
        game.start();
        game.join();
        assertNull(webView());
        assertFalse(CacheWebViewBridge.checkWebView());
    }

    @Test
    public void pageAlertsAndConfirmsShowAsDialogs() {
        CacheWebViewBridge.showWebView("https://example.com/", true);
        final boolean[] confirmed = new boolean[1];
        JsResult result = new JsResult(r -> confirmed[0] = true);
        shadowOf(webView()).getWebChromeClient().onJsConfirm(webView(), "https://example.com/", "sure?", result);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("sure?", shadowOf(dialog).getMessage());
        // Clicking the positive button answers the confirm, which the result's listener records.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(confirmed[0]);

        // An alert also becomes a dialog that carries the page's message.
        shadowOf(webView()).getWebChromeClient().onJsAlert(webView(), "https://example.com/", "hello", result);
        assertEquals("hello", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage());
    }

    @Test
    public void dataPassesBothWaysBetweenGameAndPage() {
        CacheWebViewBridge.showWebView("https://example.com/", true);
        CacheWebViewBridge.sendData("to page");
        assertEquals("to page", page().getData());
        page().sendData("to game");
        assertEquals("to game", CacheWebViewBridge.getData());
    }

    @Test
    public void sceneStartsFinishesAndHandlesTheBackKey() {
        CacheWebViewBridge.showWebView("https://example.com/", true);
        // This is the data the game later receives when the scene closes.
        page().sendData("{\"score\":1}");
        page().sceneStart();
        assertTrue(CacheWebViewBridge.isSceneShow());
        // Starting the scene sets the scene flag and calls the game's WebViewStart with an empty
        // string.
        assertTrue(gameCalls().contains("WebViewStart(\"\");"));

        activity.onBackPressed();
        // Here the back key is passed to the page's returnButtonEvent, if the page defines one,
        // instead of closing the view.
        assertEquals("if(window && window['returnButtonEvent']) window['returnButtonEvent']()",
                shadowOf(webView()).getLastEvaluatedJavascript());

        CacheWebViewBridge.finish();
        assertNull(webView());
        assertFalse(CacheWebViewBridge.isSceneShow());
        // finish removes the view, clears the scene flag and sends the page's last data to
        // WebViewClose, quoted: {"score":1} arrives as the string "{\"score\":1}".
        assertTrue(gameCalls().contains("WebViewClose(\"{\\\"score\\\":1}\");"));

        CacheWebViewBridge.showWebView("https://example.com/", true);
        page().sceneEnd();
        // sceneEnd from the page finishes the whole activity, not only the view.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageOpensTheBrowserAndTurnsTheScreen() {
        CacheWebViewBridge.showWebView("https://example.com/", true);
        page().openBrowser("https://example.org/help");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.org/help", intent.getDataString());

        WebViewClient client = shadowOf(webView()).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView(), "https://example.com/next"));
        // A link to example.com, the page's own site, loads inside the web view. Both calls return
        // true, so the view never loads a link on its own.
        assertEquals("https://example.com/next", shadowOf(webView()).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(webView(), "https://example.net/"));
        // A link to example.net leaves the loaded URL unchanged and goes out as a VIEW intent.
        assertEquals("https://example.com/next", shadowOf(webView()).getLastLoadedUrl());
        assertEquals("https://example.net/", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView().getSettings().getMixedContentMode());

        page().setOrientation("landscape");
        // "landscape" and "portrait" map to the sensor-driven orientations.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        page().setOrientation("portrait");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
    }
}
