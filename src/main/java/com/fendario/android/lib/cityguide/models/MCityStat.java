/*
 * Persists one row of per-category counters in the CityStats table, each counter starting at 0.
 * Lookups by primary key go through the generic Model.getById.
 */
package com.fendario.android.lib.cityguide.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "CityStats")
public class MCityStat extends Model<MCityStat, Integer> {

  private static final long serialVersionUID = 1L;

  /**
   * The database assigns this key on insert, so a new instance has 0 until it is saved.
   */
  @DatabaseField(generatedId = true)
  public int cityStatId;

  @DatabaseField
  public long numRestaurants = 0;

  @DatabaseField
  public long numHotels = 0;

  @DatabaseField
  public long numAttractions = 0;

  @DatabaseField
  public long numSelfGuidedTours = 0;

  @DatabaseField
  public long numGuidedTours = 0;

  @DatabaseField
  public long numBookableGuidedTours = 0;

  @DatabaseField
  public long numTransitLines = 0;

  @DatabaseField
  public long numNeighbourhoods = 0;

  @DatabaseField
  public long numTripIdeas = 0;

  @DatabaseField
  public long numBnbs = 0;

  @DatabaseField
  public long numSpecialtyLodging = 0;

  @DatabaseField
  public long numAtms = 0;

  @DatabaseField
  public long numNightlife = 0;

  /**
   * Delegates to Model's class-based lookup using the generated key.
   */
  public static MCityStat getById(int cityStatId) {
    return Model.getById(MCityStat.class, cityStatId);
  }

  @Override
  public Integer getPrimaryKeyValue() {
    return cityStatId;
  }

  @Override
  protected Class<MCityStat> getModelClass() {
    return MCityStat.class;
  }

  @Override
  protected MCityStat getInstance() {
    return this;
  }
}
