package com.fendario.android.lib.cityguide.io;

import java.io.Serializable;

/**
 * Report that an ATM, identified by its server id, is closed.
 */
public class ReportClosedAtmIO  implements Serializable {
    private static final long serialVersionUID = -8077325510354973371L;
    /**
     * The server id of the ATM
     */
    public int mATMServerId;

    public long mTime;

}
