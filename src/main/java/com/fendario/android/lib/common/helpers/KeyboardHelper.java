package com.fendario.android.lib.common.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;

public class KeyboardHelper
{

    /**
     * Hides the input method.
     *
     * @param activity
     *            your {@link Activity} instance
     */
    public static void hide(Activity activity)
    {
        // ALWAYS_HIDDEN only sets the window's soft input mode, so it governs when the window
        // gains focus rather than hiding a keyboard that is already shown.
        activity.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Show the input method.
     *
     * @param activity
     *            your {@link Activity} instance
     */
    public static void show(Activity activity)
    {
        activity.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }


    /**
     * Show the input method.
     *
     *
     * @param dialog
     *            your {@link Dialog} instance
     */
    public static void show(Dialog dialog)
    {
        // Needs the dialog's window to exist; getWindow() is used without a null check.
        dialog.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Hides the input method.
     *
     * @param dialog
     *            your {@link Dialog} instance
     */
    public static void hide(Dialog dialog)
    {
        dialog.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }




    /**
     * Toogle the input method.
     *
     * @param activity
     *            your {@link Activity} instance
     */
    public static void toggle(Activity activity)
    {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is explicitly hidden; the second argument
        // is passed as a raw 1 in place of a named hide flag.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
    }

    /**
     * Hides the input method.
     *
     * @param activity
     *            The calling activity
     * @param view
     *            The view that is requesting to hide the soft keyboard
     */
    public static void hide(Activity activity, View view)
    {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs the view's window token, so the view must already be attached to a window for this
        // to hide anything.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Check if an hardware keyboard is present
     *
     * @param context
     * @return
     */
    public static boolean isHardwareKeyboardAvailable(Context context)
    {
        // True whenever the configuration reports any keyboard type other than KEYBOARD_NOKEYS.
        return context.getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS;
    }

    public static boolean isHardwareKeyboardOpen(Context context)
    {
        // Any state other than HARDKEYBOARDHIDDEN_YES, including undefined, counts as open.
        return context.getResources().getConfiguration().hardKeyboardHidden != Configuration.HARDKEYBOARDHIDDEN_YES;
    }
}
