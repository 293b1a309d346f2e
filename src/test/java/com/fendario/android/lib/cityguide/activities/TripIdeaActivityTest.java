/*
 * Opens the trip idea from the tour list and checks the screen that starts. The first MTripIdea
 * row is clicked, and the captured intent builds TripIdeaActivity. Its header, overview, section
 * titles and place cards are then read in order, and one card is clicked to check the details
 * intent it sends.
 */
package com.fendario.android.lib.cityguide.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.models.MTripIdea;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TripIdeaActivityTest {

    /** The sample city's trip idea, opened from the tours list: its sections in order, each with its places. */
    @Test
    public void tripIdeaFromTheToursListShowsItsSectionsAndPlaces() {
        TourListActivity tours = Robolectric.buildActivity(TourListActivity.class).setup().get();
        ListView list = tours.getListView();
        int position = 0;
        // Stops at the first trip-idea row. The tour list is expected to hold one; otherwise the
        // index would run past the adapter's end.
        while (!(list.getAdapter().getItem(position) instanceof MTripIdea)) {
            position++;
        }
        shadowOf(list).performItemClick(position);
        Intent intent = shadowOf(tours).getNextStartedActivity();
        assertEquals(TripIdeaActivity.class.getName(), intent.getComponent().getClassName());

        // Built from the intent the list started, so its extras decide which trip idea is shown.
        TripIdeaActivity tripIdea = Robolectric.buildActivity(TripIdeaActivity.class, intent).setup().get();

        assertEquals("A day in Riverton", ((TextView) tripIdea.findViewById(R.id.headerTitle)).getText().toString());
        assertTrue(((TextView) tripIdea.findViewById(R.id.overview)).getText().toString().startsWith("Breakfast by the bridge"));
        // each section: its title, then one card per place in the section's order
        ViewGroup sections = (ViewGroup) tripIdea.findViewById(R.id.tripIdeaSectionLayout);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < sections.getChildCount(); i++) {
            ViewGroup section = (ViewGroup) sections.getChildAt(i);
            shown.add(((TextView) section.findViewById(R.id.title)).getText().toString());
            // Child 0 of each section is its title, so place cards start at index 1.
            for (int j = 1; j < section.getChildCount(); j++) {
                shown.add(((TextView) section.getChildAt(j).findViewById(R.id.poiTitle)).getText().toString());
            }
        }
        // Sections and places must come out in this exact order, titles between their cards.
        assertEquals("[Morning, Cafe Brueckenblick, Riverton Covered Bridge, Afternoon, Museum of Clocks, "
                + "Riverton Chocolate Atelier, Evening, Zum Goldenen Fisch, The Lantern Bar]", shown.toString());

        // a card opens its place's details
        View firstCard = ((ViewGroup) sections.getChildAt(0)).getChildAt(1);
        // The click goes to the card's info layout, not to the card itself.
        firstCard.findViewById(R.id.poiInfoLayout).performClick();
        Intent details = shadowOf(tripIdea).getNextStartedActivity();
        assertEquals(SearchFragmentActivity.class.getName(), details.getComponent().getClassName());
        // 1002 is the id the screen passes for the first card, Cafe Brueckenblick.
        assertEquals(1002, details.getIntExtra(SearchFragmentActivity.INTENT_ENTITY_TYPE_ID, 0));
    }
}
