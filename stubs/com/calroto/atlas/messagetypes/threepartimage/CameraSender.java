// Stand-in for the Atlas UI kit's camera photo attachment sender (renamed com.calroto.atlas; the Fragment argument is a fork addition).
package com.calroto.atlas.messagetypes.threepartimage;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.calroto.atlas.messagetypes.AttachmentSender;

public class CameraSender extends AttachmentSender {

    private static final int ACTIVITY_REQUEST_CODE = 20;

    private final Activity activity;
    private final Fragment fragment;

    public CameraSender(String title, Integer icon, Activity activity, Fragment fragment) {
        super(title, icon);
        this.activity = activity;
        this.fragment = fragment;
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return requestCode == ACTIVITY_REQUEST_CODE && resultCode != Activity.RESULT_OK;
    }
}
