/*
 * Holds one user log record, made of a required log type plus an optional current location, tour
 * URL, search filter and update type, and moves it through Apache Thrift protocols. read and write
 * look up a scheme factory in the static schemes map by the protocol's scheme class. The standard
 * scheme writes tagged fields one by one, and the tuple scheme writes a positional layout guarded
 * by a presence bitset. A field counts as set exactly when its reference is non-null, and isSet,
 * equals, compareTo, toString and both schemes all rely on that test. Java serialization goes
 * through the same write and read over a compact protocol.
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
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.EnumMetaData;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * Plain mutable struct with public fields, so callers may assign fields directly and bypass the
 * setters; presence still follows the references.
 */
public class UserLogData implements TBase<UserLogData, UserLogData._Fields>, Serializable, Cloneable {
  /**
   * Struct name written by writeStructBegin in the standard scheme.
   */
  private static final TStruct STRUCT_DESC = new TStruct("UserLogData");
  /**
   * Each descriptor pairs a wire name with a Thrift type code and a field id: 8 is I32 (enums
   * travel as their int value), 12 is STRUCT and 11 is STRING. The id, not the name, is what
   * readers match on.
   */
  private static final TField LOG_TYPE_FIELD_DESC = new TField("logType", (byte)8, (short)1);
  private static final TField CURRENT_LOCATION_FIELD_DESC = new TField("currentLocation", (byte)12, (short)2);
  private static final TField TOUR_URL_FIELD_DESC = new TField("tourUrl", (byte)11, (short)3);
  private static final TField SEARCH_FILTER_FIELD_DESC = new TField("searchFilter", (byte)12, (short)4);
  private static final TField UPDATE_TYPE_FIELD_DESC = new TField("updateType", (byte)8, (short)5);
  /**
   * Required: validate throws if this is null, so both reading and standard writing fail without
   * it.
   */
  public LogType logType; // required
  public Coordinate currentLocation; // optional
  public String tourUrl; // optional
  public SearchFilter searchFilter; // optional
  public UpdateType updateType; // optional
  private _Fields[] optionals = {_Fields.CURRENT_LOCATION,_Fields.TOUR_URL,_Fields.SEARCH_FILTER,_Fields.UPDATE_TYPE};
  /**
   * Keyed by scheme class; read and write pick the factory whose key equals the protocol's
   * getScheme() result.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap();
  /**
   * Unmodifiable per-field metadata, built once in the static block below.
   */
  public static final Map<UserLogData._Fields, FieldMetaData> metaDataMap;

  /**
   * Registers both scheme factories, then describes each field. The requirement byte is 1 for
   * required and 2 for optional, and EnumMetaData uses type 16, Thrift's ENUM marker, although the
   * enums are encoded as I32 on the wire.
   */
  static
  {
    schemes.put(StandardScheme.class, new UserLogDataStandardSchemeFactory());
    schemes.put(TupleScheme.class, new UserLogDataTupleSchemeFactory());

    Map tmpMap = new EnumMap(UserLogData._Fields.class);
    tmpMap.put(UserLogData._Fields.LOG_TYPE, new FieldMetaData("logType", (byte)1, new EnumMetaData((byte)16, LogType.class)));

    tmpMap.put(UserLogData._Fields.CURRENT_LOCATION, new FieldMetaData("currentLocation", (byte)2, new StructMetaData((byte)12, Coordinate.class)));

    tmpMap.put(UserLogData._Fields.TOUR_URL, new FieldMetaData("tourUrl", (byte)2, new FieldValueMetaData((byte)11)));

    tmpMap.put(UserLogData._Fields.SEARCH_FILTER, new FieldMetaData("searchFilter", (byte)2, new StructMetaData((byte)12, SearchFilter.class)));

    tmpMap.put(UserLogData._Fields.UPDATE_TYPE, new FieldMetaData("updateType", (byte)2, new EnumMetaData((byte)16, UpdateType.class)));

    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Publishes the metadata in Thrift's global registry so it can be looked up by struct class.
    FieldMetaData.addStructMetaDataMap(UserLogData.class, metaDataMap);
  }

  public UserLogData()
  {
  }

  /**
   * Fills only the required field; every optional field starts unset (null).
   */
  public UserLogData(LogType logType)
  {
    this();
    this.logType = logType;
  }

  /**
   * Copies only the fields that are set. The Coordinate and SearchFilter values get new objects
   * through their copy constructors, while the enum constants and the String are shared by
   * reference.
   */
  public UserLogData(UserLogData other)
  {
    if (other.isSetLogType()) {
      this.logType = other.logType;
    }
    if (other.isSetCurrentLocation()) {
      this.currentLocation = new Coordinate(other.currentLocation);
    }
    if (other.isSetTourUrl()) {
      this.tourUrl = other.tourUrl;
    }
    if (other.isSetSearchFilter()) {
      this.searchFilter = new SearchFilter(other.searchFilter);
    }
    if (other.isSetUpdateType())
      this.updateType = other.updateType;
  }

  /**
   * Same result as the copy constructor, so nested structs are not shared with the source.
   */
  public UserLogData deepCopy()
  {
    return new UserLogData(this);
  }

  /**
   * Leaves every field unset, including the required logType, so validate fails until it is set
   * again.
   */
  public void clear()
  {
    this.logType = null;
    this.currentLocation = null;

    this.tourUrl = null;

    this.searchFilter = null;
    this.updateType = null;
  }

  public LogType getLogType() {
    return this.logType;
  }

  /**
   * Returns this so setters can be chained; passing null is the same as unsetting.
   */
  public UserLogData setLogType(LogType logType) {
    this.logType = logType;
    return this;
  }

  public void unsetLogType() {
    this.logType = null;
  }

  public boolean isSetLogType()
  {
    return this.logType != null;
  }

  /**
   * Passing true does nothing, because presence is only the non-null reference; set the value
   * itself to mark the field present.
   */
  public void setLogTypeIsSet(boolean value) {
    if (!value)
      this.logType = null;
  }

  public Coordinate getCurrentLocation()
  {
    return this.currentLocation;
  }

  public UserLogData setCurrentLocation(Coordinate currentLocation)
  {
    this.currentLocation = currentLocation;
    return this;
  }

  public void unsetCurrentLocation() {
    this.currentLocation = null;
  }

  public boolean isSetCurrentLocation()
  {
    return this.currentLocation != null;
  }

  /**
   * As with the other IsSet setters, only false has an effect, and it clears the value.
   */
  public void setCurrentLocationIsSet(boolean value)
  {
    if (!value)
      this.currentLocation = null;
  }

  public String getTourUrl()
  {
    return this.tourUrl;
  }

  public UserLogData setTourUrl(String tourUrl)
  {
    this.tourUrl = tourUrl;
    return this;
  }

  public void unsetTourUrl() {
    this.tourUrl = null;
  }

  public boolean isSetTourUrl()
  {
    return this.tourUrl != null;
  }

  public void setTourUrlIsSet(boolean value)
  {
    if (!value)
      this.tourUrl = null;
  }

  public SearchFilter getSearchFilter()
  {
    return this.searchFilter;
  }

  public UserLogData setSearchFilter(SearchFilter searchFilter)
  {
    this.searchFilter = searchFilter;
    return this;
  }

  public void unsetSearchFilter() {
    this.searchFilter = null;
  }

  public boolean isSetSearchFilter()
  {
    return this.searchFilter != null;
  }

  public void setSearchFilterIsSet(boolean value)
  {
    if (!value)
      this.searchFilter = null;
  }

  public UpdateType getUpdateType()
  {
    return this.updateType;
  }

  public UserLogData setUpdateType(UpdateType updateType)
  {
    this.updateType = updateType;
    return this;
  }

  public void unsetUpdateType()
  {
    this.updateType = null;
  }

  public boolean isSetUpdateType() {
    return this.updateType != null;
  }

  public void setUpdateTypeIsSet(boolean value)
  {
    if (!value)
      this.updateType = null;
  }

  /**
   * Generic setter keyed by field: a null value routes to the matching unset method, and anything
   * else is cast to the field's type, so a value of the wrong type throws ClassCastException.
   */
  public void setFieldValue(UserLogData._Fields field, Object value) {
    switch (field) {
    case LOG_TYPE:
      if (value == null) {
        unsetLogType(); break;
      }
      setLogType((LogType)value);

      break;
    case CURRENT_LOCATION:
      if (value == null) {
        unsetCurrentLocation(); break;
      }
      setCurrentLocation((Coordinate)value);

      break;
    case TOUR_URL:
      if (value == null) {
        unsetTourUrl(); break;
      }
      setTourUrl((String)value);

      break;
    case SEARCH_FILTER:
      if (value == null) {
        unsetSearchFilter(); break;
      }
      setSearchFilter((SearchFilter)value);

      break;
    case UPDATE_TYPE:
      if (value == null) {
        unsetUpdateType(); break;
      }
      setUpdateType((UpdateType)value);

      break;
    }
  }

  /**
   * Generic getter; an unset field yields null. The final throw is reached only by a constant
   * without a case, and each of the five has one.
   */
  public Object getFieldValue(UserLogData._Fields field)
  {
    switch (field) {
    case LOG_TYPE:
      return getLogType();
    case CURRENT_LOCATION:
      return getCurrentLocation();
    case TOUR_URL:
      return getTourUrl();
    case SEARCH_FILTER:
      return getSearchFilter();
    case UPDATE_TYPE:
      return getUpdateType();
    }
    throw new IllegalStateException();
  }

  /**
   * A null field is rejected before the switch.
   */
  public boolean isSet(UserLogData._Fields field)
  {
    if (field == null) {
      throw new IllegalArgumentException();
    }
    switch (field) {
    case LOG_TYPE:
      return isSetLogType();
    case CURRENT_LOCATION:
      return isSetCurrentLocation();
    case TOUR_URL:
      return isSetTourUrl();
    case SEARCH_FILTER:
      return isSetSearchFilter();
    case UPDATE_TYPE:
      return isSetUpdateType();
    }
    throw new IllegalStateException();
  }

  /**
   * Any non-UserLogData argument, including null, is unequal; otherwise the typed overload
   * decides.
   */
  public boolean equals(Object that)
  {
    if ((that == null) || (!(that instanceof UserLogData))) {
      return false;
    }
    return equals((UserLogData)that);
  }

  /**
   * Compares fields in id order and stops at the first mismatch.
   */
  public boolean equals(UserLogData that) {
    if (that == null) {
      return false;
    }

    // A field mismatches when exactly one side has it, or when both have it and the values differ;
    // both absent counts as equal. For example, tourUrl set to the same string on both sides
    // passes, but set on one side only returns false.
    boolean this_present_logType = isSetLogType();
    boolean that_present_logType = that.isSetLogType();
    if (((this_present_logType) || (that_present_logType)) && 
      (((!this_present_logType) || (!that_present_logType)) || 
      (!this.logType.equals(that.logType)))) {
      return false;
    }

    boolean this_present_currentLocation = isSetCurrentLocation();
    boolean that_present_currentLocation = that.isSetCurrentLocation();
    if (((this_present_currentLocation) || (that_present_currentLocation)) && 
      (((!this_present_currentLocation) || (!that_present_currentLocation)) || 
      (!this.currentLocation.equals(that.currentLocation)))) {
      return false;
    }

    boolean this_present_tourUrl = isSetTourUrl();
    boolean that_present_tourUrl = that.isSetTourUrl();
    if (((this_present_tourUrl) || (that_present_tourUrl)) && 
      (((!this_present_tourUrl) || (!that_present_tourUrl)) || 
      (!this.tourUrl.equals(that.tourUrl)))) {
      return false;
    }

    boolean this_present_searchFilter = isSetSearchFilter();
    boolean that_present_searchFilter = that.isSetSearchFilter();
    if (((this_present_searchFilter) || (that_present_searchFilter)) && 
      (((!this_present_searchFilter) || (!that_present_searchFilter)) || 
      (!this.searchFilter.equals(that.searchFilter)))) {
      return false;
    }

    boolean this_present_updateType = isSetUpdateType();
    boolean that_present_updateType = that.isSetUpdateType();
    if (((this_present_updateType) || (that_present_updateType)) && 
      (((!this_present_updateType) || (!that_present_updateType)) || 
      (!this.updateType.equals(that.updateType))))
    {
      return false;
    }

    return true;
  }

  /**
   * Every instance hashes to 0, so equal instances always share a hash, and all instances fall
   * into one bucket in hash collections.
   */
  public int hashCode()
  {
    return 0;
  }

  /**
   * Orders by field id. For each field an unset value sorts before a set one, because Boolean
   * false compares below true; then the values themselves are compared. For example, if only other
   * has currentLocation and the logTypes tie, the result is negative.
   */
  public int compareTo(UserLogData other)
  {
    // Instances of different runtime classes are ordered by class name instead of by content.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    UserLogData typedOther = other;

    lastComparison = Boolean.valueOf(isSetLogType()).compareTo(Boolean.valueOf(typedOther.isSetLogType()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetLogType()) {
      lastComparison = TBaseHelper.compareTo(this.logType, typedOther.logType);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetCurrentLocation()).compareTo(Boolean.valueOf(typedOther.isSetCurrentLocation()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCurrentLocation()) {
      lastComparison = TBaseHelper.compareTo(this.currentLocation, typedOther.currentLocation);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetTourUrl()).compareTo(Boolean.valueOf(typedOther.isSetTourUrl()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTourUrl()) {
      lastComparison = TBaseHelper.compareTo(this.tourUrl, typedOther.tourUrl);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSearchFilter()).compareTo(Boolean.valueOf(typedOther.isSetSearchFilter()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSearchFilter()) {
      lastComparison = TBaseHelper.compareTo(this.searchFilter, typedOther.searchFilter);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUpdateType()).compareTo(Boolean.valueOf(typedOther.isSetUpdateType()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUpdateType()) {
      lastComparison = TBaseHelper.compareTo(this.updateType, typedOther.updateType);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Returns null for an id outside 1 to 5.
   */
  public UserLogData._Fields fieldForId(int fieldId)
  {
    return UserLogData._Fields.findByThriftId(fieldId);
  }

  /**
   * The struct's content is filled in by whichever scheme matches the protocol. The standard
   * scheme also runs validate at the end.
   */
  public void read(TProtocol iprot) throws TException
  {
    ((SchemeFactory)schemes.get(iprot.getScheme())).getScheme().read(iprot, this);
  }

  /**
   * The standard scheme validates first, while the tuple scheme writes logType without a null
   * check.
   */
  public void write(TProtocol oprot) throws TException
  {
    ((SchemeFactory)schemes.get(oprot.getScheme())).getScheme().write(oprot, this);
  }

  /**
   * logType is always printed, even when null, and each optional field appears only when set.
   */
  public String toString() {
    StringBuilder sb = new StringBuilder("UserLogData(");
    sb.append("logType:");
    if (this.logType == null)
      sb.append("null");
    else {
      sb.append(this.logType);
    }
    // first stays false throughout, so a ", " precedes every optional field that is printed, for
    // example "UserLogData(logType:X, tourUrl:u)".
    boolean first = false;

    if (isSetCurrentLocation()) {
      if (!first) sb.append(", ");
      sb.append("currentLocation:");
      if (this.currentLocation == null)
        sb.append("null");
      else {
        sb.append(this.currentLocation);
      }
      first = false;
    }
    if (isSetTourUrl()) {
      if (!first) sb.append(", ");
      sb.append("tourUrl:");
      if (this.tourUrl == null)
        sb.append("null");
      else {
        sb.append(this.tourUrl);
      }
      first = false;
    }
    if (isSetSearchFilter()) {
      if (!first) sb.append(", ");
      sb.append("searchFilter:");
      if (this.searchFilter == null)
        sb.append("null");
      else {
        sb.append(this.searchFilter);
      }
      first = false;
    }
    if (isSetUpdateType()) {
      if (!first) sb.append(", ");
      sb.append("updateType:");
      if (this.updateType == null)
        sb.append("null");
      else {
        sb.append(this.updateType);
      }
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Only logType is checked here; the nested Coordinate and SearchFilter values are then asked to
   * validate themselves when present.
   */
  public void validate()
    throws TException
  {
    if (this.logType == null) {
      throw new TProtocolException("Required field 'logType' was not present! Struct: " + toString());
    }
    if (this.currentLocation != null)
      this.currentLocation.validate();
    if (this.searchFilter != null)
      this.searchFilter.validate();
  }

  /**
   * Java serialization stores the compact Thrift encoding instead of default field serialization,
   * and any TException is rethrown as an IOException that carries only its message.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new IOException(te.getMessage());
    }
  }

  /**
   * Mirror of writeObject: the fields are rebuilt by reading the compact encoding from the stream.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try {
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te.getMessage());
    }
  }

  /**
   * Each call returns a new scheme instance; the scheme has no state of its own.
   */
  private static class UserLogDataTupleSchemeFactory
    implements SchemeFactory
  {
    public UserLogData.UserLogDataTupleScheme getScheme()
    {
      return new UserLogDataTupleScheme();
    }
  }

  /**
   * Layout: the logType int, then a 4-bit presence set, then each present optional value in bit
   * order. For example, with only tourUrl and updateType set, bits 1 and 3 are on, followed by the
   * string and then the int. The layout carries no field ids, so both sides must share this exact
   * field list.
   */
  private static class UserLogDataTupleScheme extends TupleScheme<UserLogData>
  {
    public void write(TProtocol prot, UserLogData struct)
      throws TException
    {
      TTupleProtocol oprot = (TTupleProtocol)prot;
      // logType has no presence bit and is always written first, since the reader reads it
      // unconditionally.
      oprot.writeI32(struct.logType.getValue());
      BitSet optionals = new BitSet();
      if (struct.isSetCurrentLocation()) {
        optionals.set(0);
      }
      if (struct.isSetTourUrl()) {
        optionals.set(1);
      }
      if (struct.isSetSearchFilter()) {
        optionals.set(2);
      }
      if (struct.isSetUpdateType()) {
        optionals.set(3);
      }
      // The width 4 equals the number of optional fields, and the reader must request the same
      // width.
      oprot.writeBitSet(optionals, 4);
      if (struct.isSetCurrentLocation()) {
        struct.currentLocation.write(oprot);
      }
      if (struct.isSetTourUrl()) {
        oprot.writeString(struct.tourUrl);
      }
      if (struct.isSetSearchFilter()) {
        struct.searchFilter.write(oprot);
      }
      if (struct.isSetUpdateType())
        oprot.writeI32(struct.updateType.getValue());
    }

    public void read(TProtocol prot, UserLogData struct)
      throws TException
    {
      TTupleProtocol iprot = (TTupleProtocol)prot;
      // logType is taken from the next int with no presence check, mirroring the writer.
      struct.logType = LogType.findByValue(iprot.readI32());
      // Has no effect here, because the assignment above already decides presence.
      struct.setLogTypeIsSet(true);
      // The bits are checked in the same order the writer emitted values, since the values are
      // read positionally.
      BitSet incoming = iprot.readBitSet(4);
      if (incoming.get(0)) {
        struct.currentLocation = new Coordinate();
        struct.currentLocation.read(iprot);
        struct.setCurrentLocationIsSet(true);
      }
      if (incoming.get(1)) {
        struct.tourUrl = iprot.readString();
        struct.setTourUrlIsSet(true);
      }
      if (incoming.get(2)) {
        struct.searchFilter = new SearchFilter();
        struct.searchFilter.read(iprot);
        struct.setSearchFilterIsSet(true);
      }
      if (incoming.get(3)) {
        struct.updateType = UpdateType.findByValue(iprot.readI32());
        struct.setUpdateTypeIsSet(true);
      }
    }
  }

  /**
   * Like the tuple factory, this hands out a fresh stateless scheme per call.
   */
  private static class UserLogDataStandardSchemeFactory
    implements SchemeFactory
  {
    public UserLogData.UserLogDataStandardScheme getScheme()
    {
      return new UserLogDataStandardScheme();
    }
  }

  /**
   * Tagged encoding: each field carries its id and type, so fields may arrive in any order and
   * unknown ones can be skipped.
   */
  private static class UserLogDataStandardScheme extends StandardScheme<UserLogData>
  {
    public void read(TProtocol iprot, UserLogData struct)
      throws TException
    {
      iprot.readStructBegin();
      // Loops until a field header with type 0, Thrift's STOP marker, ends the struct.
      while (true)
      {
        TField schemeField = iprot.readFieldBegin();
        if (schemeField.type == 0) {
          break;
        }
        // A known id whose wire type differs from the expected one is skipped rather than misread,
        // and unknown ids are skipped too, so input from peers with extra fields still parses.
        switch (schemeField.id) {
        case 1:
          if (schemeField.type == 8) {
            struct.logType = LogType.findByValue(iprot.readI32());
            struct.setLogTypeIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 2:
          if (schemeField.type == 12) {
            struct.currentLocation = new Coordinate();
            struct.currentLocation.read(iprot);
            struct.setCurrentLocationIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 3:
          if (schemeField.type == 11) {
            struct.tourUrl = iprot.readString();
            struct.setTourUrlIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 4:
          if (schemeField.type == 12) {
            struct.searchFilter = new SearchFilter();
            struct.searchFilter.read(iprot);
            struct.setSearchFilterIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 5:
          if (schemeField.type == 8) {
            struct.updateType = UpdateType.findByValue(iprot.readI32());
            struct.setUpdateTypeIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        default:
          TProtocolUtil.skip(iprot, schemeField.type);
        }

        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      // Validation runs after the whole struct is consumed, so a message without logType fails the
      // read with TProtocolException.
      struct.validate();
    }

    public void write(TProtocol oprot, UserLogData struct)
      throws TException
    {
      // Validating first means an invalid struct throws before any bytes are written.
      struct.validate();
      oprot.writeStructBegin(UserLogData.STRUCT_DESC);
      if (struct.logType != null) {
        oprot.writeFieldBegin(UserLogData.LOG_TYPE_FIELD_DESC);
        oprot.writeI32(struct.logType.getValue());
        oprot.writeFieldEnd();
      }
      // Optional fields are written only when present, so absent ones take no space on the wire.
      if ((struct.currentLocation != null) && 
        (struct.isSetCurrentLocation())) {
        oprot.writeFieldBegin(UserLogData.CURRENT_LOCATION_FIELD_DESC);
        struct.currentLocation.write(oprot);
        oprot.writeFieldEnd();
      }
      if ((struct.tourUrl != null) && 
        (struct.isSetTourUrl())) {
        oprot.writeFieldBegin(UserLogData.TOUR_URL_FIELD_DESC);
        oprot.writeString(struct.tourUrl);
        oprot.writeFieldEnd();
      }
      if ((struct.searchFilter != null) && 
        (struct.isSetSearchFilter())) {
        oprot.writeFieldBegin(UserLogData.SEARCH_FILTER_FIELD_DESC);
        struct.searchFilter.write(oprot);
        oprot.writeFieldEnd();
      }
      if ((struct.updateType != null) && 
        (struct.isSetUpdateType())) {
        oprot.writeFieldBegin(UserLogData.UPDATE_TYPE_FIELD_DESC);
        oprot.writeI32(struct.updateType.getValue());
        oprot.writeFieldEnd();
      }
      // The STOP marker that the read loop waits for.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  /**
   * Maps each field to its Thrift id and wire name, which is used by the generic accessors and the
   * metadata map.
   */
  public static enum _Fields
    implements TFieldIdEnum
  {
    LOG_TYPE((short)1, "logType"),
    CURRENT_LOCATION((short)2, "currentLocation"),
    TOUR_URL((short)3, "tourUrl"),
    SEARCH_FILTER((short)4, "searchFilter"),
    UPDATE_TYPE((short)5, "updateType");

    /**
     * Filled once in the static block from every constant, so findByName sees all five names.
     */
    private static final Map<String, _Fields> byName = new HashMap();

    private final short _thriftId;
    private final String _fieldName;

    static {
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Returns null for an unknown id, and readers treat that as a field to skip.
     */
    public static _Fields findByThriftId(int fieldId) { switch (fieldId) {
      case 1:
        return LOG_TYPE;
      case 2:
        return CURRENT_LOCATION;
      case 3:
        return TOUR_URL;
      case 4:
        return SEARCH_FILTER;
      case 5:
        return UPDATE_TYPE;
      }
      return null;
    }

    /**
     * Variant for callers that require a valid id; for example, 9 throws IllegalArgumentException
     * "Field 9 doesn't exist!".
     */
    public static _Fields findByThriftIdOrThrow(int fieldId)
    {
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) {
        throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      }
      return fields;
    }

    /**
     * Matches the exact wire name, so "logType" works but "LOG_TYPE" returns null.
     */
    public static _Fields findByName(String name) {
      return (_Fields)byName.get(name);
    }

    private _Fields(short thriftId, String fieldName) {
      this._thriftId = thriftId;
      this._fieldName = fieldName;
    }

    public short getThriftFieldId()
    {
      return this._thriftId;
    }

    public String getFieldName() {
      return this._fieldName;
    }
  }
}
