// Stand-in for Apache Thrift's FieldMetaData under its obfuscated SDK name; hands on to libthrift.
package lsdkb.lsdka.lsdka.lsdka;

import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.meta_data.FieldMetaData;

public class b {
    public final FieldMetaData thrift;

    public b(String name, byte requirementType, c valueMetaData) {
        this.thrift = new FieldMetaData(name, requirementType, valueMetaData.thrift);
    }

    // addStructMetaDataMap
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void a(Class<?> structClass, Map<?, b> metaDataMap) {
        Map<Object, FieldMetaData> fields = new HashMap<Object, FieldMetaData>();
        for (Map.Entry<?, b> field : metaDataMap.entrySet()) {
            fields.put(field.getKey(), field.getValue().thrift);
        }
        FieldMetaData.addStructMetaDataMap((Class) structClass, (Map) fields);
    }
}
