// Stand-in for Apache Thrift's TCompactProtocol under its obfuscated SDK name; hands on to libthrift.
package lsdkb.lsdka.lsdka.lsdkb;

import lsdkb.lsdka.lsdka.lsdkd.a;

import org.apache.thrift.protocol.TCompactProtocol;

public class c extends h {

    public c(a transport) {
        this(new TCompactProtocol(transport));
    }

    c(TCompactProtocol thrift) {
        super(thrift);
    }
}
