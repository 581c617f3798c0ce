/*
 * Checks right after launch that all five plugins report init, are found by their class names and
 * hold the launched activity. It then checks that lifecycle and back-key calls reach them.
 */
package org.cocos2dx.javascript;

import com.sdk.aihelp.AiHelpBridge;
import com.sdk.appsflyer.AppsFlyerBridge;
import com.sdk.cachewebview.CacheWebViewBridge;
import com.sdk.google.GooglePayBridge;
import com.sdk.google.GoogleSignInBridge;

import org.cocos2dx.javascript.service.SDKClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {
    @Test
    public void launchRegistersAndInitsEveryPluginAndHandsOnTheLifeCycle() {
        assertTrue(AiHelpBridge.isInit());
        assertTrue(AppsFlyerBridge.isInit());
        assertTrue(CacheWebViewBridge.isInit());
        assertTrue(GooglePayBridge.isInit());
        assertTrue(GoogleSignInBridge.isInit());
        for (String name : new String[]{"AiHelpPlugin", "AppsFlyerPlugin", "CacheWebViewPlugin",
                "GooglePayPlugin", "GoogleSignInPlugin"}) {
            SDKClass sdk = SDKWrapper.getInstance().findSdk(name);
            assertEquals(name, sdk.getClass().getSimpleName());
            assertSame(activity, sdk.getActivity());
        }
        // A name that no plugin class has gives null.
        assertNull(SDKWrapper.getInstance().findSdk("Missing"));

        // GooglePayPlugin checks owned goods on each resume and pause.
        int checks = ownedGoodsChecks();
        controller.pause().resume();
        // One pause plus one resume add two checks to the baseline.
        assertEquals(checks + 2, ownedGoodsChecks());

        // The back key goes to the plugins and leaves the game running.
        CacheWebViewBridge.showWebView("https://example.com/", false);
        activity.onBackPressed();
        assertNull(webView());
        // AppActivity.onBackPressed never calls super, so the activity keeps running.
        assertFalse(activity.isFinishing());
    }
}
