/*
 * Shows text passed in the intent inside a web view under a header with a caller-supplied title.
 * The home button appears unless the caller asks to hide it, and JavaScript is enabled before
 * WebViewHelper loads the text.
 */
package com.fendario.android.lib.cityguide.activities;

import android.os.Bundle;
import android.webkit.WebView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;
import com.fendario.android.lib.common.helpers.WebViewHelper;

public class OfflineWebViewActivity extends CGActivity {

    public static final String INTENT_HEADER_TITLE = "header_title";
    public static final String INTENT_TEXT = "text";
    public static final String INTENT_HIDE_HOME_BUTTON = "hide_home_button";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        String headerTitle = getIntent().getStringExtra(INTENT_HEADER_TITLE);
        String text = getIntent().getStringExtra(INTENT_TEXT);
        initHeader(headerTitle);
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // The text is rendered by WebViewHelper rather than loaded as a URL.
        WebViewHelper.loadTextToWebView(webView, text);
    }
    private void initHeader(String title) {
        HeaderActionBarView header = (HeaderActionBarView) findViewById(R.id.header);
        // Defaults to false, so the home button shows unless the caller explicitly passes true.
        boolean hideHome = getIntent().getBooleanExtra(INTENT_HIDE_HOME_BUTTON, false);
        if (!hideHome) {
            header.showHomeButton(this);
        }
        header.setTitle(title);        
    }

}
