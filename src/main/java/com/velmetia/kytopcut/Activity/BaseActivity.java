/*
 * Registers each screen with MyApp on create and removes it on destroy, so MyApp's list holds only
 * the screens that are still alive; subclasses must call super in both methods. closeOnBack wires
 * up a title bar so that only its back arrow does anything, and what it does is finish the screen.
 */
package com.velmetia.kytopcut.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.velmetia.kytopcut.AD.MyApp;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

/**
 * Base of the app's screens: each one is tracked by MyApp so that exit can finish it.
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApp.getInstance().removeActivity(this);
    }

    /**
     * The title bar's back arrow closes the screen.
     */
    protected void closeOnBack(TitleBarView titleBarView) {
        titleBarView.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                // Finishing leads to onDestroy, which takes the screen out of MyApp's list.
                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onMenuClick(View view) {

            }
        });
    }
}
