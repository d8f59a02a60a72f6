// Stand-in for Apache Thrift's TIOStreamTransport under its obfuscated SDK name; extends libthrift's.
package lsdkb.lsdka.lsdka.lsdkd;

import java.io.InputStream;
import java.io.OutputStream;

import org.apache.thrift.transport.TIOStreamTransport;

public class a extends TIOStreamTransport {

    public a(OutputStream out) {
        super(out);
    }

    public a(InputStream in) {
        super(in);
    }
}
