/*
 * Static entry points the game uses to drive CacheWebViewPlugin: opening a page, swapping strings
 * with it, and asking whether a web view is open or the scene is shown. Each call first checks
 * that the plugin is registered with SDKWrapper, then looks it up again to pass the call on.
 * Without a plugin, the methods do nothing or return an empty string or false.
 */
package com.sdk.cachewebview;

import android.util.Log;

import org.cocos2dx.javascript.SDKWrapper;

public class CacheWebViewBridge {
    private static final String TAG = CacheWebViewBridge.class.getSimpleName();

    private static CacheWebViewPlugin getPlugin(){
        CacheWebViewPlugin plugin = null;
        try {
            plugin = (CacheWebViewPlugin) SDKWrapper.getInstance().findSdk("CacheWebViewPlugin");
        }
        catch(Exception e)
        {
            Log.d(TAG, "CacheWebViewPlugin not found in catch");
            e.printStackTrace();
            Log.d(TAG, "CacheWebViewPlugin not found");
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
    public static void showWebView(String url,Boolean flag){
        if(!isInit())
            return;
        getPlugin().displayWebView(url);
    }
    public static void showCacheWebView(String url){
        if(!isInit())
            return;
        getPlugin().displayWebView(url);
    }
    /**
     * sendData/getSendData and setData/getData are two separate string slots on the plugin.
     * getData returns the same value the plugin sends with the WebViewClose callback.
     */
    public static void sendData(String data){
        if(!isInit())
            return;
        getPlugin().sendData(data);
    }
    public static String getSendData(){
        if(!isInit())
            return "";
        return getPlugin().getSendData();
    }
    public static String getData(){
        if(!isInit())
            return "";
        return getPlugin().getWebviewData();
    }
    public static void setData(String data){
        if(!isInit())
            return;
        getPlugin().setWebviewData(data);
    }
    public static void start(){
        if(!isInit())
            return;
        getPlugin().start();
    }
    public static void finish(){
        if(!isInit())
            return;
        getPlugin().finish();
    }
    public static boolean checkWebView(){
        if(!isInit())
            return false;
        return getPlugin().checkWebView();
    }
    public static boolean isSceneShow(){
        if(!isInit())
            return false;
        return getPlugin().isSceneShow();
    }
}
