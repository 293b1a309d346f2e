/*
 * Fetches meta hotel prices over HTTP and parses the JSON reply into MetaHACData.
 * getMetaPricesForHotel() builds the URL from the configured base, an optional hotel id and the
 * MetaSearch query string, attaches the API key, gzip, user-agent and optional token headers, and
 * picks the SSL or plain helper from the URL scheme. Any failure surfaces as a wrapped Exception.
 */
package com.fendario.android.lib.cityguide.meta;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.helpers.UserLoginHelper;
import com.fendario.android.lib.common.helpers.URLConnectionHelper;
import com.fendario.android.lib.common.utils.TALog;

import java.util.HashMap;
import java.util.Map;

public class MetaHACService {

  public static final String API_HTTP_BASE_URL = "https://api.hotelsearch.example/api/internal/1.0";
  public static final String API_HTTPS_BASE_URL = "https://api.hotelsearch.example/api/internal/1.0";
  public static final String API_BASE_PATH = "api.hotelsearch.example/api/internal/1.0";
  public static final String API_KEY_NAME = "X-TripAdvisor-API-Key";
  public static final String API_ACCESS_TOKEN_KEY_NAME = "Authorization";

  /**
   * Shared mutable timeout passed to every URLConnectionHelper call; changing it affects all later
   * requests.
   */
  public static int TIME_OUT = 10000;

  public static String getAPIKey() {
    return "API_KEY_PLACEHOLDER";
  }

  private static String getIndividualMetaUrl(MetaSearch search, Long hotelId) {
    // The HTTPS base unless the city config's META_API_BASE_URL names another; request() takes
    // the requestSSL path for an https base.
    StringBuffer urlBuffer = new StringBuffer(CGContext.getInstance().mConfig.getProperty("META_API_BASE_URL", API_HTTPS_BASE_URL));
    urlBuffer.append("/meta_hac");

    if (hotelId != null) {
      urlBuffer.append("/" + hotelId);
    }

    // The query string from MetaSearch begins with "?", so it must come right after the path. For
    // hotel id 42 the URL ends "/meta_hac/42?checkin=...&mobile=true".
    urlBuffer.append(search.getUrlString());
    urlBuffer.append("&mobile=true");

    return urlBuffer.toString();
  }

  protected static String request(String url, Map<String, String> headerParams, String methodName)
    throws Exception {
    try {
      String result;

      // Scheme check is a plain prefix test, so only URLs starting with "https" go through
      // requestSSL.
      if (url.toString().startsWith("https")) {
        result = URLConnectionHelper.requestSSL(CGContext.getInstance().getContext(), url, headerParams,
          TIME_OUT,
          methodName);
      } else {
        result = URLConnectionHelper.request(url, headerParams, TIME_OUT, methodName);
      }
      return result;
    } catch (Exception e) {
      // Any failure, checked or not, is rethrown as a new Exception with the original as its
      // cause.
      throw new Exception(e);
    }
  }

  private static Map<String, String> getHeaderParams() {
    Map<String, String> headerParams = new HashMap<String, String>();
    headerParams.put(API_KEY_NAME, getAPIKey());
    headerParams.put("Accept-Encoding", "gzip");
    headerParams.put("User-Agent", WebViewUtils.getAPIUserAgent(CGContext.getInstance().mContext));
    String accessToken = UserLoginHelper.getUserToken();

    // The Authorization header is added only for a logged-in user and takes the form "token
    // <value>".
    if (accessToken != null) {
      headerParams.put(API_ACCESS_TOKEN_KEY_NAME, "token " + accessToken);
    }

    return headerParams;
  }

  protected static String request(String url) throws Exception {
    Map<String, String> headerParams = getHeaderParams();

    // Passes a null method name, leaving the choice of HTTP method to URLConnectionHelper.
    return request(url, headerParams, null);
  }

  public static MetaHACData getMetaPricesForHotel(MetaSearch search, Long hotelId) throws Exception {
    String url = getIndividualMetaUrl(search, hotelId);

    TALog.d("Meta request with url " + url);

    String response = request(url);
    // A response that does not match MetaHACData makes Gson throw, and that exception reaches the
    // caller.
    MetaHACData metaData = TAGsonUtil.getGson().fromJson(response, MetaHACData.class);
    return metaData;
  }

}
