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

        // A page view towards the write-review prompt; -1 means the prompt is off for good.
        if (mAppContext.mWriteReviewPromptHelper.mAppPageViewCount >= 0) {
            mAppContext.mWriteReviewPromptHelper.mAppPageViewCount++;
        }
        // A page view towards the rate-app prompt too (its count restarts at each app start).
        mAppContext.mRateAppHelper.mAppPageViewCount++;

        AnalyticsHelper.trackActivityView(this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();

        AnalyticsHelper.stopTrackingAnalytics(this);
    }
}
