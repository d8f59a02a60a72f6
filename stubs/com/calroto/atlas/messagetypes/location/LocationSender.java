// Stand-in for the Atlas UI kit's location attachment sender (renamed com.calroto.atlas).
package com.calroto.atlas.messagetypes.location;

import android.app.Activity;

import com.calroto.atlas.messagetypes.AttachmentSender;

public class LocationSender extends AttachmentSender {

    private final Activity activity;

    public LocationSender(String title, Integer icon, Activity activity) {
        super(title, icon);
        this.activity = activity;
    }
}
