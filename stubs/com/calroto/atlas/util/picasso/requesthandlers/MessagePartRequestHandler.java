// Stand-in for the Atlas UI kit's Picasso handler for message-part URIs (renamed com.calroto.atlas).
package com.calroto.atlas.util.picasso.requesthandlers;

import com.calroto.sdk.LayerClient;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

public class MessagePartRequestHandler extends RequestHandler {

    private final LayerClient layerClient;

    public MessagePartRequestHandler(LayerClient layerClient) {
        this.layerClient = layerClient;
    }

    @Override
    public boolean canHandleRequest(Request data) {
        return data.uri != null && "layer".equals(data.uri.getScheme());
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        throw new IOException("Message part not available: " + request.uri);
    }
}
