package com.game.core;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJSBridge;
import org.json.JSONObject;

public class JsBridge {
    /** Calls the game's handler functionName with data as a string, on the engine's GL thread. */
    public static void callJS(String functionName, String data) {
        final String script = functionName + "(" + JSONObject.quote(data) + ");";
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJSBridge.evalString(script);
            }
        });
    }
}
