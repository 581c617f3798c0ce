/*
 * Holds the plugins given to init in one process-wide instance and passes each lifecycle call,
 * activity result, back press and game event to all of them, in registration order. findSdk looks
 * one up by the simple name of its class.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;

import org.cocos2dx.javascript.service.SDKClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SDKWrapper {
    private static final SDKWrapper mInstance = new SDKWrapper();

    private final List<SDKClass> sdkClasses = new ArrayList<SDKClass>();

    public static SDKWrapper getInstance() {
        return mInstance;
    }

    public void init(Activity activity, SDKClass... sdks) {
        // Clearing first makes a second init, for example after the activity is recreated, replace
        // the plugins instead of adding duplicates.
        sdkClasses.clear();
        sdkClasses.addAll(Arrays.asList(sdks));
        // Every plugin is in the list before the first init runs, so a plugin's init can already
        // reach the others through findSdk.
        for (SDKClass sdk : sdkClasses) {
            sdk.init(activity);
        }
    }

    public SDKClass findSdk(String name) {
        for (SDKClass sdk : sdkClasses) {
            // The match is exact and case-sensitive. The first hit wins, and an unknown name gives
            // null.
            if (sdk.getClass().getSimpleName().equals(name)) {
                return sdk;
            }
        }
        return null;
    }

    public void doEvent(String event, String data) {
        for (SDKClass sdk : sdkClasses) {
            sdk.onEvent(event, data);
        }
    }

    public void onStart() {
        for (SDKClass sdk : sdkClasses) {
            sdk.onStart();
        }
    }

    public void onResume() {
        for (SDKClass sdk : sdkClasses) {
            sdk.onResume();
        }
    }

    public void onPause() {
        for (SDKClass sdk : sdkClasses) {
            sdk.onPause();
        }
    }

    public void onDestroy() {
        for (SDKClass sdk : sdkClasses) {
            sdk.onDestroy();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (SDKClass sdk : sdkClasses) {
            sdk.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onBackPressed() {
        for (SDKClass sdk : sdkClasses) {
            sdk.onBackPressed();
        }
    }
}
