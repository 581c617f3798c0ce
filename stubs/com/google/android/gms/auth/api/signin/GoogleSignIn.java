// Stand-in for Google Play services sign-in (com.google.android.gms.auth.api.signin), not served here: called members only.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {
    static volatile GoogleSignInAccount lastSignedInAccount;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    /** The account that the sign-in screen's result carries; without one, the status it carries (cancelled if none). */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(GoogleSignInAccount.EXTRA_ID) == null) {
            int status = data == null ? GoogleSignInStatusCodes.SIGN_IN_CANCELLED
                    : data.getIntExtra("status", GoogleSignInStatusCodes.SIGN_IN_CANCELLED);
            return Tasks.forException(new ApiException(new Status(status)));
        }
        lastSignedInAccount = new GoogleSignInAccount(new Intent(data));
        return Tasks.forResult(lastSignedInAccount);
    }
}
