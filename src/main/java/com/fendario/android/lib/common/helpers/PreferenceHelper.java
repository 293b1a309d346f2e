/*
 * Stores and reads single values in the app's default shared preferences, with an optional
 * timestamp so that old values can be treated as expired. setWithExpirationDate writes the value
 * through set, then saves the current time under the field name plus a fixed suffix.
 * getWithExpirationDate reads that time back and returns the value only within the given window.
 */
package com.fendario.android.lib.common.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Date;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PreferenceHelper
{
    public static final String CREATION_DATE_SUFFIX = "MODIFICATION_DATE";

    /**
     * Stores a value in the preferences together with the time it was stored
     */
    public static void setWithExpirationDate( @Nonnull Context context,@Nonnull String fieldName, @Nullable Object value )
    {
        set( context, fieldName, value );

        // The timestamp key is the field name with the suffix appended, so "token" becomes
        // "tokenMODIFICATION_DATE", and the time is stored as a Long in milliseconds.
        String modificationDateFieldName = fieldName + CREATION_DATE_SUFFIX;
        Date today = new Date();
        set( context, modificationDateFieldName, today.getTime() );
    }

    /**
     * Gets a value from the preferences, if it is not still expired (has passed expiration time)
     */
    @Nullable
    public static Object getWithExpirationDate( @Nonnull Context context, @Nonnull String fieldName, long expirationTime)
    {
        String modificationDateFieldName = fieldName + CREATION_DATE_SUFFIX;
        Long modificationTimeStamp =  (Long) get( context, modificationDateFieldName );

        // Suppose the value was stored at 1,000 ms with a window of 500. It is returned up to
        // 1,499 ms and null from 1,500 ms on. If there is no timestamp, the result is null even
        // when the value exists.
        if ( modificationTimeStamp != null &&
                new Date().getTime() < (modificationTimeStamp + expirationTime)) {
            return get( context, fieldName );
        }

        return null;
    }

    public static void set(@Nonnull Context context, @Nonnull String fieldName, @Nullable Object value) {
        SharedPreferences globalSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = globalSharedPrefs.edit();

        // Only Integer, Float, Boolean, Long and String values are written, but the commit runs in
        // every case.
        if ( value == null )
        {
            editor.putString(fieldName, null);
        }
        else if (value instanceof Integer) {
            editor.putInt(fieldName, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(fieldName, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(fieldName, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(fieldName, (Long) value);
        } else if (value instanceof String) {
            editor.putString(fieldName, (String) value);
        }

        editor.commit();
    }

    @Nullable
    public static Object get(@Nonnull Context context, @Nonnull String fieldName) {
        SharedPreferences globalSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        Object result = null;
        // Values come back as the type they were stored with, so callers cast to the type they
        // set, and a missing key gives null.
        Map<String, ?> globalPrefsMap = globalSharedPrefs.getAll();
        if (globalPrefsMap != null) {
            result = globalPrefsMap.get(fieldName);
        }

        return result;
    }
}
