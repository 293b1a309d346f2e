/*
 * Abstract base for user rows in the Users table, keyed by the string userId and holding a
 * username, with subclasses supplying the concrete model type T.
 */
package com.fendario.android.lib.cityguide.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.fendario.android.lib.cityguide.services.thrift.gen.User;

import java.io.Serializable;

@DatabaseTable(tableName="Users")
public abstract class MUser<T> extends Model<T, String> implements Serializable{
    private static final long serialVersionUID = 1L;

    protected static final String ID_TYPE_TA = "TA_";
    protected static final String ID_TYPE_ET = "ET_";

    @DatabaseField(id = true)
    public String userId;

    @DatabaseField
    public String username;

    public MUser() {
        super();
    }

    /**
     * Copies only the username from the service User; userId is left null here.
     */
    public MUser(User aUser) {
        super();
        username = aUser.username;
    }

	@Override
    public String getPrimaryKeyValue() {
	    return userId;
	}    
}
