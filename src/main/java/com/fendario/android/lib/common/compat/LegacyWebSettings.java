package com.fendario.android.lib.common.compat;

import android.content.Context;
import android.webkit.WebView;

public class LegacyWebSettings
{

    public String getDefaultUserAgent(final Context context)
    {
        // No default user agent is available here
        return null;
    }

    /**
     * Turns plugins on demand for video only when webView is non-null and the device is HONEYCOMB
     * or newer.
     */
    public void setVideoPlaybackPlugin(final WebView webView)
    {
        if ((webView != null) && isWebViewVideoPlaybackEnabled())
        {
            webView.getSettings().setPluginState(android.webkit.WebSettings.PluginState.ON_DEMAND);
        }
    }

    /**
     * WebSettings overrides setVideoPlaybackPlugin, so this check counts only for levels below
     * JELLY_BEAN_MR1.
     */
    public boolean isWebViewVideoPlaybackEnabled()
    {
        // the video playback fix is only applicable for api levels 3.0 and
        // above
        return C.SUPPORTS_HONEYCOMB;
    }
}
