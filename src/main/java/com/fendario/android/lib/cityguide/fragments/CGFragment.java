/*
 * Base fragment that takes the shared CGContext at construction, records a fragment view on every
 * start, and stops analytics tracking on every stop.
 */
package com.fendario.android.lib.cityguide.fragments;

import android.support.v4.app.Fragment;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;

public class CGFragment extends Fragment {

    protected final CGContext mAppContext;

    public CGFragment() {
        super();

        mAppContext = CGContext.getInstance();
    }

    @Override
    public void onStart() {
        super.onStart();

        // instanceof also matches subclasses, so no SearchMapFragment subtype gets this view
        // tracking.
        if (!(this instanceof SearchMapFragment)) {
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
