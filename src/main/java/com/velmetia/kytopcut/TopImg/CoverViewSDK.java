/*
 * Shows one overlay window holding MyApp's tip view and can remove it again. mCoverView also
 * serves as the "showing" flag, so calling show while the window is up does nothing, and so does
 * calling hide while it is down. The window manager from the last show is kept so that hide
 * removes the view from the same manager.
 */
package com.velmetia.kytopcut.TopImg;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.velmetia.kytopcut.AD.MyApp;

/**
 * Puts the pinned picture on top of the screen in an overlay window.
 */
public class CoverViewSDK {
    private static final CoverViewSDK ourInstance = new CoverViewSDK();
    private WindowManager mWindowManager;
    private View mCoverView;

    public static CoverViewSDK getInstance() {
        return ourInstance;
    }

    private CoverViewSDK() {
    }

    public void show(Context context) {
        if (mCoverView != null) {
            return;
        }
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        float density = context.getResources().getDisplayMetrics().density;
        // The size is a fixed 240 by 320 dp, so at density 2 the window is 480×640 px, anchored
        // top-left by the gravity below. FLAG_NOT_FOCUSABLE leaves key input with whatever is
        // underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                (int) (240 * density),
                (int) (320 * density),
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        mCoverView = MyApp.getInstance().getTipView();
        mWindowManager.addView(mCoverView, params);
    }

    public void hide() {
        if (mCoverView != null) {
            mWindowManager.removeView(mCoverView);
            mCoverView = null;
        }
    }
}
