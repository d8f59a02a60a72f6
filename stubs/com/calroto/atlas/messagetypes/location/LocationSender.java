// Stand-in for the Atlas UI kit's location attachment sender (renamed com.calroto.atlas): sends the device's last known location.
package com.calroto.atlas.messagetypes.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.calroto.atlas.messagetypes.AttachmentSender;

import java.nio.charset.StandardCharsets;

public class LocationSender extends AttachmentSender {

    private final Activity activity;

    public LocationSender(String title, Integer icon, Activity activity) {
        super(title, icon);
        this.activity = activity;
    }

    @Override
    public boolean requestSend() {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        for (String provider : locationManager.getProviders(true)) {
            Location known = locationManager.getLastKnownLocation(provider);
            if (known != null && (location == null || known.getTime() > location.getTime())) location = known;
        }
        if (location == null) return false;
        String json = "{\"lat\":" + location.getLatitude() + ",\"lon\":" + location.getLongitude() + "}";
        send(layerClient.newMessagePart(LocationCellFactory.MIME_TYPE, json.getBytes(StandardCharsets.UTF_8)));
        return true;
    }
}
