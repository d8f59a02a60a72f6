// Stand-in for Apache Thrift's TStruct under its obfuscated SDK name.
package lsdkb.lsdka.lsdka.lsdkb;

public final class m {
    public final String a; // name

    public m(String name) {
        this.a = name;
    }
}
