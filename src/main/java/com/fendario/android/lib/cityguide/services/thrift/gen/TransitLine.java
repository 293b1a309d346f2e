/*
 * Holds one transit line record, an integer objId plus optional name, localName, iconUrl, color, a
 * list of TransitStop records, operator and a TransitType, and moves it through Thrift protocols.
 * Presence of the reference fields is simply "non-null", while objId, being a primitive, keeps its
 * presence in bit 0 of __isset_bitfield. read and write look up a factory in the static schemes
 * map by the protocol's scheme class: the standard scheme writes id-tagged fields and skips ids it
 * does not know, and the tuple scheme writes objId, a 7-bit presence mask, then only the present
 * values in a fixed order. Java serialization goes through the same write and read using
 * TCompactProtocol.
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
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * Implementing TBase lets generic Thrift code read, write, copy, compare and inspect this record
 * through the _Fields enum without knowing its concrete fields.
 */
@SuppressWarnings({"cast", "rawtypes", "serial", "unchecked"})
public class TransitLine implements TBase<TransitLine, TransitLine._Fields>, Serializable, Cloneable {
   // Struct name handed to writeStructBegin by the standard scheme.
   private static final TStruct STRUCT_DESC = new TStruct("TransitLine");
   // Each descriptor is name, wire type code and field id; the ids 1 to 8 must agree with the case
   // labels in the standard reader and with the ids in _Fields, or fields land in the wrong member
   // on read.
   private static final TField OBJ_ID_FIELD_DESC = new TField("objId", (byte)8, (short)1);
   private static final TField NAME_FIELD_DESC = new TField("name", (byte)11, (short)2);
   private static final TField LOCAL_NAME_FIELD_DESC = new TField("localName", (byte)11, (short)3);
   private static final TField ICON_URL_FIELD_DESC = new TField("iconUrl", (byte)11, (short)4);
   private static final TField COLOR_FIELD_DESC = new TField("color", (byte)11, (short)5);
   private static final TField STOPS_FIELD_DESC = new TField("stops", (byte)15, (short)6);
   private static final TField OPERATOR_FIELD_DESC = new TField("operator", (byte)11, (short)7);
   private static final TField TYPE_FIELD_DESC = new TField("type", (byte)8, (short)8);
   // Names bit 0 as objId's presence bit; the objId set, unset and test methods pass the literal 0
   // to EncodingUtils, so both places must agree if the layout changes.
   private static final int __OBJID_ISSET_ID = 0;
   // An int cannot be null, so objId's presence is kept here; the copy constructor copies the
   // whole byte and readObject resets it to 0 before reading.
   private byte __isset_bitfield = 0;
   private TransitLine._Fields[] optionals = new TransitLine._Fields[]{TransitLine._Fields.NAME, TransitLine._Fields.LOCAL_NAME, TransitLine._Fields.ICON_URL, TransitLine._Fields.COLOR, TransitLine._Fields.STOPS, TransitLine._Fields.OPERATOR, TransitLine._Fields.TYPE};
   // Required on the wire: the standard reader throws TProtocolException when it is absent, and
   // both schemes write it whether or not its bit is set.
   public int objId;
   public String name;
   public String localName;
   public String iconUrl;
   public String color;
   // A null list means "not set"; an empty list is set and is written with size 0.
   public List<TransitStop> stops;
   public String operator;
   public TransitType type;
   // Keyed by the scheme class a protocol reports from getScheme(); filled once in the static
   // block and only read afterwards.
   private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap();
   // Unmodifiable map from each field to its requirement level and type, also registered with
   // FieldMetaData for reflective lookups.
   public static final Map<TransitLine._Fields, FieldMetaData> metaDataMap;

   // Leaves objId at 0 with its bit clear and every reference field null, so isSet is false for
   // all eight fields.
   public TransitLine() {
   }

   // Marks objId present as well as storing it, so a record built this way passes isSetObjId.
   public TransitLine(int objId) {
      this();
      this.objId = objId;
      this.setObjIdIsSet(true);
   }

   // Strings and the enum are shared by reference, which is harmless because both are immutable,
   // while stops is rebuilt element by element through TransitStop's copy constructor so later
   // edits to either list or its stops do not reach the other.
   public TransitLine(TransitLine other) {
      this.__isset_bitfield = other.__isset_bitfield;
      this.objId = other.objId;
      if(other.isSetName()) {
         this.name = other.name;
      }

      if(other.isSetLocalName()) {
         this.localName = other.localName;
      }

      if(other.isSetIconUrl()) {
         this.iconUrl = other.iconUrl;
      }

      if(other.isSetColor()) {
         this.color = other.color;
      }

      if(other.isSetStops()) {
         // A fresh list, not a copy of other.stops' list object, so adding or removing stops on
         // the copy leaves the original's list untouched.
         ArrayList __this__stops = new ArrayList();
         Iterator otherStopsIterator = other.stops.iterator();

         while(otherStopsIterator.hasNext()) {
            TransitStop other_element = (TransitStop)otherStopsIterator.next();
            __this__stops.add(new TransitStop(other_element));
         }

         this.stops = __this__stops;
      }

      if(other.isSetOperator()) {
         this.operator = other.operator;
      }

      if(other.isSetType()) {
         this.type = other.type;
      }

   }

   // Same result as the copy constructor; present so generic TBase code can duplicate the record.
   public TransitLine deepCopy() {
      return new TransitLine(this);
   }

   // Returns the record to the no-argument-constructor state; note that both writers still emit
   // objId as 0 afterwards because they do not consult its presence bit.
   public void clear() {
      this.setObjIdIsSet(false);
      this.objId = 0;
      this.name = null;
      this.localName = null;
      this.iconUrl = null;
      this.color = null;
      this.stops = null;
      this.operator = null;
      this.type = null;
   }

   public int getObjId() {
      return this.objId;
   }

   // Returns this so setters can be chained, e.g. new TransitLine().setObjId(5).setName("Red").
   public TransitLine setObjId(int objId) {
      this.objId = objId;
      this.setObjIdIsSet(true);
      return this;
   }

   // Only clears the presence bit; the stored number stays and is still what getObjId returns and
   // what the writers send.
   public void unsetObjId() {
      this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 0);
   }

   public boolean isSetObjId() {
      return EncodingUtils.testBit(this.__isset_bitfield, 0);
   }

   // Sets or clears bit 0 without touching the stored value.
   public void setObjIdIsSet(boolean value) {
      this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
   }

   public String getName() {
      return this.name;
   }

   // Passing null here is the same as unsetName, because presence of this field is decided by
   // non-null.
   public TransitLine setName(String name) {
      this.name = name;
      return this;
   }

   public void unsetName() {
      this.name = null;
   }

   public boolean isSetName() {
      return this.name != null;
   }

   // Calling with true does nothing; presence follows from the value, and the readers call it with
   // true only after assigning a non-null string. The same pattern holds for the other reference
   // fields below.
   public void setNameIsSet(boolean value) {
      if(!value) {
         this.name = null;
      }

   }

   public String getLocalName() {
      return this.localName;
   }

   // Null unsets the field, as with every reference-typed setter here.
   public TransitLine setLocalName(String localName) {
      this.localName = localName;
      return this;
   }

   public void unsetLocalName() {
      this.localName = null;
   }

   public boolean isSetLocalName() {
      return this.localName != null;
   }

   // True is a no-op; false drops the value.
   public void setLocalNameIsSet(boolean value) {
      if(!value) {
         this.localName = null;
      }

   }

   public String getIconUrl() {
      return this.iconUrl;
   }

   // Null unsets the field.
   public TransitLine setIconUrl(String iconUrl) {
      this.iconUrl = iconUrl;
      return this;
   }

   public void unsetIconUrl() {
      this.iconUrl = null;
   }

   public boolean isSetIconUrl() {
      return this.iconUrl != null;
   }

   // True is a no-op; false drops the value.
   public void setIconUrlIsSet(boolean value) {
      if(!value) {
         this.iconUrl = null;
      }

   }

   public String getColor() {
      return this.color;
   }

   // Stored as given; nothing here checks the format, although the metadata tags this field with
   // the typedef name "HexColor".
   public TransitLine setColor(String color) {
      this.color = color;
      return this;
   }

   public void unsetColor() {
      this.color = null;
   }

   public boolean isSetColor() {
      return this.color != null;
   }

   // True is a no-op; false drops the value.
   public void setColorIsSet(boolean value) {
      if(!value) {
         this.color = null;
      }

   }

   // Reports 0 both for an unset list and for a set but empty one, so it cannot tell the two
   // apart; use isSetStops for that.
   public int getStopsSize() {
      return this.stops == null?0:this.stops.size();
   }

   // Returns null rather than an empty iterator when stops is unset, so callers must check before
   // iterating.
   public Iterator<TransitStop> getStopsIterator() {
      return this.stops == null?null:this.stops.iterator();
   }

   // Creates the list on first use, so the first add also makes stops count as set; the element
   // itself is not checked.
   public void addToStops(TransitStop elem) {
      if(this.stops == null) {
         this.stops = new ArrayList();
      }

      this.stops.add(elem);
   }

   public List<TransitStop> getStops() {
      return this.stops;
   }

   // Stores the caller's list itself, so later changes the caller makes to that list show up in
   // this record.
   public TransitLine setStops(List<TransitStop> stops) {
      this.stops = stops;
      return this;
   }

   public void unsetStops() {
      this.stops = null;
   }

   public boolean isSetStops() {
      return this.stops != null;
   }

   // True is a no-op; false drops the list.
   public void setStopsIsSet(boolean value) {
      if(!value) {
         this.stops = null;
      }

   }

   public String getOperator() {
      return this.operator;
   }

   // Null unsets the field.
   public TransitLine setOperator(String operator) {
      this.operator = operator;
      return this;
   }

   public void unsetOperator() {
      this.operator = null;
   }

   public boolean isSetOperator() {
      return this.operator != null;
   }

   // True is a no-op; false drops the value.
   public void setOperatorIsSet(boolean value) {
      if(!value) {
         this.operator = null;
      }

   }

   public TransitType getType() {
      return this.type;
   }

   // Null unsets the field.
   public TransitLine setType(TransitType type) {
      this.type = type;
      return this;
   }

   public void unsetType() {
      this.type = null;
   }

   public boolean isSetType() {
      return this.type != null;
   }

   // True is a no-op; false drops the value.
   public void setTypeIsSet(boolean value) {
      if(!value) {
         this.type = null;
      }

   }

   // Generic setter used by reflective Thrift code: a null value unsets the field and anything
   // else is cast to the field's type, so a wrong type such as a Long for OBJ_ID throws
   // ClassCastException; a null field throws NullPointerException from the enum switch.
   public void setFieldValue(TransitLine._Fields field, Object value) {
      switch(field) {
      case OBJ_ID:
         if(value == null) {
            this.unsetObjId();
         } else {
            // Unboxing the Integer also sets objId's presence bit through setObjId.
            this.setObjId(((Integer)value).intValue());
         }
         break;
      case NAME:
         if(value == null) {
            this.unsetName();
         } else {
            this.setName((String)value);
         }
         break;
      case LOCAL_NAME:
         if(value == null) {
            this.unsetLocalName();
         } else {
            this.setLocalName((String)value);
         }
         break;
      case ICON_URL:
         if(value == null) {
            this.unsetIconUrl();
         } else {
            this.setIconUrl((String)value);
         }
         break;
      case COLOR:
         if(value == null) {
            this.unsetColor();
         } else {
            this.setColor((String)value);
         }
         break;
      case STOPS:
         if(value == null) {
            this.unsetStops();
         } else {
            // The list is stored as passed, with no check of its element type.
            this.setStops((List)value);
         }
         break;
      case OPERATOR:
         if(value == null) {
            this.unsetOperator();
         } else {
            this.setOperator((String)value);
         }
         break;
      case TYPE:
         if(value == null) {
            this.unsetType();
         } else {
            this.setType((TransitType)value);
         }
      }

   }

   // Returns the current value whether or not the field is set, so an unset objId comes back as
   // Integer 0 and unset reference fields as null.
   public Object getFieldValue(TransitLine._Fields field) {
      switch(field) {
      case OBJ_ID:
         return Integer.valueOf(this.getObjId());
      case NAME:
         return this.getName();
      case LOCAL_NAME:
         return this.getLocalName();
      case ICON_URL:
         return this.getIconUrl();
      case COLOR:
         return this.getColor();
      case STOPS:
         return this.getStops();
      case OPERATOR:
         return this.getOperator();
      case TYPE:
         return this.getType();
      default:
         throw new IllegalStateException();
      }
   }

   // Rejects a null field with IllegalArgumentException before dispatching to the per-field
   // presence test.
   public boolean isSet(TransitLine._Fields field) {
      if(field == null) {
         throw new IllegalArgumentException();
      } else {
         switch(field) {
         case OBJ_ID:
            return this.isSetObjId();
         case NAME:
            return this.isSetName();
         case LOCAL_NAME:
            return this.isSetLocalName();
         case ICON_URL:
            return this.isSetIconUrl();
         case COLOR:
            return this.isSetColor();
         case STOPS:
            return this.isSetStops();
         case OPERATOR:
            return this.isSetOperator();
         case TYPE:
            return this.isSetType();
         default:
            throw new IllegalStateException();
         }
      }
   }

   // Anything not a TransitLine, including null, is unequal; otherwise the typed overload decides.
   public boolean equals(Object that) {
      return that == null?false:(that instanceof TransitLine?this.equals((TransitLine)that):false);
   }

   // Every field must be absent on both sides or present and equal on both; for example, a record
   // with name "Red" and one with name unset are unequal even when all else matches.
   public boolean equals(TransitLine that) {
      if(that == null) {
         return false;
      } else {
         // objId is treated as always present, so its presence bit is ignored and only the stored
         // numbers are compared.
         boolean this_present_objId = true;
         boolean that_present_objId = true;
         if(this_present_objId || that_present_objId) {
            if(!this_present_objId || !that_present_objId) {
               return false;
            }

            if(this.objId != that.objId) {
               return false;
            }
         }

         boolean this_present_name = this.isSetName();
         boolean that_present_name = that.isSetName();
         if(this_present_name || that_present_name) {
            if(!this_present_name || !that_present_name) {
               return false;
            }

            if(!this.name.equals(that.name)) {
               return false;
            }
         }

         boolean this_present_localName = this.isSetLocalName();
         boolean that_present_localName = that.isSetLocalName();
         if(this_present_localName || that_present_localName) {
            if(!this_present_localName || !that_present_localName) {
               return false;
            }

            if(!this.localName.equals(that.localName)) {
               return false;
            }
         }

         boolean this_present_iconUrl = this.isSetIconUrl();
         boolean that_present_iconUrl = that.isSetIconUrl();
         if(this_present_iconUrl || that_present_iconUrl) {
            if(!this_present_iconUrl || !that_present_iconUrl) {
               return false;
            }

            if(!this.iconUrl.equals(that.iconUrl)) {
               return false;
            }
         }

         boolean this_present_color = this.isSetColor();
         boolean that_present_color = that.isSetColor();
         if(this_present_color || that_present_color) {
            if(!this_present_color || !that_present_color) {
               return false;
            }

            if(!this.color.equals(that.color)) {
               return false;
            }
         }

         boolean this_present_stops = this.isSetStops();
         boolean that_present_stops = that.isSetStops();
         if(this_present_stops || that_present_stops) {
            if(!this_present_stops || !that_present_stops) {
               return false;
            }

            // Compared with List.equals, so the same stops in a different order make the records
            // unequal.
            if(!this.stops.equals(that.stops)) {
               return false;
            }
         }

         boolean this_present_operator = this.isSetOperator();
         boolean that_present_operator = that.isSetOperator();
         if(this_present_operator || that_present_operator) {
            if(!this_present_operator || !that_present_operator) {
               return false;
            }

            if(!this.operator.equals(that.operator)) {
               return false;
            }
         }

         boolean this_present_type = this.isSetType();
         boolean that_present_type = that.isSetType();
         if(this_present_type || that_present_type) {
            if(!this_present_type || !that_present_type) {
               return false;
            }

            if(!this.type.equals(that.type)) {
               return false;
            }
         }

         return true;
      }
   }

   public int hashCode() {
      return 0;
   }

   // Orders by class name first, then field by field in id order; for each field an unset value
   // sorts before a set one because Boolean false compares below true, and only when both are set
   // are the values compared. A difference in an earlier field decides the result without looking
   // at later ones.
   public int compareTo(TransitLine other) {
      if(!this.getClass().equals(other.getClass())) {
         return this.getClass().getName().compareTo(other.getClass().getName());
      } else {
         TransitLine typedOther = (TransitLine)other;
         // Unlike equals, this does look at objId's presence bit, so two records with the same
         // objId but different bits do not compare as 0.
         int lastComparison = Boolean.valueOf(this.isSetObjId()).compareTo(Boolean.valueOf(typedOther.isSetObjId()));
         if(lastComparison != 0) {
            return lastComparison;
         } else {
            if(this.isSetObjId()) {
               lastComparison = TBaseHelper.compareTo(this.objId, typedOther.objId);
               if(lastComparison != 0) {
                  return lastComparison;
               }
            }

            lastComparison = Boolean.valueOf(this.isSetName()).compareTo(Boolean.valueOf(typedOther.isSetName()));
            if(lastComparison != 0) {
               return lastComparison;
            } else {
               if(this.isSetName()) {
                  lastComparison = TBaseHelper.compareTo(this.name, typedOther.name);
                  if(lastComparison != 0) {
                     return lastComparison;
                  }
               }

               lastComparison = Boolean.valueOf(this.isSetLocalName()).compareTo(Boolean.valueOf(typedOther.isSetLocalName()));
               if(lastComparison != 0) {
                  return lastComparison;
               } else {
                  if(this.isSetLocalName()) {
                     lastComparison = TBaseHelper.compareTo(this.localName, typedOther.localName);
                     if(lastComparison != 0) {
                        return lastComparison;
                     }
                  }

                  lastComparison = Boolean.valueOf(this.isSetIconUrl()).compareTo(Boolean.valueOf(typedOther.isSetIconUrl()));
                  if(lastComparison != 0) {
                     return lastComparison;
                  } else {
                     if(this.isSetIconUrl()) {
                        lastComparison = TBaseHelper.compareTo(this.iconUrl, typedOther.iconUrl);
                        if(lastComparison != 0) {
                           return lastComparison;
                        }
                     }

                     lastComparison = Boolean.valueOf(this.isSetColor()).compareTo(Boolean.valueOf(typedOther.isSetColor()));
                     if(lastComparison != 0) {
                        return lastComparison;
                     } else {
                        if(this.isSetColor()) {
                           lastComparison = TBaseHelper.compareTo(this.color, typedOther.color);
                           if(lastComparison != 0) {
                              return lastComparison;
                           }
                        }

                        lastComparison = Boolean.valueOf(this.isSetStops()).compareTo(Boolean.valueOf(typedOther.isSetStops()));
                        if(lastComparison != 0) {
                           return lastComparison;
                        } else {
                           if(this.isSetStops()) {
                              lastComparison = TBaseHelper.compareTo(this.stops, typedOther.stops);
                              if(lastComparison != 0) {
                                 return lastComparison;
                              }
                           }

                           lastComparison = Boolean.valueOf(this.isSetOperator()).compareTo(Boolean.valueOf(typedOther.isSetOperator()));
                           if(lastComparison != 0) {
                              return lastComparison;
                           } else {
                              if(this.isSetOperator()) {
                                 lastComparison = TBaseHelper.compareTo(this.operator, typedOther.operator);
                                 if(lastComparison != 0) {
                                    return lastComparison;
                                 }
                              }

                              lastComparison = Boolean.valueOf(this.isSetType()).compareTo(Boolean.valueOf(typedOther.isSetType()));
                              if(lastComparison != 0) {
                                 return lastComparison;
                              } else {
                                 if(this.isSetType()) {
                                    // The enum is compared through TBaseHelper rather than by its
                                    // integer wire value.
                                    lastComparison = TBaseHelper.compareTo(this.type, typedOther.type);
                                    if(lastComparison != 0) {
                                       return lastComparison;
                                    }
                                 }

                                 // Reached only when every field has the same presence and, where
                                 // set, equal values.
                                 return 0;
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }

   // Returns null for an id outside 1 to 8 instead of throwing.
   public TransitLine._Fields fieldForId(int fieldId) {
      return TransitLine._Fields.findByThriftId(fieldId);
   }

   // Picks the standard or tuple reader according to the protocol's scheme class; the schemes map
   // holds only those two keys.
   public void read(TProtocol iprot) throws TException {
      ((SchemeFactory)schemes.get(iprot.getScheme())).getScheme().read(iprot, this);
   }

   // Mirror of read: the protocol's scheme class selects which writer lays out the bytes.
   public void write(TProtocol oprot) throws TException {
      ((SchemeFactory)schemes.get(oprot.getScheme())).getScheme().write(oprot, this);
   }

   // objId is always printed, even when unset, and each other field appears only when set,
   // separated by ", "; for example objId 5 with only name "Red" set gives TransitLine(objId:5,
   // name:Red).
   public String toString() {
      StringBuilder sb = new StringBuilder("TransitLine(");
      boolean first = true;
      sb.append("objId:");
      sb.append(this.objId);
      first = false;
      if(this.isSetName()) {
         if(!first) {
            sb.append(", ");
         }

         sb.append("name:");
         if(this.name == null) {
            sb.append("null");
         } else {
            sb.append(this.name);
         }

         first = false;
      }

      if(this.isSetLocalName()) {
         if(!first) {
            sb.append(", ");
         }

         sb.append("localName:");
         if(this.localName == null) {
            sb.append("null");
         } else {
            sb.append(this.localName);
         }

         first = false;
      }

      if(this.isSetIconUrl()) {
         if(!first) {
            sb.append(", ");
         }

         sb.append("iconUrl:");
         if(this.iconUrl == null) {
            sb.append("null");
         } else {
            sb.append(this.iconUrl);
         }

         first = false;
      }

      if(this.isSetColor()) {
         if(!first) {
            sb.append(", ");
         }

         sb.append("color:");
         if(this.color == null) {
            sb.append("null");
         } else {
            sb.append(this.color);
         }

         first = false;
      }

      if(this.isSetStops()) {
         if(!first) {
            sb.append(", ");
         }

         sb.append("stops:");
         if(this.stops == null) {
            sb.append("null");
         } else {
            sb.append(this.stops);
         }

         first = false;
      }

      if(this.isSetOperator()) {
         if(!first) {
            sb.append(", ");
         }

         sb.append("operator:");
         if(this.operator == null) {
            sb.append("null");
         } else {
            sb.append(this.operator);
         }

         first = false;
      }

      if(this.isSetType()) {
         if(!first) {
            sb.append(", ");
         }

         sb.append("type:");
         if(this.type == null) {
            sb.append("null");
         } else {
            sb.append(this.type);
         }
      }

      sb.append(")");
      return sb.toString();
   }

   // No checks run here; the required objId is enforced only by the standard reader after it
   // reaches the end of the struct.
   public void validate() throws TException {
   }

   // Java serialization writes this record as compact-protocol bytes rather than the default
   // field-by-field form; a TException is rethrown as an IOException carrying only its message.
   private void writeObject(ObjectOutputStream out) throws IOException {
      try {
         this.write(new TCompactProtocol(new TIOStreamTransport(out)));
      } catch (TException te) {
         throw new IOException(te.getMessage());
      }
   }

   // The bitfield is cleared first so objId's presence comes only from the bytes being read.
   private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
      try {
         this.__isset_bitfield = 0;
         this.read(new TCompactProtocol(new TIOStreamTransport(in)));
      } catch (TException te) {
         throw new IOException(te.getMessage());
      }
   }

   static {
      // Both factories must be registered before any read or write, which the static block ensures
      // at class load.
      schemes.put(StandardScheme.class, new TransitLine.TransitLineStandardSchemeFactory());
      schemes.put(TupleScheme.class, new TransitLine.TransitLineTupleSchemeFactory());
      Map tmpMap = new EnumMap(TransitLine._Fields.class);
      // The requirement byte is 1 for objId and 2 for every other field, matching the standard
      // reader's rule that only objId must be present; the value metadata records type codes, the
      // "HexColor" typedef name on color, TransitStop as the list element struct and TransitType
      // as the enum class.
      tmpMap.put(TransitLine._Fields.OBJ_ID, new FieldMetaData("objId", (byte)1, new FieldValueMetaData((byte)8)));
      tmpMap.put(TransitLine._Fields.NAME, new FieldMetaData("name", (byte)2, new FieldValueMetaData((byte)11)));
      tmpMap.put(TransitLine._Fields.LOCAL_NAME, new FieldMetaData("localName", (byte)2, new FieldValueMetaData((byte)11)));
      tmpMap.put(TransitLine._Fields.ICON_URL, new FieldMetaData("iconUrl", (byte)2, new FieldValueMetaData((byte)11)));
      tmpMap.put(TransitLine._Fields.COLOR, new FieldMetaData("color", (byte)2, new FieldValueMetaData((byte)11, "HexColor")));
      tmpMap.put(TransitLine._Fields.STOPS, new FieldMetaData("stops", (byte)2, new ListMetaData((byte)15, new StructMetaData((byte)12, TransitStop.class))));
      tmpMap.put(TransitLine._Fields.OPERATOR, new FieldMetaData("operator", (byte)2, new FieldValueMetaData((byte)11)));
      tmpMap.put(TransitLine._Fields.TYPE, new FieldMetaData("type", (byte)2, new EnumMetaData((byte)16, TransitType.class)));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      // Publishes the map under this class so Thrift code can find field metadata from the class
      // alone.
      FieldMetaData.addStructMetaDataMap(TransitLine.class, metaDataMap);
   }

   // Hands out a new tuple scheme object on every getScheme call.
   private static class TransitLineTupleSchemeFactory implements SchemeFactory {
      private TransitLineTupleSchemeFactory() {
      }

      public TransitLine.TransitLineTupleScheme getScheme() {
         return new TransitLine.TransitLineTupleScheme();
      }
   }

   private static class TransitLineTupleScheme extends TupleScheme<TransitLine> {
      private TransitLineTupleScheme() {
      }

      /**
       * Layout is objId, then a 7-bit mask with bit 0 for name through bit 6 for type, then the
       * present values in that same bit order; for example, with only name and type set the bits 0
       * and 6 are on and just the name string and the type's integer follow.
       */
      public void write(TProtocol prot, TransitLine struct) throws TException {
         TTupleProtocol oprot = (TTupleProtocol)prot;
         oprot.writeI32(struct.objId);
         BitSet optionals = new BitSet();
         if(struct.isSetName()) {
            optionals.set(0);
         }

         if(struct.isSetLocalName()) {
            optionals.set(1);
         }

         if(struct.isSetIconUrl()) {
            optionals.set(2);
         }

         if(struct.isSetColor()) {
            optionals.set(3);
         }

         if(struct.isSetStops()) {
            optionals.set(4);
         }

         if(struct.isSetOperator()) {
            optionals.set(5);
         }

         if(struct.isSetType()) {
            optionals.set(6);
         }

         // The width 7 must match readBitSet(7) on the reading side or every later value is
         // misread.
         oprot.writeBitSet(optionals, 7);
         if(struct.isSetName()) {
            oprot.writeString(struct.name);
         }

         if(struct.isSetLocalName()) {
            oprot.writeString(struct.localName);
         }

         if(struct.isSetIconUrl()) {
            oprot.writeString(struct.iconUrl);
         }

         if(struct.isSetColor()) {
            oprot.writeString(struct.color);
         }

         if(struct.isSetStops()) {
            // Only the count precedes the elements, with no element type header, so the reader
            // must know the element type in advance.
            oprot.writeI32(struct.stops.size());
            Iterator stopIterator = struct.stops.iterator();

            while(stopIterator.hasNext()) {
               TransitStop _iter132 = (TransitStop)stopIterator.next();
               _iter132.write(oprot);
            }
         }

         if(struct.isSetOperator()) {
            oprot.writeString(struct.operator);
         }

         if(struct.isSetType()) {
            // The enum travels as its integer from getValue.
            oprot.writeI32(struct.type.getValue());
         }

      }

      /**
       * Reads in exactly the order the tuple write uses; there are no field ids on the wire, so
       * writer and reader must have the same field set and order or the data shifts.
       */
      public void read(TProtocol prot, TransitLine struct) throws TException {
         TTupleProtocol iprot = (TTupleProtocol)prot;
         struct.objId = iprot.readI32();
         // objId is always on the wire in this scheme, so it is marked present unconditionally.
         struct.setObjIdIsSet(true);
         BitSet incoming = iprot.readBitSet(7);
         if(incoming.get(0)) {
            struct.name = iprot.readString();
            struct.setNameIsSet(true);
         }

         if(incoming.get(1)) {
            struct.localName = iprot.readString();
            struct.setLocalNameIsSet(true);
         }

         if(incoming.get(2)) {
            struct.iconUrl = iprot.readString();
            struct.setIconUrlIsSet(true);
         }

         if(incoming.get(3)) {
            struct.color = iprot.readString();
            struct.setColorIsSet(true);
         }

         int _i134;
         if(incoming.get(4)) {
            // Builds the list header locally with element type 12 from the count read, since the
            // tuple writer sent no header of its own.
            TList _list133 = new TList((byte)12, iprot.readI32());
            struct.stops = new ArrayList(_list133.size);

            for(_i134 = 0; _i134 < _list133.size; ++_i134) {
               TransitStop _elem135 = new TransitStop();
               _elem135.read(iprot);
               struct.stops.add(_elem135);
            }

            struct.setStopsIsSet(true);
         }

         if(incoming.get(5)) {
            struct.operator = iprot.readString();
            struct.setOperatorIsSet(true);
         }

         if(incoming.get(6)) {
            // The integer read is mapped back to a constant through TransitType.findByValue.
            struct.type = TransitType.findByValue(iprot.readI32());
            struct.setTypeIsSet(true);
         }

      }
   }

   // Hands out a new standard scheme object on every getScheme call.
   private static class TransitLineStandardSchemeFactory implements SchemeFactory {
      private TransitLineStandardSchemeFactory() {
      }

      public TransitLine.TransitLineStandardScheme getScheme() {
         return new TransitLine.TransitLineStandardScheme();
      }
   }

   // Field-tagged layout: each value carries its id and type, so fields can arrive in any order
   // and unknown ones are skipped.
   private static class TransitLineStandardScheme extends StandardScheme<TransitLine> {
      private TransitLineStandardScheme() {
      }

      /**
       * Loops over field headers until the stop marker, assigning each recognised field; the
       * required-objId check runs only once the whole struct has been consumed.
       */
      public void read(TProtocol iprot, TransitLine struct) throws TException {
         iprot.readStructBegin();

         while(true) {
            TField schemeField = iprot.readFieldBegin();
            // Type 0 is the stop marker that the writer emits with writeFieldStop, ending the
            // struct.
            if(schemeField.type == 0) {
               iprot.readStructEnd();
               // Fails the read when no objId field arrived, even if every optional field did.
               if(!struct.isSetObjId()) {
                  throw new TProtocolException("Required field \'objId\' was not found in serialized data! Struct: " + this.toString());
               }

               struct.validate();
               return;
            }

            int _i129;
            switch(schemeField.id) {
            case 1:
               // A known id with an unexpected wire type is skipped rather than rejected, so the
               // field simply stays unset.
               if(schemeField.type == 8) {
                  struct.objId = iprot.readI32();
                  struct.setObjIdIsSet(true);
               } else {
                  TProtocolUtil.skip(iprot, schemeField.type);
               }
               break;
            case 2:
               if(schemeField.type == 11) {
                  struct.name = iprot.readString();
                  struct.setNameIsSet(true);
               } else {
                  TProtocolUtil.skip(iprot, schemeField.type);
               }
               break;
            case 3:
               if(schemeField.type == 11) {
                  struct.localName = iprot.readString();
                  struct.setLocalNameIsSet(true);
               } else {
                  TProtocolUtil.skip(iprot, schemeField.type);
               }
               break;
            case 4:
               if(schemeField.type == 11) {
                  struct.iconUrl = iprot.readString();
                  struct.setIconUrlIsSet(true);
               } else {
                  TProtocolUtil.skip(iprot, schemeField.type);
               }
               break;
            case 5:
               if(schemeField.type == 11) {
                  struct.color = iprot.readString();
                  struct.setColorIsSet(true);
               } else {
                  TProtocolUtil.skip(iprot, schemeField.type);
               }
               break;
            case 6:
               if(schemeField.type == 15) {
                  // Reads the list header for its count, then one TransitStop per element using
                  // that stop's own read.
                  TList _list128 = iprot.readListBegin();
                  struct.stops = new ArrayList(_list128.size);

                  for(_i129 = 0; _i129 < _list128.size; ++_i129) {
                     TransitStop _elem130 = new TransitStop();
                     _elem130.read(iprot);
                     struct.stops.add(_elem130);
                  }

                  // Each list must be closed before the field end so the protocol's position stays
                  // in step.
                  iprot.readListEnd();
                  struct.setStopsIsSet(true);
               } else {
                  TProtocolUtil.skip(iprot, schemeField.type);
               }
               break;
            case 7:
               if(schemeField.type == 11) {
                  struct.operator = iprot.readString();
                  struct.setOperatorIsSet(true);
               } else {
                  TProtocolUtil.skip(iprot, schemeField.type);
               }
               break;
            case 8:
               if(schemeField.type == 8) {
                  struct.type = TransitType.findByValue(iprot.readI32());
                  struct.setTypeIsSet(true);
               } else {
                  TProtocolUtil.skip(iprot, schemeField.type);
               }
               break;
            // Unknown field ids are skipped by type, so data carrying extra fields still reads.
            default:
               TProtocolUtil.skip(iprot, schemeField.type);
            }

            // Closes every field, including skipped ones, before the next header is read.
            iprot.readFieldEnd();
         }
      }

      /**
       * objId is always written; each optional field is written only when non-null, which is the
       * same test as its isSet method, so absent fields take no space on the wire.
       */
      public void write(TProtocol oprot, TransitLine struct) throws TException {
         struct.validate();
         oprot.writeStructBegin(TransitLine.STRUCT_DESC);
         oprot.writeFieldBegin(TransitLine.OBJ_ID_FIELD_DESC);
         oprot.writeI32(struct.objId);
         oprot.writeFieldEnd();
         if(struct.name != null && struct.isSetName()) {
            oprot.writeFieldBegin(TransitLine.NAME_FIELD_DESC);
            oprot.writeString(struct.name);
            oprot.writeFieldEnd();
         }

         if(struct.localName != null && struct.isSetLocalName()) {
            oprot.writeFieldBegin(TransitLine.LOCAL_NAME_FIELD_DESC);
            oprot.writeString(struct.localName);
            oprot.writeFieldEnd();
         }

         if(struct.iconUrl != null && struct.isSetIconUrl()) {
            oprot.writeFieldBegin(TransitLine.ICON_URL_FIELD_DESC);
            oprot.writeString(struct.iconUrl);
            oprot.writeFieldEnd();
         }

         if(struct.color != null && struct.isSetColor()) {
            oprot.writeFieldBegin(TransitLine.COLOR_FIELD_DESC);
            oprot.writeString(struct.color);
            oprot.writeFieldEnd();
         }

         if(struct.stops != null && struct.isSetStops()) {
            oprot.writeFieldBegin(TransitLine.STOPS_FIELD_DESC);
            // The list header records element type 12 and the size, which the reader uses to know
            // how many stops follow.
            oprot.writeListBegin(new TList((byte)12, struct.stops.size()));
            Iterator stopIterator = struct.stops.iterator();

            while(stopIterator.hasNext()) {
               TransitStop _iter131 = (TransitStop)stopIterator.next();
               _iter131.write(oprot);
            }

            oprot.writeListEnd();
            oprot.writeFieldEnd();
         }

         if(struct.operator != null && struct.isSetOperator()) {
            oprot.writeFieldBegin(TransitLine.OPERATOR_FIELD_DESC);
            oprot.writeString(struct.operator);
            oprot.writeFieldEnd();
         }

         if(struct.type != null && struct.isSetType()) {
            oprot.writeFieldBegin(TransitLine.TYPE_FIELD_DESC);
            oprot.writeI32(struct.type.getValue());
            oprot.writeFieldEnd();
         }

         // The stop marker ends the reader's loop; without it the reader would keep reading into
         // whatever follows.
         oprot.writeFieldStop();
         oprot.writeStructEnd();
      }
   }

   // Links each field's numeric id to its name; reflective getters, setters, metadata and the copy
   // and compare paths use these constants.
   public static enum _Fields implements TFieldIdEnum {
      OBJ_ID((short)1, "objId"),
      NAME((short)2, "name"),
      LOCAL_NAME((short)3, "localName"),
      ICON_URL((short)4, "iconUrl"),
      COLOR((short)5, "color"),
      STOPS((short)6, "stops"),
      OPERATOR((short)7, "operator"),
      TYPE((short)8, "type");

      /**
       * Filled in the static block below from every constant's field name.
       */
      private static final Map<String, TransitLine._Fields> byName = new HashMap();
      private final short _thriftId;
      private final String _fieldName;

      /**
       * Maps a wire id to its constant, returning null for anything outside 1 to 8.
       */
      public static TransitLine._Fields findByThriftId(int fieldId) {
         switch(fieldId) {
         case 1:
            return OBJ_ID;
         case 2:
            return NAME;
         case 3:
            return LOCAL_NAME;
         case 4:
            return ICON_URL;
         case 5:
            return COLOR;
         case 6:
            return STOPS;
         case 7:
            return OPERATOR;
         case 8:
            return TYPE;
         default:
            return null;
         }
      }

      /**
       * Same lookup, but an unknown id such as 9 throws IllegalArgumentException naming that id.
       */
      public static TransitLine._Fields findByThriftIdOrThrow(int fieldId) {
         TransitLine._Fields fields = findByThriftId(fieldId);
         if(fields == null) {
            throw new IllegalArgumentException("Field " + fieldId + " doesn\'t exist!");
         } else {
            return fields;
         }
      }

      /**
       * Exact, case-sensitive match on the field name: "objId" gives OBJ_ID, while "obj_id" gives
       * null.
       */
      public static TransitLine._Fields findByName(String name) {
         return (TransitLine._Fields)byName.get(name);
      }

      private _Fields(short thriftId, String fieldName) {
         this._thriftId = thriftId;
         this._fieldName = fieldName;
      }

      public short getThriftFieldId() {
         return this._thriftId;
      }

      public String getFieldName() {
         return this._fieldName;
      }

      static {
         // Runs after all constants exist, so every one of the eight names is placed in byName.
         Iterator fieldIterator = EnumSet.allOf(TransitLine._Fields.class).iterator();

         while(fieldIterator.hasNext()) {
            TransitLine._Fields field = (TransitLine._Fields)fieldIterator.next();
            byName.put(field.getFieldName(), field);
         }

      }
   }
}
