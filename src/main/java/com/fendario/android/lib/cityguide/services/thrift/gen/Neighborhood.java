/*
 * Holds one neighborhood record (a required integer objId, an optional name and an optional list
 * of Coordinate points) and converts it to and from Thrift protocols. read and write look up a
 * scheme factory in the static schemes map, keyed by the protocol's scheme class. The standard
 * scheme writes tagged fields and skips unknown or mistyped ones. The tuple scheme writes objId,
 * then a two-bit presence mask, then only the present optional values in that order. objId's
 * presence lives in a bit of __isset_bitfield, while name and polygon count as present whenever
 * they are non-null; Java serialization reuses the same path through the compact protocol.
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

public class Neighborhood implements TBase<Neighborhood, Neighborhood._Fields>, Serializable, Cloneable {
    /**
     * Bit index in __isset_bitfield that records whether objId has been assigned, since a
     * primitive int has no null to mark absence.
     */
    private static final int __OBJID_ISSET_ID = 0;
    private static final TStruct STRUCT_DESC = new TStruct("Neighborhood");
    /**
     * Field headers pair a Thrift type code (8 is i32, 11 is string, 15 is list) with the wire
     * field id that findByThriftId and the read switch match on.
     */
    private static final TField OBJ_ID_FIELD_DESC = new TField("objId", (byte) 8, (short) 1);
    private static final TField NAME_FIELD_DESC = new TField("name", (byte) 11, (short) 2);
    private static final TField POLYGON_FIELD_DESC = new TField("polygon", (byte) 15, (short) 3);
    /**
     * Keyed by scheme class (StandardScheme or TupleScheme) and filled in the static block; read
     * and write pick their encoder from it using the protocol's getScheme().
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap();
    /**
     * Unmodifiable per-field metadata, built in the static block and also registered with
     * FieldMetaData under this class.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    private byte __isset_bitfield = (byte) 0;
    /**
     * Names the fields that may be absent; objId is not among them because it is required.
     */
    private _Fields[] optionals = new _Fields[]{_Fields.NAME, _Fields.POLYGON};
    public String name;
    public int objId;
    public List<Coordinate> polygon;

    public enum _Fields implements TFieldIdEnum {
        OBJ_ID((short) 1, "objId"),
        NAME((short) 2, "name"),
        POLYGON((short) 3, "polygon");

        /**
         * Filled once in the static block below from each constant's getFieldName, and used only
         * by findByName.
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
         * Maps a wire field id to its constant; any id other than 1, 2 or 3 yields null, which
         * callers treat as an unknown field.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return OBJ_ID;
                case 2:
                    return NAME;
                case 3:
                    return POLYGON;
                default:
                    return null;
            }
        }

        /**
         * Strict variant: an unknown id such as 4 throws IllegalArgumentException with the message
         * "Field 4 doesn't exist!".
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields != null) {
                return fields;
            }
            throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
        }

        /**
         * Exact, case-sensitive lookup; any name other than objId, name or polygon returns null.
         */
        public static _Fields findByName(String name) {
            return (_Fields) byName.get(name);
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
    }

    private static class NeighborhoodStandardScheme extends StandardScheme<Neighborhood> {
        private NeighborhoodStandardScheme() {
        }

        /**
         * Reads field headers until a stop header (type 0), so fields may arrive in any order. A
         * known id whose wire type doesn't match is skipped rather than rejected, and a repeated
         * id overwrites the earlier value.
         */
        public void read(TProtocol iprot, Neighborhood struct) throws TException {
            iprot.readStructBegin();
            while (true) {
                TField schemeField = iprot.readFieldBegin();
                if (schemeField.type == (byte) 0) {
                    iprot.readStructEnd();
                    // objId is the only required field, so reaching the end without it raises
                    // TProtocolException; a missing name or polygon just stays null.
                    if (struct.isSetObjId()) {
                        struct.validate();
                        return;
                    }
                    throw new TProtocolException("Required field 'objId' was not found in serialized data! Struct: " + toString());
                }
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type != (byte) 8) {
                            TProtocolUtil.skip(iprot, schemeField.type);
                            break;
                        }
                        struct.objId = iprot.readI32();
                        struct.setObjIdIsSet(true);
                        break;
                    case 2:
                        if (schemeField.type != (byte) 11) {
                            TProtocolUtil.skip(iprot, schemeField.type);
                            break;
                        }
                        struct.name = iprot.readString();
                        struct.setNameIsSet(true);
                        break;
                    case 3:
                        if (schemeField.type != (byte) 15) {
                            TProtocolUtil.skip(iprot, schemeField.type);
                            break;
                        }
                        TList _list16 = iprot.readListBegin();
                        // Presizes the list from the declared count, then reads each element
                        // through Coordinate's own read, so the count must match what the writer
                        // emitted.
                        struct.polygon = new ArrayList(_list16.size);
                        for (int _i17 = 0; _i17 < _list16.size; _i17++) {
                            Coordinate _elem18 = new Coordinate();
                            _elem18.read(iprot);
                            struct.polygon.add(_elem18);
                        }
                        iprot.readListEnd();
                        struct.setPolygonIsSet(true);
                        break;
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                }
                iprot.readFieldEnd();
            }
        }

        public void write(TProtocol oprot, Neighborhood struct) throws TException {
            // validate runs before any bytes are written, so a failing check leaves the output
            // untouched.
            struct.validate();
            oprot.writeStructBegin(Neighborhood.STRUCT_DESC);
            // objId is written unconditionally because it is required, even when its presence bit
            // is clear.
            oprot.writeFieldBegin(Neighborhood.OBJ_ID_FIELD_DESC);
            oprot.writeI32(struct.objId);
            oprot.writeFieldEnd();
            // Optional fields are emitted only when non-null, so an absent name or polygon
            // contributes no bytes at all.
            if (struct.name != null && struct.isSetName()) {
                oprot.writeFieldBegin(Neighborhood.NAME_FIELD_DESC);
                oprot.writeString(struct.name);
                oprot.writeFieldEnd();
            }
            if (struct.polygon != null && struct.isSetPolygon()) {
                oprot.writeFieldBegin(Neighborhood.POLYGON_FIELD_DESC);
                // Element type 12 is Thrift's struct code, matching the Coordinate elements.
                oprot.writeListBegin(new TList((byte) 12, struct.polygon.size()));
                for (Coordinate _iter19 : struct.polygon) {
                    _iter19.write(oprot);
                }
                oprot.writeListEnd();
                oprot.writeFieldEnd();
            }
            // Stop marker that ends the reader's field loop.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class NeighborhoodStandardSchemeFactory implements SchemeFactory {
        private NeighborhoodStandardSchemeFactory() {
        }

        /**
         * Returns a new scheme object on each call; schemes keep no state between uses.
         */
        public NeighborhoodStandardScheme getScheme() {
            return new NeighborhoodStandardScheme();
        }
    }

    /**
     * Positional encoding with no field headers or ids, so the write and read methods below must
     * keep the same order and bit positions or decoding shifts out of step.
     */
    private static class NeighborhoodTupleScheme extends TupleScheme<Neighborhood> {
        private NeighborhoodTupleScheme() {
        }

        public void write(TProtocol prot, Neighborhood struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            oprot.writeI32(struct.objId);
            // Bit 0 marks name and bit 1 marks polygon; a neighborhood with a name but no polygon
            // writes objId, the mask {0}, then the string.
            BitSet optionals = new BitSet();
            if (struct.isSetName()) {
                optionals.set(0);
            }
            if (struct.isSetPolygon()) {
                optionals.set(1);
            }
            oprot.writeBitSet(optionals, 2);
            if (struct.isSetName()) {
                oprot.writeString(struct.name);
            }
            if (struct.isSetPolygon()) {
                // The list length goes out as a plain i32 rather than a list header; read rebuilds
                // the header from it with element type 12.
                oprot.writeI32(struct.polygon.size());
                for (Coordinate _iter20 : struct.polygon) {
                    _iter20.write(oprot);
                }
            }
        }

        public void read(TProtocol prot, Neighborhood struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // objId has no presence bit in this encoding because it is always written, so it is
            // marked set unconditionally.
            struct.objId = iprot.readI32();
            struct.setObjIdIsSet(true);
            // The width of 2 must match writeBitSet's width in write, or later values are read
            // from the wrong offset.
            BitSet incoming = iprot.readBitSet(2);
            if (incoming.get(0)) {
                struct.name = iprot.readString();
                struct.setNameIsSet(true);
            }
            if (incoming.get(1)) {
                TList _list21 = new TList((byte) 12, iprot.readI32());
                struct.polygon = new ArrayList(_list21.size);
                for (int _i22 = 0; _i22 < _list21.size; _i22++) {
                    Coordinate _elem23 = new Coordinate();
                    _elem23.read(iprot);
                    struct.polygon.add(_elem23);
                }
                struct.setPolygonIsSet(true);
            }
        }
    }

    private static class NeighborhoodTupleSchemeFactory implements SchemeFactory {
        private NeighborhoodTupleSchemeFactory() {
        }

        public NeighborhoodTupleScheme getScheme() {
            return new NeighborhoodTupleScheme();
        }
    }

    static {
        // Registration happens in the class initializer, so both schemes exist before any read or
        // write can run.
        schemes.put(StandardScheme.class, new NeighborhoodStandardSchemeFactory());
        schemes.put(TupleScheme.class, new NeighborhoodTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap(_Fields.class);
        // The second argument is the requirement type: 1 marks objId required, while 2 marks name
        // and polygon optional.
        tmpMap.put(_Fields.OBJ_ID, new FieldMetaData("objId", (byte) 1, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.NAME, new FieldMetaData("name", (byte) 2, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.POLYGON, new FieldMetaData("polygon", (byte) 2, new ListMetaData((byte) 15, new StructMetaData((byte) 12, Coordinate.class))));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(Neighborhood.class, metaDataMap);
    }

    public Neighborhood() {
    }

    /**
     * Sets the required field and marks it present, so the instance can be read back by the
     * standard scheme's required check.
     */
    public Neighborhood(int objId) {
        this();
        this.objId = objId;
        setObjIdIsSet(true);
    }

    /**
     * Copies the presence byte so objId's set state carries over. name is shared as the same
     * String reference. polygon is rebuilt as a new ArrayList with each element passed through
     * Coordinate's copy constructor, so adding to or removing from the copy's list leaves the
     * original list as it was.
     */
    public Neighborhood(Neighborhood other) {
        this.__isset_bitfield = other.__isset_bitfield;
        this.objId = other.objId;
        if (other.isSetName()) {
            this.name = other.name;
        }
        if (other.isSetPolygon()) {
            List<Coordinate> __this__polygon = new ArrayList();
            for (Coordinate other_element : other.polygon) {
                __this__polygon.add(new Coordinate(other_element));
            }
            this.polygon = __this__polygon;
        }
    }

    public Neighborhood deepCopy() {
        return new Neighborhood(this);
    }

    /**
     * Returns the instance to the default-constructor state: objId 0 and unset, both optional
     * fields null.
     */
    public void clear() {
        setObjIdIsSet(false);
        this.objId = 0;
        this.name = null;
        this.polygon = null;
    }

    public int getObjId() {
        return this.objId;
    }

    /**
     * Returns this so setters can be chained.
     */
    public Neighborhood setObjId(int objId) {
        this.objId = objId;
        setObjIdIsSet(true);
        return this;
    }

    /**
     * Clears only the presence bit; objId keeps its old number, which getObjId and the standard
     * write still use.
     */
    public void unsetObjId() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 0);
    }

    public boolean isSetObjId() {
        return EncodingUtils.testBit(this.__isset_bitfield, 0);
    }

    public void setObjIdIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
    }

    public String getName() {
        return this.name;
    }

    /**
     * Presence follows nullness, so setName(null) also leaves name unset.
     */
    public Neighborhood setName(String name) {
        this.name = name;
        return this;
    }

    public void unsetName() {
        this.name = null;
    }

    public boolean isSetName() {
        return this.name != null;
    }

    /**
     * Passing true changes nothing; name becomes set only by assigning a non-null value.
     */
    public void setNameIsSet(boolean value) {
        if (!value) {
            this.name = null;
        }
    }

    /**
     * Reports 0 both for an absent list and for an empty one.
     */
    public int getPolygonSize() {
        return this.polygon == null ? 0 : this.polygon.size();
    }

    /**
     * Gives null rather than an empty iterator when polygon is absent, so callers must check
     * before iterating.
     */
    public Iterator<Coordinate> getPolygonIterator() {
        return this.polygon == null ? null : this.polygon.iterator();
    }

    /**
     * Creates the list lazily, so the first addition also makes polygon count as set.
     */
    public void addToPolygon(Coordinate elem) {
        if (this.polygon == null) {
            this.polygon = new ArrayList();
        }
        this.polygon.add(elem);
    }

    /**
     * Returns the live list, not a copy; changes made through it alter this struct.
     */
    public List<Coordinate> getPolygon() {
        return this.polygon;
    }

    public Neighborhood setPolygon(List<Coordinate> polygon) {
        this.polygon = polygon;
        return this;
    }

    public void unsetPolygon() {
        this.polygon = null;
    }

    public boolean isSetPolygon() {
        return this.polygon != null;
    }

    public void setPolygonIsSet(boolean value) {
        if (!value) {
            this.polygon = null;
        }
    }

    /**
     * A null value unsets the field; otherwise the value is cast, so OBJ_ID needs an Integer and a
     * value of the wrong type throws ClassCastException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case OBJ_ID:
                if (value == null) {
                    unsetObjId();
                    return;
                } else {
                    setObjId(((Integer) value).intValue());
                    return;
                }
            case NAME:
                if (value == null) {
                    unsetName();
                    return;
                } else {
                    setName((String) value);
                    return;
                }
            case POLYGON:
                if (value == null) {
                    unsetPolygon();
                    return;
                } else {
                    setPolygon((List) value);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * objId is boxed and returned whether or not its presence bit is set.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case OBJ_ID:
                return Integer.valueOf(getObjId());
            case NAME:
                return getName();
            case POLYGON:
                return getPolygon();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * A null field throws IllegalArgumentException instead of returning false.
     */
    public boolean isSet(_Fields field) {
        if (field != null) {
            switch (field) {
                case OBJ_ID:
                    return isSetObjId();
                case NAME:
                    return isSetName();
                case POLYGON:
                    return isSetPolygon();
                default:
                    throw new IllegalStateException();
            }
        }
        throw new IllegalArgumentException();
    }

    public boolean equals(Object that) {
        if (that == null || !(that instanceof Neighborhood)) {
            return false;
        }
        return equals((Neighborhood) that);
    }

    /**
     * objId is compared by value regardless of its presence bit. Each optional field matches when
     * both sides lack it, or when both have it and the values are equal; a name of "a" against a
     * null name is therefore unequal.
     */
    public boolean equals(Neighborhood that) {
        if (that == null) {
            return false;
        }
        boolean this_present_objId = true;
        boolean that_present_objId = true;
        if ((this_present_objId || that_present_objId) && !(this_present_objId && that_present_objId && this.objId == that.objId)) {
            return false;
        }
        boolean this_present_name;
        boolean that_present_name;
        if (isSetName()) {
            this_present_name = true;
        } else {
            this_present_name = false;
        }
        if (that.isSetName()) {
            that_present_name = true;
        } else {
            that_present_name = false;
        }
        if ((this_present_name || that_present_name) && !(this_present_name && that_present_name && this.name.equals(that.name))) {
            return false;
        }
        if (isSetPolygon()) {
            this_present_name = true;
        } else {
            this_present_name = false;
        }
        if (that.isSetPolygon()) {
            that_present_name = true;
        } else {
            that_present_name = false;
        }
        if ((this_present_name || that_present_name) && !(this_present_name && that_present_name && this.polygon.equals(that.polygon))) {
            return false;
        }
        return true;
    }

    /**
     * Every instance hashes to 0, which stays consistent with equals for any field values.
     */
    public int hashCode() {
        return 0;
    }

    /**
     * Compares fields in id order, and the first nonzero result wins. For each field an unset
     * value sorts before a set one (false before true), and values are compared only when both are
     * set. For two records with objId 7 where only one has a name, the nameless one sorts first.
     */
    public int compareTo(Neighborhood other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        Neighborhood typedOther = (Neighborhood) other;
        lastComparison = Boolean.valueOf(isSetObjId()).compareTo(Boolean.valueOf(typedOther.isSetObjId()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetObjId()) {
            lastComparison = TBaseHelper.compareTo(this.objId, typedOther.objId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetName()).compareTo(Boolean.valueOf(typedOther.isSetName()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetName()) {
            lastComparison = TBaseHelper.compareTo(this.name, typedOther.name);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetPolygon()).compareTo(Boolean.valueOf(typedOther.isSetPolygon()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPolygon()) {
            lastComparison = TBaseHelper.compareTo(this.polygon, typedOther.polygon);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Dispatches on the protocol's scheme class; a class missing from schemes yields null from the
     * map and the chained call fails with NullPointerException.
     */
    public void read(TProtocol iprot) throws TException {
        ((SchemeFactory) schemes.get(iprot.getScheme())).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        ((SchemeFactory) schemes.get(oprot.getScheme())).getScheme().write(oprot, this);
    }

    /**
     * objId is always printed, and optional fields only when present, separated by commas, as in
     * Neighborhood(objId:7, name:Old Town); polygon prints through the list's own toString.
     */
    public String toString() {
        boolean first = true;
        StringBuilder sb = new StringBuilder("Neighborhood(");
        sb.append("objId:");
        sb.append(this.objId);
        first = false;
        if (isSetName()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("name:");
            if (this.name == null) {
                sb.append("null");
            } else {
                sb.append(this.name);
            }
            first = false;
        }
        if (isSetPolygon()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("polygon:");
            if (this.polygon == null) {
                sb.append("null");
            } else {
                sb.append(this.polygon);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    public void validate() throws TException {
    }

    /**
     * Java serialization goes through Thrift's compact protocol over the object stream; a
     * TException is rewrapped as an IOException that keeps only its message.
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
            // Clears the presence bits before reading, so objId counts as set only if the stream
            // supplies it.
            this.__isset_bitfield = (byte) 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }
}
