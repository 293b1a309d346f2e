/*
 * Feeds MMedia photos into a Gallery, one large picture per page, looking each up in three tiers:
 * an in-memory map of soft references keyed by URL, local storage through POIPhotoHelper, then a
 * remote download when a network is connected. Offline, it falls back to the small picture from
 * memory or from ImageManagerHelper, or else shows an offline message. Every getView also starts a
 * PreLoadImages task that warms the neighbouring positions. Remote results find their target views
 * through tags set before the request, and the caption view passed in is hidden while a picture is
 * missing and shown once one is set.
 */
package com.fendario.android.lib.cityguide.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.ImageManagerHelper;
import com.fendario.android.lib.cityguide.helpers.POIPhotoHelper;
import com.fendario.android.lib.cityguide.models.MMedia;
import com.fendario.android.lib.cityguide.views.ScalableImageView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class POIPhotoGalleryAdapter extends ArrayAdapter<MMedia> {

	/******************************
	* Instance variables
	*******************************/
	private LayoutInflater mLayoutInflater;
	private Gallery mGallery;
	/**
	 * Synchronized because PreLoadImages reads and writes it from a background thread; soft
	 * references let the garbage collector reclaim bitmaps, so a URL put here can later miss.
	 */
	private Map<String, SoftReference<Bitmap>> mBitmapCache;
	private POIPhotoHelper mPOIPhotoHelper;
	/**
	 * Read once from resources and shown when neither a connection nor a small picture is
	 * available.
	 */
	private String mOfflineText;
	private ConnectivityManager mConnectivityManager;
	/**
	 * A single view shared by all pages, so its visibility reflects the latest load outcome, not a
	 * particular page.
	 */
	private View mCaptionMainLayout;
	private ImageManagerHelper mImageManagerHelper;
	/******************************
	* Constructor
	*******************************/
	public POIPhotoGalleryAdapter(Context context, int textViewResourceId, List<MMedia> objects, Gallery galleryView, View captionText) {
		super(context, textViewResourceId, objects);

		mGallery = galleryView;
		mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mBitmapCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
		mPOIPhotoHelper = new POIPhotoHelper();
		mImageManagerHelper = new ImageManagerHelper();
		mOfflineText = context.getString(R.string.photo_gallery_offline_msg);
		mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		mCaptionMainLayout = captionText;
	}
	
	/******************************
	* Overwriting ArrayAdapter methods
	*******************************/
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			ViewGroup photoView = (ViewGroup) mLayoutInflater.inflate(R.layout.photo_viewer, null);
			holder.scalableImageView = (ScalableImageView) photoView.findViewById(R.id.photo);
			holder.loading = (ProgressBar) photoView.findViewById(R.id.loading);
			holder.message = (TextView) photoView.findViewById(R.id.message);
			convertView = photoView;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Guards against positions past the end of the list.
		if (position < getCount()) {
			MMedia m = null;
			try{
				// A failing getItem is only logged; m stays null, no image is loaded, but the
				// preload below still starts.
				m = getItem(position);
			}catch(Exception e){
				e.printStackTrace();
			}
			// Hidden first so a recycled page does not keep the offline text.
			holder.message.setVisibility(View.GONE);

				if (m != null) {
					try{
						loadImg(m, holder, position);
					}catch(Exception e){
						e.printStackTrace();
					}catch(OutOfMemoryError e){
						e.printStackTrace();
					}
				}
			// AsyncTask instances can run only once, so a new task is created on each call.
			new PreLoadImages().execute(position);
		}
		return convertView;
	}

	/******************************
	 * Private methods
	 *******************************/
	private Bitmap getBitmapFromCache(String url){
		// Returns null both when the URL was never cached and when the soft reference was cleared;
		// a cleared entry stays in the map.
		SoftReference<Bitmap> softRefBitmap = mBitmapCache.get(url);
		if(softRefBitmap != null){
			final Bitmap b =  softRefBitmap.get();
			if(b != null){
				return b;
			}
			else{
				return null;
			}
		}
		else{
			return null;
		}
	}
	private void loadImg(final MMedia media, ViewHolder holder, final int position) {
		// Hidden first; each branch below shows it again only once a bitmap is set.
		mCaptionMainLayout.setVisibility(View.GONE);
		
		Bitmap bitmapCached = getBitmapFromCache(media.largePicture);
		
		// First we try to get the bitmap in cache.
		if (bitmapCached != null) {
			holder.scalableImageView.setImageBitmap(bitmapCached);
			mCaptionMainLayout.setVisibility(View.VISIBLE);
			
		} 
		else {
			// We didn't have the bitmap in memory cache, so we try to load it locally.
			bitmapCached = mPOIPhotoHelper.getPhotoLocally(media.largePicture);
			if(bitmapCached != null){
				mBitmapCache.put(media.largePicture, new SoftReference<Bitmap>(bitmapCached));
				holder.scalableImageView.setImageBitmap(bitmapCached);
				mCaptionMainLayout.setVisibility(View.VISIBLE);
			}
			else{
				// We didn't have the photo saved locally so we try to get it remotely but only if we have mobile or wifi access.
				NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
				if ((networkInfo != null && networkInfo.isConnected()) || bitmapCached != null) {
					holder.loading.setVisibility(View.VISIBLE);
					// The progress bar is tagged "loading_" plus the URL and the image view with
					// the URL itself, so the callback can find them with findViewWithTag.
					holder.loading.setTag("loading_" + media.largePicture);
					holder.scalableImageView.setTag(media.largePicture);
					
					
					boolean storeLocally = false;
					// Pages 0 to 20, that is the first 21, are also saved to local storage.
					if (position <= 20)
						storeLocally = true;
					mPOIPhotoHelper.getPhotoRemotely(media.largePicture, storeLocally, new POIPhotoHelper.PhotoLoadedListerner() {
						@Override
						public void onPhotoLoaded(String url, Bitmap bitmap) {							
							// If the page was recycled for another URL, the lookup fails, the
							// bitmap is neither shown nor cached, and the caption is hidden.
							ScalableImageView scalableImageView = (ScalableImageView) mGallery.findViewWithTag(url);
							ProgressBar loading = (ProgressBar) mGallery.findViewWithTag("loading_" + url);
							if (bitmap != null && scalableImageView != null) {
								scalableImageView.setImageBitmap(bitmap);
								mBitmapCache.put(url, new SoftReference<Bitmap>(bitmap));
								mCaptionMainLayout.setVisibility(View.VISIBLE);
							}
							else{
								mCaptionMainLayout.setVisibility(View.GONE);
							}
							
							if (loading != null) {
								loading.setVisibility(View.GONE);
							}
						}
					});
				} 
				else {
					// Offline fallback: the small picture from memory, else from
					// ImageManagerHelper's local storage; either hit is put back into the memory
					// map.
					bitmapCached = getBitmapFromCache(media.smallPicture);
					if(bitmapCached == null){
						bitmapCached = mImageManagerHelper.getLocally(media.smallPicture);
					}
					if(bitmapCached != null){
						mBitmapCache.put(media.smallPicture, new SoftReference<Bitmap>(bitmapCached));
						holder.scalableImageView.setImageBitmap(bitmapCached);
						mCaptionMainLayout.setVisibility(View.VISIBLE);
					}
					else{
						holder.message.setVisibility(View.VISIBLE);
						holder.message.setText(mOfflineText);
						mCaptionMainLayout.setVisibility(View.GONE);
					}
				}
			}
		}
	}
	
	/******************************
	 * Public methods
	 *******************************/
	public void addAll(List<MMedia> photos) {
		// Adds each photo, then notifies once for the whole batch.
		for (MMedia photo : photos) {
			add(photo);
		}
		notifyDataSetChanged();
	}
	

	public void update(List<MMedia> photos) {
		// Replaces the contents with the given photos and notifies once.
		clear();
		for (MMedia photo : photos) {
			add(photo);
		}
		notifyDataSetChanged();
	}

	/******************************
	* Data transfer objects
	*******************************/
	private static class ViewHolder {
		ScalableImageView scalableImageView;
		ProgressBar loading;
		TextView message;
	}
	
	// When a photo of the gallery is shown, we pre-load the next and previous photos.
	private class PreLoadImages extends AsyncTask<Integer, Void, List<MMedia>>{
		@Override
		protected List<MMedia> doInBackground(Integer... params) {
			
			int position = params[0];
			List<MMedia> photosToGet = new ArrayList<MMedia>();
			
			try{
				if(position + 1 < getCount()){
					photosToGet.add(getItem(position + 1));
				}
				if(position - 1 >= 0){
					photosToGet.add(getItem(position - 1));
				}
				
				
				for(Iterator<MMedia> iterator = photosToGet.iterator(); iterator.hasNext();){
					MMedia photo = iterator.next();
					if(photo == null){
						iterator.remove();
					}
					else{
						// First we try to get the bitmap in cache in case it was loaded in the meantime.
						Bitmap bitmapCached = getBitmapFromCache(photo.largePicture);
						if(bitmapCached != null){
							iterator.remove();
						}
						else{
							// We didn't have the bitmap in memory cache, so we try to load it locally in case it was stored in the meantime.
							bitmapCached = mPOIPhotoHelper.getPhotoLocally(photo.largePicture);
							
							if(bitmapCached != null){
								mBitmapCache.put(photo.largePicture, new SoftReference<Bitmap>(bitmapCached));
								// A local hit records the current time as the photo's
								// last-modified date through the helper.
								mPOIPhotoHelper.setPhotoLastModifiedDate(photo.largePicture, System.currentTimeMillis());
								iterator.remove();
							} 
						}
					}
				}
				return photosToGet;
			}catch(Exception e){
				// Failures are logged and the list is returned as far as it was built, so it can
				// still hold photos that were already available.
				e.printStackTrace();
			}catch(OutOfMemoryError e){
				e.printStackTrace();
			}
			
			return photosToGet;
		}
		
		@Override
		protected void onPostExecute(List<MMedia> result) {
			super.onPostExecute(result);
			
			if(result != null){
				// Get the rest of the photos remotely.
					for(MMedia photoToDownload : result){
						boolean storeLocally = false;
						// getPosition is -1 for a photo removed from the adapter in the meantime;
						// -1 is at most 20, so such a photo is also stored locally.
						if(getPosition(photoToDownload) <= 20){
							storeLocally = true;
						}
						mPOIPhotoHelper.getPhotoRemotely(photoToDownload.largePicture, storeLocally, new POIPhotoHelper.PhotoLoadedListerner() {
							@Override
							public void onPhotoLoaded(String photo, Bitmap bitmap) {							
								// No view is updated here; a null bitmap is wrapped too, and
								// getBitmapFromCache then returns null for that URL.
								mBitmapCache.put(photo, new SoftReference<Bitmap>(bitmap));
							}
						});
					}
					result.clear();
				}
			}
		}
}
