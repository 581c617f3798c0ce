/*
 * Makes an empty FrameLayout the whole content view, gives the activity to UtilFunctions and
 * registers five plugins with the SDKWrapper singleton. After that, lifecycle callbacks and
 * activity results call super first and then go on to every plugin, and back presses go to the
 * plugins alone.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.game.core.UtilFunctions;
import com.sdk.aihelp.AiHelpPlugin;
import com.sdk.appsflyer.AppsFlyerPlugin;
import com.sdk.cachewebview.CacheWebViewPlugin;
import com.sdk.google.GooglePayPlugin;
import com.sdk.google.GoogleSignInPlugin;

public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The web view plugin gets this frame and layers its view into it, which is where the
        // tests look for the WebView.
        FrameLayout frameLayout = new FrameLayout(this);
        setContentView(frameLayout);
        UtilFunctions.init(this);
        // The plugins are initialised in argument order, and SDKWrapper hands every later call to
        // them in that same order.
        SDKWrapper.getInstance().init(this,
                new AiHelpPlugin(),
                new AppsFlyerPlugin(),
                new CacheWebViewPlugin(frameLayout, new JavaScriptInterface(this)),
                new GooglePayPlugin(),
                new GoogleSignInPlugin());
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKWrapper.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKWrapper.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The plugins handle the back key (the web view closes or tells its page); the game stays.
        SDKWrapper.getInstance().onBackPressed();
    }
}
