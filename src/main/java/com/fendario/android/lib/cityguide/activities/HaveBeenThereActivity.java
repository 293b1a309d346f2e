/*
 * Shows the user's "have been there" places as a list and lets them pick one to review. On create,
 * a background task loads up to MAX_ROWS recent places scoring at least HAVE_BEEN_THERE_MIN_SCORE,
 * then builds the adapter, header and footer. Tapping the header search field opens
 * HaveBeenThereInstantSearchActivity, and its result replaces the list with the matching places.
 * Tapping a row opens WriteReviewActivity, and a submitted review reloads the list. A long-press
 * on a row offers removal. mAdapter is shared by all of these paths and is rebuilt on every load.
 */
package com.fendario.android.lib.cityguide.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.adapters.POIAddressListItemAdapter;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.CGDistanceHelper;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MRecent;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;

import java.util.ArrayList;
import java.util.List;

public class HaveBeenThereActivity extends CGListActivity {

    /**
     * Request codes sent to startActivityForResult and matched in onActivityResult; they only need
     * to differ from each other.
     */
    private static final int RESULT_WRITE_REVIEW = 2;
    private static final int RESULT_INSTANT_SEARCH = 1;
    private HeaderActionBarView mHeader;

    private ViewGroup mLoadingLayout;
    private ViewGroup mNoResultLayout;

    private EditText mEditText;

    private POIAddressListItemAdapter mAdapter;

    private String mQuery;

    private LinearLayout mListHeaderView;

    /**
     * Passed to MRecent.getHaveBeenThere in the background load as the minimum score and the row
     * limit.
     */
    public static final int HAVE_BEEN_THERE_MIN_SCORE = 3;

    public static final int MAX_ROWS = 20;
    /**
     * Counts long-clicks on the list header. It is never reset, so the debug row is turned on from
     * the third long-click onward, even across reloads.
     */
    private int mShowDebugMode = 0;
    private ViewGroup mFooter = null;

    @Override
    public void onCreate(Bundle savedInstancemState) {
        super.onCreate(savedInstancemState);

        setContentView(R.layout.have_been_there_list);
        initHeaderView();
        initView();
        mAppContext.mWriteReviewPromptHelper.disablePrompt(this);
    }

    public void initHeaderView(){
        mHeader = (HeaderActionBarView) findViewById(R.id.header);
        mHeader.showHomeButton(this);

        mNoResultLayout  = (ViewGroup)findViewById(R.id.noResultLayout);

        mEditText = mHeader.getEditText();
        mEditText.setVisibility(View.VISIBLE);
        // Not focusable, so a tap does not open the keyboard here. The click handler opens the
        // search screen instead, seeded with the current query and hint, and its answer arrives in
        // onActivityResult.
        mEditText.setFocusable(false);
        mEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(HaveBeenThereActivity.this,HaveBeenThereInstantSearchActivity.class);
                intent.putExtra(HaveBeenThereInstantSearchActivity.INTENT_QUERY, mQuery);
                intent.putExtra(HaveBeenThereInstantSearchActivity.INTENT_QUERY_TEXT_HINT,mEditText.getHint());
                startActivityForResult(intent, RESULT_INSTANT_SEARCH);
            }
        });

    }

    private void initView(){
        mLoadingLayout = (ViewGroup)findViewById(R.id.loading);
        // Each call starts a fresh load and re-registers the long-click listener. onCreate calls
        // it, and so does onActivityResult when it needs a reload.
        new ShowHaveBeenThere().execute();
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                try{
                    // Removal is offered only while the search field is empty, meaning the stored
                    // list is shown, and never for position 0. Returning true consumes the
                    // long-click; every other case falls through to false.
                    if(mEditText==null||mEditText.length()<=0){
                        if(position!=0){
                            final CharSequence[] items  ={getString(R.string.remove)};
                            AlertDialog.Builder builder = new AlertDialog.Builder(HaveBeenThereActivity.this);
                            builder.setItems(items, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int item) {
                                    removeItemFromList(position);

                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                            return true;
                        }
                    }

                }catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
    }

    /**
     * Switches to the empty state: it drops the list header, shows the no-result layout and
     * changes the search hint.
     */
    private void noResult(){
        mAdapter.setHeaderView(null);
        mNoResultLayout.setVisibility(View.VISIBLE);
        mEditText.setHint(getString(R.string.have_been_there_no_result_hint));
    }

    private void removeItemFromList(int position){
        try{
            MPointOfInterest poiSelected = mAdapter.getItem(position);
            // Clears the stored recent-action indicator for the place before removing it from the
            // adapter, so the removal is not only on screen.
            MRecent.resetRecentActionIndicatorForPOI(poiSelected.pointOfInterestServerId);
            mAdapter.remove(poiSelected);
            mAdapter.notifyDataSetChanged();

            // A count of 1 or less is treated as empty. For example, removing one of two rows
            // leaves a count of 1 and switches to the no-result state.
            if(mAdapter.getCount()<=1){
                noResult();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showFooter(){
        // The footer is inflated once and reused. Its text and click listener are set again on
        // each call.
        if(mFooter==null){
            mFooter = (ViewGroup)getLayoutInflater().inflate(R.layout.have_been_there_list_footer, null);
        }

        SpannableString learnMoredText = new SpannableString(new StringBuilder(getString(R.string.learn_more_about_this_list)).append(".").toString());
        learnMoredText.setSpan(new UnderlineSpan(), 0, learnMoredText.length(), 0);
        TextView footerText = (TextView)mFooter.findViewById(R.id.footerText);
        footerText.setText(learnMoredText);
        footerText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HaveBeenThereActivity.this, TextActivity.class);
                intent.putExtra("INTENT_HEADER_TITLE", getString(R.string.learn_more));
                intent.putExtra("INTENT_TITLE", getString(R.string.learn_more_about_this_list_title));
                intent.putExtra("INTENT_TEXT", getString(R.string.learn_more_about_this_list_text));
                startActivity(intent);
            }
        });
        mFooter.setVisibility(View.VISIBLE);
        // The footer is added only when the list has none, so repeated loads through initView do
        // not stack footers.
        if(getListView().getFooterViewsCount()<=0){
            getListView().addFooterView(mFooter);
            getListView().setFooterDividersEnabled(false);
        }
    }



    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {

        try{
            MPointOfInterest poiSelected = mAdapter.getItem(position);
            Intent intent = new Intent(this, WriteReviewActivity.class);
            intent.putExtra("INTENT_POI_ID", poiSelected.pointOfInterestServerId);
            startActivityForResult(intent, RESULT_WRITE_REVIEW);
            // The tracked value is the distance from the current location to the chosen place.
            AnalyticsHelper.trackEvent("WriteReviewEvent", "ReviewButtonClick", "IveBeenThereList", null, CGDistanceHelper.getDistanceBetweenCurrentLocationAndPOI(poiSelected));
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode){

        case RESULT_INSTANT_SEARCH:{
            if(resultCode==RESULT_OK){
                if(data!=null){
                    try{
                        // Search results replace the stored list, so the footer is hidden and the
                        // header removed before the new rows go in.
                        mFooter.setVisibility(View.GONE);
                        mAdapter.setHeaderView(null);
                        ArrayList<Integer> poiIds = data.getIntegerArrayListExtra(HaveBeenThereInstantSearchActivity.INTENT_RESULT_POI_IDS);
                        mQuery =data.getStringExtra(HaveBeenThereInstantSearchActivity.INTENT_RESULT_TEXT_QUERY);
                        mEditText.setText(mQuery);
                        // The search screen returns an empty query when Done is pressed with blank
                        // text. In that case the stored list is reloaded instead of showing search
                        // results.
                        if(mEditText==null||mEditText.length()==0){
                            initView();
                        }else{
                            // Unlike the AsyncTask path, these lookups run synchronously on the UI
                            // thread.
                            List<MPointOfInterest> pois = MPointOfInterest.getPointOfInterests(poiIds);
                            MPointOfInterest.fetchPOIType(pois);
                            MPointOfInterest.fetchLocationDetailForPOIs(pois);
                            if(pois.size()>0){
                                mNoResultLayout.setVisibility(View.GONE);
                            }else{
                                mNoResultLayout.setVisibility(View.VISIBLE);
                            }
                            mAdapter.update(pois);
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
        }
        case RESULT_WRITE_REVIEW:{
            if(resultCode==RESULT_OK){
                if(data!=null){
                    boolean reviewSubmitted = data.getBooleanExtra("RESULT_INTENT_REVIEW_SUBMITTED", false);

                    if(reviewSubmitted){
                        // A submitted review reloads the whole list, which creates a new adapter.
                        initView();
                    }
                }
            }
            break;
        }
        }
    }

    /**
     * Loads the list off the UI thread. onPreExecute shows the spinner, and onPostExecute builds
     * the adapter and either fills it or shows the empty state.
     */
    private class ShowHaveBeenThere extends AsyncTask<Void, Void, List<MPointOfInterest>>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mLoadingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<MPointOfInterest> doInBackground(Void... params) {
            // Runs on a background thread; the type and location details are filled in here too,
            // so the UI thread only binds the rows.
            List<MPointOfInterest> pois =MRecent.getHaveBeenThere(HAVE_BEEN_THERE_MIN_SCORE, MAX_ROWS);

            MPointOfInterest.fetchPOIType(pois);
            MPointOfInterest.fetchLocationDetailForPOIs(pois);

            return pois;
        }

        @Override
        protected void onPostExecute(List<MPointOfInterest> pois) {
            super.onPostExecute(pois);
            showFooter();
            // A new, empty adapter is created on every load and discards the previous rows.
            // mAdapter is null until the first load finishes.
            mAdapter = new POIAddressListItemAdapter(getApplicationContext(),0,new ArrayList());
            setListAdapter(mAdapter);
            if(pois!=null&& pois.size()>0){
                mEditText.setHint(getString(R.string.search_for_a_place_to_write_review));
                mAdapter.update(pois);
                mListHeaderView =(LinearLayout)getLayoutInflater().inflate(R.layout.have_been_there_list_header, null);
                mAdapter.setHeaderView(mListHeaderView);
                // Returning false leaves the long-click unconsumed; only the count in
                // mShowDebugMode changes.
                mListHeaderView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        try{
                            mShowDebugMode++;
                            if(mShowDebugMode>=3){
                                mAdapter.showDebugRow(true);
                                mAdapter.notifyDataSetChanged();
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                });
            }else{
                noResult();
            }
            // The spinner is hidden last, in both branches.
            mLoadingLayout.setVisibility(View.GONE);
        }
    }
}
