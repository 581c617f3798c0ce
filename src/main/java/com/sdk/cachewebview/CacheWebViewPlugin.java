/*
 * Shows a full-screen Android WebView inside a host FrameLayout and links it to the game's
 * JavaScript side. displayWebView tears down any current view, builds a new one on the UI thread
 * and exposes the given interface object to the page as appWebView. start reports WebViewStart,
 * and finish removes the view and reports WebViewClose. Two string fields carry data between game
 * and page, and isSceneShow decides whether the back button closes the view or goes to the page.
 */
package com.sdk.cachewebview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.game.core.AndroidBug5497Workaround;
import com.game.core.JsBridge;
import com.game.core.UtilFunctions;

import org.cocos2dx.javascript.service.SDKClass;
import org.json.JSONObject;

public class CacheWebViewPlugin extends SDKClass {

    private static final String TAG = CacheWebViewPlugin.class.getSimpleName();

    private String callbackScript = "";

    /**
     * Set by start and cleared by finish. While it is true, onBackPressed hands the back key to
     * the page instead of closing the view.
     */
    protected boolean isSceneShow = false;

    /**
     * Host container and current web view. m_webView is null whenever no page is shown, and
     * checkWebView and finish rely on that.
     */
    private FrameLayout m_webLayout;
    private WebView m_webView;
    /**
     * Registered on each new web view under the JavaScript name appWebView.
     */
    private Object myJavaScriptInterface;
    /**
     * Names of the game-side JavaScript callbacks sent through JsBridge when the view closes and
     * when the scene starts.
     */
    private static String webviewCloseFun = "WebViewClose";
    private static String webviewStartFun = "WebViewStart";

    public CacheWebViewPlugin(FrameLayout webLayout,Object javaScriptInterface) {
        this.m_webLayout = webLayout;
        this.myJavaScriptInterface = javaScriptInterface;
    }

    @Override
    public void init(Context context) {
        Log.i(TAG, "CacheWebViewPlugin sdk init START!");
        super.init(context);
        this.initialize();
        Log.i(TAG, "CacheWebViewPlugin sdk init SUCCESS!");
        // The context is cast here, so it must be an Activity.
        AndroidBug5497Workaround.assistActivity((Activity)context);
    }

    public String sendData = "";
    public String webviewData = "";
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


    }

    private void initialize(){

    }
    public void displayWebView(String openUrl){
        Log.d(TAG,"openUrl default:"+openUrl);
        // Removal is queued on the UI thread before the creation below, so the old view is gone
        // before the new one is added.
        removeWebView();
        // An empty URL or a missing layout ends in finish, which does nothing when m_webView is
        // already null.
        if(openUrl.isEmpty())
        {
            Log.w(TAG,"openUrl isEmpty!");
            this.finish();
            return;
        }
        if(this.m_webLayout==null)
        {
            Log.w(TAG,"openUrl m_webLayout isEmpty!");
            this.finish();
            return;
        }
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_webView = new WebView(getContext());
                m_webLayout.addView(m_webView);
                // addView gave the view FrameLayout.LayoutParams, so this cast holds. The params
                // are then stretched to fill the layout.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) m_webView.getLayoutParams();
                layoutParams.width  = FrameLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                m_webView.setLayoutParams(layoutParams);
                m_webView.setBackgroundColor(Color.BLACK);
                WebSettings settings = m_webView.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setDefaultTextEncodingName("UTF-8");
                //设置 JS 是否可以在当前页面自动打开窗口
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                settings.setDomStorageEnabled(true);
                settings.setUseWideViewPort(true);
                settings.setLoadWithOverviewMode(true);
                settings.setSupportMultipleWindows(true);
                // Mixed-content control exists only from API 21. There, HTTP resources are blocked
                // on HTTPS pages.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                }

                m_webView.setWebViewClient(new WebViewClient(){
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                        // Links on the same host as openUrl load in this web view, and any other
                        // host opens in the external browser. Returning true in both cases stops
                        // the WebView from loading the URL by itself. For example, with openUrl on
                        // host a, a link to host a stays here while a link to host b goes to
                        // openBrowser.
                        if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(openUrl).getHost())) {
                            webView.loadUrl(url);
                        } else {
                            UtilFunctions.openBrowser(url);
                        }
                        return true;
                    }
                });
                m_webView.setWebChromeClient(new WebChromeClient(){
                    @Override
                    public boolean onJsAlert(WebView webView, String url, String message, final JsResult result) {
                        Log.v("onJsAlert", "START "+url+" . "+message);

                        AlertDialog.Builder  builder   =  new AlertDialog.Builder(webView.getContext());
                        builder.setTitle("Alert")
                                .setMessage(message)
                                .setPositiveButton("close", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                        finish();
                                    }
                                });
                        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                Log.v("onJsAlert", "keyCode=="+keyCode+"event="+event);
                                return true;
                            }
                        });
                        builder.setCancelable(false);
                        builder.create()
                                .show();
                        // The result is confirmed right away, so page script continues without
                        // waiting for the dialog.
                        result.confirm();
                        return true;
                    }


                    @Override
                    public boolean onJsConfirm(WebView webView, String url, String message, final JsResult result) {
                        Log.v("onJsConfirm", "START  . "+message);
                        new AlertDialog.Builder(webView.getContext())
                                .setTitle("petunjuk")
                                .setMessage(message)
                                .setPositiveButton("konfirmasi", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                    }
                                })
                                .setNegativeButton("cancel", new DialogInterface.OnClickListener(){
                                    @Override

                                    public void onClick(DialogInterface dialog, int which) {
                                        result.cancel();
                                    }
                                })
                                .setCancelable(false)
                                .show();
                        return true;
                    }
                });

                m_webView.addJavascriptInterface(myJavaScriptInterface, "appWebView");
                m_webView.requestFocus();
                m_webView.loadUrl(openUrl);
            }
        });
    }

    public void removeWebView(){
        Log.w(TAG,"removeWebView");
        if(this.m_webView == null)
        {
            Log.w(TAG,"removeWebView m_webView == null");
            return;
        }
        if(this.m_webLayout == null || this.m_webView == null){
            return;
        }
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.w(TAG,"removeWebView 2");
                // Checked again on the UI thread, because another queued removal may already have
                // destroyed the view.
                if (m_webView == null) {
                    return;
                }
                // The page is blanked and its history cleared before the view is detached and
                // destroyed. m_webView is set to null last, and checkWebView and finish read that.
                m_webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                m_webView.clearHistory();
                m_webLayout.removeView(m_webView);
                m_webView.destroy();
                m_webView = null;
            }
        });
    }

    public void displayCacheWebView(String url){

    }

    public void start(){
        // Marks the scene as shown so back presses go to the page, then tells the game through
        // WebViewStart with empty data.
        isSceneShow = true;
        this.callback(webviewStartFun,"");
    }


    public void finish(){

        // With no web view this does nothing, so the close callback is not sent for a view that is
        // not shown.
        if (m_webView == null){
            Log.w(TAG,"webview is already finish");
            return;
        }
        isSceneShow = false;
        this.removeWebView();
        // The game receives whatever was last stored with setWebviewData, or an empty string.
        this.callback(webviewCloseFun,webviewData);
    }

    public boolean checkWebView(){
        if (m_webView == null){
            return false;
        }else{
            return true;
        }
    }

    public boolean isSceneShow(){
       return isSceneShow;
    }
    public void sendData(String data){
        sendData = data;
    }
    public String getSendData(){
        return sendData;
    }

    public String getWebviewData(){
        return webviewData;
    }

    public void setWebviewData(String data){
        webviewData = data;
    }

    private void callback(String callbackFunctionName) {
        Log.d(TAG, "CacheWebView native callback:" + callbackFunctionName + " <.> ");
        JsBridge.callJS(callbackFunctionName, "");
    }

    private void callback(String callbackFunctionName, JSONObject data) {
        Log.d(TAG, "CacheWebView native callback:" + callbackFunctionName + " <.> " + data.toString());
        JsBridge.callJS(callbackFunctionName, data.toString());
    }
    private void callback(String callbackFunctionName, String data) {
        Log.d(TAG, "CacheWebView native callback:" + callbackFunctionName + " <.> " + data);
        JsBridge.callJS(callbackFunctionName, data);
    }

    public void callJs(final String jsCmd) {
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_webView != null) {
                    Log.d(TAG, "String.format( \"javascript:%s\",jsCmd:" + String.format("javascript:%s", jsCmd ));
                    // The command is prefixed with "javascript:" and run in the current page, and
                    // its result is only logged. If no web view exists when the UI thread runs
                    // this, the command is dropped.
                    m_webView.evaluateJavascript(String.format("javascript:%s", jsCmd), new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            Log.d(TAG, "onReceiveValue value:" + value );
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onBackPressed(){
        Log.d(TAG,"onBackPressed "+isSceneShow);
        // When the scene is not shown, back closes the web view. Otherwise the page's global
        // returnButtonEvent is called if the page defines one.
        if(!isSceneShow){
            this.finish();
        }else{
            if(m_webView != null){
                m_webView.evaluateJavascript("if(window && window['returnButtonEvent']) window['returnButtonEvent']()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Log.d(TAG,"onReceiveValue "+value);
                    }
                });
            }

        }
    }

    @Override
    public void onEvent(String funName, String data) {
        // Only GoogleSignIn and GoogleLogout are passed on. data is inserted as a raw JavaScript
        // expression, so it must already be valid JavaScript such as JSON. For example,
        // GoogleSignIn with {"ok":1} becomes cc.director.emit(`GoogleSignIn`,{"ok":1}); in the
        // page.
        if(funName.equals("GoogleSignIn")||funName.equals("GoogleLogout")){
            Log.d(TAG,"onEvent data:"+data);
            String comand = "cc.director.emit(`"+funName+"`,"+data+");";
            Log.d(TAG,"comand:"+comand);
            this.callJs(comand);
        }
    }
}
