// Stand-in for Apache Thrift's ListMetaData under its obfuscated SDK name; hands on to libthrift.
package lsdkb.lsdka.lsdka.lsdka;

import org.apache.thrift.meta_data.ListMetaData;

public class d extends c {

    public d(byte type, c elemMetaData) {
        super(new ListMetaData(type, elemMetaData.thrift));
    }
}
