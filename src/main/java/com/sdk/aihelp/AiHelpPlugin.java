/*
 * Starts the AIHelp support SDK with three manifest meta-data values and opens its conversation
 * screen for a given user. init must run first. It also registers this object as the
 * initialization callback, which then turns SDK logging on only for debug builds. A conversation
 * opens either from the bridge or from the SHOW_AI_HELP event, and both set or reset the user
 * before showing it.
 */
package com.sdk.aihelp;

import android.content.Context;
import android.util.Log;

import com.game.core.JsBridge;
import com.game.core.UtilFunctions;

import net.aihelp.config.UserConfig;
import net.aihelp.init.AIHelpSupport;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;

import org.cocos2dx.javascript.service.SDKClass;
import org.json.JSONObject;

public class AiHelpPlugin extends SDKClass  implements OnAIHelpInitializedCallback {

    private static final String TAG = AiHelpPlugin.class.getSimpleName();

    private String callbackScript = "";

    public AiHelpPlugin() {

    }

    @Override
    public void init(Context context) {
        Log.i(TAG, "AiHelpPlugin sdk init START!");
        super.init(context);

        String APP_KEY = UtilFunctions.getMetaData("aihelp.app.key");
        String APP_DOMAIN = UtilFunctions.getMetaData("aihelp.app.domain");
        String APP_ID = UtilFunctions.getMetaData("aihelp.app.id");

        Log.i(TAG, "init APP_KEY:" + APP_KEY + " ,APP_DOMAIN:" + APP_DOMAIN + ",APP_ID:" + APP_ID);
        AIHelpSupport.init(context, APP_KEY, APP_DOMAIN, APP_ID);
        AIHelpSupport.setOnAIHelpInitializedCallback(this);
    }

    private void callback(String callbackFunctionName) {
        Log.d(TAG, "native callback:" + callbackFunctionName + " <.> ");
        JsBridge.callJS(callbackFunctionName, "");
    }

    private void callback(String callbackFunctionName, JSONObject data) {
        Log.d(TAG, "native callback:" + callbackFunctionName + " <.> " + data.toString());
        JsBridge.callJS(callbackFunctionName, data.toString());
    }

    @Override
    public void onAIHelpInitialized() {
        if (UtilFunctions.isApkInDebug()) {
            AIHelpSupport.enableLogging(true);
        } else {
            AIHelpSupport.enableLogging(false);
        }
    }

    public void showConversation() {
        AIHelpSupport.showConversation();
    }

    public void updateUserInfo(String userId){
        // An empty id clears any previous user rather than building a config with no id. A null id
        // throws here, because length() is called on it.
        if(userId.length() == 0){
            AIHelpSupport.resetUserInfo();
            return;
        }
        UserConfig userConfig = new UserConfig.Builder().setUserId(userId).build();
        AIHelpSupport.updateUserInfo(userConfig);
    }

    @Override
    public void onEvent(String event, String eventData) {
        // eventData carries the user id, so an empty payload opens the conversation with the user
        // info reset.
        if (event.equals("SHOW_AI_HELP")) {
            this.updateUserInfo(eventData);
            this.showConversation();
        }
    }
}
