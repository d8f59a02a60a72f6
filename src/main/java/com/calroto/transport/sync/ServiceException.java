/*
 * Checked exception that tags a failure with an ErrorKind, an ErrorReason and an optional
 * ServiceErrorCode; every shorter constructor delegates to the five-argument one with a null code.
 */
package com.calroto.transport.sync;

public class ServiceException extends Exception {
    final ErrorKind kind;
    final ErrorReason reason;
    final ServiceErrorCode code;

    public ServiceException(ErrorKind kind, ErrorReason reason, Throwable cause) {
        // With only a cause, the reason's toString becomes the message, so reason must be non-null
        // here.
        this(kind, reason, null, reason.toString(), cause);
    }

    public ServiceException(ErrorKind kind, ErrorReason reason, String message) {
        this(kind, reason, null, message, null);
    }

    public ServiceException(ErrorKind kind, ErrorReason reason, String message, Throwable cause) {
        this(kind, reason, null, message, cause);
    }

    public ServiceException(ErrorKind kind, ErrorReason reason, ServiceErrorCode code, String message, Throwable cause) {
        super(message, cause);
        this.kind = kind;
        this.reason = reason;
        this.code = code;
    }

    public ErrorKind getKind() {
        return kind;
    }

    public ErrorReason getReason() {
        return reason;
    }

    public ServiceErrorCode getCode() {
        return code;
    }

}
