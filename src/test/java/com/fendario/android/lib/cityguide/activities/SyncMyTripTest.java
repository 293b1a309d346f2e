/*
 * Tests the two-way sync of a signed-in user's trip data between the local database and a test
 * server. signIn gives each test a fixture and mOtherPhone, a second service client that writes
 * straight to the server as another device would; stop tears the fixture down after each test.
 * Local changes are made the way the app's screens make them: models are saved and pending MShare
 * rows are queued. A sync is then started through ContentSyncHelper or the sync screen's button,
 * awaited with TripTestFixture.awaitSync, and the server's lists are compared with the database.
 * The sorted helpers make those comparisons ignore order and repeats.
 */
package com.fendario.android.lib.cityguide.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import android.widget.TextView;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.TestMediaStore;
import com.fendario.android.lib.cityguide.TripTestFixture;
import com.fendario.android.lib.cityguide.helpers.ContentSyncHelper;
import com.fendario.android.lib.cityguide.helpers.ImageManagerHelper;
import com.fendario.android.lib.cityguide.helpers.UserLoginHelper;
import com.fendario.android.lib.cityguide.models.MBookmark;
import com.fendario.android.lib.cityguide.models.MCheckIn;
import com.fendario.android.lib.cityguide.models.MMedia;
import com.fendario.android.lib.cityguide.models.MShare;
import com.fendario.android.lib.cityguide.models.MUserPointOfInterest;
import com.fendario.android.lib.cityguide.services.thrift.gen.CheckIn;
import com.fendario.android.lib.cityguide.services.thrift.gen.CityGuideService;
import com.fendario.android.lib.cityguide.services.thrift.gen.Coordinate;
import com.fendario.android.lib.cityguide.services.thrift.gen.CustomLocation;
import com.fendario.android.lib.cityguide.services.thrift.gen.MediaType;
import com.fendario.android.lib.cityguide.services.thrift.gen.PictureUpload;
import com.fendario.android.lib.cityguide.services.thrift.gen.Save;
import com.fendario.android.lib.cityguide.services.thrift.gen.ShareStatusType;
import com.fendario.android.lib.cityguide.services.thrift.gen.ShareType;
import com.fendario.android.lib.cityguide.services.thrift.gen.TripJournalOptions;
import com.fendario.android.lib.common.utils.DateUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SyncMyTripTest {

    /**
     * One default TripJournalOptions object, passed to every server call here that takes options.
     */
    private static final TripJournalOptions OPTIONS = new TripJournalOptions();

    private TripTestFixture mTrip;
    private CityGuideService.Client mOtherPhone;

    @Before
    public void signIn() throws Exception {
        // The client comes from the same fixture, so it reaches the same server and acts with
        // TripTestFixture.TOKEN for the same user as this phone.
        mTrip = TripTestFixture.signedIn(false);
        mOtherPhone = mTrip.client();
    }

    @After
    public void stop() {
        // Runs after every test, passing or failing, so the fixture started in signIn is stopped
        // each time.
        mTrip.stop();
    }

    /**
     * Changes made on this phone while offline and on another phone meet in a sync started from the
     * sync screen: afterwards the server and the database hold the same saves, check-ins (with
     * their photos) and custom places, and nothing is left to send.
     */
    @Test
    public void syncSendsThePendingChangesAndTakesTheServersOnes() throws Exception {
        // already on both: two saves, two check-ins (one with a photo), two custom places
        mOtherPhone.saveLocation(TripTestFixture.TOKEN, 2001);
        mOtherPhone.saveLocation(TripTestFixture.TOKEN, 3002);
        CheckIn boat = checkInElsewhere(3003, "2024-05-02 10:00:00+0000", "Boat trip");
        // The photo is added on the server only, so the first sync has to download it along with
        // the boat check-in.
        mOtherPhone.addPictureToCheckIn(TripTestFixture.TOKEN, boat.objId, new PictureUpload().setData(TestMediaStore.jpeg(0x2050A0)), true, OPTIONS);
        checkInElsewhere(1004, "2024-05-02 19:00:00+0000", null);
        mOtherPhone.createCustomLocation(TripTestFixture.TOKEN, "Old shed", "", new Coordinate(47.061, 8.299), 60001, OPTIONS);
        mOtherPhone.createCustomLocation(TripTestFixture.TOKEN, "Lake hut", "Seeweg 1", new Coordinate(47.043, 8.322), 60001, OPTIONS);
        ContentSyncHelper.getInstance(RuntimeEnvironment.getApplication()).uploadAndDownloadUserContentOnly(); // as on signing in
        // Waits for the background sync to end, so the database holds the server's state before
        // the offline edits are made on top of it.
        TripTestFixture.awaitSync();

        // then, on the other phone
        mOtherPhone.saveLocation(TripTestFixture.TOKEN, 5002);
        checkInElsewhere(4001, "2024-05-03 21:00:00+0000", "Good beer");
        // and offline on this one: a save and an unsave, a check-in with a photo, a custom place,
        // and removals of a check-in, a photo and a custom place
        bookmark(1001).saveAndShareIfNotExist(2);
        bookmark(2001).delete(3);
        checkInHere(1002, "Cake!");
        customPlace("Picnic spot", 47.058, 8.302);
        checkIn(1004).delete();
        deletePhoto(checkIn(3003));
        // The shed is looked up by name on the server to get its server id, which is how its local
        // row is found.
        MUserPointOfInterest.getByServerId(customLocation("Old shed").objId).delete();

        ContentSyncActivity screen = Robolectric.buildActivity(ContentSyncActivity.class).setup().get();
        TextView myTrip = (TextView) screen.findViewById(R.id.myTripLayout).findViewById(R.id.contentSynced);
        // The counts match the offline changes above: two to places (picnic spot added, shed
        // removed), three to check-ins or their photos, and two to saves (1001 saved, 2001
        // unsaved).
        assertEquals("2 Places, 3 Check-ins, 2 Saves", myTrip.getText().toString());
        screen.findViewById(R.id.updateButton).performClick();
        // Waits for the sync the button started before anything is compared.
        TripTestFixture.awaitSync();

        assertEquals(screen.getString(R.string.sync_completed_msg), myTrip.getText().toString());
        assertEquals(0, MShare.getSharesByTypeAndStatus(null, ShareStatusType.PENDING).size());
        List<Integer> saves = new ArrayList<Integer>();
        for (Save save : mOtherPhone.getSaves(TripTestFixture.TOKEN, 60001)) saves.add(save.locationId);
        // Traced: 1001 was saved here, 3002 was untouched, and 5002 was saved on the other phone.
        // 2001 is gone because it was unsaved here.
        assertEquals(sorted(saves), sorted(1001, 3002, 5002));
        List<Integer> bookmarks = new ArrayList<Integer>();
        for (MBookmark bookmark : new MBookmark().fetchAll()) bookmarks.add(bookmark.bookmarkEntityTypeId);
        // The local bookmarks must form the same set as the server's saves.
        assertEquals(sorted(saves), sorted(bookmarks));

        List<String> serverCheckIns = new ArrayList<String>();
        for (CheckIn checkIn : mOtherPhone.getCheckIns(TripTestFixture.TOKEN, 60001)) {
            // Each check-in is reduced to server id, place, comment and photo count, so the two
            // sides can be compared as strings.
            serverCheckIns.add(checkIn.objId + " " + checkIn.location.locationId + " " + checkIn.comment + " " + checkIn.pictures.size());
        }
        List<String> localCheckIns = new ArrayList<String>();
        for (MCheckIn checkIn : MCheckIn.getListCheckIns()) {
            // The list doesn't load pictures. fetchPictures fills mPicturesList before it is
            // counted.
            checkIn.fetchPictures();
            localCheckIns.add(checkIn.checkInServerId + " " + checkIn.entityId + " " + checkIn.comment + " " + checkIn.mPicturesList.size());
        }
        // Three remain: 3003 with its photo removed, 4001 from the other phone, and 1002 sent from
        // here. 1004 was removed here.
        assertEquals(3, serverCheckIns.size());
        assertEquals(sorted(serverCheckIns), sorted(localCheckIns));

        List<String> serverPlaces = new ArrayList<String>();
        for (CustomLocation place : mOtherPhone.getCustomLocations(TripTestFixture.TOKEN, 60001)) serverPlaces.add(place.objId + " " + place.name);
        List<String> localPlaces = new ArrayList<String>();
        for (MUserPointOfInterest place : new MUserPointOfInterest().fetchAll()) localPlaces.add(place.pointOfInterestServerId + " " + place.name);
        // Lake hut and the picnic spot remain. The shed was removed here.
        assertEquals(2, serverPlaces.size());
        assertEquals(sorted(serverPlaces), sorted(localPlaces));
    }

    /** A comment edited offline on a check-in the server has: the sync screen counts it as a check-in to send. */
    @Test
    public void commentEditedOfflineIsCountedToSync() throws Exception {
        checkInElsewhere(3003, "2024-05-02 10:00:00+0000", "Boat trip");
        ContentSyncHelper.getInstance(RuntimeEnvironment.getApplication()).uploadAndDownloadUserContentOnly(); // as on signing in
        TripTestFixture.awaitSync();
        MCheckIn boat = checkIn(3003);
        boat.comment = "Boat trip in the rain";
        // Before this save the comment exists only in memory, so the save is what makes the count
        // below non-zero.
        boat.saveAndShare(9); // as CheckInDetailActivity saves an edited comment

        ContentSyncActivity screen = Robolectric.buildActivity(ContentSyncActivity.class).setup().get();
        TextView myTrip = (TextView) screen.findViewById(R.id.myTripLayout).findViewById(R.id.contentSynced);
        // One edited check-in and nothing else pending, shown in the singular form.
        assertEquals("1 Check in", myTrip.getText().toString());
    }

    /** A token the server refuses: the sync screen then reports it and offers to sign in again; the save stays to send. */
    @Test
    public void refusedTokenIsReportedWithASignInAndThePendingSaveIsKept() throws Exception {
        // The member id is the fixture's, so only the token differs from a working sign-in.
        UserLoginHelper.login(RuntimeEnvironment.getApplication(), "token-expired", 0,
                new JSONObject().put("id", TripTestFixture.MEMBER_ID).put("username", "jane.rivers"));
        bookmark(1001).saveAndShareIfNotExist(2);

        ContentSyncActivity screen = Robolectric.buildActivity(ContentSyncActivity.class).setup().get();
        screen.findViewById(R.id.updateButton).performClick();
        TripTestFixture.awaitSync();

        // A new screen reads the stored outcome of the failed sync, so the error still shows after
        // the first screen is left.
        screen = Robolectric.buildActivity(ContentSyncActivity.class).setup().get(); // the screen again
        TextView myTrip = (TextView) screen.findViewById(R.id.myTripLayout).findViewById(R.id.contentSynced);
        assertTrue(myTrip.getText().toString().startsWith("Sync Error"));
        myTrip.performClick();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please sign in again.", shadowOf(error).getMessage().toString());
        // The positive button of the error dialog is what starts the sign-in screen checked next.
        TripTestFixture.answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoginFacebookActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The refused sync leaves the save queued here and the server with no save at all.
        assertEquals(1, MShare.getSharesByTypeAndStatus(ShareType.TRIPADVISOR, ShareStatusType.PENDING).size());
        assertEquals(0, mOtherPhone.getSaves(TripTestFixture.TOKEN, 60001).size());
    }

    /** The server out of reach: the check-in stays to send, marked as tried; the next sync sends it, once, with its photo. */
    @Test
    public void checkInMadeWhileTheServerIsUnreachableIsSentOnceByTheNextSync() throws Exception {
        checkInHere(1002, "Cake!");
        // Nothing can reach the server from here until serverUp, so this upload can't confirm the
        // check-in.
        mTrip.serverDown();
        ContentSyncHelper.getInstance(RuntimeEnvironment.getApplication()).uploadUserContentOnly(); // as the check-in screen does
        TripTestFixture.awaitSync();
        // Still no server id (-1) and still one pending, so the failed try kept the check-in for
        // the next sync.
        assertEquals(-1, checkIn(1002).checkInServerId);
        assertEquals(1, MCheckIn.countPendingCheckins());

        mTrip.serverUp();
        ContentSyncHelper.getInstance(RuntimeEnvironment.getApplication()).uploadUserContentOnly();
        TripTestFixture.awaitSync();
        List<CheckIn> sent = mTrip.client().getCheckIns(TripTestFixture.TOKEN, 60001);
        // Exactly one check-in on the server, so the retry did not send it twice. Its server id
        // was written back to the local row, together with the queued photo.
        assertEquals(1, sent.size());
        assertEquals(sent.get(0).objId, checkIn(1002).checkInServerId);
        assertEquals(1, sent.get(0).pictures.size());
        assertEquals(0, MCheckIn.countPendingCheckins());
    }

    /**
     * Check-ins from the other phone all use one coordinate and go straight to the server with the
     * shared options.
     */
    private CheckIn checkInElsewhere(int poi, String time, String comment) throws Exception {
        return mOtherPhone.checkIn(TripTestFixture.TOKEN, poi, time, true, comment, new Coordinate(47.05, 8.31), OPTIONS);
    }

    /**
     * Linear search by name over the server's places, returning the first match or null.
     */
    private CustomLocation customLocation(String name) throws Exception {
        for (CustomLocation place : mOtherPhone.getCustomLocations(TripTestFixture.TOKEN, 60001)) if (name.equals(place.name)) return place;
        return null;
    }

    /**
     * Builds a bookmark for a place id without storing it. Saving or deleting it is left to the
     * caller.
     */
    private static MBookmark bookmark(int poi) {
        MBookmark bookmark = new MBookmark();
        bookmark.bookmarkEntityType = 1;
        bookmark.bookmarkEntityTypeId = poi;
        return bookmark;
    }

    /**
     * The first local check-in for the place, or null. The tests keep at most one check-in per
     * place, so the first is the only one.
     */
    private static MCheckIn checkIn(int poi) {
        for (MCheckIn checkIn : MCheckIn.getListCheckIns()) if (checkIn.entityId == poi) return checkIn;
        return null;
    }

    /** As CheckInActivity stores a check-in with one photo (its resized copies in the media folder). */
    private static void checkInHere(int poi, String comment) throws Exception {
        MCheckIn checkIn = new MCheckIn();
        checkIn.entityType = 1585167L;
        checkIn.entityId = poi;
        checkIn.comment = comment;
        checkIn.date = DateUtil.longToUTCFormat(System.currentTimeMillis());
        // Stores the check-in and gives it the checkInId that the photo refers to next.
        checkIn.saveAll();
        MMedia photo = new MMedia();
        photo.largePicture = "TA_IMG_riverton_sync_large.jpg";
        photo.smallPicture = "TA_IMG_riverton_sync_small.jpg";
        photo.entityType = 7;
        photo.entityTypeId = checkIn.checkInId;
        photo.mediaType = MediaType.PICTURE.getValue();
        photo.save();
        File media = CGContext.getInstance().mStorageManager.mMediaDir;
        // Both copies are written under the names ImageManagerHelper derives from the stored ones,
        // so the sync can find the files when it sends the photo.
        Files.write(new File(media, ImageManagerHelper.getImageFormatedName(photo.largePicture)).toPath(), TestMediaStore.jpeg(0xE0C020));
        Files.write(new File(media, ImageManagerHelper.getImageFormatedName(photo.smallPicture)).toPath(), TestMediaStore.jpeg(0xE0C020));
        share(photo.mediaId, 10);
    }

    /** As AddCustomPOIMapActivity stores a new place. */
    private static void customPlace(String name, double latitude, double longitude) {
        MUserPointOfInterest place = new MUserPointOfInterest();
        place.name = name;
        place.latitude = latitude;
        place.longitude = longitude;
        // Saving gives the place its local id, which the pending share then points at.
        place.save();
        share(place.userPointOfInterestId, 5);
    }

    /** As PhotoGalleryActivity deletes a check-in's first photo. */
    private static void deletePhoto(MCheckIn checkIn) {
        checkIn.fetchPictures();
        MMedia photo = checkIn.mPicturesList.get(0);
        MShare removal = new MShare();
        // The server id is taken before photo.delete(), so the queued removal can still name the
        // photo on the server once the local row is gone.
        removal.shareEntityId = photo.mediaServerId;
        removal.shareEntityType = 4;
        removal.status = ShareStatusType.PENDING.getValue();
        removal.save();
        photo.delete();
    }

    /**
     * Queues a pending share for a local row. The entity type number tells the sync what kind of
     * row the id belongs to.
     */
    private static void share(int entityId, int entityType) {
        MShare share = new MShare();
        share.shareEntityId = entityId;
        share.shareEntityType = entityType;
        share.shareType = ShareType.TRIPADVISOR.getValue();
        share.status = ShareStatusType.PENDING.getValue();
        share.save();
    }

    @SafeVarargs
    private static <T extends Comparable<T>> List<T> sorted(T... values) {
        List<T> list = new ArrayList<T>();
        Collections.addAll(list, values);
        return sorted(list);
    }

    private static <T extends Comparable<T>> List<T> sorted(List<T> values) {
        // TreeSet sorts and drops duplicates, e.g. [3002, 1001, 1001] becomes [1001, 3002], so two
        // lists compare equal whenever they hold the same values.
        return new ArrayList<T>(new TreeSet<T>(values));
    }
}
