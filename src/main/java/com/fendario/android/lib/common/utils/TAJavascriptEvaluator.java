package com.fendario.android.lib.common.utils;

import android.content.Context;
import android.util.Pair;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * Maintains key-value pairs set from the javascript of a browser page
 * and runs callbacks registered for those keys. Also lets the page
 * show or hide the soft keyboard.
 */
public class TAJavascriptEvaluator
{
    private Map<String, String> values;
    private Map<String, Pair<TAJavascriptCallback, Boolean>> callbacks;
    private Context mContext;
    private WebView mWebView;

    /**
     * Constructor with context and web view
     * 
     * @param context
     * @param webview
     */
    public TAJavascriptEvaluator(Context context, WebView webview)
    {
        mContext = context;
        mWebView = webview;
        values = new HashMap<String, String>();
        callbacks = new HashMap<String, Pair<TAJavascriptCallback, Boolean>>();
    }

    /**
     * Called by page javascript through the bridge, on a WebView thread rather than the UI thread.
     */
    @JavascriptInterface
    public synchronized void setValue(String key, String value)
    {
        TALog.d("Got javascript setValue:", key, "=", value);
        // The value is stored even when no callback is registered for the key.
        values.put(key, value);
        Pair<TAJavascriptCallback, Boolean> callback = callbacks.get(key);

        if (callback != null)
        {
            // The callback runs on its own new thread, so it must move any view work to the UI
            // thread itself.
            new Thread(new TAJSRunnable(callback, key, value)).start();

            // One-shot callbacks are removed as soon as their thread starts, so a second setValue
            // for the same key does not fire them again.
            if (callback.second || callback.first == null)
            {
                callbacks.remove(key);
            }
        }
    }

    /**
     * Set callback to be called when TAJavascriptEvaluator.setValue is called with key equal to
     * the argument key. The callback will be called only once and removed afterwards.
     * 
     * @param key
     * @param callback
     */
    public void setCallback(String key, TAJavascriptCallback callback)
    {
        this.setCallback(key, callback, true);
    }

    /**
     * Set callback to be called when TAJavascriptEvaluator.setValue is called with key equal to
     * the argument key.
     * 
     * @param key
     * @param callback
     * @param removeListenerAfterAnySubmission if true the callback will be called only once and removed afterwards.
     */
    public synchronized void setCallback(String key, TAJavascriptCallback callback, boolean removeListenerAfterAnySubmission)
    {
        // A null callback is ignored. A new callback replaces any earlier one for the same key.
        if (callback != null)
            callbacks.put(key, Pair.create(callback, removeListenerAfterAnySubmission));
    }


    private static class TAJSRunnable implements Runnable
    {
        private Pair<TAJavascriptCallback, Boolean> callback;
        private String key;
        private String value;

        /**
         * Constructor with part variables
         * 
         * @param callback Callback function
         * @param key String key 
         * @param value String value
         */
        public TAJSRunnable(Pair<TAJavascriptCallback, Boolean> callback, String key, String value)
        {
            this.callback = callback;
            this.key = key;
            this.value = value;
        }

        public void run()
        {
            if (this.callback != null)
            {
                try
                {
                    // Exceptions from the callback are logged and not rethrown, so they never
                    // reach the page.
                    this.callback.first.callback(value);
                }
                catch (Exception e)
                {
                    TALog.e("Failed to run javascript setValue callback for key:", key,
                            " with value:", value, " because of:", e);
                }
                this.callback = null;
                this.key = null;
                this.value = null;
            }
        }
    }
    
    /**
     * Callback for TAJavascriptEvaluator
     */
    public static abstract class TAJavascriptCallback
    {
        public abstract void callback(String value);
    }

    @JavascriptInterface
    public void showKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, and then the call does nothing.
        if (imm != null)
            imm.showSoftInput(mWebView, InputMethodManager.SHOW_IMPLICIT);
    }

    @JavascriptInterface
    public void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(mWebView.getWindowToken(), 0);
    }

    /**
     * After this, showKeyboard and hideKeyboard must not be called from the page, since they use
     * mContext and mWebView.
     */
    public synchronized void onDestroy()
    {
        if (callbacks!=null)
            callbacks.clear();
        mContext = null;
        mWebView = null;
    }
}
