// Stand-in for the messaging SDK's user mutation wrapper (com.calroto.transport.sync).
package com.calroto.transport.sync;

import com.calroto.transport.thrift.sync.SyncUserMutation;

public class UserMutationInfo {
    private final SyncUserMutation userMutation;

    public UserMutationInfo(SyncUserMutation userMutation) {
        this.userMutation = userMutation;
    }

    public SyncUserMutation getUserMutation() {
        return userMutation;
    }
}
