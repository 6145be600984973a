/*
 * Touch handling uses raw screen coordinates, so moving the window under the finger does not shift
 * the reference point. onInterceptTouchEvent records the down point and takes over the gesture
 * once movement passes the touch slop. onTouchEvent then applies each move's delta and stores the
 * new point, so every delta is measured from the previous event.
 */
package com.velmetia.kytopcut.TopImg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * The frame of the pinned picture: a drag moves it (its overlay window, when it is the window's
 * view); with scaling on, a drag resizes it. Each change is reported to the OnDrapListener.
 */
public class YYDrapView extends FrameLayout {
    private boolean mScale;
    private float mLastX;
    private float mLastY;
    private OnDrapListener mOnDrapListener;

    public YYDrapView(Context context) {
        super(context);
    }

    public YYDrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enAbleScale(boolean scale) {
        mScale = scale;
    }

    public void setOnDrapListener(OnDrapListener onDrapListener) {
        mOnDrapListener = onDrapListener;
    }

    /**
     * Taps reach the buttons inside; a drag across them moves the frame.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastX = ev.getRawX();
            mLastY = ev.getRawY();
            return false;
        }
        // The slop test adds the horizontal and vertical distances. With a slop of 16 px, a move
        // of 10 right and 7 down sums to 17 and is taken over, while 8 and 7 (15) still goes to
        // the child.
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        return ev.getAction() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getRawX() - mLastX) + Math.abs(ev.getRawY() - mLastY) > slop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Each delta is cast to int on its own event, so fractions of a pixel are dropped on
            // every move rather than carried over.
            int dx = (int) (x - mLastX);
            int dy = (int) (y - mLastY);
            ViewGroup.LayoutParams params = getLayoutParams();
            boolean inWindow = params instanceof WindowManager.LayoutParams;
            if (mScale) {
                // A non-positive width or height means MATCH_PARENT or WRAP_CONTENT, so the
                // measured size is used as the base instead. The result never drops below 100 px:
                // for example, width 300 with dx −250 gives max(50, 100) = 100.
                params.width = Math.max((params.width > 0 ? params.width : getWidth()) + dx, 100);
                params.height = Math.max((params.height > 0 ? params.height : getHeight()) + dy, 100);
            } else if (inWindow) {
                ((WindowManager.LayoutParams) params).x += dx;
                ((WindowManager.LayoutParams) params).y += dy;
            } else {
                setX(getX() + dx);
                setY(getY() + dy);
            }
            // A window's view can only be moved or resized through updateViewLayout. Inside a
            // normal layout, setLayoutParams triggers a new layout with the changed size.
            if (inWindow) {
                ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(this, params);
            } else {
                setLayoutParams(params);
            }
            if (mOnDrapListener != null) {
                int[] location = new int[2];
                getLocationOnScreen(location);
                // The listener gets the on-screen position and the size from the params. When the
                // view is only being moved, that size may still be a MATCH_PARENT or WRAP_CONTENT
                // value.
                mOnDrapListener.result(location[0], location[1], params.width, params.height);
            }
        }
        mLastX = x;
        mLastY = y;
        return true;
    }

    public interface OnDrapListener {
        void result(int left, int top, int width, int height);
    }
}
