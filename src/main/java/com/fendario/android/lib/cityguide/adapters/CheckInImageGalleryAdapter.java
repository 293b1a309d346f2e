/*
 * Binds MMedia photos to ImageViews inside a Gallery, using one of three row layouts chosen by the
 * view type given at construction. Each bound ImageView is tagged with its photo. The bitmap comes
 * first from a soft-reference cache shared by all instances and keyed by the photo's largePicture
 * string. Failing that, it is decoded down-sampled on a background task from a file in the media
 * directory, or, if no such file exists and the key starts with "http", fetched through
 * ImageManagerHelper. Both asynchronous paths store the bitmap in the cache and then look the
 * target view up by its photo tag, so a recycled view now bound to another photo is left alone.
 */
package com.fendario.android.lib.cityguide.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.ImageManagerHelper;
import com.fendario.android.lib.cityguide.models.MMedia;
import com.fendario.android.lib.common.helpers.ImageHelper;
import com.fendario.android.lib.common.utils.DisplayUtil;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckInImageGalleryAdapter extends ListItemAdapter<MMedia> {
	
	private static class ViewHolder {
		ImageView imageView;
	}
	
	/**
	 * These values select the inflated layout in getView; the detail and list types share the same
	 * layout and photo child.
	 */
	public static final short VIEW_TYPE_CHECK_IN = 1;
	public static final short VIEW_TYPE_CHECK_IN_DETAIL = 2;
	public static final short VIEW_TYPE_CHECK_IN_LIST = 3;
	
	private CGContext mAppContext = CGContext.getInstance();
	private ImageManagerHelper mImageManagerHelper = new ImageManagerHelper();
	private Gallery mGalleryView;
	private int mImageMaxPixels;
	private int mScreenWidth;
	private short mViewType;
	/**
	 * Static, so every adapter instance shares it. Soft references let the garbage collector
	 * reclaim bitmaps, so a present key can still yield no bitmap.
	 */
	private static final Map<String, 
	SoftReference<Bitmap>> BITMAP_CACHE = new HashMap<String, SoftReference<Bitmap>>();
	
	/**
	 * Decodes a local picture on a worker thread. It is a static nested class, so it holds no
	 * adapter reference and receives everything it needs through its constructor.
	 */
	private static class DownSampleBitmapAsync extends AsyncTask<String, Void, Bitmap> {
		
		private MMedia photo;
		private String picturePath;
		private int imageMaxPixel;
		private Gallery gallery;
		
		public DownSampleBitmapAsync( MMedia aPhoto, String aPicturePath, int aImageMaxPixel, Gallery aGallery ) {
			photo = aPhoto;
			picturePath = aPicturePath;
			imageMaxPixel = aImageMaxPixel;
			gallery = aGallery;
		}
		
		/**
		 * Any exception or OutOfMemoryError ends in null, which onPostExecute treats as "nothing
		 * to show".
		 */
		@Override
		protected Bitmap doInBackground(String... arg0) {
			try {
				return ImageHelper.createDownSampledBitmap(picturePath, imageMaxPixel);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			return null;
		}
		
		/**
		 * Runs on the UI thread, so touching the cache and the gallery's views here needs no extra
		 * locking.
		 */
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			if( bitmap != null ) {
				try {
					BITMAP_CACHE.put(
							photo.largePicture, new SoftReference<Bitmap>(bitmap));
					
					//only update a view that is still tagged with this photo
					ImageView imageView = (ImageView)gallery.findViewWithTag(photo);
					if( imageView != null ) {
						imageView.setImageBitmap(bitmap);
						imageView.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}	
		}
	}
	
	public CheckInImageGalleryAdapter(Context context, int textViewResourceId,
			List<MMedia> objects, Gallery galleryView, short viewType) {
		super(context, textViewResourceId, objects);
		mGalleryView = galleryView;
		mViewType = viewType;
		mScreenWidth = DisplayUtil.getWidth(context);
		int height = DisplayUtil.getHeight(context);
		// Caps decoding at a quarter of the screen area, e.g. 1080 x 1920 gives 2073600 / 4 =
		// 518400 pixels.
		mImageMaxPixels = mScreenWidth*height/4;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Re-use the old view, if it was passed.
		if (convertView == null) {
			holder = new ViewHolder();
			// Create a new view if not yet available.
			if( mViewType == VIEW_TYPE_CHECK_IN ) {
				convertView = mLayoutInflater.inflate(R.layout.check_in_image_item, null);
				holder.imageView = (ImageView) convertView;
			} else if ( mViewType == VIEW_TYPE_CHECK_IN_DETAIL ) {
				convertView = mLayoutInflater.inflate(R.layout.check_in_list_image_item, null);
				holder.imageView = (ImageView) convertView.findViewById(R.id.photo);
			} else if ( mViewType == VIEW_TYPE_CHECK_IN_LIST ) {
				convertView = mLayoutInflater.inflate(R.layout.check_in_list_image_item, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.photo);
			}
			// The holder is stored under a keyed tag because setImage puts the photo in the
			// ImageView's plain tag, and for VIEW_TYPE_CHECK_IN that ImageView is the row itself.
			convertView.setTag(R.id.photo, holder);
		} else {
			// Re-use the old view
			holder = (ViewHolder) convertView.getTag(R.id.photo);
		}
		
		//retrieve the photo for this position
		MMedia photo = null;
		// If the lookup throws, photo stays null and the view is returned without binding.
		try {
			photo = this.getItem(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (photo != null) {
			//populate the view for this photo
			setImage(holder, photo);
		}
		
		return convertView;
	}

	private void setImage( ViewHolder holder, MMedia photo ) {
		try {
			// Tag the view with the photo so asynchronous loads can find it
			holder.imageView.setTag(photo);

			Bitmap bitmap = getBitmapFromCache(photo.largePicture);
			if( bitmap != null ) {
				holder.imageView.setImageBitmap(bitmap);
				holder.imageView.setVisibility(View.VISIBLE);
			} else {
				// The local copy lives in the media directory under the name ImageManagerHelper
				// derives from the remote key.
				String picturePath = mAppContext.mStorageManager.mMediaDir.getAbsolutePath() + 
						File.separator + ImageManagerHelper.getImageFormatedName(photo.largePicture);
				File pictureFile = new File(picturePath);
				if( pictureFile.exists() ) {
					DownSampleBitmapAsync downSampleBitmapAsync = new DownSampleBitmapAsync(
							photo, picturePath, mImageMaxPixels, mGalleryView);
					downSampleBitmapAsync.execute();
				} else {
					// When the photo is neither cached nor on disk, only keys starting with "http"
					// are fetched; anything else leaves the view unchanged.
					if( photo.largePicture.startsWith("http") ) {
						mImageManagerHelper.getRemotely(photo.largePicture, mImageMaxPixels, true, new ImageManagerHelper.IImageDownloader() {
							
							@Override
							public void onMediaLoaded(Bitmap bitmap, String cacheKey, Object identifier) {
								try {
									// The callback reads the photo from the identifier rather than
									// from the enclosing photo variable, and matches the view by
									// that tag.
									MMedia photo = (MMedia) identifier;
									ImageView imageView = (ImageView)mGalleryView.findViewWithTag(photo);
									if( photo != null )
										BITMAP_CACHE.put(
												photo.largePicture, new SoftReference<Bitmap>(bitmap));
									if( imageView != null && bitmap != null )
									{
										imageView.setImageBitmap(bitmap);
										imageView.setVisibility(View.VISIBLE);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null both when the key is absent and when the bitmap behind the soft reference has
	 * been reclaimed.
	 */
	private Bitmap getBitmapFromCache( String key ) {
		SoftReference<Bitmap> softReference = BITMAP_CACHE.get(key);
		return softReference!=null?softReference.get():null;
	}
}
