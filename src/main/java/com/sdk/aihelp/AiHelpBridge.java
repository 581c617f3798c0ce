/*
 * Static entry points that find the registered AiHelpPlugin by name through SDKWrapper and pass
 * calls on to it. When the lookup fails, they do nothing.
 */
package com.sdk.aihelp;

import android.util.Log;

import org.cocos2dx.javascript.SDKWrapper;

public class AiHelpBridge {
    private static final String TAG = AiHelpBridge.class.getSimpleName();

    /**
     * Returns null when nothing is registered under that name, or when the lookup or the cast
     * throws, so callers need only one null check.
     */
    private static AiHelpPlugin getPlugin(){
        AiHelpPlugin plugin = null;
        try {
            plugin = (AiHelpPlugin) SDKWrapper.getInstance().findSdk("AiHelpPlugin");
            if(plugin == null){
                Log.d(TAG, "AiHelpPlugin not found in list");
                return null;
            }
        }
        catch(Exception e)
        {
            Log.d(TAG, "AiHelpPlugin not found in catch");
            e.printStackTrace();
            Log.d(TAG, "AiHelpPlugin not found");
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

    public static void showConversation(String userId){
        AiHelpPlugin plugin = getPlugin();
        if(plugin == null){
            return;
        }

        // The user is set before the chat opens. An empty id resets the user info instead.
        plugin.updateUserInfo(userId);
        plugin.showConversation();
    }

}
