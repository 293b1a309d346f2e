/*
 * Supplies the cover-flow of city guides, one ImageView per MCity showing its titled hero image.
 * getView creates or reuses a fixed-width ImageView, resets it to the shared placeholder and calls
 * loadImg. loadImg shows a cached bitmap at once; otherwise it decodes the local file copy and
 * asks LauncherImageManagerHelper to download the image. The download callback finds the right
 * view again through a tag equal to the city's hash code, so a view reused for another city in the
 * meantime is not overwritten.
 */
package com.fendario.android.lib.cityguide.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.ImageManagerHelper;
import com.fendario.android.lib.cityguide.helpers.LauncherImageManagerHelper;
import com.fendario.android.lib.cityguide.models.MCity;
import com.fendario.android.lib.cityguide.views.CoverFlow;
import com.fendario.android.lib.common.utils.DrawUtils;

import java.util.List;

/**
 * CoverFlow Adapter
 * 
 */
public class CoverFlowGalleryAdapter extends ArrayAdapter<MCity> {

    private LauncherImageManagerHelper mImageLoader;
    /**
     * Width of each cover: 200 dip converted to pixels for this screen's density, once in the
     * constructor.
     */
    private int mSize = 0;
    private Context mContext;

    // Views
    private LayoutInflater mLayoutInflater;
    private CoverFlow mCoverFlowGallery;
    /**
     * A single placeholder drawable whose bitmap is shared by every cover until its real image
     * arrives.
     */
    private BitmapDrawable mPlaceHolderImage;

    public CoverFlowGalleryAdapter(Context context, int view, List<MCity> objs,
            CoverFlow coverFlowGallery) {
        super(context, view, objs);

        mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mImageLoader = new LauncherImageManagerHelper(context);
        mCoverFlowGallery = coverFlowGallery;

        mContext = context;
        mPlaceHolderImage = (BitmapDrawable) mContext.getResources().getDrawable(
                R.drawable.android_catalog_hero_placeholder);

        mSize = (int) DrawUtils.getPixelsFromDip(200f, mContext.getResources());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            holder.imageView = new ImageView(mContext);
            // The fixed width mSize and a height of -1, which is MATCH_PARENT, make every cover
            // the same width and fill the gallery's height.
            holder.imageView.setLayoutParams(new Gallery.LayoutParams(mSize, -1));
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.imageView.setImageBitmap(mPlaceHolderImage.getBitmap());
            holder.imageView.setAdjustViewBounds(true);

            convertView = holder.imageView;

            convertView.setTag(holder);
        } else {
            // A reused view is the ImageView itself, so the holder is rebuilt around it rather
            // than read from the tag. loadImg replaces that tag with a hash code.
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView;
        }

        MCity cityguide = getItem(position);
        // Resets to the placeholder before loading, so a reused view never shows the previous city
        // while the new image loads or if loading fails.
        holder.imageView.setImageBitmap(mPlaceHolderImage.getBitmap());
        try {

            // loading image
            if (cityguide.titledHeroImageUrl != null) {
                loadImg(cityguide, holder);
            }
        } catch (OutOfMemoryError e) {
            // An out-of-memory error while loading is only logged, and the view keeps the
            // placeholder.
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Loads the hero image from the cache, or from the local file while a
     * remote download is started when it is not cached.
     * 
     * @param cityguide
     * @param holder
     */
    private void loadImg(MCity cityguide, final ViewHolder holder) {
        // checking for cache
        Bitmap bitmapCached = mImageLoader.getLocally(cityguide.titledHeroImageUrl);
        // The download callback searches for this tag with findViewWithTag. If this view has since
        // been rebound to another city, its tag differs, the lookup returns null and the late
        // bitmap is dropped.
        holder.imageView.setTag(cityguide.hashCode());

        // getting remote
        if (bitmapCached == null) {
            // Started only on a cache miss. The callback runs later, so it relies on the tag
            // lookup rather than on the holder still showing this city.
            mImageLoader.getRemotely(cityguide.titledHeroImageUrl, cityguide.hashCode(), true,
                    true, new ImageManagerHelper.IImageDownloader() {
                        @Override
                        public void onMediaLoaded(Bitmap bitmap, String urlSuffix, Object tag) {
                            if (bitmap != null) {
                                try {
                                    Integer itemHashCode = (Integer) tag;
                                    ImageView imageViewThumbnail = (ImageView) mCoverFlowGallery
                                            .findViewWithTag(itemHashCode);
                                    if (imageViewThumbnail != null) {
                                        imageViewThumbnail.setImageBitmap(bitmap);
                                        ((BitmapDrawable) holder.imageView.getDrawable())
                                                .setAntiAlias(true);

                                        imageViewThumbnail.setVisibility(View.VISIBLE);
                                        imageViewThumbnail.invalidate();

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        }

        // setting image
        if (bitmapCached != null) {
            holder.imageView.setImageBitmap(bitmapCached);
        } else {
            // While the download runs, a copy already stored on disk is decoded directly so the
            // cover can appear before the callback. If no such file exists, decodeFile returns
            // null and the placeholder stays.
            Bitmap bmp = BitmapFactory.decodeFile(mImageLoader
                    .getLocalImagePath(cityguide.titledHeroImageUrl));
            if (bmp != null) {
                holder.imageView.setImageBitmap(bmp);
            }
        }
    }

    private class ViewHolder {
        private ImageView imageView;
    }

}
