/*
 * Keeps one cookie store per cookie domain, cached in memory, and keeps it in step with the
 * Android WebView cookie manager. getCookieStore creates and caches the store on first use and can
 * merge the webview's cookies into it. That merge reads the webview's cookies twice to tell
 * session cookies from persistent ones, prunes duplicate names, and may then rewrite the webview
 * from the store through setCookiesInWebView. Other entry points clear all cookies or only session
 * cookies, add single cookies to the store, and send a currency request whose response cookies
 * land in the shared store. Access to the map of stores is synchronized on the map, and the cookie
 * domain comes from a string resource, so CGContext must already hold a context.
 */
package com.fendario.android.lib.cityguide.meta;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.loopj.android.http.AsyncHttpClient;
import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.CurrencyHelper;
import com.fendario.android.lib.common.helpers.DebugHelper;
import com.fendario.android.lib.common.utils.TALog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.ClientCookie;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.cookie.SetCookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.impl.cookie.RFC2109Spec;
import org.apache.http.message.BasicHeader;

public class CookieUtils {

	public static final String COOKIE_LOG_TAG = "TACOOKIE ";

	/**
	 * Preference key recording that duplicate webview cookies were pruned once; it is set only
	 * when duplicates were actually found, so the duplicate check repeats on every merge until
	 * then.
	 */
	private static final String PREF_PRUNE_COOKIES = "prefPrunedDuplicateCookies";
	// Matches a broken TAUnique cookie such as "TAUnique=enc;" or
	// "TAUnique=enc:foo;"
	private static final Pattern BAD_TAUNIQUE_REGEXP = Pattern
			.compile("TAUnique=enc:?[^;]*;");

	/**
	 * One store per cookie domain
	 */
	private static final ConcurrentHashMap<String, PersistentCookieStore> sCookieStores = new ConcurrentHashMap<String, PersistentCookieStore>();

	/**
	 * Separator between cookies in the header the webview's getCookie returns, e.g. "a=1; b=2";
	 * because splitting uses "; ", the text "a=1;b=2" stays a single entry.
	 */
	private static String RAW_COOKIE_SPLIT = "; ";
	private static String RAW_COOKIE_NAME_VALUE_SPLIT = "=";

	/**
	 * Return a CookieStore for the app's cookie domain.
	 * 
	 * Note: pre-loads the CookieStore with any cookies from webview when the
	 * store is first created.
	 * 
	 * Note: caches based on the domain in memory - so will return the most up
	 * to date in memory cookie store.
	 * 
	 * @return
	 */
	public static CookieStore getCookieStore() {
		return getCookieStore(true);
	}

	/**
	 * @param bAllowSyncFromWebviewOnCreate
	 *            if true, a newly created cookie store is pre-loaded with any
	 *            cookies from webview
	 * @return
	 */
	public static CookieStore getCookieStore(boolean bAllowSyncFromWebviewOnCreate) {

		TALog.d(COOKIE_LOG_TAG, "getCookieStore");

		CookieStore retCookieStore = null;

		// Without a context there is no domain and no webview to read, so a plain in-memory
		// BasicCookieStore is returned; it is not cached, so each such call gets a new, empty
		// store.
		Context context = CGContext.getInstance().getContext();
		if (context == null) {
			TALog.d(COOKIE_LOG_TAG,
					"Could not sync cookies due to null context");
			retCookieStore = new BasicCookieStore();
		} else {

			final String cookieDomain = getCookieDomain();

			boolean didCreateStore = false;
			PersistentCookieStore store = null;
			// Lookup and insert happen under one lock, so two threads can't each create a store
			// for the same domain; didCreateStore marks the single caller that created it.
			synchronized (sCookieStores) {
				store = sCookieStores.get(cookieDomain);
				if (store == null) {
					store = new PersistentCookieStore(context, cookieDomain);
					sCookieStores.put(cookieDomain, store);
					didCreateStore = true;
				}
			}

			retCookieStore = store;

			// Only the call that created the store runs this set-up, so later calls get the cached
			// store without touching the webview.
			if (didCreateStore) {
				WebViewUtils.setAppCookie(context, store);

				if (bAllowSyncFromWebviewOnCreate) {
					retCookieStore = updatePersistentCookieStoreWithWebViewCookies(store);
				}
			}

		}

		return retCookieStore;

	}

	public static CookieStore updateCookieStoreWithWebViewCookies() {
		TALog.d(COOKIE_LOG_TAG, "updateCookieStoreWithWebViewCookies");

		// Passing false means a store created by this very call isn't merged twice; with a null
		// context a BasicCookieStore comes back and is returned unmerged.
		CookieStore retCookieStore = getCookieStore(false);
		if (retCookieStore instanceof PersistentCookieStore) {
			retCookieStore = updatePersistentCookieStoreWithWebViewCookies((PersistentCookieStore) retCookieStore);
			TALog.d(COOKIE_LOG_TAG,
					"updateCookieStoreWithWebViewCookies at end");
		}

		return retCookieStore;
	}

	/**
	 * Returns false for a null or empty header as well as for a header matching
	 * BAD_TAUNIQUE_REGEXP; e.g. "x=1; TAUnique=enc:abc; y=2" fails and "TAUnique=abc; y=2" passes,
	 * while a bad value at the very end with no ';' after it does not match.
	 */
	private static boolean _isValidTAUniqueCookie(String rawWebviewCookie) {
		boolean retval = false;
		if (!TextUtils.isEmpty(rawWebviewCookie)) {
			Matcher m = BAD_TAUNIQUE_REGEXP.matcher(rawWebviewCookie);
			if (m.find()) {
				retval = false;
			} else {
				retval = true;
			}
		}
		return retval;
	}

	private static PersistentCookieStore updatePersistentCookieStoreWithWebViewCookies(
			PersistentCookieStore store) {
		TALog.d(COOKIE_LOG_TAG, "updatePersistentCookieStoreWithWebViewCookies");
		// Merges the webview's cookies for the cookie domain into store and returns that same
		// store; when CookieManager is unavailable the store comes back untouched.
		CookieManager webViewCookieManager = CookieManager.getInstance();
		if (webViewCookieManager != null) {
			RFC2109Spec cookieSpec = new RFC2109Spec();
			String cookieDomain = getCookieDomain();
			// Order matters: expired cookies are dropped, the full header is read, then session
			// cookies are removed from the webview so the second read holds only persistent
			// cookies, whose names later decide which cookies get a persistent expiry.
			webViewCookieManager.removeExpiredCookie();
			String rawCookieHeaderAll = webViewCookieManager
					.getCookie(cookieDomain);
			webViewCookieManager.removeSessionCookie();
			String rawCookieHeaderPersistent = webViewCookieManager
					.getCookie(cookieDomain);

			// A null or empty header fails this check too, so a webview with no cookies for the
			// domain or for the API URL also has all its cookies removed, and the store is
			// returned unchanged.
			if (!_isValidTAUniqueCookie(rawCookieHeaderAll)
					|| !_isValidTAUniqueCookie(webViewCookieManager
							.getCookie("https://api.fendario.com/api/internal/1.0"))) {
				TALog.d(COOKIE_LOG_TAG,
						"Invalid webview cookie found=", rawCookieHeaderAll);
				webViewCookieManager.removeAllCookie();
				return store;
			}

			TALog.d(COOKIE_LOG_TAG, "webview rawCookieHeaderAll=",
					rawCookieHeaderAll);
			TALog.d(COOKIE_LOG_TAG, "webview rawCookieHeaderPersistent=",
					rawCookieHeaderPersistent);

			// Origin that RFC2109Spec uses for each parsed cookie: the cookie domain, port 80,
			// path "/", not secure.
			CookieOrigin cookieOrigin = new CookieOrigin(cookieDomain, 80, "/",
					false);

			boolean didPruneDuplicateCookies = false;
			// Pruning runs only while the preference is unset; a merge that finds no duplicates
			// leaves it unset, so the check runs again next time.
			if (!TextUtils.isEmpty(rawCookieHeaderAll)
					&& !hasTriedPruningDuplicateCookies()) {
				// Prune out duplicate cookies in the CookieManager. Only one
				// value is kept for each cookie name.
				String prunedRawCookieHeaderAll = getPrunedRawCookieHeaderOrNullIfNoDuplicateCookies(rawCookieHeaderAll);
				if (!TextUtils.isEmpty(prunedRawCookieHeaderAll)) {
					TALog.d(COOKIE_LOG_TAG, "webview using prunedRawCookieHeaderAll=",
							prunedRawCookieHeaderAll);
					rawCookieHeaderAll = prunedRawCookieHeaderAll;
					
					if (!TextUtils.isEmpty(rawCookieHeaderPersistent)) {
						String prunedRawCookieHeaderPersistent = getPrunedRawCookieHeaderOrNullIfNoDuplicateCookies(rawCookieHeaderPersistent);
						if (!TextUtils.isEmpty(prunedRawCookieHeaderPersistent)) {
							rawCookieHeaderPersistent = prunedRawCookieHeaderPersistent;
							TALog.d(COOKIE_LOG_TAG, "webview using prunedRawCookieHeaderPersistent=",
									prunedRawCookieHeaderPersistent);
						}
					}
					
					didPruneDuplicateCookies = true;
					setHasPrunedDuplicateCookies();
				}
			}

			// Names that also appear in the persistent header get an expiry ten years ahead; all
			// other cookies stay session cookies.
			List<Cookie> appCookies = parseCookiesFromString(cookieSpec,
					cookieOrigin, rawCookieHeaderAll, rawCookieHeaderPersistent);
			
			List<Cookie> finalAppCookies = new ArrayList<Cookie>();

			// Skip cookies which are session cookies in the store, so they
			// are not taken over from the webview.
			Set<String> sessionCookieNames = getSessionCookieNames(store);
			for (Cookie cookie : appCookies) {
				if (cookie != null) {
					String name = cookie.getName();
					if (!TextUtils.isEmpty(name)) {
						if (sessionCookieNames.contains(name)) {
							TALog.d(
									COOKIE_LOG_TAG,
									"Not setting cookie from webview because it is a session cookie in the store but persistent in the webview:",
									cookie);
						} else {
							finalAppCookies.add(cookie);
						}
					}
				}
			}


	    	if (DebugHelper.isApplicationDebuggable(CGContext.getInstance().getContext())) {
				Date date = new Date();
				for (Cookie cookie : finalAppCookies) {
					TALog.d(COOKIE_LOG_TAG, "Setting cookie from webview=",
							cookie.getName(), ":", cookie.getDomain(), ":",
							cookie.getValue(), ":ispers=",
							cookie.isPersistent(), ":issec=", cookie.isSecure(),
							":isexp=", cookie.isExpired(date));
				}
	    	}
			
			// Cookies taken over from the webview are added to the store here;
			// the store is later synced out to webview in setCookiesInWebView.
			for (Cookie cookie : finalAppCookies) {
				store.addCookie(cookie);
			}

			// After pruning, the webview still holds the duplicates, so it is wiped and refilled
			// from the store, leaving one value per name.
			if (didPruneDuplicateCookies) {
				clearAllWebViewCookies();
				setCookiesInWebView();
				TALog.d(COOKIE_LOG_TAG,
						"Done pruning out duplicate cookies in CookieManager");
			} else {
				TALog.d(COOKIE_LOG_TAG,
						"No duplicate cookies found in CookieManager to prune out");
			}

		}

		return store;
	}

	/**
	 * 
	 * @param cookieHeaderIn
	 * @return String if pruning had to happen, null if no pruning was needed
	 *         (i.e. no duplicate cookies found)
	 */
	private static String getPrunedRawCookieHeaderOrNullIfNoDuplicateCookies(
			String cookieHeaderIn) {
		// Keeps the last value seen for each name in a TreeMap and rebuilds the header only if
		// some name repeated; e.g. "b=2; a=1; b=3" gives "a=1; b=3", sorted by name, while "a=1;
		// b=2" gives null. Entries without '=' or with an empty name are left out of the rebuilt
		// header.
		String retCookieHeaderString = null;

		if (!TextUtils.isEmpty(cookieHeaderIn)) {
			String[] rawCookies = cookieHeaderIn.split(RAW_COOKIE_SPLIT);
			if ((rawCookies != null) && rawCookies.length != 0) {
				Set<String> duplicatesFound = new HashSet<String>();
				Map<String, String> prunedCookies = new TreeMap<String, String>();
				for (String rawCookie : rawCookies) {
					int equalsInd = rawCookie
							.indexOf(RAW_COOKIE_NAME_VALUE_SPLIT);
					if (equalsInd >= 0) {
						String name = rawCookie.substring(0, equalsInd);
						String value = rawCookie.substring(equalsInd + 1);
						if (!TextUtils.isEmpty(name)) {
							if (prunedCookies.containsKey(name)) {
								duplicatesFound.add(name);
							}
							// If duplicate, will replace, but duplicatesFound
							// will have it
							TALog.d(COOKIE_LOG_TAG,
									"Putting cookie during prune step: name=",
									name, " value=", value);
							prunedCookies.put(name, value);
						}
					}
				}

				if (duplicatesFound.size() != 0) {
					TALog.d(COOKIE_LOG_TAG,
							"Found duplicate cookies in CookieManager, pruning them out:",
							duplicatesFound);
					StringBuilder sb = new StringBuilder();
					for (Map.Entry<String, String> entry : prunedCookies.entrySet()) {
						sb.append(entry.getKey()).append(RAW_COOKIE_NAME_VALUE_SPLIT)
								.append(entry.getValue()).append(RAW_COOKIE_SPLIT);
					}

					// Removes the "; " appended after the last pair.
					if (sb.length() > RAW_COOKIE_SPLIT.length()) {
						retCookieHeaderString = sb.substring(0,
								sb.length() - RAW_COOKIE_SPLIT.length());
					} else {
						TALog.d(COOKIE_LOG_TAG,
								"Error pruning cookies, just using original raw cookie string ",
								cookieHeaderIn);
					}
				}
			}
		}

		return retCookieHeaderString;
	}

	/**
	 * Copies the non-expired cookies of the store into the webview cookie
	 * manager with a persistent expire time, then syncs the cookie manager.
	 */
	public static void setCookiesInWebView() {
		TALog.d(COOKIE_LOG_TAG, "Calling setCookiesInWebView");
		String cookieDomain = getCookieDomain();

		// Only reads the cached store; if getCookieStore hasn't created one for this domain yet,
		// nothing is copied.
		PersistentCookieStore store = null;
		synchronized (sCookieStores) {
			store = sCookieStores.get(cookieDomain);
		}

		if (store == null) {
			TALog.d(COOKIE_LOG_TAG, "No store for cookieDomain=", cookieDomain,
					" not setting cookies in web view");
		} else {
			dumpAllCookies(store);
			final List<Cookie> allCookies = store.getCookies();

			// An empty store leaves the webview untouched and unsynced.
			if (allCookies.size() >= 1) {
				CookieSyncManager cookieSyncManager = CookieSyncManager
						.getInstance();

				CookieManager cookieManager = CookieManager.getInstance();
				if (cookieManager != null) {
					Date now = new Date();
					SimpleDateFormat sdf = new SimpleDateFormat(
							"EEE, dd MMM yyyy kk:mm:ss z", Locale.US);
					// Every copied cookie, session or not, gets the same expiry ten years ahead,
					// so all of them become persistent in the webview.
					String expireString = "; Expires="
							+ sdf.format(getPersistentCookieExpireTime());
					for (Cookie cookie : allCookies) {
						if (cookie != null) {
							String name = cookie.getName();
							if (!TextUtils.isEmpty(name)) {
								// Expired cookies are skipped; a cookie named "$Version" ends the
								// loop, so cookies after it in the store's order are not copied.
								if (cookie.isExpired(now)) {
									continue;
								}
								if (name.equals("$Version")) {
									break;
								}
								StringBuilder sb = new StringBuilder();
								sb.append(cookie.getName()).append("=")
										.append(cookie.getValue())
										.append(expireString);

								String header = sb.toString();
								// Set the cookie for the domain without a
								// leading dot
								cookieManager.setCookie(
										cookieDomain.startsWith(".") ? cookieDomain.substring(1) : cookieDomain, header);
								TALog.d(COOKIE_LOG_TAG, "setCookiesInWebView domain=", cookieDomain, " header=", header);
							}
						}
					}

					// Asks CookieSyncManager to write the new webview cookies to storage once,
					// after all setCookie calls.
					cookieSyncManager.sync();
				}
			}

		}

	}

	/**
	 * Clears all cookie stores, the webview cookies and the temporary MCID
	 */
	public static void clearAllCookies() {
		TALog.d(COOKIE_LOG_TAG, "clearAllCookies");

		// Stores are cleared but stay in the map, so later getCookieStore calls reuse them without
		// another webview merge.
		synchronized (sCookieStores) {
			for (Map.Entry<String, PersistentCookieStore> entry : sCookieStores
					.entrySet()) {
				PersistentCookieStore store = entry.getValue();
				if (store != null) {
					store.clear();
				}
			}
		}

		clearAllWebViewCookies();

		MCID.clearTempMCID();
	}

	private static void clearAllWebViewCookies() {
		Context context = CGContext.getInstance().getContext();
		if (context != null) {
			// CookieSyncManager.getInstance throws unless createInstance was called first, so
			// createInstance runs here each time.
			CookieSyncManager.createInstance(context);
			CookieSyncManager cookieSyncManager = CookieSyncManager
					.getInstance();

			CookieManager cookieManager = CookieManager.getInstance();
			if (cookieManager != null) {
				cookieManager.removeAllCookie();
				cookieSyncManager.sync();
			}
		}
	}

	public static void setCurrencyInSession() {
		// Sets the user's preferred currency in the server session
		String url = CGContext.getInstance().mConfig.getProperty("META_API_BASE_URL", "https://api.fendario.com/api/internal/1.0") + "/MobileNativeSettings-a_currency."
				+ CurrencyHelper.getInstance(CGContext.getInstance().mContext).getUserPrefCurrency().currencyCode;
		AsyncHttpClient client = new AsyncHttpClient();
		// Using the shared store means cookies set by the response are kept with the rest; no
		// response handler is passed, so the result is not examined.
		client.setCookieStore(getCookieStore());
		client.setUserAgent(WebViewUtils.getWebViewUserAgent(null, CGContext
				.getInstance().getContext()));
		client.get(url, null);
	}

	/**
	 * Clears the session cookies and sets the currency in the session again.
	 */
	public static void renewSessionCookies() {

		// Clearing comes first, so the currency request is sent after the webview's session and
		// expired cookies are gone.
		clearSessionCookies();
		setCurrencyInSession();
	}

	public static void clearSessionCookies() {

		final Date now = new Date();

		synchronized (sCookieStores) {
			for (Map.Entry<String, PersistentCookieStore> entry : sCookieStores
					.entrySet()) {
				PersistentCookieStore store = entry.getValue();
			}
		}

		// Here only the webview changes: its session and expired cookies are removed and synced,
		// and the temporary MCID is cleared; all of this is skipped without a context.
		Context context = CGContext.getInstance().getContext();
		if (context != null) {
			CookieSyncManager.createInstance(context);
			CookieSyncManager cookieSyncManager = CookieSyncManager
					.getInstance();

			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeSessionCookie();
			cookieManager.removeExpiredCookie();
			cookieSyncManager.sync();

			MCID.clearTempMCID();
		}
	}

	private static void dumpAllCookies(CookieStore cookieStore) {
		if (cookieStore != null) {
			List<Cookie> cookies = cookieStore.getCookies();
			if (cookies != null) {
				TALog.d(COOKIE_LOG_TAG, "  Dumping all cookies");
				for (Cookie cookie : cookies) {
					TALog.d(
							COOKIE_LOG_TAG,
							"    Cookie name=" + cookie.getName() + " value="
									+ cookie.getValue() + " domain="
									+ cookie.getDomain());
				}
			}
		}
	}

	/**
	 * Reads the COOKIE_DOMAIN string resource; the context must not be null here, or this throws
	 * NullPointerException.
	 */
	public static String getCookieDomain() {
		final Context context = CGContext.getInstance().getContext();
		final String cookieDomain = context.getString(R.string.COOKIE_DOMAIN);
		return cookieDomain;
	}

	private static boolean hasTriedPruningDuplicateCookies() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(CGContext.getInstance()
						.getContext());
		boolean pruned = prefs.getBoolean(PREF_PRUNE_COOKIES, false);
		return pruned;
	}

	private static void setHasPrunedDuplicateCookies() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(CGContext.getInstance()
						.getContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(PREF_PRUNE_COOKIES, true);
		// commit writes synchronously, so the flag is stored before the merge continues.
		editor.commit();
	}

	/**
	 * Ten 365-day years in milliseconds, 315,360,000,000; the L suffixes keep the product in long
	 * arithmetic, since it would overflow int.
	 */
	private static final long MS_IN_10_YEARS = 60L * 60L * 24L * 365L * 10L * 1000L;

	/**
	 * Returns a Date 10 years ahead of the current time
	 */
	public static Date getPersistentCookieExpireTime() {
		Date expdate = new Date();
		expdate.setTime(expdate.getTime() + MS_IN_10_YEARS);
		return expdate;
	}

	/**
	 * Returns an RFC2109 formatted expire string
	 */
	public static String getPersistentCookieExpireString() {
		// Same pattern as the suffix built in setCookiesInWebView; "kk" is hour-of-day 1 to 24, so
		// midnight prints as 24.
		SimpleDateFormat sdf = new SimpleDateFormat(
				"EEE, dd MMM yyyy kk:mm:ss z", Locale.US);
		String retString = "; Expires="
				+ sdf.format(getPersistentCookieExpireTime());
		return retString;
	}

	/**
	 * @param cookieSpec
	 * @param cookieOrigin
	 * @param allCookiesString
	 *            String containing all cookies from the CookieManager. Cannot
	 *            be null or empty string.
	 * @param persistentCookiesOnlyString
	 *            String containing the persistent cookies from the
	 *            CookieManager, or null if it is empty. If not null, will help
	 *            differentiate between session and persistent cookies.
	 */
	private static List<Cookie> parseCookiesFromString(RFC2109Spec cookieSpec,
			CookieOrigin cookieOrigin, String allCookiesString,
			String persistentCookiesOnlyString) {
		// Returns an empty list when spec, origin or the full header is missing, and null when
		// splitting the header yields no entries; a pair that RFC2109Spec rejects is logged and
		// skipped without stopping the rest.
		List<Cookie> allParsedCookies = new ArrayList<Cookie>();

		if ((cookieSpec != null) && (cookieOrigin != null)
				&& !TextUtils.isEmpty(allCookiesString)) {
			final String[] rawCookiesAll = allCookiesString.split(RAW_COOKIE_SPLIT);

			String[] rawCookiesPersistent = null;
			if (TextUtils.isEmpty(persistentCookiesOnlyString)) {
				rawCookiesPersistent = new String[] {};
			} else {
				rawCookiesPersistent = persistentCookiesOnlyString
						.split(RAW_COOKIE_SPLIT);
			}
			if ((rawCookiesAll == null) || (rawCookiesAll.length == 0)) {
				allParsedCookies = null;
			} else {
				// Collect the names of the persistent cookies
				Set<String> persistentCookieNames = new HashSet<String>();
				if (rawCookiesPersistent != null) {
					for (String rawCookie : rawCookiesPersistent) {
						try {
							TALog.d(COOKIE_LOG_TAG,
									"Parsing raw persistent cookie:", rawCookie);
							List<Cookie> parsedCookies = cookieSpec.parse(
									new BasicHeader("set-cookie", rawCookie),
									cookieOrigin);
							if (parsedCookies != null) {
								for (Cookie cookie : parsedCookies) {
									if (cookie != null) {
										String name = cookie.getName();
										if (!TextUtils.isEmpty(name)) {
											persistentCookieNames.add(name);
										}
									}
								}
							}
						} catch (Exception exc) {
							TALog.d(COOKIE_LOG_TAG,
									"Unable to parse raw persistent cookie:",
									rawCookie);
						}

					}
				}

				// Add the expire time to the persistent cookies
				Date expdate = getPersistentCookieExpireTime();

				for (String rawCookie : rawCookiesAll) {
					try {
						TALog.d(COOKIE_LOG_TAG, "Parsing raw cookie:", rawCookie);
						List<Cookie> parsedCookies = cookieSpec.parse(
								new BasicHeader("set-cookie", rawCookie),
								cookieOrigin);
						if ((parsedCookies != null) && (parsedCookies.size() > 0)) {
							for (Cookie cookie : parsedCookies) {
								if (cookie != null) {
									String name = cookie.getName();
									// Only cookies named in the persistent header get an expiry,
									// which makes isPersistent true for them; e.g. all "a=1; s=2"
									// with persistent "a=1" makes a persistent and s a session
									// cookie.
									if (!TextUtils.isEmpty(name)
											&& persistentCookieNames
													.contains(name)
											&& (cookie instanceof SetCookie)) {
										SetCookie setCookie = (SetCookie) cookie;
										setCookie.setExpiryDate(expdate);
									}
								}
							}
							allParsedCookies.addAll(parsedCookies);
						}
					} catch (Exception exc) {
						TALog.d(COOKIE_LOG_TAG, "Unable to parse raw cookie:",
								rawCookie);
					}
				}
			}
		}

		return allParsedCookies;
	}

	/**
	 * @param cookieStore
	 * @return a set of cookie names for cookies in the store which are not
	 *         persistent
	 */
	private static Set<String> getSessionCookieNames(
			PersistentCookieStore cookieStore) {
		// Collects the names of store cookies with isPersistent false, that is, with no expiry
		// date.
		Set<String> names = new HashSet<String>();
		List<Cookie> cookies = cookieStore.getCookies();
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				if ((cookie != null) && !cookie.isPersistent()) {
					String name = cookie.getName();
					if (!TextUtils.isEmpty(name)) {
						names.add(name);
					}
				}
			}
		}

		return names;
	}

	/**
	 * Sets a cookie without an expire date in the store
	 */
	public static void setTripAdvisorCookie(String cookieName,
			String cookieString) {
		setTripAdvisorCookie(cookieName, cookieString, null);
	}

	/**
	 * Sets a cookie for the cookie domain in the store
	 */
	public static void setTripAdvisorCookie(String cookieName,
			String value, Date expires) {

		// A null expires leaves the cookie without an expiry date, so isPersistent is false and it
		// counts as a session cookie in the store.
		BasicClientCookie newCookie = new BasicClientCookie(cookieName,
				value);
		newCookie.setDomain(getCookieDomain());
		newCookie.setExpiryDate(expires);

		setCookies(newCookie);
	}

	private static void setCookies(ClientCookie newCookie) {
		// getCookieStore() may first create the store and merge the webview's cookies, so this
		// cookie is added after that merge.
		final CookieStore cookieStore = getCookieStore();
		if (cookieStore != null) {
			cookieStore.addCookie(newCookie);
		}
	}

}
