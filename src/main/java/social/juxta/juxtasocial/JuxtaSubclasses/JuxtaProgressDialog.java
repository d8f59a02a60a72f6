/*
 * A spinner progress dialog that shows itself on construction with the given title and cannot be
 * cancelled by the user, so the caller must dismiss it when the work ends.
 */
package social.juxta.juxtasocial.JuxtaSubclasses;

import android.app.ProgressDialog;
import android.content.Context;

public class JuxtaProgressDialog extends ProgressDialog {

    public JuxtaProgressDialog(Context context, String title) {

        super(context);

        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        setIndeterminate(true);
        setCancelable(false);
        setTitle(title);

        show();
    }
}
