package com.fendario.android.lib.common.compat;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

/**
 * From JELLY_BEAN_MR1, the platform can report the default user agent without a WebView.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class WebSettings extends LegacyWebSettings
{

    @Override
    public String getDefaultUserAgent(final Context context)
    {
        // A null context yields null, the same as the legacy result.
        return context == null ? null : android.webkit.WebSettings.getDefaultUserAgent(context);
    }

    /**
     * Leaves the plugin state untouched on JELLY_BEAN_MR1 and later.
     */
    @Override
    public void setVideoPlaybackPlugin(final WebView webView)
    {
        // NOTHING here: the plugin setup of the base class is skipped on these versions
    }
}
