/*
 * Wraps Google Sign-In for the game's script side. init builds a sign-in client that asks for an
 * ID token and email, taking the server client ID from app metadata. It also takes the
 * FirebaseAuth instance and starts an asynchronous advertising ID lookup. login opens the sign-in
 * activity, and onActivityResult receives the outcome: it turns the account into JSON, caches it
 * in the static acountJsonObj, and reports a result code through SDKWrapper as a GoogleSignIn
 * event. logout clears that cache on success and reports a GoogleLogout event, while isLogin and
 * getAccountInfo read the last signed-in account synchronously.
 */
package com.sdk.google;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.ads.identifier.AdvertisingIdClient;
import androidx.ads.identifier.AdvertisingIdInfo;

import com.game.core.UtilFunctions;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.javascript.service.SDKClass;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host calls the lifecycle overrides init, onStart and onActivityResult; onStart reads mAuth,
 * which only init assigns, so init must come first.
 */
public class GoogleSignInPlugin extends SDKClass {
    /**
     * Static, so setDebugMode changes debug logging for every instance; it gates only LogD, while
     * LogE and the Log.i lines in init always write.
     */
    private static boolean bDebug = true;
    /**
     * Request code passed to startActivityForResult in login; onActivityResult ignores any result
     * that carries a different code.
     */
    private static final int RC_SIGN_IN = 9001;
    private String callbackScript = "";

    private GoogleSignInClient mGoogleSignInClient;

    private FirebaseAuth mAuth;

    /**
     * Account JSON shared by all instances: getAcountJson sets it, a successful logout clears it,
     * and getAccountInfo returns it in preference to rebuilding from the account.
     */
    private static org.json.JSONObject acountJsonObj = null;
    private static final String TAG = GoogleSignInPlugin.class.getSimpleName();
    /**
     * Stays empty until the advertising ID future succeeds, and remains empty if no provider
     * exists or the lookup fails.
     */
    private String GoogleAdId = "";
    /**
     * Writes the exception to logcat with the message and also to standard error through
     * printStackTrace.
     */
    protected void LogE(String msg, Exception e) {
        Log.e(TAG, msg, e);
        e.printStackTrace();
    }
    protected void LogD(String msg) {
        if (bDebug)
            Log.d(TAG, msg);
    }

    @Override
    public void init(Context content)
    {
        Log.i(TAG, TAG + " sdk init START!");
        super.init(content);
        initialize();
        initAdinfo();
        Log.i(TAG, TAG + " sdk init SUCCESS!");
    }

    protected void initialize() {
        LogD("initialize start.");
        // Makes repeated calls no-ops once the client exists, so mAuth is also assigned only on
        // the first call.
        if (mGoogleSignInClient != null) {
            return;
        }

        // requestIdToken uses this web client ID as the audience of the ID token that
        // getAcountJson later stores under token.
        String webClientId = UtilFunctions.getMetaData("SERVER_CLIENT_ID");
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(webClientId)
                .requestEmail()
                .build();


        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(getContext(), gso);

        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();
        LogD("initialize end.");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Check if user is signed in (non-null) and update UI accordingly.
        FirebaseUser currentUser = mAuth.getCurrentUser();
        updateUI(currentUser);
    }

    private void updateUI(FirebaseUser currentUser) {
    }

    protected void initAdinfo()
    {
        // The lookup starts only when an advertising ID provider is present; otherwise GoogleAdId
        // keeps its empty value.
        if(AdvertisingIdClient.isAdvertisingIdProviderAvailable(getContext()))
        {
            final ListenableFuture<AdvertisingIdInfo> adInfo =
                    AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());


            // directExecutor runs the callback on whichever thread completes the future, not
            // necessarily the main thread.
            Futures.addCallback(
                    adInfo,
                    new FutureCallback<AdvertisingIdInfo>() {
                        @Override
                        public void onSuccess(AdvertisingIdInfo adInfo) {
                            GoogleAdId = adInfo.getId();
                            LogD("got GoogleAdId:"+GoogleAdId);
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            LogD("Failed to connect to Advertising ID provider.");
                        }
                    },
                    MoreExecutors.directExecutor());
        }
        else
        {
            LogD("The Advertising ID client library is unavailable. Use a different");
        }

    }

    /**
     * Because the lookup started in init is asynchronous, a call made soon after init can still
     * see the empty string.
     */
    public String getGoogleAdId()
    {
        return GoogleAdId;
    }
    public void setCallback(String cb) {
        LogD("GoogleSigin JSScript setCallback:" + cb);
        callbackScript = cb;
    }
    /**
     * Serialises the JSON object and forwards it with the event name to SDKWrapper.doEvent.
     */
    private void callback(String eventName,JSONObject Jobj){
        String msg = Jobj.toString();
        LogD("GoogleSigin native callback:" + eventName);
        SDKWrapper.getInstance().doEvent(eventName,msg);
    }

    /**
     * Returns silently without a context, and does nothing if initialize has not built the client.
     * The sign-in result arrives later in onActivityResult under RC_SIGN_IN and is not returned
     * here.
     */
    public void login() {
        if (getContext() == null) {
            LogD("mContent is not init");
            return;
        }
        if (mGoogleSignInClient != null) {
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            getActivity().startActivityForResult(signInIntent, RC_SIGN_IN);
        }

    }

    /**
     * Each branch sends one GoogleLogout event whose result field is the ordinal of SUCCESS or
     * ERROR. The cached account JSON is kept when sign-out fails.
     */
    public void logout() {
        final org.json.JSONObject ret = new org.json.JSONObject();
        if (mGoogleSignInClient != null) {
            mGoogleSignInClient.signOut()
                    .addOnCompleteListener(this.getActivity(), new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                acountJsonObj = null;
                            }
                            LogD("google logout " + (task.isSuccessful() ? "success" : "failed"));
                            try {
                                ret.put("result", (task.isSuccessful() ? GoogleLoginResultCode.SUCCESS : GoogleLoginResultCode.ERROR).ordinal());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            callback("GoogleLogout", ret);
                        }
                    });
        } else {
            LogD("google logout mGoogleSignInClient is null");
            try {
                ret.put("result", GoogleLoginResultCode.ERROR.ordinal());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback("GoogleLogout", ret);
        }

    }

    public boolean isLogin() {
        // True whenever the sign-in library holds a last signed-in account, whatever the state of
        // acountJsonObj or the Firebase user.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this.getContext());
        return account != null;
    }

    /**
     * Returns the cached JSON if present; otherwise it builds and caches the JSON from the last
     * signed-in account. With no signed-in account it returns the empty string.
     */
    public String getAccountInfo() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this.getContext());
        String jsonStr = "";
        if (account != null) {
            LogD("getSessionID got account:" + account.toString());
            if(acountJsonObj != null)
            {
                LogD("getSessionID got account1");
                jsonStr = acountJsonObj.toString();
            }
            else
            {
                jsonStr = getAcountJson(account);
            }
            if(jsonStr != null) return  jsonStr;

        }
        return "";
    }

    public void setDebugMode(boolean b) {
        bDebug = b;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {

        if (requestCode == RC_SIGN_IN) {
            LogD("onActivityResult RC_SIGN_IN:" + resultCode);
            // The Task returned from this call is always completed, no need to attach
            // a listener.

            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(resultData);
            final org.json.JSONObject ret = new org.json.JSONObject();
            try {
                // getResult throws ApiException for a failed sign-in, which sends both
                // cancellations and errors to the catch block.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // getAcountJson also assigns acountJsonObj, which the success branch below puts
                // under account, so this call must come first.
                String jsonstr = getAcountJson(account);
                if (jsonstr == null) {
                    try {
                        ret.put("result", GoogleLoginResultCode.ERROR.ordinal());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback("GoogleSignIn", ret);
                } else {
                    LogD("GoogleSigin success =" + account.getId());
                    try {
                        ret.put("result", GoogleLoginResultCode.SUCCESS.ordinal());
                        ret.put("account",acountJsonObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback("GoogleSignIn", ret);
                }
            } catch (ApiException apiException) {
                int code = apiException.getStatusCode();
                String msg = "GoogleSigin failed code=" + code + " msg=" + GoogleSignInStatusCodes.getStatusCodeString(code);
                // A user cancellation is reported as CANCEL with no msg. Every other status
                // becomes ERROR with a msg: for code N it reads "GoogleSigin failed code=N msg="
                // followed by the library's name for N.
                if (code == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                    try {
                        ret.put("result", GoogleLoginResultCode.CANCEL.ordinal());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback("GoogleSignIn", ret);
                } else {
                    try {
                        ret.put("result", GoogleLoginResultCode.ERROR.ordinal());
                        ret.put("msg", msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback("GoogleSignIn", ret);
                }
                LogD(msg);
            }
        }
    }


    /**
     * Each call replaces the static cache that getAccountInfo returns. A getter that yields null
     * makes JSONObject.put remove that key, so absent fields are left out of the JSON instead of
     * written as null.
     */
    private String getAcountJson(GoogleSignInAccount account) {
        org.json.JSONObject jsonObj = new org.json.JSONObject();
        String personName = account.getDisplayName();
        String personId = account.getId();
        String idToken = account.getIdToken();
        String personEmail = account.getEmail();
        Uri personPhoto = account.getPhotoUrl();
        try {
            jsonObj.put("id", personId);
            jsonObj.put("name", personName);
            jsonObj.put("email", personEmail);
            // Holds the photo Uri object, which appears in its string form when the JSON is
            // serialised.
            jsonObj.put("picture", personPhoto);
            jsonObj.put("token", idToken);
            acountJsonObj = jsonObj;
        } catch (Exception x) {
            String msg = "put data err:" + x.getMessage();
            acountJsonObj = null;
            LogD(msg);
        }
        LogD("getAcountJson:" + personId);
        return acountJsonObj.toString();
    }
}
