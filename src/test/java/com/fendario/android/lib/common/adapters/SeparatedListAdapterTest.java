/*
 * Tests SeparatedListAdapter, which chains ArrayAdapter sections into one list with a header row
 * built from list_separator before each section. The tests check header rows in positions and
 * items, header rows that are disabled, view-type numbers, and change notices passed on from
 * sections. section() and TwoTypeAdapter copy their items into an ArrayList, because the adapter's
 * remove and a section's add need a list that can change size; Arrays.asList alone is fixed-size.
 */
package com.fendario.android.lib.common.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DataSetObserver;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SeparatedListAdapterTest {

    private Context mContext;
    /**
     * A new adapter is made for each test in setUp.
     */
    private SeparatedListAdapter<String> mAdapter;

    /** A section whose rows are of two kinds: type 1 for items starting with "t", else 0. */
    private static class TwoTypeAdapter extends ArrayAdapter<String> {
        TwoTypeAdapter(Context context, String... items) {
            // Resource 0 is enough because the tests never ask for a section item's view, only a
            // header's.
            super(context, 0, new ArrayList<String>(Arrays.asList(items)));
        }
        @Override public int getViewTypeCount() { return 2; }
        /**
         * "t1" gives type 1 and "p1" gives type 0.
         */
        @Override public int getItemViewType(int position) { return getItem(position).startsWith("t") ? 1 : 0; }
    }

    private ArrayAdapter<String> section(String... items) {
        return new ArrayAdapter<String>(mContext, 0, new ArrayList<String>(Arrays.asList(items)));
    }

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        // The header view at position 3 is cast to TextView, so this layout's root is expected to
        // be a TextView.
        mAdapter = new SeparatedListAdapter<String>(mContext, R.layout.list_separator);
    }

    @Test
    public void positionsCountOneHeaderRowPerSectionInOrderAdded() {
        mAdapter.addSection("Tours", section("t1", "t2"));
        mAdapter.addSection("Trip ideas", section("i1"));

        // Two headers plus three items gives 5.
        assertEquals(5, mAdapter.getCount());
        assertEquals(Arrays.asList("Tours", "t1", "t2", "Trip ideas", "i1"),
                Arrays.asList(mAdapter.getItem(0), mAdapter.getItem(1), mAdapter.getItem(2), mAdapter.getItem(3), mAdapter.getItem(4)));
        // Header rows are not selectable; item rows are.
        assertFalse(mAdapter.isEnabled(0));
        assertTrue(mAdapter.isEnabled(1));
        assertFalse(mAdapter.isEnabled(3));
        // Section titles come back in the order the sections were added.
        assertEquals(Arrays.asList("Tours", "Trip ideas"), new ArrayList<String>(mAdapter.getSections().keySet()));

        // Position 3 is the second header: "Tours", t1, t2, then "Trip ideas".
        TextView header = (TextView) mAdapter.getView(3, null, new FrameLayout(mContext));
        assertEquals("Trip ideas", header.getText().toString());
    }

    @Test
    public void noSectionHeaderKeyAndEmptySectionsGetNoHeaderRow() {
        mAdapter.addSection("no_section_header", section("p1", "p2"));
        mAdapter.addSection("Saves", section("s1"));

        // The first section adds no header row, so the count is 2 + 1 header + 1 = 4, and "Saves"
        // sits at position 2.
        assertEquals(4, mAdapter.getCount());
        assertEquals("p1", mAdapter.getItem(0));
        assertEquals("Saves", mAdapter.getItem(2));

        // Removing the last item of a section takes its header away too.
        mAdapter.remove("s1");
        // Four rows drop to two: s1 and its header are gone.
        assertEquals(2, mAdapter.getCount());
        // The empty section stays in the map; it only loses its header row.
        assertEquals(0, mAdapter.getSections().get("Saves").getCount());

        // Removes all sections, which leaves a count of 0.
        mAdapter.clearSections();
        assertEquals(0, mAdapter.getCount());
    }

    @Test
    public void viewTypesKeepHeadersAndEachSectionsOwnTypesApart() {
        mAdapter.addSection("Search", new TwoTypeAdapter(mContext, "p1", "t1"));
        mAdapter.addSection("Trip ideas", section("i1"));

        // header, then 2 types of the first section, then 1 of the second
        assertEquals(4, mAdapter.getViewTypeCount());
        assertEquals(SeparatedListAdapter.TYPE_SECTION_HEADER, mAdapter.getItemViewType(0));
        assertEquals(1, mAdapter.getItemViewType(1));
        assertEquals(2, mAdapter.getItemViewType(2));
        assertEquals(SeparatedListAdapter.TYPE_SECTION_HEADER, mAdapter.getItemViewType(3));
        assertEquals(3, mAdapter.getItemViewType(4));
    }

    @Test
    public void aChangeInsideASectionReachesTheListsObservers() {
        ArrayAdapter<String> saves = section("s1");
        mAdapter.addSection("Saves", saves);
        // A one-element array, so the anonymous observer can change the count.
        final int[] changes = {0};
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override public void onChanged() { changes[0]++; }
        });

        // Changing only the section notifies the outer adapter's observers once; the count becomes
        // 1 header + 2 items = 3.
        saves.add("s2");

        assertEquals(1, changes[0]);
        assertEquals(3, mAdapter.getCount());
    }
}
