// Stand-in for Apache Thrift's FieldMetaData under its obfuscated SDK name; hands on to libthrift.
package lsdkb.lsdka.lsdka.lsdka;

import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.meta_data.FieldMetaData;

/**
 * libthrift's struct registry only takes TBase classes keyed by TFieldIdEnum, which the SDK's
 * structs and _Fields are not, so the struct registry is kept here.
 */
public class b {
    private static final Map<Class<?>, Map<?, b>> STRUCT_MAPS = new HashMap<Class<?>, Map<?, b>>();

    public final FieldMetaData thrift;

    public b(String name, byte requirementType, c valueMetaData) {
        this.thrift = new FieldMetaData(name, requirementType, valueMetaData.thrift);
    }

    /** Registers a struct's field meta data map. */
    public static synchronized void a(Class<?> structClass, Map<?, b> metaDataMap) {
        STRUCT_MAPS.put(structClass, metaDataMap);
    }

    /** The field meta data map of a struct class (initialising the class so it registers), or null. */
    public static Map<?, b> a(Class<?> structClass) {
        try {
            Class.forName(structClass.getName(), true, structClass.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        synchronized (b.class) {
            return STRUCT_MAPS.get(structClass);
        }
    }
}
