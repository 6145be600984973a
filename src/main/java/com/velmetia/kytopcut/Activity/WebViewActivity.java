/*
 * Reads the "title" and "url" extras from the intent that started it. The title goes into the
 * title bar and the url is loaded into the web view. The title bar's back arrow finishes the
 * screen.
 */
package com.velmetia.kytopcut.Activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.velmetia.kytopcut.R;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

/**
 * Shows the page of the "url" extra under a title bar with the "title" extra.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        TitleBarView titleBarView = findViewById(R.id.id_title_bar);
        titleBarView.setTitle(getIntent().getStringExtra("title"));
        closeOnBack(titleBarView);
        WebView webView = findViewById(R.id.id_web_view);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
