// Stand-in for Apache Thrift's IScheme under its obfuscated SDK name.
package lsdkb.lsdka.lsdka.lsdkc;

import lsdkb.lsdka.lsdka.g;
import lsdkb.lsdka.lsdka.lsdkb.h;

public interface a<T extends lsdkb.lsdka.lsdka.c> {

    /** Writes the struct. */
    void a(h oprot, T struct) throws g;

    /** Reads into the struct. */
    void b(h iprot, T struct) throws g;
}
