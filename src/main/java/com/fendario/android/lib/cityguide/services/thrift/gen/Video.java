/*
 * Holds one video record, a required integer objId plus eight optional fields, as an Apache Thrift
 * struct, and moves it to and from Thrift protocols. read and write look up a scheme factory in
 * the static schemes map by the protocol's scheme class. Standard protocols go through
 * VideoStandardScheme, which tags each field with its id and type. Tuple protocols go through
 * VideoTupleScheme, which writes objId, then an 8-bit presence mask, then only the present values.
 * Presence of the two primitive fields lives in the shared __isset_bitfield, and every reference
 * field counts as set exactly when it is non-null.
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
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * Implements TBase so generic Thrift code can read, write, compare and inspect fields through the
 * _Fields enum; Java serialization is routed through writeObject and readObject below.
 */
public class Video implements TBase<Video, Video._Fields>, Serializable, Cloneable {
    /**
     * The short ids in these descriptors must match the _Fields ids and the case labels in
     * VideoStandardScheme.read, or a peer will skip or misread the field.
     */
    private static final TStruct STRUCT_DESC = new TStruct("Video");
    private static final TField OBJ_ID_FIELD_DESC = new TField("objId", TType.I32, (short) 1);
    private static final TField TITLE_FIELD_DESC = new TField("title", TType.STRING, (short) 2);
    private static final TField DESC_FIELD_DESC = new TField("desc", TType.STRING, (short) 3);
    private static final TField COORDINATE_FIELD_DESC = new TField("coordinate", TType.STRUCT, (short) 4);
    private static final TField CAPTURE_TIME_FIELD_DESC = new TField("captureTime", TType.STRING, (short) 5);
    private static final TField THUMBNAIL_FIELD_DESC = new TField("thumbnail", TType.STRING, (short) 6);
    private static final TField SOURCE_FIELD_DESC = new TField("source", TType.I32, (short) 7);
    private static final TField MEDIA_URL_FIELD_DESC = new TField("mediaUrl", TType.STRING, (short) 8);
    private static final TField DURATION_FIELD_DESC = new TField("duration", TType.I16, (short) 9);
    /**
     * Keyed by the class a protocol returns from getScheme() and filled in the static block; a
     * protocol whose scheme class is not registered makes read and write fail with a
     * NullPointerException on the null lookup.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<>();
    /**
     * Unmodifiable per-field metadata (name, requirement, value type), built in the static block
     * and also registered globally for Video.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    /**
     * Bit 0 of __isset_bitfield records whether objId is set, bit 1 whether duration is; the
     * accessors below use the literals 0 and 1 directly, so these constants and those literals
     * must stay in step.
     */
    private static final int __OBJID_ISSET_ID = 0;
    private static final int __DURATION_ISSET_ID = 1;
    /**
     * Primitive fields cannot be null, so their presence is kept here: after setObjId(5) and
     * setDuration((short) 30) the byte is binary 11 = 3, and a following unsetObjId() leaves 2.
     */
    private byte __isset_bitfield = 0;
    private _Fields[] optionals = {_Fields.TITLE, _Fields.DESC, _Fields.COORDINATE, _Fields.CAPTURE_TIME,
            _Fields.THUMBNAIL, _Fields.SOURCE, _Fields.MEDIA_URL, _Fields.DURATION};
    /**
     * Required: the standard reader throws if it never arrives, and both writers emit it
     * unconditionally.
     */
    public int objId;
    public String title;
    public String desc;
    public Coordinate coordinate;
    public String captureTime;
    public String thumbnail;
    /**
     * Goes on the wire as the enum's integer value and is mapped back with MediaSource.findByValue
     * on read.
     */
    public MediaSource source;
    public String mediaUrl;
    /**
     * Signed 16-bit, so values run from -32768 to 32767; presence is bit 1 of the bitfield, not
     * the value, so 0 can be a real, set duration.
     */
    public short duration;

    /**
     * Leaves every field unset, including the required objId; isSetObjId() stays false until
     * setObjId is called.
     */
    public Video() {
    }

    /**
     * Stores the required field and sets its presence bit, so isSetObjId() returns true right
     * away.
     */
    public Video(
            int objId) {
        this();
        this.objId = objId;
        this.setObjIdIsSet(true);
    }

    /**
     * Copies the presence byte wholesale, so objId and duration keep their set or unset state even
     * though their values are copied unconditionally. Strings and the enum constant are shared
     * references, while coordinate is rebuilt through new Coordinate(other.coordinate) rather than
     * shared.
     */
    public Video(Video other) {
        this.__isset_bitfield = other.__isset_bitfield;
        this.objId = other.objId;
        if (other.isSetTitle()) {
            this.title = other.title;
        }

        if (other.isSetDesc()) {
            this.desc = other.desc;
        }

        if (other.isSetCoordinate()) {
            this.coordinate = new Coordinate(other.coordinate);
        }

        if (other.isSetCaptureTime()) {
            this.captureTime = other.captureTime;
        }

        if (other.isSetThumbnail()) {
            this.thumbnail = other.thumbnail;
        }

        if (other.isSetSource()) {
            this.source = other.source;
        }

        if (other.isSetMediaUrl()) {
            this.mediaUrl = other.mediaUrl;
        }

        this.duration = other.duration;
    }

    /**
     * Delegates to the copy constructor, so the copy is exactly as deep as that constructor makes
     * it.
     */
    public Video deepCopy() {
        return new Video(this);
    }

    /**
     * Clears both presence bits, zeroes the primitives and nulls every reference field, which
     * matches the state left by the no-argument constructor.
     */
    public void clear() {
        this.setObjIdIsSet(false);
        this.objId = 0;
        this.title = null;
        this.desc = null;
        this.coordinate = null;
        this.captureTime = null;
        this.thumbnail = null;
        this.source = null;
        this.mediaUrl = null;
        this.setDurationIsSet(false);
        this.duration = 0;
    }

    public int getObjId() {
        return this.objId;
    }

    /**
     * Returns this so calls chain, e.g. new Video().setObjId(7).setDuration((short) 120).
     */
    public Video setObjId(int objId) {
        this.objId = objId;
        this.setObjIdIsSet(true);
        return this;
    }

    public void unsetObjId() {
        // Clears only the presence bit; the old number stays in objId, getObjId() still returns
        // it, and both schemes still write it because they emit objId without checking presence.
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 0);
    }

    public boolean isSetObjId() {
        return EncodingUtils.testBit(this.__isset_bitfield, 0);
    }

    /**
     * EncodingUtils.setBit sets or clears bit 0 according to value and leaves bit 1 (duration)
     * untouched.
     */
    public void setObjIdIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
    }

    public String getTitle() {
        return this.title;
    }

    public Video setTitle(String title) {
        this.title = title;
        return this;
    }

    public void unsetTitle() {
        this.title = null;
    }

    /**
     * Presence for reference fields is just non-null, so setTitle(null) has the same effect as
     * unsetTitle().
     */
    public boolean isSetTitle() {
        return this.title != null;
    }

    /**
     * Passing true does nothing, because a reference field only becomes set by assigning a
     * non-null value; the readers call this with true right after assigning.
     */
    public void setTitleIsSet(boolean value) {
        if (!value) {
            this.title = null;
        }

    }

    public String getDesc() {
        return this.desc;
    }

    public Video setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public void unsetDesc() {
        this.desc = null;
    }

    public boolean isSetDesc() {
        return this.desc != null;
    }

    public void setDescIsSet(boolean value) {
        if (!value) {
            this.desc = null;
        }

    }

    public Coordinate getCoordinate() {
        return this.coordinate;
    }

    /**
     * Stores the reference as given, so later changes to the passed Coordinate are visible through
     * this Video.
     */
    public Video setCoordinate(Coordinate coordinate) {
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

    public String getCaptureTime() {
        return this.captureTime;
    }

    /**
     * Any string is accepted; the metadata tags this field with the typedef name DateTime, but no
     * format is checked anywhere in this class.
     */
    public Video setCaptureTime(String captureTime) {
        this.captureTime = captureTime;
        return this;
    }

    public void unsetCaptureTime() {
        this.captureTime = null;
    }

    public boolean isSetCaptureTime() {
        return this.captureTime != null;
    }

    public void setCaptureTimeIsSet(boolean value) {
        if (!value) {
            this.captureTime = null;
        }

    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public Video setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
        return this;
    }

    public void unsetThumbnail() {
        this.thumbnail = null;
    }

    public boolean isSetThumbnail() {
        return this.thumbnail != null;
    }

    public void setThumbnailIsSet(boolean value) {
        if (!value) {
            this.thumbnail = null;
        }

    }

    public MediaSource getSource() {
        return this.source;
    }

    /**
     * A null argument leaves the field unset, and both writers then omit it.
     */
    public Video setSource(MediaSource source) {
        this.source = source;
        return this;
    }

    public void unsetSource() {
        this.source = null;
    }

    public boolean isSetSource() {
        return this.source != null;
    }

    public void setSourceIsSet(boolean value) {
        if (!value) {
            this.source = null;
        }

    }

    public String getMediaUrl() {
        return this.mediaUrl;
    }

    public Video setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
        return this;
    }

    public void unsetMediaUrl() {
        this.mediaUrl = null;
    }

    public boolean isSetMediaUrl() {
        return this.mediaUrl != null;
    }

    public void setMediaUrlIsSet(boolean value) {
        if (!value) {
            this.mediaUrl = null;
        }

    }

    /**
     * Returns 0 when the field was never set; only isSetDuration() tells an unset field from a
     * real zero.
     */
    public short getDuration() {
        return this.duration;
    }

    public Video setDuration(short duration) {
        this.duration = duration;
        this.setDurationIsSet(true);
        return this;
    }

    /**
     * Clears only bit 1; the old number stays in the field, but both writers skip it because they
     * test the bit rather than the value.
     */
    public void unsetDuration() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 1);
    }

    public boolean isSetDuration() {
        return EncodingUtils.testBit(this.__isset_bitfield, 1);
    }

    public void setDurationIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 1, value);
    }

    /**
     * Generic setter reached through the TBase interface. A null value unsets the field; any other
     * value is cast to the field's Java type, so a wrongly typed value throws ClassCastException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case OBJ_ID:
                if (value == null) {
                    this.unsetObjId();
                } else {
                    this.setObjId((Integer) value);
                }
                break;
            case TITLE:
                if (value == null) {
                    this.unsetTitle();
                } else {
                    this.setTitle((String) value);
                }
                break;
            case DESC:
                if (value == null) {
                    this.unsetDesc();
                } else {
                    this.setDesc((String) value);
                }
                break;
            case COORDINATE:
                if (value == null) {
                    this.unsetCoordinate();
                } else {
                    this.setCoordinate((Coordinate) value);
                }
                break;
            case CAPTURE_TIME:
                if (value == null) {
                    this.unsetCaptureTime();
                } else {
                    this.setCaptureTime((String) value);
                }
                break;
            case THUMBNAIL:
                if (value == null) {
                    this.unsetThumbnail();
                } else {
                    this.setThumbnail((String) value);
                }
                break;
            case SOURCE:
                if (value == null) {
                    this.unsetSource();
                } else {
                    this.setSource((MediaSource) value);
                }
                break;
            case MEDIA_URL:
                if (value == null) {
                    this.unsetMediaUrl();
                } else {
                    this.setMediaUrl((String) value);
                }
                break;
            case DURATION:
                if (value == null) {
                    this.unsetDuration();
                } else {
                    // The last case needs no break. The cast requires a Short, e.g.
                    // Short.valueOf((short) 90); a boxed Integer here throws ClassCastException.
                    this.setDuration((Short) value);
                }
        }

    }

    /**
     * Primitive fields come back boxed (Integer, Short) and are returned even when unset, so
     * callers must check isSet to tell a real 0 from an absent value; reference fields return null
     * when unset.
     */
    public Object getFieldValue(_Fields field) {
        Object o;
        switch (field) {
            case OBJ_ID:
                o = this.getObjId();
                break;
            case TITLE:
                o = this.getTitle();
                break;
            case DESC:
                o = this.getDesc();
                break;
            case COORDINATE:
                o = this.getCoordinate();
                break;
            case CAPTURE_TIME:
                o = this.getCaptureTime();
                break;
            case THUMBNAIL:
                o = this.getThumbnail();
                break;
            case SOURCE:
                o = this.getSource();
                break;
            case MEDIA_URL:
                o = this.getMediaUrl();
                break;
            case DURATION:
                o = this.getDuration();
                break;
            default:
                throw new IllegalStateException();
        }

        return o;
    }

    /**
     * Dispatches to the per-field presence test; a null field is rejected with
     * IllegalArgumentException before the switch.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        } else {
            boolean isSet;
            switch (field) {
                case OBJ_ID:
                    isSet = this.isSetObjId();
                    break;
                case TITLE:
                    isSet = this.isSetTitle();
                    break;
                case DESC:
                    isSet = this.isSetDesc();
                    break;
                case COORDINATE:
                    isSet = this.isSetCoordinate();
                    break;
                case CAPTURE_TIME:
                    isSet = this.isSetCaptureTime();
                    break;
                case THUMBNAIL:
                    isSet = this.isSetThumbnail();
                    break;
                case SOURCE:
                    isSet = this.isSetSource();
                    break;
                case MEDIA_URL:
                    isSet = this.isSetMediaUrl();
                    break;
                case DURATION:
                    isSet = this.isSetDuration();
                    break;
                default:
                    throw new IllegalStateException();
            }

            return isSet;
        }
    }

    /**
     * Routes to the typed overload only for Video instances; null and any other type compare
     * unequal.
     */
    public boolean equals(Object that) {
        return that != null && that instanceof Video ? this.equals((Video) that) : false;
    }

    /**
     * Compares field by field. Each optional field must be present on both sides or absent on
     * both, and when present the values must match. Duration presence comes from the bitfield, so
     * two Videos that both hold 0 are unequal if only one of them marked duration as set.
     */
    public boolean equals(Video that) {
        if (that == null) {
            return false;
        } else {
            // Both flags are fixed true, so objId values are always compared, even when one side
            // never set objId.
            boolean this_present_objId = true;
            boolean that_present_objId = true;
            if (this_present_objId || that_present_objId) {
                if (!this_present_objId || !that_present_objId) {
                    return false;
                }

                if (this.objId != that.objId) {
                    return false;
                }
            }

            boolean this_present_title = this.isSetTitle();
            boolean that_present_title = that.isSetTitle();
            if (this_present_title || that_present_title) {
                if (!this_present_title || !that_present_title) {
                    return false;
                }

                if (!this.title.equals(that.title)) {
                    return false;
                }
            }

            boolean this_present_desc = this.isSetDesc();
            boolean that_present_desc = that.isSetDesc();
            if (this_present_desc || that_present_desc) {
                if (!this_present_desc || !that_present_desc) {
                    return false;
                }

                if (!this.desc.equals(that.desc)) {
                    return false;
                }
            }

            boolean this_present_coordinate = this.isSetCoordinate();
            boolean that_present_coordinate = that.isSetCoordinate();
            if (this_present_coordinate || that_present_coordinate) {
                if (!this_present_coordinate || !that_present_coordinate) {
                    return false;
                }

                if (!this.coordinate.equals(that.coordinate)) {
                    return false;
                }
            }

            boolean this_present_captureTime = this.isSetCaptureTime();
            boolean that_present_captureTime = that.isSetCaptureTime();
            if (this_present_captureTime || that_present_captureTime) {
                if (!this_present_captureTime || !that_present_captureTime) {
                    return false;
                }

                if (!this.captureTime.equals(that.captureTime)) {
                    return false;
                }
            }

            boolean this_present_thumbnail = this.isSetThumbnail();
            boolean that_present_thumbnail = that.isSetThumbnail();
            if (this_present_thumbnail || that_present_thumbnail) {
                if (!this_present_thumbnail || !that_present_thumbnail) {
                    return false;
                }

                if (!this.thumbnail.equals(that.thumbnail)) {
                    return false;
                }
            }

            boolean this_present_source = this.isSetSource();
            boolean that_present_source = that.isSetSource();
            if (this_present_source || that_present_source) {
                if (!this_present_source || !that_present_source) {
                    return false;
                }

                // MediaSource constants are compared with equals, which for enum constants is
                // identity.
                if (!this.source.equals(that.source)) {
                    return false;
                }
            }

            boolean this_present_mediaUrl = this.isSetMediaUrl();
            boolean that_present_mediaUrl = that.isSetMediaUrl();
            if (this_present_mediaUrl || that_present_mediaUrl) {
                if (!this_present_mediaUrl || !that_present_mediaUrl) {
                    return false;
                }

                if (!this.mediaUrl.equals(that.mediaUrl)) {
                    return false;
                }
            }

            boolean this_present_duration = this.isSetDuration();
            boolean that_present_duration = that.isSetDuration();
            if (this_present_duration || that_present_duration) {
                if (!this_present_duration || !that_present_duration) {
                    return false;
                }

                if (this.duration != that.duration) {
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
     * Orders by class name when the runtime classes differ, then walks the fields in id order. For
     * each field an unset value sorts before a set one (Boolean false before true), and values are
     * compared only when both are set. The first non-zero result decides, e.g. objId 3 sorts
     * before objId 5 whatever the titles are.
     */
    public int compareTo(Video other) {
        int lastComparison;
        if (!this.getClass().equals(other.getClass())) {
            return this.getClass().getName().compareTo(other.getClass().getName());
        } else {
            // Unlike equals, objId presence here comes from the bitfield, so an unset objId sorts
            // before a set one.
            lastComparison = Boolean.valueOf(this.isSetObjId()).compareTo(other.isSetObjId());
            if (lastComparison != 0) {
                return lastComparison;
            } else {
                if (this.isSetObjId()) {
                    lastComparison = TBaseHelper.compareTo(this.objId, other.objId);
                    if (lastComparison != 0) {
                        return lastComparison;
                    }
                }

                lastComparison = Boolean.valueOf(this.isSetTitle()).compareTo(other.isSetTitle());
                if (lastComparison != 0) {
                    return lastComparison;
                } else {
                    if (this.isSetTitle()) {
                        lastComparison = TBaseHelper.compareTo(this.title, other.title);
                        if (lastComparison != 0) {
                            return lastComparison;
                        }
                    }

                    lastComparison = Boolean.valueOf(this.isSetDesc()).compareTo(other.isSetDesc());
                    if (lastComparison != 0) {
                        return lastComparison;
                    } else {
                        if (this.isSetDesc()) {
                            lastComparison = TBaseHelper.compareTo(this.desc, other.desc);
                            if (lastComparison != 0) {
                                return lastComparison;
                            }
                        }

                        lastComparison = Boolean.valueOf(this.isSetCoordinate()).compareTo(other.isSetCoordinate());
                        if (lastComparison != 0) {
                            return lastComparison;
                        } else {
                            if (this.isSetCoordinate()) {
                                lastComparison = TBaseHelper.compareTo(this.coordinate, other.coordinate);
                                if (lastComparison != 0) {
                                    return lastComparison;
                                }
                            }

                            lastComparison = Boolean.valueOf(this.isSetCaptureTime()).compareTo(Boolean.valueOf(other.isSetCaptureTime()));
                            if (lastComparison != 0) {
                                return lastComparison;
                            } else {
                                if (this.isSetCaptureTime()) {
                                    lastComparison = TBaseHelper.compareTo(this.captureTime, other.captureTime);
                                    if (lastComparison != 0) {
                                        return lastComparison;
                                    }
                                }

                                lastComparison = Boolean.valueOf(this.isSetThumbnail()).compareTo(other.isSetThumbnail());
                                if (lastComparison != 0) {
                                    return lastComparison;
                                } else {
                                    if (this.isSetThumbnail()) {
                                        lastComparison = TBaseHelper.compareTo(this.thumbnail, other.thumbnail);
                                        if (lastComparison != 0) {
                                            return lastComparison;
                                        }
                                    }

                                    lastComparison = Boolean.valueOf(this.isSetSource()).compareTo(other.isSetSource());
                                    if (lastComparison != 0) {
                                        return lastComparison;
                                    } else {
                                        if (this.isSetSource()) {
                                            // Enum values go through Comparable, so sources order
                                            // by MediaSource's declaration order, not by their
                                            // wire integers.
                                            lastComparison = TBaseHelper.compareTo(this.source, other.source);
                                            if (lastComparison != 0) {
                                                return lastComparison;
                                            }
                                        }

                                        lastComparison = Boolean.valueOf(this.isSetMediaUrl()).compareTo(other.isSetMediaUrl());
                                        if (lastComparison != 0) {
                                            return lastComparison;
                                        } else {
                                            if (this.isSetMediaUrl()) {
                                                lastComparison = TBaseHelper.compareTo(this.mediaUrl, other.mediaUrl);
                                                if (lastComparison != 0) {
                                                    return lastComparison;
                                                }
                                            }

                                            lastComparison = Boolean.valueOf(this.isSetDuration()).compareTo(other.isSetDuration());
                                            if (lastComparison != 0) {
                                                return lastComparison;
                                            } else {
                                                if (this.isSetDuration()) {
                                                    lastComparison = TBaseHelper.compareTo(this.duration, other.duration);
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
                    }
                }
            }
        }
    }

    /**
     * Returns null for an unknown id instead of throwing; findByThriftIdOrThrow is the strict
     * variant.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Fills this instance in place with the scheme that matches the protocol; fields absent from
     * the input keep whatever values they already had.
     */
    public void read(TProtocol iprot) throws TException {
        (schemes.get(iprot.getScheme())).getScheme().read(iprot, this);
    }

    /**
     * The standard scheme calls validate() before writing any bytes; the tuple scheme writes
     * without validating.
     */
    public void write(TProtocol oprot) throws TException {
        (schemes.get(oprot.getScheme())).getScheme().write(oprot, this);
    }

    /**
     * objId is always printed, then each set optional field is added with a ", " prefix; first
     * starts false and is never set to true, so every optional entry gets the separator. Example:
     * objId 4, title "A" and duration 10 give Video(objId:4, title:A, duration:10).
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("Video(");
        sb.append("objId:");
        sb.append(this.objId);
        boolean first = false;
        if (this.isSetTitle()) {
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
        }

        if (this.isSetDesc()) {
            if (!first) {
                sb.append(", ");
            }

            sb.append("desc:");
            if (this.desc == null) {
                sb.append("null");
            } else {
                sb.append(this.desc);
            }

            first = false;
        }

        if (this.isSetCoordinate()) {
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

        if (this.isSetCaptureTime()) {
            if (!first) {
                sb.append(", ");
            }

            sb.append("captureTime:");
            if (this.captureTime == null) {
                sb.append("null");
            } else {
                sb.append(this.captureTime);
            }

            first = false;
        }

        if (this.isSetThumbnail()) {
            if (!first) {
                sb.append(", ");
            }

            sb.append("thumbnail:");
            if (this.thumbnail == null) {
                sb.append("null");
            } else {
                sb.append(this.thumbnail);
            }

            first = false;
        }

        if (this.isSetSource()) {
            if (!first) {
                sb.append(", ");
            }

            sb.append("source:");
            if (this.source == null) {
                sb.append("null");
            } else {
                sb.append(this.source);
            }

            first = false;
        }

        if (this.isSetMediaUrl()) {
            if (!first) {
                sb.append(", ");
            }

            sb.append("mediaUrl:");
            if (this.mediaUrl == null) {
                sb.append("null");
            } else {
                sb.append(this.mediaUrl);
            }

            first = false;
        }

        if (this.isSetDuration()) {
            if (!first) {
                sb.append(", ");
            }

            sb.append("duration:");
            sb.append(this.duration);
        }

        sb.append(")");
        return sb.toString();
    }

    /**
     * Checks nothing about this struct's own fields; it only cascades into coordinate when one is
     * present, so any exception comes from Coordinate.validate.
     */
    public void validate() throws TException {
        if (this.coordinate != null) {
            this.coordinate.validate();
        }

    }

    /**
     * Java serialization writes the struct through a compact protocol over the object stream; that
     * protocol reports the standard scheme, so the tagged field encoding is used. A TException is
     * rethrown as an IOException that carries only its message.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            this.write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }

    /**
     * Java deserialization does not run this class's field initializers, so the presence byte is
     * reset by hand before the compact read fills the fields; the standard scheme then enforces
     * that objId arrived.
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
        // Registers one factory per scheme class, and these two entries are what read and write
        // dispatch on.
        schemes.put(StandardScheme.class, new VideoStandardSchemeFactory());
        schemes.put(TupleScheme.class, new VideoTupleSchemeFactory());
        // The EnumMap keeps entries in _Fields order. In each FieldMetaData the requirement byte 1
        // marks objId required and 2 marks the rest optional. The value-type bytes are TType codes
        // matching the descriptors above: 8 for I32, 11 for STRING, 12 for STRUCT, 16 for ENUM and
        // 6 for I16.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<>(_Fields.class);
        tmpMap.put(_Fields.OBJ_ID, new FieldMetaData("objId", (byte) 1, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.TITLE, new FieldMetaData("title", (byte) 2, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.DESC, new FieldMetaData("desc", (byte) 2, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.COORDINATE, new FieldMetaData("coordinate", (byte) 2, new StructMetaData((byte) 12, Coordinate.class)));
        tmpMap.put(_Fields.CAPTURE_TIME, new FieldMetaData("captureTime", (byte) 2, new FieldValueMetaData((byte) 11, "DateTime")));
        tmpMap.put(_Fields.THUMBNAIL, new FieldMetaData("thumbnail", (byte) 2, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.SOURCE, new FieldMetaData("source", (byte) 2, new EnumMetaData((byte) 16, MediaSource.class)));
        tmpMap.put(_Fields.MEDIA_URL, new FieldMetaData("mediaUrl", (byte) 2, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.DURATION, new FieldMetaData("duration", (byte) 2, new FieldValueMetaData((byte) 6)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Publishes the map in Thrift's global metadata registry under Video.class, so generic
        // code can look up this struct's fields by class.
        FieldMetaData.addStructMetaDataMap(Video.class, metaDataMap);
    }

    /**
     * Maps Thrift field ids and names to constants; each id must equal the matching TField
     * descriptor id and the case label in the schemes.
     */
    public static enum _Fields implements TFieldIdEnum {
        OBJ_ID((short) 1, "objId"),
        TITLE((short) 2, "title"),
        DESC((short) 3, "desc"),
        COORDINATE((short) 4, "coordinate"),
        CAPTURE_TIME((short) 5, "captureTime"),
        THUMBNAIL((short) 6, "thumbnail"),
        SOURCE((short) 7, "source"),
        MEDIA_URL((short) 8, "mediaUrl"),
        DURATION((short) 9, "duration");

        /**
         * Filled by the enum's static block; a name with no entry yields null from findByName.
         */
        private static final Map<String, _Fields> byName = new HashMap();
        private final short _thriftId;
        private final String _fieldName;

        /**
         * A hard-coded switch; an id with no field, e.g. 10 sent by a peer with a larger schema,
         * yields null.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return OBJ_ID;
                case 2:
                    return TITLE;
                case 3:
                    return DESC;
                case 4:
                    return COORDINATE;
                case 5:
                    return CAPTURE_TIME;
                case 6:
                    return THUMBNAIL;
                case 7:
                    return SOURCE;
                case 8:
                    return MEDIA_URL;
                case 9:
                    return DURATION;
                default:
                    return null;
            }
        }

        /**
         * Same lookup, but an unknown id such as 0 throws IllegalArgumentException with the id in
         * its message.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            } else {
                return fields;
            }
        }

        /**
         * Matches the Thrift field name exactly, e.g. "captureTime" and not "CAPTURE_TIME", and
         * returns null when nothing matches.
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
            // An enum's static initializer runs after all of its constants are built, which is why
            // byName can be filled here and not in the constructor.
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }

        }
    }

    /**
     * Positional encoding: no field ids or types go on the wire, so writer and reader must agree
     * on the field order and on the layout of the 8-bit mask.
     */
    private static class VideoTupleScheme extends TupleScheme<Video> {
        private VideoTupleScheme() {
        }

        /**
         * Writes objId unconditionally, then a mask with bit 0 for title up to bit 7 for duration,
         * then the present values in that same order. Example: with only desc and duration set,
         * bits 1 and 7 are on, and desc is written before duration.
         */
        public void write(TProtocol prot, Video struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            oprot.writeI32(struct.objId);
            if (struct.isSetTitle()) {
                optionals.set(0);
            }

            if (struct.isSetDesc()) {
                optionals.set(1);
            }

            if (struct.isSetCoordinate()) {
                optionals.set(2);
            }

            if (struct.isSetCaptureTime()) {
                optionals.set(3);
            }

            if (struct.isSetThumbnail()) {
                optionals.set(4);
            }

            if (struct.isSetSource()) {
                optionals.set(5);
            }

            if (struct.isSetMediaUrl()) {
                optionals.set(6);
            }

            if (struct.isSetDuration()) {
                optionals.set(7);
            }

            // The width 8 must equal the reader's readBitSet(8) and covers bits 0 through 7.
            oprot.writeBitSet(optionals, 8);
            if (struct.isSetTitle()) {
                oprot.writeString(struct.title);
            }

            if (struct.isSetDesc()) {
                oprot.writeString(struct.desc);
            }

            if (struct.isSetCoordinate()) {
                struct.coordinate.write(oprot);
            }

            if (struct.isSetCaptureTime()) {
                oprot.writeString(struct.captureTime);
            }

            if (struct.isSetThumbnail()) {
                oprot.writeString(struct.thumbnail);
            }

            if (struct.isSetSource()) {
                // The enum goes out as its integer value, the same encoding the standard scheme
                // uses.
                oprot.writeI32(struct.source.getValue());
            }

            if (struct.isSetMediaUrl()) {
                oprot.writeString(struct.mediaUrl);
            }

            if (struct.isSetDuration()) {
                oprot.writeI16(struct.duration);
            }

        }

        /**
         * Mirrors write step by step: objId is always read and marked set, then each mask bit
         * decides whether the next value is read. There is no required-field check here, because
         * objId's position makes it always present, and validate() is not called.
         */
        public void read(TProtocol prot, Video struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            struct.objId = iprot.readI32();
            struct.setObjIdIsSet(true);
            BitSet incoming = iprot.readBitSet(8);
            if (incoming.get(0)) {
                struct.title = iprot.readString();
                struct.setTitleIsSet(true);
            }

            if (incoming.get(1)) {
                struct.desc = iprot.readString();
                struct.setDescIsSet(true);
            }

            if (incoming.get(2)) {
                // A fresh Coordinate is created and read from the same protocol, so the nested
                // struct is decoded by its own scheme.
                struct.coordinate = new Coordinate();
                struct.coordinate.read(iprot);
                struct.setCoordinateIsSet(true);
            }

            if (incoming.get(3)) {
                struct.captureTime = iprot.readString();
                struct.setCaptureTimeIsSet(true);
            }

            if (incoming.get(4)) {
                struct.thumbnail = iprot.readString();
                struct.setThumbnailIsSet(true);
            }

            if (incoming.get(5)) {
                struct.source = MediaSource.findByValue(iprot.readI32());
                struct.setSourceIsSet(true);
            }

            if (incoming.get(6)) {
                struct.mediaUrl = iprot.readString();
                struct.setMediaUrlIsSet(true);
            }

            if (incoming.get(7)) {
                struct.duration = iprot.readI16();
                struct.setDurationIsSet(true);
            }

        }
    }

    /**
     * Hands out a new, stateless scheme on every call.
     */
    private static class VideoTupleSchemeFactory implements SchemeFactory {
        private VideoTupleSchemeFactory() {
        }

        public VideoTupleScheme getScheme() {
            return new VideoTupleScheme();
        }
    }

    /**
     * Self-describing encoding: every field carries its id and type, so a reader can skip fields
     * it does not know.
     */
    private static class VideoStandardScheme extends StandardScheme<Video> {
        private VideoStandardScheme() {
        }

        /**
         * Reads field headers until the STOP marker and dispatches on the field id. A field with
         * an unknown id, or with a wire type other than the expected one, is skipped rather than
         * rejected, so peers with different field sets still interoperate.
         */
        public void read(TProtocol iprot, Video struct) throws TException {
            iprot.readStructBegin();

            while (true) {
                TField schemeField = iprot.readFieldBegin();
                // Type 0 is the STOP marker. The required objId is checked only here, after every
                // other field has been consumed, and nested structs are validated before
                // returning.
                if (schemeField.type == 0) {
                    iprot.readStructEnd();
                    if (!struct.isSetObjId()) {
                        throw new TProtocolException("Required field 'objId' was not found in serialized data! Struct: " + this.toString());
                    }

                    struct.validate();
                    return;
                }

                switch (schemeField.id) {
                    case 1:
                        // 8 is the I32 code from OBJ_ID_FIELD_DESC. An objId sent with another
                        // type, e.g. as a string (11), is skipped, which leaves objId unset and
                        // triggers the required-field error at STOP.
                        if (schemeField.type == 8) {
                            struct.objId = iprot.readI32();
                            struct.setObjIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 11) {
                            struct.title = iprot.readString();
                            struct.setTitleIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == 11) {
                            struct.desc = iprot.readString();
                            struct.setDescIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4:
                        if (schemeField.type == 12) {
                            struct.coordinate = new Coordinate();
                            struct.coordinate.read(iprot);
                            struct.setCoordinateIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 5:
                        if (schemeField.type == 11) {
                            struct.captureTime = iprot.readString();
                            struct.setCaptureTimeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 6:
                        if (schemeField.type == 11) {
                            struct.thumbnail = iprot.readString();
                            struct.setThumbnailIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 7:
                        if (schemeField.type == 8) {
                            // Source arrives as an I32 (8) on the wire, not as the ENUM code used
                            // in the metadata, and is mapped to a constant with findByValue.
                            struct.source = MediaSource.findByValue(iprot.readI32());
                            struct.setSourceIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 8:
                        if (schemeField.type == 11) {
                            struct.mediaUrl = iprot.readString();
                            struct.setMediaUrlIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 9:
                        // 6 is I16; a duration sent as I32 is skipped rather than narrowed.
                        if (schemeField.type == 6) {
                            struct.duration = iprot.readI16();
                            struct.setDurationIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        // Unknown ids are consumed with TProtocolUtil.skip so the stream stays
                        // aligned on the next field header.
                        TProtocolUtil.skip(iprot, schemeField.type);
                }

                // Every field, whether read or skipped, is closed before the next header is read.
                iprot.readFieldEnd();
            }
        }

        /**
         * Validates first, so a failing nested coordinate aborts before any bytes are written.
         * objId is always emitted, the optional fields only when present and in ascending id
         * order, and the STOP field closes the struct.
         */
        public void write(TProtocol oprot, Video struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(Video.STRUCT_DESC);
            oprot.writeFieldBegin(Video.OBJ_ID_FIELD_DESC);
            oprot.writeI32(struct.objId);
            oprot.writeFieldEnd();
            if (struct.title != null && struct.isSetTitle()) {
                oprot.writeFieldBegin(Video.TITLE_FIELD_DESC);
                oprot.writeString(struct.title);
                oprot.writeFieldEnd();
            }

            if (struct.desc != null && struct.isSetDesc()) {
                oprot.writeFieldBegin(Video.DESC_FIELD_DESC);
                oprot.writeString(struct.desc);
                oprot.writeFieldEnd();
            }

            if (struct.coordinate != null && struct.isSetCoordinate()) {
                oprot.writeFieldBegin(Video.COORDINATE_FIELD_DESC);
                struct.coordinate.write(oprot);
                oprot.writeFieldEnd();
            }

            if (struct.captureTime != null && struct.isSetCaptureTime()) {
                oprot.writeFieldBegin(Video.CAPTURE_TIME_FIELD_DESC);
                oprot.writeString(struct.captureTime);
                oprot.writeFieldEnd();
            }

            if (struct.thumbnail != null && struct.isSetThumbnail()) {
                oprot.writeFieldBegin(Video.THUMBNAIL_FIELD_DESC);
                oprot.writeString(struct.thumbnail);
                oprot.writeFieldEnd();
            }

            if (struct.source != null && struct.isSetSource()) {
                oprot.writeFieldBegin(Video.SOURCE_FIELD_DESC);
                oprot.writeI32(struct.source.getValue());
                oprot.writeFieldEnd();
            }

            if (struct.mediaUrl != null && struct.isSetMediaUrl()) {
                oprot.writeFieldBegin(Video.MEDIA_URL_FIELD_DESC);
                oprot.writeString(struct.mediaUrl);
                oprot.writeFieldEnd();
            }

            // duration has no null test because it is primitive; its presence comes only from the
            // bitfield.
            if (struct.isSetDuration()) {
                oprot.writeFieldBegin(Video.DURATION_FIELD_DESC);
                oprot.writeI16(struct.duration);
                oprot.writeFieldEnd();
            }

            // The stop field is what ends the reader's loop; without it the reader would keep
            // reading past the struct as if more field headers followed.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    /**
     * Hands out a new, stateless standard scheme on every call, as the tuple factory does.
     */
    private static class VideoStandardSchemeFactory implements SchemeFactory {
        private VideoStandardSchemeFactory() {
        }

        public VideoStandardScheme getScheme() {
            return new VideoStandardScheme();
        }
    }
}
