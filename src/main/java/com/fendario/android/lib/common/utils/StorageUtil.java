package com.fendario.android.lib.common.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtil {

    public static boolean isInternalStorageSpaceAvailable(Context context, int spaceRequired) {
    	File path = Environment.getDataDirectory();
    	StatFs stat = new StatFs(path.getPath());
    	// Assigned to long before multiplying so the product cannot overflow int.
    	long blockSize = stat.getBlockSize();
    	long availableBlocks = stat.getAvailableBlocks();
    	long megAvailable = availableBlocks * blockSize / 1024 / 1024;
    	// spaceRequired is in MB and must be strictly exceeded; the division rounds down, so 1.9
    	// MB free counts as 1.
    	if (megAvailable > spaceRequired) {
    		return true;
    	}
    	return false;
    }
	
	
	/**
	 * Free space on internal storage.
	 * @return free space on internal storage (MB)
	 */
	public static long getFreeSpaceOnInternalStorage(Context context) {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Whole megabytes, rounded down.
		long megAvailable = availableBlocks * blockSize / 1024 / 1024;
		return megAvailable;
	}
	  
	  /**
	   * getSDCardAvailableSpace : returns sd card free space size if present 
	   * 0 if not present
	   * @return free space on the SD card (MB)
	   */
	public static long getSDCardAvailableSpace(){
		try {
			String sdCardstate = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(sdCardstate)) {
			    StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
			    // The cast keeps the product in long; 1048576 is 1024 * 1024, giving whole MB
			    // rounded down.
			    return (long)stat.getBlockSize() * stat.getAvailableBlocks() / 1048576L;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Also returned when the card is not mounted or reading it fails.
		return 0;
	}

}
