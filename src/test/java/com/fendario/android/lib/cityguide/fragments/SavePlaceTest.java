/*
 * One Robolectric test saves place 1003 from its details screen with the Facebook save-share
 * preference on, then unsaves it. Each click must flip the label and the local bookmark at once.
 * After each sync, the server's saves for member 60001 must match, and a successful Facebook share
 * and no pending shares must remain. The preference is reset and the fixture stopped after the
 * test.
 */
package com.fendario.android.lib.cityguide.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.TripTestFixture;
import com.fendario.android.lib.cityguide.activities.SearchFragmentActivity;
import com.fendario.android.lib.cityguide.models.MBookmark;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MShare;
import com.fendario.android.lib.cityguide.services.thrift.gen.Save;
import com.fendario.android.lib.cityguide.services.thrift.gen.ShareStatusType;
import com.fendario.android.lib.cityguide.services.thrift.gen.ShareType;
import com.fendario.android.lib.common.helpers.PreferenceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SavePlaceTest {

    /**
     * Fixture giving the signed-in session, the sync waits and the client used to read the
     * server's saves.
     */
    private TripTestFixture mTrip;

    @Before
    public void signIn() throws Exception {
        mTrip = TripTestFixture.signedIn(true);
    }

    @After
    public void stop() {
        // The preference is reset so Facebook sharing on save does not carry into other tests.
        PreferenceHelper.set(RuntimeEnvironment.getApplication(), "FACEBOOK_SAVE_SHARE_PREFERENCE", null);
        mTrip.stop();
    }

    /** Save on a place's details (shared on Facebook too) reaches the member's saves; Saved again unsaves it there. */
    @Test
    public void saveOnThePlaceDetailsIsUploadedThenUnsaved() throws Exception {
        // With this preference on, a save is also shared on Facebook.
        PreferenceHelper.set(RuntimeEnvironment.getApplication(), "FACEBOOK_SAVE_SHARE_PREFERENCE", true);
        SearchFragmentActivity details = details(1003);
        TextView label = (TextView) details.findViewById(R.id.saveText);
        assertEquals(details.getString(R.string.save), label.getText().toString());

        // The first click saves: the label turns to Saved and a bookmark with entity type 1 and id
        // 1003 is stored before any sync.
        details.findViewById(R.id.saveLayout).performClick();
        assertEquals(details.getString(R.string.saved), label.getText().toString());
        assertNotNull(MBookmark.getByEntityTypeAndTypeId(1, 1003));
        // Waits for the bookmark and share to be uploaded before asking the server.
        TripTestFixture.awaitSync();

        assertEquals(Arrays.asList(1003), saved());
        // The Facebook share for place 1003 is marked SUCCESS, and no share of any type (null) is
        // left PENDING.
        assertEquals(1003, MShare.getSharesByTypeAndStatus(ShareType.FACEBOOK, ShareStatusType.SUCCESS).get(0).shareEntityId);
        assertEquals(0, MShare.getSharesByTypeAndStatus(null, ShareStatusType.PENDING).size());

        // The second click unsaves: the label returns to Save and the local bookmark is gone at
        // once.
        details.findViewById(R.id.saveLayout).performClick();
        assertEquals(details.getString(R.string.save), label.getText().toString());
        assertNull(MBookmark.getByEntityTypeAndTypeId(1, 1003));
        TripTestFixture.awaitSync();

        // After the sync the server lists no saves, and unsaving leaves no pending share.
        assertEquals(new ArrayList<Integer>(), saved());
        assertEquals(0, MShare.getSharesByTypeAndStatus(null, ShareStatusType.PENDING).size());
    }

    /**
     * Opens the details screen of a stored place by its server id, taking the search entity type
     * from the stored POI.
     */
    private static SearchFragmentActivity details(int poiServerId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchFragmentActivity.class);
        intent.putExtra(SearchFragmentActivity.INTENT_ENTITY_TYPE, MPointOfInterest.getByServerId(poiServerId).getSearchEntityType());
        intent.putExtra(SearchFragmentActivity.INTENT_ENTITY_TYPE_ID, poiServerId);
        return Robolectric.buildActivity(SearchFragmentActivity.class, intent).setup().get();
    }

    /**
     * Location ids of the saves the server holds for member 60001, in the server's order.
     */
    private List<Integer> saved() throws Exception {
        List<Integer> ids = new ArrayList<Integer>();
        for (Save save : mTrip.client().getSaves(TripTestFixture.TOKEN, 60001)) ids.add(save.locationId);
        return ids;
    }
}
