// Stand-in for Apache Thrift's SchemeFactory under its obfuscated SDK name.
package lsdkb.lsdka.lsdka.lsdkc;

public interface b {

    // getScheme
    a b();
}
