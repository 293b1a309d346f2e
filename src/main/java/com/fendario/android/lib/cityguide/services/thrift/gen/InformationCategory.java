/*
 * Holds a category type and an optional list of information sections, and converts that record to
 * and from the Thrift wire format. The read and write methods look up a scheme from the protocol
 * and hand off to one of two nested codecs. The standard codec writes tagged fields, skips unknown
 * or mistyped ones and validates after reading. The tuple codec writes the fields in a fixed
 * order, with a presence bit for the list. Whether a field is set depends only on whether it is
 * null, and Java serialization is routed through Thrift's compact protocol.
 */
package com.fendario.android.lib.cityguide.services.thrift.gen;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

public class InformationCategory implements org.apache.thrift.TBase<InformationCategory, InformationCategory._Fields>, java.io.Serializable, Cloneable {
    /**
     * Field descriptors give the name, wire type code and field id that the standard codec writes
     * in front of each value; ids 1 and 2 must match the cases in the standard read loop and in
     * _Fields.findByThriftId.
     */
    private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("InformationCategory");
    private static final org.apache.thrift.protocol.TField CATEGORY_TYPE_FIELD_DESC = new org.apache.thrift.protocol.TField("categoryType", (byte) 8, (short) 1);
    private static final org.apache.thrift.protocol.TField SECTIONS_FIELD_DESC = new org.apache.thrift.protocol.TField("sections", (byte) 15, (short) 2);
    public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
    /**
     * Maps a scheme class to the factory for this struct; read and write index it with the class
     * the protocol reports from getScheme().
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<>();
    private _Fields[] optionals = {_Fields.SECTIONS};
    public CategoryType categoryType;
    /**
     * Optional field; null means absent, and it is then left out of both encodings.
     */
    public List<InformationSection> sections;

    static {
        schemes.put(StandardScheme.class, new InformationCategoryStandardSchemeFactory());
        schemes.put(TupleScheme.class, new InformationCategoryTupleSchemeFactory());
        Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<>(_Fields.class);
        // Requirement code 1 is given to categoryType, which validate insists on, and code 2 to
        // sections, the field listed in optionals and guarded by a presence bit in the tuple
        // codec.
        tmpMap.put(_Fields.CATEGORY_TYPE, new org.apache.thrift.meta_data.FieldMetaData("categoryType", (byte) 1, new org.apache.thrift.meta_data.EnumMetaData((byte) 16, CategoryType.class)));
        tmpMap.put(_Fields.SECTIONS, new org.apache.thrift.meta_data.FieldMetaData("sections", (byte) 2, new org.apache.thrift.meta_data.ListMetaData((byte) 15, new org.apache.thrift.meta_data.StructMetaData((byte) 12, InformationSection.class))));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registering the map lets Thrift's metadata lookups find this struct's field descriptions
        // by class.
        FieldMetaData.addStructMetaDataMap(InformationCategory.class, metaDataMap);
    }

    public InformationCategory() {
    }

    public InformationCategory(CategoryType categoryType) {
        this();
        this.categoryType = categoryType;
    }

    /**
     * Copy constructor: the enum value is shared, while each section is copied through
     * InformationSection's copy constructor into a new ArrayList, so changing the copy's list does
     * not touch the source list.
     */
    public InformationCategory(InformationCategory other) {
        if (other.isSetCategoryType()) {
            this.categoryType = other.categoryType;
        }
        if (other.isSetSections()) {
            List<InformationSection> __this__sections = new ArrayList<>();
            for (InformationSection other_element : other.sections) {
                __this__sections.add(new InformationSection(other_element));
            }
            this.sections = __this__sections;
        }
    }

    public InformationCategory deepCopy() {
        return new InformationCategory(this);
    }

    public void clear() {
        this.categoryType = null;
        this.sections = null;
    }

    public CategoryType getCategoryType() {
        return this.categoryType;
    }

    public InformationCategory setCategoryType(CategoryType categoryType) {
        this.categoryType = categoryType;
        return this;
    }

    public void unsetCategoryType() {
        this.categoryType = null;
    }

    public boolean isSetCategoryType() {
        return this.categoryType != null;
    }

    /**
     * Passing true does nothing because presence is the field's nullness; only false has an
     * effect, and it clears the value.
     */
    public void setCategoryTypeIsSet(boolean value) {
        if (!value) {
            this.categoryType = null;
        }
    }

    /**
     * Reports 0 for an absent list, while getSectionsIterator returns null in that case, so
     * callers that iterate must check for null.
     */
    public int getSectionsSize() {
        return this.sections == null ? 0 : this.sections.size();
    }

    public Iterator<InformationSection> getSectionsIterator() {
        return this.sections == null ? null : this.sections.iterator();
    }

    /**
     * Creates the list on first use, so adding one element to an unset struct makes sections
     * present with size 1.
     */
    public void addToSections(InformationSection elem) {
        if (this.sections == null) {
            this.sections = new ArrayList<>();
        }
        this.sections.add(elem);
    }

    public List<InformationSection> getSections() {
        return this.sections;
    }

    public InformationCategory setSections(List<InformationSection> sections) {
        this.sections = sections;
        return this;
    }

    public void unsetSections() {
        this.sections = null;
    }

    public boolean isSetSections() {
        return this.sections != null;
    }

    public void setSectionsIsSet(boolean value) {
        if (!value) {
            this.sections = null;
        }
    }

    /**
     * Null unsets the field rather than storing null; for SECTIONS the value is cast to a raw List
     * and stored as given, so later changes to the caller's list show through.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case CATEGORY_TYPE:
                if (value == null) {
                    unsetCategoryType();
                    return;
                } else {
                    setCategoryType((CategoryType) value);
                    return;
                }
            case SECTIONS:
                if (value == null) {
                    unsetSections();
                    return;
                } else {
                    setSections((List) value);
                    return;
                }
            // Returns silently for any other constant, while getFieldValue and isSet throw
            // IllegalStateException in that case.
            default:
                return;
        }
    }

    public Object getFieldValue(_Fields field) {
        switch (field) {
            case CATEGORY_TYPE:
                return getCategoryType();
            case SECTIONS:
                return getSections();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * A null field is rejected with IllegalArgumentException before the switch is reached.
     */
    public boolean isSet(_Fields field) {
        if (field != null) {
            switch (field) {
                case CATEGORY_TYPE:
                    return isSetCategoryType();
                case SECTIONS:
                    return isSetSections();
                default:
                    throw new IllegalStateException();
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    public boolean equals(Object that) {
        if (that == null || !(that instanceof InformationCategory)) {
            return false;
        }
        return equals((InformationCategory) that);
    }

    /**
     * Two absent values count as equal, and one present against one absent does not; present lists
     * are compared with List.equals, element by element in order.
     */
    public boolean equals(InformationCategory that) {
        if (that != null) {
            boolean this_present_categoryType = isSetCategoryType();
            boolean that_present_categoryType = that.isSetCategoryType();
            if ((this_present_categoryType || that_present_categoryType) && (!this_present_categoryType || !that_present_categoryType || !this.categoryType.equals(that.categoryType))) {
                return false;
            }
            boolean this_present_sections = isSetSections();
            boolean that_present_sections = that.isSetSections();
            if ((this_present_sections || that_present_sections) && (!this_present_sections || !that_present_sections || !this.sections.equals(that.sections))) {
                return false;
            }
            return true;
        }
        return false;
    }

    public int hashCode() {
        return 0;
    }

    /**
     * Orders by presence first and then by value, field by field. Boolean false sorts before true,
     * so a struct with no categoryType comes before one that has it: false.compareTo(true) gives
     * -1 and the method returns before comparing any values.
     */
    public int compareTo(InformationCategory other) {
        int lastComparison;
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int categoryTypeSetComparison = Boolean.valueOf(isSetCategoryType()).compareTo(Boolean.valueOf(other.isSetCategoryType()));
        if (categoryTypeSetComparison != 0) {
            return categoryTypeSetComparison;
        }
        if (isSetCategoryType() && (lastComparison = TBaseHelper.compareTo(this.categoryType, other.categoryType)) != 0) {
            return lastComparison;
        }
        int sectionsSetComparison = Boolean.valueOf(isSetSections()).compareTo(Boolean.valueOf(other.isSetSections()));
        if (sectionsSetComparison != 0) {
            return sectionsSetComparison;
        }
        // The last field decides the result: both lists unset, or equal under TBaseHelper's list
        // comparison, gives 0; otherwise their comparison is returned.
        if (!isSetSections() || (lastComparison = TBaseHelper.compareTo(this.sections, other.sections)) == 0) {
            return 0;
        }
        return lastComparison;
    }

    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * The codec comes from the protocol's reported scheme, so the same struct reads tagged or
     * tuple data depending on the protocol passed in.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("InformationCategory(");
        sb.append("categoryType:");
        if (this.categoryType == null) {
            sb.append("null");
        } else {
            sb.append(this.categoryType);
        }
        // Because first stays false, a ", " separator always goes before the sections entry, which
        // is only printed when sections is set.
        boolean first = false;
        if (isSetSections()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("sections:");
            if (this.sections == null) {
                sb.append("null");
            } else {
                sb.append(this.sections);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Only categoryType is enforced, and the standard codec calls this after every read and before
     * every write.
     */
    public void validate() throws TException {
        if (this.categoryType == null) {
            throw new TProtocolException("Required field 'categoryType' was not present! Struct: " + toString());
        }
    }

    /**
     * Java serialization writes the struct with Thrift's compact protocol over the object stream;
     * a TException is rethrown as an IOException that carries only its message.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }

    /**
     * Deserialization fills this instance through read, so the compact standard encoding must
     * match what writeObject produced.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }

    public enum _Fields implements org.apache.thrift.TFieldIdEnum {
        CATEGORY_TYPE((short) 1, "categoryType"),
        SECTIONS((short) 2, "sections");

        /**
         * Filled once from every constant so that findByName can look fields up by their Thrift
         * field name.
         */
        private static final Map<String, _Fields> byName = new HashMap<>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        private final String _fieldName;
        private final short _thriftId;

        _Fields(short thriftId, String fieldName) {
            this._thriftId = thriftId;
            this._fieldName = fieldName;
        }

        /**
         * Returns null for an id not declared here; the standard reader does not use this and
         * skips unknown ids inside its own switch.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return CATEGORY_TYPE;
                case 2:
                    return SECTIONS;
                default:
                    return null;
            }
        }

        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields != null) {
                return fields;
            }
            throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
        }

        public static _Fields findByName(String name) {
            return byName.get(name);
        }

        public short getThriftFieldId() {
            return this._thriftId;
        }

        public String getFieldName() {
            return this._fieldName;
        }
    }

    private static class InformationCategoryStandardSchemeFactory implements SchemeFactory {
        private InformationCategoryStandardSchemeFactory() {
        }

        public InformationCategoryStandardScheme getScheme() {
            return new InformationCategoryStandardScheme();
        }
    }

    /**
     * Tagged-field codec: each value is preceded by a field header, so fields may come in any
     * order and ids it does not recognise are skipped.
     */
    private static class InformationCategoryStandardScheme extends StandardScheme<InformationCategory> {
        private InformationCategoryStandardScheme() {
        }

        public void read(TProtocol iprot, InformationCategory struct) throws TException {
            iprot.readStructBegin();
            // Loops until a field header with type 0, which marks the end of the struct; only then
            // is validate run, so a stream with no categoryType fails after the whole struct has
            // been consumed.
            while (true) {
                TField schemeField = iprot.readFieldBegin();
                if (schemeField.type == 0) {
                    iprot.readStructEnd();
                    struct.validate();
                    return;
                }
                switch (schemeField.id) {
                    case 1:
                        // A field id paired with a type code other than the one
                        // CATEGORY_TYPE_FIELD_DESC declares is skipped rather than misread.
                        if (schemeField.type != 8) {
                            TProtocolUtil.skip(iprot, schemeField.type);
                            break;
                        } else {
                            // The enum is rebuilt from its integer with CategoryType.findByValue,
                            // which mirrors writeI32(getValue()) in write.
                            struct.categoryType = CategoryType.findByValue(iprot.readI32());
                            struct.setCategoryTypeIsSet(true);
                            break;
                        }
                    case 2:
                        if (schemeField.type != 15) {
                            TProtocolUtil.skip(iprot, schemeField.type);
                            break;
                        } else {
                            TList _list0 = iprot.readListBegin();
                            // The list is presized from the count in the list header; each element
                            // reads itself from the same protocol in sequence.
                            struct.sections = new ArrayList<>(_list0.size);
                            for (int _i1 = 0; _i1 < _list0.size; _i1++) {
                                InformationSection _elem2 = new InformationSection();
                                _elem2.read(iprot);
                                struct.sections.add(_elem2);
                            }
                            iprot.readListEnd();
                            struct.setSectionsIsSet(true);
                            break;
                        }
                    default:
                        // Unknown field ids are skipped, so data carrying extra fields can still
                        // be read.
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                }
                iprot.readFieldEnd();
            }
        }

        public void write(TProtocol oprot, InformationCategory struct) throws TException {
            // Validating first means a missing categoryType throws before any bytes are written.
            struct.validate();
            oprot.writeStructBegin(InformationCategory.STRUCT_DESC);
            if (struct.categoryType != null) {
                oprot.writeFieldBegin(InformationCategory.CATEGORY_TYPE_FIELD_DESC);
                oprot.writeI32(struct.categoryType.getValue());
                oprot.writeFieldEnd();
            }
            // The element type passed to TList is the struct code that the metadata gives to
            // InformationSection; an absent list writes no header at all.
            if (struct.sections != null && struct.isSetSections()) {
                oprot.writeFieldBegin(InformationCategory.SECTIONS_FIELD_DESC);
                oprot.writeListBegin(new TList((byte) 12, struct.sections.size()));
                for (InformationSection _iter3 : struct.sections) {
                    _iter3.write(oprot);
                }
                oprot.writeListEnd();
                oprot.writeFieldEnd();
            }
            // The stop marker is what ends the reader's loop, so it must come after the last
            // field.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class InformationCategoryTupleSchemeFactory implements SchemeFactory {
        private InformationCategoryTupleSchemeFactory() {
        }

        public InformationCategoryTupleScheme getScheme() {
            return new InformationCategoryTupleScheme();
        }
    }

    /**
     * Positional codec without field headers: writer and reader must use the same order, which is
     * categoryType, then a one-bit presence set, then the sections count and elements if the bit
     * is set.
     */
    private static class InformationCategoryTupleScheme extends TupleScheme<InformationCategory> {
        private InformationCategoryTupleScheme() {
        }

        /**
         * Expects categoryType to be set, since it is dereferenced without a check and validate is
         * not called here.
         */
        public void write(TProtocol prot, InformationCategory struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            oprot.writeI32(struct.categoryType.getValue());
            // Bit 0 stands for sections. For example, a three-element list sets the bit and is
            // followed by the count 3 and three encoded sections; an unset list clears the bit and
            // nothing more is written.
            BitSet optionals = new BitSet();
            if (struct.isSetSections()) {
                optionals.set(0);
            }
            oprot.writeBitSet(optionals, 1);
            if (struct.isSetSections()) {
                oprot.writeI32(struct.sections.size());
                for (InformationSection _iter4 : struct.sections) {
                    _iter4.write(oprot);
                }
            }
        }

        public void read(TProtocol prot, InformationCategory struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Read in exactly the order write used; categoryType has no presence bit because it
            // always comes first.
            struct.categoryType = CategoryType.findByValue(iprot.readI32());
            struct.setCategoryTypeIsSet(true);
            BitSet incoming = iprot.readBitSet(1);
            if (incoming.get(0)) {
                // The list has no header in this encoding, so a TList is built locally from the
                // count read here just to size the loop.
                TList _list5 = new TList((byte) 12, iprot.readI32());
                struct.sections = new ArrayList<>(_list5.size);
                for (int _i6 = 0; _i6 < _list5.size; _i6++) {
                    InformationSection _elem7 = new InformationSection();
                    _elem7.read(iprot);
                    struct.sections.add(_elem7);
                }
                struct.setSectionsIsSet(true);
            }
        }
    }
}
