/*
 * Wraps GoogleAnalyticsHelper with static calls that work out a category from an Activity, a
 * Fragment or a plain string, build '#'-joined event labels, and add a location segment to page
 * views. Callers start tracking once, then report page views and events, and stop tracking per
 * activity; uploadAnalytics forwards a manual upload. Most methods catch and print their own
 * exceptions and return nothing or an empty string, so a tracking failure does not reach the
 * screen that reported it. The two category-name lookups are the exception: they throw to their
 * callers, and the callers here wrap them.
 */
package com.fendario.android.lib.cityguide.helpers;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.fragments.ATMDetailFragment;
import com.fendario.android.lib.cityguide.fragments.CustomPOIDetailFragment;
import com.fendario.android.lib.cityguide.fragments.POIDetailFragment;
import com.fendario.android.lib.cityguide.fragments.SearchFilterFragment;
import com.fendario.android.lib.cityguide.fragments.SearchListFragment;
import com.fendario.android.lib.cityguide.fragments.SearchMapFragment;
import com.fendario.android.lib.cityguide.fragments.TransitDetailFragment;
import com.fendario.android.lib.cityguide.io.CustomVariableThree;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MTour;
import com.fendario.android.lib.cityguide.models.MTransitStop;
import com.fendario.android.lib.common.helpers.DebugHelper;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class AnalyticsHelper {

  /**
   * The tracker's debug flag comes from whether the app is debuggable. If that check itself
   * throws, tracking still starts, with the flag off.
   */
  public static void startTracking(Context mContext) {
    try {
      if (DebugHelper.isApplicationDebuggable(mContext)) {
        Log.i("AnalyticsTracker", " in debuggable mode ");
        GoogleAnalyticsHelper.startTracking(mContext, true);
      } else {
        GoogleAnalyticsHelper.startTracking(mContext, false);
      }
    } catch (Exception e) {
      e.printStackTrace();
      GoogleAnalyticsHelper.startTracking(mContext, false);
    }
  }

  // ********************************************************
  // Track Activity and fragment views

  public static void trackActivityView(Activity activity, CustomVariableThree customVariable) {
    try {
      trackActivityView(getCategoryNameFromActivity(activity), customVariable);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Fragments use the same page-view path as activities, with the category taken from the fragment
   * mapping below. A null fragment throws in that lookup, and the exception is swallowed here.
   */
  public static void trackFragmentView(Fragment fragment, CustomVariableThree customVariable) {
    try {
      trackActivityView(getCategoryNameFromFragment(fragment), customVariable);
      // Only SearchMapFragment also writes an info log, and that log has an empty tag.
      if (fragment instanceof SearchMapFragment) Log.i("", "Analytics trackFragmentView SearchMapFragment");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Page views carry a location segment: 'Unknown' when there is no last known location, 'Inside'
   * when the user is in the city, and otherwise the default 'Outside'.
   */
  public static void trackActivityView(String activityName, CustomVariableThree customVariable) {
    try {
      final CGContext cgContext =
          CGContext.getInstance();
      String vertical = "Outside";
      if (cgContext.mLocationListener.getLastKnownLocation() == null) {
        vertical = "Unknown";
      } else if (CityLocationHelper.isUserLocationInCity()) {
        vertical = "Inside";
      }
      GoogleAnalyticsHelper.trackPageView(activityName, customVariable, vertical);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The label is the server id and the name joined by '#'. For example, id 42 and name 'Park' give
   * '42#Park'. A null POI throws and yields an empty string.
   */
  public static String getEventLabel(MPointOfInterest poi) {
    try {
      return poi.pointOfInterestServerId + "#" + poi.name;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

  /**
   * The list position is added as a third part, so tour 7 titled 'Walk' at position 3 gives
   * '7#Walk#3'.
   */
  public static String getEventLabel(MTour mTour, int position) {
    try {
      return mTour.tourId + "#" + mTour.title + "#" + position;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

  public static String getEventLabel(MTransitStop mTransitStop) {
    try {
      return mTransitStop.stopId + "#" + mTransitStop.name;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

  /**
   * Ends tracking for the given activity; any error is printed and ignored.
   */
  public static void stopTrackingAnalytics(Activity activity) {
    try {
      GoogleAnalyticsHelper.stopTracking(activity);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Seven fragment types map to fixed category strings, and any other fragment reports its simple
   * class name. The checks run in order and the first instanceof match wins, which matters if one
   * of these classes extends another. A null fragment reaches getClass and throws.
   */
  public static String getCategoryNameFromFragment(Fragment fragment) throws Exception {
    if (fragment instanceof POIDetailFragment) return "POIDetailActivity";
    else if (fragment instanceof ATMDetailFragment) return "ATMDetailActivity";
    else if (fragment instanceof SearchListFragment) return "SearchListActivity";
    else if (fragment instanceof SearchMapFragment) return "SearchMapActivity";
    else if (fragment instanceof TransitDetailFragment) return "TransitDetailActivity";
    else if (fragment instanceof SearchFilterFragment) return "SearchFilterActivity";
    else if (fragment instanceof CustomPOIDetailFragment) return "CustomPOIDetailActivity";
    else {
      return fragment.getClass().getSimpleName();
    }
  }

  /**
   * Activities have no mapping table and always use their simple class name. A null activity
   * throws to the caller.
   */
  public static String getCategoryNameFromActivity(Activity activity) throws Exception {
    return activity.getClass().getSimpleName();
  }

  public static void trackEvent(Fragment fragment, String action, String label, CustomVariableThree customVariable,
      int distance) {
    try {
      GoogleAnalyticsHelper.trackEvent(AnalyticsHelper.getCategoryNameFromFragment(fragment), action, label,
          customVariable, distance);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The shorter overloads send no custom variable and a distance of 0. Every overload ends in
   * GoogleAnalyticsHelper.trackEvent.
   */
  public static void trackEvent(Fragment fragment, String action, String label) {
    try {
      GoogleAnalyticsHelper.trackEvent(AnalyticsHelper.getCategoryNameFromFragment(fragment), action, label, null, 0);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void trackEvent(Activity activity, String action, String label) {
    try {
      GoogleAnalyticsHelper.trackEvent(AnalyticsHelper.getCategoryNameFromActivity(activity), action, label, null, 0);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void trackEvent(String category, String action, String label) {
    try {
      GoogleAnalyticsHelper.trackEvent(category, action, label, null, 0);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void trackEvent(Activity activity, String action, String label, CustomVariableThree cvt, int distance) {
    try {
      GoogleAnalyticsHelper.trackEvent(AnalyticsHelper.getCategoryNameFromActivity(activity), action, label, cvt,
          distance);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void trackEvent(String category, String action, String label, CustomVariableThree cvt, int distance) {
    try {
      GoogleAnalyticsHelper.trackEvent(category, action, label, cvt, distance);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Popup events go through the rate-app tracking call rather than the plain event call, with the
   * caller's own category.
   */
  public static void trackPopupEvent(Activity activity, String category, String action,
      CustomVariableThree customVariableThree, int distance) {
    try {
      GoogleAnalyticsHelper.trackRateAppEvent(activity, category, action, customVariableThree, distance);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void uploadAnalytics() {
    try {
      GoogleAnalyticsHelper.uploadAnalytics();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Turns an entity bitmask into a comma-separated list of 'entity=...' tokens, one for each
   * checked bit that is set. Bits not checked here are ignored.
   */
  public static String getSearchEntitiesInOverlay(long entitiesLong) {
    try {
      ArrayList<String> entitiesList = new ArrayList<String>();
      // For a mask of 0x5 the result is 'entity=hotel,entity=attraction'.
      if ((entitiesLong & 0x1L) == 0x1L) entitiesList.add("entity=hotel");
      if ((entitiesLong & 0x2L) == 0x2L) entitiesList.add(
          "entity=restaurant");
      if ((entitiesLong & 0x4L) == 0x4L) entitiesList.add(
          "entity=attraction");
      if ((entitiesLong & 0x8L) == 0x8L) entitiesList.add("entity=Guided Tours");
      // Tokens follow the order of these checks, not bit order, so 0x2000 is tested before 0x1000.
      if ((entitiesLong & 0x2000L) == 0x2000L) entitiesList.add("entity=Nightlife");
      if ((entitiesLong & 0x1000L) == 0x1000L) entitiesList.add("entity=Shopping");
      if ((entitiesLong & 0x100L) == 0x100L) entitiesList.add("entity=Transit");
      if ((entitiesLong & 0x8000L) == 0x8000L) entitiesList.add(
          "entity=SavedPlaces");
      if ((entitiesLong & 0x10000L) == 0x10000L) entitiesList.add(
          "entity=CheckInBtnClicked");
      if ((entitiesLong & 0x20000L) == 0x20000L) entitiesList.add(
          "entity=MyPlacesBtnClicked");
      if ((entitiesLong & 0x200000L) == 0x200000L) entitiesList.add("entity=ATMs");
      // A mask with none of the checked bits set, including 0, yields 'entity=null' rather than an
      // empty string.
      if (entitiesList.size() == 0) entitiesList.add("entity=null");
      return StringUtils.join(entitiesList, ",");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }
}
