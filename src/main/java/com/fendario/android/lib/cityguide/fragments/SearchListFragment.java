/*
 * Shows search results as a list grouped into titled sections, reacts to location fixes while its
 * sliding drawer is open, and places at most one footer action below the list. The host activity
 * must implement SearchListFragmentCallbacks, and onCreate throws if it does not. The fragment
 * uses these callbacks to report item clicks and to ask for a new search. The host calls
 * onStartSearch to show the loading view, then onFinishSearch to rebuild the SeparatedListAdapter
 * from the result container and choose a footer. Location fixes arrive between onResume and
 * onPause and go on to each section adapter, and refreshListView refetches the state of the last
 * clicked item.
 */
package com.fendario.android.lib.cityguide.fragments;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.activities.ContentSyncActivity;
import com.fendario.android.lib.cityguide.activities.LoginFacebookActivity;
import com.fendario.android.lib.cityguide.activities.TransitStaticMapActivity;
import com.fendario.android.lib.cityguide.adapters.SearchListItemAdapter;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.CityLocationHelper;
import com.fendario.android.lib.cityguide.helpers.ContentSyncHelper;
import com.fendario.android.lib.cityguide.helpers.OnlineAccessHelper;
import com.fendario.android.lib.cityguide.helpers.SearchContextHelper;
import com.fendario.android.lib.cityguide.helpers.SearchListHelper;
import com.fendario.android.lib.cityguide.helpers.UserLoginHelper;
import com.fendario.android.lib.cityguide.io.SearchResultContainerIO;
import com.fendario.android.lib.cityguide.map.ILocationObject;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MTour;
import com.fendario.android.lib.cityguide.models.MUserPointOfInterest;
import com.fendario.android.lib.cityguide.views.SearchListView;
import com.fendario.android.lib.common.adapters.SeparatedListAdapter;
import com.fendario.android.lib.common.helpers.DistanceHelper;
import com.fendario.android.lib.common.location.TALocationClient;
import com.fendario.android.lib.common.utils.NetworkInfoUtils;
import com.fendario.android.lib.common.views.SlidingDrawerView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SearchListFragment extends CGListFragment implements TALocationClient.TALocationListener {
	/**
	 * Distance, in the units DistanceHelper.getDistanceBetween returns, that a fix must be from
	 * mInitialLocation before onNewLocation starts a new search.
	 */
	private static final float DISTANCE_LIST_REFRESH_PROXIMITY = 300;
	/**
	 * Request codes for a two-step login: the sign-in pop-up returns with 1004, and the login
	 * activity it opens returns with 1003.
	 */
	private static final int RESULT_LOGIN_REQUEST_CODE = 1003;
    private static final int RESULT_SIGNIN_POPUP_REQUEST_CODE = 1004;
    private SearchListFragmentCallbacks mCallbacks;
	private View mNoResultLayout;
	private View mNoResultLayoutSaves;
	private View mLoadingView;
	/**
	 * Public and never assigned in this class, so it must be set from outside before onViewCreated
	 * for the list view to receive it. While it is null or closed, onNewLocation ignores every
	 * fix.
	 */
	public SlidingDrawerView mSlidingDrawer;
	/**
	 * Reference point for the distance check, changed only when a search is started. If there is
	 * no last known location it stays null, and location fixes never start a search.
	 */
	private Location mInitialLocation;
	private SearchContextHelper mSearchContext;
	private SeparatedListAdapter<ILocationObject> mSeparatedListAdapter;
	/**
	 * Adapter position of the last clicked row, or INVALID_POSITION (-1) when refreshListView has
	 * nothing to refetch.
	 */
	private int mCurrentSelectedItemPosition = AdapterView.INVALID_POSITION; 
	/**
	 * The footers are inflated lazily and then reused on every updateFooter call.
	 */
	private ViewGroup mFooterSave;
	private ViewGroup mFooterVisa;
	private ViewGroup mFooterSubwayStaticMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // Activities containing this fragment must implement its callbacks.
      if (!(getActivity() instanceof SearchListFragmentCallbacks)) {
        throw new IllegalStateException("Activity must implement " +
            "fragment's callbacks.");
      }

      mCallbacks = (SearchListFragmentCallbacks)getActivity();
      // Taken at creation, so the first distance check compares a fix with where the device was
      // when the fragment was made.
      mInitialLocation = mAppContext.mLocationListener.getLastKnownLocation();
      
      mSearchContext = SearchContextHelper.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
      View rootView = inflater.inflate(R.layout.fragment_search_list, null);
      mLoadingView = rootView.findViewById(R.id.loading);
      mNoResultLayout = rootView.findViewById(R.id.noResultLayout);
      mNoResultLayoutSaves = rootView.findViewById(R.id.noResultLayoutSaves);
      return rootView;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
    	
        SearchListView listView = (SearchListView)getListView();
        listView.setSlidingDrawerView(mSlidingDrawer);
        
        // Created with the view but only attached to the list in onFinishSearch when there are
        // results. Click and refresh handling both index into it.
        mSeparatedListAdapter = new SeparatedListAdapter<ILocationObject>(getActivity().getApplicationContext(), R.layout.list_separator);
    }
    
    @Override
    public void onResume() {
    	super.onResume();
		// Listening only while resumed keeps onNewLocation from running while the fragment is in
		// the background.
		mAppContext.mLocationListener.addLocationListener(this);
    }
    
    @Override
    public void onPause() {
    	super.onPause();
		mAppContext.mLocationListener.removeLocationListener(this);
    }

    @Override
    public void onDestroy() {
      // With the callbacks cleared, clicks are ignored and onNewLocation returns at once.
      mCallbacks = null;
      super.onDestroy();
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
      super.onListItemClick(listView, view, position, id);

      if (mCallbacks != null) {
    	  // The position is stored only when the host received the click, so refreshListView later
    	  // refetches that same row.
    	  mCallbacks.onListItemClick(mSeparatedListAdapter.getItem(position), true);
    	  mCurrentSelectedItemPosition = position;
      }
    }
    
    /**
     * Each section gets its own adapter over that section's list, and the list view is passed in
     * with it.
     */
    private SearchListItemAdapter getNewSearchListItemAdapter(List<ILocationObject> objects) {
    	return new SearchListItemAdapter(getActivity().getApplicationContext(),
    			0, 
    			objects,
    			getListView());
    }
    
    /**
     * Only the last clicked row is refreshed. For example, after a tour at position 3 is clicked,
     * this refetches its bookmark, redraws the list and resets the position to -1, so a second
     * call does nothing.
     */
    public void refreshListView() { 
    	// check for each item  
    	if (mCurrentSelectedItemPosition > AdapterView.INVALID_POSITION) {
			ILocationObject currentItem = (ILocationObject) mSeparatedListAdapter.getItem(mCurrentSelectedItemPosition);
			boolean dataHasBeenChanged = true;
			// A place may have been bookmarked or checked into while its details were open, so
			// both are fetched again.
			if (currentItem instanceof MPointOfInterest) {
    			MPointOfInterest poi = (MPointOfInterest)currentItem;
    			poi.fetchBookmark();
    			poi.fetchRecentCheckIn();
    		}
    		else
    		if (currentItem instanceof MUserPointOfInterest)
    		{
    			// user save exists => refresh it
    			// user save removed => remove it from list
    			MUserPointOfInterest userPOI = MUserPointOfInterest.getById(((MUserPointOfInterest)currentItem).userPointOfInterestId);
    			// A null lookup means the save is gone, so its row is removed. Either way the list
    			// is redrawn below.
    			if (userPOI != null) userPOI.fetchRecentCheckIn(); 
    			else mSeparatedListAdapter.remove(currentItem);
    		}
    		else 
    		if (currentItem instanceof MTour) {
    			MTour tour = (MTour)currentItem;
    			tour.fetchBookmark();
    		}
    		else {
    			// Other item types hold no state to refetch, so the list is not redrawn.
    			dataHasBeenChanged = false;
    		}
    		
    		if(dataHasBeenChanged) mSeparatedListAdapter.notifyDataSetChanged();
    		// Reset in every case so the same row is not refetched twice.
    		mCurrentSelectedItemPosition = AdapterView.INVALID_POSITION;
    	}
    	
    }

	public void onNewLocation(Location location)  {
		try {
		// Fixes are ignored when there is no host, no drawer, or the drawer is closed.
		if (mCallbacks == null || mSlidingDrawer == null || !mSlidingDrawer.isOpened())
			return;

		// A search can start only for a fix inside the city, with accuracy strictly between 0 and
		// 100, and when a reference location exists.
		if (CityLocationHelper.isLocationInCity(location)) {
			if (mInitialLocation != null) {
				if (location.getAccuracy() > 0 && location.getAccuracy() < 100) {
					float distance = DistanceHelper.getDistanceBetween(location.getLatitude(), 
							location.getLongitude(), 
							mInitialLocation.getLatitude(), 
							mInitialLocation.getLongitude());
					// For example, a fix 350 from the reference exceeds 300, so the filter takes
					// its coordinates and a search starts with reverse geocoding. A fix 250 away
					// changes nothing.
					if (distance > DISTANCE_LIST_REFRESH_PROXIMITY) {
						mSearchContext.mSearchFilter.setLat(location.getLatitude());
						mSearchContext.mSearchFilter.setLon(location.getLongitude());
						mCallbacks.startNewSearch(true);
						// Moving the reference only here means distance is measured from the last
						// search point, not from the previous fix.
						mInitialLocation = location;
					}
				}
			}
		}
		
		// notify each of our sections' adapters
		Map<String, ArrayAdapter<ILocationObject>> adapters = mSeparatedListAdapter.getSections();
		// Runs whether or not a search was started. Only sections backed by SearchListItemAdapter
		// receive the fix.
		if (adapters != null && adapters.size() > 0) {
			for (Map.Entry<String, ArrayAdapter<ILocationObject>> entry : adapters.entrySet()) {
				ArrayAdapter<ILocationObject> adapter = entry.getValue();
				if (adapter instanceof SearchListItemAdapter) {
					((SearchListItemAdapter)adapter).onNewLocation(location);
				}
			}
		}
		} catch (Exception ex){
			// Any failure is printed and dropped, so the listener stays registered.
			ex.printStackTrace();
		}
	}
	
	/**
	 * Hidden again at the end of onFinishSearch.
	 */
	public void onStartSearch() {
		mLoadingView.setVisibility(View.VISIBLE);
	}
	
	public void onFinishSearch(SearchResultContainerIO resultContainer) {
		try {
		// merge adapters into one for Separated List adapter
		Map<String, ArrayAdapter<ILocationObject>> adapterHashMap = new LinkedHashMap<String, ArrayAdapter<ILocationObject>>();
		ArrayAdapter<ILocationObject> adapter;
		if (SearchListHelper.isPOINeedToBeShown() && resultContainer.mPlaceResult.size() > 0) {
			adapter = getNewSearchListItemAdapter(resultContainer.mPlaceResult);
			// Places use the fixed key no_section_header instead of a titled string resource.
			adapterHashMap.put("no_section_header", adapter);
			
		}
		if (SearchListHelper.isSavesNeedToBeShown() && resultContainer.mSavedResult.size() > 0) {
			adapter = getNewSearchListItemAdapter(resultContainer.mSavedResult);
			adapterHashMap.put(getString(R.string.saves), adapter);
		}
		if (SearchListHelper.isCheckInsNeedToBeShown() && resultContainer.mCheckInResult.size() > 0) {
			adapter = getNewSearchListItemAdapter(resultContainer.mCheckInResult);
			adapterHashMap.put(getString(R.string.check_ins), adapter);
		}
		if (SearchListHelper.isCustomLocationNeedToBeShown() && resultContainer.mCustomLocationResult.size() > 0) {
			adapter = getNewSearchListItemAdapter(resultContainer.mCustomLocationResult);
			adapterHashMap.put(getString(R.string.my_places), adapter);
		}
		
		if (SearchListHelper.isMetroStationsNeedToBeShown() && resultContainer.mTransitResult.size() > 0) {
				adapter = getNewSearchListItemAdapter(resultContainer.mTransitResult);
				adapterHashMap.put(getString(R.string.metro_stations), adapter);
		}
		if (SearchListHelper.isAtmsNeedToBeShown() && resultContainer.mAtmResult.size() > 0) {
			adapter = getNewSearchListItemAdapter(resultContainer.mAtmResult);
			adapterHashMap.put(getString(R.string.atms), adapter);
		}
		
		// Old sections are cleared first, so a search with no results leaves none of the previous
		// rows in the adapter.
		mSeparatedListAdapter.clearSections();
		if (adapterHashMap.size() > 0) {
			hideNoResultFound(); 
			
			for (Map.Entry<String, ArrayAdapter<ILocationObject>> entry : adapterHashMap.entrySet()) {
				String key = entry.getKey();
				ArrayAdapter<ILocationObject> value = entry.getValue();

				// if there is only one adapter, don't show section header
				if (adapterHashMap.size() == 1) {
					mSeparatedListAdapter.addSection("no_section_header", value);
				}
				else {
					mSeparatedListAdapter.addSection(key, value);
				}
			}
			
			// The footer is set before setListAdapter, since older Android versions let ListView
			// take footers only before its adapter is set.
			updateFooter();
			setListAdapter(mSeparatedListAdapter);
		}
		// no result found
		else {
			showNoResultFound();
		}
		mLoadingView.setVisibility(View.GONE);
		} catch (Exception ex){
			ex.printStackTrace();
		}
    }
	
	private void hideNoResultFound() {
		mNoResultLayoutSaves.setVisibility(View.GONE);
		mNoResultLayout.setVisibility(View.GONE);
	}
	
	private void showNoResultFound() {
			// A prioritySearchEntityType equal to 32768 selects the saves-specific empty layout,
			// and any other value selects the general one.
			if (mSearchContext.mSearchFilter.prioritySearchEntityType == 32768L) {
				mNoResultLayoutSaves.setVisibility(View.VISIBLE);
			} else {
				mNoResultLayout.setVisibility(View.VISIBLE);
			}
		}

    /**
     * A callback interface that all activities containing this fragment must
     * implement. This mechanism allows activities to be notified of item
     * selections.
     */
    public interface SearchListFragmentCallbacks {
      /**
       * Callback for when an item has been selected.
       */
      void onListItemClick(Object selectedObject, boolean openDrawer);
      /**
       * onNewLocation always passes true here.
       */
      void startNewSearch(boolean bNeedReverseGeocode);
    }
    
    /**
     * Both a footer click by a logged-in user and a successful login lead here. The helper starts
     * the sync before the progress activity opens.
     */
    private void openSync() {
    	ContentSyncHelper.getInstance(getActivity().getApplicationContext()).syncContent();
		
		Intent myIntent = new Intent(getActivity(), ContentSyncActivity.class);
		startActivity(myIntent);
    }
    
    /**
     * Removes all three cached footers, then adds at most one. The ATM footer wins when ATMs are
     * shown, then the saves sync footer when saves are shown, then the transit map footer when
     * metro stations are shown and a map tiles URL is configured.
     */
    private void updateFooter() {
    	if(mFooterSave != null) {
    		getListView().removeFooterView(mFooterSave);
    	}
    	if(mFooterVisa != null) {
    		getListView().removeFooterView(mFooterVisa);
    	}
    	if(mFooterSubwayStaticMap != null) {
    		getListView().removeFooterView(mFooterSubwayStaticMap);
    	}
    	if (SearchListHelper.isAtmsNeedToBeShown()) {
			if(mFooterVisa == null) {
				mFooterVisa = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.visa_banner, null);
			}
			
			// This listener only logs an analytics event.
			mFooterVisa.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AnalyticsHelper.trackEvent(SearchListFragment.this,"VisaBannerClicked", "");
				}
			});
			// The footer is added only when the list has none. This depends on the removals above,
			// and it stops repeated calls from stacking footers.
			if(getListView().getFooterViewsCount() == 0) {
				getListView().addFooterView(mFooterVisa);
			}
    	}
		else if (SearchListHelper.isSavesNeedToBeShown()) {
			if(mFooterSave == null) {
				mFooterSave = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.sync_my_saves_footer, null);
			}
		
			mFooterSave.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						// With no network a no-connection dialog is shown. A logged-out user gets
						// the sign-in pop-up under code 1004, and a logged-in user goes straight
						// to sync.
						if (NetworkInfoUtils.isNetworkConnectivityAvailable(getActivity())) {
							if(!UserLoginHelper.isUserLoggedIn()) {
								UserLoginHelper.showUserLoginPopUp(SearchListFragment.this, RESULT_SIGNIN_POPUP_REQUEST_CODE);
							} else {
								openSync();
							}
						}
						else OnlineAccessHelper.showAlertDialogNoInternetConnection(getActivity());
					}
		            catch (Exception e) {
		            	// Any failure in this flow shows a toast instead of crashing.
		            	Toast.makeText(
			            		getActivity(),
			            		getString(R.string.no_app_can_perform_this_action),
			            		Toast.LENGTH_LONG).show();
		                e.printStackTrace();
		            }	
				 }
			});
			
			if(getListView().getFooterViewsCount() == 0) {
				getListView().addFooterView(mFooterSave);		
			}
    	} 
		else {
			if (!SearchListHelper.isMetroStationsNeedToBeShown()) {
				return;
			}
			String mapUrl = CGContext.getInstance().mConfig.getProperty("METRO_MAP_TILES");
			// A null, empty or literal "null" value counts as not configured, so no footer is
			// added.
			if ((mapUrl == null) || (mapUrl.length() == 0) || mapUrl.equals("null")) {
				return;
			}
			
			if(mFooterSubwayStaticMap == null) {
				mFooterSubwayStaticMap = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.transit_static_map_button, null);
			}
		
			mFooterSubwayStaticMap.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
		            	Intent intent = new Intent(getActivity(), TransitStaticMapActivity.class);
						startActivity(intent);
		            }
		            catch (Exception e) {
	            		e.printStackTrace();
		            }	
				 }
			});
			
			if (getListView().getFooterViewsCount() == 0) {
				getListView().addFooterView(mFooterSubwayStaticMap);		
			}
    	}
    }

    /**
	 * Handles the results of the login pop-up and the login activity.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // A successful pop-up result opens the login activity with code 1003, and a successful
	    // login then starts sync. Cancelled results and unknown codes do nothing.
	    switch (requestCode) {
	        case RESULT_LOGIN_REQUEST_CODE:
	            if (resultCode == Activity.RESULT_OK) {
	                openSync();
	            }
	            break;
	        case RESULT_SIGNIN_POPUP_REQUEST_CODE:
	            if (resultCode == Activity.RESULT_OK) {
					Intent intent = new Intent(getActivity(), LoginFacebookActivity.class);
					intent.putExtra("parent_activity", SearchListFragment.class.getSimpleName());
					startActivityForResult(intent, RESULT_LOGIN_REQUEST_CODE);   // Associated fragment gets the result
	            }
	            break;
	    }
    }

}
