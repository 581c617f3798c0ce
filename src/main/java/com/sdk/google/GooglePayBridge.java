/*
 * Static entry points that script code calls to reach the Google Play billing plugin. Each call
 * looks the plugin up again by name through SDKWrapper and returns early when the lookup fails,
 * giving 0 or calling no callback. Otherwise it forwards to the matching GooglePayPlugin method,
 * which later reports back through the named JS callback.
 */
package com.sdk.google;

import android.util.Log;

import com.game.core.JsBridge;

import org.cocos2dx.javascript.SDKWrapper;

public class GooglePayBridge {
	private static final String TAG = GooglePayBridge.class.getSimpleName();

    /**
     * Casts whatever SDKWrapper has registered under this name. A lookup that throws, including a
     * failed cast, is logged and gives null.
     */
    private static GooglePayPlugin getPlugin() {
        GooglePayPlugin plugin = null;
		try
        {
            plugin = (GooglePayPlugin)SDKWrapper.getInstance().findSdk("GooglePayPlugin");
        }catch (Exception e)
        {
			Log.w(TAG,"GooglePayPlugin not found in catch");
			e.printStackTrace();
			Log.w(TAG, "GooglePayPlugin not found");
        }

		return plugin;
        
    }
    public static boolean isInit(){
		boolean _isInit = getPlugin() != null;
		if(_isInit == false)Log.w(TAG, "GooglePayPlugin is not init");
		return _isInit;
	}
    //不需要使用
    public static void setCallbackScript(String _callbackScript){
		getPlugin();
		Log.w(TAG, "setCallbackScript , GooglePayPlugin not found");
    }
    /**
     * Gives 1 only when the plugin exists and reports Play services available, and 0 in every
     * other case.
     */
    public static int isGoogleAvailable(){
		int available = 0;
		
		if(!isInit())return available;
		
		GooglePayPlugin _Plugin = getPlugin();
		if(_Plugin != null)available = _Plugin.isGoogleAvailable();
		
		return available;
    }
    public static void showPayment(String sku,String orderID,String callbackName){
		Log.d(TAG, "showPayment: sku="+sku +",orderId="+orderID);
		// When the plugin is missing, this returns without ever calling the callback.
		if(!isInit())return;
		GooglePayPlugin _Plugin = getPlugin();
		if(_Plugin != null)_Plugin.payForProduct(sku,orderID,callbackName);
		else {
			JsBridge.callJS(callbackName, "-1");
		}
    }
    public static void querySkuDetail(String jsArrayStr,String callbackName){
		Log.d(TAG, "querySkuDetail: jsArrayStr="+jsArrayStr );
        if(!isInit())return;

		GooglePayPlugin _Plugin = getPlugin();
		if(_Plugin != null)_Plugin.queryInventoryAsyc(jsArrayStr,callbackName);
		else {
			JsBridge.callJS(callbackName, "{responseCode:"+ResponseCode.Fail.ordinal() + "}");
		}
    }

	public static void checkOwnedGoods(String callbackScript){
		if(!isInit())return;
		GooglePayPlugin _Plugin = getPlugin();
		_Plugin.checkOwnedGoods();
	}
}
