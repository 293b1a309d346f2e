package com.fendario.android.lib.cityguide.start;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.api.CityGuideApiServer;

/**
 * The README's start command for the city guide (kept out of the test run): starts the guide's web
 * API replacement on the port that the settings name, launches the manifest's launcher through
 * CGApplication, follows it to the screen it opens and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartCityGuide {

    @Test
    public void start() throws Exception {
        CityGuideApiServer api = CityGuideApiServer.start(RuntimeEnvironment.getApplication(), 8765);
        try {
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity first = Screens.launch(launcher);
            Screens.print(first);
            Screens.print(Screens.follow(first, 60000));
        } finally {
            api.stop();
        }
    }
}
