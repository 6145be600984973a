/**
 * Stand-in for the maker's screen capture library (com.youyi.yyscreencutlibrary), which no
 * registry serves: full and rectangle captures of Screen.shot(), the rectangle chosen by the user
 * in an overlay window. Everything runs on the calling thread.
 */
package com.youyi.yyscreencutlibrary.SDK;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.youyi.yyscreencutlibrary.Screen;

public class YYScreenCutSDK {

    private static YYScreenCutSDK instance;

    public static synchronized YYScreenCutSDK getInstance() {
        if (instance == null) {
            instance = new YYScreenCutSDK();
        }
        return instance;
    }

    /** The whole screen, answered before returning. */
    public void cutFull(Context context, OnCutListener listener) {
        Bitmap bitmap = Screen.shot();
        if (bitmap == null) {
            listener.result(false, null);
        } else {
            listener.result(true, bitmap);
        }
    }

    /**
     * The rectangle the user chooses. A non-null preset is answered at once; with null an overlay
     * window is added on the calling thread and the answer comes when the user presses a button.
     */
    public void getRectData(Context context, Rect preset, final OnRectListener listener) {
        if (preset != null) {
            listener.result(true, preset);
            return;
        }
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        final int screenW = dm.widthPixels;
        final int screenH = dm.heightPixels;

        final FrameLayout root = new FrameLayout(context);
        final RectView rectView = new RectView(context);
        root.addView(rectView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button sure = new Button(context);
        sure.setText("确定");
        Button cancel = new Button(context);
        cancel.setText("取消");
        buttons.addView(sure);
        buttons.addView(cancel);
        FrameLayout.LayoutParams buttonsParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        buttonsParams.bottomMargin = screenH / 10;
        root.addView(buttons, buttonsParams);

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wm.removeViewImmediate(root);
                Rect rect = rectView.getRect();
                if (rect != null && rect.intersect(0, 0, screenW, screenH) && !rect.isEmpty()) {
                    listener.result(true, rect);
                } else {
                    listener.result(false, null);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wm.removeViewImmediate(root);
                listener.result(false, null);
            }
        });

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        wm.addView(root, params);
    }

    /** The chosen rectangle (see getRectData) cut out of the screen. */
    public void cutRect(Context context, Rect preset, final OnCutListener listener) {
        getRectData(context, preset, new OnRectListener() {
            @Override
            public void result(boolean success, Rect rect) {
                Bitmap bitmap = success ? Screen.shot() : null;
                Rect r = rect == null ? null : new Rect(rect);
                if (bitmap != null && r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) && !r.isEmpty()) {
                    listener.result(true, Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height()));
                } else {
                    listener.result(false, null);
                }
            }
        });
    }

    /** Whether any pixel has the colour "#RRGGBB" (alpha ignored). False for a null bitmap. */
    public static boolean hasColor(Bitmap bitmap, String colour) {
        if (bitmap == null) {
            return false;
        }
        int rgb = Color.parseColor(colour) & 0xFFFFFF;
        int width = bitmap.getWidth();
        int[] row = new int[width];
        for (int y = 0; y < bitmap.getHeight(); y++) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int pixel : row) {
                if ((pixel & 0xFFFFFF) == rgb) {
                    return true;
                }
            }
        }
        return false;
    }

    public interface OnCutListener {
        void result(boolean success, Bitmap bitmap);
    }

    public interface OnRectListener {
        void result(boolean success, Rect rect);
    }

    /** Full-size view in which the user drags a rectangle: first touch one corner, last the other. */
    private static class RectView extends View {

        private final Paint mDimPaint = new Paint();
        private final Paint mLinePaint = new Paint();
        private float mStartX, mStartY, mEndX, mEndY;
        private boolean mHasRect;

        RectView(Context context) {
            super(context);
            mDimPaint.setColor(0x33000000);
            mLinePaint.setColor(Color.RED);
            mLinePaint.setStyle(Paint.Style.STROKE);
            mLinePaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        }

        /** The dragged rectangle normalised (left<right, top<bottom), or null if none. */
        Rect getRect() {
            if (!mHasRect) {
                return null;
            }
            return new Rect(Math.round(Math.min(mStartX, mEndX)), Math.round(Math.min(mStartY, mEndY)),
                    Math.round(Math.max(mStartX, mEndX)), Math.round(Math.max(mStartY, mEndY)));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mStartX = event.getX();
                    mStartY = event.getY();
                    mEndX = mStartX;
                    mEndY = mStartY;
                    mHasRect = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    mEndX = event.getX();
                    mEndY = event.getY();
                    break;
                default:
                    break;
            }
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), mDimPaint);
            if (mHasRect) {
                canvas.drawRect(Math.min(mStartX, mEndX), Math.min(mStartY, mEndY),
                        Math.max(mStartX, mEndX), Math.max(mStartY, mEndY), mLinePaint);
            }
        }
    }
}
