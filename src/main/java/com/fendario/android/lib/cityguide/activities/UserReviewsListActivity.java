/*
 * Fills the list by passing the drafts from MUserReview.getUserReviewsDrafts() to the adapter's
 * update, both at start and after each return from WriteReviewActivity. A tap on a place row opens
 * that place's draft for editing under WRITE_REVIEW_REQUEST_CODE. mAdapter is the one state shared
 * between creation, clicks and results: rows are read back from it by position.
 */
package com.fendario.android.lib.cityguide.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.adapters.UserReviewListItemAdapter;
import com.fendario.android.lib.cityguide.map.ILocationObject;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MUserReview;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;

import java.util.ArrayList;

/**
 * The user's reviews not sent yet (drafts and those queued to send), newest first, each shown
 * with its place; a tap reopens the review in WriteReviewActivity. Opened from the home screen.
 */
public class UserReviewsListActivity extends CGListActivity {

    /**
     * onActivityResult reloads the list only for this code, whatever result code the editor
     * returns.
     */
    private static final int WRITE_REVIEW_REQUEST_CODE = 1;

    private UserReviewListItemAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_reviews_list);

        HeaderActionBarView header = (HeaderActionBarView) findViewById(R.id.header);
        header.showHomeButton(this);
        header.setTitle(getString(R.string.draft_reviews));

        // The adapter starts on an empty list and also receives the list view; the update call
        // just below is what fills it.
        mAdapter = new UserReviewListItemAdapter(this, R.layout.review_poi_list_item, new ArrayList<ILocationObject>(), getListView());
        setListAdapter(mAdapter);
        mAdapter.update(MUserReview.getUserReviewsDrafts());
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        ILocationObject item = mAdapter.getItem(position);
        // Only place rows open the editor; a tap on any other kind of ILocationObject does
        // nothing.
        if (item instanceof MPointOfInterest) {
            MPointOfInterest poi = (MPointOfInterest) item;
            Intent intent = new Intent(this, WriteReviewActivity.class);
            intent.putExtra(WriteReviewActivity.INTENT_POI_ID, poi.pointOfInterestServerId);
            // Both ids are sent: the place's server id and the id of the user review held on that
            // place.
            intent.putExtra(WriteReviewActivity.INTENT_REVIEW_ID, poi.mUserReview.userReviewId);
            startActivityForResult(intent, WRITE_REVIEW_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A review saved, sent or discarded changes the list.
        if (requestCode == WRITE_REVIEW_REQUEST_CODE) {
            mAdapter.update(MUserReview.getUserReviewsDrafts());
        }
    }
}
