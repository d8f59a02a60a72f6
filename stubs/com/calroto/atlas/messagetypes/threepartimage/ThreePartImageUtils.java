// Stand-in for the Atlas UI kit's three-part image helper (renamed com.calroto.atlas): full image, preview and size parts.
package com.calroto.atlas.messagetypes.threepartimage;

import android.graphics.BitmapFactory;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.MessagePart;

import java.nio.charset.StandardCharsets;

/**
 * Unlike Atlas, the preview part here is the full, unscaled JPEG, and the size part always gives
 * orientation 0.
 */
public class ThreePartImageUtils {
    public static final String MIME_TYPE_FULL = "image/jpeg";
    public static final String MIME_TYPE_PREVIEW = "image/jpeg+preview";
    public static final String MIME_TYPE_INFO = "application/json+imageSize";
    public static final int PART_INDEX_PREVIEW = 1;

    public static MessagePart[] newThreePartImageParts(LayerClient layerClient, byte[] jpeg) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, bounds);
        String info = "{\"orientation\":0,\"width\":" + bounds.outWidth + ",\"height\":" + bounds.outHeight + "}";
        return new MessagePart[]{
                layerClient.newMessagePart(MIME_TYPE_FULL, jpeg),
                layerClient.newMessagePart(MIME_TYPE_PREVIEW, jpeg),
                layerClient.newMessagePart(MIME_TYPE_INFO, info.getBytes(StandardCharsets.UTF_8))
        };
    }
}
