/*
 * A screen that shows its layout and closes from the title bar's back arrow; its registration with
 * MyApp is inherited from BaseActivity.
 */
package com.velmetia.kytopcut.Activity;

import android.os.Bundle;

import com.velmetia.kytopcut.R;

/**
 * The debug build's screen, opened by a long press on the drawer panel.
 */
public class BaseSetActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_set);
        closeOnBack(findViewById(R.id.id_title_bar));
    }
}
