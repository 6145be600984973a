package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Plain stand-in for the ad SDK (com.bytedance.sdk.openadsdk), an ad service that is not rebuilt:
 * a blank splash ad. Its view is a light full-size panel with the word "广告". Once shown, it
 * closes by itself after a 3-second countdown with close type 2.
 */
public class CSJSplashAd {

    private static final long COUNT_DOWN_MILLIS = 3000;

    private final FrameLayout mSplashView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SplashAdListener mSplashAdListener;
    private SplashClickEyeListener mSplashClickEyeListener;
    private TTAppDownloadListener mDownloadListener;
    private boolean mShown;
    private boolean mShowReported;

    CSJSplashAd(Context context) {
        mSplashView = new FrameLayout(context);
        mSplashView.setBackgroundColor(Color.parseColor("#F5F5F5"));
        TextView label = new TextView(context);
        label.setText("广告");
        label.setTextColor(Color.GRAY);
        label.setTextSize(20);
        mSplashView.addView(label, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Puts the ad view into the container and starts the countdown. onSplashAdShow is called as
     * soon as both the view is shown and a SplashAdListener is set.
     */
    public void showSplashView(ViewGroup container) {
        putViewInto(container);
        mShown = true;
        reportShow();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The host removed the ad view already, so the ad is over and nothing closes.
                if (mSplashView.getParent() == null) {
                    return;
                }
                if (mSplashAdListener != null) {
                    mSplashAdListener.onSplashAdClose(CSJSplashAd.this, 2);
                }
            }
        }, COUNT_DOWN_MILLIS);
    }

    public void showSplashClickEyeView(ViewGroup container) {
        putViewInto(container);
    }

    public View getSplashView() {
        return mSplashView;
    }

    public int getInteractionType() {
        return 0;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        mSplashAdListener = listener;
        reportShow();
    }

    public void setSplashClickEyeListener(SplashClickEyeListener listener) {
        mSplashClickEyeListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        mDownloadListener = listener;
    }

    private void putViewInto(ViewGroup container) {
        if (mSplashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mSplashView.getParent()).removeView(mSplashView);
        }
        container.removeAllViews();
        container.addView(mSplashView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void reportShow() {
        if (mShown && !mShowReported && mSplashAdListener != null) {
            mShowReported = true;
            mSplashAdListener.onSplashAdShow(this);
        }
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    public interface SplashClickEyeListener {
        void onSplashClickEyeReadyToShow(CSJSplashAd ad);

        void onSplashClickEyeClick();

        void onSplashClickEyeClose();
    }
}
