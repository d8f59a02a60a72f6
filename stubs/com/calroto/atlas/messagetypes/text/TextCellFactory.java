// Stand-in for the Atlas UI kit's text message cell factory (renamed com.calroto.atlas).
package com.calroto.atlas.messagetypes.text;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calroto.atlas.messagetypes.AtlasCellFactory;
import com.calroto.sdk.messaging.Message;

import java.nio.charset.StandardCharsets;

public class TextCellFactory extends AtlasCellFactory {
    public static final String MIME_TYPE = "text/plain";

    @Override
    public boolean isBindable(Message message) {
        return message.getMessageParts().size() == 1 && MIME_TYPE.equals(message.getMessageParts().get(0).getMimeType());
    }

    @Override
    public View createCell(Context context, Message message) {
        TextView text = new TextView(context);
        text.setText(new String(message.getMessageParts().get(0).getData(), StandardCharsets.UTF_8));
        return text;
    }
}
