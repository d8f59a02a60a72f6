// Stand-in for the Atlas UI kit's Picasso handler for message parts (renamed com.calroto.atlas): loads layer:/// part ids through the client.
package com.calroto.atlas.util.picasso.requesthandlers;

import com.calroto.sdk.LayerClient;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.ByteArrayInputStream;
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
        byte[] data = layerClient.getMessagePartData(request.uri);
        if (data == null) throw new IOException("No message part " + request.uri);
        return new Result(new ByteArrayInputStream(data), Picasso.LoadedFrom.NETWORK);
    }
}
