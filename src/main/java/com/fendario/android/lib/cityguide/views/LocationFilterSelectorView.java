/*
 * Presents a single-choice list of location scopes for a search: best nearby, best in city, a
 * neighborhood, the current map view, and near the saved home base. Each choice is written into
 * the shared SearchContextHelper filter and its user-selection fields. init must run before
 * showFilterList, which looks up each row, stores its check icon and label in two lists indexed by
 * the position constants, wires click handlers, disables rows that cannot apply, and replays the
 * stored selection. Every row handler first clears all checks and label colours through
 * uncheckList and then marks its own row, so at most one row looks checked. The neighborhood is
 * chosen through a dialog.
 */
package com.fendario.android.lib.cityguide.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.activities.HomeBaseSuggestionListActivity;
import com.fendario.android.lib.cityguide.adapters.NeighborhoodListItemAdapter;
import com.fendario.android.lib.cityguide.helpers.CityLocationHelper;
import com.fendario.android.lib.cityguide.helpers.HomeBaseHelper;
import com.fendario.android.lib.cityguide.helpers.SearchContextHelper;
import com.fendario.android.lib.cityguide.helpers.SearchFilterLocationHelper;
import com.fendario.android.lib.cityguide.map.ILocationObject;
import com.fendario.android.lib.cityguide.models.MNeighbourhood;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MUserPointOfInterest;
import com.fendario.android.lib.cityguide.services.thrift.gen.SortType;
import com.fendario.android.lib.common.helpers.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.WordUtils;

public class LocationFilterSelectorView extends LinearLayout {

	/**
	 * These are indexes into mCheckIconList and mTextList. Rows are added in ascending index
	 * order, which List.add(index, e) needs because an index past the current size throws.
	 * mTextList also holds the home-base subtitle at MY_HOME_BASE_POSITION + 1.
	 */
	private static final int BEST_NEARBY_POSITION = 0;
	private static final int BEST_IN_CITY_POSITION = 1;
	private static final int NEIGHBORHOOD_POSITION = 2;
	private static final int CURRENT_MAP_VIEW_POSITION = 3;
	private static final int MY_HOME_BASE_POSITION = 4;

	private List<ImageView> mCheckIconList;
	private List<TextView> mTextList;
	private SearchContextHelper mSearchContext;
	private CGContext mAppContext;
	private ViewGroup mBestNearbyLayout;
	private ViewGroup mNeighborhoodLayout;
	private Activity mActivity;
	private boolean mNearbyLayoutEnable = false;
	private Context mContext;

	public LocationFilterSelectorView(Context context) {
		super(context);
		mContext = context;
	}

	public LocationFilterSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * Creates the row lists and caches the singletons. showFilterList dereferences these fields,
	 * so calling it before init throws NullPointerException.
	 */
	public void init(Activity activity) {
		mActivity = activity;
		mAppContext = CGContext.getInstance();
		mCheckIconList = new ArrayList<ImageView>(4);
		mTextList = new ArrayList<TextView>(5);
		mSearchContext = SearchContextHelper.getInstance();
	}

	public void showFilterList() {

		// BEGIN: Location Related stuff
		/*****Best Nearby Layout*******/
		mBestNearbyLayout = (ViewGroup) findViewById(R.id.bestNearbyLayout);
		mCheckIconList.add(BEST_NEARBY_POSITION,
				(ImageView) findViewById(R.id.bestNearbyCheckIcon));
		mTextList
				.add(BEST_NEARBY_POSITION, (TextView) findViewById(R.id.bestNearbyText));
		// The in-city check runs again on each tap because the user's location can change after
		// the list is built. Outside the city the tap does nothing.
		mBestNearbyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CityLocationHelper.isUserLocationInCity()) {
					bestNearbyLayoutClicked();
				}
			}
		});

		/*****Best In City Layout*******/
		ViewGroup bestInCityLayout = (ViewGroup) findViewById(R.id.bestInCityLayout);
		mCheckIconList.add(BEST_IN_CITY_POSITION,
				(ImageView) findViewById(R.id.bestInCityCheckIcon));
		mTextList
				.add(BEST_IN_CITY_POSITION, (TextView) findViewById(R.id.bestInCityText));
		// The label is built from the best and in strings plus the current city name, joined with
		// spaces.
		mTextList.get(BEST_IN_CITY_POSITION).setText(
				mContext.getString(R.string.best) + " " + mContext.getString(R.string.in) + " " + mAppContext.mCityName);
		bestInCityLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bestInCityLayoutClicked();
			}
		});

		/*****Neighborhood Layout*******/
		mNeighborhoodLayout = (ViewGroup) findViewById(R.id.neighborhoodLayout);
		mCheckIconList.add(NEIGHBORHOOD_POSITION,
				(ImageView) findViewById(R.id.neighborhoodCheckIcon));
		mTextList.add(NEIGHBORHOOD_POSITION,
				(TextView) findViewById(R.id.neighborhoodText));
		// This first label keeps a trailing ellipsis. Once any row is chosen,
		// neighborhoodClickedStyle(false) replaces it with the capitalized neighborhood string
		// alone.
		mTextList.get(NEIGHBORHOOD_POSITION).setText(
				WordUtils.capitalize(mContext.getString(R.string.by)) + " " + mContext.getString(R.string.neighborhood) + "...");
		// A city with no neighborhoods hides the row, but its click listener is still attached
		// below.
		if (CGContext.getInstance().mCityStats.numNeighbourhoods == 0) {
			mNeighborhoodLayout.setVisibility(View.GONE);
		}
		mNeighborhoodLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				neighborhoodClicked();
			}
		});

		/*****currentMapView*******/
		final ViewGroup currentMapViewLayout = (ViewGroup) findViewById(R.id.currentMapView);
		mCheckIconList.add(CURRENT_MAP_VIEW_POSITION,
				(ImageView) findViewById(R.id.currentMapViewCheckIcon));
		mTextList.add(CURRENT_MAP_VIEW_POSITION,
				(TextView) findViewById(R.id.currentMapViewText));
		currentMapViewLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentMapViewClicked();
			}
		});


		/*****MyLocationLayout*******/
		ViewGroup nearMyHomeBaseLayout = (ViewGroup) findViewById(R.id.nearMyHomeBaseLayout);
		mCheckIconList.add(MY_HOME_BASE_POSITION,
				(ImageView) findViewById(R.id.nearMyHomeBaseCheckIcon));
		mTextList.add(MY_HOME_BASE_POSITION,
				(TextView) findViewById(R.id.nearMyHomeBaseText));
		// The subtitle holding the home-base name sits in the extra slot after the home-base
		// label, so uncheckList resets its colour too.
		mTextList.add(MY_HOME_BASE_POSITION + 1,
				(TextView) findViewById(R.id.nearMyHomeBaseSubText));
		// Runs after the home-base views are looked up. It fills the subtitle with the saved
		// place's name, or hides the whole row when none is saved.
		initHomeBase();
		nearMyHomeBaseLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap is ignored until a home base has been saved under HOME_BASE_PREFERENCE.
				Integer homeBasePoiId = (Integer) PreferenceHelper.get(mActivity, "HOME_BASE_PREFERENCE");
				if (homeBasePoiId != null) {
					nearMyHomeBaseClicked();
				}
			}
		});

		// This must come after mBestNearbyLayout is assigned above, since
		// setEnableBestNearbyLayout changes that layout's click state.
		if(CityLocationHelper.isUserLocationInCity()){
			this.setEnableBestNearbyLayout(true);
		}else{
			this.setEnableBestNearbyLayout(false);
		}

		// For searchEntityType 128L, the neighborhood filter is cleared and the row disabled, so a
		// neighborhood chosen earlier is not carried into this search.
		if(mSearchContext.mSearchFilter.searchEntityType == 128L) {
			mSearchContext.mSearchFilter.mNeighbourhood = null;
			setEnableNeighborhoodLayout(false);
		}

		// Replays the stored choice: 1 is best nearby, 2 best in city, 3 current map view, 4
		// neighborhood and 5 home base. The replay calls the same handlers as a tap, so it
		// rewrites the search context too. It skips the in-city and saved-home-base checks that
		// the tap listeners apply.
		int locationSortSelected = SearchFilterLocationHelper
				.getSearchFilterLocationType(mSearchContext);
		if (locationSortSelected == 4) {
			// Only restyles the row; the neighborhood already stored in the filter is kept and
			// shown as the label.
			neighborhoodClickedStyle(true);
		}else if (locationSortSelected == 5) {
			nearMyHomeBaseClicked();
		}else if (locationSortSelected == 1) {
			bestNearbyLayoutClicked();
		}else if (locationSortSelected == 3) {
			// The current-map-view row and its separator are made visible only in this branch.
			currentMapViewLayout.setVisibility(View.VISIBLE);
			View currentMapViewSeparator = findViewById(R.id.currentMapViewSeparator);
			currentMapViewSeparator.setVisibility(View.VISIBLE);
			currentMapViewClicked();
		}else if(locationSortSelected == 2) {
			bestInCityLayoutClicked();
		}
		// END: Location Related stuff
	}

	/**
	 * Passes the calling activity's class name under the intent_parent extra.
	 */
	private void openHomeBaseInstantSearch() {
		Intent intent = new Intent(mActivity, HomeBaseSuggestionListActivity.class);
		System.out.println(mActivity.getClass().getName());
		intent.putExtra("intent_parent", mActivity.getClass().getName());
		mActivity.startActivity(intent);
	}

	/**
	 * Checks the row, switches sorting to BEST_FIT and records that as the user's location sort.
	 * It also clears any neighborhood and home base, so no earlier location scope stays in the
	 * filter.
	 */
	private void bestNearbyLayoutClicked() {
		uncheckList();
		mCheckIconList.get(BEST_NEARBY_POSITION).setVisibility(View.VISIBLE);
		mTextList.get(BEST_NEARBY_POSITION).setTextColor(
				getResources().getColor(R.color.dark_green));
		mSearchContext.mSearchFilter.sortDescriptor.type = SortType.BEST_FIT;
		mSearchContext.mUserSelectedSortTypeLocation = SortType.BEST_FIT;
		mSearchContext.mSearchFilter.mNeighbourhood = null;
		mSearchContext.mUserSelectedNeighbourhood = null;
		mSearchContext.mUserSelectedHomeBase = null;
	}

	/**
	 * Same steps as best nearby, but with RANKING sort.
	 */
	private void bestInCityLayoutClicked() {
		uncheckList();
		mCheckIconList.get(BEST_IN_CITY_POSITION).setVisibility(View.VISIBLE);
		mTextList.get(BEST_IN_CITY_POSITION).setTextColor(
				getResources().getColor(R.color.dark_green));
		mSearchContext.mSearchFilter.sortDescriptor.type = SortType.RANKING;
		mSearchContext.mUserSelectedSortTypeLocation = SortType.RANKING;
		mSearchContext.mSearchFilter.mNeighbourhood = null;
		mSearchContext.mUserSelectedNeighbourhood = null;
		mSearchContext.mUserSelectedHomeBase = null;
	}

	/**
	 * Sets RANKING and clears the neighborhood and home base. Unlike the two best rows, it leaves
	 * mUserSelectedSortTypeLocation unchanged.
	 */
	private void currentMapViewClicked() {
		uncheckList();
		mCheckIconList.get(CURRENT_MAP_VIEW_POSITION).setVisibility(View.VISIBLE);
		mTextList.get(CURRENT_MAP_VIEW_POSITION).setTextColor(
				getResources().getColor(R.color.dark_green));
		mSearchContext.mSearchFilter.sortDescriptor.type = SortType.RANKING;
		mSearchContext.mSearchFilter.mNeighbourhood = null;
		mSearchContext.mUserSelectedNeighbourhood = null;
		mSearchContext.mUserSelectedHomeBase = null;
	}

	/**
	 * Sorts by BEST_FIT and clears the neighborhood. mUserSelectedHomeBase is replaced only when a
	 * saved home base is found; otherwise its previous value stays.
	 */
	private void nearMyHomeBaseClicked() {
		uncheckList();
		mCheckIconList.get(MY_HOME_BASE_POSITION).setVisibility(View.VISIBLE);
		mTextList.get(MY_HOME_BASE_POSITION).setTextColor(
				this.getResources().getColor(R.color.dark_green));
		mTextList.get(MY_HOME_BASE_POSITION + 1).setTextColor(
				this.getResources().getColor(R.color.dark_green));
		mSearchContext.mSearchFilter.sortDescriptor.type = SortType.BEST_FIT;
		mSearchContext.mSearchFilter.mNeighbourhood = null;
		mSearchContext.mUserSelectedNeighbourhood = null;

		ILocationObject poiSortableObject = HomeBaseHelper.getHomeBase(this.getContext());

		if (poiSortableObject != null) {
			mSearchContext.mUserSelectedHomeBase = poiSortableObject;
		}
	}

	public void initHomeBase(){

		TextView homeBasePoi = (TextView) findViewById(R.id.nearMyHomeBaseSubText);
		ILocationObject poiSortableObject = HomeBaseHelper.getHomeBase(this.getContext());
		if (poiSortableObject != null) {

			// An entity type equal to 1585167L is cast to MPointOfInterest and any other to
			// MUserPointOfInterest. Both casts only read the name.
			if (poiSortableObject.getSearchEntityType() == 1585167L) {
                MPointOfInterest poi = (MPointOfInterest) poiSortableObject;
                homeBasePoi.setText(poi.name);
			} else {
                MUserPointOfInterest poi = (MUserPointOfInterest) poiSortableObject;
				homeBasePoi.setText(poi.name);
			}
		} else {
			findViewById(R.id.nearMyHomeBaseLayout).setVisibility(View.GONE);
		}
	}
	
	private void neighborhoodClicked() {
		showNeighborhoodsPopUp();
	}
	
	private void showNeighborhoodsPopUp() {
		// The dialog's item index is used directly on this list, so the pick is correct only while
		// the adapter shows the items in this same order.
		final List<MNeighbourhood> neighborgoods = MNeighbourhood.getAll();

		//Setup Adapter
		NeighborhoodListItemAdapter adapter = new NeighborhoodListItemAdapter(mActivity, R.layout.neighborhood_list_item, neighborgoods);
		// Marks the neighborhood already in the filter, so the dialog opens on the current choice.
		if(mSearchContext.mSearchFilter.mNeighbourhood != null) adapter.selectedNeighborhood(mSearchContext.mSearchFilter.mNeighbourhood);

		//Setup Builder
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
	    builder.setTitle(R.string.neighborhoods);          
	    builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        	try {
	        		// Stores the pick in both the filter and the user-selection field with RANKING
	        		// sort, then restyles the row to show its name. Any exception is printed
	        		// rather than thrown.
	        		MNeighbourhood neighborhood = neighborgoods.get(which);
	        		mSearchContext.mSearchFilter.mNeighbourhood = neighborhood;	        	
	        		mSearchContext.mUserSelectedNeighbourhood = neighborhood;	        		
		        	mSearchContext.mSearchFilter.sortDescriptor.type = SortType.RANKING;
		        	neighborhoodClickedStyle(true);	
		        	dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
	        }
	    });
	    
	    builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {
	            // Canceled.
	        	dialog.dismiss();
	        }
	    });

	    //Create and show alert
	    AlertDialog dialog = builder.create();
	    dialog.show();
	}

	/**
	 * With true, it clears all rows through uncheckList, checks this row, and shows the chosen
	 * neighborhood's name when the filter has one. With false, it restores the unchecked style;
	 * uncheckList calls it that way, and the false branch never calls uncheckList, so the mutual
	 * call stops after one level. In that branch the subtitle stays visible when searchEntityType
	 * is 128L, keeping the message set by setEnableNeighborhoodLayout(false).
	 */
	private void neighborhoodClickedStyle (boolean clicked) {
		TextView subText = (TextView)findViewById(R.id.neighborhoodSubText); 		
		if(clicked) { 
			uncheckList();
			mCheckIconList.get(NEIGHBORHOOD_POSITION).setVisibility(View.VISIBLE);
			mTextList.get(NEIGHBORHOOD_POSITION).setTextColor(
					getResources().getColor(R.color.dark_green));
			if (mSearchContext.mSearchFilter.mNeighbourhood != null) {
				mTextList.get(NEIGHBORHOOD_POSITION).setText(mSearchContext.mSearchFilter.mNeighbourhood.name);		
				subText.setVisibility(VISIBLE);
			}
			
		}else{
			mCheckIconList.get(NEIGHBORHOOD_POSITION).setVisibility(View.INVISIBLE);
			mTextList.get(NEIGHBORHOOD_POSITION).setTextColor(Color.BLACK);
			mTextList.get(NEIGHBORHOOD_POSITION).setText(WordUtils.capitalize(mContext.getString(R.string.neighborhood)));
			if(mSearchContext.mSearchFilter.searchEntityType != 128L){
				subText.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Disabling shows the disableNeighborhood view, makes the row unclickable, and replaces the
	 * subtitle with the not-available message. Enabling reverses only the overlay and click state
	 * and leaves the subtitle as it is.
	 */
	private void setEnableNeighborhoodLayout(boolean enable) {
		ViewGroup disableNeighborhood = (ViewGroup) findViewById(R.id.disableNeighborhood);
		if(enable) {
			disableNeighborhood.setVisibility(View.GONE);
			mNeighborhoodLayout.setClickable(true);
			mNeighborhoodLayout.setEnabled(true);
		}else{
			disableNeighborhood.setVisibility(View.VISIBLE);
			mNeighborhoodLayout.setClickable(false);
			mNeighborhoodLayout.setEnabled(false);
			TextView subText = (TextView) findViewById(R.id.neighborhoodSubText); 
			subText.setText(mContext.getString(R.string.neighborhoods_not_available_for_tours));
			subText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * When disabled, the subtitle gives the reason. It shows no_gps if the location listener has
	 * no last known location, and otherwise available_when_in followed by the city name.
	 */
	private void setEnableBestNearbyLayout(boolean enable) {
		mNearbyLayoutEnable = enable;
		ViewGroup disableBestNearlBy = (ViewGroup) findViewById(R.id.disableBestNearBy);
		TextView bestNearbySubText = (TextView) findViewById(R.id.bestNearBySubText);
		if (enable) {
			disableBestNearlBy.setVisibility(View.GONE);
			mBestNearbyLayout.setClickable(true);
			mBestNearbyLayout.setEnabled(true);
			bestNearbySubText.setVisibility(View.GONE);
		} else {
			disableBestNearlBy.setVisibility(View.VISIBLE);
			mBestNearbyLayout.setClickable(false);
			mBestNearbyLayout.setEnabled(false);
			bestNearbySubText.setVisibility(View.VISIBLE);
			if(mAppContext.mLocationListener.getLastKnownLocation() == null){
				bestNearbySubText.setText(mContext.getString(R.string.no_gps));
			}else{
				bestNearbySubText.setText(mContext.getString(R.string.available_when_in) + " " + mAppContext.mCityName);
			}
		}
	}

	/**
	 * Sets every check icon to INVISIBLE, which keeps its space, and every label, including the
	 * home-base subtitle, to black. It then resets the neighborhood label and subtitle.
	 */
	private void uncheckList() {
		for (ImageView view : mCheckIconList) {
			view.setVisibility(View.INVISIBLE);
		}
		for (TextView view : mTextList) {
			view.setTextColor(Color.BLACK);
		}
		neighborhoodClickedStyle(false);
	}

	/**
	 * Reads the selection from the check icon rather than from the search filter. Before
	 * showFilterList fills the list, get throws and the catch makes this return false.
	 */
	public boolean isCurrentMapViewSelected() {
		try {
			View currentMapView = mCheckIconList.get(CURRENT_MAP_VIEW_POSITION);
			if (currentMapView.getVisibility() == View.VISIBLE) return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
