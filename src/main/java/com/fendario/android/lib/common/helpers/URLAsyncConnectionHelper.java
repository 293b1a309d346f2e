package com.fendario.android.lib.common.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.fendario.android.lib.common.utils.ThreadsExecutionManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * A class that allows for asynchronous URL requests.
 * All requests use a socket timeout of 25 seconds.
 */
public class URLAsyncConnectionHelper extends ThreadsExecutionManager.ThreadTask {

    /**
     * Request kinds stored in mMethod; BITMAP is sent as a GET but its body is decoded as an image
     * instead of read as text.
     */
    private static final int GET = 0;
    private static final int POST = 1;
    private static final int PUT = 2;
    private static final int DELETE = 3;
    private static final int BITMAP = 4;

    // Message codes sent to the handler.

    public static final int DID_START = 0;
    /**
     * DID_ERROR carries the Throwable as obj, except when bitmap decoding runs out of memory,
     * where obj is null.
     */
    public static final int DID_ERROR = 1;
    /**
     * DID_SUCCEED carries a String for GET, POST, PUT and DELETE, and a Bitmap for BITMAP; the
     * Bitmap may be null if decoding fails.
     */
    public static final int DID_SUCCEED = 2;

    private int mMethod; //GET, POST, etc.
    private String mUrl;
    private String mData; // the "output" of POST and PUT

    private Handler mHandler; //allows this class to send callbacks back to executing thread
    private int mMaxNumberPixelForBitmap;

    private HttpClient mHttpClient;
    private HttpUriRequest mRequest;

    /**
     * Creates a URLAsyncConnectionHelper and associates the default Handler.
     */
    public URLAsyncConnectionHelper() {
        // A Handler built here binds to the calling thread's Looper, so this constructor must be
        // called on a thread that has one.
        this(new Handler());
    }

    /**
     * Creates a URLAsyncConnectionHelper and associates the specified Handler.
     * @param _handler - Use this Handler to send callbacks to the entity with this instance.
     */
    public URLAsyncConnectionHelper(Handler _handler) {
        mHandler = _handler;
    }

    /**
     * Creates a request.  It is better to use {@link URLAsyncConnectionHelper#get(String)} and {@link URLAsyncConnectionHelper#post(String, String)}
     * @param method - URL request method
     * @param url - The URL asset being referenced
     * @param data - Any data for POST and PUT requests
     */
    public void create(int method, String url, String data) {
        mMethod = method;
        mUrl = url;
        mData = data;

        // Fields are set before pushing because run() reads them on the worker thread; calling
        // create again before run starts overwrites them.
        ThreadsExecutionManager.getInstance().push(this);
    }

    /**
     * Executes a GET request for the specified URL.
     * @param _url
     */
    public void get(String _url) {
        create(GET, _url, null);
    }

    /**
     * Executes a POST request for the specified URL and the specificed POST data.
     * @param _url
     * @param _data
     */
    public void post(String _url, String _data) {
        create(POST, _url, _data);
    }

    /**
     * Executes a PUT request for the specified URL and the specificed PUT data.
     * @param _url
     * @param _data
     */
    public void put(String _url, String _data) {
        create(PUT, _url, _data);
    }

    /**
     * Executes a DELETE request for the specified URL.
     * @param _url
     */
    public void delete(String _url) {
        create(DELETE, _url, null);
    }

    /**
     * Executes a GET request and converts the result to a bitmap for the specified URL.
     * @param _url - the remote URL to the bitmap asset
     * @param _maxSize - denotes the maximum number of pixels this bitmap will have, whether height or width.
     */
    public void bitmap(String _url, int _maxSize) {
        mMaxNumberPixelForBitmap = _maxSize;
        create(BITMAP, _url, null);
    }

    /**
     * Executes a GET request and converts the result to a bitmap.  The bitmap is decoded without
     * downsampling.
     * @param _url - the remote URL to the bitmap asset
     */
    public void bitmap(String _url) {
        // Zero turns off downsampling in processBitmapEntity, so a value set by an earlier
        // bitmap(url, max) call does not carry over.
        mMaxNumberPixelForBitmap = 0;
        create(BITMAP, _url, null);
    }

    /**
     * Cancels the current task
     */
    @Override
    public void cancel() {
        super.cancel();
    }

    /*
     *
     * Threaded operations are below
     *
     */

    /**
     * Executes request on a separate thread. DO NOT CALL DIRECTLY!
     */
    @Override
    public void run() {
        // DID_START is always sent, even for a task already cancelled, so the handler can see a
        // start with no later success or error.
        mRequest = null;

        mHandler.sendMessage(Message.obtain(mHandler, DID_START));

        try {

            // Cancellation is checked before building the request, before connecting and after the
            // response; a cancelled run sends neither DID_SUCCEED nor DID_ERROR.
            if(isCancelled()) return;

            // An unknown method leaves mRequest null, and execute then throws, which is reported
            // through DID_ERROR.
            switch(mMethod) {

                case GET:
                    mRequest = new HttpGet(mUrl);
                    break;

                case POST:
                    mRequest = new HttpPost(mUrl);
                    ((HttpPost) mRequest).setEntity(new StringEntity(mData));
                    break;

                case PUT:
                    mRequest = new HttpPut(mUrl);
                    ((HttpPut) mRequest).setEntity(new StringEntity(mData));
                    break;

                case DELETE:
                    mRequest = new HttpDelete(mUrl);
                    break;

                case BITMAP:
                    mRequest = new HttpGet(mUrl);
                    break;
            };

            if(isCancelled()) return;

            mHttpClient = new DefaultHttpClient();
            // Only the socket read timeout is set, to 25000 ms; the connect timeout keeps the
            // client default.
            HttpConnectionParams.setSoTimeout(mHttpClient.getParams(), 25000);

            HttpResponse response = mHttpClient.execute(mRequest);

            if(isCancelled()) return;

            if(mMethod == BITMAP) {
                processBitmapEntity(response.getEntity());
            }
            else {
                processEntity(response.getEntity());
            }
        }
        catch (Exception e) {
            mHandler.sendMessage(Message.obtain(mHandler, DID_ERROR, e));
        } catch (OutOfMemoryError e) {
            mHandler.sendMessage(Message.obtain(mHandler, DID_ERROR, e));
        } finally {
            // Shutting down the connection manager releases this run's connections; a new client
            // is made on every run.
            if (mHttpClient != null && mHttpClient.getConnectionManager() != null){
                mHttpClient.getConnectionManager().shutdown();
            }

            mHttpClient = null;
            mRequest = null;

            // Runs on every exit path, including cancellation and errors, so the manager always
            // learns this task is finished.
            ThreadsExecutionManager.getInstance().didComplete(this);
        }
    }

    private void processEntity(HttpEntity entity) throws IllegalStateException, IOException {

        BufferedReader br = new BufferedReader(new InputStreamReader(entity.getContent()));

        // Download processing
        String result = "";

        String output = null;

        while((output = br.readLine()) != null) {
            // readLine drops line breaks, so a body of "a\nb" arrives as "ab".
            result = result + output;
        }

        // Send the result to the handler
        Message message = Message.obtain(mHandler, DID_SUCCEED, result);
        mHandler.sendMessage(message);
    }

    private void processBitmapEntity(HttpEntity entity) throws IOException {

        // Buffering reads the whole body into memory so it can be read more than once, which the
        // downsampling path needs.
        BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);

        try {
            Bitmap bm;
            // Downsampling happens only when a positive limit was given and the buffered entity
            // can be reread.
            if (mMaxNumberPixelForBitmap > 0 && bufHttpEntity.isRepeatable()) {

                bm = ImageHelper.createDownSampledBitmap(bufHttpEntity, mMaxNumberPixelForBitmap);

            } else {

                bm = BitmapFactory.decodeStream(bufHttpEntity.getContent());
            }
            mHandler.sendMessage(Message.obtain(mHandler, DID_SUCCEED, bm));

        } catch (OutOfMemoryError e) {

            mHandler.sendMessage(Message.obtain(mHandler, DID_ERROR, null));
        }
    }
}
