/*
 * Measures elapsed wall-clock time between startMark and endMarkAndLog, logging the difference in
 * milliseconds.
 */
package com.fendario.android.lib.common.utils;

import android.util.Log;

public class BenchmarkUtil {

	/**
	 * Shared by all callers, so overlapping marks overwrite each other.
	 */
	public static long mTime;

    public static void startMark() {
        mTime = System.currentTimeMillis();
    }

    public static void endMarkAndLog(String msg) {
        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - mTime;

        Log.i("BenchmarkUtil", msg + "  time = " + elapsedTime + " ms");
    }
}
