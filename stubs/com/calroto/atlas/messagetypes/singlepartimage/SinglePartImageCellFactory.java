// Stand-in for the Atlas UI kit's single-part image message cell factory (renamed com.calroto.atlas).
package com.calroto.atlas.messagetypes.singlepartimage;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.calroto.atlas.messagetypes.AtlasCellFactory;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Message;
import com.squareup.picasso.Picasso;

public class SinglePartImageCellFactory extends AtlasCellFactory {

    private final Picasso picasso;

    public SinglePartImageCellFactory(Activity activity, LayerClient layerClient, Picasso picasso) {
        this.picasso = picasso;
    }

    @Override
    public boolean isBindable(Message message) {
        return message.getMessageParts().size() == 1 && message.getMessageParts().get(0).getMimeType().startsWith("image/");
    }

    @Override
    public View createCell(Context context, Message message) {
        ImageView image = new ImageView(context);
        picasso.load(message.getMessageParts().get(0).getId()).into(image);
        return image;
    }
}
