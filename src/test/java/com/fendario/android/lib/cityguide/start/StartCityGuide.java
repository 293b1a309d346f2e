package com.fendario.android.lib.cityguide.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.fendario.android.lib.cityguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.api.CityGuideApiServer;

/**
 * The README's start command for the city guide (kept out of the test run): starts the guide's web
 * API replacement on the port that the settings name, launches the manifest's launcher through
 * CGApplication, follows it to the screen it opens (the welcome screen on a fresh install), then
 * goes on to the home screen as a new user does (Done, then Skip on the sign-in prompt), printing
 * what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartCityGuide {

    @Test
    public void start() throws Exception {
        CityGuideApiServer api = CityGuideApiServer.start(RuntimeEnvironment.getApplication(), 8765);
        try {
            // The manifest's launcher, so the start goes through the same first screen as on a
            // device.
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity first = Screens.launch(launcher);
            Screens.print(first);
            // Up to 60 s, since the first screen may wait on background work before it opens the
            // next one.
            Activity welcome = Screens.follow(first, 60000);
            Screens.print(welcome);

            // Done; it brings up the sign-in prompt.
            welcome.findViewById(R.id.rightButton).performClick();
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            System.out.println("== dialog: " + shadowOf(prompt).getTitle() + ": " + shadowOf(prompt).getMessage());
            // The negative button is Skip, which moves on towards the home screen.
            prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            Screens.print(Screens.follow(welcome, 60000));
        } finally {
            api.stop();
        }
    }
}
