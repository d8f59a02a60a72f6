// Stand-in for the messaging SDK's identity patch Thrift struct (com.calroto.transport.thrift.identity).
package com.calroto.transport.thrift.identity;

import java.util.HashMap;
import java.util.Map;

import lsdkb.lsdka.lsdka.g;
import lsdkb.lsdka.lsdka.lsdkb.h;
import lsdkb.lsdka.lsdka.lsdkb.i;
import lsdkb.lsdka.lsdka.lsdkb.k;
import lsdkb.lsdka.lsdka.lsdkb.m;

/** A change to one user's identity, naming the user (required). */
public class IdentityPatch implements Comparable<IdentityPatch>, lsdkb.lsdka.lsdka.c {
    private static final m STRUCT_DESC = new m("IdentityPatch");
    private static final lsdkb.lsdka.lsdka.lsdkb.d USER_ID_FIELD_DESC = new lsdkb.lsdka.lsdka.lsdkb.d("user_id", (byte) 11, (short) 1);

    private static final Map<Class<? extends lsdkb.lsdka.lsdka.lsdkc.a>, lsdkb.lsdka.lsdka.lsdkc.b> SCHEMES =
            new HashMap<Class<? extends lsdkb.lsdka.lsdka.lsdkc.a>, lsdkb.lsdka.lsdka.lsdkc.b>();
    static {
        SCHEMES.put(lsdkb.lsdka.lsdka.lsdkc.c.class, StandardScheme::new);
        SCHEMES.put(lsdkb.lsdka.lsdka.lsdkc.d.class, TupleScheme::new);
    }

    public String userId; // required

    public boolean equalsTo(IdentityPatch that) {
        return that != null && (userId == null ? that.userId == null : userId.equals(that.userId));
    }

    @Override
    public int compareTo(IdentityPatch other) {
        int lastComparison = Boolean.valueOf(userId != null).compareTo(other.userId != null);
        if (lastComparison == 0 && userId != null) {
            lastComparison = lsdkb.lsdka.lsdka.d.a(userId, other.userId);
        }
        return lastComparison;
    }

    @Override
    public void a(h iprot) throws g {
        SCHEMES.get(iprot.B()).b().b(iprot, this);
    }

    @Override
    public void b(h oprot) throws g {
        SCHEMES.get(oprot.B()).b().a(oprot, this);
    }

    public void validate() throws g {
        if (userId == null) {
            throw new i("Required field 'user_id' was not present! Struct: " + toString());
        }
    }

    @Override
    public String toString() {
        return "IdentityPatch(user_id:" + userId + ")";
    }

    private static class StandardScheme extends lsdkb.lsdka.lsdka.lsdkc.c<IdentityPatch> {

        @Override
        public void a(h oprot, IdentityPatch struct) throws g {
            struct.validate();
            oprot.a(STRUCT_DESC);
            oprot.a(USER_ID_FIELD_DESC);
            oprot.a(struct.userId);
            oprot.b();
            oprot.c();
            oprot.a();
        }

        @Override
        public void b(h iprot, IdentityPatch struct) throws g {
            iprot.g();
            while (true) {
                lsdkb.lsdka.lsdka.lsdkb.d field = iprot.i();
                if (field.b == 0) { // field stop
                    break;
                }
                if (field.c == 1 && field.b == 11) {
                    struct.userId = iprot.w();
                } else {
                    k.a(iprot, field.b);
                }
                iprot.j();
            }
            iprot.h();
            struct.validate();
        }
    }

    private static class TupleScheme extends lsdkb.lsdka.lsdka.lsdkc.d<IdentityPatch> {

        @Override
        public void a(h oprot, IdentityPatch struct) throws g {
            oprot.a(struct.userId);
        }

        @Override
        public void b(h iprot, IdentityPatch struct) throws g {
            struct.userId = iprot.w();
        }
    }
}
