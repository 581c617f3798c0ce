/*
 * Exposes methods to page script in a WebView through the JavascriptInterface annotation, each
 * forwarding to a static bridge or utility class. Page data goes to and from CacheWebViewBridge,
 * and device identifiers are bundled into one JSON string. Events go to AppsFlyerBridge or
 * SDKWrapper, and Google sign-in and billing checks go to their bridges. WebView calls these
 * methods on a background thread, not the UI thread.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.game.core.DeviceInfoUtils;
import com.game.core.UtilFunctions;
import com.sdk.appsflyer.AppsFlyerBridge;
import com.sdk.cachewebview.CacheWebViewBridge;
import com.sdk.google.GooglePayBridge;
import com.sdk.google.GoogleSignInBridge;

import org.json.JSONException;
import org.json.JSONObject;

public final class JavaScriptInterface {
    Context mContext;
    String TAG = "JavaScriptInterface";

    /**
     * 实例化对象
     */
    JavaScriptInterface(Context c) {
        // sceneEnd casts this context to Activity, so it must be the hosting activity.
        mContext = c;
    }

    @JavascriptInterface
    public void sendData(String data) {
        Log.i(TAG, "linkin in sendData " + data);
        CacheWebViewBridge.setData(data);
    }

    @JavascriptInterface
    public String getData() {
        // Reads CacheWebViewBridge.getSendData, a separate getter from the setData used by
        // sendData.
        return CacheWebViewBridge.getSendData();
    }

    @JavascriptInterface
    public void sceneStart() {
      Log.i(TAG, "linkin in sceneStart");
      CacheWebViewBridge.start();
    }

    /**
     * Finishes the hosting activity; the cast throws ClassCastException if the stored context is
     * not an Activity.
     */
    @JavascriptInterface
    public void sceneEnd() {
      Log.i(TAG, "linkin in backMainActivity");
      ((Activity)mContext).finish();
    }

    /**
     * Returns versionName, the fixed platform android, and four device identifiers. If a put
     * throws, the fields added before it are still returned. googleAdid comes from
     * DeviceInfoUtils, not from GoogleSignInPlugin.getGoogleAdId.
     */
    @JavascriptInterface
    public String getDeviceInfo() {
        Log.i(TAG, "linkin in getDeviceInfo");
        JSONObject device_info = new JSONObject();
        try {
            device_info.put("versionName", UtilFunctions.getVersionName());
            device_info.put("platform", "android");
            device_info.put("appsflyerid", UtilFunctions.AppsFlyerID);
            device_info.put("imei", UtilFunctions.getIMEI());
            device_info.put("androidid", UtilFunctions.getAndroidId());
            device_info.put("googleAdid", DeviceInfoUtils.getAdId());
        } catch (JSONException ex) {
            Log.e(TAG, ex.toString());
        }

        return device_info.toString();
    }

    @JavascriptInterface
    public void openBrowser(String url) {
        Log.i(TAG, "linkin in openBrowser url:" + url);
        UtilFunctions.openBrowser(url);
    }

    @JavascriptInterface
    public void setOrientation(String orientationStr) {
        Log.i(TAG, "linkin in setOrientation orientationStr:" + orientationStr);
        UtilFunctions.setOrientation(orientationStr);
    }

    @JavascriptInterface
    public void sendEvent(String event,String properties) {
        AppsFlyerBridge.logEvent(event, properties);
    }

    @JavascriptInterface
    public void showAiHelp(String data) {
        // Passes the raw string unparsed as the payload of the SHOW_AI_HELP event.
        SDKWrapper.getInstance().doEvent("SHOW_AI_HELP",data);
    }

    @JavascriptInterface
    public int isGoogleAvailable() {
        return GooglePayBridge.isGoogleAvailable();
    }

    @JavascriptInterface
    public boolean isGoogleLogin() {
        return GoogleSignInBridge.isLogin();
    }

    /**
     * Login is asynchronous: script learns the outcome from the GoogleSignIn event, not from this
     * call.
     */
    @JavascriptInterface
    public void googleLogin() {
        GoogleSignInBridge.login();
    }

    @JavascriptInterface
    public void googleLogout() {
        // The outcome arrives as a GoogleLogout event, not as a return value.
        GoogleSignInBridge.logout();
    }

    @JavascriptInterface
    public String getAccountInfo() {
        return GoogleSignInBridge.getAccountInfo();
    }
}
