package com.velmetia.kytopcut.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.velmetia.kytopcut.AD.MyApp;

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
}
