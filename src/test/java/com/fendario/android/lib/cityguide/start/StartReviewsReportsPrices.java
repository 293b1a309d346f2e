package com.fendario.android.lib.cityguide.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.activities.CheckRateActivity;
import com.fendario.android.lib.cityguide.activities.HaveBeenThereActivity;
import com.fendario.android.lib.cityguide.activities.HaveBeenThereInstantSearchActivity;
import com.fendario.android.lib.cityguide.activities.HotelBookingProvidersActivity;
import com.fendario.android.lib.cityguide.activities.HoursDetailActivity;
import com.fendario.android.lib.cityguide.activities.ReportIncorrectLocationMapActivity;
import com.fendario.android.lib.cityguide.activities.WriteReviewActivity;
import com.fendario.android.lib.cityguide.helpers.BookPOIHelper;
import com.fendario.android.lib.cityguide.helpers.UserLoginHelper;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.services.thrift.TProtocolService;
import com.fendario.android.lib.cityguide.services.thrift.gen.CityGuideService;
import com.fendario.android.lib.cityguide.services.thrift.gen.TALocation;
import com.fendario.android.lib.cityguide.services.thrift.gen.TAReview;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;

import java.lang.reflect.Method;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.api.CityGuideApiServer;
import stubs.meta.MetaHACServer;

/**
 * Runs the review, report and hotel price jobs from the launcher (kept out of the test run, like
 * the README's start commands): the web API replacement on the port the settings name (8765) and
 * the hotel prices replacement on 8766; the launcher to the home screen as StartCityGuide goes;
 * then two reviews (one refused), two reports (one queued offline and sent at the next start) and
 * the prices of a hotel for two stays, printing what each screen shows and what the servers hold.
 * Screens that other screens open (a place's details) are opened with the intent those build.
 */
@RunWith(RobolectricTestRunner.class)
public class StartReviewsReportsPrices {

    @Test
    public void start() throws Exception {
        CityGuideApiServer api = CityGuideApiServer.start(RuntimeEnvironment.getApplication(), 8765);
        MetaHACServer prices = new MetaHACServer(8766).start();
        try {
            Activity home = launchToHome();

            // two reviews: the signed-in user's, then one with a token the web API no longer knows
            api.registerToken("token-ann", 501, "ann");
            signIn("token-ann");
            review(home, "Spice", 4, "Lovely dal", "Rich dal and fresh naan up on the hill; the service took its time on a busy night, "
                    + "but the curries were worth the wait and the staff were friendly throughout.");
            signIn("token-expired");
            review(home, "Cafe", 5, "Perfect croissants", "Flaky croissants and strong coffee by the covered bridge, with a view "
                    + "of the river from the window seats; come early, the pastries sell out by ten.");
            for (TALocation place : new CityGuideService.Client(TProtocolService.getHttpProtocol(CityGuideService.class,
                    api.getThriftUrl())).getRestaurants(CGContext.getInstance().mCityGuideId, null)) {
                for (TAReview review : place.getReviews()) {
                    if ("ann".equals(review.getUsername())) {
                        System.out.println("== web API holds the review of " + place.getName() + ": " + review.getTitle()
                                + ", " + review.getRating() + " of 5");
                    }
                }
            }

            // two reports: wrong hours online; a wrong location offline, sent at the next start
            reportHours(1001);
            setOnline(false);
            reportLocation(3004);
            System.out.println("== offline, web API holds: " + api.getReports());
            setOnline(true);
            Method nextStart = CGContext.class.getDeclaredMethod("reportWrongLocationsAndWikiArticles");
            nextStart.setAccessible(true);
            nextStart.invoke(CGContext.getInstance());
            for (int i = 0; i < 250 && api.getReports().size() < 2; i++) {
                Thread.sleep(20);
            }
            System.out.println("== after the next start, web API holds: " + api.getReports());

            // the prices of the hotel for two stays
            LocalDate monday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY));
            showPrices(home, 2001, monday, monday.plusDays(2));
            showPrices(home, 2001, monday.plusDays(3), monday.plusDays(6));
            System.out.println("== prices service searches: " + prices.getSearches());
        } finally {
            prices.stop();
            api.stop();
        }
    }

    private static Activity launchToHome() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity welcome = Screens.follow(Screens.launch(launcher), 60000);
        welcome.findViewById(R.id.rightButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Activity home = Screens.follow(welcome, 60000);
        Screens.print(home);
        return home;
    }

    /** The stored login state, as the sign-in leaves it. */
    private static void signIn(String token) throws Exception {
        JSONObject user = new JSONObject();
        user.put("username", "ann");
        user.put("id", 501);
        UserLoginHelper.login(RuntimeEnvironment.getApplication(), token, 0L, user);
    }

    /** Home's "+" then "Write a review", a search for the place, then the form, the user agreement and the answer. */
    private static void review(Activity home, String query, int stars, String title, String text) throws Exception {
        home.findViewById(R.id.callToActionButton).performClick();
        home.findViewById(R.id.actionWriteReviewButton).performClick();
        Activity places = Screens.follow(home, 10000);
        ((HeaderActionBarView) places.findViewById(R.id.header)).getEditText().performClick();
        HaveBeenThereInstantSearchActivity search = (HaveBeenThereInstantSearchActivity) Screens.follow(places, 10000);
        ((EditText) search.findViewById(R.id.searchEditText)).setText(query);
        ListView found = search.getListView();
        for (int i = 0; i < 250 && found.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(found).performItemClick(0);
        WriteReviewActivity form = (WriteReviewActivity) Screens.follow(search, 10000);
        ((RatingBar) form.findViewById(R.id.ratingBar)).setRating(stars);
        ((EditText) form.findViewById(R.id.title)).setText(title);
        ((EditText) form.findViewById(R.id.description)).setText(text);
        Screens.print(form);
        form.findViewById(R.id.submitButton).performClick();
        Intent agreement = shadowOf(form).getNextStartedActivity();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(form).receiveResult(agreement, Activity.RESULT_OK, null);
        for (int i = 0; i < 250 && ShadowAlertDialog.getLatestAlertDialog() == before; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("== dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void reportHours(int poiId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HoursDetailActivity.class);
        intent.putExtra("poi_id", poiId);
        HoursDetailActivity hours = (HoursDetailActivity) Screens.launch(intent);
        WebView page = (WebView) hours.findViewById(R.id.webview);
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        Screens.print(hours);
        hours.findViewById(R.id.wrongHoursLayout).performClick();
        shadowOf(hours).receiveResult(shadowOf(hours).getNextStartedActivity(), Activity.RESULT_OK, null);
        for (int i = 0; i < 250 && shadowOf(hours).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
        }
        System.out.println("== dialog: " + shadowOf(hours).getNextStartedActivity().getStringExtra("DIALOG_MESSAGE_1"));
    }

    private static void reportLocation(int poiId) throws Exception {
        CGContext.getInstance().mLocationListener.setSpoofedLocation(47.0531, 8.3001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportIncorrectLocationMapActivity.class);
        intent.putExtra("poi_id", poiId);
        intent.putExtra("isReportNonGeo", true);
        Activity map = Screens.launch(intent);
        Screens.print(map);
        map.findViewById(R.id.rightButton).performClick();
        CGContext.getInstance().mLocationListener.setSpoofedLocation(null, null);
    }

    /** The hotel's "Show prices", the stay's dates on the form, then the booking sites' prices. */
    private static void showPrices(Activity home, int poiId, LocalDate checkIn, LocalDate checkOut) throws Exception {
        MPointOfInterest hotel = MPointOfInterest.getByServerId(poiId);
        Button book = new Button(home);
        new BookPOIHelper(home, hotel, book).onBookButtonclicked(book, 0, null);
        CheckRateActivity form = (CheckRateActivity) Screens.follow(home, 10000);
        pickDate(form, R.id.checkIn, checkIn);
        pickDate(form, R.id.checkOut, checkOut);
        Screens.print(form);
        form.findViewById(R.id.showPricesButton).performClick();
        HotelBookingProvidersActivity providers = (HotelBookingProvidersActivity) Screens.follow(form, 10000);
        ViewGroup rows = (ViewGroup) providers.findViewById(R.id.hotelBookingProvidersLayout);
        for (int i = 0; i < 250 && rows.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Screens.print(providers);
        rows.getChildAt(0).performClick();
        System.out.println("== booking page: " + shadowOf(providers).getNextStartedActivity().getDataString());
        form.finish();
        providers.finish();
    }

    private static void pickDate(CheckRateActivity form, int field, LocalDate date) {
        form.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }
}
