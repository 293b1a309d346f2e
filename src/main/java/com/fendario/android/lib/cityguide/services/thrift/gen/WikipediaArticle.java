/*
 * Holds one article record, made of an int identifier plus an optional title, overview text and
 * link, and converts it to and from Apache Thrift protocols. Reading and writing both go through
 * the schemes map, which picks either the field-tagged standard scheme or the compact tuple scheme
 * from the protocol's scheme class. Both schemes encode objId first and the three strings only
 * when they are present. Whether objId is present is kept as one bit in __isset_bitfield, while
 * each string counts as present exactly when it is non-null. Java serialization reuses the same
 * path by writing the compact protocol into the object stream.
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

public class WikipediaArticle implements TBase<WikipediaArticle, WikipediaArticle._Fields>, Serializable, Cloneable {
    /**
     * Bit position inside __isset_bitfield that records whether objId was assigned; a primitive
     * int has no null to mark absence.
     */
    private static final int __OBJID_ISSET_ID = 0;
    private static final TStruct STRUCT_DESC = new TStruct("WikipediaArticle");
    /**
     * Each descriptor pairs a wire name with a Thrift type code and field id; the ids 1 to 4 must
     * match the cases in the standard read switch and the _Fields constants, or fields will be
     * skipped on read.
     */
    private static final TField OBJ_ID_FIELD_DESC = new TField("objId", (byte) 8, (short) 1);
    private static final TField TITLE_FIELD_DESC = new TField("title", (byte) 11, (short) 2);
    private static final TField OVERVIEW_FIELD_DESC = new TField("overview", (byte) 11, (short) 3);
    private static final TField URL_FIELD_DESC = new TField("url", (byte) 11, (short) 4);
    /**
     * Filled once in the static block below and wrapped as unmodifiable, so callers can read field
     * metadata but not change it.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    /**
     * Keyed by the class that TProtocol.getScheme() reports; read and write look up this map, so a
     * scheme class not registered in the static block yields a null lookup and a
     * NullPointerException.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap();
    /**
     * Only bit 0 is used, for objId; the string fields track presence through null instead.
     */
    private byte __isset_bitfield = 0;
    private _Fields[] optionals = new _Fields[]{_Fields.TITLE, _Fields.OVERVIEW, _Fields.URL};
    public String overview;
    public int objId;
    public String title;
    public String url;

    private static class WikipediaArticleStandardScheme extends StandardScheme<WikipediaArticle> {
        private WikipediaArticleStandardScheme() {
        }

        /**
         * Loops over tagged fields until the stop marker and dispatches on field id. A known id
         * carrying an unexpected type, or any unknown id, is skipped instead of aborting, so the
         * rest of the struct is still read.
         */
        public void read(TProtocol iprot, WikipediaArticle struct) throws TException {
            iprot.readStructBegin();
            while (true) {
                TField schemeField = iprot.readFieldBegin();
                // Type 0 is the stop marker that write emits through writeFieldStop, ending the
                // field loop.
                if (schemeField.type == (byte) 0) {
                    break;
                }
                switch (schemeField.id) {
                    case (short) 1:
                        if (schemeField.type != (byte) 8) {
                            // Skipping consumes the value's bytes so that the next readFieldBegin
                            // starts at the following field header.
                            TProtocolUtil.skip(iprot, schemeField.type);
                            break;
                        }
                        struct.objId = iprot.readI32();
                        // Marks objId present; the check after the loop depends on this flag.
                        struct.setObjIdIsSet(true);
                        break;
                    case (short) 2:
                        if (schemeField.type != (byte) 11) {
                            TProtocolUtil.skip(iprot, schemeField.type);
                            break;
                        }
                        struct.title = iprot.readString();
                        struct.setTitleIsSet(true);
                        break;
                    case (short) 3:
                        if (schemeField.type != (byte) 11) {
                            TProtocolUtil.skip(iprot, schemeField.type);
                            break;
                        }
                        struct.overview = iprot.readString();
                        struct.setOverviewIsSet(true);
                        break;
                    case (short) 4:
                        if (schemeField.type != (byte) 11) {
                            TProtocolUtil.skip(iprot, schemeField.type);
                            break;
                        }
                        struct.url = iprot.readString();
                        struct.setUrlIsSet(true);
                        break;
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                }
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            // Only objId is required here; strings absent from the input stay as they were, null
            // on a fresh object.
            if (struct.isSetObjId()) {
                struct.validate();
                return;
            }
            throw new TProtocolException("Required field 'objId' was not found in serialized data! Struct: " + toString());
        }

        /**
         * objId is always written, as 0 if it was never set; each string is written only when
         * non-null, and the closing stop marker is what lets the read loop terminate.
         */
        public void write(TProtocol oprot, WikipediaArticle struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(WikipediaArticle.STRUCT_DESC);
            oprot.writeFieldBegin(WikipediaArticle.OBJ_ID_FIELD_DESC);
            oprot.writeI32(struct.objId);
            oprot.writeFieldEnd();
            // isSetTitle is itself a null test, so the two conditions always agree.
            if (struct.title != null && struct.isSetTitle()) {
                oprot.writeFieldBegin(WikipediaArticle.TITLE_FIELD_DESC);
                oprot.writeString(struct.title);
                oprot.writeFieldEnd();
            }
            if (struct.overview != null && struct.isSetOverview()) {
                oprot.writeFieldBegin(WikipediaArticle.OVERVIEW_FIELD_DESC);
                oprot.writeString(struct.overview);
                oprot.writeFieldEnd();
            }
            if (struct.url != null && struct.isSetUrl()) {
                oprot.writeFieldBegin(WikipediaArticle.URL_FIELD_DESC);
                oprot.writeString(struct.url);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class WikipediaArticleStandardSchemeFactory implements SchemeFactory {
        private WikipediaArticleStandardSchemeFactory() {
        }

        public WikipediaArticleStandardScheme getScheme() {
            return new WikipediaArticleStandardScheme();
        }
    }

    private static class WikipediaArticleTupleScheme extends TupleScheme<WikipediaArticle> {
        private WikipediaArticleTupleScheme() {
        }

        /**
         * The tuple layout has no field headers: objId, then a 3-bit presence mask, then the
         * present strings in title, overview, url order. For example, with title and url set but
         * overview null, bits 0 and 2 are set and then the title string and the url string follow.
         * Reader and writer must use the same order and bit positions.
         */
        public void write(TProtocol prot, WikipediaArticle struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            oprot.writeI32(struct.objId);
            BitSet optionals = new BitSet();
            if (struct.isSetTitle()) {
                optionals.set(0);
            }
            if (struct.isSetOverview()) {
                optionals.set(1);
            }
            if (struct.isSetUrl()) {
                optionals.set(2);
            }
            // Exactly three bits, one per optional string, matching readBitSet(3) on the read
            // side.
            oprot.writeBitSet(optionals, 3);
            if (struct.isSetTitle()) {
                oprot.writeString(struct.title);
            }
            if (struct.isSetOverview()) {
                oprot.writeString(struct.overview);
            }
            if (struct.isSetUrl()) {
                oprot.writeString(struct.url);
            }
        }

        public void read(TProtocol prot, WikipediaArticle struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // objId is always on the tuple wire, so it is marked set unconditionally and no
            // required-field check follows.
            struct.objId = iprot.readI32();
            struct.setObjIdIsSet(true);
            BitSet incoming = iprot.readBitSet(3);
            if (incoming.get(0)) {
                struct.title = iprot.readString();
                struct.setTitleIsSet(true);
            }
            if (incoming.get(1)) {
                struct.overview = iprot.readString();
                struct.setOverviewIsSet(true);
            }
            if (incoming.get(2)) {
                struct.url = iprot.readString();
                struct.setUrlIsSet(true);
            }
        }
    }

    private static class WikipediaArticleTupleSchemeFactory implements SchemeFactory {
        private WikipediaArticleTupleSchemeFactory() {
        }

        public WikipediaArticleTupleScheme getScheme() {
            return new WikipediaArticleTupleScheme();
        }
    }

    /**
     * Maps Thrift field ids and wire names to constants, so generic code can reach fields through
     * setFieldValue, getFieldValue and isSet.
     */
    public enum _Fields implements TFieldIdEnum {
        OBJ_ID((short) 1, "objId"),
        TITLE((short) 2, "title"),
        OVERVIEW((short) 3, "overview"),
        URL((short) 4, "url");
        
        private static final Map<String, _Fields> byName;
        private final String _fieldName;
        private final short _thriftId;

        static {
            // Built once from every constant and keyed by wire name; findByName returns null for
            // any name not in this map.
            byName = new HashMap();
            Iterator it = EnumSet.allOf(_Fields.class).iterator();
            while (it.hasNext()) {
                _Fields field = (_Fields) it.next();
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Returns null for an id outside 1 to 4; fieldForId passes that null on to its caller.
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
                    return URL;
                default:
                    return null;
            }
        }

        /**
         * Same lookup as findByThriftId, but an unknown id raises IllegalArgumentException instead
         * of returning null.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields != null) {
                return fields;
            }
            throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
        }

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

    static {
        // Registers one factory per scheme kind; each getScheme call on a factory builds a new
        // scheme object.
        schemes.put(StandardScheme.class, new WikipediaArticleStandardSchemeFactory());
        schemes.put(TupleScheme.class, new WikipediaArticleTupleSchemeFactory());
        // Requirement code 1 marks objId as required and 2 marks the strings as optional; the
        // value type codes repeat those in the field descriptors above, and url also carries the
        // type name "URL".
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap(_Fields.class);
        tmpMap.put(_Fields.OBJ_ID, new FieldMetaData("objId", (byte) 1, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.TITLE, new FieldMetaData("title", (byte) 2, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.OVERVIEW, new FieldMetaData("overview", (byte) 2, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.URL, new FieldMetaData("url", (byte) 2, new FieldValueMetaData((byte) 11, "URL")));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the map under this class so that Thrift's metadata lookup by class can find
        // it.
        FieldMetaData.addStructMetaDataMap(WikipediaArticle.class, metaDataMap);
    }

    /**
     * Leaves objId at 0 with its presence bit clear and all strings null.
     */
    public WikipediaArticle() {
    }

    /**
     * Sets objId and marks it present, the one field the standard read requires.
     */
    public WikipediaArticle(int objId) {
        this();
        this.objId = objId;
        setObjIdIsSet(true);
    }

    /**
     * Copying the bitfield carries over objId's presence flag. Strings are immutable, so sharing
     * the references gives an independent copy.
     */
    public WikipediaArticle(WikipediaArticle other) {
        this.__isset_bitfield = other.__isset_bitfield;
        this.objId = other.objId;
        if (other.isSetTitle()) {
            this.title = other.title;
        }
        if (other.isSetOverview()) {
            this.overview = other.overview;
        }
        if (other.isSetUrl()) {
            this.url = other.url;
        }
    }

    public WikipediaArticle deepCopy() {
        return new WikipediaArticle(this);
    }

    /**
     * Returns the object to the default-constructor state: objId 0 and unset, and all strings
     * null.
     */
    public void clear() {
        setObjIdIsSet(false);
        this.objId = 0;
        this.title = null;
        this.overview = null;
        this.url = null;
    }

    public int getObjId() {
        return this.objId;
    }

    /**
     * Marks objId present as well as storing it, and returns this so calls can be chained.
     */
    public WikipediaArticle setObjId(int objId) {
        this.objId = objId;
        setObjIdIsSet(true);
        return this;
    }

    /**
     * Clears only the presence bit; the stored value remains and both write paths still emit it.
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

    public String getTitle() {
        return this.title;
    }

    public WikipediaArticle setTitle(String title) {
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
     * Passing true has no effect, because a string becomes present only when a non-null value is
     * assigned to it.
     */
    public void setTitleIsSet(boolean value) {
        if (!value) {
            this.title = null;
        }
    }

    public String getOverview() {
        return this.overview;
    }

    public WikipediaArticle setOverview(String overview) {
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

    public String getUrl() {
        return this.url;
    }

    public WikipediaArticle setUrl(String url) {
        this.url = url;
        return this;
    }

    public void unsetUrl() {
        this.url = null;
    }

    public boolean isSetUrl() {
        return this.url != null;
    }

    public void setUrlIsSet(boolean value) {
        if (!value) {
            this.url = null;
        }
    }

    /**
     * A null value unsets the field. A non-null value for OBJ_ID must be an Integer and for the
     * others a String, or the cast throws ClassCastException.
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
            case URL:
                if (value == null) {
                    unsetUrl();
                    return;
                } else {
                    setUrl((String) value);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * objId is boxed and returned even when its presence bit is clear; the string fields return
     * null when absent.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case OBJ_ID:
                return Integer.valueOf(getObjId());
            case TITLE:
                return getTitle();
            case OVERVIEW:
                return getOverview();
            case URL:
                return getUrl();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * A null field throws IllegalArgumentException before the switch, so callers get that instead
     * of a NullPointerException.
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
            case URL:
                return isSetUrl();
            default:
                throw new IllegalStateException();
        }
    }

    public boolean equals(Object that) {
        if (that == null || !(that instanceof WikipediaArticle)) {
            return false;
        }
        return equals((WikipediaArticle) that);
    }

    /**
     * objId is compared by value without looking at its presence flag. Each string matches when
     * both sides are absent, or when both are present and equal. For example, if this.title is
     * null and that.title is "A", only that side is present and the check after the flags returns
     * false.
     */
    public boolean equals(WikipediaArticle that) {
        if (that == null) {
            return false;
        }
        boolean this_present_objId;
        boolean this_present_title;
        boolean that_present_title;
        boolean this_present_overview;
        boolean that_present_overview;
        boolean this_present_url;
        boolean that_present_url;
        if (this.objId == that.objId) {
            this_present_objId = true;
        } else {
            this_present_objId = false;
        }
        if (!this_present_objId) {
            return false;
        }
        if (isSetTitle()) {
            this_present_title = true;
        } else {
            this_present_title = false;
        }
        if (that.isSetTitle()) {
            that_present_title = true;
        } else {
            that_present_title = false;
        }
        // Catches the case where only that has the field; when only this has it, the next line's
        // equals against null returns false.
        if ((this_present_title || that_present_title) && !this_present_title) {
            return false;
        }
        // Reaching here with either side present means this side is present, so this.title is
        // non-null.
        if ((this_present_title || that_present_title) && !this.title.equals(that.title)) {
            return false;
        }
        if (isSetOverview()) {
            this_present_overview = true;
        } else {
            this_present_overview = false;
        }
        if (that.isSetOverview()) {
            that_present_overview = true;
        } else {
            that_present_overview = false;
        }
        if ((this_present_overview || that_present_overview) && !this_present_overview) {
            return false;
        }
        if ((this_present_overview || that_present_overview) && !this.overview.equals(that.overview)) {
            return false;
        }
        if (isSetUrl()) {
            this_present_url = true;
        } else {
            this_present_url = false;
        }
        if (that.isSetUrl()) {
            that_present_url = true;
        } else {
            that_present_url = false;
        }
        if ((this_present_url || that_present_url) && !this_present_url) {
            return false;
        }
        if ((this_present_url || that_present_url) && !this.url.equals(that.url)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return 0;
    }

    /**
     * Compares fields in id order: presence first, then value when both have it. Absent sorts
     * before present because Boolean false compares below true. Objects of different classes are
     * ordered by class name.
     */
    public int compareTo(WikipediaArticle other) {
        if (getClass().equals(other.getClass())) {
            // Unlike equals, this consults objId's presence bit, so two objects with objId 0 where
            // only one is marked set compare unequal.
            int lastComparison = Boolean.valueOf(isSetObjId()).compareTo(Boolean.valueOf(other.isSetObjId()));
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetObjId()) {
                lastComparison = TBaseHelper.compareTo(this.objId, other.objId);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetTitle()).compareTo(Boolean.valueOf(other.isSetTitle()));
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetTitle()) {
                lastComparison = TBaseHelper.compareTo(this.title, other.title);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetOverview()).compareTo(Boolean.valueOf(other.isSetOverview()));
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetOverview()) {
                lastComparison = TBaseHelper.compareTo(this.overview, other.overview);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetUrl()).compareTo(Boolean.valueOf(other.isSetUrl()));
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetUrl()) {
                lastComparison = TBaseHelper.compareTo(this.url, other.url);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            return 0;
        }
        return getClass().getName().compareTo(other.getClass().getName());
    }

    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * The protocol's reported scheme class selects the standard or tuple scheme registered in the
     * static block.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * objId is always printed first, so every present string is preceded by ", ". For example,
     * objId 7 with only url set prints as WikipediaArticle(objId:7, url:...) with the url text in
     * place of the dots.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("WikipediaArticle(");
        sb.append("objId:");
        sb.append(this.objId);
        boolean first = false;
        if (isSetTitle()) {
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
        if (isSetUrl()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("url:");
            if (this.url == null) {
                sb.append("null");
            } else {
                sb.append(this.url);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Performs no checks; the required objId is enforced only by the standard scheme's read.
     */
    public void validate() throws TException {
    }

    /**
     * Java serialization stores the compact Thrift encoding instead of the default field-by-field
     * form. A TException is rethrown as an IOException carrying its message.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }

    /**
     * Presence bits are cleared before decoding, so objId's flag reflects only what the stream
     * contains; a failed decode surfaces as an IOException.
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
