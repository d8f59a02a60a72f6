// Stand-in for Apache Thrift's StandardScheme under its obfuscated SDK name.
package lsdkb.lsdka.lsdka.lsdkc;

public abstract class c<T extends lsdkb.lsdka.lsdka.c> implements a<T> {
}
