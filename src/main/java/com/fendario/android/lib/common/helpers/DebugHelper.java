/*
 * Reports the native heap currently allocated, in whole megabytes, as a short toast, an info log
 * line or a plain int. It also tells whether the app was built with the debuggable flag set. Each
 * method reads its figure afresh, and no state is kept between calls.
 */
package com.fendario.android.lib.common.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;
import android.util.Log;
import android.widget.Toast;

import com.fendario.android.lib.common.utils.TALog;

import java.util.Locale;

public class DebugHelper {
    
	public static void showMemoryUsed(Activity activity)
	{
	    // Dividing the byte count by 1048576 (2^20) gives megabytes, and the int cast drops the
	    // fraction, so 3,500,000 bytes shows as 3 MB.
	    int MBs = (int) (Debug.getNativeHeapAllocatedSize() / 1048576L);
      	String memLabel = String.format(Locale.US, " - Memory Used: %d MB", MBs);
      	Toast.makeText(activity, memLabel, Toast.LENGTH_SHORT).show();
	}
	public static void LogMemoryUsed()
	{
	    int useMem = (int) (Debug.getNativeHeapAllocatedSize() / 1048576L);
      	String log = String.format(Locale.US, "MEMORY USED= %d MB", useMem);
      	Log.i("LogMemoryUsed", log);
	}
    public static int getMemoryUsed()
    {
        int useMem = (int) (Debug.getNativeHeapAllocatedSize() / 1048576L);
        return useMem;
    }

    /**
    * This returns true if the application is compiled with the "debuggable"
    * flag enabled. This is likely to be true in files compiled for testing.
    * @return
    */
    public static boolean isApplicationDebuggable(Context context) {
        // Only the FLAG_DEBUGGABLE bit of the application flags is tested, so other set bits do
        // not change the result.
        boolean isDebuggable = ( 0 != ( context.getApplicationInfo().flags &
        ApplicationInfo.FLAG_DEBUGGABLE ) );
        TALog.v("", "APP IS DEBUGGABLE = ", isDebuggable);
        return isDebuggable;
    }
}
