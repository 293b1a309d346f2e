/*
 * Carries seven optional numbers, five doubles and two ints, as an Apache Thrift struct, and
 * records in one shared byte whether each has been set. A setter stores a value and raises its
 * flag, and an unset method drops only the flag. equals, compareTo, toString and both wire schemes
 * read those flags, so an unset field counts as absent whatever number it holds. read and write
 * choose a serializer by the protocol's scheme class: the standard scheme writes tagged fields
 * with ids 1 to 7, and the tuple scheme writes a 7-bit presence mask followed by the set values in
 * id order. Java serialization goes through the same read and write using the compact protocol.
 */
package com.fendario.android.lib.cityguide.services.thrift.gen;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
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

public class Stats implements TBase<Stats, Stats._Fields>, Serializable, Cloneable {
   /**
    * Descriptors used by the standard scheme's write. Each id must match the ids in findByThriftId
    * and in the standard read switch. Each type byte must match what read checks: 4 for fields
    * read with readDouble, 8 for fields read with readI32.
    */
   private static final TStruct STRUCT_DESC = new TStruct("Stats");
   private static final TField LENGTH_FIELD_DESC = new TField("length", (byte)4, (short)1);
   private static final TField AVG_SPEED_FIELD_DESC = new TField("avgSpeed", (byte)4, (short)2);
   /**
    * Type 8 marks the two int fields, matching the readI32 branches in the standard reader.
    */
   private static final TField TOTAL_DURATION_FIELD_DESC = new TField("totalDuration", (byte)8, (short)3);
   private static final TField MOVING_DURATION_FIELD_DESC = new TField("movingDuration", (byte)8, (short)4);
   private static final TField START_ELEVATION_FIELD_DESC = new TField("startElevation", (byte)4, (short)5);
   private static final TField MIN_ELEVATION_FIELD_DESC = new TField("minElevation", (byte)4, (short)6);
   private static final TField MAX_ELEVATION_FIELD_DESC = new TField("maxElevation", (byte)4, (short)7);
   private static final int __LENGTH_ISSET_ID = 0;
   private static final int __AVGSPEED_ISSET_ID = 1;
   private static final int __TOTALDURATION_ISSET_ID = 2;
   private static final int __MOVINGDURATION_ISSET_ID = 3;
   private static final int __STARTELEVATION_ISSET_ID = 4;
   private static final int __MINELEVATION_ISSET_ID = 5;
   private static final int __MAXELEVATION_ISSET_ID = 6;
   /**
    * Presence flags: bit 0 length, 1 avgSpeed, 2 totalDuration, 3 movingDuration, 4
    * startElevation, 5 minElevation, 6 maxElevation. Seven bits fit in the byte, and each
    * EncodingUtils result is cast back to byte. A field whose bit is clear is treated as absent
    * even if its value field holds a number.
    */
   private byte __isset_bitfield = 0;
   private Stats._Fields[] optionals;
   /**
    * Maps a scheme class to the factory that builds the matching serializer; filled in the static
    * block and looked up by read and write.
    */
   private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap();
   /**
    * Assigning these public fields directly does not raise the presence bit. Such a value is not
    * serialized, compared or printed until the matching setter or setXxxIsSet(true) is called.
    */
   public double length;
   public double avgSpeed;
   public int totalDuration;
   public int movingDuration;
   public double startElevation;
   public double minElevation;
   public double maxElevation;
   /**
    * Unmodifiable per-field metadata, built once in the static block and registered for this
    * class.
    */
   public static final Map<Stats._Fields, FieldMetaData> metaDataMap;

   /**
    * A new instance has every presence bit clear, so it serializes as an empty struct and prints
    * as Stats().
    */
   public Stats() {
      this.optionals = new Stats._Fields[]{Stats._Fields.LENGTH, Stats._Fields.AVG_SPEED, Stats._Fields.TOTAL_DURATION, Stats._Fields.MOVING_DURATION, Stats._Fields.START_ELEVATION, Stats._Fields.MIN_ELEVATION, Stats._Fields.MAX_ELEVATION};
   }

   /**
    * Copies the flag byte and all seven values. Every field copied here is primitive, so later
    * changes to either object do not show in the other.
    */
   public Stats(Stats other) {
      this.optionals = new Stats._Fields[]{Stats._Fields.LENGTH, Stats._Fields.AVG_SPEED, Stats._Fields.TOTAL_DURATION, Stats._Fields.MOVING_DURATION, Stats._Fields.START_ELEVATION, Stats._Fields.MIN_ELEVATION, Stats._Fields.MAX_ELEVATION};
      this.__isset_bitfield = other.__isset_bitfield;
      this.length = other.length;
      this.avgSpeed = other.avgSpeed;
      this.totalDuration = other.totalDuration;
      this.movingDuration = other.movingDuration;
      this.startElevation = other.startElevation;
      this.minElevation = other.minElevation;
      this.maxElevation = other.maxElevation;
   }

   public Stats deepCopy() {
      return new Stats(this);
   }

   /**
    * Restores the freshly built state: each flag is cleared and each value zeroed, so the getters
    * then read 0 rather than stale numbers.
    */
   public void clear() {
      this.setLengthIsSet(false);
      this.length = 0.0D;
      this.setAvgSpeedIsSet(false);
      this.avgSpeed = 0.0D;
      this.setTotalDurationIsSet(false);
      this.totalDuration = 0;
      this.setMovingDurationIsSet(false);
      this.movingDuration = 0;
      this.setStartElevationIsSet(false);
      this.startElevation = 0.0D;
      this.setMinElevationIsSet(false);
      this.minElevation = 0.0D;
      this.setMaxElevationIsSet(false);
      this.maxElevation = 0.0D;
   }

   /**
    * Returns the stored number whether or not it is set. After construction or clear an unset
    * field reads 0.0, but after unsetLength it keeps its old value.
    */
   public double getLength() {
      return this.length;
   }

   /**
    * Stores the value and raises bit 0, then returns this so calls chain, for example new
    * Stats().setLength(1.5).setTotalDuration(60).
    */
   public Stats setLength(double length) {
      this.length = length;
      this.setLengthIsSet(true);
      return this;
   }

   /**
    * Clears only bit 0; the number stays in place and getLength still returns it.
    */
   public void unsetLength() {
      this.__isset_bitfield = (byte)EncodingUtils.clearBit(this.__isset_bitfield, 0);
   }

   public boolean isSetLength() {
      return EncodingUtils.testBit(this.__isset_bitfield, 0);
   }

   /**
    * Sets or clears bit 0 without touching the value; the readers call this right after assigning
    * the field directly.
    */
   public void setLengthIsSet(boolean value) {
      this.__isset_bitfield = (byte)EncodingUtils.setBit(this.__isset_bitfield, 0, value);
   }

   public double getAvgSpeed() {
      return this.avgSpeed;
   }

   public Stats setAvgSpeed(double avgSpeed) {
      this.avgSpeed = avgSpeed;
      this.setAvgSpeedIsSet(true);
      return this;
   }

   public void unsetAvgSpeed() {
      this.__isset_bitfield = (byte)EncodingUtils.clearBit(this.__isset_bitfield, 1);
   }

   public boolean isSetAvgSpeed() {
      return EncodingUtils.testBit(this.__isset_bitfield, 1);
   }

   public void setAvgSpeedIsSet(boolean value) {
      this.__isset_bitfield = (byte)EncodingUtils.setBit(this.__isset_bitfield, 1, value);
   }

   /**
    * An int field, which getFieldValue boxes as Integer rather than the Double used for the five
    * double fields.
    */
   public int getTotalDuration() {
      return this.totalDuration;
   }

   public Stats setTotalDuration(int totalDuration) {
      this.totalDuration = totalDuration;
      this.setTotalDurationIsSet(true);
      return this;
   }

   /**
    * Clears bit 2 only; totalDuration keeps its last number.
    */
   public void unsetTotalDuration() {
      this.__isset_bitfield = (byte)EncodingUtils.clearBit(this.__isset_bitfield, 2);
   }

   public boolean isSetTotalDuration() {
      return EncodingUtils.testBit(this.__isset_bitfield, 2);
   }

   public void setTotalDurationIsSet(boolean value) {
      this.__isset_bitfield = (byte)EncodingUtils.setBit(this.__isset_bitfield, 2, value);
   }

   public int getMovingDuration() {
      return this.movingDuration;
   }

   public Stats setMovingDuration(int movingDuration) {
      this.movingDuration = movingDuration;
      this.setMovingDurationIsSet(true);
      return this;
   }

   /**
    * Clears bit 3 only; movingDuration keeps its last number.
    */
   public void unsetMovingDuration() {
      this.__isset_bitfield = (byte)EncodingUtils.clearBit(this.__isset_bitfield, 3);
   }

   public boolean isSetMovingDuration() {
      return EncodingUtils.testBit(this.__isset_bitfield, 3);
   }

   public void setMovingDurationIsSet(boolean value) {
      this.__isset_bitfield = (byte)EncodingUtils.setBit(this.__isset_bitfield, 3, value);
   }

   public double getStartElevation() {
      return this.startElevation;
   }

   public Stats setStartElevation(double startElevation) {
      this.startElevation = startElevation;
      this.setStartElevationIsSet(true);
      return this;
   }

   /**
    * The three elevation fields use bits 4, 5 and 6 in the same pattern as length.
    */
   public void unsetStartElevation() {
      this.__isset_bitfield = (byte)EncodingUtils.clearBit(this.__isset_bitfield, 4);
   }

   public boolean isSetStartElevation() {
      return EncodingUtils.testBit(this.__isset_bitfield, 4);
   }

   public void setStartElevationIsSet(boolean value) {
      this.__isset_bitfield = (byte)EncodingUtils.setBit(this.__isset_bitfield, 4, value);
   }

   public double getMinElevation() {
      return this.minElevation;
   }

   public Stats setMinElevation(double minElevation) {
      this.minElevation = minElevation;
      this.setMinElevationIsSet(true);
      return this;
   }

   public void unsetMinElevation() {
      this.__isset_bitfield = (byte)EncodingUtils.clearBit(this.__isset_bitfield, 5);
   }

   public boolean isSetMinElevation() {
      return EncodingUtils.testBit(this.__isset_bitfield, 5);
   }

   public void setMinElevationIsSet(boolean value) {
      this.__isset_bitfield = (byte)EncodingUtils.setBit(this.__isset_bitfield, 5, value);
   }

   public double getMaxElevation() {
      return this.maxElevation;
   }

   public Stats setMaxElevation(double maxElevation) {
      this.maxElevation = maxElevation;
      this.setMaxElevationIsSet(true);
      return this;
   }

   public void unsetMaxElevation() {
      this.__isset_bitfield = (byte)EncodingUtils.clearBit(this.__isset_bitfield, 6);
   }

   public boolean isSetMaxElevation() {
      return EncodingUtils.testBit(this.__isset_bitfield, 6);
   }

   public void setMaxElevationIsSet(boolean value) {
      this.__isset_bitfield = (byte)EncodingUtils.setBit(this.__isset_bitfield, 6, value);
   }

   /**
    * Generic setter keyed by field: a null value unsets the field, otherwise the Object is unboxed
    * and passed to the typed setter. The box must match the field type, Double for the five double
    * fields and Integer for totalDuration and movingDuration, or the cast throws
    * ClassCastException. For example, Integer 5 passed for LENGTH fails instead of widening. A
    * null field makes the switch throw NullPointerException.
    */
   public void setFieldValue(Stats._Fields field, Object value) {
      switch(field) {
      case LENGTH:
         if (value == null) {
            this.unsetLength();
         } else {
            this.setLength(((Double)value).doubleValue());
         }
         break;
      case AVG_SPEED:
         if (value == null) {
            this.unsetAvgSpeed();
         } else {
            this.setAvgSpeed(((Double)value).doubleValue());
         }
         break;
      case TOTAL_DURATION:
         if (value == null) {
            this.unsetTotalDuration();
         } else {
            this.setTotalDuration(((Integer)value).intValue());
         }
         break;
      case MOVING_DURATION:
         if (value == null) {
            this.unsetMovingDuration();
         } else {
            this.setMovingDuration(((Integer)value).intValue());
         }
         break;
      case START_ELEVATION:
         if (value == null) {
            this.unsetStartElevation();
         } else {
            this.setStartElevation(((Double)value).doubleValue());
         }
         break;
      case MIN_ELEVATION:
         if (value == null) {
            this.unsetMinElevation();
         } else {
            this.setMinElevation(((Double)value).doubleValue());
         }
         break;
      case MAX_ELEVATION:
         if (value == null) {
            this.unsetMaxElevation();
         } else {
            this.setMaxElevation(((Double)value).doubleValue());
         }
      }

   }

   /**
    * Returns the boxed stored value without checking its flag, so an unset field yields 0 or its
    * last value; use isSet to tell absent from zero. A null field throws NullPointerException at
    * the switch.
    */
   public Object getFieldValue(Stats._Fields field) {
      switch(field) {
      case LENGTH:
         return Double.valueOf(this.getLength());
      case AVG_SPEED:
         return Double.valueOf(this.getAvgSpeed());
      case TOTAL_DURATION:
         return Integer.valueOf(this.getTotalDuration());
      case MOVING_DURATION:
         return Integer.valueOf(this.getMovingDuration());
      case START_ELEVATION:
         return Double.valueOf(this.getStartElevation());
      case MIN_ELEVATION:
         return Double.valueOf(this.getMinElevation());
      case MAX_ELEVATION:
         return Double.valueOf(this.getMaxElevation());
      default:
         throw new IllegalStateException();
      }
   }

   /**
    * Reports the presence bit for the given field; a null field is rejected explicitly with
    * IllegalArgumentException rather than failing in the switch.
    */
   public boolean isSet(Stats._Fields field) {
      if(field == null) {
         throw new IllegalArgumentException();
      } else {
         switch(field) {
         case LENGTH:
            return this.isSetLength();
         case AVG_SPEED:
            return this.isSetAvgSpeed();
         case TOTAL_DURATION:
            return this.isSetTotalDuration();
         case MOVING_DURATION:
            return this.isSetMovingDuration();
         case START_ELEVATION:
            return this.isSetStartElevation();
         case MIN_ELEVATION:
            return this.isSetMinElevation();
         case MAX_ELEVATION:
            return this.isSetMaxElevation();
         default:
            throw new IllegalStateException();
         }
      }
   }

   /**
    * A null or non-Stats argument is never equal; otherwise the typed overload decides.
    */
   public boolean equals(Object that) {
      return that == null?false:(that instanceof Stats?this.equals((Stats)that):false);
   }

   /**
    * Compares fields in id order. For each field both sides must agree on presence, and the values
    * are compared only when both are set. So a with length 2.0 set and b with length unset differ,
    * while two structs with length unset but holding 2.0 and 3.0 are equal on that field.
    */
   public boolean equals(Stats that) {
      if(that == null) {
         return false;
      } else {
         // The leading true && has no effect; each boolean is just the field's flag.
         boolean this_present_length = true && this.isSetLength();
         boolean that_present_length = true && that.isSetLength();
         if(this_present_length || that_present_length) {
            if(!this_present_length || !that_present_length) {
               return false;
            }

            if(this.length != that.length) {
               return false;
            }
         }

         boolean this_present_avgSpeed = true && this.isSetAvgSpeed();
         boolean that_present_avgSpeed = true && that.isSetAvgSpeed();
         if(this_present_avgSpeed || that_present_avgSpeed) {
            if(!this_present_avgSpeed || !that_present_avgSpeed) {
               return false;
            }

            if(this.avgSpeed != that.avgSpeed) {
               return false;
            }
         }

         boolean this_present_totalDuration = true && this.isSetTotalDuration();
         boolean that_present_totalDuration = true && that.isSetTotalDuration();
         if(this_present_totalDuration || that_present_totalDuration) {
            if(!this_present_totalDuration || !that_present_totalDuration) {
               return false;
            }

            if(this.totalDuration != that.totalDuration) {
               return false;
            }
         }

         boolean this_present_movingDuration = true && this.isSetMovingDuration();
         boolean that_present_movingDuration = true && that.isSetMovingDuration();
         if(this_present_movingDuration || that_present_movingDuration) {
            if(!this_present_movingDuration || !that_present_movingDuration) {
               return false;
            }

            if(this.movingDuration != that.movingDuration) {
               return false;
            }
         }

         boolean this_present_startElevation = true && this.isSetStartElevation();
         boolean that_present_startElevation = true && that.isSetStartElevation();
         if(this_present_startElevation || that_present_startElevation) {
            if(!this_present_startElevation || !that_present_startElevation) {
               return false;
            }

            if(this.startElevation != that.startElevation) {
               return false;
            }
         }

         boolean this_present_minElevation = true && this.isSetMinElevation();
         boolean that_present_minElevation = true && that.isSetMinElevation();
         if(this_present_minElevation || that_present_minElevation) {
            if(!this_present_minElevation || !that_present_minElevation) {
               return false;
            }

            if(this.minElevation != that.minElevation) {
               return false;
            }
         }

         boolean this_present_maxElevation = true && this.isSetMaxElevation();
         boolean that_present_maxElevation = true && that.isSetMaxElevation();
         if(this_present_maxElevation || that_present_maxElevation) {
            if(!this_present_maxElevation || !that_present_maxElevation) {
               return false;
            }

            if(this.maxElevation != that.maxElevation) {
               return false;
            }
         }

         return true;
      }
   }

   public int hashCode() {
      return 0;
   }

   /**
    * Orders field by field in id order and stops at the first difference. An unset field sorts
    * before a set one because Boolean false compares below true. When both are set, the values are
    * compared through TBaseHelper. Example: a with length unset and b with length 5.0 gives a
    * negative result before any later field is examined. The result is 0 only when every field
    * matches in presence and, where set, in value.
    */
   public int compareTo(Stats other) {
      int lastComparison;
      // A null other throws NullPointerException here. Different runtime classes are ordered by
      // class name alone.
      if(!this.getClass().equals(other.getClass())) {
         lastComparison = this.getClass().getName().compareTo(other.getClass().getName());
         return lastComparison;
      } else {
         Stats typedOther = (Stats)other;
         lastComparison = Boolean.valueOf(this.isSetLength()).compareTo(Boolean.valueOf(typedOther.isSetLength()));
         if(lastComparison != 0) {
            return lastComparison;
         } else {
            if(this.isSetLength()) {
               lastComparison = TBaseHelper.compareTo(this.length, typedOther.length);
               if(lastComparison != 0) {
                  return lastComparison;
               }
            }

            lastComparison = Boolean.valueOf(this.isSetAvgSpeed()).compareTo(Boolean.valueOf(typedOther.isSetAvgSpeed()));
            if(lastComparison != 0) {
               return lastComparison;
            } else {
               if(this.isSetAvgSpeed()) {
                  lastComparison = TBaseHelper.compareTo(this.avgSpeed, typedOther.avgSpeed);
                  if(lastComparison != 0) {
                     return lastComparison;
                  }
               }

               lastComparison = Boolean.valueOf(this.isSetTotalDuration()).compareTo(Boolean.valueOf(typedOther.isSetTotalDuration()));
               if(lastComparison != 0) {
                  return lastComparison;
               } else {
                  if(this.isSetTotalDuration()) {
                     lastComparison = TBaseHelper.compareTo(this.totalDuration, typedOther.totalDuration);
                     if(lastComparison != 0) {
                        return lastComparison;
                     }
                  }

                  lastComparison = Boolean.valueOf(this.isSetMovingDuration()).compareTo(Boolean.valueOf(typedOther.isSetMovingDuration()));
                  if(lastComparison != 0) {
                     return lastComparison;
                  } else {
                     if(this.isSetMovingDuration()) {
                        lastComparison = TBaseHelper.compareTo(this.movingDuration, typedOther.movingDuration);
                        if(lastComparison != 0) {
                           return lastComparison;
                        }
                     }

                     lastComparison = Boolean.valueOf(this.isSetStartElevation()).compareTo(Boolean.valueOf(typedOther.isSetStartElevation()));
                     if(lastComparison != 0) {
                        return lastComparison;
                     } else {
                        if(this.isSetStartElevation()) {
                           lastComparison = TBaseHelper.compareTo(this.startElevation, typedOther.startElevation);
                           if(lastComparison != 0) {
                              return lastComparison;
                           }
                        }

                        lastComparison = Boolean.valueOf(this.isSetMinElevation()).compareTo(Boolean.valueOf(typedOther.isSetMinElevation()));
                        if(lastComparison != 0) {
                           return lastComparison;
                        } else {
                           if(this.isSetMinElevation()) {
                              lastComparison = TBaseHelper.compareTo(this.minElevation, typedOther.minElevation);
                              if(lastComparison != 0) {
                                 return lastComparison;
                              }
                           }

                           lastComparison = Boolean.valueOf(this.isSetMaxElevation()).compareTo(Boolean.valueOf(typedOther.isSetMaxElevation()));
                           if(lastComparison != 0) {
                              return lastComparison;
                           } else {
                              if(this.isSetMaxElevation()) {
                                 lastComparison = TBaseHelper.compareTo(this.maxElevation, typedOther.maxElevation);
                                 if(lastComparison != 0) {
                                    return lastComparison;
                                 }
                              }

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

   /**
    * Delegates to the enum lookup; an unknown id gives null rather than an exception.
    */
   public Stats._Fields fieldForId(int fieldId) {
      return Stats._Fields.findByThriftId(fieldId);
   }

   /**
    * The scheme factory is chosen by the protocol's scheme class: a TTupleProtocol gets the tuple
    * reader and other protocols the standard reader. The reader fills this instance in place.
    */
   public void read(TProtocol iprot) throws TException {
      ((SchemeFactory)schemes.get(iprot.getScheme())).getScheme().read(iprot, this);
   }

   /**
    * The writing side must use the same kind of scheme as the reading side, because the tuple and
    * standard encodings cannot be read as each other.
    */
   public void write(TProtocol oprot) throws TException {
      ((SchemeFactory)schemes.get(oprot.getScheme())).getScheme().write(oprot, this);
   }

   /**
    * Lists only set fields, in id order, separated by comma and space. With only length 1.5 and
    * totalDuration 60 set the result is Stats(length:1.5, totalDuration:60); with nothing set it
    * is Stats().
    */
   public String toString() {
      StringBuilder sb = new StringBuilder("Stats(");
      // first records whether a separator is needed before the next set field.
      boolean first = true;
      if(this.isSetLength()) {
         sb.append("length:");
         sb.append(this.length);
         first = false;
      }

      if(this.isSetAvgSpeed()) {
         if(!first) {
            sb.append(", ");
         }

         sb.append("avgSpeed:");
         sb.append(this.avgSpeed);
         first = false;
      }

      if(this.isSetTotalDuration()) {
         if(!first) {
            sb.append(", ");
         }

         sb.append("totalDuration:");
         sb.append(this.totalDuration);
         first = false;
      }

      if(this.isSetMovingDuration()) {
         if(!first) {
            sb.append(", ");
         }

         sb.append("movingDuration:");
         sb.append(this.movingDuration);
         first = false;
      }

      if(this.isSetStartElevation()) {
         if(!first) {
            sb.append(", ");
         }

         sb.append("startElevation:");
         sb.append(this.startElevation);
         first = false;
      }

      if(this.isSetMinElevation()) {
         if(!first) {
            sb.append(", ");
         }

         sb.append("minElevation:");
         sb.append(this.minElevation);
         first = false;
      }

      if(this.isSetMaxElevation()) {
         if(!first) {
            sb.append(", ");
         }

         sb.append("maxElevation:");
         sb.append(this.maxElevation);
      }

      sb.append(")");
      return sb.toString();
   }

   public void validate() throws TException {}

   /**
    * Java serialization hook that writes the struct with the compact protocol directly onto the
    * object stream, so the stored bytes are Thrift's encoding. A TException is rethrown as an
    * IOException carrying only its message.
    */
   private void writeObject(ObjectOutputStream out) throws IOException {
      try {
         this.write(new TCompactProtocol(new TIOStreamTransport(out)));
      } catch (TException te) {
         throw new IOException(te.getMessage());
      }
   }

   private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
      try {
         // Clears every flag before reading, because the reader raises bits only for fields found
         // in the stream, and an absent field must come back unset.
         this.__isset_bitfield = 0;
         this.read(new TCompactProtocol(new TIOStreamTransport(in)));
      } catch (TException te) {
         throw new IOException(te.getMessage());
      }
   }

   static {
      // Registers both serializers so read and write can find them by the protocol's scheme class.
      schemes.put(StandardScheme.class, new Stats.StatsStandardSchemeFactory());
      schemes.put(TupleScheme.class, new Stats.StatsTupleSchemeFactory());
      // Builds metadata for all seven fields. The requirement byte 2 is Thrift's optional level.
      // The value type bytes repeat the wire types: 4 for the doubles and 8 for the ints.
      Map tmpMap = new EnumMap(Stats._Fields.class);
      tmpMap.put(Stats._Fields.LENGTH, new FieldMetaData("length", (byte)2, new FieldValueMetaData((byte)4)));
      tmpMap.put(Stats._Fields.AVG_SPEED, new FieldMetaData("avgSpeed", (byte)2, new FieldValueMetaData((byte)4)));
      tmpMap.put(Stats._Fields.TOTAL_DURATION, new FieldMetaData("totalDuration", (byte)2, new FieldValueMetaData((byte)8)));
      tmpMap.put(Stats._Fields.MOVING_DURATION, new FieldMetaData("movingDuration", (byte)2, new FieldValueMetaData((byte)8)));
      tmpMap.put(Stats._Fields.START_ELEVATION, new FieldMetaData("startElevation", (byte)2, new FieldValueMetaData((byte)4)));
      tmpMap.put(Stats._Fields.MIN_ELEVATION, new FieldMetaData("minElevation", (byte)2, new FieldValueMetaData((byte)4)));
      tmpMap.put(Stats._Fields.MAX_ELEVATION, new FieldMetaData("maxElevation", (byte)2, new FieldValueMetaData((byte)4)));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      // Registers the map globally so Thrift utilities that look up struct metadata by class can
      // find it.
      FieldMetaData.addStructMetaDataMap(Stats.class, metaDataMap);
   }

   /**
    * Binds each field to its wire id and name. Ids 1 to 7 must stay in step with the descriptors,
    * the standard read switch and the bit positions in the tuple scheme.
    */
   public static enum _Fields implements TFieldIdEnum {
      LENGTH((short)1, "length"),
      AVG_SPEED((short)2, "avgSpeed"),
      TOTAL_DURATION((short)3, "totalDuration"),
      MOVING_DURATION((short)4, "movingDuration"),
      START_ELEVATION((short)5, "startElevation"),
      MIN_ELEVATION((short)6, "minElevation"),
      MAX_ELEVATION((short)7, "maxElevation");

      /**
       * Name-to-field index, filled by the static block once all constants exist.
       */
      private static final Map<String, Stats._Fields> byName = new HashMap();
      private final short _thriftId;
      private final String _fieldName;

      /**
       * Maps a wire id to its field, for example 3 to TOTAL_DURATION; any id outside 1 to 7
       * returns null.
       */
      public static Stats._Fields findByThriftId(int fieldId) {
         switch(fieldId) {
         case 1:
            return LENGTH;
         case 2:
            return AVG_SPEED;
         case 3:
            return TOTAL_DURATION;
         case 4:
            return MOVING_DURATION;
         case 5:
            return START_ELEVATION;
         case 6:
            return MIN_ELEVATION;
         case 7:
            return MAX_ELEVATION;
         default:
            return null;
         }
      }

      /**
       * Same lookup, but it fails instead of returning null: id 9 throws IllegalArgumentException
       * with the message Field 9 doesn't exist!
       */
      public static Stats._Fields findByThriftIdOrThrow(int fieldId) {
         Stats._Fields fields = findByThriftId(fieldId);
         if(fields == null) {
            throw new IllegalArgumentException("Field " + fieldId + " doesn\'t exist!");
         } else {
            return fields;
         }
      }

      /**
       * Exact, case-sensitive match on a field name such as avgSpeed; an unknown name returns
       * null.
       */
      public static Stats._Fields findByName(String name) {
         return (Stats._Fields)byName.get(name);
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
         // Runs after the enum constants are built, so values() holds all seven and each name is
         // indexed. The names are distinct, so no entry overwrites another.
         Stats._Fields[] allFields = values();
         int count = allFields.length;

         for(int i = 0; i < count; ++i) {
            Stats._Fields field = allFields[i];
            byName.put(field.getFieldName(), field);
         }

      }
   }

   /**
    * Compact encoding with no field headers: a 7-bit presence mask, then the set values in id
    * order. Nothing in the stream names a field, so reader and writer must agree on field order
    * and count.
    */
   private static class StatsTupleScheme extends TupleScheme<Stats> {
      private StatsTupleScheme() {}

      public void write(TProtocol prot, Stats struct) throws TException {
         TTupleProtocol oprot = (TTupleProtocol)prot;
         // Bit i is raised for the field whose flag is bit i of __isset_bitfield, so the mask
         // mirrors the struct's own flags.
         BitSet optionals = new BitSet();
         if(struct.isSetLength()) {
            optionals.set(0);
         }

         if(struct.isSetAvgSpeed()) {
            optionals.set(1);
         }

         if(struct.isSetTotalDuration()) {
            optionals.set(2);
         }

         if(struct.isSetMovingDuration()) {
            optionals.set(3);
         }

         if(struct.isSetStartElevation()) {
            optionals.set(4);
         }

         if(struct.isSetMinElevation()) {
            optionals.set(5);
         }

         if(struct.isSetMaxElevation()) {
            optionals.set(6);
         }

         // Writes exactly 7 bits, and the reader must ask for the same width. With only length and
         // totalDuration set, bits 0 and 2 go out, followed by one double and then one int.
         oprot.writeBitSet(optionals, 7);
         // Values follow in mask-bit order. Skipping or reordering one here would misalign every
         // later value on read.
         if(struct.isSetLength()) {
            oprot.writeDouble(struct.length);
         }

         if(struct.isSetAvgSpeed()) {
            oprot.writeDouble(struct.avgSpeed);
         }

         if(struct.isSetTotalDuration()) {
            oprot.writeI32(struct.totalDuration);
         }

         if(struct.isSetMovingDuration()) {
            oprot.writeI32(struct.movingDuration);
         }

         if(struct.isSetStartElevation()) {
            oprot.writeDouble(struct.startElevation);
         }

         if(struct.isSetMinElevation()) {
            oprot.writeDouble(struct.minElevation);
         }

         if(struct.isSetMaxElevation()) {
            oprot.writeDouble(struct.maxElevation);
         }

      }

      /**
       * Reads the mask, then for each raised bit reads the value and sets its flag, in the order
       * write used. A cleared bit leaves that field's value and flag untouched, so reading into a
       * reused object can keep old values unless clear was called first.
       */
      public void read(TProtocol prot, Stats struct) throws TException {
         // The cast relies on read having picked this scheme because the protocol is a
         // TTupleProtocol; any other protocol passed here would throw ClassCastException.
         TTupleProtocol iprot = (TTupleProtocol)prot;
         BitSet incoming = iprot.readBitSet(7);
         if(incoming.get(0)) {
            struct.length = iprot.readDouble();
            struct.setLengthIsSet(true);
         }

         if(incoming.get(1)) {
            struct.avgSpeed = iprot.readDouble();
            struct.setAvgSpeedIsSet(true);
         }

         if(incoming.get(2)) {
            // readI32 for the int fields; reading a double here would consume a different number
            // of bytes and shift every later value.
            struct.totalDuration = iprot.readI32();
            struct.setTotalDurationIsSet(true);
         }

         if(incoming.get(3)) {
            struct.movingDuration = iprot.readI32();
            struct.setMovingDurationIsSet(true);
         }

         if(incoming.get(4)) {
            struct.startElevation = iprot.readDouble();
            struct.setStartElevationIsSet(true);
         }

         if(incoming.get(5)) {
            struct.minElevation = iprot.readDouble();
            struct.setMinElevationIsSet(true);
         }

         if(incoming.get(6)) {
            struct.maxElevation = iprot.readDouble();
            struct.setMaxElevationIsSet(true);
         }

      }
   }

   private static class StatsStandardScheme extends StandardScheme<Stats> {
      private StatsStandardScheme() {}

      /**
       * Reads tagged fields in any order until the STOP marker, type 0. A known id with the wrong
       * type byte is skipped via TProtocolUtil.skip, and so is any unknown id, so data with extra
       * or retyped fields still loads. Fields absent from the stream keep their current value and
       * flag.
       */
      public void read(TProtocol iprot, Stats struct) throws TException {
         iprot.readStructBegin();

         while(true) {
            TField schemeField = iprot.readFieldBegin();
            if(schemeField.type == 0) {
               iprot.readStructEnd();
               // validate runs once the struct end is read; its body is empty, so any mix of
               // present and absent fields is accepted.
               struct.validate();
               return;
            }

            switch(schemeField.id) {
            case 1:
               if(schemeField.type == 4) {
                  struct.length = iprot.readDouble();
                  struct.setLengthIsSet(true);
               } else {
                  // Consumes the mistyped value so the next readFieldBegin lands on the following
                  // field header.
                  TProtocolUtil.skip(iprot, schemeField.type);
               }
               break;
            case 2:
               if(schemeField.type == 4) {
                  struct.avgSpeed = iprot.readDouble();
                  struct.setAvgSpeedIsSet(true);
               } else {
                  TProtocolUtil.skip(iprot, schemeField.type);
               }
               break;
            case 3:
               if(schemeField.type == 8) {
                  struct.totalDuration = iprot.readI32();
                  struct.setTotalDurationIsSet(true);
               } else {
                  TProtocolUtil.skip(iprot, schemeField.type);
               }
               break;
            case 4:
               if(schemeField.type == 8) {
                  struct.movingDuration = iprot.readI32();
                  struct.setMovingDurationIsSet(true);
               } else {
                  TProtocolUtil.skip(iprot, schemeField.type);
               }
               break;
            case 5:
               if(schemeField.type == 4) {
                  struct.startElevation = iprot.readDouble();
                  struct.setStartElevationIsSet(true);
               } else {
                  TProtocolUtil.skip(iprot, schemeField.type);
               }
               break;
            case 6:
               if(schemeField.type == 4) {
                  struct.minElevation = iprot.readDouble();
                  struct.setMinElevationIsSet(true);
               } else {
                  TProtocolUtil.skip(iprot, schemeField.type);
               }
               break;
            case 7:
               if(schemeField.type == 4) {
                  struct.maxElevation = iprot.readDouble();
                  struct.setMaxElevationIsSet(true);
               } else {
                  TProtocolUtil.skip(iprot, schemeField.type);
               }
               break;
            default:
               // Unknown ids are skipped the same way, keeping the stream aligned for later
               // fields.
               TProtocolUtil.skip(iprot, schemeField.type);
            }

            iprot.readFieldEnd();
         }
      }

      /**
       * Writes a header and value only for fields whose flag is set, in id order, then the STOP
       * marker. An empty struct is written as struct begin, STOP and struct end.
       */
      public void write(TProtocol oprot, Stats struct) throws TException {
         struct.validate();
         oprot.writeStructBegin(Stats.STRUCT_DESC);
         if(struct.isSetLength()) {
            oprot.writeFieldBegin(Stats.LENGTH_FIELD_DESC);
            oprot.writeDouble(struct.length);
            oprot.writeFieldEnd();
         }

         if(struct.isSetAvgSpeed()) {
            oprot.writeFieldBegin(Stats.AVG_SPEED_FIELD_DESC);
            oprot.writeDouble(struct.avgSpeed);
            oprot.writeFieldEnd();
         }

         if(struct.isSetTotalDuration()) {
            oprot.writeFieldBegin(Stats.TOTAL_DURATION_FIELD_DESC);
            oprot.writeI32(struct.totalDuration);
            oprot.writeFieldEnd();
         }

         if(struct.isSetMovingDuration()) {
            oprot.writeFieldBegin(Stats.MOVING_DURATION_FIELD_DESC);
            oprot.writeI32(struct.movingDuration);
            oprot.writeFieldEnd();
         }

         if(struct.isSetStartElevation()) {
            oprot.writeFieldBegin(Stats.START_ELEVATION_FIELD_DESC);
            oprot.writeDouble(struct.startElevation);
            oprot.writeFieldEnd();
         }

         if(struct.isSetMinElevation()) {
            oprot.writeFieldBegin(Stats.MIN_ELEVATION_FIELD_DESC);
            oprot.writeDouble(struct.minElevation);
            oprot.writeFieldEnd();
         }

         if(struct.isSetMaxElevation()) {
            oprot.writeFieldBegin(Stats.MAX_ELEVATION_FIELD_DESC);
            oprot.writeDouble(struct.maxElevation);
            oprot.writeFieldEnd();
         }

         // The STOP field ends the standard reader's loop; without it the reader would run on into
         // whatever data follows.
         oprot.writeFieldStop();
         oprot.writeStructEnd();
      }
   }

   /**
    * Builds a new tuple serializer on each call; the scheme has no fields, so any instance behaves
    * the same.
    */
   private static class StatsTupleSchemeFactory implements SchemeFactory {
      private StatsTupleSchemeFactory() {}

      public Stats.StatsTupleScheme getScheme() {
         return new Stats.StatsTupleScheme();
      }
   }

   /**
    * Builds a new standard serializer on each call; like the tuple scheme it has no fields, so
    * instances are interchangeable.
    */
   private static class StatsStandardSchemeFactory implements SchemeFactory {
      private StatsStandardSchemeFactory() {}

      public Stats.StatsStandardScheme getScheme() {
         return new Stats.StatsStandardScheme();
      }
   }
}
