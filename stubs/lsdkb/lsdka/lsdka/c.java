// Stand-in for Apache Thrift's TBase (read/write only) under its obfuscated SDK name.
package lsdkb.lsdka.lsdka;

import lsdkb.lsdka.lsdka.lsdkb.h;

public interface c {

    /** Reads this struct from the protocol. */
    void a(h iprot) throws g;

    /** Writes this struct to the protocol. */
    void b(h oprot) throws g;
}
