/*
 * Tests the rating prompt driven by the home activity's lifecycle and by a start counter kept in
 * preferences. Restarting the home activity makes it decide again whether to ask. rateDialog
 * drains the intents started for a result and picks out the dialog. Answering OK must start the
 * store and store -1 in the counter.
 */
package com.fendario.android.lib.cityguide.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.GuideStart;
import com.fendario.android.lib.cityguide.activities.CGActivity;
import com.fendario.android.lib.cityguide.activities.CustomDialogActivity;
import com.fendario.android.lib.cityguide.activities.HomeActivity;
import com.fendario.android.lib.common.helpers.PreferenceHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class RateApplicationHelperTest {

    @Rule
    public final GuideStart mGuide = new GuideStart();

    /** From the second start, the home screen asks for a rating once twenty screens were seen; "rate it" opens the store and ends the asking. */
    @Test
    public void homeAsksForARatingAfterTheSecondStartAndTwentyScreens() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        Context app = home.getApplicationContext();
        RateApplicationHelper rate = CGContext.getInstance().mRateAppHelper;
        // The counter is preset to 1, and appStarted then records this start on top of it.
        PreferenceHelper.set(app, "COUNT_APP_STARTED_FOR_RATING", 1);
        rate.appStarted(app);
        // A restart and resume makes the home check again. The screen count is still too low, so
        // no dialog appears.
        controller.pause().stop().restart().resume();
        assertNull(rateDialog(home));

        // Nineteen further screens are started. The next resume of the home is where the prompt
        // must appear.
        for (int i = 0; i < 19; i++) {
            Robolectric.buildActivity(CGActivity.class).setup();
        }
        controller.pause().stop().restart().resume();
        ShadowActivity.IntentForResult dialog = rateDialog(home);
        // RESULT_OK from the dialog is the "rate it" answer.
        shadowOf(home).receiveResult(dialog.intent, Activity.RESULT_OK, null);

        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());
        // -1 in the counter is the stored state for "do not ask again".
        assertEquals(-1, PreferenceHelper.get(app, "COUNT_APP_STARTED_FOR_RATING"));
    }

    /** The rating dialog among the screens the home screen started for a result, or null. */
    private static ShadowActivity.IntentForResult rateDialog(HomeActivity home) {
        ShadowActivity.IntentForResult started;
        // Each intent started for a result is removed as it is read, so other dialogs are skipped
        // and consumed. A later call sees only what was started since this one.
        while ((started = shadowOf(home).getNextStartedActivityForResult()) != null) {
            if (started.requestCode == RateApplicationHelper.INTENT_REQUEST_CODE
                    && CustomDialogActivity.class.getName().equals(started.intent.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }
}
