/*
 * One Robolectric test saves three reviews with different statuses into the local store and builds
 * the drafts list. It checks that only two are listed and that the draft heads the list with its
 * place name. A tap on the draft must open WriteReviewActivity with its place and review ids, and
 * the list must shrink once the draft is deleted and a result comes back. The reviews are deleted
 * in finally, so the store is left as it was before the test.
 */
package com.fendario.android.lib.cityguide.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.models.MUserReview;
import com.fendario.android.lib.cityguide.services.thrift.gen.ReviewStatusType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserReviewsListActivityTest {

    /** The draft reviews of the home screen, each with its place; a tap reopens the draft, and the list follows its changes. */
    @Test
    public void draftReviewsListTheirPlacesAndReopenTheDraft() {
        // Drafts already stored are counted first, so the assertions hold whatever the store held
        // before.
        int before = MUserReview.getUserReviewsDrafts().size();
        // dated later than any other, so that they head the list
        MUserReview draft = review(1003, "Thin crust", ReviewStatusType.DRAFT, "2099-06-02 10:00:00");
        MUserReview queued = review(3003, "Sunset cruise", ReviewStatusType.QUEUED_TO_SEND, "2099-06-01 10:00:00");
        // The uploaded review is dated latest, yet row 0 must be the draft and the count rises by
        // only 2, so uploaded reviews are left off the list.
        MUserReview uploaded = review(1001, "Sent long ago", ReviewStatusType.UPLOADED, "2099-06-03 10:00:00");
        // finally removes the three reviews even when an assertion fails.
        try {
            listsAndReopens(before, draft);
        } finally {
            draft.delete();
            queued.delete();
            uploaded.delete();
        }
    }

    /**
     * Takes the count from before the reviews were saved and the draft expected at row 0.
     */
    private void listsAndReopens(int before, MUserReview draft) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserReviewsListActivity.class);
        UserReviewsListActivity drafts = Robolectric.buildActivity(UserReviewsListActivity.class, intent).setup().get();

        ListView list = drafts.getListView();
        assertEquals(before + 2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Trattoria Riva", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // The review title is shown between curly quotes.
        assertEquals("\u201cThin crust\u201d", ((TextView) row.findViewById(R.id.reviewTitle)).getText().toString());

        shadowOf(list).performItemClick(0);
        Intent write = shadowOf(drafts).getNextStartedActivity();
        assertEquals(WriteReviewActivity.class.getName(), write.getComponent().getClassName());
        assertEquals(1003, write.getIntExtra(WriteReviewActivity.INTENT_POI_ID, 0));
        assertEquals(draft.userReviewId, write.getIntExtra(WriteReviewActivity.INTENT_REVIEW_ID, 0));

        // a draft discarded on the review screen leaves the list
        draft.delete();
        // Returning a result makes the list reload from the store: it drops from before + 2 to
        // before + 1 rows.
        shadowOf(drafts).receiveResult(write, Activity.RESULT_OK, null);
        assertEquals(before + 1, list.getAdapter().getCount());
    }

    /**
     * Saves a review of place poiId with entityType 0 and rating 4; save() runs before returning
     * so the review has the userReviewId the test reads.
     */
    private static MUserReview review(int poiId, String title, ReviewStatusType status, String date) {
        MUserReview review = new MUserReview();
        review.entityType = 0;
        review.entityTypeId = poiId;
        review.title = title;
        review.rating = (short) 4;
        review.status = status.getValue();
        review.userReviewDate = date;
        review.save();
        return review;
    }
}
