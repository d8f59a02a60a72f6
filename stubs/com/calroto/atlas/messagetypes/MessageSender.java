// Stand-in for the Atlas UI kit's message sender base (renamed com.calroto.atlas).
package com.calroto.atlas.messagetypes;

import android.content.Context;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.MessagePart;

public abstract class MessageSender {

    protected Context context;
    protected LayerClient layerClient;
    protected Conversation conversation;

    public void init(Context context, LayerClient layerClient) {
        this.context = context;
        this.layerClient = layerClient;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    protected void send(MessagePart... parts) {
        conversation.send(layerClient.newMessage(parts));
    }
}
