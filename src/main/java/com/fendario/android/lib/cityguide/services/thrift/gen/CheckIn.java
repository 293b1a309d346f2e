/*
 * Holds one check-in record as a Thrift struct with twelve numbered fields, and converts it to and
 * from Thrift protocol streams. Two fields, objId and taMemberId, are required and the rest are
 * optional. For the four primitive fields, presence is tracked in a shared bit field; an object
 * field counts as present when it is non-null. read and write pick a scheme by the protocol's
 * scheme class: the standard scheme tags each value with its field id and type, while the tuple
 * scheme writes the required values, then a ten-bit presence mask, then the present optional
 * values. Java serialization is routed through the compact protocol using the same write and read.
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
import org.apache.thrift.protocol.TProtocolException;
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
 * Each field id declared below must agree in four places: the TField descriptor, the _Fields
 * constant, the metadata map and both read switches. If any one differs, values are dropped or are
 * put into the wrong member.
 */
@SuppressWarnings("all") public class CheckIn implements TBase<CheckIn, CheckIn._Fields>, Serializable, Cloneable {
  /**
   * The standard write passes this name to writeStructBegin. Tag-based protocols use the field
   * ids, not this name, to match values.
   */
  private static final TStruct STRUCT_DESC = new TStruct("CheckIn");

  /**
   * Each descriptor pairs a field name with its wire type and id. The standard write emits the
   * descriptor just before the value, and the standard read accepts a value only when both id and
   * type match the case for that id.
   */
  private static final TField OBJ_ID_FIELD_DESC = new TField("objId", TType.I32, (short)1);
  private static final TField TRIP_JOURNAL_ID_FIELD_DESC = new TField("tripJournalId", TType.I32, (short)2);
  private static final TField TA_MEMBER_ID_FIELD_DESC = new TField("taMemberId", TType.I32, (short)3);
  private static final TField LOCATION_FIELD_DESC = new TField("location", TType.STRUCT, (short)4);
  private static final TField PICTURES_FIELD_DESC = new TField("pictures", TType.LIST, (short)5);
  /**
   * On the wire actionTime is a plain STRING. The metadata below labels it with a typedef name,
   * but no parsing or format check happens anywhere in this class.
   */
  private static final TField ACTION_TIME_FIELD_DESC = new TField("actionTime", TType.STRING, (short)6);
  private static final TField COMMENT_FIELD_DESC = new TField("comment", TType.STRING, (short)7);
  private static final TField IS_PUBLIC_FIELD_DESC = new TField("isPublic", TType.BOOL, (short)8);
  private static final TField SHARE_EVENTS_FIELD_DESC = new TField("shareEvents", TType.LIST, (short)9);
  /**
   * checkInType travels as an I32: the enum's getValue number on write, and
   * CheckInType.findByValue of that number on read.
   */
  private static final TField CHECK_IN_TYPE_FIELD_DESC = new TField("checkInType", TType.I32, (short)10);
  private static final TField CUSTOM_LOCATION_FIELD_DESC = new TField("customLocation", TType.STRUCT, (short)11);
  private static final TField META_DATA_FIELD_DESC = new TField("metaData", TType.STRUCT, (short)12);

  /**
   * Maps a scheme class to the factory that builds the matching reader and writer. read and write
   * index it with the protocol's getScheme result, so only these two keys, standard and tuple, are
   * served.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new CheckInStandardSchemeFactory());
    schemes.put(TupleScheme.class, new CheckInTupleSchemeFactory());
  }

  /**
   * Writing a primitive public field directly does not touch its presence bit. For example,
   * assigning objId = 7 on a fresh instance leaves isSetObjId false, so use setObjId when presence
   * matters.
   */
  public int objId;
  public int tripJournalId;
  public int taMemberId;
  public TALocation location;
  public List<CheckInPicture> pictures;
  public String actionTime;
  public String comment;
  /**
   * Without its presence bit, false here cannot be told apart from never set, because false is
   * also the field's default.
   */
  public boolean isPublic;
  public List<ShareEvent> shareEvents;
  /**
   * 
   * @see CheckInType
   */
  public CheckInType checkInType;
  /**
   * The optional object fields from here on count as present exactly when non-null; they have no
   * separate presence bit.
   */
  public CustomLocation customLocation;
  public CheckInMetaData metaData;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    /**
     * Each constant carries the wire id and the field name. findByThriftId maps from the id, and
     * byName maps from the name.
     */
    OBJ_ID((short)1, "objId"),
    TRIP_JOURNAL_ID((short)2, "tripJournalId"),
    TA_MEMBER_ID((short)3, "taMemberId"),
    LOCATION((short)4, "location"),
    PICTURES((short)5, "pictures"),
    ACTION_TIME((short)6, "actionTime"),
    COMMENT((short)7, "comment"),
    IS_PUBLIC((short)8, "isPublic"),
    SHARE_EVENTS((short)9, "shareEvents"),
    /**
     * 
     * @see CheckInType
     */
    CHECK_IN_TYPE((short)10, "checkInType"),
    CUSTOM_LOCATION((short)11, "customLocation"),
    META_DATA((short)12, "metaData");

    /**
     * Name lookup table, filled once when the enum class loads. Lookups are exact and
     * case-sensitive.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      // Registers every constant under its field name, so there are twelve entries, one per field.
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
      // Ids outside 1 to 12, such as 0 or 13, fall to the default and give null. Callers must
      // handle that null.
      switch(fieldId) {
        case 1: // OBJ_ID
          return OBJ_ID;
        case 2: // TRIP_JOURNAL_ID
          return TRIP_JOURNAL_ID;
        case 3: // TA_MEMBER_ID
          return TA_MEMBER_ID;
        case 4: // LOCATION
          return LOCATION;
        case 5: // PICTURES
          return PICTURES;
        case 6: // ACTION_TIME
          return ACTION_TIME;
        case 7: // COMMENT
          return COMMENT;
        case 8: // IS_PUBLIC
          return IS_PUBLIC;
        case 9: // SHARE_EVENTS
          return SHARE_EVENTS;
        case 10: // CHECK_IN_TYPE
          return CHECK_IN_TYPE;
        case 11: // CUSTOM_LOCATION
          return CUSTOM_LOCATION;
        case 12: // META_DATA
          return META_DATA;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      _Fields fields = findByThriftId(fieldId);
      // For example, fieldId 13 ends up here with the message "Field 13 doesn't exist!".
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      // Returns null for any unknown name, including a different case such as "ObjId".
      return byName.get(name);
    }

    /**
     * Id and name are fixed per constant and never change after construction.
     */
    private final short _thriftId;
    private final String _fieldName;

    _Fields(short thriftId, String fieldName) {
      _thriftId = thriftId;
      _fieldName = fieldName;
    }

    public short getThriftFieldId() {
      return _thriftId;
    }

    public String getFieldName() {
      return _fieldName;
    }
  }

  // isset id assignments
  private static final int __OBJID_ISSET_ID = 0;
  private static final int __TRIPJOURNALID_ISSET_ID = 1;
  private static final int __TAMEMBERID_ISSET_ID = 2;
  private static final int __ISPUBLIC_ISSET_ID = 3;
  /**
   * Presence bits for the primitive fields: bit 0 objId, bit 1 tripJournalId, bit 2 taMemberId,
   * bit 3 isPublic. For example, with objId and isPublic set the byte holds 1 + 8 = 9. A byte
   * leaves room for at most eight such flags.
   */
  private byte __isset_bitfield = 0;
  /**
   * Lists the ten optional fields in id order. This is the same order as tuple-scheme mask bits 0
   * to 9.
   */
  private _Fields optionals[] = {_Fields.TRIP_JOURNAL_ID,_Fields.LOCATION,_Fields.PICTURES,_Fields.ACTION_TIME,_Fields.COMMENT,_Fields.IS_PUBLIC,_Fields.SHARE_EVENTS,_Fields.CHECK_IN_TYPE,_Fields.CUSTOM_LOCATION,_Fields.META_DATA};
  /**
   * Per-field metadata describing requirement level and value type. It is built once at class load
   * and is read-only afterwards.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;

  static {
    // An EnumMap keyed by _Fields, so iteration follows the declaration order of the constants.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    // objId and taMemberId are marked REQUIRED. They are also the two fields that the standard
    // read insists on and that the tuple scheme writes without a presence check.
    tmpMap.put(_Fields.OBJ_ID, new FieldMetaData("objId", TFieldRequirementType.REQUIRED,
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.TRIP_JOURNAL_ID, new FieldMetaData("tripJournalId", TFieldRequirementType.OPTIONAL,
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.TA_MEMBER_ID, new FieldMetaData("taMemberId", TFieldRequirementType.REQUIRED,
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.LOCATION, new FieldMetaData("location", TFieldRequirementType.OPTIONAL,
        new StructMetaData(TType.STRUCT, TALocation.class)));
    tmpMap.put(_Fields.PICTURES, new FieldMetaData("pictures", TFieldRequirementType.OPTIONAL,
        new ListMetaData(TType.LIST,
            new StructMetaData(TType.STRUCT, CheckInPicture.class))));
    // The extra argument records a typedef name for the string. The stored value stays a java
    // String.
    tmpMap.put(_Fields.ACTION_TIME, new FieldMetaData("actionTime", TFieldRequirementType.OPTIONAL,
        new FieldValueMetaData(TType.STRING, "DateTimeOffset")));
    tmpMap.put(_Fields.COMMENT, new FieldMetaData("comment", TFieldRequirementType.OPTIONAL,
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.IS_PUBLIC, new FieldMetaData("isPublic", TFieldRequirementType.OPTIONAL,
        new FieldValueMetaData(TType.BOOL)));
    tmpMap.put(_Fields.SHARE_EVENTS, new FieldMetaData("shareEvents", TFieldRequirementType.OPTIONAL,
        new ListMetaData(TType.LIST,
            new StructMetaData(TType.STRUCT, ShareEvent.class))));
    // Describes checkInType as an enum, while the wire carries its integer value.
    tmpMap.put(_Fields.CHECK_IN_TYPE, new FieldMetaData("checkInType", TFieldRequirementType.OPTIONAL,
        new EnumMetaData(TType.ENUM, CheckInType.class)));
    tmpMap.put(_Fields.CUSTOM_LOCATION, new FieldMetaData("customLocation", TFieldRequirementType.OPTIONAL,
        new StructMetaData(TType.STRUCT, CustomLocation.class)));
    tmpMap.put(_Fields.META_DATA, new FieldMetaData("metaData", TFieldRequirementType.OPTIONAL,
        new StructMetaData(TType.STRUCT, CheckInMetaData.class)));
    // Wrapping the map makes later put calls fail, so the shared metadata cannot be altered by
    // callers.
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Publishes this map in the library's registry under CheckIn.class so generic metadata lookups
    // can find it.
    FieldMetaData.addStructMetaDataMap(CheckIn.class, metaDataMap);
  }

  /**
   * Leaves every field unset: all primitive values are 0 or false, every presence bit is clear,
   * and every object field is null.
   */
  public CheckIn() {
  }

  /**
   * Sets the two required fields and marks both as present. The instance can then pass the
   * standard read's required-field rule after a round trip.
   */
  public CheckIn(
    int objId,
    int taMemberId)
  {
    this();
    this.objId = objId;
    setObjIdIsSet(true);
    this.taMemberId = taMemberId;
    setTaMemberIdIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public CheckIn(CheckIn other) {
    // Copying the whole byte first carries over the presence of all four primitive fields at once.
    // The primitive values below are copied whether or not their bits are set.
    __isset_bitfield = other.__isset_bitfield;
    this.objId = other.objId;
    this.tripJournalId = other.tripJournalId;
    this.taMemberId = other.taMemberId;
    if (other.isSetLocation()) {
      // Nested structs are rebuilt with their own copy constructors, so later edits to the copy do
      // not reach the source.
      this.location = new TALocation(other.location);
    }
    if (other.isSetPictures()) {
      // Builds a fresh list and copies each element, keeping the order. An empty source list gives
      // an empty but present list.
      List<CheckInPicture> __this__pictures = new ArrayList<CheckInPicture>();
      for (CheckInPicture other_element : other.pictures) {
        __this__pictures.add(new CheckInPicture(other_element));
      }
      this.pictures = __this__pictures;
    }
    if (other.isSetActionTime()) {
      // The String is shared rather than copied; Java strings are immutable, so sharing cannot
      // leak changes.
      this.actionTime = other.actionTime;
    }
    if (other.isSetComment()) {
      this.comment = other.comment;
    }
    // isPublic is copied unconditionally; whether it counts as present comes from the bit field
    // copied above.
    this.isPublic = other.isPublic;
    if (other.isSetShareEvents()) {
      // Same element-by-element copy as pictures, so both lists in the copy are independent of the
      // source.
      List<ShareEvent> __this__shareEvents = new ArrayList<ShareEvent>();
      for (ShareEvent other_element : other.shareEvents) {
        __this__shareEvents.add(new ShareEvent(other_element));
      }
      this.shareEvents = __this__shareEvents;
    }
    if (other.isSetCheckInType()) {
      // Enum constants are singletons, so sharing the reference is all that is needed.
      this.checkInType = other.checkInType;
    }
    if (other.isSetCustomLocation()) {
      this.customLocation = new CustomLocation(other.customLocation);
    }
    if (other.isSetMetaData()) {
      this.metaData = new CheckInMetaData(other.metaData);
    }
  }

  /**
   * Returns an independent copy through the copy constructor above.
   */
  public CheckIn deepCopy() {
    return new CheckIn(this);
  }

  @Override
  public void clear() {
    // Resets both the presence bit and the value for each primitive. Object fields become null,
    // which also marks them unset. After clear, both write paths still emit objId and taMemberId
    // as 0, because they output those two without checking the bits.
    setObjIdIsSet(false);
    this.objId = 0;
    setTripJournalIdIsSet(false);
    this.tripJournalId = 0;
    setTaMemberIdIsSet(false);
    this.taMemberId = 0;
    this.location = null;
    this.pictures = null;
    this.actionTime = null;
    this.comment = null;
    setIsPublicIsSet(false);
    this.isPublic = false;
    this.shareEvents = null;
    this.checkInType = null;
    this.customLocation = null;
    this.metaData = null;
  }

  public int getObjId() {
    return this.objId;
  }

  /**
   * Assigns the value and marks it present, then returns this so that setters can be chained.
   */
  public CheckIn setObjId(int objId) {
    this.objId = objId;
    setObjIdIsSet(true);
    return this;
  }

  public void unsetObjId() {
    // Only the bit is cleared; the stored number stays. getObjId still returns it, and equals
    // still compares it, since equals treats objId as always present.
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __OBJID_ISSET_ID);
  }

  /** Returns true if field objId is set (has been assigned a value) and false otherwise */
  public boolean isSetObjId() {
    // True when bit 0 of the presence byte is set.
    return EncodingUtils.testBit(__isset_bitfield, __OBJID_ISSET_ID);
  }

  public void setObjIdIsSet(boolean value) {
    // Sets or clears bit 0 to match value, leaving the other three bits unchanged.
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __OBJID_ISSET_ID, value);
  }

  public int getTripJournalId() {
    return this.tripJournalId;
  }

  /**
   * Marks tripJournalId present with bit 1, so write and toString will include it.
   */
  public CheckIn setTripJournalId(int tripJournalId) {
    this.tripJournalId = tripJournalId;
    setTripJournalIdIsSet(true);
    return this;
  }

  public void unsetTripJournalId() {
    // Clears bit 1 only, leaving the stored value in place; equals then ignores tripJournalId,
    // because for this field it checks presence first.
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __TRIPJOURNALID_ISSET_ID);
  }

  /** Returns true if field tripJournalId is set (has been assigned a value) and false otherwise */
  public boolean isSetTripJournalId() {
    return EncodingUtils.testBit(__isset_bitfield, __TRIPJOURNALID_ISSET_ID);
  }

  public void setTripJournalIdIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __TRIPJOURNALID_ISSET_ID, value);
  }

  public int getTaMemberId() {
    return this.taMemberId;
  }

  /**
   * taMemberId is required. Setting it makes bit 2 true, which the standard read needs after a
   * round trip.
   */
  public CheckIn setTaMemberId(int taMemberId) {
    this.taMemberId = taMemberId;
    setTaMemberIdIsSet(true);
    return this;
  }

  public void unsetTaMemberId() {
    // Clearing this bit on a written instance does not stop write from emitting taMemberId,
    // because both write paths output it without checking the bit.
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __TAMEMBERID_ISSET_ID);
  }

  /** Returns true if field taMemberId is set (has been assigned a value) and false otherwise */
  public boolean isSetTaMemberId() {
    return EncodingUtils.testBit(__isset_bitfield, __TAMEMBERID_ISSET_ID);
  }

  public void setTaMemberIdIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __TAMEMBERID_ISSET_ID, value);
  }

  public TALocation getLocation() {
    return this.location;
  }

  /**
   * Passing null here is the same as unsetLocation, because presence is just a non-null test.
   */
  public CheckIn setLocation(TALocation location) {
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
    // Only false has an effect. Passing true cannot make a null field present, so the read paths
    // call this only after they have already assigned the value.
    if (!value) {
      this.location = null;
    }
  }

  public int getPicturesSize() {
    // Gives 0 both for an unset list and for an empty one. Use isSetPictures to tell the two
    // apart, since an empty list still counts as present and is still written.
    return (this.pictures == null) ? 0 : this.pictures.size();
  }

  public Iterator<CheckInPicture> getPicturesIterator() {
    // Returns null, not an empty iterator, when the list is unset, so callers must check before
    // iterating.
    return (this.pictures == null) ? null : this.pictures.iterator();
  }

  /**
   * Creates the list on first use, so a single add makes pictures present.
   */
  public void addToPictures(CheckInPicture elem) {
    if (this.pictures == null) {
      this.pictures = new ArrayList<CheckInPicture>();
    }
    this.pictures.add(elem);
  }

  public List<CheckInPicture> getPictures() {
    return this.pictures;
  }

  /**
   * Stores the caller's list itself. Later changes to that list show up in this struct and in what
   * it writes.
   */
  public CheckIn setPictures(List<CheckInPicture> pictures) {
    this.pictures = pictures;
    return this;
  }

  public void unsetPictures() {
    this.pictures = null;
  }

  /** Returns true if field pictures is set (has been assigned a value) and false otherwise */
  public boolean isSetPictures() {
    return this.pictures != null;
  }

  /**
   * As with the other object fields, true is a no-op and false clears the list.
   */
  public void setPicturesIsSet(boolean value) {
    if (!value) {
      this.pictures = null;
    }
  }

  public String getActionTime() {
    return this.actionTime;
  }

  /**
   * A null argument leaves actionTime unset, and write will then omit it.
   */
  public CheckIn setActionTime(String actionTime) {
    this.actionTime = actionTime;
    return this;
  }

  public void unsetActionTime() {
    this.actionTime = null;
  }

  /** Returns true if field actionTime is set (has been assigned a value) and false otherwise */
  public boolean isSetActionTime() {
    return this.actionTime != null;
  }

  public void setActionTimeIsSet(boolean value) {
    if (!value) {
      this.actionTime = null;
    }
  }

  public String getComment() {
    return this.comment;
  }

  /**
   * Null leaves comment unset. An empty string is non-null and therefore counts as present.
   */
  public CheckIn setComment(String comment) {
    this.comment = comment;
    return this;
  }

  public void unsetComment() {
    this.comment = null;
  }

  /** Returns true if field comment is set (has been assigned a value) and false otherwise */
  public boolean isSetComment() {
    return this.comment != null;
  }

  public void setCommentIsSet(boolean value) {
    if (!value) {
      this.comment = null;
    }
  }

  /**
   * Returns the stored value even when unset, which is false on a fresh or cleared instance.
   */
  public boolean isIsPublic() {
    return this.isPublic;
  }

  /**
   * Sets bit 3 so that write emits isPublic even when the value is false.
   */
  public CheckIn setIsPublic(boolean isPublic) {
    this.isPublic = isPublic;
    setIsPublicIsSet(true);
    return this;
  }

  public void unsetIsPublic() {
    // Clears only bit 3. Standard write, tuple write and toString then skip isPublic.
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ISPUBLIC_ISSET_ID);
  }

  /** Returns true if field isPublic is set (has been assigned a value) and false otherwise */
  public boolean isSetIsPublic() {
    return EncodingUtils.testBit(__isset_bitfield, __ISPUBLIC_ISSET_ID);
  }

  public void setIsPublicIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ISPUBLIC_ISSET_ID, value);
  }

  public int getShareEventsSize() {
    return (this.shareEvents == null) ? 0 : this.shareEvents.size();
  }

  public Iterator<ShareEvent> getShareEventsIterator() {
    return (this.shareEvents == null) ? null : this.shareEvents.iterator();
  }

  /**
   * Lazily creates the list exactly as addToPictures does.
   */
  public void addToShareEvents(ShareEvent elem) {
    if (this.shareEvents == null) {
      this.shareEvents = new ArrayList<ShareEvent>();
    }
    this.shareEvents.add(elem);
  }

  public List<ShareEvent> getShareEvents() {
    return this.shareEvents;
  }

  /**
   * Keeps the caller's list by reference, just as setPictures does.
   */
  public CheckIn setShareEvents(List<ShareEvent> shareEvents) {
    this.shareEvents = shareEvents;
    return this;
  }

  public void unsetShareEvents() {
    this.shareEvents = null;
  }

  /** Returns true if field shareEvents is set (has been assigned a value) and false otherwise */
  public boolean isSetShareEvents() {
    return this.shareEvents != null;
  }

  public void setShareEventsIsSet(boolean value) {
    if (!value) {
      this.shareEvents = null;
    }
  }

  /**
   * 
   * @see CheckInType
   */
  public CheckInType getCheckInType() {
    return this.checkInType;
  }

  /**
   * 
   * @see CheckInType
   */
  public CheckIn setCheckInType(CheckInType checkInType) {
    // Null leaves the field unset, and neither write path will then emit field 10.
    this.checkInType = checkInType;
    return this;
  }

  public void unsetCheckInType() {
    this.checkInType = null;
  }

  /** Returns true if field checkInType is set (has been assigned a value) and false otherwise */
  public boolean isSetCheckInType() {
    return this.checkInType != null;
  }

  public void setCheckInTypeIsSet(boolean value) {
    if (!value) {
      this.checkInType = null;
    }
  }

  public CustomLocation getCustomLocation() {
    return this.customLocation;
  }

  public CheckIn setCustomLocation(CustomLocation customLocation) {
    this.customLocation = customLocation;
    return this;
  }

  public void unsetCustomLocation() {
    this.customLocation = null;
  }

  /** Returns true if field customLocation is set (has been assigned a value) and false otherwise */
  public boolean isSetCustomLocation() {
    return this.customLocation != null;
  }

  public void setCustomLocationIsSet(boolean value) {
    if (!value) {
      this.customLocation = null;
    }
  }

  public CheckInMetaData getMetaData() {
    return this.metaData;
  }

  /**
   * Stores the reference as given; the nested struct is validated only when validate or a write
   * runs.
   */
  public CheckIn setMetaData(CheckInMetaData metaData) {
    this.metaData = metaData;
    return this;
  }

  public void unsetMetaData() {
    this.metaData = null;
  }

  /** Returns true if field metaData is set (has been assigned a value) and false otherwise */
  public boolean isSetMetaData() {
    return this.metaData != null;
  }

  public void setMetaDataIsSet(boolean value) {
    if (!value) {
      this.metaData = null;
    }
  }

  /**
   * Generic setter used through _Fields. A null value unsets the field; any other value is cast to
   * the field's type, so a wrong type fails with ClassCastException. For example, a Long given for
   * OBJ_ID fails at the Integer cast.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case OBJ_ID:
      if (value == null) {
        unsetObjId();
      } else {
        // Unboxes the Integer and marks objId present, the same as a direct setObjId call.
        setObjId((Integer)value);
      }
      break;

    case TRIP_JOURNAL_ID:
      if (value == null) {
        unsetTripJournalId();
      } else {
        setTripJournalId((Integer)value);
      }
      break;

    case TA_MEMBER_ID:
      if (value == null) {
        unsetTaMemberId();
      } else {
        setTaMemberId((Integer)value);
      }
      break;

    case LOCATION:
      if (value == null) {
        unsetLocation();
      } else {
        setLocation((TALocation)value);
      }
      break;

    case PICTURES:
      if (value == null) {
        unsetPictures();
      } else {
        // The list cast is unchecked, so element types are not checked here and a wrong one
        // surfaces only when the elements are used.
        setPictures((List<CheckInPicture>)value);
      }
      break;

    case ACTION_TIME:
      if (value == null) {
        unsetActionTime();
      } else {
        setActionTime((String)value);
      }
      break;

    case COMMENT:
      if (value == null) {
        unsetComment();
      } else {
        setComment((String)value);
      }
      break;

    case IS_PUBLIC:
      if (value == null) {
        unsetIsPublic();
      } else {
        // A non-null Boolean, even false, marks isPublic present.
        setIsPublic((Boolean)value);
      }
      break;

    case SHARE_EVENTS:
      if (value == null) {
        unsetShareEvents();
      } else {
        setShareEvents((List<ShareEvent>)value);
      }
      break;

    case CHECK_IN_TYPE:
      if (value == null) {
        unsetCheckInType();
      } else {
        setCheckInType((CheckInType)value);
      }
      break;

    case CUSTOM_LOCATION:
      if (value == null) {
        unsetCustomLocation();
      } else {
        setCustomLocation((CustomLocation)value);
      }
      break;

    case META_DATA:
      if (value == null) {
        unsetMetaData();
      } else {
        setMetaData((CheckInMetaData)value);
      }
      break;

    }
  }

  /**
   * Generic getter. Primitive fields come back boxed even when unset (for example Integer 0 for an
   * unset tripJournalId), while an unset object field comes back as null.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case OBJ_ID:
      return Integer.valueOf(getObjId());

    case TRIP_JOURNAL_ID:
      return Integer.valueOf(getTripJournalId());

    case TA_MEMBER_ID:
      return Integer.valueOf(getTaMemberId());

    case LOCATION:
      return getLocation();

    case PICTURES:
      return getPictures();

    case ACTION_TIME:
      return getActionTime();

    case COMMENT:
      return getComment();

    case IS_PUBLIC:
      return Boolean.valueOf(isIsPublic());

    case SHARE_EVENTS:
      return getShareEvents();

    case CHECK_IN_TYPE:
      return getCheckInType();

    case CUSTOM_LOCATION:
      return getCustomLocation();

    case META_DATA:
      return getMetaData();

    }
    // Every constant returns above, so this runs only if a constant exists without a matching
    // case.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // A null field is rejected up front with IllegalArgumentException, before the switch.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case OBJ_ID:
      return isSetObjId();
    case TRIP_JOURNAL_ID:
      return isSetTripJournalId();
    case TA_MEMBER_ID:
      return isSetTaMemberId();
    case LOCATION:
      return isSetLocation();
    case PICTURES:
      return isSetPictures();
    case ACTION_TIME:
      return isSetActionTime();
    case COMMENT:
      return isSetComment();
    case IS_PUBLIC:
      return isSetIsPublic();
    case SHARE_EVENTS:
      return isSetShareEvents();
    case CHECK_IN_TYPE:
      return isSetCheckInType();
    case CUSTOM_LOCATION:
      return isSetCustomLocation();
    case META_DATA:
      return isSetMetaData();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    // Anything that is not a CheckIn, including null, is unequal. A CheckIn goes on to the
    // field-by-field comparison.
    if (that == null)
      return false;
    if (that instanceof CheckIn)
      return this.equals((CheckIn)that);
    return false;
  }

  /**
   * Compares fields in id order and returns false at the first difference. Optional fields must
   * agree on presence and, when both are present, on value.
   */
  public boolean equals(CheckIn that) {
    if (that == null)
      return false;

    // objId is treated as always present on both sides, so it is compared by value whatever its
    // bit says. An unset 5 equals a set 5.
    boolean this_present_objId = true;
    boolean that_present_objId = true;
    if (this_present_objId || that_present_objId) {
      if (!(this_present_objId && that_present_objId))
        return false;
      if (this.objId != that.objId)
        return false;
    }

    // For an optional field, both absent counts as a match. If only one side is present the result
    // is false, and if both are present the values must match.
    boolean this_present_tripJournalId = true && this.isSetTripJournalId();
    boolean that_present_tripJournalId = true && that.isSetTripJournalId();
    if (this_present_tripJournalId || that_present_tripJournalId) {
      if (!(this_present_tripJournalId && that_present_tripJournalId))
        return false;
      if (this.tripJournalId != that.tripJournalId)
        return false;
    }

    // Like objId, the required taMemberId is compared by value and its bit is ignored.
    boolean this_present_taMemberId = true;
    boolean that_present_taMemberId = true;
    if (this_present_taMemberId || that_present_taMemberId) {
      if (!(this_present_taMemberId && that_present_taMemberId))
        return false;
      if (this.taMemberId != that.taMemberId)
        return false;
    }

    boolean this_present_location = true && this.isSetLocation();
    boolean that_present_location = true && that.isSetLocation();
    if (this_present_location || that_present_location) {
      if (!(this_present_location && that_present_location))
        return false;
      if (!this.location.equals(that.location))
        return false;
    }

    boolean this_present_pictures = true && this.isSetPictures();
    boolean that_present_pictures = true && that.isSetPictures();
    if (this_present_pictures || that_present_pictures) {
      if (!(this_present_pictures && that_present_pictures))
        return false;
      // List equality is element by element in order, so the same pictures in a different order
      // are unequal.
      if (!this.pictures.equals(that.pictures))
        return false;
    }

    boolean this_present_actionTime = true && this.isSetActionTime();
    boolean that_present_actionTime = true && that.isSetActionTime();
    if (this_present_actionTime || that_present_actionTime) {
      if (!(this_present_actionTime && that_present_actionTime))
        return false;
      if (!this.actionTime.equals(that.actionTime))
        return false;
    }

    boolean this_present_comment = true && this.isSetComment();
    boolean that_present_comment = true && that.isSetComment();
    if (this_present_comment || that_present_comment) {
      if (!(this_present_comment && that_present_comment))
        return false;
      if (!this.comment.equals(that.comment))
        return false;
    }

    // isPublic must match in presence first. An unset false and a set false are therefore unequal.
    boolean this_present_isPublic = true && this.isSetIsPublic();
    boolean that_present_isPublic = true && that.isSetIsPublic();
    if (this_present_isPublic || that_present_isPublic) {
      if (!(this_present_isPublic && that_present_isPublic))
        return false;
      if (this.isPublic != that.isPublic)
        return false;
    }

    boolean this_present_shareEvents = true && this.isSetShareEvents();
    boolean that_present_shareEvents = true && that.isSetShareEvents();
    if (this_present_shareEvents || that_present_shareEvents) {
      if (!(this_present_shareEvents && that_present_shareEvents))
        return false;
      if (!this.shareEvents.equals(that.shareEvents))
        return false;
    }

    boolean this_present_checkInType = true && this.isSetCheckInType();
    boolean that_present_checkInType = true && that.isSetCheckInType();
    if (this_present_checkInType || that_present_checkInType) {
      if (!(this_present_checkInType && that_present_checkInType))
        return false;
      // Enum constants are compared by identity through equals.
      if (!this.checkInType.equals(that.checkInType))
        return false;
    }

    boolean this_present_customLocation = true && this.isSetCustomLocation();
    boolean that_present_customLocation = true && that.isSetCustomLocation();
    if (this_present_customLocation || that_present_customLocation) {
      if (!(this_present_customLocation && that_present_customLocation))
        return false;
      if (!this.customLocation.equals(that.customLocation))
        return false;
    }

    boolean this_present_metaData = true && this.isSetMetaData();
    boolean that_present_metaData = true && that.isSetMetaData();
    if (this_present_metaData || that_present_metaData) {
      if (!(this_present_metaData && that_present_metaData))
        return false;
      if (!this.metaData.equals(that.metaData))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Returns the same value for every instance, so any two objects that equals accepts share a
    // hash code no matter which fields are set.
    return 0;
  }

  /**
   * Orders by class name first, then field by field in id order. For each field, an unset value
   * sorts before a set one, and two set values are compared by value. Unlike equals, objId and
   * taMemberId are compared through their presence bits here.
   */
  public int compareTo(CheckIn other) {
    // Reached only when the runtime classes differ, for example a subclass. The class names then
    // decide the order.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    CheckIn typedOther = (CheckIn)other;

    // Boolean ordering puts false before true. For example, if this has objId unset and the other
    // has it set, the result is -1.
    lastComparison = Boolean.valueOf(isSetObjId()).compareTo(typedOther.isSetObjId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetObjId()) {
      // Primitive comparison: objId 3 against 8 gives a negative result.
      lastComparison = TBaseHelper.compareTo(this.objId, typedOther.objId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // Same presence-then-value step for tripJournalId. Every later field repeats this pattern.
    lastComparison = Boolean.valueOf(isSetTripJournalId()).compareTo(typedOther.isSetTripJournalId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTripJournalId()) {
      lastComparison = TBaseHelper.compareTo(this.tripJournalId, typedOther.tripJournalId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetTaMemberId()).compareTo(typedOther.isSetTaMemberId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTaMemberId()) {
      lastComparison = TBaseHelper.compareTo(this.taMemberId, typedOther.taMemberId);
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
    lastComparison = Boolean.valueOf(isSetPictures()).compareTo(typedOther.isSetPictures());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPictures()) {
      // Both lists are known to be present here, and the library helper compares them.
      lastComparison = TBaseHelper.compareTo(this.pictures, typedOther.pictures);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetActionTime()).compareTo(typedOther.isSetActionTime());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetActionTime()) {
      lastComparison = TBaseHelper.compareTo(this.actionTime, typedOther.actionTime);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetComment()).compareTo(typedOther.isSetComment());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetComment()) {
      lastComparison = TBaseHelper.compareTo(this.comment, typedOther.comment);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetIsPublic()).compareTo(typedOther.isSetIsPublic());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetIsPublic()) {
      // Both bits are set here, so the stored booleans are compared directly.
      lastComparison = TBaseHelper.compareTo(this.isPublic, typedOther.isPublic);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetShareEvents()).compareTo(typedOther.isSetShareEvents());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetShareEvents()) {
      lastComparison = TBaseHelper.compareTo(this.shareEvents, typedOther.shareEvents);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetCheckInType()).compareTo(typedOther.isSetCheckInType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCheckInType()) {
      // Enum values are compared by the library helper once both sides are present.
      lastComparison = TBaseHelper.compareTo(this.checkInType, typedOther.checkInType);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetCustomLocation()).compareTo(typedOther.isSetCustomLocation());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCustomLocation()) {
      lastComparison = TBaseHelper.compareTo(this.customLocation, typedOther.customLocation);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetMetaData()).compareTo(typedOther.isSetMetaData());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMetaData()) {
      lastComparison = TBaseHelper.compareTo(this.metaData, typedOther.metaData);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // Zero only when every field matches in presence and, where present, in value.
    return 0;
  }

  public _Fields fieldForId(int fieldId) {
    // Delegates to the enum lookup, so unknown ids give null.
    return _Fields.findByThriftId(fieldId);
  }

  public void read(TProtocol iprot) throws TException {
    // Dispatches on the protocol's scheme class to a fresh standard or tuple reader, which then
    // fills this instance.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    // Same dispatch for writing. The chosen scheme validates nested structs first in the standard
    // case.
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // Prints the required fields always and the optional ones only when set, in id order. For
    // example, with objId 1, taMemberId 2 and comment "hi" the output is CheckIn(objId:1,
    // taMemberId:2, comment:hi).
    StringBuilder sb = new StringBuilder("CheckIn(");
    // Tracks whether a separator is needed. objId is always printed first, so every later entry
    // gets ", ".
    boolean first = true;

    sb.append("objId:");
    sb.append(this.objId);
    first = false;
    if (isSetTripJournalId()) {
      if (!first) sb.append(", ");
      sb.append("tripJournalId:");
      sb.append(this.tripJournalId);
      first = false;
    }
    if (!first) sb.append(", ");
    sb.append("taMemberId:");
    sb.append(this.taMemberId);
    first = false;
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
    if (isSetPictures()) {
      if (!first) sb.append(", ");
      sb.append("pictures:");
      if (this.pictures == null) {
        sb.append("null");
      } else {
        sb.append(this.pictures);
      }
      first = false;
    }
    if (isSetActionTime()) {
      if (!first) sb.append(", ");
      sb.append("actionTime:");
      if (this.actionTime == null) {
        sb.append("null");
      } else {
        sb.append(this.actionTime);
      }
      first = false;
    }
    if (isSetComment()) {
      if (!first) sb.append(", ");
      sb.append("comment:");
      if (this.comment == null) {
        sb.append("null");
      } else {
        sb.append(this.comment);
      }
      first = false;
    }
    // isPublic prints only with its bit set, so an unset false does not appear.
    if (isSetIsPublic()) {
      if (!first) sb.append(", ");
      sb.append("isPublic:");
      sb.append(this.isPublic);
      first = false;
    }
    if (isSetShareEvents()) {
      if (!first) sb.append(", ");
      sb.append("shareEvents:");
      if (this.shareEvents == null) {
        sb.append("null");
      } else {
        sb.append(this.shareEvents);
      }
      first = false;
    }
    if (isSetCheckInType()) {
      if (!first) sb.append(", ");
      sb.append("checkInType:");
      if (this.checkInType == null) {
        sb.append("null");
      } else {
        sb.append(this.checkInType);
      }
      first = false;
    }
    if (isSetCustomLocation()) {
      if (!first) sb.append(", ");
      sb.append("customLocation:");
      if (this.customLocation == null) {
        sb.append("null");
      } else {
        sb.append(this.customLocation);
      }
      first = false;
    }
    if (isSetMetaData()) {
      if (!first) sb.append(", ");
      sb.append("metaData:");
      if (this.metaData == null) {
        sb.append("null");
      } else {
        sb.append(this.metaData);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Delegates to the nested structs that are present. The required primitives are not checked
   * here; the standard read checks them separately.
   */
  public void validate() throws TException {
    if (location != null) {
      location.validate();
    }
    if (customLocation != null) {
      customLocation.validate();
    }
    if (metaData != null) {
      metaData.validate();
    }
  }

  /**
   * Java serialization writes the struct in compact protocol form through the stream. A TException
   * is rethrown as an IOException that keeps only its message.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new IOException(te.getMessage());
    }
  }

  /**
   * Mirror of writeObject. It reads back compact protocol data from the object stream and turns
   * protocol failures into IOException.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try {
      // java serialization doesn't call the default constructor, so the isset bits are reset here
      __isset_bitfield = 0;
      // The presence byte was reset just above, so only fields found in the stream end up marked
      // present.
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te.getMessage());
    }
  }

  /**
   * Builds a new standard reader and writer on each request. The scheme holds no state between
   * calls.
   */
  private static class CheckInStandardSchemeFactory implements SchemeFactory {
    public CheckInStandardScheme getScheme() {
      return new CheckInStandardScheme();
    }
  }

  /**
   * Tagged encoding: each value is preceded by its field id and type, and a STOP marker ends the
   * struct. Fields may therefore arrive in any order, and unknown ones can be skipped.
   */
  private static class CheckInStandardScheme extends StandardScheme<CheckIn> {

    /**
     * Reads fields until STOP and files each one by id. A value whose type does not match the
     * expected type, or whose id is unknown, is skipped. Afterwards both required fields must be
     * present, and nested structs are validated.
     */
    public void read(TProtocol iprot, CheckIn struct) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        // Each iteration reads one field header holding a type and an id. A header of type STOP
        // means the struct has no more fields.
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // OBJ_ID
            if (schemeField.type == TType.I32) {
              // Stores the value and sets its presence bit. The required-field check after the
              // loop relies on that bit.
              struct.objId = iprot.readI32();
              struct.setObjIdIsSet(true);
            } else { 
              // A type mismatch consumes the value without storing it, so the field stays unset
              // rather than breaking the stream.
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // TRIP_JOURNAL_ID
            if (schemeField.type == TType.I32) {
              struct.tripJournalId = iprot.readI32();
              struct.setTripJournalIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // TA_MEMBER_ID
            if (schemeField.type == TType.I32) {
              struct.taMemberId = iprot.readI32();
              struct.setTaMemberIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // LOCATION
            if (schemeField.type == TType.STRUCT) {
              // Creates an empty nested struct and lets it read its own fields from the same
              // protocol.
              struct.location = new TALocation();
              struct.location.read(iprot);
              struct.setLocationIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // PICTURES
            if (schemeField.type == TType.LIST) {
              {
                // The list header gives the element count. The ArrayList is sized from it, and
                // exactly that many CheckInPicture structs are read.
                TList _list0 = iprot.readListBegin();
                struct.pictures = new ArrayList<CheckInPicture>(_list0.size);
                for (int _i1 = 0; _i1 < _list0.size; ++_i1)
                {
                  CheckInPicture _elem2;
                  _elem2 = new CheckInPicture();
                  _elem2.read(iprot);
                  struct.pictures.add(_elem2);
                }
                iprot.readListEnd();
              }
              // The list has already been assigned by now, so this true call changes nothing.
              struct.setPicturesIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 6: // ACTION_TIME
            if (schemeField.type == TType.STRING) {
              struct.actionTime = iprot.readString();
              struct.setActionTimeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 7: // COMMENT
            if (schemeField.type == TType.STRING) {
              struct.comment = iprot.readString();
              struct.setCommentIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 8: // IS_PUBLIC
            if (schemeField.type == TType.BOOL) {
              struct.isPublic = iprot.readBool();
              struct.setIsPublicIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 9: // SHARE_EVENTS
            if (schemeField.type == TType.LIST) {
              {
                // Same count-then-elements read as pictures, this time for ShareEvent structs.
                TList _list3 = iprot.readListBegin();
                struct.shareEvents = new ArrayList<ShareEvent>(_list3.size);
                for (int _i4 = 0; _i4 < _list3.size; ++_i4)
                {
                  ShareEvent _elem5;
                  _elem5 = new ShareEvent();
                  _elem5.read(iprot);
                  struct.shareEvents.add(_elem5);
                }
                iprot.readListEnd();
              }
              struct.setShareEventsIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 10: // CHECK_IN_TYPE
            if (schemeField.type == TType.I32) {
              // Maps the wire integer back to a CheckInType constant through the enum's own
              // lookup.
              struct.checkInType = CheckInType.findByValue(iprot.readI32());
              struct.setCheckInTypeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 11: // CUSTOM_LOCATION
            if (schemeField.type == TType.STRUCT) {
              struct.customLocation = new CustomLocation();
              struct.customLocation.read(iprot);
              struct.setCustomLocationIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 12: // META_DATA
            if (schemeField.type == TType.STRUCT) {
              struct.metaData = new CheckInMetaData();
              struct.metaData.read(iprot);
              struct.setMetaDataIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            // Fields with ids this class does not know are consumed and ignored, so the data that
            // follows still parses.
            TProtocolUtil.skip(iprot, schemeField.type);
        }
        // Closes the field just handled, whether it was stored or skipped, before the next header
        // is read.
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // check for required fields of primitive type, which can't be checked in the validate method
      if (!struct.isSetObjId()) {
        // The message includes toString of the partly read struct, which shows what did arrive.
        throw new TProtocolException("Required field 'objId' was not found in serialized data! Struct: " + struct.toString());
      }
      if (!struct.isSetTaMemberId()) {
        throw new TProtocolException("Required field 'taMemberId' was not found in serialized data! Struct: " + struct.toString());
      }
      // Runs last, so nested struct checks see fully read data.
      struct.validate();
    }

    /**
     * Validates before writing anything, so an invalid nested struct stops the call before any
     * bytes reach the protocol.
     */
    public void write(TProtocol oprot, CheckIn struct) throws TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // objId is written unconditionally, even with its bit clear, in which case it carries
      // whatever value is stored (0 on a fresh instance).
      oprot.writeFieldBegin(OBJ_ID_FIELD_DESC);
      oprot.writeI32(struct.objId);
      oprot.writeFieldEnd();
      // Optional primitives are written only when their presence bit is set.
      if (struct.isSetTripJournalId()) {
        oprot.writeFieldBegin(TRIP_JOURNAL_ID_FIELD_DESC);
        oprot.writeI32(struct.tripJournalId);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(TA_MEMBER_ID_FIELD_DESC);
      oprot.writeI32(struct.taMemberId);
      oprot.writeFieldEnd();
      // The null test and isSetLocation test the same condition. The field is written only when
      // location is non-null.
      if (struct.location != null) {
        if (struct.isSetLocation()) {
          oprot.writeFieldBegin(LOCATION_FIELD_DESC);
          struct.location.write(oprot);
          oprot.writeFieldEnd();
        }
      }
      if (struct.pictures != null) {
        if (struct.isSetPictures()) {
          oprot.writeFieldBegin(PICTURES_FIELD_DESC);
          {
            // The list header records STRUCT as the element type and the current size. Each
            // element then writes itself.
            oprot.writeListBegin(new TList(TType.STRUCT, struct.pictures.size()));
            for (CheckInPicture _iter6 : struct.pictures)
            {
              _iter6.write(oprot);
            }
            oprot.writeListEnd();
          }
          oprot.writeFieldEnd();
        }
      }
      if (struct.actionTime != null) {
        if (struct.isSetActionTime()) {
          oprot.writeFieldBegin(ACTION_TIME_FIELD_DESC);
          oprot.writeString(struct.actionTime);
          oprot.writeFieldEnd();
        }
      }
      if (struct.comment != null) {
        if (struct.isSetComment()) {
          oprot.writeFieldBegin(COMMENT_FIELD_DESC);
          oprot.writeString(struct.comment);
          oprot.writeFieldEnd();
        }
      }
      if (struct.isSetIsPublic()) {
        oprot.writeFieldBegin(IS_PUBLIC_FIELD_DESC);
        oprot.writeBool(struct.isPublic);
        oprot.writeFieldEnd();
      }
      if (struct.shareEvents != null) {
        if (struct.isSetShareEvents()) {
          oprot.writeFieldBegin(SHARE_EVENTS_FIELD_DESC);
          {
            oprot.writeListBegin(new TList(TType.STRUCT, struct.shareEvents.size()));
            for (ShareEvent _iter7 : struct.shareEvents)
            {
              _iter7.write(oprot);
            }
            oprot.writeListEnd();
          }
          oprot.writeFieldEnd();
        }
      }
      if (struct.checkInType != null) {
        if (struct.isSetCheckInType()) {
          oprot.writeFieldBegin(CHECK_IN_TYPE_FIELD_DESC);
          // The enum goes out as its integer value, matching the I32 type in its descriptor.
          oprot.writeI32(struct.checkInType.getValue());
          oprot.writeFieldEnd();
        }
      }
      if (struct.customLocation != null) {
        if (struct.isSetCustomLocation()) {
          oprot.writeFieldBegin(CUSTOM_LOCATION_FIELD_DESC);
          struct.customLocation.write(oprot);
          oprot.writeFieldEnd();
        }
      }
      if (struct.metaData != null) {
        if (struct.isSetMetaData()) {
          oprot.writeFieldBegin(META_DATA_FIELD_DESC);
          struct.metaData.write(oprot);
          oprot.writeFieldEnd();
        }
      }
      // The STOP marker ends the struct. The read loop breaks on it.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  /**
   * Supplies the tuple form, used when the protocol reports the tuple scheme class.
   */
  private static class CheckInTupleSchemeFactory implements SchemeFactory {
    public CheckInTupleScheme getScheme() {
      return new CheckInTupleScheme();
    }
  }

  /**
   * Compact positional encoding with no field ids or types on the wire. The writer and the reader
   * must agree on this exact field list and order, or every value after the first difference is
   * misread.
   */
  private static class CheckInTupleScheme extends TupleScheme<CheckIn> {

    @Override
    public void write(TProtocol prot, CheckIn struct) throws TException {
      // Requires a TTupleProtocol; any other protocol type fails at this cast with
      // ClassCastException.
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // The two required values come first, with no presence check and no tags.
      oprot.writeI32(struct.objId);
      oprot.writeI32(struct.taMemberId);
      // One bit per optional field, in id order from bit 0 tripJournalId to bit 9 metaData. For
      // example, with tripJournalId and comment set, bits 0 and 4 are on.
      BitSet optionals = new BitSet();
      if (struct.isSetTripJournalId()) {
        optionals.set(0);
      }
      if (struct.isSetLocation()) {
        optionals.set(1);
      }
      if (struct.isSetPictures()) {
        optionals.set(2);
      }
      if (struct.isSetActionTime()) {
        optionals.set(3);
      }
      if (struct.isSetComment()) {
        optionals.set(4);
      }
      if (struct.isSetIsPublic()) {
        optionals.set(5);
      }
      if (struct.isSetShareEvents()) {
        optionals.set(6);
      }
      if (struct.isSetCheckInType()) {
        optionals.set(7);
      }
      if (struct.isSetCustomLocation()) {
        optionals.set(8);
      }
      if (struct.isSetMetaData()) {
        optionals.set(9);
      }
      // Writes the mask using exactly ten bit positions. The reader must ask for the same count.
      oprot.writeBitSet(optionals, 10);
      // Values follow in the same order as the mask bits, and only for the bits that were set.
      if (struct.isSetTripJournalId()) {
        oprot.writeI32(struct.tripJournalId);
      }
      if (struct.isSetLocation()) {
        struct.location.write(oprot);
      }
      if (struct.isSetPictures()) {
        {
          // A tuple list is a bare count followed by the elements, with no element-type header.
          oprot.writeI32(struct.pictures.size());
          for (CheckInPicture _iter8 : struct.pictures)
          {
            _iter8.write(oprot);
          }
        }
      }
      if (struct.isSetActionTime()) {
        oprot.writeString(struct.actionTime);
      }
      if (struct.isSetComment()) {
        oprot.writeString(struct.comment);
      }
      if (struct.isSetIsPublic()) {
        oprot.writeBool(struct.isPublic);
      }
      if (struct.isSetShareEvents()) {
        {
          oprot.writeI32(struct.shareEvents.size());
          for (ShareEvent _iter9 : struct.shareEvents)
          {
            _iter9.write(oprot);
          }
        }
      }
      if (struct.isSetCheckInType()) {
        // The enum goes out as its integer value here too.
        oprot.writeI32(struct.checkInType.getValue());
      }
      if (struct.isSetCustomLocation()) {
        struct.customLocation.write(oprot);
      }
      if (struct.isSetMetaData()) {
        struct.metaData.write(oprot);
      }
    }

    @Override
    public void read(TProtocol prot, CheckIn struct) throws TException {
      // Mirrors the tuple write step for step. The order of the reads below must match the order
      // of the writes.
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // The required values are read unconditionally and marked present, since the tuple form
      // always carries them.
      struct.objId = iprot.readI32();
      struct.setObjIdIsSet(true);
      struct.taMemberId = iprot.readI32();
      struct.setTaMemberIdIsSet(true);
      // Reads the ten-bit mask. Each set bit means the matching optional value follows in the
      // stream.
      BitSet incoming = iprot.readBitSet(10);
      if (incoming.get(0)) {
        struct.tripJournalId = iprot.readI32();
        struct.setTripJournalIdIsSet(true);
      }
      if (incoming.get(1)) {
        struct.location = new TALocation();
        struct.location.read(iprot);
        struct.setLocationIsSet(true);
      }
      if (incoming.get(2)) {
        {
          // The count read from the stream is wrapped in a TList only to give the loop its size.
          // The element type is assumed to be STRUCT.
          TList _list10 = new TList(TType.STRUCT, iprot.readI32());
          struct.pictures = new ArrayList<CheckInPicture>(_list10.size);
          for (int _i11 = 0; _i11 < _list10.size; ++_i11)
          {
            CheckInPicture _elem12;
            _elem12 = new CheckInPicture();
            _elem12.read(iprot);
            struct.pictures.add(_elem12);
          }
        }
        struct.setPicturesIsSet(true);
      }
      if (incoming.get(3)) {
        struct.actionTime = iprot.readString();
        struct.setActionTimeIsSet(true);
      }
      if (incoming.get(4)) {
        struct.comment = iprot.readString();
        struct.setCommentIsSet(true);
      }
      if (incoming.get(5)) {
        struct.isPublic = iprot.readBool();
        struct.setIsPublicIsSet(true);
      }
      if (incoming.get(6)) {
        {
          // Same count-then-elements read as pictures, this time for ShareEvent structs.
          TList _list13 = new TList(TType.STRUCT, iprot.readI32());
          struct.shareEvents = new ArrayList<ShareEvent>(_list13.size);
          for (int _i14 = 0; _i14 < _list13.size; ++_i14)
          {
            ShareEvent _elem15;
            _elem15 = new ShareEvent();
            _elem15.read(iprot);
            struct.shareEvents.add(_elem15);
          }
        }
        struct.setShareEventsIsSet(true);
      }
      if (incoming.get(7)) {
        // Converts the integer back to a CheckInType constant through the enum's own lookup.
        struct.checkInType = CheckInType.findByValue(iprot.readI32());
        struct.setCheckInTypeIsSet(true);
      }
      if (incoming.get(8)) {
        struct.customLocation = new CustomLocation();
        struct.customLocation.read(iprot);
        struct.setCustomLocationIsSet(true);
      }
      // metaData is the last optional field. After it the method returns without calling validate,
      // unlike the standard read.
      if (incoming.get(9)) {
        struct.metaData = new CheckInMetaData();
        struct.metaData.read(iprot);
        struct.setMetaDataIsSet(true);
      }
    }
  }

}
