// Stand-in for the messaging SDK's policy error Thrift struct (com.calroto.transport.thrift.policy).
package com.calroto.transport.thrift.policy;

import java.util.Map;

public class Error {
    public int errorCode;
    public String errorMessage;
    public Map<String, String> details;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Map<String, String> getDetails() {
        return details;
    }
}
