package com.fendario.android.lib.cityguide.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.CTApplication;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.models.MCity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = CTApplication.class)
public class OtherCityGuidesActivityTest {

    /** Europe's row shows its count and opens its list; a guide that is not installed opens its market page. */
    @Test
    public void continentRowOpensItsGuidesAndAGuideItsMarketPage() {
        OtherCityGuidesActivity grid = Robolectric.buildActivity(OtherCityGuidesActivity.class).setup().get();
        TextView europeCount = (TextView) grid.findViewById(R.id.europeCities);
        assertEquals("4 cities", europeCount.getText().toString());

        ((View) europeCount.getParent()).performClick();
        Intent listIntent = shadowOf(grid).getNextStartedActivity();
        assertEquals(OtherCityGuidesListActivity.class.getName(), listIntent.getComponent().getClassName());

        OtherCityGuidesListActivity list = Robolectric.buildActivity(OtherCityGuidesListActivity.class, listIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Europe", ((TextView) list.findViewById(R.id.headerText)).getText().toString());
        ListView listView = list.getListView();
        // the "Available" header, then the continent's guides by name
        assertEquals(5, listView.getAdapter().getCount());
        assertEquals("Kestrelburg", ((MCity) listView.getAdapter().getItem(1)).name);

        shadowOf(listView).performItemClick(1);
        Intent market = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.fendario.android.apps.cityguide.kestrelburg",
                market.getData().toString().split("&")[0]);
    }
}
