package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Plain stand-in for the ad SDK (com.bytedance.sdk.openadsdk), an ad service that is not rebuilt:
 * the manager only hands out ad loaders.
 */
public class TTAdManager {

    public TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
