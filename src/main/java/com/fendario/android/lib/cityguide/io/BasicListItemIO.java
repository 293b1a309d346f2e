package com.fendario.android.lib.cityguide.io;

import android.graphics.drawable.Drawable;

/**
 * IO for a row of a basic list: an icon and a title on the left, an optional text and image (a
 * check mark or a disclosure arrow) on the right. mObject carries the model the row stands for.
 */
public class BasicListItemIO {

    /**
     * Neither constructor sets this, so it stays 0 until a caller assigns it.
     */
    public int mId;
    public Object mObject;
    public String mTitle;
    public Drawable mImage;
    public String mTextRight;
    public Drawable mImageRight;

    public BasicListItemIO(String aTitle, Drawable aImage) {
        mTitle = aTitle;
        mImage = aImage;
    }

    /**
     * Same as the two-argument form, plus the model the row stands for.
     */
    public BasicListItemIO(Object aObject, String aTitle, Drawable aImage) {
        mObject = aObject;
        mTitle = aTitle;
        mImage = aImage;
    }

}
