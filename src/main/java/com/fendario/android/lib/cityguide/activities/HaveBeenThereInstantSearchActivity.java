/*
 * Provides live place search for HaveBeenThereActivity. A single background SearchThread waits on
 * its own monitor until mPending is set. Every text change sets the flag and notifies, and the
 * thread then searches the current text and posts the rows to the UI thread. Pressing Done or
 * Enter returns the shown place ids and the trimmed query with RESULT_OK. Cancel returns
 * RESULT_CANCELED. Tapping a row opens WriteReviewActivity directly.
 */
package com.fendario.android.lib.cityguide.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.adapters.POIAddressListItemAdapter;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.CGDistanceHelper;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.views.HeaderView;

import java.util.ArrayList;
import java.util.List;

public class HaveBeenThereInstantSearchActivity extends CGListActivity {

    /**
     * Passed to MPointOfInterest.search as the result limit.
     */
    private static final int LIMIT_SEARCH = 20;

    /**
     * Extra keys shared with HaveBeenThereActivity, for the request (query, hint) and for the
     * result (ids, query).
     */
    public static final String INTENT_QUERY = "intent_query";
    public static final String INTENT_QUERY_TEXT_HINT = "intent_query_hint";

    public static final String INTENT_RESULT_POI_IDS = "intent_result_poi_ids";
    public static final String INTENT_RESULT_TEXT_QUERY = "intent_result_text_query";

    private ViewGroup mNoResultLayout;

    private AutoCompleteTextView mEditText;
    private SearchThread mSearchThread;
    private POIAddressListItemAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstancemState) {
        super.onCreate(savedInstancemState);
        setContentView(R.layout.instant_search_list);
        // Started before any view setup. It blocks in wait() until signalled, so no search runs
        // until a query is set.
        mSearchThread = new SearchThread();
        mSearchThread.start();
        initHeader();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to this screen, so the adapter is rebuilt and the query is
        // restored from the intent each time.
        initSearchEditText();
        initView();
    }

    @Override
    protected void onDestroy() {

        if(mSearchThread!=null){
            // Ends the loop because wait() throws InterruptedException. If the interrupt comes
            // during a search, the exception is thrown at the next wait().
            mSearchThread.interrupt();
        }
        super.onDestroy();
    }

    private void initHeader(){
        String hint = getIntent().getStringExtra(INTENT_QUERY_TEXT_HINT);
        if(hint==null){
            // Falls back to an empty hint when the caller sent none.
            hint = new String();
        }
        HeaderView header = (HeaderView) findViewById(R.id.headerLayout_ref);

        mEditText = header.getEditText();
        mEditText.setVisibility(View.VISIBLE);
        mEditText.setFocusable(true);
        mEditText.setSelectAllOnFocus(true);
        mEditText.setHint(hint);
        mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        Button buttonCancel = header.getLeftButton();
        buttonCancel.setText(getString(R.string.cancel));
        buttonCancel.setVisibility(View.VISIBLE);
        buttonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                HaveBeenThereInstantSearchActivity.this.setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        try{
            MPointOfInterest poi = mAdapter.getItem(position);
            Intent intent = new Intent(this, WriteReviewActivity.class);
            intent.putExtra("INTENT_POI_ID", poi.pointOfInterestServerId);
            // Started without a result code, so this screen stays open behind the review screen.
            startActivity(intent);
            AnalyticsHelper.trackEvent("WriteReviewEvent", "ReviewButtonClick", "WriteReviewPageSearch", null, CGDistanceHelper.getDistanceBetweenCurrentLocationAndPOI(poi));
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView(){
        mNoResultLayout = (ViewGroup)findViewById(R.id.noResultLayout);
        mAdapter = new POIAddressListItemAdapter(getApplicationContext(),0,new ArrayList());
        mAdapter.setItemsBackgroundResourceId(R.drawable.instant_search_clickable_layout);
        setListAdapter(mAdapter);
        String query = getIntent().getStringExtra(INTENT_QUERY);
        if(query!=null&&query.length()>0){
            mEditText.setText(query);
            // notify must be called while holding the thread's own monitor, or
            // IllegalMonitorStateException is thrown. A request sent while the thread is busy
            // searching is kept in mPending, so the thread searches again afterwards.
            synchronized(mSearchThread){
                mSearchThread.mPending = true;
                mSearchThread.notify();
            }
        }
    }

    private void initSearchEditText(){
        mEditText.setOnEditorActionListener( new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction( TextView v, int actionId,
                    KeyEvent event )
            {
                // Handles either the IME Done action or a hardware Enter key.
                if( actionId == EditorInfo.IME_ACTION_DONE || // 6
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) ) // 66
                {
                    // Finishes unless the query is non-empty with zero results. Example: "pizza"
                    // with 0 rows stays open, while blank text with 0 rows finishes with an empty
                    // id list and an empty query, which makes the caller reload its stored list.
                    if(!doesSearchResultIsEmpty(mAdapter.getCount())){
                        ArrayList<Integer>poiIds = new ArrayList();
                        for(int i=0; i<mAdapter.getCount();i++){
                            MPointOfInterest poi = mAdapter.getItem(i);
                            if(poi!=null)
                                poiIds.add(poi.pointOfInterestServerId);
                        }
                        Intent intent = new Intent();
                        intent.putIntegerArrayListExtra(INTENT_RESULT_POI_IDS, poiIds);
                        intent.putExtra(INTENT_RESULT_TEXT_QUERY, mEditText.getText().toString().trim());
                        HaveBeenThereInstantSearchActivity.this.setResult(RESULT_OK, intent);
                        finish();
                    }
                    // Returns true even when the screen stays open, so the key is consumed either
                    // way.
                    return true ;
                }
                return false ;
            }
        } );

        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

            @Override
            public void afterTextChanged(Editable arg0) {
                try{
                    synchronized (mSearchThread) {
                        mSearchThread.mPending = true;
                        mSearchThread.notify();
                    }
                    // Stores the trimmed text back into INTENT_QUERY, so that initView restores it
                    // on the next onStart.
                    getIntent().putExtra(INTENT_QUERY, mEditText.getText().toString().trim());
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns true only when there are zero results and the trimmed query is non-empty; it returns
     * false if reading the text throws.
     */
    private boolean doesSearchResultIsEmpty(int resultCount){
        try{
            String query = mEditText.getText().toString().trim();

            return (resultCount == 0  && query!=null &&query.length()>0);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private class SearchThread extends Thread {

        /**
         * Guarded by the thread's monitor: the UI thread sets it, and run() clears it.
         */
        private boolean mPending;

        @Override
        public void run() {
            try {
                while (true) {
                    synchronized (this) {
                        while (!mPending) {
                            wait();
                        }
                        // Cleared under the lock before searching. A change during doSearch sets
                        // it again and causes another pass, and several quick changes collapse
                        // into one search.
                        mPending = false;
                    }

                    doSearch();
                }
            } catch (InterruptedException ex) {
            }
        }

        private void doSearch(){
            try{
             // Reads the widget from the background thread, so it searches the latest text rather
             // than the text at the moment of signalling.
             String query = mEditText.getText().toString().trim();
             // An empty query posts an empty list, which clears the shown rows.
             if(query!=null&&query.length()!=0){
                 List<MPointOfInterest> pois = MPointOfInterest.search(query,LIMIT_SEARCH, true, false);
                 MPointOfInterest.fetchLocationDetailForPOIs(pois);
                 updateList(pois);
             }else updateList(new ArrayList<MPointOfInterest>());
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void updateList(final List<MPointOfInterest> pois)
    {
        // Adapter and view changes must run on the UI thread, so the rows are posted there from
        // the search thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try{
                    // Checks the text as it is when this runs, which may be newer than the text
                    // that was searched.
                    if(doesSearchResultIsEmpty(pois.size())){
                        mNoResultLayout.setVisibility(View.VISIBLE);
                    }else mNoResultLayout.setVisibility(View.GONE);
                    mAdapter.update(pois);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
