/*
 * Loads images by URL and keeps them in two caches: JPEG files in the shared media directory,
 * named by a name-based UUID of the URL, and a FIFOMap in memory keyed by that same local path.
 * getRemotely downloads through URLAsyncConnectionHelper, whose Handler callbacks report the
 * bitmap to a listener and can also cache it in memory or write it to disk.
 * getThumbnailLocallyForListView checks memory first, then disk. Because the Handler is created
 * inside getRemotely, that method must run on a thread with a Looper, usually the main thread.
 */
package com.fendario.android.lib.cityguide.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.common.helpers.URLAsyncConnectionHelper;
import com.fendario.android.lib.common.utils.FIFOMap;
import com.fendario.android.lib.common.utils.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.util.UUID;

import org.apache.http.util.ByteArrayBuffer;

public class ImageManagerHelper {

	protected static final int MAX_ITEM_MEMORY_CACHE = 20;
	protected FIFOMap<String, Bitmap> mMemoryCache;

	/**
	 * Pixel limit passed to URLAsyncConnectionHelper.bitmap by the first getRemotely overload.
	 */
	private static final int IMAGE_MAX_NUMBER_PIXELS = 1024000;

	private CGContext mAppContext;

	/**
	 * Called with a null bitmap when a download fails.
	 */
	public static interface IImageDownloader {
		public void onMediaLoaded(Bitmap bitmap, String url, Object tag);
	}

	protected void init() {
		mAppContext = CGContext.getInstance();
		mMemoryCache = new FIFOMap<String, Bitmap>(MAX_ITEM_MEMORY_CACHE);
	}

	public ImageManagerHelper() {
		init();
	}

	/**
	 * Decodes the on-disk copy for this URL. It returns null if the URL is null, the file is
	 * absent or decoding runs out of memory.
	 */
	public Bitmap getLocally(String url) {
		Bitmap bitmapCached = getMediaFromStorage(url);

		if (bitmapCached == null) {
			bitmapCached = null;
		}
		return bitmapCached;
	}

	/**
	 * Success calls the listener before saveLocally runs, so the file may not exist yet when the
	 * listener fires. Memory caching happens before the listener is called.
	 */
	public void getRemotely(final String url, final Object tag, final boolean saveImageLocally,
			final boolean cacheImageInMemory, final IImageDownloader listener) {
		Handler getImageHandler = new Handler() {
			@Override
			public void handleMessage(Message mesg) {
				switch (mesg.what) {
				case URLAsyncConnectionHelper.DID_ERROR:
					// download failed
					if (listener != null) {
						listener.onMediaLoaded(null, url, tag);
					}
					break;
				case URLAsyncConnectionHelper.DID_SUCCEED:
					// download succeeded
					Bitmap bitmap = (Bitmap) mesg.obj;
					imageLoadedSuccessfully(url, tag, listener, bitmap, cacheImageInMemory);
					if (saveImageLocally) {
						saveLocally(url, bitmap);
					}
					break;
				default:
					break;
				}
			}
		};
		URLAsyncConnectionHelper loader = new URLAsyncConnectionHelper(getImageHandler);
		loader.bitmap(url, IMAGE_MAX_NUMBER_PIXELS);
	}

	/**
	 * Variant with a caller-chosen pixel limit. It never caches in memory and always passes a null
	 * tag to the listener.
	 */
	public void getRemotely(final String url, int imageMaxPixels, final boolean saveImageLocally,
			final IImageDownloader listener) {
		Handler getImageHandler = new Handler() {
			@Override
			public void handleMessage(Message mesg) {
				switch (mesg.what) {
				case URLAsyncConnectionHelper.DID_ERROR:
					// download failed
					if (listener != null) {
						listener.onMediaLoaded(null, url, null);
					}
					break;
				case URLAsyncConnectionHelper.DID_SUCCEED:
					// download succeeded
					Bitmap bitmap = (Bitmap) mesg.obj;
					imageLoadedSuccessfully(url, null, listener, bitmap, false);
					if (saveImageLocally) {
						saveLocally(url, bitmap);
					}
					break;
				default:
					break;
				}
			}
		};
		URLAsyncConnectionHelper loader = new URLAsyncConnectionHelper(getImageHandler);
		loader.bitmap(url, imageMaxPixels);
	}

	/**
	 * A disk hit is put into the memory cache so later list rows skip file decoding. A miss on
	 * both returns null and caches nothing.
	 */
	public Bitmap getThumbnailLocallyForListView(String url) {

		Bitmap bitmapCachedInMemory = mMemoryCache.get(getLocalImagePath(url));
		if (bitmapCachedInMemory == null) {

			Bitmap bitmapCached = getLocally(url);
			if (bitmapCached != null) {
				mMemoryCache.put(getLocalImagePath(url), bitmapCached);
			}
			bitmapCachedInMemory = bitmapCached;
		}
		return bitmapCachedInMemory;
	}

	/**
	 * This method is synchronous so shouldn't be call from the main thread. 
	 */
	public ByteArrayBuffer synchronousRequest(String url) throws Exception{
		// Blocks until the whole body is read. Only the connect timeout of 2000 ms is set, and
		// bytes are appended one at a time to a buffer that starts at 128 bytes and grows.
		URL imageUrl = new URL(url);
        URLConnection ucon = imageUrl.openConnection();
        ucon.setConnectTimeout(2000);
        ucon.connect();
        InputStream is = ucon.getInputStream();
        BufferedInputStream bis = new BufferedInputStream(is, 8192);

        ByteArrayBuffer baf = new ByteArrayBuffer(128);
        int current = 0;
        while ((current = bis.read()) != -1) {
                baf.append((byte) current);
        }
        
        bis.close();
        return baf;
	} 
	
	/**
	 * Writes the raw bytes and overwrites any existing file. The Bitmap overload does the
	 * opposite: it re-encodes and skips existing files.
	 */
	public void saveLocally(String url, ByteArrayBuffer byteArrayBuffer) throws Exception{
		File imageFileOutput = new File(getLocalImagePath(url));
        FileOutputStream fos = new FileOutputStream(imageFileOutput);
        fos.write(byteArrayBuffer.toByteArray());
        fos.close();

	}
	
	/**
	 * Writes a JPEG at quality 85 only when no file exists for the URL. Null inputs are ignored,
	 * and I/O errors and OutOfMemoryError are printed, not thrown.
	 */
	protected void saveLocally (String url, Bitmap bitmap) {
		if (url != null && bitmap != null) {
			try {

				String path = getLocalImagePath (url);
				File f = new File (path);
				if (!f.exists ()) {
					FileOutputStream fo = new FileOutputStream (f);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fo);
					fo.flush();
					fo.close();
				}

			} catch (Exception e) {
				e.printStackTrace ();
			} catch (OutOfMemoryError e) {
				e.printStackTrace ();
			}
		}
	}

	private Bitmap getMediaFromStorage (String url) {
		Bitmap bitmap = null;

		if (url != null) {
			String path = getLocalImagePath (url);
			File f = new File (path);

			if (f.exists ()) {
				try {
					bitmap = BitmapFactory.decodeFile (f.getAbsolutePath ());
				} catch (OutOfMemoryError e) {
					e.printStackTrace ();
				}
			}
		}
		return bitmap;
	}

	/**
	 * Reads the cached file's raw bytes; it returns null for a null URL, a missing file or any
	 * read failure.
	 */
	public ByteBuffer getMediaFromStorageInBytes (String url) {
		ByteBuffer bytes = null;

		if (url != null) {
			String path = getLocalImagePath (url);
			File f = new File (path);

			if (f.exists ()) {
				try {
					bytes = ByteBuffer.wrap (FileUtils.getBytesFromFile (f));
				} catch (Exception e) {
					e.printStackTrace ();
				} catch (OutOfMemoryError e) {
					e.printStackTrace ();
				}
			}
		}
		return bytes;
	}

	private void imageLoadedSuccessfully (final String url, final Object tag, final IImageDownloader listener,
			final Bitmap bitmap, final boolean cacheImageInMemory) {
		// The key is the local path, the same key getThumbnailLocallyForListView uses, so
		// downloaded images are found there. A null bitmap is never cached.
		if (cacheImageInMemory && bitmap != null) {
			mMemoryCache.put(getLocalImagePath(url), bitmap);
		}
		if (listener != null) {
			listener.onMediaLoaded(bitmap, url, tag);
		}
	}

	public String getLocalImagePath(String url) {
		String path = new StringBuilder(String.valueOf(mAppContext.mStorageManager.mMediaDir.getAbsolutePath ())).append("/")
				.append(getImageFormatedName (url)).toString();
		return path;
	}

	/**
	 * UUID.nameUUIDFromBytes hashes the URL bytes in the platform default charset into a type-3
	 * UUID. The same URL always maps to the same file name, which needs no escaping.
	 */
	public static String getImageFormatedName (String url) {
		return UUID.nameUUIDFromBytes (url.getBytes ()).toString ();
	}

	/**
	 * Expects the UUID name from getImageFormatedName, not the URL itself. Returns false when the
	 * file is missing or cannot be deleted.
	 */
	public static boolean deleteImageFromStorage (String formatedName) {
		String imgPath = new StringBuilder(String.valueOf(CGContext.getInstance().mStorageManager.mMediaDir.getAbsolutePath ())).append("/")
				.append(formatedName).toString();
		File imgFile = new File(imgPath);
		return imgFile.delete ();
	}

}
