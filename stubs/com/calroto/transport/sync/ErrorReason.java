// Stand-in for the messaging SDK's error reasons (com.calroto.transport.sync).
package com.calroto.transport.sync;

public enum ErrorReason {
    TIMEOUT,
    CONNECTION_FAILED,
    INVALID_RESPONSE,
    SERVICE_ERROR
}
