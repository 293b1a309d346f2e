/*
 * Signs in through the Facebook button of the login screen that settings opens, confirms the
 * welcome dialog, and delivers the result back to settings. It then signs out from the same
 * account row. A local sign-in server, started before each test, receives the platform API calls
 * through the shared CGContext config. One bookmark is saved first so the sign-out can be shown to
 * delete it. After each test the user is logged out and the server stopped.
 */
package com.fendario.android.lib.cityguide.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.GuideStart;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.UserLoginHelper;
import com.fendario.android.lib.cityguide.models.MBookmark;
import com.fendario.android.lib.common.helpers.PreferenceHelper;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.login.PlatformLoginServer;

/** Sign-in with Facebook from the settings, then sign-out there. */
@RunWith(RobolectricTestRunner.class)
public class LoginFacebookActivityTest {

    @Rule
    public final GuideStart mGuide = new GuideStart();

    private PlatformLoginServer mServer;

    /** The sign-in service on a free port; the settings of this test's guide point at it. */
    @Before
    public void startSignInService() throws IOException {
        // Port 0 lets the server take a free port, so its base URL can only be read and set after
        // start.
        mServer = PlatformLoginServer.start(0);
        CGContext.getInstance().mConfig.setProperty("TA_PLATFORM_API_URL", mServer.getBaseUrl());
    }

    @After
    public void stop() {
        // This runs even when the test fails halfway, so no signed-in member is carried into later
        // tests.
        UserLoginHelper.logout();
        mServer.stop();
    }

    /** The Facebook session is traded for the site's member; signing out forgets the member and deletes the user's saves. */
    @Test
    public void facebookSignInFromSettingsThenSignOutDeletesTheSaves() throws Exception {
        MBookmark save = new MBookmark(1001);
        save.bookmarkEntityType = 1;
        // A save made before sign-in; that it is gone after sign-out is the closing check.
        save.saveAndShareIfNotExist(2);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.accountLayout).performClick();
        // Settings starts the login screen for a result. The request is kept so the result can be
        // handed back later.
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        LoginFacebookActivity login = Robolectric.buildActivity(LoginFacebookActivity.class, started.intent).setup().get();

        login.findViewById(R.id.facebookSignIn).performClick();
        // Running the main looper lets the sign-in's posted work finish, after which the welcome
        // dialog is the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
        // The member's name is read from the helper, not fixed in the test, and the same value is
        // checked in the message and on the settings row.
        String member = UserLoginHelper.getUserName();
        assertEquals(login.getString(R.string.login_successful_prompt, member), shadowOf(welcome).getMessage().toString());
        assertTrue(UserLoginHelper.isUserLoggedInWithFacebook());
        welcome.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // Robolectric does not pass the login's result to settings by itself, so it is delivered
        // by hand with the same request intent.
        shadowOf(settings).receiveResult(started.intent, Activity.RESULT_OK, null);
        TextView account = (TextView) settings.findViewById(R.id.username);
        assertEquals(member, account.getText().toString().trim());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.fbIcon).getVisibility());

        settings.findViewById(R.id.accountLayout).performClick();
        AlertDialog signOut = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getString(R.string.logout_prompt_sync), shadowOf(signOut).getMessage().toString());
        // The confirming button is looked up by the app's R.id.button1 among the dialog's views.
        signOut.findViewById(R.id.button1).performClick();

        assertFalse(UserLoginHelper.isUserLoggedIn());
        // Signing out must also remove the member JSON stored in preferences, not only clear the
        // in-memory state.
        assertEquals(null, PreferenceHelper.get(CGContext.getInstance().mContext, "USER_LOGGED_IN_JSON_OBJECT_V2"));
        assertEquals(settings.getString(R.string.login_sign_up), account.getText().toString());
        assertTrue(MBookmark.getBookmarkList().isEmpty());
        assertFalse(signOut.isShowing());
    }
}
