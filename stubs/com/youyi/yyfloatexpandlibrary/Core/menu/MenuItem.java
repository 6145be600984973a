/**
 * Stand-in for the maker's floating ball library (com.youyi.yyfloatexpandlibrary), which no
 * registry serves: one entry of the ball's menu, an icon and what a tap on it does.
 */
package com.youyi.yyfloatexpandlibrary.Core.menu;

import android.graphics.drawable.Drawable;

public abstract class MenuItem {

    private final Drawable mDrawable;

    public MenuItem(Drawable drawable) {
        mDrawable = drawable;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    public abstract void action();
}
