/*
 * Holds one record made of a required integer id and title plus seven optional parts: a text
 * overview, a coordinate, a type, a level, a media list, a location and a link list. It moves that
 * record to and from Apache Thrift protocols. read and write look up a factory by the protocol's
 * scheme class and pass the object to either the tagged field-by-field scheme or the positional
 * tuple scheme. The id's presence is kept in a one-bit flag because an int cannot be null, while
 * every other field counts as present when it is non-null. The standard read path ends by checking
 * the required fields. Java serialization goes through the same write and read using the compact
 * protocol.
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

public class TourStop implements TBase<TourStop, TourStop._Fields>, Serializable, Cloneable {
    /**
     * Bit index of objId's presence flag in __isset_bitfield; the objId accessors use the literal
     * 0 for the same bit.
     */
    private static final int __OBJID_ISSET_ID = 0;
    private static final TStruct STRUCT_DESC = new TStruct("TourStop");
    /**
     * Each descriptor pairs a field name with its Thrift wire type (8 = i32, 11 = string, 12 =
     * struct, 15 = list) and field id; these ids must match the cases in the standard read and in
     * _Fields.findByThriftId.
     */
    private static final TField OBJ_ID_FIELD_DESC = new TField("objId", (byte) 8, (short) 1);
    private static final TField TITLE_FIELD_DESC = new TField("title", (byte) 11, (short) 2);
    private static final TField OVERVIEW_FIELD_DESC = new TField("overview", (byte) 11, (short) 3);
    private static final TField COORDINATE_FIELD_DESC = new TField("coordinate", (byte) 12, (short) 4);
    private static final TField TYPE_FIELD_DESC = new TField("type", (byte) 12, (short) 5);
    private static final TField LEVEL_FIELD_DESC = new TField("level", (byte) 8, (short) 6);
    private static final TField MEDIA_FIELD_DESC = new TField("media", (byte) 15, (short) 7);
    private static final TField TA_LOCATION_FIELD_DESC = new TField("taLocation", (byte) 12, (short) 8);
    private static final TField LINKS_FIELD_DESC = new TField("links", (byte) 15, (short) 9);
    /**
     * Maps each scheme class to its factory, filled once in the static block; read and write look
     * up an entry by the protocol's getScheme().
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap();
    /**
     * Presence flags for primitive fields; only bit 0 (objId) is used, since the other fields are
     * objects whose presence is judged by non-null.
     */
    private byte __isset_bitfield;
    private _Fields[] optionals;
    /**
     * The object fields are public, so assigning one directly also sets or clears its presence,
     * because each isSet check is a null test.
     */
    public Coordinate coordinate;
    public List<ExternalLink> links;
    public StopLevel level;
    public List<Media> media;
    public String overview;
    /**
     * Being a primitive, objId is not marked present by direct assignment; setObjId or
     * setObjIdIsSet(true) is needed, or the standard read's required check and compareTo treat it
     * as absent.
     */
    public int objId;
    public TALocation taLocation;
    public String title;
    public StopType type;
    /**
     * Read-only map from each field to its name, requirement level and value type, built in the
     * static block.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    static {
        // Registering both factories here means read and write can dispatch as soon as the class
        // is loaded.
        schemes.put(StandardScheme.class, new TourStopStandardSchemeFactory());
        schemes.put(TupleScheme.class, new TourStopTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap(_Fields.class);
        // objId and title are the only fields with requirement level 1 (required); the other seven
        // use level 2 (optional).
        tmpMap.put(_Fields.OBJ_ID, new FieldMetaData("objId", (byte) 1, new FieldValueMetaData(Byte.valueOf((byte) 8))));
        tmpMap.put(_Fields.TITLE, new FieldMetaData("title", (byte) 1, new FieldValueMetaData(Byte.valueOf((byte) 11))));
        tmpMap.put(_Fields.OVERVIEW, new FieldMetaData("overview", (byte) 2, new FieldValueMetaData(Byte.valueOf((byte) 11))));
        tmpMap.put(_Fields.COORDINATE, new FieldMetaData("coordinate", (byte) 2, new StructMetaData(Byte.valueOf((byte) 12), Coordinate.class)));
        tmpMap.put(_Fields.TYPE, new FieldMetaData("type", (byte) 2, new StructMetaData(Byte.valueOf((byte) 12), StopType.class)));
        // level is described as an enum (type 16) in the metadata, but the read and write code
        // sends it on the wire as an i32.
        tmpMap.put(_Fields.LEVEL, new FieldMetaData("level", (byte) 2, new EnumMetaData(Byte.valueOf((byte) 16), StopLevel.class)));
        tmpMap.put(_Fields.MEDIA, new FieldMetaData("media", (byte) 2, new ListMetaData(Byte.valueOf((byte) 15), new StructMetaData(Byte.valueOf((byte) 12), Media.class))));
        tmpMap.put(_Fields.TA_LOCATION, new FieldMetaData("taLocation", (byte) 2, new StructMetaData(Byte.valueOf((byte) 12), TALocation.class)));
        tmpMap.put(_Fields.LINKS, new FieldMetaData("links", (byte) 2, new ListMetaData(Byte.valueOf((byte) 15), new StructMetaData(Byte.valueOf((byte) 12), ExternalLink.class))));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the map globally so Thrift metadata can be looked up by the TourStop class.
        FieldMetaData.addStructMetaDataMap(TourStop.class, metaDataMap);
    }

    /**
     * Returns a new tuple scheme on each call; it is picked when the protocol reports TupleScheme
     * as its scheme, as TTupleProtocol does.
     */
    private static class TourStopTupleSchemeFactory implements SchemeFactory {
        private TourStopTupleSchemeFactory() {
        }

        public TourStopTupleScheme getScheme() {
            return new TourStopTupleScheme();
        }
    }

    /**
     * Returns a new standard scheme on each call, for tagged protocols whose scheme class is
     * StandardScheme.
     */
    private static class TourStopStandardSchemeFactory implements SchemeFactory {
        private TourStopStandardSchemeFactory() {
        }

        public TourStopStandardScheme getScheme() {
            return new TourStopStandardScheme();
        }
    }

    /**
     * Lists the nine fields with their wire ids and names, used for generic field access and for
     * mapping ids read off the wire.
     */
    public static enum _Fields implements TFieldIdEnum {
        OBJ_ID((short) 1, "objId"),
        TITLE((short) 2, "title"),
        OVERVIEW((short) 3, "overview"),
        COORDINATE((short) 4, "coordinate"),
        TYPE((short) 5, "type"),
        LEVEL((short) 6, "level"),
        MEDIA((short) 7, "media"),
        TA_LOCATION((short) 8, "taLocation"),
        LINKS((short) 9, "links");
        
        /**
         * Built once from every constant, so findByName is a single map lookup; keys are the wire
         * names such as "taLocation", not the constant names.
         */
        private static final Map<String, _Fields> byName;
        private final String _fieldName;
        private final short _thriftId;

        static {
            byName = new HashMap();
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Maps a wire field id to its constant, e.g. 6 gives LEVEL; any id outside 1..9 returns
         * null so callers can treat it as unknown.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return OBJ_ID;
                case 2:
                    return TITLE;
                case 3:
                    return OVERVIEW;
                case 4:
                    return COORDINATE;
                case 5:
                    return TYPE;
                case 6:
                    return LEVEL;
                case 7:
                    return MEDIA;
                case 8:
                    return TA_LOCATION;
                case 9:
                    return LINKS;
                default:
                    return null;
            }
        }

        /**
         * Like findByThriftId but rejects unknown ids, e.g. 10 throws IllegalArgumentException
         * with "Field 10 doesn't exist!".
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields != null) {
                return fields;
            }
            throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
        }

        /**
         * Returns null for any name not in the table, including constant-style names such as
         * "OBJ_ID".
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

    /**
     * Reads and writes each field as a tagged entry with a type and id header, so fields may
     * arrive in any order and unknown ones can be skipped.
     */
    private static class TourStopStandardScheme extends StandardScheme<TourStop> {
        private TourStopStandardScheme() {
        }

        /**
         * Loops over field headers until the stop marker (type 0); each known id is accepted only
         * with its expected wire type, otherwise the value is skipped and the field keeps its
         * previous value.
         */
        public void read(TProtocol iprot, TourStop struct) throws TException {
            iprot.readStructBegin();
            while (true) {
                TField schemeField = iprot.readFieldBegin();
                if (schemeField.type == (byte) 0) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        // A type mismatch is skipped rather than rejected, so an objId sent with
                        // another type leaves objId unset, and the required check after the loop
                        // then throws.
                        if (schemeField.type != (byte) 8) {
                            TProtocolUtil.skip(iprot, schemeField.type);
                            break;
                        } else {
                            struct.objId = iprot.readI32();
                            struct.setObjIdIsSet(true);
                            break;
                        }
                    case 2:
                        if (schemeField.type != (byte) 11) {
                            TProtocolUtil.skip(iprot, schemeField.type);
                            break;
                        } else {
                            struct.title = iprot.readString();
                            struct.setTitleIsSet(true);
                            break;
                        }
                    case 3:
                        if (schemeField.type != (byte) 11) {
                            TProtocolUtil.skip(iprot, schemeField.type);
                            break;
                        } else {
                            struct.overview = iprot.readString();
                            struct.setOverviewIsSet(true);
                            break;
                        }
                    case 4:
                        if (schemeField.type != (byte) 12) {
                            TProtocolUtil.skip(iprot, schemeField.type);
                            break;
                        } else {
                            // Each nested struct is a fresh instance filled by its own read,
                            // replacing any earlier value.
                            struct.coordinate = new Coordinate();
                            struct.coordinate.read(iprot);
                            struct.setCoordinateIsSet(true);
                            break;
                        }
                    case 5:
                        if (schemeField.type != (byte) 12) {
                            TProtocolUtil.skip(iprot, schemeField.type);
                            break;
                        } else {
                            struct.type = new StopType();
                            struct.type.read(iprot);
                            struct.setTypeIsSet(true);
                            break;
                        }
                    case 6:
                        if (schemeField.type != (byte) 8) {
                            TProtocolUtil.skip(iprot, schemeField.type);
                            break;
                        } else {
                            // Presence afterwards depends only on whether findByValue returned
                            // non-null, since setLevelIsSet(true) changes nothing.
                            struct.level = StopLevel.findByValue(iprot.readI32());
                            struct.setLevelIsSet(true);
                            break;
                        }
                    case 7:
                        if (schemeField.type != (byte) 15) {
                            TProtocolUtil.skip(iprot, schemeField.type);
                            break;
                        } else {
                            // The list header gives the element count; the list is presized to it
                            // and exactly that many Media structs are read before readListEnd.
                            TList _list0 = iprot.readListBegin();
                            struct.media = new ArrayList(_list0.size);
                            for (int _i1 = 0; _i1 < _list0.size; _i1++) {
                                Media _elem2 = new Media();
                                _elem2.read(iprot);
                                struct.media.add(_elem2);
                            }
                            // readListEnd pairs with readListBegin so protocols that frame lists
                            // stay aligned.
                            iprot.readListEnd();
                            struct.setMediaIsSet(true);
                            break;
                        }
                    case 8:
                        if (schemeField.type != (byte) 12) {
                            TProtocolUtil.skip(iprot, schemeField.type);
                            break;
                        } else {
                            struct.taLocation = new TALocation();
                            struct.taLocation.read(iprot);
                            struct.setTaLocationIsSet(true);
                            break;
                        }
                    case 9:
                        if (schemeField.type != (byte) 15) {
                            TProtocolUtil.skip(iprot, schemeField.type);
                            break;
                        } else {
                            TList _list3 = iprot.readListBegin();
                            struct.links = new ArrayList(_list3.size);
                            for (int _i4 = 0; _i4 < _list3.size; _i4++) {
                                ExternalLink _elem5 = new ExternalLink();
                                _elem5.read(iprot);
                                struct.links.add(_elem5);
                            }
                            iprot.readListEnd();
                            struct.setLinksIsSet(true);
                            break;
                        }
                    // Unknown ids are skipped, so data carrying fields this class lacks can still
                    // be read.
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                }
                // Called after every field, whether read or skipped, to keep the protocol's field
                // framing balanced.
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            // Only objId is checked here because its presence lives in the bitfield; validate then
            // enforces title and the nested structs.
            if (struct.isSetObjId()) {
                struct.validate();
                return;
            }
            throw new TProtocolException("Required field 'objId' was not found in serialized data! Struct: " + toString());
        }

        /**
         * Validates first, so a missing title throws before anything is written; objId is always
         * written, even when its flag is clear.
         */
        public void write(TProtocol oprot, TourStop struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(TourStop.STRUCT_DESC);
            oprot.writeFieldBegin(TourStop.OBJ_ID_FIELD_DESC);
            oprot.writeI32(struct.objId);
            oprot.writeFieldEnd();
            // validate above guarantees title is non-null, so title is always written.
            if (struct.title != null) {
                oprot.writeFieldBegin(TourStop.TITLE_FIELD_DESC);
                oprot.writeString(struct.title);
                oprot.writeFieldEnd();
            }
            // For these object fields isSet is the same null test, so each optional field is
            // written exactly when it is non-null.
            if (struct.overview != null && struct.isSetOverview()) {
                oprot.writeFieldBegin(TourStop.OVERVIEW_FIELD_DESC);
                oprot.writeString(struct.overview);
                oprot.writeFieldEnd();
            }
            if (struct.coordinate != null && struct.isSetCoordinate()) {
                oprot.writeFieldBegin(TourStop.COORDINATE_FIELD_DESC);
                struct.coordinate.write(oprot);
                oprot.writeFieldEnd();
            }
            if (struct.type != null && struct.isSetType()) {
                oprot.writeFieldBegin(TourStop.TYPE_FIELD_DESC);
                struct.type.write(oprot);
                oprot.writeFieldEnd();
            }
            if (struct.level != null && struct.isSetLevel()) {
                oprot.writeFieldBegin(TourStop.LEVEL_FIELD_DESC);
                oprot.writeI32(struct.level.getValue());
                oprot.writeFieldEnd();
            }
            if (struct.media != null && struct.isSetMedia()) {
                oprot.writeFieldBegin(TourStop.MEDIA_FIELD_DESC);
                // The list header declares element type 12 (struct) and the current size; each
                // element then writes itself.
                oprot.writeListBegin(new TList((byte) 12, struct.media.size()));
                for (Media _iter6 : struct.media) {
                    _iter6.write(oprot);
                }
                oprot.writeListEnd();
                oprot.writeFieldEnd();
            }
            if (struct.taLocation != null && struct.isSetTaLocation()) {
                oprot.writeFieldBegin(TourStop.TA_LOCATION_FIELD_DESC);
                struct.taLocation.write(oprot);
                oprot.writeFieldEnd();
            }
            if (struct.links != null && struct.isSetLinks()) {
                oprot.writeFieldBegin(TourStop.LINKS_FIELD_DESC);
                oprot.writeListBegin(new TList((byte) 12, struct.links.size()));
                for (ExternalLink _iter7 : struct.links) {
                    _iter7.write(oprot);
                }
                oprot.writeListEnd();
                oprot.writeFieldEnd();
            }
            // The stop marker is what ends the field loop in read.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    /**
     * Writes fields by position with no headers: objId and title first, then a 7-bit presence
     * mask, then the present optional fields in mask order. read must consume exactly this order,
     * so the two methods must change together.
     */
    private static class TourStopTupleScheme extends TupleScheme<TourStop> {
        private TourStopTupleScheme() {
        }

        public void write(TProtocol prot, TourStop struct) throws TException {
            // The cast throws ClassCastException for any protocol that is not a TTupleProtocol.
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // Neither objId's flag nor validate is consulted; both required fields are written
            // unconditionally.
            oprot.writeI32(struct.objId);
            oprot.writeString(struct.title);
            // Bit i marks the i-th optional field: 0 overview, 1 coordinate, 2 type, 3 level, 4
            // media, 5 taLocation, 6 links. Example: with only overview and media present, bits 0
            // and 4 are set; the overview string follows, then the media count and its elements.
            BitSet optionals = new BitSet();
            if (struct.isSetOverview()) {
                optionals.set(0);
            }
            if (struct.isSetCoordinate()) {
                optionals.set(1);
            }
            if (struct.isSetType()) {
                optionals.set(2);
            }
            if (struct.isSetLevel()) {
                optionals.set(3);
            }
            if (struct.isSetMedia()) {
                optionals.set(4);
            }
            if (struct.isSetTaLocation()) {
                optionals.set(5);
            }
            if (struct.isSetLinks()) {
                optionals.set(6);
            }
            // The width 7 must match readBitSet(7) in read.
            oprot.writeBitSet(optionals, 7);
            if (struct.isSetOverview()) {
                oprot.writeString(struct.overview);
            }
            if (struct.isSetCoordinate()) {
                struct.coordinate.write(oprot);
            }
            if (struct.isSetType()) {
                struct.type.write(oprot);
            }
            if (struct.isSetLevel()) {
                oprot.writeI32(struct.level.getValue());
            }
            if (struct.isSetMedia()) {
                // Lists are written as a bare i32 count followed by the elements, with no
                // element-type header.
                oprot.writeI32(struct.media.size());
                for (Media _iter8 : struct.media) {
                    _iter8.write(oprot);
                }
            }
            if (struct.isSetTaLocation()) {
                struct.taLocation.write(oprot);
            }
            if (struct.isSetLinks()) {
                oprot.writeI32(struct.links.size());
                for (ExternalLink _iter9 : struct.links) {
                    _iter9.write(oprot);
                }
            }
        }

        public void read(TProtocol prot, TourStop struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // The required fields are read with no check and marked present; this read path never
            // calls validate.
            struct.objId = iprot.readI32();
            struct.setObjIdIsSet(true);
            struct.title = iprot.readString();
            struct.setTitleIsSet(true);
            // Each set bit triggers reading its field, in the same order the writer used.
            BitSet incoming = iprot.readBitSet(7);
            if (incoming.get(0)) {
                struct.overview = iprot.readString();
                struct.setOverviewIsSet(true);
            }
            if (incoming.get(1)) {
                struct.coordinate = new Coordinate();
                struct.coordinate.read(iprot);
                struct.setCoordinateIsSet(true);
            }
            if (incoming.get(2)) {
                struct.type = new StopType();
                struct.type.read(iprot);
                struct.setTypeIsSet(true);
            }
            if (incoming.get(3)) {
                struct.level = StopLevel.findByValue(iprot.readI32());
                struct.setLevelIsSet(true);
            }
            if (incoming.get(4)) {
                // The TList is built locally from the count only to bound the loop; every element
                // is read as a Media struct.
                TList _list10 = new TList((byte) 12, iprot.readI32());
                struct.media = new ArrayList(_list10.size);
                for (int _i11 = 0; _i11 < _list10.size; _i11++) {
                    Media _elem12 = new Media();
                    _elem12.read(iprot);
                    struct.media.add(_elem12);
                }
                struct.setMediaIsSet(true);
            }
            if (incoming.get(5)) {
                struct.taLocation = new TALocation();
                struct.taLocation.read(iprot);
                struct.setTaLocationIsSet(true);
            }
            if (incoming.get(6)) {
                TList _list13 = new TList((byte) 12, iprot.readI32());
                struct.links = new ArrayList(_list13.size);
                for (int _i14 = 0; _i14 < _list13.size; _i14++) {
                    ExternalLink _elem15 = new ExternalLink();
                    _elem15.read(iprot);
                    struct.links.add(_elem15);
                }
                struct.setLinksIsSet(true);
            }
        }
    }

    /**
     * Starts with objId unset and every object field null.
     */
    public TourStop() {
        this.__isset_bitfield = (byte) 0;
        this.optionals = new _Fields[]{_Fields.OVERVIEW, _Fields.COORDINATE, _Fields.TYPE, _Fields.LEVEL, _Fields.MEDIA, _Fields.TA_LOCATION, _Fields.LINKS};
    }

    /**
     * Marks objId present; title's presence then follows from whether the argument is null.
     */
    public TourStop(int objId, String title) {
        this();
        this.objId = objId;
        setObjIdIsSet(true);
        this.title = title;
    }

    /**
     * Copies the presence flags and objId as they are. Strings and the level enum are shared,
     * while nested structs and every list element are copied through their own copy constructors,
     * so changes to the copy's structs or lists leave the source untouched.
     */
    public TourStop(TourStop other) {
        this.__isset_bitfield = (byte) 0;
        this.optionals = new _Fields[]{_Fields.OVERVIEW, _Fields.COORDINATE, _Fields.TYPE, _Fields.LEVEL, _Fields.MEDIA, _Fields.TA_LOCATION, _Fields.LINKS};
        this.__isset_bitfield = other.__isset_bitfield;
        this.objId = other.objId;
        if (other.isSetTitle()) {
            this.title = other.title;
        }
        if (other.isSetOverview()) {
            this.overview = other.overview;
        }
        if (other.isSetCoordinate()) {
            this.coordinate = new Coordinate(other.coordinate);
        }
        if (other.isSetType()) {
            this.type = new StopType(other.type);
        }
        if (other.isSetLevel()) {
            this.level = other.level;
        }
        if (other.isSetMedia()) {
            List<Media> __this__media = new ArrayList();
            for (Media other_element : other.media) {
                __this__media.add(new Media(other_element));
            }
            this.media = __this__media;
        }
        if (other.isSetTaLocation()) {
            this.taLocation = new TALocation(other.taLocation);
        }
        if (other.isSetLinks()) {
            List<ExternalLink> __this__links = new ArrayList();
            for (ExternalLink other_element2 : other.links) {
                __this__links.add(new ExternalLink(other_element2));
            }
            this.links = __this__links;
        }
    }

    /**
     * Deep in the sense of the copy constructor: structs and list elements are duplicated, strings
     * and the enum are shared.
     */
    public TourStop deepCopy() {
        return new TourStop(this);
    }

    /**
     * Returns the object to the no-argument state: the objId flag is cleared and the value zeroed,
     * and all object fields are set to null.
     */
    public void clear() {
        setObjIdIsSet(false);
        this.objId = 0;
        this.title = null;
        this.overview = null;
        this.coordinate = null;
        this.type = null;
        this.level = null;
        this.media = null;
        this.taLocation = null;
        this.links = null;
    }

    public int getObjId() {
        return this.objId;
    }

    /**
     * Returns this so setters can be chained, e.g. new TourStop().setObjId(3).setTitle(name).
     */
    public TourStop setObjId(int objId) {
        this.objId = objId;
        setObjIdIsSet(true);
        return this;
    }

    /**
     * Clears only the flag; the int keeps its value, which getObjId still returns.
     */
    public void unsetObjId() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 0);
    }

    /**
     * Tests bit 0 of the flag byte; this is the only presence test not based on null.
     */
    public boolean isSetObjId() {
        return EncodingUtils.testBit(this.__isset_bitfield, 0);
    }

    public void setObjIdIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Passing null has the same effect as unsetTitle, because presence is a null test.
     */
    public TourStop setTitle(String title) {
        this.title = title;
        return this;
    }

    public void unsetTitle() {
        this.title = null;
    }

    public boolean isSetTitle() {
        return this.title != null;
    }

    /**
     * Passing true has no effect; only false clears the field, so presence cannot be claimed
     * without a value.
     */
    public void setTitleIsSet(boolean value) {
        if (!value) {
            this.title = null;
        }
    }

    public String getOverview() {
        return this.overview;
    }

    public TourStop setOverview(String overview) {
        this.overview = overview;
        return this;
    }

    public void unsetOverview() {
        this.overview = null;
    }

    public boolean isSetOverview() {
        return this.overview != null;
    }

    public void setOverviewIsSet(boolean value) {
        if (!value) {
            this.overview = null;
        }
    }

    public Coordinate getCoordinate() {
        return this.coordinate;
    }

    public TourStop setCoordinate(Coordinate coordinate) {
        this.coordinate = coordinate;
        return this;
    }

    public void unsetCoordinate() {
        this.coordinate = null;
    }

    public boolean isSetCoordinate() {
        return this.coordinate != null;
    }

    public void setCoordinateIsSet(boolean value) {
        if (!value) {
            this.coordinate = null;
        }
    }

    public StopType getType() {
        return this.type;
    }

    public TourStop setType(StopType type) {
        this.type = type;
        return this;
    }

    public void unsetType() {
        this.type = null;
    }

    public boolean isSetType() {
        return this.type != null;
    }

    public void setTypeIsSet(boolean value) {
        if (!value) {
            this.type = null;
        }
    }

    public StopLevel getLevel() {
        return this.level;
    }

    public TourStop setLevel(StopLevel level) {
        this.level = level;
        return this;
    }

    public void unsetLevel() {
        this.level = null;
    }

    public boolean isSetLevel() {
        return this.level != null;
    }

    public void setLevelIsSet(boolean value) {
        if (!value) {
            this.level = null;
        }
    }

    /**
     * Returns 0 both for an unset list and for an empty one; use isSetMedia to tell them apart.
     */
    public int getMediaSize() {
        return this.media == null ? 0 : this.media.size();
    }

    /**
     * Returns null, not an empty iterator, when the list is unset.
     */
    public Iterator<Media> getMediaIterator() {
        return this.media == null ? null : this.media.iterator();
    }

    /**
     * Creates the list on the first add, which also makes isSetMedia true.
     */
    public void addToMedia(Media elem) {
        if (this.media == null) {
            this.media = new ArrayList();
        }
        this.media.add(elem);
    }

    public List<Media> getMedia() {
        return this.media;
    }

    /**
     * Stores the caller's list itself, so later changes made by the caller show up here and in
     * writes.
     */
    public TourStop setMedia(List<Media> media) {
        this.media = media;
        return this;
    }

    public void unsetMedia() {
        this.media = null;
    }

    public boolean isSetMedia() {
        return this.media != null;
    }

    public void setMediaIsSet(boolean value) {
        if (!value) {
            this.media = null;
        }
    }

    public TALocation getTaLocation() {
        return this.taLocation;
    }

    public TourStop setTaLocation(TALocation taLocation) {
        this.taLocation = taLocation;
        return this;
    }

    public void unsetTaLocation() {
        this.taLocation = null;
    }

    public boolean isSetTaLocation() {
        return this.taLocation != null;
    }

    public void setTaLocationIsSet(boolean value) {
        if (!value) {
            this.taLocation = null;
        }
    }

    public int getLinksSize() {
        return this.links == null ? 0 : this.links.size();
    }

    public Iterator<ExternalLink> getLinksIterator() {
        return this.links == null ? null : this.links.iterator();
    }

    /**
     * Creates the list on the first add like addToMedia, so the first call makes isSetLinks true.
     */
    public void addToLinks(ExternalLink elem) {
        if (this.links == null) {
            this.links = new ArrayList();
        }
        this.links.add(elem);
    }

    public List<ExternalLink> getLinks() {
        return this.links;
    }

    public TourStop setLinks(List<ExternalLink> links) {
        this.links = links;
        return this;
    }

    public void unsetLinks() {
        this.links = null;
    }

    public boolean isSetLinks() {
        return this.links != null;
    }

    public void setLinksIsSet(boolean value) {
        if (!value) {
            this.links = null;
        }
    }

    /**
     * Generic setter keyed by field: null unsets the field, and any other value is cast to the
     * field's type, so a wrong type throws ClassCastException; for OBJ_ID the value must be an
     * Integer.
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
            case TITLE:
                if (value == null) {
                    unsetTitle();
                    return;
                } else {
                    setTitle((String) value);
                    return;
                }
            case OVERVIEW:
                if (value == null) {
                    unsetOverview();
                    return;
                } else {
                    setOverview((String) value);
                    return;
                }
            case COORDINATE:
                if (value == null) {
                    unsetCoordinate();
                    return;
                } else {
                    setCoordinate((Coordinate) value);
                    return;
                }
            case TYPE:
                if (value == null) {
                    unsetType();
                    return;
                } else {
                    setType((StopType) value);
                    return;
                }
            case LEVEL:
                if (value == null) {
                    unsetLevel();
                    return;
                } else {
                    setLevel((StopLevel) value);
                    return;
                }
            case MEDIA:
                if (value == null) {
                    unsetMedia();
                    return;
                } else {
                    setMedia((List) value);
                    return;
                }
            case TA_LOCATION:
                if (value == null) {
                    unsetTaLocation();
                    return;
                } else {
                    setTaLocation((TALocation) value);
                    return;
                }
            case LINKS:
                if (value == null) {
                    unsetLinks();
                    return;
                } else {
                    setLinks((List) value);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * objId is returned boxed even when its flag is clear, so an unset id reads as its current int
     * (0 after construction or clear).
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case OBJ_ID:
                return Integer.valueOf(getObjId());
            case TITLE:
                return getTitle();
            case OVERVIEW:
                return getOverview();
            case COORDINATE:
                return getCoordinate();
            case TYPE:
                return getType();
            case LEVEL:
                return getLevel();
            case MEDIA:
                return getMedia();
            case TA_LOCATION:
                return getTaLocation();
            case LINKS:
                return getLinks();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * A null field throws IllegalArgumentException; each case delegates to that field's own
     * presence test.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case OBJ_ID:
                return isSetObjId();
            case TITLE:
                return isSetTitle();
            case OVERVIEW:
                return isSetOverview();
            case COORDINATE:
                return isSetCoordinate();
            case TYPE:
                return isSetType();
            case LEVEL:
                return isSetLevel();
            case MEDIA:
                return isSetMedia();
            case TA_LOCATION:
                return isSetTaLocation();
            case LINKS:
                return isSetLinks();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Anything that is not a TourStop, including null, is unequal.
     */
    public boolean equals(Object that) {
        if (that == null || !(that instanceof TourStop)) {
            return false;
        }
        return equals((TourStop) that);
    }

    /**
     * objId is compared by value whatever its presence flag. Each other field counts as equal when
     * both sides are unset, unequal when only one is set, and otherwise by that field's own
     * equals. Example: two stops with id 4 and title "A" are unequal if one has an empty media
     * list and the other has media unset.
     */
    public boolean equals(TourStop that) {
        if (that == null) {
            return false;
        }
        boolean this_present_objId = true;
        boolean that_present_objId = true;
        if (true || that_present_objId) {
            if (!this_present_objId || !that_present_objId) {
                return false;
            }
            if (this.objId != that.objId) {
                return false;
            }
        }
        boolean this_present_title = isSetTitle();
        boolean that_present_title = that.isSetTitle();
        if (this_present_title || that_present_title) {
            if (!this_present_title || !that_present_title) {
                return false;
            }
            if (!this.title.equals(that.title)) {
                return false;
            }
        }
        this_present_title = isSetOverview();
        that_present_title = that.isSetOverview();
        if (this_present_title || that_present_title) {
            if (!this_present_title || !that_present_title) {
                return false;
            }
            if (!this.overview.equals(that.overview)) {
                return false;
            }
        }
        this_present_title = isSetCoordinate();
        that_present_title = that.isSetCoordinate();
        if (this_present_title || that_present_title) {
            if (!this_present_title || !that_present_title) {
                return false;
            }
            if (!this.coordinate.equals(that.coordinate)) {
                return false;
            }
        }
        this_present_title = isSetType();
        that_present_title = that.isSetType();
        if (this_present_title || that_present_title) {
            if (!this_present_title || !that_present_title) {
                return false;
            }
            if (!this.type.equals(that.type)) {
                return false;
            }
        }
        this_present_title = isSetLevel();
        that_present_title = that.isSetLevel();
        if (this_present_title || that_present_title) {
            if (!this_present_title || !that_present_title) {
                return false;
            }
            if (!this.level.equals(that.level)) {
                return false;
            }
        }
        this_present_title = isSetMedia();
        that_present_title = that.isSetMedia();
        if (this_present_title || that_present_title) {
            if (!this_present_title || !that_present_title) {
                return false;
            }
            if (!this.media.equals(that.media)) {
                return false;
            }
        }
        this_present_title = isSetTaLocation();
        that_present_title = that.isSetTaLocation();
        if (this_present_title || that_present_title) {
            if (!this_present_title || !that_present_title) {
                return false;
            }
            if (!this.taLocation.equals(that.taLocation)) {
                return false;
            }
        }
        this_present_title = isSetLinks();
        that_present_title = that.isSetLinks();
        if (this_present_title || that_present_title) {
            if (!this_present_title || !that_present_title) {
                return false;
            }
            if (!this.links.equals(that.links)) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        return 0;
    }

    /**
     * Orders first by class name when the classes differ, then field by field in id order. For
     * each field, presence is compared first (unset sorts before set, since Boolean false is below
     * true), and values only when both are set. Example: with equal ids and titles and overview
     * set only on this, the result is 1 at the overview step.
     */
    public int compareTo(TourStop other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison;
        TourStop typedOther = other;
        // Unlike equals, this step compares objId's presence flag before the value.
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
        lastComparison = Boolean.valueOf(isSetTitle()).compareTo(Boolean.valueOf(typedOther.isSetTitle()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTitle()) {
            lastComparison = TBaseHelper.compareTo(this.title, typedOther.title);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetOverview()).compareTo(Boolean.valueOf(typedOther.isSetOverview()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetOverview()) {
            lastComparison = TBaseHelper.compareTo(this.overview, typedOther.overview);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetCoordinate()).compareTo(Boolean.valueOf(typedOther.isSetCoordinate()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCoordinate()) {
            lastComparison = TBaseHelper.compareTo(this.coordinate, typedOther.coordinate);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetType()).compareTo(Boolean.valueOf(typedOther.isSetType()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetType()) {
            lastComparison = TBaseHelper.compareTo(this.type, typedOther.type);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetLevel()).compareTo(Boolean.valueOf(typedOther.isSetLevel()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetLevel()) {
            lastComparison = TBaseHelper.compareTo(this.level, typedOther.level);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetMedia()).compareTo(Boolean.valueOf(typedOther.isSetMedia()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetMedia()) {
            lastComparison = TBaseHelper.compareTo(this.media, typedOther.media);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetTaLocation()).compareTo(Boolean.valueOf(typedOther.isSetTaLocation()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTaLocation()) {
            lastComparison = TBaseHelper.compareTo(this.taLocation, typedOther.taLocation);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetLinks()).compareTo(Boolean.valueOf(typedOther.isSetLinks()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetLinks()) {
            lastComparison = TBaseHelper.compareTo(this.links, typedOther.links);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * Same lookup as _Fields.findByThriftId, returning null for unknown ids.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Picks the scheme from the protocol's scheme class and reads into this object in place; with
     * the standard scheme, fields absent from the data keep their current values.
     */
    public void read(TProtocol iprot) throws TException {
        ((SchemeFactory) schemes.get(iprot.getScheme())).getScheme().read(iprot, this);
    }

    /**
     * Same dispatch for writing; the standard path validates first, the tuple path does not.
     */
    public void write(TProtocol oprot) throws TException {
        ((SchemeFactory) schemes.get(oprot.getScheme())).getScheme().write(oprot, this);
    }

    /**
     * objId and title are always printed, and each optional field appears only when set, preceded
     * by ", ". Example: id 7, title "Bridge" and only overview "Stone arch" set prints
     * TourStop(objId:7, title:Bridge, overview:Stone arch).
     */
    public String toString() {
        boolean first = true;
        StringBuilder sb = new StringBuilder("TourStop(");
        sb.append("objId:");
        sb.append(this.objId);
        first = false;
        // first has just been set to false, so this separator is always appended.
        if (!first) {
            sb.append(", ");
        }
        sb.append("title:");
        if (this.title == null) {
            sb.append("null");
        } else {
            sb.append(this.title);
        }
        first = false;
        if (isSetOverview()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("overview:");
            if (this.overview == null) {
                sb.append("null");
            } else {
                sb.append(this.overview);
            }
            first = false;
        }
        if (isSetCoordinate()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("coordinate:");
            if (this.coordinate == null) {
                sb.append("null");
            } else {
                sb.append(this.coordinate);
            }
            first = false;
        }
        if (isSetType()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("type:");
            if (this.type == null) {
                sb.append("null");
            } else {
                sb.append(this.type);
            }
            first = false;
        }
        if (isSetLevel()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("level:");
            if (this.level == null) {
                sb.append("null");
            } else {
                sb.append(this.level);
            }
            first = false;
        }
        if (isSetMedia()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("media:");
            if (this.media == null) {
                sb.append("null");
            } else {
                sb.append(this.media);
            }
            first = false;
        }
        if (isSetTaLocation()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("taLocation:");
            if (this.taLocation == null) {
                sb.append("null");
            } else {
                sb.append(this.taLocation);
            }
            first = false;
        }
        if (isSetLinks()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("links:");
            if (this.links == null) {
                sb.append("null");
            } else {
                sb.append(this.links);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Among the required fields only title is checked here; objId's presence is checked by the
     * standard read instead. Optional nested structs are validated only when non-null, applying
     * their own rules.
     */
    public void validate() throws TException {
        if (this.title == null) {
            throw new TProtocolException("Required field 'title' was not present! Struct: " + toString());
        }
        if (this.coordinate != null) {
            this.coordinate.validate();
        }
        if (this.type != null) {
            this.type.validate();
        }
        if (this.taLocation != null) {
            this.taLocation.validate();
        }
    }

    /**
     * Java serialization writes the Thrift compact encoding to the stream in place of default
     * field serialization; a TException becomes an IOException carrying only its message.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }

    /**
     * The flag byte is cleared before reading so objId counts as present only if the stream
     * supplies it; the compact protocol uses the standard scheme, so the required-field checks run
     * here too.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            this.__isset_bitfield = (byte) 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }
}
