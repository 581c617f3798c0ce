/*
 * Drives the Google plugins through their static bridges and the page's interface, against the
 * BillingClient from stubs, which sets up at once, gives details for any queried id, cancels every
 * flow and owns nothing. Game answers are read as the last engine call in the log, and page
 * answers as the last JavaScript the web view evaluated. The billing and sign-in screens are
 * answered by hand through the activity's result path.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.ads.identifier.AdvertisingIdClient;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.GoogleApiAvailability;
import com.sdk.cachewebview.CacheWebViewBridge;
import com.sdk.google.GooglePayBridge;
import com.sdk.google.GooglePayPlugin;
import com.sdk.google.GoogleSignInBridge;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10 to 15: Play services, billing, sign-in and the advertising id, as the game and the page start them. */
public class GoogleTest extends AppTest {
    /**
     * Drains the looper first, and needs at least one logged call.
     */
    private String lastGameCall() {
        List<String> calls = gameCalls();
        return calls.get(calls.size() - 1);
    }

    @Test
    public void googleAvailabilityIsWhatPlayServicesSays() {
        CacheWebViewBridge.showWebView("https://example.com/", true);
        // Play services answers 0 when it is available. The bridge and the page must both map that
        // to 1 and anything else to 0.
        int device = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == 0 ? 1 : 0;
        assertEquals(device, GooglePayBridge.isGoogleAvailable());
        assertEquals(device, page().isGoogleAvailable());
    }

    @Test
    public void productQueryGivesDetailsOrFails() throws Exception {
        GooglePayBridge.querySkuDetail("coins_1,coins_2", "onSku");
        String call = lastGameCall();
        // The call looks like onSku("{...}");. substring(6, length - 2) cuts off onSku( and );,
        // and reading the quoted rest as a one-element JSON array unescapes it into the answer
        // object.
        JSONObject answer = new JSONObject(new JSONArray("[" + call.substring(6, call.length() - 2) + "]").getString(0));
        assertEquals(0, answer.getInt("responseCode"));
        JSONArray details = new JSONArray(answer.getString("data"));
        assertEquals("coins_1", details.getJSONObject(0).getString("productId"));
        assertEquals("coins_2", details.getJSONObject(1).getString("productId"));

        ((GooglePayPlugin) SDKWrapper.getInstance().findSdk("GooglePayPlugin")).destory();
        GooglePayBridge.querySkuDetail("coins_1", "onSku");
        assertTrue(lastGameCall().startsWith("onSku(\"{responseCode:1,responseMsg:"));

        // With no active network the answer holds the code alone.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        GooglePayBridge.querySkuDetail("coins_1", "onSku");
        assertEquals("onSku(\"{responseCode:1}\");", lastGameCall());
    }

    @Test
    public void paymentLaunchesTheFlowAndReportsTheResult() throws Exception {
        // coins_9 was never queried, so no details are known and the game hears -1.
        GooglePayBridge.showPayment("coins_9", "order-1", "onPay");
        assertEquals("onPay(\"-1\");", lastGameCall());

        GooglePayBridge.querySkuDetail("coins_1", "onSku");
        // Lets the query's posted answer arrive, so coins_1 has details before the payment.
        idle();
        GooglePayBridge.showPayment("coins_1", "order-2", "onPay");
        List<String> calls = gameCalls();
        assertEquals("onPay(\"0\");", calls.get(calls.size() - 2));
        // The launch itself reports 0. The stub's cancelled flow then reaches the game as
        // GooglePayonPurchasesUpdated with 2.
        assertEquals("GooglePayonPurchasesUpdated(\"2\");", calls.get(calls.size() - 1));

        // Paid, as only a test may make it: the purchase is consumed and reported to the game.
        Purchase paid = new Purchase("{\"productId\":\"coins_1\",\"purchaseToken\":\"tok-1\"}", "sig-1");
        ((GooglePayPlugin) SDKWrapper.getInstance().findSdk("GooglePayPlugin"))
                .onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK, ""), Collections.singletonList(paid));
        // The consumed purchase is reported as quoted JSON holding responseCode 0, the purchase's
        // original JSON and its signature.
        assertEquals("GoogleConsumeProductSuccess(" + JSONObject.quote(new JSONObject().put("responseCode", 0)
                .put("purchaseData", paid.getOriginalJson()).put("purchaseTokenSign", "sig-1").toString()) + ");", lastGameCall());

        // The billing screen, started for request 1001, answers through the activity's results.
        activity.startActivityForResult(new Intent("billing"), 1001);
        shadowOf(activity).receiveResult(new Intent("billing"), Activity.RESULT_OK,
                new Intent().putExtra("RESPONSE_CODE", 7));
        // RESPONSE_CODE 7 from the result for request 1001 reaches the game unchanged.
        assertEquals("GooglePayonPurchasesUpdated(\"7\");", lastGameCall());
    }

    @Test
    public void ownedGoodsAreCheckedOnRequest() {
        // The baseline is read first because launch already ran checks, and one request must add
        // exactly one.
        int checks = ownedGoodsChecks();
        GooglePayBridge.checkOwnedGoods("");
        assertEquals(checks + 1, ownedGoodsChecks());
    }

    @Test
    public void signInReachesThePageAndSignOutEndsIt() throws Exception {
        CacheWebViewBridge.showWebView("https://example.com/", true);
        page().googleLogin();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // googleLogin starts the sign-in screen for a result, under request code 9001.
        assertEquals(9001, signIn.requestCode);

        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        assertEquals("cc.director.emit(`GoogleSignIn`,{\"result\":1});", lastPageEvent());
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("status", 12500));
        // An OK result whose status extra is 12500 reaches the page as result 2, with that code
        // and its message.
        assertTrue(lastPageEvent().contains("\"result\":2,\"msg\":\"GoogleSigin failed code=12500 msg=SIGN_IN_FAILED\""));

        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignInAccount.EXTRA_ID, "g-1").putExtra(GoogleSignInAccount.EXTRA_DISPLAY_NAME, "Ann")
                .putExtra(GoogleSignInAccount.EXTRA_EMAIL, "ann@example.com")
                .putExtra(GoogleSignInAccount.EXTRA_PHOTO_URL, "https://example.com/ann.png")
                .putExtra(GoogleSignInAccount.EXTRA_ID_TOKEN, "token-1"));
        // A full set of account extras signs the user in. The page then reads back the same id,
        // name, email, picture and token, and gets result 0 with that account.
        assertTrue(page().isGoogleLogin());
        JSONObject account = new JSONObject(page().getAccountInfo());
        assertEquals("g-1", account.getString("id"));
        assertEquals("Ann", account.getString("name"));
        assertEquals("ann@example.com", account.getString("email"));
        assertEquals("https://example.com/ann.png", account.getString("picture"));
        assertEquals("token-1", account.getString("token"));
        assertEquals("cc.director.emit(`GoogleSignIn`,{\"result\":0,\"account\":" + account + "});", lastPageEvent());

        page().googleLogout();
        idle();
        // Sign-out answers through a posted task, hence the idle, and reaches the page as result
        // 0.
        assertEquals("cc.director.emit(`GoogleLogout`,{\"result\":0});", lastPageEvent());
        assertFalse(GoogleSignInBridge.isLogin());
    }

    private String lastPageEvent() {
        idle();
        // A leading javascript: is dropped, so evaluated scripts compare the same with or without
        // it.
        return shadowOf(webView()).getLastEvaluatedJavascript().replaceFirst("^javascript:", "");
    }

    @Test
    public void advertisingIdIsFetchedAtInit() throws Exception {
        // The id fetched at plugin init must equal the client's. The stub keeps one id per app, so
        // both reads agree.
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(activity).get().getId(), adId());
    }
}
