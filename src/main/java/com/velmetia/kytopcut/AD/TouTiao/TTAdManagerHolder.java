/*
 * Creates the one TTAdManager lazily on the first init call and hands it out through get, which
 * returns null until init has run.
 */
package com.velmetia.kytopcut.AD.TouTiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;

/**
 * Holds the one TTAdManager of the app.
 */
public class TTAdManagerHolder {
    private static TTAdManager sTTAdManager;

    /**
     * Sets the ad SDK up. Only the first call does anything.
     */
    public static void init(Context context) {
        if (sTTAdManager == null) {
            sTTAdManager = new TTAdManager();
        }
    }

    public static TTAdManager get() {
        return sTTAdManager;
    }
}
