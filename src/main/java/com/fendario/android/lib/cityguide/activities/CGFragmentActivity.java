package com.fendario.android.lib.cityguide.activities;

import android.support.v4.app.FragmentActivity;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;

/**
 * The fragment-activity counterpart of CGActivity, with the same analytics lifecycle.
 */
public class CGFragmentActivity extends FragmentActivity {

    protected final CGContext mAppContext;

    public CGFragmentActivity() {
        super();

        // The same singleton as CGActivity's, so the page-view counts are shared by every kind of
        // screen.
        mAppContext = CGContext.getInstance();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Counted even for SearchFragmentActivity. Only its analytics view is left out.
        CGActivity.countPageView(mAppContext);

        // SearchFragmentActivity is excluded here: it reports the views of its list and map
        // fragments itself, under their former activity names.
        if (!(this instanceof SearchFragmentActivity)) {
            AnalyticsHelper.trackActivityView(this, null);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Tracking is stopped on every stop, including for the excluded subclass.
        AnalyticsHelper.stopTrackingAnalytics(this);
    }
}
