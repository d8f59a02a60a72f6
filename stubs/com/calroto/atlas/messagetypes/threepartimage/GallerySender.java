// Stand-in for the Atlas UI kit's gallery image attachment sender (renamed com.calroto.atlas; the Fragment argument is a fork addition).
package com.calroto.atlas.messagetypes.threepartimage;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.calroto.atlas.messagetypes.AttachmentSender;

import java.io.IOException;
import java.io.InputStream;

public class GallerySender extends AttachmentSender {
    public static final int ACTIVITY_REQUEST_CODE = 10;

    private final Fragment fragment;

    public GallerySender(String title, Integer icon, Activity activity, Fragment fragment) {
        super(title, icon);
        this.fragment = fragment;
    }

    @Override
    public boolean requestSend() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        fragment.startActivityForResult(Intent.createChooser(intent, getTitle()), ACTIVITY_REQUEST_CODE);
        return true;
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != ACTIVITY_REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) return false;
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
            send(ThreePartImageUtils.newThreePartImageParts(layerClient, CameraSender.readAll(in)));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
