// Stand-in for the Layer messaging SDK's message (renamed com.calroto.sdk).
package com.calroto.sdk.messaging;

import android.net.Uri;

import java.util.List;

public class Message {

    private final Uri id;
    private final String sender;
    private final long position;
    private final List<MessagePart> parts;

    public Message(Uri id, String sender, long position, List<MessagePart> parts) {
        this.id = id;
        this.sender = sender;
        this.position = position;
        this.parts = parts;
    }

    public Uri getId() {
        return id;
    }

    public String getSender() {
        return sender;
    }

    public long getPosition() {
        return position;
    }

    public List<MessagePart> getMessageParts() {
        return parts;
    }
}
