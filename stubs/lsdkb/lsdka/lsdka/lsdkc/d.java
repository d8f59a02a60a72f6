// Stand-in for Apache Thrift's TupleScheme under its obfuscated SDK name.
package lsdkb.lsdka.lsdka.lsdkc;

public abstract class d<T extends lsdkb.lsdka.lsdka.c> implements a<T> {
}
