package com.fendario.android.lib.cityguide.meta;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.text.TextUtils;
import android.webkit.WebView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.common.compat.C;
import com.fendario.android.lib.common.utils.TALog;

import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * User agents, the app cookie and the booking links of the meta (hotel prices) screens.
 */
public class WebViewUtils {

  /**
   * Cookie that tells the service which app version calls it.
   */
  private static final String APP_COOKIE_NAME = "TAAppVersion";

  /**
   * The user agent of the API requests: the web view's one followed by the app and its version,
   * e.g. "Mozilla/5.0 (...) com.example.app/1.0".
   */
  public static String getAPIUserAgent(Context context) {
    // No web view is passed, so the platform's default agent is used. An unreadable version gives
    // "/UNKNOWN".
    return getWebViewUserAgent(null, context) + " " + context.getPackageName() + "/" + getAppVersion(context);
  }

  /**
   * @param webView the web view whose agent is wanted, or null for the platform's default one
   * @return the user agent a web view sends; the VM's http agent where the platform can't tell
   */
  public static String getWebViewUserAgent(WebView webView, Context context) {
    String userAgent = null;

    if (webView != null) {
      userAgent = webView.getSettings().getUserAgentString();
    }

    // An empty agent from the web view counts as none and falls through to the default.
    if (TextUtils.isEmpty(userAgent)) {
      // Null before JELLY_BEAN_MR1
      userAgent = C.webSettings().getDefaultUserAgent(context);
    }

    // Last resort. This can be null too, and then null is returned.
    if (TextUtils.isEmpty(userAgent)) {
      userAgent = System.getProperty("http.agent");
    }

    return userAgent;
  }

  /**
   * Puts the app cookie (the app version, persistent) for the cookie domain into the store.
   */
  public static void setAppCookie(Context context, PersistentCookieStore store) {
    // The value is the version name, or "UNKNOWN" when it can't be read.
    BasicClientCookie cookie = new BasicClientCookie(APP_COOKIE_NAME, getAppVersion(context));
    cookie.setDomain(context.getString(R.string.COOKIE_DOMAIN));
    // Path "/" sends the cookie with every request to the domain.
    cookie.setPath("/");
    cookie.setExpiryDate(CookieUtils.getPersistentCookieExpireTime());
    store.addCookie(cookie);
  }

  /**
   * Opens a booking site's page for the hotel in the browser.
   */
  public static void redirectToBrowserForBookingLink(Activity activity, String link, String hotelName) {
    // Pending vendors have no link yet
    if (TextUtils.isEmpty(link)) {
      return;
    }

    TALog.d("Booking link for ", hotelName, ": ", link);
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    // The browser reuses one window for all the links of this app
    intent.putExtra(Browser.EXTRA_APPLICATION_ID, activity.getPackageName());

    try {
      // Without a browser the tap only logs and the user sees nothing.
      activity.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      TALog.e("No browser for the booking link ", link);
    }
  }

  private static String getAppVersion(Context context) {
    String versionName = null;
    try {
      versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Never null, so callers can concatenate the result without checks.
    return versionName != null ? versionName : "UNKNOWN";
  }

}
