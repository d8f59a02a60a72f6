// Stand-in for the messaging SDK's stream wrapper (com.calroto.transport.sync).
package com.calroto.transport.sync;

import com.calroto.transport.thrift.sync.Stream;

public class StreamInfo {
    private final Stream stream;

    public StreamInfo(Stream stream) {
        this.stream = stream;
    }

    public Stream getStream() {
        return stream;
    }
}
