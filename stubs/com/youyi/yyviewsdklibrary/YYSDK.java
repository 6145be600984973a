/**
 * Stand-in for the maker's view library (com.youyi.yyviewsdklibrary), which no registry serves:
 * keeps the application, tracks the activity in front, answers the signature check (always false)
 * and shows popup menus.
 */
package com.youyi.yyviewsdklibrary;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;

public class YYSDK {
    private static final YYSDK sInstance = new YYSDK();

    private Application mApplication;
    private Activity mTopActivity;

    public static YYSDK getInstance() {
        return sInstance;
    }

    public void init(Application application) {
        mApplication = application;
        mTopActivity = null;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                mTopActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (mTopActivity == activity) {
                    mTopActivity = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (mTopActivity == activity) {
                    mTopActivity = null;
                }
            }
        });
    }

    public Application getApplication() {
        return mApplication;
    }

    /** The resumed activity, or null when none is in front. */
    public Activity getTopActivity() {
        return mTopActivity;
    }

    /**
     * The app's signature check. No key is made for this stand-in, so it ALWAYS answers false:
     * nothing passes it (the app exits on false in a release build).
     */
    public boolean isRightSign(SignEnum signEnum) {
        return false;
    }

    /** A popup menu at the anchor; item id == index. The icons are ignored. */
    public void showPopup(Activity activity, final String[] titles, int[] icons, View anchor, final OnSelectListener listener) {
        PopupMenu popupMenu = new PopupMenu(activity, anchor);
        for (int i = 0; i < titles.length; i++) {
            popupMenu.getMenu().add(Menu.NONE, i, i, titles[i]);
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int index = item.getItemId();
                if (listener != null) {
                    listener.onSelect(index, titles[index]);
                }
                return true;
            }
        });
        popupMenu.show();
    }
}
