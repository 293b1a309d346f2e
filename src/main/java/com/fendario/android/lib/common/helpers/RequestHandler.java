package com.fendario.android.lib.common.helpers;

import android.content.Context;

import com.fendario.android.lib.common.exceptions.ServerException;
import com.fendario.android.lib.common.helpers.ssl.SSLHelper;
import com.fendario.android.lib.common.utils.StreamUtils;
import com.fendario.android.lib.common.utils.TALog;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.Scanner;
import java.util.zip.GZIPInputStream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * This makes a request for a URL by using a HttpURLConnection. The class will
 * return response for the given URL and throw with any error responses.
 *
 */
public class RequestHandler {
    private static final String TAG = "RequestHandler ";
    /**
     * A status counts as success only in the range 200 to 299; the upper bound is exclusive.
     */
    private static final int HTTP_GOOD_START = 200;
    private static final int HTTP_GOOD_END = 300;
    private final String mUrlString;
    private final Map<String, String> mHeaderParams;
    private final String mMethodType;
    private final String mPostBody;
    private final Context mContext;
    private final int mTimeout;

    public static class Builder {

        private Context mContext;
        private String mUrlString;
        private Map<String, String> mHeaderParams;
        private String mMethodType;
        private String mPostBody;
        private Map<String, String> mPostParams;
        /**
         * Connect timeout in milliseconds, 20 seconds unless changed; it does not limit reads.
         */
        private int mTimeout = 20000;

        public Builder setContext(Context context) {
            this.mContext = context;
            return this;
        }

        public Builder setUrlString(String url) {
            this.mUrlString = url;
            return this;
        }

        public Builder setHeaderParams(Map<String, String> headerParams) {
            this.mHeaderParams = headerParams;
            return this;
        }

        public Builder setMethodType(String methodType) {
            this.mMethodType = methodType;
            return this;
        }

        public Builder setPostBody(String postBody) {
            this.mPostBody = postBody;
            return this;
        }

        public Builder setPostParams(Map<String, String> postParams) {
            this.mPostParams = postParams;
            return this;
        }

        public Builder setTimeout(int timeout) {
            this.mTimeout = timeout;
            return this;
        }

        public RequestHandler build() throws UnsupportedEncodingException{
            return new RequestHandler(mUrlString,
                    mHeaderParams,
                    mMethodType,
                    mContext,
                    mPostBody,
                    mPostParams,
                    mTimeout);
        }

    }

    /**
     * request exception thrown by request class.
     */
    public static class RequestException extends Exception {

        private static final long serialVersionUID = -474187133011899187L;

        public RequestException(Throwable throwable) {
            super(throwable);
        }

    }

    /**
     * @param urlString
     *            the absolute URL mapping for a request
     * @param headerParams
     *            Map of key/value pairs to be used as request header
     * @param methodType
     *            sets the method for request
     * @param postBody
     *            to be written to URLConnectionOutputStream
     * @param timeout
     *            the connection timeout
     * @throws UnsupportedEncodingException
     */
    RequestHandler(
            @Nonnull String urlString,
            @Nullable Map<String, String> headerParams,
            @Nullable String methodType,
            Context context,
            @Nullable String postBody,
            @Nullable Map<String, String> postParams,
            int timeout
            )
            throws UnsupportedEncodingException {
        this.mUrlString = urlString;
        this.mHeaderParams = headerParams;
        this.mContext = context;
        // An explicit postBody takes precedence, and postParams are encoded only when no body is
        // given.
        if ( postBody != null ){
            mPostBody = postBody;
        }else if ( postParams != null ){
            mPostBody = postParamsToString(postParams);
        }else{
            mPostBody = null;
        }
        // With no explicit method, a request that has a body becomes POST and one without becomes
        // GET.
        this.mMethodType = methodType != null ? methodType : (mPostBody==null) ? "GET" : "POST";
        this.mTimeout = timeout;
    }

    /**
     * get the response string as a result of {@code doRequest()} for the given
     * URL. {@code RequestHandler} constructor should be called with correct
     * params based on the type of request.
     *
     * @return the response string for the given URL
     * @throws RequestException
     *             thrown for unforeseen exceptions
     * @throws ServerException
     *             thrown for all exceptions received from server
     */
    public String doRequest()
            throws RequestException, ServerException {

        HttpURLConnection conn = null;
        InputStream inputStream = null;
        String response = null;
        //for timing
        long start = System.currentTimeMillis();
        try {

            URL url = new URL(mUrlString);

            // https URLs go through SSLHelper so that it builds the connection; all other URLs use
            // a plain connection.
            if(mUrlString.startsWith("https:")){
                conn = SSLHelper.getHttpsURLConnection(mContext, url );
            }
            else {
                conn = (HttpURLConnection) url.openConnection();
            }

            conn.setConnectTimeout(mTimeout);
            setRequestHeaderParams(mHeaderParams, conn);
            // The method is set before the body is written, because writing opens the output
            // stream and commits the request.
            conn.setRequestMethod(mMethodType);
            addRequestBody(conn);

            // getResponseCode sends the request; the second call below reuses the cached status.
            TALog.d(TAG, "Response Code : ", conn.getResponseCode(),
                    " ", conn.getResponseMessage() );

            int responseCode = conn.getResponseCode();
            if (responseCode < HTTP_GOOD_START
                    || responseCode >= HTTP_GOOD_END) {
                // for failures
                inputStream = conn.getErrorStream();
                inputStream = ungzip(conn, inputStream);
                response = getStringFromInputStream(inputStream);
                // The non-2xx body is carried in the ServerException so callers can inspect the
                // server's reply.
                throw new ServerException(response);

            } else {

                // for success
                inputStream = conn.getInputStream();
                inputStream = ungzip(conn, inputStream);
                response = getStringFromInputStream(inputStream);
                TALog.d(TAG, url, " ", System.currentTimeMillis() - start, " ms " , conn.getContentLength(), " bytes" );

            }

        } catch (ServerException se) {
            // Rethrown as-is so that server errors are not wrapped as RequestException by the
            // catch below.
            throw se;
        } catch (Exception e) {
            throw new RequestException(e);
        } finally {
            // Runs on every path, success or failure, releasing the connection and stream.
            disconnect(conn);
            StreamUtils.close(inputStream);
        }

        return response;
    }



    /**
     * Reads the whole content of an inputstream into a string
     *
     * @param in
     *            the inputStream to read
     * @return the content of the given inputStream, or an empty string
     */
    private static String getStringFromInputStream(InputStream in) {
        String result = "";
        BufferedInputStream buf = new BufferedInputStream(in);
        try {

            // The \A delimiter matches only the start of input, so a single next() returns the
            // whole stream.
            Scanner s = new Scanner(buf).useDelimiter("\\A");
            result = s.hasNext() ? s.next() : "";

        } finally {
            StreamUtils.close(buf);
        }
        return result;
    }

    /**
     * @param conn
     *            with the given encoding header
     * @param in
     *            for the given connection
     * @return an InputStream with gzip un-zipped
     * @throws IOException
     */
    private static InputStream ungzip(HttpURLConnection conn, InputStream in)
            throws IOException {

        // A null stream stays null, so the reader is handed null when there is no error body.
        if (in == null || conn == null) {
            return null;
        }

        // un-gzip stream
        if ("gzip"
                .equalsIgnoreCase(conn.getContentEncoding())) {
            TALog.d(TAG, "Using gzip for request");
            in = new GZIPInputStream(in);
        }

        return in;
    }

    /**
     * disconnect from the given connection if there is one
     */
    private static void disconnect(HttpURLConnection conn) {

        if (conn != null) {
            conn.disconnect();
        }

    }

    /**
     * adds headers to a URL request
     *
     * @param headerParams
     * @param urlConnection
     */
    private static void setRequestHeaderParams(
            Map<String, String> headerParams, URLConnection urlConnection) {

        if (headerParams != null) {

            // add headers
            for (Map.Entry<String, String> entry : headerParams.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                urlConnection.addRequestProperty(key, value);
            }
        }
    }




    /**
     * the request body to be written to {@code HttpURLConnection}'s
     * OutputStream.
     *
     * @param urlConnection
     *            to write the request body to
     * @throws IOException
     */
    private void addRequestBody(HttpURLConnection urlConnection)
            throws IOException {
        if (mPostBody != null) {

            // setDoOutput must be called before getOutputStream, or opening the stream fails.
            urlConnection.setDoOutput(true);

            // write request
            OutputStream out = urlConnection.getOutputStream();
            OutputStreamWriter writer = null;
            try {
                // The writer uses the platform default charset, so the body's bytes follow that
                // charset.
                writer = new OutputStreamWriter(out);
                writer.write(mPostBody);
                writer.flush();

            } finally {
                StreamUtils.close(writer);
                StreamUtils.close(out);
            }
        }
    }

    /**
     * Converts an object of map into URL encoded params
     *
     * @param mPostParams
     * @return a string converted from the given params
     */
    @Nullable
    private String postParamsToString(Map<String, String> mPostParams) {
        String body = null;

        //if there are no params in the map do not write request stream.... be aware
        if ( mPostParams != null ) {
            body = URLConnectionHelper.paramsToURLEncodedString(mPostParams);
        }

        return body;
    }

}
