/*
 * Chooses the HTTP client or HTTPS connection a caller gets. For a debuggable app, it loads a
 * DebugSSLHelper class from this same package by reflection and calls that class's static method
 * of the same name. The result is used only if it has the expected type. In every other case it
 * falls back to SecureSSLHelper, including a null context, a missing class or method, or a wrong
 * result type. Debug-path failures are logged and swallowed, except an IOException raised while
 * getting the debug HTTPS connection, which is rethrown.
 */
package com.fendario.android.lib.common.helpers.ssl;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.fendario.android.lib.common.helpers.DebugHelper;
import com.fendario.android.lib.common.utils.TALog;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.client.HttpClient;

/**
 * For debuggable applications, delegates calls by reflection to DebugSSLHelper in this package;
 * otherwise, or if that fails, uses SecureSSLHelper.
 */
public class SSLHelper {


    public static HttpClient getHttpClient(Context context) {
        HttpClient client;

        if (!isDebug(context)) {
            client = SecureSSLHelper.getHttpClient();
        } else {
            Object obj = callDebugSSLMethodSafe("getHttpClient");
            // A null result (lookup failed and was logged) or an object of another type fails this
            // check and uses the fallback.
            if (obj instanceof HttpClient) {
                TALog.d("getHttpClient using debug variant");
                client = (HttpClient)obj;
            } else {
                client = SecureSSLHelper.getHttpClient();
            }
        }
        return client;
    }


    public static AsyncHttpClient getAsyncHttpClient(Context context) {
        AsyncHttpClient client;

        if (!isDebug(context)) {
            client = SecureSSLHelper.getAsyncHttpClient();
        } else {
            // Same lookup as getHttpClient, by the name "getAsyncHttpClient" and with no argument.
            Object obj = callDebugSSLMethodSafe("getAsyncHttpClient");
            if (obj instanceof AsyncHttpClient) {
                TALog.d("getAsyncHttpClient using debug variant");
                client = (AsyncHttpClient)obj;
            } else {
                client = SecureSSLHelper.getAsyncHttpClient();
            }
        }
        return client;
    }


    public static HttpsURLConnection getHttpsURLConnection(Context context, URL url) throws IOException {
        HttpsURLConnection connection;

        if (!isDebug(context)) {
            connection = SecureSSLHelper.getHttpsURLConnection(url);
        } else {

            Object obj = null;
            try {
                // The URL is the argument, so the debug method must declare a parameter whose type
                // equals url.getClass().
                obj = callDebugSSLMethod("getHttpsURLConnection", url);
            } catch (Exception e) {
                // An IOException thrown inside the debug method arrives here unwrapped and is
                // rethrown, so connection errors do not silently switch to the fallback. Others,
                // such as ClassNotFoundException, are logged and the fallback is used.
                if (e instanceof IOException) {
                    throw (IOException)e;
                }
                TALog.i("Unable to call debug ssl method:", e);
            }

            if (obj instanceof HttpsURLConnection) {
                TALog.d("getHttpsURLConnection using debug variant");
                connection = (HttpsURLConnection)obj;
            } else {
                connection = SecureSSLHelper.getHttpsURLConnection(url);
            }
        }
        return connection;
    }


    /**
     * A null context counts as not debuggable, so such callers always take the SecureSSLHelper
     * path.
     */
    private static boolean isDebug(Context context) {
        return context != null && DebugHelper.isApplicationDebuggable(context);
    }


    /**
     * A null argument selects the no-argument lookup below. Any exception, including
     * ClassNotFoundException, becomes a null result.
     */
    private static Object callDebugSSLMethodSafe(String name) {
        Object obj = null;
        try {
            obj = callDebugSSLMethod(name, null);
        } catch (Exception e) {
            TALog.i("Unable to call debug ssl method:", e);
        }

        return obj;
    }


    private static Object callDebugSSLMethod(String name, Object arg) throws Exception {
        Object obj = null;

        try {
            // ClassNotFoundException is not caught in this method and propagates to the caller.
            Class<?> cls = Class.forName(SSLHelper.class.getPackage().getName() + ".DebugSSLHelper");

            if (arg != null) {

                Method method = cls.getMethod(name, arg.getClass());
                if (method != null) {
                    // The receiver is null, so the target must be a public static method.
                    obj = method.invoke(null, arg);
                } else {
                    TALog.i("Unable to call debug ssl method");
                }
            } else {
                Method method = cls.getMethod(name);
                if (method != null) {
                    obj = method.invoke(null);
                } else {
                    TALog.i("Unable to call debug ssl method");
                }
            }

        } catch (NoSuchMethodException me) {
            TALog.i("Unable to call debug ssl method:", me);
        } catch (IllegalAccessException ie) {
            TALog.i("Unable to call debug ssl method:", ie);
        } catch (InvocationTargetException e) {
            // Rethrows the debug method's own exception so callers see the real cause. A thrown
            // Error is only logged, and null is returned.
            if (e.getCause() instanceof Exception) {
                throw (Exception)e.getCause();
            }
            TALog.i("Unable to call debug ssl method:", e);
        }
        return obj;
    }

}
