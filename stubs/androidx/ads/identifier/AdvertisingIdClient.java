// Stand-in for the advertising-id provider (androidx.ads.identifier), not served here: one random id kept for the app.
package androidx.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

public class AdvertisingIdClient {
    private static final String KEY = "advertising_id";

    public static boolean isAdvertisingIdProviderAvailable(Context context) {
        // Always true in this stub, while the library checks whether an advertising-id provider is
        // installed.
        return true;
    }

    public static synchronized ListenableFuture<AdvertisingIdInfo> getAdvertisingIdInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("androidx.ads.identifier", Context.MODE_PRIVATE);
        String id = prefs.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY, id).apply();
        }
        return Futures.immediateFuture(new AdvertisingIdInfo(id));
    }
}
