/*
 * Holds one shared search state for the city guide: a search filter, stored result lists for six
 * categories of locations, and flags that track whether a search is running or needed. A search,
 * run directly by searchPlaces or in the background by the SearchPlaces task, reads the filter's
 * entity-type bits to decide which categories to fetch from the model classes. It merges each
 * fetched list into the matching stored list by unique entity key, then drops saved places and
 * check-ins that already appear among the places. Before the merge, the POI and tour list is
 * ordered either by a combined proximity-and-popularity score or by ranking. Static comparators
 * sort locations, POIs and keywords by ranking or distance, and setSearchToDefaultValues replaces
 * the filter and empties every stored list.
 */
package com.fendario.android.lib.cityguide.helpers;

import android.location.Location;
import android.os.AsyncTask;
import android.util.FloatMath;
import android.util.Log;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.io.SearchFilterIO;
import com.fendario.android.lib.cityguide.io.SearchResultContainerIO;
import com.fendario.android.lib.cityguide.io.SortableModelIO;
import com.fendario.android.lib.cityguide.map.ILocationObject;
import com.fendario.android.lib.cityguide.models.MAtm;
import com.fendario.android.lib.cityguide.models.MBookmark;
import com.fendario.android.lib.cityguide.models.MCheckIn;
import com.fendario.android.lib.cityguide.models.MKeywordContext;
import com.fendario.android.lib.cityguide.models.MNeighbourhood;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MTour;
import com.fendario.android.lib.cityguide.models.MTransitStop;
import com.fendario.android.lib.cityguide.models.MUserPointOfInterest;
import com.fendario.android.lib.cityguide.services.thrift.gen.SearchEntityType;
import com.fendario.android.lib.cityguide.services.thrift.gen.SortDescriptor;
import com.fendario.android.lib.cityguide.services.thrift.gen.SortType;
import com.fendario.android.lib.cityguide.services.thrift.gen.TALocation;
import com.fendario.android.lib.common.helpers.DistanceHelper;
import com.fendario.android.lib.common.helpers.PreferenceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.CompareToBuilder;

/**
 * Singleton that maintain the search filter and result of a search.
 */
public class SearchContextHelper {
    /**
     * The single instance. The constructor sets it, so it is assigned on the first getInstance
     * call.
     */
    private static SearchContextHelper mSearchContextHelper;

    /**
     * Page size put into the default filter's limit.
     */
    public static final int SEARCH_PAGINATION_LIMIT = 20;

    /**
     * The filter every search reads. Its entity-type bit mask decides which categories are
     * fetched, and its min/max latitude and longitude give the bounds. setSearchToDefaultValues
     * replaces it as a whole.
     */
    public SearchFilterIO mSearchFilter;
    /**
     * Batch size of the default filter, and also the cap on the ranking-sorted list in
     * sortAccordingToSearchFilter, e.g. 150 items are cut to the first 100.
     */
    private static final int SEARCH_BATCH_SIZE_DEFAULT = 100;

    public Map<Integer, Boolean> mMapOverlaySelectionMap;
    /**
     * Set true by a reset or through doNewSearch, and set false once a search result has been
     * stored.
     */
    public boolean mNeedNewSearch;

    /** Selected Sort type location */
    public SortType mUserSelectedSortTypeLocation = null;
    /** Selected neighbourhood */
    public MNeighbourhood mUserSelectedNeighbourhood = null;
    /** Selected Home base */
    public ILocationObject mUserSelectedHomeBase = null;

    /**
     * Set true when a search starts and false only in onSearchPlacesFinished, so it stays true if
     * a search throws before storing its result.
     */
    public boolean mIsSearching = false;

    /** To know if the map view should be refreshed when the user switch to map view. */
    public boolean mMapViewNeedToBeRefreshed = false;

    /**
     * The last background search started, kept so a new call can cancel it while it runs.
     */
    private AsyncTask<Void, Void, SearchResultContainerIO> mSearchPlacesAsyncTask = null;

    /**
     * These lists are final and each merge replaces their contents in place, so code holding these
     * references sees every new result without re-reading the field.
     */
    public final List<ILocationObject> mPlaceResult = new ArrayList<ILocationObject>();
    public final List<ILocationObject> mTransitResult = new ArrayList<ILocationObject>();
    public final List<ILocationObject> mSavedResult = new ArrayList<ILocationObject>();
    public final List<ILocationObject> mCheckInResult = new ArrayList<ILocationObject>();
    public final List<ILocationObject> mCustomLocationResult = new ArrayList<ILocationObject>();
    public final List<ILocationObject> mAtmResult = new ArrayList<ILocationObject>();

    /**
     * Field initializers run before this body, so the result lists exist when getDefaultSearch
     * clears them. The instance then registers itself as the singleton.
     */
    private SearchContextHelper() {
        mSearchFilter = getDefaultSearch();
        mSearchContextHelper = this;
    }

    /**
     * @return SearchContextHelper the singleton instance.
     */
    public static SearchContextHelper getInstance() {
        // The first call creates the instance, and its constructor stores it in the static field,
        // so later calls return that same object.
        if (mSearchContextHelper == null) {
            return new SearchContextHelper();
        } else {
            return mSearchContextHelper;
        }
    }

    /**
     * @return the default search filter. Clears all stored results.
     */
    private SearchFilterIO getDefaultSearch() {
        // load the saved utility filter from preference
        Long previousMapViewState = (Long) PreferenceHelper.get(CGContext.getInstance().mContext,
            "PREVIOUS_MAP_STATE_FOR_UTILITIES_V2");
        SearchFilterIO searchFilter = new SearchFilterIO();
        // A reset empties every stored result and marks the map for refresh and a new search, so
        // results of the old filter are not kept.
        mPlaceResult.clear();
        mSavedResult.clear();
        mTransitResult.clear();
        mCheckInResult.clear();
        mCustomLocationResult.clear();
        mAtmResult.clear();
        mMapViewNeedToBeRefreshed = true;

        mNeedNewSearch = true;
        mIsSearching = false;

        SortDescriptor sortDescriptor = new SortDescriptor();
        sortDescriptor.setOrderASC(true);
        boolean isUserInCity = CityLocationHelper.isUserLocationInCity();
        // BEST_FIT is chosen only when the user is in the city; outside it the ranking sort is
        // used. sortAccordingToSearchFilter reads this type.
        sortDescriptor.type = isUserInCity ? SortType.BEST_FIT : SortType.RANKING;

        // The user's sort choice is only initialised here when it is still null, so a choice made
        // earlier survives resets.
        if (null == mUserSelectedSortTypeLocation) {
	        	 mUserSelectedSortTypeLocation = sortDescriptor.type;        	
        }
        
        searchFilter.sortDescriptor = sortDescriptor;
        searchFilter.setLimit(SEARCH_PAGINATION_LIMIT);
        searchFilter.setBatchSize(SEARCH_BATCH_SIZE_DEFAULT);
        searchFilter.setLimitStart(0);
        // With this false, each search replaces the stored results instead of adding to them; see
        // setPreviousReferenceForSearchResult.
        searchFilter.mergePreviousSearch = false;

        // The preference value is cast to Long, so null means nothing was stored. A stored
        // non-zero bit mask is ORed into the entity type, restoring the earlier utility
        // categories; e.g. if the new type were 1, a stored 256 gives 257.
        if (previousMapViewState != null && previousMapViewState != 0) {
            searchFilter.setSearchEntityType(searchFilter.getSearchEntityType() | previousMapViewState);// update Utility filters
        }

        // Starts with a fresh, empty location filter.
        searchFilter.locationFilter = new TALocation();

        return searchFilter;
    }

    public void setSearchToDefaultValues() {
        mSearchFilter = getDefaultSearch();
    }

    /**
     * The entity-type tests read mSearchFilter while the model queries use the argument. The only
     * caller passes mSearchFilter, so both are the same object.
     */
    private List<ILocationObject> getPOIsAndTours(SearchFilterIO searchFilter) {
        List<ILocationObject> result = new ArrayList<ILocationObject>();
        List<MPointOfInterest> pois;

        // no POIs when the entity type is only 128 (tours) or only 256 (transit)
        if (mSearchFilter.searchEntityType != 128L && mSearchFilter.searchEntityType != 256L) {
            pois = MPointOfInterest.search(searchFilter);
            result.addAll(pois);
        }

        // Tours are added when the 128 bit is set or the type equals ALL, and only without a
        // neighbourhood filter. E.g. a type of 384 (128 | 256) passes the test above as well, so
        // POIs and tours are both fetched.
        if ((mSearchFilter.searchEntityType & 0x80L) == 128L
            || mSearchFilter.searchEntityType == SearchEntityType.ALL.getValue()) {
            if (mSearchFilter.mNeighbourhood == null) {
                List<MTour> tours = MTour.search(searchFilter);
                // Pictures and bookmarks are loaded for the tours before they join the list.
                MTour.fetchPictureOverview(tours);
                MTour.fetchBookmarks(tours);
                result.addAll(tours);
            }

        }

        return sortAccordingToSearchFilter(result, searchFilter);
    }

    /**
     * BEST_FIT returns a new, scored list of all items. Any other type sorts the given list in
     * place by ranking and keeps at most the first 100. The returned list can differ from items,
     * so callers must use the return value.
     */
    public static List<ILocationObject> sortAccordingToSearchFilter(List<ILocationObject> items, SearchFilterIO searchFilter) {
        if (searchFilter.sortDescriptor.type == SortType.BEST_FIT) {
            items = sortByBestMatch(items, searchFilter);
        }
        else {
            // Sort the complete list according to ranking
            // before splitting into chunks
            sortSortableModelObjectByRanking(items);
           
            // only take the top 100
           if ( items.size() > SearchContextHelper.SEARCH_BATCH_SIZE_DEFAULT) {
               // subList is a view backed by the sorted list, not a copy.
               items = items.subList(0, SearchContextHelper.SEARCH_BATCH_SIZE_DEFAULT);
           }
        }
        return items;
    }

    /**
     * Sort the entire list of ILocationObject according to Ranking
     * 
     * @param listToSort
     */
    public static void sortSortableModelObjectByRanking(List<ILocationObject> listToSort) {
        // Sorts in place, so the list must be modifiable. Example: rankings 3, null, 0, 1 sort as
        // 1, 3, 0, null.
        Collections.sort(listToSort, new Comparator<ILocationObject>() {
            @Override
            public int compare(ILocationObject object1, ILocationObject object2) {
                Integer o1Ranking = object1.getRanking();
                Integer o2Ranking = object2.getRanking();
                // Comparator order: a null ranking sorts after any non-null ranking, and a ranking
                // of 0 sorts after any positive ranking; the remaining pairs compare by natural
                // Integer order, so rank 1 comes first. Two nulls compare equal.
                return (o1Ranking == null && o2Ranking != null) ? 1 : (o2Ranking == null && o1Ranking != null) ? -1 : (o1Ranking == null && o2Ranking == null) ? 0 : (o1Ranking == 0 && o2Ranking > 0) ? 1 : (o2Ranking == 0 && o1Ranking > 0) ? -1 : CompareToBuilder.reflectionCompare(o1Ranking, o2Ranking);
            }
        });
    }

    /**
     * Sort the list according to distance
     * 
     * @param listToSort
     * @param currentLatitude
     * @param currentLongitude
     */
    public static void sortSortableModelObjectByDistance(List<ILocationObject> listToSort, double currentLatitude, double currentLongitude) {
        // Copied to finals so the anonymous comparator can read them.
        final double currentLat = currentLatitude;
        final double currentLon = currentLongitude;

        Collections.sort(listToSort, new Comparator<ILocationObject>() {
            @Override
            public int compare(ILocationObject object1, ILocationObject object2) {
                // Distances are recomputed on every comparison rather than cached, so a sort of n
                // items calls the distance helper on the order of n log n times.
                Float o1distance = DistanceHelper.getDistanceBetween(currentLat, currentLon, object1.getLatitude(), object1.getLongitude());
                Float o2distance = DistanceHelper.getDistanceBetween(currentLat, currentLon, object2.getLatitude(), object2.getLongitude());
                // A distance of exactly 0 sorts after every positive distance, and a null distance
                // sorts after any non-null one; e.g. distances 0, 50, 10 sort as 10, 50, 0.
                return (o1distance == null && o2distance != null) ? 1 : (o2distance == null && o1distance != null) ? -1 : (o1distance == 0 && o2distance > 0) ? 1 : (o2distance == 0 && o1distance > 0) ? -1 : CompareToBuilder.reflectionCompare(o1distance, o2distance);
            }
        });
    }

    /**
     * Sort the list according to distance
     * 
     * @param listToSort
     * @param currentLatitude
     * @param currentLongitude
     */
    public static void sortPOIsByDistance(List<MPointOfInterest> listToSort, double currentLatitude, double currentLongitude) {
        final double currentLat = currentLatitude;
        final double currentLon = currentLongitude;
        // The comparator is typed on ILocationObject, which Collections.sort accepts for a list of
        // MPointOfInterest because a comparator of a supertype is allowed.
        Collections.sort(listToSort, new Comparator<ILocationObject>() {
            @Override
            public int compare(ILocationObject object1, ILocationObject object2) {
                // Objects without a latitude sort after objects with one, and compare equal to
                // each other.
                if (object1.getLatitude() == null || object2.getLatitude() == null) {
                    return (object1.getLatitude() == null ? 1 : 0) - (object2.getLatitude() == null ? 1 : 0);
                }
                if (object1.getLatitude() != null && object2.getLatitude() != null) {
                    // Both latitudes are present here. The ordering rules match
                    // sortSortableModelObjectByDistance, so a zero distance comes after positive
                    // ones.
                    Float o1distance = DistanceHelper.getDistanceBetween(currentLat, currentLon, object1.getLatitude(), object1.getLongitude());

                    Float o2distance = DistanceHelper.getDistanceBetween(currentLat, currentLon, object2.getLatitude(), object2.getLongitude());

                    return (o1distance == null && o2distance != null) ? 1 : (o2distance == null && o1distance != null) ? -1 : (o1distance == 0 && o2distance > 0) ? 1 : (o2distance == 0 && o1distance > 0) ? -1 : CompareToBuilder.reflectionCompare(o1distance, o2distance);
                }
                else {
                    return -1;
                }
            }
        });
    }

    /**
     * Sort the list of MKeywordContext according to distance to user location
     * 
     * @param listToSort
     * @param currentLatitude
     * @param currentLongitude
     */
    public static void sortKeywordsByDistance(List<MKeywordContext> listToSort, double currentLatitude, double currentLongitude) {
        final double currentLat = currentLatitude;
        final double currentLon = currentLongitude;
        Collections.sort(listToSort, new Comparator<MKeywordContext>() {
            @Override
            public int compare(MKeywordContext object1, MKeywordContext object2) {
                // Unless both keywords are level 0, level-0 keywords come after the others, as the
                // query's "level desc" puts them, and the others compare equal, so only level-0
                // keywords get a distance order. Only object1's coordinates
                // are checked before the distance of object2 is computed.
                if (!(object1.level == 0 && object2.level == 0)) {
                    // Level-0 keywords go to the bottom
                    return (object1.level == 0 ? 1 : 0) - (object2.level == 0 ? 1 : 0);
                }
                else if (object1.latitude != null && object1.longitude != null) {
                    Float o1distance = DistanceHelper.getDistanceBetween(currentLat, currentLon, object1.latitude, object1.longitude);

                    Float o2distance = DistanceHelper.getDistanceBetween(currentLat, currentLon, object2.latitude, object2.longitude);

                    // The same tie rules as the other distance sorts apply: null distances last
                    // and zero after positive.
                    return (o1distance == null && o2distance != null) ? 1 : (o2distance == null && o1distance != null) ? -1 : (o1distance == 0 && o2distance > 0) ? 1 : (o2distance == 0 && o1distance > 0) ? -1 : CompareToBuilder.reflectionCompare(o1distance, o2distance);
                }
                else {
                    return -1;
                }
            }
        });
    }

    /**
     * Runs every fetch on the calling thread and stores the result. The SearchPlaces task does the
     * same work in the background.
     */
    public void searchPlaces() throws Exception {
        mIsSearching = true;

        SearchResultContainerIO searchResutl = new SearchResultContainerIO();
        // POIs and tours are always requested here; getPOIsAndTours returns an empty list when the
        // filter selects no POI type. The other categories are fetched only when their bit is set,
        // e.g. 32768 for saved places.
        searchResutl.mPlaceResult = getPOIsAndTours();

        // saved places
        if (mSearchFilter.isSearchEntityTypeContains(32768L)) {
            searchResutl.mSavedResult = getSavedPlaces();
        }

        // check-ins
        if (mSearchFilter.isSearchEntityTypeContains(65536L)) {
            searchResutl.mCheckInResult = getCheckIns();
        }

        // custom locations
        if (mSearchFilter.isSearchEntityTypeContains(131072L)) {
            searchResutl.mCustomLocationResult = getCustomLocations();
        }

        // transit
        if (mSearchFilter.isSearchEntityTypeContains(256L)) {
            searchResutl.mTransitResult = getTransit();
        }

        // ATMs
        if (mSearchFilter.isSearchEntityTypeContains(2097152L)) {
            searchResutl.mAtmResult = getAtms();
        }

        // Reached only if no fetch threw. An exception leaves the stored lists unchanged and
        // mIsSearching true.
        onSearchPlacesFinished(searchResutl);
    }

    /**
     * This method can be called to finish the search async
     * 
     * @param searchPlaceListener
     */
    public void searchPlacesAsync(SearchPlacesListener searchPlaceListener) {
        // Only a RUNNING task is cancelled, with interruption. A cancelled AsyncTask does not call
        // onPostExecute, so its result is never stored and its listener never gets
        // onPostExcecutePlaces.
        if(mSearchPlacesAsyncTask != null && mSearchPlacesAsyncTask.getStatus() == AsyncTask.Status.RUNNING)
            mSearchPlacesAsyncTask.cancel(true);
        
        // execute() starts the task and returns it, so the field holds the latest search.
        mSearchPlacesAsyncTask = new SearchPlaces(searchPlaceListener).execute();
    }

    /**
     * Store the search result so it can be available in another instance.
     */
    private void onSearchPlacesFinished(SearchResultContainerIO newSearchResult) {

        // Place New Search Result
        Map<String, ILocationObject> placesOldResult = createHashMapFromSearchResult(mPlaceResult);
        // Each of the six categories is merged the same way. The old and new lists are keyed by
        // unique entity key and then combined into the stored list in place.
        Map<String, ILocationObject> placesNewResult = createHashMapFromSearchResult(newSearchResult.mPlaceResult);
        setPreviousReferenceForSearchResult(placesOldResult, placesNewResult, mPlaceResult);

        // Saved New Search Result
        Map<String, ILocationObject> savesOldResult = createHashMapFromSearchResult(mSavedResult);
        Map<String, ILocationObject> savesNewResult = createHashMapFromSearchResult(newSearchResult.mSavedResult);
        setPreviousReferenceForSearchResult(savesOldResult, savesNewResult, mSavedResult);

        // CheckIn New Search Result
        Map<String, ILocationObject> checkInsOldResult = createHashMapFromSearchResult(mCheckInResult);
        Map<String, ILocationObject> checkInsNewResult = createHashMapFromSearchResult(newSearchResult.mCheckInResult);
        setPreviousReferenceForSearchResult(checkInsOldResult, checkInsNewResult, mCheckInResult);

        // Custom Locations New Search Result
        Map<String, ILocationObject> customLocationsOldResult = createHashMapFromSearchResult(mCustomLocationResult);
        Map<String, ILocationObject> customLocationsNewResult = createHashMapFromSearchResult(newSearchResult.mCustomLocationResult);
        setPreviousReferenceForSearchResult(customLocationsOldResult, customLocationsNewResult, mCustomLocationResult);

        // Transit New Search Result
        Map<String, ILocationObject> transitOldResult = createHashMapFromSearchResult(mTransitResult);
        Map<String, ILocationObject> transitNewResult = createHashMapFromSearchResult(newSearchResult.mTransitResult);
        setPreviousReferenceForSearchResult(transitOldResult, transitNewResult, mTransitResult);

        // ATM New Search Result
        Map<String, ILocationObject> atmsOldResult = createHashMapFromSearchResult(mAtmResult);
        Map<String, ILocationObject> atmsNewResult = createHashMapFromSearchResult(newSearchResult.mAtmResult);
        setPreviousReferenceForSearchResult(atmsOldResult, atmsNewResult, mAtmResult);

        // Runs after all merges, so duplicates are checked against the stored, merged lists.
        removeDuplicatePlaces();

        mIsSearching = false;
        // Marks the stored result as current until doNewSearch or a reset sets the flag again.
        mNeedNewSearch = false;
    }

    /**
     * Merges the new result with the previously fetched one, keyed by unique entity key, so no element is added
     * twice. Previous entries that are not in the new result are kept only when the search filter asks to merge
     * with the previous search. The merged values replace the content of the given result list.
     */
    private List<ILocationObject> setPreviousReferenceForSearchResult(Map<String, ILocationObject> oldResultMap, Map<String, ILocationObject> newResultMap, List<ILocationObject> result) {
        // New entries go in first and old ones overwrite them, so for a key in both lists the
        // previously stored object is kept. Example: old {A1, B1} and new {B2, C2} give {B1, C2}
        // without merging, and {A1, B1, C2} with mergePreviousSearch.
        Map<String, ILocationObject> resultMap = new HashMap<String, ILocationObject>();
        resultMap.putAll(newResultMap);

        // include the already added results
        resultMap.putAll(oldResultMap);
        // if the merge search is not invoked, keep only the entries of the new result
        if (!mSearchFilter.mergePreviousSearch) {
            for (Iterator<Map.Entry<String, ILocationObject>> iterator = resultMap.entrySet().iterator(); iterator.hasNext();) {
                Map.Entry<String, ILocationObject> entry = iterator.next();
                if (!newResultMap.containsKey(entry.getKey())) {
                    iterator.remove();
                }
            }
        }

        // apply the formed reference list into result
        result.clear();
        // The list is refilled from the HashMap values, so its order follows the map's iteration,
        // not the fetched order. The caller passes the stored field list, and the return value is
        // that same list.
        result.addAll(resultMap.values());
        return result;
    }

    private Map<String, ILocationObject> createHashMapFromSearchResult(List<ILocationObject> locationObjectList) {
        Map<String, ILocationObject> newResultHashMap = new HashMap<String, ILocationObject>();
        for (ILocationObject locationObject : locationObjectList) {
            // A key that occurs twice keeps the later object, and an empty list gives an empty
            // map.
            newResultHashMap.put(locationObject.getUniqueEntityKey(), locationObject);
        }
        return newResultHashMap;
    }

    private List<ILocationObject> getPOIsAndTours() {

        List<ILocationObject> result = new ArrayList<ILocationObject>();
        // Nothing is queried when the filter selects no POI type. The empty list then empties
        // mPlaceResult on merge unless mergePreviousSearch is set.
        if (mSearchFilter.getPOISelectedCount() > 0) {
            result = getPOIsAndTours(mSearchFilter);
        }

        return result;
    }

    private List<ILocationObject> getSavedPlaces() {
        List<ILocationObject> result = null;

        // The bit is checked again here since SearchPlaces calls this without checking it. An
        // unset bit yields an empty list, which clears the stored saved places on merge.
        if (mSearchFilter.isSearchEntityTypeContains(32768L)) {
            // Retrieve the saved places using an areaOfInterest
            if (mSearchFilter.isSetMinLat() && mSearchFilter.isSetMinLon()) {
                // Only the minimum latitude and longitude are checked before all four bounds are
                // read; getCheckIns, getCustomLocations, getTransit and getAtms use the same test.
                Double[] areaOfInterest = getSearchFilterBounds();
                result = MBookmark.getBookmarkList(areaOfInterest);
            }
            else {
                result = MBookmark.getBookmarkList();
            }
        }
        else {
            result = new ArrayList<ILocationObject>();
        }
        return result;
    }

    private List<ILocationObject> getCheckIns() {
        List<ILocationObject> result = null;

        if (mSearchFilter.isSearchEntityTypeContains(65536L)) {
            // Retrieve the check-ins using an areaOfInterest
            if (mSearchFilter.isSetMinLat() && mSearchFilter.isSetMinLon()) {
                Double[] areaOfInterest = getSearchFilterBounds();
                result = MCheckIn.getListCheckIns(areaOfInterest);
            }
            else {
                result = MCheckIn.getListCheckIns(null);
            }
        }
        else {
            result = new ArrayList<ILocationObject>();
        }
        return result;
    }

    private List<ILocationObject> getCustomLocations() {
        List<ILocationObject> result = null;

        if (mSearchFilter.isSearchEntityTypeContains(131072L)) {
            // Retrieve the custom locations using an areaOfInterest
            long maxResultWithoutBounds = 100L;
            if (mSearchFilter.isSetMinLat() && mSearchFilter.isSetMinLon()) {
                Double[] areaOfInterest = getSearchFilterBounds();
                // The same limit of 100 is passed with or without bounds.
                result = MUserPointOfInterest.getListUserPointOfInterests(areaOfInterest, maxResultWithoutBounds);
            }
            else {
                result = MUserPointOfInterest.getListUserPointOfInterests(null, maxResultWithoutBounds);
            }
        }
        else {
            result = new ArrayList<ILocationObject>();
        }
        return result;
    }

    private List<ILocationObject> getTransit() {
        List<ILocationObject> result = null;

        if (mSearchFilter.isSearchEntityTypeContains(256L)) {
            // Retrieve the transit stops using areaOfInterest
            if (mSearchFilter.isSetMinLat() && mSearchFilter.isSetMinLon()) {
                Double[] areaOfInterest = getSearchFilterBounds();
                 result = MTransitStop.search(mSearchFilter, false, 0,
                 areaOfInterest);
            }
            // retrieve the transit stops without bounds
            else {
                 result = MTransitStop.search(mSearchFilter, false, 0, null);
            }
        }
        else {
            result = new ArrayList<ILocationObject>();
        }
        return result;
    }

    private List<ILocationObject> getAtms() {
        List<ILocationObject> allAtms = new ArrayList<ILocationObject>();

        if (mSearchFilter.isSearchEntityTypeContains(2097152L)) {
            // The user's location is only used when the user is in the city
            Location location = null;
            // The last known location is read only when the user is in the city. Otherwise it
            // stays null, and neither the location search nor the distance sort runs.
            boolean isUserLocationInCity = CityLocationHelper.isUserLocationInCity();
            if (isUserLocationInCity) {
                location = CGContext.getInstance().mLocationListener.getLastKnownLocation();
            }

            // Bounds take priority, then the user's position, then a search on the filter text
            // alone. The distance sort below also applies to bounded results and sorts in place,
            // so MAtm.search must return a modifiable list.
            if (mSearchFilter.isSetMinLat() && mSearchFilter.isSetMinLon()) {
                Double[] bounds = getSearchFilterBounds();

                allAtms = MAtm.search(bounds, mSearchFilter.text, null, null);

            }
            else if (isUserLocationInCity && location != null) {
                allAtms = MAtm.search(null, mSearchFilter.text, location.getLatitude(), location.getLongitude());
            }
            else {
                allAtms = MAtm.search(null, mSearchFilter.text, null, null);
            }

            // Sort by distance if user location is available.
            if (isUserLocationInCity && location != null)
                SearchContextHelper.sortSortableModelObjectByDistance(allAtms, location.getLatitude(), location.getLongitude());

        }
        return allAtms;
    }

    /**
     * @return an array of the corners boundaries {NELat, NELon, SWLat, SWLon}
     */
    private Double[] getSearchFilterBounds() {
        // Indices hold {maxLat, maxLon, minLat, minLon}, the north-east corner then the
        // south-west. E.g. lat 40.7 to 40.8 and lon -74.0 to -73.9 give {40.8, -73.9, 40.7,
        // -74.0}.
        Double[] bounds = new Double[4];
        bounds[2] = mSearchFilter.getMinLat();
        bounds[0] = mSearchFilter.getMaxLat();
        bounds[3] = mSearchFilter.getMinLon();
        bounds[1] = mSearchFilter.getMaxLon();
        return bounds;
    }

    private void removeDuplicatePlaces() {

        // Runs only when saved places exist, so with no saved places the check-ins are not
        // compared with the places.
        if (mSavedResult.size() > 0) {
            removeDuplicatesFromSavedAndCheckInPlaceList(mPlaceResult);
        }
    }

    /**
     * Remove from mSavedResult the items already in the given list, and from mCheckInResult the items already in
     * the given list or in mSavedResult.
     * 
     * @param items
     */
    private void removeDuplicatesFromSavedAndCheckInPlaceList(List<ILocationObject> items) {
        List<ILocationObject> itemsToRemove = new ArrayList<ILocationObject>();
        Map<String, ILocationObject> itemsMap = createHashMapFromSearchResult(items);
        for (ILocationObject item : mSavedResult) {
            // The key is the entity type, an underscore and the primary key as an int; e.g. type 5
            // and key 42 give 5_42. An item is removed only if this text equals a unique entity
            // key in the given list.
            String itemKey = new StringBuilder(String.valueOf(item.getSearchEntityType())).append("_")
                .append(item.getPrimaryKeyValue().intValue()).toString();
            if (itemsMap.containsKey(itemKey)) {
                // already in the given list, remove it from mSavedResult
                itemsToRemove.add(item);
            }
        }
        // Removal happens after the loop, so the list is not changed while it is being iterated.
        mSavedResult.removeAll(itemsToRemove);
        itemsToRemove.clear();

        // Built after the saved places were pruned, so a check-in is compared against the
        // remaining saved places. A check-in matching a removed saved place is still caught by
        // itemsMap.
        Map<String, ILocationObject> savesMap = createHashMapFromSearchResult(mSavedResult);
        for (ILocationObject checkInItem : mCheckInResult) {
            String itemKey = new StringBuilder(String.valueOf(checkInItem.getSearchEntityType())).append("_")
                .append(checkInItem.getPrimaryKeyValue().intValue()).toString();
            if (itemsMap.containsKey(itemKey)) {
                itemsToRemove.add(checkInItem);
            }
            else {
                if (savesMap.containsKey(itemKey)) {
                    itemsToRemove.add(checkInItem);
                }
            }
        }
        mCheckInResult.removeAll(itemsToRemove);
        itemsToRemove.clear();
        itemsMap.clear();
    }

    /**
     * For example, search map view would do a new search
     */
    public void doNewSearch(boolean needNewSearch) {
        this.mNeedNewSearch = needNewSearch;
    }

    /**
     * Scores each item by its closeness to the filter's lat/lon and by its ranking, normalised
     * against a city-wide count. It returns a new list in SortableModelIO's natural ordering and
     * leaves the input list unchanged.
     */
    private static List<ILocationObject> sortByBestMatch(List<ILocationObject> items, SearchFilterIO searchFilter) {
        long time = System.currentTimeMillis();
        List<SortableModelIO> bestMatches = new ArrayList<SortableModelIO>();
        CGContext appContext = CGContext.getInstance();

        for (ILocationObject obj : items) {
            long total = 0L;
            SortableModelIO bestMatch = new SortableModelIO();

            // get total ranking for further normalization
            if (obj.getSearchEntityType() == 1585167L) {
                MPointOfInterest poi = (MPointOfInterest) obj;
                if ((poi.pointOfInterestType & 2L) == 2L) {
                    total = appContext.mCityStats.numRestaurants;
                }
                else if ((poi.pointOfInterestType & 1L) == 1L) {
                    total = appContext.mCityStats.numHotels;
                }
                else if ((poi.pointOfInterestType & 0x388cL) != 0L) {
                    total = appContext.mCityStats.numAttractions;
                }
            }
            else {
                total = appContext.mCityStats.numSelfGuidedTours;
            }

            Long ranking = obj.getRanking() == null ? null : Long.valueOf(obj.getRanking());

            // non-ranked objects are ranked last
            if (ranking == null || ranking <= 0) {
                // An unranked item gets the rank total, the worst rank, which makes its popularity
                // 0.
                ranking = total;

            }

            // Metres divided by 1609 gives miles.
            float proximity = DistanceHelper.getDistanceBetween(searchFilter.lat, searchFilter.lon, obj.getLatitude(), obj.getLongitude()) / 1609.0f;

            // //////////// popularity ///////////////
            double popularityRating = 1.0 - ((double) ranking / total * ((double) ranking / total));

            // //////////// proximity //////////////////
            double proximityRating = 1.0f / FloatMath.sqrt(Math.max(proximity, 0.1f)) / (1.0 / Math.sqrt(0.1));
            // popularity = 1 - (ranking/total)^2 and proximity = sqrt(0.1) / sqrt(max(miles,
            // 0.1)), which is 1 within 0.1 mile. E.g. rank 10 of 100 at 1 mile gives popularity
            // 0.99 and proximity 0.316, so the score is 1.2 * 0.316 + 0.99 = 1.37.
            bestMatch.mSortNumber = 1.2 * proximityRating + popularityRating;
            bestMatch.mItem = obj;
            bestMatches.add(bestMatch);
        }

        // The sort order comes from SortableModelIO's compareTo.
        Collections.sort(bestMatches);

        List<ILocationObject> result = new ArrayList<ILocationObject>();

        for (SortableModelIO itemBestMatch : bestMatches) {
            result.add(itemBestMatch.mItem);
        }

        // Logs the scoring time under the tag search.
        Log.i("search", "List<MPointOfInterest> sortByBestMatch time = " + (System.currentTimeMillis() - time) + "ms");
        return result;
    }

    /**
     * Background form of searchPlaces. Listener calls and state updates run on the UI thread
     * before and after, and the fetches run on a worker thread.
     */
    private class SearchPlaces extends AsyncTask<Void, Void, SearchResultContainerIO> {
        private SearchPlacesListener mListener;

        public SearchPlaces(SearchPlacesListener listener) {
            mListener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Notifies the listener before any state changes, then marks the search as running and
            // restarts paging from the first result.
            if (mListener != null)
                mListener.onPreExcecutePlaces();
            // update the state
            mIsSearching = true;
            mSearchFilter.limitStart = 0;

        }

        @Override
        protected SearchResultContainerIO doInBackground(Void... params) {
            SearchResultContainerIO searchResult = new SearchResultContainerIO();

            // All six fetches run regardless of the bits, and each returns an empty list when its
            // bit is unset.
            searchResult.mSavedResult = getSavedPlaces();
            searchResult.mCheckInResult = getCheckIns();
            searchResult.mCustomLocationResult = getCustomLocations();
            searchResult.mTransitResult = getTransit();
            searchResult.mAtmResult = getAtms();
            searchResult.mPlaceResult = getPOIsAndTours();

            // Adds the object named by the filter's objectURI, if any, so it appears even when the
            // search itself did not return it.
            addSingleLocationToResultsWithSearchEntityType(searchResult);

            return searchResult;
        }

        /**
         * If the search filter's objectURI is set, this function will add the ILocationObject with its URI to the SearchResultContainerIO object, according to the entity type of the URI
         * 
         * @param searchResult
         */
        private void addSingleLocationToResultsWithSearchEntityType(SearchResultContainerIO searchResult) {
            // Reads the filter of the stored singleton through getInstance rather than through the
            // outer instance's field.
            SearchContextHelper searchContext = SearchContextHelper.getInstance();
            if (searchContext.mSearchFilter.objectURI != null && searchContext.mSearchFilter.objectURI.length() > 0) {
                int entityId = searchContext.mSearchFilter.getLocationIdFromObjectURI();
                long entityType = searchContext.mSearchFilter.getSearchEntityTypeFromObjectURI();
                // transit
                if ((0x100L & entityType) == 256L) {
                    // The URI's entity type picks one list, tested in the order transit, custom
                    // location, ATM, then places; e.g. a type with both the 256 and 131072 bits
                    // goes to transit only.
                    if (null == searchResult.mTransitResult) {
                        searchResult.mTransitResult = new ArrayList<ILocationObject>();
                    }

                    // This flag turns true when an item with the same unique key, compared
                    // ignoring case, is already in the list. The entity is loaded by id and added
                    // only while the flag stays false.
                    boolean isEntityNotInList = false;

                    for (ILocationObject o : searchResult.mTransitResult) {
                        if (o.getUniqueEntityKey().equalsIgnoreCase(searchContext.mSearchFilter.objectURI)) {
                            isEntityNotInList = true;
                        }
                    }
                    if (!isEntityNotInList) {
                        MTransitStop entity = MTransitStop.getById(entityId);
                        searchResult.mTransitResult.add(entity);
                    }
                }
                // custom location
                else if ((0x20000L & entityType) == 131072L) {
                    if (null == searchResult.mCustomLocationResult) {
                        searchResult.mCustomLocationResult = new ArrayList<ILocationObject>();
                    }

                    boolean isEntityNotInList = false;

                    for (ILocationObject o : searchResult.mCustomLocationResult) {
                        if (o.getUniqueEntityKey().equalsIgnoreCase(searchContext.mSearchFilter.objectURI)) {
                            isEntityNotInList = true;
                        }
                    }
                    if (!isEntityNotInList) {
                        MUserPointOfInterest entity = MUserPointOfInterest.getById(entityId);
                        searchResult.mCustomLocationResult.add(entity);
                    }
                }
                // ATM
                else if ((0x200000L & entityType) == 2097152L) {
                    if (null == searchResult.mAtmResult) {
                        searchResult.mAtmResult = new ArrayList<ILocationObject>();
                    }

                    boolean isEntityNotInList = false;

                    for (ILocationObject o : searchResult.mAtmResult) {
                        if (o.getUniqueEntityKey().equalsIgnoreCase(searchContext.mSearchFilter.objectURI)) {
                            isEntityNotInList = true;
                        }
                    }
                    if (!isEntityNotInList) {
                        MAtm entity = MAtm.getById(entityId);
                        searchResult.mAtmResult.add(entity);
                    }
                }
                else {
                    // default
                    if (null == searchResult.mPlaceResult) {
                        searchResult.mPlaceResult = new ArrayList<ILocationObject>();
                    }

                    boolean isEntityNotInList = false;

                    for (ILocationObject o : searchResult.mPlaceResult) {
                        if (o.getUniqueEntityKey().equalsIgnoreCase(searchContext.mSearchFilter.objectURI)) {
                            isEntityNotInList = true;
                        }
                    }
                    if (!isEntityNotInList) {
                        // Places are looked up by server id, while the other categories use
                        // getById.
                        MPointOfInterest entity = MPointOfInterest.getByServerId(entityId);
                        searchResult.mPlaceResult.add(entity);
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(SearchResultContainerIO result) {
            super.onPostExecute(result);

            // Runs on the UI thread. The result is merged into the stored lists before the
            // listener is told, so the listener sees the updated lists while receiving the
            // unmerged container.
            onSearchPlacesFinished(result);

            if (mListener != null)
                mListener.onPostExcecutePlaces(result);
        }
    }

    /**
     * Interface callback class for performing searching places.
     */
    public interface SearchPlacesListener {
        /**
         * Called on the UI thread from onPreExecute, before the fetches start.
         */
        public void onPreExcecutePlaces();

        /**
         * Called on the UI thread after the result has been merged into the stored lists.
         */
        public void onPostExcecutePlaces(SearchResultContainerIO searchResult);
    }

}
