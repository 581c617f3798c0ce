/*
 * Base class for the plugins: init stores the context, and the getters return it as is, as an
 * Activity or as its application context. Every hook is an empty default that a plugin overrides.
 */
package org.cocos2dx.javascript.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public abstract class SDKClass {
    private Context mContext;

    public void init(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public Activity getActivity() {
        // Throws ClassCastException unless init was given an Activity.
        return (Activity) mContext;
    }

    public Context getApplicationContext() {
        return mContext.getApplicationContext();
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onBackPressed() {
    }

    public void onEvent(String event, String data) {
    }
}
