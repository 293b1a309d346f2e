/*
 * Checks the instant search over other city guides in two ways: through the screen, by typing into
 * its field and waiting for results, and directly through MCity.searchKeyword. The screen test
 * polls because results come from a background search and show up only once the main looper runs
 * what that search posts.
 */
package com.fendario.android.lib.cityguide.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.CTApplication;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.models.MCity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = CTApplication.class)
public class OtherCityGuidesInstantSearchActivityTest {

    @Test
    public void typingPartOfANameListsThatGuide() throws Exception {
        OtherCityGuidesInstantSearchActivity search =
                Robolectric.buildActivity(OtherCityGuidesInstantSearchActivity.class).setup().get();
        TextView field = (TextView) search.findViewById(R.id.searchEditText);
        ListAdapter results = search.getListView().getAdapter();

        // The search runs on the screen's own thread; typing again wakes it if it was not waiting yet.
        long end = System.currentTimeMillis() + 10000;
        // The wait is bounded at ten seconds. Each pass retypes the same text, sleeps 100 ms and
        // drains the main looper, and the loop stops as soon as any result appears.
        while (results.getCount() == 0 && System.currentTimeMillis() < end) {
            field.setText("Lindm");
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, results.getCount());
        assertEquals("Lindmoor", ((MCity) results.getItem(0)).name);
    }

    /** A city's name and its country's words together find that guide alone. */
    @Test
    public void aNameAndItsCountryListThatGuideAlone() {
        // The lower-case query still finds the capitalised name, so the match ignores case.
        List<MCity> found = MCity.searchKeyword("silverbay united states");
        assertEquals(1, found.size());
        assertEquals("Silverbay", found.get(0).name);
    }
}
