/*
 * Lets the user pick several cuisines or hotel amenities as search filters, writing each choice
 * straight into the shared filter held by SearchContextHelper's instance. onCreate loads the check
 * mark and calls initView, which reads the intent flags to build one of the two lists. Each list
 * starts with a "no preference" row whose object is null, followed by one row per model; rows
 * already in the filter get the check mark. A click toggles the row's model in the filter list,
 * and the first row is checked exactly when that list is empty. Apply only sets RESULT_OK and
 * finishes, and no selection is put into the result.
 */
package com.fendario.android.lib.cityguide.activities;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.adapters.BasicListItemAdapter;
import com.fendario.android.lib.cityguide.constants.AmenityTypeIcon;
import com.fendario.android.lib.cityguide.helpers.SearchContextHelper;
import com.fendario.android.lib.cityguide.io.BasicListItemIO;
import com.fendario.android.lib.cityguide.models.MAmenity;
import com.fendario.android.lib.cityguide.models.MCuisine;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity to show a list of items from which filters can be applied
 */
public class SearchFilterListSelectorActivity extends CGListActivity{

    public static final String INTENT_SHOW_ATTRACTIONS = "show_attractions";
    public static final String INTENT_ATTRACTION_CATEGORY_ID = "attraction_category_id";
    public static final String INTENT_SHOW_CUISINES = "show_cuisines";
    public static final String INTENT_SHOW_AMENTIES = "show_amenities";


    /**
     * Singleton whose mSearchFilter lists are read and changed in place, so every click alters the
     * filter at once rather than on Apply.
     */
    private SearchContextHelper mSearchContext;
    private BasicListItemAdapter mListAdapter;
    private List<BasicListItemIO> mBasicListItems;
    /**
     * One Drawable reused on every selected row; a row counts as checked in the UI when its
     * mImageRight is this object.
     */
    private Drawable mCheckItemDrawable;
    /**
     * The "any/all" row at position 0, which should show the check mark while the active filter
     * list is empty.
     */
    private BasicListItemIO mFirstItem;
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);

        mSearchContext = SearchContextHelper.getInstance();
        // Loaded before initView because both list builders assign it to rows.
        mCheckItemDrawable = getResources().getDrawable(R.drawable.icon_check);
        
        initView();
    }

    private void initView(){

        HeaderActionBarView header = (HeaderActionBarView) findViewById(R.id.header);
        header.showRightButton();
        Button rightButton = header.getRightButton();
        rightButton.setText(getString(R.string.apply));
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchFilterListSelectorActivity.this.setResult(Activity.RESULT_OK);
                SearchFilterListSelectorActivity.this.finish();
            }
        });

        // Cuisines are tested first, so if both flags are set the cuisine list wins;
        // onListItemClick tests the same flag to decide how to cast row objects, so the two checks
        // must stay in step.
        if(getIntent().getBooleanExtra(INTENT_SHOW_CUISINES, false)){
            header.setTitle(getString(R.string.other_cuisines));
            showCuisines();
        }
        else if(getIntent().getBooleanExtra(INTENT_SHOW_AMENTIES, false)){
            header.setTitle(getString(R.string.select) + " "+ getString(R.string.amenities));
            showAmenities();
        }
    }
    
    private void showAmenities(){
        List<MAmenity> amenities = MAmenity.getAll();
        mBasicListItems = new ArrayList<BasicListItemIO>();
        // A null object is what marks the no-preference row; onListItemClick relies on it to tell
        // that row apart.
        BasicListItemIO noPreferenceItem = new BasicListItemIO(getString(R.string.any_amenities), null);
        mBasicListItems.add(0, noPreferenceItem);
        mFirstItem = noPreferenceItem;

        // mFirstItem must be assigned before this call. No notify is needed here because the
        // adapter is only created below.
        if(mSearchContext.mSearchFilter.mHotelAmenities.size() == 0){
            checkFirstItem();
        }


        for (MAmenity amenity : amenities) {
            BasicListItemIO item = new BasicListItemIO(amenity, amenity.name, null);
            // The icon is looked up by upper-cased name, and amenities without an entry in the map
            // get no left image.
            if(AmenityTypeIcon.AMENITY_TYPE_ICON_MAP.containsKey(amenity.name.toUpperCase())){
                item.mImage = getResources().getDrawable(
                        AmenityTypeIcon.AMENITY_TYPE_ICON_MAP.get(amenity.name.toUpperCase()));
            }

            // Matches by amenityId rather than by reference, so a different instance with the same
            // id still counts as selected.
            if(containsAmenity(mSearchContext.mSearchFilter.mHotelAmenities, amenity)){
                item.mImageRight = mCheckItemDrawable;
            }

            mBasicListItems.add(item);
        }

        mListAdapter = new BasicListItemAdapter(this, 
                R.layout.hotel_amenities_list_item, mBasicListItems);
        setListAdapter(mListAdapter);
    }


    private void showCuisines(){
        List<MCuisine> cuisines = MCuisine.getAll();
        mBasicListItems = new ArrayList<BasicListItemIO>();
        BasicListItemIO noPreferenceItem = new BasicListItemIO(getString(R.string.all_cuisines), null);
        mBasicListItems.add(0, noPreferenceItem);
        mFirstItem = noPreferenceItem;

        if(mSearchContext.mSearchFilter.mRestaurantCuisines.size() == 0){
            checkFirstItem();
        }

        for (MCuisine cuisine : cuisines) {
            BasicListItemIO item = new BasicListItemIO(cuisine, cuisine.name, null);

            if(containsCuisine(mSearchContext.mSearchFilter.mRestaurantCuisines, cuisine)){
                item.mImageRight = mCheckItemDrawable;
            }
            mBasicListItems.add(item);
        }

        mListAdapter = new BasicListItemAdapter(this, R.layout.basic_list_item, mBasicListItems);
        setListAdapter(mListAdapter);
    }

    /**
     * Only changes the row model; callers that run after the adapter exists must call
     * notifyDataSetChanged for the change to show.
     */
    private void checkFirstItem(){
        try{
            mFirstItem.mImageRight = mCheckItemDrawable;
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void uncheckFirstItem(){
        try{
            mFirstItem.mImageRight = null;
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Clears both filter lists whichever mode is shown, and it also removes the check from the
     * first row, so callers re-check it afterwards.
     */
    private void uncheckAll(){
        mSearchContext.mSearchFilter.mRestaurantCuisines.clear();
        mSearchContext.mSearchFilter.mHotelAmenities.clear();
        BasicListItemIO item;
        // Walks adapter positions up to the size of mBasicListItems, which matches because the
        // adapter was built from that same list.
        for(int i=0; i<mBasicListItems.size(); i++){
            item = mListAdapter.getItem(i);
            if(item != null){
                item.mImageRight = null;
            }
        }
        mListAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        BasicListItemIO item = mBasicListItems.get(position);
        // Tapping the no-preference row drops all selections and then restores its own check mark,
        // which uncheckAll had just cleared.
        if(item.mObject == null){
            uncheckAll();
            checkFirstItem();
        }
        else{
           
            if(getIntent().getBooleanExtra(INTENT_SHOW_CUISINES, false)){
                MCuisine cuisine = (MCuisine) item.mObject; 
                if(containsCuisine(mSearchContext.mSearchFilter.mRestaurantCuisines, cuisine)){
                    removeCuisine(mSearchContext.mSearchFilter.mRestaurantCuisines, cuisine);
                    item.mImageRight = null;
                    // Removing the last selection falls back to "no preference". For example, with
                    // "All" checked, tapping Italian unchecks "All" and checks Italian; tapping
                    // Italian again leaves the list empty, so "All" is checked again.
                    if(mSearchContext.mSearchFilter.mRestaurantCuisines.size() == 0){
                        checkFirstItem();
                    }
                }
                else {
                    // Any specific selection means the no-preference row no longer applies.
                    uncheckFirstItem();
                    mSearchContext.mSearchFilter.mRestaurantCuisines.add(cuisine);
                    item.mImageRight = mCheckItemDrawable;
                }
            }
            else{
                MAmenity amenity = (MAmenity) item.mObject;

                if(containsAmenity(mSearchContext.mSearchFilter.mHotelAmenities, amenity)){
                    removeAmenity(mSearchContext.mSearchFilter.mHotelAmenities, amenity);
                    item.mImageRight = null;
                    if(mSearchContext.mSearchFilter.mHotelAmenities.size() == 0){
                        checkFirstItem();
                    }
                }
                else {
                    uncheckFirstItem();
                    mSearchContext.mSearchFilter.mHotelAmenities.add(amenity);
                    item.mImageRight = mCheckItemDrawable;
                }
            }
            // A single refresh covers both the toggled row and any change to the first row.
            mListAdapter.notifyDataSetChanged();
        }   
        
    }


    /**
     * A linear scan that compares cuisineId values, so equality depends on the id and not on
     * object identity.
     */
    private boolean containsCuisine(List<MCuisine> cuisines, MCuisine cuisine){
        for(MCuisine selectedCuisine: cuisines){
            if(selectedCuisine.cuisineId == cuisine.cuisineId){
                return true;
            }
        }
        return false;
    }

    private boolean containsAmenity(List<MAmenity> amenities, MAmenity amenity){
        for(MAmenity selectedAmenity: amenities){
            if(selectedAmenity.amenityId == amenity.amenityId){
                return true;
            }
        }
        return false;
    }
    
    /**
     * Removes only the first entry whose id matches. Breaking straight after the remove also stops
     * the for-each loop from going on over a list that has just been changed, which would throw
     * ConcurrentModificationException.
     */
    private void removeCuisine(List<MCuisine> cuisines, MCuisine cuisine){
        for(MCuisine selectedCuisine: cuisines){
            if(selectedCuisine.cuisineId == cuisine.cuisineId){
                cuisines.remove(selectedCuisine);
                break;
            }
        }
    }

    /**
     * Works the same way as removeCuisine, matching on amenityId.
     */
    private void removeAmenity(List<MAmenity> amenities, MAmenity amenity){
        for(MAmenity selectedAmenity: amenities){
            if(selectedAmenity.amenityId == amenity.amenityId){
                amenities.remove(selectedAmenity);
                break;
            }
        }
    }
}
