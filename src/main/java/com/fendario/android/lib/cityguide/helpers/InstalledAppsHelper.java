package com.fendario.android.lib.cityguide.helpers;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.fendario.android.lib.cityguide.models.MCity;
import com.fendario.android.lib.cityguide.services.thrift.TProtocolService;
import com.fendario.android.lib.cityguide.services.thrift.gen.AppConfig;
import com.fendario.android.lib.cityguide.services.thrift.gen.CityGuideService;
import com.fendario.android.lib.common.location.TALocationClient;
import com.fendario.android.lib.common.utils.NetworkInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper for activities' installed apps.
 *
 * Methods in the class use text argument
 * to check whether a particular app is installed or not
 */

public class InstalledAppsHelper {
	
	/**
	 * API thrift url 
	 */
	
	public static final String API_THRIFT_URL = TProtocolService.getApiThriftUrl();
	
	
	/**
	 * 
	 * @param context: The application's environment.
	 * @param packageName: Prefix of the application package to find the launch intent for.
	 * @param fileName: Normalized app name appended to the package prefix.
	 * @return bool:true installed, false: not installed.
	 */
	public static boolean isAppInstalled(Context context,String packageName, String fileName) {
	
		try {
			// The launch intent is looked up for "packageName.fileName", so the two arguments are
			// joined with a dot; an app with no launcher entry counts as not installed.
			Intent intent = (context.getPackageManager()).getLaunchIntentForPackage(packageName+"."+fileName);
			
			if (intent != null) {
				return true;
			}
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		// Any failure in the lookup is reported as not installed.
		return false;
  }
	
  /**
   * 
   * @param continent: Name of the continent of which live cities list is needed.
   * @param isLoadFromDb: true, if to fetch the list from local db, else, fetch from server.
   * @return: List of MCity objects.
   */
  
	public static List<MCity> getListOfLiveCities(Context context, String continent, boolean isLoadFromDb) {
		List<MCity> list = new ArrayList<MCity>();
		
		// The configuration version sent with every server request; changing it changes which
		// configurations the server returns.
		String version="12";
		
		try {
			// Only these fields are requested from the server, and MCity is built from them, so a
			// new MCity field needs its name added here.
			List<String> fields = new ArrayList<String>();
			fields.add("CITY_NAME");
			fields.add("APP_ICON_HIGH_RES");
			fields.add("HERO_IMAGE_HIGH_RES_TITLED");
			fields.add("CITY_NAME_NORMALIZED");
			fields.add("CITY_BOUNDS_MAX_LAT");
			fields.add("CITY_BOUNDS_MAX_LON");
			fields.add("CITY_BOUNDS_MIN_LAT");
			fields.add("CITY_BOUNDS_MIN_LON");
			fields.add("HERO_IMAGE");
			fields.add("CONTINENT_GROUP");
			fields.add("PARENT_LOCATION");

			// The server is asked only when a network is available and the caller did not ask for
			// the local db; otherwise the saved list is read.
			if(NetworkInfoUtils.isNetworkConnectivityAvailable(context) && !isLoadFromDb){
				
			CityGuideService.Client client = new CityGuideService.Client(TProtocolService.getHttpProtocol(CityGuideService.class, API_THRIFT_URL));
			
				List<AppConfig> appConftgList =  client.getAllConfigurations(null, fields, version);
				
				
				if(appConftgList != null && appConftgList.size() >0 ){
					List<MCity> downloadCityList= new ArrayList<MCity>();

					for(AppConfig appConfig: appConftgList){
						MCity uCity = new MCity(appConfig);

						// Every fetched city is saved, including cities outside the requested
						// continent, so later db reads see the full set.
						uCity.save();

						// With a null continent every city is added, as the db path returns all cities.
						if(continent == null || uCity.continent.equalsIgnoreCase(continent)){
							list.add(uCity);					
						}
						
						downloadCityList.add(uCity);
					}
					
					// pre-download the hero images of all fetched cities
					for (MCity tempCity :  downloadCityList) {
						
						// Each download is guarded on its own, so one bad hero image does not stop
						// the remaining ones.
						try{
							LauncherImageManagerHelper commonImageDownloader = new LauncherImageManagerHelper(context);
							commonImageDownloader.downloadFile(tempCity.heroImageUrl);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
				}
				
			} else {
				if(continent != null){
					list  = MCity.fetchCitiesByContinent(continent);
				}
				else{
					list = MCity.fetchCitiesOrderByName();
				}
					
				
			}

			TALocationClient helper = new TALocationClient(context);

			for(MCity city : list){

				// The last known location is read again for each city; a null location marks every
				// city as not containing the user.
				city.mIsUserInThisCity = isUserinCity(helper.getLastKnownLocation(),city.maxLat,city.minLat,city.maxLon,city.minLon); 
			}

			
			return list;
						
		} catch(Exception e) {
			e.printStackTrace();
		} catch(OutOfMemoryError e){
			e.printStackTrace();
		}
		// Reached after a caught error, returning whatever was collected so far, possibly an empty
		// or partial list.
		return list;
	}
	
  
	/**
	 * 
	 * @param lastLocation : User current location including latitude and longitude.
	 * @param maxLat
	 * @param minLat
	 * @param maxLon
	 * @param minLon
	 * @return true if the location lies within the given bounds
	 */
	public static boolean isUserinCity(Location lastLocation, double maxLat, double minLat,
      double maxLon, double minLon) {
	  
	  boolean isUserIn = false;
	  
	  try {
	  
	  if(lastLocation != null){
	     // The bounds are inclusive on all four sides. A box whose min longitude is above its max,
	     // as across the 180th meridian, never matches.
	     if(lastLocation.getLatitude() <= maxLat && lastLocation.getLatitude() >= minLat && lastLocation.getLongitude() <= maxLon
	          && lastLocation.getLongitude() >= minLon){
	       isUserIn = true;
	     }
	   } 
	  } catch (Exception e) {
      e.printStackTrace();
    }
	  
    return isUserIn;
  }

}
