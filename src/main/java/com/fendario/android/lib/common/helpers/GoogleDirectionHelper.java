package com.fendario.android.lib.common.helpers;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;

public class GoogleDirectionHelper
{
    /**
     * This starts the Google Maps Android application and draws the
     * directions to the location
     * 
     * @param activity
     * @param lat the destination latitude
     * @param lng the destination longitude
     * @return true if the intent of google maps is success
     */
    public static boolean startDirection(Activity activity, Location currentLocation, double lat, double lng)
    {
        try
        {
            //location not available return false now
            if (currentLocation == null)
            {
                return false;
            }
            String url = "http://maps.google.com/maps?";

            url += "saddr=" + currentLocation.getLatitude() + "," + currentLocation.getLongitude();
            url += "&daddr=" + lat + "," + lng;
            Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
            // Any failure to launch, such as no activity able to handle the URL, is caught below
            // and reported as false.
            activity.startActivity(myIntent);
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Starts the Google Map navigation from the current point
     * We cannot accurately use the current location using this method. 
     * 
     * @param activity
     * @param lat
     * @param lng
     * @return
     */
    public static boolean startDirection(Activity activity, double lat, double lng)
    {

        try
        {
            final String download = "http://maps.google.com/maps?daddr=" + lat + "," + lng;

            final Uri link = Uri.parse(download);
            final Intent downloadHTC = new Intent("android.intent.action.VIEW", link);
            // NO_HISTORY keeps the maps screen off the back stack once the user leaves it.
            downloadHTC.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

            try
            {
                // Checking resolveActivity first avoids an ActivityNotFoundException when no app
                // can open the link.
                if (downloadHTC.resolveActivity(activity.getPackageManager()) != null)
                {
                    activity.startActivity(downloadHTC);
                    return true;
                }
            }
            catch (Exception e)
            {
                //can't start activity
                e.printStackTrace();

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }
}
