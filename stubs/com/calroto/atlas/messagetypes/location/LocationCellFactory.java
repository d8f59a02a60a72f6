// Stand-in for the Atlas UI kit's location message cell factory (renamed com.calroto.atlas).
package com.calroto.atlas.messagetypes.location;

import android.content.Context;

import com.calroto.atlas.messagetypes.AtlasCellFactory;
import com.squareup.picasso.Picasso;

public class LocationCellFactory extends AtlasCellFactory {

    private final Context context;
    private final Picasso picasso;

    public LocationCellFactory(Context context, Picasso picasso) {
        this.context = context;
        this.picasso = picasso;
    }
}
