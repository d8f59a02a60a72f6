// Stand-in for the messaging SDK's error kinds (com.calroto.transport.sync).
package com.calroto.transport.sync;

public enum ErrorKind {
    NETWORK,
    SERVICE,
    CLIENT
}
