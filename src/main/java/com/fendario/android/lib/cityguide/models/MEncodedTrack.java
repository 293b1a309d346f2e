/*
 * Stores an encoded track in the EncodedTracks table. The constructor copies the zoom factor,
 * level count and encoded strings from the server object exactly as received; nothing here decodes
 * them.
 */
package com.fendario.android.lib.cityguide.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.fendario.android.lib.cityguide.services.thrift.gen.EncodedTrack;

@DatabaseTable(tableName = "EncodedTracks")
public class MEncodedTrack extends Model<MEncodedTrack, Integer> {

  private static final long serialVersionUID = 1L;

  @DatabaseField(generatedId = true)
  public int encodedTrackId;

  @DatabaseField
  public Integer zoomFactor;

  @DatabaseField
  public Integer numLevels;

  @DatabaseField
  public String encodedLevels;

  @DatabaseField
  public String encodedPoints;

  @DatabaseField
  public String elevationAndTime;

  public MEncodedTrack() {
    // Don't remove!
  }

  public static MEncodedTrack getById(int encodedTrackId) {
    return MEncodedTrack.getById(MEncodedTrack.class, encodedTrackId);
  }

  /**
   * Boxed Integer fields take the tag's values directly; the database key is left for the insert
   * to generate.
   */
  public MEncodedTrack(EncodedTrack tag) {
    zoomFactor = tag.zoomFactor;
    numLevels = tag.numLevels;
    encodedLevels = tag.encodedLevels;
    encodedPoints = tag.encodedPoints;
    elevationAndTime = tag.elevationAndTime;
  }

  @Override
  public Integer getPrimaryKeyValue() {
    return encodedTrackId;
  }

  @Override
  protected Class<MEncodedTrack> getModelClass() {
    return MEncodedTrack.class;
  }

  @Override
  protected MEncodedTrack getInstance() {
    return this;
  }
}
