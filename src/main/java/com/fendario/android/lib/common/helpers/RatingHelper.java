/*
 * Maps a numeric rating to a drawable resource id for bubble images. One method gives half-step
 * icons in a small or normal size. The other gives three-step filter icons in a selected or
 * unselected colour.
 */
package com.fendario.android.lib.common.helpers;

import com.fendario.android.lib.common.R;

public class RatingHelper
{
    public static int getResourceIdForRating(double rating, boolean small)
    {
        if (small)
        {
            // Only exactly 0.0 gives the empty icon. After that, each band ends 0.2 below the next
            // half step, so 1.29 gives the 1 icon, 1.3 gives the 1h icon, and 4.8 or more gives
            // the 5 icon. Any other value below 1.3, negatives included, gives the 1 icon.
            return rating == 0.0 ? R.drawable.ta_rating_0_small
                    : rating < 1.3 ? R.drawable.ta_rating_1_small
                    : rating < 1.8 ? R.drawable.ta_rating_1h_small
                    : rating < 2.3 ? R.drawable.ta_rating_2_small
                    : rating < 2.8 ? R.drawable.ta_rating_2h_small
                    : rating < 3.3 ? R.drawable.ta_rating_3_small
                    : rating < 3.8 ? R.drawable.ta_rating_3h_small
                    : rating < 4.3 ? R.drawable.ta_rating_4_small
                    : rating < 4.8 ? R.drawable.ta_rating_4h_small
                    : R.drawable.ta_rating_5_small;
        }
        else
        {
            return rating == 0.0 ? R.drawable.ta_rating_0
                    : rating < 1.3 ? R.drawable.ta_rating_1
                    : rating < 1.8 ? R.drawable.ta_rating_1h
                    : rating < 2.3 ? R.drawable.ta_rating_2
                    : rating < 2.8 ? R.drawable.ta_rating_2h
                    : rating < 3.3 ? R.drawable.ta_rating_3
                    : rating < 3.8 ? R.drawable.ta_rating_3h
                    : rating < 4.3 ? R.drawable.ta_rating_4
                    : rating < 4.8 ? R.drawable.ta_rating_4h
                    : R.drawable.ta_rating_5;
        }
    }

    public static int getResourceIdForHotelFiltersRating(double rating, boolean isSelected) {
        if(isSelected) {
            // These upper bounds are inclusive: 3.0 or less gives the 3 icon, 3.5 or 4.0 gives the
            // 4 icon, and anything above 4.0 gives the 5 icon.
            return rating <= 3.0 ? R.drawable.green_3_bubble :
                            rating <= 4.0 ? R.drawable.green_4_bubble :
                                    R.drawable.green_5_bubble;
        } else {
            return rating <= 3.0 ? R.drawable.gray_3_bubble :
                    rating <= 4.0 ? R.drawable.gray_4_bubble :
                            R.drawable.gray_5_bubble;
        }

    }
}
