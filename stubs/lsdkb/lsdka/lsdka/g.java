// Stand-in for Apache Thrift's TException under its obfuscated SDK name; extends libthrift's.
package lsdkb.lsdka.lsdka;

import org.apache.thrift.TException;

public class g extends TException {

    public g(String message) {
        super(message);
    }

    public g(String message, Throwable cause) {
        super(message, cause);
    }
}
