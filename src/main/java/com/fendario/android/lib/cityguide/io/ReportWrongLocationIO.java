package com.fendario.android.lib.cityguide.io;

import java.io.Serializable;

/**
 * Report of a corrected position for a point of interest.
 */
public class ReportWrongLocationIO implements Serializable{
    
    private static final long serialVersionUID = -8077325510354973371L;
    /**
     * The server id of the point of interest
     */
    public int mPointOfInterestServerId;

    /**
        * The latitude
        */
       public double mLatitude;

       /**
        * The longitude
        */
       public double mLongitude;

       public long mTime;

}
