package com.fendario.android.lib.cityguide.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.io.POIPhotoContainerIO;
import com.fendario.android.lib.cityguide.models.MMedia;
import com.fendario.android.lib.cityguide.models.MPicture;
import com.fendario.android.lib.cityguide.services.thrift.TProtocolService;
import com.fendario.android.lib.cityguide.services.thrift.gen.CityGuideService;
import com.fendario.android.lib.cityguide.services.thrift.gen.TAPhoto;
import com.fendario.android.lib.cityguide.services.thrift.gen.TAPhotoList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Photos of a place: pages of them from the guide's web API, and the photo files in their own
 * disk cache (the storage manager's POI photos folder). The last answer for each place is kept
 * in the same folder for offline use. Files unused for PHOTOS_CACHE_MAX_AGE are removed at
 * start-up; showing a cached photo renews its date.
 */
public class POIPhotoHelper extends ImageManagerHelper {

	/**
	 * A week, in milliseconds.
	 */
	private static final long PHOTOS_CACHE_MAX_AGE = 7L * 24L * 60L * 60L * 1000L;
	/**
	 * The place's server id follows, e.g. poi_photos_42. These files share the photos folder, so
	 * the start-up clean also removes answers older than a week.
	 */
	private static final String PHOTOS_RESPONSE_FILE_PREFIX = "poi_photos_";

	private File mPhotosCacheDir;
	private String mThriftUrl;

	public static interface PhotoLoadedListerner {
		public void onPhotoLoaded(String url, Bitmap bitmap);
	}

	public POIPhotoHelper() {
		super();
		CGContext appContext = CGContext.getInstance();
		mPhotosCacheDir = appContext.mStorageManager.mMediaPOIPhotos;
		mThriftUrl = appContext.mConfig.getProperty("API_THRIFT_URL");
	}

	/**
	 * One page of the place's photos from the web API. Never null: any failure gives an empty
	 * page. This call is synchronous so shouldn't be made from the main thread.
	 */
	public POIPhotoContainerIO getPhotos(int poiServerId, int offset, int limit) {
		POIPhotoContainerIO photosContainer = new POIPhotoContainerIO();
		// Offset and limit are set even when the request fails, so the caller can tell which page
		// came back empty.
		photosContainer.mOffset = offset;
		photosContainer.mLimit = limit;
		try {
			CityGuideService.Client client = new CityGuideService.Client(
					TProtocolService.getHttpProtocol(CityGuideService.class, mThriftUrl));
			TAPhotoList photoList = client.getPhotos(poiServerId, offset, limit);
			// The total is set before the photos are read. After a later failure it keeps the
			// server's value while the photo list is emptied.
			photosContainer.mTotal = photoList.total;
			if (photoList.photos != null) {
				for (TAPhoto photo : photoList.photos) {
					photosContainer.mPhotos.add(new MPicture(photo));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A partial page is never returned: photos read before the failure are dropped.
			photosContainer.mPhotos.clear();
		}
		return photosContainer;
	}

	/**
	 * Keeps the answer for the place, replacing the one kept before.
	 */
	public void cachePhotosResponse(POIPhotoContainerIO photosContainer, int poiServerId) {
		try {
			// Opening the stream truncates the old file and renews its date, which keeps it from
			// the age-based clean.
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getPhotosResponseFile(poiServerId)));
			try {
				// A failed write can leave a truncated file. Reading that file later fails and
				// gives null.
				out.writeObject(photosContainer);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The answer kept for the place, or null when there is none or it can't be read.
	 */
	public POIPhotoContainerIO getPhotosResponseFromCache(int poiServerId) {
		File responseFile = getPhotosResponseFile(poiServerId);
		if (!responseFile.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(responseFile));
			try {
				// A file that doesn't deserialize to a POIPhotoContainerIO also gives null,
				// because the cast failure is caught below.
				return (POIPhotoContainerIO) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Keeps the first photo of each large picture URL, in the given order. Photos without a large
	 * picture URL are all kept.
	 */
	public static ArrayList<MMedia> removeDuplicatedPhotos(ArrayList<MMedia> photos) {
		ArrayList<MMedia> uniquePhotos = new ArrayList<MMedia>();
		Set<String> largePictures = new HashSet<String>();
		for (MMedia photo : photos) {
			// HashSet.add returns false for a URL already seen, so the first photo wins, e.g. URLs
			// a, b, a, null, null keep a, b, null, null.
			if (photo.largePicture == null || largePictures.add(photo.largePicture)) {
				uniquePhotos.add(photo);
			}
		}
		return uniquePhotos;
	}

	public Bitmap getPhotoLocally(String url) {
		return getLocally(url);
	}

	public void setPhotoLastModifiedDate(String url, long millis) {
		// Renewing the date keeps a photo that is being shown from the seven-day clean. A missing
		// file is left as it is.
		new File(getLocalImagePath(url)).setLastModified(millis);
	}

	/**
	 * Downloads the photo; the listener is called on the calling thread (the UI thread for the
	 * callers), with a null bitmap when the download failed.
	 */
	public void getPhotoRemotely(String url, boolean storeLocally, final PhotoLoadedListerner listener) {
		getRemotely(url, null, storeLocally, false, new IImageDownloader() {
			@Override
			public void onMediaLoaded(Bitmap bitmap, String url, Object tag) {
				if (listener != null) {
					listener.onPhotoLoaded(url, bitmap);
				}
			}
		});
	}

	/**
	 * Photo files live in the POI photos folder, not in the shared media folder.
	 */
	@Override
	public String getLocalImagePath(String url) {
		return new File(mPhotosCacheDir, getImageFormatedName(url)).getAbsolutePath();
	}

	public static void cleanPhotosCacheFolderAsync(CGContext appContext) {
		final File photosCacheDir = appContext.mStorageManager.mMediaPOIPhotos;
		// Runs on its own thread, so start-up doesn't wait for the folder to be listed and
		// cleaned.
		new Thread(new Runnable() {
			@Override
			public void run() {
				File[] files = photosCacheDir.listFiles();
				// listFiles gives null when the folder is missing or unreadable.
				if (files == null) {
					return;
				}
				// E.g. at time T, a file last modified at T minus eight days is deleted, while one
				// from T minus six days is kept.
				long oldestKept = System.currentTimeMillis() - PHOTOS_CACHE_MAX_AGE;
				for (File file : files) {
					// Only plain files are removed; subfolders and their contents are left.
					if (file.isFile() && file.lastModified() < oldestKept) {
						file.delete();
					}
				}
			}
		}).start();
	}

	private File getPhotosResponseFile(int poiServerId) {
		return new File(mPhotosCacheDir, PHOTOS_RESPONSE_FILE_PREFIX + poiServerId);
	}

	/**
	 * Downloads a photo on a worker thread (the callers run it on a ThreadPoolUtil), stores it
	 * when asked, then sends the handler a message whose data holds "url" and "bitmap" (null when
	 * the download failed).
	 */
	public class GetPhotoRemotelyAndStoreLocallyRunnable implements Runnable {

		private String mUrl;
		private boolean mStoreLocally;
		private Handler mHandler;

		public GetPhotoRemotelyAndStoreLocallyRunnable(String url, boolean storeLocally, Handler handler) {
			mUrl = url;
			mStoreLocally = storeLocally;
			mHandler = handler;
		}

		@Override
		public void run() {
			Bitmap bitmap = null;
			try {
				ByteArrayBuffer photoData = synchronousRequest(mUrl);
				// decodeByteArray gives null for data that isn't an image, and such data is never
				// stored.
				bitmap = BitmapFactory.decodeByteArray(photoData.buffer(), 0, photoData.length());
				if (bitmap != null && mStoreLocally) {
					saveLocally(mUrl, photoData);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}

			// The message is sent in every case, so the handler always hears back about the URL it
			// asked for.
			Bundle data = new Bundle();
			data.putString("url", mUrl);
			data.putParcelable("bitmap", bitmap);
			Message message = mHandler.obtainMessage();
			message.setData(data);
			mHandler.sendMessage(message);
		}
	}
}
