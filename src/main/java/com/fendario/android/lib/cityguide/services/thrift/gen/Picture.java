/*
 * Holds one picture record and moves it to and from Apache Thrift protocols. The record has a
 * required integer id, optional text fields, an optional Coordinate and an optional flag. Presence
 * is tracked two ways: the int and boolean fields use bits in a shared byte, while each reference
 * field counts as set when it is non-null. read and write pick a nested scheme from the static
 * scheme map by the protocol's scheme class. The standard scheme writes tagged fields ended by a
 * stop marker; the tuple scheme writes objId, a seven-bit presence mask, then the present values
 * in a fixed order.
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
 * Picture is both a Thrift struct keyed by _Fields and a Java Serializable. Its public fields can
 * be assigned directly, but doing so for objId or isPublic leaves their presence bits untouched.
 */
public class Picture implements TBase<Picture, Picture._Fields>, Serializable, Cloneable {
    /**
     * Bit positions in __isset_bitfield. The accessors below use the literals 0 and 1 rather than
     * these names, so changing a constant alone changes nothing.
     */
    private static final int __ISPUBLIC_ISSET_ID = 1;
    private static final int __OBJID_ISSET_ID = 0;
    /**
     * Descriptors used by the standard scheme's write. Each pairs a field name with a wire type
     * byte and the field id that the standard read switches on. Id and type here must match the
     * cases in PictureStandardScheme.read, or written data is skipped when read back.
     */
    private static final TStruct STRUCT_DESC = new TStruct("Picture");
    private static final TField OBJ_ID_FIELD_DESC = new TField("objId", (byte) 8, (short) 1);
    private static final TField TITLE_FIELD_DESC = new TField("title", (byte) 11, (short) 2);
    private static final TField DESC_FIELD_DESC = new TField("desc", (byte) 11, (short) 3);
    private static final TField COORDINATE_FIELD_DESC = new TField("coordinate", (byte) 12, (short) 4);
    private static final TField CAPTURE_TIME_FIELD_DESC = new TField("captureTime", (byte) 11, (short) 5);
    private static final TField THUMBNAIL_FIELD_DESC = new TField("thumbnail", (byte) 11, (short) 6);
    private static final TField FULLSIZE_FIELD_DESC = new TField("fullsize", (byte) 11, (short) 7);
    private static final TField IS_PUBLIC_FIELD_DESC = new TField("isPublic", (byte) 2, (short) 8);
    /**
     * Maps a protocol's scheme class to the factory for that encoding. It is filled once in the
     * static block and looked up by read and write on every call, so a scheme class not registered
     * here gets null from the lookup and throws NullPointerException.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<>();
    /**
     * Per-field requirement and type metadata, built in the static block and exposed read-only.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    /**
     * Presence bits for the two primitive fields: bit 0 for objId, bit 1 for isPublic. Primitives
     * cannot be null, so without these bits an unset 0 or false would look the same as a value
     * that was set.
     */
    private byte __isset_bitfield = 0;
    private Picture._Fields[] optionals = {_Fields.TITLE, _Fields.DESC, _Fields.COORDINATE, _Fields.CAPTURE_TIME, _Fields.THUMBNAIL, _Fields.FULLSIZE, _Fields.IS_PUBLIC};
    /**
     * Required on the wire: the standard read throws if it never arrives, and both writers emit it
     * whether or not its bit is set.
     */
    public int objId;
    public String title;
    public String desc;
    /**
     * Nested struct; the only field that validate recurses into.
     */
    public Coordinate coordinate;
    /**
     * Kept as a plain String. The metadata labels it DateTime, but nothing here parses or checks
     * its format.
     */
    public String captureTime;
    public String thumbnail;
    public String fullsize;
    /**
     * Optional: written only when bit 1 is set, so assigning this field directly without
     * setIsPublic leaves it off the wire.
     */
    public boolean isPublic;

    public Picture() {
    }

    /**
     * Copy constructor. The presence byte and primitives are copied as-is, strings are shared
     * references to immutable values, and the coordinate is rebuilt with new
     * Coordinate(other.coordinate). Fields unset in other stay null here.
     */
    public Picture(Picture other) {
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

        if (other.isSetFullsize()) {
            this.fullsize = other.fullsize;
        }

        // Copied even when unset; the presence byte copied above keeps it absent in that case.
        this.isPublic = other.isPublic;
    }

    /**
     * Builds a picture that already has its one required field, so it can be written and read back
     * without the required-field error.
     */
    public Picture(int objId) {
        this();
        this.objId = objId;
        this.setObjIdIsSet(true);
    }

    /**
     * Gives the same result as new Picture(this), as the TBase contract asks.
     */
    public Picture deepCopy() {
        return new Picture(this);
    }

    /**
     * Returns the object to the no-argument constructor's state: both presence bits cleared,
     * primitives zeroed, and every reference field nulled, which also marks each of them unset.
     */
    public void clear() {
        this.setObjIdIsSet(false);
        this.objId = 0;
        this.title = null;
        this.desc = null;
        this.coordinate = null;
        this.captureTime = null;
        this.thumbnail = null;
        this.fullsize = null;
        this.setIsPublicIsSet(false);
        this.isPublic = false;
    }

    public int getObjId() {
        return this.objId;
    }

    /**
     * Setters return this so calls can chain, e.g. new Picture(3).setTitle(t).setIsPublic(true).
     * Setting objId also marks it present.
     */
    public Picture setObjId(int objId) {
        this.objId = objId;
        this.setObjIdIsSet(true);
        return this;
    }

    /**
     * Clears only the presence bit; objId keeps its old value, which equals and toString still
     * use, while compareTo ignores it.
     */
    public void unsetObjId() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 0);
    }

    /**
     * A fresh object from the no-argument constructor reports false here until setObjId or the id
     * constructor is used.
     */
    public boolean isSetObjId() {
        return EncodingUtils.testBit(this.__isset_bitfield, 0);
    }

    /**
     * EncodingUtils.setBit sets or clears bit 0 of the byte according to value, leaving bit 1 for
     * isPublic alone.
     */
    public void setObjIdIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Reference setters keep no presence bit: passing null here has the same effect as unsetTitle.
     */
    public Picture setTitle(String title) {
        this.title = title;
        return this;
    }

    public void unsetTitle() {
        this.title = null;
    }

    /**
     * A reference field is present exactly when non-null, so an empty string still counts as set
     * and is written.
     */
    public boolean isSetTitle() {
        return this.title != null;
    }

    /**
     * Only false has an effect. True cannot make a null field present, so readers assign the value
     * first and then call this.
     */
    public void setTitleIsSet(boolean value) {
        if (!value) {
            this.title = null;
        }

    }

    public String getDesc() {
        return this.desc;
    }

    public Picture setDesc(String desc) {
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
     * Stores the passed Coordinate by reference without copying, so later changes to that object
     * show through here; deepCopy gives a detached copy.
     */
    public Picture setCoordinate(Coordinate coordinate) {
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

    public Picture setCaptureTime(String captureTime) {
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

    public Picture setThumbnail(String thumbnail) {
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

    public String getFullsize() {
        return this.fullsize;
    }

    public Picture setFullsize(String fullsize) {
        this.fullsize = fullsize;
        return this;
    }

    public void unsetFullsize() {
        this.fullsize = null;
    }

    public boolean isSetFullsize() {
        return this.fullsize != null;
    }

    public void setFullsizeIsSet(boolean value) {
        if (!value) {
            this.fullsize = null;
        }

    }

    /**
     * Returns false both when the flag is false and when it was never set; isSetIsPublic tells
     * these apart.
     */
    public boolean isIsPublic() {
        return this.isPublic;
    }

    /**
     * Stores the flag and sets bit 1 so both writers include it.
     */
    public Picture setIsPublic(boolean isPublic) {
        this.isPublic = isPublic;
        this.setIsPublicIsSet(true);
        return this;
    }

    /**
     * Like unsetObjId, clears only bit 1 and leaves the stored boolean in place.
     */
    public void unsetIsPublic() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 1);
    }

    public boolean isSetIsPublic() {
        return EncodingUtils.testBit(this.__isset_bitfield, 1);
    }

    public void setIsPublicIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 1, value);
    }

    /**
     * Generic setter keyed by _Fields. A null value unsets the field; anything else is cast to
     * that field's type, so a value of the wrong class throws ClassCastException. OBJ_ID and
     * IS_PUBLIC unbox Integer and Boolean and set their presence bits through the typed setters.
     */
    public void setFieldValue(Picture._Fields field, Object value) {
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
            case FULLSIZE:
                if (value == null) {
                    this.unsetFullsize();
                } else {
                    this.setFullsize((String) value);
                }
                break;
            case IS_PUBLIC:
                if (value == null) {
                    this.unsetIsPublic();
                } else {
                    this.setIsPublic((Boolean) value);
                }
        }

    }

    /**
     * Returns primitives boxed as Integer or Boolean and references as they are, even when unset.
     * So null means an absent reference field, but an unset objId still yields its stored number.
     */
    public Object getFieldValue(Picture._Fields field) {
        switch (field) {
            case OBJ_ID:
                return this.getObjId();
            case TITLE:
                return this.getTitle();
            case DESC:
                return this.getDesc();
            case COORDINATE:
                return this.getCoordinate();
            case CAPTURE_TIME:
                return this.getCaptureTime();
            case THUMBNAIL:
                return this.getThumbnail();
            case FULLSIZE:
                return this.getFullsize();
            case IS_PUBLIC:
                return this.isIsPublic();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Dispatches to the per-field presence checks; a null field throws IllegalArgumentException
     * instead of reporting false.
     */
    public boolean isSet(Picture._Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        } else {
            switch (field) {
                case OBJ_ID:
                    return this.isSetObjId();
                case TITLE:
                    return this.isSetTitle();
                case DESC:
                    return this.isSetDesc();
                case COORDINATE:
                    return this.isSetCoordinate();
                case CAPTURE_TIME:
                    return this.isSetCaptureTime();
                case THUMBNAIL:
                    return this.isSetThumbnail();
                case FULLSIZE:
                    return this.isSetFullsize();
                case IS_PUBLIC:
                    return this.isSetIsPublic();
                default:
                    throw new IllegalStateException();
            }
        }
    }

    /**
     * Accepts any object; null and non-Pictures are simply unequal.
     */
    public boolean equals(Object that) {
        return that != null && that instanceof Picture ? this.equals((Picture) that) : false;
    }

    /**
     * Compares field by field in id order and returns at the first difference. For each optional
     * field, both absent counts as equal, one absent as unequal, and both present compares values.
     * Example: two pictures with the same objId where only one has isPublic set are unequal even
     * if both hold false.
     */
    public boolean equals(Picture that) {
        if (that == null) {
            return false;
        } else {
            // objId's presence flags are fixed to true, so its value is always compared and its
            // presence bit is ignored: an unset objId of 0 equals a set one of 0.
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

            // Presence means non-null, so the equals call below never sees a null title.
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

            boolean this_present_fullsize = this.isSetFullsize();
            boolean that_present_fullsize = that.isSetFullsize();
            if (this_present_fullsize || that_present_fullsize) {
                if (!this_present_fullsize || !that_present_fullsize) {
                    return false;
                }

                if (!this.fullsize.equals(that.fullsize)) {
                    return false;
                }
            }

            // isPublic values are compared only when both bits are set; two pictures with the flag
            // unset are equal whatever booleans they store.
            boolean this_present_isPublic = this.isSetIsPublic();
            boolean that_present_isPublic = that.isSetIsPublic();
            if (this_present_isPublic || that_present_isPublic) {
                if (!this_present_isPublic || !that_present_isPublic) {
                    return false;
                }

                if (this.isPublic != that.isPublic) {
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
     * Orders pictures field by field in id order. For each field, presence is compared first, and
     * Boolean ordering puts unset (false) before set (true). Values are compared only when both
     * sides have the field. Example: objIds 7 and 7, with title absent on this side and "A" on the
     * other, gives a negative result at the title step before later fields are looked at.
     */
    public int compareTo(Picture other) {
        int lastComparison;
        // Objects of different runtime classes are ordered by class name instead.
        if (!this.getClass().equals(other.getClass())) {
            lastComparison = this.getClass().getName().compareTo(other.getClass().getName());
            return lastComparison;
        } else {
            Picture typedOther = other;
            lastComparison = Boolean.valueOf(this.isSetObjId()).compareTo(typedOther.isSetObjId());
            if (lastComparison != 0) {
                return lastComparison;
            } else {
                if (this.isSetObjId()) {
                    // Reached only when both sides have objId set; unlike equals, an unset objId's
                    // stored value plays no part here.
                    lastComparison = TBaseHelper.compareTo(this.objId, typedOther.objId);
                    if (lastComparison != 0) {
                        return lastComparison;
                    }
                }

                lastComparison = Boolean.valueOf(this.isSetTitle()).compareTo(typedOther.isSetTitle());
                if (lastComparison != 0) {
                    return lastComparison;
                } else {
                    if (this.isSetTitle()) {
                        lastComparison = TBaseHelper.compareTo(this.title, typedOther.title);
                        if (lastComparison != 0) {
                            return lastComparison;
                        }
                    }

                    lastComparison = Boolean.valueOf(this.isSetDesc()).compareTo(typedOther.isSetDesc());
                    if (lastComparison != 0) {
                        return lastComparison;
                    } else {
                        if (this.isSetDesc()) {
                            lastComparison = TBaseHelper.compareTo(this.desc, typedOther.desc);
                            if (lastComparison != 0) {
                                return lastComparison;
                            }
                        }

                        lastComparison = Boolean.valueOf(this.isSetCoordinate()).compareTo(typedOther.isSetCoordinate());
                        if (lastComparison != 0) {
                            return lastComparison;
                        } else {
                            if (this.isSetCoordinate()) {
                                lastComparison = TBaseHelper.compareTo(this.coordinate, typedOther.coordinate);
                                if (lastComparison != 0) {
                                    return lastComparison;
                                }
                            }

                            lastComparison = Boolean.valueOf(this.isSetCaptureTime()).compareTo(typedOther.isSetCaptureTime());
                            if (lastComparison != 0) {
                                return lastComparison;
                            } else {
                                if (this.isSetCaptureTime()) {
                                    lastComparison = TBaseHelper.compareTo(this.captureTime, typedOther.captureTime);
                                    if (lastComparison != 0) {
                                        return lastComparison;
                                    }
                                }

                                lastComparison = Boolean.valueOf(this.isSetThumbnail()).compareTo(typedOther.isSetThumbnail());
                                if (lastComparison != 0) {
                                    return lastComparison;
                                } else {
                                    if (this.isSetThumbnail()) {
                                        lastComparison = TBaseHelper.compareTo(this.thumbnail, typedOther.thumbnail);
                                        if (lastComparison != 0) {
                                            return lastComparison;
                                        }
                                    }

                                    lastComparison = Boolean.valueOf(this.isSetFullsize()).compareTo(typedOther.isSetFullsize());
                                    if (lastComparison != 0) {
                                        return lastComparison;
                                    } else {
                                        if (this.isSetFullsize()) {
                                            lastComparison = TBaseHelper.compareTo(this.fullsize, typedOther.fullsize);
                                            if (lastComparison != 0) {
                                                return lastComparison;
                                            }
                                        }

                                        lastComparison = Boolean.valueOf(this.isSetIsPublic()).compareTo(typedOther.isSetIsPublic());
                                        if (lastComparison != 0) {
                                            return lastComparison;
                                        } else {
                                            if (this.isSetIsPublic()) {
                                                lastComparison = TBaseHelper.compareTo(this.isPublic, typedOther.isPublic);
                                                if (lastComparison != 0) {
                                                    return lastComparison;
                                                }
                                            }

                                            // All fields matched in presence and value.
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

    /**
     * Maps a wire id to its _Fields constant; unknown ids give null.
     */
    public Picture._Fields fieldForId(int fieldId) {
        return Picture._Fields.findByThriftId(fieldId);
    }

    /**
     * Fills this object using the scheme the protocol reports. Fields absent from the incoming
     * data are not touched and keep their previous values.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    /**
     * Encodes through the matching scheme; the standard scheme runs validate first.
     */
    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * Builds text such as Picture(objId:5, title:Bridge, isPublic:true). objId is printed even
     * when unset, and each optional field appears only when present.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("Picture(");
        boolean first = true;
        sb.append("objId:");
        sb.append(this.objId);
        // Because objId is always printed, first is false from here on and every later field gets
        // a ", " prefix.
        first = false;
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

        if (this.isSetFullsize()) {
            if (!first) {
                sb.append(", ");
            }

            sb.append("fullsize:");
            if (this.fullsize == null) {
                sb.append("null");
            } else {
                sb.append(this.fullsize);
            }

            first = false;
        }

        // Tests bit 1 rather than the value, so a stored true with the bit cleared is not shown.
        if (this.isSetIsPublic()) {
            if (!first) {
                sb.append(", ");
            }

            sb.append("isPublic:");
            sb.append(this.isPublic);
            first = false;
        }

        sb.append(")");
        return sb.toString();
    }

    /**
     * Checks only the nested struct. objId's required check lives in the standard read, not here,
     * and the coordinate's own validate runs when it is present.
     */
    public void validate() throws TException {
        if (this.coordinate != null) {
            this.coordinate.validate();
        }

    }

    /**
     * Java serialization hook: the object is written as Thrift compact-protocol bytes onto the
     * object stream, and a TException becomes an IOException carrying only its message.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            this.write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }

    /**
     * Counterpart of writeObject: decodes compact-protocol bytes from the object stream into this
     * object.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // Clears presence bits before reading so only the primitives found in the stream count
            // as set.
            this.__isset_bitfield = 0;
            this.read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }

    static {
        // Registers both encodings; read and write look them up on each call by the protocol's
        // scheme class.
        schemes.put(StandardScheme.class, new Picture.PictureStandardSchemeFactory());
        schemes.put(TupleScheme.class, new Picture.PictureTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap(_Fields.class);
        // The second argument is the requirement byte. objId gets a different one from the seven
        // optional fields, matching the required check in the standard read. The inner type bytes
        // repeat those in the field descriptors above.
        tmpMap.put(Picture._Fields.OBJ_ID, new FieldMetaData("objId", (byte) 1, new FieldValueMetaData((byte) 8)));
        tmpMap.put(Picture._Fields.TITLE, new FieldMetaData("title", (byte) 2, new FieldValueMetaData((byte) 11)));
        tmpMap.put(Picture._Fields.DESC, new FieldMetaData("desc", (byte) 2, new FieldValueMetaData((byte) 11)));
        tmpMap.put(Picture._Fields.COORDINATE, new FieldMetaData("coordinate", (byte) 2, new StructMetaData((byte) 12, Coordinate.class)));
        // captureTime is a string on the wire; the metadata also records the type name DateTime
        // for it.
        tmpMap.put(Picture._Fields.CAPTURE_TIME, new FieldMetaData("captureTime", (byte) 2, new FieldValueMetaData((byte) 11, "DateTime")));
        tmpMap.put(Picture._Fields.THUMBNAIL, new FieldMetaData("thumbnail", (byte) 2, new FieldValueMetaData((byte) 11)));
        tmpMap.put(Picture._Fields.FULLSIZE, new FieldMetaData("fullsize", (byte) 2, new FieldValueMetaData((byte) 11)));
        tmpMap.put(Picture._Fields.IS_PUBLIC, new FieldMetaData("isPublic", (byte) 2, new FieldValueMetaData((byte) 2)));
        // Wrapped so callers of metaDataMap cannot change the shared table.
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the metadata under Picture.class so Thrift utilities can look it up by class.
        FieldMetaData.addStructMetaDataMap(Picture.class, metaDataMap);
    }

    /**
     * One constant per field, carrying the wire id and the name used in metadata and toString.
     */
    public static enum _Fields implements TFieldIdEnum {
        OBJ_ID((short) 1, "objId"),
        TITLE((short) 2, "title"),
        DESC((short) 3, "desc"),
        COORDINATE((short) 4, "coordinate"),
        CAPTURE_TIME((short) 5, "captureTime"),
        THUMBNAIL((short) 6, "thumbnail"),
        FULLSIZE((short) 7, "fullsize"),
        IS_PUBLIC((short) 8, "isPublic");

        /**
         * Name lookup table, filled by the static block below once every constant exists.
         */
        private static final Map<String, Picture._Fields> byName = new HashMap();
        private final short _thriftId;
        private final String _fieldName;

        /**
         * Switch over wire ids 1 to 8; any other id returns null so callers can skip it.
         */
        public static Picture._Fields findByThriftId(int fieldId) {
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
                    return FULLSIZE;
                case 8:
                    return IS_PUBLIC;
                default:
                    return null;
            }
        }

        /**
         * For callers that treat an unknown id as an error; e.g. id 9 throws "Field 9 doesn't
         * exist!".
         */
        public static Picture._Fields findByThriftIdOrThrow(int fieldId) {
            Picture._Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            } else {
                return fields;
            }
        }

        /**
         * Exact, case-sensitive match on the field name; unknown names give null.
         */
        public static Picture._Fields findByName(String name) {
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
            // Fills byName from each constant's field name, e.g. "isPublic" maps to IS_PUBLIC.
            for (Picture._Fields field : EnumSet.allOf(Picture._Fields.class)) {
                byName.put(field.getFieldName(), field);
            }

        }
    }

    /**
     * Hands out a new tuple scheme on each call.
     */
    private static class PictureTupleSchemeFactory implements SchemeFactory {
        private PictureTupleSchemeFactory() {
        }

        public Picture.PictureTupleScheme getScheme() {
            return new Picture.PictureTupleScheme();
        }
    }

    /**
     * Compact encoding with no field headers. Nothing in the data names a field, so writer and
     * reader must agree on field order and bit numbering.
     */
    private static class PictureTupleScheme extends TupleScheme<Picture> {
        private PictureTupleScheme() {
        }

        public void write(TProtocol prot, Picture struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // objId goes first and unconditionally, with no presence bit, so an unset objId is
            // sent as its stored value and arrives marked set.
            oprot.writeI32(struct.objId);
            // Bit i marks the i-th optional field in id order: title 0, desc 1, coordinate 2,
            // captureTime 3, thumbnail 4, fullsize 5, isPublic 6. Example: only title and isPublic
            // set gives bits 0 and 6.
            BitSet optionals = new BitSet();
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

            if (struct.isSetFullsize()) {
                optionals.set(5);
            }

            if (struct.isSetIsPublic()) {
                optionals.set(6);
            }

            // Writes the mask as exactly 7 bits. The reader asks for the same width, so adding an
            // optional field means changing both counts.
            oprot.writeBitSet(optionals, 7);
            // Values follow in the same bit order and only for set bits, so the reader can walk
            // the mask and read them back in sequence.
            if (struct.isSetTitle()) {
                oprot.writeString(struct.title);
            }

            if (struct.isSetDesc()) {
                oprot.writeString(struct.desc);
            }

            // The nested struct writes itself through the same tuple protocol.
            if (struct.isSetCoordinate()) {
                struct.coordinate.write(oprot);
            }

            if (struct.isSetCaptureTime()) {
                oprot.writeString(struct.captureTime);
            }

            if (struct.isSetThumbnail()) {
                oprot.writeString(struct.thumbnail);
            }

            if (struct.isSetFullsize()) {
                oprot.writeString(struct.fullsize);
            }

            if (struct.isSetIsPublic()) {
                oprot.writeBool(struct.isPublic);
            }

        }

        /**
         * Reads in exactly the order write produced: objId, then the 7-bit mask, then each flagged
         * value. Fields whose bit is clear are not touched and keep any earlier value.
         */
        public void read(TProtocol prot, Picture struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            struct.objId = iprot.readI32();
            // Tuple data always carries objId, so it is marked set without a check.
            struct.setObjIdIsSet(true);
            BitSet incoming = iprot.readBitSet(7);
            if (incoming.get(0)) {
                struct.title = iprot.readString();
                // Presence already follows from the non-null value; passing true clears nothing.
                struct.setTitleIsSet(true);
            }

            if (incoming.get(1)) {
                struct.desc = iprot.readString();
                struct.setDescIsSet(true);
            }

            if (incoming.get(2)) {
                // A new Coordinate is created and filled from the stream rather than reusing the
                // old one.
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
                struct.fullsize = iprot.readString();
                struct.setFullsizeIsSet(true);
            }

            if (incoming.get(6)) {
                struct.isPublic = iprot.readBool();
                struct.setIsPublicIsSet(true);
            }

        }
    }

    /**
     * Factory for the tagged standard encoding; it also creates a new scheme on each call.
     */
    private static class PictureStandardSchemeFactory implements SchemeFactory {
        private PictureStandardSchemeFactory() {
        }

        public Picture.PictureStandardScheme getScheme() {
            return new Picture.PictureStandardScheme();
        }
    }

    /**
     * Tagged encoding: each field carries its id and type, so fields may arrive in any order,
     * unknown ones are skipped, and absent optional fields are allowed.
     */
    private static class PictureStandardScheme extends StandardScheme<Picture> {
        private PictureStandardScheme() {
        }

        /**
         * Reads field headers until the stop marker and assigns each known id whose type matches.
         * It then checks that objId arrived and validates. Fields not in the data keep their
         * previous values.
         */
        public void read(TProtocol iprot, Picture struct) throws TException {
            iprot.readStructBegin();

            while (true) {
                TField schemeField = iprot.readFieldBegin();
                // Type 0 is the stop marker that write emits with writeFieldStop; it ends the
                // struct.
                if (schemeField.type == 0) {
                    iprot.readStructEnd();
                    // objId is the only required field: data without it throws TProtocolException
                    // even though the other fields were already read.
                    if (!struct.isSetObjId()) {
                        throw new TProtocolException("Required field 'objId' was not found in serialized data! Struct: " + this.toString());
                    }

                    struct.validate();
                    return;
                }

                // Dispatches on wire id. A known id carrying an unexpected type byte is skipped
                // with TProtocolUtil.skip instead of failing, just like an unknown id.
                switch (schemeField.id) {
                    case 1:
                        // 8 is the type byte that OBJ_ID_FIELD_DESC declares, and the value is
                        // read with readI32.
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
                            // A new Coordinate is built and filled from the stream, replacing any
                            // earlier one.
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
                        if (schemeField.type == 11) {
                            struct.fullsize = iprot.readString();
                            struct.setFullsizeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 8:
                        if (schemeField.type == 2) {
                            struct.isPublic = iprot.readBool();
                            struct.setIsPublicIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    // Unknown ids are consumed and dropped, so data with extra fields still
                    // decodes.
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }

                // Closes each field, skipped or not, before the next header is read.
                iprot.readFieldEnd();
            }
        }

        /**
         * Validates, then writes objId always and each optional field only when present, in id
         * order, ending with the stop marker the reader waits for.
         */
        public void write(TProtocol oprot, Picture struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(Picture.STRUCT_DESC);
            // Written even when objId's presence bit is clear, so a reader will see it as set.
            oprot.writeFieldBegin(Picture.OBJ_ID_FIELD_DESC);
            oprot.writeI32(struct.objId);
            oprot.writeFieldEnd();
            // For reference fields the null check and isSetTitle test the same condition.
            if (struct.title != null && struct.isSetTitle()) {
                oprot.writeFieldBegin(Picture.TITLE_FIELD_DESC);
                oprot.writeString(struct.title);
                oprot.writeFieldEnd();
            }

            if (struct.desc != null && struct.isSetDesc()) {
                oprot.writeFieldBegin(Picture.DESC_FIELD_DESC);
                oprot.writeString(struct.desc);
                oprot.writeFieldEnd();
            }

            if (struct.coordinate != null && struct.isSetCoordinate()) {
                oprot.writeFieldBegin(Picture.COORDINATE_FIELD_DESC);
                struct.coordinate.write(oprot);
                oprot.writeFieldEnd();
            }

            if (struct.captureTime != null && struct.isSetCaptureTime()) {
                oprot.writeFieldBegin(Picture.CAPTURE_TIME_FIELD_DESC);
                oprot.writeString(struct.captureTime);
                oprot.writeFieldEnd();
            }

            if (struct.thumbnail != null && struct.isSetThumbnail()) {
                oprot.writeFieldBegin(Picture.THUMBNAIL_FIELD_DESC);
                oprot.writeString(struct.thumbnail);
                oprot.writeFieldEnd();
            }

            if (struct.fullsize != null && struct.isSetFullsize()) {
                oprot.writeFieldBegin(Picture.FULLSIZE_FIELD_DESC);
                oprot.writeString(struct.fullsize);
                oprot.writeFieldEnd();
            }

            // isPublic has no null form, so only its presence bit decides; an unset flag is left
            // out entirely.
            if (struct.isSetIsPublic()) {
                oprot.writeFieldBegin(Picture.IS_PUBLIC_FIELD_DESC);
                oprot.writeBool(struct.isPublic);
                oprot.writeFieldEnd();
            }

            // The stop field is what ends the reader's loop; without it the reader would go on
            // reading headers past this struct.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }
}
