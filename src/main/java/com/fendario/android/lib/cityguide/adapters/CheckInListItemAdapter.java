/*
 * Builds each row of the user's check-in list: the place name and a type icon, a short date, an
 * optional quoted comment and a horizontal photo gallery. getView binds one MCheckIn into a new or
 * recycled row through a ViewHolder, and showGallery fills that row's gallery with a
 * CheckInImageGalleryAdapter sized to the height computed once in the constructor. Taps on the
 * info area, the comment or any gallery photo all go to the owning CheckInListActivity's
 * onListItemClick with the row's position, so the activity handles them like an ordinary list
 * click. update replaces the whole data set at once.
 */
package com.fendario.android.lib.cityguide.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.activities.CheckInListActivity;
import com.fendario.android.lib.cityguide.helpers.CGDateHelper;
import com.fendario.android.lib.cityguide.models.MCheckIn;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.common.utils.DisplayUtil;

import java.util.List;

/**
 * Adapter for the list of check ins for the user.
 */
public class CheckInListItemAdapter extends ListItemAdapter<MCheckIn>
{

    /**
     * Kept both as the source of strings and date formatting and as the target of every forwarded
     * click.
     */
    private CheckInListActivity mCheckInListActivity;
    /**
     * Height in pixels applied to every row's gallery. It is fixed at construction, so a later
     * rotation does not change it.
     */
    private int mPhotoHeight;
    /**
     * Passed on to onListItemClick, so forwarded clicks look as if they came from this list.
     */
    private ListView mListView;

    public CheckInListItemAdapter(CheckInListActivity activity, int viewId, List<MCheckIn> objects, ListView listView)
    {
        super(activity, viewId, objects);
        mListView = listView;

        mCheckInListActivity = activity;
        int width = DisplayUtil.getWidth(mCheckInListActivity);
        int height = DisplayUtil.getHeight(mCheckInListActivity);
        // Uses the shorter screen side so photos get the same height in portrait and landscape. On
        // a 480 by 800 screen the width wins, and 480 / 1.7 = 282.35, which the cast cuts down to
        // 282 pixels.
        if (width < height)
        {
            mPhotoHeight = (int) (width / 1.7);
        }
        else
        {
            mPhotoHeight = (int) (height / 1.7);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        ViewHolder holder;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.check_in_list_item, null);
            holder.gallery = (Gallery) convertView.findViewById(R.id.gallery);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.typeIcon);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.comment = (TextView) convertView.findViewById(R.id.comment);
            holder.commentLayout = (ViewGroup) convertView.findViewById(R.id.commentLayout);
            holder.itemInfoLayout = convertView.findViewById(R.id.itemInfoLayout);
            holder.galleryPagination = (TextView) convertView.findViewById(R.id.galleryPagination);
            holder.iconMultiplePhotos = (ImageView) convertView.findViewById(R.id.iconMultiplePhotos);
            holder.galleryLayout = convertView.findViewById(R.id.galleryLayout);
            // The holder is stored as the row's tag so that later calls reuse the views found here
            // instead of searching the layout again.
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();

        }

        MCheckIn checkIn = getItem(position);

        // Clears the icon left by the row's previous check-in, because a check-in with neither
        // kind of place sets no icon below.
        holder.typeIcon.setImageDrawable(null);

        int typeIconDrawableId = 0;

        // retrieve poi info
        if (checkIn.mPointOfInterest != null)
        {
            // we have information about the poi so we just reference the data
            holder.title.setText(checkIn.mPointOfInterest.name);
            // A known point of interest gets an icon picked from its type flags. A user-made place
            // in the next branch always gets the custom-place icon.
            typeIconDrawableId = getDrawableIdForPOIType(checkIn.mPointOfInterest);
            holder.typeIcon.setImageResource(typeIconDrawableId);
        }
        else if (checkIn.mUserPointOfInterest != null)
        {
            holder.title.setText(checkIn.mUserPointOfInterest.name);
            holder.typeIcon.setImageResource(R.drawable.icon_check_in_custompoi);
        }

        // retrieve date info
        if (checkIn.date != null)
        {
            String formattedDate = CGDateHelper.getFormatedDateShort(mCheckInListActivity, checkIn.date);
            holder.date.setText(formattedDate);
        }

        // retrieve comment info
        holder.commentLayout.setVisibility(View.GONE);
        // The comment area was hidden just above so a recycled row never keeps the previous
        // check-in's comment. It is shown again only for a non-empty comment, which is wrapped in
        // curly quotes.
        if (checkIn.comment != null && checkIn.comment.length() > 0)
        {
            holder.comment.setText("\u201c" + checkIn.comment + "\u201d");
            holder.commentLayout.setVisibility(View.VISIBLE);

            // Each bind creates new listeners that hold this row view and position, so a recycled
            // row always reports the item it currently shows.
            holder.commentLayout.setOnClickListener(new MyClickListener(mListView, convertView, position));
        }
        holder.itemInfoLayout.setOnClickListener(new MyClickListener(mListView, convertView, position));

        // retrieve picture info
        holder.gallery.setAdapter(null);
        // A null or empty picture list hides the gallery area together with its pagination text
        // and multi-photo icon. Otherwise showGallery decides their visibility.
        if (checkIn.mPicturesList != null && checkIn.mPicturesList.size() > 0)
        {
            holder.galleryLayout.setVisibility(View.VISIBLE);

            showGallery(holder, checkIn, position, convertView);
        }
        else
        {
            holder.galleryLayout.setVisibility(View.GONE);
            holder.gallery.setVisibility(View.GONE);
            holder.galleryPagination.setVisibility(View.GONE);
            holder.iconMultiplePhotos.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Gives the gallery a fresh adapter for this check-in's pictures and forces its height to
     * mPhotoHeight. The page label and multi-photo icon appear only when there are at least two
     * pictures, and photo taps are wired back to the list click.
     */
    private void showGallery(final ViewHolder holder, MCheckIn checkIn, int position, View convertView)
    {
        CheckInImageGalleryAdapter galleryAdapter = new CheckInImageGalleryAdapter(mCheckInListActivity,
                R.layout.check_in_list_image_item, checkIn.mPicturesList, holder.gallery,
                (short) 3);
        holder.gallery.setAdapter(galleryAdapter);
        ViewGroup.LayoutParams params = holder.gallery.getLayoutParams();
        params.height = mPhotoHeight;
        holder.gallery.setLayoutParams(params);

        holder.gallery.setVisibility(View.VISIBLE);

        // With a single picture the label and icon are hidden, so the selection listener below
        // still runs but its text is never seen.
        if (checkIn.mPicturesList.size() > 1)
        {
            holder.galleryPagination.setVisibility(View.VISIBLE);
            holder.iconMultiplePhotos.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.galleryPagination.setVisibility(View.GONE);
            holder.iconMultiplePhotos.setVisibility(View.GONE);
        }

        holder.gallery.setOnItemClickListener(new MyItemClickListener(mListView, convertView, position));
        holder.gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {

            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3)
            {

                String of = mCheckInListActivity.getString(R.string.of);
                // Converts the zero-based selection into a one-based label. Selecting the second
                // of five photos gives "2", then the localized "of" string, then "5".
                String text = (position + 1) + " " + of + " " + holder.gallery.getCount();

                holder.galleryPagination.setText(text);
            }

            public void onNothingSelected(AdapterView<?> arg0)
            {
            }
        });
    }

    /**
     * Tests the bit flags of pointOfInterestType in a fixed order and returns the icon of the
     * first test that passes. A value with none of the tested bits falls back to the attractions
     * icon.
     */
    private int getDrawableIdForPOIType(MPointOfInterest mPointOfInterest)
    {
        int drawableId = 0;

        // Type flags are checked in order; the first match wins
        if ((mPointOfInterest.pointOfInterestType & 2L) == 2L)
        {
            drawableId = R.drawable.icon_check_in_restaurants;
        }
        else if ((mPointOfInterest.pointOfInterestType & 0x180001L) != 0L)
        {
            drawableId = R.drawable.icon_check_in_hotels;
        }
        else if ((mPointOfInterest.pointOfInterestType & 0x2000L) == 0x2000L)
        {
            drawableId = R.drawable.icon_check_in_nightlife;

        }
        else if ((mPointOfInterest.pointOfInterestType & 0x1000L) == 0x1000L)
        {
            drawableId = R.drawable.icon_check_in_shopping;
        }
        else if ((mPointOfInterest.pointOfInterestType & 8L) == 8L)
        {
            drawableId = R.drawable.icon_check_in_attractions;
        }
        else if ((mPointOfInterest.pointOfInterestType & 4L) == 4L)
        {
            drawableId = R.drawable.icon_check_in_attractions;
        }
        else
        {
            drawableId = R.drawable.icon_check_in_attractions;
        }

        return drawableId;
    }

    /**
     * Replaces the contents with aList in its own order and notifies only once at the end, so the
     * list redraws a single time. aList must not be null, because the loop would throw after the
     * old items were already cleared.
     */
    public void update(List<MCheckIn> aList)
    {
        clear();
        for (MCheckIn checkIn : aList)
        {
            add(checkIn);
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the row's subviews found at inflation and lives in the row view's tag.
     */
    private static class ViewHolder
    {
        Gallery gallery;
        ImageView typeIcon;
        TextView title;
        TextView date;
        TextView comment;
        ViewGroup commentLayout;
        View itemInfoLayout;
        TextView galleryPagination;
        ImageView iconMultiplePhotos;
        View galleryLayout;
    }

    /**
     * Forwards a tap on a row's info or comment area to the activity as a click on the captured
     * position with id 0. The null check skips forwarding when no activity is set.
     */
    private class MyClickListener implements View.OnClickListener
    {
        ListView listView;
        View view;
        int position;

        public MyClickListener(ListView aListView, View aView, int aPosition)
        {
            listView = aListView;
            view = aView;
            position = aPosition;
        }

        @Override
        public void onClick(View v)
        {
            if (mCheckInListActivity != null)
            {
                mCheckInListActivity.onListItemClick(listView, view, position, 0);

            }
        }
    }

    /**
     * Forwards a tap on a gallery photo in the same way. The tapped photo's own position is
     * ignored, and the row's position is reported instead.
     */
    private class MyItemClickListener implements AdapterView.OnItemClickListener
    {
        ListView listView;
        View view;
        int position;

        public MyItemClickListener(ListView aListView, View aView, int aPosition)
        {
            listView = aListView;
            view = aView;
            position = aPosition;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View arg1, int arg2, long arg3)
        {

            if (mCheckInListActivity != null)
            {
                mCheckInListActivity.onListItemClick(listView, view, position, 0);

            }
        }
    }
}
