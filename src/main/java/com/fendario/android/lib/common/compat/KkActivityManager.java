/*
 * Wraps the context's ActivityManager to ask whether the device is flagged as low-RAM. The call
 * exists only from KitKat, so C creates this class only on such devices.
 */
package com.fendario.android.lib.common.compat;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class KkActivityManager
{
    private final Context mContext;

    public KkActivityManager(final Context context)
    {
        mContext = context;
    }

    public boolean isLowRamDevice()
    {
        final ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        return am.isLowRamDevice();
    }
}
