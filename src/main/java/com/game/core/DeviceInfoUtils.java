/*
 * Hands out the advertising id that GoogleSignInBridge holds.
 */
package com.game.core;

import com.sdk.google.GoogleSignInBridge;

public class DeviceInfoUtils {
    public static String getAdId() {
        return GoogleSignInBridge.getAdId();
    }
}
