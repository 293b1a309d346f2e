/*
 * Tests BookPOIHelper for two kinds of place taken from the guide's database. For a hotel, the
 * button reads "Show prices" and a click starts CheckRateActivity with the title and the place id.
 * For a tour with a bookable experience, it reads "Buy ticket" and a click starts WebViewActivity
 * on the experience's booking page.
 */
package com.fendario.android.lib.cityguide.helpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.fendario.android.lib.cityguide.GuideStart;
import com.fendario.android.lib.cityguide.activities.CheckRateActivity;
import com.fendario.android.lib.cityguide.activities.WebViewActivity;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BookPOIHelperTest {

    /** The web view opens from the guide's context, which is then this test's application. */
    @Rule
    public final GuideStart mStart = new GuideStart();

    /** The book button of a place's details: a hotel shows its prices, a tour sells its tickets on the partner's page. */
    @Test
    public void hotelShowsPricesAndTourOpensItsTicketPage() {
        // A bare activity hosts the button and records the activities started from it.
        Activity details = Robolectric.buildActivity(Activity.class).setup().get();

        MPointOfInterest hotel = MPointOfInterest.getByServerId(2001);
        Button button = new Button(details);
        BookPOIHelper hotelBooking = new BookPOIHelper(details, hotel, button);
        hotelBooking.setTextForBookButton();
        assertEquals("Show prices", button.getText().toString());
        // The hotel path is clicked with no experience.
        hotelBooking.onBookButtonclicked(button, 0, null);
        Intent rates = shadowOf(details).getNextStartedActivity();
        assertEquals(CheckRateActivity.class.getName(), rates.getComponent().getClassName());
        assertEquals("Hotel Riverton Palace", rates.getStringExtra("tab_webview_title"));
        assertEquals(2001, rates.getIntExtra("poi_id", 0));

        MPointOfInterest cruise = MPointOfInterest.getByServerId(3003);
        // The experiences must be fetched before the helper is built, because the button text and
        // mBookableExperiences.get(0) depend on them.
        cruise.fetchBookableExperience();
        BookPOIHelper ticketBooking = new BookPOIHelper(details, cruise, button);
        ticketBooking.setTextForBookButton();
        assertEquals("Buy ticket", button.getText().toString());
        ticketBooking.onBookButtonclicked(button, 0, cruise.mBookableExperiences.get(0));
        // This intent is read from the application's shadow, not from the details activity.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Riva Lake Boat Tour", page.getStringExtra(WebViewActivity.INTENT_HEADER_TITLE));
        // The whole URL is compared, so any change in how the booking link is built shows up here.
        assertEquals("http://127.0.0.1:8765/book/8001", page.getStringExtra(WebViewActivity.INTENT_URL));
    }
}
