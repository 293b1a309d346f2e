package com.fendario.android.lib.cityguide.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.activities.LocationFilterSelectorActivity;
import com.fendario.android.lib.cityguide.activities.LodgingTypeListSelectorActivity;
import com.fendario.android.lib.cityguide.activities.MealTypeListSelectorActivity;
import com.fendario.android.lib.cityguide.activities.OtherCuisinesListSelectorActivity;
import com.fendario.android.lib.cityguide.activities.SearchFilterListSelectorActivity;
import com.fendario.android.lib.cityguide.constants.PreferenceConst;
import com.fendario.android.lib.cityguide.helpers.CurrencyHelper;
import com.fendario.android.lib.cityguide.helpers.MealTypeHelper;
import com.fendario.android.lib.cityguide.helpers.PriceHelper;
import com.fendario.android.lib.cityguide.helpers.SearchContextHelper;
import com.fendario.android.lib.cityguide.helpers.SearchFilterLocationHelper;
import com.fendario.android.lib.cityguide.io.PriceRangeIO;
import com.fendario.android.lib.cityguide.io.SearchFilterIO;
import com.fendario.android.lib.cityguide.models.MAmenity;
import com.fendario.android.lib.cityguide.models.MAttractionType;
import com.fendario.android.lib.cityguide.models.MAttractionTypeCategory;
import com.fendario.android.lib.cityguide.models.MCityStat;
import com.fendario.android.lib.cityguide.models.MCuisine;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.common.helpers.PreferenceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * The search filter panel. It shows the current choices of the shared search filter and lets the
 * user change them: the location (in the location selector), and for a search on one kind of
 * place its own filters: price, meal type, cuisines and "open now" for restaurants; lodging type,
 * price per night and amenities for lodging; categories or types for things to do. Choices are
 * written straight into the search filter; the search button hands over to the listener.
 */
public class SearchFilterView extends LinearLayout {

	/**
	 * Called when the search or apply button is tapped; by then every choice has already been
	 * written into the filter.
	 */
	public interface SearchFilterViewListener {
		public void onSearchButtonPressed();
	}

	private Activity mActivity;
	private SearchContextHelper mSearchContext;
	private SearchFilterViewListener mListener;

	public SearchFilterView(Context context) {
		super(context);
	}

	public SearchFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the filter as it is now; called again each time the panel comes back on screen (for
	 * example after a selector screen), so every section is rebuilt from the search filter. The
	 * interstitial panel is shown before the first search and its button reads "Search"; opened
	 * from the results it reads "Apply".
	 */
	public void initView(Activity activity, boolean isInterstitialMode, SearchFilterViewListener listener) {
		mActivity = activity;
		mListener = listener;
		mSearchContext = SearchContextHelper.getInstance();

		// Each section sets its own visibility from the filter, so calling initView again
		// refreshes all of them.
		initLocationFilter();
		initRestaurantFilters();
		initHotelFilters();
		initThingsToDoFilters();

		Button searchButton = (Button) findViewById(R.id.searchButton);
		searchButton.setText(isInterstitialMode ? R.string.search : R.string.apply);
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener the panel still records choices, and the button does nothing.
				if (mListener != null) {
					mListener.onSearchButtonPressed();
				}
			}
		});
	}

	// Location ---------------------------------------------------------------------------------

	private void initLocationFilter() {
		TextView locationText = (TextView) findViewById(R.id.filterTextLocation);
		locationText.setText(getLocationFilterText(getContext(), mSearchContext));
		findViewById(R.id.locationFilterLayout).setOnClickListener(new StartSelectorListener(LocationFilterSelectorActivity.class, null));
	}

	/**
	 * The location choice as the location selector names it: a neighbourhood, the current map
	 * view, near the home base, best nearby, or best in the city.
	 */
	static String getLocationFilterText(Context context, SearchContextHelper searchContext) {
		// Any location type other than these four reads as the best in the city.
		switch (SearchFilterLocationHelper.getSearchFilterLocationType(searchContext)) {
		case SearchFilterLocationHelper.NEIGHBORHOOD:
			return searchContext.mSearchFilter.mNeighbourhood.name;
		case SearchFilterLocationHelper.CURRENT_MAP_VIEW:
			return context.getString(R.string.current_mapview);
		case SearchFilterLocationHelper.HOME_BASE:
			// The label and the home base name are joined with one space.
			return context.getString(R.string.near_) + " " + SearchFilterLocationHelper.getHomeBaseName(searchContext);
		case SearchFilterLocationHelper.LOCATION_NEARBY:
			return context.getString(R.string.best_nearby);
		default:
			return context.getString(R.string.best_in) + " " + CGContext.getInstance().mCityName;
		}
	}

	// Restaurants ------------------------------------------------------------------------------

	private void initRestaurantFilters() {
		final SearchFilterIO filter = mSearchContext.mSearchFilter;
		View restaurantFilters = findViewById(R.id.restaurantFilters);
		// Shown only for a search on exactly one kind of place whose mask contains 2L; the same
		// bit selects the restaurant part of getFilterSummary.
		if (filter.getPOISelectedCount() != 1 || !filter.isSearchEntityTypeContains(2L)) {
			restaurantFilters.setVisibility(View.GONE);
			return;
		}
		restaurantFilters.setVisibility(View.VISIBLE);

		// One "$" toggle per price range; PriceHelper writes the choice into the filter.
		LinearLayout priceSegments = (LinearLayout) findViewById(R.id.priceSegmentControlLayout);
		// initView runs again each time the panel comes back on screen. Without clearing, a second
		// set of price toggles would be added.
		priceSegments.removeAllViews();
		PriceHelper.populatePriceRangeSegmentControllers(priceSegments, PreferenceConst.RESTAURANT_PRICE_RANGE);

		// The meal type and "open now" filters can be switched off in the preferences (default
		// from the city's settings, then from the server's configuration); meal types are offered
		// only when some restaurant of the city has one.
		View mealType = findViewById(R.id.mealTypeMainLayout);
		// Both conditions must hold; with no restaurant having a meal type the row stays hidden
		// even when the preference is "1".
		if (isFilterEnabled(PreferenceConst.SHOW_MEALTYPES_FILTER) && MPointOfInterest.countOfMealTypesPoi() > 0) {
			mealType.setVisibility(View.VISIBLE);
			TextView mealTypeText = (TextView) findViewById(R.id.mealTypeText);
			// A meal type of 0 also goes through the helper here, while getFilterSummary skips it.
			mealTypeText.setText(MealTypeHelper.getInstance(getContext()).getMealTypeIOFromMealType(filter.mMealType).mMealTypeText);
			mealType.setOnClickListener(new StartSelectorListener(MealTypeListSelectorActivity.class, null));
		} else {
			mealType.setVisibility(View.GONE);
		}

		TextView cuisinesText = (TextView) findViewById(R.id.cuisineTitle);
		List<String> cuisines = getSelectedCuisineNames(filter);
		// For example, "Italian, Thai"; an empty list reads as all cuisines.
		cuisinesText.setText(cuisines.isEmpty() ? getContext().getString(R.string.all_cuisines) : StringUtils.join(cuisines, ", "));
		findViewById(R.id.cuisinesLayout).setOnClickListener(new StartSelectorListener(OtherCuisinesListSelectorActivity.class, null));

		View openNowLayout = findViewById(R.id.openNowMainLayout);
		openNowLayout.setVisibility(isFilterEnabled(PreferenceConst.SHOW_HOURS_FILTER) ? View.VISIBLE : View.GONE);
		final ToggleButton openNow = (ToggleButton) findViewById(R.id.openNowBtn);
		// The toggle writes the filter on every click; the filter is read again only when the
		// panel is rebuilt.
		openNow.setChecked(filter.mIsOpenNow);
		openNow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				filter.mIsOpenNow = openNow.isChecked();
			}
		});
	}

	/** "1" shows the filter, anything else hides it. */
	private boolean isFilterEnabled(String preferenceKey) {
		// The literal comes first, so a null preference value hides the filter instead of
		// throwing.
		return "1".equals(PreferenceHelper.get(getContext(), preferenceKey));
	}

	/**
	 * The cuisine selector keeps the names the user picked (a parent name stands for its
	 * children); a filter set without names falls back to the cuisines' own names.
	 */
	private static List<String> getSelectedCuisineNames(SearchFilterIO filter) {
		// Returns the filter's own list, not a copy; callers here only read it.
		if (!filter.mRestaurantCuisinesName.isEmpty()) {
			return filter.mRestaurantCuisinesName;
		}
		return MCuisine.getCuisineNames(filter.mRestaurantCuisines);
	}

	// Lodging ----------------------------------------------------------------------------------

	private void initHotelFilters() {
		SearchFilterIO filter = mSearchContext.mSearchFilter;
		View hotelFilters = findViewById(R.id.hotelFilters);
		// Shown only when the search is on exactly one kind of place and that kind is lodging.
		if (filter.getPOISelectedCount() != 1 || !filter.isSearchEntityTypeLodging()) {
			hotelFilters.setVisibility(View.GONE);
			return;
		}
		hotelFilters.setVisibility(View.VISIBLE);

		// The lodging type can only be changed in a city that has more than hotels.
		View lodgingType = findViewById(R.id.lodgingFilter);
		MCityStat stats = CGContext.getInstance().mCityStats;
		// Without city statistics the lodging type row is hidden.
		if (stats != null && (stats.numBnbs > 0 || stats.numSpecialtyLodging > 0)) {
			lodgingType.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.lodgingTypeText)).setText(getLodgingTypeText(getContext(), filter));
			lodgingType.setOnClickListener(new StartSelectorListener(LodgingTypeListSelectorActivity.class, null));
		} else {
			lodgingType.setVisibility(View.GONE);
		}

		// The price row redraws itself on each tap, apart from the rest of this section.
		initHotelPriceSelector();

		TextView amenitiesText = (TextView) findViewById(R.id.amenitiesText);
		amenitiesText.setText(filter.mHotelAmenities.isEmpty() ? getContext().getString(R.string.any_amenities)
				: StringUtils.join(MAmenity.getAmenitieNames(filter.mHotelAmenities), ", "));
		findViewById(R.id.amenitiesSelector).setOnClickListener(
				new StartSelectorListener(SearchFilterListSelectorActivity.class, SearchFilterListSelectorActivity.INTENT_SHOW_AMENTIES));
	}

	/**
	 * Hotels first, as in the lodging type selector, so a mask with several lodging bits reads
	 * "Hotels".
	 */
	private static String getLodgingTypeText(Context context, SearchFilterIO filter) {
		// Checked in this order; a lodging mask with neither 1L nor 0x80000L reads as specialty
		// lodging.
		if (filter.isSearchEntityTypeContains(1L)) {
			return context.getString(R.string.hotels);
		} else if (filter.isSearchEntityTypeContains(0x80000L)) {
			return context.getString(R.string.bed_and_breakfast);
		}
		return context.getString(R.string.specialty_lodging);
	}

	/**
	 * "Any price", then one choice per upper bound of the hotel price ranges ("< 100" US dollars,
	 * shown rounded in the user's currency). A choice is stored as an open lower bound (-1) and
	 * the upper bound in dollars, which the place search reads as "lowest price up to that".
	 */
	private void initHotelPriceSelector() {
		final LinearLayout selector = (LinearLayout) findViewById(R.id.hotelPriceRangeSelector);
		// Each tap calls this method again to redraw the row, so the old buttons must go first.
		selector.removeAllViews();

		final SearchFilterIO filter = mSearchContext.mSearchFilter;
		// 0 when no hotel price is chosen, so only "Any price" starts checked.
		int selectedMaxPrice = getHotelMaxPrice(filter);

		addHotelPriceButton(selector, getContext().getString(R.string.any_price), selectedMaxPrice == 0, 0);
		CurrencyHelper currencyHelper = CurrencyHelper.getInstance(getContext().getApplicationContext());
		for (PriceRangeIO range : PreferenceConst.HOTEL_PRICE_RANGE) {
			// A bound of -1 is open above and gets no button. For example, bounds 100, 200 and -1
			// give "Any price", "< 100" and "< 200".
			if (range.mUpperBound != -1) {
				// Only the label is converted; the stored value stays in dollars.
				addHotelPriceButton(selector, "< " + currencyHelper.convertToRoundedUserPrefCurrency(range.mUpperBound),
						selectedMaxPrice == range.mUpperBound, range.mUpperBound);
			}
		}
	}

	private void addHotelPriceButton(LinearLayout selector, String label, boolean checked, final int maxPrice) {
		ToggleButton button = new ToggleButton(getContext());
		button.setTextOn(label);
		button.setTextOff(label);
		button.setChecked(checked);
		// Width 0 with weight 1 shares the row equally among the buttons.
		button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tapped button that was already checked stays checked: the redraw reads the
				// choice back from the filter rather than keeping the toggle's own state.
				setHotelMaxPrice(mSearchContext.mSearchFilter, maxPrice);
				// The choices exclude each other, so the row is drawn again from the filter.
				initHotelPriceSelector();
			}
		});
		selector.addView(button);
	}

	/**
	 * The hotel price choice held in the filter: the upper bound in US dollars, or 0 for any
	 * price (which is also what a price range written by another filter reads as).
	 */
	static int getHotelMaxPrice(SearchFilterIO filter) {
		// Only the form written by setHotelMaxPrice counts. For example, min -1 and max 150 give
		// 150, while min 50 and max 150 give 0.
		if (filter.locationFilter != null && filter.locationFilter.minPrice == -1 && filter.locationFilter.maxPrice > 0) {
			return (int) filter.locationFilter.maxPrice;
		}
		return 0;
	}

	/**
	 * A maxPrice of 0 means any price: both bounds go back to 0, which the search ignores.
	 */
	static void setHotelMaxPrice(SearchFilterIO filter, int maxPrice) {
		// Precondition: filter.locationFilter is not null. getHotelMaxPrice accepts a null one,
		// but this method does not.
		filter.locationFilter.setMinPrice(maxPrice > 0 ? -1 : 0);
		filter.locationFilter.setMaxPrice(maxPrice);
	}

	// Things to do -----------------------------------------------------------------------------

	/**
	 * For attractions the user picks among the attraction categories (all but the nightlife,
	 * shopping and tours ones); for nightlife, shopping or tours among the attraction types of that
	 * one category. The first row, "All ...", clears the choice.
	 */
	private void initThingsToDoFilters() {
		SearchFilterIO filter = mSearchContext.mSearchFilter;
		View thingsToDoFilters = findViewById(R.id.thingsToDoFilters);
		LinearLayout rows = (LinearLayout) findViewById(R.id.thingsToDoLayout);
		// Rows are cleared before the visibility check, so a hidden section keeps no old rows.
		rows.removeAllViews();
		if (filter.getPOISelectedCount() != 1 || !filter.isSearchEntityTypeThingsToDo()) {
			thingsToDoFilters.setVisibility(View.GONE);
			return;
		}
		thingsToDoFilters.setVisibility(View.VISIBLE);

		// Checked in this order: a mask with several of these bits is treated as the first one
		// found. Any other things-to-do mask gets the TOURS types.
		if (filter.isSearchEntityTypeContains(0x4L)) {
			addAttractionCategoryRows(rows, filter.mAttractionCategories);
		} else if (filter.isSearchEntityTypeContains(0x2000L)) {
			addAttractionTypeRows(rows, filter.mAttractionTypes, MAttractionTypeCategory.NIGHTLIFE, R.string.all_nightlife_types);
		} else if (filter.isSearchEntityTypeContains(0x1000L)) {
			addAttractionTypeRows(rows, filter.mAttractionTypes, MAttractionTypeCategory.SHOPPING, R.string.all_shopping_types);
		} else {
			addAttractionTypeRows(rows, filter.mAttractionTypes, MAttractionTypeCategory.TOURS, R.string.all);
		}
	}

	private void addAttractionCategoryRows(LinearLayout rows, final List<MAttractionTypeCategory> selected) {
		addThingsToDoRow(rows, getContext().getString(R.string.all_attraction_types), selected.isEmpty(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The filter's own list is cleared in place, so nothing needs writing back.
				selected.clear();
				// Rebuilt at once so the check marks follow the new choice.
				initThingsToDoFilters();
			}
		});

		// These three categories are not offered as rows here; their searches list attraction
		// types instead.
		List<String> otherCategories = Arrays.asList(MAttractionTypeCategory.SHOPPING, MAttractionTypeCategory.TOURS,
				MAttractionTypeCategory.NIGHTLIFE);
		for (final MAttractionTypeCategory category : MAttractionTypeCategory.getAllAttractionCategoriesExcept(otherCategories)) {
			addThingsToDoRow(rows, category.name, indexOfCategory(selected, category) >= 0, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = indexOfCategory(selected, category);
					if (index >= 0) {
						// remove with an int removes by position, not by object.
						selected.remove(index);
					} else {
						selected.add(category);
					}
					initThingsToDoFilters();
				}
			});
		}
	}

	private void addAttractionTypeRows(LinearLayout rows, final List<MAttractionType> selected, String categoryName, int allTextId) {
		addThingsToDoRow(rows, getContext().getString(allTextId), selected.isEmpty(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the filter's own list in place, as for categories.
				selected.clear();
				initThingsToDoFilters();
			}
		});

		MAttractionTypeCategory category = MAttractionTypeCategory.getAttractionTypeCategoryByName(categoryName);
		for (final MAttractionType type : MAttractionType.getAttractionTypesForAttractionTypeCategory(category)) {
			addThingsToDoRow(rows, type.name, indexOfType(selected, type) >= 0, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = indexOfType(selected, type);
					if (index >= 0) {
						selected.remove(index);
					} else {
						selected.add(type);
					}
					initThingsToDoFilters();
				}
			});
		}
	}

	private void addThingsToDoRow(LinearLayout rows, String name, boolean checked, View.OnClickListener listener) {
		View row = LayoutInflater.from(getContext()).inflate(R.layout.search_filter_things_to_do_item, rows, false);
		((TextView) row.findViewById(R.id.text)).setText(name);
		// INVISIBLE keeps the icon's space, so the text lines up whether a row is checked or not.
		row.findViewById(R.id.checkIcon).setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
		row.setOnClickListener(listener);
		rows.addView(row);
	}

	/** Categories and types are matched by id, since the filter may hold other copies. */
	private static int indexOfCategory(List<MAttractionTypeCategory> categories, MAttractionTypeCategory category) {
		for (int i = 0; i < categories.size(); i++) {
			if (categories.get(i).attractionTypeCategoryId == category.attractionTypeCategoryId) {
				return i;
			}
		}
		return -1;
	}

	private static int indexOfType(List<MAttractionType> types, MAttractionType type) {
		for (int i = 0; i < types.size(); i++) {
			if (types.get(i).attractionTypeId == type.attractionTypeId) {
				return i;
			}
		}
		return -1;
	}

	// Summary ----------------------------------------------------------------------------------

	/**
	 * The kind-specific choices of the filter in a few words, e.g. "$$, Dinner, Italian, Open now",
	 * or an empty string when none is set. The location is not part of it.
	 */
	static String getFilterSummary(Context context, SearchFilterIO filter) {
		// Parts keep this order: restaurant, then lodging, then attraction choices.
		List<String> parts = new ArrayList<String>();

		if (filter.isSearchEntityTypeContains(2L)) {
			for (PriceRangeIO range : filter.mRestaurantPriceRangeSelectionList) {
				parts.add(range.mPriceRangeSymbol);
			}
			if (filter.mMealType != 0) {
				parts.add(MealTypeHelper.getInstance(context).getMealTypeIOFromMealType(filter.mMealType).mMealTypeText);
			}
			parts.addAll(getSelectedCuisineNames(filter));
			if (filter.mIsOpenNow) {
				parts.add(context.getString(R.string.open_now));
			}
		}

		if (filter.isSearchEntityTypeLodging()) {
			// Hotels add no text; only another lodging type is named.
			if (!filter.isSearchEntityTypeContains(1L)) {
				parts.add(getLodgingTypeText(context, filter));
			}
			int maxPrice = getHotelMaxPrice(filter);
			if (maxPrice > 0) {
				parts.add("< " + CurrencyHelper.getInstance(context.getApplicationContext()).convertToRoundedUserPrefCurrency(maxPrice));
			}
			parts.addAll(MAmenity.getAmenitieNames(filter.mHotelAmenities));
		}

		// Attraction choices are added whatever kind is searched, so any left in the filter appear
		// in the summary.
		parts.addAll(MAttractionTypeCategory.getAttractionTypeCategoryNames(filter.mAttractionCategories));
		parts.addAll(MAttractionType.getAttractionTypeNames(filter.mAttractionTypes));

		// Joining an empty list gives an empty string, which the callout reads as nothing set.
		return StringUtils.join(parts, ", ");
	}

	/**
	 * Opens a selector screen; the selectors write into the search filter themselves, and the
	 * panel shows their choice when it comes back on screen.
	 */
	private class StartSelectorListener implements View.OnClickListener {
		private final Class<? extends Activity> mSelectorClass;
		private final String mBooleanExtra;

		StartSelectorListener(Class<? extends Activity> selectorClass, String booleanExtra) {
			mSelectorClass = selectorClass;
			mBooleanExtra = booleanExtra;
		}

		@Override
		public void onClick(View v) {
			// Starts from the activity given to initView, so initView must have run before any
			// tap.
			Intent intent = new Intent(mActivity, mSelectorClass);
			if (mBooleanExtra != null) {
				intent.putExtra(mBooleanExtra, true);
			}
			mActivity.startActivity(intent);
		}
	}
}
