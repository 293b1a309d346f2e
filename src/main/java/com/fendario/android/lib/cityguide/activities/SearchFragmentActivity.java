/*
 * Runs a city search screen where a sliding drawer moves a results list over a map, with detail
 * and filter fragments stacked above them by SearchFragmentManager. Launch extras set the starting
 * state: whether the map or the list shows, whether the filter opens as an interstitial, or which
 * single entity opens in detail. The first search waits until the window first gains focus, and
 * its listener sends the same result to both the list and the map fragment. The launching Intent
 * also holds shared state: drawer, filter and detail callbacks rewrite its extras, and back
 * handling and a recreated activity read them.
 */
package com.fendario.android.lib.cityguide.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.android.lib.map.osm.overlay.MapMarker;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.fragments.ATMDetailFragment;
import com.fendario.android.lib.cityguide.fragments.CGDetailFragmentCallbacks;
import com.fendario.android.lib.cityguide.fragments.CustomPOIDetailFragment;
import com.fendario.android.lib.cityguide.fragments.POIDetailFragment;
import com.fendario.android.lib.cityguide.fragments.SearchFilterFragment;
import com.fendario.android.lib.cityguide.fragments.SearchFragmentManager;
import com.fendario.android.lib.cityguide.fragments.SearchListFragment;
import com.fendario.android.lib.cityguide.fragments.SearchMapFragment;
import com.fendario.android.lib.cityguide.fragments.TransitDetailFragment;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.SearchContextHelper;
import com.fendario.android.lib.cityguide.io.SearchResultContainerIO;
import com.fendario.android.lib.cityguide.map.ILocationObject;
import com.fendario.android.lib.cityguide.map.UserMarkMarker;
import com.fendario.android.lib.cityguide.map.modules.CustomLocationModule;
import com.fendario.android.lib.cityguide.models.MAtm;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MTour;
import com.fendario.android.lib.cityguide.models.MTransitStop;
import com.fendario.android.lib.cityguide.models.MUserPointOfInterest;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;
import com.fendario.android.lib.cityguide.views.SearchFilterCalloutView;
import com.fendario.android.lib.common.views.SlidingDrawerView;

/**
 * The SearchFragmentActivity wraps the SearchMapFragment and SearchListFragment inside a container with a
 * sliding drawer. The fragments are initialized and added to the activity in OnCreate() and a new search can
 * be executed through onSearchFilterSearchButtonClick. This Activity also keeps track of all the Search Fragments
 * that are shown on the stack, and is responsible for updating the title of the Header Action Bar.
 */
public class SearchFragmentActivity extends CGFragmentActivity implements SearchListFragment.SearchListFragmentCallbacks,
                                                                          SearchMapFragment.SearchMapFragmentCallbacks,
                                                                          SearchFilterFragment.SearchFilterFragmentCallbacks,
                                                                          CGDetailFragmentCallbacks {
	/**
	 * Intent extra keys. When INTENT_SHOW_MAP is true the drawer starts closed so the map shows;
	 * the drawer listeners rewrite this extra on every open and close.
	 */
	public static final String INTENT_SHOW_MAP = "show_map";
	/**
	 * Together with INTENT_ENTITY_TYPE_ID this picks one entity to open in detail at launch; it
	 * applies only when both are nonzero, and 0 is the default when absent.
	 */
	public static final String INTENT_ENTITY_TYPE = "entity_type";
	public static final String INTENT_ENTITY_TYPE_ID = "entity_type_id";
	/**
	 * When true and no entity is given, the filter opens as an interstitial at launch; it is
	 * cleared once a search is run from the filter.
	 */
	public static final String INTENT_SHOW_FILTER_FRAGMENT = "filter_fragment";

	/**
	 * Key of the serializable location object that the compass screen returns in onActivityResult.
	 */
	public static final String INTENT_LOCATION_OBJECT = "location_object";
	/**
	 * Request codes for startActivityForResult; onActivityResult handles only
	 * RESULT_POINT_ME_THERE.
	 */
	private static final int RESULT_POINT_ME_THERE = 1;
	private static final int RESULT_SHOW_TOUR_DETAILS = 2;

	/**
	 * Shared singleton whose mSearchFilter drives the title, startup narrowing, search zoom and
	 * analytics labels.
	 */
	private SearchContextHelper mSearchContextHelper;
	private SearchFragmentManager mSearchFragmentManager;

	private SlidingDrawerView mSlidingDrawer;

	private HeaderActionBarView mHeader;
	private Button mHeaderRightButton;

	/**
	 * These two flags let the drawer listeners tell a drag from a header-button tap for analytics;
	 * each listener resets both only when its target fragment exists.
	 */
	private boolean mOnSlidingDrawerScrollStarted = false;
	private boolean mHeaderRightButtonClicked = false;

	/**
	 * Set here and cleared on the first focus gain, so the startup search runs once per creation.
	 */
	private boolean mActivityJustCreated;

	private SearchFilterCalloutView mSearchFilterCalloutView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		mActivityJustCreated = true;

		mSearchContextHelper = SearchContextHelper.getInstance();

		// The manager gets the saved state so it can restore its fragment stack. It must exist
		// before the init calls, because initFragments pushes fragments through it.
		mSearchFragmentManager = new SearchFragmentManager(this, savedInstanceState);
		mSlidingDrawer = (SlidingDrawerView) findViewById(R.id.slidingDrawer);

		// initHeader runs before initView, because initView opens or closes the drawer and the
		// drawer listeners relabel the header's right button.
		initHeader();
		initFragments();
		initView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the manager's fragment state so the constructor can restore it on recreation.
		mSearchFragmentManager.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Location updates run only between onResume and onPause.
		mAppContext.mLocationListener.requestLocationUpdates();
	}

	@Override
	public void onPause() {
		super.onPause();
		mAppContext.mLocationListener.stopLocationUpdates();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			// The startup search, which zooms to its results, runs on the first focus gain rather
			// than in onCreate. Later focus gains, such as returning from another activity, do not
			// repeat it.
			if (mActivityJustCreated) {
				startNewSearch(true);
				mActivityJustCreated = false;
			}
		}
	}

	private void initHeader() {
		mHeader = (HeaderActionBarView) this.findViewById(R.id.header);
		mHeader.showHomeButton(this);
		updateTitle();
		mHeaderRightButton = mHeader.getRightButton();

		// The button names the view it switches to, so it reads "list" while the map shows.
		if (getIntent().getBooleanExtra(INTENT_SHOW_MAP, false)) {
			mHeaderRightButton.setText(getString(R.string.list));
		} else {
			mHeaderRightButton.setText(getString(R.string.map));
		}

		mHeaderRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Marks the toggle as a tap, so the drawer listener does not log it as a drag.
					mHeaderRightButtonClicked = true;
					if (mSlidingDrawer.isOpened()) {
						mSlidingDrawer.animateClose();
						// Closing the drawer leaves the list, so the event is logged against the
						// list fragment; opening logs against the map.
						AnalyticsHelper.trackEvent(mSearchFragmentManager.mSearchListFragment, "Map", "ClickButton");
					} else {
						mSlidingDrawer.animateOpen();
						AnalyticsHelper.trackEvent(mSearchFragmentManager.mSearchMapFragment, "List", "ClickButton");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mHeader.showRightButton();
	}

	public void updateTitle() {
		// The title depends on the entity type only when exactly one POI category is selected;
		// otherwise the generic results title shows.
		if (mSearchContextHelper.mSearchFilter.getPOISelectedCount() == 1) {
			mHeader.setTitle(getTitleString());
		} else {
			mHeader.setTitle(getString(R.string.results));
		}
	}

	// Entity type bit flags: 0x2 eateries, 0x800 tours, 0x80 free tours, 0x4 attractions, 0x2000 nightlife, 0x1000 shopping
	private String getTitleString() {
		// The checks run in order and the first match wins; for example, a type with both 0x800
		// and 0x4 set gets the tours title. When no flag matches, the title is empty.
		return mSearchContextHelper.mSearchFilter.isSearchEntityTypeContains(2L) ? getString(R.string.food_and_drink) :
				mSearchContextHelper.mSearchFilter.isSearchEntityTypeLodging() ? getString(R.string.hotels) :
						(mSearchContextHelper.mSearchFilter.getSearchEntityType() & 0x800L) == 0x800L ? getString(R.string.tickets_tours) :
								(mSearchContextHelper.mSearchFilter.getSearchEntityType() & 0x80L) == 0x80L ? getString(R.string.free_self_guided_tours) :
										(mSearchContextHelper.mSearchFilter.getSearchEntityType() & 0x4L) == 0x4L ? getString(R.string.attractions) :
												(mSearchContextHelper.mSearchFilter.getSearchEntityType() & 0x2000L) == 0x2000L ? getString(R.string.nightlife) :
														(mSearchContextHelper.mSearchFilter.getSearchEntityType() & 0x1000L) == 0x1000L ? getString(R.string.shopping) :
																"";
	}

	private void initView() {
		mSearchFilterCalloutView = (SearchFilterCalloutView) findViewById(R.id.searchFilterLayout);

		// An open drawer covers the map with the list, so the map counts as shown only while the
		// drawer is closed.
		boolean isMapShown = !mSlidingDrawer.isOpened();
		mSearchFilterCalloutView.updateFilterBarContent(isMapShown);

		mSlidingDrawer.setOnDrawerOpenListener(new SlidingDrawerView.OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				onDrawerOpenedListener();
			}
		});

		mSlidingDrawer.setOnDrawerCloseListener(new SlidingDrawerView.OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				onDrawerClosedListener();
			}
		});

		mSlidingDrawer.setOnDrawerScrollListener(new SlidingDrawerView.OnDrawerScrollListener() {
			@Override
			public void onScrollStarted() {
			}

			@Override
			public void onScrollEnded() {
			}

			@Override
			public void onScroll(int yChanged) {
				// Fades the handle once the drag passes 80: alpha drops 5*255/100 per unit, in
				// integer math. For example, 90 gives 255 - 12750/100 = 255 - 127 = 128, and 100
				// gives 0.
				if (yChanged > 80) {
					mSlidingDrawer.mHandle.getBackground().setAlpha(255 - (yChanged - 80) * 5 * 255 / 100);
				} else {
					mSlidingDrawer.mHandle.getBackground().setAlpha(255);
				}
				// Any scroll counts as a drag for the next open or close event.
				mOnSlidingDrawerScrollStarted = true;
			}
		});

		// Applies the starting state chosen by the launch extra.
		if (getIntent().getBooleanExtra(INTENT_SHOW_MAP, false)) {
			mSlidingDrawer.close();
		} else {
			mSlidingDrawer.open();
		}

		mSearchFilterCalloutView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When opened from the filter bar, the filter is pushed in non-interstitial mode
				// with animation, unlike the launch-time filter.
				SearchFilterFragment searchFilterFragment = new SearchFilterFragment();

				Bundle args = new Bundle();
				args.putBoolean("interstitial_mode", false);
				searchFilterFragment.setArguments(args);

				mSearchFragmentManager.addFragment(searchFilterFragment, true);

				// Analytics
				try {
					// Events go to whichever fragment is visible: the list when the drawer is
					// open, the map otherwise.
					AnalyticsHelper.trackEvent((mSlidingDrawer.isOpened() ? mSearchFragmentManager.mSearchListFragment : mSearchFragmentManager.mSearchMapFragment), "Filter", "");
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Action of open an advanced setting
				try {
					AnalyticsHelper.trackEvent((mSlidingDrawer.isOpened() ? mSearchFragmentManager.mSearchListFragment : mSearchFragmentManager.mSearchMapFragment), "MoreSearchOptionOpen", "FilterPanel");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void initFragments() {
		// The map and list fragments are set up first, so detail or filter fragments pushed below
		// stack above them.
		mSearchFragmentManager.initMapListFragments(mSlidingDrawer);

		long entityType = getIntent().getLongExtra(INTENT_ENTITY_TYPE, 0);
		int entityTypeId = getIntent().getIntExtra(INTENT_ENTITY_TYPE_ID, 0);
		// Without an entity, the filter interstitial opens without animation, and only if its
		// extra is set.
		if (entityType == 0 || entityTypeId == 0) {
			boolean showSearchFilterFragment = getIntent().getBooleanExtra(INTENT_SHOW_FILTER_FRAGMENT, false);
			if (showSearchFilterFragment) {
				SearchFilterFragment searchFilterFragment = new SearchFilterFragment();
				Bundle args = new Bundle();
				args.putBoolean("interstitial_mode", true);
				searchFilterFragment.setArguments(args);

				mSearchFragmentManager.addFragment(searchFilterFragment, false);
			}
		} else {
			// Before a single entity is opened, the filter's type is replaced with the value from
			// getSearchEntityTypeUtilities.
			mSearchContextHelper.mSearchFilter.setSearchEntityType(mSearchContextHelper.mSearchFilter.getSearchEntityTypeUtilities());

			// Entity type bit flags: 0x100 transit stops, 0x20000 user POIs, 0x200000 ATMs
			if ((entityType & 0x100L) == 0x100L) {
				MTransitStop transitStop = MTransitStop.getById(entityTypeId);
				// The starting detail opens without animation. Its entity type and unique key are
				// then stored on the shared filter.
				startTransitDetailFragment(transitStop, false);
				mSearchContextHelper.mSearchFilter.prioritySearchEntityType = transitStop.getSearchEntityType();
				mSearchContextHelper.mSearchFilter.objectURI = transitStop.getUniqueEntityKey();
			} else if ((entityType & 0x20000L) == 0x20000L) {
				MUserPointOfInterest customPoi = MUserPointOfInterest.getById(entityTypeId);
				startCustomPOIDetailFragment(customPoi, false);
				mSearchContextHelper.mSearchFilter.prioritySearchEntityType = customPoi.getSearchEntityType();
				mSearchContextHelper.mSearchFilter.objectURI = customPoi.getUniqueEntityKey();
			} else if ((entityType & 0x200000L) == 0x200000L) {
				MAtm mAtm = MAtm.getById(entityTypeId);
				startATMDetailFragment(mAtm, false);
				mSearchContextHelper.mSearchFilter.prioritySearchEntityType = mAtm.getSearchEntityType();
				mSearchContextHelper.mSearchFilter.objectURI = mAtm.getUniqueEntityKey();
			} else {
				MPointOfInterest poi = MPointOfInterest.getByServerId(entityTypeId);
				startPOIDetailFragment(poi, false);
				mSearchContextHelper.mSearchFilter.prioritySearchEntityType = poi.getSearchEntityType();
				mSearchContextHelper.mSearchFilter.objectURI = poi.getUniqueEntityKey();
			}
		}
	}

	private void onDrawerOpenedListener() {
		mHeaderRightButton.setText(getString(R.string.map));
		// Rewriting the extra means a recreated activity, which reads it in initHeader and
		// initView, restarts on the list.
		getIntent().putExtra(INTENT_SHOW_MAP, false);
		// The handle is hidden while the list is open; closing the drawer restores full alpha.
		mSlidingDrawer.mHandle.getBackground().setAlpha(0);
		mSearchFilterCalloutView.updateFilterBarContent(false);

		try {
			// A drag event is logged only when a scroll happened and the header button was not
			// tapped.
			if (mOnSlidingDrawerScrollStarted && !mHeaderRightButtonClicked) {
				AnalyticsHelper.trackEvent(mSearchFragmentManager.mSearchMapFragment, "List", "Drag");
			}

			if (mSearchFragmentManager.mSearchListFragment != null) {
				// The list reports prioritySearchEntityType, while the map in
				// onDrawerClosedListener reports searchEntityType.
				AnalyticsHelper.trackEvent(mSearchFragmentManager.mSearchListFragment, "MapOverlayPreset", AnalyticsHelper.getSearchEntitiesInOverlay(mSearchContextHelper.mSearchFilter.prioritySearchEntityType));
				AnalyticsHelper.trackFragmentView(mSearchFragmentManager.mSearchListFragment, null);

				mOnSlidingDrawerScrollStarted = false;
				mHeaderRightButtonClicked = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void onDrawerClosedListener() {
		mHeaderRightButton.setText(getString(R.string.list));
		getIntent().putExtra(INTENT_SHOW_MAP, true);
		mSlidingDrawer.mHandle.getBackground().setAlpha(255);
		mSearchFilterCalloutView.updateFilterBarContent(true);

		try {
			if (mOnSlidingDrawerScrollStarted && !mHeaderRightButtonClicked) {
				AnalyticsHelper.trackEvent(mSearchFragmentManager.mSearchListFragment, "Map", "Drag");
			}

			if (mSearchFragmentManager.mSearchMapFragment != null) {
				AnalyticsHelper.trackEvent(mSearchFragmentManager.mSearchMapFragment, "MapOverlayPreset", AnalyticsHelper.getSearchEntitiesInOverlay(mSearchContextHelper.mSearchFilter.searchEntityType));
				AnalyticsHelper.trackFragmentView(mSearchFragmentManager.mSearchMapFragment, null);

				mOnSlidingDrawerScrollStarted = false;
				mHeaderRightButtonClicked = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onMapCalloutClick(MapMarker overlay) {
		// User-placed marks go to CustomLocationModule. Any other marker's tag is handled like a
		// list selection, with animation.
		if (overlay instanceof UserMarkMarker) {
			CustomLocationModule.handleCalloutClick(mSearchFragmentManager.mSearchMapFragment,
					(UserMarkMarker) overlay);
		}
		else {
			onListItemClick(overlay.getTag(), true);
		}
	}

	@Override
	public void onListItemClick(Object object, boolean runAnimation) {
		// The types are checked in order, so MUserPointOfInterest is tested before
		// MPointOfInterest. Tours open a separate activity, and objects of any other type are
		// ignored. Exceptions are printed and swallowed.
		try {
			if (object instanceof MUserPointOfInterest) {
				startCustomPOIDetailFragment((MUserPointOfInterest) object, runAnimation);
			} else if (object instanceof MPointOfInterest) {
				startPOIDetailFragment((MPointOfInterest) object, runAnimation);
			} else if (object instanceof MAtm) {
				startATMDetailFragment((MAtm) object, runAnimation);
			} else if (object instanceof MTour) {
				MTour model = (MTour) object;
				Intent intent = new Intent(this, TourMapActivity.class);
				intent.putExtra("tour_id", model.tourId);
				startActivityForResult(intent, RESULT_SHOW_TOUR_DETAILS);
			} else if (object instanceof MTransitStop) {
				MTransitStop mTransitStop = (MTransitStop) object;
				startTransitDetailFragment(mTransitStop, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each start method passes the entity's id in an argument bundle under that fragment's own
	 * key, then pushes the fragment onto the manager's stack.
	 */
	private void startPOIDetailFragment(MPointOfInterest poi, boolean runAnimation) {
		Bundle arguments = new Bundle();
		POIDetailFragment fragment = new POIDetailFragment();
		arguments.putInt("poi_id", poi.pointOfInterestServerId);
		fragment.setArguments(arguments);
		mSearchFragmentManager.addFragment(fragment, runAnimation);
	}

	private void startCustomPOIDetailFragment(MUserPointOfInterest customPoi, boolean runAnimation) {
		Bundle arguments = new Bundle();
		CustomPOIDetailFragment fragment = new CustomPOIDetailFragment();
		arguments.putInt("ARG_CUSTOM_POI_ID", customPoi.userPointOfInterestId);
		fragment.setArguments(arguments);
		mSearchFragmentManager.addFragment(fragment, runAnimation);
	}

	private void startATMDetailFragment(MAtm mAtm, boolean runAnimation) {
		Bundle arguments = new Bundle();
		ATMDetailFragment fragment = new ATMDetailFragment();
		arguments.putInt("arg_atm_id", mAtm.atmId);
		fragment.setArguments(arguments);
		mSearchFragmentManager.addFragment(fragment, runAnimation);
	}

	private void startTransitDetailFragment(MTransitStop mTransitStop, boolean runAnimation) {
		Bundle arguments = new Bundle();
		TransitDetailFragment fragment = new TransitDetailFragment();
		arguments.putInt("INTENT_TRANSIT_ID", mTransitStop.stopId);
		fragment.setArguments(arguments);
		mSearchFragmentManager.addFragment(fragment, runAnimation);
	}

	/**
	 * Leaves directly when opened for a single entity or as the filter interstitial;
	 * otherwise pops the fragment stack before leaving.
	 */
	@Override
	public void onBackPressed() {
		long entityType = getIntent().getLongExtra(INTENT_ENTITY_TYPE, 0);
		int entityTypeId = getIntent().getIntExtra(INTENT_ENTITY_TYPE_ID, 0);

		// An entity launch leaves at once, even when more fragments were pushed later.
		// onDetailFragmentFinish clears these extras, so back then pops fragments instead. The
		// filter interstitial leaves with a slide-down animation.
		if (entityType != 0 && entityTypeId != 0) {
			super.onBackPressed();
		} else if (getIntent().getBooleanExtra(INTENT_SHOW_FILTER_FRAGMENT, false)) {
			super.onBackPressed();
			overridePendingTransition(R.anim.no_anim, R.anim.push_bottom_out);
		} else if (mSearchFragmentManager.getFragmentStackCount() > 0) {
			// With fragments stacked, only the top one is removed. With an empty stack, the
			// manager decides first, and the activity finishes only if the manager does not handle
			// the event.
			mSearchFragmentManager.removeFragment(mSearchFragmentManager.getFragmentAtTopOfStack(), true);
		} else {
			boolean handledEvent = mSearchFragmentManager.onBackButtonClicked();
			if (!handledEvent)
				super.onBackPressed();
		}
	}

	@Override
	public void startNewSearch(boolean zoomOnContentResult) {
		// Each search gets its own listener, which carries the zoom flag through to the map's
		// result handling.
		mSearchContextHelper.searchPlacesAsync(new SearchAsyncListener(zoomOnContentResult));
	}

	private class SearchAsyncListener implements SearchContextHelper.SearchPlacesListener {
		private boolean zoomOnContentResult;

		public SearchAsyncListener(boolean zoomOnContentResult) {
			this.zoomOnContentResult = zoomOnContentResult;
		}

		@Override
		public void onPreExcecutePlaces() {
			// Both fragments are told a search started; each is null-checked.
			if (mSearchFragmentManager.mSearchListFragment != null) {
				mSearchFragmentManager.mSearchListFragment.onStartSearch();
			}
			if (mSearchFragmentManager.mSearchMapFragment != null) {
				mSearchFragmentManager.mSearchMapFragment.onStartSearch();
			}
		}

		@Override
		public void onPostExcecutePlaces(SearchResultContainerIO result) {
			try {
				// Refreshes the filter bar and title for the current drawer state, then gives the
				// same result to the list and the map. Only the map takes the zoom flag. An
				// exception stops the remaining updates and is printed.
				boolean isMapShown = !mSlidingDrawer.isOpened();
				updateSearchFilterCallout(isMapShown);
				mSearchFragmentManager.mSearchListFragment.onFinishSearch(result);
				mSearchFragmentManager.mSearchMapFragment.onFinishSearch(result, zoomOnContentResult);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The SearchFilterFragmentCallbacks.
	 */
	@Override
	public void onSearchFilterSearchButtonClick() {
		// Zooms to the results when the list shows or when isSetMaxLat() is false; otherwise the
		// new search keeps the current map area.
		if (mSlidingDrawer.isOpened() || !mSearchContextHelper.mSearchFilter.isSetMaxLat()) {
			startNewSearch(true);
		} else {
			startNewSearch(false);
		}
		// Clearing this extra makes back pop fragments instead of leaving the activity.
		getIntent().putExtra(INTENT_SHOW_FILTER_FRAGMENT, false);
		mSearchFragmentManager.mSearchMapFragment.onSearchFilterSearchButtonClick();
	}

	/**
	 * The CGDetailFragmentCallbacks.
	 */
	@Override
	public void onDetailFragmentFinish() {
		if (mSearchFragmentManager.mSearchListFragment != null) {
			mSearchFragmentManager.mSearchListFragment.refreshListView();
		}
		// Zeroing the entity extras makes later back presses pop fragments instead of leaving the
		// activity.
		getIntent().putExtra(INTENT_ENTITY_TYPE, 0L);
		getIntent().putExtra(INTENT_ENTITY_TYPE_ID, 0);
	}

	@Override
	public void onDetailFragmentMapButtonClick(ILocationObject ILocationObject) {
		// Focuses the map on the object, clears every stacked fragment, then closes the drawer so
		// the map shows.
		mSearchFragmentManager.mSearchMapFragment.setCenterAndFocusOnMarker(ILocationObject, true);
		mSearchFragmentManager.removeAllFragments(true);

		if (mSlidingDrawer.isOpened()) {
			mSlidingDrawer.close();
		}
	}

	@Override
	public void onDetailFragmentViewStationsButtonClick(ILocationObject ILocationObject) {
		// Like the map button, but it first starts a search that does not zoom, and it passes
		// false when focusing the marker.
		startNewSearch(false);
		mSearchFragmentManager.mSearchMapFragment.setCenterAndFocusOnMarker(ILocationObject, false);
		mSearchFragmentManager.removeAllFragments(true);

		if (mSlidingDrawer.isOpened()) {
			mSlidingDrawer.close();
		}
	}

	private void updateSearchFilterCallout(boolean isMapShown) {
		// Null-checked because the callout is assigned only in initView. The title is refreshed
		// either way.
		if (mSearchFilterCalloutView != null) {
			mSearchFilterCalloutView.updateFilterBarContent(isMapShown);
		}
		updateTitle();
	}

	@Override
	public SearchFragmentManager getSearchFragmentManager() {
		return mSearchFragmentManager;
	}

	@Override
	public void onDetailFragmentPointMeThereClick(ILocationObject locationObject) {
		Intent intent = new Intent(this, POICompassActivity.class);

		// Exactly one id extra is added, chosen by type, and the custom POI check comes before the
		// POI check. Any other type starts the compass with no id.
		if (locationObject instanceof MUserPointOfInterest) {
			intent.putExtra("custom_poi_id", ((MUserPointOfInterest) locationObject).userPointOfInterestId);
		} else if (locationObject instanceof MPointOfInterest) {
			intent.putExtra("poi_id", ((MPointOfInterest) locationObject).pointOfInterestServerId);
		} else if (locationObject instanceof MAtm) {
			intent.putExtra("atm_id", ((MAtm) locationObject).atmId);
		} else if (locationObject instanceof MTransitStop) {
			intent.putExtra("transit_stop_id", ((MTransitStop) locationObject).stopId);
		}
		startActivityForResult(intent, RESULT_POINT_ME_THERE);
	}

	@Override
	public void onDetailFragmentAtmClick(MAtm mAtm) {
		startATMDetailFragment(mAtm, true);
	}

	@Override
	public void onDetailFragmentTransitClick(MTransitStop mTransitStop) {
		startTransitDetailFragment(mTransitStop, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case RESULT_POINT_ME_THERE:
				// Only RESULT_OK is handled. When showMap is true, the stack is cleared (or, if
				// the stack is empty, a map view is logged), the drawer closes and the marker is
				// focused.
				if (resultCode == RESULT_OK) {
					ILocationObject locationObject = (ILocationObject) data.getSerializableExtra(INTENT_LOCATION_OBJECT);
					boolean showMap = data.getBooleanExtra(INTENT_SHOW_MAP, false);

					if (showMap) {
						if (mSearchFragmentManager.getFragmentStackCount() > 0) {
							mSearchFragmentManager.removeAllFragments(true);
						} else {
							AnalyticsHelper.trackFragmentView(mSearchFragmentManager.mSearchMapFragment, null);
						}

						if (mSlidingDrawer.isOpened()) {
							mSlidingDrawer.close();
						}

						mSearchFragmentManager.mSearchMapFragment.setCenterAndFocusOnMarker(locationObject, true);
					} else {
						// Without showMap, the returned object's detail reopens without animation,
						// but only when no fragment is on top of the stack.
						if (mSearchFragmentManager.getFragmentAtTopOfStack() == null) {
							onListItemClick(locationObject, false);
						}
					}
				}
				break;
		}
	}
}
