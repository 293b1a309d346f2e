/*
 * Shows a one-button alert saying that the network is unavailable, over the given activity. It is
 * a static call with no state, so callers need not hold an instance.
 */
package com.fendario.android.lib.cityguide.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fendario.android.lib.cityguide.R;

/**
 * Tells the user that a feature needs a network connection.
 */
public class OnlineAccessHelper {

    public static void showAlertDialogNoInternetConnection(Activity activity) {
        // Any failure to build or show the dialog is printed and swallowed, so callers never get
        // an exception from it.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(R.string.network_unavailable));
            builder.setMessage(activity.getString(R.string.network_unavailable_msg))
                    .setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        // OK only closes the dialog.
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
