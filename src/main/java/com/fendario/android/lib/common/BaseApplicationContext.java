/*
 * Holds the Context given to subclasses and, on each construction, stores DebugHelper's debuggable
 * check in a static flag shared by all instances.
 */
package com.fendario.android.lib.common;

import android.content.Context;

import com.fendario.android.lib.common.helpers.DebugHelper;

public abstract class BaseApplicationContext {
    /**
     * Stays false until a constructor runs; the most recently built instance sets it.
     */
    public static boolean mIsAppInDebuggableMode = false;

    public Context mContext;

    public BaseApplicationContext(Context context) {
        mContext = context;

        // determine if the application is debuggable
        mIsAppInDebuggableMode = DebugHelper.isApplicationDebuggable(context);
    }

}
