/*
 * Supplies default clients with no extra setup: each call returns a new DefaultHttpClient or
 * AsyncHttpClient, or a new connection object for the URL.
 */
package com.fendario.android.lib.common.helpers.ssl;

import com.loopj.android.http.AsyncHttpClient;

import java.io.IOException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Default network functionality.  Uses current DefaultHttpClient implementation.
 */
/* package */ class SecureSSLHelper {

    public static HttpClient getHttpClient() {
        return new DefaultHttpClient();
    }

    public static AsyncHttpClient getAsyncHttpClient() {
        return new AsyncHttpClient();
    }

    public static HttpsURLConnection getHttpsURLConnection(URL url) throws IOException {
        // An http URL yields a connection that is not an HttpsURLConnection, so this cast throws
        // ClassCastException.
        return (HttpsURLConnection) url.openConnection();
    }
}
