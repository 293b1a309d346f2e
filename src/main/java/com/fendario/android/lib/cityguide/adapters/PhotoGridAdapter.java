/*
 * Fills a GridView with photo thumbnails, loading each one on a thread pool and keeping results in
 * a map of soft references keyed by thumbnail URL. getView binds a still-live cached bitmap at
 * once. It then queues a LoadImageAsyncRunnable, which reads the thumbnail from local storage or
 * downloads and saves it. The runnable posts the result in a Message to an OnImageLoaded handler,
 * which finds the cell by its photo tag, sets the bitmap and fills the cache. Loads are queued
 * only between startThreads and stopThreads; while the pool is null, cells show cached thumbnails
 * only.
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
import com.fendario.android.lib.cityguide.helpers.ImageManagerHelper;
import com.fendario.android.lib.cityguide.models.MMedia;
import com.fendario.android.lib.common.utils.ThreadPoolUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.ByteArrayBuffer;

public class PhotoGridAdapter extends BaseAdapter {

    /**
     * Keyed by smallPicture and written only by OnImageLoaded. The garbage collector may clear an
     * entry's bitmap, so a hit still needs a null check on get().
     */
    private Map<String, SoftReference<Bitmap>> mBitmapCacheMap;
    private LayoutInflater mLayoutInflater;
    private List<MMedia> mPhotos;
    private ThreadPoolUtil mThreadPoolHelper;
    private ImageManagerHelper mImageManagerHelper;
    private GridView mGridView;

    public PhotoGridAdapter(Context c, GridView gridView, List<MMedia> photos) {

        this.mPhotos = photos;
        this.mGridView = gridView;
        this.mLayoutInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mBitmapCacheMap = new HashMap<String, SoftReference<Bitmap>>();
        this.mImageManagerHelper = new ImageManagerHelper();
    }

    // ThreadPool
    public void startThreads() {
        // Creates a fresh pool. Before this call, and after stopThreads, setImage queues no loads.
        mThreadPoolHelper = new ThreadPoolUtil(3, 100);
    }

    public void stopThreads() {

        if (mThreadPoolHelper != null) {
            // The field is nulled after interrupting, so later getView calls stop queuing work on
            // the stopped pool.
            mThreadPoolHelper.interruptThreads();
            mThreadPoolHelper = null;
        }
    }

    public int getCount() {
        return mPhotos.size();
    }

    public Object getItem(int position) {

        MMedia media = null;

        // An out-of-range position returns null instead of throwing.
        try {

            media = mPhotos.get(position);

        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        return media;
    }

    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    private static class ViewHolder {
        ImageView thumbnail;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = mLayoutInflater.inflate(R.layout.poi_photo_grid_item, null);

            viewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        MMedia pic = mPhotos.get(position);
        
        if (pic != null) {
            setImage(viewHolder, pic, position);
        }
        

        return convertView;

    }

    private void setImage(ViewHolder viewHolder, MMedia photo, int position) {

        // Clears the recycled cell first so it does not show the previous photo's thumbnail. When
        // smallPicture is null or empty, the cell stays blank.
        viewHolder.thumbnail.setImageDrawable(null);

        if (photo.smallPicture != null && photo.smallPicture.length() != 0) {

            // This tag is the key OnImageLoaded searches for. Rebinding the cell replaces it, so a
            // late result for the old photo no longer finds this cell.
            viewHolder.thumbnail.setTag(photo); // so we will be able to find the ImageView later

            Bitmap bitmap = null;

            SoftReference<Bitmap> softReferenceBitmap = mBitmapCacheMap.get(photo.smallPicture);
            if (softReferenceBitmap != null) {

                bitmap = softReferenceBitmap.get();
                if (bitmap != null) {
                    viewHolder.thumbnail.setImageBitmap(bitmap);
                }
            }
            
            // Queued even when the cache already supplied the bitmap. Each task gets its own
            // handler, created here on the thread calling getView.
            if (mThreadPoolHelper != null) {
                // load the bitmap in a background task
                mThreadPoolHelper.execute(new LoadImageAsyncRunnable(photo, new OnImageLoaded(mGridView, mBitmapCacheMap)));
            }
        }
    }


    /**
     * Runnable in charge of loading a photo thumbnail, locally or remotely
     */
    private class LoadImageAsyncRunnable implements Runnable {

        MMedia photo;
        Handler handler;

        public LoadImageAsyncRunnable(MMedia aPhoto, Handler aHandler) {

            photo = aPhoto;
            handler = aHandler;
        }


        @Override
        public void run() {

            try {

                // A null result is taken to mean there is no usable local copy.
                Bitmap bitmap = mImageManagerHelper.getLocally(photo.smallPicture);

                // the bitmap was not found locally, download it and save it
                if (bitmap == null && photo.smallPicture.startsWith("http")) {

                    try {
                        // Blocks the worker thread. The saved file is then read back through
                        // getLocally, so a downloaded thumbnail goes through the same decoding as
                        // one already on disk.
                        ByteArrayBuffer array = mImageManagerHelper.synchronousRequest(photo.smallPicture);
                        mImageManagerHelper.saveLocally(photo.smallPicture, array);

                        bitmap = mImageManagerHelper.getLocally(photo.smallPicture);

                        array.clear();
                    } catch (Exception e) {
                        // A failed download is logged and leaves bitmap null; a message is still
                        // sent below.
                        e.printStackTrace();
                    }
                }

                // pass the bitmap to the defined Handler
                if (handler != null) {
                    // The handler reads these back under the same keys, "bitmap" and "photo". The
                    // bitmap may be null.
                    Bundle data = new Bundle();

                    data.putParcelable("bitmap", bitmap);
                    data.putSerializable("photo", photo);

                    // obtainMessage takes a pooled Message whose target is already this handler.
                    Message message = handler.obtainMessage();
                    message.setData(data);

                    handler.sendMessage(message);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                // OutOfMemoryError is not an Exception, so it is caught separately to keep the
                // worker thread from dying.
                e.printStackTrace();
            }
        }

    }

    /**
     * Class used as a handler in charge of setting bitmaps from background threads to GridView items
     */
    private static class OnImageLoaded extends Handler {
        /**
         * Being static, the class holds only the grid and the shared cache, not the adapter.
         */
        Map<String, SoftReference<Bitmap>> bitmapCacheMap;
        GridView gridView;

        public OnImageLoaded(GridView aGridView, Map<String, SoftReference<Bitmap>> aBitmapCacheMap) {

            gridView = aGridView;
            bitmapCacheMap = aBitmapCacheMap;
        }

        @Override
        public void handleMessage(Message message) {

            try {
                Bundle data = message.getData();

                if (data != null) {
                    MMedia photo = (MMedia) data.getSerializable("photo");
                    Bitmap bitmap = data.getParcelable("bitmap");

                    // find the corresponding ImageView and set the bitmap
                    ImageView view = (ImageView) gridView.findViewWithTag(photo);

                    if (bitmap != null && view != null) {
                        view.setImageBitmap(bitmap);
                    }

                    // Caching does not depend on finding a cell, so a thumbnail loaded for a cell
                    // that has since been rebound is still reused later.
                    if (photo != null && photo.smallPicture != null && bitmap != null) {
                        bitmapCacheMap.put(photo.smallPicture, new SoftReference<Bitmap>(bitmap));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
