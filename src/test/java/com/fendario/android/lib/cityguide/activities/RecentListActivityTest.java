/*
 * Checks the recent list opened from the options menu. The test saves three recent-view records
 * with future times, one of them pointing at an id the guide does not have. It then opens the list
 * through CGMenu and CGActivity, checks the row order, and checks the details intent a tapped row
 * starts. The records are deleted in a finally block, so the shared database is restored even when
 * an assertion fails.
 */
package com.fendario.android.lib.cityguide.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.CGMenu;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.models.MRecent;
import com.fendario.android.lib.common.utils.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class RecentListActivityTest {

    /**
     * "My recent" of the options menu lists the places and tours viewed lately, newest first; a place opens its details.
     * A viewed place no longer in the guide is left out, and those viewed before it still show.
     */
    @Test
    public void myRecentListsViewedPlacesAndToursNewestFirst() throws Exception {
        // later than anything else viewed, so that they head the list
        long now = System.currentTimeMillis();
        // The times are one, two and three hours ahead, so these records sort above anything the
        // bundled data already holds. Newest first, the order is the missing place, then the walk,
        // then the bridge.
        MRecent bridge = recent(1, 3001, now + 3600000);
        MRecent walk = recent(2, 1, now + 7200000);
        // Id 999999 is not in the guide. This newest record must be dropped without hiding the
        // rows after it.
        MRecent gone = recent(1, 999999, now + 10800000);
        try {
            listsThemNewestFirst();
        } finally {
            bridge.delete();
            walk.delete();
            gone.delete();
        }
    }

    private void listsThemNewestFirst() throws Exception {
        CGActivity screen = Robolectric.buildActivity(CGActivity.class).setup().get();
        RoboMenu menu = new RoboMenu(screen);
        CGMenu.initMenu(menu, screen);
        // Selects the menu item with id 2 that initMenu added; the intent it starts is captured on
        // the next line.
        screen.onOptionsItemSelected(menu.findItem(2));
        Intent intent = shadowOf(screen).getNextStartedActivity();

        RecentListActivity recents = Robolectric.buildActivity(RecentListActivity.class, intent).setup().get();
        ListView list = recents.getListView();
        // The list fills in the background, so the loop waits for the first rows: up to 200 passes
        // of 20 ms, about four seconds.
        for (int i = 0; i < 200 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The walk, at now plus two hours, comes before the bridge at now plus one hour. The
        // missing record, at plus three hours, is not row 0.
        assertEquals("Old Town Walk", title(list, 0));
        assertEquals("Riverton Covered Bridge", title(list, 1));

        shadowOf(list).performItemClick(1);
        Intent details = shadowOf(recents).getNextStartedActivity();
        assertEquals(SearchFragmentActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(3001, details.getIntExtra(SearchFragmentActivity.INTENT_ENTITY_TYPE_ID, 0));
    }

    private static MRecent recent(int type, int id, long time) {
        MRecent recent = new MRecent();
        recent.recentEntityType = type;
        recent.recentEntityTypeId = id;
        // The time is converted to the SQL date text that the model stores.
        recent.recentLogDate = DateUtil.longToSqlDateFormat(time);
        recent.save();
        return recent;
    }

    private static String title(ListView list, int position) {
        // Builds the row view from the adapter, so the title can be read without depending on how
        // the ListView laid out its children.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.title)).getText().toString();
    }
}
