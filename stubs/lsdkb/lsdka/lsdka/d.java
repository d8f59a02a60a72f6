// Stand-in for Apache Thrift's TBaseHelper under its obfuscated SDK name; hands on to libthrift.
package lsdkb.lsdka.lsdka;

import java.util.List;

import org.apache.thrift.TBaseHelper;

public final class d {

    private d() {
    }

    public static int a(Comparable a, Comparable b) {
        return TBaseHelper.compareTo(a, b);
    }

    public static int a(List a, List b) {
        return TBaseHelper.compareTo(a, b);
    }
}
