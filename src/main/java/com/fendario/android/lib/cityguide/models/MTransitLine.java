/*
 * Maps a transit line from the service into the TransitLines table. The converting constructor
 * keeps only the stops that fall inside a given latitude/longitude box. saveAll stores the line
 * row and then, for each kept stop, the stop itself, a link row joining line and stop ids, and a
 * keyword context built from the stop. A failure for one stop skips the rest of that stop's steps
 * and moves on to the next stop.
 */
package com.fendario.android.lib.cityguide.models;

import android.graphics.Bitmap;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.fendario.android.lib.cityguide.services.thrift.gen.TransitLine;
import com.fendario.android.lib.cityguide.services.thrift.gen.TransitStop;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "TransitLines")
public class MTransitLine extends Model<MTransitLine, Integer>
{
    private static final long serialVersionUID = 1L;

	@DatabaseField(id=true)
	public int lineId;

	@DatabaseField
	public String name;

	@DatabaseField
	public String iconUrl;

	@DatabaseField
	public String localName;

	@DatabaseField
	public String operator;

	@DatabaseField
	public String color;

	/**
	 * Icon image stored as a raw blob column.
	 */
	@DatabaseField(dataType = DataType.BYTE_ARRAY)
	public byte[] icon;

	@DatabaseField
	public Integer type;

	/**
	 * Bitmap form of the icon; it is not a database column, and transient keeps it out of Java
	 * serialization.
	 */
	public transient Bitmap mBitmapIcon = null;
	
	/**
	 * Only the bounding-box constructor creates this list; instances built with the no-arg
	 * constructor leave it null.
	 */
	public List<MTransitStop> mTransitStops = null;
	
	public MTransitLine() {
	}
	
	public MTransitLine(TransitLine transitLine, Double lowerLatitude, Double upperLatitude, Double leftLongitude, Double rightLongitude) {
		
		this.mTransitStops = new ArrayList<MTransitStop>();
		
		this.lineId = transitLine.objId;
		this.name = transitLine.name;
		this.iconUrl = transitLine.iconUrl;
		this.localName = transitLine.localName;
		this.operator = transitLine.operator;
		this.color = transitLine.color;
		System.out.println(transitLine);
		if (transitLine.type != null) {
			// Stores the enum's numeric value; type stays null when the line has no type.
			this.type = transitLine.type.getValue();
		}
				
		for (TransitStop transitStop : transitLine.getStops()) {
			
			// Bounds are inclusive: with a box of latitude 48.0 to 49.0 and longitude 2.0 to 3.0,
			// a stop at (48.5, 2.0) is kept, while one at (49.1, 2.5) is dropped.
			if (lowerLatitude <= transitStop.getCoordinate().getLatitude() && transitStop.getCoordinate().getLatitude() <= upperLatitude && leftLongitude <= transitStop.getCoordinate().getLongitude() && transitStop.getCoordinate().getLongitude() <= rightLongitude) {
				mTransitStops.add(new MTransitStop(transitStop));
			}
		}
	}
	
	public void saveAll() {
		// The line row is written before its stops and link rows.
		this.save();
		saveTransitStops();
	}
	
	public void saveTransitStops() {
		for (MTransitStop transitStop: mTransitStops) {
			try {
				transitStop.saveIfNotExists();
				
				MTransitStopLine transitStopLine = new MTransitStopLine();
				transitStopLine.lineId = this.lineId;
				// stopId is read after saveIfNotExists, so the link row uses the id the stop ends
				// up with.
				transitStopLine.stopId = transitStop.stopId;			
				transitStopLine.save();

				MKeywordContext mKeywordContext = new MKeywordContext(transitStop);
				mKeywordContext.save();
				
			} catch (Exception ex){
			}
		}		
	}
	
    @Override
    public Integer getPrimaryKeyValue()
    {
        return lineId;
    }

    @Override
    protected Class<MTransitLine> getModelClass() { return MTransitLine.class; }

    @Override
    protected MTransitLine getInstance() { return this; }
}
