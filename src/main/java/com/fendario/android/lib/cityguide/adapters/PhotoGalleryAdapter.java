/*
 * Supplies full-screen photo pages for a Gallery widget. Each page is a ScalableImageView with a
 * progress spinner, and an optional caption TextView follows the photo bound most recently. For
 * each position, getView reuses or inflates a page, and setImage first decodes the large picture
 * from the app's media directory, using the screen pixel count as the limit. Only when that fails
 * and the path starts with "http" does it start an asynchronous download. The download callback
 * finds the image and spinner again through tags set just before the request, not through the
 * holder.
 */
package com.fendario.android.lib.cityguide.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.ImageManagerHelper;
import com.fendario.android.lib.cityguide.models.MMedia;
import com.fendario.android.lib.cityguide.views.ScalableImageView;
import com.fendario.android.lib.common.helpers.ImageHelper;
import com.fendario.android.lib.common.utils.DisplayUtil;

import java.io.File;
import java.util.List;

public class PhotoGalleryAdapter extends ListItemAdapter<MMedia> {

    /**
     * Searched by tag in the download callback to find the page that still shows a given photo.
     */
    private Gallery mGalleryView;
    /**
     * One caption shared by all pages. It is set through setCaption and left untouched while null.
     */
    private TextView mCaption;
    private CGContext mAppContext = CGContext.getInstance();
    private ImageManagerHelper mImageManagerHelper = new ImageManagerHelper();
    /**
     * Screen width times height, e.g. 480 x 800 gives 384000. It is passed as the pixel limit to
     * ImageHelper.createDownSampledBitmap.
     */
    private int mMaxPhotoNumberPixels;

    public PhotoGalleryAdapter(Context c, int textViewResourceId, List<MMedia> photoList, Gallery galleryView) {
        super(c, textViewResourceId, photoList);

        mGalleryView = galleryView;

        // Read once here, so the limit stays as computed at construction.
        int width = DisplayUtil.getWidth(c);
        int height = DisplayUtil.getHeight(c);
        mMaxPhotoNumberPixels = width * height;
    }
    
    public void setCaption(TextView caption) {
        mCaption = caption;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A page is inflated only when there is no recycled view; its holder is stored as the tag
        // so reuse skips findViewById.
        if (convertView == null) {

            ViewGroup photoView = (ViewGroup) mLayoutInflater.inflate(R.layout.photo_viewer, null);

            holder = new ViewHolder();
            // Retrieve children's views
            holder.scalableImageView = (ScalableImageView) photoView.findViewById(R.id.photo);
            holder.loading = (ProgressBar) photoView.findViewById(R.id.loading);

            convertView = photoView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MMedia photo = null;

        // A failing lookup is only logged; photo stays null, so neither image nor caption text is
        // set.
        try {
            photo = getItem(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (photo != null) {
            setImage(holder, photo);
        }
        
        // Set caption for this photo only if there is a description text
        if (mCaption != null && photo != null
                && photo.description != null && photo.description.length() > 0) {
            mCaption.setText(photo.description);
            mCaption.setVisibility(View.VISIBLE);
        } else if (mCaption != null) {
            // Hiding the caption here keeps the text of a previous photo from staying on screen
            // when this one has no description.
            mCaption.setVisibility(View.GONE);
        }

        return convertView;
    }

    private void setImage(ViewHolder holder, MMedia photo) {

        try {

            Bitmap bitmap = null;
            // The local copy is looked up in the media directory under the name
            // getImageFormatedName builds from the large-picture path.
            String picturePath = mAppContext.mStorageManager.mMediaDir.getAbsolutePath() + File.separator
                    + ImageManagerHelper.getImageFormatedName(photo.largePicture);

            // try to load image from the local media directory
            bitmap = ImageHelper.createDownSampledBitmap(picturePath, mMaxPhotoNumberPixels);
            // When decoding gives a bitmap it is shown at once. Otherwise the page is only changed
            // if the source is an http URL.
            if (bitmap != null) {
                holder.scalableImageView.setImageBitmap(bitmap);
            }
            else if (photo.largePicture.startsWith("http")) {

                // the bitmap was not found locally, request it remotely
                holder.scalableImageView.setTag(photo); // so we will be able to find the ImageView later
                // The spinner tag is a string built from the photo, so it differs from the image
                // tag, which is the photo object itself. Both can then be found separately.
                holder.loading.setTag("loading_" + photo);
                holder.loading.setVisibility(View.VISIBLE);

                mImageManagerHelper.getRemotely(photo.largePicture, photo, true, false, new ImageManagerHelper.IImageDownloader() {

                    @Override
                    public void onMediaLoaded(Bitmap bitmap, String url, Object tag) {
                        try {
                            MMedia photo = (MMedia) tag;

                            // on image ready, find the corresponding ImageView and set the bitmap
                            ImageView view = (ImageView) mGalleryView.findViewWithTag(photo);
                            ProgressBar loading = (ProgressBar) mGalleryView.findViewWithTag("loading_" + photo);
                            if (loading != null) {
                                // The spinner is hidden even when the bitmap is null, so a failed
                                // download does not leave it spinning.
                                loading.setVisibility(View.GONE);
                            }

                            if (view != null && bitmap != null) {
                                view.setImageBitmap(bitmap);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });

            }
            
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the two child views of a page, stored as the page's tag.
     */
    private static class ViewHolder {
        ProgressBar loading;
        ScalableImageView scalableImageView;
    }

}
