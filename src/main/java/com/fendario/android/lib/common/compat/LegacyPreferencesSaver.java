/*
 * Saves an editor's changes with commit(), which writes synchronously; its boolean result is
 * dropped.
 */
package com.fendario.android.lib.common.compat;

import android.content.SharedPreferences;

public class LegacyPreferencesSaver
{
    public void save(final SharedPreferences.Editor editor)
    {
        editor.commit();
    }
}
