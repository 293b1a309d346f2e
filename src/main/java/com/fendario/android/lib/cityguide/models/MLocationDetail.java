/*
 * Stores the address parts of a location received from the server as one row of LocationDetails.
 * The Thrift constructor copies every text field of the server Location one to one. Rows are read
 * back by their local generated id through the base-class getById.
 */
package com.fendario.android.lib.cityguide.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.fendario.android.lib.cityguide.services.thrift.gen.Location;

import java.io.Serializable;

@DatabaseTable(tableName = "LocationDetails")
public class MLocationDetail extends Model<MLocationDetail, Integer> implements Serializable{

	private static final long serialVersionUID = 8810132859796182583L;

	/**
	 * Local key set by the database; the Thrift constructor leaves it at its default until the row
	 * is saved.
	 */
	@DatabaseField(generatedId = true)
	public int locationDetailId;
	
	@DatabaseField
	public String city;
	
	@DatabaseField
	public String country;
	
	@DatabaseField
	public String displayName;
	
	@DatabaseField
	public String geoname;
	
	@DatabaseField
	public String region;
	
	@DatabaseField
	public String street;
	
	@DatabaseField
	public String address;

	public MLocationDetail(){
	}
	
	/**
	 * Delegates to the generic base lookup with this class as the table type.
	 */
	public static MLocationDetail getById(int aLocationDetailId){
		return getById(MLocationDetail.class, aLocationDetailId);
	}
	
	public MLocationDetail(Location taLocation) {
		this.city = taLocation.city;
		this.country = taLocation.country;
		this.displayName = taLocation.displayName;
		this.geoname = taLocation.geoname;
		this.region = taLocation.region;
		this.street = taLocation.street;
		this.address = taLocation.address;
	}

	@Override
	public Integer getPrimaryKeyValue() {
		return this.locationDetailId;
	}

	@Override
	protected Class<MLocationDetail> getModelClass() {
		return MLocationDetail.class;
	}
	
	@Override
	protected MLocationDetail getInstance(){
		return this;
	}

}
