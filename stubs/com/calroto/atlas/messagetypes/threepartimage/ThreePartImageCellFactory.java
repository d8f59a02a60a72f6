// Stand-in for the Atlas UI kit's three-part (full, preview, size) image message cell factory (renamed com.calroto.atlas).
package com.calroto.atlas.messagetypes.threepartimage;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.calroto.atlas.messagetypes.AtlasCellFactory;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Message;
import com.squareup.picasso.Picasso;

public class ThreePartImageCellFactory extends AtlasCellFactory {

    private final Picasso picasso;

    public ThreePartImageCellFactory(Activity activity, LayerClient layerClient, Picasso picasso) {
        this.picasso = picasso;
    }

    @Override
    public boolean isBindable(Message message) {
        return message.getMessageParts().size() == 3
                && ThreePartImageUtils.MIME_TYPE_PREVIEW.equals(message.getMessageParts().get(ThreePartImageUtils.PART_INDEX_PREVIEW).getMimeType());
    }

    @Override
    public View createCell(Context context, Message message) {
        ImageView image = new ImageView(context);
        picasso.load(message.getMessageParts().get(ThreePartImageUtils.PART_INDEX_PREVIEW).getId()).into(image);
        return image;
    }
}
