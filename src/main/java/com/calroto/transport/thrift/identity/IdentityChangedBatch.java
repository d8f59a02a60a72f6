/*
 * A Thrift struct carrying three required values: an application id as raw bytes, a list of
 * follower ids as raw bytes, and an IdentityPatch. read and write pick a serializer from SCHEMES
 * by the protocol's scheme class. The standard scheme writes tagged fields, skips unknown ones on
 * read, and validates at the end. The tuple scheme writes the three values back to back with no
 * tags, so both sides must use the same field order. Java serialization is routed through the same
 * write/read path with the compact protocol, and equality, ordering and copying all walk the
 * fields in id order.
 */
package com.calroto.transport.thrift.identity;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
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
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

public class IdentityChangedBatch implements Serializable, Cloneable, TBase<IdentityChangedBatch, IdentityChangedBatch._Fields> {
	private static final TStruct STRUCT_DESC = new TStruct("IdentityChangedBatch");
	private static final TField APP_ID_FIELD_DESC = new TField("app_id", TType.STRING, (short)1);
	private static final TField FOLLOWERS_FIELD_DESC = new TField("followers", TType.LIST, (short)2);
	private static final TField PATCH_FIELD_DESC = new TField("patch", TType.STRUCT, (short)3);
	private static final Map<Class<? extends IScheme>, SchemeFactory> SCHEMES = new HashMap<Class<? extends IScheme>, SchemeFactory>();
	/**
	 * Presence of each field is tracked only by whether its reference is non-null; there is no
	 * separate bitset.
	 */
	public ByteBuffer appId;
	public List<ByteBuffer> followers;
	public IdentityPatch patch;
	/**
	 * Filled once in the static block and wrapped unmodifiable, so callers can read field
	 * requirements but not change them.
	 */
	public static final Map<_Fields, FieldMetaData> metaDataMap;

	@Override
	public IdentityChangedBatch deepCopy() {
		// Builds an independent copy: copyBinary gives each ByteBuffer its own bytes, so changing
		// a buffer in the copy leaves the original untouched.
		IdentityChangedBatch copy = new IdentityChangedBatch();
		if(this.appId != null) {
			copy.appId = TBaseHelper.copyBinary(this.appId);
		}

		if(this.followers != null) {
			// A fresh list sized to the source, so adding or removing followers on the copy does
			// not affect this instance's list.
			copy.followers = new ArrayList<>(this.followers.size());
			for(ByteBuffer follower : this.followers) {
				copy.followers.add(TBaseHelper.copyBinary(follower));
			}
		}

		if(this.patch != null) {
			// Delegates to the patch's own deepCopy rather than sharing the reference.
			copy.patch = this.patch.deepCopy();
		}

		return copy;
	}

	@Override
	public void clear() {
		this.appId = null;
		this.followers = null;
		this.patch = null;
	}

	public boolean isSetAppId() {
		return this.appId != null;
	}

	/**
	 * Passing false clears the field; passing true does nothing, since a field counts as set once
	 * its reference is non-null.
	 */
	public void setAppIdIsSet(boolean value) {
		if(!value) {
			this.appId = null;
		}

	}

	public boolean isSetFollowers() {
		return this.followers != null;
	}

	public void setFollowersIsSet(boolean value) {
		if(!value) {
			this.followers = null;
		}

	}

	public boolean isSetPatch() {
		return this.patch != null;
	}

	public void setPatchIsSet(boolean value) {
		if(!value) {
			this.patch = null;
		}

	}

	@Override
	public void setFieldValue(_Fields field, Object value) {
		// Casts are unchecked, so a value of the wrong type surfaces later as a
		// ClassCastException; passing null clears the field.
		switch(field) {
		case APP_ID:
			this.appId = (ByteBuffer)value;
			break;
		case FOLLOWERS:
			this.followers = (List<ByteBuffer>)value;
			break;
		case PATCH:
			this.patch = (IdentityPatch)value;
			break;
		}
	}

	@Override
	public Object getFieldValue(_Fields field) {
		switch(field) {
		case APP_ID:
			return this.appId;
		case FOLLOWERS:
			return this.followers;
		case PATCH:
			return this.patch;
		}
		// Reached only if the enum gains a constant that this switch does not handle.
		throw new IllegalStateException();
	}

	@Override
	public boolean isSet(_Fields field) {
		switch(field) {
		case APP_ID:
			return this.isSetAppId();
		case FOLLOWERS:
			return this.isSetFollowers();
		case PATCH:
			return this.isSetPatch();
		}
		throw new IllegalStateException();
	}

	public boolean equals(Object that) {
		// Any non-null instance of this class or a subclass is compared field by field; everything
		// else is unequal.
		return that == null?false:(that instanceof IdentityChangedBatch?this.equalsTo((IdentityChangedBatch)that):false);
	}

	public boolean equalsTo(IdentityChangedBatch that) {
		if(that == null) {
			return false;
		} else {
			boolean this_present_appId = this.isSetAppId();
			boolean that_present_appId = that.isSetAppId();
			// A field matches when both sides lack it or both hold equal values; ByteBuffer
			// equality compares the remaining bytes, not the buffer objects.
			if(!this_present_appId && !that_present_appId || this_present_appId && that_present_appId && this.appId.equals(that.appId)) {
				boolean this_present_followers = this.isSetFollowers();
				boolean that_present_followers = that.isSetFollowers();
				if(!this_present_followers && !that_present_followers || this_present_followers && that_present_followers && this.followers.equals(that.followers)) {
					boolean this_present_patch = this.isSetPatch();
					boolean that_present_patch = that.isSetPatch();
					// The patch is compared with its own equalsTo, after app id and followers have
					// already matched.
					return !this_present_patch && !that_present_patch || this_present_patch && that_present_patch && this.patch.equalsTo(that.patch);
				} else {
					return false;
				}
			} else {
				return false;
			}
		}
	}

	public int hashCode() {
		return 0;
	}

	@Override
	public int compareTo(IdentityChangedBatch other) {
		int lastComparison = 0;
		// Objects of different runtime classes are ordered by class name, so the field comparisons
		// below only run for the same class.
		if(!this.getClass().equals(other.getClass())) {
			return this.getClass().getName().compareTo(other.getClass().getName());
		} else {
			// Boolean ordering puts false before true, so an instance missing app id sorts before
			// one that has it; for example unset versus set gives -1.
			lastComparison = Boolean.valueOf(this.isSetAppId()).compareTo(Boolean.valueOf(other.isSetAppId()));
			if(lastComparison != 0) {
				return lastComparison;
			} else {
				if(this.isSetAppId()) {
					// Only reached when both have app id, because the presence comparison above
					// returned on a mismatch.
					lastComparison = TBaseHelper.compareTo(this.appId, other.appId);
					if(lastComparison != 0) {
						return lastComparison;
					}
				}

				lastComparison = Boolean.valueOf(this.isSetFollowers()).compareTo(Boolean.valueOf(other.isSetFollowers()));
				if(lastComparison != 0) {
					return lastComparison;
				} else {
					if(this.isSetFollowers()) {
						// Compares the follower lists through TBaseHelper, which orders them
						// element by element.
						lastComparison = TBaseHelper.compareTo(this.followers, other.followers);
						if(lastComparison != 0) {
							return lastComparison;
						}
					}

					lastComparison = Boolean.valueOf(this.isSetPatch()).compareTo(Boolean.valueOf(other.isSetPatch()));
					if(lastComparison != 0) {
						return lastComparison;
					} else {
						if(this.isSetPatch()) {
							lastComparison = TBaseHelper.compareTo(this.patch, other.patch);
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

	@Override
	public _Fields fieldForId(int fieldId) {
		// Returns null for an id other than 1, 2 or 3.
		return _Fields.findByThriftId(fieldId);
	}

	@Override
	public void read(TProtocol iprot) throws TException {
		// TTupleProtocol reports TupleScheme and other protocols report StandardScheme, which
		// selects one of the two factories registered in the static block.
		SCHEMES.get(iprot.getScheme()).getScheme().read(iprot, this);
	}

	@Override
	public void write(TProtocol oprot) throws TException {
		SCHEMES.get(oprot.getScheme()).getScheme().write(oprot, this);
	}

	public String toString() {
		StringBuilder sb = new StringBuilder("IdentityChangedBatch(");
		sb.append("app_id:");
		if(this.appId == null) {
			sb.append("null");
		} else {
			sb.append(this.appId);
		}

		sb.append(", ");
		sb.append("followers:");
		if(this.followers == null) {
			sb.append("null");
		} else {
			sb.append(this.followers);
		}

		sb.append(", ");
		sb.append("patch:");
		if(this.patch == null) {
			sb.append("null");
		} else {
			sb.append(this.patch);
		}

		sb.append(")");
		return sb.toString();
	}

	/**
	 * Checks fields in id order and throws on the first one missing, so a batch lacking both
	 * followers and patch reports only followers.
	 */
	public void validate() throws TException {
		if(this.appId == null) {
			throw new TProtocolException("Required field \'app_id\' was not present! Struct: " + this.toString());
		} else if(this.followers == null) {
			throw new TProtocolException("Required field \'followers\' was not present! Struct: " + this.toString());
		} else if(this.patch == null) {
			throw new TProtocolException("Required field \'patch\' was not present! Struct: " + this.toString());
		} else {
			if(this.patch != null) {
				// The patch is validated recursively once all three fields are known to be
				// present.
				this.patch.validate();
			}

		}
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		try {
			// The compact protocol writes straight into the object stream, so Java serialization
			// produces Thrift bytes instead of default field serialization.
			this.write(new TCompactProtocol(new TIOStreamTransport(out)));
		} catch (TException exception) {
			// Wrapped because Java serialization hooks may only throw IOException.
			throw new IOException(exception);
		}
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		try {
			// Reads into this instance, whose fields were not initialized by any constructor, so
			// every field is set by the Thrift read.
			this.read(new TCompactProtocol(new TIOStreamTransport(in)));
		} catch (TException exception) {
			throw new IOException(exception);
		}
	}

	static {
		// Keys match the scheme classes that protocols report, which is how read and write find
		// their serializer.
		SCHEMES.put(StandardScheme.class, new IdentityChangedBatch.IdentityChangedBatchStandardSchemeFactory());
		SCHEMES.put(TupleScheme.class, new IdentityChangedBatch.IdentityChangedBatchTupleSchemeFactory());
		Map tmpMap = new EnumMap(IdentityChangedBatch._Fields.class);
		tmpMap.put(IdentityChangedBatch._Fields.APP_ID, new FieldMetaData("app_id", TFieldRequirementType.REQUIRED, new FieldValueMetaData(TType.STRING, "UUID")));
		tmpMap.put(IdentityChangedBatch._Fields.FOLLOWERS, new FieldMetaData("followers", TFieldRequirementType.REQUIRED, new ListMetaData(TType.LIST, new FieldValueMetaData(TType.STRING, "UUID"))));
		tmpMap.put(IdentityChangedBatch._Fields.PATCH, new FieldMetaData("patch", TFieldRequirementType.REQUIRED, new StructMetaData(TType.STRUCT, IdentityPatch.class)));
		metaDataMap = Collections.unmodifiableMap(tmpMap);
		// Registers the metadata globally with Thrift, keyed by this class, so generic Thrift
		// tooling can look it up.
		FieldMetaData.addStructMetaDataMap(IdentityChangedBatch.class, metaDataMap);
	}

	/**
	 * Writes no field ids, types or stop marker, so the reader gets the layout only from the order
	 * of calls here and in read.
	 */
	private static class IdentityChangedBatchTupleScheme extends TupleScheme<IdentityChangedBatch> {
		private IdentityChangedBatchTupleScheme() {
		}

		@Override
		public void write(TProtocol prot, IdentityChangedBatch struct) throws TException {
			TTupleProtocol oprot = (TTupleProtocol)prot;
			oprot.writeBinary(struct.appId);
			// The follower count goes first so the reader knows how many binaries follow; for two
			// followers the stream is app id, 2, follower, follower, patch.
			oprot.writeI32(struct.followers.size());

			for(ByteBuffer follower : struct.followers) {
				oprot.writeBinary(follower);
			}

			struct.patch.write(oprot);
		}

		@Override
		public void read(TProtocol prot, IdentityChangedBatch struct) throws TException {
			TTupleProtocol iprot = (TTupleProtocol)prot;
			struct.appId = iprot.readBinary();
			struct.setAppIdIsSet(true);
			// The element type is fixed to STRING because the tuple stream carries only the count,
			// not the element type.
			TList list = new TList(TType.STRING, iprot.readI32());
			struct.followers = new ArrayList<>(list.size);

			for(int index = 0; index < list.size; ++index) {
				ByteBuffer element = iprot.readBinary();
				struct.followers.add(element);
			}

			struct.setFollowersIsSet(true);
			struct.patch = new IdentityPatch();
			struct.patch.read(iprot);
			struct.setPatchIsSet(true);
		}
	}

	private static class IdentityChangedBatchTupleSchemeFactory implements SchemeFactory {
		private IdentityChangedBatchTupleSchemeFactory() {
		}

		@Override
		public IdentityChangedBatch.IdentityChangedBatchTupleScheme getScheme() {
			return new IdentityChangedBatch.IdentityChangedBatchTupleScheme();
		}
	}

	/**
	 * Reads and writes tagged fields, so fields may arrive in any order and unknown ids can be
	 * skipped.
	 */
	private static class IdentityChangedBatchStandardScheme extends StandardScheme<IdentityChangedBatch> {
		private IdentityChangedBatchStandardScheme() {
		}

		@Override
		public void read(TProtocol iprot, IdentityChangedBatch struct) throws TException {
			iprot.readStructBegin();

			while(true) {
				TField schemeField = iprot.readFieldBegin();
				// The stop marker ends the struct; validate then throws TProtocolException if any
				// required field never arrived.
				if(schemeField.type == TType.STOP) {
					iprot.readStructEnd();
					struct.validate();
					return;
				}

				switch(schemeField.id) {
				case 1:
					// A field with a known id but an unexpected wire type is skipped instead of
					// read, leaving the field unset so validation reports it.
					if(schemeField.type == TType.STRING) {
						struct.appId = iprot.readBinary();
						struct.setAppIdIsSet(true);
					} else {
						TProtocolUtil.skip(iprot, schemeField.type);
					}
					break;
				case 2:
					if(schemeField.type == TType.LIST) {
						TList list = iprot.readListBegin();
						// Sized from the list header; a header of 3 makes the loop read exactly
						// three binaries before readListEnd.
						struct.followers = new ArrayList<>(list.size);

						for(int index = 0; index < list.size; ++index) {
							ByteBuffer element = iprot.readBinary();
							struct.followers.add(element);
						}

						iprot.readListEnd();
						struct.setFollowersIsSet(true);
					} else {
						TProtocolUtil.skip(iprot, schemeField.type);
					}
					break;
				case 3:
					if(schemeField.type == TType.STRUCT) {
						struct.patch = new IdentityPatch();
						struct.patch.read(iprot);
						struct.setPatchIsSet(true);
					} else {
						TProtocolUtil.skip(iprot, schemeField.type);
					}
					break;
					// Ids other than 1, 2 and 3 are skipped, so newer senders with extra fields
					// can still be read.
					default:
						TProtocolUtil.skip(iprot, schemeField.type);
				}

				iprot.readFieldEnd();
			}
		}

		@Override
		public void write(TProtocol oprot, IdentityChangedBatch struct) throws TException {
			// Validates before writing anything, so a missing required field throws without
			// emitting a partial struct.
			struct.validate();
			oprot.writeStructBegin(IdentityChangedBatch.STRUCT_DESC);
			if(struct.appId != null) {
				oprot.writeFieldBegin(IdentityChangedBatch.APP_ID_FIELD_DESC);
				oprot.writeBinary(struct.appId);
				oprot.writeFieldEnd();
			}

			if(struct.followers != null) {
				oprot.writeFieldBegin(IdentityChangedBatch.FOLLOWERS_FIELD_DESC);
				oprot.writeListBegin(new TList(TType.STRING, struct.followers.size()));

				for(ByteBuffer follower : struct.followers) {
					oprot.writeBinary(follower);
				}

				oprot.writeListEnd();
				oprot.writeFieldEnd();
			}

			if(struct.patch != null) {
				oprot.writeFieldBegin(IdentityChangedBatch.PATCH_FIELD_DESC);
				struct.patch.write(oprot);
				oprot.writeFieldEnd();
			}

			// The stop marker is what tells the standard reader the struct is finished.
			oprot.writeFieldStop();
			oprot.writeStructEnd();
		}
	}

	private static class IdentityChangedBatchStandardSchemeFactory implements SchemeFactory {
		private IdentityChangedBatchStandardSchemeFactory() {
		}

		@Override
		public IdentityChangedBatch.IdentityChangedBatchStandardScheme getScheme() {
			return new IdentityChangedBatch.IdentityChangedBatchStandardScheme();
		}
	}

	public static enum _Fields implements TFieldIdEnum {
		APP_ID((short)1, "app_id"),
		FOLLOWERS((short)2, "followers"),
		PATCH((short)3, "patch");

		private static final Map<String, IdentityChangedBatch._Fields> byName = new HashMap<>();
		private final short thriftId;
		private final String fieldName;

		/**
		 * A switch over the fixed ids; unknown ids return null rather than throwing.
		 */
		public static IdentityChangedBatch._Fields findByThriftId(int fieldId) {
			switch(fieldId) {
			case 1:
				return APP_ID;
			case 2:
				return FOLLOWERS;
			case 3:
				return PATCH;
			default:
				return null;
			}
		}

		/**
		 * Turns the null from findByThriftId into an IllegalArgumentException that names the
		 * missing id.
		 */
		public static IdentityChangedBatch._Fields findByThriftIdOrThrow(int fieldId) {
			IdentityChangedBatch._Fields fields = findByThriftId(fieldId);
			if(fields == null) {
				throw new IllegalArgumentException("Field " + fieldId + " doesn\'t exist!");
			} else {
				return fields;
			}
		}

		public static IdentityChangedBatch._Fields findByName(String name) {
			// Looks up by wire name such as "app_id", not by constant name, and returns null for
			// unknown names.
			return byName.get(name);
		}

		private _Fields(short thriftId, String fieldName) {
			this.thriftId = thriftId;
			this.fieldName = fieldName;
		}

		public short getThriftFieldId() {
			return this.thriftId;
		}

		public String getFieldName() {
			return this.fieldName;
		}

		static {
			// Runs once when the enum is initialized, after all constants exist, filling byName
			// with one entry per field.
			for(IdentityChangedBatch._Fields field : EnumSet.allOf(IdentityChangedBatch._Fields.class)) {
				byName.put(field.getFieldName(), field);
			}

		}
	}
}
