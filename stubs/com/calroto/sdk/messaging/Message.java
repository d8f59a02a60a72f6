// Stand-in for the Layer messaging SDK's message (renamed com.calroto.sdk).
package com.calroto.sdk.messaging;

import android.net.Uri;

import java.util.List;

public class Message {

    private final Uri id;
    private final String senderId;
    private final long position;
    private final List<MessagePart> parts;

    public Message(Uri id, String senderId, long position, List<MessagePart> parts) {
        this.id = id;
        this.senderId = senderId;
        this.position = position;
        this.parts = parts;
    }
}
