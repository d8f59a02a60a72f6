// Stand-in for Apache Thrift's StructMetaData under its obfuscated SDK name; hands on to libthrift.
package lsdkb.lsdka.lsdka.lsdka;

import org.apache.thrift.meta_data.FieldValueMetaData;

/** libthrift's StructMetaData only takes its own TBase classes, so the struct class is kept here. */
public class g extends c {
    public final Class<? extends lsdkb.lsdka.lsdka.c> structClass;

    public g(byte type, Class<? extends lsdkb.lsdka.lsdka.c> structClass) {
        super(new FieldValueMetaData(type));
        this.structClass = structClass;
    }
}
