/*
 * Holds a Thrift struct with two optional integers and three optional strings, and moves it to and
 * from any Thrift protocol. Presence of the two ints is tracked in bits 0 and 1 of a private byte,
 * while a string counts as present when it is non-null. Getters, setters, equals, compareTo,
 * toString and both wire schemes all consult those presence checks. read and write look up a
 * scheme factory by the protocol's scheme class in a static map. That picks either the tagged
 * field-by-field standard scheme or the compact tuple scheme, which starts with a presence bitset,
 * and Java serialization reuses the same path through a compact protocol.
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

/**
 * Fields are public, so assigning zoomFactor or numLevels directly leaves its presence bit
 * untouched. Only the setters, setFieldValue and the scheme readers mark an int as set.
 */
public class EncodedTrack implements TBase<EncodedTrack, EncodedTrack._Fields>, Serializable, Cloneable {
   private static final TStruct STRUCT_DESC = new TStruct("EncodedTrack");
   /**
    * These descriptors carry the wire ids 1 to 5 that the standard scheme writes and that its
    * reader switches on. Changing an id breaks compatibility with data written under the old one.
    */
   private static final TField ZOOM_FACTOR_FIELD_DESC = new TField("zoomFactor", (byte)8, (short)1);
   private static final TField NUM_LEVELS_FIELD_DESC = new TField("numLevels", (byte)8, (short)2);
   private static final TField ENCODED_LEVELS_FIELD_DESC = new TField("encodedLevels", (byte)11, (short)3);
   private static final TField ENCODED_POINTS_FIELD_DESC = new TField("encodedPoints", (byte)11, (short)4);
   private static final TField ELEVATION_AND_TIME_FIELD_DESC = new TField("elevationAndTime", (byte)11, (short)5);
   /**
    * Keyed by the scheme class that a protocol reports from getScheme(), and filled in the static
    * block. read and write depend on it holding an entry for each protocol family used.
    */
   private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap();
   public int zoomFactor;
   public int numLevels;
   public String encodedLevels;
   public String encodedPoints;
   public String elevationAndTime;
   /**
    * Bit 0 marks zoomFactor as set and bit 1 marks numLevels. A primitive int cannot be null, so
    * this byte is the only record of whether the ints were assigned. The copy constructor copies
    * it whole and readObject resets it.
    */
   private byte __isset_bitfield = 0;
   private _Fields[] optionals = new _Fields[]{_Fields.ZOOM_FACTOR, _Fields.NUM_LEVELS, _Fields.ENCODED_LEVELS, _Fields.ENCODED_POINTS, _Fields.ELEVATION_AND_TIME};
   /**
    * Read-only map from each field to its name, requirement code and value type. It is built in
    * the static block and registered with FieldMetaData for reflective lookup.
    */
   public static final Map<_Fields, FieldMetaData> metaDataMap;


   /**
    * Leaves every field unset: the ints are 0 with both presence bits clear, and the strings are
    * null.
    */
   public EncodedTrack() {
   }

   /**
    * Copies the presence byte and both ints unconditionally, then copies each string only if it is
    * set. Strings are immutable, so sharing the references is enough for deepCopy.
    */
   public EncodedTrack(EncodedTrack other) {
      this.__isset_bitfield = other.__isset_bitfield;
      this.zoomFactor = other.zoomFactor;
      this.numLevels = other.numLevels;
      if(other.isSetEncodedLevels()) {
         this.encodedLevels = other.encodedLevels;
      }

      if(other.isSetEncodedPoints()) {
         this.encodedPoints = other.encodedPoints;
      }

      if(other.isSetElevationAndTime()) {
         this.elevationAndTime = other.elevationAndTime;
      }

   }

   public EncodedTrack deepCopy() {
      return new EncodedTrack(this);
   }

   /**
    * Returns every field to unset: the ints go back to 0 with their bits cleared, and the strings
    * go to null.
    */
   public void clear() {
      this.setZoomFactorIsSet(false);
      this.zoomFactor = 0;
      this.setNumLevelsIsSet(false);
      this.numLevels = 0;
      this.encodedLevels = null;
      this.encodedPoints = null;
      this.elevationAndTime = null;
   }

   public int getZoomFactor() {
      return this.zoomFactor;
   }

   /**
    * Setters return this for chaining. For example, new
    * EncodedTrack().setZoomFactor(3).setNumLevels(4) sets bits 0 and 1, giving a presence byte of
    * 3.
    */
   public EncodedTrack setZoomFactor(int zoomFactor) {
      this.zoomFactor = zoomFactor;
      this.setZoomFactorIsSet(true);
      return this;
   }

   /**
    * Clears only the bit and leaves the old int in the field. equals, compareTo, toString and both
    * writers then ignore that value.
    */
   public void unsetZoomFactor() {
      this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 0);
   }

   /**
    * This is the presence test wherever the int's value matters, so a set field holding 0 is
    * distinct from an unset one.
    */
   public boolean isSetZoomFactor() {
      return EncodingUtils.testBit(this.__isset_bitfield, 0);
   }

   public void setZoomFactorIsSet(boolean value) {
      this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
   }

   public int getNumLevels() {
      return this.numLevels;
   }

   public EncodedTrack setNumLevels(int numLevels) {
      this.numLevels = numLevels;
      this.setNumLevelsIsSet(true);
      return this;
   }

   public void unsetNumLevels() {
      this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 1);
   }

   public boolean isSetNumLevels() {
      return EncodingUtils.testBit(this.__isset_bitfield, 1);
   }

   public void setNumLevelsIsSet(boolean value) {
      this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 1, value);
   }

   public String getEncodedLevels() {
      return this.encodedLevels;
   }

   /**
    * Passing null here has the same effect as unsetEncodedLevels, because presence for a string is
    * defined as non-null.
    */
   public EncodedTrack setEncodedLevels(String encodedLevels) {
      this.encodedLevels = encodedLevels;
      return this;
   }

   public void unsetEncodedLevels() {
      this.encodedLevels = null;
   }

   /**
    * Presence is derived from the reference itself, so there is no bit to keep in sync for the
    * string fields.
    */
   public boolean isSetEncodedLevels() {
      return this.encodedLevels != null;
   }

   /**
    * Passing true does nothing, because a string cannot be marked present without a value. The
    * readers call this right after assigning a value, so there it has no effect.
    */
   public void setEncodedLevelsIsSet(boolean value) {
      if(!value) {
         this.encodedLevels = null;
      }

   }

   public String getEncodedPoints() {
      return this.encodedPoints;
   }

   public EncodedTrack setEncodedPoints(String encodedPoints) {
      this.encodedPoints = encodedPoints;
      return this;
   }

   public void unsetEncodedPoints() {
      this.encodedPoints = null;
   }

   public boolean isSetEncodedPoints() {
      return this.encodedPoints != null;
   }

   public void setEncodedPointsIsSet(boolean value) {
      if(!value) {
         this.encodedPoints = null;
      }

   }

   public String getElevationAndTime() {
      return this.elevationAndTime;
   }

   public EncodedTrack setElevationAndTime(String elevationAndTime) {
      this.elevationAndTime = elevationAndTime;
      return this;
   }

   public void unsetElevationAndTime() {
      this.elevationAndTime = null;
   }

   public boolean isSetElevationAndTime() {
      return this.elevationAndTime != null;
   }

   public void setElevationAndTimeIsSet(boolean value) {
      if(!value) {
         this.elevationAndTime = null;
      }

   }

   /**
    * Generic setter used by reflective Thrift code. A null value unsets the field; otherwise the
    * value is cast to Integer or String, and a value of the wrong type throws ClassCastException.
    */
   public void setFieldValue(_Fields field, Object value) {
      switch(field) {
      case ZOOM_FACTOR:
         if(value == null) {
            this.unsetZoomFactor();
         } else {
            this.setZoomFactor(((Integer)value).intValue());
         }
         break;
      case NUM_LEVELS:
         if(value == null) {
            this.unsetNumLevels();
         } else {
            this.setNumLevels(((Integer)value).intValue());
         }
         break;
      case ENCODED_LEVELS:
         if(value == null) {
            this.unsetEncodedLevels();
         } else {
            this.setEncodedLevels((String)value);
         }
         break;
      case ENCODED_POINTS:
         if(value == null) {
            this.unsetEncodedPoints();
         } else {
            this.setEncodedPoints((String)value);
         }
         break;
      case ELEVATION_AND_TIME:
         if(value == null) {
            this.unsetElevationAndTime();
         } else {
            this.setElevationAndTime((String)value);
         }
      }

   }

   /**
    * Boxes the ints even when they are unset, so an unset zoomFactor returns its stored int (0
    * after construction or clear) rather than null. Check isSet first when presence matters.
    */
   public Object getFieldValue(_Fields field) {
      switch(field) {
      case ZOOM_FACTOR:
         return Integer.valueOf(this.getZoomFactor());
      case NUM_LEVELS:
         return Integer.valueOf(this.getNumLevels());
      case ENCODED_LEVELS:
         return this.getEncodedLevels();
      case ENCODED_POINTS:
         return this.getEncodedPoints();
      case ELEVATION_AND_TIME:
         return this.getElevationAndTime();
      default:
         throw new IllegalStateException();
      }
   }

   /**
    * A null field is rejected with IllegalArgumentException before the switch.
    */
   public boolean isSet(_Fields field) {
      if(field == null) {
         throw new IllegalArgumentException();
      } else {
         switch(field) {
         case ZOOM_FACTOR:
            return this.isSetZoomFactor();
         case NUM_LEVELS:
            return this.isSetNumLevels();
         case ENCODED_LEVELS:
            return this.isSetEncodedLevels();
         case ENCODED_POINTS:
            return this.isSetEncodedPoints();
         case ELEVATION_AND_TIME:
            return this.isSetElevationAndTime();
         default:
            throw new IllegalStateException();
         }
      }
   }

   public boolean equals(Object that) {
      // Accepts only EncodedTrack instances and delegates to the typed overload. null or any other
      // type gives false.
      return that == null?false:(that instanceof EncodedTrack?this.equals((EncodedTrack)that):false);
   }

   /**
    * Compares field by field in id order. Two fields match when both are unset, or both are set
    * with equal values, so two unset ints match whatever numbers they store. The first mismatch
    * returns false.
    */
   public boolean equals(EncodedTrack that) {
      if(that == null) {
         return false;
      } else {
         boolean this_present_zoomFactor = this.isSetZoomFactor();
         boolean that_present_zoomFactor = that.isSetZoomFactor();
         if(!this_present_zoomFactor && !that_present_zoomFactor || this_present_zoomFactor && that_present_zoomFactor && this.zoomFactor == that.zoomFactor) {
            boolean this_present_numLevels = this.isSetNumLevels();
            boolean that_present_numLevels = that.isSetNumLevels();
            if(!this_present_numLevels && !that_present_numLevels || this_present_numLevels && that_present_numLevels && this.numLevels == that.numLevels) {
               boolean this_present_encodedLevels = this.isSetEncodedLevels();
               boolean that_present_encodedLevels = that.isSetEncodedLevels();
               if(!this_present_encodedLevels && !that_present_encodedLevels || this_present_encodedLevels && that_present_encodedLevels && this.encodedLevels.equals(that.encodedLevels)) {
                  boolean this_present_encodedPoints = this.isSetEncodedPoints();
                  boolean that_present_encodedPoints = that.isSetEncodedPoints();
                  if(!this_present_encodedPoints && !that_present_encodedPoints || this_present_encodedPoints && that_present_encodedPoints && this.encodedPoints.equals(that.encodedPoints)) {
                     boolean this_present_elevationAndTime = this.isSetElevationAndTime();
                     boolean that_present_elevationAndTime = that.isSetElevationAndTime();
                     // Applies the same rule to the last field using early returns: one side
                     // present and the other absent is unequal.
                     if(this_present_elevationAndTime || that_present_elevationAndTime) {
                        if(!this_present_elevationAndTime || !that_present_elevationAndTime) {
                           return false;
                        }

                        if(!this.elevationAndTime.equals(that.elevationAndTime)) {
                           return false;
                        }
                     }

                     return true;
                  } else {
                     return false;
                  }
               } else {
                  return false;
               }
            } else {
               return false;
            }
         } else {
            return false;
         }
      }
   }

   /**
    * Returns the same value for every instance, which keeps it consistent with equals whatever the
    * field contents.
    */
   public int hashCode() {
      return 0;
   }

   /**
    * Orders first by class name if the classes differ, then by each field in id order. For each
    * field it compares presence first (unset sorts before set, since Boolean false is below true),
    * then the value when both are set. For example, a track with zoomFactor unset sorts below one
    * with zoomFactor 1 before any later field is examined.
    */
   public int compareTo(EncodedTrack other) {
      if(!this.getClass().equals(other.getClass())) {
         return this.getClass().getName().compareTo(other.getClass().getName());
      } else {
         EncodedTrack typedOther = other;
         int lastComparison = Boolean.valueOf(this.isSetZoomFactor()).compareTo(Boolean.valueOf(typedOther.isSetZoomFactor()));
         if(lastComparison != 0) {
            return lastComparison;
         } else if(this.isSetZoomFactor() && (lastComparison = TBaseHelper.compareTo(this.zoomFactor, typedOther.zoomFactor)) != 0) {
            return lastComparison;
         } else {
            lastComparison = Boolean.valueOf(this.isSetNumLevels()).compareTo(Boolean.valueOf(typedOther.isSetNumLevels()));
            if(lastComparison != 0) {
               return lastComparison;
            } else if(this.isSetNumLevels() && (lastComparison = TBaseHelper.compareTo(this.numLevels, typedOther.numLevels)) != 0) {
               return lastComparison;
            } else {
               lastComparison = Boolean.valueOf(this.isSetEncodedLevels()).compareTo(Boolean.valueOf(typedOther.isSetEncodedLevels()));
               if(lastComparison != 0) {
                  return lastComparison;
               } else if(this.isSetEncodedLevels() && (lastComparison = TBaseHelper.compareTo(this.encodedLevels, typedOther.encodedLevels)) != 0) {
                  return lastComparison;
               } else {
                  lastComparison = Boolean.valueOf(this.isSetEncodedPoints()).compareTo(Boolean.valueOf(typedOther.isSetEncodedPoints()));
                  if(lastComparison != 0) {
                     return lastComparison;
                  } else if(this.isSetEncodedPoints() && (lastComparison = TBaseHelper.compareTo(this.encodedPoints, typedOther.encodedPoints)) != 0) {
                     return lastComparison;
                  } else {
                     lastComparison = Boolean.valueOf(this.isSetElevationAndTime()).compareTo(Boolean.valueOf(typedOther.isSetElevationAndTime()));
                     if(lastComparison != 0) {
                        return lastComparison;
                     } else {
                        if(this.isSetElevationAndTime()) {
                           lastComparison = TBaseHelper.compareTo(this.elevationAndTime, typedOther.elevationAndTime);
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

   /**
    * Maps a wire id to its enum constant, or to null for an id outside 1 to 5.
    */
   public _Fields fieldForId(int fieldId) {
      return _Fields.findByThriftId(fieldId);
   }

   /**
    * Dispatches on the protocol's scheme class. Only StandardScheme and TupleScheme are registered
    * in the map.
    */
   public void read(TProtocol iprot) throws TException {
      schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
   }

   public void write(TProtocol oprot) throws TException {
      schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
   }

   /**
    * Lists only the set fields, separated by commas. For example, zoomFactor 3 and encodedPoints
    * "ab" give EncodedTrack(zoomFactor:3, encodedPoints:ab). The first flag decides whether a
    * separator goes before each entry.
    */
   public String toString() {
      StringBuilder sb = new StringBuilder("EncodedTrack(");
      boolean first = true;
      if(this.isSetZoomFactor()) {
         sb.append("zoomFactor:");
         sb.append(this.zoomFactor);
         first = false;
      }

      if(this.isSetNumLevels()) {
         if(!first) {
            sb.append(", ");
         }

         sb.append("numLevels:");
         sb.append(this.numLevels);
         first = false;
      }

      if(this.isSetEncodedLevels()) {
         if(!first) {
            sb.append(", ");
         }

         sb.append("encodedLevels:");
         if(this.encodedLevels == null) {
            sb.append("null");
         } else {
            sb.append(this.encodedLevels);
         }

         first = false;
      }

      if(this.isSetEncodedPoints()) {
         if(!first) {
            sb.append(", ");
         }

         sb.append("encodedPoints:");
         if(this.encodedPoints == null) {
            sb.append("null");
         } else {
            sb.append(this.encodedPoints);
         }

         first = false;
      }

      if(this.isSetElevationAndTime()) {
         if(!first) {
            sb.append(", ");
         }

         sb.append("elevationAndTime:");
         if(this.elevationAndTime == null) {
            sb.append("null");
         } else {
            sb.append(this.elevationAndTime);
         }
      }

      sb.append(")");
      return sb.toString();
   }

   /**
    * No field is required, so there is nothing to check. The standard scheme calls this after
    * reading and before writing.
    */
   public void validate() throws TException {}

   /**
    * Java serialization writes the struct in the compact protocol through the object stream,
    * instead of default field serialization. A TException is rewrapped as an IOException that
    * carries only its message.
    */
   private void writeObject(ObjectOutputStream out) throws IOException {
      try {
         this.write(new TCompactProtocol(new TIOStreamTransport(out)));
      } catch (TException te) {
         throw new IOException(te.getMessage());
      }
   }

   /**
    * Zeroes the presence byte before reading, so that only the int fields found in the stream end
    * up marked set.
    */
   private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
      try {
         this.__isset_bitfield = 0;
         this.read(new TCompactProtocol(new TIOStreamTransport(in)));
      } catch (TException te) {
         throw new IOException(te.getMessage());
      }
   }

   static {
      // Registers both scheme factories when the class loads, before read or write can look them
      // up through the static map.
      schemes.put(StandardScheme.class, new EncodedTrack.EncodedTrackStandardSchemeFactory());
      schemes.put(TupleScheme.class, new EncodedTrack.EncodedTrackTupleSchemeFactory());
      // Each entry records the field name, a requirement code that is the same for all five
      // fields, and a value type code: 8 for the ints and 11 for the strings, matching the
      // descriptors. The string entries also carry a typedef name.
      EnumMap tmpMap = new EnumMap(_Fields.class);
      tmpMap.put(_Fields.ZOOM_FACTOR, new FieldMetaData("zoomFactor", (byte)2, new FieldValueMetaData((byte)8)));
      tmpMap.put(_Fields.NUM_LEVELS, new FieldMetaData("numLevels", (byte)2, new FieldValueMetaData((byte)8)));
      tmpMap.put(_Fields.ENCODED_LEVELS, new FieldMetaData("encodedLevels", (byte)2, new FieldValueMetaData((byte)11, "EncodedLevels")));
      tmpMap.put(_Fields.ENCODED_POINTS, new FieldMetaData("encodedPoints", (byte)2, new FieldValueMetaData((byte)11, "EncodedPoints")));
      tmpMap.put(_Fields.ELEVATION_AND_TIME, new FieldMetaData("elevationAndTime", (byte)2, new FieldValueMetaData((byte)11, "EncodedPoints")));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructMetaDataMap(EncodedTrack.class, metaDataMap);
   }

   private static class EncodedTrackTupleSchemeFactory implements SchemeFactory {
      private EncodedTrackTupleSchemeFactory() {}

      public EncodedTrack.EncodedTrackTupleScheme getScheme() {
         return new EncodedTrack.EncodedTrackTupleScheme();
      }
   }

   private static class EncodedTrackTupleScheme extends TupleScheme<EncodedTrack> {
      private EncodedTrackTupleScheme() {}

      /**
       * Writes a 5-bit presence set first, then only the present values in id order, with no field
       * headers. For example, if only numLevels and encodedPoints are set, bits 1 and 3 are
       * written, followed by one i32 and one string.
       */
      public void write(TProtocol prot, EncodedTrack struct) throws TException {
         TTupleProtocol oprot = (TTupleProtocol)prot;
         BitSet optionals = new BitSet();
         if(struct.isSetZoomFactor()) {
            optionals.set(0);
         }

         if(struct.isSetNumLevels()) {
            optionals.set(1);
         }

         if(struct.isSetEncodedLevels()) {
            optionals.set(2);
         }

         if(struct.isSetEncodedPoints()) {
            optionals.set(3);
         }

         if(struct.isSetElevationAndTime()) {
            optionals.set(4);
         }

         oprot.writeBitSet(optionals, 5);
         if(struct.isSetZoomFactor()) {
            oprot.writeI32(struct.zoomFactor);
         }

         if(struct.isSetNumLevels()) {
            oprot.writeI32(struct.numLevels);
         }

         if(struct.isSetEncodedLevels()) {
            oprot.writeString(struct.encodedLevels);
         }

         if(struct.isSetEncodedPoints()) {
            oprot.writeString(struct.encodedPoints);
         }

         if(struct.isSetElevationAndTime()) {
            oprot.writeString(struct.elevationAndTime);
         }

      }

      /**
       * Must mirror write exactly: it reads the 5-bit set, then each flagged value in the same
       * order. Any difference in order or count would misalign every value after it.
       */
      public void read(TProtocol prot, EncodedTrack struct) throws TException {
         TTupleProtocol iprot = (TTupleProtocol)prot;
         BitSet incoming = iprot.readBitSet(5);
         if(incoming.get(0)) {
            // Assigning the public field and then setting the bit does the same as setZoomFactor.
            struct.zoomFactor = iprot.readI32();
            struct.setZoomFactorIsSet(true);
         }

         if(incoming.get(1)) {
            struct.numLevels = iprot.readI32();
            struct.setNumLevelsIsSet(true);
         }

         if(incoming.get(2)) {
            struct.encodedLevels = iprot.readString();
            struct.setEncodedLevelsIsSet(true);
         }

         if(incoming.get(3)) {
            struct.encodedPoints = iprot.readString();
            struct.setEncodedPointsIsSet(true);
         }

         if(incoming.get(4)) {
            struct.elevationAndTime = iprot.readString();
            struct.setElevationAndTimeIsSet(true);
         }

      }
   }

   private static class EncodedTrackStandardSchemeFactory implements SchemeFactory {
      private EncodedTrackStandardSchemeFactory() {}

      public EncodedTrack.EncodedTrackStandardScheme getScheme() {
         return new EncodedTrack.EncodedTrackStandardScheme();
      }
   }

   private static class EncodedTrackStandardScheme extends StandardScheme<EncodedTrack> {
      private EncodedTrackStandardScheme() {}

      /**
       * Reads tagged fields until a header of type 0 ends the struct, matching each field by id
       * and expected type. A known id with an unexpected type, or an unknown id, is skipped, so
       * extra or changed fields from other writers do not break parsing. Fields missing from the
       * stream keep whatever values the struct already held.
       */
      public void read(TProtocol iprot, EncodedTrack struct) throws TException {
         iprot.readStructBegin();

         while(true) {
            TField schemeField = iprot.readFieldBegin();
            if(schemeField.type == 0) {
               iprot.readStructEnd();
               struct.validate();
               return;
            }

            switch(schemeField.id) {
            case 1:
               // Type 8 is the code the reader pairs with readI32 and the one the int descriptors
               // carry. Any other type under this id is skipped rather than misread.
               if(schemeField.type == 8) {
                  struct.zoomFactor = iprot.readI32();
                  struct.setZoomFactorIsSet(true);
               } else {
                  TProtocolUtil.skip(iprot, schemeField.type);
               }
               break;
            case 2:
               if(schemeField.type == 8) {
                  struct.numLevels = iprot.readI32();
                  struct.setNumLevelsIsSet(true);
               } else {
                  TProtocolUtil.skip(iprot, schemeField.type);
               }
               break;
            case 3:
               if(schemeField.type == 11) {
                  struct.encodedLevels = iprot.readString();
                  struct.setEncodedLevelsIsSet(true);
               } else {
                  TProtocolUtil.skip(iprot, schemeField.type);
               }
               break;
            case 4:
               if(schemeField.type == 11) {
                  struct.encodedPoints = iprot.readString();
                  struct.setEncodedPointsIsSet(true);
               } else {
                  TProtocolUtil.skip(iprot, schemeField.type);
               }
               break;
            case 5:
               if(schemeField.type == 11) {
                  struct.elevationAndTime = iprot.readString();
                  struct.setElevationAndTimeIsSet(true);
               } else {
                  TProtocolUtil.skip(iprot, schemeField.type);
               }
               break;
            default:
               TProtocolUtil.skip(iprot, schemeField.type);
            }

            iprot.readFieldEnd();
         }
      }

      /**
       * Emits only the set fields, each framed by a descriptor carrying its id and type. It then
       * writes the stop marker that ends the reader's loop.
       */
      public void write(TProtocol oprot, EncodedTrack struct) throws TException {
         struct.validate();
         oprot.writeStructBegin(EncodedTrack.STRUCT_DESC);
         if(struct.isSetZoomFactor()) {
            oprot.writeFieldBegin(EncodedTrack.ZOOM_FACTOR_FIELD_DESC);
            oprot.writeI32(struct.zoomFactor);
            oprot.writeFieldEnd();
         }

         if(struct.isSetNumLevels()) {
            oprot.writeFieldBegin(EncodedTrack.NUM_LEVELS_FIELD_DESC);
            oprot.writeI32(struct.numLevels);
            oprot.writeFieldEnd();
         }

         if(struct.encodedLevels != null && struct.isSetEncodedLevels()) {
            oprot.writeFieldBegin(EncodedTrack.ENCODED_LEVELS_FIELD_DESC);
            oprot.writeString(struct.encodedLevels);
            oprot.writeFieldEnd();
         }

         if(struct.encodedPoints != null && struct.isSetEncodedPoints()) {
            oprot.writeFieldBegin(EncodedTrack.ENCODED_POINTS_FIELD_DESC);
            oprot.writeString(struct.encodedPoints);
            oprot.writeFieldEnd();
         }

         if(struct.elevationAndTime != null && struct.isSetElevationAndTime()) {
            oprot.writeFieldBegin(EncodedTrack.ELEVATION_AND_TIME_FIELD_DESC);
            oprot.writeString(struct.elevationAndTime);
            oprot.writeFieldEnd();
         }

         oprot.writeFieldStop();
         oprot.writeStructEnd();
      }
   }

   /**
    * Maps each field to its wire id and name. findByName uses a map filled in the static block,
    * and findByThriftId uses a fixed chain of comparisons.
    */
   public static enum _Fields implements TFieldIdEnum {
      ZOOM_FACTOR((short)1, "zoomFactor"),
      NUM_LEVELS((short)2, "numLevels"),
      ENCODED_LEVELS((short)3, "encodedLevels"),
      ENCODED_POINTS((short)4, "encodedPoints"),
      ELEVATION_AND_TIME((short)5, "elevationAndTime");
      private static final Map<String, _Fields> byName = new HashMap();
      private final short _thriftId;
      private final String _fieldName;


      public static _Fields findByThriftId(int fieldId) {
         // Tests the id against 1 through 5 in turn. For example, id 4 fails the tests for 1, 2
         // and 3 and returns ENCODED_POINTS, and any id outside 1 to 5 gives null.
         return fieldId != 1?(fieldId != 2?(fieldId != 3?(fieldId != 4?(fieldId != 5?null:ELEVATION_AND_TIME):ENCODED_POINTS):ENCODED_LEVELS):NUM_LEVELS):ZOOM_FACTOR;
      }

      /**
       * Does the same lookup, but an unknown id throws IllegalArgumentException naming that id.
       */
      public static _Fields findByThriftIdOrThrow(int fieldId) {
         _Fields fields = findByThriftId(fieldId);
         if(fields == null) {
            throw new IllegalArgumentException("Field " + fieldId + " doesn\'t exist!");
         } else {
            return fields;
         }
      }

      /**
       * Matches the exact wire name, such as "zoomFactor", and gives null for an unknown name.
       */
      public static _Fields findByName(String name) {
         return byName.get(name);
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
         // Runs after all constants exist and fills byName once when the enum is loaded.
         for(_Fields field : EnumSet.allOf(_Fields.class)) {
            byName.put(field.getFieldName(), field);
         }

      }
   }
}
