package com.fendario.android.lib.common.helpers;

import android.webkit.WebView;

/**
 * Loads html text into web views.
 */
public class WebViewHelper {

	/** Pages shown this way come from the html assets, so their relative links resolve there. */
	private static final String BASE_URL = "file:///android_asset/html/";

	/**
	 * Shows the html text in the web view; null shows an empty page.
	 */
	public static void loadTextToWebView(WebView webView, String html) {
		// The text is declared utf-8; the base URL makes relative links resolve under the html
		// assets.
		webView.loadDataWithBaseURL(BASE_URL, html != null ? html : "", "text/html", "utf-8", null);
	}
}
