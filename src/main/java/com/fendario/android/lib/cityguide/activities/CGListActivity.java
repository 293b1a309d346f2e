/*
 * Base for the list screens. It takes the CGContext singleton when it is built. On each start it
 * counts a page view for the review and rate prompts through CGActivity.countPageView and reports
 * the screen to analytics. It stops analytics tracking on each stop.
 */
package com.fendario.android.lib.cityguide.activities;

import android.app.ListActivity;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;

/**
 * The list-activity counterpart of CGActivity, with the same analytics lifecycle.
 */
public class CGListActivity extends ListActivity {

    protected final CGContext mAppContext;

    public CGListActivity() {
        super();

        mAppContext = CGContext.getInstance();
    }

    @Override
    protected void onStart() {
        super.onStart();

        CGActivity.countPageView(mAppContext);

        AnalyticsHelper.trackActivityView(this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();

        AnalyticsHelper.stopTrackingAnalytics(this);
    }
}
