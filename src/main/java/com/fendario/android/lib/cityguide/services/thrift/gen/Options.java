/*
 * Holds the optional parameters of one query (paging, sorting, text search, a coordinate with
 * distance and length unit, and filters on category, reviews, ratings, users, platform and
 * subcategories) and moves them to and from Apache Thrift protocols. All 24 fields are optional.
 * The nine numeric fields record presence in one shared bit mask, while strings, the struct, the
 * enums and the lists count as present when non-null. read and write pick one of two scheme
 * objects by the protocol's scheme class: the standard scheme tags each present field with its id
 * and type, and the tuple scheme sends a 24-bit presence mask followed by the present values in
 * field order. equals, compareTo, toString and both schemes apply the same presence tests, so a
 * value left in an unset numeric field takes part in none of them.
 */
package com.fendario.android.lib.cityguide.services.thrift.gen;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.EnumMetaData;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * Implements TBase so Thrift's generic code can copy, compare, inspect and serialize an instance
 * through _Fields keys. Java serialization goes through the private writeObject and readObject
 * below, which stream the Thrift encoding instead of the raw fields.
 */
public class Options implements TBase<Options, Options._Fields>, Serializable, Cloneable {
    // isset id assignments
    private static final int __DISTANCE_ISSET_ID = 2;
    /**
     * Bit positions in __isset_bitfield for the nine numeric fields: limit 0, offset 1, distance
     * 2, returnTypes 3, numReviews 4, userId 5, minAvgRating 6, favoritedByUserId 7, returnHidden
     * 8. Each position must be unique and below 16 because the mask is a short. A new numeric
     * field needs a position no other field uses, or setting one field would mark another as
     * present.
     */
    private static final int __FAVORITEDBYUSERID_ISSET_ID = 7;
    private static final int __LIMIT_ISSET_ID = 0;
    private static final int __MINAVGRATING_ISSET_ID = 6;
    private static final int __NUMREVIEWS_ISSET_ID = 4;
    private static final int __OFFSET_ISSET_ID = 1;
    private static final int __RETURNHIDDEN_ISSET_ID = 8;
    private static final int __RETURNTYPES_ISSET_ID = 3;
    private static final int __USERID_ISSET_ID = 5;
    /**
     * The struct name passed to writeStructBegin in the standard scheme.
     */
    private static final TStruct STRUCT_DESC = new TStruct("Options");
    /**
     * Each descriptor pairs a wire name with a Thrift type code and a field id. Here type 8 is
     * I32, 11 is STRING, 12 is STRUCT, 4 is DOUBLE and 15 is LIST. The standard scheme writes
     * these ids and type codes before each value, and its reader matches on the same ids, so
     * changing an id makes data from one side unreadable to the other.
     */
    private static final TField LIMIT_FIELD_DESC = new TField("limit", (byte) 8, (short) 1);
    private static final TField OFFSET_FIELD_DESC = new TField("offset", (byte) 8, (short) 2);
    private static final TField SORT_BY_FIELD_DESC = new TField("sortBy", (byte) 11, (short) 3);
    private static final TField SORT_ORDER_FIELD_DESC = new TField("sortOrder", (byte) 11, (short) 4);
    private static final TField Q_FIELD_DESC = new TField("q", (byte) 11, (short) 5);
    private static final TField COORDINATE_FIELD_DESC = new TField("coordinate", (byte) 12, (short) 6);
    private static final TField DISTANCE_FIELD_DESC = new TField("distance", (byte) 4, (short) 7);
    /**
     * lengthUnit is declared as I32 because the enum travels as its integer value, through
     * getValue on write and findByValue on read.
     */
    private static final TField LENGTH_UNIT_FIELD_DESC = new TField("lengthUnit", (byte) 8, (short) 8);
    private static final TField CURRENCY_FIELD_DESC = new TField("currency", (byte) 11, (short) 9);
    private static final TField CATEGORY_FIELD_DESC = new TField("category", (byte) 11, (short) 10);
    private static final TField TEXT_MODE_FIELD_DESC = new TField("textMode", (byte) 11, (short) 11);
    private static final TField RETURN_TYPES_FIELD_DESC = new TField("returnTypes", (byte) 8, (short) 12);
    private static final TField TRACK_SIZE_FIELD_DESC = new TField("trackSize", (byte) 11, (short) 13);
    private static final TField LANG_FIELD_DESC = new TField("lang", (byte) 11, (short) 14);
    private static final TField LAST_UPDATED_FIELD_DESC = new TField("lastUpdated", (byte) 11, (short) 15);
    private static final TField NUM_REVIEWS_FIELD_DESC = new TField("numReviews", (byte) 8, (short) 16);
    private static final TField USER_ID_FIELD_DESC = new TField("userId", (byte) 8, (short) 17);
    /**
     * The list header written for activityIds gives I16 as the element type, matching the Short
     * elements of the Java list.
     */
    private static final TField ACTIVITY_IDS_FIELD_DESC = new TField("activityIds", (byte) 15, (short) 18);
    private static final TField MIN_AVG_RATING_FIELD_DESC = new TField("minAvgRating", (byte) 8, (short) 19);
    private static final TField FAVORITED_BY_USER_ID_FIELD_DESC = new TField("favoritedByUserId", (byte) 8, (short) 20);
    private static final TField LOCATION_FIELD_DESC = new TField("location", (byte) 11, (short) 21);
    /**
     * platform, like lengthUnit, is an enum that travels as an I32 value.
     */
    private static final TField PLATFORM_FIELD_DESC = new TField("platform", (byte) 8, (short) 22);
    /**
     * The subcategories list is written with I32 elements, one enum value per entry.
     */
    private static final TField SUBCATEGORIES_FIELD_DESC = new TField("subcategories", (byte) 15, (short) 23);
    private static final TField RETURN_HIDDEN_FIELD_DESC = new TField("returnHidden", (byte) 8, (short) 24);
    /**
     * Maps the scheme class a protocol reports to the factory for this struct. The static block
     * fills it with StandardScheme and TupleScheme entries before any instance exists, and read
     * and write look up the protocol's scheme here on every call.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<>();
    /**
     * Per-field requirement and type information, keyed by _Fields and readable by Thrift's
     * generic metadata lookups; filled once in the static block and unmodifiable after that.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    /**
     * Presence mask for the numeric fields, indexed by the ISSET ids above. It starts at 0,
     * meaning no numeric field is set. Example: setLimit(10) followed by setDistance(2.5) sets
     * bits 0 and 2, giving a mask of 5.
     */
    private short __isset_bitfield = 0;

    // optional fields
    private _Fields optionals[] = {_Fields.LIMIT, _Fields.OFFSET, _Fields.SORT_BY, _Fields.SORT_ORDER, _Fields.Q,
            _Fields.COORDINATE, _Fields.DISTANCE, _Fields.LENGTH_UNIT, _Fields.CURRENCY, _Fields.CATEGORY,
            _Fields.TEXT_MODE, _Fields.RETURN_TYPES, _Fields.TRACK_SIZE, _Fields.LANG, _Fields.LAST_UPDATED,
            _Fields.NUM_REVIEWS, _Fields.USER_ID, _Fields.ACTIVITY_IDS, _Fields.MIN_AVG_RATING,
            _Fields.FAVORITED_BY_USER_ID, _Fields.LOCATION, _Fields.PLATFORM, _Fields.SUBCATEGORIES,
            _Fields.RETURN_HIDDEN};

    /**
     * The fields are public, but assigning a numeric field directly does not touch
     * __isset_bitfield. Writing o.limit = 5 without setLimitIsSet(true) leaves limit unset, so
     * write, equals, compareTo and toString all ignore it.
     */
    public int limit;
    public int offset;
    public String sortBy;
    public String sortOrder;
    public String q;
    public Coordinate coordinate;
    /**
     * distance counts as present only through bit 2 of the mask, never through its value; 0.0 can
     * be a present value.
     */
    public double distance;

    /**
     * @see LengthUnit
     */
    public LengthUnit lengthUnit;
    /**
     * For reference fields such as this one, presence is the non-null test, so assigning null
     * directly unsets the field and any non-null assignment sets it.
     */
    public String currency;
    public String category;
    public String textMode;
    public int returnTypes;
    public String trackSize;
    public String lang;
    public String lastUpdated;
    public int numReviews;
    public int userId;
    /**
     * Each element is a 16-bit value; both schemes write it with writeI16 and read it back with
     * readI16.
     */
    public List<Short> activityIds;
    public int minAvgRating;
    public int favoritedByUserId;
    public String location;

    /**
     * @see Platform
     */
    public Platform platform;
    /**
     * Entries are enum constants, each sent as its integer value.
     */
    public List<HotelSubcategory> subcategories;
    /**
     * Although typed int, returnHidden travels as a plain I32 and is compared numerically; no
     * value range is enforced here.
     */
    public int returnHidden;

    /**
     * The fields enum for this class.
     */
    public enum _Fields implements TFieldIdEnum {
        /**
         * Each constant pairs the field id used on the wire with the field's wire name.
         * findByThriftId, findByName and the per-field switches throughout the class must stay in
         * step with these pairs.
         */
        LIMIT((short) 1, "limit"),
        OFFSET((short) 2, "offset"),
        SORT_BY((short) 3, "sortBy"),
        SORT_ORDER((short) 4, "sortOrder"),
        Q((short) 5, "q"),
        COORDINATE((short) 6, "coordinate"),
        DISTANCE((short) 7, "distance"),
        /**
         * @see LengthUnit
         */
        LENGTH_UNIT((short) 8, "lengthUnit"),
        CURRENCY((short) 9, "currency"),
        CATEGORY((short) 10, "category"),
        TEXT_MODE((short) 11, "textMode"),
        RETURN_TYPES((short) 12, "returnTypes"),
        TRACK_SIZE((short) 13, "trackSize"),
        LANG((short) 14, "lang"),
        LAST_UPDATED((short) 15, "lastUpdated"),
        NUM_REVIEWS((short) 16, "numReviews"),
        USER_ID((short) 17, "userId"),
        ACTIVITY_IDS((short) 18, "activityIds"),
        MIN_AVG_RATING((short) 19, "minAvgRating"),
        FAVORITED_BY_USER_ID((short) 20, "favoritedByUserId"),
        LOCATION((short) 21, "location"),
        /**
         * @see Platform
         */
        PLATFORM((short) 22, "platform"),
        SUBCATEGORIES((short) 23, "subcategories"),
        RETURN_HIDDEN((short) 24, "returnHidden");

        /**
         * Lookup table from wire name to constant, used by findByName.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            // Filled once during enum class initialization, after every constant exists, with one
            // entry per constant keyed by getFieldName.
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        private final short _thriftId;
        private final String _fieldName;

        /**
         * Stores the id and name that getThriftFieldId and getFieldName return.
         */
        _Fields(short thriftId, String fieldName) {
            _thriftId = thriftId;
            _fieldName = fieldName;
        }

        /**
         * Find the _Fields constant that matches fieldId, or null if its not found.
         */
        public static _Fields findByThriftId(int fieldId) {
            // Maps ids 1 through 24 to their constants. Any other id, including 0 or a negative
            // one, falls to the default and yields null, which fieldForId passes straight on to
            // its caller.
            switch (fieldId) {
                case 1: // LIMIT
                    return LIMIT;
                case 2: // OFFSET
                    return OFFSET;
                case 3: // SORT_BY
                    return SORT_BY;
                case 4: // SORT_ORDER
                    return SORT_ORDER;
                case 5: // Q
                    return Q;
                case 6: // COORDINATE
                    return COORDINATE;
                case 7: // DISTANCE
                    return DISTANCE;
                case 8: // LENGTH_UNIT
                    return LENGTH_UNIT;
                case 9: // CURRENCY
                    return CURRENCY;
                case 10: // CATEGORY
                    return CATEGORY;
                case 11: // TEXT_MODE
                    return TEXT_MODE;
                case 12: // RETURN_TYPES
                    return RETURN_TYPES;
                case 13: // TRACK_SIZE
                    return TRACK_SIZE;
                case 14: // LANG
                    return LANG;
                case 15: // LAST_UPDATED
                    return LAST_UPDATED;
                case 16: // NUM_REVIEWS
                    return NUM_REVIEWS;
                case 17: // USER_ID
                    return USER_ID;
                case 18: // ACTIVITY_IDS
                    return ACTIVITY_IDS;
                case 19: // MIN_AVG_RATING
                    return MIN_AVG_RATING;
                case 20: // FAVORITED_BY_USER_ID
                    return FAVORITED_BY_USER_ID;
                case 21: // LOCATION
                    return LOCATION;
                case 22: // PLATFORM
                    return PLATFORM;
                case 23: // SUBCATEGORIES
                    return SUBCATEGORIES;
                case 24: // RETURN_HIDDEN
                    return RETURN_HIDDEN;
                default:
                    return null;
            }
        }

        /**
         * Find the _Fields constant that matches fieldId, throwing an exception if it is not found.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            // Same lookup as findByThriftId, but a missing id becomes an IllegalArgumentException
            // naming the id, e.g. "Field 25 doesn't exist!".
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            return fields;
        }

        /**
         * Find the _Fields constant that matches name, or null if its not found.
         */
        public static _Fields findByName(String name) {
            // Matches the exact, case-sensitive wire name: "sortBy" finds SORT_BY, while "SORT_BY"
            // or "sortby" returns null.
            return byName.get(name);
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

    static {
        // Registers both scheme factories. read and write depend on these entries being present
        // before the first instance is serialized, which static initialization guarantees.
        schemes.put(StandardScheme.class, new OptionsStandardSchemeFactory());
        schemes.put(TupleScheme.class, new OptionsTupleSchemeFactory());
        // An EnumMap keeps entries in _Fields declaration order, which is field id order.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        // Every entry marks its field OPTIONAL and records its value type, so generic Thrift code
        // sees the same types the schemes read and write.
        tmpMap.put(_Fields.LIMIT, new FieldMetaData("limit", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.I32)));
        tmpMap.put(_Fields.OFFSET, new FieldMetaData("offset", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.I32)));
        tmpMap.put(_Fields.SORT_BY, new FieldMetaData("sortBy", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.SORT_ORDER, new FieldMetaData("sortOrder", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.Q, new FieldMetaData("q", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.STRING)));
        // The struct metadata names Coordinate as the nested type, so generic code can reach its
        // metadata as well.
        tmpMap.put(_Fields.COORDINATE, new FieldMetaData("coordinate", TFieldRequirementType.OPTIONAL,
                new StructMetaData(TType.STRUCT, Coordinate.class)));
        tmpMap.put(_Fields.DISTANCE, new FieldMetaData("distance", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.DOUBLE)));
        tmpMap.put(_Fields.LENGTH_UNIT, new FieldMetaData("lengthUnit", TFieldRequirementType.OPTIONAL,
                new EnumMetaData(TType.ENUM, LengthUnit.class)));
        tmpMap.put(_Fields.CURRENCY, new FieldMetaData("currency", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.STRING)));
        // This entry carries a typedef name alongside the STRING type; on the wire category is
        // still an ordinary string, as are textMode and lastUpdated.
        tmpMap.put(_Fields.CATEGORY, new FieldMetaData("category", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.STRING, "TACategory")));
        tmpMap.put(_Fields.TEXT_MODE, new FieldMetaData("textMode", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.STRING, "TextMode")));
        tmpMap.put(_Fields.RETURN_TYPES, new FieldMetaData("returnTypes", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.I32)));
        tmpMap.put(_Fields.TRACK_SIZE, new FieldMetaData("trackSize", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.LANG, new FieldMetaData("lang", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.LAST_UPDATED, new FieldMetaData("lastUpdated", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.STRING, "DateTime")));
        tmpMap.put(_Fields.NUM_REVIEWS, new FieldMetaData("numReviews", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.I32)));
        tmpMap.put(_Fields.USER_ID, new FieldMetaData("userId", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.I32)));
        // List metadata nests the element metadata, here I16, matching the Short elements of
        // activityIds.
        tmpMap.put(_Fields.ACTIVITY_IDS, new FieldMetaData("activityIds", TFieldRequirementType.OPTIONAL,
                new ListMetaData(TType.LIST,
                        new FieldValueMetaData(TType.I16))));
        tmpMap.put(_Fields.MIN_AVG_RATING, new FieldMetaData("minAvgRating", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.I32)));
        tmpMap.put(_Fields.FAVORITED_BY_USER_ID, new FieldMetaData("favoritedByUserId", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.I32)));
        tmpMap.put(_Fields.LOCATION, new FieldMetaData("location", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.PLATFORM, new FieldMetaData("platform", TFieldRequirementType.OPTIONAL,
                new EnumMetaData(TType.ENUM, Platform.class)));
        // Subcategory entries are described as enums of HotelSubcategory inside a list.
        tmpMap.put(_Fields.SUBCATEGORIES, new FieldMetaData("subcategories", TFieldRequirementType.OPTIONAL,
                new ListMetaData(TType.LIST,
                        new EnumMetaData(TType.ENUM, HotelSubcategory.class))));
        tmpMap.put(_Fields.RETURN_HIDDEN, new FieldMetaData("returnHidden", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.I32)));
        // Published only after all 24 entries are in place and wrapped as unmodifiable, so callers
        // cannot add or remove entries.
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the map with Thrift's global per-class metadata registry, so FieldMetaData
        // lookups by Options.class find it.
        FieldMetaData.addStructMetaDataMap(Options.class, metaDataMap);
    }

    /**
     * Starts with every field unset: mask 0, references null.
     */
    public Options() {
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public Options(Options other) {
        // The mask is copied as a whole, so numeric presence carries over. The numeric values
        // below are copied unconditionally, including leftover values of unset fields, which stay
        // hidden because their bits stay clear.
        __isset_bitfield = other.__isset_bitfield;
        this.limit = other.limit;
        this.offset = other.offset;
        // Strings are immutable, so the copy can share the same String objects.
        if (other.isSetSortBy()) {
            this.sortBy = other.sortBy;
        }
        if (other.isSetSortOrder()) {
            this.sortOrder = other.sortOrder;
        }
        if (other.isSetQ()) {
            this.q = other.q;
        }
        if (other.isSetCoordinate()) {
            // The copy gets a new Coordinate built from the source's, rather than holding the same
            // Coordinate object.
            this.coordinate = new Coordinate(other.coordinate);
        }
        this.distance = other.distance;
        if (other.isSetLengthUnit()) {
            this.lengthUnit = other.lengthUnit;
        }
        if (other.isSetCurrency()) {
            this.currency = other.currency;
        }
        if (other.isSetCategory()) {
            this.category = other.category;
        }
        if (other.isSetTextMode()) {
            this.textMode = other.textMode;
        }
        this.returnTypes = other.returnTypes;
        if (other.isSetTrackSize()) {
            this.trackSize = other.trackSize;
        }
        if (other.isSetLang()) {
            this.lang = other.lang;
        }
        if (other.isSetLastUpdated()) {
            this.lastUpdated = other.lastUpdated;
        }
        this.numReviews = other.numReviews;
        this.userId = other.userId;
        if (other.isSetActivityIds()) {
            // Builds a new list holding the same elements. Short values are immutable, so later
            // adds or removals on either list do not reach the other.
            List<Short> __this__activityIds = new ArrayList<Short>();
            for (Short other_element : other.activityIds) {
                __this__activityIds.add(other_element);
            }
            this.activityIds = __this__activityIds;
        }
        this.minAvgRating = other.minAvgRating;
        this.favoritedByUserId = other.favoritedByUserId;
        if (other.isSetLocation()) {
            this.location = other.location;
        }
        if (other.isSetPlatform()) {
            this.platform = other.platform;
        }
        if (other.isSetSubcategories()) {
            // Same as activityIds: a fresh list whose entries are the same enum constants.
            List<HotelSubcategory> __this__subcategories = new ArrayList<HotelSubcategory>();
            for (HotelSubcategory other_element : other.subcategories) {
                __this__subcategories.add(other_element);
            }
            this.subcategories = __this__subcategories;
        }
        this.returnHidden = other.returnHidden;
    }

    @Override
    public Options deepCopy() {
        // Returns a new instance through the copy constructor, so every rule stated there applies.
        return new Options(this);
    }

    @Override
    public void clear() {
        // Clears each numeric bit and zeroes each numeric value, and nulls every reference field.
        // After this the instance equals a newly constructed Options, and leftover numeric values
        // are gone rather than merely hidden.
        this.setLimitIsSet(false);
        this.limit = 0;
        this.setOffsetIsSet(false);
        this.offset = 0;
        this.sortBy = null;
        this.sortOrder = null;
        this.q = null;
        this.coordinate = null;
        this.setDistanceIsSet(false);
        this.distance = 0.0;
        this.lengthUnit = null;
        this.currency = null;
        this.category = null;
        this.textMode = null;
        this.setReturnTypesIsSet(false);
        this.returnTypes = 0;
        this.trackSize = null;
        this.lang = null;
        this.lastUpdated = null;
        this.setNumReviewsIsSet(false);
        this.numReviews = 0;
        this.setUserIdIsSet(false);
        this.userId = 0;
        this.activityIds = null;
        this.setMinAvgRatingIsSet(false);
        this.minAvgRating = 0;
        this.setFavoritedByUserIdIsSet(false);
        this.favoritedByUserId = 0;
        this.location = null;
        this.platform = null;
        this.subcategories = null;
        this.setReturnHiddenIsSet(false);
        this.returnHidden = 0;
    }

    public int getLimit() {
        return this.limit;
    }

    /**
     * Stores the value, then marks it present, and returns this so calls can chain, e.g. new
     * Options().setLimit(20).setOffset(40).
     */
    public Options setLimit(int limit) {
        this.limit = limit;
        this.setLimitIsSet(true);
        return this;
    }

    public void unsetLimit() {
        // Clears only the presence bit; the stored value stays in limit but is ignored until the
        // bit is set again, at which point it becomes visible once more.
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, __LIMIT_ISSET_ID);
    }

    /** Returns true if field limit is set (has been assigned a value) and false otherwise */
    public boolean isSetLimit() {
        // Reads bit 0 of the mask.
        return EncodingUtils.testBit(this.__isset_bitfield, __LIMIT_ISSET_ID);
    }

    public void setLimitIsSet(boolean value) {
        // setLimitIsSet(true) without a new value marks whatever limit currently holds as present,
        // which is 0 on a fresh instance.
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, __LIMIT_ISSET_ID, value);
    }

    public int getOffset() {
        return this.offset;
    }

    /**
     * Works like setLimit, using bit 1.
     */
    public Options setOffset(int offset) {
        this.offset = offset;
        this.setOffsetIsSet(true);
        return this;
    }

    public void unsetOffset() {
        // Clears bit 1 and leaves the stored offset untouched.
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, __OFFSET_ISSET_ID);
    }

    /** Returns true if field offset is set (has been assigned a value) and false otherwise */
    public boolean isSetOffset() {
        return EncodingUtils.testBit(this.__isset_bitfield, __OFFSET_ISSET_ID);
    }

    public void setOffsetIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, __OFFSET_ISSET_ID, value);
    }

    public String getSortBy() {
        return this.sortBy;
    }

    /**
     * No flag is maintained: passing null here leaves sortBy unset, and any non-null string sets
     * it.
     */
    public Options setSortBy(String sortBy) {
        this.sortBy = sortBy;
        return this;
    }

    public void unsetSortBy() {
        this.sortBy = null;
    }

    /** Returns true if field sortBy is set (has been assigned a value) and false otherwise */
    public boolean isSetSortBy() {
        return this.sortBy != null;
    }

    /**
     * Since presence is the non-null test, true has no effect here; only false changes state, by
     * nulling the value. The readers call it with true after assigning a non-null string.
     */
    public void setSortByIsSet(boolean value) {
        if (!value) {
            this.sortBy = null;
        }
    }

    public String getSortOrder() {
        return this.sortOrder;
    }

    public Options setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
        return this;
    }

    public void unsetSortOrder() {
        this.sortOrder = null;
    }

    /** Returns true if field sortOrder is set (has been assigned a value) and false otherwise */
    public boolean isSetSortOrder() {
        return this.sortOrder != null;
    }

    public void setSortOrderIsSet(boolean value) {
        if (!value) {
            this.sortOrder = null;
        }
    }

    public String getQ() {
        return this.q;
    }

    /**
     * q is a plain string; null unsets it, just as for sortBy.
     */
    public Options setQ(String q) {
        this.q = q;
        return this;
    }

    public void unsetQ() {
        this.q = null;
    }

    /** Returns true if field q is set (has been assigned a value) and false otherwise */
    public boolean isSetQ() {
        return this.q != null;
    }

    public void setQIsSet(boolean value) {
        if (!value) {
            this.q = null;
        }
    }

    public Coordinate getCoordinate() {
        return this.coordinate;
    }

    /**
     * Stores the caller's Coordinate reference without copying, so later changes the caller makes
     * to that object show up in this instance.
     */
    public Options setCoordinate(Coordinate coordinate) {
        this.coordinate = coordinate;
        return this;
    }

    public void unsetCoordinate() {
        this.coordinate = null;
    }

    /** Returns true if field coordinate is set (has been assigned a value) and false otherwise */
    public boolean isSetCoordinate() {
        return this.coordinate != null;
    }

    /**
     * As with the strings, only false has an effect.
     */
    public void setCoordinateIsSet(boolean value) {
        if (!value) {
            this.coordinate = null;
        }
    }

    public double getDistance() {
        return this.distance;
    }

    /**
     * The bit is set even for 0.0, so a present distance of zero differs from an unset one.
     */
    public Options setDistance(double distance) {
        this.distance = distance;
        this.setDistanceIsSet(true);
        return this;
    }

    public void unsetDistance() {
        // Clears bit 2; the old distance value remains stored but hidden.
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, __DISTANCE_ISSET_ID);
    }

    /** Returns true if field distance is set (has been assigned a value) and false otherwise */
    public boolean isSetDistance() {
        return EncodingUtils.testBit(this.__isset_bitfield, __DISTANCE_ISSET_ID);
    }

    public void setDistanceIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, __DISTANCE_ISSET_ID, value);
    }

    /**
     * @see LengthUnit
     */
    public LengthUnit getLengthUnit() {
        return this.lengthUnit;
    }

    /**
     * @see LengthUnit
     */
    public Options setLengthUnit(LengthUnit lengthUnit) {
        this.lengthUnit = lengthUnit;
        return this;
    }

    public void unsetLengthUnit() {
        this.lengthUnit = null;
    }

    /** Returns true if field lengthUnit is set (has been assigned a value) and false otherwise */
    public boolean isSetLengthUnit() {
        // Presence is the non-null test; findByValue's result during a read decides whether a
        // received unit counts as present.
        return this.lengthUnit != null;
    }

    public void setLengthUnitIsSet(boolean value) {
        if (!value) {
            this.lengthUnit = null;
        }
    }

    public String getCurrency() {
        return this.currency;
    }

    public Options setCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public void unsetCurrency() {
        this.currency = null;
    }

    /** Returns true if field currency is set (has been assigned a value) and false otherwise */
    public boolean isSetCurrency() {
        return this.currency != null;
    }

    public void setCurrencyIsSet(boolean value) {
        if (!value) {
            this.currency = null;
        }
    }

    public String getCategory() {
        return this.category;
    }

    public Options setCategory(String category) {
        this.category = category;
        return this;
    }

    public void unsetCategory() {
        this.category = null;
    }

    /** Returns true if field category is set (has been assigned a value) and false otherwise */
    public boolean isSetCategory() {
        return this.category != null;
    }

    public void setCategoryIsSet(boolean value) {
        if (!value) {
            this.category = null;
        }
    }

    public String getTextMode() {
        return this.textMode;
    }

    public Options setTextMode(String textMode) {
        this.textMode = textMode;
        return this;
    }

    public void unsetTextMode() {
        this.textMode = null;
    }

    /** Returns true if field textMode is set (has been assigned a value) and false otherwise */
    public boolean isSetTextMode() {
        return this.textMode != null;
    }

    public void setTextModeIsSet(boolean value) {
        if (!value) {
            this.textMode = null;
        }
    }

    public int getReturnTypes() {
        return this.returnTypes;
    }

    /**
     * Bit 3 marks returnTypes present; the int is stored as given with no range check.
     */
    public Options setReturnTypes(int returnTypes) {
        this.returnTypes = returnTypes;
        this.setReturnTypesIsSet(true);
        return this;
    }

    public void unsetReturnTypes() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, __RETURNTYPES_ISSET_ID);
    }

    /** Returns true if field returnTypes is set (has been assigned a value) and false otherwise */
    public boolean isSetReturnTypes() {
        return EncodingUtils.testBit(this.__isset_bitfield, __RETURNTYPES_ISSET_ID);
    }

    public void setReturnTypesIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, __RETURNTYPES_ISSET_ID, value);
    }

    /**
     * trackSize, lang and lastUpdated follow the same null-means-unset rule as the other strings.
     */
    public String getTrackSize() {
        return this.trackSize;
    }

    public Options setTrackSize(String trackSize) {
        this.trackSize = trackSize;
        return this;
    }

    public void unsetTrackSize() {
        this.trackSize = null;
    }

    /** Returns true if field trackSize is set (has been assigned a value) and false otherwise */
    public boolean isSetTrackSize() {
        return this.trackSize != null;
    }

    public void setTrackSizeIsSet(boolean value) {
        if (!value) {
            this.trackSize = null;
        }
    }

    public String getLang() {
        return this.lang;
    }

    public Options setLang(String lang) {
        this.lang = lang;
        return this;
    }

    public void unsetLang() {
        this.lang = null;
    }

    /** Returns true if field lang is set (has been assigned a value) and false otherwise */
    public boolean isSetLang() {
        return this.lang != null;
    }

    public void setLangIsSet(boolean value) {
        if (!value) {
            this.lang = null;
        }
    }

    public String getLastUpdated() {
        return this.lastUpdated;
    }

    public Options setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
        return this;
    }

    public void unsetLastUpdated() {
        this.lastUpdated = null;
    }

    /** Returns true if field lastUpdated is set (has been assigned a value) and false otherwise */
    public boolean isSetLastUpdated() {
        return this.lastUpdated != null;
    }

    public void setLastUpdatedIsSet(boolean value) {
        if (!value) {
            this.lastUpdated = null;
        }
    }

    public int getNumReviews() {
        return this.numReviews;
    }

    /**
     * Bit 4 marks numReviews present.
     */
    public Options setNumReviews(int numReviews) {
        this.numReviews = numReviews;
        this.setNumReviewsIsSet(true);
        return this;
    }

    public void unsetNumReviews() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, __NUMREVIEWS_ISSET_ID);
    }

    /** Returns true if field numReviews is set (has been assigned a value) and false otherwise */
    public boolean isSetNumReviews() {
        return EncodingUtils.testBit(this.__isset_bitfield, __NUMREVIEWS_ISSET_ID);
    }

    public void setNumReviewsIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, __NUMREVIEWS_ISSET_ID, value);
    }

    public int getUserId() {
        return this.userId;
    }

    /**
     * Bit 5 marks userId present; 0 is a valid present value.
     */
    public Options setUserId(int userId) {
        this.userId = userId;
        this.setUserIdIsSet(true);
        return this;
    }

    public void unsetUserId() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, __USERID_ISSET_ID);
    }

    /** Returns true if field userId is set (has been assigned a value) and false otherwise */
    public boolean isSetUserId() {
        return EncodingUtils.testBit(this.__isset_bitfield, __USERID_ISSET_ID);
    }

    public void setUserIdIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, __USERID_ISSET_ID, value);
    }

    /**
     * Returns 0 both when the list is unset and when it is empty; isSetActivityIds tells the two
     * apart.
     */
    public int getActivityIdsSize() {
        return (this.activityIds == null) ? 0 : this.activityIds.size();
    }

    public Iterator<Short> getActivityIdsIterator() {
        // Returns null, not an empty iterator, when the list is unset, so callers must check
        // before iterating.
        return (this.activityIds == null) ? null : this.activityIds.iterator();
    }

    /**
     * Creates the list on first use, so adding one element to an unset field also makes it
     * present. Example: on a fresh instance, addToActivityIds((short) 3) leaves activityIds as [3]
     * and isSetActivityIds true.
     */
    public void addToActivityIds(short elem) {
        if (this.activityIds == null) {
            this.activityIds = new ArrayList<Short>();
        }
        this.activityIds.add(elem);
    }

    public List<Short> getActivityIds() {
        return this.activityIds;
    }

    /**
     * Keeps the caller's list itself; later changes through either reference affect this instance.
     * A null list unsets the field.
     */
    public Options setActivityIds(List<Short> activityIds) {
        this.activityIds = activityIds;
        return this;
    }

    public void unsetActivityIds() {
        this.activityIds = null;
    }

    /** Returns true if field activityIds is set (has been assigned a value) and false otherwise */
    public boolean isSetActivityIds() {
        return this.activityIds != null;
    }

    public void setActivityIdsIsSet(boolean value) {
        if (!value) {
            this.activityIds = null;
        }
    }

    public int getMinAvgRating() {
        return this.minAvgRating;
    }

    /**
     * Bit 6 marks minAvgRating present.
     */
    public Options setMinAvgRating(int minAvgRating) {
        this.minAvgRating = minAvgRating;
        this.setMinAvgRatingIsSet(true);
        return this;
    }

    public void unsetMinAvgRating() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, __MINAVGRATING_ISSET_ID);
    }

    /** Returns true if field minAvgRating is set (has been assigned a value) and false otherwise */
    public boolean isSetMinAvgRating() {
        return EncodingUtils.testBit(this.__isset_bitfield, __MINAVGRATING_ISSET_ID);
    }

    public void setMinAvgRatingIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, __MINAVGRATING_ISSET_ID, value);
    }

    public int getFavoritedByUserId() {
        return this.favoritedByUserId;
    }

    /**
     * Bit 7 marks favoritedByUserId present.
     */
    public Options setFavoritedByUserId(int favoritedByUserId) {
        this.favoritedByUserId = favoritedByUserId;
        this.setFavoritedByUserIdIsSet(true);
        return this;
    }

    public void unsetFavoritedByUserId() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, __FAVORITEDBYUSERID_ISSET_ID);
    }

    /** Returns true if field favoritedByUserId is set (has been assigned a value) and false otherwise */
    public boolean isSetFavoritedByUserId() {
        return EncodingUtils.testBit(this.__isset_bitfield, __FAVORITEDBYUSERID_ISSET_ID);
    }

    public void setFavoritedByUserIdIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, __FAVORITEDBYUSERID_ISSET_ID, value);
    }

    public String getLocation() {
        return this.location;
    }

    /**
     * Null unsets location; any other string, including an empty one, sets it.
     */
    public Options setLocation(String location) {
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
     * @see Platform
     */
    public Platform getPlatform() {
        return this.platform;
    }

    /**
     * @see Platform
     */
    public Options setPlatform(Platform platform) {
        // A null platform leaves the field unset.
        this.platform = platform;
        return this;
    }

    public void unsetPlatform() {
        this.platform = null;
    }

    /** Returns true if field platform is set (has been assigned a value) and false otherwise */
    public boolean isSetPlatform() {
        return this.platform != null;
    }

    public void setPlatformIsSet(boolean value) {
        if (!value) {
            this.platform = null;
        }
    }

    /**
     * Reports 0 for both an unset and an empty subcategory list.
     */
    public int getSubcategoriesSize() {
        return (this.subcategories == null) ? 0 : this.subcategories.size();
    }

    public Iterator<HotelSubcategory> getSubcategoriesIterator() {
        // Null when unset, as with activityIds.
        return (this.subcategories == null) ? null : this.subcategories.iterator();
    }

    /**
     * Lazily creates the list, so the first add also makes subcategories present.
     */
    public void addToSubcategories(HotelSubcategory elem) {
        if (this.subcategories == null) {
            this.subcategories = new ArrayList<HotelSubcategory>();
        }
        this.subcategories.add(elem);
    }

    public List<HotelSubcategory> getSubcategories() {
        return this.subcategories;
    }

    /**
     * Stores the caller's list reference; null unsets.
     */
    public Options setSubcategories(List<HotelSubcategory> subcategories) {
        this.subcategories = subcategories;
        return this;
    }

    public void unsetSubcategories() {
        this.subcategories = null;
    }

    /** Returns true if field subcategories is set (has been assigned a value) and false otherwise */
    public boolean isSetSubcategories() {
        return this.subcategories != null;
    }

    public void setSubcategoriesIsSet(boolean value) {
        if (!value) {
            this.subcategories = null;
        }
    }

    public int getReturnHidden() {
        return this.returnHidden;
    }

    /**
     * Bit 8 marks returnHidden present, the highest position in use.
     */
    public Options setReturnHidden(int returnHidden) {
        this.returnHidden = returnHidden;
        this.setReturnHiddenIsSet(true);
        return this;
    }

    public void unsetReturnHidden() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, __RETURNHIDDEN_ISSET_ID);
    }

    /** Returns true if field returnHidden is set (has been assigned a value) and false otherwise */
    public boolean isSetReturnHidden() {
        return EncodingUtils.testBit(this.__isset_bitfield, __RETURNHIDDEN_ISSET_ID);
    }

    /**
     * Setting or clearing bit 8 leaves the other eight bits unchanged.
     */
    public void setReturnHiddenIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, __RETURNHIDDEN_ISSET_ID, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setFieldValue(_Fields field, Object value) {
        // Generic setter keyed by _Fields: a null value unsets the field, and any other value is
        // cast to the field's boxed type. A value of the wrong type throws ClassCastException, and
        // a null field throws NullPointerException from the enum switch.
        switch (field) {
            case LIMIT:
                if (value == null) {
                    unsetLimit();
                } else {
                    // The Integer is unboxed, so setFieldValue(LIMIT, 25) behaves exactly like
                    // setLimit(25), including setting bit 0.
                    setLimit((Integer) value);
                }
                break;

            case OFFSET:
                if (value == null) {
                    unsetOffset();
                } else {
                    setOffset((Integer) value);
                }
                break;

            case SORT_BY:
                if (value == null) {
                    unsetSortBy();
                } else {
                    setSortBy((String) value);
                }
                break;

            case SORT_ORDER:
                if (value == null) {
                    unsetSortOrder();
                } else {
                    setSortOrder((String) value);
                }
                break;

            case Q:
                if (value == null) {
                    unsetQ();
                } else {
                    setQ((String) value);
                }
                break;

            case COORDINATE:
                if (value == null) {
                    unsetCoordinate();
                } else {
                    setCoordinate((Coordinate) value);
                }
                break;

            case DISTANCE:
                if (value == null) {
                    unsetDistance();
                } else {
                    // The value must be a Double; passing an Integer such as 5 fails the cast
                    // instead of being widened.
                    setDistance((Double) value);
                }
                break;

            case LENGTH_UNIT:
                if (value == null) {
                    unsetLengthUnit();
                } else {
                    setLengthUnit((LengthUnit) value);
                }
                break;

            case CURRENCY:
                if (value == null) {
                    unsetCurrency();
                } else {
                    setCurrency((String) value);
                }
                break;

            case CATEGORY:
                if (value == null) {
                    unsetCategory();
                } else {
                    setCategory((String) value);
                }
                break;

            case TEXT_MODE:
                if (value == null) {
                    unsetTextMode();
                } else {
                    setTextMode((String) value);
                }
                break;

            case RETURN_TYPES:
                if (value == null) {
                    unsetReturnTypes();
                } else {
                    setReturnTypes((Integer) value);
                }
                break;

            case TRACK_SIZE:
                if (value == null) {
                    unsetTrackSize();
                } else {
                    setTrackSize((String) value);
                }
                break;

            case LANG:
                if (value == null) {
                    unsetLang();
                } else {
                    setLang((String) value);
                }
                break;

            case LAST_UPDATED:
                if (value == null) {
                    unsetLastUpdated();
                } else {
                    setLastUpdated((String) value);
                }
                break;

            case NUM_REVIEWS:
                if (value == null) {
                    unsetNumReviews();
                } else {
                    setNumReviews((Integer) value);
                }
                break;

            case USER_ID:
                if (value == null) {
                    unsetUserId();
                } else {
                    setUserId((Integer) value);
                }
                break;

            case ACTIVITY_IDS:
                if (value == null) {
                    unsetActivityIds();
                } else {
                    // The unchecked cast only checks that the value is a List; elements of another
                    // type are stored as given and fail later, when write unboxes each one as a
                    // short.
                    setActivityIds((List<Short>) value);
                }
                break;

            case MIN_AVG_RATING:
                if (value == null) {
                    unsetMinAvgRating();
                } else {
                    setMinAvgRating((Integer) value);
                }
                break;

            case FAVORITED_BY_USER_ID:
                if (value == null) {
                    unsetFavoritedByUserId();
                } else {
                    setFavoritedByUserId((Integer) value);
                }
                break;

            case LOCATION:
                if (value == null) {
                    unsetLocation();
                } else {
                    setLocation((String) value);
                }
                break;

            case PLATFORM:
                if (value == null) {
                    unsetPlatform();
                } else {
                    setPlatform((Platform) value);
                }
                break;

            case SUBCATEGORIES:
                if (value == null) {
                    unsetSubcategories();
                } else {
                    // Same unchecked list cast as activityIds; entries are not checked here.
                    setSubcategories((List<HotelSubcategory>) value);
                }
                break;

            case RETURN_HIDDEN:
                if (value == null) {
                    unsetReturnHidden();
                } else {
                    setReturnHidden((Integer) value);
                }
                break;

        }
    }

    @Override
    public Object getFieldValue(_Fields field) {
        // Returns each value in boxed form whether or not the field is set, so an unset numeric
        // field yields its stored value (0 after clear). Callers that care about presence call
        // isSet first.
        switch (field) {
            case LIMIT:
                return getLimit();

            case OFFSET:
                return getOffset();

            case SORT_BY:
                return getSortBy();

            case SORT_ORDER:
                return getSortOrder();

            case Q:
                return getQ();

            case COORDINATE:
                return getCoordinate();

            case DISTANCE:
                return getDistance();

            case LENGTH_UNIT:
                return getLengthUnit();

            case CURRENCY:
                return getCurrency();

            case CATEGORY:
                return getCategory();

            case TEXT_MODE:
                return getTextMode();

            case RETURN_TYPES:
                return getReturnTypes();

            case TRACK_SIZE:
                return getTrackSize();

            case LANG:
                return getLang();

            case LAST_UPDATED:
                return getLastUpdated();

            case NUM_REVIEWS:
                return getNumReviews();

            case USER_ID:
                return getUserId();

            case ACTIVITY_IDS:
                return getActivityIds();

            case MIN_AVG_RATING:
                return getMinAvgRating();

            case FAVORITED_BY_USER_ID:
                return getFavoritedByUserId();

            case LOCATION:
                return getLocation();

            case PLATFORM:
                return getPlatform();

            case SUBCATEGORIES:
                return getSubcategories();

            case RETURN_HIDDEN:
                return getReturnHidden();

        }
        // Each of the 24 constants has a case above, so this is reached only if a constant is
        // added without one.
        throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    @Override
    public boolean isSet(_Fields field) {
        // Rejects a null field with IllegalArgumentException before the switch would fail on it.
        if (field == null) {
            throw new IllegalArgumentException();
        }

        switch (field) {
            case LIMIT:
                return isSetLimit();

            case OFFSET:
                return isSetOffset();

            case SORT_BY:
                return isSetSortBy();

            case SORT_ORDER:
                return isSetSortOrder();

            case Q:
                return isSetQ();

            case COORDINATE:
                return isSetCoordinate();

            case DISTANCE:
                return isSetDistance();

            case LENGTH_UNIT:
                return isSetLengthUnit();

            case CURRENCY:
                return isSetCurrency();

            case CATEGORY:
                return isSetCategory();

            case TEXT_MODE:
                return isSetTextMode();

            case RETURN_TYPES:
                return isSetReturnTypes();

            case TRACK_SIZE:
                return isSetTrackSize();

            case LANG:
                return isSetLang();

            case LAST_UPDATED:
                return isSetLastUpdated();

            case NUM_REVIEWS:
                return isSetNumReviews();

            case USER_ID:
                return isSetUserId();

            case ACTIVITY_IDS:
                return isSetActivityIds();

            case MIN_AVG_RATING:
                return isSetMinAvgRating();

            case FAVORITED_BY_USER_ID:
                return isSetFavoritedByUserId();

            case LOCATION:
                return isSetLocation();

            case PLATFORM:
                return isSetPlatform();

            case SUBCATEGORIES:
                return isSetSubcategories();

            case RETURN_HIDDEN:
                return isSetReturnHidden();

        }
        // As in getFieldValue, reached only for a constant with no case.
        throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
        // Delegates to the typed overload for Options instances; null and any other type compare
        // unequal.
        if (that == null) return false;
        if (that instanceof Options) return this.equals((Options) that);
        return false;
    }

    /**
     * For each field in id order: if exactly one side has it set, the objects differ; if both do,
     * the values must match; if neither does, the field is skipped. Example: two instances with
     * limit unset but stored values 5 and 7 are still equal.
     */
    public boolean equals(Options that) {
        if (that == null) return false;

        // The leading true && has no effect; the result is just the presence test.
        boolean this_present_limit = true && this.isSetLimit();
        boolean that_present_limit = true && that.isSetLimit();
        if (this_present_limit || that_present_limit) {
            if (!(this_present_limit && that_present_limit)) return false;
            if (this.limit != that.limit) return false;
        }

        boolean this_present_offset = true && this.isSetOffset();
        boolean that_present_offset = true && that.isSetOffset();
        if (this_present_offset || that_present_offset) {
            if (!(this_present_offset && that_present_offset)) return false;
            if (this.offset != that.offset) return false;
        }

        boolean this_present_sortBy = true && this.isSetSortBy();
        boolean that_present_sortBy = true && that.isSetSortBy();
        if (this_present_sortBy || that_present_sortBy) {
            if (!(this_present_sortBy && that_present_sortBy)) return false;
            // Both strings are non-null here, since presence on both sides was checked above, so
            // calling equals cannot throw.
            if (!this.sortBy.equals(that.sortBy)) return false;
        }

        boolean this_present_sortOrder = true && this.isSetSortOrder();
        boolean that_present_sortOrder = true && that.isSetSortOrder();
        if (this_present_sortOrder || that_present_sortOrder) {
            if (!(this_present_sortOrder && that_present_sortOrder)) return false;
            if (!this.sortOrder.equals(that.sortOrder)) return false;
        }

        boolean this_present_q = true && this.isSetQ();
        boolean that_present_q = true && that.isSetQ();
        if (this_present_q || that_present_q) {
            if (!(this_present_q && that_present_q)) return false;
            if (!this.q.equals(that.q)) return false;
        }

        boolean this_present_coordinate = true && this.isSetCoordinate();
        boolean that_present_coordinate = true && that.isSetCoordinate();
        if (this_present_coordinate || that_present_coordinate) {
            if (!(this_present_coordinate && that_present_coordinate)) return false;
            // Nested structs are compared with Coordinate's own equals.
            if (!this.coordinate.equals(that.coordinate)) return false;
        }

        boolean this_present_distance = true && this.isSetDistance();
        boolean that_present_distance = true && that.isSetDistance();
        if (this_present_distance || that_present_distance) {
            if (!(this_present_distance && that_present_distance)) return false;
            // The primitive != comparison means a NaN distance never equals itself, while 0.0 and
            // -0.0 compare equal.
            if (this.distance != that.distance) return false;
        }

        boolean this_present_lengthUnit = true && this.isSetLengthUnit();
        boolean that_present_lengthUnit = true && that.isSetLengthUnit();
        if (this_present_lengthUnit || that_present_lengthUnit) {
            if (!(this_present_lengthUnit && that_present_lengthUnit)) return false;
            // Enum constants are compared with equals, which for enums matches on identity.
            if (!this.lengthUnit.equals(that.lengthUnit)) return false;
        }

        boolean this_present_currency = true && this.isSetCurrency();
        boolean that_present_currency = true && that.isSetCurrency();
        if (this_present_currency || that_present_currency) {
            if (!(this_present_currency && that_present_currency)) return false;
            if (!this.currency.equals(that.currency)) return false;
        }

        boolean this_present_category = true && this.isSetCategory();
        boolean that_present_category = true && that.isSetCategory();
        if (this_present_category || that_present_category) {
            if (!(this_present_category && that_present_category)) return false;
            if (!this.category.equals(that.category)) return false;
        }

        boolean this_present_textMode = true && this.isSetTextMode();
        boolean that_present_textMode = true && that.isSetTextMode();
        if (this_present_textMode || that_present_textMode) {
            if (!(this_present_textMode && that_present_textMode)) return false;
            if (!this.textMode.equals(that.textMode)) return false;
        }

        boolean this_present_returnTypes = true && this.isSetReturnTypes();
        boolean that_present_returnTypes = true && that.isSetReturnTypes();
        if (this_present_returnTypes || that_present_returnTypes) {
            if (!(this_present_returnTypes && that_present_returnTypes)) return false;
            if (this.returnTypes != that.returnTypes) return false;
        }

        boolean this_present_trackSize = true && this.isSetTrackSize();
        boolean that_present_trackSize = true && that.isSetTrackSize();
        if (this_present_trackSize || that_present_trackSize) {
            if (!(this_present_trackSize && that_present_trackSize)) return false;
            if (!this.trackSize.equals(that.trackSize)) return false;
        }

        boolean this_present_lang = true && this.isSetLang();
        boolean that_present_lang = true && that.isSetLang();
        if (this_present_lang || that_present_lang) {
            if (!(this_present_lang && that_present_lang)) return false;
            if (!this.lang.equals(that.lang)) return false;
        }

        boolean this_present_lastUpdated = true && this.isSetLastUpdated();
        boolean that_present_lastUpdated = true && that.isSetLastUpdated();
        if (this_present_lastUpdated || that_present_lastUpdated) {
            if (!(this_present_lastUpdated && that_present_lastUpdated)) return false;
            if (!this.lastUpdated.equals(that.lastUpdated)) return false;
        }

        boolean this_present_numReviews = true && this.isSetNumReviews();
        boolean that_present_numReviews = true && that.isSetNumReviews();
        if (this_present_numReviews || that_present_numReviews) {
            if (!(this_present_numReviews && that_present_numReviews)) return false;
            if (this.numReviews != that.numReviews) return false;
        }

        boolean this_present_userId = true && this.isSetUserId();
        boolean that_present_userId = true && that.isSetUserId();
        if (this_present_userId || that_present_userId) {
            if (!(this_present_userId && that_present_userId)) return false;
            if (this.userId != that.userId) return false;
        }

        boolean this_present_activityIds = true && this.isSetActivityIds();
        boolean that_present_activityIds = true && that.isSetActivityIds();
        if (this_present_activityIds || that_present_activityIds) {
            if (!(this_present_activityIds && that_present_activityIds)) return false;
            // List equality is order-sensitive: [1, 2] and [2, 1] differ.
            if (!this.activityIds.equals(that.activityIds)) return false;
        }

        boolean this_present_minAvgRating = true && this.isSetMinAvgRating();
        boolean that_present_minAvgRating = true && that.isSetMinAvgRating();
        if (this_present_minAvgRating || that_present_minAvgRating) {
            if (!(this_present_minAvgRating && that_present_minAvgRating)) return false;
            if (this.minAvgRating != that.minAvgRating) return false;
        }

        boolean this_present_favoritedByUserId = true && this.isSetFavoritedByUserId();
        boolean that_present_favoritedByUserId = true && that.isSetFavoritedByUserId();
        if (this_present_favoritedByUserId || that_present_favoritedByUserId) {
            if (!(this_present_favoritedByUserId && that_present_favoritedByUserId)) return false;
            if (this.favoritedByUserId != that.favoritedByUserId) return false;
        }

        boolean this_present_location = true && this.isSetLocation();
        boolean that_present_location = true && that.isSetLocation();
        if (this_present_location || that_present_location) {
            if (!(this_present_location && that_present_location)) return false;
            if (!this.location.equals(that.location)) return false;
        }

        boolean this_present_platform = true && this.isSetPlatform();
        boolean that_present_platform = true && that.isSetPlatform();
        if (this_present_platform || that_present_platform) {
            if (!(this_present_platform && that_present_platform)) return false;
            if (!this.platform.equals(that.platform)) return false;
        }

        boolean this_present_subcategories = true && this.isSetSubcategories();
        boolean that_present_subcategories = true && that.isSetSubcategories();
        if (this_present_subcategories || that_present_subcategories) {
            if (!(this_present_subcategories && that_present_subcategories)) return false;
            // Subcategory lists must hold the same constants in the same order.
            if (!this.subcategories.equals(that.subcategories)) return false;
        }

        boolean this_present_returnHidden = true && this.isSetReturnHidden();
        boolean that_present_returnHidden = true && that.isSetReturnHidden();
        if (this_present_returnHidden || that_present_returnHidden) {
            if (!(this_present_returnHidden && that_present_returnHidden)) return false;
            if (this.returnHidden != that.returnHidden) return false;
        }

        // Reached only when every field agrees on presence and, where present, on value.
        return true;
    }

    @Override
    public int hashCode() {
        // Returns 0 for every instance; since equal objects then always share a hash, this stays
        // consistent with equals.
        return 0;
    }

    @Override
    public int compareTo(Options other) {
        // When other is a different runtime class, the order comes from comparing class names as
        // strings instead.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        int lastComparison = 0;
        Options typedOther = other;

        // Presence is compared first, and false sorts before true, so an instance without a field
        // orders before one that has it. Example: a with limit unset and b with limit 10 gives -1,
        // and a sorts first.
        lastComparison = Boolean.valueOf(isSetLimit()).compareTo(typedOther.isSetLimit());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetLimit()) {
            // Only when both sides have limit does the value decide; 5 against 10 gives a negative
            // result.
            lastComparison = TBaseHelper.compareTo(this.limit, typedOther.limit);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetOffset()).compareTo(typedOther.isSetOffset());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetOffset()) {
            lastComparison = TBaseHelper.compareTo(this.offset, typedOther.offset);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetSortBy()).compareTo(typedOther.isSetSortBy());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSortBy()) {
            // Strings are compared through TBaseHelper, which orders them lexicographically.
            lastComparison = TBaseHelper.compareTo(this.sortBy, typedOther.sortBy);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetSortOrder()).compareTo(typedOther.isSetSortOrder());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSortOrder()) {
            lastComparison = TBaseHelper.compareTo(this.sortOrder, typedOther.sortOrder);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetQ()).compareTo(typedOther.isSetQ());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetQ()) {
            lastComparison = TBaseHelper.compareTo(this.q, typedOther.q);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetCoordinate()).compareTo(typedOther.isSetCoordinate());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCoordinate()) {
            // Nested coordinates are compared through TBaseHelper's generic comparison.
            lastComparison = TBaseHelper.compareTo(this.coordinate, typedOther.coordinate);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetDistance()).compareTo(typedOther.isSetDistance());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDistance()) {
            // Doubles are compared through TBaseHelper once both distances are present.
            lastComparison = TBaseHelper.compareTo(this.distance, typedOther.distance);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetLengthUnit()).compareTo(typedOther.isSetLengthUnit());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetLengthUnit()) {
            // Enum values are compared through TBaseHelper.
            lastComparison = TBaseHelper.compareTo(this.lengthUnit, typedOther.lengthUnit);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetCurrency()).compareTo(typedOther.isSetCurrency());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCurrency()) {
            lastComparison = TBaseHelper.compareTo(this.currency, typedOther.currency);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetCategory()).compareTo(typedOther.isSetCategory());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCategory()) {
            lastComparison = TBaseHelper.compareTo(this.category, typedOther.category);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetTextMode()).compareTo(typedOther.isSetTextMode());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTextMode()) {
            lastComparison = TBaseHelper.compareTo(this.textMode, typedOther.textMode);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetReturnTypes()).compareTo(typedOther.isSetReturnTypes());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetReturnTypes()) {
            lastComparison = TBaseHelper.compareTo(this.returnTypes, typedOther.returnTypes);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetTrackSize()).compareTo(typedOther.isSetTrackSize());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTrackSize()) {
            lastComparison = TBaseHelper.compareTo(this.trackSize, typedOther.trackSize);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetLang()).compareTo(typedOther.isSetLang());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetLang()) {
            lastComparison = TBaseHelper.compareTo(this.lang, typedOther.lang);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetLastUpdated()).compareTo(typedOther.isSetLastUpdated());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetLastUpdated()) {
            lastComparison = TBaseHelper.compareTo(this.lastUpdated, typedOther.lastUpdated);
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
        lastComparison = Boolean.valueOf(isSetUserId()).compareTo(typedOther.isSetUserId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetUserId()) {
            lastComparison = TBaseHelper.compareTo(this.userId, typedOther.userId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetActivityIds()).compareTo(typedOther.isSetActivityIds());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetActivityIds()) {
            // Lists are compared through TBaseHelper's list comparison.
            lastComparison = TBaseHelper.compareTo(this.activityIds, typedOther.activityIds);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetMinAvgRating()).compareTo(typedOther.isSetMinAvgRating());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetMinAvgRating()) {
            lastComparison = TBaseHelper.compareTo(this.minAvgRating, typedOther.minAvgRating);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetFavoritedByUserId()).compareTo(typedOther.isSetFavoritedByUserId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetFavoritedByUserId()) {
            lastComparison = TBaseHelper.compareTo(this.favoritedByUserId, typedOther.favoritedByUserId);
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
        lastComparison = Boolean.valueOf(isSetPlatform()).compareTo(typedOther.isSetPlatform());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPlatform()) {
            // Platform values are compared once both sides have one.
            lastComparison = TBaseHelper.compareTo(this.platform, typedOther.platform);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetSubcategories()).compareTo(typedOther.isSetSubcategories());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSubcategories()) {
            // Subcategory lists go through the same TBaseHelper list comparison as activityIds.
            lastComparison = TBaseHelper.compareTo(this.subcategories, typedOther.subcategories);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetReturnHidden()).compareTo(typedOther.isSetReturnHidden());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetReturnHidden()) {
            lastComparison = TBaseHelper.compareTo(this.returnHidden, typedOther.returnHidden);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        // Zero means every field matched in presence and value, the same outcome equals reports as
        // true.
        return 0;
    }

    @Override
    public _Fields fieldForId(int fieldId) {
        // Returns null for unknown ids instead of throwing.
        return _Fields.findByThriftId(fieldId);
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        // Asks the protocol for its scheme class and gets a fresh scheme from the matching
        // factory. Tuple protocols are served by the tuple scheme and other protocols by the
        // standard scheme. A reader must use the same kind of protocol as the writer, since the
        // two encodings differ.
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        // Chooses the scheme in the same way as read.
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        // Lists only the set fields, in field id order, as name:value pairs separated by ", ".
        // Example: with limit 10 and q "abc" set, the result is Options(limit:10, q:abc).
        StringBuilder sb = new StringBuilder("Options(");
        boolean first = true;

        // first records whether anything has been appended yet, so a separator goes in front of
        // every entry except the first.
        if (isSetLimit()) {
            sb.append("limit:");
            sb.append(this.limit);
            first = false;
        }
        if (isSetOffset()) {
            if (!first) sb.append(", ");
            sb.append("offset:");
            sb.append(this.offset);
            first = false;
        }
        if (isSetSortBy()) {
            if (!first) sb.append(", ");
            sb.append("sortBy:");
            if (this.sortBy == null) {
                sb.append("null");
            } else {
                sb.append(this.sortBy);
            }
            first = false;
        }
        if (isSetSortOrder()) {
            if (!first) sb.append(", ");
            sb.append("sortOrder:");
            if (this.sortOrder == null) {
                sb.append("null");
            } else {
                sb.append(this.sortOrder);
            }
            first = false;
        }
        if (isSetQ()) {
            if (!first) sb.append(", ");
            sb.append("q:");
            if (this.q == null) {
                sb.append("null");
            } else {
                sb.append(this.q);
            }
            first = false;
        }
        if (isSetCoordinate()) {
            if (!first) sb.append(", ");
            sb.append("coordinate:");
            if (this.coordinate == null) {
                sb.append("null");
            } else {
                sb.append(this.coordinate);
            }
            first = false;
        }
        if (isSetDistance()) {
            if (!first) sb.append(", ");
            sb.append("distance:");
            // The double is appended in Java's default format, e.g. 2.5 or 1.0E7.
            sb.append(this.distance);
            first = false;
        }
        if (isSetLengthUnit()) {
            if (!first) sb.append(", ");
            sb.append("lengthUnit:");
            if (this.lengthUnit == null) {
                sb.append("null");
            } else {
                sb.append(this.lengthUnit);
            }
            first = false;
        }
        if (isSetCurrency()) {
            if (!first) sb.append(", ");
            sb.append("currency:");
            if (this.currency == null) {
                sb.append("null");
            } else {
                sb.append(this.currency);
            }
            first = false;
        }
        if (isSetCategory()) {
            if (!first) sb.append(", ");
            sb.append("category:");
            if (this.category == null) {
                sb.append("null");
            } else {
                sb.append(this.category);
            }
            first = false;
        }
        if (isSetTextMode()) {
            if (!first) sb.append(", ");
            sb.append("textMode:");
            if (this.textMode == null) {
                sb.append("null");
            } else {
                sb.append(this.textMode);
            }
            first = false;
        }
        if (isSetReturnTypes()) {
            if (!first) sb.append(", ");
            sb.append("returnTypes:");
            sb.append(this.returnTypes);
            first = false;
        }
        if (isSetTrackSize()) {
            if (!first) sb.append(", ");
            sb.append("trackSize:");
            if (this.trackSize == null) {
                sb.append("null");
            } else {
                sb.append(this.trackSize);
            }
            first = false;
        }
        if (isSetLang()) {
            if (!first) sb.append(", ");
            sb.append("lang:");
            if (this.lang == null) {
                sb.append("null");
            } else {
                sb.append(this.lang);
            }
            first = false;
        }
        if (isSetLastUpdated()) {
            if (!first) sb.append(", ");
            sb.append("lastUpdated:");
            if (this.lastUpdated == null) {
                sb.append("null");
            } else {
                sb.append(this.lastUpdated);
            }
            first = false;
        }
        if (isSetNumReviews()) {
            if (!first) sb.append(", ");
            sb.append("numReviews:");
            sb.append(this.numReviews);
            first = false;
        }
        if (isSetUserId()) {
            if (!first) sb.append(", ");
            sb.append("userId:");
            sb.append(this.userId);
            first = false;
        }
        if (isSetActivityIds()) {
            if (!first) sb.append(", ");
            sb.append("activityIds:");
            if (this.activityIds == null) {
                sb.append("null");
            } else {
                // Lists are printed through List.toString, e.g. [3, 7].
                sb.append(this.activityIds);
            }
            first = false;
        }
        if (isSetMinAvgRating()) {
            if (!first) sb.append(", ");
            sb.append("minAvgRating:");
            sb.append(this.minAvgRating);
            first = false;
        }
        if (isSetFavoritedByUserId()) {
            if (!first) sb.append(", ");
            sb.append("favoritedByUserId:");
            sb.append(this.favoritedByUserId);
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
        if (isSetPlatform()) {
            if (!first) sb.append(", ");
            sb.append("platform:");
            if (this.platform == null) {
                sb.append("null");
            } else {
                // Enum values print through their toString, which for an enum without an override
                // is the constant name.
                sb.append(this.platform);
            }
            first = false;
        }
        if (isSetSubcategories()) {
            if (!first) sb.append(", ");
            sb.append("subcategories:");
            if (this.subcategories == null) {
                sb.append("null");
            } else {
                sb.append(this.subcategories);
            }
            first = false;
        }
        // No later field follows returnHidden, so first need not be updated after it.
        if (isSetReturnHidden()) {
            if (!first) sb.append(", ");
            sb.append("returnHidden:");
            sb.append(this.returnHidden);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Only the nested coordinate is checked, through its own validate; every field here is
     * optional, so nothing else is required. The standard scheme calls this after reading and
     * before writing; the tuple scheme does not.
     */
    public void validate() throws TException {
        // check for sub-struct validity
        if (coordinate != null) {
            coordinate.validate();
        }
    }

    /**
     * Java serialization stores the Thrift compact encoding of the struct on the
     * ObjectOutputStream. A TException becomes an IOException carrying only its message text.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // deserialization bypasses field initializers, so the isset flags are reset here
            __isset_bitfield = 0;
            // Reads back with the same compact protocol writeObject used, so every field that was
            // set comes back set.
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            // As in writeObject, only the message of the TException is kept.
            throw new IOException(te.getMessage());
        }
    }

    /**
     * Each getScheme call returns a new standard scheme object.
     */
    private static class OptionsStandardSchemeFactory implements SchemeFactory {
        @Override
        public OptionsStandardScheme getScheme() {
            return new OptionsStandardScheme();
        }
    }

    /**
     * Reads and writes the tagged encoding, in which each present field is preceded by its id and
     * type code and a STOP marker ends the struct.
     */
    private static class OptionsStandardScheme extends StandardScheme<Options> {

        @Override
        public void read(TProtocol iprot, Options struct) throws TException {
            TField schemeField;
            // Fields are assigned into the given struct without clearing it first, so any field
            // missing from the stream keeps whatever value and presence it already had.
            iprot.readStructBegin();
            // Loops once per field header until a STOP type marks the end of the struct.
            while (true) {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == TType.STOP) {
                    break;
                }
                // Dispatches on the field id; ids 1 through 24 have cases below.
                switch (schemeField.id) {
                    case 1: // LIMIT
                        // The value is read only if the sender's type code matches the expected
                        // one. On a mismatch the value is skipped and the field keeps its previous
                        // state instead of failing the read.
                        if (schemeField.type == TType.I32) {
                            struct.limit = iprot.readI32();
                            struct.setLimitIsSet(true);
                        } else {
                            // skip consumes exactly the bytes of a value of the given type,
                            // keeping the stream aligned on the next field header.
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2: // OFFSET
                        if (schemeField.type == TType.I32) {
                            struct.offset = iprot.readI32();
                            struct.setOffsetIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3: // SORT_BY
                        if (schemeField.type == TType.STRING) {
                            struct.sortBy = iprot.readString();
                            // The setSortByIsSet(true) call changes nothing; presence already
                            // follows from the non-null string just read.
                            struct.setSortByIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4: // SORT_ORDER
                        if (schemeField.type == TType.STRING) {
                            struct.sortOrder = iprot.readString();
                            struct.setSortOrderIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 5: // Q
                        if (schemeField.type == TType.STRING) {
                            struct.q = iprot.readString();
                            struct.setQIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 6: // COORDINATE
                        if (schemeField.type == TType.STRUCT) {
                            // A new Coordinate reads its own nested struct, including its own
                            // field headers and STOP marker.
                            struct.coordinate = new Coordinate();
                            struct.coordinate.read(iprot);
                            struct.setCoordinateIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 7: // DISTANCE
                        if (schemeField.type == TType.DOUBLE) {
                            struct.distance = iprot.readDouble();
                            struct.setDistanceIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 8: // LENGTH_UNIT
                        if (schemeField.type == TType.I32) {
                            // The enum arrives as an I32 and is mapped through findByValue. The
                            // field counts as present only if that mapping gives a non-null
                            // constant.
                            struct.lengthUnit = LengthUnit.findByValue(iprot.readI32());
                            struct.setLengthUnitIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 9: // CURRENCY
                        if (schemeField.type == TType.STRING) {
                            struct.currency = iprot.readString();
                            struct.setCurrencyIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 10: // CATEGORY
                        if (schemeField.type == TType.STRING) {
                            struct.category = iprot.readString();
                            struct.setCategoryIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 11: // TEXT_MODE
                        if (schemeField.type == TType.STRING) {
                            struct.textMode = iprot.readString();
                            struct.setTextModeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 12: // RETURN_TYPES
                        if (schemeField.type == TType.I32) {
                            struct.returnTypes = iprot.readI32();
                            struct.setReturnTypesIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 13: // TRACK_SIZE
                        if (schemeField.type == TType.STRING) {
                            struct.trackSize = iprot.readString();
                            struct.setTrackSizeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 14: // LANG
                        if (schemeField.type == TType.STRING) {
                            struct.lang = iprot.readString();
                            struct.setLangIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 15: // LAST_UPDATED
                        if (schemeField.type == TType.STRING) {
                            struct.lastUpdated = iprot.readString();
                            struct.setLastUpdatedIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 16: // NUM_REVIEWS
                        if (schemeField.type == TType.I32) {
                            struct.numReviews = iprot.readI32();
                            struct.setNumReviewsIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 17: // USER_ID
                        if (schemeField.type == TType.I32) {
                            struct.userId = iprot.readI32();
                            struct.setUserIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 18: // ACTIVITY_IDS
                        if (schemeField.type == TType.LIST) {
                            {
                                // readListBegin returns the element count used to size the list
                                // and bound the loop. The element type in the header is not
                                // checked; each element is read as an I16. Example: a header of
                                // size 2 followed by 4 and 9 gives activityIds [4, 9].
                                TList _list0 = iprot.readListBegin();
                                struct.activityIds = new ArrayList<Short>(_list0.size);
                                for (int _i1 = 0; _i1 < _list0.size; ++_i1) {
                                    short _elem2;
                                    _elem2 = iprot.readI16();
                                    struct.activityIds.add(_elem2);
                                }
                                iprot.readListEnd();
                            }
                            // Presence follows from the new non-null list; the call only keeps the
                            // pattern of the other cases.
                            struct.setActivityIdsIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 19: // MIN_AVG_RATING
                        if (schemeField.type == TType.I32) {
                            struct.minAvgRating = iprot.readI32();
                            struct.setMinAvgRatingIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 20: // FAVORITED_BY_USER_ID
                        if (schemeField.type == TType.I32) {
                            struct.favoritedByUserId = iprot.readI32();
                            struct.setFavoritedByUserIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 21: // LOCATION
                        if (schemeField.type == TType.STRING) {
                            struct.location = iprot.readString();
                            struct.setLocationIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 22: // PLATFORM
                        if (schemeField.type == TType.I32) {
                            struct.platform = Platform.findByValue(iprot.readI32());
                            struct.setPlatformIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 23: // SUBCATEGORIES
                        if (schemeField.type == TType.LIST) {
                            {
                                TList _list3 = iprot.readListBegin();
                                struct.subcategories = new ArrayList<HotelSubcategory>(_list3.size);
                                for (int _i4 = 0; _i4 < _list3.size; ++_i4) {
                                    HotelSubcategory _elem5;
                                    // Each element is an I32 mapped through findByValue, and the
                                    // list keeps each result as returned.
                                    _elem5 = HotelSubcategory.findByValue(iprot.readI32());
                                    struct.subcategories.add(_elem5);
                                }
                                iprot.readListEnd();
                            }
                            struct.setSubcategoriesIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 24: // RETURN_HIDDEN
                        if (schemeField.type == TType.I32) {
                            struct.returnHidden = iprot.readI32();
                            struct.setReturnHiddenIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    // Unknown ids are skipped, so data carrying extra fields still reads.
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                // Closes each field before the next header is read, in every branch including
                // skips.
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();

            // Runs after the whole struct is consumed, so a nested coordinate is checked only once
            // fully read.
            struct.validate();
        }

        @Override
        public void write(TProtocol oprot, Options struct) throws TException {
            // Validation runs before any bytes are written, so a failure leaves the output
            // untouched.
            struct.validate();

            oprot.writeStructBegin(STRUCT_DESC);
            // Numeric fields are written only when their presence bit is set; a leftover value in
            // an unset field is never sent.
            if (struct.isSetLimit()) {
                oprot.writeFieldBegin(LIMIT_FIELD_DESC);
                oprot.writeI32(struct.limit);
                oprot.writeFieldEnd();
            }
            if (struct.isSetOffset()) {
                oprot.writeFieldBegin(OFFSET_FIELD_DESC);
                oprot.writeI32(struct.offset);
                oprot.writeFieldEnd();
            }
            // The outer null check and isSetSortBy test the same condition, so sortBy is written
            // exactly when it holds a string.
            if (struct.sortBy != null) {
                if (struct.isSetSortBy()) {
                    oprot.writeFieldBegin(SORT_BY_FIELD_DESC);
                    oprot.writeString(struct.sortBy);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.sortOrder != null) {
                if (struct.isSetSortOrder()) {
                    oprot.writeFieldBegin(SORT_ORDER_FIELD_DESC);
                    oprot.writeString(struct.sortOrder);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.q != null) {
                if (struct.isSetQ()) {
                    oprot.writeFieldBegin(Q_FIELD_DESC);
                    oprot.writeString(struct.q);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.coordinate != null) {
                if (struct.isSetCoordinate()) {
                    oprot.writeFieldBegin(COORDINATE_FIELD_DESC);
                    // The nested coordinate writes its own struct begin, fields and STOP inside
                    // this field.
                    struct.coordinate.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.isSetDistance()) {
                oprot.writeFieldBegin(DISTANCE_FIELD_DESC);
                oprot.writeDouble(struct.distance);
                oprot.writeFieldEnd();
            }
            if (struct.lengthUnit != null) {
                if (struct.isSetLengthUnit()) {
                    oprot.writeFieldBegin(LENGTH_UNIT_FIELD_DESC);
                    // Enums go out as their integer value from getValue.
                    oprot.writeI32(struct.lengthUnit.getValue());
                    oprot.writeFieldEnd();
                }
            }
            if (struct.currency != null) {
                if (struct.isSetCurrency()) {
                    oprot.writeFieldBegin(CURRENCY_FIELD_DESC);
                    oprot.writeString(struct.currency);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.category != null) {
                if (struct.isSetCategory()) {
                    oprot.writeFieldBegin(CATEGORY_FIELD_DESC);
                    oprot.writeString(struct.category);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.textMode != null) {
                if (struct.isSetTextMode()) {
                    oprot.writeFieldBegin(TEXT_MODE_FIELD_DESC);
                    oprot.writeString(struct.textMode);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.isSetReturnTypes()) {
                oprot.writeFieldBegin(RETURN_TYPES_FIELD_DESC);
                oprot.writeI32(struct.returnTypes);
                oprot.writeFieldEnd();
            }
            if (struct.trackSize != null) {
                if (struct.isSetTrackSize()) {
                    oprot.writeFieldBegin(TRACK_SIZE_FIELD_DESC);
                    oprot.writeString(struct.trackSize);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.lang != null) {
                if (struct.isSetLang()) {
                    oprot.writeFieldBegin(LANG_FIELD_DESC);
                    oprot.writeString(struct.lang);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.lastUpdated != null) {
                if (struct.isSetLastUpdated()) {
                    oprot.writeFieldBegin(LAST_UPDATED_FIELD_DESC);
                    oprot.writeString(struct.lastUpdated);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.isSetNumReviews()) {
                oprot.writeFieldBegin(NUM_REVIEWS_FIELD_DESC);
                oprot.writeI32(struct.numReviews);
                oprot.writeFieldEnd();
            }
            if (struct.isSetUserId()) {
                oprot.writeFieldBegin(USER_ID_FIELD_DESC);
                oprot.writeI32(struct.userId);
                oprot.writeFieldEnd();
            }
            if (struct.activityIds != null) {
                if (struct.isSetActivityIds()) {
                    oprot.writeFieldBegin(ACTIVITY_IDS_FIELD_DESC);
                    {
                        // The list header gives I16 as the element type and the current size,
                        // followed by each element as a 16-bit value.
                        oprot.writeListBegin(new TList(TType.I16, struct.activityIds.size()));
                        for (short _iter6 : struct.activityIds) {
                            oprot.writeI16(_iter6);
                        }
                        oprot.writeListEnd();
                    }
                    oprot.writeFieldEnd();
                }
            }
            if (struct.isSetMinAvgRating()) {
                oprot.writeFieldBegin(MIN_AVG_RATING_FIELD_DESC);
                oprot.writeI32(struct.minAvgRating);
                oprot.writeFieldEnd();
            }
            if (struct.isSetFavoritedByUserId()) {
                oprot.writeFieldBegin(FAVORITED_BY_USER_ID_FIELD_DESC);
                oprot.writeI32(struct.favoritedByUserId);
                oprot.writeFieldEnd();
            }
            if (struct.location != null) {
                if (struct.isSetLocation()) {
                    oprot.writeFieldBegin(LOCATION_FIELD_DESC);
                    oprot.writeString(struct.location);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.platform != null) {
                if (struct.isSetPlatform()) {
                    oprot.writeFieldBegin(PLATFORM_FIELD_DESC);
                    oprot.writeI32(struct.platform.getValue());
                    oprot.writeFieldEnd();
                }
            }
            if (struct.subcategories != null) {
                if (struct.isSetSubcategories()) {
                    oprot.writeFieldBegin(SUBCATEGORIES_FIELD_DESC);
                    {
                        // Subcategories go out as an I32 list of enum values.
                        oprot.writeListBegin(new TList(TType.I32, struct.subcategories.size()));
                        for (HotelSubcategory _iter7 : struct.subcategories) {
                            oprot.writeI32(_iter7.getValue());
                        }
                        oprot.writeListEnd();
                    }
                    oprot.writeFieldEnd();
                }
            }
            if (struct.isSetReturnHidden()) {
                oprot.writeFieldBegin(RETURN_HIDDEN_FIELD_DESC);
                oprot.writeI32(struct.returnHidden);
                oprot.writeFieldEnd();
            }
            // The STOP marker is what ends the reader's loop; without it the reader would try to
            // parse the next bytes as another field.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

    }

    /**
     * Each getScheme call returns a new tuple scheme object.
     */
    private static class OptionsTupleSchemeFactory implements SchemeFactory {
        @Override
        public OptionsTupleScheme getScheme() {
            return new OptionsTupleScheme();
        }
    }

    /**
     * A compact encoding with no field ids or type codes: a presence mask followed by bare values.
     * Writer and reader must agree on field order and bit positions, since nothing in the data
     * identifies a field.
     */
    private static class OptionsTupleScheme extends TupleScheme<Options> {

        @Override
        public void write(TProtocol prot, Options struct) throws TException {
            // The cast holds because this scheme is only chosen for protocols reporting
            // TupleScheme, which TTupleProtocol does.
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // Bit i stands for the field with id i + 1. Example: with limit and q set, bits 0 and
            // 4 are on.
            BitSet optionals = new BitSet();
            if (struct.isSetLimit()) {
                optionals.set(0);
            }
            if (struct.isSetOffset()) {
                optionals.set(1);
            }
            if (struct.isSetSortBy()) {
                optionals.set(2);
            }
            if (struct.isSetSortOrder()) {
                optionals.set(3);
            }
            if (struct.isSetQ()) {
                optionals.set(4);
            }
            if (struct.isSetCoordinate()) {
                optionals.set(5);
            }
            if (struct.isSetDistance()) {
                optionals.set(6);
            }
            if (struct.isSetLengthUnit()) {
                optionals.set(7);
            }
            if (struct.isSetCurrency()) {
                optionals.set(8);
            }
            if (struct.isSetCategory()) {
                optionals.set(9);
            }
            if (struct.isSetTextMode()) {
                optionals.set(10);
            }
            if (struct.isSetReturnTypes()) {
                optionals.set(11);
            }
            if (struct.isSetTrackSize()) {
                optionals.set(12);
            }
            if (struct.isSetLang()) {
                optionals.set(13);
            }
            if (struct.isSetLastUpdated()) {
                optionals.set(14);
            }
            if (struct.isSetNumReviews()) {
                optionals.set(15);
            }
            if (struct.isSetUserId()) {
                optionals.set(16);
            }
            if (struct.isSetActivityIds()) {
                optionals.set(17);
            }
            if (struct.isSetMinAvgRating()) {
                optionals.set(18);
            }
            if (struct.isSetFavoritedByUserId()) {
                optionals.set(19);
            }
            if (struct.isSetLocation()) {
                optionals.set(20);
            }
            if (struct.isSetPlatform()) {
                optionals.set(21);
            }
            if (struct.isSetSubcategories()) {
                optionals.set(22);
            }
            if (struct.isSetReturnHidden()) {
                optionals.set(23);
            }
            // Writes the mask with a fixed width of 24, one bit per optional field; read must use
            // the same width.
            oprot.writeBitSet(optionals, 24);
            // Values follow in the same order as the bits, each written only when its bit is on.
            if (struct.isSetLimit()) {
                oprot.writeI32(struct.limit);
            }
            if (struct.isSetOffset()) {
                oprot.writeI32(struct.offset);
            }
            if (struct.isSetSortBy()) {
                oprot.writeString(struct.sortBy);
            }
            if (struct.isSetSortOrder()) {
                oprot.writeString(struct.sortOrder);
            }
            if (struct.isSetQ()) {
                oprot.writeString(struct.q);
            }
            if (struct.isSetCoordinate()) {
                // The nested coordinate writes itself through the same tuple protocol.
                struct.coordinate.write(oprot);
            }
            if (struct.isSetDistance()) {
                oprot.writeDouble(struct.distance);
            }
            if (struct.isSetLengthUnit()) {
                // The enum is sent as its integer value, as in the standard scheme.
                oprot.writeI32(struct.lengthUnit.getValue());
            }
            if (struct.isSetCurrency()) {
                oprot.writeString(struct.currency);
            }
            if (struct.isSetCategory()) {
                oprot.writeString(struct.category);
            }
            if (struct.isSetTextMode()) {
                oprot.writeString(struct.textMode);
            }
            if (struct.isSetReturnTypes()) {
                oprot.writeI32(struct.returnTypes);
            }
            if (struct.isSetTrackSize()) {
                oprot.writeString(struct.trackSize);
            }
            if (struct.isSetLang()) {
                oprot.writeString(struct.lang);
            }
            if (struct.isSetLastUpdated()) {
                oprot.writeString(struct.lastUpdated);
            }
            if (struct.isSetNumReviews()) {
                oprot.writeI32(struct.numReviews);
            }
            if (struct.isSetUserId()) {
                oprot.writeI32(struct.userId);
            }
            if (struct.isSetActivityIds()) {
                {
                    // The count goes out as a plain I32 with no element type, so the reader must
                    // already know the elements are I16.
                    oprot.writeI32(struct.activityIds.size());
                    for (short _iter8 : struct.activityIds) {
                        oprot.writeI16(_iter8);
                    }
                }
            }
            if (struct.isSetMinAvgRating()) {
                oprot.writeI32(struct.minAvgRating);
            }
            if (struct.isSetFavoritedByUserId()) {
                oprot.writeI32(struct.favoritedByUserId);
            }
            if (struct.isSetLocation()) {
                oprot.writeString(struct.location);
            }
            if (struct.isSetPlatform()) {
                oprot.writeI32(struct.platform.getValue());
            }
            if (struct.isSetSubcategories()) {
                {
                    // Same count-then-values layout, with each subcategory as an I32.
                    oprot.writeI32(struct.subcategories.size());
                    for (HotelSubcategory _iter9 : struct.subcategories) {
                        oprot.writeI32(_iter9.getValue());
                    }
                }
            }
            if (struct.isSetReturnHidden()) {
                // Last value in the layout; nothing marks the end of the struct.
                oprot.writeI32(struct.returnHidden);
            }
        }

        /**
         * Reads the values in the same order write produced them. It does not call validate, and
         * fields whose bits are off keep their current state.
         */
        @Override
        public void read(TProtocol prot, Options struct) throws TException {
            // As in write, the cast relies on the scheme lookup choosing this scheme only for
            // tuple protocols.
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // The width must match the 24 bits the writer used; a different width would misread
            // the mask and every value after it.
            BitSet incoming = iprot.readBitSet(24);
            // A value is read only for each bit that is on; reading a field whose bit is off would
            // take the next field's bytes and shift every later read.
            if (incoming.get(0)) {
                struct.limit = iprot.readI32();
                struct.setLimitIsSet(true);
            }
            if (incoming.get(1)) {
                struct.offset = iprot.readI32();
                struct.setOffsetIsSet(true);
            }
            if (incoming.get(2)) {
                struct.sortBy = iprot.readString();
                struct.setSortByIsSet(true);
            }
            if (incoming.get(3)) {
                struct.sortOrder = iprot.readString();
                struct.setSortOrderIsSet(true);
            }
            if (incoming.get(4)) {
                struct.q = iprot.readString();
                struct.setQIsSet(true);
            }
            if (incoming.get(5)) {
                // A fresh Coordinate reads its own tuple encoding from the same protocol.
                struct.coordinate = new Coordinate();
                struct.coordinate.read(iprot);
                struct.setCoordinateIsSet(true);
            }
            if (incoming.get(6)) {
                struct.distance = iprot.readDouble();
                struct.setDistanceIsSet(true);
            }
            if (incoming.get(7)) {
                // The enum value is mapped through findByValue, as in the standard scheme.
                struct.lengthUnit = LengthUnit.findByValue(iprot.readI32());
                struct.setLengthUnitIsSet(true);
            }
            if (incoming.get(8)) {
                struct.currency = iprot.readString();
                struct.setCurrencyIsSet(true);
            }
            if (incoming.get(9)) {
                struct.category = iprot.readString();
                struct.setCategoryIsSet(true);
            }
            if (incoming.get(10)) {
                struct.textMode = iprot.readString();
                struct.setTextModeIsSet(true);
            }
            if (incoming.get(11)) {
                struct.returnTypes = iprot.readI32();
                struct.setReturnTypesIsSet(true);
            }
            if (incoming.get(12)) {
                struct.trackSize = iprot.readString();
                struct.setTrackSizeIsSet(true);
            }
            if (incoming.get(13)) {
                struct.lang = iprot.readString();
                struct.setLangIsSet(true);
            }
            if (incoming.get(14)) {
                struct.lastUpdated = iprot.readString();
                struct.setLastUpdatedIsSet(true);
            }
            if (incoming.get(15)) {
                struct.numReviews = iprot.readI32();
                struct.setNumReviewsIsSet(true);
            }
            if (incoming.get(16)) {
                struct.userId = iprot.readI32();
                struct.setUserIdIsSet(true);
            }
            if (incoming.get(17)) {
                {
                    // The TList is built locally from a count read as a plain I32, with I16 fixed
                    // as the element type, since the tuple encoding carries no list header.
                    TList _list10 = new TList(TType.I16, iprot.readI32());
                    struct.activityIds = new ArrayList<Short>(_list10.size);
                    for (int _i11 = 0; _i11 < _list10.size; ++_i11) {
                        short _elem12;
                        _elem12 = iprot.readI16();
                        struct.activityIds.add(_elem12);
                    }
                }
                // Presence follows from the non-null list just built.
                struct.setActivityIdsIsSet(true);
            }
            if (incoming.get(18)) {
                struct.minAvgRating = iprot.readI32();
                struct.setMinAvgRatingIsSet(true);
            }
            if (incoming.get(19)) {
                struct.favoritedByUserId = iprot.readI32();
                struct.setFavoritedByUserIdIsSet(true);
            }
            if (incoming.get(20)) {
                struct.location = iprot.readString();
                struct.setLocationIsSet(true);
            }
            if (incoming.get(21)) {
                // Platform is read as an I32 and mapped to its constant.
                struct.platform = Platform.findByValue(iprot.readI32());
                struct.setPlatformIsSet(true);
            }
            if (incoming.get(22)) {
                {
                    // The same local count-only list header, with I32 elements mapped to
                    // HotelSubcategory.
                    TList _list13 = new TList(TType.I32, iprot.readI32());
                    struct.subcategories = new ArrayList<HotelSubcategory>(_list13.size);
                    for (int _i14 = 0; _i14 < _list13.size; ++_i14) {
                        HotelSubcategory _elem15;
                        _elem15 = HotelSubcategory.findByValue(iprot.readI32());
                        struct.subcategories.add(_elem15);
                    }
                }
                struct.setSubcategoriesIsSet(true);
            }
            if (incoming.get(23)) {
                // Bit 23, the last position in the mask, carries returnHidden.
                struct.returnHidden = iprot.readI32();
                struct.setReturnHiddenIsSet(true);
            }
        }
    }

}
