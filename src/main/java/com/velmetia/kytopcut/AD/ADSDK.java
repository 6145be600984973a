/*
 * Starts the ad SDK and opens the splash ad screen, passing its result back to the caller. init
 * must run before showAD, so that TTAdManagerHolder holds a manager by the time the splash screen
 * needs one. showAD stores a wrapping listener in the static mOnADResultListener, and the splash
 * screen reads that field when it finishes. The class is a singleton with no instance state of its
 * own.
 */
package com.velmetia.kytopcut.AD;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velmetia.kytopcut.AD.TouTiao.TTAdManagerHolder;
import com.velmetia.kytopcut.AD.TouTiao.TTSplashActivity;
import com.velmetia.kytopcut.BuildConfig;

/**
 * Entry point for the ad SDK: sets it up and opens the splash ad screen.
 */
public class ADSDK {
    /**
     * Base of the service and privacy pages, which ship as assets.
     */
    public static final String HOST = "file:///android_asset";
    public static final String appFlag = "kytopcut";
    public static final String nowCheckVersion = BuildConfig.VERSION_NAME;
    public static boolean mIsGDT = false;

    /**
     * TTSplashActivity calls this with result(true, "") when the ad is over.
     */
    public static OnBasicListener mOnADResultListener;

    private static final String T_SPLASH_ID = "887000001";

    private static final ADSDK ourInstance = new ADSDK();

    public static ADSDK getInstance() {
        return ourInstance;
    }

    private ADSDK() {
    }

    /**
     * Returns the fixed splash slot id; the context argument is not read.
     */
    public static String getT_SPLASH_ID(Context context) {
        return T_SPLASH_ID;
    }

    public void init(Context context) {
        TTAdManagerHolder.init(context);
    }

    /**
     * Opens the splash ad screen and hands its result on to the listener. The boolean is accepted
     * but not used.
     */
    public void showAD(Context context, boolean isFirst, final OnADFinishListener onADFinishListener) {
        // Each call overwrites the static listener, so only the most recent caller's listener can
        // be reached. The message string is dropped and only the success flag is passed on; a null
        // finish listener is simply skipped.
        mOnADResultListener = new OnBasicListener() {
            @Override
            public void result(boolean success, String msg) {
                if (onADFinishListener != null) {
                    onADFinishListener.result(success);
                }
            }
        };
        Intent intent = new Intent(context, TTSplashActivity.class);
        // Only an Activity can start another activity without NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public interface OnADFinishListener {
        void result(boolean success);
    }
}
