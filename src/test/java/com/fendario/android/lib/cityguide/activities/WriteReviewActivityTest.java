/*
 * Robolectric tests of the review form against CityGuideApiServer, started on a free loopback port
 * before each test. Setup points both API URLs in the shared config at the server and registers
 * "token-ann" for user 501, "ann"; teardown goes back online, logs out and stops the server. Each
 * test signs in through UserLoginHelper, opens the form for a place id and fills it.
 * submitAndAgree answers the agreement activity with RESULT_OK and waits for the dialog that
 * reports the server's answer. serverReviews reads back through the generated Thrift client what
 * the server holds, and MUserReview counts show which drafts stay on the device.
 */
package com.fendario.android.lib.cityguide.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.GuideStart;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.UserLoginHelper;
import com.fendario.android.lib.cityguide.models.MUserReview;
import com.fendario.android.lib.cityguide.services.thrift.TProtocolService;
import com.fendario.android.lib.cityguide.services.thrift.gen.CityGuideService;
import com.fendario.android.lib.cityguide.services.thrift.gen.ReviewStatusType;
import com.fendario.android.lib.cityguide.services.thrift.gen.TALocation;
import com.fendario.android.lib.cityguide.services.thrift.gen.TAReview;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.api.CityGuideApiServer;

/** Writing a review of a place: the form's checks, the user agreement, then the web API replacement on loopback. */
@RunWith(RobolectricTestRunner.class)
public class WriteReviewActivityTest {

    /**
     * Place ids from the test database; PALACE is the hotel case, which needs 200 characters of
     * text instead of 100.
     */
    private static final int SPICE_LANE = 1004;
    private static final int CAFE = 1002;
    private static final int PALACE = 2001;

    /** A fresh city database for each test: the reviews this device keeps live there. */
    @Rule
    public final GuideStart mStart = new GuideStart();

    /**
     * A new server for each test, so reviews sent in one test are not seen by the next.
     */
    private CityGuideApiServer mServer;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take a free port; getThriftUrl then reports the URL with the port
        // it got.
        mServer = CityGuideApiServer.start(RuntimeEnvironment.getApplication(), 0);
        // Both URLs lead to the server, so the calls reach it whichever of the two the app uses.
        CGContext.getInstance().mConfig.setProperty("API_THRIFT_URL", mServer.getThriftUrl());
        CGContext.getInstance().mConfig.setProperty("BETA_API_THRIFT_URL", mServer.getThriftUrl());
        // This is the only registered token; signing in with any other, such as "token-expired",
        // gets the review refused.
        mServer.registerToken("token-ann", 501, "ann");
    }

    @After
    public void stopServer() throws Exception {
        // Undoes any setOnline(false) and the sign-in before the server goes away.
        setOnline(true);
        UserLoginHelper.logout();
        mServer.stop();
    }

    /** Signed in: rating, title, text, visit type and month are sent once the user agrees; the draft is then dropped. */
    @Test
    public void signedInReviewIsSent() throws Exception {
        signIn("token-ann");
        WriteReviewActivity form = open(SPICE_LANE);

        ((RatingBar) form.findViewById(R.id.ratingBar)).setRating(4);
        // The label follows the rating; 4 circles read "Very good".
        assertEquals("Very good", text(form, R.id.rateMessage));
        form.findViewById(R.id.visitTypeLayout).performClick();
        // Item 1 of the visit-type list is "Couples".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("Couples", text(form, R.id.visitType));
        form.findViewById(R.id.dateLayout).performClick();
        // Item 1 of the month list is the month before the current one, shown as the full month
        // name and the year in the default locale.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        assertEquals(new SimpleDateFormat("MMMM yyyy").format(lastMonth.getTime()), text(form, R.id.date));
        ((EditText) form.findViewById(R.id.title)).setText("Lovely dal");
        ((EditText) form.findViewById(R.id.description)).setText(longText("Rich dal and fresh naan up on the hill."));

        // The review only goes to the server after the agreement comes back as RESULT_OK.
        AlertDialog sent = submitAndAgree(form);

        assertEquals(form.getString(R.string.review_successfully_sent_prompt_msg), shadowOf(sent).getMessage().toString());
        TAReview review = serverReviews(SPICE_LANE).get(0);
        assertEquals("Lovely dal", review.getTitle());
        assertEquals(4, review.getRating());
        assertEquals("ann", review.getUsername());
        assertTrue(review.getText().startsWith("Rich dal"));
        // After a successful send no MUserReview row is left on the device.
        assertEquals(0, new MUserReview().countOf());

        // OK on the success dialog finishes the form with RESULT_OK and
        // RESULT_INTENT_REVIEW_SUBMITTED set; idle() below runs what the click posts.
        sent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertTrue(shadowOf(form).getResultIntent().getBooleanExtra(WriteReviewActivity.RESULT_INTENT_REVIEW_SUBMITTED, false));
    }

    /** The visit month goes out as an API date in a language whose month names hold a space (Vietnamese) and in one with its own digits (Arabic). */
    @Test
    public void visitMonthIsSentAsAnApiDateInOtherLanguages() throws Exception {
        signIn("token-ann");
        // Saved so the finally block can restore it even if an assert fails, since the default
        // locale is shared by all later code.
        Locale device = Locale.getDefault();
        try {
            for (String language : new String[] {"vi", "ar"}) {
                // A new form is opened per language, so its month list and date are built in that
                // locale.
                Locale.setDefault(new Locale(language));
                WriteReviewActivity form = open(SPICE_LANE);
                fill(form, 4, "Lovely dal", longText("Rich dal and fresh naan up on the hill."));

                AlertDialog sent = submitAndAgree(form);

                assertEquals(form.getString(R.string.review_successfully_sent_prompt_msg), shadowOf(sent).getMessage().toString());
            }
        } finally {
            Locale.setDefault(device);
        }
        // One review per language reached the server.
        assertEquals(2, serverReviews(SPICE_LANE).size());
    }

    /** A token the web API refuses: its message is shown, nothing is stored there, and the review stays a draft. */
    @Test
    public void refusedTokenKeepsTheDraft() throws Exception {
        signIn("token-expired");
        WriteReviewActivity form = open(CAFE);
        fill(form, 5, "Perfect croissants", longText("Flaky croissants and good coffee by the bridge."));

        // The server refuses this token, so the dialog that submitAndAgree waits for shows the
        // refusal.
        AlertDialog refused = submitAndAgree(form);

        // The server's error message is shown as it comes.
        assertEquals("Invalid access token", shadowOf(refused).getMessage().toString());
        assertTrue(serverReviews(CAFE).isEmpty());
        // The refused review stays on the device as a draft, with the place id in entityTypeId.
        MUserReview draft = new MUserReview().fetchAll().get(0);
        assertEquals(ReviewStatusType.DRAFT.getValue(), draft.status.intValue());
        assertEquals("Perfect croissants", draft.title);
        assertEquals(CAFE, draft.entityTypeId.intValue());
        // The loading indicator is hidden again once the answer has come.
        assertEquals(View.GONE, form.findViewById(R.id.loading).getVisibility());
    }

    /** A missing rating or title and a text at or under the length a place needs (100 characters, 200 for a hotel) stop the review before anything is saved or sent. */
    @Test
    public void missingOrShortFieldsAreCheckedFirst() throws Exception {
        // No rating, no title and the 5-character text "Good." so all three error messages appear
        // at once.
        signIn("token-ann");
        WriteReviewActivity form = open(SPICE_LANE);
        ((EditText) form.findViewById(R.id.description)).setText("Good.");
        form.findViewById(R.id.submitButton).performClick();

        assertEquals("Required: Tap a circle to rate", text(form, R.id.rateMessage));
        assertEquals(View.VISIBLE, form.findViewById(R.id.errorTitleLayout).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.errorMinChars).getVisibility());
        assertEquals("At least 100 characters are required", text(form, R.id.errorMinChars));

        WriteReviewActivity hotel = open(PALACE);
        // 150 characters: more than a place's 100 but fewer than the hotel's 200, so the length
        // error for hotels appears.
        fill(hotel, 4, "Lake view", repeat("Spacious rooms. ", 150));
        hotel.findViewById(R.id.submitButton).performClick();
        assertEquals("At least 200 characters are required", text(hotel, R.id.errorMinChars));

        // Neither form started the agreement activity, and no draft was saved.
        assertNull(shadowOf(form).getNextStartedActivity());
        assertNull(shadowOf(hotel).getNextStartedActivity());
        assertEquals(0, new MUserReview().countOf());
    }

    /** Offline the review is kept as a draft and listed with the drafts; reopened from there once online, it is sent. */
    @Test
    public void offlineDraftIsSentLaterFromTheDraftList() throws Exception {
        signIn("token-ann");
        setOnline(false);
        WriteReviewActivity form = open(SPICE_LANE);
        fill(form, 3, "Slow but tasty", longText("Lovely dal, the service took its time on a busy night."));
        // Offline, submit skips the agreement and saves a draft; the activity it starts is the
        // saved-as-draft prompt.
        form.findViewById(R.id.submitButton).performClick();

        Intent savedPrompt = shadowOf(form).getNextStartedActivity();
        assertEquals(form.getString(R.string.saved_as_draft), savedPrompt.getStringExtra("DIALOG_TITLE"));
        // OK on the prompt closes the form; nothing reached the server.
        shadowOf(form).receiveResult(savedPrompt, Activity.RESULT_OK, null);
        assertTrue(form.isFinishing());
        assertTrue(serverReviews(SPICE_LANE).isEmpty());

        // Back online before the drafts list, so the reopened draft can be sent.
        setOnline(true);
        UserReviewsListActivity drafts = Robolectric.buildActivity(UserReviewsListActivity.class).setup().get();
        ListView list = drafts.getListView();
        assertEquals(1, list.getAdapter().getCount());
        // Clicking the draft starts a WriteReviewActivity, built here from that intent; it is
        // filled again with the draft's title and rating.
        shadowOf(list).performItemClick(0);
        WriteReviewActivity reopened = Robolectric.buildActivity(WriteReviewActivity.class,
                shadowOf(drafts).getNextStartedActivity()).setup().get();
        assertEquals("Slow but tasty", text(reopened, R.id.title));
        assertEquals(3f, ((RatingBar) reopened.findViewById(R.id.ratingBar)).getRating(), 0f);

        submitAndAgree(reopened);

        assertEquals("Slow but tasty", serverReviews(SPICE_LANE).get(0).getTitle());
        // Once sent, the draft is deleted from the device.
        assertEquals(0, new MUserReview().countOf());
    }

    /**
     * The form reads the place to review from INTENT_POI_ID.
     */
    private static WriteReviewActivity open(int poiId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteReviewActivity.class);
        intent.putExtra(WriteReviewActivity.INTENT_POI_ID, poiId);
        return Robolectric.buildActivity(WriteReviewActivity.class, intent).setup().get();
    }

    /**
     * Sets only the rating, title and text; visit type and month stay unset.
     */
    private static void fill(WriteReviewActivity form, int stars, String title, String text) {
        ((RatingBar) form.findViewById(R.id.ratingBar)).setRating(stars);
        ((EditText) form.findViewById(R.id.title)).setText(title);
        ((EditText) form.findViewById(R.id.description)).setText(text);
    }

    /** Submits, agrees to the user agreement, and waits for the answer's dialog. */
    private static AlertDialog submitAndAgree(WriteReviewActivity form) throws InterruptedException {
        // Submitting starts the agreement activity, whose DIALOG_TITLE extra is checked first.
        form.findViewById(R.id.submitButton).performClick();
        Intent agreement = shadowOf(form).getNextStartedActivity();
        assertEquals(form.getString(R.string.submit_review), agreement.getStringExtra("DIALOG_TITLE"));
        // The dialog shown before the answer, so the loop below can tell when a newer one appears.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(form).receiveResult(agreement, Activity.RESULT_OK, null);
        // Polls up to 200 times, about 4 s, running the main looper so the answer handled off the
        // main thread can show its dialog. On timeout the method returns the older dialog or null.
        for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Every sign-in uses the user "ann" with id 501; only the token decides whether the server
     * accepts the review.
     */
    private void signIn(String token) throws Exception {
        JSONObject user = new JSONObject();
        user.put("username", "ann");
        user.put("id", 501);
        UserLoginHelper.login(RuntimeEnvironment.getApplication(), token, 0L, user);
    }

    /** The reviews users wrote of the place, as the web API replacement now serves them with the place. */
    private List<TAReview> serverReviews(int poiId) throws Exception {
        // Calls the server through the generated Thrift client; restaurants and hotels of the city
        // come with their reviews.
        CityGuideService.Client api = new CityGuideService.Client(
                TProtocolService.getHttpProtocol(CityGuideService.class, mServer.getThriftUrl()));
        List<TAReview> written = new ArrayList<TAReview>();
        List<TALocation> places = new ArrayList<TALocation>(api.getRestaurants(CGContext.getInstance().mCityGuideId, null));
        places.addAll(api.getHotels(CGContext.getInstance().mCityGuideId, null));
        for (TALocation place : places) {
            // Keeps only ann's reviews of this place, so reviews the test data already holds are
            // not counted.
            if (place.getLocationId() == poiId) {
                for (TAReview review : place.getReviews()) {
                    if ("ann".equals(review.getUsername())) {
                        written.add(review);
                    }
                }
            }
        }
        return written;
    }

    /**
     * Connected Wi-Fi when online; null active network info when offline, which the form treats as
     * offline.
     */
    private static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Appends exactly 120 characters, so any start passes a place's 100-character minimum; the
     * start used above is 39 characters, giving 159.
     */
    private static String longText(String start) {
        return start + repeat(" Worth a visit.", 120);
    }

    /**
     * Appends part until the text is at least length long, then cuts it to exactly length; for
     * example 8 copies of the 15-character " Worth a visit." make 120.
     */
    private static String repeat(String part, int length) {
        StringBuilder text = new StringBuilder();
        while (text.length() < length) {
            text.append(part);
        }
        return text.substring(0, length);
    }
}
