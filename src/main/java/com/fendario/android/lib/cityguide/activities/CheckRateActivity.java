/*
 * Lets the user pick the dates and the number of adults for a hotel stay, then hands the stay to
 * the booking providers screen. onCreate loads the place by its server id, preloads any stored
 * dates and then fills the views. pickDate opens a date dialog whose callback sets mCheckIn or
 * mCheckOut and redraws through updateDates. showPrices refuses a stay of under one night.
 * Otherwise it writes both dates and the adult count to HotelMetaDatesHelper and starts
 * HotelBookingProvidersActivity with a Hotel built from the place.
 */
package com.fendario.android.lib.cityguide.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.meta.Hotel;
import com.fendario.android.lib.cityguide.meta.HotelMetaDatesHelper;
import com.fendario.android.lib.cityguide.meta.MetaUtils;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The stay whose room prices are wanted: check-in and check-out dates, the nights between them and
 * the number of adults. "Show prices" stores the stay through HotelMetaDatesHelper and opens the
 * hotel's booking providers (HotelBookingProvidersActivity), which search the prices for it. Opened
 * from the hotel's "Show prices" button (BookPOIHelper) with the hotel's name as the title and its
 * server id, which the prices service knows the hotel by.
 */
public class CheckRateActivity extends CGActivity {

    public static final String INTENT_POI_ID = "poi_id";

    private MPointOfInterest mPoi;
    // Null until chosen; a stored stay that has not begun yet is offered again.
    private Calendar mCheckIn;
    private Calendar mCheckOut;

    private TextView mCheckInText;
    private TextView mCheckOutText;
    private TextView mNightsText;
    private Spinner mAdultsSpinner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_rate);

        // The place is looked up once; showPrices later reads its server id and name for the Hotel
        // it passes on.
        mPoi = MPointOfInterest.getByServerId(getIntent().getIntExtra(INTENT_POI_ID, 0));
        // Stored dates are loaded only when they exist; otherwise both stay null and the date
        // fields start empty.
        if (HotelMetaDatesHelper.isMetaDatesSet()) {
            mCheckIn = toCalendar(HotelMetaDatesHelper.getCheckInDateFromPreference());
            mCheckOut = toCalendar(HotelMetaDatesHelper.getCheckOutDateFromPreference());
        }

        // The title is read under TabWebViewActivity's title key; a missing extra gives a null
        // title.
        initHeader(getIntent().getStringExtra(TabWebViewActivity.INTENT_TAB_WEBVIEW_TITLE));
        initView();
        // Runs after initView, since it writes to the text views that initView looks up.
        updateDates();
    }

    private void initHeader(String title) {
        HeaderActionBarView header = (HeaderActionBarView) findViewById(R.id.header);
        header.setTitle(title);
        header.showRightButton();
        Button closeButton = header.getRightButton();
        closeButton.setText(getString(R.string.close));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        mCheckInText = (TextView) findViewById(R.id.checkIn);
        mCheckOutText = (TextView) findViewById(R.id.checkOut);
        mNightsText = (TextView) findViewById(R.id.numberNights);
        mAdultsSpinner = (Spinner) findViewById(R.id.adultNumber);
        // The array lists 1, 2, 3 ... adults
        mAdultsSpinner.setSelection(HotelMetaDatesHelper.getAdults() - 1);

        mCheckInText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(true);
            }
        });
        mCheckOutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(false);
            }
        });
        findViewById(R.id.showPricesButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrices();
            }
        });
    }

    private void pickDate(final boolean isCheckIn) {
        // The dialog opens on the current choice. With none, it opens on today, or for check-out
        // on the day after the chosen check-in: a check-in on day 10 opens check-out on day 11.
        Calendar shown = isCheckIn ? mCheckIn : mCheckOut;
        if (shown == null) {
            shown = toCalendar(new Date());
            if (!isCheckIn && mCheckIn != null) {
                // Cloned so that adding a day does not move the check-in itself.
                shown = (Calendar) mCheckIn.clone();
                shown.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // clear() drops the time of day, so the picked date sits at midnight like
                // toCalendar's values and getNights subtracts whole days.
                Calendar date = Calendar.getInstance();
                date.clear();
                // The picker's month is zero-based, as Calendar.set expects.
                date.set(year, month, day);
                if (isCheckIn) {
                    mCheckIn = date;
                    // A check-out no later than the new check-in moves to the next day
                    if (mCheckOut != null && !mCheckOut.after(date)) {
                        mCheckOut = (Calendar) date.clone();
                        mCheckOut.add(Calendar.DAY_OF_MONTH, 1);
                    }
                } else {
                    // Check-out is taken as picked even when it is not after check-in; getNights
                    // then gives 0 or less and showPrices refuses the stay.
                    mCheckOut = date;
                }
                updateDates();
            }
        }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
        // The stay can't begin before today
        dialog.getDatePicker().setMinDate(toCalendar(new Date()).getTimeInMillis());
        dialog.show();
    }

    private void updateDates() {
        // Device locale, for display only; showPrices writes the stored dates in a separate
        // format.
        SimpleDateFormat displayFormat = new SimpleDateFormat("EEE, MMM dd", Locale.getDefault());
        mCheckInText.setText(mCheckIn != null ? displayFormat.format(mCheckIn.getTime()) : "");
        mCheckOutText.setText(mCheckOut != null ? displayFormat.format(mCheckOut.getTime()) : "");
        int nights = getNights();
        // The nights field stays blank with no dates or with a check-out not after check-in.
        mNightsText.setText(nights > 0 ? MetaUtils.nights(this, nights) : "");
    }

    /**
     * Example: check-in on day 10 and check-out on day 13 differ by 259200000 ms, and 259200000 /
     * 86400000 = 3.0, which gives 3 nights; a span one hour short gives 2.958, which still rounds
     * to 3.
     */
    private int getNights() {
        if (mCheckIn == null || mCheckOut == null) {
            return 0;
        }
        // Rounded, as HotelMetaDatesHelper counts them, for the days that change the clocks
        return Math.round((mCheckOut.getTimeInMillis() - mCheckIn.getTimeInMillis()) / 86400000f);
    }

    private void showPrices() {
        // This check also covers missing dates, since getNights returns 0 when either one is null.
        // The alert only informs the user; the screen stays open.
        if (getNights() < 1) {
            new AlertDialog.Builder(this).setTitle(getString(R.string.no_check_in_out_date_title))
                    .setMessage(getString(R.string.no_check_in_out_date_message))
                    .setPositiveButton(getString(R.string.ok), null).create().show();
            return;
        }

        // Locale.US keeps the stored text the same whatever the device language.
        SimpleDateFormat apiFormat = new SimpleDateFormat(HotelMetaDatesHelper.DEFAULT_DATE_FORMAT, Locale.US);
        HotelMetaDatesHelper.setCheckInDateInPreference(apiFormat.format(mCheckIn.getTime()));
        HotelMetaDatesHelper.setCheckOutDateInPreference(apiFormat.format(mCheckOut.getTime()));
        // Position 0 is one adult, so the count is the position plus one, the reverse of the
        // selection set in initView.
        HotelMetaDatesHelper.setAdults(mAdultsSpinner.getSelectedItemPosition() + 1);

        // Only the server id and the name are set on the Hotel passed on as an extra.
        Hotel hotel = new Hotel();
        hotel.setLocationId(mPoi.pointOfInterestServerId);
        hotel.setName(mPoi.name);
        Intent intent = new Intent(this, HotelBookingProvidersActivity.class);
        intent.putExtra(HotelBookingProvidersActivity.INTENT_LOCATION_OBJECT, hotel);
        startActivity(intent);
        // Slides up as this screen did; it slides down again when it finishes.
        overridePendingTransition(R.anim.bottom_up, R.anim.no_anim);
    }

    /** The day of the date, at midnight. */
    private static Calendar toCalendar(Date date) {
        // A null date gives null, which leaves the matching field unset in onCreate.
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Every time field is zeroed, so values from here compare and subtract as whole days, as
        // setMinDate and getNights need.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
