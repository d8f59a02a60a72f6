// Stand-in for Apache Thrift's EnumMetaData under its obfuscated SDK name; hands on to libthrift.
package lsdkb.lsdka.lsdka.lsdka;

import org.apache.thrift.TEnum;
import org.apache.thrift.meta_data.EnumMetaData;

public class a extends c {

    public a(byte type, Class<? extends TEnum> enumClass) {
        super(new EnumMetaData(type, enumClass));
    }
}
