/**
 * Stand-in for the maker's mark editor library (com.youyi.yymarkviewlibrary), which no registry
 * serves: opens MarkActivity on a picture (or a white canvas) and answers with the marked bitmap.
 * The picture and listener are handed to the activity through this object.
 */
package com.youyi.yymarkviewlibrary.SDK;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

public class YYMarkViewSDK {

    private static YYMarkViewSDK instance;

    /** Read and cleared by MarkActivity. */
    Bitmap mBitmap;
    OnMarkListener mListener;

    public static synchronized YYMarkViewSDK getInstance() {
        if (instance == null) {
            instance = new YYMarkViewSDK();
        }
        return instance;
    }

    /** Opens the editor on a mutable copy of bitmap; a null bitmap fails at once. */
    public void startMarkByBitmap(Context context, Bitmap bitmap, OnMarkListener listener) {
        if (bitmap == null) {
            listener.result(false, null);
            return;
        }
        mBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        mListener = listener;
        Intent intent = new Intent(context, MarkActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the editor on a white canvas of that size. */
    public void startMarkByEmpty(Context context, int width, int height, OnMarkListener listener) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        startMarkByBitmap(context, bitmap, listener);
    }

    public interface OnMarkListener {
        void result(boolean success, Bitmap bitmap);
    }
}
