/*
 * Tests of the hotel price form. Each runs against a MetaHACServer on a free port, with
 * META_API_BASE_URL set to that server and the stored stay dates cleared. pickDate opens a date
 * field's picker, sets the date and confirms it. row reads one booking site's row as its title, a
 * space and its price. The first test goes from the form, through the no-dates dialog, to the list
 * of providers and one site's booking link. The second checks the stored check-in date while an
 * Arabic default locale is set.
 */
package com.fendario.android.lib.cityguide.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.meta.HotelMetaDatesHelper;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.meta.MetaHACServer;

@RunWith(RobolectricTestRunner.class)
public class CheckRateActivityTest {

    private MetaHACServer mServer;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; getBaseUrl then reports the one it chose.
        mServer = new MetaHACServer(0).start();
        CGContext.getInstance().mConfig.setProperty("META_API_BASE_URL", mServer.getBaseUrl());
        // With no dates stored, the first tap on Show prices is sure to bring up the no-dates
        // dialog instead of a search.
        HotelMetaDatesHelper.setCheckInDateInPreference(null);
        HotelMetaDatesHelper.setCheckOutDateInPreference(null);
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    /** The hotel's "Show prices": the stay chosen on the form, then each booking site's price for it; a site opens its booking page. */
    @Test
    public void pricesOfTheChosenStayThenTheBookingPage() throws Exception {
        // The next Monday strictly after today, so the stay always lies in the future; if today is
        // a Monday, this gives the date seven days later.
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY));
        // as the hotel's "Show prices" button opens it (BookPOIHelper)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckRateActivity.class);
        intent.putExtra("tab_webview_title", "Hotel Riverton Palace");
        intent.putExtra("poi_id", 2001);
        CheckRateActivity form = Robolectric.buildActivity(CheckRateActivity.class, intent).setup().get();
        assertEquals("Hotel Riverton Palace", ((TextView) form.findViewById(R.id.headerTitle)).getText().toString());

        // no dates yet: the form asks for them
        form.findViewById(R.id.showPricesButton).performClick();
        // The click showed this dialog instead of starting a search, because no check-in or
        // check-out date has been picked yet.
        AlertDialog noDates = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(form.getString(R.string.no_check_in_out_date_title), shadowOf(noDates).getTitle().toString());
        noDates.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        pickDate(form, R.id.checkIn, monday);
        pickDate(form, R.id.checkOut, monday.plusDays(2));
        // Check-in on Monday and check-out two days later on Wednesday give 2 nights, which is
        // also the nights value in the search and in the booking URL below.
        assertEquals("2 nights", ((TextView) form.findViewById(R.id.numberNights)).getText().toString());
        ((Spinner) form.findViewById(R.id.adultNumber)).setSelection(1);
        // With both dates set and the second adult-count entry selected, the tap now starts the
        // providers screen instead of a dialog.
        form.findViewById(R.id.showPricesButton).performClick();

        Intent providersIntent = shadowOf(form).getNextStartedActivity();
        assertEquals(HotelBookingProvidersActivity.class.getName(), providersIntent.getComponent().getClassName());
        HotelBookingProvidersActivity providers = Robolectric.buildActivity(HotelBookingProvidersActivity.class, providersIntent)
                .setup().get();
        ViewGroup rows = (ViewGroup) providers.findViewById(R.id.hotelBookingProvidersLayout);
        // The provider rows load in the background: the loop polls up to 200 times at 50 ms, about
        // 10 seconds, and on timeout simply falls through to the row count assertion.
        for (int i = 0; i < 200 && rows.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        // The server logs each search as a line; this one holds hotel 2001, the Monday in ISO
        // form, 2 nights, 2 adults and USD.
        assertTrue(mServer.getSearches().contains("2001 " + monday + " 2 2 USD"));
        assertEquals(3, rows.getChildCount());
        assertEquals("RoomFinder $280*", row(rows, 0));
        assertEquals("StayDirect $269*", row(rows, 1));
        // A site that has no price shows the check-availability text instead of an amount.
        assertEquals("CityTrips " + form.getString(R.string.mobile_check_availability_8e0), row(rows, 2));

        // a site's row opens its booking page for the stay
        rows.getChildAt(1).performClick();
        Intent booking = shadowOf(providers).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, booking.getAction());
        // The link is built on the stub server's base URL and carries the same hotel, stay, guest
        // count and currency as the search.
        assertEquals(mServer.getBaseUrl() + "/book?hotel=2001&vendor=StayDirect&checkin=" + monday
                + "&nights=2&adults=2&currency=USD", booking.getDataString());
    }

    /** In an Arabic locale the stay is still stored with the ASCII digits the prices service reads. */
    @Test
    public void stayIsStoredInApiDigitsInAnArabicLocale() throws Exception {
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY));
        Locale locale = Locale.getDefault();
        // The default locale is swapped for the test and put back in finally, so later tests
        // format as before.
        Locale.setDefault(new Locale("ar"));
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckRateActivity.class);
            intent.putExtra("poi_id", 2001);
            CheckRateActivity form = Robolectric.buildActivity(CheckRateActivity.class, intent).setup().get();
            pickDate(form, R.id.checkIn, monday);
            pickDate(form, R.id.checkOut, monday.plusDays(2));
            form.findViewById(R.id.showPricesButton).performClick();
            // The stored value has to equal LocalDate's ISO string, such as 2024-03-04 written in
            // ASCII digits, even while the default locale is Arabic.
            assertEquals(monday.toString(), HotelMetaDatesHelper.getCheckInDateFromPreferenceInAPIFormat());
        } finally {
            Locale.setDefault(locale);
        }
    }

    private static void pickDate(CheckRateActivity form, int field, LocalDate date) {
        form.findViewById(field).performClick();
        // The picker that the click just opened is the dialog shown last.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker counts months from 0, so a March date, whose getMonthValue is 3, is set as 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the form has applied the date before the next pick or tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String row(ViewGroup rows, int index) {
        ViewGroup row = (ViewGroup) rows.getChildAt(index);
        // Joins the row's title and price with a space, so a priced row reads for example
        // "StayDirect $269*".
        return ((TextView) row.findViewById(R.id.title)).getText() + " " + ((TextView) row.findViewById(R.id.price)).getText();
    }
}
