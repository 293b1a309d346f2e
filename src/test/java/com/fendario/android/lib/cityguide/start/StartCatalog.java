package com.fendario.android.lib.cityguide.start;

import android.app.Activity;
import android.content.Intent;

import com.fendario.android.lib.cityguide.CTApplication;
import com.fendario.android.lib.cityguide.activities.OtherCityGuidesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.api.CityGuideApiServer;

/**
 * The README's start command for the catalog (kept out of the test run): starts the guide's web API
 * replacement on the port that the settings name, launches the catalog's first screen through
 * CTApplication and prints what it shows (the number of guides on each continent).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CTApplication.class)
public class StartCatalog {

    @Test
    public void start() throws Exception {
        // Fixed port 8765, since the settings name it; the start fails if that port is taken.
        // Stopped in finally so it is freed even when the launch fails.
        CityGuideApiServer api = CityGuideApiServer.start(RuntimeEnvironment.getApplication(), 8765);
        try {
            // The catalog's first screen is started directly by its class, not through the
            // launcher.
            Activity first = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), OtherCityGuidesActivity.class));
            Screens.print(first);
        } finally {
            api.stop();
        }
    }
}
