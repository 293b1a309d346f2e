package com.fendario.android.lib.cityguide.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fendario.android.lib.cityguide.CGApplication;
import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.constants.PreferenceConst;
import com.fendario.android.lib.common.helpers.PreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InitCityGuideActivityTest {

    /** The context of the process before this test (the later tests of this run go on with it). */
    private final CGContext mContextBefore = ReflectionHelpers.getStaticField(CGContext.class, "mCityGuideContext");

    @After
    public void restoreContext() {
        // Later tests in this run read the same static context, so it is put back even if this
        // test fails.
        ReflectionHelpers.setStaticField(CGContext.class, "mCityGuideContext", mContextBefore);
    }

    /**
     * The manifest's launcher opens the welcome screen on a fresh install, the home screen when the app
     * starts again in the same process, and the welcome screen, not as a first run, after an upgrade.
     */
    @Test
    public void freshInstallOpensWelcomeTheNextStartHomeAndAnUpgradeWelcomeAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CGApplication);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());

        // With the static context cleared, the launcher treats this start as a fresh install.
        ReflectionHelpers.setStaticField(CGContext.class, "mCityGuideContext", null);
        Intent first = start(launcher);
        assertEquals(WelcomeActivity.class.getName(), first.getComponent().getClassName());
        assertTrue(first.getBooleanExtra(WelcomeActivity.INTENT_APP_LOADED_FIRST_TIME, false));

        // The context set by the first start stays in place, so this start counts as a start in
        // the same process.
        Intent second = start(launcher);
        assertEquals(HomeActivity.class.getName(), second.getComponent().getClassName());

        // A stored APP_VERSION of "0.9" makes the next start count as an upgrade.
        PreferenceHelper.set(app, PreferenceConst.APP_VERSION, "0.9");
        Intent upgraded = start(launcher);
        assertEquals(WelcomeActivity.class.getName(), upgraded.getComponent().getClassName());
        assertFalse(upgraded.getBooleanExtra(WelcomeActivity.INTENT_APP_LOADED_FIRST_TIME, true));
    }

    /** Starts the launcher and returns the screen it opens. */
    @SuppressWarnings("unchecked")
    private static Intent start(Intent launcher) throws Exception {
        // The class comes from the manifest's launch intent, so the test follows whichever
        // activity the manifest names.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        Activity init = Robolectric.buildActivity(type, launcher).setup().get();
        Intent next;
        // The launcher may start its next screen only after work on the main looper. This idles
        // the looper for up to 1500 × 20 ms = 30 s. If nothing starts, next is null and the caller
        // fails on getComponent.
        for (int i = 0; (next = shadowOf(init).getNextStartedActivity()) == null && i < 1500; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The launcher must finish itself once it has handed over.
        assertTrue(init.isFinishing());
        return next;
    }
}
