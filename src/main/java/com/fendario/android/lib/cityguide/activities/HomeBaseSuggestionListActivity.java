/*
 * Offers saved bookmarks as home base suggestions and routes typed searches to
 * HomeBaseInstantSearchActivity. An AsyncTask loads bookmarks off the UI thread and keeps entries
 * of one entity type whose point-of-interest type is 1 and latitude is nonzero, fetching location
 * details for each. On completion it creates the adapter once and shows the list. When a home base
 * preference exists, it adds a header row that clears the home base; with nothing kept, it shows
 * the no-result layout. Tapping a row stores it as home base and closes the screen.
 */
package com.fendario.android.lib.cityguide.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.adapters.POIAddressListItemAdapter;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.HomeBaseHelper;
import com.fendario.android.lib.cityguide.helpers.SearchContextHelper;
import com.fendario.android.lib.cityguide.map.ILocationObject;
import com.fendario.android.lib.cityguide.models.MBookmark;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;
import com.fendario.android.lib.common.helpers.PreferenceHelper;
import com.fendario.android.lib.common.utils.DrawUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeBaseSuggestionListActivity extends CGListActivity {
    /**
     * Same key string as HomeBaseInstantSearchActivity.INTENT_PARENT, so the value is forwarded
     * unchanged.
     */
    public static final String INTENT_PARENT = "intent_parent";
    
    private static final int LIMIT_SEARCH = 40;
    public static final int MAX_ROWS = 20;
    public static final int HAVE_BEEN_THERE_MIN_SCORE = 3;
    
    /**
     * Request code used when the instant search screen is opened from the search field.
     */
    private final static int RESULT_INSTANT_SEARCH = 1;
    private final static int RESULT_CHECK_IN = 2; 
    private HeaderActionBarView mHeader;
    
    private ViewGroup mLoadingLayout;
    private ViewGroup mNoResultLayout;
    private ViewGroup mListHeaderView;
    
    private POIAddressListItemAdapter mAdapter;
    
    private EditText mEditText;
    private String mParentActvity;
    
    @Override
    public void onCreate(Bundle savedInstancemState) {
        super.onCreate(savedInstancemState);

        setContentView(R.layout.home_base_search_list);
        mParentActvity = getIntent().getStringExtra(INTENT_PARENT);
        
        initHeaderView();
        initView();
    }
    
    public void initHeaderView() {
        mHeader = (HeaderActionBarView) findViewById(R.id.header);
        mHeader.showHomeButton(this);
        
        mNoResultLayout = (ViewGroup) findViewById(R.id.noResultLayout);
        
        mEditText = mHeader.getEditText();
        mEditText.setVisibility(View.VISIBLE);
        // Not focusable, so tapping does not open the keyboard here; the click handler opens the
        // instant search screen instead.
        mEditText.setFocusable(false);
        mEditText.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeBaseSuggestionListActivity.this,HomeBaseInstantSearchActivity.class);
                intent.putExtra(INTENT_PARENT,mParentActvity);
                startActivityForResult(intent, RESULT_INSTANT_SEARCH);
                AnalyticsHelper.trackEvent(HomeBaseSuggestionListActivity.this, "InstantSearch", "");
                
            }
        });
    }
    
    private void initView() {
            mLoadingLayout = (ViewGroup) findViewById(R.id.loading);
            // The adapter is not created here but in onPostExecute, so the list has no adapter
            // until loading finishes.
            new ShowCheckInSuggestions().execute();
    }
    
    private void noResult() {
        mAdapter.setHeaderView(null);
        mNoResultLayout.setVisibility(View.VISIBLE);
        mEditText.setHint(getString(R.string.search));
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        try
        {
            // If storing the item throws, the error is printed and the screen stays open.
            HomeBaseHelper.setHomeBase(mAdapter.getItem(position));
            finish();
        } 
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    // Loads the saved hotels with a known position as home base suggestions
    private class ShowCheckInSuggestions extends AsyncTask<Void, Void, List<MPointOfInterest>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            
            // Shown on the UI thread before loading starts; onPostExecute hides it after either
            // outcome.
            mLoadingLayout.setVisibility(View.VISIBLE);

            
        }
        
        @Override
        protected List<MPointOfInterest> doInBackground(Void... params)
        {
            // Runs on the background thread, so the bookmark load and the detail fetches below do
            // not block the UI.
            List<ILocationObject> saves = MBookmark.getBookmarkList();
            List<MPointOfInterest> savedHotels = new ArrayList<MPointOfInterest>();
            for (ILocationObject save : saves) {
                
                // Only entries with this entity type are cast to MPointOfInterest on the next
                // line.
                if ( save.getSearchEntityType() == 1585167L) {
                    MPointOfInterest poi = (MPointOfInterest) save;
                    // A latitude of exactly 0 is treated as having no position, and such entries
                    // are skipped.
                    if ( poi.pointOfInterestType == 1 && poi.latitude != 0) {
                        poi.fetchLocationDetail();
                        
                        savedHotels.add((MPointOfInterest)save);
                    }
                }
            }
            
            AnalyticsHelper.trackEvent(HomeBaseSuggestionListActivity.this, "IveBeenThereList", "");
            
            return savedHotels;
        }


        
        protected void onPostExecute(List<MPointOfInterest> pois) {
            super.onPostExecute(pois);
            
            // Created on the first completion only and before the branch below, so noResult can
            // safely call mAdapter.setHeaderView.
            if (mAdapter == null) {
                mAdapter = new POIAddressListItemAdapter(getApplicationContext(),0,new ArrayList(),mEditText);
                
                setListAdapter(mAdapter);
            }
            
            if (pois != null && pois.size() > 0) {
                
                mEditText.setHint(getString(R.string.search));
                mAdapter.update(pois);
                
                TextView homeHeaderHeader = (TextView)findViewById(R.id.homeBaseHeaderMsg);
                // A non-null stored id means a home base is set, which decides whether the clear
                // row and the change message are shown.
                Integer homeBaseId = (Integer) PreferenceHelper.get(HomeBaseSuggestionListActivity.this,"HOME_BASE_PREFERENCE");


                if (homeBaseId != null) {
                    mListHeaderView = (ViewGroup) getLayoutInflater().inflate(R.layout.instant_search_list_item, null);
                    TextView textView = (TextView) mListHeaderView.findViewById(R.id.title);
                    
                    int categoriesTextColor = getResources().getColor(R.color.ta_green);
                    
                    textView.setText(R.string.clear_my_home_base);
                    textView.setTextColor(categoriesTextColor);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTypeface(Typeface.DEFAULT_BOLD);  
                    
                    // The header row is fixed at 30 dp, converted to pixels for this screen's
                    // density.
                    textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)DrawUtils.getPixelsFromDip(30, getResources())));
                    
                    View image = mListHeaderView.findViewById(R.id.image);

                    homeHeaderHeader.setText(Html.fromHtml(getString(R.string.change_home_base_msg,getString(R.string.app_name))));
                    
                    image.setVisibility(View.GONE);
                    
                    mListHeaderView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HomeBaseHelper.clearHomeBase(getApplicationContext());
                            // Clears both the stored preference and the search context's selected
                            // home base before returning RESULT_OK.
                            SearchContextHelper.getInstance().mUserSelectedHomeBase = null;
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                    
                    mAdapter.setHeaderView(mListHeaderView);
                }
                else {
                    homeHeaderHeader.setText(Html.fromHtml(getString(R.string.home_base_list_header,getString(R.string.app_name))));
                }
                
                mAdapter.setHeaderView(mListHeaderView);
            }
            else    {
                // Covers both a null and an empty result: the header row is removed and the
                // no-result layout is shown.
                noResult();
            }
                mLoadingLayout.setVisibility(View.GONE);
        }
    }
    
    
}
