/*
 * Holds a list of TAPhoto objects, which is required, plus three optional int values named total,
 * offset and limit, and moves them to and from Apache Thrift protocols. The list counts as set
 * whenever it is non-null. The three ints share one byte of presence bits, which their setters,
 * equals, compareTo, toString and both wire formats read. read and write pick a scheme from the
 * static schemes map by the protocol's scheme class: the standard scheme writes tagged fields and
 * skips unknown ones, and the tuple scheme writes a fixed field order guarded by a bit set. Java
 * serialization goes through the same write and read using a compact protocol.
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

public class TAPhotoList implements TBase<TAPhotoList, TAPhotoList._Fields>, Serializable, Cloneable {
    private static final TStruct STRUCT_DESC = new TStruct("TAPhotoList");
    /**
     * Each descriptor gives the name, Thrift type code and field id that the standard scheme
     * writes. Type 15 is a list and 8 is a 32-bit int, and ids 1 to 4 match the _Fields constants.
     */
    private static final TField PHOTOS_FIELD_DESC = new TField("photos", (byte) 15, (short) 1);
    private static final TField TOTAL_FIELD_DESC = new TField("total", (byte) 8, (short) 2);
    private static final TField OFFSET_FIELD_DESC = new TField("offset", (byte) 8, (short) 3);
    private static final TField LIMIT_FIELD_DESC = new TField("limit", (byte) 8, (short) 4);
    /**
     * Filled in the static block with one factory for the standard scheme and one for the tuple
     * scheme, keyed by the scheme class a protocol reports.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<>();
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    /**
     * These are the bit positions in __isset_bitfield for the optional ints; the accessors below
     * use the same positions 0, 1 and 2 as literals.
     */
    private static final int __LIMIT_ISSET_ID = 2;
    private static final int __OFFSET_ISSET_ID = 1;
    private static final int __TOTAL_ISSET_ID = 0;
    /**
     * Presence bits: bit 0 for total, bit 1 for offset, bit 2 for limit. A value can be nonzero
     * while its bit is clear, and equality, ordering and writing go by the bit, not by the value.
     */
    private byte __isset_bitfield = 0;
    private _Fields[] optionals = {_Fields.TOTAL, _Fields.OFFSET, _Fields.LIMIT};
    /**
     * Required field. Null means unset, and validate rejects null, so a standard-scheme write
     * fails before emitting anything.
     */
    public List<TAPhoto> photos;
    public int total;
    public int offset;
    public int limit;

    public TAPhotoList() {
    }

    /**
     * Only the list is given here; all three ints start unset with value 0.
     */
    public TAPhotoList(List<TAPhoto> photos) {
        this();
        this.photos = photos;
    }

    /**
     * Copies the presence byte first so each int keeps its set or unset state. The list is rebuilt
     * as a new ArrayList holding new TAPhoto(element) for each element, so the two objects never
     * share the list itself. A null list stays null.
     */
    public TAPhotoList(TAPhotoList other) {
        this.__isset_bitfield = other.__isset_bitfield;
        if (other.isSetPhotos()) {
            List<TAPhoto> __this__photos = new ArrayList();
            Iterator photoIterator = other.photos.iterator();

            while (photoIterator.hasNext()) {
                TAPhoto other_element = (TAPhoto) photoIterator.next();
                __this__photos.add(new TAPhoto(other_element));
            }

            this.photos = __this__photos;
        }

        this.total = other.total;
        this.offset = other.offset;
        this.limit = other.limit;
    }

    @Override
    public TAPhotoList deepCopy() {
        return new TAPhotoList(this);
    }

    @Override
    public void clear() {
        // Resets both the flags and the values, so a cleared object matches a freshly constructed
        // one field for field.
        this.photos = null;
        this.setTotalIsSet(false);
        this.total = 0;
        this.setOffsetIsSet(false);
        this.offset = 0;
        this.setLimitIsSet(false);
        this.limit = 0;
    }

    public int getPhotosSize() {
        // An unset list reports size 0, the same as an empty list.
        return this.photos == null ? 0 : this.photos.size();
    }

    public Iterator<TAPhoto> getPhotosIterator() {
        // Returns null rather than an empty iterator when the list is unset, so callers must check
        // for it.
        return this.photos == null ? null : this.photos.iterator();
    }

    public void addToPhotos(TAPhoto elem) {
        // Creates the list on the first add, which also marks photos as set.
        if (this.photos == null) {
            this.photos = new ArrayList();
        }

        this.photos.add(elem);
    }

    public List<TAPhoto> getPhotos() {
        return this.photos;
    }

    public TAPhotoList setPhotos(List<TAPhoto> photos) {
        // Stores the given reference without copying it; passing null leaves photos unset.
        this.photos = photos;
        return this;
    }

    public void unsetPhotos() {
        this.photos = null;
    }

    public boolean isSetPhotos() {
        return this.photos != null;
    }

    public void setPhotosIsSet(boolean value) {
        // Only false has an effect, dropping the list. True changes nothing, because the list
        // counts as set just by being non-null.
        if (!value) {
            this.photos = null;
        }

    }

    public int getTotal() {
        return this.total;
    }

    /**
     * Setting the flag here means setTotal(0) is distinct from an unset total in equals, compareTo
     * and on the wire.
     */
    public TAPhotoList setTotal(int total) {
        this.total = total;
        this.setTotalIsSet(true);
        return this;
    }

    public void unsetTotal() {
        // Clears only the flag. The old value stays in the field and getTotal still returns it.
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 0);
    }

    public boolean isSetTotal() {
        return EncodingUtils.testBit(this.__isset_bitfield, 0);
    }

    public void setTotalIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
    }

    public int getOffset() {
        return this.offset;
    }

    public TAPhotoList setOffset(int offset) {
        this.offset = offset;
        this.setOffsetIsSet(true);
        return this;
    }

    public void unsetOffset() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 1);
    }

    public boolean isSetOffset() {
        return EncodingUtils.testBit(this.__isset_bitfield, 1);
    }

    public void setOffsetIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 1, value);
    }

    public int getLimit() {
        return this.limit;
    }

    public TAPhotoList setLimit(int limit) {
        this.limit = limit;
        this.setLimitIsSet(true);
        return this;
    }

    public void unsetLimit() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 2);
    }

    public boolean isSetLimit() {
        return EncodingUtils.testBit(this.__isset_bitfield, 2);
    }

    public void setLimitIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 2, value);
    }

    @Override
    public void setFieldValue(TAPhotoList._Fields field, Object value) {
        switch (field) {
            case PHOTOS:
                // Null unsets the field. Otherwise the value is cast to List, or to Integer and
                // unboxed for the ints, so a value of the wrong type throws ClassCastException.
                if (value == null) {
                    this.unsetPhotos();
                } else {
                    this.setPhotos((List) value);
                }
                break;
            case TOTAL:
                if (value == null) {
                    this.unsetTotal();
                } else {
                    this.setTotal((Integer) value);
                }
                break;
            case OFFSET:
                if (value == null) {
                    this.unsetOffset();
                } else {
                    this.setOffset((Integer) value);
                }
                break;
            case LIMIT:
                if (value == null) {
                    this.unsetLimit();
                } else {
                    this.setLimit((Integer) value);
                }
        }

    }

    @Override
    public Object getFieldValue(TAPhotoList._Fields field) {
        switch (field) {
            case PHOTOS:
                return this.getPhotos();
            case TOTAL:
                return this.getTotal();
            case OFFSET:
                return this.getOffset();
            case LIMIT:
                return this.getLimit();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean isSet(TAPhotoList._Fields field) {
        // A null field is rejected before the switch.
        if (field == null) {
            throw new IllegalArgumentException();
        } else {
            switch (field) {
                case PHOTOS:
                    return this.isSetPhotos();
                case TOTAL:
                    return this.isSetTotal();
                case OFFSET:
                    return this.isSetOffset();
                case LIMIT:
                    return this.isSetLimit();
                default:
                    throw new IllegalStateException();
            }
        }
    }

    @Override
    public boolean equals(Object that) {
        // Any non-TAPhotoList argument, including null, is unequal. Instances go to the typed
        // overload.
        return that != null && that instanceof TAPhotoList ? this.equals((TAPhotoList) that) : false;
    }

    /**
     * A field is compared only when at least one side has it set; set on just one side means
     * unequal. Unset ints are ignored whatever they hold. For example, after setTotal(7) then
     * unsetTotal on one object, it still equals another with equal photos and total never set.
     */
    public boolean equals(TAPhotoList that) {
        if (that == null) {
            return false;
        } else {
            boolean this_present_photos = this.isSetPhotos();
            boolean that_present_photos = that.isSetPhotos();
            if (this_present_photos || that_present_photos) {
                if (!this_present_photos || !that_present_photos) {
                    return false;
                }

                // List equality relies on TAPhoto.equals for each element pair, in order.
                if (!this.photos.equals(that.photos)) {
                    return false;
                }
            }

            boolean this_present_total = this.isSetTotal();
            boolean that_present_total = that.isSetTotal();
            if (this_present_total || that_present_total) {
                if (!this_present_total || !that_present_total) {
                    return false;
                }

                if (this.total != that.total) {
                    return false;
                }
            }

            boolean this_present_offset = this.isSetOffset();
            boolean that_present_offset = that.isSetOffset();
            if (this_present_offset || that_present_offset) {
                if (!this_present_offset || !that_present_offset) {
                    return false;
                }

                if (this.offset != that.offset) {
                    return false;
                }
            }

            boolean this_present_limit = this.isSetLimit();
            boolean that_present_limit = that.isSetLimit();
            if (this_present_limit || that_present_limit) {
                if (!this_present_limit || !that_present_limit) {
                    return false;
                }

                if (this.limit != that.limit) {
                    return false;
                }
            }

            return true;
        }
    }

    @Override
    public int hashCode() {
        // Every instance gets the same hash 0, which keeps hashCode consistent with equals because
        // equal objects then share a hash.
        return 0;
    }

    @Override
    public int compareTo(TAPhotoList other) {
        int lastComparison;
        // Objects of different runtime classes are ordered by class name alone.
        if (!this.getClass().equals(other.getClass())) {
            return this.getClass().getName().compareTo(other.getClass().getName());
        } else {
            lastComparison = Boolean.valueOf(this.isSetPhotos()).compareTo(other.isSetPhotos());
            if (lastComparison != 0) {
                return lastComparison;
            } else {
                if (this.isSetPhotos()) {
                    // The list comparison is delegated to TBaseHelper and runs only when both
                    // lists are set, since the presence check above already matched.
                    lastComparison = TBaseHelper.compareTo(this.photos, other.photos);
                    if (lastComparison != 0) {
                        return lastComparison;
                    }
                }

                lastComparison = Boolean.valueOf(this.isSetTotal()).compareTo(other.isSetTotal());
                if (lastComparison != 0) {
                    return lastComparison;
                } else {
                    if (this.isSetTotal()) {
                        lastComparison = TBaseHelper.compareTo(this.total, other.total);
                        if (lastComparison != 0) {
                            return lastComparison;
                        }
                    }

                    lastComparison = Boolean.valueOf(this.isSetOffset()).compareTo(other.isSetOffset());
                    if (lastComparison != 0) {
                        return lastComparison;
                    } else {
                        if (this.isSetOffset()) {
                            lastComparison = TBaseHelper.compareTo(this.offset, other.offset);
                            if (lastComparison != 0) {
                                return lastComparison;
                            }
                        }

                        lastComparison = Boolean.valueOf(this.isSetLimit()).compareTo(other.isSetLimit());
                        if (lastComparison != 0) {
                            return lastComparison;
                        } else {
                            if (this.isSetLimit()) {
                                lastComparison = TBaseHelper.compareTo(this.limit, other.limit);
                                if (lastComparison != 0) {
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

    @Override
    public TAPhotoList._Fields fieldForId(int fieldId) {
        // Returns null for ids other than 1 to 4.
        return TAPhotoList._Fields.findByThriftId(fieldId);
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        // The factory builds a new scheme object on every call, so no scheme state carries over
        // between reads or writes.
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        // photos is always printed, as "null" when unset, while the optional ints appear only when
        // their flags are set.
        StringBuilder sb = new StringBuilder("TAPhotoList(");
        sb.append("photos:");
        if (this.photos == null) {
            sb.append("null");
        } else {
            sb.append(this.photos);
        }

        // first starts false and stays false, so every printed optional value is preceded by ", ".
        // That fits because photos is always printed ahead of them, giving for example
        // "TAPhotoList(photos:[...], total:5)".
        boolean first = false;
        if (this.isSetTotal()) {
            if (!first) {
                sb.append(", ");
            }

            sb.append("total:");
            sb.append(this.total);
            first = false;
        }

        if (this.isSetOffset()) {
            if (!first) {
                sb.append(", ");
            }

            sb.append("offset:");
            sb.append(this.offset);
            first = false;
        }

        if (this.isSetLimit()) {
            if (!first) {
                sb.append(", ");
            }

            sb.append("limit:");
            sb.append(this.limit);
        }

        sb.append(")");
        return sb.toString();
    }

    /**
     * Only the list is checked; the three ints are optional and may all be unset.
     */
    public void validate() throws TException {
        if (this.photos == null) {
            throw new TProtocolException("Required field 'photos' was not present! Struct: " + this.toString());
        }
    }

    /**
     * Java serialization is done with Thrift's compact protocol over the object stream. A
     * TException becomes an IOException carrying only its message.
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
            // Clears the flags first so that only ints present in the stream end up marked set.
            this.__isset_bitfield = 0;
            this.read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }

    static {
        // Each protocol's getScheme() class maps to the factory that read and write use.
        schemes.put(StandardScheme.class, new TAPhotoList.TAPhotoListStandardSchemeFactory());
        schemes.put(TupleScheme.class, new TAPhotoList.TAPhotoListTupleSchemeFactory());
        Map<TAPhotoList._Fields, FieldMetaData> tmpMap = new EnumMap(TAPhotoList._Fields.class);
        // Requirement byte 1 marks photos as required and 2 marks the ints as optional. The list's
        // element type 12 is a struct bound to TAPhoto.
        tmpMap.put(TAPhotoList._Fields.PHOTOS, new FieldMetaData("photos", (byte) 1, new ListMetaData((byte) 15, new StructMetaData((byte) 12, TAPhoto.class))));
        tmpMap.put(TAPhotoList._Fields.TOTAL, new FieldMetaData("total", (byte) 2, new FieldValueMetaData((byte) 8)));
        tmpMap.put(TAPhotoList._Fields.OFFSET, new FieldMetaData("offset", (byte) 2, new FieldValueMetaData((byte) 8)));
        tmpMap.put(TAPhotoList._Fields.LIMIT, new FieldMetaData("limit", (byte) 2, new FieldValueMetaData((byte) 8)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the map in FieldMetaData's shared registry so it can be looked up by class.
        FieldMetaData.addStructMetaDataMap(TAPhotoList.class, metaDataMap);
    }

    /**
     * Maps each field to its Thrift id and name, so protocol code and setFieldValue/getFieldValue
     * can address fields generically.
     */
    public static enum _Fields implements TFieldIdEnum {
        PHOTOS((short) 1, "photos"),
        TOTAL((short) 2, "total"),
        OFFSET((short) 3, "offset"),
        LIMIT((short) 4, "limit");

        /**
         * Name lookup table, filled once in the static block below.
         */
        private static final Map<String, TAPhotoList._Fields> byName = new HashMap();
        private final short _thriftId;
        private final String _fieldName;

        /**
         * A direct switch on the id, so no table is needed; unknown ids give null.
         */
        public static TAPhotoList._Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return PHOTOS;
                case 2:
                    return TOTAL;
                case 3:
                    return OFFSET;
                case 4:
                    return LIMIT;
                default:
                    return null;
            }
        }

        /**
         * Same lookup as findByThriftId, but an unknown id throws with the id in the message
         * instead of returning null.
         */
        public static TAPhotoList._Fields findByThriftIdOrThrow(int fieldId) {
            TAPhotoList._Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            } else {
                return fields;
            }
        }

        public static TAPhotoList._Fields findByName(String name) {
            // Names not in the table, including null, give null.
            return (TAPhotoList._Fields) byName.get(name);
        }

        private _Fields(short thriftId, String fieldName) {
            this._thriftId = thriftId;
            this._fieldName = fieldName;
        }

        @Override
        public short getThriftFieldId() {
            return this._thriftId;
        }

        @Override
        public String getFieldName() {
            return this._fieldName;
        }

        static {
            // Registers every constant under its field name, such as "photos" for PHOTOS.
            Iterator fieldIterator = EnumSet.allOf(TAPhotoList._Fields.class).iterator();

            while (fieldIterator.hasNext()) {
                TAPhotoList._Fields field = (TAPhotoList._Fields) fieldIterator.next();
                byName.put(field.getFieldName(), field);
            }

        }
    }

    /**
     * Hands out a new tuple scheme per request.
     */
    private static class TAPhotoListTupleSchemeFactory implements SchemeFactory {
        private TAPhotoListTupleSchemeFactory() {
        }

        @Override
        public TAPhotoList.TAPhotoListTupleScheme getScheme() {
            return new TAPhotoList.TAPhotoListTupleScheme();
        }
    }

    /**
     * Tuple encoding carries no field ids or type tags. The reader relies on the exact order
     * written here, so both methods must change together.
     */
    private static class TAPhotoListTupleScheme extends TupleScheme<TAPhotoList> {
        private TAPhotoListTupleScheme() {
        }

        @Override
        public void write(TProtocol prot, TAPhotoList struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // The list goes out as a bare i32 count followed by each photo, with no element type
            // header. It is written unconditionally because it is required.
            oprot.writeI32(struct.photos.size());
            Iterator _iter92 = struct.photos.iterator();

            while (_iter92.hasNext()) {
                TAPhoto _iter91 = (TAPhoto) _iter92.next();
                _iter91.write(oprot);
            }

            // Bit i says whether the i-th optional int follows: 0 for total, 1 for offset, 2 for
            // limit. For example, total 10 and limit 20 set gives bits {0, 2}, then 10 and 20 are
            // written in that order with no slot for offset.
            BitSet optionals = new BitSet();
            if (struct.isSetTotal()) {
                optionals.set(0);
            }

            if (struct.isSetOffset()) {
                optionals.set(1);
            }

            if (struct.isSetLimit()) {
                optionals.set(2);
            }

            // Exactly three bits are written, one per optional field, matching readBitSet(3) in
            // read.
            oprot.writeBitSet(optionals, 3);
            if (struct.isSetTotal()) {
                oprot.writeI32(struct.total);
            }

            if (struct.isSetOffset()) {
                oprot.writeI32(struct.offset);
            }

            if (struct.isSetLimit()) {
                oprot.writeI32(struct.limit);
            }

        }

        @Override
        public void read(TProtocol prot, TAPhotoList struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // The element type is fixed as struct (12) here because the tuple form sends only the
            // count.
            TList _list93 = new TList((byte) 12, iprot.readI32());
            // Any existing list is replaced by a new one sized to the incoming count.
            struct.photos = new ArrayList(_list93.size);

            for (int _i94 = 0; _i94 < _list93.size; ++_i94) {
                TAPhoto _elem95 = new TAPhoto();
                _elem95.read(iprot);
                struct.photos.add(_elem95);
            }

            // Has no effect beyond the assignment above, since a non-null list already counts as
            // set.
            struct.setPhotosIsSet(true);
            // Reads the three presence bits, then the ints in the same total, offset, limit order
            // the writer used.
            BitSet incoming = iprot.readBitSet(3);
            if (incoming.get(0)) {
                struct.total = iprot.readI32();
                struct.setTotalIsSet(true);
            }

            if (incoming.get(1)) {
                struct.offset = iprot.readI32();
                struct.setOffsetIsSet(true);
            }

            if (incoming.get(2)) {
                struct.limit = iprot.readI32();
                struct.setLimitIsSet(true);
            }

        }
    }

    private static class TAPhotoListStandardSchemeFactory implements SchemeFactory {
        private TAPhotoListStandardSchemeFactory() {
        }

        @Override
        public TAPhotoList.TAPhotoListStandardScheme getScheme() {
            return new TAPhotoList.TAPhotoListStandardScheme();
        }
    }

    /**
     * Tagged encoding: each field carries its id and type, so fields may arrive in any order and
     * unknown ones can be skipped.
     */
    private static class TAPhotoListStandardScheme extends StandardScheme<TAPhotoList> {
        private TAPhotoListStandardScheme() {
        }

        @Override
        public void read(TProtocol iprot, TAPhotoList struct) throws TException {
            // Loops over fields until the STOP marker. A known id is taken only when its wire type
            // matches; otherwise the value is skipped rather than failing the read.
            iprot.readStructBegin();

            while (true) {
                TField schemeField = iprot.readFieldBegin();
                // Type 0 is STOP. validate runs only after the whole struct is consumed, so a
                // stream without field 1 throws TProtocolException at the end. Fields absent from
                // the stream keep whatever value and flag the object already had.
                if (schemeField.type == 0) {
                    iprot.readStructEnd();
                    struct.validate();
                    return;
                }

                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == 15) {
                            TList _list88 = iprot.readListBegin();
                            // A new list replaces any earlier one, so if field 1 appears twice the
                            // later list wins.
                            struct.photos = new ArrayList(_list88.size);

                            for (int _i89 = 0; _i89 < _list88.size; ++_i89) {
                                TAPhoto _elem90 = new TAPhoto();
                                _elem90.read(iprot);
                                struct.photos.add(_elem90);
                            }

                            iprot.readListEnd();
                            struct.setPhotosIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 8) {
                            struct.total = iprot.readI32();
                            struct.setTotalIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == 8) {
                            struct.offset = iprot.readI32();
                            struct.setOffsetIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4:
                        if (schemeField.type == 8) {
                            struct.limit = iprot.readI32();
                            struct.setLimitIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        // Unknown field ids are skipped by their declared type, so extra fields in
                        // the data do not break parsing.
                        TProtocolUtil.skip(iprot, schemeField.type);
                }

                iprot.readFieldEnd();
            }
        }

        @Override
        public void write(TProtocol oprot, TAPhotoList struct) throws TException {
            // Validation comes first, so nothing is written when photos is null.
            struct.validate();
            oprot.writeStructBegin(TAPhotoList.STRUCT_DESC);
            // After validate this check always passes. The list header declares element type 12,
            // struct, and the element count.
            if (struct.photos != null) {
                oprot.writeFieldBegin(TAPhotoList.PHOTOS_FIELD_DESC);
                oprot.writeListBegin(new TList((byte) 12, struct.photos.size()));
                Iterator _iter91 = struct.photos.iterator();

                while (_iter91.hasNext()) {
                    TAPhoto _iter90 = (TAPhoto) _iter91.next();
                    _iter90.write(oprot);
                }

                oprot.writeListEnd();
                oprot.writeFieldEnd();
            }

            // Each optional int is written only when its flag is set, so an unset field is absent
            // from the output rather than sent as 0.
            if (struct.isSetTotal()) {
                oprot.writeFieldBegin(TAPhotoList.TOTAL_FIELD_DESC);
                oprot.writeI32(struct.total);
                oprot.writeFieldEnd();
            }

            if (struct.isSetOffset()) {
                oprot.writeFieldBegin(TAPhotoList.OFFSET_FIELD_DESC);
                oprot.writeI32(struct.offset);
                oprot.writeFieldEnd();
            }

            if (struct.isSetLimit()) {
                oprot.writeFieldBegin(TAPhotoList.LIMIT_FIELD_DESC);
                oprot.writeI32(struct.limit);
                oprot.writeFieldEnd();
            }

            // The STOP marker is what ends the reader's field loop.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }
}
