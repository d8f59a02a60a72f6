// Stand-in for the messaging SDK's sync response Thrift struct (com.calroto.transport.thrift.sync).
package com.calroto.transport.thrift.sync;

import java.util.Set;

public class Response {
    public Error error;
    public Conversation conversation;
    public Stream stream;
    public Set<Stream> streams;
    public StreamMetadata streamMetadata;
    public Set<Content> contents;
    public CompoundStream compoundStream;
    public Set<CompoundStream> compoundStreams;
    public SyncUserMutation userMutation;
    public Set<SyncUserMutation> userMutations;
}
