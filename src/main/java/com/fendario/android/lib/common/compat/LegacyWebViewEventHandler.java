/*
 * Default WebView pause and resume hooks that do nothing, used below Honeycomb where C does not
 * pick WebViewEventHandler.
 */
package com.fendario.android.lib.common.compat;

import android.webkit.WebView;

public class LegacyWebViewEventHandler
{
    public void onPause(final WebView wv)
    {
        // Intentionally blank
    }

    public void onResume(final WebView wv)
    {
        // Intentionally blank
    }
}
