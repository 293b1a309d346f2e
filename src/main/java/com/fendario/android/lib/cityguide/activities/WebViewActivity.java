/*
 * Reads the header title and the URL to load from the intent. The page loads as soon as the
 * activity is created. The WebViewClient toggles the loading layout around each page load, and
 * onKeyDown walks the view's own history before normal Back handling.
 */
package com.fendario.android.lib.cityguide.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;

/**
 * Shows a web page (a place's website, a booking page, a Wikipedia article) inside the app under
 * a titled header. Links keep opening in the same view; Back steps back through its pages.
 */
public class WebViewActivity extends CGActivity {

    public static final String INTENT_HEADER_TITLE = "header_title";
    public static final String INTENT_URL = "url";

    private WebView mWebView;
    private View mLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);

        HeaderActionBarView header = (HeaderActionBarView) findViewById(R.id.header);
        header.showHomeButton(this);
        header.setTitle(getIntent().getStringExtra(INTENT_HEADER_TITLE));

        mLoading = findViewById(R.id.loadingIndeterminateLayout);
        mWebView = (WebView) findViewById(R.id.webview);
        // JavaScript is on so that pages built on scripts still work.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // A WebViewClient that does not override URL loading keeps each followed link inside this
        // view. It shows the loading layout from the start to the end of every page.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mLoading.setVisibility(View.GONE);
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra(INTENT_URL));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back while the view has history; once none is left, the default
        // handling closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
