/*
 * Creates a user stored in the Users table whose userId is "ET_" followed by the server object id.
 * That value replaces any userId the MUser constructor set, because the assignment runs after
 * super.
 */
package com.fendario.android.lib.cityguide.models;

import com.j256.ormlite.table.DatabaseTable;
import com.fendario.android.lib.cityguide.services.thrift.gen.User;

@DatabaseTable(tableName = "Users")
public class METUser extends MUser<METUser> {

  private static final long serialVersionUID = 1L;

  public METUser() {

  }

  public METUser(User aUser) {
    super(aUser);
    userId = "ET_" + aUser.objId;
  }

  @Override
  protected Class<METUser> getModelClass() {
    return METUser.class;
  }

  @Override
  protected METUser getInstance() {
    return this;
  }
}
