/*
 * Starts the AppsFlyer SDK with a dev key read from manifest meta-data, then logs events and sets
 * customer ids for the game. logEvent and getAppsFlyerUID pass getContext() to the SDK, so init
 * comes first. A successful launch report reads the AppsFlyer id and stores it in the shared
 * static UtilFunctions.AppsFlyerID. getAppsFlyerUID refreshes that value on every call.
 */
package com.sdk.appsflyer;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.game.core.UtilFunctions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.javascript.service.SDKClass;
import org.json.JSONException;
import org.json.JSONObject;

public class AppsFlyerPlugin extends SDKClass {

    private static final String TAG = AppsFlyerPlugin.class.getSimpleName();

    private String callbackScript = "";

    public AppsFlyerPlugin() {

    }

    @Override
    public void init(Context context) {
        Log.i(TAG, "AppsFlyer sdk init START!");
        super.init(context);

        // SDK debug logging follows the APK's debug flag and is set before init.
        AppsFlyerLib.getInstance().setDebugLog(UtilFunctions.isApkInDebug());

        String APPSFLYER_DEV_KEY = UtilFunctions.getMetaData("appsflyer.dev.key");
        Log.i(TAG, "init KEY:" + APPSFLYER_DEV_KEY);

        AppsFlyerLib.getInstance().init(APPSFLYER_DEV_KEY, null, context);
        // start reports the launch asynchronously. The log line after this call only means the
        // request was made; the outcome arrives later in the listener.
        AppsFlyerLib.getInstance().start(context, APPSFLYER_DEV_KEY, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "Launch sent successfully, got 200 response code from server");
                getAppsFlyerUID();
            }

            @Override
            public void onError(int errorCode, String errorDescription) {
                Log.d(TAG, "Launch failed to be sent:\n" +
                        "Error code: " + errorCode + "\n"
                        + "Error description: " + errorDescription);
            }
        });
        Log.i(TAG, "AppsFlyer sdk init SUCCESS!");
    }

    public void logEvent(final String eventName, final String properties) {
        // Only top-level keys are copied, and nested objects or arrays go into the map as
        // JSONObject or JSONArray values. For example, {"level":3,"mode":"pvp"} becomes {level=3,
        // mode=pvp}. Malformed JSON is printed, and no event is logged.
        try {
            JSONObject jsonObject = new JSONObject(properties);

            Map<String, Object> eventValues = new HashMap<String, Object>();
            Iterator<String> iterator = jsonObject.keys();
            String jsonKey;
            while (iterator.hasNext()) {
                jsonKey = iterator.next();
                eventValues.put(jsonKey, jsonObject.get(jsonKey));
            }
            AppsFlyerLib.getInstance().logEvent(getContext(), eventName, eventValues);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setCunstomerUid(String customerUserId){
        AppsFlyerLib.getInstance().setCustomerUserId(customerUserId);
    }

    public String getAppsFlyerUID(){
        UtilFunctions.AppsFlyerID = AppsFlyerLib.getInstance().getAppsFlyerUID(getContext());
        Log.i(TAG, "AppsFlyer ID:" + UtilFunctions.AppsFlyerID);
        return UtilFunctions.AppsFlyerID;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
