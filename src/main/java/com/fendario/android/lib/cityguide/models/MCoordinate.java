/*
 * Stores one geographic point in the Coordinates table. The constructor copies latitude and
 * longitude from a server Coordinate and leaves elevation and timestamp null.
 */
package com.fendario.android.lib.cityguide.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.fendario.android.lib.cityguide.services.thrift.gen.Coordinate;

@DatabaseTable(tableName = "Coordinates")
public class MCoordinate extends Model<MCoordinate, Integer> {

  private static final long serialVersionUID = 1L;

  @DatabaseField(generatedId = true)
  public int coordinateId;

  @DatabaseField
  public double latitude;

  @DatabaseField
  public double longitude;

  @DatabaseField
  public Double elevation;

  @DatabaseField
  public Integer timestamp;

  public MCoordinate() {
    // Don't remove!
  }

  /**
   * A null tag gives a point at 0,0 with null elevation and timestamp.
   */
  public MCoordinate(Coordinate tag) {
    if (tag != null) {
      latitude = tag.latitude;
      longitude = tag.longitude;
    }
  }

  @Override
  public Integer getPrimaryKeyValue() {
    return coordinateId;
  }

  @Override
  protected Class<MCoordinate> getModelClass() {
    return MCoordinate.class;
  }

  @Override
  protected MCoordinate getInstance() {
    return this;
  }
}
