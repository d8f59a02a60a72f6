// Stand-in for the messaging SDK's conversation wrapper (com.calroto.transport.sync).
package com.calroto.transport.sync;

import com.calroto.transport.thrift.sync.Conversation;

public class ConversationInfo {
    private final Conversation conversation;

    public ConversationInfo(Conversation conversation) {
        this.conversation = conversation;
    }

    public Conversation getConversation() {
        return conversation;
    }
}
