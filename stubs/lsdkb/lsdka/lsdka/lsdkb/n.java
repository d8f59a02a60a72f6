// Stand-in for Apache Thrift's TTupleProtocol under its obfuscated SDK name; hands on to libthrift.
package lsdkb.lsdka.lsdka.lsdkb;

import java.util.BitSet;

import lsdkb.lsdka.lsdka.g;
import lsdkb.lsdka.lsdka.lsdkd.a;

import org.apache.thrift.protocol.TTupleProtocol;

public class n extends c {
    private final TTupleProtocol tuple;

    public n(a transport) {
        this(new TTupleProtocol(transport));
    }

    private n(TTupleProtocol tuple) {
        super(tuple);
        this.tuple = tuple;
    }

    // writeBitSet
    public void a(BitSet bits, int vectorWidth) throws g {
        run(() -> tuple.writeBitSet(bits, vectorWidth));
    }

    // readBitSet
    public BitSet b(int vectorWidth) throws g {
        return get(() -> tuple.readBitSet(vectorWidth));
    }
}
