/*
 * Stores media rows in the Medias table, each tied to an owning entity through an
 * entityType/entityTypeId pair, and gathers image URLs for download. Coordinate, share and user
 * objects sit in fields that are not persisted. saveCoordinate must run before the media is saved,
 * so that the coordinate's generated id reaches coordinateId. saveIfNotExists treats largePicture
 * as the identity of a media. The URL helpers run raw SQL, skip null values and return what they
 * have collected even when a query fails.
 */
package com.fendario.android.lib.cityguide.models;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import com.fendario.android.lib.cityguide.constants.MediaEntityTypeConst;
import com.fendario.android.lib.cityguide.constants.ShareEntityTypeConst;

@DatabaseTable(tableName = "Medias")
public class MMedia extends Model<MMedia, Integer> {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Local key; mediaServerId below holds the server's id.
	 */
	@DatabaseField(generatedId = true)
	public int mediaId;
	
	@DatabaseField
	public int mediaServerId;

	@DatabaseField
	public Integer coordinateId;
	
	@DatabaseField
	public String title;
	
	@DatabaseField
	public String description;
	
	@DatabaseField
	public String url;

	@DatabaseField
	public Integer mediaType;
	
	@DatabaseField
	public String smallPicture;
	
	@DatabaseField
	public String mediumPicture;
	
	@DatabaseField
	public String largePicture;
	
	@DatabaseField
	public String captureTime;
	
	@DatabaseField
	public String publishedDate;
	
	@DatabaseField
	public Integer source;
	
	@DatabaseField
	public Integer entityType;
	
	@DatabaseField
	public Integer entityTypeId;
	
	@DatabaseField
	public Short duration; 
	
	/**
	 * Plain fields with no DatabaseField, so they are never written to the table and must be
	 * filled by callers or by fetchSharesForCheckInImages.
	 */
	public MCoordinate mCoordinate;
	
	public MShare mShare;
	
	public MTAUser mTAUser;
	
	/**
	 * Saves the coordinate first so its generated id can be copied; does nothing when no
	 * coordinate is attached.
	 */
	public void saveCoordinate() {
		if(this.mCoordinate != null){
			mCoordinate.save();
			this.coordinateId = mCoordinate.coordinateId;
		}
	}
	
	/**
	 * Sets the owner pair before the base save, so the row is written already linked to its
	 * entity.
	 */
	public int save(int aMediaEntityType, int aMediaEntityTypeId){
		entityType = aMediaEntityType;
		entityTypeId = aMediaEntityTypeId;
		return super.save();
	}
	
	/**
	 * When a row with the same largePicture exists, only its id is copied and nothing is written,
	 * so the other fields of this object are not stored.
	 */
	public void saveIfNotExists() {
		try {
			QueryBuilder<MMedia, Integer> statementBuilder = queryBuilder();
			Where<MMedia, Integer> where = statementBuilder.where();
			where.eq("largePicture", largePicture);
			MMedia media = fetchFirst(statementBuilder.prepare());
			if(media == null){
				save();
			} else {
				// arrange medias' mediaId
				this.mediaId = media.mediaId;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
	
	/**
	 * The SQL already excludes NULL; empty strings are still returned.
	 */
	public static List<String> getAllSmallPictureUrls() {
		List<String> urlList = new ArrayList<String>();
		try {
			String sql = "SELECT smallPicture FROM Medias WHERE smallPicture IS NOT NULL";
			GenericRawResults<String[]> result = new MMedia().queryRaw(sql);
			if(result != null) {
				for (String[] column : result) {
					if(column[0] != null){
						urlList.add(column[0]);
					}
				}
				result.close();
			} else {
				return urlList;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return urlList;
	}
	
	public static List<String> getAllLargePictureUrls() {
		List<String> urlList = new ArrayList<String>();
		try {
			String sql = "SELECT largePicture FROM Medias WHERE largePicture IS NOT NULL";
			GenericRawResults<String[]> result = new MMedia().queryRaw(sql);
			if(result != null) {
				for (String[] column : result) {
					if(column[0] != null){
						urlList.add(column[0]);
					}
				}
				result.close();
			} else {
				return urlList;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return urlList;
	}
	
	/**
	 * Adds up to three URLs per row, skipping empty ones. An OutOfMemoryError is also caught, so a
	 * large table returns the URLs gathered so far.
	 */
	public static List<String> getAllSizePictureUrls() {
		List<String> urlList = new ArrayList<String>();
		try {
			String sql = "SELECT largePicture, smallPicture, mediumPicture FROM Medias";
			GenericRawResults<String[]> result = new MMedia().queryRaw(sql);
			if(result != null) {
				for (String[] column : result) {
					if(column[0] != null && column[0].length() > 0){
						urlList.add(column[0]);
					}
					if(column[1] != null && column[1].length() > 0){
						urlList.add(column[1]);
					}
					if(column[2] != null && column[2].length() > 0){
						urlList.add(column[2]);
					}
				}
				result.close();
			} else {
				return urlList;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (OutOfMemoryError ex) {
			ex.printStackTrace();
		}
		return urlList;
	}
	
	/**
	 * The left join keeps medias with no matching point of interest; their ranking is null.
	 */
	public static List<String> getPictureUrlsToDownloadForSync() {
		List<String> urlList = new ArrayList<String>();
		try {
			// The join matches the point of interest server id to the entityTypeId of point of interest medias (entityType 4).
			String sql = "SELECT poi.ranking, m.smallPicture, m.mediumPicture FROM Medias m LEFT OUTER JOIN PointOfInterests poi ON poi.pointOfInterestServerId = m.entityTypeId AND m.entityType = 4";
			GenericRawResults<String[]> result = new MMedia().queryRaw(sql);
			if(result != null) {
				for (String[] column : result) {
					String smallPicture = null;
					String mediumPicture = null;
					Integer ranking = null;
					if(column[0] != null && column[0].length() > 0){
						ranking = Integer.parseInt(column[0]);
					}
					if(column[1] != null && column[1].length() > 0){
						smallPicture = column[1];
					}
					if(column[2] != null && column[2].length() > 0){
						mediumPicture = column[2];
					}
					
					// top ranked items get the medium picture, the rest the small one
					if(ranking != null && ranking.intValue() <= 100 && mediumPicture != null && mediumPicture.length() > 0){
						urlList.add(mediumPicture);
					} else if(smallPicture != null && smallPicture.length() > 0){
						urlList.add(smallPicture);
					}
				}
				result.close();
			} else {
				return urlList;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (OutOfMemoryError ex) {
			ex.printStackTrace();
		}
		return urlList;
	}

	/**
	 * Deletes the check-in medias of every check-in.
	 */
	public static void deleteCheckinMediasAll(){
		try {
			MMedia media = new MMedia();
			DeleteBuilder<MMedia, Integer> deleteBuilder = media.deleteBuilder();
			Where<MMedia, Integer> where = deleteBuilder.where();
			// 7 is the check-in media entity type
			where.eq("entityType", MediaEntityTypeConst.CHECK_IN);
			deleteBuilder.setWhere(where);
			media.delete(deleteBuilder.prepare());
		} catch (SQLException ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Like the method above, but limited to one check-in through the entityType AND entityTypeId
	 * condition.
	 */
	public static void deleteCheckinMediasAllById(int checkInId){
		try {
			MMedia media = new MMedia();
			DeleteBuilder<MMedia, Integer> deleteBuilder = media.deleteBuilder();
			Where<MMedia, Integer> where = deleteBuilder.where();
			// 7 is the check-in media entity type
			where.eq("entityType", MediaEntityTypeConst.CHECK_IN);
			where.and();
			where.eq("entityTypeId", checkInId);
			deleteBuilder.setWhere(where);
			media.delete(deleteBuilder.prepare());
		} catch (SQLException ex){
			ex.printStackTrace();
		}
	}
	
	@Override
	public Integer getPrimaryKeyValue() {
		return this.mediaId;
	}
	
	@Override
	protected MMedia getInstance(){
		return this;
	}

	@Override
	protected Class<MMedia> getModelClass() {
		return MMedia.class;
	}
	
	/**
	 * Looks up the first share whose entity id is this media's local id, with the check-in media
	 * share type. mShare becomes null when none matches, and is left unchanged if the query
	 * throws.
	 */
	public void fetchSharesForCheckInImages(){
		try{
			MShare share = new MShare();
			QueryBuilder<MShare, Integer> queryBuilder = share.queryBuilder();
			Where<MShare, Integer> where = queryBuilder.where();
			// 10 is the check-in image share entity type
			where.and(where.eq("shareEntityId", mediaId), 
					where.eq("shareEntityType", ShareEntityTypeConst.CHECK_IN_MEDIA));
			mShare = share.fetchFirst(queryBuilder.prepare());
		} catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
