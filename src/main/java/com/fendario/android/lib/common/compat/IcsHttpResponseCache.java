/*
 * On Ice Cream Sandwich and later, passes the installed HTTP response cache's size, max size, hit,
 * network and request counts to TALog.d.
 */
package com.fendario.android.lib.common.compat;

import android.annotation.TargetApi;
import android.net.http.HttpResponseCache;
import android.os.Build;

import com.fendario.android.lib.common.utils.TALog;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class IcsHttpResponseCache extends LegacyHttpResponseCache
{
    // ************* OVERRIDES *************

    @Override
    public void logCurrentCache()
    {
        HttpResponseCache cache = HttpResponseCache.getInstalled();
        // getInstalled returns null until a cache has been installed, and nothing is logged then.
        if (cache != null)
        {
            TALog.d("Cache hits =  ", cache.size(), "  ", cache.maxSize(), " ",
                    cache.getHitCount(), "  network count = ", cache.getNetworkCount(), " req count = ", cache.getRequestCount());
        }
    }
}
