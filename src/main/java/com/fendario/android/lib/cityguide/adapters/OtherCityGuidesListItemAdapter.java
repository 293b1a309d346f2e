/*
 * Shows city guide rows with a name, a country, a "you are here" subtitle, a download icon for
 * guides that are not installed, and a hero thumbnail. Thumbnails come from a local cache first.
 * On a miss a remote fetch starts, and its callback finds the row's image view in the given list
 * by a tag equal to the city's hash code. A row recycled for another city therefore no longer
 * matches and is not overwritten. update swaps in a whole new list.
 */
package com.fendario.android.lib.cityguide.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.ImageManagerHelper;
import com.fendario.android.lib.cityguide.helpers.LauncherImageManagerHelper;
import com.fendario.android.lib.cityguide.models.MCity;

import java.util.List;

public class OtherCityGuidesListItemAdapter extends ArrayAdapter<MCity> {

    /**
     * The view holder used by the item layout.
     */
    protected static class ViewHolder {
        /** Title */
        TextView name;
        /** Subtitle */
        TextView subtitle;
        TextView country;
        /** Image View */
        ImageView image;
        /** Download button image */
        ImageView imageRight;
    }

    /**
     * The layout inflated for each new row; it is the same id that is passed to the superclass.
     */
    private int mTextViewResourceId;
    private LauncherImageManagerHelper mImageLoader;
    /**
     * Set on every bind and kept until a real thumbnail replaces it.
     */
    private Drawable mPlaceHolderImage;
    private ListView mListView = null;
    private LayoutInflater mLayoutInflater;
    /**
     * When true, the download icon is hidden on every row, whatever the install state.
     */
    private boolean mHideDownloadButton = false;

    public OtherCityGuidesListItemAdapter(Context context, int textViewResourceId, List<MCity> objects, ListView listView, boolean hideDownloadButton) {
        super(context, textViewResourceId, objects);
        this.mTextViewResourceId = textViewResourceId;
        this.mImageLoader = new LauncherImageManagerHelper(context);
        mListView = listView;
        mPlaceHolderImage = context.getResources().getDrawable(R.drawable.place_holder_city_hero);
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mHideDownloadButton = hideDownloadButton;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(mTextViewResourceId, null);

            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.title);
            holder.country = (TextView) convertView.findViewById(R.id.country);
            holder.subtitle = (TextView) convertView.findViewById(R.id.subTitle);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.imageRight = (ImageView) convertView.findViewById(R.id.imageRight);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MCity city = getItem(position);

        holder.name.setText(city.name);
        holder.country.setText(city.country);

        if (mHideDownloadButton) {
            holder.imageRight.setVisibility(View.GONE);
        }

        // Set 'You are here' text
        holder.subtitle.setVisibility(View.GONE);
        if (city.mIsUserInThisCity) {
            holder.subtitle.setVisibility(View.VISIBLE);
        }

        // Show the download button only for guides that are not installed
        holder.imageRight.setVisibility(View.VISIBLE);
        // Visibility is first set to visible so that a recycled row starts from a known state,
        // then hidden if the guide is installed or hiding was requested.
        if (city.mIsInstalled || mHideDownloadButton) {
            holder.imageRight.setVisibility(View.GONE);
        }

        // Set Icon if avaialble
        holder.image.setImageDrawable(mPlaceHolderImage);

        // The download callback searches the list for this tag to find the image view still
        // showing this city.
        holder.image.setTag(Integer.valueOf(city.hashCode()));
        if (city.heroImageUrl != null && city.heroImageUrl.length() > 0) {
            // Local cache lookup only; null means the thumbnail is not stored yet.
            Bitmap thumbnailImage = mImageLoader.getThumbnailLocallyForListView(city.heroImageUrl);

            if (thumbnailImage == null && (city.heroImageUrl != null && city.heroImageUrl.length() > 0)) {
                // On a cache miss, the fetch is given the hash code as a tag that is passed back
                // to the callback, and the placeholder stays until the image arrives.
                mImageLoader.getRemotely(city.heroImageUrl, Integer.valueOf(city.hashCode()), true, true, new ImageManagerHelper.IImageDownloader() {

                    @Override
                    public void onMediaLoaded(final Bitmap media, String url, Object tag) {
                        if (media != null) {
                            try {
                                Integer thumbnailImageViewHashCode = (Integer) tag;
                                // If the row has since been rebound to another city, no view
                                // carries this tag and the downloaded image is dropped.
                                ImageView thumbnailImageView = (ImageView) mListView.findViewWithTag(thumbnailImageViewHashCode);

                                if (thumbnailImageView != null) {
                                    thumbnailImageView.setImageBitmap(media);
                                    thumbnailImageView.setVisibility(View.VISIBLE);
                                }
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
            else {
                // A cached thumbnail is shown at once, replacing the placeholder.
                holder.image.setImageBitmap(thumbnailImage);
                holder.image.setVisibility(View.VISIBLE);
            }

        }

        return convertView;
    }

    public void update(List<MCity> list) {
        // The list is cleared and refilled with each city in order, then observers are notified
        // once. The list must be non-null.
        clear();
        for (MCity city : list) {
            add(city);
        }
        notifyDataSetChanged();
    }
}
