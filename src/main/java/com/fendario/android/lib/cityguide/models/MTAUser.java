/*
 * User record in the Users table whose userId is the username with a "TA_" prefix. It can be built
 * from a service User or from a bare username, and getById looks a user up by that formatted id.
 */
package com.fendario.android.lib.cityguide.models;

import com.j256.ormlite.table.DatabaseTable;
import com.fendario.android.lib.cityguide.services.thrift.gen.User;

@DatabaseTable(tableName = "Users")
public class MTAUser extends MUser<MTAUser> {
    private static final long serialVersionUID = 1L; // This class implements Serializable

    public MTAUser() {
        super();
    }

    public MTAUser(final User aUser) {
        super(aUser);
        userId = getFormattedTAUserId(aUser.username);
    }
    
    public MTAUser(final String aUserName) {
        this.userId = getFormattedTAUserId(aUserName);
        this.username = aUserName;
    }

    /**
     * For example, "guide" becomes "TA_guide". Because of string concatenation, a null name
     * becomes "TA_null".
     */
    public static String getFormattedTAUserId (String aUserName) {
    	return "TA_" + aUserName;
    }
    
    /**
     * The lookup passes a template object with only userId set to the inherited getById.
     */
    public static MTAUser getById(final String id) {
        MTAUser aUser = new MTAUser();
        aUser.userId = id;
        return getById(MTAUser.class, aUser);
    }

    @Override
    protected Class<MTAUser> getModelClass() {
        return MTAUser.class;
    }

    @Override
    protected MTAUser getInstance() {
        return this;
    }
}
