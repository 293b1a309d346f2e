package com.fendario.android.lib.common.helpers;

import android.content.Context;

import com.fendario.android.lib.common.utils.StreamUtils;
import com.fendario.android.lib.common.utils.TALog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * A class that allows for synchronous URL requests.
 * The default request timeout is 20 seconds.
 */
@SuppressWarnings("ucd")
public class URLConnectionHelper {

    /**
     * The tag ends with a space.
     */
    private static final String TAG = "URLConnectionHelper ";
    /**
     * In milliseconds.
     */
    public static final int DEFAULT_REQUEST_TIMEOUT = 20000;

    public URLConnectionHelper() {
        // DO NOTHING
    }

    //
    // Request()
    //

    /**
     * Returns a string response from making an HTTP Request.
     *
     * @param urlString
     * @param headerParams
     * @return A String response from the network request.
     * @throws Exception
     */
    public static String request(String urlString, Map<String, String> headerParams) throws Exception {
        return request(urlString, headerParams, DEFAULT_REQUEST_TIMEOUT);
    }

    /**
     * Returns a string response from making an HTTP Request to the server.
     * The request waits for a successful connection and/or response for up to the specified timeout.
     *
     * @param urlString
     * @return A String response from the network request.
     * @throws Exception
     */
    public static String request(String urlString, Map<String, String> headerParams, int timeout) throws Exception {
        return request(urlString, headerParams, timeout, null);
    }

    /**
     * Returns a string response from making an HTTP Request.
     *
     * @param urlString
     * @param methodName
     * @return A String response from the network request.
     * @throws Exception
     */
    public static String request(String urlString, Map<String, String> headerParams, String methodName) throws Exception {
        return request(urlString, headerParams, DEFAULT_REQUEST_TIMEOUT, methodName);
    }

    /**
     * Returns a string response from making an HTTP Request to the server.
     * The request waits for a successful connection and/or response for up to the specified timeout.
     *
     * @param urlString
     * @param methodName
     * @return A String response from the network request.
     * @throws Exception
     */
    public static String request(String urlString, Map<String, String> headerParams, int timeout, String methodName) throws Exception {
        RequestHandler.Builder builder = new RequestHandler.Builder();
        RequestHandler requestHandler = builder.setUrlString(urlString)
                .setHeaderParams(headerParams)
                .setTimeout(timeout)
                .setMethodType(methodName)
                .build();

        return requestHandler.doRequest();
    }

    /**
     * Returns a string response from making an HTTP Request to a server.
     * The request waits for a successful connection and/or response for up to the specified timeout.
     *
     * @param urlString
     * @param dataMap Key-Value pairs of data sent in a POST request.
     * @return A String response from the network request.
     * @throws Exception
     */
    public static String request(String urlString, Map<String, String> headerParams, Map<String, String>dataMap, int timeout) throws Exception {
        RequestHandler.Builder builder = new RequestHandler.Builder();
        RequestHandler requestHandler = builder.setUrlString(urlString)
                .setHeaderParams(headerParams)
                .setPostParams(dataMap)
                .setTimeout(timeout)
                .build();

        return requestHandler.doRequest();
    }

    //
    // Secure Request()
    //

    /**
     * Returns a string response from making an HTTP Request.
     *
     * @param urlString
     * @return A String response from the network request.
     * @throws Exception
     */
    public static String requestSSL(Context context, String urlString, int timeout, String methodName) throws Exception {
        return requestSSL(context, urlString, null, timeout, methodName);
    }

    /**
     * Returns a string response from making an HTTP Request.
     *
     * @param urlString
     * @param methodName
     * @return A String response from the network request.
     * @throws Exception
     */
    public static String requestSSL(Context context, String urlString, Map<String, String> headerParams, int timeout, String methodName) throws Exception {
        RequestHandler.Builder builder = new RequestHandler.Builder();
        // setUrlString is called twice with the same value; the second call has no further effect.
        RequestHandler requestHandler = builder.setUrlString(urlString)
                .setContext(context)
                .setUrlString(urlString)
                .setHeaderParams(headerParams)
                .setTimeout(timeout)
                .setMethodType(methodName)
                .build();

        return requestHandler.doRequest();
    }

    /**
     * Returns a string response from making an HTTP Request.
     *
     * @param context
     * @param urlString
     * @return A String response from the network request.
     * @throws Exception
     */
    public static String requestSSL(Context context, String urlString, Map<String, String> headerParams, int timeout) throws Exception {
        RequestHandler.Builder builder = new RequestHandler.Builder();
        RequestHandler requestHandler = builder.setContext(context)
                .setUrlString(urlString)
                .setHeaderParams(headerParams)
                .setTimeout(timeout)
                .build();

        return requestHandler.doRequest();
    }
    /**
     * Returns a string response from making an HTTP POST to a server.
     *
     * @param context
     * @param urlString
     * @param dataMap Key-Value pairs of data sent in a POST request.
     * @return A String response from the network request.
     * @throws Exception
     */
    public static String requestPostSSL(Context context, String urlString, Map<String, String> dataMap, int timeout) throws Exception {
        return requestPostSSL(context, urlString, null, dataMap, timeout);
    }

    /**
     * Returns a string response from making an HTTP POST.
     *
     * @param context
     * @param urlString
     * @param dataMap Key-Value pairs of data sent in a POST request.
     * @return A String response from the network request.
     * @throws Exception
     */
    public static String requestPostSSL(Context context, String urlString, Map<String, String> headerParams, Map<String, String> dataMap, int timeout) throws Exception {
        RequestHandler.Builder builder = new RequestHandler.Builder();
        RequestHandler requestHandler = builder.setContext(context)
                .setUrlString(urlString)
                .setHeaderParams(headerParams)
                .setPostParams(dataMap)
                .setTimeout(timeout)
                .build();

        return requestHandler.doRequest();
    }
    /**
     * Builds "k1=v1&k2=v2" with keys and values URL-encoded in UTF-8, in the map's iteration
     * order; an empty map gives "". A null value would fail inside URLEncoder.encode.
     */
    public static String paramsToURLEncodedString(Map<String, String> dataMap) {
        StringBuilder postParams = new StringBuilder();

        for (Map.Entry<String, String> entry : dataMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // The separator goes in before every pair except the first, so there is no leading or
            // trailing '&'.
            if (postParams.length() > 0) {
                postParams.append('&');
            }
            try {
                postParams.append(URLEncoder.encode(key, "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this branch is not expected; if it
                // did run, the pair would be skipped but its '&' would remain.
                TALog.e("Unsupported encoding?", e);
            }

        }
        return postParams.toString();
    }

    /**
     * This function get the HTML of input url as a HTTP GET request. Note this is None UI thread call, the caller should
     * be responsible to make this call in background or call it in blocking way
     *
     * @param url
     *            address to fetch the HTML file
     * @return HTML string of input url.
     * @throws Exception
     */
    public static String getHtml(String url) throws Exception {
        return getHtml(url, null);

    }

    /**
     * Blocks until the whole body is read, so it must not run on the UI thread. No timeout is set,
     * so the client defaults apply.
     */
    public static String getHtml(String url, String userAgent) throws Exception {
        HttpClient httpClient = new DefaultHttpClient();
        if (userAgent != null) {
            // Use the given user agent for the request.
            httpClient.getParams().setParameter("http.useragent", userAgent);
        }
        HttpGet request = new HttpGet(url);
        InputStream in = null;
        BufferedReader reader = null;
        StringBuilder str = new StringBuilder();
        try {
            HttpResponse response = httpClient.execute(request);
            in = response.getEntity().getContent();
            reader = new BufferedReader(new InputStreamReader(in));
            String line = null;
            // As in the async helper, line breaks are dropped from the returned HTML.
            while ((line = reader.readLine()) != null) {
                str.append(line);
            }
        } finally {
            // Both streams are closed whatever the outcome. The HttpClient's connection manager is
            // never shut down here.
            StreamUtils.close(in);
            StreamUtils.close(reader);
        }

        return str.toString();
    }



}
