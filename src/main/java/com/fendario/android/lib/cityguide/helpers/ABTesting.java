/*
 * Assigns A/B testing groups and saves the chosen group in preferences under one key.
 */
package com.fendario.android.lib.cityguide.helpers;

import android.content.Context;

import com.fendario.android.lib.common.helpers.PreferenceHelper;

import java.util.Random;

public class ABTesting {

    public static final int GROUP_1 = 1;

    public static final int GROUP_2 = 2;

    public static final int GROUP_3 = 3;

    public static int generateRandomTestingGroup() {
        Random rn = new Random();
        // nextInt(3) gives 0 to 2, so adding 1 yields 1 to 3, which matches the three GROUP
        // constants.
        return rn.nextInt(3) + 1;
    }

    public static void setGroupInPreference(Context context, int group) {
        PreferenceHelper.set(context, "AB_TESTING_GROUP", group);
    }

    public static Integer getGroupInPreference(Context context) {
        return (Integer) PreferenceHelper.get(context, "AB_TESTING_GROUP");
    }
}
