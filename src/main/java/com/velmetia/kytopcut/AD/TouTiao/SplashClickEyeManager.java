/*
 * Process-wide holder for the click-eye state of a splash ad: a support flag, plus the ad and its
 * splash and decor views, which setCSJSplashInfo stores and clearCSJSplashStaticData drops.
 * startSplashClickEyeAnimation works only on the views passed to it, not on the stored ones, and
 * tells its callback when the shrink begins and ends. Because the singleton lives as long as the
 * process, it keeps references to the stored views until clearCSJSplashStaticData runs.
 */
package com.velmetia.kytopcut.AD.TouTiao;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

/**
 * Keeps the splash ad and its views for the click-eye window, and runs the animation that
 * shrinks the splash view into the bottom-right corner.
 */
public class SplashClickEyeManager {
    private static final int ANIMATION_TIME = 300;
    private static final float SCALE = 0.3f;
    private static final int MARGIN_DP = 16;

    private static final SplashClickEyeManager ourInstance = new SplashClickEyeManager();

    private boolean mSupportSplashClickEye;
    private CSJSplashAd mCSJSplashAd;
    private View mSplashView;
    private View mDecorView;

    public static SplashClickEyeManager getInstance() {
        return ourInstance;
    }

    private SplashClickEyeManager() {
    }

    public void setSupportSplashClickEye(boolean supportSplashClickEye) {
        mSupportSplashClickEye = supportSplashClickEye;
    }

    public boolean isSupportSplashClickEye() {
        return mSupportSplashClickEye;
    }

    public void setCSJSplashInfo(CSJSplashAd splashAd, View splashView, View decorView) {
        mCSJSplashAd = splashAd;
        mSplashView = splashView;
        mDecorView = decorView;
    }

    /**
     * Shrinks the splash view to a small window in the bottom-right corner of the container.
     * Nothing happens, and no callback is called, when the splash view is null.
     */
    public void startSplashClickEyeAnimation(View splashView, ViewGroup container, final AnimationCallBack callBack) {
        if (splashView == null) {
            return;
        }
        int margin = (int) (MARGIN_DP * splashView.getResources().getDisplayMetrics().density);
        // Worked example: at density 2 the margin is 32 px. For a 1080×1920 container and a view
        // of the same size, target X = 1080 − 32 − 324 = 724 and target Y = 1920 − 32 − 576 =
        // 1312. That point is where the shrunken view's top-left corner lands.
        float targetX = container.getWidth() - margin - splashView.getWidth() * SCALE;
        float targetY = container.getHeight() - margin - splashView.getHeight() * SCALE;
        // With the pivot at the top-left, the left and top edges stay put while the view scales,
        // so the translation alone decides where the small window ends up. Translation is measured
        // from the layout position, which is why getLeft and getTop are subtracted.
        splashView.setPivotX(0);
        splashView.setPivotY(0);
        splashView.animate()
                .scaleX(SCALE)
                .scaleY(SCALE)
                .translationX(targetX - splashView.getLeft())
                .translationY(targetY - splashView.getTop())
                .setDuration(ANIMATION_TIME)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // callBack must not be null whenever splashView is non-null, because it is
                        // called without a check at both the start and the end of the animation.
                        callBack.animationStart(ANIMATION_TIME);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        callBack.animationEnd();
                    }
                })
                .start();
    }

    public void clearCSJSplashStaticData() {
        mCSJSplashAd = null;
        mSplashView = null;
        mDecorView = null;
    }

    public interface AnimationCallBack {
        void animationStart(int animationTime);

        void animationEnd();
    }
}
