/*
 * Holds one share event as a Thrift struct with a required share type and three optional strings,
 * and moves it to and from any Thrift protocol. A field counts as set exactly when it is non-null,
 * so the isSet, unset and setXIsSet methods all work on that null state. read and write look up a
 * scheme by the protocol's scheme class. The standard scheme writes tagged fields and skips
 * unknown ones on reading. The tuple scheme writes the share type, then a three-bit presence mask,
 * then only the present strings. Java serialization reuses the same read and write through the
 * compact protocol.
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

public class ShareEvent
  implements TBase<ShareEvent, ShareEvent._Fields>, Serializable, Cloneable
{
  private static final TStruct STRUCT_DESC = new TStruct("ShareEvent");
  /**
   * Type codes follow Thrift's TType: 8 is a 32-bit integer, which carries the enum's numeric
   * value, and 11 is a string. The last argument is the field id written on the wire.
   */
  private static final TField SHARE_TYPE_FIELD_DESC = new TField("shareType", (byte)8, (short)1);
  private static final TField OBJ_ID_FIELD_DESC = new TField("objId", (byte)11, (short)2);
  private static final TField SHARE_TIME_FIELD_DESC = new TField("shareTime", (byte)11, (short)3);
  private static final TField REF_ID_FIELD_DESC = new TField("refId", (byte)11, (short)4);
  /**
   * Keyed by the scheme class a protocol reports from getScheme(); only the standard and tuple
   * classes are registered, in the static block below.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<>();
  /**
   * Field metadata, filled once in the static block and read-only afterwards.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  private _Fields[] optionals = { _Fields.OBJ_ID, _Fields.SHARE_TIME, _Fields.REF_ID };
  /**
   * Required field; when it is null, validate rejects the struct.
   */
  public ShareType shareType;
  public String objId;
  public String shareTime;
  public String refId;

  static
  {
    schemes.put(StandardScheme.class, new ShareEventStandardSchemeFactory());
    schemes.put(TupleScheme.class, new ShareEventTupleSchemeFactory());
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<>(_Fields.class);
    // Requirement byte 1 marks shareType as required and 2 marks the other fields optional; 16 is
    // Thrift's enum type code.
    tmpMap.put(_Fields.SHARE_TYPE, new FieldMetaData("shareType", (byte)1, new EnumMetaData((byte)16, ShareType.class)));
    tmpMap.put(_Fields.OBJ_ID, new FieldMetaData("objId", (byte)2, new FieldValueMetaData((byte)11)));
    tmpMap.put(_Fields.SHARE_TIME, new FieldMetaData("shareTime", (byte)2, new FieldValueMetaData((byte)11, "DateTimeUTC")));
    tmpMap.put(_Fields.REF_ID, new FieldMetaData("refId", (byte)2, new FieldValueMetaData((byte)11)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the map in Thrift's global metadata registry so generic code can look up this
    // struct's fields by class.
    FieldMetaData.addStructMetaDataMap(ShareEvent.class, metaDataMap);
  }

  public ShareEvent()
  {
  }

  /**
   * Copies only the fields that are set. The values are an enum and Strings, both immutable, so
   * sharing the references gives an independent copy.
   */
  public ShareEvent(ShareEvent other)
  {
    if (other.isSetShareType())
      this.shareType = other.shareType;
    if (other.isSetObjId())
      this.objId = other.objId;
    if (other.isSetShareTime())
      this.shareTime = other.shareTime;
    if (other.isSetRefId())
      this.refId = other.refId;
  }

  public ShareEvent(ShareType shareType)
  {
    this();
    this.shareType = shareType;
  }

  @Override
  public ShareEvent deepCopy()
  {
    // The copy constructor already gives a full copy, because no field holds mutable data.
    return new ShareEvent(this);
  }

  @Override
  public void clear()
  {
    this.shareType = null;
    this.objId = null;
    this.shareTime = null;
    this.refId = null;
  }

  public ShareType getShareType()
  {
    return this.shareType;
  }

  public ShareEvent setShareType(ShareType shareType)
  {
    this.shareType = shareType;
    return this;
  }

  public void unsetShareType()
  {
    this.shareType = null;
  }

  public boolean isSetShareType()
  {
    return this.shareType != null;
  }

  /**
   * Passing true does nothing, because a field counts as set only by holding a value; the read
   * schemes call this right after assigning the field.
   */
  public void setShareTypeIsSet(boolean value)
  {
    if (!value)
      this.shareType = null;
  }

  public String getObjId()
  {
    return this.objId;
  }

  public ShareEvent setObjId(String objId)
  {
    this.objId = objId;
    return this;
  }

  public void unsetObjId()
  {
    this.objId = null;
  }

  public boolean isSetObjId()
  {
    return this.objId != null;
  }

  public void setObjIdIsSet(boolean value)
  {
    if (!value)
      this.objId = null;
  }

  public String getShareTime()
  {
    return this.shareTime;
  }

  public ShareEvent setShareTime(String shareTime)
  {
    this.shareTime = shareTime;
    return this;
  }

  public void unsetShareTime()
  {
    this.shareTime = null;
  }

  public boolean isSetShareTime()
  {
    return this.shareTime != null;
  }

  public void setShareTimeIsSet(boolean value)
  {
    if (!value)
      this.shareTime = null;
  }

  public String getRefId()
  {
    return this.refId;
  }

  public ShareEvent setRefId(String refId)
  {
    this.refId = refId;
    return this;
  }

  public void unsetRefId()
  {
    this.refId = null;
  }

  public boolean isSetRefId()
  {
    return this.refId != null;
  }

  public void setRefIdIsSet(boolean value)
  {
    if (!value)
      this.refId = null;
  }

  @Override
  public void setFieldValue(_Fields field, Object value)
  {
    switch (field)
    {
    case SHARE_TYPE:
      // A null value unsets the field. A value of the wrong type throws ClassCastException from
      // the cast below.
      if (value == null)
      {
        unsetShareType();
        return;
      }
      setShareType((ShareType)value);
      return;
    case OBJ_ID:
      if (value == null)
      {
        unsetObjId();
        return;
      }
      setObjId((String)value);
      return;
    case SHARE_TIME:
      if (value == null)
      {
        unsetShareTime();
        return;
      }
      setShareTime((String)value);
      return;
    case REF_ID:
      if (value == null)
      {
        unsetRefId();
        return;
      }
      setRefId((String)value);
      return;
    default:
      return;
    }
  }

  @Override
  public Object getFieldValue(_Fields field)
  {
    switch (field)
    {
    case SHARE_TYPE:
      return getShareType();
    case OBJ_ID:
      return getObjId();
    case SHARE_TIME:
      return getShareTime();
    case REF_ID:
      return getRefId();
    // Not reachable with the four current constants. A null field throws NullPointerException at
    // the switch itself.
    default:
      throw new IllegalStateException();
    }
  }

  @Override
  public boolean isSet(_Fields field)
  {
    // Null is rejected explicitly here, unlike in getFieldValue.
    if (field == null)
      throw new IllegalArgumentException();
    switch (field)
    {
    case SHARE_TYPE:
      return isSetShareType();
    case OBJ_ID:
      return isSetObjId();
    case SHARE_TIME:
      return isSetShareTime();
    case REF_ID:
      return isSetRefId();
    default:
      throw new IllegalStateException();
    }
  }

  @Override
  public boolean equals(Object that)
  {
    if ((that == null) || (!(that instanceof ShareEvent)))
      return false;
    return equals((ShareEvent)that);
  }

  /**
   * Each field must be either absent on both sides or present with equal values. For example, two
   * events with the same share type and no objId are equal, but one with objId "a" and one without
   * are not.
   */
  public boolean equals(ShareEvent that)
  {
    if (that == null)
      return false;

    boolean this_present_shareType = isSetShareType();
    boolean that_present_shareType = that.isSetShareType();
    if ((this_present_shareType) || (that_present_shareType))
    {
      if ((!this_present_shareType) || (!that_present_shareType))
        return false;
      if (!this.shareType.equals(that.shareType))
        return false;
    }

    boolean this_present_objId = isSetObjId();
    boolean that_present_objId = that.isSetObjId();
    if ((this_present_objId) || (that_present_objId))
    {
      if ((!this_present_objId) || (!that_present_objId))
        return false;
      if (!this.objId.equals(that.objId))
        return false;
    }

    boolean this_present_shareTime = isSetShareTime();
    boolean that_present_shareTime = that.isSetShareTime();
    if ((this_present_shareTime) || (that_present_shareTime))
    {
      if ((!this_present_shareTime) || (!that_present_shareTime))
        return false;
      if (!this.shareTime.equals(that.shareTime))
        return false;
    }

    boolean this_present_refId = isSetRefId();
    boolean that_present_refId = that.isSetRefId();
    if ((this_present_refId) || (that_present_refId))
    {
      if ((!this_present_refId) || (!that_present_refId))
        return false;
      if (!this.refId.equals(that.refId))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode()
  {
    return 0;
  }

  @Override
  public int compareTo(ShareEvent other)
  {
    // The classes differ only for subclasses; ordering then falls back to class names.
    if (!getClass().equals(other.getClass()))
      return getClass().getName().compareTo(other.getClass().getName());
    // Boolean ordering puts false before true, so an event missing a field sorts before one that
    // has it. Fields are compared in id order, and the first difference decides.
    int lastComparison = Boolean.valueOf(isSetShareType()).compareTo(Boolean.valueOf(other.isSetShareType()));
    if (lastComparison != 0)
      return lastComparison;
    if (isSetShareType())
    {
      lastComparison = TBaseHelper.compareTo(this.shareType, other.shareType);
      if (lastComparison != 0)
        return lastComparison;
    }
    lastComparison = Boolean.valueOf(isSetObjId()).compareTo(Boolean.valueOf(other.isSetObjId()));
    if (lastComparison != 0)
      return lastComparison;
    if (isSetObjId())
    {
      lastComparison = TBaseHelper.compareTo(this.objId, other.objId);
      if (lastComparison != 0)
        return lastComparison;
    }
    lastComparison = Boolean.valueOf(isSetShareTime()).compareTo(Boolean.valueOf(other.isSetShareTime()));
    if (lastComparison != 0)
      return lastComparison;
    if (isSetShareTime())
    {
      lastComparison = TBaseHelper.compareTo(this.shareTime, other.shareTime);
      if (lastComparison != 0)
        return lastComparison;
    }
    lastComparison = Boolean.valueOf(isSetRefId()).compareTo(Boolean.valueOf(other.isSetRefId()));
    if (lastComparison != 0)
      return lastComparison;
    if (isSetRefId())
    {
      lastComparison = TBaseHelper.compareTo(this.refId, other.refId);
      if (lastComparison != 0)
        return lastComparison;
    }
    return 0;
  }

  @Override
  public _Fields fieldForId(int fieldId)
  {
    return _Fields.findByThriftId(fieldId);
  }

  @Override
  public void read(TProtocol iprot)
    throws TException
  {
    // Picks the scheme that matches the protocol; for example, a TTupleProtocol reports
    // TupleScheme and gets the tuple encoding. A new scheme instance is created on each call.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  @Override
  public void write(TProtocol oprot)
    throws TException
  {
    // Uses the same lookup as read, so a protocol writes and reads with the same encoding.
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString()
  {
    // shareType is always printed, even as null, while each optional field appears only when set.
    StringBuilder sb = new StringBuilder("ShareEvent(");
    sb.append("shareType:");
    if (this.shareType == null)
      sb.append("null");
    else
      sb.append(this.shareType);
    // shareType is required and always printed, so every optional field gets a separator
    boolean first = false;
    if (isSetObjId())
    {
      if (!first)
        sb.append(", ");
      sb.append("objId:");
      if (this.objId == null)
        sb.append("null");
      else
        sb.append(this.objId);
      first = false;
    }
    if (isSetShareTime())
    {
      if (!first)
        sb.append(", ");
      sb.append("shareTime:");
      if (this.shareTime == null)
        sb.append("null");
      else
        sb.append(this.shareTime);
      first = false;
    }
    if (isSetRefId())
    {
      if (!first)
        sb.append(", ");
      sb.append("refId:");
      if (this.refId == null)
        sb.append("null");
      else
        sb.append(this.refId);
    }
    sb.append(")");
    return sb.toString();
  }

  public void validate()
    throws TException
  {
    // Only the required shareType is checked; the optional strings may all be absent.
    if (this.shareType == null)
      throw new TProtocolException("Required field 'shareType' was not present! Struct: " + toString());
  }

  private void writeObject(ObjectOutputStream out)
    throws IOException
  {
    try
    {
      // Writes only the compact Thrift encoding. defaultWriteObject is not called, so the fields
      // travel solely inside this encoding. A TException becomes an IOException that keeps only
      // its message.
      write(new TCompactProtocol(new TIOStreamTransport(out)));
      return;
    }
    catch (TException te)
    {
      throw new IOException(te.getMessage());
    }
  }

  private void readObject(ObjectInputStream in)
    throws IOException, ClassNotFoundException
  {
    try
    {
      // Mirrors writeObject. The compact protocol goes through the standard scheme, so validate
      // runs once the fields are read.
      read(new TCompactProtocol(new TIOStreamTransport(in)));
      return;
    }
    catch (TException te)
    {
      throw new IOException(te.getMessage());
    }
  }

  private static class ShareEventStandardScheme extends StandardScheme<ShareEvent>
  {
    @Override
    public void read(TProtocol iprot, ShareEvent struct)
      throws TException
    {
      iprot.readStructBegin();
      // Loops over tagged fields until the STOP marker, whose type is 0.
      while (true)
      {
        TField schemeField = iprot.readFieldBegin();
        if (schemeField.type == 0)
        {
          iprot.readStructEnd();
          // Validation runs only after the whole struct is consumed. A missing shareType fails
          // here, and so does a number that findByValue does not recognise.
          struct.validate();
          return;
        }
        // A known id with the wrong type, or an unknown id, is skipped whole, so data written with
        // extra fields still reads.
        switch (schemeField.id)
        {
        case 1:
          if (schemeField.type == 8)
          {
            // findByValue returns null for an unknown number, which leaves the field unset.
            struct.shareType = ShareType.findByValue(iprot.readI32());
            struct.setShareTypeIsSet(true);
          }
          else
          {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 2:
          if (schemeField.type == 11)
          {
            struct.objId = iprot.readString();
            struct.setObjIdIsSet(true);
          }
          else
          {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 3:
          if (schemeField.type == 11)
          {
            struct.shareTime = iprot.readString();
            struct.setShareTimeIsSet(true);
          }
          else
          {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 4:
          if (schemeField.type == 11)
          {
            struct.refId = iprot.readString();
            struct.setRefIdIsSet(true);
          }
          else
          {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        default:
          TProtocolUtil.skip(iprot, schemeField.type);
          break;
        }
        iprot.readFieldEnd();
      }
    }

    @Override
    public void write(TProtocol oprot, ShareEvent struct)
      throws TException
    {
      // Validation runs before anything is written, so a missing shareType throws without emitting
      // a partial struct.
      struct.validate();
      oprot.writeStructBegin(ShareEvent.STRUCT_DESC);
      if (struct.shareType != null)
      {
        oprot.writeFieldBegin(ShareEvent.SHARE_TYPE_FIELD_DESC);
        oprot.writeI32(struct.shareType.getValue());
        oprot.writeFieldEnd();
      }
      if ((struct.objId != null) && (struct.isSetObjId()))
      {
        oprot.writeFieldBegin(ShareEvent.OBJ_ID_FIELD_DESC);
        oprot.writeString(struct.objId);
        oprot.writeFieldEnd();
      }
      if ((struct.shareTime != null) && (struct.isSetShareTime()))
      {
        oprot.writeFieldBegin(ShareEvent.SHARE_TIME_FIELD_DESC);
        oprot.writeString(struct.shareTime);
        oprot.writeFieldEnd();
      }
      if ((struct.refId != null) && (struct.isSetRefId()))
      {
        oprot.writeFieldBegin(ShareEvent.REF_ID_FIELD_DESC);
        oprot.writeString(struct.refId);
        oprot.writeFieldEnd();
      }
      // The STOP marker ends the field list that the reader loops over.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  private static class ShareEventStandardSchemeFactory
    implements SchemeFactory
  {
    @Override
    public ShareEvent.ShareEventStandardScheme getScheme()
    {
      return new ShareEvent.ShareEventStandardScheme();
    }
  }

  /**
   * Positional encoding with no field ids or types. Both sides must agree on the field order and
   * the mask layout, so it suits only peers built from the same struct definition.
   */
  private static class ShareEventTupleScheme extends TupleScheme<ShareEvent>
  {
    @Override
    public void write(TProtocol prot, ShareEvent struct)
      throws TException
    {
      TTupleProtocol oprot = (TTupleProtocol)prot;
      // shareType is written as the leading integer with no presence bit.
      oprot.writeI32(struct.shareType.getValue());
      // Bit 0 is objId, bit 1 shareTime and bit 2 refId. For example, with only shareTime and
      // refId set, bits 1 and 2 are set, and those two strings follow in that order.
      BitSet optionals = new BitSet();
      if (struct.isSetObjId())
        optionals.set(0);
      if (struct.isSetShareTime())
        optionals.set(1);
      if (struct.isSetRefId())
        optionals.set(2);
      oprot.writeBitSet(optionals, 3);
      if (struct.isSetObjId())
        oprot.writeString(struct.objId);
      if (struct.isSetShareTime())
        oprot.writeString(struct.shareTime);
      if (struct.isSetRefId())
        oprot.writeString(struct.refId);
    }

    @Override
    public void read(TProtocol prot, ShareEvent struct)
      throws TException
    {
      TTupleProtocol iprot = (TTupleProtocol)prot;
      struct.shareType = ShareType.findByValue(iprot.readI32());
      struct.setShareTypeIsSet(true);
      // Reads the same three-bit mask, then only the strings it marks, in the order write emitted
      // them.
      BitSet incoming = iprot.readBitSet(3);
      if (incoming.get(0))
      {
        struct.objId = iprot.readString();
        struct.setObjIdIsSet(true);
      }
      if (incoming.get(1))
      {
        struct.shareTime = iprot.readString();
        struct.setShareTimeIsSet(true);
      }
      if (incoming.get(2))
      {
        struct.refId = iprot.readString();
        struct.setRefIdIsSet(true);
      }
    }
  }

  private static class ShareEventTupleSchemeFactory
    implements SchemeFactory
  {
    @Override
    public ShareEvent.ShareEventTupleScheme getScheme()
    {
      return new ShareEvent.ShareEventTupleScheme();
    }
  }

  /**
   * Links each field's wire id to its name, for generic access through setFieldValue,
   * getFieldValue and isSet.
   */
  public static enum _Fields
    implements TFieldIdEnum
  {
    SHARE_TYPE((short)1, "shareType"),
    OBJ_ID((short)2, "objId"),
    SHARE_TIME((short)3, "shareTime"),
    REF_ID((short)4, "refId");

    private static final Map<String, _Fields> byName = new HashMap<>();
    private final short _thriftId;
    private final String _fieldName;

    static
    {
      // Fills the name lookup once at class load, so findByName is a plain map lookup that returns
      // null for an unknown name.
      for (_Fields field : EnumSet.allOf(_Fields.class))
      {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Returns null for any id other than 1 to 4; fieldForId passes that null on.
     */
    public static _Fields findByThriftId(int fieldId)
    {
      switch (fieldId)
      {
      case 1:
        return SHARE_TYPE;
      case 2:
        return OBJ_ID;
      case 3:
        return SHARE_TIME;
      case 4:
        return REF_ID;
      default:
        return null;
      }
    }

    /**
     * Same lookup, but an unknown id such as 7 throws, with the id in the message.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId)
    {
      _Fields fields = findByThriftId(fieldId);
      if (fields == null)
        throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    public static _Fields findByName(String name)
    {
      return byName.get(name);
    }

    private _Fields(short thriftId, String fieldName)
    {
      this._thriftId = thriftId;
      this._fieldName = fieldName;
    }

    @Override
    public short getThriftFieldId()
    {
      return this._thriftId;
    }

    @Override
    public String getFieldName()
    {
      return this._fieldName;
    }
  }
}
