package com.fendario.android.lib.cityguide.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

/** Every city guide screen has the options menu: home, recent places and settings, each opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class CGActivityTest {

    @Test
    public void optionsMenuOpensHomeRecentPlacesAndSettings() {
        CGActivity activity = Robolectric.buildActivity(CGActivity.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(activity);

        Menu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        // The three items are in the same order as targets below.
        assertEquals(3, menu.size());

        String[] targets = {HomeActivity.class.getName(), RecentListActivity.class.getName(), SettingActivity.class.getName()};
        for (int i = 0; i < targets.length; i++) {
            assertTrue(activity.onOptionsItemSelected(menu.getItem(i)));
            // getNextStartedActivity consumes the intent, so each pass sees the one started by its
            // own item.
            Intent started = shadow.getNextStartedActivity();
            assertEquals(targets[i], started.getComponent().getClassName());
            // an open screen of that kind is brought back rather than stacked again
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        }
    }
}
