/*
 * Builds a searchable keyword index from the app's domain objects and searches it by name. Each
 * constructor copies a display text, an entity type bit mask, the entity's id and a level;
 * constructors for located entities also copy coordinates, address or ranking. The
 * entityType/entityTypeId pair acts as the logical key, so save() looks it up first and reuses the
 * existing row's id. search() orders by squared distance to the last known location when the user
 * is inside the city, and by ranking otherwise. In both orderings higher levels come first.
 */
package com.fendario.android.lib.cityguide.models;

import android.location.Location;
import android.util.Log;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.helpers.CityLocationHelper;
import com.fendario.android.lib.cityguide.helpers.SearchContextHelper;
import com.fendario.android.lib.cityguide.services.thrift.gen.SearchFilter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@DatabaseTable(tableName = "KeywordContexts")
public class MKeywordContext extends Model<MKeywordContext, Integer>{

	private static final long serialVersionUID = 1L;
	@DatabaseField(generatedId = true)
	public int keywordContextId;
	
	@DatabaseField
	public String fulltext;

	/**
	 * Bit mask; some constructors OR an extra flag onto a base value, so several bits can be set.
	 */
	@DatabaseField
	public Long entityType;
	
	@DatabaseField
	public Integer entityTypeId;
	
	/**
	 * Constructors set 0 for single items and 1 for grouping entries such as cuisines or
	 * neighbourhoods; the search orders this column descending.
	 */
	@DatabaseField
	public Integer level;
	
	/**
	 * Left null by constructors that copy no coordinates, such as those for cuisines, amenities
	 * and neighbourhoods.
	 */
	@DatabaseField
	public Double latitude;
	
	@DatabaseField
	public Double longitude;
	
	@DatabaseField
	public String address;
	
	/**
	 * Nullable; the ranking ordering puts rows without a ranking after ranked ones.
	 */
	@DatabaseField
	public Integer ranking;
	
	public MKeywordContext(){
		
	}
	
	/**
	 * Throws on an empty name or a null type. The address is copied only when locationDetailId is
	 * set, and then mLocationDetail must already be loaded.
	 */
	public MKeywordContext(MPointOfInterest poi) {
		if(poi.name == null || poi.name.length() == 0) {
			throw new IllegalArgumentException("poi.name is wrong. poi.name = " + poi.name);
		}
		if(poi.locationDetailId != null){
			this.address = poi.mLocationDetail.address;
		}
		this.fulltext = poi.name;
		this.entityTypeId = poi.pointOfInterestServerId;
		this.level = 0;
		
		if(poi.pointOfInterestType == null) {
			throw new IllegalArgumentException("poi.pointOfInterestType == null");
		}
		this.latitude = poi.latitude;
		this.longitude = poi.longitude;
		this.ranking = poi.ranking;
		this.entityType = poi.pointOfInterestType;
	}
	
	/**
	 * Uses a fixed type constant and the local user id. No ranking is set, so these rows sort
	 * after ranked rows when ordered by ranking.
	 */
	public MKeywordContext(MUserPointOfInterest userPoi) {
		if(userPoi.name == null || userPoi.name.length() == 0) {
			throw new IllegalArgumentException("userPoi.name is wrong. userPoi.name = " + userPoi.name);
		}
		if(userPoi.address != null) {
			this.address = userPoi.address;
		}
		
		this.latitude = userPoi.latitude;
		this.longitude = userPoi.longitude;
		this.entityType = 131072L;
		this.fulltext = userPoi.name;
		this.entityTypeId = userPoi.userPointOfInterestId;
		this.level = 0;
	}
		
	public MKeywordContext(MCuisine cuisine) {
		this.fulltext =  cuisine.name;
		this.entityType = 16L;
		// 16 | 2 stores 18.
		this.entityType = this.entityType | 2L;
		this.entityTypeId = cuisine.cuisineId;
		this.level = 1;
	}
	
	public MKeywordContext(MAmenity amenity) {
		this.fulltext =  amenity.name;
		this.entityType = 32L;
		// 32 | 1 stores 33.
		this.entityType = this.entityType | 1L;
		this.entityTypeId = amenity.amenityId;
		this.level = 1;
	}

	public MKeywordContext(MAttractionType attractionType) {
		this.fulltext =  attractionType.name;
		Integer categoryId = attractionType.attractionTypeCategoryId;
		// Other or null categories keep just 64. A nightlife category gives 64 | 0x2000 = 8256.
		this.entityType = 64L;
		// extra type flag depending on the attraction category
		if(categoryId != null && categoryId.intValue() == MAttractionTypeCategory.NIGHTLIFE_CATEGORY_ID) {
			this.entityType = this.entityType | 0x2000L;
		}else if(categoryId != null && categoryId.intValue() == MAttractionTypeCategory.TOURS_CATEGORY_ID) {
			this.entityType = this.entityType | 8L;
		}else if(categoryId != null && categoryId.intValue() == MAttractionTypeCategory.SHOPPING_CATEGORY_ID) {
			this.entityType = this.entityType | 0x1000L;
		}
		this.entityTypeId = attractionType.attractionTypeId;
		this.level = 1;
	}
	
	/**
	 * Same validation as the point of interest constructor, except that the type is checked before
	 * the address is read.
	 */
	public MKeywordContext(MAttraction attraction) {
		if(attraction.name == null || attraction.name.length() == 0) {
			throw new IllegalArgumentException("attraction.name is wrong. attraction.name = " + attraction.name);
		}
		this.fulltext = attraction.name;
		this.entityTypeId = attraction.pointOfInterestServerId;
		this.level = 0;
		
		if(attraction.pointOfInterestType == null) {
			throw new IllegalArgumentException("attraction.pointOfInterestType == null ");
		}
		this.entityType = attraction.pointOfInterestType;
		
		if(attraction.locationDetailId != null) {
			this.address = attraction.mLocationDetail.address;
		}
		
		this.latitude = attraction.latitude;
		this.longitude = attraction.longitude;
		this.ranking = attraction.ranking;
	}
	
	/**
	 * Tours get no address; only the title is validated.
	 */
	public MKeywordContext(MTour tour) {
		if(tour.title == null || tour.title.length() == 0) {
			throw new IllegalArgumentException("tour.title = " + tour.title);
		}
		this.fulltext =  tour.title;
		this.level = 0;
		this.entityType = 128L;
		this.entityTypeId = tour.tourId;
		
		this.latitude = tour.latitude;
		this.longitude = tour.longitude;
		this.ranking = tour.ranking;
	}
	
	public MKeywordContext(MTransitStop transitStop) {
		if(transitStop.name == null || transitStop.name.length() == 0) {
			throw new IllegalArgumentException("tour.title = " + transitStop.name);
		}
		this.fulltext = transitStop.name;
		this.level = 0;
		this.entityType = 256L;
		this.entityTypeId = transitStop.stopId;
		this.latitude = transitStop.latitude; 
		this.longitude = transitStop.longitude;
	}
	
	/**
	 * The address is kept only when it is non-empty.
	 */
	public MKeywordContext(MAtm atm) {
		if(atm.name == null || atm.name.length() == 0) {
			throw new IllegalArgumentException("atm.title = " + atm.name);
		}
		this.fulltext = atm.name;
		this.level = 0;
		this.entityType = 2097152L;
		this.entityTypeId = atm.atmId;
		this.latitude = atm.latitude; 
		this.longitude = atm.longitude;
		if(atm.address != null && atm.address.length() > 0) {
			this.address = atm.address;
		}
	}
	
	// latitude, longitude, address is not available for MKeywordContext(MNeighbourhood neighbourhood)
	public MKeywordContext(MNeighbourhood neighbourhood) {
		if(neighbourhood.name == null || neighbourhood.name.length() == 0) {
			throw new IllegalArgumentException("neighbourhood.name = " + neighbourhood.name);
		}
		this.fulltext = neighbourhood.name;
		this.level = 1;
		this.entityType = 512L;
		this.entityTypeId = neighbourhood.neighbourhoodId;
	}

	/**
	 * For callers that already know the type and level; nothing is validated.
	 */
	public MKeywordContext(String aFulltext, long aEntityType, int aEntityTypeId, int aLevel) {
		this.fulltext = aFulltext;
		this.entityTypeId = aEntityTypeId;
		this.entityType = aEntityType;
		this.level = aLevel;
	}


	/**
	 * The lookup must run before super.save() so that the copied id decides which row the base
	 * save writes. If the lookup fails, the error is only printed and the save still goes ahead
	 * with the current id.
	 */
	@Override
	public int save() {
		try {
			QueryBuilder<MKeywordContext, Integer> queryBuilder = queryBuilder();
			Where<MKeywordContext, Integer> where = queryBuilder.where();
			
			// look up an existing row by entity type and id
			where.and(where.eq("entityType", entityType), where.eq("entityTypeId", entityTypeId));
			
			MKeywordContext keywordContext = fetchFirst(queryBuilder.prepare());
			
			// if the keywordContext already exists in database, reuse its id so the row gets updated
			if(keywordContext != null) {
				this.keywordContextId = keywordContext.keywordContextId;
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return super.save();
	}
	
	/**
	 * Returns the first row matching the pair, or null when none matches or the query throws.
	 */
	public static MKeywordContext getByEntityId(long entityType, long entityTypeId) {
		MKeywordContext context = null;
		try {
			MKeywordContext mkc = new MKeywordContext();
			QueryBuilder<MKeywordContext, Integer> queryBuilder = mkc.queryBuilder();
			Where<MKeywordContext, Integer> where = queryBuilder.where();
			where.and(where.eq("entityType", entityType), where.eq("entityTypeId", entityTypeId));
			context = mkc.fetchFirst(queryBuilder.prepare());
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return context;
	}
	
	/**
	 * Returns true only when no row matched and save() was called; the result of that save is not
	 * checked. The save repeats the same lookup internally.
	 */
	public boolean saveIfNotExists() {
		boolean bSave = false;
		try {
			QueryBuilder<MKeywordContext, Integer> queryBuilder = queryBuilder();
			Where<MKeywordContext, Integer> where = queryBuilder.where();
			
			// look up an existing row by entity type and id
			where.and(where.eq("entityType", entityType), where.eq("entityTypeId", entityTypeId));
			
			MKeywordContext keywordContext = fetchFirst(queryBuilder.prepare());
			
			// if the keywordContext already exists in database, just return
			if(keywordContext == null) {
				this.save();
				bSave = true;
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return bSave;
	}
	
	public static List<MKeywordContext> search(SearchFilter searchFilter) {
		List<MKeywordContext> results = new ArrayList<MKeywordContext>();
		long time = Calendar.getInstance().getTimeInMillis();
		
		// A null text yields an empty list before any location work.
		if (searchFilter.text == null) {
			return results;
		}
		try {
			Location currentLocation = CGContext.getInstance().mLocationListener.getLastKnownLocation();
			// Distance ordering needs both a known location and the user being inside the city.
			// The SQL result is then re-sorted by SearchContextHelper.
			if(currentLocation != null && CityLocationHelper.isUserLocationInCity()) {	// add to avoid null exception
				results = fulltextSearch(searchFilter, true);
				SearchContextHelper.sortKeywordsByDistance(results, currentLocation.getLatitude(), currentLocation.getLongitude());
			} else {
				results = fulltextSearch(searchFilter, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Log.i("search", "List<MKeywordContext> search time = " + (Calendar.getInstance().getTimeInMillis() - time) + "ms");

		return results;
	}
		
	/**
	 * Matches text at the start of fulltext or at the start of any later word. For "Park", "Park
	 * Lane" matches "Park%" and "Central Park" matches "% Park%". Null or empty text returns an
	 * empty list without querying.
	 */
	private static List<MKeywordContext> fulltextSearch(SearchFilter searchFilter, boolean sortByDistance) throws SQLException {
		List<MKeywordContext> list;
		if (searchFilter != null 
				&& searchFilter.text != null && searchFilter.text.length() != 0) {
			MKeywordContext mkc = new MKeywordContext();
			QueryBuilder<MKeywordContext, Integer> queryBuilder = mkc.queryBuilder();
			Where<MKeywordContext, Integer> where = queryBuilder.where();

			// SelectArg binds the pattern as a query parameter, but % or _ typed by the user still
			// act as LIKE wildcards.
			SelectArg selectArg1 = new SelectArg();
			selectArg1.setValue(new StringBuilder(searchFilter.text).append("%")
						.toString());
			SelectArg selectArg2 = new SelectArg();
			selectArg2.setValue("% " + searchFilter.text + "%");
			where.or(where.like("fulltext", selectArg1),
						where.like("fulltext", selectArg2));
			if (sortByDistance) {
				Location currentLocation = CGContext.getInstance().mLocationListener.getLastKnownLocation();
				// Squared coordinate distance; no square root is needed because only the order
				// matters. Location (1.0, 2.0) and row (1.5, 2.0) give 0.25. The location values
				// are written into the SQL as literals.
				String sqlOrderBy = "level desc, (("
							+ (currentLocation.getLatitude())
							+ " - latitude) * ("
							+ (currentLocation.getLatitude())
							+ " - latitude)) + (("
							+ (currentLocation.getLongitude())
							+ " - longitude) * ("
							+ (currentLocation.getLongitude()) + " - longitude)) asc";
				queryBuilder.orderByRaw(sqlOrderBy);
			} else {
				// "ranking is null" is 0 for ranked rows and 1 for the rest, so ranked rows come
				// first in ascending ranking.
				String sqlOrderBy = "level desc, ranking is null, ranking asc";
				queryBuilder.orderByRaw(sqlOrderBy);
			}
			queryBuilder.limit(Long.valueOf(searchFilter.getLimit()));

			PreparedQuery<MKeywordContext> preparedQuery = queryBuilder.prepare();
			// Prints the generated SQL to standard output.
			System.out.println(preparedQuery.getStatement());

			list = mkc.query(preparedQuery);
		} else {
			list = new ArrayList<MKeywordContext>();
		}
		return list;
	}
	
	/**
	 * Removes all keywords of one type, then the recent entries of that type. If the first delete
	 * throws, the recent cleanup is skipped.
	 */
	public static void deleteKeywordsByType(long entityType){
		try {
			MKeywordContext r = new MKeywordContext();
			DeleteBuilder<MKeywordContext, Integer> deleteBuilder = r.deleteBuilder();
			Where<MKeywordContext, Integer> where = deleteBuilder.where();
			where.eq("entityType", entityType);
			r.delete(deleteBuilder.prepare());
			MRecentKeywordContext.deleteRecentByType(entityType);
		} catch (SQLException e) {
			e.printStackTrace();
		}	
	}

	@Override
	public Integer getPrimaryKeyValue() {
		return this.keywordContextId;
	}

	@Override
	protected Class<MKeywordContext> getModelClass() {
		return MKeywordContext.class;
	}
	
	@Override
	protected MKeywordContext getInstance(){
		return this;
	}

}
