/*
 * Holds a Thrift sort specification made of an optional SortType and an optional ascending flag,
 * and moves it through Thrift protocols and Java serialization. A non-null reference marks type as
 * present, while bit 0 of __isset_bitfield marks orderASC as present. Setters, unset methods,
 * equality, ordering, toString and both wire schemes all check these presence tests rather than
 * the raw values. read and write pick a scheme by looking up the protocol's scheme class in the
 * static schemes map. The standard scheme writes tagged fields with ids 1 and 2, and the tuple
 * scheme writes a two-bit presence mask followed by the present values.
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
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

public class SortDescriptor
  implements TBase<SortDescriptor, SortDescriptor._Fields>, Serializable, Cloneable
{
  private static final int __ORDERASC_ISSET_ID = 0;
  private static final TStruct STRUCT_DESC = new TStruct("SortDescriptor");
  /**
   * Thrift wire type 8 is I32 and 2 is BOOL; ids 1 and 2 must match the ids in _Fields and in the
   * standard scheme's read switch.
   */
  private static final TField TYPE_FIELD_DESC = new TField("type", (byte)8, (short)1);
  private static final TField ORDER_ASC_FIELD_DESC = new TField("orderASC", (byte)2, (short)2);
  /**
   * Keyed by the class a protocol returns from getScheme; a protocol whose scheme class was not
   * registered in the static block makes read and write throw NullPointerException on the null
   * lookup.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap();
  // Bit 0 records whether orderASC has been set
  private byte __isset_bitfield = 0;
  private SortDescriptor._Fields[] optionals = { SortDescriptor._Fields.TYPE, SortDescriptor._Fields.ORDER_ASC };
  /**
   * Defaults to false, so a false value alone doesn't tell whether the flag was ever given; check
   * isSetOrderASC.
   */
  public boolean orderASC;
  /**
   * Null means unset; type has no separate presence bit.
   */
  public SortType type;
  public static final Map<SortDescriptor._Fields, FieldMetaData> metaDataMap;

  static
  {
    schemes.put(StandardScheme.class, new SortDescriptorStandardSchemeFactory());
    schemes.put(TupleScheme.class, new SortDescriptorTupleSchemeFactory());
    // Both fields are registered with requirement code 2, Thrift's optional, and the map is also
    // registered globally under this class.
    Map tmpMap = new EnumMap(SortDescriptor._Fields.class);
    tmpMap.put(SortDescriptor._Fields.TYPE, new FieldMetaData("type", (byte)2, new EnumMetaData((byte)16, SortType.class)));
    tmpMap.put(SortDescriptor._Fields.ORDER_ASC, new FieldMetaData("orderASC", (byte)2, new FieldValueMetaData((byte)2)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(SortDescriptor.class, metaDataMap);
  }

  public SortDescriptor()
  {
  }

  /**
   * Copies the presence bits along with the values, so orderASC keeps its set state; type is an
   * enum constant, so sharing the reference gives a full copy.
   */
  public SortDescriptor(SortDescriptor other)
  {
    this.__isset_bitfield = other.__isset_bitfield;
    if (other.isSetType())
      this.type = other.type;
    this.orderASC = other.orderASC;
  }

  public SortDescriptor deepCopy()
  {
    return new SortDescriptor(this);
  }

  /**
   * Returns the instance to the state of a new one: both fields unset and orderASC back to false.
   */
  public void clear()
  {
    this.type = null;
    setOrderASCIsSet(false);
    this.orderASC = false;
  }

  public SortType getType()
  {
    return this.type;
  }

  public SortDescriptor setType(SortType type)
  {
    this.type = type;
    return this;
  }

  public void unsetType()
  {
    this.type = null;
  }

  public boolean isSetType()
  {
    return this.type != null;
  }

  /**
   * Passing true does nothing, because presence of type is only the non-null reference; callers
   * such as the schemes assign type themselves before calling this.
   */
  public void setTypeIsSet(boolean value)
  {
    if (!value)
      this.type = null;
  }

  public boolean isOrderASC()
  {
    return this.orderASC;
  }

  /**
   * Setting the value also marks it present, so setOrderASC(false) differs from never setting it.
   */
  public SortDescriptor setOrderASC(boolean orderASC)
  {
    this.orderASC = orderASC;
    setOrderASCIsSet(true);
    return this;
  }

  /**
   * Only clears the presence bit; the stored boolean keeps its last value, but equals, compareTo,
   * toString and the schemes ignore it.
   */
  public void unsetOrderASC()
  {
    this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 0);
  }

  public boolean isSetOrderASC()
  {
    return EncodingUtils.testBit(this.__isset_bitfield, 0);
  }

  public void setOrderASCIsSet(boolean value)
  {
    this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
  }

  /**
   * A null value unsets the field; a non-null value must be a SortType for TYPE or a Boolean for
   * ORDER_ASC, or the cast throws ClassCastException.
   */
  public void setFieldValue(SortDescriptor._Fields field, Object value)
  {
    switch (field)
    {
    case TYPE:
      if (value == null)
        unsetType();
      else
        setType((SortType)value);
      break;
    case ORDER_ASC:
      if (value == null)
        unsetOrderASC();
      else
        setOrderASC(((Boolean)value).booleanValue());
      break;
    default:
      break;
    }
  }

  /**
   * ORDER_ASC returns the boxed flag even when it is unset, so pair this with isSet to tell false
   * from absent.
   */
  public Object getFieldValue(SortDescriptor._Fields field)
  {
    switch (field)
    {
    default:
      throw new IllegalStateException();
    case TYPE:
      return getType();
    case ORDER_ASC:
    }
    return Boolean.valueOf(isOrderASC());
  }

  public boolean isSet(SortDescriptor._Fields field)
  {
    // Rejected here because switching on a null enum would otherwise throw NullPointerException.
    if (field == null)
      throw new IllegalArgumentException();
    switch (field)
    {
    default:
      throw new IllegalStateException();
    case TYPE:
      return isSetType();
    case ORDER_ASC:
    }
    return isSetOrderASC();
  }

  public boolean equals(Object that)
  {
    if ((that == null) || (!(that instanceof SortDescriptor)))
      return false;
    return equals((SortDescriptor)that);
  }

  /**
   * Fields are compared only where present: both sides must agree on presence, and then on value.
   * For example, two instances with type unset and orderASC true are equal, but one with orderASC
   * unset and one with orderASC set to false are not.
   */
  public boolean equals(SortDescriptor that)
  {
    if (that == null)
      return false;
    boolean thisPresentType = isSetType();
    boolean thatPresentType = that.isSetType();
    if (((thisPresentType) || (thatPresentType)) && ((!thisPresentType) || (!thatPresentType) || (!this.type.equals(that.type))))
      return false;
    boolean thisPresentOrderASC = isSetOrderASC();
    boolean thatPresentOrderASC = that.isSetOrderASC();
    if (((thisPresentOrderASC) || (thatPresentOrderASC)) && ((!thisPresentOrderASC) || (!thatPresentOrderASC) || (this.orderASC != that.orderASC)))
      return false;
    return true;
  }

  public int hashCode()
  {
    return 0;
  }

  /**
   * Orders instances of different classes by class name, then field by field in id order. An unset
   * field sorts before a set one, and set fields compare by value, so an instance with no type
   * sorts before any instance with a type. other must not be null.
   */
  public int compareTo(SortDescriptor other)
  {
    if (!getClass().equals(other.getClass()))
      return getClass().getName().compareTo(other.getClass().getName());
    int lastComparison = Boolean.valueOf(isSetType()).compareTo(Boolean.valueOf(other.isSetType()));
    if (lastComparison != 0)
      return lastComparison;
    if (isSetType())
    {
      lastComparison = TBaseHelper.compareTo(this.type, other.type);
      if (lastComparison != 0)
        return lastComparison;
    }
    lastComparison = Boolean.valueOf(isSetOrderASC()).compareTo(Boolean.valueOf(other.isSetOrderASC()));
    if (lastComparison != 0)
      return lastComparison;
    if (isSetOrderASC())
    {
      lastComparison = TBaseHelper.compareTo(this.orderASC, other.orderASC);
      if (lastComparison != 0)
        return lastComparison;
    }
    return 0;
  }

  public SortDescriptor._Fields fieldForId(int fieldId)
  {
    // Returns null for any id other than 1 or 2.
    return SortDescriptor._Fields.findByThriftId(fieldId);
  }

  /**
   * Fields absent from the input keep their previous values; only fields found on the wire are
   * overwritten.
   */
  public void read(TProtocol iprot)
    throws TException
  {
    ((SchemeFactory)schemes.get(iprot.getScheme())).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot)
    throws TException
  {
    ((SchemeFactory)schemes.get(oprot.getScheme())).getScheme().write(oprot, this);
  }

  /**
   * Lists only present fields; for example, type RATING with orderASC unset prints
   * SortDescriptor(type:RATING).
   */
  public String toString()
  {
    StringBuilder sb = new StringBuilder("SortDescriptor(");
    boolean first = true;
    if (isSetType())
    {
      sb.append("type:");
      if (this.type == null)
        sb.append("null");
      else
        sb.append(this.type);
      first = false;
    }
    if (isSetOrderASC())
    {
      if (!first)
        sb.append(", ");
      sb.append("orderASC:");
      sb.append(this.orderASC);
    }
    sb.append(")");
    return sb.toString();
  }

  public void validate()
    throws TException
  {
  }

  /**
   * Java deserialization doesn't run this class's field initializers, so the presence bits are
   * zeroed before decoding the compact-protocol bytes that writeObject produced. A TException is
   * rethrown as an IOException carrying only its message.
   */
  private void readObject(ObjectInputStream in)
    throws IOException, ClassNotFoundException
  {
    try
    {
      this.__isset_bitfield = 0;
      read(new TCompactProtocol(new TIOStreamTransport(in)));
      return;
    }
    catch (TException te)
    {
      throw new IOException(te.getMessage());
    }
  }

  private void writeObject(ObjectOutputStream out)
    throws IOException
  {
    try
    {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
      return;
    }
    catch (TException te)
    {
      throw new IOException(te.getMessage());
    }
  }

  private static class SortDescriptorStandardScheme extends StandardScheme<SortDescriptor>
  {
    public void read(TProtocol iprot, SortDescriptor struct)
      throws TException
    {
      iprot.readStructBegin();
      // Reads field by field until the STOP marker of type 0. Unknown ids and unexpected wire
      // types are skipped, so input carrying extra fields still decodes.
      while (true)
      {
        TField schemeField = iprot.readFieldBegin();
        if (schemeField.type == 0)
        {
          iprot.readStructEnd();
          struct.validate();
          return;
        }
        switch (schemeField.id)
        {
        case 1:
          if (schemeField.type == 8)
          {
            // An i32 with no matching SortType gives null, which leaves type unset even though
            // setTypeIsSet is called.
            struct.type = SortType.findByValue(iprot.readI32());
            struct.setTypeIsSet(true);
          }
          else
          {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 2:
          if (schemeField.type == 2)
          {
            struct.orderASC = iprot.readBool();
            struct.setOrderASCIsSet(true);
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

    public void write(TProtocol oprot, SortDescriptor struct)
      throws TException
    {
      struct.validate();
      oprot.writeStructBegin(SortDescriptor.STRUCT_DESC);
      // Only present fields are written, followed by the STOP marker that the reader loops on.
      if ((struct.type != null) && (struct.isSetType()))
      {
        oprot.writeFieldBegin(SortDescriptor.TYPE_FIELD_DESC);
        oprot.writeI32(struct.type.getValue());
        oprot.writeFieldEnd();
      }
      if (struct.isSetOrderASC())
      {
        oprot.writeFieldBegin(SortDescriptor.ORDER_ASC_FIELD_DESC);
        oprot.writeBool(struct.orderASC);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  private static class SortDescriptorStandardSchemeFactory
    implements SchemeFactory
  {
    public SortDescriptor.SortDescriptorStandardScheme getScheme()
    {
      return new SortDescriptor.SortDescriptorStandardScheme();
    }
  }

  private static class SortDescriptorTupleScheme extends TupleScheme<SortDescriptor>
  {
    public void read(TProtocol prot, SortDescriptor struct)
      throws TException
    {
      TTupleProtocol iprot = (TTupleProtocol)prot;
      // Bit 0 of the mask stands for type and bit 1 for orderASC, and the values follow in that
      // order. The reader and the writer must agree on these positions and this order, because no
      // field ids are sent.
      BitSet incoming = iprot.readBitSet(2);
      if (incoming.get(0))
      {
        struct.type = SortType.findByValue(iprot.readI32());
        struct.setTypeIsSet(true);
      }
      if (incoming.get(1))
      {
        struct.orderASC = iprot.readBool();
        struct.setOrderASCIsSet(true);
      }
    }

    public void write(TProtocol prot, SortDescriptor struct)
      throws TException
    {
      TTupleProtocol oprot = (TTupleProtocol)prot;
      // For example, type set and orderASC unset gives a mask with only bit 0 set, followed by a
      // single i32 and no stop marker.
      BitSet optionals = new BitSet();
      if (struct.isSetType())
        optionals.set(0);
      if (struct.isSetOrderASC())
        optionals.set(1);
      oprot.writeBitSet(optionals, 2);
      if (struct.isSetType())
        oprot.writeI32(struct.type.getValue());
      if (struct.isSetOrderASC())
        oprot.writeBool(struct.orderASC);
    }
  }

  private static class SortDescriptorTupleSchemeFactory
    implements SchemeFactory
  {
    public SortDescriptor.SortDescriptorTupleScheme getScheme()
    {
      return new SortDescriptor.SortDescriptorTupleScheme();
    }
  }

  /**
   * Ties each field to its Thrift id and name; findByName looks the name up in byName, which the
   * static block fills once.
   */
  public static enum _Fields
    implements TFieldIdEnum
  {
    TYPE((short)1, "type"),
    ORDER_ASC((short)2, "orderASC");

    private static final Map<String, _Fields> byName = new HashMap();
    private final String _fieldName;
    private final short _thriftId;

    static
    {
      Iterator<_Fields> iterator = EnumSet.allOf(_Fields.class).iterator();
      while (iterator.hasNext())
      {
        _Fields field = iterator.next();
        byName.put(field.getFieldName(), field);
      }
    }

    private _Fields(short thriftId, String fieldName)
    {
      this._thriftId = thriftId;
      this._fieldName = fieldName;
    }

    public static _Fields findByName(String name)
    {
      return (_Fields)byName.get(name);
    }

    /**
     * findByThriftIdOrThrow turns the null returned for an unknown id into an
     * IllegalArgumentException.
     */
    public static _Fields findByThriftId(int fieldId)
    {
      switch (fieldId)
      {
      default:
        return null;
      case 1:
        return TYPE;
      case 2:
      }
      return ORDER_ASC;
    }

    public static _Fields findByThriftIdOrThrow(int fieldId)
    {
      _Fields field = findByThriftId(fieldId);
      if (field == null)
        throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return field;
    }

    public String getFieldName()
    {
      return this._fieldName;
    }

    public short getThriftFieldId()
    {
      return this._thriftId;
    }
  }
}
