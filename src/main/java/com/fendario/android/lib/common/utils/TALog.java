/*
 * Writes log lines under the tag "TA" through android.util.Log and forwards every call, with its
 * result, to an optional static LogListener. Error and warning calls write whenever there is a
 * non-empty message; debug, verbose and info calls write only when
 * BaseApplicationContext.mIsAppInDebuggableMode is set and otherwise report 0. Single-object calls
 * print the object's toString, while varargs calls join their arguments through getArrayStringLog,
 * expanding a trailing Throwable into a stack trace. The listener is told after the write attempt,
 * even when nothing was written, and receives the same arguments.
 */
package com.fendario.android.lib.common.utils;

import android.util.Log;

import com.fendario.android.lib.common.BaseApplicationContext;

/**
 * Log Handler.
 * Debug, verbose and info calls only write to the log when the app is in debuggable mode.
 */
public class TALog
{
    /**
     * Every method receives as success the value the write attempt returned: the byte count from
     * Log.println, or 0 when nothing was written.
     */
    public interface LogListener
    {
        void onError(int success, Object m);
        void onError(int success, Object... args);
        void onWarn(int success, Object m);
        void onWarn(int success, Object... args);
        void onDebug(int success, Object m);
        void onDebug(int success, Object... args);
        void onVerbose(int success, Object m);
        void onVerbose(int success, Object... args);
        void onInfo(int success, Object m);
        void onInfo(int success, Object... args);
    }

    /**
     * Static, so one listener serves the whole process; setting another replaces it and null turns
     * forwarding off.
     */
    private static LogListener mListener = null;
    private static final String TAG = "TA";
    
    public static void setLogListener(LogListener logListener)
    {
        mListener = logListener;
    }

    //--------------------------------------------------------------------------------------
    //Log e
    //--------------------------------------------------------------------------------------
    /**
     * Log e
     * @param m
     * @return
     */
    public static int e(Object m)
    {
        int success = log(Log.ERROR, m);
        // The listener runs after the write and also when success is 0, such as for a null
        // message.
        if (mListener != null) mListener.onError(success, m);
        return success;
    }

    /**
     * Log e
     * @param args
     * @return
     */
    public static int e(Object... args)
    {
        // Java picks this overload for two or more arguments, so e("count=", 5) logs "count=5" as
        // one line.
        int success = logArray(Log.ERROR, args);
        if (mListener != null) mListener.onError(success, args);
        return success;
    }

    //--------------------------------------------------------------------------------------
    //Log w
    //--------------------------------------------------------------------------------------
    /**
     * Log w
     * @param m
     * @return
     */
    public static int w(Object m)
    {
        int success = log(Log.WARN, m);
        if (mListener != null) mListener.onWarn(success, m);
        return success;
    }

    /**
     * Log w
     * @param args
     * @return
     */
    public static int w(Object... args)
    {
        int success = logArray(Log.WARN, args);
        if (mListener != null) mListener.onWarn(success, args);
        return success;
    }

    //--------------------------------------------------------------------------------------
    //Log d
    //--------------------------------------------------------------------------------------
    /**
     * Log d
     * @param m
     * @return
     */
    public static int d(Object m)
    {
        // success stays 0 when the app is not debuggable, so a listener can see that the message
        // was suppressed.
        int success = 0;
        if (BaseApplicationContext.mIsAppInDebuggableMode) success = log(Log.DEBUG, m);
        if (mListener != null) mListener.onDebug(success, m);
        return success;
    }

    /**
     * Log d
     * @param args
     * @return
     */
    public static int d(Object... args)
    {
        int success = 0;
        if (BaseApplicationContext.mIsAppInDebuggableMode) success = logArray(Log.DEBUG, args);
        if (mListener != null) mListener.onDebug(success, args);
        return success;
    }

    //--------------------------------------------------------------------------------------
    //Log v
    //--------------------------------------------------------------------------------------
    /**
     * Log v
     * @param m
     * @return
     */
    public static int v(Object m)
    {
        int success = 0;
        if (BaseApplicationContext.mIsAppInDebuggableMode) success = log(Log.VERBOSE, m);
        if (mListener != null) mListener.onVerbose(success, m);
        return success;
    }

    /**
     * Log v
     * @param args
     * @return
     */
    public static int v(Object... args)
    {
        int success = 0;
        if (BaseApplicationContext.mIsAppInDebuggableMode) success = logArray(Log.VERBOSE, args);
        if (mListener != null) mListener.onVerbose(success, args);
        return success;
    }

    //--------------------------------------------------------------------------------------
    //Log i
    //--------------------------------------------------------------------------------------
    /**
     * Log i
     * @param m
     * @return
     */
    public static int i(Object m)
    {
        int success = 0;
        if (BaseApplicationContext.mIsAppInDebuggableMode) success = log(Log.INFO, m);
        if (mListener != null) mListener.onInfo(success, m);
        return success;
    }

    /**
     * Log i
     * @param args
     * @return
     */
    public static int i(Object... args)
    {
        int success = 0;
        if (BaseApplicationContext.mIsAppInDebuggableMode) success = logArray(Log.INFO, args);
        if (mListener != null) mListener.onInfo(success, args);
        return success;
    }

    /**
     * Return array into one string
     * @param args
     * @return
     */
    public static String getArrayStringLog(Object[] args)
    {
        if (args == null || args.length == 0)
            return "";

        StringBuilder sb = new StringBuilder();
        // Every argument but the last is appended through StringBuilder.append(Object), which
        // writes "null" for null; {"Got ", 3, " items"} becomes "Got 3 items".
        int argsLenMinusLast = args.length - 1;
        for (int i = 0; i < argsLenMinusLast; i++)
        {
            sb.append(args[i]);
        }

        final Object lastArgument = args[args.length - 1];
        // A trailing Throwable goes on its own line as a full stack trace, so e("load failed: ",
        // ex) prints the text, a newline, then the trace.
        if (lastArgument instanceof Throwable)
        {
            sb.append('\n').append(Log.getStackTraceString((Throwable)lastArgument));
        }
        else
        {
            sb.append(lastArgument);
        }
        return sb.toString();
    }
    
    /**
     * Log an array of objects
     * @param LogLevel
     * @param args
     * @return
     */
    private static int logArray(int LogLevel, Object[] args)
    {
        if (args == null || args.length == 0)
            return 0;
        
        String stringLog = getArrayStringLog(args);

        // The joined text can still be empty, for example args {""}; in that case nothing is
        // printed and 0 is returned.
        if(!org.apache.commons.lang.StringUtils.isEmpty(stringLog))
        {
            return Log.println(LogLevel, TAG, stringLog);
        }
        else
        {
            return 0;
        }
    }

    /**
     * Log an object
     * @param LogLevel
     * @param o
     * @return
     */
    private static int log(int LogLevel, Object o)
    {
        // A null object prints nothing and returns 0 rather than calling toString on null.
        if (o == null)
            return 0;
        else
            return Log.println(LogLevel, TAG, o.toString());
    }

}
