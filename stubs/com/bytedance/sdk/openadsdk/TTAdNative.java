package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Plain stand-in for the ad SDK (com.bytedance.sdk.openadsdk), an ad service that is not rebuilt:
 * every splash request is served at once with a plain blank ad. No network, no ids checked.
 */
public class TTAdNative {

    private final Context mContext;

    TTAdNative(Context context) {
        mContext = context;
    }

    /**
     * Calls onSplashLoadSuccess and then onSplashRenderSuccess with the same ad, synchronously.
     * The timeout is not used.
     */
    public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeout) {
        CSJSplashAd ad = new CSJSplashAd(mContext);
        listener.onSplashLoadSuccess(ad);
        listener.onSplashRenderSuccess(ad);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }
}
