/*
 * Static entry points that forward sign-in calls from script to the GoogleSignInPlugin registered
 * in SDKWrapper, looked up again on each call. When the lookup fails, each method does nothing or
 * returns a neutral value: false from isLogin, and an empty string from getAccountInfo and
 * getAdId.
 */
package com.sdk.google;

import android.util.Log;

import org.cocos2dx.javascript.SDKWrapper;

public class GoogleSignInBridge {
	private static final String TAG = GoogleSignInBridge.class.getSimpleName();

	/**
	 * A lookup that throws, including a failed cast, is logged and gives null.
	 */
	private static GoogleSignInPlugin getPlugin() {
		GoogleSignInPlugin plugin = null;
		try {
			plugin = (GoogleSignInPlugin) SDKWrapper.getInstance().findSdk("GoogleSignInPlugin");
		} catch (Exception e) {
			Log.d(TAG,"GoogleSignInPlugin not found in catch");
			e.printStackTrace();
			Log.d(TAG,"GoogleSignInPlugin not found");
		}

		return plugin;
	}

	public static boolean isInit(){
		return getPlugin() != null;
	}
	public static void setCallbackScript(String _callbackScript){
		getPlugin();
	}
	public static void login(){
		if(!isInit())return;
		getPlugin().login(); 
	}
	public static void logout(){
		if(!isInit())return;
		getPlugin().logout(); 
	}

	public static boolean isLogin(){
		if(!isInit())return false;
		return getPlugin().isLogin(); 
	}
	public static String getAccountInfo(){
		if(!isInit())return "";
		return getPlugin().getAccountInfo();
	}

	public static String getAdId(){
		if(!isInit())return "";
		return getPlugin().getGoogleAdId();
	}
}
