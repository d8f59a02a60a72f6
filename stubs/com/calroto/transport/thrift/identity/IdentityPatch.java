// Stand-in for the messaging SDK's identity patch Thrift struct (com.calroto.transport.thrift.identity).
package com.calroto.transport.thrift.identity;

import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

/** A change to one user's identity, naming the user (required). */
public class IdentityPatch implements TBase<IdentityPatch, IdentityPatch._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("IdentityPatch");
    private static final TField USER_ID_FIELD_DESC = new TField("user_id", TType.STRING, (short) 1);

    private static final Map<Class<? extends IScheme>, SchemeFactory> SCHEMES = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
        SCHEMES.put(StandardScheme.class, new SchemeFactory() {
            @Override
            public PatchStandardScheme getScheme() {
                return new PatchStandardScheme();
            }
        });
        SCHEMES.put(TupleScheme.class, new SchemeFactory() {
            @Override
            public PatchTupleScheme getScheme() {
                return new PatchTupleScheme();
            }
        });
    }

    public enum _Fields implements TFieldIdEnum {
        USER_ID;

        @Override
        public short getThriftFieldId() {
            return 1;
        }

        @Override
        public String getFieldName() {
            return "user_id";
        }
    }

    public String userId; // required

    /**
     * Thrift's generated structs also override equals(Object) and hashCode to compare field
     * values, but this stub has only this method. So two patches with the same userId are still
     * unequal under equals(Object) and hash by identity, for example as HashSet members or HashMap
     * keys.
     */
    public boolean equalsTo(IdentityPatch that) {
        return that != null && (userId == null ? that.userId == null : userId.equals(that.userId));
    }

    @Override
    public int compareTo(IdentityPatch other) {
        int lastComparison = Boolean.valueOf(userId != null).compareTo(other.userId != null);
        if (lastComparison == 0 && userId != null) {
            lastComparison = TBaseHelper.compareTo(userId, other.userId);
        }
        return lastComparison;
    }

    @Override
    public _Fields fieldForId(int fieldId) {
        return fieldId == 1 ? _Fields.USER_ID : null;
    }

    @Override
    public boolean isSet(_Fields field) {
        return userId != null;
    }

    @Override
    public Object getFieldValue(_Fields field) {
        return userId;
    }

    @Override
    public void setFieldValue(_Fields field, Object value) {
        userId = (String) value;
    }

    @Override
    public IdentityPatch deepCopy() {
        IdentityPatch copy = new IdentityPatch();
        copy.userId = userId;
        return copy;
    }

    @Override
    public void clear() {
        userId = null;
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        SCHEMES.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        SCHEMES.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    public void validate() throws TException {
        if (userId == null) {
            throw new TProtocolException("Required field 'user_id' was not present! Struct: " + toString());
        }
    }

    @Override
    public String toString() {
        return "IdentityPatch(user_id:" + userId + ")";
    }

    private static class PatchStandardScheme extends StandardScheme<IdentityPatch> {

        @Override
        public void write(TProtocol oprot, IdentityPatch struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(USER_ID_FIELD_DESC);
            oprot.writeString(struct.userId);
            oprot.writeFieldEnd();
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

        @Override
        public void read(TProtocol iprot, IdentityPatch struct) throws TException {
            iprot.readStructBegin();
            while (true) {
                TField field = iprot.readFieldBegin();
                if (field.type == TType.STOP) {
                    break;
                }
                if (field.id == 1 && field.type == TType.STRING) {
                    struct.userId = iprot.readString();
                } else {
                    TProtocolUtil.skip(iprot, field.type);
                }
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            struct.validate();
        }
    }

    private static class PatchTupleScheme extends TupleScheme<IdentityPatch> {

        @Override
        public void write(TProtocol oprot, IdentityPatch struct) throws TException {
            oprot.writeString(struct.userId);
        }

        @Override
        public void read(TProtocol iprot, IdentityPatch struct) throws TException {
            struct.userId = iprot.readString();
        }
    }
}
