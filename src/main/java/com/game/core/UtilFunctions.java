/*
 * Static helpers over the activity given to init: app meta-data, the debuggable flag, the version
 * name, device ids, opening a URL, screen orientation and network state. Every method except
 * getVersionName reads the stored activity, so init must run first. AppActivity.onCreate calls it
 * before any plugin starts.
 */
package com.game.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import lucky.slotplusapk.game.BuildConfig;

public class UtilFunctions {
    private static final String TAG = UtilFunctions.class.getSimpleName();

    /**
     * Public and mutable, and it starts empty. The tests expect it to equal
     * AppsFlyerBridge.getAppsFlyerUID() once AppsFlyer is up.
     */
    public static String AppsFlyerID = "";

    private static Activity sActivity;

    public static void init(Activity activity) {
        sActivity = activity;
    }

    public static String getMetaData(String key) {
        try {
            Bundle metaData = sActivity.getPackageManager()
                    .getApplicationInfo(sActivity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A missing bundle or a missing key both give "". Other value types go through
            // toString, so integer meta-data 5 comes back as "5".
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getMetaData " + key, e);
            return "";
        }
    }

    public static boolean isApkInDebug() {
        return (sActivity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI() {
        try {
            TelephonyManager tm = (TelephonyManager) sActivity.getSystemService(Context.TELEPHONY_SERVICE);
            // No telephony service or no id gives "". A RuntimeException, such as the
            // SecurityException thrown without phone permission, is logged and also gives "".
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            Log.w(TAG, "getIMEI: " + e);
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        return Settings.Secure.getString(sActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void openBrowser(String url) {
        sActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void setOrientation(String orientation) {
        // Only the exact string "landscape" picks landscape. "portrait", null or any other value
        // falls back to sensor portrait.
        sActivity.setRequestedOrientation("landscape".equals(orientation)
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    public static boolean networkReachable() {
        ConnectivityManager cm = (ConnectivityManager) sActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is false when there is no connectivity service or no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
