// Stand-in for the Layer messaging SDK's message part (renamed com.calroto.sdk).
package com.calroto.sdk.messaging;

import android.net.Uri;

public class MessagePart {

    private final Uri id;
    private final String mimeType;
    private final byte[] data;

    public MessagePart(Uri id, String mimeType, byte[] data) {
        this.id = id;
        this.mimeType = mimeType;
        this.data = data;
    }

    public Uri getId() {
        return id;
    }

    public String getMimeType() {
        return mimeType;
    }

    public byte[] getData() {
        return data;
    }
}
