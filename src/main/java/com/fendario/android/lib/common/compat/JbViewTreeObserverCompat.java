/*
 * From Jelly Bean, removes a global layout listener through removeOnGlobalLayoutListener on the
 * observer held by the base class. The Legacy version reaches the same removal through the older,
 * deprecated method name.
 */
package com.fendario.android.lib.common.compat;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ViewTreeObserver;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class JbViewTreeObserverCompat extends LegacyViewTreeObserverCompat
{

    public JbViewTreeObserverCompat(final ViewTreeObserver viewTreeObserver)
    {
        super(viewTreeObserver);
    }

    @Override
    public void removeOnGlobalLayoutListener(final ViewTreeObserver.OnGlobalLayoutListener listenerToRemove)
    {
        getViewTreeObserver().removeOnGlobalLayoutListener(listenerToRemove);
    }

}
