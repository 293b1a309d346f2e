package com.fendario.android.lib.common.compat;

/**
 * Base class for HttpResponseCache fake implementation
 */
public class LegacyHttpResponseCache
{
    /**
     * Does nothing, because HttpResponseCache is absent before ICE_CREAM_SANDWICH.
     */
    public void logCurrentCache()
    {
        // Intentionally blank
    }
}
