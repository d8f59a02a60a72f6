/*
 * Checks that SyncResponse converts sync and policy Thrift responses into its own form: numeric
 * error codes become ServiceErrorCode values and policy timestamps, given in epoch milliseconds,
 * become Dates under the same keys.
 */
package com.calroto.transport.sync;

import com.calroto.transport.thrift.sync.Response;

import org.junit.Test;

import java.util.Collections;
import java.util.Date;

import static org.junit.Assert.assertEquals;

public class SyncResponseTest {

    @Test
    public void errorCodesMapToServiceErrorCodesAndPolicyTimestampsToDates() {
        Response sync = new Response();
        sync.error = new com.calroto.transport.thrift.sync.Error();
        // Code 2 maps to NOT_FOUND here, and code 3 to ACCESS_DENIED below.
        sync.error.errorCode = 2;
        assertEquals(ServiceErrorCode.NOT_FOUND, SyncResponse.fromResponse(sync).getError().getCode());

        com.calroto.transport.thrift.policy.Response policy = new com.calroto.transport.thrift.policy.Response();
        policy.error = new com.calroto.transport.thrift.policy.Error();
        policy.error.errorCode = 3;
        policy.timestamps = Collections.singletonMap("stream", 1500000000000L);
        SyncResponse response = SyncResponse.fromPolicyResponse(policy);
        assertEquals(ServiceErrorCode.ACCESS_DENIED, response.getError().getCode());
        assertEquals(Collections.singletonMap("stream", new Date(1500000000000L)), response.getTimestamps());
    }
}
