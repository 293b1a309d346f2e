package com.fendario.android.lib.cityguide.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.ImageManagerHelper;
import com.fendario.android.lib.cityguide.models.MTripIdea;
import com.fendario.android.lib.common.utils.NetworkInfoUtils;

import java.util.List;

/**
 * Rows of the trip ideas section: the idea's overview picture and its title. The picture comes
 * from the local media cache, else from the network when online.
 */
public class TripIdeaItemAdapter extends ListItemAdapter<MTripIdea> {

    private static class ViewHolder {
        ImageView image;
        TextView title;
    }

    private int mLayoutResId;
    private ImageManagerHelper mImageLoader;

    public TripIdeaItemAdapter(Context context, int layoutResId, List<MTripIdea> objects) {
        super(context, layoutResId, objects);
        mLayoutResId = layoutResId;
        mImageLoader = new ImageManagerHelper();
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(mLayoutResId, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MTripIdea tripIdea = getItem(position);

        holder.title.setText(tripIdea.title);

        // A recycled row is cleared first, so it never shows the picture of its former idea.
        holder.image.setImageDrawable(null);
        holder.image.setTag(null);

        String pictureUrl = (tripIdea.mPictureOverview != null) ? tripIdea.mPictureOverview.smallPicture : null;
        // Without an overview picture or with an empty URL, the row shows only its title.
        if (pictureUrl == null || pictureUrl.length() == 0) {
            holder.image.setVisibility(View.GONE);
            return convertView;
        }
        holder.image.setVisibility(View.VISIBLE);

        // The local cache is tried first and needs no network.
        Bitmap bitmap = mImageLoader.getThumbnailLocallyForListView(pictureUrl);
        if (bitmap != null) {
            holder.image.setImageBitmap(bitmap);
        } else if (NetworkInfoUtils.isNetworkConnectivityAvailable(getContext())) {
            // The image view is tagged with the URL, so the download lands only in a row that
            // still shows this idea.
            holder.image.setTag(pictureUrl);
            mImageLoader.getRemotely(pictureUrl, null, true, true, new ImageManagerHelper.IImageDownloader() {
                @Override
                public void onMediaLoaded(Bitmap bitmap, String url, Object tag) {
                    // The row is looked up by its tag when the download ends, since this
                    // convertView may by then show another idea. With no match the bitmap is
                    // dropped.
                    ImageView imageView = (ImageView) parent.findViewWithTag(url);
                    if (imageView != null && bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });
        }

        return convertView;
    }
}
