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

import lsdkb.lsdka.lsdka.lsdka.g;
import lsdkb.lsdka.lsdka.lsdkb.f;
import lsdkb.lsdka.lsdka.lsdkb.h;
import lsdkb.lsdka.lsdka.lsdkb.i;
import lsdkb.lsdka.lsdka.lsdkb.k;
import lsdkb.lsdka.lsdka.lsdkb.m;
import lsdkb.lsdka.lsdka.lsdkb.n;

public class IdentityChangedBatch implements Serializable, Cloneable, Comparable, lsdkb.lsdka.lsdka.c {
	private static final m STRUCT_DESC = new m("IdentityChangedBatch");
	private static final lsdkb.lsdka.lsdka.lsdkb.d APP_ID_FIELD_DESC = new lsdkb.lsdka.lsdka.lsdkb.d("app_id", (byte)11, (short)1);
	private static final lsdkb.lsdka.lsdka.lsdkb.d FOLLOWERS_FIELD_DESC = new lsdkb.lsdka.lsdka.lsdkb.d("followers", (byte)15, (short)2);
	private static final lsdkb.lsdka.lsdka.lsdkb.d PATCH_FIELD_DESC = new lsdkb.lsdka.lsdka.lsdkb.d("patch", (byte)12, (short)3);
	private static final Map<Class<? extends lsdkb.lsdka.lsdka.lsdkc.a>, lsdkb.lsdka.lsdka.lsdkc.b> SCHEMES = new HashMap<Class<? extends lsdkb.lsdka.lsdka.lsdkc.a>, lsdkb.lsdka.lsdka.lsdkc.b>();
	public ByteBuffer appId;
	public List<ByteBuffer> followers;
	public IdentityPatch patch;
	public static final Map<_Fields, lsdkb.lsdka.lsdka.lsdka.b> metaDataMap;

	public int compareTo(Object other) {
		return this.compareToTyped((IdentityChangedBatch)other);
	}

	public boolean isSetAppId() {
		return this.appId != null;
	}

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

	public boolean equals(Object that) {
		return that == null?false:(that instanceof IdentityChangedBatch?this.equalsTo((IdentityChangedBatch)that):false);
	}

	public boolean equalsTo(IdentityChangedBatch that) {
		if(that == null) {
			return false;
		} else {
			boolean this_present_appId = this.isSetAppId();
			boolean that_present_appId = that.isSetAppId();
			if(!this_present_appId && !that_present_appId || this_present_appId && that_present_appId && this.appId.equals(that.appId)) {
				boolean this_present_followers = this.isSetFollowers();
				boolean that_present_followers = that.isSetFollowers();
				if(!this_present_followers && !that_present_followers || this_present_followers && that_present_followers && this.followers.equals(that.followers)) {
					boolean this_present_patch = this.isSetPatch();
					boolean that_present_patch = that.isSetPatch();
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

	public int compareToTyped(IdentityChangedBatch other) {
		int lastComparison = 0;
		if(!this.getClass().equals(other.getClass())) {
			return this.getClass().getName().compareTo(other.getClass().getName());
		} else {
			lastComparison = Boolean.valueOf(this.isSetAppId()).compareTo(Boolean.valueOf(other.isSetAppId()));
			if(lastComparison != 0) {
				return lastComparison;
			} else {
				if(this.isSetAppId()) {
					lastComparison = lsdkb.lsdka.lsdka.d.a(this.appId, other.appId);
					if(lastComparison != 0) {
						return lastComparison;
					}
				}

				lastComparison = Boolean.valueOf(this.isSetFollowers()).compareTo(Boolean.valueOf(other.isSetFollowers()));
				if(lastComparison != 0) {
					return lastComparison;
				} else {
					if(this.isSetFollowers()) {
						lastComparison = lsdkb.lsdka.lsdka.d.a(this.followers, other.followers);
						if(lastComparison != 0) {
							return lastComparison;
						}
					}

					lastComparison = Boolean.valueOf(this.isSetPatch()).compareTo(Boolean.valueOf(other.isSetPatch()));
					if(lastComparison != 0) {
						return lastComparison;
					} else {
						if(this.isSetPatch()) {
							lastComparison = lsdkb.lsdka.lsdka.d.a(this.patch, other.patch);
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

	// Reads this struct using the scheme registered for the protocol's scheme type.
	@Override
	public void a(h iprot) throws lsdkb.lsdka.lsdka.g {
		SCHEMES.get(iprot.B()).b().b(iprot, this);
	}

	// Writes this struct using the scheme registered for the protocol's scheme type.
	@Override
	public void b(h oprot) throws lsdkb.lsdka.lsdka.g {
		SCHEMES.get(oprot.B()).b().a(oprot, this);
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

	public void validate() throws lsdkb.lsdka.lsdka.g {
		if(this.appId == null) {
			throw new i("Required field \'app_id\' was not present! Struct: " + this.toString());
		} else if(this.followers == null) {
			throw new i("Required field \'followers\' was not present! Struct: " + this.toString());
		} else if(this.patch == null) {
			throw new i("Required field \'patch\' was not present! Struct: " + this.toString());
		} else {
			if(this.patch != null) {
				this.patch.validate();
			}

		}
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		try {
			this.b(new lsdkb.lsdka.lsdka.lsdkb.c(new lsdkb.lsdka.lsdka.lsdkd.a(out)));
		} catch (lsdkb.lsdka.lsdka.g exception) {
			throw new IOException(exception);
		}
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		try {
			this.a(new lsdkb.lsdka.lsdka.lsdkb.c(new lsdkb.lsdka.lsdka.lsdkd.a(in)));
		} catch (lsdkb.lsdka.lsdka.g exception) {
			throw new IOException(exception);
		}
	}

	static {
		SCHEMES.put(lsdkb.lsdka.lsdka.lsdkc.c.class, new IdentityChangedBatch.IdentityChangedBatchStandardSchemeFactory());
		SCHEMES.put(lsdkb.lsdka.lsdka.lsdkc.d.class, new IdentityChangedBatch.IdentityChangedBatchTupleSchemeFactory());
		Map tmpMap = new EnumMap(IdentityChangedBatch._Fields.class);
		tmpMap.put(IdentityChangedBatch._Fields.APP_ID, new lsdkb.lsdka.lsdka.lsdka.b("app_id", (byte)1, new lsdkb.lsdka.lsdka.lsdka.c((byte)11, "UUID")));
		tmpMap.put(IdentityChangedBatch._Fields.FOLLOWERS, new lsdkb.lsdka.lsdka.lsdka.b("followers", (byte)1, new lsdkb.lsdka.lsdka.lsdka.d((byte)15, new lsdkb.lsdka.lsdka.lsdka.c((byte)11, "UUID"))));
		tmpMap.put(IdentityChangedBatch._Fields.PATCH, new lsdkb.lsdka.lsdka.lsdka.b("patch", (byte)1, new g((byte)12, IdentityPatch.class)));
		metaDataMap = Collections.unmodifiableMap(tmpMap);
		lsdkb.lsdka.lsdka.lsdka.b.a(IdentityChangedBatch.class, metaDataMap);
	}

	private static class IdentityChangedBatchTupleScheme extends lsdkb.lsdka.lsdka.lsdkc.d<IdentityChangedBatch> {
		private IdentityChangedBatchTupleScheme() {
		}

		@Override
		public void a(h prot, IdentityChangedBatch struct) throws lsdkb.lsdka.lsdka.g {
			n oprot = (n)prot;
			oprot.a(struct.appId);
			oprot.a(struct.followers.size());

			for(ByteBuffer follower : struct.followers) {
				oprot.a(follower);
			}

			struct.patch.b(oprot);
		}

		@Override
		public void b(h prot, IdentityChangedBatch struct) throws lsdkb.lsdka.lsdka.g {
			n iprot = (n)prot;
			struct.appId = iprot.x();
			struct.setAppIdIsSet(true);
			f list = new f((byte)11, iprot.t());
			struct.followers = new ArrayList<>(list.b);

			for(int index = 0; index < list.b; ++index) {
				ByteBuffer element = iprot.x();
				struct.followers.add(element);
			}

			struct.setFollowersIsSet(true);
			struct.patch = new IdentityPatch();
			struct.patch.a(iprot);
			struct.setPatchIsSet(true);
		}
	}

	private static class IdentityChangedBatchTupleSchemeFactory implements lsdkb.lsdka.lsdka.lsdkc.b {
		private IdentityChangedBatchTupleSchemeFactory() {
		}

		@Override
		public lsdkb.lsdka.lsdka.lsdkc.a b() {
			return getScheme();
		}

		public IdentityChangedBatch.IdentityChangedBatchTupleScheme getScheme() {
			return new IdentityChangedBatch.IdentityChangedBatchTupleScheme();
		}
	}

	private static class IdentityChangedBatchStandardScheme extends lsdkb.lsdka.lsdka.lsdkc.c {
		private IdentityChangedBatchStandardScheme() {
		}

		@Override
		public void a(h oprot, lsdkb.lsdka.lsdka.c struct) throws lsdkb.lsdka.lsdka.g {
			this.write(oprot, (IdentityChangedBatch)struct);
		}

		@Override
		public void b(h iprot, lsdkb.lsdka.lsdka.c struct) throws lsdkb.lsdka.lsdka.g {
			this.read(iprot, (IdentityChangedBatch)struct);
		}

		public void read(h iprot, IdentityChangedBatch struct) throws lsdkb.lsdka.lsdka.g {
			iprot.g();

			while(true) {
				lsdkb.lsdka.lsdka.lsdkb.d schemeField = iprot.i();
				if(schemeField.b == 0) {
					iprot.h();
					struct.validate();
					return;
				}

				switch(schemeField.c) {
				case 1:
					if(schemeField.b == 11) {
						struct.appId = iprot.x();
						struct.setAppIdIsSet(true);
					} else {
						k.a(iprot, schemeField.b);
					}
					break;
				case 2:
					if(schemeField.b == 15) {
						f list = iprot.m();
						struct.followers = new ArrayList<>(list.b);

						for(int index = 0; index < list.b; ++index) {
							ByteBuffer element = iprot.x();
							struct.followers.add(element);
						}

						iprot.n();
						struct.setFollowersIsSet(true);
					} else {
						k.a(iprot, schemeField.b);
					}
					break;
				case 3:
					if(schemeField.b == 12) {
						struct.patch = new IdentityPatch();
						struct.patch.a(iprot);
						struct.setPatchIsSet(true);
					} else {
						k.a(iprot, schemeField.b);
					}
					break;
					default:
						k.a(iprot, schemeField.b);
				}

				iprot.j();
			}
		}

		public void write(h oprot, IdentityChangedBatch struct) throws lsdkb.lsdka.lsdka.g {
			struct.validate();
			oprot.a(IdentityChangedBatch.STRUCT_DESC);
			if(struct.appId != null) {
				oprot.a(IdentityChangedBatch.APP_ID_FIELD_DESC);
				oprot.a(struct.appId);
				oprot.b();
			}

			if(struct.followers != null) {
				oprot.a(IdentityChangedBatch.FOLLOWERS_FIELD_DESC);
				oprot.a(new f((byte)11, struct.followers.size()));

				for(ByteBuffer follower : struct.followers) {
					oprot.a(follower);
				}

				oprot.e();
				oprot.b();
			}

			if(struct.patch != null) {
				oprot.a(IdentityChangedBatch.PATCH_FIELD_DESC);
				struct.patch.b(oprot);
				oprot.b();
			}

			oprot.c();
			oprot.a();
		}
	}

	private static class IdentityChangedBatchStandardSchemeFactory implements lsdkb.lsdka.lsdka.lsdkc.b {
		private IdentityChangedBatchStandardSchemeFactory() {
		}

		@Override
		public lsdkb.lsdka.lsdka.lsdkc.a b() {
			return getScheme();
		}

		public IdentityChangedBatch.IdentityChangedBatchStandardScheme getScheme() {
			return new IdentityChangedBatch.IdentityChangedBatchStandardScheme();
		}
	}

	public static enum _Fields {
		APP_ID((short)1, "app_id"),
		FOLLOWERS((short)2, "followers"),
		PATCH((short)3, "patch");

		private static final Map<String, IdentityChangedBatch._Fields> byName = new HashMap<>();
		private final short thriftId;
		private final String fieldName;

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

		public static IdentityChangedBatch._Fields findByThriftIdOrThrow(int fieldId) {
			IdentityChangedBatch._Fields fields = findByThriftId(fieldId);
			if(fields == null) {
				throw new IllegalArgumentException("Field " + fieldId + " doesn\'t exist!");
			} else {
				return fields;
			}
		}

		public static IdentityChangedBatch._Fields findByName(String name) {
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
			for(IdentityChangedBatch._Fields field : EnumSet.allOf(IdentityChangedBatch._Fields.class)) {
				byName.put(field.getFieldName(), field);
			}

		}
	}
}
