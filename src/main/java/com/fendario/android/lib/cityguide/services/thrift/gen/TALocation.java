/*
 * Holds one location record and converts it to and from Apache Thrift protocols. Thirty-two public
 * fields carry the data, and presence is tracked in two ways. A reference field counts as set when
 * it is non-null. Each of the eleven primitive fields has a bit in `__isset_bitfield` that its
 * setter turns on. `read` and `write` look up the protocol's scheme class in `schemes` and
 * delegate to one of two encoders. The standard encoder writes tagged fields and skips unknown
 * ids. The tuple encoder writes `locationId`, a 31-bit presence mask, then the present values in
 * field-id order. `equals`, `compareTo`, `toString`, the copy constructor and both encoders all
 * decide presence through the same `isSet` methods.
 */
package com.fendario.android.lib.cityguide.services.thrift.gen;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.meta_data.EnumMetaData;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

/**
 * Implements `TBase`, so generic Thrift code can read, write, copy, compare and inspect it through
 * the `_Fields` enum. Java serialization is routed through the compact protocol by the private
 * `writeObject` and `readObject` below. `locationId` is the only required field. Every other field
 * may be absent, and absent fields are left out of both encodings.
 */
public class TALocation implements org.apache.thrift.TBase<TALocation, TALocation._Fields>, java.io.Serializable, Cloneable {
	// isset id assignments
	private static final int __LOCATIONID_ISSET_ID = 0;
	/**
	 * Bit positions inside `__isset_bitfield` for the primitive fields, which cannot use null to
	 * mean absent. Positions run from 0 for `locationId` up to 10 for `mealTypes`, so 11 of the
	 * short's 16 bits are used. For example, calling `setNumReviews` and then `setRating` sets
	 * bits 1 and 3, which leaves the bitfield at binary 1010, or 10.
	 */
	private static final int __NUMREVIEWS_ISSET_ID = 1;
	private static final int __RANKING_ISSET_ID = 2;
	private static final int __RATING_ISSET_ID = 3;
	private static final int __HOTELCLASS_ISSET_ID = 4;
	private static final int __MINPRICE_ISSET_ID = 5;
	private static final int __MAXPRICE_ISSET_ID = 6;
	private static final int __NEIGHBORHOODID_ISSET_ID = 7;
	private static final int __CHECKRATESAVAILABLE_ISSET_ID = 8;
	private static final int __POPINDEX_ISSET_ID = 9;
	private static final int __MEALTYPES_ISSET_ID = 10;
	/**
	 * Struct name passed to `writeStructBegin` by the standard scheme. The tuple scheme writes no
	 * struct header, so this name does not appear in tuple output.
	 */
	private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("TALocation");

	/**
	 * Each descriptor pairs a field name with its wire type and numeric id. The standard scheme
	 * writes the id and type in front of every value, and on read it matches incoming ids against
	 * the same numbers. Changing an id or a type here makes data written with the current
	 * numbering unreadable as that field.
	 */
	private static final org.apache.thrift.protocol.TField LOCATION_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("locationId", org.apache.thrift.protocol.TType.I32, (short)1);
	private static final org.apache.thrift.protocol.TField LOCATION_TYPE_FIELD_DESC = new org.apache.thrift.protocol.TField("locationType", org.apache.thrift.protocol.TType.I32, (short)2);
	private static final org.apache.thrift.protocol.TField NAME_FIELD_DESC = new org.apache.thrift.protocol.TField("name", org.apache.thrift.protocol.TType.STRING, (short)3);
	private static final org.apache.thrift.protocol.TField DESC_FIELD_DESC = new org.apache.thrift.protocol.TField("desc", org.apache.thrift.protocol.TType.STRING, (short)4);
	private static final org.apache.thrift.protocol.TField LOCATION_FIELD_DESC = new org.apache.thrift.protocol.TField("location", org.apache.thrift.protocol.TType.STRUCT, (short)5);
	private static final org.apache.thrift.protocol.TField NUM_REVIEWS_FIELD_DESC = new org.apache.thrift.protocol.TField("numReviews", org.apache.thrift.protocol.TType.I32, (short)6);
	private static final org.apache.thrift.protocol.TField REVIEWS_FIELD_DESC = new org.apache.thrift.protocol.TField("reviews", org.apache.thrift.protocol.TType.LIST, (short)7);
	private static final org.apache.thrift.protocol.TField PHOTOS_FIELD_DESC = new org.apache.thrift.protocol.TField("photos", org.apache.thrift.protocol.TType.LIST, (short)8);
	private static final org.apache.thrift.protocol.TField RANKING_FIELD_DESC = new org.apache.thrift.protocol.TField("ranking", org.apache.thrift.protocol.TType.I32, (short)9);
	private static final org.apache.thrift.protocol.TField RATING_FIELD_DESC = new org.apache.thrift.protocol.TField("rating", org.apache.thrift.protocol.TType.DOUBLE, (short)10);
	private static final org.apache.thrift.protocol.TField PRICE_FIELD_DESC = new org.apache.thrift.protocol.TField("price", org.apache.thrift.protocol.TType.STRING, (short)11);
	private static final org.apache.thrift.protocol.TField PHONE_FIELD_DESC = new org.apache.thrift.protocol.TField("phone", org.apache.thrift.protocol.TType.STRING, (short)12);
	private static final org.apache.thrift.protocol.TField WEBSITE_FIELD_DESC = new org.apache.thrift.protocol.TField("website", org.apache.thrift.protocol.TType.STRING, (short)13);
	private static final org.apache.thrift.protocol.TField SUBCATEGORY_FIELD_DESC = new org.apache.thrift.protocol.TField("subcategory", org.apache.thrift.protocol.TType.STRING, (short)14);
	/**
	 * `hotelClass` is the only 16-bit field. Its wire type must stay I16 to match
	 * `readI16`/`writeI16` below and the `Short` cast in `setFieldValue`.
	 */
	private static final org.apache.thrift.protocol.TField HOTEL_CLASS_FIELD_DESC = new org.apache.thrift.protocol.TField("hotelClass", org.apache.thrift.protocol.TType.I16, (short)15);
	private static final org.apache.thrift.protocol.TField AMENITIES_FIELD_DESC = new org.apache.thrift.protocol.TField("amenities", org.apache.thrift.protocol.TType.LIST, (short)16);
	private static final org.apache.thrift.protocol.TField CUISINES_FIELD_DESC = new org.apache.thrift.protocol.TField("cuisines", org.apache.thrift.protocol.TType.LIST, (short)17);
	private static final org.apache.thrift.protocol.TField ATTRACTION_TYPES_FIELD_DESC = new org.apache.thrift.protocol.TField("attractionTypes", org.apache.thrift.protocol.TType.LIST, (short)18);
	private static final org.apache.thrift.protocol.TField MIN_PRICE_FIELD_DESC = new org.apache.thrift.protocol.TField("minPrice", org.apache.thrift.protocol.TType.DOUBLE, (short)19);
	private static final org.apache.thrift.protocol.TField MAX_PRICE_FIELD_DESC = new org.apache.thrift.protocol.TField("maxPrice", org.apache.thrift.protocol.TType.DOUBLE, (short)20);
	private static final org.apache.thrift.protocol.TField OBJECT_STATUS_FIELD_DESC = new org.apache.thrift.protocol.TField("objectStatus", org.apache.thrift.protocol.TType.I32, (short)21);
	private static final org.apache.thrift.protocol.TField HISTOGRAM_FIELD_DESC = new org.apache.thrift.protocol.TField("histogram", org.apache.thrift.protocol.TType.STRUCT, (short)22);
	private static final org.apache.thrift.protocol.TField RESERVE_URL_FIELD_DESC = new org.apache.thrift.protocol.TField("reserveUrl", org.apache.thrift.protocol.TType.STRING, (short)23);
	private static final org.apache.thrift.protocol.TField NEIGHBORHOOD_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("neighborhoodId", org.apache.thrift.protocol.TType.I32, (short)24);
	private static final org.apache.thrift.protocol.TField BOOKABLE_EXPERIENCES_FIELD_DESC = new org.apache.thrift.protocol.TField("bookableExperiences", org.apache.thrift.protocol.TType.LIST, (short)25);
	/**
	 * The single boolean field. Because a Java boolean defaults to false, only bit 8 of
	 * `__isset_bitfield` tells "sent as false" apart from "never sent".
	 */
	private static final org.apache.thrift.protocol.TField CHECK_RATES_AVAILABLE_FIELD_DESC = new org.apache.thrift.protocol.TField("checkRatesAvailable", org.apache.thrift.protocol.TType.BOOL, (short)26);
	private static final org.apache.thrift.protocol.TField WIKIPEDIA_ARTICLES_FIELD_DESC = new org.apache.thrift.protocol.TField("wikipediaArticles", org.apache.thrift.protocol.TType.LIST, (short)27);
	private static final org.apache.thrift.protocol.TField MENU_FIELD_DESC = new org.apache.thrift.protocol.TField("menu", org.apache.thrift.protocol.TType.STRUCT, (short)28);
	private static final org.apache.thrift.protocol.TField POP_INDEX_FIELD_DESC = new org.apache.thrift.protocol.TField("popIndex", org.apache.thrift.protocol.TType.DOUBLE, (short)29);
	/**
	 * `mealTypes` travels as a plain I32 and is stored as an int, not as an enum. Unlike
	 * `locationType` and `objectStatus`, it is read without any `findByValue` lookup.
	 */
	private static final org.apache.thrift.protocol.TField MEAL_TYPES_FIELD_DESC = new org.apache.thrift.protocol.TField("mealTypes", org.apache.thrift.protocol.TType.I32, (short)30);
	private static final org.apache.thrift.protocol.TField OPEN_HOURS_FIELD_DESC = new org.apache.thrift.protocol.TField("openHours", org.apache.thrift.protocol.TType.LIST, (short)31);
	private static final org.apache.thrift.protocol.TField WEB_URL_FIELD_DESC = new org.apache.thrift.protocol.TField("webUrl", org.apache.thrift.protocol.TType.STRING, (short)32);

	/**
	 * Maps a protocol's scheme class to the factory for this struct's encoder. `read` and `write`
	 * index it with `getScheme()`. A protocol reporting a class other than the two registered here
	 * gets null, and then fails with a NullPointerException.
	 */
	private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<>();
	static {
		// Field-tagged encoding, used by protocols such as binary and compact that write a header
		// before each field.
		schemes.put(StandardScheme.class, new TALocationStandardSchemeFactory());
		// Tuple encoding, used by `TTupleProtocol`. It omits field headers, so both ends must
		// agree on the exact field list and order.
		schemes.put(TupleScheme.class, new TALocationTupleSchemeFactory());
	}

	/**
	 * The one required field. Its value is a plain int that defaults to 0. Whether it was assigned
	 * lives in bit 0 of `__isset_bitfield`, not in the value itself.
	 */
	public int locationId; // required
	/**
	 * 
	 * @see LocationType
	 */
	public LocationType locationType; // optional
	/**
	 * String, struct, enum and list fields mark absence with null. Assigning null through the
	 * public field or a setter therefore unsets the field.
	 */
	public String name; // optional
	public String desc; // optional
	public Location location; // optional
	/**
	 * Primitive optional field. Reading it while unset yields 0, so callers must check
	 * `isSetNumReviews` to tell absent from zero. Its presence bit is 1.
	 */
	public int numReviews; // optional
	public List<TAReview> reviews; // optional
	public List<TAPhoto> photos; // optional
	public int ranking; // optional
	public double rating; // optional
	public String price; // optional
	public String phone; // optional
	public String website; // optional
	public String subcategory; // optional
	/**
	 * Short value written and read as I16. Presence is tracked in bit 4.
	 */
	public short hotelClass; // optional
	public List<String> amenities; // optional
	public List<String> cuisines; // optional
	public List<String> attractionTypes; // optional
	public double minPrice; // optional
	public double maxPrice; // optional
	/**
	 * 
	 * @see ObjectStatus
	 */
	public ObjectStatus objectStatus; // optional
	public TARatingHistogram histogram; // optional
	public String reserveUrl; // optional
	public int neighborhoodId; // optional
	public List<TABookableExperience> bookableExperiences; // optional
	/**
	 * Presence is tracked in bit 8. The getter is named `isCheckRatesAvailable`, which is separate
	 * from `isSetCheckRatesAvailable`.
	 */
	public boolean checkRatesAvailable; // optional
	public List<WikipediaArticle> wikipediaArticles; // optional
	public Menu menu; // optional
	public double popIndex; // optional
	/**
	 * Int value sent as I32. Presence is tracked in bit 10, the highest bit used in
	 * `__isset_bitfield`.
	 */
	public int mealTypes; // optional
	public List<Hours> openHours; // optional
	public String webUrl; // optional

	/**
	 * The set of fields this struct contains, along with convenience methods for finding and manipulating them.
	 */
	public enum _Fields implements org.apache.thrift.TFieldIdEnum {
		/**
		 * Constant names here are used in `switch` statements throughout the class. The id and
		 * name passed to each constant must match the corresponding `*_FIELD_DESC`, because
		 * `findByThriftId` and `findByName` resolve incoming ids and names through them.
		 */
		LOCATION_ID((short)1, "locationId"),
		/**
		 * 
		 * @see LocationType
		 */
		LOCATION_TYPE((short)2, "locationType"),
		NAME((short)3, "name"),
		DESC((short)4, "desc"),
		LOCATION((short)5, "location"),
		NUM_REVIEWS((short)6, "numReviews"),
		REVIEWS((short)7, "reviews"),
		PHOTOS((short)8, "photos"),
		RANKING((short)9, "ranking"),
		RATING((short)10, "rating"),
		PRICE((short)11, "price"),
		PHONE((short)12, "phone"),
		WEBSITE((short)13, "website"),
		SUBCATEGORY((short)14, "subcategory"),
		HOTEL_CLASS((short)15, "hotelClass"),
		AMENITIES((short)16, "amenities"),
		CUISINES((short)17, "cuisines"),
		ATTRACTION_TYPES((short)18, "attractionTypes"),
		MIN_PRICE((short)19, "minPrice"),
		MAX_PRICE((short)20, "maxPrice"),
		/**
		 * 
		 * @see ObjectStatus
		 */
		OBJECT_STATUS((short)21, "objectStatus"),
		HISTOGRAM((short)22, "histogram"),
		RESERVE_URL((short)23, "reserveUrl"),
		NEIGHBORHOOD_ID((short)24, "neighborhoodId"),
		BOOKABLE_EXPERIENCES((short)25, "bookableExperiences"),
		CHECK_RATES_AVAILABLE((short)26, "checkRatesAvailable"),
		WIKIPEDIA_ARTICLES((short)27, "wikipediaArticles"),
		MENU((short)28, "menu"),
		POP_INDEX((short)29, "popIndex"),
		MEAL_TYPES((short)30, "mealTypes"),
		OPEN_HOURS((short)31, "openHours"),
		WEB_URL((short)32, "webUrl");

		/**
		 * Index from wire field name to constant, filled once when the enum class initialises.
		 * Lookups are exact and case-sensitive.
		 */
		private static final Map<String, _Fields> byName = new HashMap<>();

		static {
			// Walks every constant so that each name, including `webUrl`, is registered. Two
			// constants with the same name would leave only the later one reachable by name.
			for (_Fields field : EnumSet.allOf(_Fields.class)) {
				byName.put(field.getFieldName(), field);
			}
		}

		/**
		 * Find the _Fields constant that matches fieldId, or null if its not found.
		 */
		public static _Fields findByThriftId(int fieldId) {
			// Maps a numeric field id to its constant with a switch over ids 1 to 32. For example,
			// `findByThriftId(15)` returns `HOTEL_CLASS`.
			_Fields fields;
			switch (fieldId) {
				case 1: // LOCATION_ID
					fields = LOCATION_ID;
					break;
				case 2: // LOCATION_TYPE
					fields = LOCATION_TYPE;
					break;
				case 3: // NAME
					fields = NAME;
					break;
				case 4: // DESC
					fields = DESC;
					break;
				case 5: // LOCATION
					fields = LOCATION;
					break;
				case 6: // NUM_REVIEWS
					fields = NUM_REVIEWS;
					break;
				case 7: // REVIEWS
					fields = REVIEWS;
					break;
				case 8: // PHOTOS
					fields = PHOTOS;
					break;
				case 9: // RANKING
					fields = RANKING;
					break;
				case 10: // RATING
					fields = RATING;
					break;
				case 11: // PRICE
					fields = PRICE;
					break;
				case 12: // PHONE
					fields = PHONE;
					break;
				case 13: // WEBSITE
					fields = WEBSITE;
					break;
				case 14: // SUBCATEGORY
					fields = SUBCATEGORY;
					break;
				case 15: // HOTEL_CLASS
					fields = HOTEL_CLASS;
					break;
				case 16: // AMENITIES
					fields = AMENITIES;
					break;
				case 17: // CUISINES
					fields = CUISINES;
					break;
				case 18: // ATTRACTION_TYPES
					fields = ATTRACTION_TYPES;
					break;
				case 19: // MIN_PRICE
					fields = MIN_PRICE;
					break;
				case 20: // MAX_PRICE
					fields = MAX_PRICE;
					break;
				case 21: // OBJECT_STATUS
					fields = OBJECT_STATUS;
					break;
				case 22: // HISTOGRAM
					fields = HISTOGRAM;
					break;
				case 23: // RESERVE_URL
					fields = RESERVE_URL;
					break;
				case 24: // NEIGHBORHOOD_ID
					fields = NEIGHBORHOOD_ID;
					break;
				case 25: // BOOKABLE_EXPERIENCES
					fields = BOOKABLE_EXPERIENCES;
					break;
				case 26: // CHECK_RATES_AVAILABLE
					fields = CHECK_RATES_AVAILABLE;
					break;
				case 27: // WIKIPEDIA_ARTICLES
					fields = WIKIPEDIA_ARTICLES;
					break;
				case 28: // MENU
					fields = MENU;
					break;
				case 29: // POP_INDEX
					fields = POP_INDEX;
					break;
				case 30: // MEAL_TYPES
					fields = MEAL_TYPES;
					break;
				case 31: // OPEN_HOURS
					fields = OPEN_HOURS;
					break;
				case 32: // WEB_URL
					fields = WEB_URL;
					break;
				// Any id outside 1 to 32, including 0 and negative numbers, returns null instead
				// of throwing. `fieldForId` passes that null on to its caller unchanged.
				default:
					fields = null;
					break;
			}
			return fields;
		}

		/**
		 * Find the _Fields constant that matches fieldId, throwing an exception if it is not found.
		 */
		public static _Fields findByThriftIdOrThrow(int fieldId) {
			// Wraps `findByThriftId` for callers that treat an unknown id as an error. The
			// exception message includes the offending id.
			_Fields fields = findByThriftId(fieldId);
			if (fields == null) {
				throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
			}
			return fields;
		}

		/**
		 * Find the _Fields constant that matches name, or null if its not found.
		 */
		public static _Fields findByName(String name) {
			// Returns null for an unknown name or a null name, since a HashMap accepts a null key
			// lookup.
			return byName.get(name);
		}

		/**
		 * Numeric id written on the wire, as returned by `getThriftFieldId`.
		 */
		private final short _thriftId;
		private final String _fieldName;

		_Fields(short thriftId, String fieldName) {
			_thriftId = thriftId;
			_fieldName = fieldName;
		}

		@Override
		public short getThriftFieldId() {
			return _thriftId;
		}

		@Override
		public String getFieldName() {
			return _fieldName;
		}
	}

	/**
	 * One presence bit per primitive field, indexed by the `__*_ISSET_ID` constants and changed
	 * only through `EncodingUtils`. The copy constructor copies it wholesale, `clear` empties it
	 * bit by bit, and `readObject` zeroes it before decoding.
	 */
	private short __isset_bitfield = 0;
	/**
	 * Lists every field except `LOCATION_ID`, that is the 31 optional fields, in field-id order.
	 */
	private _Fields optionals[] = {_Fields.LOCATION_TYPE,_Fields.NAME,_Fields.DESC,_Fields.LOCATION,_Fields.NUM_REVIEWS,_Fields.REVIEWS,_Fields.PHOTOS,_Fields.RANKING,_Fields.RATING,_Fields.PRICE,_Fields.PHONE,_Fields.WEBSITE,_Fields.SUBCATEGORY,_Fields.HOTEL_CLASS,_Fields.AMENITIES,_Fields.CUISINES,_Fields.ATTRACTION_TYPES,_Fields.MIN_PRICE,_Fields.MAX_PRICE,_Fields.OBJECT_STATUS,_Fields.HISTOGRAM,_Fields.RESERVE_URL,_Fields.NEIGHBORHOOD_ID,_Fields.BOOKABLE_EXPERIENCES,_Fields.CHECK_RATES_AVAILABLE,_Fields.WIKIPEDIA_ARTICLES,_Fields.MENU,_Fields.POP_INDEX,_Fields.MEAL_TYPES,_Fields.OPEN_HOURS,_Fields.WEB_URL};
	public static final Map<_Fields, FieldMetaData> metaDataMap;
	static {
		// An EnumMap keeps the entries in `_Fields` declaration order, which is field-id order, so
		// anything iterating `metaDataMap` sees fields from 1 to 32.
		Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<>(_Fields.class);
		// Only `locationId` is marked REQUIRED. This matches the check at the end of the standard
		// read, which throws when the field is missing.
		tmpMap.put(_Fields.LOCATION_ID, new org.apache.thrift.meta_data.FieldMetaData("locationId", org.apache.thrift.TFieldRequirementType.REQUIRED,
				new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
		// Enum fields are described with their Java enum class, so reflective tools can convert
		// between the I32 on the wire and the enum constant.
		tmpMap.put(_Fields.LOCATION_TYPE, new org.apache.thrift.meta_data.FieldMetaData("locationType", org.apache.thrift.TFieldRequirementType.OPTIONAL,
				new EnumMetaData(org.apache.thrift.protocol.TType.ENUM, LocationType.class)));
		tmpMap.put(_Fields.NAME, new org.apache.thrift.meta_data.FieldMetaData("name", org.apache.thrift.TFieldRequirementType.OPTIONAL,
				new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
		tmpMap.put(_Fields.DESC, new org.apache.thrift.meta_data.FieldMetaData("desc", org.apache.thrift.TFieldRequirementType.OPTIONAL,
				new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
		tmpMap.put(_Fields.LOCATION, new org.apache.thrift.meta_data.FieldMetaData("location", org.apache.thrift.TFieldRequirementType.OPTIONAL,
				new org.apache.thrift.meta_data.StructMetaData(org.apache.thrift.protocol.TType.STRUCT, Location.class)));
		tmpMap.put(_Fields.NUM_REVIEWS, new org.apache.thrift.meta_data.FieldMetaData("numReviews", org.apache.thrift.TFieldRequirementType.OPTIONAL,
				new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
		// List metadata nests the element's metadata. Here each element is a `TAReview` struct,
		// and lists of strings further down nest a string value instead.
		tmpMap.put(_Fields.REVIEWS, new org.apache.thrift.meta_data.FieldMetaData("reviews", org.apache.thrift.TFieldRequirementType.OPTIONAL,
				new org.apache.thrift.meta_data.ListMetaData(org.apache.thrift.protocol.TType.LIST,
				new org.apache.thrift.meta_data.StructMetaData(org.apache.thrift.protocol.TType.STRUCT, TAReview.class))));
		tmpMap.put(_Fields.PHOTOS, new org.apache.thrift.meta_data.FieldMetaData("photos", org.apache.thrift.TFieldRequirementType.OPTIONAL,
				new org.apache.thrift.meta_data.ListMetaData(org.apache.thrift.protocol.TType.LIST,
				new org.apache.thrift.meta_data.StructMetaData(org.apache.thrift.protocol.TType.STRUCT, TAPhoto.class))));
		// The second argument to `FieldValueMetaData` is a typedef name recorded as metadata only.
		// Encoding still uses the plain I32 or string type.
		tmpMap.put(_Fields.RANKING, new org.apache.thrift.meta_data.FieldMetaData("ranking", org.apache.thrift.TFieldRequirementType.OPTIONAL,
				new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32, "Ranking")));
		tmpMap.put(_Fields.RATING, new org.apache.thrift.meta_data.FieldMetaData("rating", org.apache.thrift.TFieldRequirementType.OPTIONAL,
				new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.DOUBLE)));
		tmpMap.put(_Fields.PRICE, new org.apache.thrift.meta_data.FieldMetaData("price", org.apache.thrift.TFieldRequirementType.OPTIONAL,
				new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING, "TAPrice")));
		tmpMap.put(_Fields.PHONE, new org.apache.thrift.meta_data.FieldMetaData("phone", org.apache.thrift.TFieldRequirementType.OPTIONAL,
				new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING, "PhoneNumber")));
		tmpMap.put(_Fields.WEBSITE, new org.apache.thrift.meta_data.FieldMetaData("website", org.apache.thrift.TFieldRequirementType.OPTIONAL,
				new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING, "Website")));
		tmpMap.put(_Fields.SUBCATEGORY, new org.apache.thrift.meta_data.FieldMetaData("subcategory", org.apache.thrift.TFieldRequirementType.OPTIONAL,
				new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
		tmpMap.put(_Fields.HOTEL_CLASS, new org.apache.thrift.meta_data.FieldMetaData("hotelClass", org.apache.thrift.TFieldRequirementType.OPTIONAL,
				new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I16)));
		tmpMap.put(_Fields.AMENITIES, new org.apache.thrift.meta_data.FieldMetaData("amenities", org.apache.thrift.TFieldRequirementType.OPTIONAL,
				new org.apache.thrift.meta_data.ListMetaData(org.apache.thrift.protocol.TType.LIST,
				new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING, "Amenity"))));
		tmpMap.put(_Fields.CUISINES, new org.apache.thrift.meta_data.FieldMetaData("cuisines", org.apache.thrift.TFieldRequirementType.OPTIONAL,
				new org.apache.thrift.meta_data.ListMetaData(org.apache.thrift.protocol.TType.LIST,
				new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING, "Cuisine"))));
		tmpMap.put(_Fields.ATTRACTION_TYPES, new org.apache.thrift.meta_data.FieldMetaData("attractionTypes", org.apache.thrift.TFieldRequirementType.OPTIONAL,
				new org.apache.thrift.meta_data.ListMetaData(org.apache.thrift.protocol.TType.LIST,
				new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING, "AttractionType"))));
		tmpMap.put(_Fields.MIN_PRICE, new org.apache.thrift.meta_data.FieldMetaData("minPrice", org.apache.thrift.TFieldRequirementType.OPTIONAL,
				new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.DOUBLE)));
		tmpMap.put(_Fields.MAX_PRICE, new org.apache.thrift.meta_data.FieldMetaData("maxPrice", org.apache.thrift.TFieldRequirementType.OPTIONAL,
				new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.DOUBLE)));
		tmpMap.put(_Fields.OBJECT_STATUS, new org.apache.thrift.meta_data.FieldMetaData("objectStatus", org.apache.thrift.TFieldRequirementType.OPTIONAL,
				new EnumMetaData(org.apache.thrift.protocol.TType.ENUM, ObjectStatus.class)));
		tmpMap.put(_Fields.HISTOGRAM, new org.apache.thrift.meta_data.FieldMetaData("histogram", org.apache.thrift.TFieldRequirementType.OPTIONAL,
				new org.apache.thrift.meta_data.StructMetaData(org.apache.thrift.protocol.TType.STRUCT, TARatingHistogram.class)));
		tmpMap.put(_Fields.RESERVE_URL, new org.apache.thrift.meta_data.FieldMetaData("reserveUrl", org.apache.thrift.TFieldRequirementType.OPTIONAL,
				new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
		tmpMap.put(_Fields.NEIGHBORHOOD_ID, new org.apache.thrift.meta_data.FieldMetaData("neighborhoodId", org.apache.thrift.TFieldRequirementType.OPTIONAL,
				new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
		tmpMap.put(_Fields.BOOKABLE_EXPERIENCES, new org.apache.thrift.meta_data.FieldMetaData("bookableExperiences", org.apache.thrift.TFieldRequirementType.OPTIONAL,
				new org.apache.thrift.meta_data.ListMetaData(org.apache.thrift.protocol.TType.LIST,
				new org.apache.thrift.meta_data.StructMetaData(org.apache.thrift.protocol.TType.STRUCT, TABookableExperience.class))));
		tmpMap.put(_Fields.CHECK_RATES_AVAILABLE, new org.apache.thrift.meta_data.FieldMetaData("checkRatesAvailable", org.apache.thrift.TFieldRequirementType.OPTIONAL,
				new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.BOOL)));
		tmpMap.put(_Fields.WIKIPEDIA_ARTICLES, new org.apache.thrift.meta_data.FieldMetaData("wikipediaArticles", org.apache.thrift.TFieldRequirementType.OPTIONAL,
				new org.apache.thrift.meta_data.ListMetaData(org.apache.thrift.protocol.TType.LIST,
				new org.apache.thrift.meta_data.StructMetaData(org.apache.thrift.protocol.TType.STRUCT, WikipediaArticle.class))));
		tmpMap.put(_Fields.MENU, new org.apache.thrift.meta_data.FieldMetaData("menu", org.apache.thrift.TFieldRequirementType.OPTIONAL,
				new org.apache.thrift.meta_data.StructMetaData(org.apache.thrift.protocol.TType.STRUCT, Menu.class)));
		tmpMap.put(_Fields.POP_INDEX, new org.apache.thrift.meta_data.FieldMetaData("popIndex", org.apache.thrift.TFieldRequirementType.OPTIONAL,
				new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.DOUBLE)));
		tmpMap.put(_Fields.MEAL_TYPES, new org.apache.thrift.meta_data.FieldMetaData("mealTypes", org.apache.thrift.TFieldRequirementType.OPTIONAL,
				new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
		tmpMap.put(_Fields.OPEN_HOURS, new org.apache.thrift.meta_data.FieldMetaData("openHours", org.apache.thrift.TFieldRequirementType.OPTIONAL,
				new org.apache.thrift.meta_data.ListMetaData(org.apache.thrift.protocol.TType.LIST,
				new org.apache.thrift.meta_data.StructMetaData(org.apache.thrift.protocol.TType.STRUCT, Hours.class))));
		tmpMap.put(_Fields.WEB_URL, new org.apache.thrift.meta_data.FieldMetaData("webUrl", org.apache.thrift.TFieldRequirementType.OPTIONAL,
				new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING, "URL")));
		// Published read-only, so the shared static map cannot be changed after class
		// initialisation.
		metaDataMap = Collections.unmodifiableMap(tmpMap);
		// Registers the map with the Thrift library under this class, so library code can look up
		// field metadata by struct class.
		FieldMetaData.addStructMetaDataMap(TALocation.class, metaDataMap);
	}

	/**
	 * Leaves every field absent. `locationId` is 0 with its bit clear, so a `write` on this object
	 * still emits `locationId` as 0, as the writers below show.
	 */
	public TALocation() {}

	/**
	 * Convenience constructor that fills the single required field and sets its presence bit. All
	 * optional fields stay absent.
	 */
	public TALocation(int locationId) {
		this();
		this.locationId = locationId;
		setLocationIdIsSet(true);
	}

	/**
	 * Performs a deep copy on other.
	 */
	public TALocation(TALocation other) {
		// Copies all presence bits first, so each primitive field below can be copied
		// unconditionally and still keep the source's set or unset state.
		__isset_bitfield = other.__isset_bitfield;
		this.locationId = other.locationId;
		if (other.isSetLocationType()) {
			// Enum values are shared rather than copied. Each reference field is copied only when
			// `other` has it set, so an absent field stays null here.
			this.locationType = other.locationType;
		}
		if (other.isSetName()) {
			this.name = other.name;
		}
		if (other.isSetDesc()) {
			this.desc = other.desc;
		}
		if (other.isSetLocation()) {
			// Nested structs are duplicated through their own copy constructors, so later changes
			// to `other.location` through this reference path do not show up in the copy.
			this.location = new Location(other.location);
		}
		// Primitive values are copied even when unset. The bit copied at the start keeps them
		// reporting as unset.
		this.numReviews = other.numReviews;
		if (other.isSetReviews()) {
			// Builds a fresh ArrayList and copies each review through `TAReview`'s copy
			// constructor. Adding to or removing from either list afterwards leaves the other
			// untouched.
			List<TAReview> __this__reviews = new ArrayList<>();
			for (TAReview other_element : other.reviews) {
				__this__reviews.add(new TAReview(other_element));
			}
			this.reviews = __this__reviews;
		}
		if (other.isSetPhotos()) {
			List<TAPhoto> __this__photos = new ArrayList<>();
			for (TAPhoto other_element : other.photos) {
				__this__photos.add(new TAPhoto(other_element));
			}
			this.photos = __this__photos;
		}
		this.ranking = other.ranking;
		this.rating = other.rating;
		if (other.isSetPrice()) {
			this.price = other.price;
		}
		if (other.isSetPhone()) {
			this.phone = other.phone;
		}
		if (other.isSetWebsite()) {
			this.website = other.website;
		}
		if (other.isSetSubcategory()) {
			this.subcategory = other.subcategory;
		}
		this.hotelClass = other.hotelClass;
		if (other.isSetAmenities()) {
			// Strings are immutable, so the element references are reused and only the list itself
			// is new.
			List<String> __this__amenities = new ArrayList<>();
			for (String other_element : other.amenities) {
				__this__amenities.add(other_element);
			}
			this.amenities = __this__amenities;
		}
		if (other.isSetCuisines()) {
			List<String> __this__cuisines = new ArrayList<>();
			for (String other_element : other.cuisines) {
				__this__cuisines.add(other_element);
			}
			this.cuisines = __this__cuisines;
		}
		if (other.isSetAttractionTypes()) {
			List<String> __this__attractionTypes = new ArrayList<>();
			for (String other_element : other.attractionTypes) {
				__this__attractionTypes.add(other_element);
			}
			this.attractionTypes = __this__attractionTypes;
		}
		this.minPrice = other.minPrice;
		this.maxPrice = other.maxPrice;
		if (other.isSetObjectStatus()) {
			this.objectStatus = other.objectStatus;
		}
		if (other.isSetHistogram()) {
			this.histogram = new TARatingHistogram(other.histogram);
		}
		if (other.isSetReserveUrl()) {
			this.reserveUrl = other.reserveUrl;
		}
		this.neighborhoodId = other.neighborhoodId;
		if (other.isSetBookableExperiences()) {
			List<TABookableExperience> __this__bookableExperiences = new ArrayList<>();
			for (TABookableExperience other_element : other.bookableExperiences) {
				__this__bookableExperiences.add(new TABookableExperience(other_element));
			}
			this.bookableExperiences = __this__bookableExperiences;
		}
		this.checkRatesAvailable = other.checkRatesAvailable;
		if (other.isSetWikipediaArticles()) {
			List<WikipediaArticle> __this__wikipediaArticles = new ArrayList<>();
			for (WikipediaArticle other_element : other.wikipediaArticles) {
				__this__wikipediaArticles.add(new WikipediaArticle(other_element));
			}
			this.wikipediaArticles = __this__wikipediaArticles;
		}
		if (other.isSetMenu()) {
			this.menu = new Menu(other.menu);
		}
		this.popIndex = other.popIndex;
		this.mealTypes = other.mealTypes;
		if (other.isSetOpenHours()) {
			List<Hours> __this__openHours = new ArrayList<>();
			for (Hours other_element : other.openHours) {
				__this__openHours.add(new Hours(other_element));
			}
			this.openHours = __this__openHours;
		}
		if (other.isSetWebUrl()) {
			this.webUrl = other.webUrl;
		}
	}

	@Override
	public TALocation deepCopy() {
		// Delegates to the copy constructor, so the copy depth is whatever that constructor does
		// field by field.
		return new TALocation(this);
	}

	@Override
	public void clear() {
		// Returns the object to the state left by the no-argument constructor. Bits are cleared
		// and values zeroed for primitives, and references are nulled. This includes the required
		// `locationId`, so a standard-scheme round trip without resetting it would write 0.
		setLocationIdIsSet(false);
		this.locationId = 0;
		this.locationType = null;
		this.name = null;
		this.desc = null;
		this.location = null;
		setNumReviewsIsSet(false);
		this.numReviews = 0;
		this.reviews = null;
		this.photos = null;
		setRankingIsSet(false);
		this.ranking = 0;
		setRatingIsSet(false);
		this.rating = 0.0;
		this.price = null;
		this.phone = null;
		this.website = null;
		this.subcategory = null;
		setHotelClassIsSet(false);
		this.hotelClass = 0;
		this.amenities = null;
		this.cuisines = null;
		this.attractionTypes = null;
		setMinPriceIsSet(false);
		this.minPrice = 0.0;
		setMaxPriceIsSet(false);
		this.maxPrice = 0.0;
		this.objectStatus = null;
		this.histogram = null;
		this.reserveUrl = null;
		setNeighborhoodIdIsSet(false);
		this.neighborhoodId = 0;
		this.bookableExperiences = null;
		setCheckRatesAvailableIsSet(false);
		this.checkRatesAvailable = false;
		this.wikipediaArticles = null;
		this.menu = null;
		setPopIndexIsSet(false);
		this.popIndex = 0.0;
		setMealTypesIsSet(false);
		this.mealTypes = 0;
		this.openHours = null;
		this.webUrl = null;
	}

	/**
	 * Returns the stored value whether or not bit 0 is set, so an unset id reads as 0.
	 */
	public int getLocationId() {
		return this.locationId;
	}

	/**
	 * Returns `this` so calls can be chained, for example `new
	 * TALocation().setLocationId(7).setName(n)`.
	 */
	public TALocation setLocationId(int locationId) {
		this.locationId = locationId;
		setLocationIdIsSet(true);
		return this;
	}

	public void unsetLocationId() {
		// Clears bit 0 only. The old value stays in `locationId`, and `getLocationId` still
		// returns it.
		__isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __LOCATIONID_ISSET_ID);
	}

	/** Returns true if field locationId is set (has been assigned a value) and false otherwise */
	public boolean isSetLocationId() {
		// Reads bit 0 of `__isset_bitfield`. The standard read throws when this is false after
		// decoding.
		return EncodingUtils.testBit(__isset_bitfield, __LOCATIONID_ISSET_ID);
	}

	public void setLocationIdIsSet(boolean value) {
		// Sets or clears bit 0 without touching the other ten bits, because `EncodingUtils.setBit`
		// rewrites a single position in the short.
		__isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __LOCATIONID_ISSET_ID, value);
	}

	/**
	 * 
	 * @see LocationType
	 */
	public LocationType getLocationType() {
		// Null means absent. After decoding, null can also come from a wire value that
		// `LocationType.findByValue` did not map to a constant.
		return this.locationType;
	}

	/**
	 * 
	 * @see LocationType
	 */
	public TALocation setLocationType(LocationType locationType) {
		// Passing null is the same as calling `unsetLocationType`, since presence is simply
		// non-null.
		this.locationType = locationType;
		return this;
	}

	public void unsetLocationType() {
		this.locationType = null;
	}

	/** Returns true if field locationType is set (has been assigned a value) and false otherwise */
	public boolean isSetLocationType() {
		// Presence of every reference field is decided by null checks like this one, not by a bit
		// in `__isset_bitfield`.
		return this.locationType != null;
	}

	/**
	 * Only `false` has an effect, which is to null the field. `true` does nothing, because a
	 * reference field becomes set only by assigning a non-null value. The read paths call it with
	 * `true` right after assigning.
	 */
	public void setLocationTypeIsSet(boolean value) {
		if (!value) {
			this.locationType = null;
		}
	}

	/**
	 * `name`, `desc`, `price`, `phone`, `website`, `subcategory`, `reserveUrl` and `webUrl` all
	 * follow the same null-means-absent pattern. None of their setters checks the content of the
	 * string.
	 */
	public String getName() {
		return this.name;
	}

	public TALocation setName(String name) {
		this.name = name;
		return this;
	}

	public void unsetName() {
		this.name = null;
	}

	/** Returns true if field name is set (has been assigned a value) and false otherwise */
	public boolean isSetName() {
		return this.name != null;
	}

	public void setNameIsSet(boolean value) {
		if (!value) {
			this.name = null;
		}
	}

	public String getDesc() {
		return this.desc;
	}

	public TALocation setDesc(String desc) {
		this.desc = desc;
		return this;
	}

	public void unsetDesc() {
		this.desc = null;
	}

	/** Returns true if field desc is set (has been assigned a value) and false otherwise */
	public boolean isSetDesc() {
		return this.desc != null;
	}

	public void setDescIsSet(boolean value) {
		if (!value) {
			this.desc = null;
		}
	}

	/**
	 * Returns and stores the caller's `Location` reference directly. Changes made through that
	 * reference are visible here, and `validate` calls its `validate` method before writing.
	 */
	public Location getLocation() {
		return this.location;
	}

	public TALocation setLocation(Location location) {
		this.location = location;
		return this;
	}

	public void unsetLocation() {
		this.location = null;
	}

	/** Returns true if field location is set (has been assigned a value) and false otherwise */
	public boolean isSetLocation() {
		return this.location != null;
	}

	public void setLocationIsSet(boolean value) {
		if (!value) {
			this.location = null;
		}
	}

	/**
	 * Primitive field tracked by bit 1. Its getter returns 0 when unset, and `unsetNumReviews`
	 * leaves the last value in place.
	 */
	public int getNumReviews() {
		return this.numReviews;
	}

	public TALocation setNumReviews(int numReviews) {
		this.numReviews = numReviews;
		setNumReviewsIsSet(true);
		return this;
	}

	public void unsetNumReviews() {
		__isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __NUMREVIEWS_ISSET_ID);
	}

	/** Returns true if field numReviews is set (has been assigned a value) and false otherwise */
	public boolean isSetNumReviews() {
		return EncodingUtils.testBit(__isset_bitfield, __NUMREVIEWS_ISSET_ID);
	}

	public void setNumReviewsIsSet(boolean value) {
		__isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __NUMREVIEWS_ISSET_ID, value);
	}

	/**
	 * Treats an absent list as empty for counting. `isSetReviews` is still needed to tell an
	 * absent list from an empty one.
	 */
	public int getReviewsSize() {
		return (this.reviews == null) ? 0 : this.reviews.size();
	}

	/**
	 * Returns null, not an empty iterator, when the list is absent. Callers must check before
	 * looping.
	 */
	public java.util.Iterator<TAReview> getReviewsIterator() {
		return (this.reviews == null) ? null : this.reviews.iterator();
	}

	/**
	 * Creates the list on first use. The field therefore becomes set as a side effect, and an
	 * empty list is never created by this method.
	 */
	public void addToReviews(TAReview elem) {
		if (this.reviews == null) {
			this.reviews = new ArrayList<>();
		}
		this.reviews.add(elem);
	}

	/**
	 * Returns the stored list itself, not a copy. Adding to it changes this object and what
	 * `write` will emit.
	 */
	public List<TAReview> getReviews() {
		return this.reviews;
	}

	public TALocation setReviews(List<TAReview> reviews) {
		this.reviews = reviews;
		return this;
	}

	public void unsetReviews() {
		this.reviews = null;
	}

	/** Returns true if field reviews is set (has been assigned a value) and false otherwise */
	public boolean isSetReviews() {
		return this.reviews != null;
	}

	public void setReviewsIsSet(boolean value) {
		if (!value) {
			this.reviews = null;
		}
	}

	/**
	 * `photos` mirrors `reviews`. It is null when absent, created lazily by `addToPhotos`, and
	 * copied element by element by the copy constructor.
	 */
	public int getPhotosSize() {
		return (this.photos == null) ? 0 : this.photos.size();
	}

	public java.util.Iterator<TAPhoto> getPhotosIterator() {
		return (this.photos == null) ? null : this.photos.iterator();
	}

	public void addToPhotos(TAPhoto elem) {
		if (this.photos == null) {
			this.photos = new ArrayList<>();
		}
		this.photos.add(elem);
	}

	public List<TAPhoto> getPhotos() {
		return this.photos;
	}

	public TALocation setPhotos(List<TAPhoto> photos) {
		this.photos = photos;
		return this;
	}

	public void unsetPhotos() {
		this.photos = null;
	}

	/** Returns true if field photos is set (has been assigned a value) and false otherwise */
	public boolean isSetPhotos() {
		return this.photos != null;
	}

	public void setPhotosIsSet(boolean value) {
		if (!value) {
			this.photos = null;
		}
	}

	/**
	 * Primitive field tracked by bit 2. Setting it with `setRanking(0)` still marks it present, so
	 * a 0 ranking is written.
	 */
	public int getRanking() {
		return this.ranking;
	}

	public TALocation setRanking(int ranking) {
		this.ranking = ranking;
		setRankingIsSet(true);
		return this;
	}

	public void unsetRanking() {
		__isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __RANKING_ISSET_ID);
	}

	/** Returns true if field ranking is set (has been assigned a value) and false otherwise */
	public boolean isSetRanking() {
		return EncodingUtils.testBit(__isset_bitfield, __RANKING_ISSET_ID);
	}

	public void setRankingIsSet(boolean value) {
		__isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __RANKING_ISSET_ID, value);
	}

	/**
	 * Double field tracked by bit 3. `equals` compares it with `!=`, so a NaN rating never equals
	 * another NaN rating.
	 */
	public double getRating() {
		return this.rating;
	}

	public TALocation setRating(double rating) {
		this.rating = rating;
		setRatingIsSet(true);
		return this;
	}

	public void unsetRating() {
		__isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __RATING_ISSET_ID);
	}

	/** Returns true if field rating is set (has been assigned a value) and false otherwise */
	public boolean isSetRating() {
		return EncodingUtils.testBit(__isset_bitfield, __RATING_ISSET_ID);
	}

	public void setRatingIsSet(boolean value) {
		__isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __RATING_ISSET_ID, value);
	}

	/**
	 * Plain string with no parsing or validation here. The metadata names a typedef for it, but
	 * that does not change the encoding.
	 */
	public String getPrice() {
		return this.price;
	}

	public TALocation setPrice(String price) {
		this.price = price;
		return this;
	}

	public void unsetPrice() {
		this.price = null;
	}

	/** Returns true if field price is set (has been assigned a value) and false otherwise */
	public boolean isSetPrice() {
		return this.price != null;
	}

	public void setPriceIsSet(boolean value) {
		if (!value) {
			this.price = null;
		}
	}

	public String getPhone() {
		return this.phone;
	}

	public TALocation setPhone(String phone) {
		this.phone = phone;
		return this;
	}

	public void unsetPhone() {
		this.phone = null;
	}

	/** Returns true if field phone is set (has been assigned a value) and false otherwise */
	public boolean isSetPhone() {
		return this.phone != null;
	}

	public void setPhoneIsSet(boolean value) {
		if (!value) {
			this.phone = null;
		}
	}

	public String getWebsite() {
		return this.website;
	}

	public TALocation setWebsite(String website) {
		this.website = website;
		return this;
	}

	public void unsetWebsite() {
		this.website = null;
	}

	/** Returns true if field website is set (has been assigned a value) and false otherwise */
	public boolean isSetWebsite() {
		return this.website != null;
	}

	public void setWebsiteIsSet(boolean value) {
		if (!value) {
			this.website = null;
		}
	}

	public String getSubcategory() {
		return this.subcategory;
	}

	public TALocation setSubcategory(String subcategory) {
		this.subcategory = subcategory;
		return this;
	}

	public void unsetSubcategory() {
		this.subcategory = null;
	}

	/** Returns true if field subcategory is set (has been assigned a value) and false otherwise */
	public boolean isSetSubcategory() {
		return this.subcategory != null;
	}

	public void setSubcategoryIsSet(boolean value) {
		if (!value) {
			this.subcategory = null;
		}
	}

	/**
	 * Short field tracked by bit 4. Generic callers must pass a `Short` to `setFieldValue`, not an
	 * `Integer`.
	 */
	public short getHotelClass() {
		return this.hotelClass;
	}

	public TALocation setHotelClass(short hotelClass) {
		this.hotelClass = hotelClass;
		setHotelClassIsSet(true);
		return this;
	}

	public void unsetHotelClass() {
		__isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __HOTELCLASS_ISSET_ID);
	}

	/** Returns true if field hotelClass is set (has been assigned a value) and false otherwise */
	public boolean isSetHotelClass() {
		return EncodingUtils.testBit(__isset_bitfield, __HOTELCLASS_ISSET_ID);
	}

	public void setHotelClassIsSet(boolean value) {
		__isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __HOTELCLASS_ISSET_ID, value);
	}

	/**
	 * `amenities`, `cuisines` and `attractionTypes` are string lists that share this pattern. The
	 * size is 0 when absent, the iterator is null when absent, and the list is created lazily by
	 * `addTo`.
	 */
	public int getAmenitiesSize() {
		return (this.amenities == null) ? 0 : this.amenities.size();
	}

	public java.util.Iterator<String> getAmenitiesIterator() {
		return (this.amenities == null) ? null : this.amenities.iterator();
	}

	public void addToAmenities(String elem) {
		if (this.amenities == null) {
			this.amenities = new ArrayList<>();
		}
		this.amenities.add(elem);
	}

	public List<String> getAmenities() {
		return this.amenities;
	}

	public TALocation setAmenities(List<String> amenities) {
		this.amenities = amenities;
		return this;
	}

	public void unsetAmenities() {
		this.amenities = null;
	}

	/** Returns true if field amenities is set (has been assigned a value) and false otherwise */
	public boolean isSetAmenities() {
		return this.amenities != null;
	}

	public void setAmenitiesIsSet(boolean value) {
		if (!value) {
			this.amenities = null;
		}
	}

	public int getCuisinesSize() {
		return (this.cuisines == null) ? 0 : this.cuisines.size();
	}

	public java.util.Iterator<String> getCuisinesIterator() {
		return (this.cuisines == null) ? null : this.cuisines.iterator();
	}

	public void addToCuisines(String elem) {
		if (this.cuisines == null) {
			this.cuisines = new ArrayList<>();
		}
		this.cuisines.add(elem);
	}

	public List<String> getCuisines() {
		return this.cuisines;
	}

	public TALocation setCuisines(List<String> cuisines) {
		this.cuisines = cuisines;
		return this;
	}

	public void unsetCuisines() {
		this.cuisines = null;
	}

	/** Returns true if field cuisines is set (has been assigned a value) and false otherwise */
	public boolean isSetCuisines() {
		return this.cuisines != null;
	}

	public void setCuisinesIsSet(boolean value) {
		if (!value) {
			this.cuisines = null;
		}
	}

	public int getAttractionTypesSize() {
		return (this.attractionTypes == null) ? 0 : this.attractionTypes.size();
	}

	public java.util.Iterator<String> getAttractionTypesIterator() {
		return (this.attractionTypes == null) ? null : this.attractionTypes.iterator();
	}

	public void addToAttractionTypes(String elem) {
		if (this.attractionTypes == null) {
			this.attractionTypes = new ArrayList<>();
		}
		this.attractionTypes.add(elem);
	}

	public List<String> getAttractionTypes() {
		return this.attractionTypes;
	}

	public TALocation setAttractionTypes(List<String> attractionTypes) {
		this.attractionTypes = attractionTypes;
		return this;
	}

	public void unsetAttractionTypes() {
		this.attractionTypes = null;
	}

	/** Returns true if field attractionTypes is set (has been assigned a value) and false otherwise */
	public boolean isSetAttractionTypes() {
		return this.attractionTypes != null;
	}

	public void setAttractionTypesIsSet(boolean value) {
		if (!value) {
			this.attractionTypes = null;
		}
	}

	/**
	 * Tracked by bit 5. `minPrice` and `maxPrice` are independent, and nothing in this class
	 * relates one to the other.
	 */
	public double getMinPrice() {
		return this.minPrice;
	}

	public TALocation setMinPrice(double minPrice) {
		this.minPrice = minPrice;
		setMinPriceIsSet(true);
		return this;
	}

	public void unsetMinPrice() {
		__isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __MINPRICE_ISSET_ID);
	}

	/** Returns true if field minPrice is set (has been assigned a value) and false otherwise */
	public boolean isSetMinPrice() {
		return EncodingUtils.testBit(__isset_bitfield, __MINPRICE_ISSET_ID);
	}

	public void setMinPriceIsSet(boolean value) {
		__isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __MINPRICE_ISSET_ID, value);
	}

	/**
	 * Tracked by bit 6, and handled exactly like `minPrice`.
	 */
	public double getMaxPrice() {
		return this.maxPrice;
	}

	public TALocation setMaxPrice(double maxPrice) {
		this.maxPrice = maxPrice;
		setMaxPriceIsSet(true);
		return this;
	}

	public void unsetMaxPrice() {
		__isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __MAXPRICE_ISSET_ID);
	}

	/** Returns true if field maxPrice is set (has been assigned a value) and false otherwise */
	public boolean isSetMaxPrice() {
		return EncodingUtils.testBit(__isset_bitfield, __MAXPRICE_ISSET_ID);
	}

	public void setMaxPriceIsSet(boolean value) {
		__isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __MAXPRICE_ISSET_ID, value);
	}

	/**
	 * 
	 * @see ObjectStatus
	 */
	public ObjectStatus getObjectStatus() {
		// Null when absent, or when `ObjectStatus.findByValue` returned null while reading.
		return this.objectStatus;
	}

	/**
	 * 
	 * @see ObjectStatus
	 */
	public TALocation setObjectStatus(ObjectStatus objectStatus) {
		this.objectStatus = objectStatus;
		return this;
	}

	public void unsetObjectStatus() {
		this.objectStatus = null;
	}

	/** Returns true if field objectStatus is set (has been assigned a value) and false otherwise */
	public boolean isSetObjectStatus() {
		return this.objectStatus != null;
	}

	public void setObjectStatusIsSet(boolean value) {
		if (!value) {
			this.objectStatus = null;
		}
	}

	/**
	 * Nested struct stored by reference. `validate` checks it before every write.
	 */
	public TARatingHistogram getHistogram() {
		return this.histogram;
	}

	public TALocation setHistogram(TARatingHistogram histogram) {
		this.histogram = histogram;
		return this;
	}

	public void unsetHistogram() {
		this.histogram = null;
	}

	/** Returns true if field histogram is set (has been assigned a value) and false otherwise */
	public boolean isSetHistogram() {
		return this.histogram != null;
	}

	public void setHistogramIsSet(boolean value) {
		if (!value) {
			this.histogram = null;
		}
	}

	public String getReserveUrl() {
		return this.reserveUrl;
	}

	public TALocation setReserveUrl(String reserveUrl) {
		this.reserveUrl = reserveUrl;
		return this;
	}

	public void unsetReserveUrl() {
		this.reserveUrl = null;
	}

	/** Returns true if field reserveUrl is set (has been assigned a value) and false otherwise */
	public boolean isSetReserveUrl() {
		return this.reserveUrl != null;
	}

	public void setReserveUrlIsSet(boolean value) {
		if (!value) {
			this.reserveUrl = null;
		}
	}

	/**
	 * Int field tracked by bit 7.
	 */
	public int getNeighborhoodId() {
		return this.neighborhoodId;
	}

	public TALocation setNeighborhoodId(int neighborhoodId) {
		this.neighborhoodId = neighborhoodId;
		setNeighborhoodIdIsSet(true);
		return this;
	}

	public void unsetNeighborhoodId() {
		__isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __NEIGHBORHOODID_ISSET_ID);
	}

	/** Returns true if field neighborhoodId is set (has been assigned a value) and false otherwise */
	public boolean isSetNeighborhoodId() {
		return EncodingUtils.testBit(__isset_bitfield, __NEIGHBORHOODID_ISSET_ID);
	}

	public void setNeighborhoodIdIsSet(boolean value) {
		__isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __NEIGHBORHOODID_ISSET_ID, value);
	}

	/**
	 * List of `TABookableExperience` structs. It is null when absent, and each element is written
	 * through its own `write` method.
	 */
	public int getBookableExperiencesSize() {
		return (this.bookableExperiences == null) ? 0 : this.bookableExperiences.size();
	}

	public java.util.Iterator<TABookableExperience> getBookableExperiencesIterator() {
		return (this.bookableExperiences == null) ? null : this.bookableExperiences.iterator();
	}

	public void addToBookableExperiences(TABookableExperience elem) {
		if (this.bookableExperiences == null) {
			this.bookableExperiences = new ArrayList<>();
		}
		this.bookableExperiences.add(elem);
	}

	public List<TABookableExperience> getBookableExperiences() {
		return this.bookableExperiences;
	}

	public TALocation setBookableExperiences(List<TABookableExperience> bookableExperiences) {
		this.bookableExperiences = bookableExperiences;
		return this;
	}

	public void unsetBookableExperiences() {
		this.bookableExperiences = null;
	}

	/** Returns true if field bookableExperiences is set (has been assigned a value) and false otherwise */
	public boolean isSetBookableExperiences() {
		return this.bookableExperiences != null;
	}

	public void setBookableExperiencesIsSet(boolean value) {
		if (!value) {
			this.bookableExperiences = null;
		}
	}

	/**
	 * Returns the flag value, not its presence. Presence of this field is reported by
	 * `isSetCheckRatesAvailable`, which reads bit 8.
	 */
	public boolean isCheckRatesAvailable() {
		return this.checkRatesAvailable;
	}

	public TALocation setCheckRatesAvailable(boolean checkRatesAvailable) {
		this.checkRatesAvailable = checkRatesAvailable;
		setCheckRatesAvailableIsSet(true);
		return this;
	}

	public void unsetCheckRatesAvailable() {
		__isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __CHECKRATESAVAILABLE_ISSET_ID);
	}

	/** Returns true if field checkRatesAvailable is set (has been assigned a value) and false otherwise */
	public boolean isSetCheckRatesAvailable() {
		return EncodingUtils.testBit(__isset_bitfield, __CHECKRATESAVAILABLE_ISSET_ID);
	}

	public void setCheckRatesAvailableIsSet(boolean value) {
		__isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __CHECKRATESAVAILABLE_ISSET_ID, value);
	}

	/**
	 * List of `WikipediaArticle` structs, handled like `reviews`.
	 */
	public int getWikipediaArticlesSize() {
		return (this.wikipediaArticles == null) ? 0 : this.wikipediaArticles.size();
	}

	public java.util.Iterator<WikipediaArticle> getWikipediaArticlesIterator() {
		return (this.wikipediaArticles == null) ? null : this.wikipediaArticles.iterator();
	}

	public void addToWikipediaArticles(WikipediaArticle elem) {
		if (this.wikipediaArticles == null) {
			this.wikipediaArticles = new ArrayList<>();
		}
		this.wikipediaArticles.add(elem);
	}

	public List<WikipediaArticle> getWikipediaArticles() {
		return this.wikipediaArticles;
	}

	public TALocation setWikipediaArticles(List<WikipediaArticle> wikipediaArticles) {
		this.wikipediaArticles = wikipediaArticles;
		return this;
	}

	public void unsetWikipediaArticles() {
		this.wikipediaArticles = null;
	}

	/** Returns true if field wikipediaArticles is set (has been assigned a value) and false otherwise */
	public boolean isSetWikipediaArticles() {
		return this.wikipediaArticles != null;
	}

	public void setWikipediaArticlesIsSet(boolean value) {
		if (!value) {
			this.wikipediaArticles = null;
		}
	}

	/**
	 * Nested `Menu` struct. Like `location` and `histogram`, it is checked by `validate` whenever
	 * it is non-null.
	 */
	public Menu getMenu() {
		return this.menu;
	}

	public TALocation setMenu(Menu menu) {
		this.menu = menu;
		return this;
	}

	public void unsetMenu() {
		this.menu = null;
	}

	/** Returns true if field menu is set (has been assigned a value) and false otherwise */
	public boolean isSetMenu() {
		return this.menu != null;
	}

	public void setMenuIsSet(boolean value) {
		if (!value) {
			this.menu = null;
		}
	}

	/**
	 * Double field tracked by bit 9.
	 */
	public double getPopIndex() {
		return this.popIndex;
	}

	public TALocation setPopIndex(double popIndex) {
		this.popIndex = popIndex;
		setPopIndexIsSet(true);
		return this;
	}

	public void unsetPopIndex() {
		__isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __POPINDEX_ISSET_ID);
	}

	/** Returns true if field popIndex is set (has been assigned a value) and false otherwise */
	public boolean isSetPopIndex() {
		return EncodingUtils.testBit(__isset_bitfield, __POPINDEX_ISSET_ID);
	}

	public void setPopIndexIsSet(boolean value) {
		__isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __POPINDEX_ISSET_ID, value);
	}

	/**
	 * Int field tracked by bit 10.
	 */
	public int getMealTypes() {
		return this.mealTypes;
	}

	public TALocation setMealTypes(int mealTypes) {
		this.mealTypes = mealTypes;
		setMealTypesIsSet(true);
		return this;
	}

	public void unsetMealTypes() {
		__isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __MEALTYPES_ISSET_ID);
	}

	/** Returns true if field mealTypes is set (has been assigned a value) and false otherwise */
	public boolean isSetMealTypes() {
		return EncodingUtils.testBit(__isset_bitfield, __MEALTYPES_ISSET_ID);
	}

	public void setMealTypesIsSet(boolean value) {
		__isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __MEALTYPES_ISSET_ID, value);
	}

	/**
	 * List of `Hours` structs, handled like `reviews`.
	 */
	public int getOpenHoursSize() {
		return (this.openHours == null) ? 0 : this.openHours.size();
	}

	public java.util.Iterator<Hours> getOpenHoursIterator() {
		return (this.openHours == null) ? null : this.openHours.iterator();
	}

	public void addToOpenHours(Hours elem) {
		if (this.openHours == null) {
			this.openHours = new ArrayList<>();
		}
		this.openHours.add(elem);
	}

	public List<Hours> getOpenHours() {
		return this.openHours;
	}

	public TALocation setOpenHours(List<Hours> openHours) {
		this.openHours = openHours;
		return this;
	}

	public void unsetOpenHours() {
		this.openHours = null;
	}

	/** Returns true if field openHours is set (has been assigned a value) and false otherwise */
	public boolean isSetOpenHours() {
		return this.openHours != null;
	}

	public void setOpenHoursIsSet(boolean value) {
		if (!value) {
			this.openHours = null;
		}
	}

	/**
	 * `webUrl` is field 32, the last field. It maps to bit 30 of the tuple presence mask.
	 */
	public String getWebUrl() {
		return this.webUrl;
	}

	public TALocation setWebUrl(String webUrl) {
		this.webUrl = webUrl;
		return this;
	}

	public void unsetWebUrl() {
		this.webUrl = null;
	}

	/** Returns true if field webUrl is set (has been assigned a value) and false otherwise */
	public boolean isSetWebUrl() {
		return this.webUrl != null;
	}

	public void setWebUrlIsSet(boolean value) {
		if (!value) {
			this.webUrl = null;
		}
	}

	@Override
	public void setFieldValue(_Fields field, Object value) {
		// Generic setter keyed by `_Fields`. A null `value` unsets the field, and any other value
		// is cast to the field's Java type and passed to the typed setter. A value of the wrong
		// type throws ClassCastException, and a null `field` throws NullPointerException from the
		// switch.
		switch (field) {
			case LOCATION_ID:
				if (value == null) {
					unsetLocationId();
				} else {
					// Unboxes an `Integer`. A `Long` or `Short` passed here fails the cast instead
					// of being converted.
					setLocationId((Integer)value);
				}
				break;

			case LOCATION_TYPE:
				if (value == null) {
					unsetLocationType();
				} else {
					setLocationType((LocationType)value);
				}
				break;

			case NAME:
				if (value == null) {
					unsetName();
				} else {
					setName((String)value);
				}
				break;

			case DESC:
				if (value == null) {
					unsetDesc();
				} else {
					setDesc((String)value);
				}
				break;

			case LOCATION:
				if (value == null) {
					unsetLocation();
				} else {
					setLocation((Location)value);
				}
				break;

			case NUM_REVIEWS:
				if (value == null) {
					unsetNumReviews();
				} else {
					setNumReviews((Integer)value);
				}
				break;

			case REVIEWS:
				if (value == null) {
					unsetReviews();
				} else {
					// Raw `List` cast. Element types are not checked here, so a wrongly typed
					// element only fails when it is used, for example during `write`.
					setReviews((List)value);
				}
				break;

			case PHOTOS:
				if (value == null) {
					unsetPhotos();
				} else {
					setPhotos((List)value);
				}
				break;

			case RANKING:
				if (value == null) {
					unsetRanking();
				} else {
					setRanking((Integer)value);
				}
				break;

			case RATING:
				if (value == null) {
					unsetRating();
				} else {
					setRating((Double)value);
				}
				break;

			case PRICE:
				if (value == null) {
					unsetPrice();
				} else {
					setPrice((String)value);
				}
				break;

			case PHONE:
				if (value == null) {
					unsetPhone();
				} else {
					setPhone((String)value);
				}
				break;

			case WEBSITE:
				if (value == null) {
					unsetWebsite();
				} else {
					setWebsite((String)value);
				}
				break;

			case SUBCATEGORY:
				if (value == null) {
					unsetSubcategory();
				} else {
					setSubcategory((String)value);
				}
				break;

			case HOTEL_CLASS:
				if (value == null) {
					unsetHotelClass();
				} else {
					// Requires a `Short`. For example, `setFieldValue(HOTEL_CLASS, 3)` autoboxes
					// to `Integer` and throws ClassCastException.
					setHotelClass((Short)value);
				}
				break;

			case AMENITIES:
				if (value == null) {
					unsetAmenities();
				} else {
					setAmenities((List)value);
				}
				break;

			case CUISINES:
				if (value == null) {
					unsetCuisines();
				} else {
					setCuisines((List)value);
				}
				break;

			case ATTRACTION_TYPES:
				if (value == null) {
					unsetAttractionTypes();
				} else {
					setAttractionTypes((List)value);
				}
				break;

			case MIN_PRICE:
				if (value == null) {
					unsetMinPrice();
				} else {
					setMinPrice((Double)value);
				}
				break;

			case MAX_PRICE:
				if (value == null) {
					unsetMaxPrice();
				} else {
					setMaxPrice((Double)value);
				}
				break;

			case OBJECT_STATUS:
				if (value == null) {
					unsetObjectStatus();
				} else {
					setObjectStatus((ObjectStatus)value);
				}
				break;

			case HISTOGRAM:
				if (value == null) {
					unsetHistogram();
				} else {
					setHistogram((TARatingHistogram)value);
				}
				break;

			case RESERVE_URL:
				if (value == null) {
					unsetReserveUrl();
				} else {
					setReserveUrl((String)value);
				}
				break;

			case NEIGHBORHOOD_ID:
				if (value == null) {
					unsetNeighborhoodId();
				} else {
					setNeighborhoodId((Integer)value);
				}
				break;

			case BOOKABLE_EXPERIENCES:
				if (value == null) {
					unsetBookableExperiences();
				} else {
					setBookableExperiences((List)value);
				}
				break;

			case CHECK_RATES_AVAILABLE:
				if (value == null) {
					unsetCheckRatesAvailable();
				} else {
					// Unboxes a `Boolean`. A null value never reaches this line, because it takes
					// the unset branch above.
					setCheckRatesAvailable((Boolean)value);
				}
				break;

			case WIKIPEDIA_ARTICLES:
				if (value == null) {
					unsetWikipediaArticles();
				} else {
					setWikipediaArticles((List)value);
				}
				break;

			case MENU:
				if (value == null) {
					unsetMenu();
				} else {
					setMenu((Menu)value);
				}
				break;

			case POP_INDEX:
				if (value == null) {
					unsetPopIndex();
				} else {
					setPopIndex((Double)value);
				}
				break;

			case MEAL_TYPES:
				if (value == null) {
					unsetMealTypes();
				} else {
					setMealTypes((Integer)value);
				}
				break;

			case OPEN_HOURS:
				if (value == null) {
					unsetOpenHours();
				} else {
					setOpenHours((List)value);
				}
				break;

			case WEB_URL:
				if (value == null) {
					unsetWebUrl();
				} else {
					setWebUrl((String)value);
				}
				break;

		}
	}

	@Override
	public Object getFieldValue(_Fields field) {
		// Generic getter that returns primitives boxed. It ignores presence, so an unset `rating`
		// comes back as 0.0 rather than null.
		switch (field) {
			case LOCATION_ID:
				return getLocationId();

			case LOCATION_TYPE:
				return getLocationType();

			case NAME:
				return getName();

			case DESC:
				return getDesc();

			case LOCATION:
				return getLocation();

			case NUM_REVIEWS:
				return getNumReviews();

			case REVIEWS:
				return getReviews();

			case PHOTOS:
				return getPhotos();

			case RANKING:
				return getRanking();

			case RATING:
				return getRating();

			case PRICE:
				return getPrice();

			case PHONE:
				return getPhone();

			case WEBSITE:
				return getWebsite();

			case SUBCATEGORY:
				return getSubcategory();

			case HOTEL_CLASS:
				return getHotelClass();

			case AMENITIES:
				return getAmenities();

			case CUISINES:
				return getCuisines();

			case ATTRACTION_TYPES:
				return getAttractionTypes();

			case MIN_PRICE:
				return getMinPrice();

			case MAX_PRICE:
				return getMaxPrice();

			case OBJECT_STATUS:
				return getObjectStatus();

			case HISTOGRAM:
				return getHistogram();

			case RESERVE_URL:
				return getReserveUrl();

			case NEIGHBORHOOD_ID:
				return getNeighborhoodId();

			case BOOKABLE_EXPERIENCES:
				return getBookableExperiences();

			case CHECK_RATES_AVAILABLE:
				return isCheckRatesAvailable();

			case WIKIPEDIA_ARTICLES:
				return getWikipediaArticles();

			case MENU:
				return getMenu();

			case POP_INDEX:
				return getPopIndex();

			case MEAL_TYPES:
				return getMealTypes();

			case OPEN_HOURS:
				return getOpenHours();

			case WEB_URL:
				return getWebUrl();

		}
		// Reached only if the switch matches no constant, which cannot happen for any current
		// `_Fields` value.
		throw new IllegalStateException();
	}

	/** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
	@Override
	public boolean isSet(_Fields field) {
		// Rejects null explicitly instead of relying on the NullPointerException a switch on a
		// null enum would throw.
		if (field == null) {
			throw new IllegalArgumentException();
		}

		switch (field) {
			case LOCATION_ID:
				return isSetLocationId();
			case LOCATION_TYPE:
				return isSetLocationType();
			case NAME:
				return isSetName();
			case DESC:
				return isSetDesc();
			case LOCATION:
				return isSetLocation();
			case NUM_REVIEWS:
				return isSetNumReviews();
			case REVIEWS:
				return isSetReviews();
			case PHOTOS:
				return isSetPhotos();
			case RANKING:
				return isSetRanking();
			case RATING:
				return isSetRating();
			case PRICE:
				return isSetPrice();
			case PHONE:
				return isSetPhone();
			case WEBSITE:
				return isSetWebsite();
			case SUBCATEGORY:
				return isSetSubcategory();
			case HOTEL_CLASS:
				return isSetHotelClass();
			case AMENITIES:
				return isSetAmenities();
			case CUISINES:
				return isSetCuisines();
			case ATTRACTION_TYPES:
				return isSetAttractionTypes();
			case MIN_PRICE:
				return isSetMinPrice();
			case MAX_PRICE:
				return isSetMaxPrice();
			case OBJECT_STATUS:
				return isSetObjectStatus();
			case HISTOGRAM:
				return isSetHistogram();
			case RESERVE_URL:
				return isSetReserveUrl();
			case NEIGHBORHOOD_ID:
				return isSetNeighborhoodId();
			case BOOKABLE_EXPERIENCES:
				return isSetBookableExperiences();
			case CHECK_RATES_AVAILABLE:
				return isSetCheckRatesAvailable();
			case WIKIPEDIA_ARTICLES:
				return isSetWikipediaArticles();
			case MENU:
				return isSetMenu();
			case POP_INDEX:
				return isSetPopIndex();
			case MEAL_TYPES:
				return isSetMealTypes();
			case OPEN_HOURS:
				return isSetOpenHours();
			case WEB_URL:
				return isSetWebUrl();
		}
		throw new IllegalStateException();
	}

	@Override
	public boolean equals(Object that) {
		// The `instanceof` test already rejects null. A match is handed to the typed overload,
		// which compares field by field.
		return (that != null) && (that instanceof TALocation) && equals((TALocation)that);
	}

	public boolean equals(TALocation that) {
		if (that == null) {
			return false;
		}

		// `locationId` is treated as always present, so equality compares its value even when bit
		// 0 is clear on either side. `compareTo`, by contrast, consults `isSetLocationId`.
		boolean this_present_locationId = true;
		boolean that_present_locationId = true;
		if (this_present_locationId || that_present_locationId) {
			if (!(this_present_locationId && that_present_locationId)) {
				return false;
			}
			if (locationId != that.locationId) {
				return false;
			}
		}

		boolean this_present_locationType = isSetLocationType();
		boolean that_present_locationType = that.isSetLocationType();
		// Every field uses the same rule. Set on one side only means unequal, unset on both means
		// equal, and set on both compares the values. Comparing only when both are set keeps the
		// `.equals` calls below clear of null receivers.
		if (this_present_locationType || that_present_locationType) {
			if (!(this_present_locationType && that_present_locationType)) {
				return false;
			}
			if (!locationType.equals(that.locationType)) {
				return false;
			}
		}

		boolean this_present_name = isSetName();
		boolean that_present_name = that.isSetName();
		if (this_present_name || that_present_name) {
			if (!(this_present_name && that_present_name)) {
				return false;
			}
			if (!name.equals(that.name)) {
				return false;
			}
		}

		boolean this_present_desc = isSetDesc();
		boolean that_present_desc = that.isSetDesc();
		if (this_present_desc || that_present_desc) {
			if (!(this_present_desc && that_present_desc)) {
				return false;
			}
			if (!desc.equals(that.desc)) {
				return false;
			}
		}

		boolean this_present_location = isSetLocation();
		boolean that_present_location = that.isSetLocation();
		if (this_present_location || that_present_location) {
			if (!(this_present_location && that_present_location)) {
				return false;
			}
			if (!location.equals(that.location)) {
				return false;
			}
		}

		boolean this_present_numReviews = isSetNumReviews();
		boolean that_present_numReviews = that.isSetNumReviews();
		if (this_present_numReviews || that_present_numReviews) {
			if (!(this_present_numReviews && that_present_numReviews)) {
				return false;
			}
			if (numReviews != that.numReviews) {
				return false;
			}
		}

		boolean this_present_reviews = isSetReviews();
		boolean that_present_reviews = that.isSetReviews();
		if (this_present_reviews || that_present_reviews) {
			if (!(this_present_reviews && that_present_reviews)) {
				return false;
			}
			// List equality is element by element in order, using each element's own `equals`. The
			// same reviews in a different order are unequal.
			if (!reviews.equals(that.reviews)) {
				return false;
			}
		}

		boolean this_present_photos = isSetPhotos();
		boolean that_present_photos = that.isSetPhotos();
		if (this_present_photos || that_present_photos) {
			if (!(this_present_photos && that_present_photos)) {
				return false;
			}
			if (!photos.equals(that.photos)) {
				return false;
			}
		}

		boolean this_present_ranking = isSetRanking();
		boolean that_present_ranking = that.isSetRanking();
		if (this_present_ranking || that_present_ranking) {
			if (!(this_present_ranking && that_present_ranking)) {
				return false;
			}
			if (ranking != that.ranking) {
				return false;
			}
		}

		boolean this_present_rating = isSetRating();
		boolean that_present_rating = that.isSetRating();
		if (this_present_rating || that_present_rating) {
			if (!(this_present_rating && that_present_rating)) {
				return false;
			}
			// Uses primitive `!=`. NaN is never equal to NaN, while 0.0 and -0.0 compare equal.
			if (rating != that.rating) {
				return false;
			}
		}

		boolean this_present_price = isSetPrice();
		boolean that_present_price = that.isSetPrice();
		if (this_present_price || that_present_price) {
			if (!(this_present_price && that_present_price)) {
				return false;
			}
			if (!price.equals(that.price)) {
				return false;
			}
		}

		boolean this_present_phone = isSetPhone();
		boolean that_present_phone = that.isSetPhone();
		if (this_present_phone || that_present_phone) {
			if (!(this_present_phone && that_present_phone)) {
				return false;
			}
			if (!phone.equals(that.phone)) {
				return false;
			}
		}

		boolean this_present_website = isSetWebsite();
		boolean that_present_website = that.isSetWebsite();
		if (this_present_website || that_present_website) {
			if (!(this_present_website && that_present_website)) {
				return false;
			}
			if (!website.equals(that.website)) {
				return false;
			}
		}

		boolean this_present_subcategory = isSetSubcategory();
		boolean that_present_subcategory = that.isSetSubcategory();
		if (this_present_subcategory || that_present_subcategory) {
			if (!(this_present_subcategory && that_present_subcategory)) {
				return false;
			}
			if (!subcategory.equals(that.subcategory)) {
				return false;
			}
		}

		boolean this_present_hotelClass = isSetHotelClass();
		boolean that_present_hotelClass = that.isSetHotelClass();
		if (this_present_hotelClass || that_present_hotelClass) {
			if (!(this_present_hotelClass && that_present_hotelClass)) {
				return false;
			}
			if (hotelClass != that.hotelClass) {
				return false;
			}
		}

		boolean this_present_amenities = isSetAmenities();
		boolean that_present_amenities = that.isSetAmenities();
		if (this_present_amenities || that_present_amenities) {
			if (!(this_present_amenities && that_present_amenities)) {
				return false;
			}
			if (!amenities.equals(that.amenities)) {
				return false;
			}
		}

		boolean this_present_cuisines = isSetCuisines();
		boolean that_present_cuisines = that.isSetCuisines();
		if (this_present_cuisines || that_present_cuisines) {
			if (!(this_present_cuisines && that_present_cuisines)) {
				return false;
			}
			if (!cuisines.equals(that.cuisines)) {
				return false;
			}
		}

		boolean this_present_attractionTypes = isSetAttractionTypes();
		boolean that_present_attractionTypes = that.isSetAttractionTypes();
		if (this_present_attractionTypes || that_present_attractionTypes) {
			if (!(this_present_attractionTypes && that_present_attractionTypes)) {
				return false;
			}
			if (!attractionTypes.equals(that.attractionTypes)) {
				return false;
			}
		}

		boolean this_present_minPrice = isSetMinPrice();
		boolean that_present_minPrice = that.isSetMinPrice();
		if (this_present_minPrice || that_present_minPrice) {
			if (!(this_present_minPrice && that_present_minPrice)) {
				return false;
			}
			if (minPrice != that.minPrice) {
				return false;
			}
		}

		boolean this_present_maxPrice = isSetMaxPrice();
		boolean that_present_maxPrice = that.isSetMaxPrice();
		if (this_present_maxPrice || that_present_maxPrice) {
			if (!(this_present_maxPrice && that_present_maxPrice)) {
				return false;
			}
			if (maxPrice != that.maxPrice) {
				return false;
			}
		}

		boolean this_present_objectStatus = isSetObjectStatus();
		boolean that_present_objectStatus = that.isSetObjectStatus();
		if (this_present_objectStatus || that_present_objectStatus) {
			if (!(this_present_objectStatus && that_present_objectStatus)) {
				return false;
			}
			if (!objectStatus.equals(that.objectStatus)) {
				return false;
			}
		}

		boolean this_present_histogram = isSetHistogram();
		boolean that_present_histogram = that.isSetHistogram();
		if (this_present_histogram || that_present_histogram) {
			if (!(this_present_histogram && that_present_histogram)) {
				return false;
			}
			if (!histogram.equals(that.histogram)) {
				return false;
			}
		}

		boolean this_present_reserveUrl = isSetReserveUrl();
		boolean that_present_reserveUrl = that.isSetReserveUrl();
		if (this_present_reserveUrl || that_present_reserveUrl) {
			if (!(this_present_reserveUrl && that_present_reserveUrl)) {
				return false;
			}
			if (!reserveUrl.equals(that.reserveUrl)) {
				return false;
			}
		}

		boolean this_present_neighborhoodId = isSetNeighborhoodId();
		boolean that_present_neighborhoodId = that.isSetNeighborhoodId();
		if (this_present_neighborhoodId || that_present_neighborhoodId) {
			if (!(this_present_neighborhoodId && that_present_neighborhoodId)) {
				return false;
			}
			if (neighborhoodId != that.neighborhoodId) {
				return false;
			}
		}

		boolean this_present_bookableExperiences = isSetBookableExperiences();
		boolean that_present_bookableExperiences = that.isSetBookableExperiences();
		if (this_present_bookableExperiences || that_present_bookableExperiences) {
			if (!(this_present_bookableExperiences && that_present_bookableExperiences)) {
				return false;
			}
			if (!bookableExperiences.equals(that.bookableExperiences)) {
				return false;
			}
		}

		boolean this_present_checkRatesAvailable = isSetCheckRatesAvailable();
		boolean that_present_checkRatesAvailable = that.isSetCheckRatesAvailable();
		if (this_present_checkRatesAvailable || that_present_checkRatesAvailable) {
			if (!(this_present_checkRatesAvailable && that_present_checkRatesAvailable)) {
				return false;
			}
			if (checkRatesAvailable != that.checkRatesAvailable) {
				return false;
			}
		}

		boolean this_present_wikipediaArticles = isSetWikipediaArticles();
		boolean that_present_wikipediaArticles = that.isSetWikipediaArticles();
		if (this_present_wikipediaArticles || that_present_wikipediaArticles) {
			if (!(this_present_wikipediaArticles && that_present_wikipediaArticles)) {
				return false;
			}
			if (!wikipediaArticles.equals(that.wikipediaArticles)) {
				return false;
			}
		}

		boolean this_present_menu = isSetMenu();
		boolean that_present_menu = that.isSetMenu();
		if (this_present_menu || that_present_menu) {
			if (!(this_present_menu && that_present_menu)) {
				return false;
			}
			if (!menu.equals(that.menu)) {
				return false;
			}
		}

		boolean this_present_popIndex = isSetPopIndex();
		boolean that_present_popIndex = that.isSetPopIndex();
		if (this_present_popIndex || that_present_popIndex) {
			if (!(this_present_popIndex && that_present_popIndex)) {
				return false;
			}
			if (popIndex != that.popIndex) {
				return false;
			}
		}

		boolean this_present_mealTypes = isSetMealTypes();
		boolean that_present_mealTypes = that.isSetMealTypes();
		if (this_present_mealTypes || that_present_mealTypes) {
			if (!(this_present_mealTypes && that_present_mealTypes)) {
				return false;
			}
			if (mealTypes != that.mealTypes) {
				return false;
			}
		}

		boolean this_present_openHours = isSetOpenHours();
		boolean that_present_openHours = that.isSetOpenHours();
		if (this_present_openHours || that_present_openHours) {
			if (!(this_present_openHours && that_present_openHours)) {
				return false;
			}
			if (!openHours.equals(that.openHours)) {
				return false;
			}
		}

		boolean this_present_webUrl = isSetWebUrl();
		boolean that_present_webUrl = that.isSetWebUrl();
		if (this_present_webUrl || that_present_webUrl) {
			if (!(this_present_webUrl && that_present_webUrl)) {
				return false;
			}
			if (!webUrl.equals(that.webUrl)) {
				return false;
			}
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Returns 0 for every instance. Any two objects that `equals` reports as equal therefore
		// share a hash, whatever their fields.
		return 0;
	}

	@Override
	public int compareTo(TALocation other) {
		int lastComparison;

		// Orders instances of different runtime classes by class name, before any field is
		// compared.
		if (!getClass().equals(other.getClass())) {
			return getClass().getName().compareTo(other.getClass().getName());
		}

		TALocation typedOther = other;

		// Per field, an unset value sorts before a set one, because `Boolean` orders false before
		// true. Fields are tried in field-id order, and the first difference decides. For example,
		// if `this` has `name` and `other` does not, and all earlier fields tie, the result is
		// positive.
		lastComparison = Boolean.valueOf(isSetLocationId()).compareTo(typedOther.isSetLocationId());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetLocationId()) {
			// Values are compared only when both sides have the field, since the presence check
			// above already returned on any mismatch.
			lastComparison = TBaseHelper.compareTo(this.locationId, typedOther.locationId);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetLocationType()).compareTo(typedOther.isSetLocationType());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetLocationType()) {
			lastComparison = TBaseHelper.compareTo(this.locationType, typedOther.locationType);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetName()).compareTo(typedOther.isSetName());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetName()) {
			lastComparison = TBaseHelper.compareTo(this.name, typedOther.name);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetDesc()).compareTo(typedOther.isSetDesc());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetDesc()) {
			lastComparison = TBaseHelper.compareTo(this.desc, typedOther.desc);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetLocation()).compareTo(typedOther.isSetLocation());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetLocation()) {
			lastComparison = TBaseHelper.compareTo(this.location, typedOther.location);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetNumReviews()).compareTo(typedOther.isSetNumReviews());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetNumReviews()) {
			lastComparison = TBaseHelper.compareTo(this.numReviews, typedOther.numReviews);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetReviews()).compareTo(typedOther.isSetReviews());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetReviews()) {
			// `TBaseHelper` compares lists element by element.
			lastComparison = TBaseHelper.compareTo(this.reviews, typedOther.reviews);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetPhotos()).compareTo(typedOther.isSetPhotos());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetPhotos()) {
			lastComparison = TBaseHelper.compareTo(this.photos, typedOther.photos);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetRanking()).compareTo(typedOther.isSetRanking());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetRanking()) {
			lastComparison = TBaseHelper.compareTo(this.ranking, typedOther.ranking);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetRating()).compareTo(typedOther.isSetRating());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetRating()) {
			lastComparison = TBaseHelper.compareTo(this.rating, typedOther.rating);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetPrice()).compareTo(typedOther.isSetPrice());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetPrice()) {
			lastComparison = TBaseHelper.compareTo(this.price, typedOther.price);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetPhone()).compareTo(typedOther.isSetPhone());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetPhone()) {
			lastComparison = TBaseHelper.compareTo(this.phone, typedOther.phone);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetWebsite()).compareTo(typedOther.isSetWebsite());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetWebsite()) {
			lastComparison = TBaseHelper.compareTo(this.website, typedOther.website);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetSubcategory()).compareTo(typedOther.isSetSubcategory());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetSubcategory()) {
			lastComparison = TBaseHelper.compareTo(this.subcategory, typedOther.subcategory);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetHotelClass()).compareTo(typedOther.isSetHotelClass());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetHotelClass()) {
			lastComparison = TBaseHelper.compareTo(this.hotelClass, typedOther.hotelClass);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetAmenities()).compareTo(typedOther.isSetAmenities());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetAmenities()) {
			lastComparison = TBaseHelper.compareTo(this.amenities, typedOther.amenities);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetCuisines()).compareTo(typedOther.isSetCuisines());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetCuisines()) {
			lastComparison = TBaseHelper.compareTo(this.cuisines, typedOther.cuisines);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetAttractionTypes()).compareTo(typedOther.isSetAttractionTypes());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetAttractionTypes()) {
			lastComparison = TBaseHelper.compareTo(this.attractionTypes, typedOther.attractionTypes);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetMinPrice()).compareTo(typedOther.isSetMinPrice());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetMinPrice()) {
			lastComparison = TBaseHelper.compareTo(this.minPrice, typedOther.minPrice);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetMaxPrice()).compareTo(typedOther.isSetMaxPrice());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetMaxPrice()) {
			lastComparison = TBaseHelper.compareTo(this.maxPrice, typedOther.maxPrice);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetObjectStatus()).compareTo(typedOther.isSetObjectStatus());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetObjectStatus()) {
			lastComparison = TBaseHelper.compareTo(this.objectStatus, typedOther.objectStatus);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetHistogram()).compareTo(typedOther.isSetHistogram());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetHistogram()) {
			lastComparison = TBaseHelper.compareTo(this.histogram, typedOther.histogram);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetReserveUrl()).compareTo(typedOther.isSetReserveUrl());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetReserveUrl()) {
			lastComparison = TBaseHelper.compareTo(this.reserveUrl, typedOther.reserveUrl);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetNeighborhoodId()).compareTo(typedOther.isSetNeighborhoodId());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetNeighborhoodId()) {
			lastComparison = TBaseHelper.compareTo(this.neighborhoodId, typedOther.neighborhoodId);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetBookableExperiences()).compareTo(typedOther.isSetBookableExperiences());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetBookableExperiences()) {
			lastComparison = TBaseHelper.compareTo(this.bookableExperiences, typedOther.bookableExperiences);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetCheckRatesAvailable()).compareTo(typedOther.isSetCheckRatesAvailable());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetCheckRatesAvailable()) {
			lastComparison = TBaseHelper.compareTo(this.checkRatesAvailable, typedOther.checkRatesAvailable);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetWikipediaArticles()).compareTo(typedOther.isSetWikipediaArticles());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetWikipediaArticles()) {
			lastComparison = TBaseHelper.compareTo(this.wikipediaArticles, typedOther.wikipediaArticles);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetMenu()).compareTo(typedOther.isSetMenu());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetMenu()) {
			lastComparison = TBaseHelper.compareTo(this.menu, typedOther.menu);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetPopIndex()).compareTo(typedOther.isSetPopIndex());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetPopIndex()) {
			lastComparison = TBaseHelper.compareTo(this.popIndex, typedOther.popIndex);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetMealTypes()).compareTo(typedOther.isSetMealTypes());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetMealTypes()) {
			lastComparison = TBaseHelper.compareTo(this.mealTypes, typedOther.mealTypes);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetOpenHours()).compareTo(typedOther.isSetOpenHours());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetOpenHours()) {
			lastComparison = TBaseHelper.compareTo(this.openHours, typedOther.openHours);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetWebUrl()).compareTo(typedOther.isSetWebUrl());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetWebUrl()) {
			lastComparison = TBaseHelper.compareTo(this.webUrl, typedOther.webUrl);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		// Zero only when every field has matching presence and, where set, equal values under
		// `TBaseHelper`.
		return 0;
	}

	@Override
	public _Fields fieldForId(int fieldId) {
		// Used by generic Thrift code to map incoming ids. It returns null for ids this struct
		// does not define.
		return _Fields.findByThriftId(fieldId);
	}

	@Override
	public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
		schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
	}

	@Override
	public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
		// Chooses the encoder the same way as `read`. Both encoders validate nested structs before
		// emitting anything.
		schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
	}

	@Override
	public String toString() {
		// Builds a text form such as `TALocation(locationId:5, name:Foo, rating:4.5)`. Absent
		// optional fields are left out entirely.
		StringBuilder sb = new StringBuilder("TALocation(");
		boolean first = true;

		// `locationId` is always printed, even when unset, so `first` is already false before any
		// optional field and every optional entry gets a leading separator.
		sb.append("locationId:");
		sb.append(this.locationId);
		first = false;
		if (isSetLocationType()) {
			// The separator goes before each printed optional field, so the text never ends with a
			// trailing comma.
			if (!first) sb.append(", ");
			sb.append("locationType:");
			if (this.locationType == null) {
				sb.append("null");
			} else {
				sb.append(this.locationType);
			}
			first = false;
		}
		if (isSetName()) {
			if (!first) sb.append(", ");
			sb.append("name:");
			if (this.name == null) {
				sb.append("null");
			} else {
				sb.append(this.name);
			}
			first = false;
		}
		if (isSetDesc()) {
			if (!first) sb.append(", ");
			sb.append("desc:");
			if (this.desc == null) {
				sb.append("null");
			} else {
				sb.append(this.desc);
			}
			first = false;
		}
		if (isSetLocation()) {
			if (!first) sb.append(", ");
			sb.append("location:");
			if (this.location == null) {
				sb.append("null");
			} else {
				sb.append(this.location);
			}
			first = false;
		}
		if (isSetNumReviews()) {
			if (!first) sb.append(", ");
			sb.append("numReviews:");
			sb.append(this.numReviews);
			first = false;
		}
		if (isSetReviews()) {
			if (!first) sb.append(", ");
			sb.append("reviews:");
			if (this.reviews == null) {
				sb.append("null");
			} else {
				sb.append(this.reviews);
			}
			first = false;
		}
		if (isSetPhotos()) {
			if (!first) sb.append(", ");
			sb.append("photos:");
			if (this.photos == null) {
				sb.append("null");
			} else {
				sb.append(this.photos);
			}
			first = false;
		}
		if (isSetRanking()) {
			if (!first) sb.append(", ");
			sb.append("ranking:");
			sb.append(this.ranking);
			first = false;
		}
		if (isSetRating()) {
			if (!first) sb.append(", ");
			sb.append("rating:");
			sb.append(this.rating);
			first = false;
		}
		if (isSetPrice()) {
			if (!first) sb.append(", ");
			sb.append("price:");
			if (this.price == null) {
				sb.append("null");
			} else {
				sb.append(this.price);
			}
			first = false;
		}
		if (isSetPhone()) {
			if (!first) sb.append(", ");
			sb.append("phone:");
			if (this.phone == null) {
				sb.append("null");
			} else {
				sb.append(this.phone);
			}
			first = false;
		}
		if (isSetWebsite()) {
			if (!first) sb.append(", ");
			sb.append("website:");
			if (this.website == null) {
				sb.append("null");
			} else {
				sb.append(this.website);
			}
			first = false;
		}
		if (isSetSubcategory()) {
			if (!first) sb.append(", ");
			sb.append("subcategory:");
			if (this.subcategory == null) {
				sb.append("null");
			} else {
				sb.append(this.subcategory);
			}
			first = false;
		}
		if (isSetHotelClass()) {
			if (!first) sb.append(", ");
			sb.append("hotelClass:");
			sb.append(this.hotelClass);
			first = false;
		}
		if (isSetAmenities()) {
			if (!first) sb.append(", ");
			sb.append("amenities:");
			if (this.amenities == null) {
				sb.append("null");
			} else {
				sb.append(this.amenities);
			}
			first = false;
		}
		if (isSetCuisines()) {
			if (!first) sb.append(", ");
			sb.append("cuisines:");
			if (this.cuisines == null) {
				sb.append("null");
			} else {
				sb.append(this.cuisines);
			}
			first = false;
		}
		if (isSetAttractionTypes()) {
			if (!first) sb.append(", ");
			sb.append("attractionTypes:");
			if (this.attractionTypes == null) {
				sb.append("null");
			} else {
				sb.append(this.attractionTypes);
			}
			first = false;
		}
		if (isSetMinPrice()) {
			if (!first) sb.append(", ");
			sb.append("minPrice:");
			sb.append(this.minPrice);
			first = false;
		}
		if (isSetMaxPrice()) {
			if (!first) sb.append(", ");
			sb.append("maxPrice:");
			sb.append(this.maxPrice);
			first = false;
		}
		if (isSetObjectStatus()) {
			if (!first) sb.append(", ");
			sb.append("objectStatus:");
			if (this.objectStatus == null) {
				sb.append("null");
			} else {
				sb.append(this.objectStatus);
			}
			first = false;
		}
		if (isSetHistogram()) {
			if (!first) sb.append(", ");
			sb.append("histogram:");
			if (this.histogram == null) {
				sb.append("null");
			} else {
				sb.append(this.histogram);
			}
			first = false;
		}
		if (isSetReserveUrl()) {
			if (!first) sb.append(", ");
			sb.append("reserveUrl:");
			if (this.reserveUrl == null) {
				sb.append("null");
			} else {
				sb.append(this.reserveUrl);
			}
			first = false;
		}
		if (isSetNeighborhoodId()) {
			if (!first) sb.append(", ");
			sb.append("neighborhoodId:");
			sb.append(this.neighborhoodId);
			first = false;
		}
		if (isSetBookableExperiences()) {
			if (!first) sb.append(", ");
			sb.append("bookableExperiences:");
			if (this.bookableExperiences == null) {
				sb.append("null");
			} else {
				sb.append(this.bookableExperiences);
			}
			first = false;
		}
		if (isSetCheckRatesAvailable()) {
			if (!first) sb.append(", ");
			sb.append("checkRatesAvailable:");
			sb.append(this.checkRatesAvailable);
			first = false;
		}
		if (isSetWikipediaArticles()) {
			if (!first) sb.append(", ");
			sb.append("wikipediaArticles:");
			if (this.wikipediaArticles == null) {
				sb.append("null");
			} else {
				sb.append(this.wikipediaArticles);
			}
			first = false;
		}
		if (isSetMenu()) {
			if (!first) sb.append(", ");
			sb.append("menu:");
			if (this.menu == null) {
				sb.append("null");
			} else {
				sb.append(this.menu);
			}
			first = false;
		}
		if (isSetPopIndex()) {
			if (!first) sb.append(", ");
			sb.append("popIndex:");
			sb.append(this.popIndex);
			first = false;
		}
		if (isSetMealTypes()) {
			if (!first) sb.append(", ");
			sb.append("mealTypes:");
			sb.append(this.mealTypes);
			first = false;
		}
		if (isSetOpenHours()) {
			if (!first) sb.append(", ");
			sb.append("openHours:");
			if (this.openHours == null) {
				sb.append("null");
			} else {
				sb.append(this.openHours);
			}
			first = false;
		}
		if (isSetWebUrl()) {
			if (!first) sb.append(", ");
			sb.append("webUrl:");
			if (this.webUrl == null) {
				sb.append("null");
			} else {
				sb.append(this.webUrl);
			}
			first = false;
		}
		sb.append(")");
		return sb.toString();
	}

	/**
	 * Checks only the nested structs `location`, `histogram` and `menu`, through their own
	 * `validate` methods. Required `locationId` is a primitive and cannot be checked here, so the
	 * standard read checks it directly.
	 */
	public void validate() throws org.apache.thrift.TException {
		// check for sub-struct validity
		if (location != null) {
			// A nested failure propagates as a `TException`, which stops a `write` before any
			// bytes are emitted.
			location.validate();
		}
		if (histogram != null) {
			histogram.validate();
		}
		if (menu != null) {
			menu.validate();
		}
	}

	/**
	 * Java serialization hook. It encodes the whole struct with `TCompactProtocol` straight onto
	 * the object stream instead of writing Java fields.
	 */
	private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
		try {
			write(new TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
		} catch (org.apache.thrift.TException te) {
			// Wraps the Thrift failure in an `IOException`. Only the message text is kept, not the
			// original exception as a cause.
			throw new java.io.IOException(te.getMessage());
		}
	}

	/**
	 * Counterpart to `writeObject`. It decodes with the same compact protocol, so both hooks must
	 * keep using matching protocols.
	 */
	private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
		try {
			// it doesn't seem like you should have to do this, but java serialization is weird- it will not call default constructor.
			__isset_bitfield = 0;
			// `TCompactProtocol` reports the standard scheme, so this decode goes through the
			// field-tagged reader, including its required-field check.
			read(new TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
		} catch (org.apache.thrift.TException te) {
			throw new java.io.IOException(te.getMessage());
		}
	}

	/**
	 * Hands out a new stateless standard encoder on each `read` or `write`.
	 */
	private static class TALocationStandardSchemeFactory implements SchemeFactory {
		@Override
		public TALocationStandardScheme getScheme() {
			return new TALocationStandardScheme();
		}
	}

	/**
	 * Field-tagged encoder. Each value carries its id and type, so readers can skip fields they do
	 * not recognise and accept fields in any order.
	 */
	private static class TALocationStandardScheme extends StandardScheme<TALocation> {
		@Override
		public void read(org.apache.thrift.protocol.TProtocol iprot, TALocation struct) throws org.apache.thrift.TException {
			org.apache.thrift.protocol.TField schemeField;
			// `readStructBegin` and `readStructEnd` bracket the loop. For protocols without struct
			// headers these calls may read nothing.
			iprot.readStructBegin();
			while (true) {
				// Each pass reads one field header of type and id. The value that follows must be
				// consumed or skipped before the next header.
				schemeField = iprot.readFieldBegin();
				// The STOP marker ends the struct. Fields never seen keep their prior values and
				// presence, which is why `readObject` zeroes the bits first.
				if (schemeField.type == org.apache.thrift.protocol.TType.STOP) {
					break;
				}
				// Dispatches on the numeric id. A field that appears twice is simply overwritten
				// by its later occurrence.
				switch (schemeField.id) {
					case 1: // LOCATION_ID
						// The value is accepted only when the wire type matches the expected one.
						// A mismatch is skipped rather than rejected, which leaves the field as it
						// was.
						if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
							struct.locationId = iprot.readI32();
							struct.setLocationIdIsSet(true);
						} else {
							// `TProtocolUtil.skip` consumes a whole value of the given type,
							// including nested containers, so the stream stays aligned for the
							// next header.
							org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 2: // LOCATION_TYPE
						if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
							// Converts the integer to an enum constant. If `findByValue` returns
							// null, `isSetLocationType` reports false even though the field was
							// sent.
							struct.locationType = LocationType.findByValue(iprot.readI32());
							struct.setLocationTypeIsSet(true);
						} else {
							org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 3: // NAME
						if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
							struct.name = iprot.readString();
							struct.setNameIsSet(true);
						} else {
							org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 4: // DESC
						if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
							struct.desc = iprot.readString();
							struct.setDescIsSet(true);
						} else {
							org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 5: // LOCATION
						if (schemeField.type == org.apache.thrift.protocol.TType.STRUCT) {
							// Builds a fresh nested struct and lets it read its own fields from
							// the same protocol. A previous `location` object is replaced, not
							// merged into.
							struct.location = new Location();
							struct.location.read(iprot);
							struct.setLocationIsSet(true);
						} else {
							org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 6: // NUM_REVIEWS
						if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
							struct.numReviews = iprot.readI32();
							struct.setNumReviewsIsSet(true);
						} else {
							org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 7: // REVIEWS
						if (schemeField.type == org.apache.thrift.protocol.TType.LIST) {
							{
								// The list header gives an element type and a count. The element
								// type is not compared with STRUCT here, and each element is read
								// as a `TAReview`.
								TList _list0 = iprot.readListBegin();
								// Presizes the list from the header count. A count of 0 leaves the
								// field set to an empty list, not null.
								struct.reviews = new ArrayList<>(_list0.size);
								TAReview _elem2;
								for (int _i1 = 0; _i1 < _list0.size; _i1++) {
									_elem2 = new TAReview();
									_elem2.read(iprot);
									struct.reviews.add(_elem2);
								}
								iprot.readListEnd();
							}
							struct.setReviewsIsSet(true);
						} else {
							org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 8: // PHOTOS
						if (schemeField.type == org.apache.thrift.protocol.TType.LIST) {
							{
								TList _list3 = iprot.readListBegin();
								struct.photos = new ArrayList<>(_list3.size);
								TAPhoto _elem5;
								for (int _i4 = 0; _i4 < _list3.size; _i4++) {
									_elem5 = new TAPhoto();
									_elem5.read(iprot);
									struct.photos.add(_elem5);
								}
								iprot.readListEnd();
							}
							struct.setPhotosIsSet(true);
						} else {
							org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 9: // RANKING
						if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
							struct.ranking = iprot.readI32();
							struct.setRankingIsSet(true);
						} else {
							org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 10: // RATING
						if (schemeField.type == org.apache.thrift.protocol.TType.DOUBLE) {
							struct.rating = iprot.readDouble();
							struct.setRatingIsSet(true);
						} else {
							org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 11: // PRICE
						if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
							struct.price = iprot.readString();
							struct.setPriceIsSet(true);
						} else {
							org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 12: // PHONE
						if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
							struct.phone = iprot.readString();
							struct.setPhoneIsSet(true);
						} else {
							org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 13: // WEBSITE
						if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
							struct.website = iprot.readString();
							struct.setWebsiteIsSet(true);
						} else {
							org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 14: // SUBCATEGORY
						if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
							struct.subcategory = iprot.readString();
							struct.setSubcategoryIsSet(true);
						} else {
							org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 15: // HOTEL_CLASS
						if (schemeField.type == org.apache.thrift.protocol.TType.I16) {
							struct.hotelClass = iprot.readI16();
							struct.setHotelClassIsSet(true);
						} else {
							org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 16: // AMENITIES
						if (schemeField.type == org.apache.thrift.protocol.TType.LIST) {
							{
								// String lists read each element with `readString`, for exactly
								// the header's count.
								TList _list6 = iprot.readListBegin();
								struct.amenities = new ArrayList<>(_list6.size);
								String _elem8;
								for (int _i7 = 0; _i7 < _list6.size; _i7++) {
									_elem8 = iprot.readString();
									struct.amenities.add(_elem8);
								}
								iprot.readListEnd();
							}
							struct.setAmenitiesIsSet(true);
						} else {
							org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 17: // CUISINES
						if (schemeField.type == org.apache.thrift.protocol.TType.LIST) {
							{
								TList _list9 = iprot.readListBegin();
								struct.cuisines = new ArrayList<>(_list9.size);
								String _elem11;
								for (int _i10 = 0; _i10 < _list9.size; _i10++) {
									_elem11 = iprot.readString();
									struct.cuisines.add(_elem11);
								}
								iprot.readListEnd();
							}
							struct.setCuisinesIsSet(true);
						} else {
							org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 18: // ATTRACTION_TYPES
						if (schemeField.type == org.apache.thrift.protocol.TType.LIST) {
							{
								TList _list12 = iprot.readListBegin();
								struct.attractionTypes = new ArrayList<>(_list12.size);
								String _elem14;
								for (int _i13 = 0; _i13 < _list12.size; _i13++) {
									_elem14 = iprot.readString();
									struct.attractionTypes.add(_elem14);
								}
								iprot.readListEnd();
							}
							struct.setAttractionTypesIsSet(true);
						} else {
							org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 19: // MIN_PRICE
						if (schemeField.type == org.apache.thrift.protocol.TType.DOUBLE) {
							struct.minPrice = iprot.readDouble();
							struct.setMinPriceIsSet(true);
						} else {
							org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 20: // MAX_PRICE
						if (schemeField.type == org.apache.thrift.protocol.TType.DOUBLE) {
							struct.maxPrice = iprot.readDouble();
							struct.setMaxPriceIsSet(true);
						} else {
							org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 21: // OBJECT_STATUS
						if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
							// Same enum conversion as `locationType`. An unmapped number leaves
							// `objectStatus` unset.
							struct.objectStatus = ObjectStatus.findByValue(iprot.readI32());
							struct.setObjectStatusIsSet(true);
						} else {
							org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 22: // HISTOGRAM
						if (schemeField.type == org.apache.thrift.protocol.TType.STRUCT) {
							struct.histogram = new TARatingHistogram();
							struct.histogram.read(iprot);
							struct.setHistogramIsSet(true);
						} else {
							org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 23: // RESERVE_URL
						if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
							struct.reserveUrl = iprot.readString();
							struct.setReserveUrlIsSet(true);
						} else {
							org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 24: // NEIGHBORHOOD_ID
						if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
							struct.neighborhoodId = iprot.readI32();
							struct.setNeighborhoodIdIsSet(true);
						} else {
							org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 25: // BOOKABLE_EXPERIENCES
						if (schemeField.type == org.apache.thrift.protocol.TType.LIST) {
							{
								TList _list15 = iprot.readListBegin();
								struct.bookableExperiences = new ArrayList<>(_list15.size);
								TABookableExperience _elem17;
								for (int _i16 = 0; _i16 < _list15.size; _i16++) {
									_elem17 = new TABookableExperience();
									_elem17.read(iprot);
									struct.bookableExperiences.add(_elem17);
								}
								iprot.readListEnd();
							}
							struct.setBookableExperiencesIsSet(true);
						} else {
							org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 26: // CHECK_RATES_AVAILABLE
						if (schemeField.type == org.apache.thrift.protocol.TType.BOOL) {
							struct.checkRatesAvailable = iprot.readBool();
							struct.setCheckRatesAvailableIsSet(true);
						} else {
							org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 27: // WIKIPEDIA_ARTICLES
						if (schemeField.type == org.apache.thrift.protocol.TType.LIST) {
							{
								TList _list18 = iprot.readListBegin();
								struct.wikipediaArticles = new ArrayList<>(_list18.size);
								WikipediaArticle _elem20;
								for (int _i19 = 0; _i19 < _list18.size; _i19++) {
									_elem20 = new WikipediaArticle();
									_elem20.read(iprot);
									struct.wikipediaArticles.add(_elem20);
								}
								iprot.readListEnd();
							}
							struct.setWikipediaArticlesIsSet(true);
						} else {
							org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 28: // MENU
						if (schemeField.type == org.apache.thrift.protocol.TType.STRUCT) {
							struct.menu = new Menu();
							struct.menu.read(iprot);
							struct.setMenuIsSet(true);
						} else {
							org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 29: // POP_INDEX
						if (schemeField.type == org.apache.thrift.protocol.TType.DOUBLE) {
							struct.popIndex = iprot.readDouble();
							struct.setPopIndexIsSet(true);
						} else {
							org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 30: // MEAL_TYPES
						if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
							// Stored as a raw int with no enum mapping, so any 32-bit value is
							// accepted.
							struct.mealTypes = iprot.readI32();
							struct.setMealTypesIsSet(true);
						} else {
							org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 31: // OPEN_HOURS
						if (schemeField.type == org.apache.thrift.protocol.TType.LIST) {
							{
								TList _list21 = iprot.readListBegin();
								struct.openHours = new ArrayList<>(_list21.size);
								Hours _elem23;
								for (int _i22 = 0; _i22 < _list21.size; _i22++) {
									_elem23 = new Hours();
									_elem23.read(iprot);
									struct.openHours.add(_elem23);
								}
								iprot.readListEnd();
							}
							struct.setOpenHoursIsSet(true);
						} else {
							org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 32: // WEB_URL
						if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
							struct.webUrl = iprot.readString();
							struct.setWebUrlIsSet(true);
						} else {
							org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					// Unknown ids, for example 33, are skipped silently. This lets data carrying
					// extra fields still decode into this struct.
					default:
						org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
				}
				// Each field, whether accepted or skipped, is closed before the next header is
				// read.
				iprot.readFieldEnd();
			}
			iprot.readStructEnd();

			// check for required fields of primitive type, which can't be checked in the validate method
			if (!struct.isSetLocationId()) {
				// The required check runs only after the whole struct has been consumed, so the
				// stream position is correct even when the error is thrown.
				throw new org.apache.thrift.protocol.TProtocolException("Required field 'locationId' was not found in serialized data! Struct: " + toString());
			}
			// Validation of nested structs runs last, after `locationId` is known to be present.
			struct.validate();
		}

		@Override
		public void write(org.apache.thrift.protocol.TProtocol oprot, TALocation struct) throws org.apache.thrift.TException {
			// Validates before writing the struct header, so a failing nested struct leaves no
			// partial output from this struct.
			struct.validate();

			oprot.writeStructBegin(STRUCT_DESC);
			// `locationId` is written unconditionally, even when its presence bit is clear, in
			// which case the stored value, 0 for a fresh object, goes out.
			oprot.writeFieldBegin(LOCATION_ID_FIELD_DESC);
			oprot.writeI32(struct.locationId);
			oprot.writeFieldEnd();
			// For reference fields, the null test and `isSetLocationType` check the same
			// condition. A field is emitted only when it is non-null.
			if (struct.locationType != null) {
				if (struct.isSetLocationType()) {
					oprot.writeFieldBegin(LOCATION_TYPE_FIELD_DESC);
					oprot.writeI32(struct.locationType.getValue());
					oprot.writeFieldEnd();
				}
			}
			if (struct.name != null) {
				if (struct.isSetName()) {
					oprot.writeFieldBegin(NAME_FIELD_DESC);
					oprot.writeString(struct.name);
					oprot.writeFieldEnd();
				}
			}
			if (struct.desc != null) {
				if (struct.isSetDesc()) {
					oprot.writeFieldBegin(DESC_FIELD_DESC);
					oprot.writeString(struct.desc);
					oprot.writeFieldEnd();
				}
			}
			if (struct.location != null) {
				if (struct.isSetLocation()) {
					oprot.writeFieldBegin(LOCATION_FIELD_DESC);
					struct.location.write(oprot);
					oprot.writeFieldEnd();
				}
			}
			// Primitive fields are emitted only when their presence bit is set. A `numReviews` of
			// 0 that was never set is therefore not written.
			if (struct.isSetNumReviews()) {
				oprot.writeFieldBegin(NUM_REVIEWS_FIELD_DESC);
				oprot.writeI32(struct.numReviews);
				oprot.writeFieldEnd();
			}
			if (struct.reviews != null) {
				if (struct.isSetReviews()) {
					oprot.writeFieldBegin(REVIEWS_FIELD_DESC);
					{
						// The list header records STRUCT and the current size. The loop must write
						// exactly that many elements, so the list must not change while it is
						// being written.
						oprot.writeListBegin(new TList(org.apache.thrift.protocol.TType.STRUCT, struct.reviews.size()));
						for (TAReview _iter24 : struct.reviews) {
							_iter24.write(oprot);
						}
						oprot.writeListEnd();
					}
					oprot.writeFieldEnd();
				}
			}
			if (struct.photos != null) {
				if (struct.isSetPhotos()) {
					oprot.writeFieldBegin(PHOTOS_FIELD_DESC);
					{
						oprot.writeListBegin(new TList(org.apache.thrift.protocol.TType.STRUCT, struct.photos.size()));
						for (TAPhoto _iter25 : struct.photos) {
							_iter25.write(oprot);
						}
						oprot.writeListEnd();
					}
					oprot.writeFieldEnd();
				}
			}
			if (struct.isSetRanking()) {
				oprot.writeFieldBegin(RANKING_FIELD_DESC);
				oprot.writeI32(struct.ranking);
				oprot.writeFieldEnd();
			}
			if (struct.isSetRating()) {
				oprot.writeFieldBegin(RATING_FIELD_DESC);
				oprot.writeDouble(struct.rating);
				oprot.writeFieldEnd();
			}
			if (struct.price != null) {
				if (struct.isSetPrice()) {
					oprot.writeFieldBegin(PRICE_FIELD_DESC);
					oprot.writeString(struct.price);
					oprot.writeFieldEnd();
				}
			}
			if (struct.phone != null) {
				if (struct.isSetPhone()) {
					oprot.writeFieldBegin(PHONE_FIELD_DESC);
					oprot.writeString(struct.phone);
					oprot.writeFieldEnd();
				}
			}
			if (struct.website != null) {
				if (struct.isSetWebsite()) {
					oprot.writeFieldBegin(WEBSITE_FIELD_DESC);
					oprot.writeString(struct.website);
					oprot.writeFieldEnd();
				}
			}
			if (struct.subcategory != null) {
				if (struct.isSetSubcategory()) {
					oprot.writeFieldBegin(SUBCATEGORY_FIELD_DESC);
					oprot.writeString(struct.subcategory);
					oprot.writeFieldEnd();
				}
			}
			if (struct.isSetHotelClass()) {
				oprot.writeFieldBegin(HOTEL_CLASS_FIELD_DESC);
				oprot.writeI16(struct.hotelClass);
				oprot.writeFieldEnd();
			}
			if (struct.amenities != null) {
				if (struct.isSetAmenities()) {
					oprot.writeFieldBegin(AMENITIES_FIELD_DESC);
					{
						oprot.writeListBegin(new TList(org.apache.thrift.protocol.TType.STRING, struct.amenities.size()));
						for (String _iter26 : struct.amenities) {
							oprot.writeString(_iter26);
						}
						oprot.writeListEnd();
					}
					oprot.writeFieldEnd();
				}
			}
			if (struct.cuisines != null) {
				if (struct.isSetCuisines()) {
					oprot.writeFieldBegin(CUISINES_FIELD_DESC);
					{
						oprot.writeListBegin(new TList(org.apache.thrift.protocol.TType.STRING, struct.cuisines.size()));
						for (String _iter27 : struct.cuisines) {
							oprot.writeString(_iter27);
						}
						oprot.writeListEnd();
					}
					oprot.writeFieldEnd();
				}
			}
			if (struct.attractionTypes != null) {
				if (struct.isSetAttractionTypes()) {
					oprot.writeFieldBegin(ATTRACTION_TYPES_FIELD_DESC);
					{
						oprot.writeListBegin(new TList(org.apache.thrift.protocol.TType.STRING, struct.attractionTypes.size()));
						for (String _iter28 : struct.attractionTypes) {
							oprot.writeString(_iter28);
						}
						oprot.writeListEnd();
					}
					oprot.writeFieldEnd();
				}
			}
			if (struct.isSetMinPrice()) {
				oprot.writeFieldBegin(MIN_PRICE_FIELD_DESC);
				oprot.writeDouble(struct.minPrice);
				oprot.writeFieldEnd();
			}
			if (struct.isSetMaxPrice()) {
				oprot.writeFieldBegin(MAX_PRICE_FIELD_DESC);
				oprot.writeDouble(struct.maxPrice);
				oprot.writeFieldEnd();
			}
			if (struct.objectStatus != null) {
				if (struct.isSetObjectStatus()) {
					oprot.writeFieldBegin(OBJECT_STATUS_FIELD_DESC);
					oprot.writeI32(struct.objectStatus.getValue());
					oprot.writeFieldEnd();
				}
			}
			if (struct.histogram != null) {
				if (struct.isSetHistogram()) {
					oprot.writeFieldBegin(HISTOGRAM_FIELD_DESC);
					struct.histogram.write(oprot);
					oprot.writeFieldEnd();
				}
			}
			if (struct.reserveUrl != null) {
				if (struct.isSetReserveUrl()) {
					oprot.writeFieldBegin(RESERVE_URL_FIELD_DESC);
					oprot.writeString(struct.reserveUrl);
					oprot.writeFieldEnd();
				}
			}
			if (struct.isSetNeighborhoodId()) {
				oprot.writeFieldBegin(NEIGHBORHOOD_ID_FIELD_DESC);
				oprot.writeI32(struct.neighborhoodId);
				oprot.writeFieldEnd();
			}
			if (struct.bookableExperiences != null) {
				if (struct.isSetBookableExperiences()) {
					oprot.writeFieldBegin(BOOKABLE_EXPERIENCES_FIELD_DESC);
					{
						oprot.writeListBegin(new TList(org.apache.thrift.protocol.TType.STRUCT, struct.bookableExperiences.size()));
						for (TABookableExperience _iter29 : struct.bookableExperiences) {
							_iter29.write(oprot);
						}
						oprot.writeListEnd();
					}
					oprot.writeFieldEnd();
				}
			}
			if (struct.isSetCheckRatesAvailable()) {
				oprot.writeFieldBegin(CHECK_RATES_AVAILABLE_FIELD_DESC);
				oprot.writeBool(struct.checkRatesAvailable);
				oprot.writeFieldEnd();
			}
			if (struct.wikipediaArticles != null) {
				if (struct.isSetWikipediaArticles()) {
					oprot.writeFieldBegin(WIKIPEDIA_ARTICLES_FIELD_DESC);
					{
						oprot.writeListBegin(new TList(org.apache.thrift.protocol.TType.STRUCT, struct.wikipediaArticles.size()));
						for (WikipediaArticle _iter30 : struct.wikipediaArticles) {
							_iter30.write(oprot);
						}
						oprot.writeListEnd();
					}
					oprot.writeFieldEnd();
				}
			}
			if (struct.menu != null) {
				if (struct.isSetMenu()) {
					oprot.writeFieldBegin(MENU_FIELD_DESC);
					struct.menu.write(oprot);
					oprot.writeFieldEnd();
				}
			}
			if (struct.isSetPopIndex()) {
				oprot.writeFieldBegin(POP_INDEX_FIELD_DESC);
				oprot.writeDouble(struct.popIndex);
				oprot.writeFieldEnd();
			}
			if (struct.isSetMealTypes()) {
				oprot.writeFieldBegin(MEAL_TYPES_FIELD_DESC);
				oprot.writeI32(struct.mealTypes);
				oprot.writeFieldEnd();
			}
			if (struct.openHours != null) {
				if (struct.isSetOpenHours()) {
					oprot.writeFieldBegin(OPEN_HOURS_FIELD_DESC);
					{
						oprot.writeListBegin(new TList(org.apache.thrift.protocol.TType.STRUCT, struct.openHours.size()));
						for (Hours _iter31 : struct.openHours) {
							_iter31.write(oprot);
						}
						oprot.writeListEnd();
					}
					oprot.writeFieldEnd();
				}
			}
			if (struct.webUrl != null) {
				if (struct.isSetWebUrl()) {
					oprot.writeFieldBegin(WEB_URL_FIELD_DESC);
					oprot.writeString(struct.webUrl);
					oprot.writeFieldEnd();
				}
			}
			// Ends the field sequence so the reader's loop stops at STOP.
			oprot.writeFieldStop();
			oprot.writeStructEnd();
		}
	}

	/**
	 * Creates a tuple encoder for each `read` or `write`, as the standard factory does.
	 */
	private static class TALocationTupleSchemeFactory implements SchemeFactory {
		@Override
		public TALocationTupleScheme getScheme() {
			return new TALocationTupleScheme();
		}
	}

	/**
	 * Compact positional encoding with no field headers. It writes `locationId`, then a 31-bit
	 * presence mask, then the present values in field-id order. Reader and writer must list the
	 * same fields in the same order, so adding a field means appending a new bit at the end and
	 * widening the mask.
	 */
	private static class TALocationTupleScheme extends TupleScheme<TALocation> {
		@Override
		public void write(org.apache.thrift.protocol.TProtocol prot, TALocation struct) throws org.apache.thrift.TException {
			// Casts without checking. This scheme is looked up only when the protocol reports
			// `TupleScheme`.
			TTupleProtocol oprot = (TTupleProtocol)prot;
			// The required id goes first with no presence bit, whether or not bit 0 of
			// `__isset_bitfield` is set.
			oprot.writeI32(struct.locationId);
			// Bit i stands for field id i+2, so bits 0 to 30 cover `locationType` (field 2)
			// through `webUrl` (field 32). For example, a struct with only `name` and `webUrl` set
			// has bits 1 and 30.
			BitSet optionals = new BitSet();
			if (struct.isSetLocationType()) {
				optionals.set(0);
			}
			if (struct.isSetName()) {
				optionals.set(1);
			}
			if (struct.isSetDesc()) {
				optionals.set(2);
			}
			if (struct.isSetLocation()) {
				optionals.set(3);
			}
			if (struct.isSetNumReviews()) {
				optionals.set(4);
			}
			if (struct.isSetReviews()) {
				optionals.set(5);
			}
			if (struct.isSetPhotos()) {
				optionals.set(6);
			}
			if (struct.isSetRanking()) {
				optionals.set(7);
			}
			if (struct.isSetRating()) {
				optionals.set(8);
			}
			if (struct.isSetPrice()) {
				optionals.set(9);
			}
			if (struct.isSetPhone()) {
				optionals.set(10);
			}
			if (struct.isSetWebsite()) {
				optionals.set(11);
			}
			if (struct.isSetSubcategory()) {
				optionals.set(12);
			}
			if (struct.isSetHotelClass()) {
				optionals.set(13);
			}
			if (struct.isSetAmenities()) {
				optionals.set(14);
			}
			if (struct.isSetCuisines()) {
				optionals.set(15);
			}
			if (struct.isSetAttractionTypes()) {
				optionals.set(16);
			}
			if (struct.isSetMinPrice()) {
				optionals.set(17);
			}
			if (struct.isSetMaxPrice()) {
				optionals.set(18);
			}
			if (struct.isSetObjectStatus()) {
				optionals.set(19);
			}
			if (struct.isSetHistogram()) {
				optionals.set(20);
			}
			if (struct.isSetReserveUrl()) {
				optionals.set(21);
			}
			if (struct.isSetNeighborhoodId()) {
				optionals.set(22);
			}
			if (struct.isSetBookableExperiences()) {
				optionals.set(23);
			}
			if (struct.isSetCheckRatesAvailable()) {
				optionals.set(24);
			}
			if (struct.isSetWikipediaArticles()) {
				optionals.set(25);
			}
			if (struct.isSetMenu()) {
				optionals.set(26);
			}
			if (struct.isSetPopIndex()) {
				optionals.set(27);
			}
			if (struct.isSetMealTypes()) {
				optionals.set(28);
			}
			if (struct.isSetOpenHours()) {
				optionals.set(29);
			}
			if (struct.isSetWebUrl()) {
				optionals.set(30);
			}
			// The width 31 must equal the `readBitSet` width in `read`, or every later value is
			// misaligned.
			oprot.writeBitSet(optionals, 31);
			// Values follow in exactly the order of the bits, with no tags. Each test below must
			// match its bit test above.
			if (struct.isSetLocationType()) {
				oprot.writeI32(struct.locationType.getValue());
			}
			if (struct.isSetName()) {
				oprot.writeString(struct.name);
			}
			if (struct.isSetDesc()) {
				oprot.writeString(struct.desc);
			}
			if (struct.isSetLocation()) {
				struct.location.write(oprot);
			}
			if (struct.isSetNumReviews()) {
				oprot.writeI32(struct.numReviews);
			}
			if (struct.isSetReviews()) {
				{
					// Lists are written as an I32 count followed by the elements, with no
					// element-type byte. The reader assumes the element type from its own code.
					oprot.writeI32(struct.reviews.size());
					for (TAReview _iter32 : struct.reviews) {
						_iter32.write(oprot);
					}
				}
			}
			if (struct.isSetPhotos()) {
				{
					oprot.writeI32(struct.photos.size());
					for (TAPhoto _iter33 : struct.photos) {
						_iter33.write(oprot);
					}
				}
			}
			if (struct.isSetRanking()) {
				oprot.writeI32(struct.ranking);
			}
			if (struct.isSetRating()) {
				oprot.writeDouble(struct.rating);
			}
			if (struct.isSetPrice()) {
				oprot.writeString(struct.price);
			}
			if (struct.isSetPhone()) {
				oprot.writeString(struct.phone);
			}
			if (struct.isSetWebsite()) {
				oprot.writeString(struct.website);
			}
			if (struct.isSetSubcategory()) {
				oprot.writeString(struct.subcategory);
			}
			if (struct.isSetHotelClass()) {
				oprot.writeI16(struct.hotelClass);
			}
			if (struct.isSetAmenities()) {
				{
					oprot.writeI32(struct.amenities.size());
					for (String _iter34 : struct.amenities) {
						oprot.writeString(_iter34);
					}
				}
			}
			if (struct.isSetCuisines()) {
				{
					oprot.writeI32(struct.cuisines.size());
					for (String _iter35 : struct.cuisines) {
						oprot.writeString(_iter35);
					}
				}
			}
			if (struct.isSetAttractionTypes()) {
				{
					oprot.writeI32(struct.attractionTypes.size());
					for (String _iter36 : struct.attractionTypes) {
						oprot.writeString(_iter36);
					}
				}
			}
			if (struct.isSetMinPrice()) {
				oprot.writeDouble(struct.minPrice);
			}
			if (struct.isSetMaxPrice()) {
				oprot.writeDouble(struct.maxPrice);
			}
			if (struct.isSetObjectStatus()) {
				// Writes the enum's numeric value. The reader converts it back with
				// `ObjectStatus.findByValue`.
				oprot.writeI32(struct.objectStatus.getValue());
			}
			if (struct.isSetHistogram()) {
				struct.histogram.write(oprot);
			}
			if (struct.isSetReserveUrl()) {
				oprot.writeString(struct.reserveUrl);
			}
			if (struct.isSetNeighborhoodId()) {
				oprot.writeI32(struct.neighborhoodId);
			}
			if (struct.isSetBookableExperiences()) {
				{
					oprot.writeI32(struct.bookableExperiences.size());
					for (TABookableExperience _iter37 : struct.bookableExperiences) {
						_iter37.write(oprot);
					}
				}
			}
			if (struct.isSetCheckRatesAvailable()) {
				oprot.writeBool(struct.checkRatesAvailable);
			}
			if (struct.isSetWikipediaArticles()) {
				{
					oprot.writeI32(struct.wikipediaArticles.size());
					for (WikipediaArticle _iter38 : struct.wikipediaArticles) {
						_iter38.write(oprot);
					}
				}
			}
			if (struct.isSetMenu()) {
				struct.menu.write(oprot);
			}
			if (struct.isSetPopIndex()) {
				oprot.writeDouble(struct.popIndex);
			}
			if (struct.isSetMealTypes()) {
				oprot.writeI32(struct.mealTypes);
			}
			if (struct.isSetOpenHours()) {
				{
					oprot.writeI32(struct.openHours.size());
					for (Hours _iter39 : struct.openHours) {
						_iter39.write(oprot);
					}
				}
			}
			if (struct.isSetWebUrl()) {
				oprot.writeString(struct.webUrl);
			}
		}

		@Override
		public void read(org.apache.thrift.protocol.TProtocol prot, TALocation struct) throws org.apache.thrift.TException {
			// Casts without checking, as `write` does.
			TTupleProtocol iprot = (TTupleProtocol)prot;
			// `locationId` is always read first and marked set, so the tuple path needs no
			// required-field check after decoding.
			struct.locationId = iprot.readI32();
			struct.setLocationIdIsSet(true);
			// Reads the 31-bit presence mask written by `write`. Each bit below decides whether
			// the next value belongs to that field.
			BitSet incoming = iprot.readBitSet(31);
			if (incoming.get(0)) {
				struct.locationType = LocationType.findByValue(iprot.readI32());
				struct.setLocationTypeIsSet(true);
			}
			if (incoming.get(1)) {
				struct.name = iprot.readString();
				struct.setNameIsSet(true);
			}
			if (incoming.get(2)) {
				struct.desc = iprot.readString();
				struct.setDescIsSet(true);
			}
			if (incoming.get(3)) {
				struct.location = new Location();
				struct.location.read(iprot);
				struct.setLocationIsSet(true);
			}
			if (incoming.get(4)) {
				struct.numReviews = iprot.readI32();
				struct.setNumReviewsIsSet(true);
			}
			if (incoming.get(5)) {
				{
					// Rebuilds a list header from the I32 count alone. The element type is fixed
					// by this code, not read from the stream.
					TList _list40 = new TList(org.apache.thrift.protocol.TType.STRUCT, iprot.readI32());
					struct.reviews = new ArrayList<>(_list40.size);
					TAReview _elem42;
					for (int _i41 = 0; _i41 < _list40.size; _i41++) {
						_elem42 = new TAReview();
						_elem42.read(iprot);
						struct.reviews.add(_elem42);
					}
				}
				struct.setReviewsIsSet(true);
			}
			if (incoming.get(6)) {
				{
					TList _list43 = new TList(org.apache.thrift.protocol.TType.STRUCT, iprot.readI32());
					struct.photos = new ArrayList<>(_list43.size);
					TAPhoto _elem45;
					for (int _i44 = 0; _i44 < _list43.size; _i44++) {
						_elem45 = new TAPhoto();
						_elem45.read(iprot);
						struct.photos.add(_elem45);
					}
				}
				struct.setPhotosIsSet(true);
			}
			if (incoming.get(7)) {
				struct.ranking = iprot.readI32();
				struct.setRankingIsSet(true);
			}
			if (incoming.get(8)) {
				struct.rating = iprot.readDouble();
				struct.setRatingIsSet(true);
			}
			if (incoming.get(9)) {
				struct.price = iprot.readString();
				struct.setPriceIsSet(true);
			}
			if (incoming.get(10)) {
				struct.phone = iprot.readString();
				struct.setPhoneIsSet(true);
			}
			if (incoming.get(11)) {
				struct.website = iprot.readString();
				struct.setWebsiteIsSet(true);
			}
			if (incoming.get(12)) {
				struct.subcategory = iprot.readString();
				struct.setSubcategoryIsSet(true);
			}
			if (incoming.get(13)) {
				struct.hotelClass = iprot.readI16();
				struct.setHotelClassIsSet(true);
			}
			if (incoming.get(14)) {
				{
					TList _list46 = new TList(org.apache.thrift.protocol.TType.STRING, iprot.readI32());
					struct.amenities = new ArrayList<>(_list46.size);
					String _elem48;
					for (int _i47 = 0; _i47 < _list46.size; _i47++) {
						_elem48 = iprot.readString();
						struct.amenities.add(_elem48);
					}
				}
				struct.setAmenitiesIsSet(true);
			}
			if (incoming.get(15)) {
				{
					TList _list49 = new TList(org.apache.thrift.protocol.TType.STRING, iprot.readI32());
					struct.cuisines = new ArrayList<>(_list49.size);
					String _elem51;
					for (int _i50 = 0; _i50 < _list49.size; _i50++) {
						_elem51 = iprot.readString();
						struct.cuisines.add(_elem51);
					}
				}
				struct.setCuisinesIsSet(true);
			}
			if (incoming.get(16)) {
				{
					TList _list52 = new TList(org.apache.thrift.protocol.TType.STRING, iprot.readI32());
					struct.attractionTypes = new ArrayList<>(_list52.size);
					String _elem54;
					for (int _i53 = 0; _i53 < _list52.size; _i53++) {
						_elem54 = iprot.readString();
						struct.attractionTypes.add(_elem54);
					}
				}
				struct.setAttractionTypesIsSet(true);
			}
			if (incoming.get(17)) {
				struct.minPrice = iprot.readDouble();
				struct.setMinPriceIsSet(true);
			}
			if (incoming.get(18)) {
				struct.maxPrice = iprot.readDouble();
				struct.setMaxPriceIsSet(true);
			}
			if (incoming.get(19)) {
				// An unmapped number leaves `objectStatus` null, and therefore unset, even though
				// bit 19 said it was present.
				struct.objectStatus = ObjectStatus.findByValue(iprot.readI32());
				struct.setObjectStatusIsSet(true);
			}
			if (incoming.get(20)) {
				struct.histogram = new TARatingHistogram();
				struct.histogram.read(iprot);
				struct.setHistogramIsSet(true);
			}
			if (incoming.get(21)) {
				struct.reserveUrl = iprot.readString();
				struct.setReserveUrlIsSet(true);
			}
			if (incoming.get(22)) {
				struct.neighborhoodId = iprot.readI32();
				struct.setNeighborhoodIdIsSet(true);
			}
			if (incoming.get(23)) {
				{
					TList _list55 = new TList(org.apache.thrift.protocol.TType.STRUCT, iprot.readI32());
					struct.bookableExperiences = new ArrayList<>(_list55.size);
					TABookableExperience _elem57;
					for (int _i56 = 0; _i56 < _list55.size; _i56++) {
						_elem57 = new TABookableExperience();
						_elem57.read(iprot);
						struct.bookableExperiences.add(_elem57);
					}
				}
				struct.setBookableExperiencesIsSet(true);
			}
			if (incoming.get(24)) {
				struct.checkRatesAvailable = iprot.readBool();
				struct.setCheckRatesAvailableIsSet(true);
			}
			if (incoming.get(25)) {
				{
					TList _list58 = new TList(org.apache.thrift.protocol.TType.STRUCT, iprot.readI32());
					struct.wikipediaArticles = new ArrayList<>(_list58.size);
					WikipediaArticle _elem60;
					for (int _i59 = 0; _i59 < _list58.size; _i59++) {
						_elem60 = new WikipediaArticle();
						_elem60.read(iprot);
						struct.wikipediaArticles.add(_elem60);
					}
				}
				struct.setWikipediaArticlesIsSet(true);
			}
			if (incoming.get(26)) {
				struct.menu = new Menu();
				struct.menu.read(iprot);
				struct.setMenuIsSet(true);
			}
			if (incoming.get(27)) {
				struct.popIndex = iprot.readDouble();
				struct.setPopIndexIsSet(true);
			}
			if (incoming.get(28)) {
				struct.mealTypes = iprot.readI32();
				struct.setMealTypesIsSet(true);
			}
			if (incoming.get(29)) {
				{
					TList _list61 = new TList(org.apache.thrift.protocol.TType.STRUCT, iprot.readI32());
					struct.openHours = new ArrayList<>(_list61.size);
					Hours _elem63;
					for (int _i62 = 0; _i62 < _list61.size; _i62++) {
						_elem63 = new Hours();
						_elem63.read(iprot);
						struct.openHours.add(_elem63);
					}
				}
				struct.setOpenHoursIsSet(true);
			}
			// Bit 30 is the highest bit. Unlike the standard reader, this reader never calls
			// `validate` on the nested structs it decodes.
			if (incoming.get(30)) {
				struct.webUrl = iprot.readString();
				struct.setWebUrlIsSet(true);
			}
		}
	}
}
