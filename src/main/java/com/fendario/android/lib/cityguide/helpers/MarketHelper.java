package com.fendario.android.lib.cityguide.helpers;

/**
 * Android market helper to provide publisher link to web site and
 * deeplinking into market for applications
 * 
 */

public class MarketHelper {
	
	/**
	 * Link to the publisher account on android market
	 */
	private static final String ANDROID_MARKET_PUBLISHER_LINK = "market://search?q=pub:TripAdvisor";
	
	
	/**
	 * @return Returns publisher link
	 */
	public static String getPublisherLink() {
		// A market search URL listing every app of the publisher.
		return ANDROID_MARKET_PUBLISHER_LINK;
	}
	
	
	/**
	 * @param packageName
	 * @return Returns deep link for market
	 */
	public static String getApplicationLink(String packageName) {
		// No check is made on packageName; a null becomes the text "null" in the link.
		String applicationLink = "market://details?id=" + packageName;
		return applicationLink;
	}
 
}
