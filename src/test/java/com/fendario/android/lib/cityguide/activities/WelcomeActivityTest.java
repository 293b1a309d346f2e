/*
 * Robolectric tests cover the welcome screen in two states. A fresh install, with APP_VERSION
 * cleared, must take the launcher to the welcome screen in its new-user layout. Done there prompts
 * to sign in and opens the Facebook login, and Back from the login goes home. A signed-in user's
 * welcome screen hides the sign-in buttons, opens the new features page, and for a rating starts
 * the store page and then home. Each test ends with a logout so its session does not carry over.
 */
package com.fendario.android.lib.cityguide.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fendario.android.lib.cityguide.GuideStart;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.constants.PreferenceConst;
import com.fendario.android.lib.cityguide.helpers.UserLoginHelper;
import com.fendario.android.lib.common.helpers.PreferenceHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * JUnit rule run around each test.
     */
    @Rule
    public final GuideStart mGuide = new GuideStart();

    @After
    public void signOut() {
        // Clears the login made by the upgrade test so it cannot affect the other test.
        UserLoginHelper.logout();
    }

    /** A fresh install opens the welcome screen for a new user with the sign-in buttons; Done asks to sign in, and Back there goes home. */
    @Test
    public void freshInstallWelcomesTheNewUserThenGoesHome() throws Exception {
        // Clearing the stored app version is how a fresh install is represented.
        PreferenceHelper.set(RuntimeEnvironment.getApplication(), PreferenceConst.APP_VERSION, null); // a fresh install
        Activity launcher = Robolectric.buildActivity(InitCityGuideActivity.class).setup().get();
        Intent next = null;
        // Polls up to 3000 times with 20 ms pauses, about 60 seconds, running the main looper each
        // time until the launcher starts its next activity.
        for (int i = 0; i < 3000 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(launcher).getNextStartedActivity();
        }
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();

        // A new user sees the welcome message and sign-in buttons, but neither the new-features
        // message nor the rating prompt.
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.newUserMesgLayout).getVisibility());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.loginLayout).getVisibility());
        assertEquals(View.GONE, welcome.findViewById(R.id.newFeatureMesgLayout).getVisibility());
        assertEquals(View.GONE, welcome.findViewById(R.id.rateLayout).getVisibility());

        // Done while signed out does not leave the screen; it shows a prompt to sign in.
        welcome.findViewById(R.id.rightButton).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(welcome.getString(R.string.you_need_to_sign_in_text_msg), shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the dialog button before reading the started activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent signIn = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginFacebookActivity.class.getName(), signIn.getComponent().getClassName());
        // The welcome screen finishes after handing over to the login.
        assertTrue(welcome.isFinishing());

        LoginFacebookActivity login = Robolectric.buildActivity(LoginFacebookActivity.class, signIn).setup().get();
        // Back from the login goes to HomeActivity rather than back to the welcome screen.
        login.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** A signed-in user's upgrade shows the new features page and asks for a rating, which opens home and the store page. */
    @Test
    public void upgradeOfASignedInUserShowsNewFeaturesAndRateLink() throws Exception {
        // Signs in user 101 locally, so the welcome screen hides its sign-in layout.
        UserLoginHelper.login(RuntimeEnvironment.getApplication(), "token-1", 0,
                new JSONObject().put("id", 101).put("username", "jane.rivers"));
        // Built without an intent and without clearing APP_VERSION, unlike the fresh-install test.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(View.GONE, welcome.findViewById(R.id.loginLayout).getVisibility());

        welcome.findViewById(R.id.listOfFeatureText).performClick();
        Intent features = shadowOf(welcome).getNextStartedActivity();
        assertEquals(OfflineWebViewActivity.class.getName(), features.getComponent().getClassName());
        // The features page receives its header and HTML text through the "header_title" and
        // "text" extras.
        assertEquals(welcome.getString(R.string.new_features), features.getStringExtra("header_title"));
        assertTrue(features.getStringExtra("text").contains("<html"));

        welcome.findViewById(R.id.rateItLayout).performClick();
        // Started activities are read in order: first the market view of this package, then
        // HomeActivity.
        Intent store = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + welcome.getPackageName(), store.getDataString());
        assertEquals(HomeActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // After the rating click the rating start counter is stored as -1.
        assertEquals(-1, PreferenceHelper.get(welcome.getApplicationContext(), "COUNT_APP_STARTED_FOR_RATING"));
    }
}
