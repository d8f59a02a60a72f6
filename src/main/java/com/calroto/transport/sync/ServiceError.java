/*
 * Carries an error code, message and detail map taken from either a policy or a sync Thrift Error,
 * so callers see one error shape whichever response type it came from.
 */
package com.calroto.transport.sync;

import java.util.Map;

public class ServiceError {
    final ServiceErrorCode code;
    final String message;
    final Map<String, String> details;

    protected ServiceError(ServiceErrorCode code, String message, Map<String, String> details) {
        this.code = code;
        this.message = message;
        this.details = details;
    }

    public ServiceErrorCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns null for a null error, so an absent error field passes straight through. The numeric
     * code is mapped by ServiceErrorCode.fromCode, and whatever map getDetails returns is stored
     * as is.
     */
    public static ServiceError fromPolicyError(com.calroto.transport.thrift.policy.Error error) {
        return error == null ? null : new ServiceError(ServiceErrorCode.fromCode(error.getErrorCode()), error.getErrorMessage(), error.getDetails());
    }

    public static ServiceError fromSyncError(com.calroto.transport.thrift.sync.Error error) {
        return error == null ? null : new ServiceError(ServiceErrorCode.fromCode(error.getErrorCode()), error.getErrorMessage(), error.getDetails());
    }

}
