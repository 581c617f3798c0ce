// Stand-in for the AIHelp support SDK (net.aihelp), not served here: called members only.
// There is no support server here: init keeps the keys, and the conversation is a plain dialog naming its user.
package net.aihelp.init;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import net.aihelp.config.UserConfig;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;

public class AIHelpSupport {
    private static final String TAG = "AIHelp";

    private static Context context;
    private static String appKey;
    private static String domain;
    private static String appId;
    private static UserConfig userConfig;
    private static boolean logging;

    public static void init(Context context, String appKey, String domain, String appId) {
        AIHelpSupport.context = context;
        AIHelpSupport.appKey = appKey;
        AIHelpSupport.domain = domain;
        AIHelpSupport.appId = appId;
    }

    /**
     * Calls back at once, and only if init already ran; the SDK keeps the callback and calls it
     * when its own setup completes.
     */
    public static void setOnAIHelpInitializedCallback(OnAIHelpInitializedCallback callback) {
        if (context != null) {
            callback.onAIHelpInitialized();
        }
    }

    public static void enableLogging(boolean enable) {
        logging = enable;
    }

    public static void updateUserInfo(UserConfig config) {
        userConfig = config;
    }

    public static void resetUserInfo() {
        userConfig = null;
    }

    public static void showConversation() {
        final String user = userConfig == null ? "anonymous" : userConfig.getUserId();
        if (logging) {
            Log.d(TAG, "showConversation " + appId + "@" + domain + " user " + user);
        }
        new Handler(Looper.getMainLooper()).post(() -> new AlertDialog.Builder(context)
                .setTitle("Support")
                .setMessage("Conversation with " + user)
                .setPositiveButton("Close", null)
                .show());
    }
}
