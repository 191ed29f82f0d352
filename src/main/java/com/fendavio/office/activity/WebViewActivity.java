/*
 * Fills the window with a WebView made in code rather than from a layout, and loads the intent's
 * data URI as its page, so the starting intent must carry data.
 */
package com.fendavio.office.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page at the intent's data URI (the licence texts of AboutActivity).
 */
public class WebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getData().toString());
    }
}
