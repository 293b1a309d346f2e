/*
 * Forwards pause and resume to the WebView's own onPause and onResume, which are public from
 * Honeycomb. Unlike the no-op base, this class needs a non-null wv.
 */
package com.fendario.android.lib.common.compat;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WebViewEventHandler extends LegacyWebViewEventHandler
{
    @Override
    public void onPause(final WebView wv)
    {
        wv.onPause();
    }

    @Override
    public void onResume(final WebView wv)
    {
        wv.onResume();
    }
}
