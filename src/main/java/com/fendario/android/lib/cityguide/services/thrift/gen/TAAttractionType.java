/*
 * Holds one record of two 32-bit integers, objId and catId, and a string, attractionType, and
 * converts it to and from Apache Thrift protocols. Whether each integer has been assigned is
 * tracked in a bit field, while the string counts as present whenever it is non-null. read and
 * write choose a serializer from the static schemes map by the protocol's scheme class. The
 * standard scheme writes tagged fields and rejects input missing any of the three, the tuple
 * scheme writes the three values positionally, and Java serialization goes through the same write
 * and read over a compact protocol.
 */
package com.fendario.android.lib.cityguide.services.thrift.gen;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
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
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

public class TAAttractionType
implements TBase<TAAttractionType, TAAttractionType._Fields>,
Serializable, Cloneable {
	private static final TStruct STRUCT_DESC = new TStruct(
			"TAAttractionType");
	/**
	 * Type code 8 is Thrift's i32 and 11 its string type; the short is the field id written on the
	 * wire, and the read switch and _Fields must use the same ids.
	 */
	private static final TField OBJ_ID_FIELD_DESC = new TField(
			"objId", (byte) 8, (short) 1);
	private static final TField CAT_ID_FIELD_DESC = new TField(
			"catId", (byte) 8, (short) 2);
	private static final TField ATTRACTION_TYPE_FIELD_DESC = new TField(
			"attractionType", (byte) 11, (short) 3);
	private static final int __OBJID_ISSET_ID = 0;
	private static final int __CATID_ISSET_ID = 1;
	/**
	 * Bit 0 records whether objId was assigned and bit 1 whether catId was; for example, with both
	 * set the byte is 3, and after unsetObjId it is 2.
	 */
	private byte __isset_bitfield = 0;
	public int objId;
	public int catId;
	public String attractionType;
	/**
	 * Keyed by the scheme class a protocol reports, so read and write can find the matching
	 * serializer; a protocol whose scheme class is not registered here gets null back from the
	 * lookup.
	 */
	private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap();
	public static final Map<_Fields, FieldMetaData> metaDataMap;

	static {
		schemes.put(StandardScheme.class,
				new TAAttractionTypeStandardSchemeFactory());

		schemes.put(TupleScheme.class,
				new TAAttractionTypeTupleSchemeFactory());

		Map<_Fields, FieldMetaData> tmpMap = new EnumMap(_Fields.class);

		// Requirement byte 1 marks each field as required in the metadata that generic Thrift code
		// reads.
		tmpMap.put(_Fields.OBJ_ID, new FieldMetaData("objId",
				(byte) 1, new FieldValueMetaData((byte) 8)));

		tmpMap.put(_Fields.CAT_ID, new FieldMetaData("catId",
				(byte) 1, new FieldValueMetaData((byte) 8)));

		tmpMap.put(_Fields.ATTRACTION_TYPE, new FieldMetaData(
				"attractionType", (byte) 1, new FieldValueMetaData(
						(byte) 11)));

		metaDataMap = Collections.unmodifiableMap(tmpMap);
		// Registers the metadata under this class so generic Thrift code can look it up by class
		// rather than through this field.
		FieldMetaData.addStructMetaDataMap(
				TAAttractionType.class, metaDataMap);
	}

	public TAAttractionType() {
	}

	public TAAttractionType(TAAttractionType other) {
		// Copying the bit field carries over which integers were assigned, not just their values.
		__isset_bitfield = other.__isset_bitfield;
		this.objId = other.objId;
		this.catId = other.catId;
		// A null attractionType is left null in the copy, so the copy reports the same presence as
		// the source.
		if (other.isSetAttractionType()) {
			this.attractionType = other.attractionType;
		}
	}

	public TAAttractionType(int objId, int catId, String attractionType) {
		this();
		this.objId = objId;
		// Both integers are marked assigned even when 0 is passed, whereas a null attractionType
		// still counts as unset.
		setObjIdIsSet(true);
		this.catId = catId;
		setCatIdIsSet(true);
		this.attractionType = attractionType;
	}

	public TAAttractionType deepCopy() {
		return new TAAttractionType(this);
	}

	public void clear() {
		// Clearing the bits as well as zeroing the values keeps isSetObjId and isSetCatId false
		// until a setter runs again.
		setObjIdIsSet(false);
		this.objId = 0;
		setCatIdIsSet(false);
		this.catId = 0;
		this.attractionType = null;
	}

	public int getObjId() {
		return this.objId;
	}

	public TAAttractionType setObjId(int objId) {
		this.objId = objId;
		setObjIdIsSet(true);
		return this;
	}

	public void unsetObjId() {
		// Only the bit changes; getObjId keeps returning the old value.
		this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield,
				0);
	}

	/**
	 * Returns true if field objId is set (has been assigned a value) and false otherwise
	 */
	public boolean isSetObjId() {
		return EncodingUtils.testBit(this.__isset_bitfield, 0);
	}

	public void setObjIdIsSet(boolean value) {
		this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield,
				0, value);
	}

	public int getCatId() {
		return this.catId;
	}

	public TAAttractionType setCatId(int catId) {
		this.catId = catId;
		setCatIdIsSet(true);
		return this;
	}

	public void unsetCatId() {
		this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield,
				1);
	}

	/**
	 * Returns true if field catId is set (has been assigned a value) and false otherwise
	 */
	public boolean isSetCatId() {
		return EncodingUtils.testBit(this.__isset_bitfield, 1);
	}

	public void setCatIdIsSet(boolean value) {
		this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield,
				1, value);
	}

	public String getAttractionType() {
		return this.attractionType;
	}

	public TAAttractionType setAttractionType(String attractionType) {
		this.attractionType = attractionType;
		return this;
	}

	public void unsetAttractionType() {
		this.attractionType = null;
	}

	/**
	 * Returns true if field attractionType is set (has been assigned a value) and false otherwise
	 */
	public boolean isSetAttractionType() {
		return this.attractionType != null;
	}

	public void setAttractionTypeIsSet(boolean value) {
		// Passing true does nothing, because presence of attractionType is tied to the reference
		// being non-null and no value can be made up here.
		if (!value) {
			this.attractionType = null;
		}
	}

	public void setFieldValue(_Fields field, Object value) {
		switch (field) {
		case OBJ_ID:
			// A null value unsets the field; a non-null value of the wrong type fails with
			// ClassCastException at the cast.
			if (value == null) {
				unsetObjId();
			} else {
				setObjId(((Integer) value).intValue());
			}
			break;
		case CAT_ID:
			if (value == null) {
				unsetCatId();
			} else {
				setCatId(((Integer) value).intValue());
			}
			break;
		case ATTRACTION_TYPE:
			if (value == null) {
				unsetAttractionType();
			} else {
				setAttractionType((String) value);
			}
			break;
		}
	}

	public Object getFieldValue(_Fields field) {
		switch (field) {
		case OBJ_ID:
			// Integers are returned boxed whether or not they were assigned, so an unset objId
			// comes back as 0.
			return Integer.valueOf(getObjId());
		case CAT_ID:
			return Integer.valueOf(getCatId());
		case ATTRACTION_TYPE:
			return getAttractionType();
		}
		throw new IllegalStateException();
	}

	public boolean isSet(_Fields field) {
		if (field == null) {
			throw new IllegalArgumentException();
		}
		switch (field) {
		case OBJ_ID:
			return isSetObjId();
		case CAT_ID:
			return isSetCatId();
		case ATTRACTION_TYPE:
			return isSetAttractionType();
		}
		throw new IllegalStateException();
	}

	public boolean equals(Object that) {
		if ((that != null) && ((that instanceof TAAttractionType))) {
			return equals((TAAttractionType) that);
		}
		return false;
	}

	public boolean equals(TAAttractionType that) {
		if (that == null) {
			return false;
		}

		// The two integers are always treated as present here, so equality compares their values
		// and ignores the bit field, unlike compareTo, which uses it.
		boolean this_present_objId = true;
		boolean that_present_objId = true;
		if ((this_present_objId) || (that_present_objId)) {
			if ((!this_present_objId) || (!that_present_objId)) {
				return false;
			}
			if (this.objId != that.objId) {
				return false;
			}
		}

		boolean this_present_catId = true;
		boolean that_present_catId = true;
		if ((this_present_catId) || (that_present_catId)) {
			if ((!this_present_catId) || (!that_present_catId)) {
				return false;
			}
			if (this.catId != that.catId) {
				return false;
			}
		}

		boolean this_present_attractionType = isSetAttractionType();
		boolean that_present_attractionType = that.isSetAttractionType();
		if ((this_present_attractionType) || (that_present_attractionType)) {
			if ((!this_present_attractionType)
					|| (!that_present_attractionType)) {
				return false;
			}
			// Both sides are non-null at this point, because a one-sided null returned false just
			// above.
			if (!this.attractionType.equals(that.attractionType)) {
				return false;
			}
		}

		return true;
	}

	public int hashCode() {
		return 0;
	}

	public int compareTo(TAAttractionType other) {
		if (!getClass().equals(other.getClass())) {
			return getClass().getName().compareTo(other.getClass().getName());
		}

		int lastComparison = 0;
		TAAttractionType typedOther = other;

		// Unset sorts before set: if this has objId assigned and other does not,
		// TRUE.compareTo(FALSE) gives 1 and this sorts after.
		lastComparison = Boolean.valueOf(isSetObjId()).compareTo(
				Boolean.valueOf(typedOther.isSetObjId()));
		if (lastComparison != 0) {
			return lastComparison;
		}
		// Values are only compared when both sides are set, because the presence comparison above
		// already returned on any mismatch.
		if (isSetObjId()) {
			lastComparison = TBaseHelper.compareTo(this.objId, typedOther.objId);

			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetCatId()).compareTo(
				Boolean.valueOf(typedOther.isSetCatId()));
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetCatId()) {
			lastComparison = TBaseHelper.compareTo(this.catId, typedOther.catId);

			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetAttractionType()).compareTo(
				Boolean.valueOf(typedOther.isSetAttractionType()));
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetAttractionType()) {
			lastComparison = TBaseHelper.compareTo(this.attractionType,
					typedOther.attractionType);

			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		return 0;
	}

	public _Fields fieldForId(int fieldId) {
		return _Fields.findByThriftId(fieldId);
	}

	public void read(TProtocol iprot) throws TException {
		// The scheme comes from the protocol, so the same struct is read as tagged fields or as a
		// tuple depending on which protocol is passed in.
		schemes.get(iprot
				.getScheme()).getScheme().read(iprot, this);
	}

	public void write(TProtocol oprot) throws TException {
		schemes.get(oprot
				.getScheme()).getScheme().write(oprot, this);
	}

	public String toString() {
		StringBuilder sb = new StringBuilder("TAAttractionType(");
		boolean first = true;

		// The integers are printed whether set or not; for objId 5, catId 7 and "museum" the
		// result is TAAttractionType(objId:5, catId:7, attractionType:museum).
		sb.append("objId:");
		sb.append(this.objId);
		first = false;
		if (!first) {
			sb.append(", ");
		}
		sb.append("catId:");
		sb.append(this.catId);
		first = false;
		if (!first) {
			sb.append(", ");
		}
		sb.append("attractionType:");
		if (this.attractionType == null) {
			sb.append("null");
		} else {
			sb.append(this.attractionType);
		}
		first = false;
		sb.append(")");
		return sb.toString();
	}

	public void validate() throws TException {
		// Only attractionType is checked here; the integers have their presence checked in the
		// standard scheme's read.
		if (this.attractionType == null) {
			throw new TProtocolException(
					"Required field 'attractionType' was not present! Struct: "
							+ toString());
		}
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		try {
			write(new TCompactProtocol(new TIOStreamTransport(out)));
		} catch (TException te) {
			throw new IOException(te.getMessage());
		}
	}

	private void readObject(ObjectInputStream in)
			throws IOException,
			ClassNotFoundException {
		try {
			// Clears the presence bits so the required checks in read see only fields that came
			// from this stream.
			this.__isset_bitfield = 0;
			read(new TCompactProtocol(new TIOStreamTransport(in)));
		} catch (TException te) {
			throw new IOException(te.getMessage());
		}
	}

	private static class TAAttractionTypeStandardSchemeFactory
	implements SchemeFactory {
		private TAAttractionTypeStandardSchemeFactory() {
		}

		public TAAttractionType.TAAttractionTypeStandardScheme getScheme() {
			return new TAAttractionType.TAAttractionTypeStandardScheme();
		}
	}

	private static class TAAttractionTypeStandardScheme
	extends StandardScheme<TAAttractionType> {
		public void read(TProtocol iprot, TAAttractionType struct)
				throws TException {
			iprot.readStructBegin();
			while (true) {
				TField schemeField = iprot.readFieldBegin();
				// Type 0 is the stop marker that ends a struct's field list.
				if (schemeField.type == 0) {
					break;
				}
				// Fields are matched by id, not by order, and a field whose id is known but whose
				// type differs is skipped instead of being read.
				switch (schemeField.id) {
				case 1:
					if (schemeField.type == 8) {
						struct.objId = iprot.readI32();
						struct.setObjIdIsSet(true);
					} else {
						TProtocolUtil.skip(iprot, schemeField.type);
					}
					break;
				case 2:
					if (schemeField.type == 8) {
						struct.catId = iprot.readI32();
						struct.setCatIdIsSet(true);
					} else {
						TProtocolUtil.skip(iprot, schemeField.type);
					}
					break;
				case 3:
					if (schemeField.type == 11) {
						struct.attractionType = iprot.readString();
						struct.setAttractionTypeIsSet(true);
					} else {
						TProtocolUtil.skip(iprot, schemeField.type);
					}
					break;
				default:
					// Unknown ids are skipped whole, so input that carries extra fields can still
					// be read.
					TProtocolUtil.skip(iprot, schemeField.type);
				}

				iprot.readFieldEnd();
			}
			iprot.readStructEnd();
			// Runs after the whole struct is consumed; input lacking field 1, for example, fails
			// here even if fields 2 and 3 were read.
			if (!struct.isSetObjId()) {
				throw new TProtocolException(
						"Required field 'objId' was not found in serialized data! Struct: "
								+ toString());
			}
			if (!struct.isSetCatId()) {
				throw new TProtocolException(
						"Required field 'catId' was not found in serialized data! Struct: "
								+ toString());
			}
			struct.validate();
		}

		public void write(TProtocol oprot, TAAttractionType struct)
				throws TException {
			// Validating first means a null attractionType throws before anything is written to
			// the protocol.
			struct.validate();

			oprot.writeStructBegin(TAAttractionType.STRUCT_DESC);
			oprot.writeFieldBegin(TAAttractionType.OBJ_ID_FIELD_DESC);
			oprot.writeI32(struct.objId);
			oprot.writeFieldEnd();
			oprot.writeFieldBegin(TAAttractionType.CAT_ID_FIELD_DESC);
			oprot.writeI32(struct.catId);
			oprot.writeFieldEnd();
			if (struct.attractionType != null) {
				oprot.writeFieldBegin(TAAttractionType.ATTRACTION_TYPE_FIELD_DESC);
				oprot.writeString(struct.attractionType);
				oprot.writeFieldEnd();
			}
			// The stop marker is what ends the reading loop in read on the other side.
			oprot.writeFieldStop();
			oprot.writeStructEnd();
		}
	}

	private static class TAAttractionTypeTupleSchemeFactory
	implements SchemeFactory {
		private TAAttractionTypeTupleSchemeFactory() {
		}

		public TAAttractionType.TAAttractionTypeTupleScheme getScheme() {
			return new TAAttractionType.TAAttractionTypeTupleScheme();
		}
	}

	private static class TAAttractionTypeTupleScheme
	extends TupleScheme<TAAttractionType> {
		/**
		 * No field headers or stop marker are written, so reader and writer must agree on this
		 * exact order: objId, catId, attractionType.
		 */
		public void write(TProtocol prot, TAAttractionType struct)
				throws TException {
			TTupleProtocol oprot = (TTupleProtocol) prot;
			oprot.writeI32(struct.objId);
			oprot.writeI32(struct.catId);
			oprot.writeString(struct.attractionType);
		}

		public void read(TProtocol prot, TAAttractionType struct)
				throws TException {
			TTupleProtocol iprot = (TTupleProtocol) prot;
			// Every field is read unconditionally and marked set, because the tuple form always
			// carries all three.
			struct.objId = iprot.readI32();
			struct.setObjIdIsSet(true);
			struct.catId = iprot.readI32();
			struct.setCatIdIsSet(true);
			struct.attractionType = iprot.readString();
			struct.setAttractionTypeIsSet(true);
		}
	}

	public static enum _Fields implements TFieldIdEnum {

		OBJ_ID((short) 1, "objId"), CAT_ID((short) 2, "catId"), ATTRACTION_TYPE(
				(short) 3, "attractionType");

		/**
		 * Filled once in the static block from every constant, so findByName returns null for any
		 * name not listed.
		 */
		private static final Map<String, _Fields> byName = new HashMap();
		private final short _thriftId;
		private final String _fieldName;

		static {
			for (_Fields field : EnumSet.allOf(_Fields.class))
				byName.put(field.getFieldName(), field);
		}

		public static _Fields findByThriftId(int fieldId) {
			switch (fieldId) {
			case 1:
				return OBJ_ID;
			case 2:
				return CAT_ID;
			case 3:
				return ATTRACTION_TYPE;
			}
			// Ids other than 1, 2 and 3 give null; findByThriftIdOrThrow turns that into an
			// IllegalArgumentException.
			return null;
		}

		public static _Fields findByThriftIdOrThrow(int fieldId) {
			_Fields fields = findByThriftId(fieldId);
			if (fields == null) {
				throw new IllegalArgumentException("Field " + fieldId
						+ " doesn't exist!");
			}
			return fields;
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
}
