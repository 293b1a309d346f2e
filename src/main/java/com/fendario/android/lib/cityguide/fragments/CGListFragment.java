/*
 * Base list fragment that mirrors CGFragment: it takes the shared CGContext when constructed,
 * records a view on start, and stops analytics on stop.
 */
package com.fendario.android.lib.cityguide.fragments;

import android.support.v4.app.ListFragment;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;

public class CGListFragment extends ListFragment {

    protected final CGContext mAppContext;

    public CGListFragment() {
        super();

        mAppContext = CGContext.getInstance();
    }

    @Override
    public void onStart() {
        super.onStart();

        // instanceof excludes SearchListFragment and all of its subclasses from this view
        // tracking.
        if (!(this instanceof SearchListFragment)) {
            AnalyticsHelper.trackFragmentView(this, null);
        }

        return;
    }

    @Override
    public void onStop() {
        super.onStop();

        AnalyticsHelper.stopTrackingAnalytics(getActivity());
    }
}
