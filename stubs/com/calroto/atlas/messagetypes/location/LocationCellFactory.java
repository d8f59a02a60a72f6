// Stand-in for the Atlas UI kit's location message cell factory (renamed com.calroto.atlas): shows the coordinates.
package com.calroto.atlas.messagetypes.location;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calroto.atlas.messagetypes.AtlasCellFactory;
import com.calroto.sdk.messaging.Message;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.Picasso;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class LocationCellFactory extends AtlasCellFactory {
    public static final String MIME_TYPE = "location/coordinate";

    public LocationCellFactory(Context context, Picasso picasso) {
    }

    @Override
    public boolean isBindable(Message message) {
        return message.getMessageParts().size() == 1 && MIME_TYPE.equals(message.getMessageParts().get(0).getMimeType());
    }

    @Override
    public View createCell(Context context, Message message) {
        JsonObject location = new JsonParser().parse(new String(message.getMessageParts().get(0).getData(), StandardCharsets.UTF_8)).getAsJsonObject();
        TextView text = new TextView(context);
        text.setText(String.format(Locale.US, "Location: %.5f, %.5f", location.get("lat").getAsDouble(), location.get("lon").getAsDouble()));
        return text;
    }
}
