package com.fendario.android.lib.cityguide.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.models.MReview;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReviewListActivityTest {

    /** A review tapped on the hotel's details: all the hotel's reviews, newest first, opened at the tapped one. */
    @Test
    public void reviewsOfThePlaceOpenAtTheTappedReview() {
        // older reviews below the sample ones, so that the list is longer than the screen
        List<MReview> older = new ArrayList<MReview>();
        // Twenty reviews, ids 100 to 119, dated 2010-01-10 to 2010-01-29, older than the sample
        // ones.
        for (int i = 0; i < 20; i++) {
            MReview review = new MReview();
            review.reviewId = 100 + i;
            review.pointOfInterestServerId = 2001;
            review.publishedDate = "2010-01-" + (10 + i) + " 10:00:00";
            review.title = "Older stay " + i;
            review.save();
            older.add(review);
        }
        // The extra reviews are deleted even if the test fails.
        try {
            showsTheHotelReviewsAtTheSecond();
        } finally {
            for (MReview review : older) {
                review.delete();
            }
        }
    }

    private void showsTheHotelReviewsAtTheSecond() {
        // as POIDetailFragment starts it for the hotel's second review
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewListActivity.class);
        intent.putExtra("poi_id", 2001);
        // Review 7 is the hotel's second newest.
        intent.putExtra("review_id", 7);

        ReviewListActivity reviews = Robolectric.buildActivity(ReviewListActivity.class, intent).setup().get();

        assertEquals("Hotel Riverton Palace", ((TextView) reviews.findViewById(R.id.headerTitle)).getText().toString());
        ListView list = reviews.getListView();
        // The 20 added reviews plus the hotel's two sample ones.
        assertEquals(22, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        // The title is shown inside curly quotes.
        assertEquals("\u201cLake view rooms\u201d", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("May 20, 2013, traveller_ann", ((TextView) first.findViewById(R.id.subtitle)).getText().toString());
        // the tapped review, the hotel's second newest, is the first one in view
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolled so that the tapped review, not the newest, is at the top.
        assertEquals(1, list.getFirstVisiblePosition());
        assertEquals(7, ((MReview) list.getItemAtPosition(1)).reviewId);
    }
}
