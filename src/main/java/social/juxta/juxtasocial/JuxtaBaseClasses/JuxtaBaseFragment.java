/*
 * Base fragment with shared plumbing. Subscriptions registered with track are all unsubscribed and
 * forgotten in onDestroy. openImageChooser starts a picker, and a successful result goes to
 * processChosenImage, which subclasses override. It also offers keyboard, storage-permission and
 * share-intent helpers.
 */
package social.juxta.juxtasocial.JuxtaBaseClasses;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public abstract class JuxtaBaseFragment extends Fragment {
    /**
     * Request code that onActivityResult checks before handing a picked image on.
     */
    protected static final int IMAGE_CHOOSER_RESULT = 435;
    private static final int STORAGE_PERMISSION_REQUEST = 436;

    protected String backupShareUrl = "https://juxta.social/";

    private List<Subscription> observableSubscriptions = new ArrayList<>();

    /**
     * Returns its argument, so a subscribe call can be wrapped inline and still be kept.
     */
    protected Subscription track(Subscription subscription) {
        this.observableSubscriptions.add(subscription);
        return subscription;
    }

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    protected void setupViewSubscriptions() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (Subscription s : observableSubscriptions) {
            s.unsubscribe();
        }
        observableSubscriptions.clear();
    }

    protected void openImageChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), IMAGE_CHOOSER_RESULT);
    }

    protected void processChosenImage(Uri selectedImageUri) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, a cancelled pick, or a result without a URI is ignored.
        if (requestCode == IMAGE_CHOOSER_RESULT && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            processChosenImage(data.getData());
        }
    }

    protected void closeKeyboard() {
        // getActivity is dereferenced, so call this only while attached; with no focused view
        // there is nothing to hide.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected String iconStringFromKey(String key) {
        // Wraps a key in braces: ion-checkmark becomes {ion-checkmark}, the markup Iconify
        // replaces with a glyph.
        return "{" + key + "}";
    }

    protected boolean verifyStoragePermission(Activity activity) {
        // Returns false right after asking, without waiting for the answer, so the caller must
        // retry once permission is granted.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST);
            return false;
        }
        return true;
    }

    protected Intent getSharingIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Only the action and type are set; the caller must add the content to share.
        intent.setType("image/*");
        return intent;
    }
}
