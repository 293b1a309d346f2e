/*
 * Stores points of interest in a local SQLite table through ORMLite and answers the app's searches
 * over them. Related data (reviews, pictures, hours, cuisines, amenities, attraction types,
 * bookmarks, check-ins) lives in unannotated fields that only the save and fetch methods fill. The
 * constructor turns a server TALocation into an instance, and saveAll writes it and its children,
 * linking them by pointOfInterestServerId. The filtered search has getSQLSearch build one raw SQL
 * string from a SearchFilterIO, reads a fixed column set into light instances, then enriches the
 * whole list with batch fetches. Category tests throughout are bit masks on pointOfInterestType:
 * 0x2 for restaurants, 0x180001 for hotels and 0x388c for attractions, as the code's own comments
 * label them.
 */
package com.fendario.android.lib.cityguide.models;

import android.graphics.Bitmap;
import android.location.Location;
import android.util.Log;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.constants.BookmarkEntityTypeConst;
import com.fendario.android.lib.cityguide.constants.MediaEntityTypeConst;
import com.fendario.android.lib.cityguide.constants.PreferenceConst;
import com.fendario.android.lib.cityguide.constants.UserReviewConst;
import com.fendario.android.lib.cityguide.helpers.CityLocationHelper;
import com.fendario.android.lib.cityguide.helpers.OpenHoursHelper;
import com.fendario.android.lib.cityguide.helpers.SearchContextHelper;
import com.fendario.android.lib.cityguide.io.PriceRangeIO;
import com.fendario.android.lib.cityguide.io.SearchFilterIO;
import com.fendario.android.lib.cityguide.map.ILocationObject;
import com.fendario.android.lib.cityguide.services.thrift.gen.MediaType;
import com.fendario.android.lib.cityguide.services.thrift.gen.ReviewStatusType;
import com.fendario.android.lib.cityguide.services.thrift.gen.SortType;
import com.fendario.android.lib.cityguide.services.thrift.gen.TALocation;
import com.fendario.android.lib.cityguide.services.thrift.gen.TAPhoto;
import com.fendario.android.lib.cityguide.services.thrift.gen.TAReview;
import com.fendario.android.lib.cityguide.services.thrift.gen.WikipediaArticle;

import java.io.File;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.WordUtils;
import org.apache.commons.lang.builder.CompareToBuilder;

/**
 * Rows are keyed by the generated pointOfInterestId, yet getPrimaryKeyValue returns
 * pointOfInterestServerId. Every child table, join and lookup in this class links on the server id
 * as well. The class implements ILocationObject so that location-based code can place and rank
 * instances.
 */
@DatabaseTable(tableName = "PointOfInterests")
public class MPointOfInterest extends Model<MPointOfInterest, Integer> implements ILocationObject {

    @DatabaseField(generatedId=true)
    public int pointOfInterestId;

    /**
     * Id assigned by the server. Child rows for neighbourhoods, cuisines, amenities, attraction
     * types, hours, bookmarks, check-ins and bookable links are all matched on this value, so it
     * must be set before any child is saved.
     */
    @DatabaseField
    public int pointOfInterestServerId;

    @DatabaseField
    public String description;

    @DatabaseField
    public String name;

    @DatabaseField
    public Integer numReviews;

    /**
     * Foreign key to the MLocationDetail row. saveLocationDetail copies it from the detail once
     * that row is saved, and fetchLocationDetail and fetchLocationDetailForPOIs use it to load the
     * detail back.
     */
    @DatabaseField
    public Integer locationDetailId;

    /**
     * Foreign key to the MRatingHistogram row; saveRatingHistogram copies it after the histogram
     * is saved, and fetchRatingHistogram reads it back.
     */
    @DatabaseField
    public Integer ratingHistogramId;

    /**
     * Together with maxPrice, the filtered search averages this as (minPrice + maxPrice)/2 for
     * restaurants, while the hotel filter tests minPrice alone. Both price filters require a value
     * above 0, so a price of 0 never passes them.
     */
    @DatabaseField
    public Double minPrice;

    @DatabaseField
    public Double maxPrice;

    /**
     * Stays null when the server sent no positive ranking. Ranking sorts use "(ranking is null),
     * ranking", so these rows come after all ranked ones.
     */
    @DatabaseField
    public Integer ranking;

    @DatabaseField
    public Double rating;
    
    @DatabaseField
    public String website;

    @DatabaseField
	public String phoneNumber;
    
    /**
     * Bit mask of meal types. The filtered search keeps a row when it shares any bit with the
     * requested mask, and countOfMealTypesPoi counts rows where it is non-null and non-zero.
     */
    @DatabaseField
	public Integer mealType;

    @DatabaseField
    public Short hotelClass;
    
    @DatabaseField
    public String subcategory;
    
    /**
     * Category bit mask, always tested with a bitwise AND against a mask, so a POI can belong to
     * several categories. The TALocation constructor sets it to 0, which matches no mask until
     * something else assigns it.
     */
    @DatabaseField
    public Long pointOfInterestType;
    
    /**
     * Defaults to 0.0 rather than null, as does longitude. The hotel-first name search excludes
     * rows whose coordinates are 0, and distance sorts read these columns directly.
     */
    @DatabaseField
    public Double latitude = 0.0;

    @DatabaseField
	public Double longitude = 0.0;

    /**
     * Stored as one serialized blob column; getRecommendations reads the map kept under the
     * "recommendations" key.
     */
    @DatabaseField(dataType=DataType.SERIALIZABLE)
    public HashMap<String, Serializable> extraData;
    private static final String EXTRA_DATA_RECOMMENDATIONS = "recommendations";

    /**
     * None of the fields from here on carries a DatabaseField annotation, so ORMLite does not
     * store them in this table. init gives the lists empty values, and the fetch methods either
     * replace or append to them.
     */
    public List<MHours> mHours;
    
    public List<MCuisine> mCuisines;
    public List<MAmenity> mAmenities;
    public List<MAttractionType> mAttractionTypes;
    public List<MReview> mReviews;
    public MLocationDetail mLocationDetail;
    public MUserReview mUserReview;
    public MRatingHistogram mRatingHistogram;
    
    public List<MMedia> mPictures;
    public MNeighbourhood mNeighbourhood;
    
    public List<MBookableExperience> mBookableExperiences;
    public Integer mBookableId;

    /**
     * File in the file system that stores the image of this POI
     */
    public File mImageFile;
    
    /**
     * For UI purpose, so that when the listeners are re-registed (e.g. on re-sqp) and the images are 
     *    reloaded, it will know what images to assign.
     */
    public Bitmap mImagePreview; 
    
    /**
     * Most recent check-in by date, filled by fetchRecentCheckIn or, for a list, by
     * fetchCheckInForPOIs.
     */
    public MCheckIn mRecentCheckIn;
    /**
     * Set to true when a bookmark row matches. fetchBookmark can reset it to false, but the batch
     * fetchBookmarkForPOIs never does.
     */
    public boolean mIsBookmarked = false;
    public MRestaurantMenu mRestaurantMenu;
    
    public List<MWikipediaArticle> mWikipediaArticles;
    
    private static final long serialVersionUID = 1L;
    
    /**
     * init runs in both constructors, so every list field is non-null after construction; the
     * constructor loops and saveWikipediaArticles and saveHours depend on that.
     */
    public MPointOfInterest() {
        init();
    }
    
    /**
     * Copies the scalar fields from the server object and builds child models from the nested
     * location, histogram, reviews, photos and Wikipedia articles. The neighbourhood is looked up
     * locally by id instead of being taken from the server object.
     */
    public MPointOfInterest(TALocation location) {
        init();
        
        this.pointOfInterestServerId = location.locationId;
        this.description = location.desc;
        this.name = location.name;
        this.numReviews = location.numReviews;
        this.phoneNumber = location.phone;
        this.minPrice = location.minPrice;
        this.maxPrice = location.maxPrice;
        // Non-positive rankings are left null so that ranking sorts place the POI last. For
        // example, a server ranking of 0 stays null, while 12 is copied.
        if (location.ranking > 0) this.ranking = location.ranking;
        this.rating = location.rating;
        this.website = location.website;
        this.subcategory = location.subcategory;
        this.mealType = location.mealTypes;
        // 0 matches no category mask, so a POI built here is not found by any category search
        // until its type is set elsewhere.
        this.pointOfInterestType = 0L;
        
        if(location.location != null) {
            mLocationDetail = new MLocationDetail(location.location);
            // Coordinates are taken only when the nested coordinate exists; otherwise both keep
            // the 0.0 default.
            if(location.location.coordinate != null ) {
                this.latitude = location.location.coordinate.latitude;
                this.longitude = location.location.coordinate.longitude;
            }
        }
        
        if(location.histogram != null) mRatingHistogram = new MRatingHistogram(location.histogram);
                
        // reviews
        List<TAReview> taReviews = location.getReviews();
        if(taReviews != null) {
            for(TAReview taReview : taReviews) {
                mReviews.add(new MReview(taReview));
            }
        }
        
        // photos
        List<TAPhoto> taPhotos = location.getPhotos();
        if(taPhotos != null) {
            for(TAPhoto taPhoto : taPhotos) {
                // MPicture instances go into the MMedia list, so savePictures handles them through
                // the MMedia type.
                mPictures.add(new MPicture(taPhoto));
            }
        }
        
        Integer neighborhoodId = location.getNeighborhoodId();
        // Without a neighbourhood id, mNeighbourhood keeps the blank instance created by init
        // rather than null. saveNeighbourhood therefore still runs and writes a link using
        // whatever id that blank instance holds.
        if(neighborhoodId != null) {
            mNeighbourhood = MNeighbourhood.getById(neighborhoodId);
        }
        
        // wikipedia articles
        List<WikipediaArticle> taWikipediaArticles = location.getWikipediaArticles();
        if (taWikipediaArticles != null) {
        	for(WikipediaArticle mwa : taWikipediaArticles){
        		mWikipediaArticles.add(new MWikipediaArticle(mwa));
        	}
        }
    }
        
    /**
     * Creates the empty collections and a blank MNeighbourhood. It must run before any field copy
     * so that the constructor loops can add to the lists directly.
     */
    private void init() {
        mReviews = new ArrayList<MReview>();
        mCuisines = new ArrayList<MCuisine>();
        mAmenities = new ArrayList<MAmenity>();
        mAttractionTypes = new ArrayList<MAttractionType>();
        mPictures = new ArrayList<MMedia>();
        mNeighbourhood = new MNeighbourhood();
        mBookableExperiences = new ArrayList<MBookableExperience>();
        mWikipediaArticles = new ArrayList<MWikipediaArticle>();
        mHours = new ArrayList<MHours>();
    }
    
    /**
     * Must run before save() so that locationDetailId already holds the saved detail's id when
     * this row is written; saveAll keeps that order.
     */
    public void saveLocationDetail() {
        if(mLocationDetail != null) {
            mLocationDetail.save();
            this.locationDetailId = mLocationDetail.locationDetailId;
        }
    }
    
    /**
     * Links each picture to this POI through the server id, so pointOfInterestServerId must
     * already be set.
     */
    public void savePictures() {
        for(MMedia pic : mPictures) {
            // 4 is the media entity type used for points of interest
            pic.save(4, this.pointOfInterestServerId);
        }
    }
    
    /**
     * Stamps the server id on each review before saving so the review row links back to this POI.
     * The reviewer is saved through saveUser first, then the review itself.
     */
    public void saveReviews() {
        for(MReview mReview : mReviews) {
            mReview.pointOfInterestServerId = this.pointOfInterestServerId;
            
            // Save related
            mReview.saveUser();
            
            // Save myself
            mReview.save();
        }
    }
    
    /**
     * Like saveLocationDetail, this must precede save() so that ratingHistogramId is filled from
     * the stored histogram.
     */
    public void saveRatingHistogram() {
        if(mRatingHistogram != null) {
            mRatingHistogram.save();
            this.ratingHistogramId = mRatingHistogram.ratingHistogramId;
        }
    }
    
    /**
     * Writes only the join row pairing the neighbourhood id with this server id, through its
     * IfNotExist save; the neighbourhood record itself is not saved here.
     */
    public void saveNeighbourhood() {
        if(this.mNeighbourhood != null) {
            MPointOfInterestNeighbourhood mPointOfInterestNeighbourhood = new MPointOfInterestNeighbourhood();
            mPointOfInterestNeighbourhood.neighbourhoodId = this.mNeighbourhood.neighbourhoodId;
            mPointOfInterestNeighbourhood.pointOfInterestServerId = this.pointOfInterestServerId;
            mPointOfInterestNeighbourhood.savePointOfInterestNeighbourhoodIfNotExist();
        }
    }
    
    /**
     * For each experience, saves it, then saves a link row whose bookableId is read from the
     * experience after that save. An empty or null list writes nothing.
     */
    public void saveBookableExperiences() {
        if(this.mBookableExperiences != null 
                && this.mBookableExperiences.size()>0) {
            for(MBookableExperience bookableExperience : this.mBookableExperiences) {
                bookableExperience.saveIfNotExist();
                
                MPointOfInterestBookableExperience mPointOfInterestBookableExperience = new MPointOfInterestBookableExperience();
                mPointOfInterestBookableExperience.bookableId = bookableExperience.bookableId;
                mPointOfInterestBookableExperience.pointOfInterestServerId = this.pointOfInterestServerId;
                mPointOfInterestBookableExperience.savePointOfInterestBookableExperienceIfNotExist();
            }
        }
    }
    
    /**
     * Stamps this server id on each article before saving it, so the articles can be found again
     * by server id.
     */
    public void saveWikipediaArticles() {
    	if(this.mWikipediaArticles.size()>0) {
    		for(MWikipediaArticle w : this.mWikipediaArticles) {
    			w.pointOfInterestServerId = this.pointOfInterestServerId;
    			w.save();
    		}
    	}
    }
    
    /**
     * Saves the menu as it is; this method sets no server id on it.
     */
    private void saveRestaurantMenu() {
        if (this.mRestaurantMenu != null) {
            this.mRestaurantMenu.save();
        }
    }
    
    /**
     * Stamps the server id on each opening-hours row before saving; the open-now join in the
     * filtered search matches Hours by that id.
     */
    private void saveHours() {
        if (this.mHours.size()>0) {
            for (MHours hours : this.mHours) {
                hours.pointOfInterestServerId = this.pointOfInterestServerId;
                hours.save();
            }
        }
    }

    /**
     * The order matters. The location detail and histogram are saved first so that their generated
     * ids are copied into this row before save() writes it. Every later step writes child rows
     * linked by pointOfInterestServerId. This method catches no exceptions itself.
     */
    public void saveAll() {
        // locationDetail save
        this.saveLocationDetail();
        
        // ratingHistogram save
        this.saveRatingHistogram();
        
        // POI save
        this.save();
        
        // Save reviews
        this.saveReviews();
        
        // Save pictures
        this.savePictures();
        
        //Neighbourhood
        this.saveNeighbourhood();
        
        // Bookables
        this.saveBookableExperiences();
        
        // Wikipedia articles
        this.saveWikipediaArticles();
        
        // Restaurant Menu
        this.saveRestaurantMenu();
        
        // Hours
        this.saveHours();
    }
    
    /**
     * Runs a filtered search and returns up to batchSize POIs with cuisines, amenities, attraction
     * types, the bookmark flag, the bookable id and the latest check-in attached. It changes
     * searchFilter: it may set lat and lon and may switch the sort type to RANKING. Any exception
     * is printed, and whatever was collected up to that point is returned, possibly an empty list.
     */
    public static List<MPointOfInterest> search(SearchFilterIO searchFilter) {
        List<MPointOfInterest> pointOfInterests = new ArrayList<MPointOfInterest>();
        
        long searchEntityType = searchFilter.getSearchEntityType();
        
        // Early exit if no match for the EntitytType (POIEntityType)
        if( searchFilter.searchEntityType == 0L 
            || ((searchEntityType & 2) != 2) && ((searchEntityType & 0x1000) != 0x1000) && ((searchEntityType & 0x2000) != 0x2000)
            
            && ((searchEntityType & 4) != 4) && ((searchEntityType & 0x800) != 0x800) && ((searchEntityType & 0x10000) != 0x10000)
            
            && ((searchEntityType & 0x180001) == 0)) {
            return pointOfInterests;
        }
        
        long timeNow = Calendar.getInstance().getTimeInMillis();
        
        // Picks the reference point for distance sorting. A user-chosen home base wins when
        // neither latitude bound is set. Otherwise, unless the sort is by ranking, the last known
        // device location is used, and without a fix the sort falls back to RANKING because no
        // distance can be computed.
        ILocationObject homeBase = SearchContextHelper.getInstance().mUserSelectedHomeBase;

        if (homeBase != null && !searchFilter.isSetMaxLat() && !searchFilter.isSetMinLat()) {
            searchFilter.lat = homeBase.getLatitude();
            searchFilter.lon = homeBase.getLongitude();          
        } else if(searchFilter.sortDescriptor.type != SortType.RANKING) {
            Location myLocation = CGContext.getInstance().mLocationListener.getLastKnownLocation();
            if (myLocation != null) {
                searchFilter.lat = myLocation.getLatitude();
                searchFilter.lon = myLocation.getLongitude();
            } else {
                searchFilter.sortDescriptor.setType(SortType.RANKING);
            }
        }

        try {
            String sql = getSQLSearch(searchFilter);
            Log.i("SQL SEARCH","sql: " + sql);

            // The column types must match, position by position, the SELECT list in getSQLSearch,
            // and the casts below depend on that order. Adding a column means changing the SELECT
            // list, this array and the casts together.
            GenericRawResults<Object[]> result = 
                    new MPointOfInterest().queryRaw(sql,
                            new DataType[] { 
                                DataType.INTEGER,    // pointOfInterestServerId
                                DataType.STRING,     // name
                                DataType.INTEGER,    // ranking
                                DataType.DOUBLE,     // rating
                                DataType.DOUBLE,     // minPrice
                                DataType.DOUBLE,     // maxPrice
                                DataType.LONG,       // pointOfInterestType
                                DataType.DOUBLE,     // latitude
                                DataType.DOUBLE,     // longitude
                                DataType.INTEGER,    // numReviews 
                                DataType.INTEGER,    // mealType
                                DataType.INTEGER     // ratingHistogramId
                            });

            List<Object[]> stringResults = result.getResults();
            MPointOfInterest pointOfInterest;
            // Builds light instances holding only the twelve selected columns; the other fields
            // keep their defaults until the batch fetches below fill some of them.
            for (Object[] column : stringResults) {
                pointOfInterest = new MPointOfInterest();
                pointOfInterest.pointOfInterestServerId = (Integer)column[0];
                pointOfInterest.name = (String)column[1];
                pointOfInterest.ranking = (Integer)column[2];
                pointOfInterest.rating = (Double)column[3];
                pointOfInterest.minPrice = (Double)column[4];
                pointOfInterest.maxPrice = (Double)column[5];
                pointOfInterest.pointOfInterestType = (Long)column[6];
                pointOfInterest.latitude = (Double)column[7];
                pointOfInterest.longitude = (Double)column[8];
                pointOfInterest.numReviews = (Integer)column[9];       
                pointOfInterest.mealType = (Integer)column[10]; 
                pointOfInterest.ratingHistogramId = (Integer)column[11];                
                pointOfInterests.add(pointOfInterest);
            }
            
            if (result != null) {
                result.close();
            }
            
            // Each enricher runs one or a few queries for the whole list rather than one per POI,
            // and the time each takes is logged.
            long startTime = System.currentTimeMillis();
            MPointOfInterest.fetchPOIType(pointOfInterests);
            Log.i("search", "List<MPointOfInterest> fetchPOIType time = " + (System.currentTimeMillis() - startTime) + "ms pois size = " + pointOfInterests.size());
            
            startTime = System.currentTimeMillis();
            MPointOfInterest.fetchBookmarkForPOIs(pointOfInterests);
            Log.i("search", "List<MPointOfInterest> fetchBookmarkForPOIs time = " + (System.currentTimeMillis() - startTime) + "ms");
            
            startTime = System.currentTimeMillis();
            MPointOfInterest.fetchBookableExperiencesForPOIs(pointOfInterests);
            Log.i("search", "List<MPointOfInterest> fetchBookableExperiencesForPOIs time = " + (System.currentTimeMillis() - startTime) + "ms");

            startTime = System.currentTimeMillis();
            MPointOfInterest.fetchCheckInForPOIs(pointOfInterests);
            Log.i("search", "List<MPointOfInterest> fetchCheckInForPOIs time = " + (System.currentTimeMillis() - startTime) + "ms");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i("search", "List<MPointOfInterest> total search time = " + (System.currentTimeMillis() - timeNow) + "ms");
        
        return pointOfInterests;
    }
   
    /**
     * Builds query for the MPointOfInterest.search(SearchFilterIO filterIo) into
     * a single string.
     * 
     * @return Query to searching the POI list.
     */
    public static String getSQLSearch(SearchFilterIO searchFilter) {
        // The alias "ranking" and the column order here must match the DataType array in search.
        // When the restaurant price filter is active, a computed avg column is appended after
        // these.
        String sqlSelect = "SELECT p.pointOfInterestServerId, p.name, p.ranking as ranking, "
                + "p.rating, p.minPrice, p.maxPrice, p.pointOfInterestType, p.latitude, p.longitude, p.numReviews, "
                + "p.mealType, p.ratingHistogramId ";
        String sqlFrom = " FROM PointOfInterests AS p";
        List<String> wheres = new ArrayList<String>();

        String sqlWhereBBox;
        
        // Bounding Box
        if (searchFilter.isSetMaxLat() && searchFilter.isSetMinLat()) {
            
            sqlWhereBBox = "(p.longitude > " + searchFilter.minLon 
                    + " AND p.longitude < " + searchFilter.maxLon 
                    + " AND p.latitude > " + searchFilter.minLat 
                    + " AND p.latitude < " + searchFilter.maxLat + ")";
            wheres.add(sqlWhereBBox);
        }

        // collect categories
        String ameniyIds = new String();
        String cuisineIds = new String();
        String attractionTypeIds = new String();
        String attractionCategoryIds = new String();
       
        if ((searchFilter.searchEntityType & 0x2) == 2) {
            // RESTAURANTS
            if (searchFilter.mRestaurantCuisines.size() > 0) {
                cuisineIds += org.apache.commons.lang.StringUtils.join(MCuisine.getCuisineIds(searchFilter.mRestaurantCuisines), ",");
            }
            
            // meal type
            if (searchFilter.mMealType != 0) {
                // Keeps restaurants whose meal mask shares any bit with the requested one, because
                // & binds tighter than != in SQLite. For example, a request of 6 matches a stored
                // 4 but not a stored 1.
                wheres.add("(mealType & " + searchFilter.mMealType + " != 0)");
            }
        }
        
        /**
         * HOTELS - this can be used as part of the Filter as well
         */
        if ((searchFilter.searchEntityType & 0x180001) != 0) {
            if (searchFilter.mHotelAmenities.size() > 0) {
                ameniyIds += org.apache.commons.lang.StringUtils.join(MAmenity.getAmenitieIds(searchFilter.mHotelAmenities), ",");
            }
        }
        
        // Specific attraction types take priority; category ids are collected only when no type is
        // selected.
        if ((searchFilter.searchEntityType & 0x388c) != 0) {
            if (searchFilter.mAttractionTypes.size() > 0) {
                attractionTypeIds += org.apache.commons.lang.StringUtils.join(MAttractionType.getAttractionTypeIds(searchFilter.mAttractionTypes), ",");
            }
            else if(searchFilter.mAttractionCategories.size() > 0) {
                attractionCategoryIds += org.apache.commons.lang.StringUtils.join(MAttractionTypeCategory.getAttractionTypeCategoryIds(searchFilter.mAttractionCategories), ",");
            }
        }
        
        /**
         * Text search
         */
        if (searchFilter.isSetText() && searchFilter.text.length() > 0) {
            // escapeSql doubles single quotes so the text can sit inside the quoted literal. The
            // two patterns match a name that starts with the text, or that has a word starting
            // with it after a space. For example, "Ca" matches "Cafe Roma" and "Le Canard" but not
            // "Arcade".
            String textEscaped = StringEscapeUtils.escapeSql(searchFilter.text);
            String sqlWhereTextSearch = "(p.name LIKE '" + textEscaped + "%' OR p.name LIKE '% " + textEscaped + "%')";
            wheres.add(sqlWhereTextSearch);
        }
        
        /**
         * SORTING
         */
        String sqlOrderBy = new String();
        if(searchFilter.isSetSortDescriptor()) {
            if(searchFilter.sortDescriptor.type == SortType.BEST_FIT) {
                // Squared distance in degrees, without a square root. Squaring keeps the order of
                // the distances, which is all the sort needs. For example, offsets of 0.3 and 0.4
                // give 0.09 + 0.16 = 0.25.
                sqlOrderBy += "((" + searchFilter.lat + " - p.latitude) * (" + searchFilter.lat + " - p.latitude)) "
                           + "+ ((" + searchFilter.lon + " - p.longitude) * (" + searchFilter.lon + " - p.longitude))";
            }
            else if (searchFilter.sortDescriptor.type == SortType.RANKING) {
                // "(p.ranking is null)" is 0 for ranked rows and 1 for unranked ones. Ranked POIs
                // therefore come first in ascending ranking, and unranked ones come last.
                sqlOrderBy += "(p.ranking is null), p.ranking";
            }
        }
        
        /**
         *  Price Range
         */
        if(searchFilter.locationFilter.isSetMinPrice() && searchFilter.locationFilter.isSetMaxPrice()) {
        	// Applies only when both bounds are set and both are non-zero. Restaurants are
        	// filtered on the average of min and max price, and hotels on minPrice alone.
        	if (searchFilter.locationFilter.minPrice != 0.0 && searchFilter.locationFilter.maxPrice !=0.0) // filter data is initialized to 0
        	{
		        if((searchFilter.searchEntityType & 0x2) == 0x2) {
		            // Adds the avg column that the WHERE conditions below refer to by alias. Rows
		            // with both prices 0 give avg 0, and rows with a null price give a null avg,
		            // so neither passes any "avg > 0" test.
		            sqlSelect += ",(minPrice + maxPrice)/2 avg ";
		            List<PriceRangeIO> priceRangeSelectionList = searchFilter.mRestaurantPriceRangeSelectionList;
		        	
		            ArrayList<String> priceRangeWhereCondition = new ArrayList<String>();
		
		            // Selecting every predefined range means no restriction, so no clause is added
		            // in that case.
		            if(priceRangeSelectionList.size() != PreferenceConst.RESTAURANT_PRICE_RANGE.length)
		            {
			            for(int i=0; i < priceRangeSelectionList.size(); i++) {
			                
			                // A value of -1 marks an open bound. For a range of 10 to 25, an avg
			                // of 17.5 or 25 passes and an avg of 10 fails: the lower bound is
			                // exclusive and the upper bound is inclusive through the second OR
			                // branch.
			                if ((priceRangeSelectionList.get(i).mLowerBound != -1) && (priceRangeSelectionList.get(i).mUpperBound != -1))
			                {
			                    priceRangeWhereCondition.add("(avg > " + priceRangeSelectionList.get(i).mLowerBound +
			                            " AND avg > 0 AND avg < " +  priceRangeSelectionList.get(i).mUpperBound + " ) OR (avg > 0 AND avg = " + priceRangeSelectionList.get(i).mUpperBound + " )");      
			                }
			                else if (priceRangeSelectionList.get(i).mLowerBound == -1)
			                {
			                    // No lower bound
			                    priceRangeWhereCondition.add("(avg > 0 AND avg <= " + priceRangeSelectionList.get(i).mUpperBound + " )");   
			                }
			                else if (priceRangeSelectionList.get(i).mUpperBound == -1)
			                {
			                    priceRangeWhereCondition.add("(avg > 0 AND avg > " + priceRangeSelectionList.get(i).mLowerBound + " )");   
			                }
			            }
			                
			            // The per-range conditions are joined with OR and wrapped in parentheses,
			            // so the group combines with the other WHERE parts by AND.
			            String whereString = "(" + org.apache.commons.lang.StringUtils.join(priceRangeWhereCondition," OR ") + " )";
			            wheres.add(whereString);
		            }
		        }
        		else if((searchFilter.searchEntityType & 0x180001) != 0) {
		            // Return POIs > minPrice <= maxPrice. We have a mixture of boundaries fields in filters, so we assume only two bounds.
		            if (searchFilter.locationFilter.minPrice == -1.0) {
		                wheres.add("(minPrice <= " + searchFilter.locationFilter.maxPrice + " AND minPrice > 0)");
		            } else if (searchFilter.locationFilter.maxPrice == -1.0) {
		                wheres.add("( minPrice > " + searchFilter.locationFilter.minPrice  + " AND minPrice > 0 )");
		            }     
        		}
        	}
        }
        
        /**
         * Hotel Class Level
         */
        if((searchFilter.searchEntityType & 0x180001) != 0) {
            // Both class bounds are inclusive; for example, 3 and 5 keep hotels of class 3, 4 and
            // 5.
            if (searchFilter.minHotelClassLevel > 0 || searchFilter.maxHotelClassLevel > 0) {
                wheres.add("( hotelClass >= " + searchFilter.minHotelClassLevel + " AND hotelClass <= " + searchFilter.maxHotelClassLevel + ")");
            }
        }
        
        /**
         * Neigborhoods
         */
        if (searchFilter.mNeighbourhood != null) {
            // An inner join rather than a WHERE term, so only POIs linked to the chosen
            // neighbourhood survive.
            sqlFrom += " INNER JOIN PointOfInterestsNeighbourhoods ON (PointOfInterestsNeighbourhoods.pointOfInterestServerId=p.pointOfInterestServerId" +
                    " AND PointOfInterestsNeighbourhoods.neighbourhoodId =" + searchFilter.mNeighbourhood.neighbourhoodId + ")";
        }
        
        StringBuffer getSqlStatement = new StringBuffer();
               
        getSqlStatement.append(sqlSelect + sqlFrom);
        boolean amenitiesJoined = false;
        
        /**
         * GENERATING SQL WITH ALL THE FILTERING 
         */
        // Join different sql for different POIEntityType
        if ((searchFilter.searchEntityType & 0x388c) != 0) {
            // Attraction
            getSqlStatement.append(getSqlJoinForAttractions(attractionTypeIds, attractionCategoryIds));
        }
        else if ((searchFilter.searchEntityType & 0x2) == 0x2) {
            // Restaurants
            getSqlStatement.append(getCuisinesJoinForRestaurants(cuisineIds));
            // Open-now filtering is applied only in the restaurant branch.
            if(searchFilter.mIsOpenNow) {
                getSqlStatement.append(getOpenHoursJoinForRestaurants());
            }
        } 
        else if ((searchFilter.searchEntityType & 0x180001) != 0) {
            // Hotels
            getSqlStatement.append(getAmenitiesJoinForHotels(ameniyIds));
            // Records whether the amenities join really happened, because the HAVING clause below
            // names that join's table and is valid only when the join is present.
            amenitiesJoined = ameniyIds.length() > 0;
        } 
        
        getSqlStatement.append(" WHERE ");
        // The category test is always present, so every further condition can simply be prefixed
        // with AND. A POI matches if it shares any bit with the requested mask.
        getSqlStatement.append("(p.pointOfInterestType & " + searchFilter.searchEntityType + " ) != 0 ");
        
        if (wheres.size() > 0) {
            getSqlStatement.append(" AND ");
        }
        
        // Joins the conditions with AND, adding no AND after the last one.
        int idx = 0;
        for (String where : wheres) {
            getSqlStatement.append(where);
            if (idx + 1 < wheres.size()) {
                getSqlStatement.append(" AND ");
            }
            idx++;
        }
        
        // Append group by
        getSqlStatement.append(" GROUP BY p.pointOfInterestServerId");
        
        // append having
        if (amenitiesJoined && searchFilter.mHotelAmenities.size() > 0) {
            // The amenity join keeps only requested amenity ids. Requiring the number of distinct
            // matched ids per POI to equal the number requested therefore keeps only hotels that
            // have every selected amenity; three requested but two present drops the hotel.
            getSqlStatement.append(" HAVING COUNT(DISTINCT PointOfInterestsAmenities.amenityId)=" + searchFilter.mHotelAmenities.size());
        }

        // append orderby
        getSqlStatement.append(" ORDER BY " + sqlOrderBy);

        // append limit
        getSqlStatement.append(" LIMIT " + searchFilter.batchSize);
        
        return getSqlStatement.toString();
    }

    /**
     * An empty id list yields no join, so any restaurant qualifies; otherwise only restaurants
     * linked to at least one listed cuisine remain.
     */
    private static String getCuisinesJoinForRestaurants(String cuisineIds) {
        return (cuisineIds.length() > 0) ? (" INNER JOIN PointOfInterestsCuisines ON " + 
        	    "(PointOfInterestsCuisines.pointOfInterestServerId=p.pointOfInterestServerId AND PointOfInterestsCuisines.cuisineId IN (" + 
        	        cuisineIds + "))") : "";
    }
    
    /**
     * Matches three cases: same-day hours; hours that open today and run past midnight (open >=
     * closed); and overnight hours begun the previous day and not yet closed. With open 1080 and
     * closed 120, a time of 1200 on an open day matches the second case. A time of 60 the next day
     * matches the third, through the previous-day bit, since 120 > 60.
     */
    private static String getOpenHoursJoinForRestaurants() {
        int dayOfWeek = OpenHoursHelper.getCurrentDayOfWeekDbValue();
        int prevDayOfWeek = OpenHoursHelper.getPreviousDayOfWeekDbValue(dayOfWeek);        
        int timeInMinutes = OpenHoursHelper.getCurrentTimeDbValue();
        return " INNER JOIN Hours ON (Hours.pointOfInterestServerId=p.pointOfInterestServerId AND " +
                "(Hours.dayOfWeek & " + dayOfWeek + " != 0 AND Hours.open <= " + timeInMinutes + " AND Hours.closed > " + timeInMinutes + // OPEN CLOSED TODAY
                " OR Hours.dayOfWeek & " + dayOfWeek + " != 0 AND Hours.open >= Hours.closed AND Hours.open <= " + timeInMinutes + // OPEN TODAY CLOSED TOMORROW
                " OR Hours.dayOfWeek & " + prevDayOfWeek + " != 0 AND Hours.open >= Hours.closed AND Hours.closed > " + timeInMinutes + "))"; // OPEN THE DAY BEFORE CLOSED TODAY
    }
    
    /**
     * An empty id list yields no join; otherwise only hotels with at least one listed amenity
     * remain, and the HAVING clause in getSQLSearch narrows that to all of them.
     */
    private static String getAmenitiesJoinForHotels(String ameniyIds) {
        return (ameniyIds.length() > 0) ? (" INNER JOIN PointOfInterestsAmenities ON " + 
                    "(PointOfInterestsAmenities.pointOfInterestServerId=p.pointOfInterestServerId AND " + 
                    "PointOfInterestsAmenities.amenityId IN (" + 
                    ameniyIds + "))") : "";
    }
    
    /**
     * Joins the attraction types and filters them by type ids or, failing those, by category ids.
     * The closing parenthesis of the second ON clause is appended only in those two branches. With
     * neither list present the whole string is therefore discarded, and attractions are not
     * restricted.
     */
    private static String getSqlJoinForAttractions(String attractionTypeIds, String attractionCategoryIds) {
        String sqlJoinString = " INNER JOIN PointOfInterestsAttractionTypes ON " + 
                "(PointOfInterestsAttractionTypes.pointOfInterestServerId=p.pointOfInterestServerId)"+
                " INNER JOIN AttractionTypes ON (AttractionTypes.attractionTypeId=PointOfInterestsAttractionTypes.attractionTypeId ";
        if (attractionTypeIds.length() > 0) {
            sqlJoinString +=  " AND AttractionTypes.attractionTypeId IN (" + attractionTypeIds + "))";
        }
        else if (attractionCategoryIds.length() > 0) {
            sqlJoinString +=  " AND AttractionTypes.attractionTypeCategoryId IN (" + attractionCategoryIds + "))";
        }
        else {
            sqlJoinString = "";
        }
        
        return sqlJoinString;
    }

    /**
     * Returns every bookmarked POI, each with its category names and bookable experiences loaded
     * one POI at a time. mIsBookmarked is set true directly because the join already proves a
     * bookmark exists. On an exception, whatever was read so far is returned.
     */
    public static List<ILocationObject> getSavedPlaces() {
        List<ILocationObject> pointOfInterests = new ArrayList<ILocationObject>();
        try {
            final String sqlSelect = "SELECT p.pointOfInterestServerId, p.name, p.ranking, "
                    + "p.rating, p.minPrice, p.maxPrice, p.pointOfInterestType, p.latitude, p.longitude, p.numReviews ";
            final String sqlFrom = " FROM PointOfInterests AS p";
            StringBuffer sqlSavedPlaces = new StringBuffer();
            
            // select from + inner join bookmark
            sqlSavedPlaces.append(sqlSelect + sqlFrom);
            // Bookmarks link through bookmarkEntityTypeId equal to the server id, with a bookmark
            // type of 1. GROUP BY keeps one row per POI even when several bookmarks match.
            sqlSavedPlaces.append(" INNER JOIN Bookmarks ON (Bookmarks.bookmarkEntityTypeId=p.pointOfInterestServerId and Bookmarks.bookmarkEntityType = 1)");
            
            // append group by
            sqlSavedPlaces.append(" GROUP BY p.pointOfInterestServerId");
            
            GenericRawResults<Object[]> result = 
                    new MPointOfInterest().queryRaw(sqlSavedPlaces.toString(),
                            new DataType[] { 
                                DataType.INTEGER,    // pointOfInterestServerId
                                DataType.STRING,     // name
                                DataType.INTEGER,    // ranking
                                DataType.DOUBLE,     // rating
                                DataType.DOUBLE,     // minPrice
                                DataType.DOUBLE,     // maxPrice
                                DataType.LONG,       // pointOfInterestType
                                DataType.DOUBLE,     // latitude
                                DataType.DOUBLE,     // longitude
                                DataType.INTEGER     // numReviews 
                            });

            List<Object[]> stringResults = result.getResults();
            MPointOfInterest newPOI;
            for (Object[] column : stringResults) {
                newPOI = new MPointOfInterest();
                newPOI.pointOfInterestServerId = (Integer)column[0];
                newPOI.name = (String)column[1];
                newPOI.ranking = (Integer)column[2];
                newPOI.rating = (Double)column[3];
                newPOI.minPrice = (Double)column[4];
                newPOI.maxPrice = (Double)column[5];
                newPOI.pointOfInterestType = (Long)column[6];
                newPOI.latitude = (Double)column[7];
                newPOI.longitude = (Double)column[8];
                newPOI.numReviews = (Integer)column[9];
                newPOI.mIsBookmarked = true;

                newPOI.fetchPOIType();
                newPOI.fetchBookableExperience();
               
                pointOfInterests.add(newPOI);
            }
            
            if (result != null) {
                result.close();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return pointOfInterests;
    }

    /**
     * Picks three ids at random from the 100 best-ranked POIs matching the mask, with unranked
     * ones last, and loads them without sorting. The picks are independent, so an id can come up
     * twice, and the IN query then returns fewer than three POIs. With no matching rows,
     * nextInt(0) throws, and the catch returns an empty list.
     */
    public static List<MPointOfInterest> get3RandomPOIInTop100(long entityType) {
        List<Integer> ids = new ArrayList<Integer>();
        List<Integer> top3Ids = new ArrayList<Integer>();
        List<MPointOfInterest> pointOfInterests = null;
        try {
            String sql = "SELECT pointOfInterestServerId FROM PointOfInterests "
                    + "WHERE (pointOfInterestType & " 
                    + entityType + ") != 0 ORDER BY (ranking is null), ranking LIMIT 100";
            GenericRawResults<Object[]> result = 
                    new MPointOfInterest().queryRaw(
                            sql, new DataType[]{DataType.INTEGER });
            List<Object[]> stringResults = result.getResults();
            for (Object[] column : stringResults) {
                ids.add((Integer)column[0]);
            }
   
            Random r = new Random();
            int index1 = r.nextInt(ids.size());
            int index2 = r.nextInt(ids.size());
            int index3 = r.nextInt(ids.size());
    
            
            top3Ids.add(ids.get(index1));
            top3Ids.add(ids.get(index2));
            top3Ids.add(ids.get(index3));
            pointOfInterests = getPointOfInterests(top3Ids, false);
        } catch (Exception e) {
            e.printStackTrace();
            pointOfInterests = new ArrayList<MPointOfInterest>();
        }   
        return pointOfInterests;
    }
     

    /**
     * Replaces mPictures with the stored media rows that have the POI entity type, this server id
     * and the picture media type. On a SQL error the previous list stays.
     */
    public void fetchPictures() {
        try {
            MPicture mPicture = new MPicture();
            QueryBuilder<MMedia, Integer> queryBuilder = mPicture.queryBuilder();
            Where<MMedia, Integer> where = queryBuilder.where();
            where.and(where.eq("entityType", MediaEntityTypeConst.POI),
                    where.eq("entityTypeId", this.pointOfInterestServerId),
                    where.eq("mediaType", MediaType.PICTURE.getValue()));
            PreparedQuery<MMedia> preparedQuery = queryBuilder.prepare();
            this.mPictures = mPicture.query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Searches Point Of Interests by name (term)
     * 
     * @param poiName name prefix or word prefix to match, or null for all
     * @param limit maximum number of results
     * @param sortByDistance sort by distance to the user when the user is in the city
     * @param orderByHotelFirst put hotels first, then attractions
     * @return matching POIs
     */
    public static List<MPointOfInterest> search(String poiName, int limit, boolean sortByDistance, boolean orderByHotelFirst) {
        List<MPointOfInterest> poiList = new ArrayList<MPointOfInterest>();
        try {
            long startTime = System.currentTimeMillis();
            MPointOfInterest mCheckedInPointOfInterest = new MPointOfInterest();
            QueryBuilder<MPointOfInterest, Integer> queryBuilder = mCheckedInPointOfInterest.queryBuilder();
            queryBuilder.selectColumns("pointOfInterestId", "pointOfInterestServerId", "name", "pointOfInterestType", "locationDetailId", "latitude", "longitude");

            Where<MPointOfInterest, Integer> where = queryBuilder.where();
            if(poiName != null) {
                // SelectArg binds the patterns as parameters instead of placing them in the SQL
                // text. They match a name that starts with the term, or one with a word starting
                // with it after a space.
                SelectArg selectArg1 = new SelectArg();
                selectArg1.setValue(poiName + "%");
                SelectArg selectArg2 = new SelectArg();
                selectArg2.setValue("% " + poiName + "%");
                where.and(where.or(
                        where.like("name", selectArg1), 
                        where.like("name", selectArg2)), 
                        where.isNotNull("longitude"), where.isNotNull("latitude")
                        );
            }
            else {
                where.and(where.isNotNull("longitude"), where.isNotNull("latitude"));
            }
            
            // Hotels first, then attractions
            String sqlOrderBy = "";
            if(orderByHotelFirst) {
                where.and();
                where.and(where.ne("longitude",0), where.ne("latitude",0));
                // 1572865 and 14476 are the decimal forms of the hotel mask 0x180001 and the
                // attraction mask 0x388c. Hotels rank 2, attractions 1 and everything else NULL. A
                // POI in both masks gets 2 because the hotel case is tested first. SQLite sorts
                // NULL lowest, so with DESC the others come last.
                sqlOrderBy = " case when ( pointofinteresttype & 1572865 ) != 0 THEN 2 when ( pointofinteresttype & 14476 ) != 0 THEN 1 END DESC ";
                queryBuilder.orderByRaw(sqlOrderBy);
            } 
            
            // Sort by distance
            if(sortByDistance) {
                Location currentLocation = CGContext.getInstance().mLocationListener.getLastKnownLocation();
                // Distance ordering applies only when a location fix exists and the user is judged
                // to be in the city; otherwise only the other ordering, if any, applies.
                if(currentLocation != null && CityLocationHelper.isUserLocationInCity()) {
                    
                    // The distance term is appended to the same string after the hotel-first
                    // expression, separated by a comma, so the string passed below holds both keys
                    // in that order.
                    if(sqlOrderBy.length()>0) {
                        sqlOrderBy += ",";
                    }
                    
                    sqlOrderBy += "((" + currentLocation.getLatitude() + " - latitude) * (" + currentLocation.getLatitude() + " - latitude)) "
                            + "+ ((" + currentLocation.getLongitude() + " - longitude) * (" + currentLocation.getLongitude() + " - longitude)) asc";
                    queryBuilder.orderByRaw(sqlOrderBy);
                }
            }
            
            queryBuilder.limit(Long.valueOf(limit));
            
            poiList = mCheckedInPointOfInterest.fetchAll(queryBuilder.prepare());
            MPointOfInterest.fetchPOIType(poiList);
            
            Log.i("", "search(String poiName, int limit)  time = " + (System.currentTimeMillis() - startTime) + " ms  sql = " + queryBuilder.prepareStatementString()); 
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return poiList;
    }
   
    /**
     * Batch enrichment for a list. It collects server ids by category, runs at most three IN
     * queries (cuisines, amenities, attraction types) and appends each result to every POI with
     * that id. A POI in several categories gets several kinds of data. The lists are appended to,
     * not replaced, so a second call adds the same entries again. A null or empty list returns at
     * once.
     */
    public static void fetchPOIType(List<MPointOfInterest> pointOfInterests) {
        try {
            if (pointOfInterests == null || pointOfInterests.size() == 0)
                return;
            StringBuffer getAmenitiesInClause = new StringBuffer();
            StringBuffer getThingsToDoInClause = new StringBuffer();
            StringBuffer getRestaurantsInClause = new StringBuffer();
           
            for (MPointOfInterest pointOfInterest : pointOfInterests) {
                if ((pointOfInterest.pointOfInterestType & 0x2) == 0x2) {
                    getRestaurantsInClause.append(String.valueOf(pointOfInterest.pointOfInterestServerId) + ",");
                }

                if ((pointOfInterest.pointOfInterestType & 0x180001) != 0) {
                    getAmenitiesInClause.append(String.valueOf(pointOfInterest.pointOfInterestServerId) + ",");
                }
                
                if ((pointOfInterest.pointOfInterestType & 0x388c) != 0) {
                    getThingsToDoInClause.append(String.valueOf(pointOfInterest.pointOfInterestServerId) + ",");
                }
            }
            
            GenericRawResults<String[]> rawCuisineResults = null;
            GenericRawResults<String[]> rawAmenitiesResults = null;
            GenericRawResults<String[]> rawThingsToDoResults = null;
            // Strips the trailing comma left by the loop, turning "12,34," into "12,34". An empty
            // buffer has no comma, and the length checks below then skip its query.
            if (getRestaurantsInClause.lastIndexOf(",") != -1) {
                getRestaurantsInClause.deleteCharAt(getRestaurantsInClause.lastIndexOf(","));
            }
            if (getAmenitiesInClause.lastIndexOf(",") != -1) {
                getAmenitiesInClause.deleteCharAt(getAmenitiesInClause.lastIndexOf(","));
            }
            if (getThingsToDoInClause.lastIndexOf(",") != -1) {
                getThingsToDoInClause.deleteCharAt(getThingsToDoInClause.lastIndexOf(","));
            }
            
            if (getRestaurantsInClause.length() > 0) {
                String sqlGetCuisines = "SELECT a.pointOfInterestServerId, name, b.cuisineid FROM pointofinterestscuisines a, cuisines b " + 
                        "WHERE b.cuisineid= a.cuisineid " + 
                        " AND a.pointOfInterestServerId in (" +
                        getRestaurantsInClause.toString() + ") ORDER BY a.pointOfInterestServerId asc";
                rawCuisineResults = new MCuisine().queryRaw(sqlGetCuisines);
                List<String[]> results = rawCuisineResults.getResults();
                for (int i = 0; results != null && i < results.size(); i++) {
                    MCuisine mCuisine = new MCuisine();
                    mCuisine.cuisineId = new Integer(results.get(i)[2]);
                    mCuisine.name = results.get(i)[1];
                    Integer pointOfInterestServerId = new Integer(results.get(i)[0]);
                    // Each result row is matched by scanning the whole POI list. If a server id
                    // appears twice in the list, both entries receive the same model object.
                    for(MPointOfInterest pointOfInterest : pointOfInterests) {
                        // Comparing the int field with the Integer unboxes it, so the values are
                        // compared, not references.
                        if (pointOfInterest.pointOfInterestServerId == pointOfInterestServerId) {
                            pointOfInterest.mCuisines.add(mCuisine);
                        }
                    }
                }
            }

            if (getAmenitiesInClause.length() > 0) {
                String sqlGetAmenities = "SELECT a.pointOfInterestServerId, name, a.amenityid FROM pointofinterestsamenities a, amenities b " + 
                        "WHERE b.amenityid= a.amenityid " + 
                        " and a.pointOfInterestServerId in (" +
                        getAmenitiesInClause.toString() + ") ORDER BY a.pointOfInterestServerId asc";
                rawAmenitiesResults = new MAmenity().queryRaw(sqlGetAmenities);
                List<String[]> results = rawAmenitiesResults.getResults();
                for (int i = 0; results != null && i < results.size(); i++) {
                    MAmenity mAmenity = new MAmenity();
                    mAmenity.amenityId = new Integer(results.get(i)[2]);
                    mAmenity.name = results.get(i)[1];
                    Integer pointOfInterestServerId = new Integer(results.get(i)[0]);
                    for(MPointOfInterest pointOfInterest : pointOfInterests) {
                        if (pointOfInterest.pointOfInterestServerId == pointOfInterestServerId) {
                            pointOfInterest.mAmenities.add(mAmenity);
                        }
                    }
                }
            }
            
            if (getThingsToDoInClause.length() > 0) {
                // Unlike the other two queries, this one also reads the category id, which the
                // attraction model carries.
                String sqlGetThingsToDo = "SELECT a.pointOfInterestServerId, b.name, b.attractiontypeid, b.attractionTypeCategoryId FROM pointofinterestsattractiontypes a, attractiontypes b " + 
                        "WHERE b.attractiontypeid= a.attractiontypeid " +
                        " AND a.pointOfInterestServerId in (" +
                        getThingsToDoInClause.toString() + ") ORDER BY a.pointOfInterestServerId asc";
                rawThingsToDoResults = new MAttractionType().queryRaw(sqlGetThingsToDo);
                List<String[]> results = rawThingsToDoResults.getResults();
                for (int i = 0; results != null && i < results.size(); i++) {
                    MAttractionType mAttractionType = new MAttractionType();
                    mAttractionType.attractionTypeId = new Integer(results.get(i)[2]);
                    mAttractionType.attractionTypeCategoryId = new Integer(results.get(i)[3]);
                    mAttractionType.name = results.get(i)[1];
                    Integer pointOfInterestServerId = new Integer(results.get(i)[0]);
                    for(MPointOfInterest pointOfInterest : pointOfInterests) {
                        if (pointOfInterest.pointOfInterestServerId == pointOfInterestServerId) {
                            pointOfInterest.mAttractionTypes.add(mAttractionType);
                        }
                    }
                }
            }
            
            // Cleanup
            if(rawCuisineResults != null) rawCuisineResults.close();
            if(rawAmenitiesResults != null) rawAmenitiesResults.close();
            if(rawThingsToDoResults != null) rawThingsToDoResults.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void fetchRestaurantMenu() {
        this.mRestaurantMenu = MRestaurantMenu.getByPointOfInterestServerId(this.pointOfInterestServerId);
    }
    
    public void fetchHours(){
        this.mHours = MHours.getByPointOfInterestServerId(pointOfInterestServerId);
    }
    
    /**
     * Sets mIsBookmarked from whether any bookmark row exists for this POI and, unlike the batch
     * version, resets it to false when none does. On a SQL error the flag keeps its previous
     * value.
     */
    public void fetchBookmark() {
        try {
            MBookmark mBookmark = new MBookmark();
            QueryBuilder<MBookmark, Integer> statementBuilder = mBookmark.queryBuilder();
            Where<MBookmark, Integer> where = statementBuilder.where();
            where.and(where.eq("bookmarkEntityTypeId", this.pointOfInterestServerId),
                    where.eq("bookmarkEntityType", BookmarkEntityTypeConst.POI));
            statementBuilder.setWhere(where);
            MBookmark resultBookmark = mBookmark.fetchFirst(statementBuilder.prepare());
            if(resultBookmark != null) {
                this.mIsBookmarked = true;
            } else {
                this.mIsBookmarked = false;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Runs one IN query over all server ids, sets the flag only for POIs that have a bookmark and
     * leaves the rest unchanged.
     */
    public static void fetchBookmarkForPOIs(List<MPointOfInterest> pointOfInterests) {
        try {
            ArrayList<Integer> bookmarkInList = new ArrayList<Integer>();
            for(MPointOfInterest pointOfInterest : pointOfInterests) {
                bookmarkInList.add(pointOfInterest.pointOfInterestServerId);
            }
            MBookmark mBookmark = new MBookmark();
            QueryBuilder<MBookmark, Integer> queryBuilder = mBookmark.queryBuilder();
            Where<MBookmark, Integer> where = queryBuilder.where();
            where.in("bookmarkEntityTypeId", bookmarkInList);
            where.and();
            where.eq("bookmarkEntityType", BookmarkEntityTypeConst.POI);
            queryBuilder.setWhere(where);
            List<MBookmark> resultList = mBookmark.fetchAll(queryBuilder.prepare());
            // Only the map's keys matter; it serves as a set for the lookups below.
            HashMap<Integer, Integer> locationDetailMap = new HashMap<Integer, Integer>();
            for (MBookmark bookmarkRow : resultList) {
                locationDetailMap.put(bookmarkRow.bookmarkEntityTypeId, bookmarkRow.bookmarkEntityTypeId);
            }
            for(MPointOfInterest pointOfInterest : pointOfInterests) {
                if (locationDetailMap.containsKey(pointOfInterest.pointOfInterestServerId)) {
                    pointOfInterest.mIsBookmarked = true;
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Keeps the newest check-in for each POI. Rows come ordered by date descending, so the first
     * one seen for a POI is kept and later ones are skipped. The entity type 1585167 equals
     * 0x18300F, the value getSearchEntityType returns for every POI not typed exactly 0x20000. If
     * two list entries share a server id, the map keeps the later one, and only that entry gets
     * the check-in.
     */
    public static void fetchCheckInForPOIs(List<MPointOfInterest> pointOfInterests) {
        try {
            Map<Integer, MPointOfInterest> pointOfInterestIdMap = new HashMap<Integer, MPointOfInterest>();
            for(MPointOfInterest pointOfInterest : pointOfInterests) {
                pointOfInterestIdMap.put(pointOfInterest.pointOfInterestServerId, pointOfInterest);
            }
            MCheckIn mCheckIn = new MCheckIn();
            QueryBuilder<MCheckIn, Integer> queryBuilder = mCheckIn.queryBuilder();
            Where<MCheckIn, Integer> where = queryBuilder.where();
            where.in("entityId", pointOfInterestIdMap.keySet());
            where.and();
            where.eq("entityType", 1585167L);
            queryBuilder.orderBy("date", false);
            queryBuilder.setWhere(where);
            List<MCheckIn> resultList = mCheckIn.fetchAll(queryBuilder.prepare());
            for (MCheckIn mCheckIn2 : resultList) {
                MPointOfInterest poi = pointOfInterestIdMap.get(mCheckIn2.entityId);
                if (poi != null) {
                    if (poi.mRecentCheckIn == null) {
                        poi.mRecentCheckIn = mCheckIn2;
                    }
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Loads the location details of every POI with a non-null locationDetailId in one IN query and
     * attaches them by id. POIs without an id, or whose row is not found, keep their current
     * mLocationDetail.
     */
    public static void fetchLocationDetailForPOIs(List<MPointOfInterest> pointOfInterests) {
        try {
            ArrayList<Integer> locationDetailIds = new ArrayList<Integer>();
            for(MPointOfInterest pointOfInterest : pointOfInterests) {
                if (pointOfInterest.locationDetailId != null) {
                    locationDetailIds.add(pointOfInterest.locationDetailId);
                }
            }
            MLocationDetail mLocationDetail = new MLocationDetail();
            QueryBuilder<MLocationDetail, Integer> queryBuilder = mLocationDetail.queryBuilder();
            queryBuilder.where().in("locationDetailId", locationDetailIds);
            List<MLocationDetail> resultList = mLocationDetail.fetchAll(queryBuilder.prepare());
            HashMap<Integer, MLocationDetail> locationDetailMap = new HashMap<Integer, MLocationDetail>();
            for (MLocationDetail locationDetail : resultList) {
                locationDetailMap.put(locationDetail.locationDetailId, locationDetail);
            }
            for(MPointOfInterest mPointOfInterest : pointOfInterests) {
                if (locationDetailMap.containsKey(mPointOfInterest.locationDetailId)) {
                    mPointOfInterest.mLocationDetail = locationDetailMap.get(mPointOfInterest.locationDetailId);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Fills only mBookableId, not the experience list, for POIs that have a bookable link. When a
     * POI has several links, the last row read wins in the map.
     */
    public static void fetchBookableExperiencesForPOIs(List<MPointOfInterest> pointOfInterests) {
        try {
            if (pointOfInterests == null || pointOfInterests.size() == 0)
                return;
            ArrayList<Integer> bookableInList = new ArrayList<Integer>();
            for(MPointOfInterest poi : pointOfInterests) {
                bookableInList.add(poi.pointOfInterestServerId);
            }
            MPointOfInterestBookableExperience mPointOfInterestBookableExperienceForAll = new MPointOfInterestBookableExperience();
            QueryBuilder<MPointOfInterestBookableExperience, Integer> queryBuilder = mPointOfInterestBookableExperienceForAll.queryBuilder();
            Where<MPointOfInterestBookableExperience, Integer> where = queryBuilder.where();
            where.in("pointOfInterestServerId", bookableInList);
            queryBuilder.setWhere(where);
            List<MPointOfInterestBookableExperience> resultList = mPointOfInterestBookableExperienceForAll.fetchAll(queryBuilder.prepare());
            HashMap<Integer, Integer> bookableMap = new HashMap<Integer, Integer>();
            for (MPointOfInterestBookableExperience bookableRow : resultList) {
                bookableMap.put(bookableRow.pointOfInterestServerId, bookableRow.bookableId);
            }
            for(MPointOfInterest poi : pointOfInterests) {
                if (bookableMap.containsKey(poi.pointOfInterestServerId)) {
                    poi.mBookableId = bookableMap.get(poi.pointOfInterestServerId);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Loads each bookable experience linked to this POI through MBookableExperience.getById and
     * appends it to mBookableExperiences. mBookableId ends up as the id of the first experience in
     * that list. Because it appends, repeated calls grow the list.
     */
    public void fetchBookableExperience() {
        try {                  
            MPointOfInterestBookableExperience mPointOfInterestBookableExperienceForAll = new MPointOfInterestBookableExperience();
            QueryBuilder<MPointOfInterestBookableExperience, Integer> queryBuilder = mPointOfInterestBookableExperienceForAll.queryBuilder();
            Where<MPointOfInterestBookableExperience, Integer> where = queryBuilder.where();
            where.in("pointOfInterestServerId", this.pointOfInterestServerId);
            queryBuilder.setWhere(where);
            List<MPointOfInterestBookableExperience> resultList = mPointOfInterestBookableExperienceForAll.fetchAll(queryBuilder.prepare());
            
            for(int i=0; i<resultList.size(); i++) {
                mBookableExperiences.add(MBookableExperience.getById(resultList.get(i).bookableId));
                mBookableId = mBookableExperiences.get(0).bookableId;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    //Pois types
    public void fetchPOIType() {
        try {
            MAmenity mAmenity = new MAmenity();
            MAttractionType mAttraction = new MAttractionType();
            MCuisine mCuisine = new MCuisine();
            
            if ((this.pointOfInterestType & 0x2) == 0x2) {
                GenericRawResults<String[]> mCuisinesResults =  mCuisine.queryRaw(
                        "select b.name from pointofinterestscuisines a, cuisines b " + 
                                "where b.cuisineid= a.cuisineid " + 
                                " and a.pointOfInterestServerId=?",
                                this.pointOfInterestServerId+"");
                mCuisines = new ArrayList<MCuisine>();
                for (String[] arr : mCuisinesResults) {
                    MCuisine mCuisine1 = new MCuisine();
                    mCuisine1.name = arr[0];
                    mCuisines.add(mCuisine1);
                }
                
                if(mCuisinesResults != null) mCuisinesResults.close();
            } else if ((this.pointOfInterestType & 0x180001) != 0) {             
                GenericRawResults<String[]> mAmenitiesResults = mAmenity.queryRaw(
                        "select b.name from pointofinterestsamenities a, amenities b " + 
                                "where b.amenityid= a.amenityid " + 
                                " and a.pointOfInterestServerId=?",
                                this.pointOfInterestServerId+"");
                mAmenities = new ArrayList<MAmenity>();
                for (String[] arr : mAmenitiesResults) {
                    MAmenity mAmenity1 = new MAmenity();
                    mAmenity1.name = arr[0];
                    mAmenities.add(mAmenity1);
                }
                
                if(mAmenitiesResults != null) mAmenitiesResults.close();
            } else if ((this.pointOfInterestType & 0x388c) != 0) {             
                GenericRawResults<String[]> mAttractionsResults = mAttraction.queryRaw(
                        "select b.name,b.attractionTypeCategoryId from pointofinterestsattractiontypes a, attractiontypes b " + 
                                "where b.attractiontypeid= a.attractiontypeid " + 
                                " and a.pointOfInterestServerId=?",
                        this.pointOfInterestServerId+"");
                mAttractionTypes = new ArrayList<MAttractionType>();
                for (String[] arr : mAttractionsResults) {
                    MAttractionType mAttraction1 = new MAttractionType();
                    mAttraction1.name = arr[0];
                    // parseInt throws on a null category id. The catch then prints the error, and
                    // mAttractionTypes keeps the entries added so far.
                    mAttraction1.attractionTypeCategoryId = Integer.parseInt(arr[1]);
                    mAttractionTypes.add(mAttraction1);
                }
                
                if(mAttractionsResults != null) mAttractionsResults.close();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Fetches POIs in the list of POI ids, ordered by their position in the list
     * 
     * @param pointOfInterestServerIds
     * @return
     */
    public static List<MPointOfInterest> getPointOfInterests(
            final List<Integer> pointOfInterestServerIds) {
        // Delegates with sorting on, so results follow the order of the given ids.
        return getPointOfInterests(pointOfInterestServerIds, true);
    }
    
    /**
     * Fetches POIs in the list of POI ids
     * 
     * @param pointOfInterestServerIds
     * @param enableSort order the result by position in the id list
     * @return
     */
    public static List<MPointOfInterest> getPointOfInterests(
            final List<Integer> pointOfInterestServerIds,
            boolean enableSort) {
        List<MPointOfInterest> pointOfInterests = new ArrayList<MPointOfInterest>();
        if(pointOfInterestServerIds == null || pointOfInterestServerIds.size() == 0) return pointOfInterests;
        
        try {
            MPointOfInterest mPointOfInterest = new MPointOfInterest();
            QueryBuilder<MPointOfInterest, Integer> queryBuilder = mPointOfInterest.queryBuilder();
            queryBuilder.where().in("pointOfInterestServerId", pointOfInterestServerIds);
            pointOfInterests = mPointOfInterest.fetchAll(queryBuilder.prepare());
            
            if(enableSort) {
                Collections.sort(pointOfInterests, new Comparator<MPointOfInterest>() {
    
                    @Override
                    public int compare(MPointOfInterest o1, MPointOfInterest o2) {
                        // Orders by position in the given id list.
            
                        int o1Pos = pointOfInterestServerIds.indexOf(o1.pointOfInterestServerId);
                        int o2Pos = pointOfInterestServerIds.indexOf(o2.pointOfInterestServerId);
                        
                        
                        if(o1Pos == 0 && o2Pos > 0) {
                            return -1;
                        } else if(o2Pos == 0 && o1Pos > 0) {
                            return 1;
                        }
                        
                        return CompareToBuilder.reflectionCompare(o1Pos, o2Pos);
                        
                    }
                });
            }
            
        } catch(Exception e) {
            e.printStackTrace();
        }
        return pointOfInterests;
    }
    
    /**
     * Loads the detail only when an id is known; otherwise mLocationDetail is left unchanged.
     */
    public void fetchLocationDetail() {
        if (this.locationDetailId != null) {
            this.mLocationDetail = MLocationDetail.getById(this.locationDetailId);
        }
    }
    
    public void fetchReviews() {
        this.fetchReviews(0);
    }
    
    /**
     * Replaces mReviews with the stored reviews for this server id, passing the limit through to
     * the lookup.
     */
    public void fetchReviews(int limit) {
        this.mReviews = MReview.getBypointOfInterestServerId(this.pointOfInterestServerId, limit);
    }
    
    public void fetchWikipediaArticles() {
        this.fetchWikipediaArticles(0);
    }
    
    /**
     * Replaces mWikipediaArticles with the stored articles for this server id, passing the limit
     * through.
     */
    public void fetchWikipediaArticles(int limit) {
        this.mWikipediaArticles = MWikipediaArticle.getBypointOfInterestServerId(this.pointOfInterestServerId, limit);
    }
    
    public void fetchRatingHistogram() {
        if (this.ratingHistogramId != null) {
            this.mRatingHistogram = MRatingHistogram.getById(this.ratingHistogramId);
        }
    }
    
    /**
     *  countOf
     * @param pointOfInterestType entity type mask; a POI counts if it matches at least one bit
     * @return number of matching POIs, or -1 on failure
     */
    public static long countOf(long pointOfInterestType) {
        long numPointOfInterests = -1;
        
        try {
            String sql = "SELECT COUNT(*) FROM pointOfInterests WHERE (pointOfInterestType & "
                                    + pointOfInterestType + ") != 0"; 
            MPointOfInterest poi = new MPointOfInterest();
            GenericRawResults<String[]> results = poi.queryRaw(sql);
            Iterator<String[]> iterator = results.iterator();
            if(iterator.hasNext()) {
                numPointOfInterests = Long.parseLong(iterator.next()[0]);
            }
            
            results.close();
            
        } catch(Exception e) {
            e.printStackTrace();
        }
        
        return numPointOfInterests;
    }
    
    /**
     * Counts POIs that have any meal type bit set; returns -1 on failure.
     */
    public static long countOfMealTypesPoi() {
        long numPois = -1;
        
        try {
            String getNumOfMealTypes = "SELECT COUNT(*) FROM pointOfInterests WHERE mealType IS NOT NULL AND mealType != 0"; 
            MPointOfInterest poi = new MPointOfInterest();
            GenericRawResults<String[]> results = poi.queryRaw(getNumOfMealTypes);
            Iterator<String[]> iterator = results.iterator();
            if(iterator.hasNext()) {
                numPois = Long.parseLong(iterator.next()[0]);
            }
            
            results.close();
            
        } catch(Exception e) {
            e.printStackTrace();
        }
        
        return numPois;
        
    }

    /**
     * Returns the server id, not the generated pointOfInterestId, so the Model base identifies
     * this row by its server id.
     */
    @Override
    public Integer getPrimaryKeyValue() {
        return this.pointOfInterestServerId;
    }

    @Override
    protected Class<MPointOfInterest> getModelClass() {
        return MPointOfInterest.class;
    }

    /**
     * Hands the generic Model base the concrete instance it operates on.
     */
    @Override
    protected MPointOfInterest getInstance() {
        return this;
    }
       
 
    @Override
    public Double getLatitude() {
        return this.latitude;
    }
 
    @Override
    public Double getLongitude() {
        return this.longitude;
    }

    @Override
    public Integer getRanking() {
        return this.ranking;
    }

    /**
     * A POI typed exactly 0x20000 reports 0x20000. Every other type, including combined masks and
     * 0, reports 0x18300F (1585167), the same value used as the entity type for check-ins.
     */
    @Override
    public long getSearchEntityType() {
        return (this.pointOfInterestType == 0x20000L ? 0x20000L : 0x18300FL);
    }

    /**
     * Use for Single review
     * Fetch the most recent draft user review.
     */
    public void fetchPendingUserReview() {
        try {            
            MUserReview mUserReview = new MUserReview();
            QueryBuilder<MUserReview, Integer> queryBuilder = mUserReview.queryBuilder();
            Where<MUserReview, Integer> where = queryBuilder.where();
            where.eq("entityTypeId", this.pointOfInterestServerId);
            where.and();
            where.eq("entityType", UserReviewConst.POI);
            where.and();
            where.eq("status", ReviewStatusType.DRAFT.getValue());
            queryBuilder.orderByRaw("userReviewId desc, status asc");
            queryBuilder.limit(Long.valueOf(1));
            this.mUserReview = mUserReview.fetchFirst(queryBuilder.prepare());
        } catch(SQLException sqle) {
            sqle.printStackTrace();
        }
    }
    
    /**
     * User for multi review
     * Fetch the most recent user review. Only retrieves draft or queued-to-send reviews.
     */
    public void fetchUserReview() {
        try {            
            MUserReview mUserReview = new MUserReview();
            QueryBuilder<MUserReview, Integer> queryBuilder = mUserReview.queryBuilder();
            Where<MUserReview, Integer> where = queryBuilder.where();
            where.eq("entityTypeId", this.pointOfInterestServerId);
            where.and();
            where.eq("entityType", UserReviewConst.POI);
            where.and();
            where.in("status", ReviewStatusType.DRAFT.getValue(), ReviewStatusType.QUEUED_TO_SEND.getValue());
            queryBuilder.orderByRaw("userReviewId desc, status asc");
            queryBuilder.limit(Long.valueOf(1));
            this.mUserReview = mUserReview.fetchFirst(queryBuilder.prepare());
        } catch(SQLException sqle) {
            sqle.printStackTrace();
        }
    }
    
    /**
     * Use to fetch the current checkin
     */
    public void fetchRecentCheckIn() {
        try {            
            MCheckIn mCheckIn = new MCheckIn();
            QueryBuilder<MCheckIn, Integer> statementBuilder = mCheckIn.queryBuilder();
            Where<MCheckIn, Integer> where = statementBuilder.where();
            where.eq("entityId", this.pointOfInterestServerId);
            where.and();
            where.eq("entityType", 1585167L);
            statementBuilder.orderBy("date", false);          
            System.out.println(statementBuilder.prepare().toString());
            this.mRecentCheckIn = mCheckIn.fetchFirst(statementBuilder.prepare());
        } catch(SQLException sqle) {
            sqle.printStackTrace();
        }
    }

    /**
     * Matches the name exactly after WordUtils.capitalize, so "eiffel tower" is looked up as
     * "Eiffel Tower", and a name stored in another case does not match. Results are sorted by
     * squared degree distance to the given point. The method returns null, not an empty list, if
     * the query throws.
     */
    public static List<MPointOfInterest> getPOIByName(String poiName, double latitude, double longitude) {
        List<MPointOfInterest> poiList = null;
        try {
            MPointOfInterest mPointOfInterest = new MPointOfInterest();               
            QueryBuilder<MPointOfInterest, Integer> queryBuilder = mPointOfInterest.queryBuilder();
            
            // Get POIs by name (exact match)
            Where<MPointOfInterest, Integer> where = queryBuilder.where();
            where.eq("name", WordUtils.capitalize(poiName));
             
            // Sort by distance
            String sqlOrderBy = "((" + latitude + " - latitude) * (" + latitude + " - latitude)) "
                    + "+ ((" + longitude + " - longitude) * (" + longitude + " - longitude)) asc";
            queryBuilder.orderByRaw(sqlOrderBy);
            
            System.out.println(queryBuilder.prepare().getStatement());
             
              poiList = mPointOfInterest.fetchAll(queryBuilder.prepare());   
          } catch (Exception e) {
              e.printStackTrace();
          }
          return poiList;
    }
    
    /**
     * Returns the map kept under the recommendations key, or null when extraData is null or empty
     * or lacks the key. A stored value that is not a HashMap makes the cast throw, which is caught
     * and yields null. Generic element types are not checked at runtime.
     */
    public HashMap<String, List<Integer>> getRecommendations() {
        HashMap<String, List<Integer>> recommendations = null;
        if(this.extraData != null && this.extraData.size()>=1) {
            try {
                recommendations = (HashMap<String, List<Integer>>)this.extraData.get(EXTRA_DATA_RECOMMENDATIONS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return recommendations;
    }
    
    /**
     * Returns the first row with this server id, or null when there is none or on error.
     */
    public static MPointOfInterest getByServerId(int serverId) {
        MPointOfInterest poi = null;
        try {
            MPointOfInterest mPointOfInterest = new MPointOfInterest();
            QueryBuilder<MPointOfInterest, Integer> statementBuilder = mPointOfInterest.queryBuilder();
            Where<MPointOfInterest, Integer> where = statementBuilder.where();
            where.eq("pointOfInterestServerId", serverId);
            poi = mPointOfInterest.fetchFirst(statementBuilder.prepare());
        } catch(Exception e) {
            e.printStackTrace();
        }
        return poi;
    }
    
    /**
     * Combines the category value with the server id; for example, a restaurant with server id 42
     * gives "1585167_42".
     */
    @Override
    public String getUniqueEntityKey() {
        return new StringBuilder().append(getSearchEntityType()).append("_").append(getPrimaryKeyValue()).toString();
    }
}
