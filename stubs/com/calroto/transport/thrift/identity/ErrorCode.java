// Stand-in for the messaging SDK's identity error code Thrift enum (com.calroto.transport.thrift.identity).
package com.calroto.transport.thrift.identity;

import org.apache.thrift.TEnum;

public enum ErrorCode implements TEnum {
    AT_UNSPECIFIED_ERROR(0);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    /** The constant with the given wire value, or null if there is none. */
    public static ErrorCode findByValue(int value) {
        for (ErrorCode code : values()) {
            if (code.value == value) return code;
        }
        return null;
    }
}
