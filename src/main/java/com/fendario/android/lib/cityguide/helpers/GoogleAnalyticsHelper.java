/*
 * Wraps one static EasyTracker so screens and events are reported to Google Analytics with a
 * shared set of five page-scoped custom variables. startTracking must run first, since every other
 * method uses the tracker it stores. The page-view and event paths fill slots 1 to 5 before
 * sending the hit: city, user location, an optional caller-supplied key and value, app version,
 * and a market-plus-cohort string. The cohort part is computed once, kept in a static field and
 * saved in preferences so later launches reuse it. Tracking failures in the try-wrapped methods
 * are printed and not passed on to the caller.
 */
package com.fendario.android.lib.cityguide.helpers;

import android.app.Activity;
import android.content.Context;

import com.google.android.apps.analytics.easytracking.EasyTracker;
import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.io.CustomVariableThree;
import com.fendario.android.lib.common.helpers.PreferenceHelper;
import com.fendario.android.lib.common.utils.DateUtil;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class GoogleAnalyticsHelper {

    private static final String DEBUG_GOOGLE_ANALYTICS_ID = "YOUR_DEBUG_GOOGLE_ANALYTICS_ID";
    private static final String GOOGLE_ANALYTICS_ID = "YOUR_GOOGLE_ANALYTICS_ID";
    /**
     * Scope value passed with every custom variable; the CV_LEVEL constants below are the slot
     * indexes 1 to 5.
     */
    private static final int PAGE_LEVEL_SCOPE = 3;
    private static final int CV_LEVEL_1 = 1;
    private static final int CV_LEVEL_2 = 2;
    private static final int CV_LEVEL_3 = 3;
    private static final int CV_LEVEL_4 = 4;
    private static final int CV_LEVEL_5 = 5;

    /**
     * Set by startTracking and null until then, so earlier calls fail; the try-wrapped methods
     * print that failure and return.
     */
    private static EasyTracker mTracker;
    /**
     * Cohort suffix for the Market variable, filled lazily by setCustomVar5 from preferences or
     * from a freshly computed value.
     */
    private static String mAnalyticsCohortDate = null;

    /**
     * Picks the debug or release property id from isDebug and also passes the same flag to the
     * tracker.
     */
    public static void startTracking(Context context, boolean isDebug) {
        mTracker = EasyTracker.getTracker();
        if (isDebug) {
            mTracker.setContext(context, DEBUG_GOOGLE_ANALYTICS_ID, isDebug);
        } else {
            mTracker.setContext(context, GOOGLE_ANALYTICS_ID, isDebug);
        }
    }

    /**
     * Sets the same five slots as trackPageView, except that User Location is derived here: no
     * last known location gives Unknown, a location inside the city gives Inside, and anything
     * else gives Outside.
     */
    private static void setCustomVariablesForEvents(CustomVariableThree customVariable) {
        try {
            CGContext cgContext = CGContext.getInstance();
            String userLocation = "Outside";
            if (cgContext.mLocationListener.getLastKnownLocation() == null) {
                userLocation = "Unknown";
            } else if (CityLocationHelper.isUserLocationInCity() == false) {
                userLocation = "Outside";
            } else {
                userLocation = "Inside";
            }
            mTracker.setCustomVar(CV_LEVEL_1, "City", cgContext.mCityName, PAGE_LEVEL_SCOPE);
            mTracker.setCustomVar(CV_LEVEL_2, "User Location", userLocation, PAGE_LEVEL_SCOPE);
            if (customVariable != null) {
                mTracker.setCustomVar(
                        CV_LEVEL_3, customVariable.getKey(), customVariable.getValue(), PAGE_LEVEL_SCOPE);
            }
            mTracker.setCustomVar(CV_LEVEL_4, "Version", cgContext.mAppVersion, PAGE_LEVEL_SCOPE);
            setCustomVar5(cgContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Call GA trackPageView after setting all custom vars correctly
     * @param activity activity whose simple class name is the page name
     * @param label user location value for the "User Location" custom var
     */
    public static void trackPageView(Activity activity, CustomVariableThree customVariable, String label) {
        try {
            trackPageView(getActivityName(activity), customVariable, label);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Call GA trackPageView after setting all custom vars correctly
     * @param activityName Page Label
     * @param label user location value for the "User Location" custom var
     */
    public static void trackPageView(String activityName, CustomVariableThree customVariable, String label) {
        try {
            CGContext cgContext = CGContext.getInstance();
            String action = cgContext.mCityName;
            mTracker.setCustomVar(CV_LEVEL_1, "City", action, PAGE_LEVEL_SCOPE);

            // Unlike the event path, the location value here comes from the caller and not from
            // the location listener.
            mTracker.setCustomVar(CV_LEVEL_2, "User Location", label, PAGE_LEVEL_SCOPE);

            if (customVariable != null) {
                mTracker.setCustomVar(
                        CV_LEVEL_3, customVariable.getKey(), customVariable.getValue(), PAGE_LEVEL_SCOPE);
            }

            mTracker.setCustomVar(CV_LEVEL_4, "Version", cgContext.mAppVersion, PAGE_LEVEL_SCOPE);

            setCustomVar5(cgContext);

            // The hit is sent only after all slots are set, so it carries the values assigned
            // above.
            mTracker.trackPageView(activityName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void setCustomVar5(CGContext cgContext) {
        // Resolved at most once per process, first from preferences and otherwise from a new value
        // that is stored, so the cohort stays fixed across launches.
        if (mAnalyticsCohortDate == null) {
            // Check if we already have a stored analytics cohort date
            String analyticsTmpDate =
                    (String) PreferenceHelper.get(cgContext.mContext, "ANALYTICS_COHORT_DATE");
            if (analyticsTmpDate == null) {
                mAnalyticsCohortDate = getAnalyticsCohortDate();
                PreferenceHelper.set(
                        cgContext.mContext, "ANALYTICS_COHORT_DATE", mAnalyticsCohortDate);
            } else {
                mAnalyticsCohortDate = analyticsTmpDate;
            }
        }

        // The value is the market, an underscore, then the cohort; for example market 3 with a
        // cohort of Y_0_0 gives 3_Y_0_0, where Y is the four-digit year.
        mTracker.setCustomVar(
                CV_LEVEL_5,
                "Market",
                new StringBuilder(String.valueOf(cgContext.mMarket)).append("_").append(mAnalyticsCohortDate).toString(),
                PAGE_LEVEL_SCOPE);
    }

    /**
     * Installs that are not fresh get only the year followed by _0_0, so they share one cohort per
     * year. Fresh installs get year, month and week of year from the GMT millisecond time.
     */
    private static String getAnalyticsCohortDate() {
        long gmttime = DateUtil.getGMTTime();
        Date date = new Date(gmttime);

        String tmpAnalyticsTime;
        if (CGContext.getInstance().mIsFreshInstall == false) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
            tmpAnalyticsTime = simpleDateFormat.format(date);
            tmpAnalyticsTime = new StringBuilder(String.valueOf(tmpAnalyticsTime)).append("_0_0").toString();
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_w");
            tmpAnalyticsTime = simpleDateFormat.format(date);
        }

        return tmpAnalyticsTime;
    }

    /**
     * Sends queued hits. Like stopTracking it has no try block, so it throws if startTracking has
     * not run.
     */
    public static void uploadAnalytics() {
        mTracker.dispatch();
    }

    public static void stopTracking(Activity context) {
        mTracker.trackActivityStop(context);
    }

    /**
     * Returns an empty string for a null activity. getLocalClassName may keep a package prefix,
     * which is cut at the last dot, so ui.MapActivity becomes MapActivity.
     */
    public static String getActivityName(Activity activity) {
        String activityName = "";
        if (activity != null) {
            activityName = activity.getLocalClassName();
            if (activityName.contains(".")) {
                // Keep only the simple class name
                activityName = activityName.substring(activityName.lastIndexOf(".") + 1);
            }
        }
        return activityName;
    }

    public static void trackEvent(
            String category, String action, String label, CustomVariableThree customVariable, int value) {
        try {
            setCustomVariablesForEvents(customVariable);
            mTracker.trackEvent(category, action, label, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works the same as trackEvent, but the label is the calling activity's simple class name.
     */
    public static void trackRateAppEvent(
            Activity activity, String category, String action, CustomVariableThree customVariable, int value) {
        try {
            String label = getActivityName(activity);
            setCustomVariablesForEvents(customVariable);
            mTracker.trackEvent(category, action, label, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
