/*
 * Holds 28 optional values (five ints, two longs, ten doubles, three booleans, three strings, an
 * Integer-to-String map, one enum and three nested structs) and moves them to and from Apache
 * Thrift protocols. Presence is tracked two ways: each of the 20 primitive fields owns a bit in
 * one int bitmask, while each of the 8 object fields counts as present exactly when it is
 * non-null. read and write choose a scheme from the protocol's scheme class. The standard scheme
 * writes tagged fields and skips unknown ones; the tuple scheme writes a 28-bit presence mask and
 * then bare values in field-id order. equals, compareTo, toString and Java serialization all
 * follow the same presence rules.
 */
package com.fendario.android.lib.cityguide.services.thrift.gen;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.EnumMetaData;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.MapMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * Every field is optional, so an object built with the no-argument constructor has nothing set and
 * writes as an empty struct. Setters return this so calls can be chained, as in new
 * SearchFilter().setLimit(20).setBookmarkOnly(true). Java serialization does not copy the fields
 * directly; it goes through writeObject and readObject at the end of the class.
 */
public class SearchFilter implements TBase<SearchFilter, SearchFilter._Fields>, Serializable, Cloneable {
    /**
     * Bit positions inside __isset_bitfield for the 20 primitive fields. They run from 0 to 19 in
     * field-id order but skip the object fields, so they differ from the Thrift ids: lat has id 15
     * yet bit 9. The accessors below repeat these same numbers as literals, so a changed position
     * must be changed in both places.
     */
    private static final int __BATCHSIZE_ISSET_ID = 2;
    private static final int __BOOKMARKONLY_ISSET_ID = 17;
    private static final int __FULLDATAREFRESH_ISSET_ID = 8;
    private static final int __LAT_ISSET_ID = 9;
    private static final int __LIMITSTART_ISSET_ID = 0;
    private static final int __LIMIT_ISSET_ID = 1;
    private static final int __LON_ISSET_ID = 10;
    private static final int __MAXHOTELCLASSLEVEL_ISSET_ID = 16;
    private static final int __MAXLAT_ISSET_ID = 6;
    private static final int __MAXLON_ISSET_ID = 7;
    private static final int __MAXPRICEHOTEL_ISSET_ID = 12;
    private static final int __MAXPRICERESTAURANT_ISSET_ID = 14;
    private static final int __MERGEPREVIOUSSEARCH_ISSET_ID = 18;
    private static final int __MINHOTELCLASSLEVEL_ISSET_ID = 15;
    private static final int __MINLAT_ISSET_ID = 4;
    private static final int __MINLON_ISSET_ID = 5;
    private static final int __MINPRICEHOTEL_ISSET_ID = 11;
    private static final int __MINPRICERESTAURANT_ISSET_ID = 13;
    private static final int __PRIORITYSEARCHENTITYTYPE_ISSET_ID = 19;
    private static final int __SEARCHENTITYTYPE_ISSET_ID = 3;

    /**
     * Maps each field to its Thrift id (1 to 28) and its wire name. The standard scheme matches
     * incoming fields on these ids, so renumbering a constant changes the wire format even if the
     * Java name stays the same.
     */
    public enum _Fields implements TFieldIdEnum {
        LIMIT_START((short) 1, "limitStart"),
        LIMIT((short) 2, "limit"),
        BATCH_SIZE((short) 3, "batchSize"),
        TEXT((short) 4, "text"),
        SEARCH_ENTITY_TYPE((short) 5, "searchEntityType"),
        MIN_LAT((short) 6, "minLat"),
        MIN_LON((short) 7, "minLon"),
        MAX_LAT((short) 8, "maxLat"),
        MAX_LON((short) 9, "maxLon"),
        SORT_DESCRIPTOR((short) 10, "sortDescriptor"),
        FULL_DATA_REFRESH((short) 11, "fullDataRefresh"),
        OBJECT_URI((short) 12, "objectURI"),
        LOCATION_FILTER((short) 13, "locationFilter"),
        CATEGORY_TYPE_IDS((short) 14, "categoryTypeIds"),
        LAT((short) 15, "lat"),
        LON((short) 16, "lon"),
        SEARCH_BOUNDS_TYPE((short) 17, "searchBoundsType"),
        NEIGHBORHOOD((short) 18, "neighborhood"),
        MIN_PRICE_HOTEL((short) 19, "minPriceHotel"),
        MAX_PRICE_HOTEL((short) 20, "maxPriceHotel"),
        MIN_PRICE_RESTAURANT((short) 21, "minPriceRestaurant"),
        MAX_PRICE_RESTAURANT((short) 22, "maxPriceRestaurant"),
        MIN_HOTEL_CLASS_LEVEL((short) 23, "minHotelClassLevel"),
        MAX_HOTEL_CLASS_LEVEL((short) 24, "maxHotelClassLevel"),
        BOOKMARK_ONLY((short) 25, "bookmarkOnly"),
        SUBCATEGORY((short) 26, "subcategory"),
        MERGE_PREVIOUS_SEARCH((short) 27, "mergePreviousSearch"),
        PRIORITY_SEARCH_ENTITY_TYPE((short) 28, "prioritySearchEntityType");

        /**
         * Name-to-constant lookup that the static block below fills once. Its keys are the wire
         * names such as "limitStart", not Java constant names such as LIMIT_START.
         */
        private static final Map<String, _Fields> byName = new HashMap();
        private final String _fieldName;
        private final short _thriftId;

        static {
            // Runs after all 28 constants exist, because enum constants are created before the
            // enum's other static initializers. Each wire name appears only once, so no entry is
            // overwritten.
            Iterator it = EnumSet.allOf(_Fields.class).iterator();
            while (it.hasNext()) {
                _Fields field = (_Fields) it.next();
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Looks up by numeric id through a switch, with no map involved. Ids 1 to 28 map in order
         * to the constants declared above.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return LIMIT_START;
                case 2:
                    return LIMIT;
                case 3:
                    return BATCH_SIZE;
                case 4:
                    return TEXT;
                case 5:
                    return SEARCH_ENTITY_TYPE;
                case 6:
                    return MIN_LAT;
                case 7:
                    return MIN_LON;
                case 8:
                    return MAX_LAT;
                case 9:
                    return MAX_LON;
                case 10:
                    return SORT_DESCRIPTOR;
                case 11:
                    return FULL_DATA_REFRESH;
                case 12:
                    return OBJECT_URI;
                case 13:
                    return LOCATION_FILTER;
                case 14:
                    return CATEGORY_TYPE_IDS;
                case 15:
                    return LAT;
                case 16:
                    return LON;
                case 17:
                    return SEARCH_BOUNDS_TYPE;
                case 18:
                    return NEIGHBORHOOD;
                case 19:
                    return MIN_PRICE_HOTEL;
                case 20:
                    return MAX_PRICE_HOTEL;
                case 21:
                    return MIN_PRICE_RESTAURANT;
                case 22:
                    return MAX_PRICE_RESTAURANT;
                case 23:
                    return MIN_HOTEL_CLASS_LEVEL;
                case 24:
                    return MAX_HOTEL_CLASS_LEVEL;
                case 25:
                    return BOOKMARK_ONLY;
                case 26:
                    return SUBCATEGORY;
                case 27:
                    return MERGE_PREVIOUS_SEARCH;
                case 28:
                    return PRIORITY_SEARCH_ENTITY_TYPE;
                // Ids outside 1 to 28, such as 0 or 29, return null instead of throwing. Callers
                // that want an error use findByThriftIdOrThrow.
                default:
                    return null;
            }
        }

        /**
         * Same lookup as findByThriftId, but a null result becomes an IllegalArgumentException.
         * For example, id 40 gives the message "Field 40 doesn't exist!".
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields != null) {
                return fields;
            }
            throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
        }

        /**
         * Returns null for an unknown name, and also for null, since HashMap.get accepts a null
         * key and none is stored. Matching is case-sensitive and uses the wire names.
         */
        public static _Fields findByName(String name) {
            return (_Fields) byName.get(name);
        }

        private _Fields(short thriftId, String fieldName) {
            this._thriftId = thriftId;
            this._fieldName = fieldName;
        }

        @Override // org.apache.thrift.TFieldIdEnum
        public short getThriftFieldId() {
            return this._thriftId;
        }

        @Override // org.apache.thrift.TFieldIdEnum
        public String getFieldName() {
            return this._fieldName;
        }
    }

    /**
     * The 20 primitive fields are public and can be assigned directly. A direct assignment does
     * not set the field's bit in __isset_bitfield, so write, equals, compareTo and toString ignore
     * the new value until the matching setter or setXxxIsSet(true) is called.
     */
    public int limitStart;
    public int limit;
    public int batchSize;
    /**
     * The 8 object fields (text, sortDescriptor, objectURI, locationFilter, categoryTypeIds,
     * searchBoundsType, neighborhood, subcategory) have no bit. Each counts as set exactly when
     * non-null, so assigning null unsets it and a direct non-null assignment marks it present.
     */
    public String text;
    public long searchEntityType;
    public double minLat;
    public double minLon;
    public double maxLat;
    public double maxLon;
    public SortDescriptor sortDescriptor;
    public boolean fullDataRefresh;
    public String objectURI;
    public TALocation locationFilter;
    /**
     * Keys and values travel as i32 and string. Both schemes write entries in the map's iteration
     * order, which for a HashMap is not insertion order.
     */
    public Map<Integer, String> categoryTypeIds;
    public double lat;
    public double lon;
    public SearchBoundsType searchBoundsType;
    public Neighborhood neighborhood;
    public double minPriceHotel;
    public double maxPriceHotel;
    public double minPriceRestaurant;
    public double maxPriceRestaurant;
    public int minHotelClassLevel;
    public int maxHotelClassLevel;
    public boolean bookmarkOnly;
    public String subcategory;
    public boolean mergePreviousSearch;
    public long prioritySearchEntityType;
    /**
     * One bit per primitive field, at the positions named by the _ISSET_ID constants. For example,
     * setting limit (bit 1) and minLat (bit 4) on a fresh object leaves the value 2 + 16 = 18. No
     * accessor touches bits 20 and above.
     */
    private int __isset_bitfield = 0;
    /**
     * Passed to writeStructBegin at the start of every standard-scheme write.
     */
    private static final TStruct STRUCT_DESC = new TStruct("SearchFilter");
    /**
     * Descriptors passed to writeFieldBegin. Each pairs the wire name, the Thrift type code (2
     * bool, 4 double, 8 i32, 10 i64, 11 string, 12 struct, 13 map) and the field id. The type code
     * must match the check in SearchFilterStandardScheme.read, or a reader of this same class
     * skips the field.
     */
    private static final TField LIMIT_START_FIELD_DESC = new TField("limitStart", (byte) 8, (short) 1);
    private static final TField LIMIT_FIELD_DESC = new TField("limit", (byte) 8, (short) 2);
    private static final TField BATCH_SIZE_FIELD_DESC = new TField("batchSize", (byte) 8, (short) 3);
    private static final TField TEXT_FIELD_DESC = new TField("text", (byte) 11, (short) 4);
    private static final TField SEARCH_ENTITY_TYPE_FIELD_DESC = new TField("searchEntityType", (byte) 10, (short) 5);
    private static final TField MIN_LAT_FIELD_DESC = new TField("minLat", (byte) 4, (short) 6);
    private static final TField MIN_LON_FIELD_DESC = new TField("minLon", (byte) 4, (short) 7);
    private static final TField MAX_LAT_FIELD_DESC = new TField("maxLat", (byte) 4, (short) 8);
    private static final TField MAX_LON_FIELD_DESC = new TField("maxLon", (byte) 4, (short) 9);
    private static final TField SORT_DESCRIPTOR_FIELD_DESC = new TField("sortDescriptor", (byte) 12, (short) 10);
    private static final TField FULL_DATA_REFRESH_FIELD_DESC = new TField("fullDataRefresh", (byte) 2, (short) 11);
    private static final TField OBJECT_URI_FIELD_DESC = new TField("objectURI", (byte) 11, (short) 12);
    private static final TField LOCATION_FILTER_FIELD_DESC = new TField("locationFilter", (byte) 12, (short) 13);
    /**
     * Type 13 marks a map; the key and value types are written separately in the map header.
     */
    private static final TField CATEGORY_TYPE_IDS_FIELD_DESC = new TField("categoryTypeIds", (byte) 13, (short) 14);
    private static final TField LAT_FIELD_DESC = new TField("lat", (byte) 4, (short) 15);
    private static final TField LON_FIELD_DESC = new TField("lon", (byte) 4, (short) 16);
    /**
     * searchBoundsType travels as an i32 (type 8) holding the enum's getValue(), even though the
     * metadata at the end records it with the enum type code 16. Readers therefore expect type 8
     * on id 17.
     */
    private static final TField SEARCH_BOUNDS_TYPE_FIELD_DESC = new TField("searchBoundsType", (byte) 8, (short) 17);
    private static final TField NEIGHBORHOOD_FIELD_DESC = new TField("neighborhood", (byte) 12, (short) 18);
    private static final TField MIN_PRICE_HOTEL_FIELD_DESC = new TField("minPriceHotel", (byte) 4, (short) 19);
    private static final TField MAX_PRICE_HOTEL_FIELD_DESC = new TField("maxPriceHotel", (byte) 4, (short) 20);
    private static final TField MIN_PRICE_RESTAURANT_FIELD_DESC = new TField("minPriceRestaurant", (byte) 4, (short) 21);
    private static final TField MAX_PRICE_RESTAURANT_FIELD_DESC = new TField("maxPriceRestaurant", (byte) 4, (short) 22);
    private static final TField MIN_HOTEL_CLASS_LEVEL_FIELD_DESC = new TField("minHotelClassLevel", (byte) 8, (short) 23);
    private static final TField MAX_HOTEL_CLASS_LEVEL_FIELD_DESC = new TField("maxHotelClassLevel", (byte) 8, (short) 24);
    private static final TField BOOKMARK_ONLY_FIELD_DESC = new TField("bookmarkOnly", (byte) 2, (short) 25);
    private static final TField SUBCATEGORY_FIELD_DESC = new TField("subcategory", (byte) 11, (short) 26);
    private static final TField MERGE_PREVIOUS_SEARCH_FIELD_DESC = new TField("mergePreviousSearch", (byte) 2, (short) 27);
    private static final TField PRIORITY_SEARCH_ENTITY_TYPE_FIELD_DESC = new TField("prioritySearchEntityType", (byte) 10, (short) 28);
    /**
     * Keyed by the scheme class that a protocol reports through getScheme(). The static block at
     * the end fills it during class initialization, which completes before any instance can call
     * read or write.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap();
    /**
     * Read-only map from each _Fields constant to its name, requirement and type description. It
     * is registered with FieldMetaData so Thrift tooling can inspect the struct by class.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    /**
     * All 28 _Fields constants in id order; both constructors fill it.
     */
    private _Fields[] optionals;

    /**
     * Field-tagged encoding: each present field is written with its id and type. Readers can
     * therefore skip ids they do not know, and fields may arrive in any order.
     */
    private static class SearchFilterStandardScheme extends StandardScheme<SearchFilter> {
        private SearchFilterStandardScheme() {
        }

        @Override // org.apache.thrift.scheme.IScheme
        public void read(TProtocol iprot, SearchFilter struct) throws TException {
            // Reads field headers until the STOP marker. A repeated field replaces the earlier
            // value. Fields missing from the input keep whatever value and set flag struct already
            // had, because nothing here clears it first.
            iprot.readStructBegin();
            while (true) {
                TField schemeField = iprot.readFieldBegin();
                // Type 0 is the STOP marker that ends the field list.
                if (schemeField.type == 0) {
                    iprot.readStructEnd();
                    // Nested structs are checked only after the whole struct has been read. If a
                    // nested check throws TException, the fields read so far are already stored in
                    // struct.
                    struct.validate();
                    return;
                }
                // Each case accepts the value only when the wire type matches the expected code. A
                // mismatch, such as a string (11) arriving for limitStart (which expects 8), is
                // skipped and leaves the field as it was.
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == 8) {
                            struct.limitStart = iprot.readI32();
                            struct.setLimitStartIsSet(true);
                            break;
                        }
                        // skip consumes the whole value of the given type, including nested
                        // containers and structs, so the stream stays aligned for the next field
                        // header.
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 2:
                        if (schemeField.type == 8) {
                            struct.limit = iprot.readI32();
                            struct.setLimitIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 3:
                        if (schemeField.type == 8) {
                            struct.batchSize = iprot.readI32();
                            struct.setBatchSizeIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 4:
                        if (schemeField.type == 11) {
                            struct.text = iprot.readString();
                            struct.setTextIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 5:
                        if (schemeField.type == 10) {
                            struct.searchEntityType = iprot.readI64();
                            struct.setSearchEntityTypeIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 6:
                        if (schemeField.type == 4) {
                            struct.minLat = iprot.readDouble();
                            struct.setMinLatIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 7:
                        if (schemeField.type == 4) {
                            struct.minLon = iprot.readDouble();
                            struct.setMinLonIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 8:
                        if (schemeField.type == 4) {
                            struct.maxLat = iprot.readDouble();
                            struct.setMaxLatIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 9:
                        if (schemeField.type == 4) {
                            struct.maxLon = iprot.readDouble();
                            struct.setMaxLonIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 10:
                        if (schemeField.type == 12) {
                            // A new SortDescriptor is created for each occurrence, so an instance
                            // held elsewhere is not modified. The nested read consumes that struct
                            // up to its own STOP marker.
                            struct.sortDescriptor = new SortDescriptor();
                            struct.sortDescriptor.read(iprot);
                            struct.setSortDescriptorIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 11:
                        if (schemeField.type == 2) {
                            struct.fullDataRefresh = iprot.readBool();
                            struct.setFullDataRefreshIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 12:
                        if (schemeField.type == 11) {
                            struct.objectURI = iprot.readString();
                            struct.setObjectURIIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 13:
                        if (schemeField.type == 12) {
                            struct.locationFilter = new TALocation();
                            struct.locationFilter.read(iprot);
                            struct.setLocationFilterIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 14:
                        if (schemeField.type == 13) {
                            // readMapBegin returns the key type, value type and entry count. The
                            // types are not compared here; the loop reads i32 keys and string
                            // values as the field declares.
                            TMap _map0 = iprot.readMapBegin();
                            // Initial capacity is twice the entry count, so the HashMap does not
                            // rehash while it fills. For example, 6 entries ask for 12, which
                            // HashMap rounds to 16 buckets with a resize threshold of 12 at the
                            // default load factor of 0.75.
                            struct.categoryTypeIds = new HashMap(_map0.size * 2);
                            for (int _i1 = 0; _i1 < _map0.size; _i1++) {
                                int _key2 = iprot.readI32();
                                String _val3 = iprot.readString();
                                // When a key repeats on the wire, only its last value is kept, so
                                // the map can end up smaller than the announced count.
                                struct.categoryTypeIds.put(_key2, _val3);
                            }
                            iprot.readMapEnd();
                            struct.setCategoryTypeIdsIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 15:
                        if (schemeField.type == 4) {
                            struct.lat = iprot.readDouble();
                            struct.setLatIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 16:
                        if (schemeField.type == 4) {
                            struct.lon = iprot.readDouble();
                            struct.setLonIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 17:
                        if (schemeField.type == 8) {
                            // The i32 is converted with SearchBoundsType.findByValue. If that call
                            // returns null for a number it does not know, the field stays unset,
                            // because setSearchBoundsTypeIsSet(true) does nothing for object
                            // fields.
                            struct.searchBoundsType = SearchBoundsType.findByValue(iprot.readI32());
                            struct.setSearchBoundsTypeIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 18:
                        if (schemeField.type == 12) {
                            struct.neighborhood = new Neighborhood();
                            struct.neighborhood.read(iprot);
                            struct.setNeighborhoodIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 19:
                        if (schemeField.type == 4) {
                            struct.minPriceHotel = iprot.readDouble();
                            struct.setMinPriceHotelIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 20:
                        if (schemeField.type == 4) {
                            struct.maxPriceHotel = iprot.readDouble();
                            struct.setMaxPriceHotelIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 21:
                        if (schemeField.type == 4) {
                            struct.minPriceRestaurant = iprot.readDouble();
                            struct.setMinPriceRestaurantIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 22:
                        if (schemeField.type == 4) {
                            struct.maxPriceRestaurant = iprot.readDouble();
                            struct.setMaxPriceRestaurantIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 23:
                        if (schemeField.type == 8) {
                            struct.minHotelClassLevel = iprot.readI32();
                            struct.setMinHotelClassLevelIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 24:
                        if (schemeField.type == 8) {
                            struct.maxHotelClassLevel = iprot.readI32();
                            struct.setMaxHotelClassLevelIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 25:
                        if (schemeField.type == 2) {
                            struct.bookmarkOnly = iprot.readBool();
                            struct.setBookmarkOnlyIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 26:
                        if (schemeField.type == 11) {
                            struct.subcategory = iprot.readString();
                            struct.setSubcategoryIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 27:
                        if (schemeField.type == 2) {
                            struct.mergePreviousSearch = iprot.readBool();
                            struct.setMergePreviousSearchIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 28:
                        if (schemeField.type == 10) {
                            struct.prioritySearchEntityType = iprot.readI64();
                            struct.setPrioritySearchEntityTypeIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    // Unknown ids, such as a field added by a newer writer, are skipped so that
                    // this reader keeps working.
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                }
                // Each field header is closed before the next one is read, whether the value was
                // stored or skipped.
                iprot.readFieldEnd();
            }
        }

        @Override // org.apache.thrift.scheme.IScheme
        public void write(TProtocol oprot, SearchFilter struct) throws TException {
            // Nested structs are validated before writeStructBegin, so a failing check aborts the
            // write before any struct bytes are emitted.
            struct.validate();
            oprot.writeStructBegin(SearchFilter.STRUCT_DESC);
            // Only present fields are written, in ascending id order. Primitive fields are tested
            // through their bit, so an unset field with a non-zero stored value is omitted.
            if (struct.isSetLimitStart()) {
                oprot.writeFieldBegin(SearchFilter.LIMIT_START_FIELD_DESC);
                oprot.writeI32(struct.limitStart);
                oprot.writeFieldEnd();
            }
            if (struct.isSetLimit()) {
                oprot.writeFieldBegin(SearchFilter.LIMIT_FIELD_DESC);
                oprot.writeI32(struct.limit);
                oprot.writeFieldEnd();
            }
            if (struct.isSetBatchSize()) {
                oprot.writeFieldBegin(SearchFilter.BATCH_SIZE_FIELD_DESC);
                oprot.writeI32(struct.batchSize);
                oprot.writeFieldEnd();
            }
            // An empty string still counts as present and is written as a zero-length string.
            if (struct.text != null && struct.isSetText()) {
                oprot.writeFieldBegin(SearchFilter.TEXT_FIELD_DESC);
                oprot.writeString(struct.text);
                oprot.writeFieldEnd();
            }
            if (struct.isSetSearchEntityType()) {
                oprot.writeFieldBegin(SearchFilter.SEARCH_ENTITY_TYPE_FIELD_DESC);
                oprot.writeI64(struct.searchEntityType);
                oprot.writeFieldEnd();
            }
            if (struct.isSetMinLat()) {
                oprot.writeFieldBegin(SearchFilter.MIN_LAT_FIELD_DESC);
                oprot.writeDouble(struct.minLat);
                oprot.writeFieldEnd();
            }
            if (struct.isSetMinLon()) {
                oprot.writeFieldBegin(SearchFilter.MIN_LON_FIELD_DESC);
                oprot.writeDouble(struct.minLon);
                oprot.writeFieldEnd();
            }
            if (struct.isSetMaxLat()) {
                oprot.writeFieldBegin(SearchFilter.MAX_LAT_FIELD_DESC);
                oprot.writeDouble(struct.maxLat);
                oprot.writeFieldEnd();
            }
            if (struct.isSetMaxLon()) {
                oprot.writeFieldBegin(SearchFilter.MAX_LON_FIELD_DESC);
                oprot.writeDouble(struct.maxLon);
                oprot.writeFieldEnd();
            }
            if (struct.sortDescriptor != null && struct.isSetSortDescriptor()) {
                oprot.writeFieldBegin(SearchFilter.SORT_DESCRIPTOR_FIELD_DESC);
                struct.sortDescriptor.write(oprot);
                oprot.writeFieldEnd();
            }
            if (struct.isSetFullDataRefresh()) {
                oprot.writeFieldBegin(SearchFilter.FULL_DATA_REFRESH_FIELD_DESC);
                oprot.writeBool(struct.fullDataRefresh);
                oprot.writeFieldEnd();
            }
            if (struct.objectURI != null && struct.isSetObjectURI()) {
                oprot.writeFieldBegin(SearchFilter.OBJECT_URI_FIELD_DESC);
                oprot.writeString(struct.objectURI);
                oprot.writeFieldEnd();
            }
            if (struct.locationFilter != null && struct.isSetLocationFilter()) {
                oprot.writeFieldBegin(SearchFilter.LOCATION_FILTER_FIELD_DESC);
                struct.locationFilter.write(oprot);
                oprot.writeFieldEnd();
            }
            if (struct.categoryTypeIds != null && struct.isSetCategoryTypeIds()) {
                oprot.writeFieldBegin(SearchFilter.CATEGORY_TYPE_IDS_FIELD_DESC);
                // The map header records key type 8 (i32), value type 11 (string) and the entry
                // count. The reader's readMapBegin uses that count to know how many pairs follow.
                oprot.writeMapBegin(new TMap((byte) 8, (byte) 11, struct.categoryTypeIds.size()));
                for (Map.Entry<Integer, String> _iter4 : struct.categoryTypeIds.entrySet()) {
                    // intValue() unboxes the key, so a null key in the map throws
                    // NullPointerException at this point, after earlier fields have already been
                    // written.
                    oprot.writeI32(_iter4.getKey().intValue());
                    oprot.writeString(_iter4.getValue());
                }
                oprot.writeMapEnd();
                oprot.writeFieldEnd();
            }
            if (struct.isSetLat()) {
                oprot.writeFieldBegin(SearchFilter.LAT_FIELD_DESC);
                oprot.writeDouble(struct.lat);
                oprot.writeFieldEnd();
            }
            if (struct.isSetLon()) {
                oprot.writeFieldBegin(SearchFilter.LON_FIELD_DESC);
                oprot.writeDouble(struct.lon);
                oprot.writeFieldEnd();
            }
            if (struct.searchBoundsType != null && struct.isSetSearchBoundsType()) {
                oprot.writeFieldBegin(SearchFilter.SEARCH_BOUNDS_TYPE_FIELD_DESC);
                // The enum is written as its numeric value, not its name. Renaming an enum
                // constant keeps the wire format; renumbering it does not.
                oprot.writeI32(struct.searchBoundsType.getValue());
                oprot.writeFieldEnd();
            }
            if (struct.neighborhood != null && struct.isSetNeighborhood()) {
                oprot.writeFieldBegin(SearchFilter.NEIGHBORHOOD_FIELD_DESC);
                struct.neighborhood.write(oprot);
                oprot.writeFieldEnd();
            }
            if (struct.isSetMinPriceHotel()) {
                oprot.writeFieldBegin(SearchFilter.MIN_PRICE_HOTEL_FIELD_DESC);
                oprot.writeDouble(struct.minPriceHotel);
                oprot.writeFieldEnd();
            }
            if (struct.isSetMaxPriceHotel()) {
                oprot.writeFieldBegin(SearchFilter.MAX_PRICE_HOTEL_FIELD_DESC);
                oprot.writeDouble(struct.maxPriceHotel);
                oprot.writeFieldEnd();
            }
            if (struct.isSetMinPriceRestaurant()) {
                oprot.writeFieldBegin(SearchFilter.MIN_PRICE_RESTAURANT_FIELD_DESC);
                oprot.writeDouble(struct.minPriceRestaurant);
                oprot.writeFieldEnd();
            }
            if (struct.isSetMaxPriceRestaurant()) {
                oprot.writeFieldBegin(SearchFilter.MAX_PRICE_RESTAURANT_FIELD_DESC);
                oprot.writeDouble(struct.maxPriceRestaurant);
                oprot.writeFieldEnd();
            }
            if (struct.isSetMinHotelClassLevel()) {
                oprot.writeFieldBegin(SearchFilter.MIN_HOTEL_CLASS_LEVEL_FIELD_DESC);
                oprot.writeI32(struct.minHotelClassLevel);
                oprot.writeFieldEnd();
            }
            if (struct.isSetMaxHotelClassLevel()) {
                oprot.writeFieldBegin(SearchFilter.MAX_HOTEL_CLASS_LEVEL_FIELD_DESC);
                oprot.writeI32(struct.maxHotelClassLevel);
                oprot.writeFieldEnd();
            }
            if (struct.isSetBookmarkOnly()) {
                oprot.writeFieldBegin(SearchFilter.BOOKMARK_ONLY_FIELD_DESC);
                oprot.writeBool(struct.bookmarkOnly);
                oprot.writeFieldEnd();
            }
            if (struct.subcategory != null && struct.isSetSubcategory()) {
                oprot.writeFieldBegin(SearchFilter.SUBCATEGORY_FIELD_DESC);
                oprot.writeString(struct.subcategory);
                oprot.writeFieldEnd();
            }
            if (struct.isSetMergePreviousSearch()) {
                oprot.writeFieldBegin(SearchFilter.MERGE_PREVIOUS_SEARCH_FIELD_DESC);
                oprot.writeBool(struct.mergePreviousSearch);
                oprot.writeFieldEnd();
            }
            if (struct.isSetPrioritySearchEntityType()) {
                oprot.writeFieldBegin(SearchFilter.PRIORITY_SEARCH_ENTITY_TYPE_FIELD_DESC);
                oprot.writeI64(struct.prioritySearchEntityType);
                oprot.writeFieldEnd();
            }
            // The STOP marker ends the field list; read's loop relies on it to know where this
            // struct ends.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    /**
     * Returns a new scheme instance on every call, and read and write call getScheme() each time
     * they run.
     */
    private static class SearchFilterStandardSchemeFactory implements SchemeFactory {
        private SearchFilterStandardSchemeFactory() {
        }

        @Override // org.apache.thrift.scheme.SchemeFactory
        public SearchFilterStandardScheme getScheme() {
            return new SearchFilterStandardScheme();
        }
    }

    /**
     * Compact untagged encoding for TTupleProtocol. No field ids or types are written, so writer
     * and reader must agree exactly on the field list and its order, and unknown fields cannot be
     * skipped.
     */
    private static class SearchFilterTupleScheme extends TupleScheme<SearchFilter> {
        private SearchFilterTupleScheme() {
        }

        @Override // org.apache.thrift.scheme.IScheme
        public void write(TProtocol prot, SearchFilter struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // Bit i records whether the field with Thrift id i + 1 is present. These positions
            // differ from the __isset_bitfield bits: lat is tuple bit 14 but isset bit 9.
            BitSet optionals = new BitSet();
            if (struct.isSetLimitStart()) {
                optionals.set(0);
            }
            if (struct.isSetLimit()) {
                optionals.set(1);
            }
            if (struct.isSetBatchSize()) {
                optionals.set(2);
            }
            if (struct.isSetText()) {
                optionals.set(3);
            }
            if (struct.isSetSearchEntityType()) {
                optionals.set(4);
            }
            if (struct.isSetMinLat()) {
                optionals.set(5);
            }
            if (struct.isSetMinLon()) {
                optionals.set(6);
            }
            if (struct.isSetMaxLat()) {
                optionals.set(7);
            }
            if (struct.isSetMaxLon()) {
                optionals.set(8);
            }
            if (struct.isSetSortDescriptor()) {
                optionals.set(9);
            }
            if (struct.isSetFullDataRefresh()) {
                optionals.set(10);
            }
            if (struct.isSetObjectURI()) {
                optionals.set(11);
            }
            if (struct.isSetLocationFilter()) {
                optionals.set(12);
            }
            if (struct.isSetCategoryTypeIds()) {
                optionals.set(13);
            }
            if (struct.isSetLat()) {
                optionals.set(14);
            }
            if (struct.isSetLon()) {
                optionals.set(15);
            }
            if (struct.isSetSearchBoundsType()) {
                optionals.set(16);
            }
            if (struct.isSetNeighborhood()) {
                optionals.set(17);
            }
            if (struct.isSetMinPriceHotel()) {
                optionals.set(18);
            }
            if (struct.isSetMaxPriceHotel()) {
                optionals.set(19);
            }
            if (struct.isSetMinPriceRestaurant()) {
                optionals.set(20);
            }
            if (struct.isSetMaxPriceRestaurant()) {
                optionals.set(21);
            }
            if (struct.isSetMinHotelClassLevel()) {
                optionals.set(22);
            }
            if (struct.isSetMaxHotelClassLevel()) {
                optionals.set(23);
            }
            if (struct.isSetBookmarkOnly()) {
                optionals.set(24);
            }
            if (struct.isSetSubcategory()) {
                optionals.set(25);
            }
            if (struct.isSetMergePreviousSearch()) {
                optionals.set(26);
            }
            if (struct.isSetPrioritySearchEntityType()) {
                optionals.set(27);
            }
            // The presence mask has a fixed width of 28 bits, one per field, and the reader must
            // use the same width. Adding a field therefore changes this number, the readBitSet
            // call and both value sequences.
            oprot.writeBitSet(optionals, 28);
            // Values follow the mask in bit order, and only present fields are written. For
            // example, if only limit and text are set, the output is the mask, one i32 and one
            // string.
            if (struct.isSetLimitStart()) {
                oprot.writeI32(struct.limitStart);
            }
            if (struct.isSetLimit()) {
                oprot.writeI32(struct.limit);
            }
            if (struct.isSetBatchSize()) {
                oprot.writeI32(struct.batchSize);
            }
            if (struct.isSetText()) {
                oprot.writeString(struct.text);
            }
            if (struct.isSetSearchEntityType()) {
                oprot.writeI64(struct.searchEntityType);
            }
            if (struct.isSetMinLat()) {
                oprot.writeDouble(struct.minLat);
            }
            if (struct.isSetMinLon()) {
                oprot.writeDouble(struct.minLon);
            }
            if (struct.isSetMaxLat()) {
                oprot.writeDouble(struct.maxLat);
            }
            if (struct.isSetMaxLon()) {
                oprot.writeDouble(struct.maxLon);
            }
            if (struct.isSetSortDescriptor()) {
                // Nested structs are written through their own write, which again picks a scheme
                // from oprot, so they are also tuple-encoded here.
                struct.sortDescriptor.write(oprot);
            }
            if (struct.isSetFullDataRefresh()) {
                oprot.writeBool(struct.fullDataRefresh);
            }
            if (struct.isSetObjectURI()) {
                oprot.writeString(struct.objectURI);
            }
            if (struct.isSetLocationFilter()) {
                struct.locationFilter.write(oprot);
            }
            if (struct.isSetCategoryTypeIds()) {
                // Unlike the standard scheme, there is no map header here: just the entry count as
                // an i32, followed by alternating i32 keys and string values.
                oprot.writeI32(struct.categoryTypeIds.size());
                for (Map.Entry<Integer, String> _iter5 : struct.categoryTypeIds.entrySet()) {
                    oprot.writeI32(_iter5.getKey().intValue());
                    oprot.writeString(_iter5.getValue());
                }
            }
            if (struct.isSetLat()) {
                oprot.writeDouble(struct.lat);
            }
            if (struct.isSetLon()) {
                oprot.writeDouble(struct.lon);
            }
            if (struct.isSetSearchBoundsType()) {
                oprot.writeI32(struct.searchBoundsType.getValue());
            }
            if (struct.isSetNeighborhood()) {
                struct.neighborhood.write(oprot);
            }
            if (struct.isSetMinPriceHotel()) {
                oprot.writeDouble(struct.minPriceHotel);
            }
            if (struct.isSetMaxPriceHotel()) {
                oprot.writeDouble(struct.maxPriceHotel);
            }
            if (struct.isSetMinPriceRestaurant()) {
                oprot.writeDouble(struct.minPriceRestaurant);
            }
            if (struct.isSetMaxPriceRestaurant()) {
                oprot.writeDouble(struct.maxPriceRestaurant);
            }
            if (struct.isSetMinHotelClassLevel()) {
                oprot.writeI32(struct.minHotelClassLevel);
            }
            if (struct.isSetMaxHotelClassLevel()) {
                oprot.writeI32(struct.maxHotelClassLevel);
            }
            if (struct.isSetBookmarkOnly()) {
                oprot.writeBool(struct.bookmarkOnly);
            }
            if (struct.isSetSubcategory()) {
                oprot.writeString(struct.subcategory);
            }
            if (struct.isSetMergePreviousSearch()) {
                oprot.writeBool(struct.mergePreviousSearch);
            }
            if (struct.isSetPrioritySearchEntityType()) {
                oprot.writeI64(struct.prioritySearchEntityType);
            }
        }

        @Override // org.apache.thrift.scheme.IScheme
        public void read(TProtocol prot, SearchFilter struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Reads the 28-bit mask first. Each set bit then pulls exactly one value in id order,
            // so a mismatch in width or order would misread every value after it.
            BitSet incoming = iprot.readBitSet(28);
            if (incoming.get(0)) {
                struct.limitStart = iprot.readI32();
                struct.setLimitStartIsSet(true);
            }
            if (incoming.get(1)) {
                struct.limit = iprot.readI32();
                struct.setLimitIsSet(true);
            }
            if (incoming.get(2)) {
                struct.batchSize = iprot.readI32();
                struct.setBatchSizeIsSet(true);
            }
            if (incoming.get(3)) {
                struct.text = iprot.readString();
                struct.setTextIsSet(true);
            }
            if (incoming.get(4)) {
                struct.searchEntityType = iprot.readI64();
                struct.setSearchEntityTypeIsSet(true);
            }
            if (incoming.get(5)) {
                struct.minLat = iprot.readDouble();
                struct.setMinLatIsSet(true);
            }
            if (incoming.get(6)) {
                struct.minLon = iprot.readDouble();
                struct.setMinLonIsSet(true);
            }
            if (incoming.get(7)) {
                struct.maxLat = iprot.readDouble();
                struct.setMaxLatIsSet(true);
            }
            if (incoming.get(8)) {
                struct.maxLon = iprot.readDouble();
                struct.setMaxLonIsSet(true);
            }
            if (incoming.get(9)) {
                struct.sortDescriptor = new SortDescriptor();
                struct.sortDescriptor.read(iprot);
                struct.setSortDescriptorIsSet(true);
            }
            if (incoming.get(10)) {
                struct.fullDataRefresh = iprot.readBool();
                struct.setFullDataRefreshIsSet(true);
            }
            if (incoming.get(11)) {
                struct.objectURI = iprot.readString();
                struct.setObjectURIIsSet(true);
            }
            if (incoming.get(12)) {
                struct.locationFilter = new TALocation();
                struct.locationFilter.read(iprot);
                struct.setLocationFilterIsSet(true);
            }
            if (incoming.get(13)) {
                // A TMap is built locally only to carry the count read from the stream. Key and
                // value types are fixed to i32 and string because the tuple format does not send
                // them.
                TMap _map6 = new TMap((byte) 8, (byte) 11, iprot.readI32());
                struct.categoryTypeIds = new HashMap(_map6.size * 2);
                for (int _i7 = 0; _i7 < _map6.size; _i7++) {
                    int _key8 = iprot.readI32();
                    String _val9 = iprot.readString();
                    struct.categoryTypeIds.put(_key8, _val9);
                }
                struct.setCategoryTypeIdsIsSet(true);
            }
            if (incoming.get(14)) {
                struct.lat = iprot.readDouble();
                struct.setLatIsSet(true);
            }
            if (incoming.get(15)) {
                struct.lon = iprot.readDouble();
                struct.setLonIsSet(true);
            }
            if (incoming.get(16)) {
                // Same enum conversion as in the standard scheme: a number that findByValue does
                // not know leaves the field null, and therefore unset.
                struct.searchBoundsType = SearchBoundsType.findByValue(iprot.readI32());
                struct.setSearchBoundsTypeIsSet(true);
            }
            if (incoming.get(17)) {
                struct.neighborhood = new Neighborhood();
                struct.neighborhood.read(iprot);
                struct.setNeighborhoodIsSet(true);
            }
            if (incoming.get(18)) {
                struct.minPriceHotel = iprot.readDouble();
                struct.setMinPriceHotelIsSet(true);
            }
            if (incoming.get(19)) {
                struct.maxPriceHotel = iprot.readDouble();
                struct.setMaxPriceHotelIsSet(true);
            }
            if (incoming.get(20)) {
                struct.minPriceRestaurant = iprot.readDouble();
                struct.setMinPriceRestaurantIsSet(true);
            }
            if (incoming.get(21)) {
                struct.maxPriceRestaurant = iprot.readDouble();
                struct.setMaxPriceRestaurantIsSet(true);
            }
            if (incoming.get(22)) {
                struct.minHotelClassLevel = iprot.readI32();
                struct.setMinHotelClassLevelIsSet(true);
            }
            if (incoming.get(23)) {
                struct.maxHotelClassLevel = iprot.readI32();
                struct.setMaxHotelClassLevelIsSet(true);
            }
            if (incoming.get(24)) {
                struct.bookmarkOnly = iprot.readBool();
                struct.setBookmarkOnlyIsSet(true);
            }
            if (incoming.get(25)) {
                struct.subcategory = iprot.readString();
                struct.setSubcategoryIsSet(true);
            }
            if (incoming.get(26)) {
                struct.mergePreviousSearch = iprot.readBool();
                struct.setMergePreviousSearchIsSet(true);
            }
            if (incoming.get(27)) {
                struct.prioritySearchEntityType = iprot.readI64();
                struct.setPrioritySearchEntityTypeIsSet(true);
            }
        }
    }

    private static class SearchFilterTupleSchemeFactory implements SchemeFactory {
        private SearchFilterTupleSchemeFactory() {
        }

        @Override // org.apache.thrift.scheme.SchemeFactory
        public SearchFilterTupleScheme getScheme() {
            return new SearchFilterTupleScheme();
        }
    }

    /**
     * All 28 fields start unset: primitives hold Java defaults (0, 0.0, false) with their bits
     * clear, and object fields are null.
     */
    public SearchFilter() {
        _Fields[] _fields = new _Fields[28];
        _fields[0] = _Fields.LIMIT_START;
        _fields[1] = _Fields.LIMIT;
        _fields[2] = _Fields.BATCH_SIZE;
        _fields[3] = _Fields.TEXT;
        _fields[4] = _Fields.SEARCH_ENTITY_TYPE;
        _fields[5] = _Fields.MIN_LAT;
        _fields[6] = _Fields.MIN_LON;
        _fields[7] = _Fields.MAX_LAT;
        _fields[8] = _Fields.MAX_LON;
        _fields[9] = _Fields.SORT_DESCRIPTOR;
        _fields[10] = _Fields.FULL_DATA_REFRESH;
        _fields[11] = _Fields.OBJECT_URI;
        _fields[12] = _Fields.LOCATION_FILTER;
        _fields[13] = _Fields.CATEGORY_TYPE_IDS;
        _fields[14] = _Fields.LAT;
        _fields[15] = _Fields.LON;
        _fields[16] = _Fields.SEARCH_BOUNDS_TYPE;
        _fields[17] = _Fields.NEIGHBORHOOD;
        _fields[18] = _Fields.MIN_PRICE_HOTEL;
        _fields[19] = _Fields.MAX_PRICE_HOTEL;
        _fields[20] = _Fields.MIN_PRICE_RESTAURANT;
        _fields[21] = _Fields.MAX_PRICE_RESTAURANT;
        _fields[22] = _Fields.MIN_HOTEL_CLASS_LEVEL;
        _fields[23] = _Fields.MAX_HOTEL_CLASS_LEVEL;
        _fields[24] = _Fields.BOOKMARK_ONLY;
        _fields[25] = _Fields.SUBCATEGORY;
        _fields[26] = _Fields.MERGE_PREVIOUS_SEARCH;
        _fields[27] = _Fields.PRIORITY_SEARCH_ENTITY_TYPE;
        this.optionals = _fields;
    }

    /**
     * Copies other's presence bits and values. Strings and the enum constant are shared, since
     * both are immutable. Each nested struct is passed to its own copy constructor, giving a new
     * instance. The map is rebuilt as a new HashMap with the same entries. other must not be null.
     */
    public SearchFilter(SearchFilter other) {
        this.optionals = new _Fields[]{_Fields.LIMIT_START, _Fields.LIMIT, _Fields.BATCH_SIZE, _Fields.TEXT, _Fields.SEARCH_ENTITY_TYPE, _Fields.MIN_LAT, _Fields.MIN_LON, _Fields.MAX_LAT, _Fields.MAX_LON, _Fields.SORT_DESCRIPTOR, _Fields.FULL_DATA_REFRESH, _Fields.OBJECT_URI, _Fields.LOCATION_FILTER, _Fields.CATEGORY_TYPE_IDS, _Fields.LAT, _Fields.LON, _Fields.SEARCH_BOUNDS_TYPE, _Fields.NEIGHBORHOOD, _Fields.MIN_PRICE_HOTEL, _Fields.MAX_PRICE_HOTEL, _Fields.MIN_PRICE_RESTAURANT, _Fields.MAX_PRICE_RESTAURANT, _Fields.MIN_HOTEL_CLASS_LEVEL, _Fields.MAX_HOTEL_CLASS_LEVEL, _Fields.BOOKMARK_ONLY, _Fields.SUBCATEGORY, _Fields.MERGE_PREVIOUS_SEARCH, _Fields.PRIORITY_SEARCH_ENTITY_TYPE};
        // Copying the whole bitfield at once carries over the set flags of all 20 primitive
        // fields. Their values are then copied below regardless of those flags.
        this.__isset_bitfield = other.__isset_bitfield;
        this.limitStart = other.limitStart;
        this.limit = other.limit;
        this.batchSize = other.batchSize;
        if (other.isSetText()) {
            this.text = other.text;
        }
        this.searchEntityType = other.searchEntityType;
        this.minLat = other.minLat;
        this.minLon = other.minLon;
        this.maxLat = other.maxLat;
        this.maxLon = other.maxLon;
        if (other.isSetSortDescriptor()) {
            // Copied only when present. The two SearchFilter objects then hold different
            // SortDescriptor instances rather than one shared reference.
            this.sortDescriptor = new SortDescriptor(other.sortDescriptor);
        }
        this.fullDataRefresh = other.fullDataRefresh;
        if (other.isSetObjectURI()) {
            this.objectURI = other.objectURI;
        }
        if (other.isSetLocationFilter()) {
            this.locationFilter = new TALocation(other.locationFilter);
        }
        if (other.isSetCategoryTypeIds()) {
            // A new HashMap is filled entry by entry, so later puts or removes on either map do
            // not affect the other. Integer keys and String values are shared because they are
            // immutable.
            Map<Integer, String> __this__categoryTypeIds = new HashMap();
            for (Map.Entry<Integer, String> other_element : other.categoryTypeIds.entrySet()) {
                __this__categoryTypeIds.put(other_element.getKey(), other_element.getValue());
            }
            this.categoryTypeIds = __this__categoryTypeIds;
        }
        this.lat = other.lat;
        this.lon = other.lon;
        if (other.isSetSearchBoundsType()) {
            this.searchBoundsType = other.searchBoundsType;
        }
        if (other.isSetNeighborhood()) {
            this.neighborhood = new Neighborhood(other.neighborhood);
        }
        this.minPriceHotel = other.minPriceHotel;
        this.maxPriceHotel = other.maxPriceHotel;
        this.minPriceRestaurant = other.minPriceRestaurant;
        this.maxPriceRestaurant = other.maxPriceRestaurant;
        this.minHotelClassLevel = other.minHotelClassLevel;
        this.maxHotelClassLevel = other.maxHotelClassLevel;
        this.bookmarkOnly = other.bookmarkOnly;
        if (other.isSetSubcategory()) {
            this.subcategory = other.subcategory;
        }
        this.mergePreviousSearch = other.mergePreviousSearch;
        this.prioritySearchEntityType = other.prioritySearchEntityType;
    }

    @Override // org.apache.thrift.TBase
    public SearchFilter deepCopy() {
        // Delegates to the copy constructor, so the copy has its own map and new instances of each
        // nested struct.
        return new SearchFilter(this);
    }

    /**
     * Returns every field to the state of a new object: bits cleared, primitives zeroed, object
     * fields nulled. The map is dropped rather than emptied, so a caller still holding the old map
     * keeps its contents.
     */
    @Override // org.apache.thrift.TBase
    public void clear() {
        setLimitStartIsSet(false);
        this.limitStart = 0;
        setLimitIsSet(false);
        this.limit = 0;
        setBatchSizeIsSet(false);
        this.batchSize = 0;
        // Setting an object field to null is all it takes to unset it; it has no bit to clear.
        this.text = null;
        setSearchEntityTypeIsSet(false);
        this.searchEntityType = 0;
        setMinLatIsSet(false);
        this.minLat = 0.0d;
        setMinLonIsSet(false);
        this.minLon = 0.0d;
        setMaxLatIsSet(false);
        this.maxLat = 0.0d;
        setMaxLonIsSet(false);
        this.maxLon = 0.0d;
        this.sortDescriptor = null;
        setFullDataRefreshIsSet(false);
        this.fullDataRefresh = false;
        this.objectURI = null;
        this.locationFilter = null;
        this.categoryTypeIds = null;
        setLatIsSet(false);
        this.lat = 0.0d;
        setLonIsSet(false);
        this.lon = 0.0d;
        this.searchBoundsType = null;
        this.neighborhood = null;
        setMinPriceHotelIsSet(false);
        this.minPriceHotel = 0.0d;
        setMaxPriceHotelIsSet(false);
        this.maxPriceHotel = 0.0d;
        setMinPriceRestaurantIsSet(false);
        this.minPriceRestaurant = 0.0d;
        setMaxPriceRestaurantIsSet(false);
        this.maxPriceRestaurant = 0.0d;
        setMinHotelClassLevelIsSet(false);
        this.minHotelClassLevel = 0;
        setMaxHotelClassLevelIsSet(false);
        this.maxHotelClassLevel = 0;
        setBookmarkOnlyIsSet(false);
        this.bookmarkOnly = false;
        this.subcategory = null;
        setMergePreviousSearchIsSet(false);
        this.mergePreviousSearch = false;
        setPrioritySearchEntityTypeIsSet(false);
        this.prioritySearchEntityType = 0;
    }

    /**
     * Returns the stored value even when the field is unset. Use isSetLimitStart to tell an
     * explicit 0 from no value.
     */
    public int getLimitStart() {
        return this.limitStart;
    }

    /**
     * Stores the value and sets bit 0 together, so the value takes part in write, equals and
     * toString. Returns this for chaining.
     */
    public SearchFilter setLimitStart(int limitStart) {
        this.limitStart = limitStart;
        setLimitStartIsSet(true);
        return this;
    }

    /**
     * Clears only the bit. The number stays in limitStart and getLimitStart still returns it, but
     * it is no longer written or compared.
     */
    public void unsetLimitStart() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 0);
    }

    /**
     * Tests bit 0 of __isset_bitfield. Presence is decided only by this bit, never by the value,
     * so 0 can be a set value.
     */
    public boolean isSetLimitStart() {
        return EncodingUtils.testBit(this.__isset_bitfield, 0);
    }

    /**
     * The schemes call this after assigning limitStart directly. true sets bit 0 and false clears
     * it; the value is left untouched.
     */
    public void setLimitStartIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
    }

    public int getLimit() {
        return this.limit;
    }

    /**
     * Same pattern as setLimitStart, but on bit 1.
     */
    public SearchFilter setLimit(int limit) {
        this.limit = limit;
        setLimitIsSet(true);
        return this;
    }

    public void unsetLimit() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 1);
    }

    public boolean isSetLimit() {
        return EncodingUtils.testBit(this.__isset_bitfield, 1);
    }

    public void setLimitIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 1, value);
    }

    public int getBatchSize() {
        return this.batchSize;
    }

    /**
     * Same pattern on bit 2; batchSize is the last field before text, which uses no bit.
     */
    public SearchFilter setBatchSize(int batchSize) {
        this.batchSize = batchSize;
        setBatchSizeIsSet(true);
        return this;
    }

    public void unsetBatchSize() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 2);
    }

    public boolean isSetBatchSize() {
        return EncodingUtils.testBit(this.__isset_bitfield, 2);
    }

    public void setBatchSizeIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 2, value);
    }

    public String getText() {
        return this.text;
    }

    /**
     * No bit is involved here. Passing null unsets text, and any non-null string, even an empty
     * one, sets it.
     */
    public SearchFilter setText(String text) {
        this.text = text;
        return this;
    }

    public void unsetText() {
        this.text = null;
    }

    /**
     * text is present exactly when it is non-null.
     */
    public boolean isSetText() {
        return this.text != null;
    }

    /**
     * Passing true does nothing, because an object field cannot be marked present without a value;
     * only false has an effect, nulling text. The readers call this with true right after
     * assigning text, which already made it present.
     */
    public void setTextIsSet(boolean value) {
        if (!value) {
            this.text = null;
        }
    }

    public long getSearchEntityType() {
        return this.searchEntityType;
    }

    public SearchFilter setSearchEntityType(long searchEntityType) {
        this.searchEntityType = searchEntityType;
        setSearchEntityTypeIsSet(true);
        return this;
    }

    public void unsetSearchEntityType() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 3);
    }

    /**
     * searchEntityType owns bit 3 although its Thrift id is 5, because text, the field before it,
     * takes no bit.
     */
    public boolean isSetSearchEntityType() {
        return EncodingUtils.testBit(this.__isset_bitfield, 3);
    }

    public void setSearchEntityTypeIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 3, value);
    }

    public double getMinLat() {
        return this.minLat;
    }

    public SearchFilter setMinLat(double minLat) {
        this.minLat = minLat;
        setMinLatIsSet(true);
        return this;
    }

    public void unsetMinLat() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 4);
    }

    public boolean isSetMinLat() {
        return EncodingUtils.testBit(this.__isset_bitfield, 4);
    }

    public void setMinLatIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 4, value);
    }

    public double getMinLon() {
        return this.minLon;
    }

    public SearchFilter setMinLon(double minLon) {
        this.minLon = minLon;
        setMinLonIsSet(true);
        return this;
    }

    public void unsetMinLon() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 5);
    }

    public boolean isSetMinLon() {
        return EncodingUtils.testBit(this.__isset_bitfield, 5);
    }

    public void setMinLonIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 5, value);
    }

    public double getMaxLat() {
        return this.maxLat;
    }

    public SearchFilter setMaxLat(double maxLat) {
        this.maxLat = maxLat;
        setMaxLatIsSet(true);
        return this;
    }

    public void unsetMaxLat() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 6);
    }

    public boolean isSetMaxLat() {
        return EncodingUtils.testBit(this.__isset_bitfield, 6);
    }

    public void setMaxLatIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 6, value);
    }

    public double getMaxLon() {
        return this.maxLon;
    }

    public SearchFilter setMaxLon(double maxLon) {
        this.maxLon = maxLon;
        setMaxLonIsSet(true);
        return this;
    }

    public void unsetMaxLon() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 7);
    }

    public boolean isSetMaxLon() {
        return EncodingUtils.testBit(this.__isset_bitfield, 7);
    }

    public void setMaxLonIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 7, value);
    }

    /**
     * Returns the held instance itself, so changes made through it change this object and what
     * write sends.
     */
    public SortDescriptor getSortDescriptor() {
        return this.sortDescriptor;
    }

    public SearchFilter setSortDescriptor(SortDescriptor sortDescriptor) {
        this.sortDescriptor = sortDescriptor;
        return this;
    }

    public void unsetSortDescriptor() {
        this.sortDescriptor = null;
    }

    public boolean isSetSortDescriptor() {
        return this.sortDescriptor != null;
    }

    /**
     * As with text, only false has an effect; it drops the sortDescriptor reference.
     */
    public void setSortDescriptorIsSet(boolean value) {
        if (!value) {
            this.sortDescriptor = null;
        }
    }

    public boolean isFullDataRefresh() {
        return this.fullDataRefresh;
    }

    public SearchFilter setFullDataRefresh(boolean fullDataRefresh) {
        this.fullDataRefresh = fullDataRefresh;
        setFullDataRefreshIsSet(true);
        return this;
    }

    /**
     * fullDataRefresh uses bit 8 while its Thrift id is 11. Unsetting keeps the stored boolean, so
     * isFullDataRefresh can still return true for an unset field.
     */
    public void unsetFullDataRefresh() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 8);
    }

    public boolean isSetFullDataRefresh() {
        return EncodingUtils.testBit(this.__isset_bitfield, 8);
    }

    public void setFullDataRefreshIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 8, value);
    }

    public String getObjectURI() {
        return this.objectURI;
    }

    /**
     * Keeps the given string; null unsets objectURI and an empty string sets it.
     */
    public SearchFilter setObjectURI(String objectURI) {
        this.objectURI = objectURI;
        return this;
    }

    public void unsetObjectURI() {
        this.objectURI = null;
    }

    public boolean isSetObjectURI() {
        return this.objectURI != null;
    }

    public void setObjectURIIsSet(boolean value) {
        if (!value) {
            this.objectURI = null;
        }
    }

    /**
     * Returns the held TALocation itself, so changes made through it change this object.
     */
    public TALocation getLocationFilter() {
        return this.locationFilter;
    }

    public SearchFilter setLocationFilter(TALocation locationFilter) {
        this.locationFilter = locationFilter;
        return this;
    }

    public void unsetLocationFilter() {
        this.locationFilter = null;
    }

    public boolean isSetLocationFilter() {
        return this.locationFilter != null;
    }

    public void setLocationFilterIsSet(boolean value) {
        if (!value) {
            this.locationFilter = null;
        }
    }

    /**
     * Returns 0 both for a null map and for an empty one, so a size of 0 does not show whether the
     * field is set. Use isSetCategoryTypeIds for that.
     */
    public int getCategoryTypeIdsSize() {
        if (this.categoryTypeIds == null) {
            return 0;
        }
        return this.categoryTypeIds.size();
    }

    /**
     * Creates a HashMap on first use, which also marks the field present. A value for an existing
     * key is replaced, and the int key is boxed with Integer.valueOf.
     */
    public void putToCategoryTypeIds(int key, String val) {
        if (this.categoryTypeIds == null) {
            this.categoryTypeIds = new HashMap();
        }
        this.categoryTypeIds.put(Integer.valueOf(key), val);
    }

    /**
     * Returns the stored map itself, not a copy, so changes made through it change this object and
     * what write sends.
     */
    public Map<Integer, String> getCategoryTypeIds() {
        return this.categoryTypeIds;
    }

    /**
     * Keeps the caller's map by reference. Passing null unsets the field; an empty map sets it and
     * writes as a map with zero entries.
     */
    public SearchFilter setCategoryTypeIds(Map<Integer, String> categoryTypeIds) {
        this.categoryTypeIds = categoryTypeIds;
        return this;
    }

    public void unsetCategoryTypeIds() {
        this.categoryTypeIds = null;
    }

    public boolean isSetCategoryTypeIds() {
        return this.categoryTypeIds != null;
    }

    /**
     * Only false does anything: it drops the map reference.
     */
    public void setCategoryTypeIdsIsSet(boolean value) {
        if (!value) {
            this.categoryTypeIds = null;
        }
    }

    public double getLat() {
        return this.lat;
    }

    public SearchFilter setLat(double lat) {
        this.lat = lat;
        setLatIsSet(true);
        return this;
    }

    /**
     * lat and lon use bits 9 and 10, separate from the minLat, minLon, maxLat and maxLon bits 4 to
     * 7, so each of these six values is set or unset on its own.
     */
    public void unsetLat() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 9);
    }

    public boolean isSetLat() {
        return EncodingUtils.testBit(this.__isset_bitfield, 9);
    }

    public void setLatIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 9, value);
    }

    public double getLon() {
        return this.lon;
    }

    public SearchFilter setLon(double lon) {
        this.lon = lon;
        setLonIsSet(true);
        return this;
    }

    public void unsetLon() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 10);
    }

    public boolean isSetLon() {
        return EncodingUtils.testBit(this.__isset_bitfield, 10);
    }

    public void setLonIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 10, value);
    }

    public SearchBoundsType getSearchBoundsType() {
        return this.searchBoundsType;
    }

    /**
     * null unsets the enum field, and any constant sets it.
     */
    public SearchFilter setSearchBoundsType(SearchBoundsType searchBoundsType) {
        this.searchBoundsType = searchBoundsType;
        return this;
    }

    public void unsetSearchBoundsType() {
        this.searchBoundsType = null;
    }

    public boolean isSetSearchBoundsType() {
        return this.searchBoundsType != null;
    }

    public void setSearchBoundsTypeIsSet(boolean value) {
        if (!value) {
            this.searchBoundsType = null;
        }
    }

    /**
     * Returns the held Neighborhood itself, so changes made through it change this object.
     */
    public Neighborhood getNeighborhood() {
        return this.neighborhood;
    }

    public SearchFilter setNeighborhood(Neighborhood neighborhood) {
        this.neighborhood = neighborhood;
        return this;
    }

    public void unsetNeighborhood() {
        this.neighborhood = null;
    }

    public boolean isSetNeighborhood() {
        return this.neighborhood != null;
    }

    public void setNeighborhoodIsSet(boolean value) {
        if (!value) {
            this.neighborhood = null;
        }
    }

    public double getMinPriceHotel() {
        return this.minPriceHotel;
    }

    public SearchFilter setMinPriceHotel(double minPriceHotel) {
        this.minPriceHotel = minPriceHotel;
        setMinPriceHotelIsSet(true);
        return this;
    }

    /**
     * minPriceHotel through maxPriceRestaurant occupy bits 11 to 14. No ordering between a minimum
     * and its maximum is enforced here; any doubles are stored as given.
     */
    public void unsetMinPriceHotel() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 11);
    }

    public boolean isSetMinPriceHotel() {
        return EncodingUtils.testBit(this.__isset_bitfield, 11);
    }

    public void setMinPriceHotelIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 11, value);
    }

    public double getMaxPriceHotel() {
        return this.maxPriceHotel;
    }

    public SearchFilter setMaxPriceHotel(double maxPriceHotel) {
        this.maxPriceHotel = maxPriceHotel;
        setMaxPriceHotelIsSet(true);
        return this;
    }

    public void unsetMaxPriceHotel() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 12);
    }

    public boolean isSetMaxPriceHotel() {
        return EncodingUtils.testBit(this.__isset_bitfield, 12);
    }

    public void setMaxPriceHotelIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 12, value);
    }

    public double getMinPriceRestaurant() {
        return this.minPriceRestaurant;
    }

    public SearchFilter setMinPriceRestaurant(double minPriceRestaurant) {
        this.minPriceRestaurant = minPriceRestaurant;
        setMinPriceRestaurantIsSet(true);
        return this;
    }

    public void unsetMinPriceRestaurant() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 13);
    }

    public boolean isSetMinPriceRestaurant() {
        return EncodingUtils.testBit(this.__isset_bitfield, 13);
    }

    public void setMinPriceRestaurantIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 13, value);
    }

    public double getMaxPriceRestaurant() {
        return this.maxPriceRestaurant;
    }

    public SearchFilter setMaxPriceRestaurant(double maxPriceRestaurant) {
        this.maxPriceRestaurant = maxPriceRestaurant;
        setMaxPriceRestaurantIsSet(true);
        return this;
    }

    public void unsetMaxPriceRestaurant() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 14);
    }

    public boolean isSetMaxPriceRestaurant() {
        return EncodingUtils.testBit(this.__isset_bitfield, 14);
    }

    public void setMaxPriceRestaurantIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 14, value);
    }

    public int getMinHotelClassLevel() {
        return this.minHotelClassLevel;
    }

    public SearchFilter setMinHotelClassLevel(int minHotelClassLevel) {
        this.minHotelClassLevel = minHotelClassLevel;
        setMinHotelClassLevelIsSet(true);
        return this;
    }

    /**
     * minHotelClassLevel and maxHotelClassLevel use bits 15 and 16, and as ints they can be set to
     * 0 and still count as present.
     */
    public void unsetMinHotelClassLevel() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 15);
    }

    public boolean isSetMinHotelClassLevel() {
        return EncodingUtils.testBit(this.__isset_bitfield, 15);
    }

    public void setMinHotelClassLevelIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 15, value);
    }

    public int getMaxHotelClassLevel() {
        return this.maxHotelClassLevel;
    }

    public SearchFilter setMaxHotelClassLevel(int maxHotelClassLevel) {
        this.maxHotelClassLevel = maxHotelClassLevel;
        setMaxHotelClassLevelIsSet(true);
        return this;
    }

    public void unsetMaxHotelClassLevel() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 16);
    }

    public boolean isSetMaxHotelClassLevel() {
        return EncodingUtils.testBit(this.__isset_bitfield, 16);
    }

    public void setMaxHotelClassLevelIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 16, value);
    }

    public boolean isBookmarkOnly() {
        return this.bookmarkOnly;
    }

    public SearchFilter setBookmarkOnly(boolean bookmarkOnly) {
        this.bookmarkOnly = bookmarkOnly;
        setBookmarkOnlyIsSet(true);
        return this;
    }

    /**
     * bookmarkOnly uses bit 17. An unset field and a field set to false both read as false through
     * isBookmarkOnly, so only isSetBookmarkOnly tells them apart.
     */
    public void unsetBookmarkOnly() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 17);
    }

    public boolean isSetBookmarkOnly() {
        return EncodingUtils.testBit(this.__isset_bitfield, 17);
    }

    public void setBookmarkOnlyIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 17, value);
    }

    public String getSubcategory() {
        return this.subcategory;
    }

    /**
     * null unsets subcategory, and any non-null string sets it.
     */
    public SearchFilter setSubcategory(String subcategory) {
        this.subcategory = subcategory;
        return this;
    }

    public void unsetSubcategory() {
        this.subcategory = null;
    }

    public boolean isSetSubcategory() {
        return this.subcategory != null;
    }

    public void setSubcategoryIsSet(boolean value) {
        if (!value) {
            this.subcategory = null;
        }
    }

    public boolean isMergePreviousSearch() {
        return this.mergePreviousSearch;
    }

    /**
     * mergePreviousSearch uses bit 18; the setter stores the boolean and sets that bit in one
     * call.
     */
    public SearchFilter setMergePreviousSearch(boolean mergePreviousSearch) {
        this.mergePreviousSearch = mergePreviousSearch;
        setMergePreviousSearchIsSet(true);
        return this;
    }

    public void unsetMergePreviousSearch() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 18);
    }

    public boolean isSetMergePreviousSearch() {
        return EncodingUtils.testBit(this.__isset_bitfield, 18);
    }

    public void setMergePreviousSearchIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 18, value);
    }

    public long getPrioritySearchEntityType() {
        return this.prioritySearchEntityType;
    }

    public SearchFilter setPrioritySearchEntityType(long prioritySearchEntityType) {
        this.prioritySearchEntityType = prioritySearchEntityType;
        setPrioritySearchEntityTypeIsSet(true);
        return this;
    }

    /**
     * prioritySearchEntityType uses bit 19, the highest bit any field uses.
     */
    public void unsetPrioritySearchEntityType() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 19);
    }

    public boolean isSetPrioritySearchEntityType() {
        return EncodingUtils.testBit(this.__isset_bitfield, 19);
    }

    public void setPrioritySearchEntityTypeIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 19, value);
    }

    /**
     * Generic setter used through the TBase interface. null unsets the field; otherwise the value
     * must be the boxed type the field expects (Integer, Long, Double, Boolean, String, Map, the
     * enum or the nested struct), or the cast throws ClassCastException. For example, passing
     * Integer 5 for SEARCH_ENTITY_TYPE fails, because that field expects Long.
     */
    @Override // org.apache.thrift.TBase
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case LIMIT_START:
                if (value == null) {
                    unsetLimitStart();
                    return;
                } else {
                    setLimitStart(((Integer) value).intValue());
                    return;
                }
            case LIMIT:
                if (value == null) {
                    unsetLimit();
                    return;
                } else {
                    setLimit(((Integer) value).intValue());
                    return;
                }
            case BATCH_SIZE:
                if (value == null) {
                    unsetBatchSize();
                    return;
                } else {
                    setBatchSize(((Integer) value).intValue());
                    return;
                }
            case TEXT:
                if (value == null) {
                    unsetText();
                    return;
                } else {
                    setText((String) value);
                    return;
                }
            case SEARCH_ENTITY_TYPE:
                if (value == null) {
                    unsetSearchEntityType();
                    return;
                } else {
                    setSearchEntityType(((Long) value).longValue());
                    return;
                }
            case MIN_LAT:
                if (value == null) {
                    unsetMinLat();
                    return;
                } else {
                    setMinLat(((Double) value).doubleValue());
                    return;
                }
            case MIN_LON:
                if (value == null) {
                    unsetMinLon();
                    return;
                } else {
                    setMinLon(((Double) value).doubleValue());
                    return;
                }
            case MAX_LAT:
                if (value == null) {
                    unsetMaxLat();
                    return;
                } else {
                    setMaxLat(((Double) value).doubleValue());
                    return;
                }
            case MAX_LON:
                if (value == null) {
                    unsetMaxLon();
                    return;
                } else {
                    setMaxLon(((Double) value).doubleValue());
                    return;
                }
            case SORT_DESCRIPTOR:
                if (value == null) {
                    unsetSortDescriptor();
                    return;
                } else {
                    setSortDescriptor((SortDescriptor) value);
                    return;
                }
            case FULL_DATA_REFRESH:
                if (value == null) {
                    unsetFullDataRefresh();
                    return;
                } else {
                    setFullDataRefresh(((Boolean) value).booleanValue());
                    return;
                }
            case OBJECT_URI:
                if (value == null) {
                    unsetObjectURI();
                    return;
                } else {
                    setObjectURI((String) value);
                    return;
                }
            case LOCATION_FILTER:
                if (value == null) {
                    unsetLocationFilter();
                    return;
                } else {
                    setLocationFilter((TALocation) value);
                    return;
                }
            case CATEGORY_TYPE_IDS:
                if (value == null) {
                    unsetCategoryTypeIds();
                    return;
                } else {
                    // The raw Map cast accepts any Map and does not check its entries, so a key
                    // that is not an Integer fails only later, when write unboxes it.
                    setCategoryTypeIds((Map) value);
                    return;
                }
            case LAT:
                if (value == null) {
                    unsetLat();
                    return;
                } else {
                    setLat(((Double) value).doubleValue());
                    return;
                }
            case LON:
                if (value == null) {
                    unsetLon();
                    return;
                } else {
                    setLon(((Double) value).doubleValue());
                    return;
                }
            case SEARCH_BOUNDS_TYPE:
                if (value == null) {
                    unsetSearchBoundsType();
                    return;
                } else {
                    setSearchBoundsType((SearchBoundsType) value);
                    return;
                }
            case NEIGHBORHOOD:
                if (value == null) {
                    unsetNeighborhood();
                    return;
                } else {
                    setNeighborhood((Neighborhood) value);
                    return;
                }
            case MIN_PRICE_HOTEL:
                if (value == null) {
                    unsetMinPriceHotel();
                    return;
                } else {
                    setMinPriceHotel(((Double) value).doubleValue());
                    return;
                }
            case MAX_PRICE_HOTEL:
                if (value == null) {
                    unsetMaxPriceHotel();
                    return;
                } else {
                    setMaxPriceHotel(((Double) value).doubleValue());
                    return;
                }
            case MIN_PRICE_RESTAURANT:
                if (value == null) {
                    unsetMinPriceRestaurant();
                    return;
                } else {
                    setMinPriceRestaurant(((Double) value).doubleValue());
                    return;
                }
            case MAX_PRICE_RESTAURANT:
                if (value == null) {
                    unsetMaxPriceRestaurant();
                    return;
                } else {
                    setMaxPriceRestaurant(((Double) value).doubleValue());
                    return;
                }
            case MIN_HOTEL_CLASS_LEVEL:
                if (value == null) {
                    unsetMinHotelClassLevel();
                    return;
                } else {
                    setMinHotelClassLevel(((Integer) value).intValue());
                    return;
                }
            case MAX_HOTEL_CLASS_LEVEL:
                if (value == null) {
                    unsetMaxHotelClassLevel();
                    return;
                } else {
                    setMaxHotelClassLevel(((Integer) value).intValue());
                    return;
                }
            case BOOKMARK_ONLY:
                if (value == null) {
                    unsetBookmarkOnly();
                    return;
                } else {
                    setBookmarkOnly(((Boolean) value).booleanValue());
                    return;
                }
            case SUBCATEGORY:
                if (value == null) {
                    unsetSubcategory();
                    return;
                } else {
                    setSubcategory((String) value);
                    return;
                }
            case MERGE_PREVIOUS_SEARCH:
                if (value == null) {
                    unsetMergePreviousSearch();
                    return;
                } else {
                    setMergePreviousSearch(((Boolean) value).booleanValue());
                    return;
                }
            case PRIORITY_SEARCH_ENTITY_TYPE:
                if (value == null) {
                    unsetPrioritySearchEntityType();
                    return;
                } else {
                    setPrioritySearchEntityType(((Long) value).longValue());
                    return;
                }
            // Every _Fields constant has a case above. A null field throws NullPointerException at
            // the switch itself.
            default:
                return;
        }
    }

    /**
     * Boxes primitive values without checking presence, so an unset int returns its stored value
     * (0 after clear) rather than null. Only object fields can yield null.
     */
    @Override // org.apache.thrift.TBase
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case LIMIT_START:
                return Integer.valueOf(getLimitStart());
            case LIMIT:
                return Integer.valueOf(getLimit());
            case BATCH_SIZE:
                return Integer.valueOf(getBatchSize());
            case TEXT:
                return getText();
            case SEARCH_ENTITY_TYPE:
                return Long.valueOf(getSearchEntityType());
            case MIN_LAT:
                return Double.valueOf(getMinLat());
            case MIN_LON:
                return Double.valueOf(getMinLon());
            case MAX_LAT:
                return Double.valueOf(getMaxLat());
            case MAX_LON:
                return Double.valueOf(getMaxLon());
            case SORT_DESCRIPTOR:
                return getSortDescriptor();
            case FULL_DATA_REFRESH:
                return Boolean.valueOf(isFullDataRefresh());
            case OBJECT_URI:
                return getObjectURI();
            case LOCATION_FILTER:
                return getLocationFilter();
            case CATEGORY_TYPE_IDS:
                return getCategoryTypeIds();
            case LAT:
                return Double.valueOf(getLat());
            case LON:
                return Double.valueOf(getLon());
            case SEARCH_BOUNDS_TYPE:
                return getSearchBoundsType();
            case NEIGHBORHOOD:
                return getNeighborhood();
            case MIN_PRICE_HOTEL:
                return Double.valueOf(getMinPriceHotel());
            case MAX_PRICE_HOTEL:
                return Double.valueOf(getMaxPriceHotel());
            case MIN_PRICE_RESTAURANT:
                return Double.valueOf(getMinPriceRestaurant());
            case MAX_PRICE_RESTAURANT:
                return Double.valueOf(getMaxPriceRestaurant());
            case MIN_HOTEL_CLASS_LEVEL:
                return Integer.valueOf(getMinHotelClassLevel());
            case MAX_HOTEL_CLASS_LEVEL:
                return Integer.valueOf(getMaxHotelClassLevel());
            case BOOKMARK_ONLY:
                return Boolean.valueOf(isBookmarkOnly());
            case SUBCATEGORY:
                return getSubcategory();
            case MERGE_PREVIOUS_SEARCH:
                return Boolean.valueOf(isMergePreviousSearch());
            case PRIORITY_SEARCH_ENTITY_TYPE:
                return Long.valueOf(getPrioritySearchEntityType());
            // Throws for any constant without a case above; every current constant has one.
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Dispatches to the per-field isSet methods. Unlike setFieldValue and getFieldValue, it
     * rejects a null field with IllegalArgumentException before the switch.
     */
    @Override // org.apache.thrift.TBase
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case LIMIT_START:
                return isSetLimitStart();
            case LIMIT:
                return isSetLimit();
            case BATCH_SIZE:
                return isSetBatchSize();
            case TEXT:
                return isSetText();
            case SEARCH_ENTITY_TYPE:
                return isSetSearchEntityType();
            case MIN_LAT:
                return isSetMinLat();
            case MIN_LON:
                return isSetMinLon();
            case MAX_LAT:
                return isSetMaxLat();
            case MAX_LON:
                return isSetMaxLon();
            case SORT_DESCRIPTOR:
                return isSetSortDescriptor();
            case FULL_DATA_REFRESH:
                return isSetFullDataRefresh();
            case OBJECT_URI:
                return isSetObjectURI();
            case LOCATION_FILTER:
                return isSetLocationFilter();
            case CATEGORY_TYPE_IDS:
                return isSetCategoryTypeIds();
            case LAT:
                return isSetLat();
            case LON:
                return isSetLon();
            case SEARCH_BOUNDS_TYPE:
                return isSetSearchBoundsType();
            case NEIGHBORHOOD:
                return isSetNeighborhood();
            case MIN_PRICE_HOTEL:
                return isSetMinPriceHotel();
            case MAX_PRICE_HOTEL:
                return isSetMaxPriceHotel();
            case MIN_PRICE_RESTAURANT:
                return isSetMinPriceRestaurant();
            case MAX_PRICE_RESTAURANT:
                return isSetMaxPriceRestaurant();
            case MIN_HOTEL_CLASS_LEVEL:
                return isSetMinHotelClassLevel();
            case MAX_HOTEL_CLASS_LEVEL:
                return isSetMaxHotelClassLevel();
            case BOOKMARK_ONLY:
                return isSetBookmarkOnly();
            case SUBCATEGORY:
                return isSetSubcategory();
            case MERGE_PREVIOUS_SEARCH:
                return isSetMergePreviousSearch();
            case PRIORITY_SEARCH_ENTITY_TYPE:
                return isSetPrioritySearchEntityType();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Anything that is not a SearchFilter, including null, is unequal; otherwise the typed
     * overload decides.
     */
    @Override // java.lang.Object
    public boolean equals(Object that) {
        if (that == null || !(that instanceof SearchFilter)) {
            return false;
        }
        return equals((SearchFilter) that);
    }

    /**
     * Compares all 28 fields in id order and returns false at the first difference. A field
     * matches when it is unset on both sides, whatever values are stored, or set on both with
     * equal values. For example, limit set to 5 here but unset in that makes the objects unequal.
     */
    public boolean equals(SearchFilter that) {
        if (that == null) {
            return false;
        }
        boolean this_present_limitStart = isSetLimitStart();
        boolean that_present_limitStart = that.isSetLimitStart();
        // Read as: if either side has the field, both must have it and the values must be equal.
        if ((this_present_limitStart || that_present_limitStart) && (!this_present_limitStart || !that_present_limitStart || this.limitStart != that.limitStart)) {
            return false;
        }
        boolean this_present_limit = isSetLimit();
        boolean that_present_limit = that.isSetLimit();
        if ((this_present_limit || that_present_limit) && (!this_present_limit || !that_present_limit || this.limit != that.limit)) {
            return false;
        }
        boolean this_present_batchSize = isSetBatchSize();
        boolean that_present_batchSize = that.isSetBatchSize();
        if ((this_present_batchSize || that_present_batchSize) && (!this_present_batchSize || !that_present_batchSize || this.batchSize != that.batchSize)) {
            return false;
        }
        boolean this_present_text = isSetText();
        boolean that_present_text = that.isSetText();
        // text is non-null whenever it is set, so equals is called only on a non-null string.
        if ((this_present_text || that_present_text) && (!this_present_text || !that_present_text || !this.text.equals(that.text))) {
            return false;
        }
        boolean this_present_searchEntityType = isSetSearchEntityType();
        boolean that_present_searchEntityType = that.isSetSearchEntityType();
        if ((this_present_searchEntityType || that_present_searchEntityType) && (!this_present_searchEntityType || !that_present_searchEntityType || this.searchEntityType != that.searchEntityType)) {
            return false;
        }
        boolean this_present_minLat = isSetMinLat();
        boolean that_present_minLat = that.isSetMinLat();
        // Doubles are compared with !=, so NaN never matches NaN, and 0.0 matches -0.0.
        if ((this_present_minLat || that_present_minLat) && (!this_present_minLat || !that_present_minLat || this.minLat != that.minLat)) {
            return false;
        }
        boolean this_present_minLon = isSetMinLon();
        boolean that_present_minLon = that.isSetMinLon();
        if ((this_present_minLon || that_present_minLon) && (!this_present_minLon || !that_present_minLon || this.minLon != that.minLon)) {
            return false;
        }
        boolean this_present_maxLat = isSetMaxLat();
        boolean that_present_maxLat = that.isSetMaxLat();
        if ((this_present_maxLat || that_present_maxLat) && (!this_present_maxLat || !that_present_maxLat || this.maxLat != that.maxLat)) {
            return false;
        }
        boolean this_present_maxLon = isSetMaxLon();
        boolean that_present_maxLon = that.isSetMaxLon();
        if ((this_present_maxLon || that_present_maxLon) && (!this_present_maxLon || !that_present_maxLon || this.maxLon != that.maxLon)) {
            return false;
        }
        boolean this_present_sortDescriptor = isSetSortDescriptor();
        boolean that_present_sortDescriptor = that.isSetSortDescriptor();
        // Nested structs are compared with their own equals.
        if ((this_present_sortDescriptor || that_present_sortDescriptor) && (!this_present_sortDescriptor || !that_present_sortDescriptor || !this.sortDescriptor.equals(that.sortDescriptor))) {
            return false;
        }
        boolean this_present_fullDataRefresh = isSetFullDataRefresh();
        boolean that_present_fullDataRefresh = that.isSetFullDataRefresh();
        if ((this_present_fullDataRefresh || that_present_fullDataRefresh) && (!this_present_fullDataRefresh || !that_present_fullDataRefresh || this.fullDataRefresh != that.fullDataRefresh)) {
            return false;
        }
        boolean this_present_objectURI = isSetObjectURI();
        boolean that_present_objectURI = that.isSetObjectURI();
        if ((this_present_objectURI || that_present_objectURI) && (!this_present_objectURI || !that_present_objectURI || !this.objectURI.equals(that.objectURI))) {
            return false;
        }
        boolean this_present_locationFilter = isSetLocationFilter();
        boolean that_present_locationFilter = that.isSetLocationFilter();
        if ((this_present_locationFilter || that_present_locationFilter) && (!this_present_locationFilter || !that_present_locationFilter || !this.locationFilter.equals(that.locationFilter))) {
            return false;
        }
        boolean this_present_categoryTypeIds = isSetCategoryTypeIds();
        boolean that_present_categoryTypeIds = that.isSetCategoryTypeIds();
        // Map equality is by entries, so two maps holding the same pairs are equal regardless of
        // iteration order.
        if ((this_present_categoryTypeIds || that_present_categoryTypeIds) && (!this_present_categoryTypeIds || !that_present_categoryTypeIds || !this.categoryTypeIds.equals(that.categoryTypeIds))) {
            return false;
        }
        boolean this_present_lat = isSetLat();
        boolean that_present_lat = that.isSetLat();
        if ((this_present_lat || that_present_lat) && (!this_present_lat || !that_present_lat || this.lat != that.lat)) {
            return false;
        }
        boolean this_present_lon = isSetLon();
        boolean that_present_lon = that.isSetLon();
        if ((this_present_lon || that_present_lon) && (!this_present_lon || !that_present_lon || this.lon != that.lon)) {
            return false;
        }
        boolean this_present_searchBoundsType = isSetSearchBoundsType();
        boolean that_present_searchBoundsType = that.isSetSearchBoundsType();
        if ((this_present_searchBoundsType || that_present_searchBoundsType) && (!this_present_searchBoundsType || !that_present_searchBoundsType || !this.searchBoundsType.equals(that.searchBoundsType))) {
            return false;
        }
        boolean this_present_neighborhood = isSetNeighborhood();
        boolean that_present_neighborhood = that.isSetNeighborhood();
        if ((this_present_neighborhood || that_present_neighborhood) && (!this_present_neighborhood || !that_present_neighborhood || !this.neighborhood.equals(that.neighborhood))) {
            return false;
        }
        boolean this_present_minPriceHotel = isSetMinPriceHotel();
        boolean that_present_minPriceHotel = that.isSetMinPriceHotel();
        if ((this_present_minPriceHotel || that_present_minPriceHotel) && (!this_present_minPriceHotel || !that_present_minPriceHotel || this.minPriceHotel != that.minPriceHotel)) {
            return false;
        }
        boolean this_present_maxPriceHotel = isSetMaxPriceHotel();
        boolean that_present_maxPriceHotel = that.isSetMaxPriceHotel();
        if ((this_present_maxPriceHotel || that_present_maxPriceHotel) && (!this_present_maxPriceHotel || !that_present_maxPriceHotel || this.maxPriceHotel != that.maxPriceHotel)) {
            return false;
        }
        boolean this_present_minPriceRestaurant = isSetMinPriceRestaurant();
        boolean that_present_minPriceRestaurant = that.isSetMinPriceRestaurant();
        if ((this_present_minPriceRestaurant || that_present_minPriceRestaurant) && (!this_present_minPriceRestaurant || !that_present_minPriceRestaurant || this.minPriceRestaurant != that.minPriceRestaurant)) {
            return false;
        }
        boolean this_present_maxPriceRestaurant = isSetMaxPriceRestaurant();
        boolean that_present_maxPriceRestaurant = that.isSetMaxPriceRestaurant();
        if ((this_present_maxPriceRestaurant || that_present_maxPriceRestaurant) && (!this_present_maxPriceRestaurant || !that_present_maxPriceRestaurant || this.maxPriceRestaurant != that.maxPriceRestaurant)) {
            return false;
        }
        boolean this_present_minHotelClassLevel = isSetMinHotelClassLevel();
        boolean that_present_minHotelClassLevel = that.isSetMinHotelClassLevel();
        if ((this_present_minHotelClassLevel || that_present_minHotelClassLevel) && (!this_present_minHotelClassLevel || !that_present_minHotelClassLevel || this.minHotelClassLevel != that.minHotelClassLevel)) {
            return false;
        }
        boolean this_present_maxHotelClassLevel = isSetMaxHotelClassLevel();
        boolean that_present_maxHotelClassLevel = that.isSetMaxHotelClassLevel();
        if ((this_present_maxHotelClassLevel || that_present_maxHotelClassLevel) && (!this_present_maxHotelClassLevel || !that_present_maxHotelClassLevel || this.maxHotelClassLevel != that.maxHotelClassLevel)) {
            return false;
        }
        boolean this_present_bookmarkOnly = isSetBookmarkOnly();
        boolean that_present_bookmarkOnly = that.isSetBookmarkOnly();
        if ((this_present_bookmarkOnly || that_present_bookmarkOnly) && (!this_present_bookmarkOnly || !that_present_bookmarkOnly || this.bookmarkOnly != that.bookmarkOnly)) {
            return false;
        }
        boolean this_present_subcategory = isSetSubcategory();
        boolean that_present_subcategory = that.isSetSubcategory();
        if ((this_present_subcategory || that_present_subcategory) && (!this_present_subcategory || !that_present_subcategory || !this.subcategory.equals(that.subcategory))) {
            return false;
        }
        boolean this_present_mergePreviousSearch = isSetMergePreviousSearch();
        boolean that_present_mergePreviousSearch = that.isSetMergePreviousSearch();
        if ((this_present_mergePreviousSearch || that_present_mergePreviousSearch) && (!this_present_mergePreviousSearch || !that_present_mergePreviousSearch || this.mergePreviousSearch != that.mergePreviousSearch)) {
            return false;
        }
        boolean this_present_prioritySearchEntityType = isSetPrioritySearchEntityType();
        boolean that_present_prioritySearchEntityType = that.isSetPrioritySearchEntityType();
        // The last field uses the inverted form of the same test: true when both sides lack it, or
        // when both have it with equal values.
        if ((!this_present_prioritySearchEntityType && !that_present_prioritySearchEntityType) || (this_present_prioritySearchEntityType && that_present_prioritySearchEntityType && this.prioritySearchEntityType == that.prioritySearchEntityType)) {
            return true;
        }
        return false;
    }

    /**
     * Returns 0 for every instance, which keeps hashCode consistent with equals, since equal
     * objects always get equal hash codes.
     */
    @Override // java.lang.Object
    public int hashCode() {
        return 0;
    }

    /**
     * Orders field by field in id order: first by presence, where an unset field sorts before a
     * set one, then by value when both are set. other must not be null, because getClass() is
     * called on it.
     */
    @Override // java.lang.Comparable
    public int compareTo(SearchFilter other) {
        int lastComparison;
        // Objects of different runtime classes are ordered by class name and never reach the field
        // comparisons.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        // Boolean.compareTo puts false before true. If this lacks limitStart and other has it, the
        // result is -1 and no later field is examined.
        int lastComparison2 = Boolean.valueOf(isSetLimitStart()).compareTo(Boolean.valueOf(other.isSetLimitStart()));
        if (lastComparison2 != 0) {
            return lastComparison2;
        }
        // The value is compared only when this has the field. Both objects have it at that point,
        // because unequal presence already returned above.
        if (isSetLimitStart() && (lastComparison = TBaseHelper.compareTo(this.limitStart, other.limitStart)) != 0) {
            return lastComparison;
        }
        int lastComparison3 = Boolean.valueOf(isSetLimit()).compareTo(Boolean.valueOf(other.isSetLimit()));
        if (lastComparison3 != 0) {
            return lastComparison3;
        }
        if (isSetLimit() && (lastComparison = TBaseHelper.compareTo(this.limit, other.limit)) != 0) {
            return lastComparison;
        }
        int lastComparison4 = Boolean.valueOf(isSetBatchSize()).compareTo(Boolean.valueOf(other.isSetBatchSize()));
        if (lastComparison4 != 0) {
            return lastComparison4;
        }
        if (isSetBatchSize() && (lastComparison = TBaseHelper.compareTo(this.batchSize, other.batchSize)) != 0) {
            return lastComparison;
        }
        int lastComparison5 = Boolean.valueOf(isSetText()).compareTo(Boolean.valueOf(other.isSetText()));
        if (lastComparison5 != 0) {
            return lastComparison5;
        }
        if (isSetText() && (lastComparison = TBaseHelper.compareTo(this.text, other.text)) != 0) {
            return lastComparison;
        }
        int lastComparison6 = Boolean.valueOf(isSetSearchEntityType()).compareTo(Boolean.valueOf(other.isSetSearchEntityType()));
        if (lastComparison6 != 0) {
            return lastComparison6;
        }
        if (isSetSearchEntityType() && (lastComparison = TBaseHelper.compareTo(this.searchEntityType, other.searchEntityType)) != 0) {
            return lastComparison;
        }
        int lastComparison7 = Boolean.valueOf(isSetMinLat()).compareTo(Boolean.valueOf(other.isSetMinLat()));
        if (lastComparison7 != 0) {
            return lastComparison7;
        }
        if (isSetMinLat() && (lastComparison = TBaseHelper.compareTo(this.minLat, other.minLat)) != 0) {
            return lastComparison;
        }
        int lastComparison8 = Boolean.valueOf(isSetMinLon()).compareTo(Boolean.valueOf(other.isSetMinLon()));
        if (lastComparison8 != 0) {
            return lastComparison8;
        }
        if (isSetMinLon() && (lastComparison = TBaseHelper.compareTo(this.minLon, other.minLon)) != 0) {
            return lastComparison;
        }
        int lastComparison9 = Boolean.valueOf(isSetMaxLat()).compareTo(Boolean.valueOf(other.isSetMaxLat()));
        if (lastComparison9 != 0) {
            return lastComparison9;
        }
        if (isSetMaxLat() && (lastComparison = TBaseHelper.compareTo(this.maxLat, other.maxLat)) != 0) {
            return lastComparison;
        }
        int lastComparison10 = Boolean.valueOf(isSetMaxLon()).compareTo(Boolean.valueOf(other.isSetMaxLon()));
        if (lastComparison10 != 0) {
            return lastComparison10;
        }
        if (isSetMaxLon() && (lastComparison = TBaseHelper.compareTo(this.maxLon, other.maxLon)) != 0) {
            return lastComparison;
        }
        int lastComparison11 = Boolean.valueOf(isSetSortDescriptor()).compareTo(Boolean.valueOf(other.isSetSortDescriptor()));
        if (lastComparison11 != 0) {
            return lastComparison11;
        }
        // Nested structs are compared through TBaseHelper.compareTo, which hands the comparison to
        // the struct's own compareTo.
        if (isSetSortDescriptor() && (lastComparison = TBaseHelper.compareTo(this.sortDescriptor, other.sortDescriptor)) != 0) {
            return lastComparison;
        }
        int lastComparison12 = Boolean.valueOf(isSetFullDataRefresh()).compareTo(Boolean.valueOf(other.isSetFullDataRefresh()));
        if (lastComparison12 != 0) {
            return lastComparison12;
        }
        if (isSetFullDataRefresh() && (lastComparison = TBaseHelper.compareTo(this.fullDataRefresh, other.fullDataRefresh)) != 0) {
            return lastComparison;
        }
        int lastComparison13 = Boolean.valueOf(isSetObjectURI()).compareTo(Boolean.valueOf(other.isSetObjectURI()));
        if (lastComparison13 != 0) {
            return lastComparison13;
        }
        if (isSetObjectURI() && (lastComparison = TBaseHelper.compareTo(this.objectURI, other.objectURI)) != 0) {
            return lastComparison;
        }
        int lastComparison14 = Boolean.valueOf(isSetLocationFilter()).compareTo(Boolean.valueOf(other.isSetLocationFilter()));
        if (lastComparison14 != 0) {
            return lastComparison14;
        }
        if (isSetLocationFilter() && (lastComparison = TBaseHelper.compareTo(this.locationFilter, other.locationFilter)) != 0) {
            return lastComparison;
        }
        int lastComparison15 = Boolean.valueOf(isSetCategoryTypeIds()).compareTo(Boolean.valueOf(other.isSetCategoryTypeIds()));
        if (lastComparison15 != 0) {
            return lastComparison15;
        }
        // TBaseHelper compares the two maps' sizes before their contents, so a map with fewer
        // entries sorts first.
        if (isSetCategoryTypeIds() && (lastComparison = TBaseHelper.compareTo(this.categoryTypeIds, other.categoryTypeIds)) != 0) {
            return lastComparison;
        }
        int lastComparison16 = Boolean.valueOf(isSetLat()).compareTo(Boolean.valueOf(other.isSetLat()));
        if (lastComparison16 != 0) {
            return lastComparison16;
        }
        if (isSetLat() && (lastComparison = TBaseHelper.compareTo(this.lat, other.lat)) != 0) {
            return lastComparison;
        }
        int lastComparison17 = Boolean.valueOf(isSetLon()).compareTo(Boolean.valueOf(other.isSetLon()));
        if (lastComparison17 != 0) {
            return lastComparison17;
        }
        if (isSetLon() && (lastComparison = TBaseHelper.compareTo(this.lon, other.lon)) != 0) {
            return lastComparison;
        }
        int lastComparison18 = Boolean.valueOf(isSetSearchBoundsType()).compareTo(Boolean.valueOf(other.isSetSearchBoundsType()));
        if (lastComparison18 != 0) {
            return lastComparison18;
        }
        if (isSetSearchBoundsType() && (lastComparison = TBaseHelper.compareTo(this.searchBoundsType, other.searchBoundsType)) != 0) {
            return lastComparison;
        }
        int lastComparison19 = Boolean.valueOf(isSetNeighborhood()).compareTo(Boolean.valueOf(other.isSetNeighborhood()));
        if (lastComparison19 != 0) {
            return lastComparison19;
        }
        if (isSetNeighborhood() && (lastComparison = TBaseHelper.compareTo(this.neighborhood, other.neighborhood)) != 0) {
            return lastComparison;
        }
        int lastComparison20 = Boolean.valueOf(isSetMinPriceHotel()).compareTo(Boolean.valueOf(other.isSetMinPriceHotel()));
        if (lastComparison20 != 0) {
            return lastComparison20;
        }
        if (isSetMinPriceHotel() && (lastComparison = TBaseHelper.compareTo(this.minPriceHotel, other.minPriceHotel)) != 0) {
            return lastComparison;
        }
        int lastComparison21 = Boolean.valueOf(isSetMaxPriceHotel()).compareTo(Boolean.valueOf(other.isSetMaxPriceHotel()));
        if (lastComparison21 != 0) {
            return lastComparison21;
        }
        if (isSetMaxPriceHotel() && (lastComparison = TBaseHelper.compareTo(this.maxPriceHotel, other.maxPriceHotel)) != 0) {
            return lastComparison;
        }
        int lastComparison22 = Boolean.valueOf(isSetMinPriceRestaurant()).compareTo(Boolean.valueOf(other.isSetMinPriceRestaurant()));
        if (lastComparison22 != 0) {
            return lastComparison22;
        }
        if (isSetMinPriceRestaurant() && (lastComparison = TBaseHelper.compareTo(this.minPriceRestaurant, other.minPriceRestaurant)) != 0) {
            return lastComparison;
        }
        int lastComparison23 = Boolean.valueOf(isSetMaxPriceRestaurant()).compareTo(Boolean.valueOf(other.isSetMaxPriceRestaurant()));
        if (lastComparison23 != 0) {
            return lastComparison23;
        }
        if (isSetMaxPriceRestaurant() && (lastComparison = TBaseHelper.compareTo(this.maxPriceRestaurant, other.maxPriceRestaurant)) != 0) {
            return lastComparison;
        }
        int lastComparison24 = Boolean.valueOf(isSetMinHotelClassLevel()).compareTo(Boolean.valueOf(other.isSetMinHotelClassLevel()));
        if (lastComparison24 != 0) {
            return lastComparison24;
        }
        if (isSetMinHotelClassLevel() && (lastComparison = TBaseHelper.compareTo(this.minHotelClassLevel, other.minHotelClassLevel)) != 0) {
            return lastComparison;
        }
        int lastComparison25 = Boolean.valueOf(isSetMaxHotelClassLevel()).compareTo(Boolean.valueOf(other.isSetMaxHotelClassLevel()));
        if (lastComparison25 != 0) {
            return lastComparison25;
        }
        if (isSetMaxHotelClassLevel() && (lastComparison = TBaseHelper.compareTo(this.maxHotelClassLevel, other.maxHotelClassLevel)) != 0) {
            return lastComparison;
        }
        int lastComparison26 = Boolean.valueOf(isSetBookmarkOnly()).compareTo(Boolean.valueOf(other.isSetBookmarkOnly()));
        if (lastComparison26 != 0) {
            return lastComparison26;
        }
        if (isSetBookmarkOnly() && (lastComparison = TBaseHelper.compareTo(this.bookmarkOnly, other.bookmarkOnly)) != 0) {
            return lastComparison;
        }
        int lastComparison27 = Boolean.valueOf(isSetSubcategory()).compareTo(Boolean.valueOf(other.isSetSubcategory()));
        if (lastComparison27 != 0) {
            return lastComparison27;
        }
        if (isSetSubcategory() && (lastComparison = TBaseHelper.compareTo(this.subcategory, other.subcategory)) != 0) {
            return lastComparison;
        }
        int lastComparison28 = Boolean.valueOf(isSetMergePreviousSearch()).compareTo(Boolean.valueOf(other.isSetMergePreviousSearch()));
        if (lastComparison28 != 0) {
            return lastComparison28;
        }
        if (isSetMergePreviousSearch() && (lastComparison = TBaseHelper.compareTo(this.mergePreviousSearch, other.mergePreviousSearch)) != 0) {
            return lastComparison;
        }
        int lastComparison29 = Boolean.valueOf(isSetPrioritySearchEntityType()).compareTo(Boolean.valueOf(other.isSetPrioritySearchEntityType()));
        if (lastComparison29 != 0) {
            return lastComparison29;
        }
        // Reaching this point means every earlier field compared equal. The last field decides,
        // and a pair that is unset on both sides counts as equal.
        if (!isSetPrioritySearchEntityType() || (lastComparison = TBaseHelper.compareTo(this.prioritySearchEntityType, other.prioritySearchEntityType)) == 0) {
            return 0;
        }
        return lastComparison;
    }

    /**
     * Returns null for an unknown id, just as findByThriftId does.
     */
    @Override // org.apache.thrift.TBase
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Chooses the scheme factory by the protocol's scheme class: StandardScheme for tagged
     * protocols such as the compact protocol, TupleScheme for TTupleProtocol. It reads into this
     * object in place, without clearing it first.
     */
    @Override // org.apache.thrift.TBase
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    /**
     * Serializes with the scheme that matches oprot. Both schemes write only the fields that are
     * set.
     */
    @Override // org.apache.thrift.TBase
    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * Lists only set fields, in id order, separated by ", ". For example, with limit 20 and
     * bookmarkOnly true the result is SearchFilter(limit:20, bookmarkOnly:true); with nothing set
     * it is SearchFilter().
     */
    public String toString() {
        boolean first = true;
        StringBuilder sb = new StringBuilder("SearchFilter(");
        if (isSetLimitStart()) {
            sb.append("limitStart:");
            sb.append(this.limitStart);
            // first records whether a separator is needed before the next entry.
            first = false;
        }
        if (isSetLimit()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("limit:");
            sb.append(this.limit);
            first = false;
        }
        if (isSetBatchSize()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("batchSize:");
            sb.append(this.batchSize);
            first = false;
        }
        if (isSetText()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("text:");
            if (this.text == null) {
                sb.append("null");
            } else {
                sb.append(this.text);
            }
            first = false;
        }
        if (isSetSearchEntityType()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("searchEntityType:");
            sb.append(this.searchEntityType);
            first = false;
        }
        if (isSetMinLat()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("minLat:");
            sb.append(this.minLat);
            first = false;
        }
        if (isSetMinLon()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("minLon:");
            sb.append(this.minLon);
            first = false;
        }
        if (isSetMaxLat()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("maxLat:");
            sb.append(this.maxLat);
            first = false;
        }
        if (isSetMaxLon()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("maxLon:");
            sb.append(this.maxLon);
            first = false;
        }
        if (isSetSortDescriptor()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("sortDescriptor:");
            if (this.sortDescriptor == null) {
                sb.append("null");
            } else {
                sb.append(this.sortDescriptor);
            }
            first = false;
        }
        if (isSetFullDataRefresh()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("fullDataRefresh:");
            sb.append(this.fullDataRefresh);
            first = false;
        }
        if (isSetObjectURI()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("objectURI:");
            if (this.objectURI == null) {
                sb.append("null");
            } else {
                sb.append(this.objectURI);
            }
            first = false;
        }
        if (isSetLocationFilter()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("locationFilter:");
            if (this.locationFilter == null) {
                sb.append("null");
            } else {
                sb.append(this.locationFilter);
            }
            first = false;
        }
        if (isSetCategoryTypeIds()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("categoryTypeIds:");
            if (this.categoryTypeIds == null) {
                sb.append("null");
            } else {
                // The map is printed with its own toString, in its iteration order.
                sb.append(this.categoryTypeIds);
            }
            first = false;
        }
        if (isSetLat()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("lat:");
            sb.append(this.lat);
            first = false;
        }
        if (isSetLon()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("lon:");
            sb.append(this.lon);
            first = false;
        }
        if (isSetSearchBoundsType()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("searchBoundsType:");
            if (this.searchBoundsType == null) {
                sb.append("null");
            } else {
                sb.append(this.searchBoundsType);
            }
            first = false;
        }
        if (isSetNeighborhood()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("neighborhood:");
            if (this.neighborhood == null) {
                sb.append("null");
            } else {
                sb.append(this.neighborhood);
            }
            first = false;
        }
        if (isSetMinPriceHotel()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("minPriceHotel:");
            sb.append(this.minPriceHotel);
            first = false;
        }
        if (isSetMaxPriceHotel()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("maxPriceHotel:");
            sb.append(this.maxPriceHotel);
            first = false;
        }
        if (isSetMinPriceRestaurant()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("minPriceRestaurant:");
            sb.append(this.minPriceRestaurant);
            first = false;
        }
        if (isSetMaxPriceRestaurant()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("maxPriceRestaurant:");
            sb.append(this.maxPriceRestaurant);
            first = false;
        }
        if (isSetMinHotelClassLevel()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("minHotelClassLevel:");
            sb.append(this.minHotelClassLevel);
            first = false;
        }
        if (isSetMaxHotelClassLevel()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("maxHotelClassLevel:");
            sb.append(this.maxHotelClassLevel);
            first = false;
        }
        if (isSetBookmarkOnly()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("bookmarkOnly:");
            sb.append(this.bookmarkOnly);
            first = false;
        }
        if (isSetSubcategory()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("subcategory:");
            if (this.subcategory == null) {
                sb.append("null");
            } else {
                sb.append(this.subcategory);
            }
            first = false;
        }
        if (isSetMergePreviousSearch()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("mergePreviousSearch:");
            sb.append(this.mergePreviousSearch);
            first = false;
        }
        if (isSetPrioritySearchEntityType()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("prioritySearchEntityType:");
            // first is not reset here because no field follows.
            sb.append(this.prioritySearchEntityType);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Every field is optional, so validate checks only the three nested structs, each through its
     * own validate. Null nested structs are skipped.
     */
    public void validate() throws TException {
        if (this.sortDescriptor != null) {
            this.sortDescriptor.validate();
        }
        if (this.locationFilter != null) {
            this.locationFilter.validate();
        }
        if (this.neighborhood != null) {
            this.neighborhood.validate();
        }
    }

    /**
     * Java serialization writes the fields into the ObjectOutputStream as a compact-protocol
     * Thrift stream, which uses the standard scheme. Any TException is rethrown as an IOException
     * that carries only its message.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }

    /**
     * Restores state by reading the compact-protocol stream that writeObject produced.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // Java deserialization runs neither this class's constructors nor its field
            // initializers, so the bitfield is cleared here before read sets bits for the fields
            // present in the stream.
            this.__isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }

    static {
        // Registers exactly two schemes, standard and tuple; read and write look up a protocol's
        // scheme class only in these two entries.
        schemes.put(StandardScheme.class, new SearchFilterStandardSchemeFactory());
        schemes.put(TupleScheme.class, new SearchFilterTupleSchemeFactory());
        // EnumMap keeps its entries in _Fields declaration order, which is id order.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<>(_Fields.class);
        // The second argument, 2, marks each field OPTIONAL in Thrift's requirement codes. The
        // value metadata carries the same type codes as the TField descriptors.
        tmpMap.put(_Fields.LIMIT_START, new FieldMetaData("limitStart", (byte) 2, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.LIMIT, new FieldMetaData("limit", (byte) 2, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.BATCH_SIZE, new FieldMetaData("batchSize", (byte) 2, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.TEXT, new FieldMetaData("text", (byte) 2, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.SEARCH_ENTITY_TYPE, new FieldMetaData("searchEntityType", (byte) 2, new FieldValueMetaData((byte) 10)));
        tmpMap.put(_Fields.MIN_LAT, new FieldMetaData("minLat", (byte) 2, new FieldValueMetaData((byte) 4)));
        tmpMap.put(_Fields.MIN_LON, new FieldMetaData("minLon", (byte) 2, new FieldValueMetaData((byte) 4)));
        tmpMap.put(_Fields.MAX_LAT, new FieldMetaData("maxLat", (byte) 2, new FieldValueMetaData((byte) 4)));
        tmpMap.put(_Fields.MAX_LON, new FieldMetaData("maxLon", (byte) 2, new FieldValueMetaData((byte) 4)));
        tmpMap.put(_Fields.SORT_DESCRIPTOR, new FieldMetaData("sortDescriptor", (byte) 2, new StructMetaData((byte) 12, SortDescriptor.class)));
        tmpMap.put(_Fields.FULL_DATA_REFRESH, new FieldMetaData("fullDataRefresh", (byte) 2, new FieldValueMetaData((byte) 2)));
        tmpMap.put(_Fields.OBJECT_URI, new FieldMetaData("objectURI", (byte) 2, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.LOCATION_FILTER, new FieldMetaData("locationFilter", (byte) 2, new StructMetaData((byte) 12, TALocation.class)));
        // Map metadata records key type 8 (i32) and value type 11 (string), matching the map
        // header that write emits.
        tmpMap.put(_Fields.CATEGORY_TYPE_IDS, new FieldMetaData("categoryTypeIds", (byte) 2, new MapMetaData((byte) 13, new FieldValueMetaData((byte) 8), new FieldValueMetaData((byte) 11))));
        tmpMap.put(_Fields.LAT, new FieldMetaData("lat", (byte) 2, new FieldValueMetaData((byte) 4)));
        tmpMap.put(_Fields.LON, new FieldMetaData("lon", (byte) 2, new FieldValueMetaData((byte) 4)));
        // The enum field is described with type code 16 and its enum class, even though its value
        // travels as an i32.
        tmpMap.put(_Fields.SEARCH_BOUNDS_TYPE, new FieldMetaData("searchBoundsType", (byte) 2, new EnumMetaData((byte) 16, SearchBoundsType.class)));
        tmpMap.put(_Fields.NEIGHBORHOOD, new FieldMetaData("neighborhood", (byte) 2, new StructMetaData((byte) 12, Neighborhood.class)));
        tmpMap.put(_Fields.MIN_PRICE_HOTEL, new FieldMetaData("minPriceHotel", (byte) 2, new FieldValueMetaData((byte) 4)));
        tmpMap.put(_Fields.MAX_PRICE_HOTEL, new FieldMetaData("maxPriceHotel", (byte) 2, new FieldValueMetaData((byte) 4)));
        tmpMap.put(_Fields.MIN_PRICE_RESTAURANT, new FieldMetaData("minPriceRestaurant", (byte) 2, new FieldValueMetaData((byte) 4)));
        tmpMap.put(_Fields.MAX_PRICE_RESTAURANT, new FieldMetaData("maxPriceRestaurant", (byte) 2, new FieldValueMetaData((byte) 4)));
        tmpMap.put(_Fields.MIN_HOTEL_CLASS_LEVEL, new FieldMetaData("minHotelClassLevel", (byte) 2, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.MAX_HOTEL_CLASS_LEVEL, new FieldMetaData("maxHotelClassLevel", (byte) 2, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.BOOKMARK_ONLY, new FieldMetaData("bookmarkOnly", (byte) 2, new FieldValueMetaData((byte) 2)));
        tmpMap.put(_Fields.SUBCATEGORY, new FieldMetaData("subcategory", (byte) 2, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.MERGE_PREVIOUS_SEARCH, new FieldMetaData("mergePreviousSearch", (byte) 2, new FieldValueMetaData((byte) 2)));
        tmpMap.put(_Fields.PRIORITY_SEARCH_ENTITY_TYPE, new FieldMetaData("prioritySearchEntityType", (byte) 2, new FieldValueMetaData((byte) 10)));
        // Wrapped as unmodifiable, so callers of the public metaDataMap cannot change it.
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the metadata under SearchFilter.class in Thrift's global registry, so tooling
        // can look it up without an instance.
        FieldMetaData.addStructMetaDataMap(SearchFilter.class, metaDataMap);
    }
}
