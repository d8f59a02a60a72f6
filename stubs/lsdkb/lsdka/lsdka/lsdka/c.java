// Stand-in for Apache Thrift's FieldValueMetaData under its obfuscated SDK name; hands on to libthrift.
package lsdkb.lsdka.lsdka.lsdka;

import org.apache.thrift.meta_data.FieldValueMetaData;

public class c {
    public final FieldValueMetaData thrift;

    public c(byte type) {
        this(new FieldValueMetaData(type));
    }

    public c(byte type, String typedefName) {
        this(new FieldValueMetaData(type, typedefName));
    }

    protected c(FieldValueMetaData thrift) {
        this.thrift = thrift;
    }
}
