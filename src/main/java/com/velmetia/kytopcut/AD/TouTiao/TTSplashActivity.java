/*
 * Loads and shows a full-screen splash ad through the ad SDK, then reports back to
 * ADSDK.mOnADResultListener and finishes. onCreate makes the window full-screen, creates the ad
 * native object and calls loadSplashAd. The load callback puts the ad view into mSplashContainer,
 * and the render callback attaches the close listener, a download listener for one interaction
 * type, and the click-eye setup. Load failure, render failure, ad close and a resume after onStop
 * all lead to goToMainActivity, which reports true with an empty message each time.
 * SplashClickEyeManager is a shared singleton whose support flag is cleared at each load and set
 * once the click-eye view is ready.
 */
package com.velmetia.kytopcut.AD.TouTiao;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.velmetia.kytopcut.AD.ADSDK;
import com.velmetia.kytopcut.AD.MyApp;
import com.velmetia.kytopcut.R;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

public class TTSplashActivity extends Activity {
    private static final String TAG = "SplashActivity00";
    /**
     * Passed as the timeout argument of loadSplashAd.
     */
    private static final int AD_TIME_OUT = 3000;
    private TTAdNative mTTAdNative;
    /**
     * Holds the ad view; the click-eye listener draws into it, and goToMainActivity empties it
     * before finishing.
     */
    private FrameLayout mSplashContainer;

    private FrameLayout mSplashSplashContainer;
    //页面停止后再回到前台时直接进入主页面
    private boolean mForceGoMain;

    /**
     * Set in onSplashLoadSuccess; onSplashRenderSuccess uses this field instead of its own
     * argument, so the load callback must have run first.
     */
    private CSJSplashAd mSplashAd;
    private CSJSplashAd.SplashClickEyeListener mSplashClickEyeListener;
    private SplashClickEyeManager mSplashClickEyeManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView or Android throws; the
        // full-screen flag hides the status bar while the ad shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_splash_tt);
        mSplashContainer = findViewById(R.id.splash_container);
        // The ad native object must exist before loadSplashAd, which calls it straight away.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        loadSplashAd();
    }

    @Override
    protected void onResume() {
        //判断是否该跳转到主页面
        if (mForceGoMain) {
            goToMainActivity();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Set on every stop; only onResume reads it.
        mForceGoMain = true;
    }




    private void loadSplashAd() {
        // Click-eye support starts off for each load; only onSplashClickEyeReadyToShow turns it
        // on.
        SplashClickEyeManager.getInstance().setSupportSplashClickEye(false);
        //创建开屏广告请求参数AdSlot
        AdSlot adSlot;
        float expressViewWidth;
        float expressViewHeight;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // The express size is given in dp and the image size in pixels, both covering the whole
        // screen: width is the screen width in dp, and height is the pixel height converted to dp
        // with px2dip.
        expressViewWidth = UIUtils.getScreenWidthDp(this);
        int screenWidthInPx = UIUtils.getScreenWidthInPx(this);
        int screenHeight = UIUtils.getScreenHeight(this);
        expressViewHeight = UIUtils.px2dip(this, screenHeight);
        adSlot = new AdSlot.Builder()
                    //代码位id
                    .setCodeId(ADSDK.getT_SPLASH_ID(MyApp.getContext()))
                    .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight) //期望模板开屏的大小
                    .setImageAcceptedSize(screenWidthInPx, screenHeight)
                    .build();

        // Made once before the request and attached in onSplashRenderSuccess; it holds the
        // activity only weakly.
        SplashAdListener splashAdListener = new SplashAdListener(this);
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                Log.e(TAG, "CSJActivity-onSplashLoadSuccess");
                if (csjSplashAd == null) {
                    return;
                }
                mSplashAd = csjSplashAd;
                // The ad view goes into mSplashContainer, and goToMainActivity later removes it.
                mSplashAd.showSplashView(mSplashContainer);
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                Log.e(TAG, "CSJActivity-onSplashLoadFail, errorCode: "
                        + error.getCode() + ", errorMsg: " + error.getMsg());
                // showToast only writes a debug log, so the error reaches no on-screen message.
                showToast(error.getMsg());
                // A failed load still moves on rather than leaving the user on an empty splash.
                goToMainActivity();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                Log.e(TAG, "CSJActivity-onSplashRenderSuccess");
                mSplashAd.setSplashAdListener(splashAdListener);
                // Only ads with interaction type 4 get a download listener; others get just the
                // show, click and close callbacks.
                if (csjSplashAd.getInteractionType() == 4) {
                    SplashDownloadListener splashDownloadListener = new SplashDownloadListener();
                    mSplashAd.setDownloadListener(splashDownloadListener);
                }

                // Click-eye setup needs the rendered splash view, so it happens here rather than
                // on load.
                initSplashClickEyeData(mSplashAd, csjSplashAd.getSplashView());
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError error) {
                Log.e(TAG, "CSJActivity-onSplashRenderFail, errorCode: "
                        + error.getCode() + ", errorMsg: " + error.getMsg());
                showToast(error.getMsg());
                // Same exit as a load failure.
                goToMainActivity();
            }
        }, AD_TIME_OUT);
    }

    /**
     * Shows nothing on screen; it logs the message at debug level.
     */
    private void showToast(final String msg) {
        Log.d(TAG,"ADSDK00="+msg );
    }

    /**
     * Calls the global result listener with true and an empty message whether or not an ad was
     * shown, clears the container's views and finishes this activity.
     */
    private void goToMainActivity() {
        if (ADSDK.mOnADResultListener != null) {
            ADSDK.mOnADResultListener.result(true, "");
        }
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }

        this.finish();
    }

    /**
     * The parameter hides the field of the same name. With both ad and view present, the listener
     * is attached to the ad and the singleton manager keeps the ad, the view and the window's
     * decor view for the later animation; if either is null, nothing is set up.
     */
    private void initSplashClickEyeData(CSJSplashAd mSplashAd, View splashView ) {
        if (mSplashAd != null && splashView != null) {
            mSplashClickEyeListener = new SplashClickEyeListener(this, mSplashAd, mSplashContainer, splashView);
            mSplashAd.setSplashClickEyeListener(mSplashClickEyeListener);

            mSplashClickEyeManager = SplashClickEyeManager.getInstance();
            mSplashClickEyeManager.setCSJSplashInfo(mSplashAd, splashView, getWindow().getDecorView());
        }
    }

    /**
     *
     * 开屏广告监听器 {@link CSJSplashAd.SplashAdListener}
     */
    public  class SplashAdListener implements CSJSplashAd.SplashAdListener {

        /**
         * A weak reference does not keep the activity alive, so get() may return null, which
         * showToast checks.
         */
        public WeakReference<Activity> mContextRef;
        public SplashAdListener(Activity activity) {
            mContextRef = new WeakReference<>(activity);
        }

        /**
         * Logs only when the context is still there and the message is not empty.
         */
        private void showToast(Context context, String msg) {
            if (context != null && !TextUtils.isEmpty(msg)) {
                Log.d(TAG,"ADSDK00="+msg );
            }
        }

        @Override
        public void onSplashAdShow(CSJSplashAd ad) {
            Log.d(TAG, "onAdShow");
            showToast(mContextRef.get(),"开屏广告展示");
        }

        @Override
        public void onSplashAdClick(CSJSplashAd ad) {
            Log.d(TAG, "onAdClicked");
            showToast(mContextRef.get(), "开屏广告点击");
        }

        @Override
        public void onSplashAdClose(CSJSplashAd ad, int closeType) {
            if (closeType == 1) {
                //用户点击跳过了
                showToast(mContextRef.get(), "开屏广告点击跳过 ");
            } else if (closeType == 2) {
                //等待sdk倒计时结束
                showToast(mContextRef.get(), "开屏广告点击倒计时结束");
            } else if (closeType == 3) {
                //点击跳转
                showToast(mContextRef.get(), "点击跳转");
            }
            // Every close type, including values other than 1 to 3, ends the splash through the
            // outer activity's goToMainActivity, which this non-static inner class can call.
            goToMainActivity();
        }

    }

    /**
     * 开屏点睛监听器 {@link CSJSplashAd.SplashClickEyeListener}
     */
    public static class SplashClickEyeListener implements CSJSplashAd.SplashClickEyeListener {

        /**
         * Soft reference to the activity; each use checks get() for null.
         */
        private SoftReference<Activity> mActivity;
        private CSJSplashAd mSplashAd ;
        private  ViewGroup mSplashContainer;
        private View mSplashView;

        public SplashClickEyeListener(Activity activity, CSJSplashAd splashAd, ViewGroup splashContainer, View csjSplashClickEyeView) {
            mActivity = new SoftReference<>(activity);
            mSplashAd = splashAd;
            mSplashContainer = splashContainer;
            mSplashView = csjSplashClickEyeView;
        }

        private void finishActivity() {
            if (mActivity.get() == null) {
                return;
            }
            mActivity.get().finish();
        }

        /**
         * 进入小窗贴片动画
         */
        private void startSplashAnimationStart(CSJSplashAd bean) {
            // With no activity, ad or container there is nothing to animate into, so the call does
            // nothing.
            if (mActivity.get() == null || bean == null || mSplashContainer == null) {
                return;
            }
            // The manager animates the splash view into the container; the click-eye view is shown
            // there, and the manager's static data cleared, only when the animation ends, so that
            // data must stay in place until then.
            SplashClickEyeManager.getInstance().startSplashClickEyeAnimation(mSplashView, mSplashContainer, new SplashClickEyeManager.AnimationCallBack() {

                @Override
                public void animationStart(int animationTime) {}

                @Override
                public void animationEnd() {
                    //显示开屏点睛视图
                    bean.showSplashClickEyeView(mSplashContainer);
                    //清除点睛静态数据
                    SplashClickEyeManager.getInstance().clearCSJSplashStaticData();
                }
            });

        }

        /**
         * 开屏广告点睛功能可用的回调接口
         * @param csjSplashAd 开屏广告对象
         */
        @Override
        public void onSplashClickEyeReadyToShow(CSJSplashAd csjSplashAd) {
            Log.d("TTSplashActivity", "onSplashClickEyeCanShow ");
            // The support flag is turned on before the animation starts.
            SplashClickEyeManager.getInstance().setSupportSplashClickEye(true);
            startSplashAnimationStart(csjSplashAd);

        }

        @Override
        public void onSplashClickEyeClick() {
            Log.d("TTSplashActivity", "onSplashClickEyeClick 点睛点击");

        }

        @Override
        public void onSplashClickEyeClose() {
            Log.d("TTSplashActivity", "onSplashClickEyeClose");
            SplashClickEyeManager mgr = SplashClickEyeManager.getInstance();
            mgr.isSupportSplashClickEye();
            // Closing the click-eye view drops the ad, view and decor view held by the manager.
            mgr.clearCSJSplashStaticData();
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips Activity's default back handling, so the
        // back key does not close the splash early.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 监听Splash下载状态的实现类
     */
    public static class SplashDownloadListener implements TTAppDownloadListener {
        /**
         * Makes the "downloading" message log once per listener, however many progress callbacks
         * arrive.
         */
        private boolean hasShow = false;
        @Override
        public void onIdle() {
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            if (!hasShow) {
                Log.d(TAG, "下载中...");
                hasShow = true;
            }

        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            Log.d(TAG, "下载暂停...");
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            Log.d(TAG, "下载失败...");
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            Log.d(TAG, "下载完成...");
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            Log.d(TAG, "安装完成...");
        }
    }

}
