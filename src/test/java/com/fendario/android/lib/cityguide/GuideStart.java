package com.fendario.android.lib.cityguide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fendario.android.lib.cityguide.activities.HomeActivity;
import com.fendario.android.lib.cityguide.constants.PreferenceConst;
import com.fendario.android.lib.cityguide.helpers.ContentSyncHelper;
import com.fendario.android.lib.cityguide.helpers.ReportClosedAtmHelper;
import com.fendario.android.lib.cityguide.helpers.ReportIncorrectLocationHelper;
import com.fendario.android.lib.cityguide.helpers.ReportIncorrectWikipediaArticleHelper;
import com.fendario.android.lib.common.helpers.PreferenceHelper;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the city guide for one test as a new process would: the guide's context is built anew for
 * this test's application (the sample city's database imported from the assets, no location known
 * yet), and the launcher, started again after a first run, opens the home screen. Afterwards the
 * process is put back as it was (the guide's context and the helpers that keep it), since the other
 * tests of the run go on with it; data a test adds to the guide's database is its own to remove.
 */
public final class GuideStart extends ExternalResource {

    /** The one-per-process objects that keep the guide's context: CGContext itself and the helpers holding it. */
    private static final Object[][] SINGLETONS = {
        {CGContext.class, "mCityGuideContext"},
        {ContentSyncHelper.class, "mContentSyncService"},
        {ReportIncorrectLocationHelper.class, "mReportWrongLocationHelper"},
        {ReportIncorrectWikipediaArticleHelper.class, "mReportWrongWikipediaArticleHelper"},
        {ReportClosedAtmHelper.class, "mReportClosedAtmHelper"},
    };

    /**
     * Each field's value from before the test, at the same index as SINGLETONS.
     */
    private final Object[] mBefore = new Object[SINGLETONS.length];

    @Override
    protected void before() {
        // Clearing the fields makes the test's first getInstance build a new context for this
        // test's application.
        for (int i = 0; i < SINGLETONS.length; i++) {
            mBefore[i] = ReflectionHelpers.getStaticField((Class<?>) SINGLETONS[i][0], (String) SINGLETONS[i][1]);
            ReflectionHelpers.setStaticField((Class<?>) SINGLETONS[i][0], (String) SINGLETONS[i][1], null);
        }
    }

    /**
     * A process that had no guide context yet keeps this test's one: the test's background work (the
     * context's clean-up threads) may still ask for it, and must not build another one for this test.
     */
    @Override
    protected void after() {
        for (int i = 0; i < SINGLETONS.length; i++) {
            // Helper fields are always put back, even to null. The CGContext field is put back
            // only when it held a context before the test.
            if (mBefore[i] != null || SINGLETONS[i][0] != CGContext.class) {
                ReflectionHelpers.setStaticField((Class<?>) SINGLETONS[i][0], (String) SINGLETONS[i][1], mBefore[i]);
            }
        }
    }

    /** The home screen that the manifest's launcher opens once the guide has been started before. */
    public HomeActivity home() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Recording an app version marks the guide as run before, so the launcher goes on to the
        // next screen.
        PreferenceHelper.set(app, PreferenceConst.APP_VERSION, "1.0");
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        Activity init = Robolectric.buildActivity(type, launcher).setup().get();
        Intent next;
        // The launcher starts the next screen asynchronously, so this polls for up to 1500 * 20 ms
        // = 30 s while idling the main looper. If nothing starts, next stays null and the lookup
        // below fails.
        for (int i = 0; (next = shadowOf(init).getNextStartedActivity()) == null && i < 1500; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> opened = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // The cast fails if the launcher opens any screen other than HomeActivity.
        return (HomeActivity) Robolectric.buildActivity(opened, next).setup().get();
    }
}
