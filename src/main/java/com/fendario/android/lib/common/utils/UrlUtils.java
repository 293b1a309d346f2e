/*
 * Parses parameters out of URLs, encodes and decodes the values inside them, and classifies or
 * rewrites links by prefix. getParamsFromUrl reads either a normal query string or a
 * dash-separated string of key.value pieces. It passes each value through _decodeUrlValue, which
 * percent-decodes it and, for the dash format, undoes the __XX__ escapes that taEncode writes.
 * taEncodeUrlValue applies those same two steps in the opposite order. The link checks compare
 * against fixed prefix tables, and isGooglePlayUrl and fixGooglePlayUrl share allMarketPrefixes.
 * Everything is static, and the only shared state is constant.
 */
package com.fendario.android.lib.common.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UrlUtils
{
    /**
     * Compared with startsWith, so each entry includes the scheme, and both http and https forms
     * are listed.
     */
    private static final String[] FB_DOMAINS = {
        "https://m.facebook.com",
        "https://www.facebook.com",
        "http://m.facebook.com",
        "http://www.facebook.com"
    };

    private static final String PLAY_DOMAIN = "play.google.com";
    private static final String GOOGLE_PLAY_HTTP_URL_BASE = "http://"+PLAY_DOMAIN+"/store/apps/";
    private static final String GOOGLE_PLAY_HTTPS_URL_BASE = "https://"+PLAY_DOMAIN+"/store/apps/";
    private static final String MARKET_DOMAIN = "market.android.com";
    private static final String ANDROID_MARKET_HTTP_URL_BASE = "http://" + MARKET_DOMAIN + "/";
    private static final String ANDROID_MARKET_HTTPS_URL_BASE = "https://" + MARKET_DOMAIN + "/";

    public static final String ANDROID_MARKET_INTENT_URL_BASE = "market://";

    /**
     * Holds the intent prefix plus four web store prefixes; isGooglePlayUrl accepts any of them,
     * while fixGooglePlayUrl rewrites only the web ones.
     */
    private static final String[] allMarketPrefixes = { ANDROID_MARKET_INTENT_URL_BASE, ANDROID_MARKET_HTTP_URL_BASE, ANDROID_MARKET_HTTPS_URL_BASE, GOOGLE_PLAY_HTTP_URL_BASE, GOOGLE_PLAY_HTTPS_URL_BASE };

    private static final String CITY_GUIDES_DOWNLOAD_URL = "http://tinyurl.com/7w4cc29";

    /**
     * In the dash format a key such as a_sort is stored as sort; a bare a_ is kept as it is.
     */
    public static final String PARAM_PREFIX = "a_";

    public static final String PARAM_GEO_LONG = "geo";
    public static final String PARAM_GEO_SHORT = "g";

    public static final String PARAM_DETAIL_LONG = "detail";
    public static final String PARAM_DETAIL_SHORT = "d";

    public static final String PARAM_TOPICID_SHORT = "k";

    private static final String QUERY_STRING_KEY_VALUE_DELIMITER = "=";
    private static final String QUERY_STRING_SPLIT = "&";
    /**
     * Both are regexes for String.split, so the dot and the dash are escaped.
     */
    private static final String SERVLET_URL_KEY_VALUE_DELIMITER = "\\.";
    private static final String SERVLET_URL_SPLIT_SEQUENCE = "\\-";

    /**
     * Later pairs with the same key overwrite earlier ones. Trace for Page-g1234-d5678-a_sort.name
     * in the dash format: Page is dropped, g1234 gives g=1234, d5678 gives d=5678 and a_sort.name
     * gives sort=name. The aliases then add geo=1234 and detail=5678.
     */
    public static Map<String, String> getParamsFromUrl(String url, boolean bIsTAFormat)
    {
        String sStartUrl = url;

        // In the dash format the whole string is split, path included; otherwise only the query
        // after ? is parsed, and a MalformedURLException leaves sStartUrl null, giving an empty
        // map.
        if (!bIsTAFormat)
        {
            sStartUrl = null;

            try
            {
                URL u = new URL(url);

                sStartUrl = u.getQuery();
            }
            catch (MalformedURLException e)
            {
            }
        }

        Map<String, String> hmTempParams = new HashMap<String, String>();

        if(!TextUtils.isEmpty(sStartUrl))
        {
            String[] arrParams = sStartUrl.split(bIsTAFormat ? SERVLET_URL_SPLIT_SEQUENCE : QUERY_STRING_SPLIT);

            if(arrParams != null)
            {
                for(String sVal : arrParams)
                {
                    String[] tmpKeyValue = null;

                    if (bIsTAFormat)
                    {
                        // A piece with a dot is a key.value pair. One without a dot counts only if
                        // it is one of d, g, w, i or k followed by digits, such as d5678 giving d
                        // and 5678; anything else stays null and is skipped. More than one dot
                        // gives three or more parts, which are dropped below, so taEncode escapes
                        // dots inside values.
                        if (sVal.matches(".*\\..*"))
                        {
                            tmpKeyValue = sVal.split(SERVLET_URL_KEY_VALUE_DELIMITER);
                        }
                        else if (bIsTAFormat && sVal.matches("[dgwik]\\d+"))
                        {
                            // shortcut
                            tmpKeyValue = new String[] { sVal.substring(0, 1), sVal.substring(1) };
                        }
                    }
                    else
                    {
                        // A value containing = fails the length check below and is skipped, and so
                        // does a= because split drops the trailing empty string.
                        tmpKeyValue = sVal.split(QUERY_STRING_KEY_VALUE_DELIMITER);
                    }

                    if(tmpKeyValue != null && tmpKeyValue.length == 2)
                    {
                        String sKey = tmpKeyValue[0];
                        String sValue = tmpKeyValue[1];

                        // Pieces such as .x or =x split into an empty key and are skipped.
                        if (!TextUtils.isEmpty(sKey) && !TextUtils.isEmpty(sValue))
                        {
                            if (bIsTAFormat && sKey.startsWith(PARAM_PREFIX) && sKey.length() > PARAM_PREFIX.length())
                            {
                                // crop the prefix off the key
                                sKey = sKey.substring(PARAM_PREFIX.length());
                            }

                            // Only values are decoded; keys are stored as they were split.
                            hmTempParams.put(sKey, _decodeUrlValue(sValue, bIsTAFormat));
                        }
                    }
                }
            }

            // detail -> d
            if (TextUtils.isEmpty(hmTempParams.get(PARAM_DETAIL_LONG)) && !TextUtils.isEmpty(hmTempParams.get(PARAM_DETAIL_SHORT)))
            {
                // A short alias fills the long name only when the long one is missing or empty, so
                // an explicit detail wins over d.
                hmTempParams.put(PARAM_DETAIL_LONG, hmTempParams.get(PARAM_DETAIL_SHORT));
            }

            // geo -> g
            if (TextUtils.isEmpty(hmTempParams.get(PARAM_GEO_LONG)) && !TextUtils.isEmpty(hmTempParams.get(PARAM_GEO_SHORT)))
            {
                hmTempParams.put(PARAM_GEO_LONG, hmTempParams.get(PARAM_GEO_SHORT));
            }
        }

        return hmTempParams;
    }

    /**
     * Uses form encoding, so a space becomes + while letters, digits and - . _ * stay unchanged;
     * if the charset is rejected the input is returned as it was.
     */
    public static String encodeUrlValue(String sValue)
    {
        String sResult = sValue;

        try
        {
            sResult = URLEncoder.encode(sResult, "UTF-8");
        }
        catch(UnsupportedEncodingException e)
        {
            TALog.d("Unable to encode url value ", sResult);
        }

        return(sResult);
    }

    /**
     * Percent decoding runs before the __XX__ unescaping because taEncodeUrlValue applied them in
     * the reverse order. A malformed % sequence throws IllegalArgumentException, and the undecoded
     * input is returned.
     */
    private static String _decodeUrlValue(String sValue, boolean bIsTAFormat)
    {
        String sResult = sValue;

        if (!TextUtils.isEmpty(sResult))
        {
            try
            {
                sResult = URLDecoder.decode(sResult, "UTF-8");

                if (bIsTAFormat)
                {
                    sResult = _taDecodeUrlValue(sResult);
                }

                // expand literal "\n" and "\t" sequences in the data to raw newline and tab characters
                sResult = sResult.replaceAll("\\\\n", "\n");
                sResult = sResult.replaceAll("\\\\t", "\t");
            }
            catch(UnsupportedEncodingException e)
            {
                TALog.d("Could not decode url value ", sValue);
            }
            catch(IllegalArgumentException e)
            {
                TALog.d("Could not decode url value ", sValue);
            }
        }

        return(sResult);
    }

    /**
     * Scans left to right, buffering from an underscore until the buffer either proves not to be
     * an escape or closes with two underscores. Traces: _a emits _a at once; __2D__ emits -;
     * ___2D__ emits _ and then -; an unknown token such as __zz__ is copied unchanged. A null
     * input gives the empty string.
     */
    private static String _taDecodeUrlValue(String s)
    {
        if (null != s)
        {
            StringBuilder sbDecoded = new StringBuilder(s.length());
            String sComp = null;
            StringBuilder sbEncoding = null;

            for (int nIdxA = 0; nIdxA < s.length(); nIdxA++)
            {
                // substring(i, i + 1) is the single character at i; an underscore seen while
                // already buffering is handled by the branches below.
                if ("_".equals(s.substring(nIdxA, nIdxA + 1)) && null == sbEncoding)
                {
                    // found start of encoding
                    sbEncoding = new StringBuilder(s.length());

                    sbEncoding.append(s.charAt(nIdxA));
                }
                else if (null != sbEncoding)
                {
                    sbEncoding.append(s.charAt(nIdxA));

                    sComp = sbEncoding.toString();

                    // Any two-character buffer other than __ cannot begin an escape, so it is
                    // flushed as it is.
                    if ((sComp.length()) == 2 && !"__".equals(sComp))
                    {
                        // too short, bail out
                        sbDecoded.append(sComp);
                        sbEncoding = null;
                    }
                    else if (3 == sComp.length() && "___".equals(sComp))
                    {
                        sbDecoded.append("_");
                        // Three underscores cannot start a valid escape, so one is emitted and the
                        // last two become the new buffer.
                        sbEncoding = new StringBuilder(sComp.substring(1));
                    }
                    else if (sComp.length() >= 5 && sComp.endsWith("__"))
                    {
                        // Five or more characters ending in __ close the buffer; a token not in
                        // this table, such as __2__, passes through verbatim.
                        if ("__2D__".equals(sComp))
                        {
                            sbDecoded.append("-");
                        }
                        else if ("__26__".equals(sComp))
                        {
                            sbDecoded.append("&");
                        }
                        else if ("__3F__".equals(sComp))
                        {
                            sbDecoded.append("?");
                        }
                        else if ("__2E__".equals(sComp))
                        {
                            sbDecoded.append(".");
                        }
                        else if ("__2F__".equals(sComp))
                        {
                            sbDecoded.append("/");
                        }
                        else if ("__5F__".equals(sComp))
                        {
                            sbDecoded.append("_");
                        }
                        else
                        {
                            sbDecoded.append(sComp);
                        }

                        sbEncoding = null;
                    }
                }
                else
                {
                    sbDecoded.append(s.charAt(nIdxA));
                }
            }

            // any outstanding encoded chunks of data should be passed through unchanged
            if (null != sbEncoding)
            {
                sbDecoded.append(sbEncoding.toString());
            }

            return(sbDecoded.toString());
        }
        else
        {
            return("");
        }
    }

    /**
     * Returns -1 for null, empty or non-numeric input.
     */
    public static int parseIntSafe(String sParam)
    {
        return parseIntSafe(sParam, -1);
    }

    /**
     * Out-of-range text such as 3000000000 also throws NumberFormatException and yields nDefault;
     * unlike parseLongSafe, this overload logs nothing.
     */
    public static int parseIntSafe(String sParam, int nDefault)
    {
        int nReturn = nDefault;

        if (!TextUtils.isEmpty(sParam))
        {
            try {
                nReturn = Integer.parseInt(sParam);
            }
            catch (NumberFormatException ex)
            {
            }
        }

        return(nReturn);
    }

    public static long parseLongSafe(String sParam)
    {
        return parseLongSafe(sParam, -1);
    }

    /**
     * Follows the same rules as parseIntSafe over the long range, but logs a malformed value
     * before returning nDefault.
     */
    public static long parseLongSafe(String sParam, long nDefault)
    {
        long lReturn = nDefault;

        if (!TextUtils.isEmpty(sParam))
        {
            try {
                lReturn = Long.parseLong(sParam);
            }
            catch (NumberFormatException ex)
            {
                TALog.e("badly formed long: ", sParam);
            }
        }

        return(lReturn);
    }

    /**
     * Prefix match, so the same link with an added path or query still counts.
     */
    public static boolean isCityGuidesDownloadUrl(String sUrl)
    {
        return !TextUtils.isEmpty(sUrl) && sUrl.startsWith(CITY_GUIDES_DOWNLOAD_URL);
    }

    /**
     * Null or empty input gives false; otherwise the URL must start with one of FB_DOMAINS.
     */
    public static boolean isFacebookUrl(String sUrl)
    {
        boolean result = false;
        if (!TextUtils.isEmpty(sUrl))
        {
            for (String sD : FB_DOMAINS)
            {
                if (sUrl.startsWith(sD))
                {
                    result = true;
                    break;
                }
            }
        }

        return(result);
    }

    public static boolean isGooglePlayUrl(String sUrl)
    {
        boolean result = false;
        if (!TextUtils.isEmpty(sUrl))
        {
            // The contains check is only a quick filter, which lets market:// URLs through as
            // they name no host; a match still needs one of the exact prefixes.
            if (sUrl.contains(PLAY_DOMAIN) || sUrl.contains(MARKET_DOMAIN) || sUrl.startsWith(ANDROID_MARKET_INTENT_URL_BASE))
            {
                for (String sPlayPrefix : allMarketPrefixes)
                {
                    if (sUrl.startsWith(sPlayPrefix))
                    {
                        result = true;
                        break;
                    }
                }
            }
        }

        return(result);
    }

    // rewrites web store urls to the "market://" form
    public static String fixGooglePlayUrl(String sUrl)
    {
        String result = sUrl;

        if (!TextUtils.isEmpty(sUrl))
        {
            for (String sPlayPrefix : allMarketPrefixes)
            {
                if (sUrl.startsWith(sPlayPrefix))
                {
                    if (!sPlayPrefix.equals(ANDROID_MARKET_INTENT_URL_BASE))
                    {
                        // confirmed bad url
                        result = sUrl.replace(sPlayPrefix, ANDROID_MARKET_INTENT_URL_BASE);
                        break;
                    }
                }
            }
        }

        return(result);
    }

    /**
     * Encode a string value the way TA expects in a URL
     */
    public static String taEncodeUrlValue(String s)
    {
        // Escapes first, then percent-encodes, so _decodeUrlValue can undo the steps in reverse;
        // null stays null.
        return(s == null ? null : encodeUrlValue(taEncode(s)));
    }

    /**
     * Each of - . & ? / _ becomes a __XX__ token that _taDecodeUrlValue maps back, so a-b.c
     * becomes a__2D__b__2E__c. Underscore is escaped too, so a literal one cannot be read as the
     * start of a token. Carriage returns and newlines are dropped and do not survive a round trip.
     * Null gives null.
     */
    public static String taEncode(String s)
    {
        String sReturn = null;

        if (null != s)
        {
            StringBuffer sb = new StringBuffer(s.length() * 2);

            char c;

            for (int nIdxA = 0; nIdxA < s.length(); nIdxA++)
            {
                c = s.charAt(nIdxA);

                switch (c)
                {
                    case '-':
                        sb.append("__2D__");
                        break;
                    case '.':
                        sb.append("__2E__");
                        break;
                    case '&':
                        sb.append("__26__");
                        break;
                    case '?':
                        sb.append("__3F__");
                        break;
                    case '/':
                        sb.append("__2F__");
                        break;
                    case '_':
                        sb.append("__5F__");
                        break;
                    case '\r':
                    case '\n':
                        break;
                    default:
                        sb.append(c);
                }
            }

            sReturn = new String(sb.toString());
        }

        return(sReturn);
    }

    /**
     * Returns sValue if the URL contains it as it is, else its taEncodeUrlValue form if that
     * appears, else null; for a-b and a URL holding a__2D__b, the encoded form is returned.
     */
    public static String urlContainsWhichFormOfValue(String sUrl, String sValue)
    {
        String sReturn = sValue;

        if (!sUrl.contains(sReturn))
        {
            String sCanonicalValue = UrlUtils.taEncodeUrlValue(sValue);

            if (sUrl.contains(sCanonicalValue))
            {
                sReturn = sCanonicalValue;
            }
            else
            {
                sReturn = null;
            }
        }

        return(sReturn);
    }

    /**
     * Base64.DEFAULT inserts line breaks into the output, and convertStringToBytesNonLossy
     * reverses it; null gives null.
     */
    public static String convertBytesToStringNonLossy(final byte[] input) {
        if (input == null) {
            return null;
        } else {
            return Base64.encodeToString(input, Base64.DEFAULT);
        }
    }

    /**
     * Returns null for null input or for text that is not valid Base64.
     */
    public static byte[] convertStringToBytesNonLossy(final String input) {
        byte[] bytes = null;
        if (input != null) {
            try {
                bytes = Base64.decode(input, Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                TALog.d("Could not decode bytes");
            }
        }
        return bytes;
    }

    /**
     * Substring test anywhere in the URL, query included.
     */
    public static boolean isExternalRedirectUrl(String url) {
        return url.contains("/ShowUrl") || url.contains("/Commerce");
    }
}
