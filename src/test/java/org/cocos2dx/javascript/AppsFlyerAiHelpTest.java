/*
 * Each test opens a page first so that page() can reach its JavaScript interface. It then compares
 * what the page and the bridges report with the AppsFlyer SDK, the log or the latest dialog.
 */
package org.cocos2dx.javascript;

import android.app.AlertDialog;
import android.provider.Settings;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.game.core.UtilFunctions;
import com.sdk.aihelp.AiHelpBridge;
import com.sdk.appsflyer.AppsFlyerBridge;
import com.sdk.cachewebview.CacheWebViewBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5, 8 and 9: device info, AppsFlyer and AIHelp, as the game and the page start them. */
public class AppsFlyerAiHelpTest extends AppTest {
    @Test
    public void deviceInfoGivesVersionPlatformAndIds() throws Exception {
        CacheWebViewBridge.showWebView("https://example.com/", true);
        // Read before the page asks, so both sides must give the same id.
        String appsFlyerId = AppsFlyerBridge.getAppsFlyerUID();
        String adId = adId();
        // Set after launch, so the page's androidid can only match if it is read at call time.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        JSONObject info = new JSONObject(page().getDeviceInfo());
        assertEquals("1.0.2", info.getString("versionName"));
        assertEquals("android", info.getString("platform"));
        assertFalse(appsFlyerId.isEmpty());
        assertEquals(appsFlyerId, info.getString("appsflyerid"));
        assertEquals("", info.getString("imei"));
        assertEquals("a1b2c3d4", info.getString("androidid"));
        assertEquals(adId, info.getString("googleAdid"));
    }

    @Test
    public void eventsFromGameAndPageReachAppsFlyer() throws Exception {
        // With debug logging on, the SDK logs each event it sends, and afLogged searches for those
        // lines.
        AppsFlyerLib.getInstance().setDebugLog(true);
        AppsFlyerBridge.logEvent("af_purchase", "{\"af_revenue\":1.5}");
        // Malformed JSON must not be sent at all, as the assertFalse below checks.
        AppsFlyerBridge.logEvent("bad_json", "{");
        CacheWebViewBridge.showWebView("https://example.com/", true);
        page().sendEvent("page_event", "{}");
        // The page's event is not logged at once, so this waits up to 100 times 50 ms for it.
        for (int i = 0; i < 100 && !afLogged("page_event"); i++) {
            Thread.sleep(50);
        }
        assertTrue(afLogged("af_purchase") && afLogged("page_event"));
        assertFalse(afLogged("bad_json"));

        AppsFlyerBridge.setCunstomerUid("user-7");
        // The customer uid ends up in AppsFlyer's app user id property.
        assertEquals("user-7", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.APP_USER_ID));
        assertEquals(AppsFlyerLib.getInstance().getAppsFlyerUID(activity), AppsFlyerBridge.getAppsFlyerUID());
        assertEquals(AppsFlyerBridge.getAppsFlyerUID(), UtilFunctions.AppsFlyerID);
    }

    private static boolean afLogged(String event) {
        // Matches the SDK's debug line exactly, in both the tag and the message text.
        return logs("AppsFlyer_6.12.2").contains("******* sendTrackingWithEvent: " + event);
    }

    @Test
    public void supportConversationShowsForTheUserOrResetsIt() {
        CacheWebViewBridge.showWebView("https://example.com/", true);
        page().showAiHelp("player-42");
        // The dialog appears through a posted task, so the looper is drained before it is read.
        idle();
        assertEquals("Conversation with player-42",
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage());

        // An empty user id from the game opens the conversation as anonymous.
        AiHelpBridge.showConversation("");
        idle();
        assertEquals("Conversation with anonymous",
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage());
    }
}
