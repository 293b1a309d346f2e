package com.fendario.android.lib.cityguide.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.fendario.android.lib.cityguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Offline, a screen tells the user that the network is needed; OK closes the message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OnlineAccessHelperTest {

    @Test
    public void offlineMessageIsShownAndClosedWithOk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        OnlineAccessHelper.showAlertDialogNoInternetConnection(activity);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ShadowAlertDialog shadow = Shadows.shadowOf(dialog);
        assertEquals(activity.getString(R.string.network_unavailable), shadow.getTitle().toString());
        assertEquals(activity.getString(R.string.network_unavailable_msg), shadow.getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
    }
}
