package com.fendario.android.lib.cityguide;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/* Throwaway smoke check of helper layoutsB: a few screens that use its layouts start. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsBScreensCheck {
    private void start(Class<? extends Activity> c) {
        try {
            Activity a = Robolectric.buildActivity(c).setup().get();
            a.onWindowFocusChanged(true);
            ShadowLooper.idleMainLooper();
            System.out.println("STARTED " + c.getSimpleName());
        } catch (Throwable t) {
            System.out.println("FAILED " + c.getSimpleName() + ": " + t);
            t.printStackTrace(System.out);
        }
    }

    @Test
    public void screens() {
        start(com.fendario.android.lib.cityguide.activities.SearchFragmentActivity.class);
        start(com.fendario.android.lib.cityguide.activities.InstantSearchActivity.class);
        start(com.fendario.android.lib.cityguide.activities.LocationSpooferMapActivity.class);
        start(com.fendario.android.lib.cityguide.activities.TransitStaticMapActivity.class);
        start(com.fendario.android.lib.cityguide.activities.OtherCuisinesListSelectorActivity.class);
        start(com.fendario.android.lib.cityguide.activities.AddCustomPOIMapActivity.class);
    }
}
