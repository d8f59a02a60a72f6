// Stand-in for the messaging SDK's compound stream wrapper (com.calroto.transport.sync).
package com.calroto.transport.sync;

import com.calroto.transport.thrift.sync.CompoundStream;

public class CompoundStreamInfo {
    private final CompoundStream compoundStream;

    /** An empty entry, for a missing compound stream. */
    public CompoundStreamInfo() {
        this(null);
    }

    public CompoundStreamInfo(CompoundStream compoundStream) {
        this.compoundStream = compoundStream;
    }

    public CompoundStream getCompoundStream() {
        return compoundStream;
    }
}
