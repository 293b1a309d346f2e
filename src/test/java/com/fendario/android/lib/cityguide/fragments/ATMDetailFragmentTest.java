/*
 * One Robolectric test opens the home screen's ATMs row and collects the MAtm names listed,
 * expecting three in a fixed order. It then opens the first ATM's detail fragment to check its
 * name, machine count and three feature layouts. The contact button must start the address card,
 * which shows the ATM's address.
 */
package com.fendario.android.lib.cityguide.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.GuideStart;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.activities.POIAddressCardActivity;
import com.fendario.android.lib.cityguide.activities.SearchFragmentActivity;
import com.fendario.android.lib.cityguide.models.MAtm;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ATMDetailFragmentTest {

    /**
     * Rule that starts the guide; its home() gives the home screen the test opens.
     */
    @Rule
    public final GuideStart mGuide = new GuideStart();

    /** The home's ATM row lists the machines, most machines first; one shows its count, its features and its address card. */
    @Test
    public void atmShowsItsMachinesFeaturesAndAddress() throws Exception {
        // Reuses the helper from TransitDetailFragmentTest that opens a named home row and returns
        // the search activity it starts.
        SearchFragmentActivity search = TransitDetailFragmentTest.openHomeRow(mGuide.home(), "ATMs");
        ListView list = (ListView) search.findViewById(android.R.id.list);
        List<String> atms = new ArrayList<String>();
        // Rows that are not MAtm are skipped, so only ATM names are compared.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof MAtm) {
                atms.add(((MAtm) list.getAdapter().getItem(i)).name);
            }
        }
        // Riverton Cantonal Bank must come first, as the order puts the ATM with most machines
        // first.
        assertEquals("[Riverton Cantonal Bank, Lakeside Savings, Post Office ATM]", atms.toString());

        shadowOf(list).performItemClick(0);
        // Runs the fragment transaction started by the click so the detail is on top of the stack.
        shadowOf(Looper.getMainLooper()).idle();
        // The detail's view is taken from the top fragment of the search fragment manager.
        View detail = search.getSearchFragmentManager().getFragmentAtTopOfStack().getView();
        assertEquals("Riverton Cantonal Bank", ((TextView) detail.findViewById(R.id.name)).getText().toString());
        // The first ATM holds two machines.
        assertEquals("2 ATMs", ((TextView) detail.findViewById(R.id.atmCount)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.disabledAccessLayout).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.microchipLayout).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.twentyFourhAccessLayout).getVisibility());

        detail.findViewById(R.id.contactButton).performClick();
        // The contact button starts the address card; its intent is replayed to build the card.
        Intent cardIntent = shadowOf(search).getNextStartedActivity();
        Activity card = Robolectric.buildActivity(POIAddressCardActivity.class, cardIntent).setup().get();
        assertEquals("Marktgasse 4, 6000 Riverton", ((TextView) card.findViewById(R.id.address)).getText().toString());
    }
}
