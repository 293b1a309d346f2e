/*
 * Robolectric tests build BasicListItemAdapter and SelectionListItemAdapter over BasicListItemIO
 * items. They use the application context and an unattached ListView as parent. Most call getView
 * directly and check text, drawables and view visibility. One registers a DataSetObserver to count
 * redraws, and one uses the ListView's single-choice state to check how the selection adapter
 * marks rows.
 */
package com.fendario.android.lib.cityguide.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.io.BasicListItemIO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The list adapters of the selectors and menus: location updates, row binding, read-only rows and single choice. */
@RunWith(RobolectricTestRunner.class)
public class ListItemAdaptersTest {

    /**
     * Application context from Robolectric, set before each test.
     */
    private Context mContext;
    /**
     * Parent passed to getView; the selection test also sets its adapter and choice mode.
     */
    private ListView mListView;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        mListView = new ListView(mContext);
    }

    /**
     * Items with the given titles and no icon.
     */
    private static List<BasicListItemIO> items(String... titles) {
        List<BasicListItemIO> items = new ArrayList<BasicListItemIO>();
        for (String title : titles) {
            items.add(new BasicListItemIO(title, null));
        }
        return items;
    }

    /**
     * A row counts as checked only when its right image is VISIBLE; INVISIBLE and GONE both read
     * as unchecked.
     */
    private static boolean isChecked(View row) {
        return row.findViewById(R.id.imageRight).getVisibility() == View.VISIBLE;
    }

    @Test
    public void newLocationIsKeptAndRedrawsTheRows() {
        BasicListItemAdapter adapter = new BasicListItemAdapter(mContext, R.layout.basic_list_item, items("Louvre"));
        // A one-element array lets the anonymous observer change the count it records.
        final int[] redraws = {0};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                redraws[0]++;
            }
        });
        Location location = new Location("gps");
        location.setLatitude(48.8606);
        location.setLongitude(2.3376);

        adapter.onNewLocation(location);

        // The adapter keeps the very Location instance it was given.
        assertSame(location, adapter.mCurrentLocation);
        // One location update must notify observers exactly once.
        assertEquals(1, redraws[0]);
    }

    @Test
    public void rowShowsTheItemAndARecycledRowKeepsNothingOfTheFormerOne() {
        Drawable icon = mContext.getResources().getDrawable(R.drawable.icon_disclosure);
        Drawable check = mContext.getResources().getDrawable(R.drawable.icon_check);
        // The first item sets every optional part: icon, right text and right image.
        BasicListItemIO hotels = new BasicListItemIO("Hotels", icon);
        hotels.mTextRight = "Near Louvre";
        hotels.mImageRight = check;
        // The second item sets none of them, so binding it into a reused row must hide what the
        // first row showed.
        BasicListItemIO any = new BasicListItemIO("Any amenities", null);
        BasicListItemAdapter adapter = new BasicListItemAdapter(mContext, R.layout.basic_list_item, Arrays.asList(hotels, any));

        View row = adapter.getView(0, null, mListView);
        assertEquals("Hotels", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertSame(icon, ((ImageView) row.findViewById(R.id.image)).getDrawable());
        assertEquals(View.VISIBLE, row.findViewById(R.id.image).getVisibility());
        assertEquals("Near Louvre", ((TextView) row.findViewById(R.id.textRight)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.textRight).getVisibility());
        assertSame(check, ((ImageView) row.findViewById(R.id.imageRight)).getDrawable());
        assertTrue(isChecked(row));

        // Passing the first row as convertView makes the adapter rebind that same view.
        View recycled = adapter.getView(1, row, mListView);
        assertSame(row, recycled);
        assertEquals("Any amenities", ((TextView) recycled.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, recycled.findViewById(R.id.image).getVisibility());
        assertEquals(View.GONE, recycled.findViewById(R.id.textRight).getVisibility());
        // the check mark keeps its room, so titles stay aligned
        assertEquals(View.INVISIBLE, recycled.findViewById(R.id.imageRight).getVisibility());
    }

    @Test
    public void amenitiesLegendRowsCanNotBeClicked() {
        // The trailing true marks the legend's rows as not enabled, while its titles are still
        // bound.
        BasicListItemAdapter legend = new BasicListItemAdapter(mContext, R.layout.hotel_amenities_list_item, items("Pool", "Free Wifi"), true);
        BasicListItemAdapter selector = new BasicListItemAdapter(mContext, R.layout.basic_list_item, items("Pool"));

        assertFalse(legend.areAllItemsEnabled());
        assertFalse(legend.isEnabled(1));
        assertEquals("Free Wifi", ((TextView) legend.getView(1, null, mListView).findViewById(R.id.title)).getText().toString());
        // The same adapter built without the flag keeps every row enabled.
        assertTrue(selector.areAllItemsEnabled());
        assertTrue(selector.isEnabled(0));
    }

    @Test
    public void selectionMarksTheDialogDefaultThenOnlyTheChosenRow() {
        List<BasicListItemIO> visitTypes = items("Business", "Couples", "Family");
        // Three visit types; row 2 plays the dialog's default choice.
        SelectionListItemAdapter adapter = new SelectionListItemAdapter(mContext, R.layout.basic_list_item, visitTypes);
        mListView.setAdapter(adapter);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Single choice with row 2 checked, as the dialog sets its default.
        mListView.setItemChecked(2, true);

        // The mark follows the ListView's checked position: row 0 is unchecked and row 2 checked.
        assertFalse(isChecked(adapter.getView(0, null, mListView)));
        assertTrue(isChecked(adapter.getView(2, null, mListView)));

        // the dialog is built again with the same default, but the user's choice wins
        adapter.selectedItem(visitTypes.get(0));

        // After selectedItem the chosen row 0 shows the mark and row 2 loses it, though the
        // ListView still has row 2 checked.
        assertTrue(isChecked(adapter.getView(0, null, mListView)));
        assertFalse(isChecked(adapter.getView(2, null, mListView)));
    }
}
