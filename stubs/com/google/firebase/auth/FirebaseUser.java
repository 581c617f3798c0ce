// Stand-in for Firebase Auth (com.google.firebase.auth), not served here: nothing signs in to Firebase, so there is no user.
package com.google.firebase.auth;

public abstract class FirebaseUser {
}
