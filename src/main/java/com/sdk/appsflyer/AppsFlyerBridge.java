/*
 * Static entry points that look up the registered AppsFlyerPlugin by name through SDKWrapper and
 * pass on event logging, customer id and AppsFlyer id requests. Every call repeats the lookup.
 */
package com.sdk.appsflyer;

import android.util.Log;

import org.cocos2dx.javascript.SDKWrapper;

public class AppsFlyerBridge {
    private static final String TAG = AppsFlyerBridge.class.getSimpleName();

    /**
     * Only an exception or a failed cast is logged here. A plain null from findSdk is returned as
     * it is, and both cases end in null.
     */
    private static AppsFlyerPlugin getPlugin(){
        AppsFlyerPlugin plugin = null;
        try {
            plugin = (AppsFlyerPlugin) SDKWrapper.getInstance().findSdk("AppsFlyerPlugin");
        }
        catch(Exception e)
        {
            Log.d(TAG, "AppsFlyerPlugin not found in catch");
            e.printStackTrace();
            Log.d(TAG, "AppsFlyerPlugin not found");
            return null;
        }
        return plugin;
    }

    public static boolean isInit(){
        return !(getPlugin() == null);
    }

    public static void setCallbackScript(String script){
        getPlugin();
    }

    public static void logEvent(String eventName, String properties){
        AppsFlyerPlugin plugin = getPlugin();
        if(plugin == null)
            return;
        plugin.logEvent(eventName, properties);
    }

    public static void setCunstomerUid(String customerUid){
        AppsFlyerPlugin plugin = getPlugin();
        if(plugin == null)
            return;
        plugin.setCunstomerUid(customerUid);
    }

    public static String getAppsFlyerUID(){
        // Returns an empty string rather than null when no plugin is found.
        if(!isInit())
            return "";
        return getPlugin().getAppsFlyerUID();
    }
}
