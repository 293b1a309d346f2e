package com.fendario.android.lib.cityguide.activities;

import android.os.Bundle;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.adapters.ReviewListItemAdapter;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MReview;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;

import java.util.List;

/**
 * All the reviews of a place, newest first. Opened from the place's details with its server id
 * and, when the user tapped one review, that review's id: the list then opens scrolled to it.
 */
public class ReviewListActivity extends CGListActivity {

    public static final String INTENT_POI_ID = "poi_id";
    public static final String INTENT_REVIEW_ID = "review_id";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);

        int poiId = getIntent().getIntExtra(INTENT_POI_ID, 0);
        MPointOfInterest poi = MPointOfInterest.getByServerId(poiId);

        HeaderActionBarView header = (HeaderActionBarView) findViewById(R.id.header);
        header.showHomeButton(this);
        // When the place isn't found, the header falls back to the generic reviews title.
        header.setTitle(poi != null ? poi.name : getString(R.string.reviews));

        List<MReview> reviews = MReview.getBypointOfInterestServerId(poiId, 0);
        // Each review's user is fetched before the adapter is built, so the rows can show it.
        for (MReview review : reviews) {
            review.fetchUser();
        }

        ReviewListItemAdapter adapter = new ReviewListItemAdapter(this, R.layout.review_list_item, reviews);
        adapter.setParentActivity(this);
        setListAdapter(adapter);

        // Without a review id (or with one not in the list) the list starts at the top.
        int reviewId = getIntent().getIntExtra(INTENT_REVIEW_ID, 0);
        for (int i = 0; i < reviews.size(); i++) {
            // The first review with a matching id is selected. The default 0 from a missing extra
            // matches only a review whose id is 0.
            if (reviews.get(i).reviewId == reviewId) {
                getListView().setSelection(i);
                break;
            }
        }
    }
}
