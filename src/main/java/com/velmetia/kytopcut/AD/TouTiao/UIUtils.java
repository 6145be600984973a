/*
 * Reads screen sizes from the context's display metrics, either in pixels or in dp, and converts
 * pixels to dp.
 */
package com.velmetia.kytopcut.AD.TouTiao;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size helpers for the splash ad, read from the display metrics.
 */
public class UIUtils {

    public static float getScreenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels / dm.density;
    }

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Converts pixels to dp, rounded to the nearest whole dp.
     */
    public static int px2dip(Context context, float pxValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest dp. For example, 75 px
        // at density 2 is 37.5, plus 0.5 gives 38.
        return (int) (pxValue / density + 0.5f);
    }
}
