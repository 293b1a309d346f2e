/*
 * Holds a ViewTreeObserver and removes global layout listeners from it with
 * removeGlobalOnLayoutListener, the name deprecated from Jelly Bean. Subclasses reach the same
 * observer through getViewTreeObserver.
 */
package com.fendario.android.lib.common.compat;

import android.view.ViewTreeObserver;

public class LegacyViewTreeObserverCompat
{
    private final ViewTreeObserver mViewTreeObserver;

    public LegacyViewTreeObserverCompat(final ViewTreeObserver viewTreeObserver)
    {
        mViewTreeObserver = viewTreeObserver;
    }

    /**
     * Final, so subclasses share this observer but cannot return a different one.
     */
    protected final ViewTreeObserver getViewTreeObserver()
    {
        return mViewTreeObserver;
    }

    @SuppressWarnings("deprecation")
    public void removeOnGlobalLayoutListener(final ViewTreeObserver.OnGlobalLayoutListener listenerToRemove)
    {
        mViewTreeObserver.removeGlobalOnLayoutListener(listenerToRemove);
    }
}
