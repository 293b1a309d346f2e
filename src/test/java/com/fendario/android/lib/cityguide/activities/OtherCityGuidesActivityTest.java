/*
 * Drives the other-city-guides screens under Robolectric: the continent grid, a continent's guide
 * list and the landscape cover flow. Each started Intent is passed to the next buildActivity, so
 * the chain of screens is followed the way the app itself follows it. The first test goes from
 * grid to list to market page and checks the orientation switches in both directions. The second
 * registers a launcher entry for a guide, opens the list, then removes the entry before tapping
 * the row. Both tests rely on the bundled guide data, which has four European guides, one of them
 * Kestrelburg.
 */
package com.fendario.android.lib.cityguide.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = CTApplication.class)
public class OtherCityGuidesActivityTest {

    /** Europe's row shows its count and opens its list; a guide that is not installed opens its market page; turning the phone opens the cover flow, and turning it back the grid. */
    @Test
    public void continentRowOpensItsGuidesAndAGuideItsMarketPage() {
        ActivityController<OtherCityGuidesActivity> gridController = Robolectric.buildActivity(OtherCityGuidesActivity.class).setup();
        OtherCityGuidesActivity grid = gridController.get();
        TextView europeCount = (TextView) grid.findViewById(R.id.europeCities);
        assertEquals("4 cities", europeCount.getText().toString());

        ((View) europeCount.getParent()).performClick();
        // getNextStartedActivity removes the intent it returns, so each later call sees only
        // activities started after this one.
        Intent listIntent = shadowOf(grid).getNextStartedActivity();
        assertEquals(OtherCityGuidesListActivity.class.getName(), listIntent.getComponent().getClassName());

        // Building the list from the grid's own intent carries the continent extra through, and
        // the header check below depends on it.
        ActivityController<OtherCityGuidesListActivity> listController = Robolectric.buildActivity(OtherCityGuidesListActivity.class, listIntent).setup();
        OtherCityGuidesListActivity list = listController.get();
        // Runs the tasks the list posted to the main looper before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Europe", ((TextView) list.findViewById(R.id.headerText)).getText().toString());
        ListView listView = list.getListView();
        // the "Available" header, then the continent's guides by name
        assertEquals(5, listView.getAdapter().getCount());
        assertEquals("Kestrelburg", ((MCity) listView.getAdapter().getItem(1)).name);

        // Row 1 is Kestrelburg. No launcher entry is registered for its package in this test, so
        // the list starts a market intent instead.
        shadowOf(listView).performItemClick(1);
        Intent market = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // Only the part before the first "&" is compared, so extra query parameters on the URI do
        // not affect the check.
        assertEquals("market://details?id=com.fendario.android.apps.cityguide.kestrelburg",
                market.getData().toString().split("&")[0]);

        // turning the phone opens the cover flow, from the list and from the grid
        RuntimeEnvironment.setQualifiers("+land");
        // After the qualifiers change, configurationChange makes the activity handle landscape,
        // and it starts the cover flow with the continent under "INTENT_CONTINENT".
        listController.configurationChange();
        Intent coverFlow = shadowOf(list).getNextStartedActivity();
        assertEquals(OtherCityGuidesCoverFlowActivity.class.getName(), coverFlow.getComponent().getClassName());
        assertEquals("Europe", coverFlow.getStringExtra("INTENT_CONTINENT"));
        // The grid, which has no continent chosen, also hands over to the cover flow when turned.
        gridController.configurationChange();
        assertEquals(OtherCityGuidesCoverFlowActivity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());

        // turning back to portrait opens the grid again
        ActivityController<OtherCityGuidesCoverFlowActivity> coverFlowController = Robolectric.buildActivity(OtherCityGuidesCoverFlowActivity.class, coverFlow).setup();
        // The cover flow is already running here, so its controller can deliver the change back to
        // portrait.
        RuntimeEnvironment.setQualifiers("+port");
        coverFlowController.configurationChange();
        assertEquals(OtherCityGuidesActivity.class.getName(), shadowOf(coverFlowController.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** A guide uninstalled while its continent's list is open: tapping its row leaves the list open instead of crashing. */
    @Test
    public void guideUninstalledWhileTheListIsOpenLeavesTheListOpen() {
        String guide = "com.fendario.android.apps.cityguide.kestrelburg";
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Matches only launcher activities of the guide's package, which is how an installed guide
        // is detected.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(guide);
        ResolveInfo launcherActivity = new ResolveInfo();
        launcherActivity.activityInfo = new ActivityInfo();
        launcherActivity.activityInfo.packageName = guide;
        launcherActivity.activityInfo.name = guide + ".InitCityGuideActivity";
        // Registers the guide as installed, so the list shows it under its installed header and
        // not among the available ones.
        packages.addResolveInfoForIntent(launcher, launcherActivity);
        Intent europe = new Intent(RuntimeEnvironment.getApplication(), OtherCityGuidesListActivity.class)
                .putExtra(OtherCityGuidesListActivity.INTENT_CONTINENT_NAME, "Europe");
        OtherCityGuidesListActivity list = Robolectric.buildActivity(OtherCityGuidesListActivity.class, europe).setup().get();
        ListView listView = list.getListView();
        // the "Installed" header, then the installed guide
        assertEquals("Kestrelburg", ((MCity) listView.getAdapter().getItem(1)).name);

        // The entry is removed after the list was built, so the row is still shown but launching
        // it finds no launcher activity.
        packages.removeResolveInfosForIntent(launcher, guide);
        shadowOf(listView).performItemClick(1);

        // Neither the guide nor a market page was started.
        assertNull(shadowOf(list).getNextStartedActivity());
        assertFalse(list.isFinishing());
    }
}
