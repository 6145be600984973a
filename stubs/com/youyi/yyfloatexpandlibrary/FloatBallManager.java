/**
 * Stand-in for the maker's floating ball library (com.youyi.yyfloatexpandlibrary), which no
 * registry serves: a ball in an overlay window at the left edge; a tap opens or closes a second
 * overlay window with one icon per MenuItem, and a tap on an icon closes it and runs the item.
 */
package com.youyi.yyfloatexpandlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youyi.yyfloatexpandlibrary.Core.menu.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class FloatBallManager {

    private static Context mContext;
    private static int mSizeDp = 50;
    private static Drawable mIcon;
    private static List<MenuItem> mMenuItems = new ArrayList<>();
    private static boolean mSwitchModel;
    private static OnFloatBallClickListener mListener;
    private static ImageView mBall;
    private static LinearLayout mMenu;

    /** Ball size in dp and its icon. */
    public static void style(Context context, int sizeDp, int iconRes) {
        mSizeDp = sizeDp;
        mIcon = context.getDrawable(iconRes);
    }

    /** Keeps the menu items, in order; the two switches are not used. */
    public static void initSinglePageFloatball(Context context, boolean isOne, boolean isTwo, List<MenuItem> menuItems) {
        mMenuItems = new ArrayList<>(menuItems);
    }

    /** Adds the ball window, once: does nothing while it is shown. */
    public static void show(Context context) {
        if (mBall != null) {
            return;
        }
        mContext = context.getApplicationContext();
        final int size = sizePx();
        mBall = new ImageView(mContext) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                setMeasuredDimension(size, size);
            }
        };
        mBall.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mBall.setImageDrawable(mIcon);
        mBall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onFloatBallClick();
                }
                if (!mSwitchModel) {
                    if (mMenu == null) {
                        openMenu();
                    } else {
                        closeMenu();
                    }
                }
            }
        });
        windowManager().addView(mBall, overlayParams(0));
    }

    /** Removes ball and menu; safe when not shown. */
    public static void hide() {
        closeMenu();
        if (mBall != null) {
            windowManager().removeView(mBall);
            mBall = null;
        }
    }

    public static void setOnFloatBallClickListener(OnFloatBallClickListener listener) {
        mListener = listener;
    }

    public static void setSwitchModel(boolean switchModel) {
        mSwitchModel = switchModel;
    }

    /** Sets the ball's picture. */
    public static void setMenuImg(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        mIcon = new BitmapDrawable(mContext != null ? mContext.getResources() : null, bitmap);
        if (mBall != null) {
            mBall.setImageDrawable(mIcon);
        }
    }

    private static void openMenu() {
        int size = sizePx();
        mMenu = new LinearLayout(mContext);
        mMenu.setOrientation(LinearLayout.HORIZONTAL);
        for (final MenuItem item : mMenuItems) {
            ImageView icon = new ImageView(mContext);
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            icon.setImageDrawable(item.getDrawable());
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeMenu();
                    item.action();
                }
            });
            mMenu.addView(icon, new LinearLayout.LayoutParams(size, size));
        }
        windowManager().addView(mMenu, overlayParams(size));
    }

    private static void closeMenu() {
        if (mMenu != null) {
            windowManager().removeView(mMenu);
            mMenu = null;
        }
    }

    private static WindowManager windowManager() {
        return (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    /** Overlay window at the left edge, mid height, x pixels from the edge. */
    private static WindowManager.LayoutParams overlayParams(int x) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        params.x = x;
        params.y = 0;
        return params;
    }

    private static int sizePx() {
        return Math.round(mSizeDp * mContext.getResources().getDisplayMetrics().density);
    }

    public interface OnFloatBallClickListener {
        void onFloatBallClick();
    }
}
