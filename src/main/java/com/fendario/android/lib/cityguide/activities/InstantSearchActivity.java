/*
 * Runs an as-you-type keyword search over the shared filter held by SearchContextHelper, then
 * hands the chosen query or keyword on to the search results. Each edit in the header's text field
 * writes its text into that filter and wakes a background SearchThread, which queries
 * MKeywordContext and posts updateSearchResult back to the main thread to refresh the suggestions
 * and the footer. mMatches is shared by both threads: the background thread replaces it, and the
 * main thread reads it for display and to map a tapped position to a keyword. Submitting, picking
 * an item, tapping the footer or cancelling all finish the activity.
 */
package com.fendario.android.lib.cityguide.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.adapters.InstantSearchListItemAdapter;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.CityLocationHelper;
import com.fendario.android.lib.cityguide.helpers.SearchContextHelper;
import com.fendario.android.lib.cityguide.models.MAmenity;
import com.fendario.android.lib.cityguide.models.MAttractionType;
import com.fendario.android.lib.cityguide.models.MCuisine;
import com.fendario.android.lib.cityguide.models.MKeywordContext;
import com.fendario.android.lib.cityguide.models.MRecentKeywordContext;
import com.fendario.android.lib.cityguide.services.thrift.gen.SortType;
import com.fendario.android.lib.cityguide.views.HeaderView;
import com.fendario.android.lib.common.helpers.KeyboardHelper;
import com.fendario.android.lib.common.utils.DateUtil;
import com.fendario.android.lib.common.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class InstantSearchActivity extends CGListActivity {
	
	/**
	 * Boolean intent extras; when either is true, search() finishes without opening
	 * SearchFragmentActivity itself.
	 */
	public static final String INTENT_ACTIVITY_STARTED_BY_MAP = "activity_started_by_map";
	public static final String INTENT_ACTIVITY_STARTED_BY_SEARCH = "activity_started_by_search";
	
	
	/**
	 * Captured in onStart; cancel() writes it back into the filter so text typed here is
	 * discarded.
	 */
	private String mSavedSearch; // only used when the user hits "cancel"
	
    private AutoCompleteTextView mEditText;
    
    private Handler mHandler;
    private SearchThread mSearchThread;
    private ArrayAdapter<String> mSimpleArrayAdapter;
    /**
     * Current suggestions, replaced as a whole by onCreate and SearchThread; positions in either
     * adapter index straight into this list.
     */
    private List<MKeywordContext> mMatches;
    private SearchContextHelper mSearchContext;
    
    private InstantSearchListItemAdapter mInstantSearchAdapter;
    private TextView mFooterTitleText;
    private TextView mFooterDescriptionText;
    private ViewGroup mFooterLayout;

    private View mRecentlyViewedPlacesHeaderView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.instant_search_list);
        mSearchContext = SearchContextHelper.getInstance();        
        // Clears the paging start and coordinates left in the shared filter before keyword
        // searches read it.
        mSearchContext.mSearchFilter.limitStart = 0;
        mSearchContext.mSearchFilter.lon = 0;
          mSearchContext.mSearchFilter.lat = 0;
        
        // initiate the list with the recent keywords
        try {
            // If loading the recent keywords throws, mMatches stays null.
            mMatches = filterKeywordMatches(MRecentKeywordContext.getRecentList());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        mHandler = new Handler();
        mSearchThread = new SearchThread();
        // The thread blocks until the first edit sets mPending, so starting it here runs no query
        // yet.
        mSearchThread.start();
        
        initView();
        
        // showFooter reads mEditText, so it must come after initView; it also adds the footer
        // before either adapter is attached to the list.
        showFooter();
        
		// On a non-tablet in landscape, suggestions go into the text field's dropdown unless a
		// hardware keyboard is both available and open; every other case fills the list below the
		// header.
		if (!DisplayUtil.isTablet(this) && DisplayUtil.isLandscape(this)) {
			if (!DisplayUtil.isLandscape(this)
					|| !KeyboardHelper.isHardwareKeyboardAvailable(this)
					|| !KeyboardHelper.isHardwareKeyboardOpen(this)) {
				setEditTextAdapter();
			} else {
				setInstantSearchAdapter();
			}
		} else {
			setInstantSearchAdapter();
		}
    }
    
    @Override
    public void onDestroy() {
    	if (mSearchThread != null) 
    		mSearchThread.interrupt();
    	super.onDestroy();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart rather than onCreate so the saved text is the filter's text each time
        // the activity becomes visible.
        mSavedSearch = mSearchContext.mSearchFilter.text;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        KeyboardHelper.toggle(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
		KeyboardHelper.hide(this, mEditText);
    }
    
    private void setEditTextAdapter() {
        // Built from mMatches in the same order, so a dropdown position can index mMatches
        // directly.
        mSimpleArrayAdapter = new ArrayAdapter<String>(
                this,
                R.layout.instant_search_list_item,
                R.id.title,
                getMKeywordsStringList());
            mEditText.setAdapter(mSimpleArrayAdapter);    	
    }
    
    private void setInstantSearchAdapter() {
    	// The adapter is given the filter text as its starting query, so null is replaced with an
    	// empty string first.
    	if (mSearchContext.mSearchFilter.text == null) {
    		mSearchContext.mSearchFilter.text = "";
    	}
    	
        mInstantSearchAdapter = new InstantSearchListItemAdapter(
            getApplicationContext(),
            R.layout.instant_search_list_item,
            mMatches, 
            mSearchContext.mSearchFilter.text);
        
        setListAdapter(mInstantSearchAdapter);
    }
    
    private ArrayList<String> getMKeywordsStringList() {
        ArrayList<String> matchesStringArrayList = new ArrayList<String>();
        for (int i = 0; i < mMatches.size(); i++) {
            // String concatenation turns a null fulltext into the text "null" instead of failing.
            matchesStringArrayList.add(
                "" + mMatches.get(i).fulltext);
        }
        return matchesStringArrayList;
    }
    
    private void initView() {
        // header init
        HeaderView header = (HeaderView) findViewById(R.id.headerLayout_ref);
        
        // edit text init
        mEditText = header.getEditText();
        mEditText.setVisibility(View.VISIBLE);
        // Prefilled with the current query; with select-all on focus, typing replaces it rather
        // than appending to it.
        mEditText.setText(mSearchContext.mSearchFilter.getText());
        mEditText.setFocusable(true);
        // select all current text
        mEditText.setSelectAllOnFocus(true);
        mEditText.setHint(getString(R.string.food_and_drink) + ", " + 
        					getString(R.string.hotels) + ", " +
        					getString(R.string.attractions) + ", " +
        					getString(R.string.tours));
        
        // Posted so focus is requested after the view is attached and laid out.
        mEditText.post(new Runnable() {
        	@Override
        	public void run() {
        		mEditText.requestFocus();
        	}
        });

        /*
		 * Bind listeners
		 */
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	        	// Reacts to the keyboard's search action or a hardware Enter key; event is null
	        	// for plain IME actions, hence the check. Returning true consumes the action, and
	        	// an analytics failure is only printed since the search has already run.
	        	if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))  {
	            	search(true);
	            	try {
		                AnalyticsHelper.trackEvent(InstantSearchActivity.this, "Search/Enter IME", v.getText().toString());
		            } catch (Exception e) {
		                e.printStackTrace();
		            }
	            	return true;
	        	}
	        	return false;
	        }
        });
        
        Button buttonCancel = header.getLeftButton();
        buttonCancel.setText(getString(R.string.cancel));
        buttonCancel.setVisibility(View.VISIBLE);
        // Behaves like the back key: restores the saved text and finishes.
        buttonCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				cancel();
			}
		});
        
        // clicking on the main layout cancels the search
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainLayout);
        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
            	cancel();
            }
        });
        
        // to implement instant search
        mEditText.addTextChangedListener(new TextWatcher() {
            // Each edit stores the text in the shared filter and wakes SearchThread. The thread
            // reads the filter, not this editable. Edits made while a query is running queue one
            // more query.
            public void afterTextChanged(Editable editable) {
                try {
                    String text = editable.toString();
                    mSearchContext.mSearchFilter.setText(text);
                    
                    // Shows the list again if it was hidden, so fresh results are visible.
                    if (!getListView().isShown()) {
                        getListView().setVisibility(View.VISIBLE);
                    }
                    
                    synchronized (mSearchThread) {
                        mSearchThread.mPending = true;
                        mSearchThread.notify();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            public void beforeTextChanged(CharSequence str, int start, int before, int after) {
                
            }
            public void onTextChanged(CharSequence str, int start, int before, int after) {
                
            }
        });
        
        // Dropdown positions map onto mMatches because the ArrayAdapter was built from it in the
        // same order.
        mEditText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
                performOnListItemClick(position);
            }
        });
        
        mRecentlyViewedPlacesHeaderView =
        	findViewById(R.id.recentlyViewedPlacesTextViewHeader);
        
        // Shows the recent-keywords header at start only when there are recent entries; afterwards
        // updateSearchResult sets it.
        if (mMatches != null && mMatches.size() > 0) {
        	mRecentlyViewedPlacesHeaderView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * With resetSearchToDefault true and non-empty trimmed input, the filter is reset to defaults,
     * widened to several entity types, given a fixed priority value and set to the input; with
     * false or empty input the filter is searched as it stands.
     */
    private void search(boolean resetSearchToDefault) {
    	String inputText = mEditText.getText().toString().trim();
    	if (resetSearchToDefault && 
    		inputText != null && inputText.length() > 0) {
    		
    		// RESET SEARCH FILTER
    		mSearchContext.setSearchToDefaultValues();
    		
            // The fixed bits OR together to 1|2|4 = 7, then with 0x80, 0x800, 0x1000 and 0x2000 to
            // 0x3887, which is then combined with the utilities mask.
            long allSearchEntity = 
            	mSearchContext.mSearchFilter.getSearchEntityTypeUtilities() |
            	2L | 1L | 4L | 0x80L | 0x2000L | 0x1000L | 0x800L;
    		
    		mSearchContext.mSearchFilter.setSearchEntityType(allSearchEntity);
    		
    		// reset priority search entity
    		mSearchContext.mSearchFilter.prioritySearchEntityType = 1587215L;
    		mSearchContext.mSearchFilter.setText(inputText);
			
			// freeing neighborhoods
    		mSearchContext.mSearchFilter.mNeighbourhood = null;
    	}
        // The search is started on the shared context before this activity finishes; RESULT_OK
        // tells the caller that a search was made.
        mSearchContext.doNewSearch(true);
        
        setResult(RESULT_OK);
        finish();
        
        // SearchFragmentActivity is opened here only when neither launch extra is set;
        // overridePendingTransition(0, 0) removes the transition animation.
        if (!getIntent().getBooleanExtra(INTENT_ACTIVITY_STARTED_BY_MAP, false) && !getIntent().getBooleanExtra(INTENT_ACTIVITY_STARTED_BY_SEARCH, false)) {
        	Intent intent = new Intent(this, SearchFragmentActivity.class);
        	intent.putExtra("filter_fragment", false);
        	intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        	startActivity(intent);
        	overridePendingTransition(0,0);
        }
    }
    
    private void cancel() {
        // Restores the text saved in onStart and clears category ids, then reruns the search with
        // false rather than the true used when submitting.
        mSearchContext.mSearchFilter.text = mSavedSearch;
        
        if (mSearchContext.mSearchFilter.categoryTypeIds != null)
        	mSearchContext.mSearchFilter.categoryTypeIds.clear();
        
        mSearchContext.doNewSearch(false);
        finish();
    }
    
    @Override
    public void onBackPressed() {
    	cancel();
    	// cancel() has already called finish(); the default back handling still runs, and the zero
    	// transition removes the exit animation.
    	super.onBackPressed();
    	overridePendingTransition(0, 0);
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, 
            int position, long id) {
        performOnListItemClick(position);
    }
    
    /**
     * Saves the tapped keyword as a recent entry stamped with the current time, then routes on
     * entityType bits: any of 0x10, 0x20 or 0x40 (mask 0x70) gives a category search, 0x400 a
     * search by entity type, and anything else opens a tour map (0x80) or SearchFragmentActivity
     * for that entity. For example, entityType 0x30 passes the 0x70 test, and
     * performCategorySearch takes its cuisine branch because it tests 0x10 first. Any exception,
     * such as a bad position or a null entityTypeId, is printed and stops the handling there.
     */
    private void performOnListItemClick(int position) {
        try {
            MKeywordContext item =
            	mMatches.get(position);
            
            // cleanRecents runs before the save, so the new entry is stored after it.
            MRecentKeywordContext.cleanRecents();
            
            MRecentKeywordContext recentKeywordContext =
                new MRecentKeywordContext();
            recentKeywordContext.entityType = item.entityType;
            recentKeywordContext.entityTypeId =
                item.entityTypeId.intValue();
            recentKeywordContext.recentLogDate =
                DateUtil.longToSqlDateFormat(
                    System.currentTimeMillis());
            recentKeywordContext.save();
            
            if ((item.entityType & 0x70L) > 0L) {
            	clearFilterForCategorySearch();
				
				performCategorySearch(position);
				
        		search(false);
            } else if ((item.entityType & 0x400L) == 0x400L) {
        		clearFilterForCategorySearch();
        		
        		long utilities = mSearchContext.mSearchFilter.getSearchEntityTypeUtilities();
                // entityTypeId itself is used as the entity-type mask here, combined with the
                // utilities bits.
                mSearchContext.mSearchFilter.setSearchEntityType(item.entityTypeId.intValue() | utilities);
        		search(false);
            } else {
                // reset filter text as we are not doing free-text search
                mSearchContext.mSearchFilter.text = "";
                if ((item.entityType & 0x80L) == 0x80L) {
                	Intent intent = new Intent(InstantSearchActivity.this, TourMapActivity.class);
                	intent.putExtra("tour_id", item.entityTypeId);
                	startActivity(intent);
                } else {
                	clearFilterForCategorySearch();
                	
                	Intent intent = new Intent(InstantSearchActivity.this, SearchFragmentActivity.class);
                	intent.putExtra("entity_type", item.entityType);
                	intent.putExtra("entity_type_id", item.entityTypeId);
                	startActivity(intent);
                }
                // Both navigation branches finish with RESULT_OK; the first two branches finish
                // through search(false).
                setResult(RESULT_OK);
                finish();
            }
            AnalyticsHelper.trackEvent(this, "List Item", item.entityTypeId + "#" + item.fulltext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void clearFilterForCategorySearch() {
    	// Sorts by ranking, switched to best fit when the user's location is inside the city.
    	mSearchContext.mSearchFilter.sortDescriptor.type = SortType.RANKING;
    	if (CityLocationHelper.isUserLocationInCity()) {
    		mSearchContext.mSearchFilter.sortDescriptor.type = SortType.BEST_FIT;
    	}
    	
    	mSearchContext.mSearchFilter.clearBounds();
    	mSearchContext.mSearchFilter.mNeighbourhood = null;
    	mSearchContext.mSearchFilter.objectURI = null;
    	mSearchContext.mSearchFilter.mAttractionCategories.clear();
    	mSearchContext.mSearchFilter.mAttractionTypes.clear();
		mSearchContext.mSearchFilter.mHotelAmenities.clear();
		mSearchContext.mSearchFilter.mRestaurantCuisines.clear();
		mSearchContext.mSearchFilter.mMealType = 0;
		mSearchContext.mSearchFilter.mIsOpenNow = false;
		// Text is emptied because category searches run without free text.
		mSearchContext.mSearchFilter.setText(new String());
		mSearchContext.mSearchFilter.mRestaurantPriceRangeSelectionList.clear();
		mSearchContext.mSearchFilter.locationFilter.unsetMaxPrice();
		mSearchContext.mSearchFilter.locationFilter.unsetMinPrice();
    }
    
    /**
     * Example: no matches and blank text hides the footer; text "caf" shows the title
     * no_result_found and a description built around "\"caf...\"" whatever the match count; blank
     * text with matches shows add_new_place_to_my_guide with the title hidden.
     */
    private void updateFooterText(String text) {
        try {
            // hide the footer if there's no item in the list and its being query blank
            if (
                (mMatches != null && mMatches.size() == 0) && 
                (text == null || text.length() == 0)) {
                mFooterLayout.setVisibility(View.GONE);
                
            // footer if has normal exact search
            } else if (text != null && text.length() != 0) {
                mFooterDescriptionText.setText(getString(
                    R.string.add_to_my_guide,
                    (new StringBuilder().append('"'))
                        .append(text).append("...\"").toString()));
                mFooterTitleText.setText(R.string.no_result_found);
                mFooterTitleText.setVisibility(View.VISIBLE);
                mFooterLayout.setVisibility(View.VISIBLE);
                
            // if the edit text are empty then display recommendation of how to create new place
            } else {
                mFooterDescriptionText.setText(
                    R.string.add_new_place_to_my_guide);
                mFooterTitleText.setVisibility(View.GONE);
                mFooterLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void showFooter() {
        // Clicking the footer opens AddCustomPOIMapActivity with the current trimmed text as the
        // place name, then finishes this activity with RESULT_OK.
        mFooterLayout = (ViewGroup) getLayoutInflater().inflate(
                R.layout.instant_search_list_footer, null);
        mFooterDescriptionText = (TextView) mFooterLayout.findViewById(R.id.description);
        mFooterTitleText = (TextView) mFooterLayout.findViewById(R.id.title);
        
        String text = (mEditText.getText().toString()).trim();
        updateFooterText(text);
        
        mFooterLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String text = mEditText.getText().toString().trim();
                
                Intent intent = new Intent(InstantSearchActivity.this, AddCustomPOIMapActivity.class);
                intent.putExtra("INTENT_MARKER_RESOURCE_ID", R.drawable.icon_map_marker_with_shadow);
                intent.putExtra("INTENT_SHOW_TAP_AND_HOLD_MESSAGE", true);
                intent.putExtra("INTENT_POI_NAME", text);
                startActivity(intent);
                
                setResult(RESULT_OK);
                finish();
                
                // Blank text is logged under the label "Blank".
                AnalyticsHelper.trackEvent(InstantSearchActivity.this, "CreateCustom", (text == null || text.length() == 0) ? "Blank": text);
            }
        });
        getListView().addFooterView(mFooterLayout);
    }
    
	/**
	 * Keeps the input order and drops every entry with bit 0x200 set: 0x210 is dropped, 0x10 is
	 * kept. The result is a new list; the input is not changed here.
	 */
	private List<MKeywordContext> filterKeywordMatches(List<MKeywordContext> list) {
		List<MKeywordContext> sortedList = new ArrayList<MKeywordContext>();
		for (MKeywordContext keyword : list) {
			// skip predefined searches
			if ((keyword.entityType & 0x200L) != 0x200L) 
				sortedList.add(keyword);
		}
		return sortedList;
	}
    
    private class SearchThread extends Thread {
        /**
         * Read and written only while holding this thread's monitor, both here and in
         * afterTextChanged.
         */
        private boolean mPending;
        
        public void run() {
            while (true) {
                try {
                    synchronized (this) {
                        while (!mPending) {
                            wait();
                        }
                        // Cleared while still holding the lock and before the query starts, so a
                        // notify arriving during the query is not lost.
                        mPending = false;
                    }
                    
                    doSearch();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
        
        private void doSearch() {
            // Runs off the main thread and reads the shared filter as it is at this moment;
            // mMatches is swapped for a new list, not edited in place.
            mMatches = filterKeywordMatches(MKeywordContext.search(mSearchContext.mSearchFilter));
            
            // An empty query with no hits falls back to the recent keywords, the same list that
            // onCreate starts with.
            if (mMatches.size() == 0 &&
                mSearchContext.mSearchFilter.text.length() == 0) {
                mMatches = filterKeywordMatches(MRecentKeywordContext.getRecentList());
            }
            
            // mHandler was created on the main thread in onCreate, so updateSearchResult runs
            // there.
            mHandler.post(updateSearchResult);
        }
    }
    
    /*
     * recommended method to make UI update from a different thread.
     */
    final Runnable updateSearchResult = new Runnable() {
        public void run() {
            try {
                String editText = mEditText.getText().toString().trim();
                
                // The recently-viewed header is shown only when there are matches and the filter
                // text is empty.
                if (mMatches.size() > 0 && mSearchContext.mSearchFilter.text.length() == 0) {
                	mRecentlyViewedPlacesHeaderView.setVisibility(View.VISIBLE);
                } else {
                	mRecentlyViewedPlacesHeaderView.setVisibility(View.GONE);
                }

            	// Same choice as in onCreate; in dropdown mode a fresh ArrayAdapter is built from
            	// mMatches on each update.
            	if (!DisplayUtil.isTablet(getApplicationContext()) && DisplayUtil.isLandscape(getApplicationContext())) {
    				if (!DisplayUtil.isLandscape(getApplicationContext())
    						|| !KeyboardHelper.isHardwareKeyboardAvailable(getApplicationContext())
    						|| !KeyboardHelper.isHardwareKeyboardOpen(getApplicationContext())) {
    					setEditTextAdapter();
    				} else {
    					mInstantSearchAdapter.update(mMatches, editText);
    				}
    			} else {
    				mInstantSearchAdapter.update(mMatches, editText);
    			}
                updateFooterText(editText);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    
    /**
     * Narrows the entity type to a single value chosen by the first bit found in item.entityType,
     * tested in the order 0x10, 0x20, 0x2000, 0x1000, 0x08, 0x40, and adds the matching cuisine,
     * amenity or attraction type to the filter; an attraction type is skipped when getById returns
     * null, and if no bit matches the type is left unchanged. Text is cleared, the priority is set
     * to the narrowed type, and the search is started.
     */
    private void performCategorySearch(int position) {
		MKeywordContext item = mMatches.get(position);
		
		// Read before setSearchEntityType below overwrites the type.
		long utilities = mSearchContext.mSearchFilter.getSearchEntityTypeUtilities();
		
		if ((item.entityType & 0x10L) == 0x10L) {
			mSearchContext.mSearchFilter.setSearchEntityType(2L);
			MCuisine cuisine = new MCuisine();
			cuisine.cuisineId = item.entityTypeId;
			cuisine.name = item.fulltext;
			mSearchContext.mSearchFilter.mRestaurantCuisines.add(cuisine);
		} else if ((item.entityType & 0x20L) == 0x20L) {
			mSearchContext.mSearchFilter.setSearchEntityType(1L);
			MAmenity amenity = new MAmenity();
			amenity.amenityId = item.entityTypeId;
			amenity.name = item.fulltext;
			mSearchContext.mSearchFilter.mHotelAmenities.add(amenity);
		} else if ((item.entityType & 0x2000L) == 0x2000L) {
			mSearchContext.mSearchFilter.setSearchEntityType(0x2000L);
			
			MAttractionType attractionType = 
			    MAttractionType.getById(item.entityTypeId.intValue());
			
			if (attractionType != null)
				mSearchContext.mSearchFilter.mAttractionTypes.add(attractionType);
		} else if ((item.entityType & 0x1000L) == 0x1000L) {
			mSearchContext.mSearchFilter.setSearchEntityType(0x1000L);
			
    		MAttractionType attractionType =
    		    MAttractionType.getById(item.entityTypeId.intValue());
    		
    		if (attractionType != null)
    			mSearchContext.mSearchFilter.mAttractionTypes.add(attractionType);
		} else if ((item.entityType & 0x08L) == 0x08L) {
      		mSearchContext.mSearchFilter.setSearchEntityType(0x800L);
			
    		MAttractionType attractionType =
    		    MAttractionType.getById(item.entityTypeId.intValue());
    		
    		if (attractionType != null)
    			mSearchContext.mSearchFilter.mAttractionTypes.add(attractionType);
		} else if ((item.entityType & 0x40L) == 0x40L) {
      		mSearchContext.mSearchFilter.setSearchEntityType(4L);
			
    		MAttractionType attractionType =
    		    MAttractionType.getById(item.entityTypeId.intValue());
    		
    		if (attractionType != null)
    			mSearchContext.mSearchFilter.mAttractionTypes.add(attractionType);
		}
		
		// reset search filter text
		mSearchContext.mSearchFilter.setText(new String());
		// reset priority search entity to search type
		mSearchContext.mSearchFilter.prioritySearchEntityType = mSearchContext.mSearchFilter.getSearchEntityType();
		
        mSearchContext.doNewSearch(true);
        // The utilities bits are ORed back only after doNewSearch, and the priority set above
        // keeps the narrowed value without them.
        mSearchContext.mSearchFilter.setSearchEntityType(mSearchContext.mSearchFilter.getSearchEntityType() | utilities);
    }
}
