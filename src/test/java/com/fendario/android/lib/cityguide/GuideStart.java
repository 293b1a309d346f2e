package com.fendario.android.lib.cityguide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fendario.android.lib.cityguide.activities.HomeActivity;
import com.fendario.android.lib.cityguide.constants.PreferenceConst;
import com.fendario.android.lib.common.helpers.PreferenceHelper;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the city guide for one test as a new process would: the guide's context is built anew for
 * this test's application (the sample city's database imported from the assets), and the launcher,
 * started again after a first run, opens the home screen. The context the process had before the
 * test is put back afterwards, since the other tests of the run go on with it.
 */
public final class GuideStart extends ExternalResource {

    private CGContext mBefore;

    @Override
    protected void before() {
        mBefore = ReflectionHelpers.getStaticField(CGContext.class, "mCityGuideContext");
        ReflectionHelpers.setStaticField(CGContext.class, "mCityGuideContext", null);
    }

    @Override
    protected void after() {
        ReflectionHelpers.setStaticField(CGContext.class, "mCityGuideContext", mBefore);
    }

    /** The home screen that the manifest's launcher opens once the guide has been started before. */
    public HomeActivity home() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceHelper.set(app, PreferenceConst.APP_VERSION, "1.0");
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        Activity init = Robolectric.buildActivity(type, launcher).setup().get();
        Intent next;
        for (int i = 0; (next = shadowOf(init).getNextStartedActivity()) == null && i < 1500; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    }
}
