/*
 * Chooses, from the running Android API level, between an older and a newer implementation of each
 * behaviour that changed across platform versions. The SUPPORTS_ flags are computed once when the
 * class loads. Each factory method tests one flag and returns a fresh instance of either the newer
 * subclass or its Legacy base, typed as the base. Callers hold the base type and get the
 * version-specific override when they call it.
 */
package com.fendario.android.lib.common.compat;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.ViewTreeObserver;

public class C
{

    /**
     * Each flag is true when the device runs that level or newer. On an API 16 device the flags up
     * to SUPPORTS_JELLY_BEAN are true, while SUPPORTS_JELLY_BEAN_MR1 and SUPPORTS_KITKAT are
     * false.
     */
    public static final boolean SUPPORTS_GINGERBREAD = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;

    public static final boolean SUPPORTS_GINGERBREAD_MR1     = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1;
    public static final boolean SUPPORTS_HONEYCOMB           = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    public static final boolean SUPPORTS_HONEYCOMB_MR1       = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    public static final boolean SUPPORTS_HONEYCOMB_MR2       = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2;
    public static final boolean SUPPORTS_ICE_CREAM_SANDWICH  = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    public static final boolean SUPPORTS_ICE_CREAM_SANDWICH_MR1  = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    public static final boolean SUPPORTS_JELLY_BEAN          = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    public static final boolean SUPPORTS_JELLY_BEAN_MR1      = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    public static final boolean SUPPORTS_KITKAT              = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

    public static LegacyPreferencesSaver preferencesSaver()
    {
        if (SUPPORTS_GINGERBREAD)
        {
            return new PreferencesSaver();
        }
        else
        {
            return new LegacyPreferencesSaver();
        }
    }

    public static LegacyWebSettings webSettings()
    {
        // On the API 16 device this flag is false, so webSettings returns LegacyWebSettings while
        // viewTreeObserver already returns the Jelly Bean version.
        if (SUPPORTS_JELLY_BEAN_MR1)
        {
            return new WebSettings();
        }
        else
        {
            return new LegacyWebSettings();
        }
    }

    public static LegacyWebViewEventHandler webViewEventHandler()
    {
        if (SUPPORTS_HONEYCOMB)
        {
            return new WebViewEventHandler();
        }
        else
        {
            return new LegacyWebViewEventHandler();
        }
    }

    public static LegacyHttpResponseCache httpResponseCache()
    {
        if (SUPPORTS_ICE_CREAM_SANDWICH)
        {
            return new IcsHttpResponseCache();
        }
        else
        {
            return new LegacyHttpResponseCache();
        }
    }

    public static LegacyViewTreeObserverCompat viewTreeObserver(ViewTreeObserver vto)
    {
        if (SUPPORTS_JELLY_BEAN)
        {
            return new JbViewTreeObserverCompat(vto);
        }
        else
        {
            return new LegacyViewTreeObserverCompat(vto);
        }
    }

    public static LegacyAsyncTaskExecutor asyncTaskExecutor(final AsyncTask task)
    {
        if (SUPPORTS_HONEYCOMB)
        {
            return new GbAsyncTaskExecutor(task);
        }
        else
        {
            return new LegacyAsyncTaskExecutor(task);
        }
    }

    public static boolean isLowRamDevice(final Context context)
    {
        // KkActivityManager is only created when this flag is set, because the ActivityManager
        // call it wraps exists from KitKat on. Older devices are reported as not low-RAM.
        if (SUPPORTS_KITKAT)
        {
            KkActivityManager k = new KkActivityManager(context);
            return k.isLowRamDevice();
        }

        return false;
    }
}
