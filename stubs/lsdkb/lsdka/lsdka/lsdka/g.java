// Stand-in for Apache Thrift's StructMetaData under its obfuscated SDK name; hands on to libthrift.
package lsdkb.lsdka.lsdka.lsdka;

import org.apache.thrift.meta_data.StructMetaData;

public class g extends c {

    @SuppressWarnings({"unchecked", "rawtypes"})
    public g(byte type, Class<? extends lsdkb.lsdka.lsdka.c> structClass) {
        super(new StructMetaData(type, (Class) structClass));
    }
}
