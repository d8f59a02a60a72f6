package com.calroto.transport.sync;

import com.calroto.transport.thrift.sync.CompoundStream;
import com.calroto.transport.thrift.sync.Content;
import com.calroto.transport.thrift.sync.Conversation;
import com.calroto.transport.thrift.sync.Response;
import com.calroto.transport.thrift.sync.Stream;
import com.calroto.transport.thrift.sync.StreamMetadata;
import com.calroto.transport.thrift.sync.SyncUserMutation;

import org.junit.Test;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class SyncResponseTest {

    @Test
    public void responsesMapIntoWrappersAndErrorsCarryTheirCodes() {
        Response sync = new Response();
        sync.error = new com.calroto.transport.thrift.sync.Error();
        sync.error.errorCode = 2;
        sync.error.errorMessage = "no such stream";
        sync.conversation = new Conversation();
        sync.stream = new Stream();
        Stream other = new Stream();
        sync.streams = Collections.singleton(other);
        sync.streamMetadata = new StreamMetadata();
        sync.contents = Collections.singleton(new Content());
        sync.compoundStream = new CompoundStream();
        sync.compoundStreams = new HashSet<CompoundStream>(Arrays.asList(new CompoundStream(), null));
        sync.userMutation = new SyncUserMutation();
        sync.userMutations = Collections.singleton(new SyncUserMutation());

        SyncResponse response = SyncResponse.fromResponse(sync);
        assertEquals(ServiceErrorCode.NOT_FOUND, response.getError().getCode());
        assertEquals("no such stream", response.getError().getMessage());
        assertSame(sync.conversation, response.getConversation().getConversation());
        assertSame(sync.stream, response.getStream().getStream());
        assertSame(other, response.getStreams().get(0).getStream());
        assertSame(sync.streamMetadata, response.getMetadata());
        assertSame(sync.contents, response.getContents());
        assertSame(sync.compoundStream, response.getCompound().getCompoundStream());
        assertSame(sync.userMutation, response.getUserMutation().getUserMutation());

        com.calroto.transport.thrift.policy.Response policy = new com.calroto.transport.thrift.policy.Response();
        policy.error = new com.calroto.transport.thrift.policy.Error();
        policy.error.errorCode = 3;
        policy.timestamps = Collections.singletonMap("stream", 1500000000000L);
        response = SyncResponse.fromPolicyResponse(policy);
        assertEquals(ServiceErrorCode.ACCESS_DENIED, response.getError().getCode());
        assertEquals(Collections.singletonMap("stream", new Date(1500000000000L)), response.getTimestamps());

        IOException cause = new IOException("reset");
        ServiceException failed = new ServiceException(ErrorKind.NETWORK, ErrorReason.TIMEOUT, cause);
        assertEquals("TIMEOUT", failed.getMessage());
        assertSame(cause, failed.getCause());
        failed = new ServiceException(ErrorKind.SERVICE, ErrorReason.SERVICE_ERROR, ServiceErrorCode.NOT_FOUND, "gone", null);
        assertEquals(Arrays.asList(ErrorKind.SERVICE, ErrorReason.SERVICE_ERROR, ServiceErrorCode.NOT_FOUND, "gone"),
                Arrays.asList(failed.getKind(), failed.getReason(), failed.getCode(), failed.getMessage()));
    }
}
