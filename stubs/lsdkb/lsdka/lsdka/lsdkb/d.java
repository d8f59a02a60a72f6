// Stand-in for Apache Thrift's TField under its obfuscated SDK name.
package lsdkb.lsdka.lsdka.lsdkb;

public class d {
    public final String a; // name
    public final byte b; // type
    public final short c; // id

    public d(String name, byte type, short id) {
        this.a = name;
        this.b = type;
        this.c = id;
    }
}
