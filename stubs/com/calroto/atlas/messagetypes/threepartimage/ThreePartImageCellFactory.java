// Stand-in for the Atlas UI kit's three-part (full, preview, size) image message cell factory (renamed com.calroto.atlas).
package com.calroto.atlas.messagetypes.threepartimage;

import android.app.Activity;

import com.calroto.atlas.messagetypes.AtlasCellFactory;
import com.calroto.sdk.LayerClient;
import com.squareup.picasso.Picasso;

public class ThreePartImageCellFactory extends AtlasCellFactory {

    private final Activity activity;
    private final LayerClient layerClient;
    private final Picasso picasso;

    public ThreePartImageCellFactory(Activity activity, LayerClient layerClient, Picasso picasso) {
        this.activity = activity;
        this.layerClient = layerClient;
        this.picasso = picasso;
    }
}
