package com.fendario.android.lib.cityguide.helpers;

import android.content.Context;
import android.graphics.Bitmap;

import com.fendario.android.lib.common.utils.FIFOMap;
import com.fendario.android.lib.common.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 
 * Image manager helper
 * to ensure that images fetched are saved locally 
 * so as to avoid lag in user experience
 * 
 */

public class LauncherImageManagerHelper extends ImageManagerHelper {
	
	/**
	 * Path to cached and saved media directory 
	 */
	private File mMediaDir;
  private Context mContext;
	
  @Override
	protected void init() {
		// Bitmaps held in memory are capped at 50 entries.
		mMemoryCache = new FIFOMap<String, Bitmap>(50);
	}
  
  /**
   * mMediaDir is never assigned here; deleteImagesFromCache resolves the thumbnails directory from the context.
   */
  public LauncherImageManagerHelper(Context context) {		
		mContext = context;	
	}

	/**
	 * Returns the local path of the image in the thumbnails directory, creating the directory if needed
	 */
  @Override
  public String getLocalImagePath(String urlString) {
    
    // Images live under the app's private files dir in "thumbnails", the same folder downloadFile
    // writes to.
    File directory  = new File(mContext.getFilesDir().getAbsolutePath() + "/thumbnails");

    if (!directory.exists()) {
    directory.mkdirs();
    }
    return directory.getAbsolutePath() + "/" + getImageFormatedName(urlString);
    
  }
	
	/**
	 * Saves image locally
	 */
	@Override
	protected void saveLocally(String urlString, Bitmap bmp) {
		if (urlString == null || bmp == null) {
			return;
		}	
		
		try {
			String file = getLocalImagePath(urlString);
			FileOutputStream outputStream = new FileOutputStream(file);
			// PNG is lossless, so the quality value 80 has no effect on the output.
			bmp.compress(Bitmap.CompressFormat.PNG, 80, outputStream);
			
			outputStream.flush();
			// The stream is closed only on success; an exception during compress leaves it open.
			outputStream.close();
			  
		} catch(Exception e) {
			e.printStackTrace();
		} catch(OutOfMemoryError e){
			e.printStackTrace();
		}
	}

	/**
	 * Deletes from cache
	 * @param formatedName
	 * @return
	 */
	public boolean deleteImagesFromCache(String formatedName) {
		String imgPath = mContext.getFilesDir().getAbsolutePath() + "/thumbnails/" + formatedName;
		File imgFile = new File(imgPath);
		return imgFile.delete();
	}

	public void downloadFile(String fileUrl) {

		// The trailing slash marks a directory target; the downloaded file's name is decided by
		// FileUtils.
		FileUtils.downloadFile(fileUrl, mContext.getFilesDir().getAbsolutePath()+"/thumbnails/");
	}
	
}
