/*
 * Robolectric tests drive the trip journal screens against the fixture's server. Setup signs in,
 * reports a camera to the package manager and installs a test media store. It then creates two
 * check-ins through the Thrift client, as if made on another device, and syncs them into the local
 * store. Each test clicks through the journal list, the check-in detail, the photo grid, the
 * gallery and the share footer. It checks the outcome in local MCheckIn records and in what the
 * server returns. Syncing runs off the main thread, so every step that changes data waits with
 * awaitSync or idleUntil before its assertions.
 */
package com.fendario.android.lib.cityguide.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.TestMediaStore;
import com.fendario.android.lib.cityguide.TripTestFixture;
import com.fendario.android.lib.cityguide.helpers.ContentSyncHelper;
import com.fendario.android.lib.cityguide.helpers.UserLoginHelper;
import com.fendario.android.lib.cityguide.models.MCheckIn;
import com.fendario.android.lib.cityguide.services.thrift.gen.CheckIn;
import com.fendario.android.lib.cityguide.services.thrift.gen.CityGuideService;
import com.fendario.android.lib.cityguide.services.thrift.gen.Coordinate;
import com.fendario.android.lib.cityguide.services.thrift.gen.PictureUpload;
import com.fendario.android.lib.cityguide.services.thrift.gen.TripJournalOptions;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TripJournalTest {

    /**
     * Fixture shared by setup, tests and helpers: it supplies the Thrift client and server and is
     * stopped after each test.
     */
    private TripTestFixture mTrip;
    /**
     * Lets a picked file be handed back as a content uri through add(), the way a gallery would
     * return it.
     */
    private TestMediaStore mMediaStore;

    @Before
    public void signInWithTwoCheckIns() throws Exception {
        mTrip = TripTestFixture.signedIn(true);
        // Reported before any activity is built, so the screens see a device with a camera.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        mMediaStore = TestMediaStore.install();
        // made on another phone: the bridge with a photo, then the trattoria
        CityGuideService.Client client = mTrip.client();
        // One options object, left at its defaults, is passed to all three server calls.
        TripJournalOptions options = new TripJournalOptions();
        // The bridge (location 3001) is dated earlier than the trattoria (1003), so a newest-first
        // journal shows the trattoria at row 0 and the bridge at row 1. The bridge gets one
        // picture here, so a later count of 2 means the gallery photo was added.
        CheckIn bridge = client.checkIn(TripTestFixture.TOKEN, 3001, "2024-05-01 09:00:00+0000", true, "Lovely bridge", new Coordinate(47.05, 8.309), options);
        client.addPictureToCheckIn(TripTestFixture.TOKEN, bridge.objId, new PictureUpload().setData(TestMediaStore.jpeg(0x3060C0)), true, options);
        client.checkIn(TripTestFixture.TOKEN, 1003, "2024-05-01 12:30:00+0000", true, null, new Coordinate(47.0455, 8.3128), options);
        // Pulls the check-ins made on the server into the local store; awaitSync then blocks until
        // that sync is done.
        ContentSyncHelper.getInstance(RuntimeEnvironment.getApplication()).uploadAndDownloadUserContentOnly(); // as on signing in
        TripTestFixture.awaitSync();
    }

    @After
    public void stop() {
        mTrip.stop();
    }

    /**
     * The journal lists the check-ins newest first; the bridge's comment is edited and a photo from
     * the gallery added, its first photo deleted, the trattoria's check-in deleted: the server's
     * journal follows.
     */
    @Test
    public void checkInsAndPhotosAreEditedAndDeletedFromTheJournal() throws Exception {
        CheckInListActivity journal = Robolectric.buildActivity(CheckInListActivity.class).setup().get();
        ListView list = journal.getListView();
        // Three rows are the two check-ins plus the share footer; waiting for that count also
        // waits for the asynchronous load of the list.
        TripTestFixture.idleUntil(() -> list.getAdapter().getCount() == 3); // two check-ins and the share footer
        assertEquals("Trattoria Riva", title(list, 0));
        assertEquals("Riverton Covered Bridge", title(list, 1));

        // Row 1 is the bridge because it is the older check-in.
        CheckInDetailActivity bridge = open(journal, 1);
        ((TextView) bridge.findViewById(R.id.comment)).setText("Lovely bridge at dawn");
        bridge.findViewById(R.id.photoButtonLayout).performClick();
        // Index 1 of the photo dialog's items is the gallery; the dialog is picked up as the
        // latest one shown.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // gallery
        // The picked image is written to a real temporary file so the media store can serve its
        // bytes.
        File picked = File.createTempFile("gallery", ".jpg");
        Files.write(picked.toPath(), TestMediaStore.jpeg(0x40A040));
        // The gallery is started for a result, so the shadow's record of that start supplies the
        // intent to answer.
        ShadowActivity.IntentForResult chooser = shadowOf(bridge).getNextStartedActivityForResult();
        // Answers the chooser with RESULT_OK and the media store's uri for the file, as a gallery
        // app would.
        shadowOf(bridge).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(mMediaStore.add(picked)));
        // Waits until the bridge has a positive local checkInId and two pictures: the one from
        // setup plus the picked one.
        TripTestFixture.idleUntil(() -> MCheckIn.getById(bridgeId()).checkInId > 0 && pictures(bridgeId()) == 2);
        bridge.findViewById(R.id.saveButton).performClick();
        assertTrue(bridge.isFinishing());
        TripTestFixture.awaitSync();
        // Relies on the bridge being the first check-in in the server's list.
        CheckIn onServer = checkIns().get(0);
        assertEquals("Lovely bridge at dawn", onServer.comment);
        assertEquals(2, onServer.pictures.size());

        // the first photo, in the gallery of the journal's photos
        journal = Robolectric.buildActivity(CheckInListActivity.class).setup().get();
        // journal is reassigned, so it is not effectively final and a lambda may not capture it;
        // shown is a copy the lambdas and the later open() call can use.
        CheckInListActivity shown = journal;
        TripTestFixture.idleUntil(() -> shown.getListView().getAdapter().getCount() == 3);
        ((HeaderActionBarView) journal.findViewById(R.id.header)).getLeftButton().performClick();
        // The header's left button started the photo grid; its intent is replayed to build that
        // activity.
        Intent grid = shadowOf(journal).getNextStartedActivity();
        PhotoGridActivity photos = Robolectric.buildActivity(PhotoGridActivity.class, grid).setup().get();
        // Position 0 of the grid is the first photo shown.
        shadowOf((android.widget.GridView) photos.findViewById(R.id.gridview)).performItemClick(0);
        PhotoGalleryActivity gallery = Robolectric.buildActivity(PhotoGalleryActivity.class, shadowOf(photos).getNextStartedActivity()).setup().get();
        // The gallery's left header button asks to delete the photo; the positive answer confirms
        // it, taking the bridge from 2 pictures to 1.
        gallery.findViewById(R.id.headerLeftButton).performClick();
        TripTestFixture.answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, pictures(bridgeId()));

        // Row 0 of the journal is the trattoria.
        CheckInDetailActivity trattoria = open(shown, 0);
        ((HeaderActionBarView) trattoria.findViewById(R.id.header)).getRightButton().performClick();
        // The detail's right header button asks to delete the check-in; confirming it deletes the
        // check-in and finishes the screen.
        TripTestFixture.answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(trattoria.isFinishing());
        TripTestFixture.awaitSync();

        // After the sync the server must hold only the bridge (3001) with one picture, and the
        // local store one check-in.
        List<CheckIn> left = checkIns();
        assertEquals(1, left.size());
        assertEquals(3001, left.get(0).location.locationId);
        assertEquals(1, left.get(0).pictures.size());
        assertEquals(1, MCheckIn.getListCheckIns().size());
    }

    /** Share at the foot of the journal: by e-mail, a mail linking the member's journal; by Facebook, a post on the wall. */
    @Test
    public void journalIsSharedByEmailAndOnFacebook() throws Exception {
        // Id of member 60001's first trip journal, used to check the link placed in the mail.
        int journalId = mTrip.client().getTripJournals(TripTestFixture.TOKEN, 60001).get(0).objId;
        CheckInListActivity journal = Robolectric.buildActivity(CheckInListActivity.class).setup().get();
        ListView list = journal.getListView();
        TripTestFixture.idleUntil(() -> list.getAdapter().getCount() == 3);
        // Position 2 is the share footer; getView with a null convertView builds a new row, whose
        // share button is clicked twice below.
        View share = list.getAdapter().getView(2, null, list).findViewById(R.id.shareButtonLayout);

        share.performClick();
        // Index 0 of the share dialog is e-mail.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // e-mail
        TripTestFixture.idleUntil(() -> shadowOf(journal).peekNextStartedActivity() != null);
        // The mail intent is read from EXTRA_INTENT of the started intent, where a chooser carries
        // the intent it wraps.
        Intent mail = shadowOf(journal).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Jane's "));
        // The trailing "&" makes the match exact: for journal 12 it rejects a text containing
        // "/journals/123&".
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("/journals/" + journalId + "&"));

        share.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // Facebook
        // The Facebook path reports through a toast rather than by starting an activity.
        TripTestFixture.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(journal.getString(R.string.trip_journal_shared_successfully), ShadowToast.getTextOfLatestToast());
    }

    /** A member whose journal the server does not hold yet (nothing of hers sent): sharing says it could not be shared. */
    @Test
    public void journalTheServerDoesNotHoldIsNotShared() throws Exception {
        // Ben (user 4712) gets a token on the server but never syncs anything, so the server has
        // no journal of his to share.
        mTrip.server().registerToken("token-ben", 4712, "ben");
        UserLoginHelper.login(RuntimeEnvironment.getApplication(), "token-ben", 0, new JSONObject().put("id", 4712).put("username", "ben"));
        CheckInListActivity journal = Robolectric.buildActivity(CheckInListActivity.class).setup().get();
        ListView list = journal.getListView();
        // The list still shows three rows, so the footer is again at position 2.
        TripTestFixture.idleUntil(() -> list.getAdapter().getCount() == 3);

        list.getAdapter().getView(2, null, list).findViewById(R.id.shareButtonLayout).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // e-mail
        TripTestFixture.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(journal.getString(R.string.error_posting_tripjournal), ShadowToast.getTextOfLatestToast());
        // No mail activity may be started when sharing fails.
        assertNull(shadowOf(journal).getNextStartedActivity());
    }

    /** A check-in no longer in the journal (deleted meanwhile): its screen closes instead of crashing. */
    @Test
    public void checkInNoLongerStoredClosesItsScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckInDetailActivity.class);
        // 999999 matches no stored check-in.
        intent.putExtra(CheckInDetailActivity.INTENT_CHECK_IN_ID, 999999);
        // finishing in onCreate, the activity goes on to onDestroy without being started
        assertTrue(Robolectric.buildActivity(CheckInDetailActivity.class, intent).create().get().isFinishing());
    }

    /**
     * Clicks a journal row, takes the intent the list started for a result and builds the detail
     * activity from it.
     */
    private static CheckInDetailActivity open(CheckInListActivity journal, int row) {
        shadowOf(journal.getListView()).performItemClick(row);
        Intent intent = shadowOf(journal).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(CheckInDetailActivity.class, intent).setup().get();
    }

    /**
     * Builds the row fresh with a null convertView and reads its title text.
     */
    private static String title(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.title)).getText().toString();
    }

    /**
     * Scans the local check-ins for the one at location 3001 and returns its local checkInId, or 0
     * if none is stored.
     */
    private static int bridgeId() {
        for (MCheckIn checkIn : MCheckIn.getListCheckIns()) if (checkIn.entityId == 3001) return checkIn.checkInId;
        return 0;
    }

    /**
     * fetchPictures loads the check-in's pictures before mPicturesList is read, so the count
     * matches the store at the time of the call.
     */
    private static int pictures(int checkInId) {
        MCheckIn checkIn = MCheckIn.getById(checkInId);
        checkIn.fetchPictures();
        return checkIn.mPicturesList.size();
    }

    /**
     * Check-ins the server holds for member 60001, fetched with the fixture's token.
     */
    private List<CheckIn> checkIns() throws Exception {
        return mTrip.client().getCheckIns(TripTestFixture.TOKEN, 60001);
    }
}
