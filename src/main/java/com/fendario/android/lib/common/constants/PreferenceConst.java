package com.fendario.android.lib.common.constants;

/**
 * Preference constants for shared preferences.
 */
public class PreferenceConst
{
    // Keys for shared preferences
    public static final String AB_TESTING_GROUP = "AB_TESTING_GROUP";
    /**
     * Stores DISTANCE_UNIT_IMPERIAL or DISTANCE_UNIT_METRIC as an int.
     */
    public static final String DISTANCE_UNIT = "DISTANCE_UNIT";

    // Values for shared preferences
    public static final int DISTANCE_UNIT_IMPERIAL = 0; // Miles
    public static final int DISTANCE_UNIT_METRIC = 1; // KM

}
