// Stand-in for Apache Thrift's TProtocolException under its obfuscated SDK name.
package lsdkb.lsdka.lsdka.lsdkb;

import lsdkb.lsdka.lsdka.g;

public class i extends g {

    public i(String message) {
        super(message);
    }

    public i(String message, Throwable cause) {
        super(message, cause);
    }
}
