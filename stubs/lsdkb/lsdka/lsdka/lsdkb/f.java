// Stand-in for Apache Thrift's TList under its obfuscated SDK name.
package lsdkb.lsdka.lsdka.lsdkb;

public final class f {
    public final byte a; // element type
    public final int b; // size

    public f(byte elemType, int size) {
        this.a = elemType;
        this.b = size;
    }
}
