// Stand-in for the messaging SDK's service error codes (com.calroto.transport.sync).
package com.calroto.transport.sync;

public enum ServiceErrorCode {
    UNKNOWN(-1),
    INVALID_REQUEST(1),
    NOT_FOUND(2),
    ACCESS_DENIED(3),
    INTERNAL_ERROR(4);

    private final int code;

    ServiceErrorCode(int code) {
        this.code = code;
    }

    /** The constant with the given code, or UNKNOWN. */
    public static ServiceErrorCode fromCode(int code) {
        for (ServiceErrorCode value : values()) {
            if (value.code == code) return value;
        }
        return UNKNOWN;
    }
}
