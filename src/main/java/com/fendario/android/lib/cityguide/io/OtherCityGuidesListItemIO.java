/*
 * Serializable list entry describing another city guide: id, title, normalized name, image
 * references, flags for whether the user is in that city or has it installed, and a bounding box
 * as four nullable Doubles. The constructors set only id, title and left image URL; everything
 * else is assigned directly.
 */
package com.fendario.android.lib.cityguide.io;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class OtherCityGuidesListItemIO implements Serializable  {
    
    private static final long serialVersionUID = -8222539952505771164L;
    
    public int mId;
    public String mTitle;
    public String mNormalizedName;
    public String mImageLeftUrl;
    public Drawable mImageRight;
    public String mHeroImageUrl;
    public boolean mIsUserInThisCity = false;
    public boolean mIsInstalled = false;
    public Double mMinLat;
    public Double mMinLon;
    public Double mMaxLat;
    public Double mMaxLon;
    
    public OtherCityGuidesListItemIO() {
    }
    
    public OtherCityGuidesListItemIO(int aId, String aTitle, String aImageUrl) {
        mId = aId;
        mTitle = aTitle;
        mImageLeftUrl = aImageUrl;
    }
    
    public OtherCityGuidesListItemIO(String aTitle, String aImageUrl) {
        mTitle = aTitle;
        mImageLeftUrl = aImageUrl;
    }
}
