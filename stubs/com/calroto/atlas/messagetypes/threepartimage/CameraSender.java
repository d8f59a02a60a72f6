// Stand-in for the Atlas UI kit's camera photo attachment sender (renamed com.calroto.atlas; the Fragment argument is a fork addition).
package com.calroto.atlas.messagetypes.threepartimage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.calroto.atlas.messagetypes.AttachmentSender;
import com.calroto.transport.util.Streams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CameraSender extends AttachmentSender {
    public static final int ACTIVITY_REQUEST_CODE = 20;

    private final Activity activity;
    private final Fragment fragment;
    private File photo;

    public CameraSender(String title, Integer icon, Activity activity, Fragment fragment) {
        super(title, icon);
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public boolean requestSend() {
        photo = new File(activity.getCacheDir(), "camera-" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        fragment.startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
        return true;
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != ACTIVITY_REQUEST_CODE || resultCode != Activity.RESULT_OK || photo == null) return false;
        try (InputStream in = new FileInputStream(photo)) {
            send(ThreePartImageUtils.newThreePartImageParts(layerClient, readAll(in)));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Streams.copy(in, out);
        return out.toByteArray();
    }
}
