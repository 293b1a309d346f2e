package com.fendario.android.lib.cityguide.meta;

import android.content.Context;

/**
 * The cookie store of one cookie domain, kept in shared preferences by android-async-http's
 * store. That store keeps all its cookies in one preferences file whatever the domain, so stores
 * made for different domains would share their cookies; the app uses one cookie domain
 * (R.string.COOKIE_DOMAIN).
 */
public class PersistentCookieStore extends com.loopj.android.http.PersistentCookieStore {

  /**
   * The parent store needs only the context. The domain goes on each cookie instead, as
   * setAppCookie does.
   */
  public PersistentCookieStore(Context context, String cookieDomain) {
    super(context);
  }

}
