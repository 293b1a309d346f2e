/*
 * Extends the generated SearchFilter with app-side selections (neighbourhood, attraction, cuisine,
 * amenity, price range, meal type, open-now) and with helpers over the inherited searchEntityType
 * bit mask. The helpers split the mask into two groups: seven point-of-interest groups counted by
 * getPOISelectedCount, and five utility bits 0x8000, 0x100, 0x10000, 0x20000 and 0x200000.
 * getSearchEntityTypeUtilities keeps the utility bits and getSearchEntityTypePOISelected removes
 * them. objectURI stores a type and a location id as "type_location", written by setObjectURI and
 * parsed by two getters. isFilterCleared and clearFilter cover the same fields.
 */
package com.fendario.android.lib.cityguide.io;

import com.fendario.android.lib.cityguide.helpers.SearchContextHelper;
import com.fendario.android.lib.cityguide.models.MAmenity;
import com.fendario.android.lib.cityguide.models.MAttractionType;
import com.fendario.android.lib.cityguide.models.MAttractionTypeCategory;
import com.fendario.android.lib.cityguide.models.MCuisine;
import com.fendario.android.lib.cityguide.models.MNeighbourhood;
import com.fendario.android.lib.cityguide.services.thrift.gen.SearchFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * SerachFilter represents the search selection that the user has selected.
 *
 */
public class SearchFilterIO extends SearchFilter {
    private static final long serialVersionUID = 1L;
    //Neighbourhood of the filter
    public MNeighbourhood mNeighbourhood = null;
    //Attraction filters
    public List<MAttractionTypeCategory> mAttractionCategories = new ArrayList<MAttractionTypeCategory>();
    public List<MAttractionType> mAttractionTypes = new ArrayList<MAttractionType>();
    //Restaurant category filters
    public List<MCuisine> mRestaurantCuisines = new ArrayList<MCuisine>();
    public List<String> mRestaurantCuisinesName = new ArrayList<String>();
    //Hotel Amenity filters
    public List<MAmenity> mHotelAmenities = new ArrayList<MAmenity>();
    public List<PriceRangeIO> mRestaurantPriceRangeSelectionList = new ArrayList<PriceRangeIO>();
    public int mMealType;
    public boolean mIsOpenNow;

    public SearchFilterIO() {
        super();
        prioritySearchEntityType = 0;
    }

    /**
     * Clear out any map bounds filters that are set.
     */
    public void clearBounds() {
        // Remove bounds if needed.
        unsetMaxLat();
        unsetMaxLon();
        unsetMinLat();
        unsetMinLon();
    }

    /**
     * Helper to determine if this search filter is being used to search for things to see and do.
     */
    public boolean isSearchEntityTypeThingsToDo() {
        // Each call needs every bit of its argument set; with these single-bit arguments the
        // result is true when any one of 0x4, 0x2000, 0x1000, 0x800 or 0x8 is set.
        return  isSearchEntityTypeContains(0x4L) ||
                isSearchEntityTypeContains(0x2000L) ||
                isSearchEntityTypeContains(0x1000L) ||
                isSearchEntityTypeContains(0x800L) ||
                isSearchEntityTypeContains(0x8L);
    }

    /**
     * Helper to determine if more than one point of interest is selected.
     */
    public boolean isMoreThanOnePOISelected() {
        int count = getPOISelectedCount();
        return count > 1;
    }

    /**
     * Counts groups, not bits: the three lodging bits in 0x180001 add at most 1 together, so a
     * mask of 0x80005 (lodging 0x80001 plus 0x4) gives 2. Neither 0x8 nor the utility bits are
     * counted.
     */
    public int getPOISelectedCount() {
        int count = 0;
        if ((this.searchEntityType & 0x2L) == 0x2L) {
            count++;
        }
        if ((this.searchEntityType & 0x1000L) == 0x1000L) {
            count++;
        }
        if ((this.searchEntityType & 0x2000L) == 0x2000L) {
            count++;
        }
        if ((this.searchEntityType & 0x4L) == 0x4L) {
            count++;
        }
        // Lodging types
        if ((this.searchEntityType & 0x180001L) != 0) {
            count++;
        }
        if ((this.searchEntityType & 0x800L) == 0x800L) {
            count++;
        }
        if ((this.searchEntityType & 0x80L) == 0x80L) {
            count++;
        }
        return count;
    }

    public boolean isSearchEntityTypeContainsOnlyUtilities() {
        // Any counted group rules out utilities-only, but bits in neither set, such as 0x8, do
        // not. So 0x8108 returns true and 0 returns false.
        if (getPOISelectedCount() > 0) return false;
        return (this.searchEntityType & 0x8000L) == 0x8000L ||
               (this.searchEntityType & 0x100L) == 0x100L ||
               (this.searchEntityType & 0x10000L) == 0x10000L ||
               (this.searchEntityType & 0x20000L) == 0x20000L ||
               (this.searchEntityType & 0x200000L) == 0x200000L;
    }

    public boolean isSearchEntityTypeContains(long aEntityType) {
        // All bits of aEntityType must be present: 0x5 against a mask of 0x4 is false, and an
        // argument of 0 is always true.
        return (this.searchEntityType & aEntityType) == aEntityType;
    }

    public boolean isSearchEntityTypeLodging() {
        // True when at least one of the three lodging bits is set, unlike
        // isSearchEntityTypeContains(0x180001L), which would need all three.
        return (this.searchEntityType & 0x180001L) != 0;
    }
    
    public boolean isSearchEntityTypeContainsOnlyTransit() {
        // Exact equality, so 0x100 combined with any other bit, even another utility bit, is
        // false; the ATM check below works the same way with 0x200000.
        return this.searchEntityType == 0x100L;
    }
    
    public boolean isSearchEntityTypeContainsOnlyAtm() {
        return this.searchEntityType == 0x200000L;
    }

    /**
     * @return the SearchEntityType from the objectURI. The number before the first "_". (used by searching)
     */
    public Long getSearchEntityTypeFromObjectURI() {
        // For objectURI "4_42", written by setObjectURI(42, 0x4L), this returns 4; a null
        // objectURI or non-numeric text throws.
        return Long.parseLong(this.objectURI.split("_")[0]);
    }

    /**
     * @return the LocationId from the objectURI. The number after the first "_". (used by searching)
     */
    public int getLocationIdFromObjectURI() {
        // Returns 42 for "4_42"; without an underscore there is no index 1, and this throws
        // ArrayIndexOutOfBoundsException.
        return Integer.parseInt(this.objectURI.split("_")[1]);
    }

    public void setObjectURI(int aLocationId, long aSearchEntityType) {
        // The type comes first and is written in decimal, so the two getters above read it back as
        // a long and an int.
        this.objectURI = aSearchEntityType + "_" + aLocationId;
    }

    public long getSearchEntityTypeUtilities() {
        // Keeps only the five utility bits, the same as searchEntityType & 0x238100, so 0x104
        // gives 0x100.
        long entityTypes = 0;
        if ((this.searchEntityType & 0x8000L) == 0x8000L) {
            entityTypes |= 0x8000L;
        }
        if ((this.searchEntityType & 0x100L) == 0x100L) {
            entityTypes |= 0x100L;
        }
        if ((this.searchEntityType & 0x10000L) == 0x10000L) {
            entityTypes |= 0x10000L;
        }
        if ((this.searchEntityType & 0x20000L) == 0x20000L) {
            entityTypes |= 0x20000L;
        }
        if ((this.searchEntityType & 0x200000L) == 0x200000L) {
            entityTypes |= 0x200000L;
        }
        return entityTypes;
    }

    public long getSearchEntityTypePOISelected() {
        // Starts from getSearchEntityType() and clears each utility bit found in the field, so
        // 0x104 becomes 0x4, the complement of getSearchEntityTypeUtilities within the mask.
        long searchType = this.getSearchEntityType();
        if ((this.searchEntityType & 0x8000L) == 0x8000L) {
            searchType = (searchType & ~0x8000L);
        }
        if ((this.searchEntityType & 0x100L) == 0x100L) {
            searchType = (searchType & ~0x100L);
        }
        if ((this.searchEntityType & 0x10000L) == 0x10000L) {
            searchType = (searchType & ~0x10000L);
        }
        if ((this.searchEntityType & 0x20000L) == 0x20000L) {
            searchType = (searchType & ~0x20000L);
        }
        if ((this.searchEntityType & 0x200000L) == 0x200000L) {
            searchType = (searchType & ~0x200000L);
        }
        return searchType;
    }

    public boolean isFilterCleared() {
        String queryText = getText();
        // locationFilter must be non-null here. An empty query and a null one count the same,
        // which matches clearFilter setting the text to an empty string. Bounds, the entity type
        // and mRestaurantCuisinesName are not checked.
        if (
                locationFilter.getHotelClass() == 0 &&
                locationFilter.getMinPrice() == 0d &&
                locationFilter.getMaxPrice() == 0d &&
                mAttractionCategories.size() == 0 &&
                mAttractionTypes.size() == 0 &&
                mHotelAmenities.size() == 0 &&
                mRestaurantCuisines.size() == 0 &&
                mRestaurantPriceRangeSelectionList.size() == 0 &&
                (queryText == null || queryText.length() == 0) &&
                mNeighbourhood == null &&
                mMealType == 0 &&
                mIsOpenNow == false
                ) {
            return true;
        }
        return false;
    }
    
    /* clear out the search**/
    public void clearFilter() {
        // Resets the same fields that isFilterCleared checks; bounds need clearBounds, and
        // mRestaurantCuisinesName is left as it is.
        this.setText(new String());
        locationFilter.setHotelClass((short)0);
        locationFilter.setMinPrice(0);
        locationFilter.setMaxPrice(0);
        mAttractionCategories.clear();
        mAttractionTypes.clear();
        mHotelAmenities.clear();
        mRestaurantCuisines.clear();
        mRestaurantPriceRangeSelectionList.clear();
        mMealType = 0;
        mIsOpenNow = false;
        mNeighbourhood = null;
    }

    @Override
    public String toString() {
        String str = super.toString();
        // Drops the last character of the inherited text so these fields land inside it, before
        // the ")" appended at the end.
        str = str.substring(0, str.length() - 1);
        StringBuilder sb = new StringBuilder(str);
        
        if (mNeighbourhood != null) {
            sb.append(", ");
            sb.append("mNeighbourhood:");
            sb.append(mNeighbourhood);
        }
        
        // The lists start non-null, so they are printed even when empty unless they have been set
        // to null.
        if (mAttractionCategories != null) {
            sb.append(", ");
            sb.append("mAttractionCategories:");
            sb.append(mAttractionCategories);
        }

        if (mAttractionTypes != null) {
            sb.append(", ");
            sb.append("mAttractionTypes:");
            sb.append(mAttractionTypes);
        }

        if (mRestaurantCuisines != null) {
            sb.append(", ");
            sb.append("mRestaurantCuisines:");
            sb.append(mRestaurantCuisines);
        }
        
        if (mHotelAmenities != null) {
            sb.append(", ");
            sb.append("mHotelAmenities:");
            sb.append(mHotelAmenities);
        }
        
        if (mMealType != 0) {
            sb.append(", ");
            sb.append("mMealType:");
            sb.append(mMealType);
        }
        
        if (mIsOpenNow) {
            sb.append(", ");
            // The label written here is mIsOpenHour, not the field name mIsOpenNow.
            sb.append("mIsOpenHour:");
            sb.append(mIsOpenNow);
        }
        
        // Reads the shared SearchContextHelper instance, so the text also depends on state outside
        // this filter.
        SearchContextHelper searchContextHelper = SearchContextHelper.getInstance();
        if (searchContextHelper.mUserSelectedHomeBase != null) {
            sb.append(", ");
            sb.append("mUserSelectedHomeBase:");
            sb.append(searchContextHelper.mUserSelectedHomeBase);
        }
        
        sb.append(")");
        return sb.toString();
    }
}
