/*
 * Checks the home dashboard of the sample city against user data the test puts in place first: a
 * stored app version, one draft review, one place of the user's and a database update time two
 * weeks old. The home screen comes from the GuideStart rule. The test runs the main looper until
 * the rows it fills in appear, then compares the whole list of row titles and counts, the update
 * banner and the intent of the About row. The rows helper flattens the row views into strings in
 * screen order, and the @After method deletes the two records again.
 */
package com.fendario.android.lib.cityguide.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.GuideStart;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.constants.PreferenceConst;
import com.fendario.android.lib.cityguide.models.MUserPointOfInterest;
import com.fendario.android.lib.cityguide.models.MUserReview;
import com.fendario.android.lib.cityguide.services.thrift.gen.ReviewStatusType;
import com.fendario.android.lib.common.helpers.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Rule
    public final GuideStart mGuide = new GuideStart();

    private MUserReview mDraft;
    private MUserPointOfInterest mPlace;

    /** The next tests may go on with this test's guide context and its database (see GuideStart). */
    @After
    public void removeUserData() {
        mDraft.delete();
        mPlace.delete();
    }

    /** The dashboard of the sample city: rows from its stats, a draft count and my places from the database, the banner of an old update. */
    @Test
    public void homeShowsTheCityRowsCountsAndUpdateBanner() throws Exception {
        // the guide has run before and the user has a draft review and a place of their own
        PreferenceHelper.set(RuntimeEnvironment.getApplication(), PreferenceConst.APP_VERSION, "1.0");
        mDraft = new MUserReview();
        // Stored with the draft status so it counts toward the draft reviews row, which shows 1
        // below.
        mDraft.status = ReviewStatusType.DRAFT.getValue();
        mDraft.entityTypeId = 1003;
        mDraft.create();
        mPlace = new MUserPointOfInterest();
        mPlace.name = "Our flat";
        mPlace.latitude = 47.05;
        mPlace.longitude = 8.31;
        mPlace.create();
        // An update time 14 days back: 14 × 24 × 3600 × 1000 = 1,209,600,000 ms before now,
        // computed as long; with this age the update banner is expected to be visible.
        PreferenceHelper.set(RuntimeEnvironment.getApplication(), "DB_LAST_UPDATED_TIME",
                System.currentTimeMillis() - 14L * 24 * 3600 * 1000);

        HomeActivity home = mGuide.home();
        // Polls at most 50 times, 20 ms apart (about one second of sleep), idling the main looper
        // each round until a row reads exactly My places; a timeout does not fail here, the assert
        // below does.
        for (int i = 0; i < 50 && rows(home).indexOf("My places") < 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The expected list takes the app name from resources, holds an empty string for a row
        // whose title text is empty, and has the draft count after a space.
        assertEquals("[Food and drink, Hotels, Attractions, Suggested itineraries, Nightlife, Shopping, Tickets & tours, "
                + "My " + home.getString(R.string.app_name) + " Trip, My saves, My places, My trip journal, My Draft reviews 1, "
                + "Learn about the city, Background information, Metro stations, ATMs, , "
                + "About city guides, Share app, Rate this application, Guides for more cities, FAQ, Feedback, Settings & sign in]",
                rows(home).toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.updateAvailableMessageLayout).getVisibility());

        // a row opens its screen: the About row shows the app's page
        click(home, "About city guides");
        // The About row's intent must carry its page as HTML in the text extra.
        Intent about = shadowOf(home).getNextStartedActivity();
        assertEquals(OfflineWebViewActivity.class.getName(), about.getComponent().getClassName());
        assertTrue(about.getStringExtra("text").contains("<html"));
    }

    /** Each row of the dashboard as its title, with its right-hand count when shown. */
    private static List<String> rows(HomeActivity home) {
        ViewGroup list = (ViewGroup) home.findViewById(R.id.homeScrollViewLayout);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = (TextView) row.findViewById(R.id.title);
            // Separator rows have no title view, so their separator text stands in for the title.
            if (title == null) {
                title = (TextView) row.findViewById(R.id.homeListSeperatorTextView);
            }
            TextView right = (TextView) row.findViewById(R.id.textRight);
            String text = title.getText().toString();
            // The right-hand text is added only when visible, so a hidden count adds nothing; the
            // draft row, for example, becomes My Draft reviews 1.
            if (right != null && right.getVisibility() == View.VISIBLE) {
                text += " " + right.getText();
            }
            rows.add(text);
        }
        return rows;
    }

    private static void click(HomeActivity home, String title) {
        ViewGroup list = (ViewGroup) home.findViewById(R.id.homeScrollViewLayout);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView titleView = (TextView) list.getChildAt(i).findViewById(R.id.title);
            // Clicks every row with this exact title; the test reads the started intent itself
            // afterwards.
            if (titleView != null && title.equals(titleView.getText().toString())) {
                list.getChildAt(i).performClick();
            }
        }
    }
}
