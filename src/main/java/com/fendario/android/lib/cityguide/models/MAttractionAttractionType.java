/*
 * Represents the link rows between a point of interest's server id and an attraction type id.
 * saveAttractionAttractionTypeIfNotExist inserts a pair only when no row with both values exists;
 * otherwise it adopts the existing row's generated id, so repeated saves do not duplicate links.
 */
package com.fendario.android.lib.cityguide.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "PointOfInterestsAttractionTypes")
public class MAttractionAttractionType extends Model<MAttractionAttractionType, Integer> {

  private static final long serialVersionUID = 1L;

  @DatabaseField(generatedId = true)
  public int pointOfInterestAttractionTypeId;
  @DatabaseField
  public Integer pointOfInterestServerId;
  @DatabaseField
  public Integer attractionTypeId;
  
  public MAttractionAttractionType() {
  }
  
  /**
   * Both ids must be set before calling, because the lookup needs both to match. On any exception
   * it prints the trace and leaves the generated id unchanged.
   */
  public void saveAttractionAttractionTypeIfNotExist() {
    try {
      QueryBuilder<MAttractionAttractionType, Integer> qb = this.queryBuilder();
      Where<MAttractionAttractionType, Integer> where = qb.where();
      where.and(where.eq("attractionTypeId", this.attractionTypeId), where.eq("pointOfInterestServerId", this.pointOfInterestServerId));
      qb.setWhere(where);
      
      MAttractionAttractionType cat = this.fetchFirst(qb.prepare());
      if (cat == null) {
        this.save();
      }
      else {
        this.pointOfInterestAttractionTypeId = cat.pointOfInterestAttractionTypeId;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  @Override
  public Integer getPrimaryKeyValue() {
    return pointOfInterestAttractionTypeId;
  }

  @Override
  protected Class<MAttractionAttractionType> getModelClass() {
    return MAttractionAttractionType.class;
  }
  
  @Override
  protected MAttractionAttractionType getInstance() {
    return this;
  }
}
