// Stand-in for the messaging SDK's policy response Thrift struct (com.calroto.transport.thrift.policy).
package com.calroto.transport.thrift.policy;

import java.util.Map;

public class Response {
    public Error error;
    public Map<String, Long> timestamps;

    public Map<String, Long> getTimestamps() {
        return timestamps;
    }
}
