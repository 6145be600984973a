/**
 * Stand-in for the maker's screen capture library (com.youyi.yyscreencutlibrary), which no
 * registry serves: the "screen" is the activity in front, its decor view drawn into a bitmap of
 * the display's size. With no activity in front there is no screen.
 */
package com.youyi.yyscreencutlibrary;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;

import com.youyi.yyviewsdklibrary.YYSDK;

public class Screen {

    /**
     * Draws the front activity's window into an ARGB_8888 bitmap of the display's size, on the
     * calling thread. Returns null when no activity is in front.
     */
    public static Bitmap shot() {
        Activity activity = YYSDK.getInstance().getTopActivity();
        if (activity == null) {
            return null;
        }
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        activity.getWindow().getDecorView().draw(new Canvas(bitmap));
        return bitmap;
    }
}
