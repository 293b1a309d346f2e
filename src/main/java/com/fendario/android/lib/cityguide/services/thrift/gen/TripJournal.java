/*
 * Holds a trip journal record and moves it to and from Thrift protocols: one required integer id,
 * two optional integer ids and an optional list of CheckIn records. Presence of the three integers
 * is tracked in one bitfield byte, while the list counts as present whenever it is not null. The
 * read and write methods pick a codec by the protocol's scheme class. One is a tagged,
 * field-by-field codec for standard protocols; the other is a positional codec for the tuple
 * protocol, which relies on both sides agreeing on field order. Java serialization is routed
 * through the compact protocol.
 */
package com.fendario.android.lib.cityguide.services.thrift.gen;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

public class TripJournal implements TBase<TripJournal, TripJournal._Fields>, Serializable, Cloneable {
  private static final TStruct STRUCT_DESC = new TStruct("TripJournal");

  /**
   * The byte is the Thrift wire type (8 for a 32-bit integer, 15 for a list) and the short is the
   * field id that readers match on; the standard writer emits these descriptors before each value.
   */
  private static final TField OBJ_ID_FIELD_DESC = new TField("objId", (byte)8, (short)1);
  private static final TField CITY_GUIDE_ID_FIELD_DESC = new TField("cityGuideId", (byte)8, (short)2);
  private static final TField TA_MEMBER_ID_FIELD_DESC = new TField("taMemberId", (byte)8, (short)3);
  private static final TField CHECK_INS_FIELD_DESC = new TField("checkIns", (byte)15, (short)4);

  /**
   * Maps each scheme class to a factory so read and write can look up the codec from the protocol;
   * only the two scheme classes registered below have an entry.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new TripJournalStandardSchemeFactory());
    schemes.put(TupleScheme.class, new TripJournalTupleSchemeFactory());
  }

  /**
   * Public fields can be assigned directly, but that bypasses the isset bits; for the integers,
   * presence changes only through the setters, the readers and the bitfield below.
   */
  public int objId; // required
  public int cityGuideId; // optional
  public int taMemberId; // optional
  public List<CheckIn> checkIns; // optional

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    /**
     * Each constant pairs the numeric field id used on the wire with the field name used by
     * findByName.
     */
    OBJ_ID((short)1, "objId"),
    CITY_GUIDE_ID((short)2, "cityGuideId"),
    TA_MEMBER_ID((short)3, "taMemberId"),
    CHECK_INS((short)4, "checkIns");

    /**
     * Filled once at class initialization from every constant, so a name lookup is a single map
     * get and an unknown name returns null.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
      // This switch must stay in step with the constant list; id 0 and ids above 4 fall to the
      // default and give null.
      switch(fieldId) {
        case 1: // OBJ_ID
          return OBJ_ID;
        case 2: // CITY_GUIDE_ID
          return CITY_GUIDE_ID;
        case 3: // TA_MEMBER_ID
          return TA_MEMBER_ID;
        case 4: // CHECK_INS
          return CHECK_INS;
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
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      return byName.get(name);
    }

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
  /**
   * Bit positions inside __isset_bitfield: objId uses bit 0, cityGuideId bit 1 and taMemberId bit
   * 2, and a byte has room for eight such flags.
   */
  private static final int __CITYGUIDEID_ISSET_ID = 1;
  private static final int __TAMEMBERID_ISSET_ID = 2;
  /**
   * Example: after new TripJournal(42) only bit 0 is set, value 1; a later setTaMemberId(9) also
   * sets bit 2, giving 5 (binary 101).
   */
  private byte __isset_bitfield = 0;
  private _Fields optionals[] = {_Fields.CITY_GUIDE_ID,_Fields.TA_MEMBER_ID,_Fields.CHECK_INS};
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // EnumMap keeps entries in field id order; the finished map is made read-only and registered
    // in Thrift's global struct metadata registry, so generic code can look up this struct's field
    // types.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.OBJ_ID, new FieldMetaData("objId", TFieldRequirementType.REQUIRED, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.CITY_GUIDE_ID, new FieldMetaData("cityGuideId", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.TA_MEMBER_ID, new FieldMetaData("taMemberId", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.CHECK_INS, new FieldMetaData("checkIns", TFieldRequirementType.OPTIONAL, 
        new ListMetaData(TType.LIST, new StructMetaData(TType.STRUCT, CheckIn.class))));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(TripJournal.class, metaDataMap);
  }

  /**
   * Leaves all fields at zero or null with no isset bits, so isSetObjId() stays false until objId
   * is assigned through a setter or a read.
   */
  public TripJournal() {
  }

  /**
   * Sets objId and marks it present; the three optional fields stay unset.
   */
  public TripJournal(
    int objId)
  {
    this();
    this.objId = objId;
    setObjIdIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public TripJournal(TripJournal other) {
    // Copying the whole byte carries over all three integer presence flags at once.
    __isset_bitfield = other.__isset_bitfield;
    this.objId = other.objId;
    this.cityGuideId = other.cityGuideId;
    this.taMemberId = other.taMemberId;
    // Each CheckIn is copied through its own copy constructor into a new list, so edits to the
    // copy's list or elements don't reach the original; a null list stays null.
    if (other.isSetCheckIns()) {
      List<CheckIn> __this__checkIns = new ArrayList<CheckIn>();
      for (CheckIn other_element : other.checkIns) {
        __this__checkIns.add(new CheckIn(other_element));
      }
      this.checkIns = __this__checkIns;
    }
  }

  public TripJournal deepCopy() {
    return new TripJournal(this);
  }

  @Override
  public void clear() {
    // Clears both the flag and the value of each integer, so the object matches a freshly
    // constructed one; checkIns goes back to null, which is also its unset state.
    setObjIdIsSet(false);
    this.objId = 0;
    setCityGuideIdIsSet(false);
    this.cityGuideId = 0;
    setTaMemberIdIsSet(false);
    this.taMemberId = 0;
    this.checkIns = null;
  }

  public int getObjId() {
    return this.objId;
  }

  public TripJournal setObjId(int objId) {
    this.objId = objId;
    setObjIdIsSet(true);
    return this;
  }

  /**
   * Only the flag is cleared; objId keeps its old value, and getObjId still returns it.
   */
  public void unsetObjId() {
    this.__isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __OBJID_ISSET_ID);
  }

  /** Returns true if field objId is set (has been assigned a value) and false otherwise */
  public boolean isSetObjId() {
    return EncodingUtils.testBit(__isset_bitfield, __OBJID_ISSET_ID);
  }

  public void setObjIdIsSet(boolean value) {
    this.__isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __OBJID_ISSET_ID, value);
  }

  public int getCityGuideId() {
    return this.cityGuideId;
  }

  public TripJournal setCityGuideId(int cityGuideId) {
    this.cityGuideId = cityGuideId;
    setCityGuideIdIsSet(true);
    return this;
  }

  /**
   * Like the other integer unset methods, this keeps the stored number; getCityGuideId still
   * returns it, while equals, toString and both writers treat the field as absent.
   */
  public void unsetCityGuideId() {
    this.__isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __CITYGUIDEID_ISSET_ID);
  }

  /** Returns true if field cityGuideId is set (has been assigned a value) and false otherwise */
  public boolean isSetCityGuideId() {
    return EncodingUtils.testBit(__isset_bitfield, __CITYGUIDEID_ISSET_ID);
  }

  public void setCityGuideIdIsSet(boolean value) {
    this.__isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __CITYGUIDEID_ISSET_ID, value);
  }

  public int getTaMemberId() {
    return this.taMemberId;
  }

  public TripJournal setTaMemberId(int taMemberId) {
    this.taMemberId = taMemberId;
    setTaMemberIdIsSet(true);
    return this;
  }

  public void unsetTaMemberId() {
    this.__isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __TAMEMBERID_ISSET_ID);
  }

  /** Returns true if field taMemberId is set (has been assigned a value) and false otherwise */
  public boolean isSetTaMemberId() {
    return EncodingUtils.testBit(__isset_bitfield, __TAMEMBERID_ISSET_ID);
  }

  public void setTaMemberIdIsSet(boolean value) {
    this.__isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __TAMEMBERID_ISSET_ID, value);
  }

  /**
   * A null list counts as size 0, yet getCheckInsIterator returns null rather than an empty
   * iterator in the same case.
   */
  public int getCheckInsSize() {
    return (this.checkIns == null) ? 0 : this.checkIns.size();
  }

  public java.util.Iterator<CheckIn> getCheckInsIterator() {
    return (this.checkIns == null) ? null : this.checkIns.iterator();
  }

  /**
   * Creates the list on first use, which also makes isSetCheckIns() return true.
   */
  public void addToCheckIns(CheckIn elem) {
    if (this.checkIns == null) {
      this.checkIns = new ArrayList<CheckIn>();
    }
    this.checkIns.add(elem);
  }

  public List<CheckIn> getCheckIns() {
    return this.checkIns;
  }

  /**
   * Stores the given list itself, not a copy, so later changes the caller makes to it show up
   * here; passing null unsets the field.
   */
  public TripJournal setCheckIns(List<CheckIn> checkIns) {
    this.checkIns = checkIns;
    return this;
  }

  public void unsetCheckIns() {
    this.checkIns = null;
  }

  /** Returns true if field checkIns is set (has been assigned a value) and false otherwise */
  public boolean isSetCheckIns() {
    return this.checkIns != null;
  }

  /**
   * Presence of checkIns means the list is non-null, so true has no effect here and false drops
   * the list; both readers call this with true after they have already assigned the list.
   */
  public void setCheckInsIsSet(boolean value) {
    if (!value) {
      this.checkIns = null;
    }
  }

  /**
   * Generic setter keyed by field: null unsets the field, and any other value is cast to Integer
   * or to a CheckIn list, so a value of the wrong type throws ClassCastException.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case OBJ_ID:
      if (value == null) {
        unsetObjId();
      } else {
        setObjId((Integer)value);
      }
      break;

    case CITY_GUIDE_ID:
      if (value == null) {
        unsetCityGuideId();
      } else {
        setCityGuideId((Integer)value);
      }
      break;

    case TA_MEMBER_ID:
      if (value == null) {
        unsetTaMemberId();
      } else {
        setTaMemberId((Integer)value);
      }
      break;

    case CHECK_INS:
      if (value == null) {
        unsetCheckIns();
      } else {
        setCheckIns((List<CheckIn>)value);
      }
      break;

    }
  }

  /**
   * Integers are boxed from their current values whether or not they are set, so an unset
   * cityGuideId comes back as its stored number, 0 by default; checkIns comes back as the live
   * list or null.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case OBJ_ID:
      return Integer.valueOf(getObjId());

    case CITY_GUIDE_ID:
      return Integer.valueOf(getCityGuideId());

    case TA_MEMBER_ID:
      return Integer.valueOf(getTaMemberId());

    case CHECK_INS:
      return getCheckIns();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // A null field is rejected up front, because a switch on a null enum would otherwise throw
    // NullPointerException.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case OBJ_ID:
      return isSetObjId();
    case CITY_GUIDE_ID:
      return isSetCityGuideId();
    case TA_MEMBER_ID:
      return isSetTaMemberId();
    case CHECK_INS:
      return isSetCheckIns();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    // Only another TripJournal can be equal; null and other types give false.
    if (that == null)
      return false;
    if (that instanceof TripJournal)
      return this.equals((TripJournal)that);
    return false;
  }

  public boolean equals(TripJournal that) {
    if (that == null)
      return false;

    // objId is treated as always present, so its values are compared even when one side never set
    // it.
    boolean this_present_objId = true;
    boolean that_present_objId = true;
    if (this_present_objId || that_present_objId) {
      if (!(this_present_objId && that_present_objId))
        return false;
      if (this.objId != that.objId)
        return false;
    }

    // An optional field matches only when both sides have it set with the same value, or when
    // neither has it set, and the number stored behind an unset field is ignored. Example: an
    // object whose cityGuideId was set to 7 and then unset matches, on this field, one that never
    // had it.
    boolean this_present_cityGuideId = true && this.isSetCityGuideId();
    boolean that_present_cityGuideId = true && that.isSetCityGuideId();
    if (this_present_cityGuideId || that_present_cityGuideId) {
      if (!(this_present_cityGuideId && that_present_cityGuideId))
        return false;
      if (this.cityGuideId != that.cityGuideId)
        return false;
    }

    boolean this_present_taMemberId = true && this.isSetTaMemberId();
    boolean that_present_taMemberId = true && that.isSetTaMemberId();
    if (this_present_taMemberId || that_present_taMemberId) {
      if (!(this_present_taMemberId && that_present_taMemberId))
        return false;
      if (this.taMemberId != that.taMemberId)
        return false;
    }

    boolean this_present_checkIns = true && this.isSetCheckIns();
    boolean that_present_checkIns = true && that.isSetCheckIns();
    if (this_present_checkIns || that_present_checkIns) {
      if (!(this_present_checkIns && that_present_checkIns))
        return false;
      // List.equals checks the size and then each CheckIn pairwise, in order.
      if (!this.checkIns.equals(that.checkIns))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  @Override
  public int compareTo(TripJournal other) {
    // Objects of different runtime classes are ordered by class name before any field is looked
    // at.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    TripJournal typedOther = (TripJournal)other;

    // For each field in id order, an unset field sorts before a set one because false compares
    // below true, and values are compared only when both are set. Example: if this has no
    // cityGuideId and other has one, Boolean.FALSE.compareTo(TRUE) gives -1, so this sorts first
    // whatever the later fields hold.
    lastComparison = Boolean.valueOf(isSetObjId()).compareTo(typedOther.isSetObjId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetObjId()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.objId, typedOther.objId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetCityGuideId()).compareTo(typedOther.isSetCityGuideId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCityGuideId()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.cityGuideId, typedOther.cityGuideId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetTaMemberId()).compareTo(typedOther.isSetTaMemberId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTaMemberId()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.taMemberId, typedOther.taMemberId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetCheckIns()).compareTo(typedOther.isSetCheckIns());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCheckIns()) {
      // TBaseHelper orders the two lists by their sizes and then by their elements in turn.
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.checkIns, typedOther.checkIns);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  public void read(TProtocol iprot) throws TException {
    // The protocol reports which scheme class it uses, and the matching factory from the schemes
    // map supplies a new codec object on every call.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("TripJournal(");
    boolean first = true;

    // objId is always printed, set or not, while each optional field is printed only when set, and
    // the first flag decides where commas go. Example: objId 3 with only taMemberId 9 set prints
    // TripJournal(objId:3, taMemberId:9).
    sb.append("objId:");
    sb.append(this.objId);
    first = false;
    if (isSetCityGuideId()) {
      if (!first) sb.append(", ");
      sb.append("cityGuideId:");
      sb.append(this.cityGuideId);
      first = false;
    }
    if (isSetTaMemberId()) {
      if (!first) sb.append(", ");
      sb.append("taMemberId:");
      sb.append(this.taMemberId);
      first = false;
    }
    if (isSetCheckIns()) {
      if (!first) sb.append(", ");
      sb.append("checkIns:");
      if (this.checkIns == null) {
        sb.append("null");
      } else {
        sb.append(this.checkIns);
      }
    }
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TException {
    // objId is a primitive, so its presence is checked while reading instead
  }

  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      // The struct is written in Thrift's compact encoding straight onto the Java stream, so the
      // serialized form is this encoding rather than Java's default field layout; a TException
      // becomes an IOException that keeps only its message.
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new java.io.IOException(te.getMessage());
    }
  }

  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      // java serialization doesn't call the default constructor, so reset the isset flags here
      __isset_bitfield = 0;
      // Reads back what writeObject wrote, so the stream must hold the compact encoding; a
      // TException surfaces as an IOException.
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new java.io.IOException(te.getMessage());
    }
  }

  private static class TripJournalStandardSchemeFactory implements SchemeFactory {
    public TripJournalStandardScheme getScheme() {
      return new TripJournalStandardScheme();
    }
  }

  /**
   * Tagged codec: every field goes out with its id and wire type, so a reader can skip ids it
   * doesn't know, and fields may arrive in any order.
   */
  private static class TripJournalStandardScheme extends StandardScheme<TripJournal> {

    public void read(TProtocol iprot, TripJournal struct) throws TException {
      org.apache.thrift.protocol.TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        // A STOP marker ends the struct; each field before it is handled by its id.
        if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // OBJ_ID
            // A known id that arrives with an unexpected wire type is skipped rather than failing,
            // which leaves the field unset.
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.objId = iprot.readI32();
              struct.setObjIdIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // CITY_GUIDE_ID
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.cityGuideId = iprot.readI32();
              struct.setCityGuideIdIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // TA_MEMBER_ID
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.taMemberId = iprot.readI32();
              struct.setTaMemberIdIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // CHECK_INS
            if (schemeField.type == org.apache.thrift.protocol.TType.LIST) {
              {
                org.apache.thrift.protocol.TList _list12 = iprot.readListBegin();
                // The list is presized from the count in the list header, and each element is read
                // by CheckIn itself, so an error inside any element stops the whole read.
                struct.checkIns = new ArrayList<CheckIn>(_list12.size);
                for (int _i13 = 0; _i13 < _list12.size; ++_i13)
                {
                  CheckIn _elem14;
                  _elem14 = new CheckIn();
                  _elem14.read(iprot);
                  struct.checkIns.add(_elem14);
                }
                iprot.readListEnd();
              }
              struct.setCheckInsIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          // The value under an unknown id is skipped whole, so reading continues with the next
          // field.
          default:
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // check for required fields of primitive type, which can't be checked in the validate method
      if (!struct.isSetObjId()) {
        // Presence of objId can only be checked after the stop marker, since fields may come in
        // any order. Example: a stream holding only fields 2 and 4 leaves bit 0 clear, and the
        // read fails here.
        throw new TProtocolException("Required field 'objId' was not found in serialized data! Struct: " + toString());
      }
      struct.validate();
    }

    public void write(TProtocol oprot, TripJournal struct) throws TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // objId is written unconditionally as field 1, while each optional field goes out only when
      // set, and an absent field simply has no entry.
      oprot.writeFieldBegin(OBJ_ID_FIELD_DESC);
      oprot.writeI32(struct.objId);
      oprot.writeFieldEnd();
      if (struct.isSetCityGuideId()) {
        oprot.writeFieldBegin(CITY_GUIDE_ID_FIELD_DESC);
        oprot.writeI32(struct.cityGuideId);
        oprot.writeFieldEnd();
      }
      if (struct.isSetTaMemberId()) {
        oprot.writeFieldBegin(TA_MEMBER_ID_FIELD_DESC);
        oprot.writeI32(struct.taMemberId);
        oprot.writeFieldEnd();
      }
      if (struct.checkIns != null) {
        if (struct.isSetCheckIns()) {
          oprot.writeFieldBegin(CHECK_INS_FIELD_DESC);
          {
            // The list header records the element type and count, which the reader uses to presize
            // the list and bound its loop.
            oprot.writeListBegin(new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRUCT, struct.checkIns.size()));
            for (CheckIn _iter15 : struct.checkIns)
            {
              _iter15.write(oprot);
            }
            oprot.writeListEnd();
          }
          oprot.writeFieldEnd();
        }
      }
      // The stop marker is what ends the reader's field loop.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class TripJournalTupleSchemeFactory implements SchemeFactory {
    public TripJournalTupleScheme getScheme() {
      return new TripJournalTupleScheme();
    }
  }

  /**
   * Positional codec for the tuple protocol: no field ids or types are written, so reader and
   * writer must agree exactly on the field order and on the three-bit layout below.
   */
  private static class TripJournalTupleScheme extends TupleScheme<TripJournal> {

    @Override
    public void write(TProtocol prot, TripJournal struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // objId comes first and has no presence bit.
      oprot.writeI32(struct.objId);
      // Bit 0 marks cityGuideId, bit 1 taMemberId and bit 2 checkIns, and only the values whose
      // bits are set follow, in that same order. Example: with cityGuideId 5 and two check-ins,
      // bits 0 and 2 are set, and the body is 5, then the count 2, then the two CheckIn records.
      BitSet optionals = new BitSet();
      if (struct.isSetCityGuideId()) {
        optionals.set(0);
      }
      if (struct.isSetTaMemberId()) {
        optionals.set(1);
      }
      if (struct.isSetCheckIns()) {
        optionals.set(2);
      }
      oprot.writeBitSet(optionals, 3);
      if (struct.isSetCityGuideId()) {
        oprot.writeI32(struct.cityGuideId);
      }
      if (struct.isSetTaMemberId()) {
        oprot.writeI32(struct.taMemberId);
      }
      if (struct.isSetCheckIns()) {
        {
          // Only the element count precedes the list here, because the element type is implied.
          oprot.writeI32(struct.checkIns.size());
          for (CheckIn _iter16 : struct.checkIns)
          {
            _iter16.write(oprot);
          }
        }
      }
    }

    @Override
    public void read(TProtocol prot, TripJournal struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // objId is always read and marked set, so tuple input never fails for a missing objId.
      struct.objId = iprot.readI32();
      struct.setObjIdIsSet(true);
      // The width of 3 must match the writer's writeBitSet call, or the values that follow are
      // read out of step.
      BitSet incoming = iprot.readBitSet(3);
      if (incoming.get(0)) {
        struct.cityGuideId = iprot.readI32();
        struct.setCityGuideIdIsSet(true);
      }
      if (incoming.get(1)) {
        struct.taMemberId = iprot.readI32();
        struct.setTaMemberIdIsSet(true);
      }
      if (incoming.get(2)) {
        {
          // The count read here is wrapped in a TList so that the same presizing and loop bound as
          // in the standard reader can be used.
          org.apache.thrift.protocol.TList _list17 = new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRUCT, iprot.readI32());
          struct.checkIns = new ArrayList<CheckIn>(_list17.size);
          for (int _i18 = 0; _i18 < _list17.size; ++_i18)
          {
            CheckIn _elem19;
            _elem19 = new CheckIn();
            _elem19.read(iprot);
            struct.checkIns.add(_elem19);
          }
        }
        struct.setCheckInsIsSet(true);
      }
    }
  }

}
