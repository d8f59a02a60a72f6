// Stand-in for Apache Thrift's TProtocol under its obfuscated SDK name; hands on to libthrift.
package lsdkb.lsdka.lsdka.lsdkb;

import java.nio.ByteBuffer;

import lsdkb.lsdka.lsdka.g;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.scheme.TupleScheme;

public abstract class h {
    protected final TProtocol thrift;

    protected h(TProtocol thrift) {
        this.thrift = thrift;
    }

    // writeStructBegin
    public void a(m struct) throws g {
        run(() -> thrift.writeStructBegin(new TStruct(struct.a)));
    }

    // writeStructEnd
    public void a() throws g {
        run(() -> thrift.writeStructEnd());
    }

    // writeFieldBegin
    public void a(d field) throws g {
        run(() -> thrift.writeFieldBegin(new TField(field.a, field.b, field.c)));
    }

    // writeFieldEnd
    public void b() throws g {
        run(() -> thrift.writeFieldEnd());
    }

    // writeFieldStop
    public void c() throws g {
        run(() -> thrift.writeFieldStop());
    }

    // writeListBegin
    public void a(f list) throws g {
        run(() -> thrift.writeListBegin(new TList(list.a, list.b)));
    }

    // writeListEnd
    public void e() throws g {
        run(() -> thrift.writeListEnd());
    }

    // writeI32
    public void a(int i32) throws g {
        run(() -> thrift.writeI32(i32));
    }

    // writeString
    public void a(String str) throws g {
        run(() -> thrift.writeString(str));
    }

    // writeBinary
    public void a(ByteBuffer bin) throws g {
        run(() -> thrift.writeBinary(bin));
    }

    // readStructBegin
    public m g() throws g {
        return new m(get(() -> thrift.readStructBegin()).name);
    }

    // readStructEnd
    public void h() throws g {
        run(() -> thrift.readStructEnd());
    }

    // readFieldBegin
    public d i() throws g {
        TField field = get(() -> thrift.readFieldBegin());
        return new d(field.name, field.type, field.id);
    }

    // readFieldEnd
    public void j() throws g {
        run(() -> thrift.readFieldEnd());
    }

    // readListBegin
    public f m() throws g {
        TList list = get(() -> thrift.readListBegin());
        return new f(list.elemType, list.size);
    }

    // readListEnd
    public void n() throws g {
        run(() -> thrift.readListEnd());
    }

    // readI32
    public int t() throws g {
        return get(() -> thrift.readI32());
    }

    // readString
    public String w() throws g {
        return get(() -> thrift.readString());
    }

    // readBinary
    public ByteBuffer x() throws g {
        return get(() -> thrift.readBinary());
    }

    // getScheme: the scheme class the SDK's structs look up (tuple or standard)
    public Class<? extends lsdkb.lsdka.lsdka.lsdkc.a> B() {
        return TupleScheme.class.equals(thrift.getScheme())
                ? lsdkb.lsdka.lsdka.lsdkc.d.class
                : lsdkb.lsdka.lsdka.lsdkc.c.class;
    }

    interface Step {
        void run() throws TException;
    }

    interface Call<T> {
        T run() throws TException;
    }

    static void run(Step step) throws g {
        try {
            step.run();
        } catch (TException e) {
            throw wrap(e);
        }
    }

    static <T> T get(Call<T> call) throws g {
        try {
            return call.run();
        } catch (TException e) {
            throw wrap(e);
        }
    }

    private static g wrap(TException e) {
        if (e instanceof g) return (g) e;
        return e instanceof TProtocolException ? new i(e.getMessage(), e) : new g(e.getMessage(), e);
    }
}
