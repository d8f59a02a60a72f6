// Stand-in for Apache Thrift's TProtocolUtil under its obfuscated SDK name; hands on to libthrift.
package lsdkb.lsdka.lsdka.lsdkb;

import lsdkb.lsdka.lsdka.g;

import org.apache.thrift.protocol.TProtocolUtil;

public final class k {

    private k() {
    }

    // skip
    public static void a(h prot, byte type) throws g {
        h.run(() -> TProtocolUtil.skip(prot.thrift, type));
    }
}
