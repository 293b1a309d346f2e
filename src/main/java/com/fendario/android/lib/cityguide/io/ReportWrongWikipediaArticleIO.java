package com.fendario.android.lib.cityguide.io;

import java.io.Serializable;

/**
 * Report that the Wikipedia article linked to a point of interest is wrong.
 */
public class ReportWrongWikipediaArticleIO  implements Serializable{
    private static final long serialVersionUID = -8077325510354973371L;
    /**
     * The server id of the point of interest
     */
    public int mPointOfInterestServerId;

    public long mTime;
    
}
