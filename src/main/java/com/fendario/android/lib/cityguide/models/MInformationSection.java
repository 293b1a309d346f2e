/*
 * Maps information sections received as Thrift objects into rows of the InformationSections table
 * and reads them back through the shared Model base class. The conversion constructor copies the
 * server fields and stores the category enum as its integer value. The static helpers create a
 * throwaway instance only to reach the base-class query methods. getInformationSections and
 * getByCategoryType print any failure and return an empty list instead of throwing.
 */
package com.fendario.android.lib.cityguide.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.fendario.android.lib.cityguide.services.thrift.gen.InformationSection;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "InformationSections")
public class MInformationSection extends Model<MInformationSection, Integer> {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Local key assigned by the database on insert, separate from the server id below.
	 */
	@DatabaseField(generatedId = true)
	public int informationSectionId;

	/**
	 * Id taken from the server object; it is never used as the table key.
	 */
	@DatabaseField
	public int informationSectionServerId;
	
	@DatabaseField
	public Integer categoryType;
	
	@DatabaseField
	public String text;
	
	@DatabaseField
	public String title;
	
	/**
	 * No-argument constructor that ORMLite needs to build rows from query results; the static
	 * helpers also use it to get a query handle.
	 */
	public MInformationSection() {
		
	}
	
	public MInformationSection(InformationSection infoSection) {
		this.informationSectionServerId = infoSection.objId;  
		// Stores the Thrift enum's integer value, so a section whose categoryType is null throws a
		// NullPointerException here.
		this.categoryType = infoSection.categoryType.getValue();
		this.text = infoSection.text;
		this.title = infoSection.title;
	}
	
	public static List<MInformationSection> getInformationSections(){
		List<MInformationSection> informationSections = new ArrayList<MInformationSection>();
		try {
			MInformationSection is = new MInformationSection();
			QueryBuilder<MInformationSection, Integer> statementBuilder = is.queryBuilder();
			// Ascending by local generated id.
			statementBuilder.orderBy("informationSectionId", true);
		    informationSections = is.fetchAll(statementBuilder.prepare());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return informationSections;
	}
	
	/**
	 * Reads every row and removes duplicates in Java, keeping first-seen order; categories 3, 1, 3
	 * and null give [3, 1, null]. Unlike the other helpers, a failure here is not caught.
	 */
	public static List<Integer> getInformationSectionCategoryTypeDistinct(){
		MInformationSection i = new MInformationSection();
		List<MInformationSection> infoSections = i.fetchAll();
		List<Integer> categoryTypes = new ArrayList<Integer>();
		for (MInformationSection infoSection : infoSections) {
			if(!categoryTypes.contains(infoSection.categoryType)) {
				categoryTypes.add(infoSection.categoryType);
			}
		}
		return categoryTypes;
	}
	
	public static List<MInformationSection> getByCategoryType(int categoryType){
		MInformationSection i = new MInformationSection();
		List<MInformationSection> results = new ArrayList<MInformationSection>();
		try {
			QueryBuilder<MInformationSection, Integer> statementBuilder = i.queryBuilder();
			Where<MInformationSection, Integer> where = statementBuilder.where();
			where.eq("categoryType", categoryType);
			// On SQLException the empty list created above is returned.
			results = i.query(statementBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return results;
	}

	@Override
	public Integer getPrimaryKeyValue() {
		return this.informationSectionId;
	}

	@Override
	protected Class<MInformationSection> getModelClass() {
		return MInformationSection.class;
	}
	
	/**
	 * Returns this so the generic base class can work on the concrete type.
	 */
	@Override
	protected MInformationSection getInstance(){
		return this;
	}
	
}
