/*
 * Shows MMedia small pictures as thumbnails in a GridView. setImage clears each thumbnail and
 * shows any bitmap still held in a soft-reference map, then for the first 21 positions tries local
 * storage, and otherwise hands a download runnable to a worker pool. The downloaded bitmap arrives
 * as a Message on OnPhotoLoadedRemotly, which finds the thumbnail by its URL tag and caches the
 * bitmap. The pool exists only between startThreads and stopThreads; without it nothing is
 * downloaded.
 */
package com.fendario.android.lib.cityguide.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.POIPhotoHelper;
import com.fendario.android.lib.cityguide.models.MMedia;
import com.fendario.android.lib.common.utils.ThreadPoolUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class POIPhotoGridAdapter extends BaseAdapter {


	/******************************
	* Instance variables
	*******************************/
    private ThreadPoolUtil mThreadPoolHelper;
    private List<MMedia> mPhotos;
    private GridView mGridView;
    
    private POIPhotoHelper mPOIPhotoHelper;
    private LayoutInflater mLayoutInflater;
    /**
     * A plain HashMap: setImage and the handler both write to it, with the handler bound to the
     * looper of the thread that runs getView.
     */
    private Map<String, SoftReference<Bitmap>> mBitmapCacheMap;
	
	/******************************
	* Constructor
	*******************************/
	public POIPhotoGridAdapter(Context c, GridView gridView, List<MMedia> photos) {
        mPhotos = photos;
        mGridView = gridView;
        mPOIPhotoHelper = new POIPhotoHelper();
        mLayoutInflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mBitmapCacheMap = new HashMap<String, SoftReference<Bitmap>>();
    }
	
    /******************************
	 * Public methods
	 *******************************/
	public void startThreads() {
	   	 mThreadPoolHelper = new ThreadPoolUtil(3, 100);
	}
	public void stopThreads() {
		if (mThreadPoolHelper != null) {
			// Interrupts the workers and drops the pool, so later setImage calls queue nothing.
			mThreadPoolHelper.interruptThreads();
	        mThreadPoolHelper = null;
		}
	}
	
	/******************************
	* Overwriting BaseAdapter methods
	*******************************/

    public int getCount() {
        return mPhotos.size();
    }

    public Object getItem(int position) {
        return mPhotos.get(position);
    }

    public long getItemId(int position) {
        // Item ids are just positions.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder viewHolder;
    	if(convertView == null){
    		viewHolder = new ViewHolder();
    		convertView = mLayoutInflater.inflate(R.layout.poi_photo_grid_item, null);
    		viewHolder.thumbnail = (ImageView)convertView.findViewById(R.id.thumbnail);
    		convertView.setTag(viewHolder);
    	}
    	else{
    		viewHolder = (ViewHolder) convertView.getTag();
    	}
    	
    	MMedia pic = mPhotos.get(position);
		setImage(viewHolder, pic, position);

        return convertView;
    }
    
    /******************************
	 * Private methods
	 *******************************/
	private void setImage(ViewHolder viewHolder, MMedia pic, int position) {
		// The tag is set before any load so the handler's findViewWithTag matches the URL now
		// shown; clearing the drawable keeps a recycled cell from showing the previous picture.
		viewHolder.thumbnail.setTag(pic.smallPicture);
		viewHolder.thumbnail.setImageDrawable(null);
		
		SoftReference<Bitmap> softReferenceBitmap = mBitmapCacheMap.get(pic.smallPicture);
		// A memory hit only sets the bitmap; the local and remote steps below still run.
		if(softReferenceBitmap != null){
			final Bitmap b =  softReferenceBitmap.get();
			if(b != null){
				viewHolder.thumbnail.setImageBitmap(b);
			}
		}
		
		boolean storeLocally = false;
		// Positions 0 to 20 check local storage first and ask the download to save the file.
		if(position <= 20){
			storeLocally = true;
		}
		if(storeLocally){
			Bitmap bitmapCached = mPOIPhotoHelper.getPhotoLocally(pic.smallPicture);
			if(bitmapCached != null){
				viewHolder.thumbnail.setImageBitmap(bitmapCached);
				mBitmapCacheMap.put(pic.smallPicture, new SoftReference<Bitmap>(bitmapCached));
				return;
			}
		}
		
		if(mThreadPoolHelper != null){
			// A new handler is created for each request and receives the grid and the shared cache
			// map.
			mThreadPoolHelper.execute(mPOIPhotoHelper.new GetPhotoRemotelyAndStoreLocallyRunnable(pic.smallPicture, storeLocally, new OnPhotoLoadedRemotly(mGridView, mBitmapCacheMap)));
		}
		
	}
	
	/******************************
	* Data transfer objects
	*******************************/
	private static class ViewHolder {
		ImageView thumbnail;
    }
	
	/******************************
	 * Handler for pictureLoadRemotly runnable
	 *******************************/
	private static class OnPhotoLoadedRemotly extends Handler {
		private GridView mGridView;
		private Map<String, SoftReference<Bitmap>> mBitmapCacheMap;
		public OnPhotoLoadedRemotly(GridView gridView, Map<String, SoftReference<Bitmap>> b) {
			mGridView = gridView;
			mBitmapCacheMap = b;
		}

		@Override
		public void handleMessage(Message message) {
			try{
				Bundle data = message.getData();
				if(data != null){
					// The runnable's message carries the URL under "url" and the bitmap as a
					// parcelable under "bitmap".
					String url = data.getString("url");
					Bitmap bitmap = data.getParcelable("bitmap");
					// A recycled cell now tagged with another URL is not found, so the bitmap is
					// dropped and not cached.
					ImageView imageView = (ImageView) mGridView.findViewWithTag(url);
					if (bitmap != null && imageView != null) {
						imageView.setImageBitmap(bitmap);
						mBitmapCacheMap.put(url, new SoftReference<Bitmap>(bitmap));
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
