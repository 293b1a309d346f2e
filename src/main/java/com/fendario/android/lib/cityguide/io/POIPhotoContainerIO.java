/*
 * Serializable page of point-of-interest photos: the photo list plus limit, offset and total for
 * paging through more.
 */
package com.fendario.android.lib.cityguide.io;

import com.fendario.android.lib.cityguide.models.MMedia;

import java.io.Serializable;
import java.util.ArrayList;

public class POIPhotoContainerIO  implements Serializable{

    private static final long serialVersionUID = 1L;
    
    public ArrayList<MMedia> mPhotos = new ArrayList<MMedia>();
    public int mLimit;
    public int mOffset;
    public int mTotal;
    
}
