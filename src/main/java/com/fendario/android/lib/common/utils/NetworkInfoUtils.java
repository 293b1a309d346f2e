package com.fendario.android.lib.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkInfoUtils {

	/**
	 * Check if network connectivity is available and return false if not.
	 * @param context
	 * @return isNetworkConnectivityAvailable (boolean)
	 */
	public static boolean isNetworkConnectivityAvailable(Context context){
		boolean isNetworkConnectivityAvailable;
		try {
			ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = conMan.getActiveNetworkInfo();
			// Requires an established connection; a network that is still connecting counts as
			// unavailable.
			isNetworkConnectivityAvailable = networkInfo != null && networkInfo.isConnected();
		} catch (Exception e) {
			isNetworkConnectivityAvailable = false;
			e.printStackTrace();
		}
		return isNetworkConnectivityAvailable;
	}
	
	/**
	 * Check if WiFi network connectivity is available and return false if not.
	 * @param context
	 * @return isWiFiAvailable (boolean)
	 */
	public static boolean isWiFiAvailable(Context context){
		boolean isWiFiAvailable = false;
		try	{
			ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);		
			// Null when the device has no Wi-Fi, which reads as false, as does any exception.
			NetworkInfo wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);	
			isWiFiAvailable = wifi != null && wifi.isConnected();
		}	catch (Exception e)	{
			e.printStackTrace();	
			}
		return isWiFiAvailable;
	}
	
	/**
	 * Check if the current connectivity is with a roaming network
	 * @param context
	 * @return isRoaming (Boolean), null if there is no active network
	 */
	public static Boolean isRoaming(Context context){
		// Three states: true, false, or null when there is no active network or the lookup throws.
		Boolean isRoaming = null;
		try	{
			ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connec.getActiveNetworkInfo();
			if (networkInfo != null) {
				isRoaming = networkInfo.isRoaming();
			}
		}	catch	(Exception e)	{
			e.printStackTrace();
		}
		return isRoaming;
	}
}
