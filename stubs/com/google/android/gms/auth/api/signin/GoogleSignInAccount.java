// Stand-in for Google Play services sign-in (com.google.android.gms.auth.api.signin), not served here: called members only.
// The sign-in screen hands the account back in its result intent as the string extras named here.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

public class GoogleSignInAccount {
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_PHOTO_URL = "photoUrl";
    public static final String EXTRA_ID_TOKEN = "idToken";

    private final Intent extras;

    GoogleSignInAccount(Intent extras) {
        this.extras = extras;
    }

    public String getId() {
        return extras.getStringExtra(EXTRA_ID);
    }

    public String getDisplayName() {
        return extras.getStringExtra(EXTRA_DISPLAY_NAME);
    }

    public String getEmail() {
        return extras.getStringExtra(EXTRA_EMAIL);
    }

    public Uri getPhotoUrl() {
        String photo = extras.getStringExtra(EXTRA_PHOTO_URL);
        return photo == null ? null : Uri.parse(photo);
    }

    public String getIdToken() {
        return extras.getStringExtra(EXTRA_ID_TOKEN);
    }

    @Override
    public String toString() {
        return "GoogleSignInAccount{" + getId() + "}";
    }
}
