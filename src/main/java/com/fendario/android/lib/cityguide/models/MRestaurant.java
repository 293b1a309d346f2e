/*
 * Turns a location record from the remote service into a restaurant point of interest, stored in
 * the shared PointOfInterests table with type 2. The constructor gathers matched cuisines, an
 * optional booking link, an optional menu and the opening hours in memory and writes none of them.
 * saveCuisines must be called once pointOfInterestServerId is set, so that each join row carries
 * the right restaurant id.
 */
package com.fendario.android.lib.cityguide.models;

import com.j256.ormlite.table.DatabaseTable;
import com.fendario.android.lib.cityguide.services.thrift.gen.Hours;
import com.fendario.android.lib.cityguide.services.thrift.gen.TACuisine;
import com.fendario.android.lib.cityguide.services.thrift.gen.TALocation;

import java.util.List;

@DatabaseTable(tableName = "PointOfInterests")
public class MRestaurant extends MPointOfInterest {
    private static final long serialVersionUID = 1L; // This class implements Serializable

    public MRestaurant() {
        super();
    }

    /**
     * Each cuisine name on the location is compared with every catalogue entry, ignoring case and
     * surrounding spaces, so " Thai" matches "thai". A name listed twice in the catalogue adds two
     * MCuisine entries, and a name with no match is dropped.
     */
    public MRestaurant(final TALocation aLocation, List<TACuisine> cuisines) {
        super(aLocation);

        List<String> cuisineStrings = aLocation.getCuisines();
        if (cuisineStrings != null) {
            for (String cuisineString : cuisineStrings) {
                for (TACuisine cuisine : cuisines) {
                    if (cuisine.cuisine.trim().equalsIgnoreCase(cuisineString.trim())) {
                        this.mCuisines.add(new MCuisine(cuisine));
                    }
                }
            }
        }
        // 2 marks a restaurant point of interest
        this.pointOfInterestType = 2L;
        if (aLocation.reserveUrl != null) {
            final MBookableExperience bookableExp = new MBookableExperience();
            bookableExp.url = aLocation.reserveUrl;
            // The booking entry copies its entity type from pointOfInterestType, so the assignment
            // above must stay before this block.
            bookableExp.bookableEntityType = this.pointOfInterestType;
            this.mBookableExperiences.add(bookableExp);
        }
        if (aLocation.menu != null) {
            this.mRestaurantMenu = new MRestaurantMenu(aLocation.menu, aLocation.locationId);
        }
        List<Hours> openingHours = aLocation.getOpenHours();
        if (openingHours != null) {
            for (Hours hours : openingHours) {
                this.mHours.add(new MHours(hours));
            }
        }
    }

    @Override
    protected MRestaurant getInstance() {
        return this;
    }

    /**
     * Each cuisine is saved through saveAndUpdateCountPopIndex before the join row copies its
     * cuisineId. The join row is then written only if that cuisine and restaurant pair is not
     * stored yet.
     */
    public void saveCuisines(double popIndexAverage) {
        if (mCuisines != null) {
            for (MCuisine cuisine : mCuisines) {
                cuisine.saveAndUpdateCountPopIndex(popIndexAverage);
                MRestaurantCuisine poiCuisine = new MRestaurantCuisine();
                poiCuisine.cuisineId = cuisine.cuisineId;
                poiCuisine.pointOfInterestServerId = this.pointOfInterestServerId;
                poiCuisine.saveRestaurantCuisineIfNotExist();
            }
        }
    }
}
