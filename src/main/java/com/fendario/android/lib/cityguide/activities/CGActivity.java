package com.fendario.android.lib.cityguide.activities;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.CGMenu;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;

/**
 * Base activity of the city guide screens: holds the CGContext singleton, reports a screen view
 * to analytics on each start and shows the app's options menu (home, recent places, settings).
 */
public class CGActivity extends Activity {

    protected final CGContext mAppContext;

    public CGActivity() {
        super();

        // Fetched at construction, so it is set before any lifecycle callback.
        mAppContext = CGContext.getInstance();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Counted on every start, so returning to a screen counts again.
        countPageView(mAppContext);

        AnalyticsHelper.trackActivityView(this, null);
    }

    /**
     * A page view towards the write-review prompt (-1 means that prompt is off for good) and the
     * rate-app prompt (its count restarts at each app start); every screen base class counts here.
     */
    static void countPageView(CGContext appContext) {
        // Any negative value, not just -1, keeps the write-review count from changing.
        if (appContext.mWriteReviewPromptHelper.mAppPageViewCount >= 0) {
            appContext.mWriteReviewPromptHelper.mAppPageViewCount++;
        }
        appContext.mRateAppHelper.mAppPageViewCount++;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Ends the tracking that onStart began.
        AnalyticsHelper.stopTrackingAnalytics(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        CGMenu.initMenu(menu, this);

        // True so that the menu is shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each item of CGMenu carries the intent of the screen it opens.
        if (item.getIntent() != null) {
            startActivity(item.getIntent());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
