package com.fendario.android.lib.cityguide.map;

/**
 * Common view of a map item for lookup and ranking.
 */
public interface ILocationObject {
	/**
	 * get latitude in Double
	 * 
	 * @return latitude
	 */
	public Double getLatitude();
	/**
	 * get Longitude in Double
	 * 
	 * @return longitude
	 */
	public Double getLongitude();
	/**
	 * get ranking of this location object
	 * 
	 * @return ranking
	 */
	public Integer getRanking();
	/**
	 * get search entity type
	 * @return search entity type
	 */
	public long getSearchEntityType();
	/**
	 * get Primary Key value of this location object
	 * 
	 * @return primary key value
	 */
	public Integer getPrimaryKeyValue();
	/**
	 * 
	 * @return unique key of this entity
	 */
	public String getUniqueEntityKey() ;
}
