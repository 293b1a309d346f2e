/*
 * Wraps the remote city guide Thrift client with a file cache. Each public method builds a cache
 * key from its arguments. If a cache file for that key exists, the result is read from it;
 * otherwise the remote service is called and its result is written to that file. All methods share
 * one ThriftCacheManager, whose stream is closed at the end of each call, so calls on one instance
 * should not overlap. Only the file's existence is checked, so once a key is written its data is
 * returned for every later call with that key. A TException from the remote call propagates, and
 * nothing is cached for that call.
 */
package com.fendario.android.lib.cityguide.services.thrift;

import com.fendario.android.lib.cityguide.services.thrift.gen.ATM;
import com.fendario.android.lib.cityguide.services.thrift.gen.AppConfig;
import com.fendario.android.lib.cityguide.services.thrift.gen.CityGuideService;
import com.fendario.android.lib.cityguide.services.thrift.gen.Currency;
import com.fendario.android.lib.cityguide.services.thrift.gen.InformationCategory;
import com.fendario.android.lib.cityguide.services.thrift.gen.LocationRecommendation;
import com.fendario.android.lib.cityguide.services.thrift.gen.Neighborhood;
import com.fendario.android.lib.cityguide.services.thrift.gen.Options;
import com.fendario.android.lib.cityguide.services.thrift.gen.TALocation;
import com.fendario.android.lib.cityguide.services.thrift.gen.TATripIdea;
import com.fendario.android.lib.cityguide.services.thrift.gen.Tour;
import com.fendario.android.lib.cityguide.services.thrift.gen.TransitLine;

import java.util.List;

import org.apache.thrift.TException;

@SuppressWarnings("unchecked")
public class CityGuideCacheService {

	/**
	 * Bound once in the constructor; every cache miss goes through this client.
	 */
	private CityGuideService.Client mCityGuideService;
	/**
	 * Holds the stream opened by the current read or write; each public method ends by calling
	 * close() on it.
	 */
	private ThriftCacheManager mThriftStorageHelper = null;

	/**
	 * The client's HTTP protocol targets ApiUrl with a query built from CityGuideService's simple
	 * name, giving ApiUrl + "?package=everytrail&service=CityGuideService"; cache files go under
	 * cachePath.
	 */
	public CityGuideCacheService(String cachePath, String ApiUrl) {
		mCityGuideService = new CityGuideService.Client(
				TProtocolService.getHttpProtocol(CityGuideService.class, ApiUrl));
		mThriftStorageHelper = new ThriftCacheManager(cachePath);
	}

	public AppConfig getConfiguration(int appId, List<String> appKeySet,
			String clientLocaleCode) throws Exception {

		AppConfig responseConfig = null;
		// For appId 7 and locale "en" the key is "cg7_getConfiguration_ven". The locale is part of
		// the key, so each language is cached separately; appKeySet is not part of it.
		String dbkey = "cg" + appId + "_" + "getConfiguration" + "_v"
				+ clientLocaleCode;
		boolean isReadFromFile = mThriftStorageHelper.isReadFromCache(dbkey);

		if (isReadFromFile) {
			responseConfig = new AppConfig();
			// A single AppConfig is stored without a list around it, so it is read into this fresh
			// instance through the TBase overload rather than readObjectsFromFile.
			mThriftStorageHelper.readObjectFromFile(responseConfig, dbkey);
		} else {
			responseConfig = mCityGuideService.getConfiguration(appId, null,
					clientLocaleCode);
			// The static type AppConfig selects the single-struct writeObjectToFile overload,
			// matching the single read on the cache-hit path.
			mThriftStorageHelper.writeObjectToFile(responseConfig, dbkey);
		}
		// Closes whichever stream the read or write above opened; this line is not reached if the
		// remote call throws.
		mThriftStorageHelper.close();

		return responseConfig;
	}

	public List<AppConfig> getAllConfigurations(List<Integer> appIds,
			List<String> appKeySet, String clientLocaleCode) throws Exception {

		List<AppConfig> responseConfig = null;
		// The key holds the app ids and the locale, so each list of ids has its own cached
		// file.
		String dbkey = "cg_all" + "_" + "getConfiguration" + "_v"
				+ clientLocaleCode + "_" + appIds;
		// For appIds [3, 5] and locale "en", the list's toString gives the key
		// "cg_all_getConfiguration_ven_[3, 5]", so the same ids in another order map to a
		// different file.
		boolean isReadFromFile = mThriftStorageHelper.isReadFromCache(dbkey);

		if (isReadFromFile) {
			// Reads AppConfig records one after another until the file ends; a read error is
			// printed and whatever was read so far is returned.
			responseConfig = mThriftStorageHelper.readObjectsFromFile(
					AppConfig.class, dbkey);
		} else {
			responseConfig = mCityGuideService.getAllConfigurations(appIds, appKeySet,
					clientLocaleCode);
			mThriftStorageHelper.writeObjectToFile(responseConfig, dbkey);
		}
		mThriftStorageHelper.close();

		return responseConfig;
	}

	public List<Tour> getTours(int cityGuideId, Options options)
			throws TException {
		// Initialize all variables
		List<Tour> tours = null;
		// options is not part of the key, so calls for one guide with different options all get
		// the list cached by the first of them.
		String dbKey = "cg" + cityGuideId + "_" + "getTours";

		// Check if db has data
		boolean isReadFromFile = mThriftStorageHelper.isReadFromCache(dbKey);
		if (isReadFromFile) {
			tours = mThriftStorageHelper.readObjectsFromFile(Tour.class, dbKey);
		} else {
			tours = mCityGuideService.getTours(cityGuideId, options);
			mThriftStorageHelper.writeObjectToFile(tours, dbKey);
		}
		mThriftStorageHelper.close();

		return tours;
	}

	public List<InformationCategory> getInformation(int cityGuideId,
			Options options) throws TException {
		// Initialize all variables
		List<InformationCategory> informationList = null;
		String dbKey = "cg" + cityGuideId + "_" + "getInformation";

		// Check if db has data
		boolean isReadFromFile = mThriftStorageHelper.isReadFromCache(dbKey);
		System.out.println("FileRead = " + isReadFromFile);
		if (isReadFromFile) {
			informationList = mThriftStorageHelper.readObjectsFromFile(
					InformationCategory.class, dbKey);
		} else {
			informationList = mCityGuideService
					.getInformation(cityGuideId, options);
			mThriftStorageHelper.writeObjectToFile(
					informationList, dbKey);
		}
		mThriftStorageHelper.close();

		return informationList;
	}

	public List<Neighborhood> getNeighborhoods(int cityGuideId,
			boolean polygons) throws TException {
		// Initialize all variables
		List<Neighborhood> neighborhoods = null;
		// polygons is not part of the key, so a list cached with polygons=false is also returned
		// when true is asked for, and the other way round.
		String dbKey = "cg" + cityGuideId + "_" + "getNeighborhoods";

		// Check if db has data
		boolean isReadFromFile = mThriftStorageHelper.isReadFromCache(dbKey);
		if (isReadFromFile) {
			neighborhoods = mThriftStorageHelper.readObjectsFromFile(
					Neighborhood.class, dbKey);
		} else {
			neighborhoods = mCityGuideService.getNeighborhoods(cityGuideId,
					polygons);
			mThriftStorageHelper.writeObjectToFile(neighborhoods, dbKey);
		}
		mThriftStorageHelper.close();

		return neighborhoods;
	}

	public List<TALocation> getHotels(int cityGuideId, Options options)
			throws TException {
		// Initialize all variables
		List<TALocation> hotelsList = null;
		// Keying on the offset caches each page separately; guide 12 at offset 20 uses
		// "cg12_getHotels_20". options must be non-null, because getOffset runs before the cache
		// or the server is touched.
		String dbKey = "cg" + cityGuideId + "_" + "getHotels" + "_"
				+ options.getOffset();

		// Check if db has data
		boolean isReadFromFile = mThriftStorageHelper.isReadFromCache(dbKey);
		if (isReadFromFile) {
			hotelsList = mThriftStorageHelper.readObjectsFromFile(
					TALocation.class, dbKey);
		} else {
			hotelsList = mCityGuideService.getHotels(cityGuideId, options);
			mThriftStorageHelper.writeObjectToFile(hotelsList, dbKey);
		}
		mThriftStorageHelper.close();

		return hotelsList;
	}

	public List<TALocation> getRestaurants(int cityGuideId, Options options)
			throws TException {
		// Initialize all variables
		List<TALocation> restaurantList = null;
		// As in getHotels, each offset has its own cache entry, and options must be non-null.
		String dbKey = "cg" + cityGuideId + "_" + "getRestaurants" + "_"
				+ options.getOffset();

		// Check if db has data
		boolean isReadFromFile = mThriftStorageHelper.isReadFromCache(dbKey);
		if (isReadFromFile) {
			restaurantList = mThriftStorageHelper.readObjectsFromFile(
					TALocation.class, dbKey);
		} else {
			restaurantList = mCityGuideService.getRestaurants(cityGuideId,
					options);
			mThriftStorageHelper.writeObjectToFile(restaurantList, dbKey);
		}
		mThriftStorageHelper.close();

		return restaurantList;
	}

	public List<TALocation> getAttractions(int cityGuideId, Options options)
			throws TException {
		// Initialize all variables
		List<TALocation> attractionsList = null;
		// As in getHotels, each offset has its own cache entry, and options must be non-null.
		String dbKey = "cg" + cityGuideId + "_" + "getAttractions" + "_"
				+ options.getOffset();

		// Check if db has data
		boolean isReadFromFile = mThriftStorageHelper.isReadFromCache(dbKey);
		if (isReadFromFile) {
			attractionsList = mThriftStorageHelper.readObjectsFromFile(
					TALocation.class, dbKey);
		} else {
			attractionsList = mCityGuideService.getAttractions(cityGuideId,
					options);
			mThriftStorageHelper.writeObjectToFile(attractionsList, dbKey);
		}
		mThriftStorageHelper.close();

		return attractionsList;
	}

	public List<TransitLine> getTransitLines(int cityGuideId) throws TException {
		// Initialize all variables
		List<TransitLine> transitList = null;
		String dbKey = "cg" + cityGuideId + "_" + "getTransitLines" + "_";

		// Check if db has data
		boolean isReadFromFile = mThriftStorageHelper.isReadFromCache(dbKey);
		if (isReadFromFile) {
			transitList = mThriftStorageHelper.readObjectsFromFile(
					TransitLine.class, dbKey);
		} else {
			transitList = mCityGuideService.getTransitLines(cityGuideId);
			mThriftStorageHelper.writeObjectToFile(transitList, dbKey);
		}
		mThriftStorageHelper.close();

		return transitList;
	}

	public List<TATripIdea> getTripIdeas(int cityGuideId) throws TException {
		// Initialize all variables
		List<TATripIdea> tripIdeaList = null;
		String dbKey = "cg" + cityGuideId + "_" + "getTripIdeas" + "_";

		// Check if db has data
		boolean isReadFromFile = mThriftStorageHelper.isReadFromCache(dbKey);
		if (isReadFromFile) {
			tripIdeaList = mThriftStorageHelper.readObjectsFromFile(
					TATripIdea.class, dbKey);
		} else {
			tripIdeaList = mCityGuideService.getTripIdeas(cityGuideId);
			mThriftStorageHelper.writeObjectToFile(tripIdeaList, dbKey);
		}
		mThriftStorageHelper.close();

		return tripIdeaList;
	}

	public List<Currency> getCurrencies() throws TException {
		// Initialize all variables
		List<Currency> currenciesList = null;
		// The key has no guide id, so one cached currency list is shared by every guide using this
		// cache path.
		String dbKey = "cg_" + "getCurrencies" + "_";

		// Check if db has data
		boolean isReadFromFile = mThriftStorageHelper.isReadFromCache(dbKey);
		if (isReadFromFile) {
			currenciesList = mThriftStorageHelper.readObjectsFromFile(
					Currency.class, dbKey);
		} else {
			currenciesList = mCityGuideService.getCurrencies();
			mThriftStorageHelper.writeObjectToFile(currenciesList, dbKey);
		}
		mThriftStorageHelper.close();

		return currenciesList;
	}

	public List<ATM> getAtms(int cityGuideId, Options options)
			throws TException {
		// Initialize all variables
		List<ATM> atmList = null;
		// As in getHotels, each offset has its own cache entry, and options must be non-null.
		String dbKey = "cg" + cityGuideId + "_" + "getAtms" + "_"
				+ options.getOffset();

		// Check if db has data
		boolean isReadFromFile = mThriftStorageHelper.isReadFromCache(dbKey);
		if (isReadFromFile) {
			atmList = mThriftStorageHelper.readObjectsFromFile(ATM.class, dbKey);
		} else {
			atmList = mCityGuideService.getATMs(cityGuideId, options);
			mThriftStorageHelper.writeObjectToFile(atmList, dbKey);
		}
		mThriftStorageHelper.close();

		return atmList;
	}

	public List<LocationRecommendation> getCityGuideRecommendations(
			int cityGuideId) throws TException {
		// Initialize all variables
		List<LocationRecommendation> recommendations = null;
		// The key uses "getRecommendations", not the remote method's name; changing this string
		// would point the method at a different cache file.
		String dbKey = "cg" + cityGuideId + "_" + "getRecommendations";

		// Check if db has data
		boolean isReadFromFile = mThriftStorageHelper.isReadFromCache(dbKey);
		if (isReadFromFile) {
			recommendations = mThriftStorageHelper.readObjectsFromFile(
					LocationRecommendation.class, dbKey);
		} else {
			recommendations = mCityGuideService
					.getCityGuideRecommendations(cityGuideId);
			mThriftStorageHelper.writeObjectToFile(recommendations,
					dbKey);
		}
		mThriftStorageHelper.close();

		return recommendations;
	}
}
