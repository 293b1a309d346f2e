/*
 * Robolectric tests that open a place's detail screen from SearchFragmentActivity and check what
 * it shows. Each test first builds the activity from an intent that carries an entity type and an
 * id. waitForDetail then runs the main looper until the detail fragment on top of the stack shows
 * its bottom section. Clicks on the detail only record intents, so start builds the next recorded
 * intent into a live activity that the test can keep using. text, texts and touch read views by id
 * and send taps to them. The expected strings come from the sample city data the tests run
 * against.
 */
package com.fendario.android.lib.cityguide.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.GuideStart;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.activities.HoursDetailActivity;
import com.fendario.android.lib.cityguide.activities.SearchFragmentActivity;
import com.fendario.android.lib.cityguide.models.MRestaurantCuisine;
import com.fendario.android.lib.common.helpers.PreferenceHelper;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The runner executes Android framework code on the JVM through shadows, so activities can be
 * built and the main looper idled without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class POIDetailFragmentTest {

    /**
     * JUnit applies this rule around every test method.
     */
    @Rule
    public final GuideStart mGuide = new GuideStart();

    /**
     * A hotel opened as the keyword search opens a place: its ranking, price in both currencies, rating histogram, reviews with their authors,
     * nearby stations and ATMs, recommendations and address card; then a recommended sight with its hours and overview.
     */
    @Test
    public void placeDetailsShowTheSampleHotelAndARecommendedSight() throws Exception {
        // the recommendations shown are the travel site's ones (test group 2)
        PreferenceHelper.set(RuntimeEnvironment.getApplication(), "AB_TESTING_GROUP", 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchFragmentActivity.class);
        intent.putExtra(SearchFragmentActivity.INTENT_ENTITY_TYPE, 1L);
        intent.putExtra(SearchFragmentActivity.INTENT_ENTITY_TYPE_ID, 2001);
        // setup() takes the activity through create, start, resume and visible, so its fragments
        // are attached before the looper runs.
        SearchFragmentActivity search = Robolectric.buildActivity(SearchFragmentActivity.class, intent).setup().get();
        View hotel = waitForDetail(search);

        assertEquals("Hotel Riverton Palace", text(hotel, R.id.name));
        // The ranking and its total are separate views, joined here to compare against one
        // sentence.
        assertEquals("#1 of 2 hotels in Riverton", text(hotel, R.id.ranking) + text(hotel, R.id.rankingTotal));
        assertEquals("$ 280+", text(hotel, R.id.hotelPrice));
        // touch sends raw touch events instead of a click, so the box's touch handling is what
        // gets exercised; the second touch checks that the price switches back to dollars.
        touch(hotel.findViewById(R.id.currencyBox));
        assertEquals("CHF 254+", text(hotel, R.id.hotelPrice));
        touch(hotel.findViewById(R.id.currencyBox));
        assertEquals("$ 280+", text(hotel, R.id.hotelPrice));
        // texts gives one value per child row, in layout order, and List.toString writes them as
        // "[a, b, ...]".
        assertEquals("[12, 11, 0, 0, 0]", texts(hotel.findViewById(R.id.histogramList), R.id.ratingCountTextView).toString());
        assertEquals("[May 20, 2013, traveller_ann, Apr 11, 2013, biz_mark]", texts(hotel.findViewById(R.id.reviews), R.id.subtitle).toString());
        assertEquals("[Riverton Station, Covered Bridge, Lake Shore]", texts(hotel.findViewById(R.id.nearbyMetroStations), R.id.title).toString());
        assertEquals("[Post Office ATM, Lakeside Savings, Riverton Cantonal Bank]", texts(hotel.findViewById(R.id.nearbyAtms), R.id.title).toString());
        assertEquals("[Altstadt Inn, Riverton Covered Bridge, Riva Lake Boat Tour]",
                texts(hotel.findViewById(R.id.recommendationsList), R.id.title).toString());

        // the address card, with its phone and website
        hotel.findViewById(R.id.info).performClick();
        // The info click only recorded an intent; start turns that intent into the address card
        // activity.
        Activity card = start(search);
        assertEquals("Seestrasse 1, 6000 Riverton, Switzerland", text(card.findViewById(android.R.id.content), R.id.address));
        card.findViewById(R.id.phone).performClick();
        // getNextStartedActivity consumes the recorded intent, so each click is paired with
        // exactly one call.
        Intent call = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:+41 41 555 02 01", call.getData().toString());
        card.findViewById(R.id.website).performClick();
        // The site id 2001 in the path is the id the hotel was opened with.
        assertEquals("http://127.0.0.1:8765/site/2001", shadowOf(card).getNextStartedActivity().getStringExtra("url"));

        // a recommendation opens its details, with its hours and overview
        View recommendation = ((ViewGroup) hotel.findViewById(R.id.recommendationsList)).getChildAt(1);
        recommendation.findViewById(R.id.itemLayout).performClick();
        // The sight's detail is now the fragment at the top of the stack, so waitForDetail returns
        // its view.
        View sight = waitForDetail(search);
        assertEquals("Riverton Covered Bridge", text(sight, R.id.name));
        sight.findViewById(R.id.hoursLayout).performClick();
        HoursDetailActivity hours = (HoursDetailActivity) start(search);
        assertEquals("Riverton Covered Bridge", text(hours.findViewById(android.R.id.content), R.id.headerTitle));
        WebView page = (WebView) hours.findViewById(R.id.webview);
        assertEquals("file:///android_asset/html/hours.html", shadowOf(page).getLastLoadedUrl());
        // Robolectric's WebView loads nothing, so the test calls onPageFinished itself on the
        // client the activity installed.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        // once the page is in, today's row is marked and the wrong-hours link shows
        assertEquals("javascript:setToday('" + new SimpleDateFormat("EE").format(new Date()) + "Layout')", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, hours.findViewById(R.id.wrongHoursLayout).getVisibility());

        // sight still holds the sight's detail view, so this click records the overview intent.
        sight.findViewById(R.id.overviewLayout).performClick();
        Activity overview = start(search);
        assertEquals("The Riverton Covered Bridge is a wooden footbridge across the Riva, built in 1365.",
                text(overview.findViewById(android.R.id.content), R.id.wikiDescription));
    }

    /** A café with no cuisines: its meal types that wrap past the first line still show, on a row of their own (the host measures no glyphs, so a narrow screen makes them wrap). */
    @Test
    @Config(qualifiers = "w100dp-h400dp")
    public void mealTypesThatWrapShowWithoutCuisines() throws Exception {
        // Removes every cuisine row of place 1002 before it is opened, so the café's detail finds
        // no cuisines.
        MRestaurantCuisine cuisines = new MRestaurantCuisine();
        DeleteBuilder<MRestaurantCuisine, Integer> cafeCuisines = cuisines.deleteBuilder();
        cafeCuisines.where().eq("pointOfInterestServerId", 1002);
        cuisines.delete(cafeCuisines.prepare());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchFragmentActivity.class);
        intent.putExtra(SearchFragmentActivity.INTENT_ENTITY_TYPE, 2L);
        intent.putExtra(SearchFragmentActivity.INTENT_ENTITY_TYPE_ID, 1002);
        View cafe = waitForDetail(Robolectric.buildActivity(SearchFragmentActivity.class, intent).setup().get());

        List<String> chips = new ArrayList<String>();
        // Each child of this layout is one line of chips, and each line's children are the chips
        // themselves.
        ViewGroup lines = (ViewGroup) cafe.findViewById(R.id.poiTypeTextDetailLayout);
        for (int i = 0; i < lines.getChildCount(); i++) {
            ViewGroup line = (ViewGroup) lines.getChildAt(i);
            for (int j = 0; j < line.getChildCount(); j++) {
                chips.add(((TextView) line.getChildAt(j)).getText().toString());
            }
        }
        // Flattening the lines in order checks the chips left to right and top to bottom, wherever
        // the wrap falls.
        assertEquals("[$$, Breakfast, Coffeeandtea, Snacksanddessert]", chips.toString());
    }

    /** Runs the looper past the detail's delayed sections and returns the detail on top of the stack. */
    private static View waitForDetail(SearchFragmentActivity search) throws InterruptedException {
        // idle() runs the messages that are already due.
        shadowOf(Looper.getMainLooper()).idle();
        // idleFor then advances the looper's clock one second, which runs the sections posted with
        // a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View detail = search.getSearchFragmentManager().getFragmentAtTopOfStack().getView();
        // Polls up to 250 times at 20 ms, about five seconds of real time, so background work can
        // finish; each pass idles to run what that work posted. If the section never shows, the
        // view is returned anyway and the caller's assertions fail.
        for (int i = 0; i < 250 && detail.findViewById(R.id.bottomSection).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return detail;
    }

    private static Activity start(Activity from) throws ClassNotFoundException {
        // With no recorded intent, next is null and the next line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // Building with the same intent hands its extras to the new activity.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void touch(View view) {
        // obtain(downTime 0, eventTime 0, action, x 0, y 0, metaState 0) makes a down and then an
        // up at the view's origin, the pair a view needs to see a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static String text(View root, int id) {
        // Throws if the id is missing under root or the view is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the views with this id under the rows of a list layout. */
    private static List<String> texts(View list, int id) {
        // Each row's first view with the id gives one entry, so a row without that id throws.
        List<String> texts = new ArrayList<String>();
        ViewGroup rows = (ViewGroup) list;
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(text(rows.getChildAt(i), id));
        }
        return texts;
    }
}
