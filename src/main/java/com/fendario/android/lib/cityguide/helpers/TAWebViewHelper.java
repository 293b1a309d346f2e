/*
 * Opens a point of interest's website in the in-app WebViewActivity. If the link is bookable, it
 * also logs an analytics event chosen by the POI's type bits. Every failure, from a bad URL to an
 * analytics error, is caught and only printed.
 */
package com.fendario.android.lib.cityguide.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.activities.WebViewActivity;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;

import java.net.URL;

public class TAWebViewHelper {

    /**
     * Open webview activity to display the POI link
     *
     * @param poi
     * @param websiteUrl
     * @param isBookable
     */
    public static void openWebViewForPOI(Activity activity, MPointOfInterest poi, String websiteUrl,
                                         boolean isBookable, int distanceMeter) throws Exception {
        try {
            if (!websiteUrl.startsWith("http://") && !websiteUrl.startsWith("https://")) {
                websiteUrl = "http://" + websiteUrl;
            }

            // A string that is not a valid URL throws here, so no activity is started.
            URL urlWebsite = new URL(websiteUrl);
            Context mContext = CGContext.getInstance().mContext;

            Intent browserIntent = new Intent(
                    mContext, WebViewActivity.class);
            // The activity is started from the application context rather than from an Activity,
            // and Android needs FLAG_ACTIVITY_NEW_TASK for that.
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            browserIntent.putExtra("header_title", poi.name);
            browserIntent.putExtra("url", urlWebsite.toString());
            mContext.startActivity(browserIntent);

            if (isBookable) {
                // The bits are tested in order, so a type with both bit 2 and bit 1 set (value 3)
                // logs only the reservation event.
                if ((poi.pointOfInterestType & 2L) == 2L) {
                    AnalyticsHelper.trackEvent(activity, "Reservation#Action=OPENED",
                            AnalyticsHelper.getEventLabel(poi), null,
                            distanceMeter);
                } else if ((poi.pointOfInterestType & 1L) == 1L) {
                    AnalyticsHelper.trackEvent(activity, "Check Rates#Action=OPENED",
                            AnalyticsHelper.getEventLabel(poi), null,
                            distanceMeter);
                } else if ((poi.pointOfInterestType & 0x388C) != 0) {
                    String bookableButtonText = "Buy Ticket";
                    AnalyticsHelper.trackEvent(activity, bookableButtonText + "#Action=OPENED",
                            AnalyticsHelper.getEventLabel(poi),
                            null, distanceMeter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
