// Stand-in for the Atlas UI kit's text message sender (renamed com.calroto.atlas).
package com.calroto.atlas.messagetypes.text;

import com.calroto.atlas.messagetypes.MessageSender;

import java.nio.charset.StandardCharsets;

public class TextSender extends MessageSender {

    public boolean requestSend(String text) {
        if (text.trim().isEmpty()) return false;
        send(layerClient.newMessagePart(TextCellFactory.MIME_TYPE, text.getBytes(StandardCharsets.UTF_8)));
        return true;
    }
}
