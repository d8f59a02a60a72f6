package social.juxta.juxtasocial;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * A text toast as Android makes it for the app's target SDK (25): its view holds the text as
 * android.R.id.message. Robolectric's own makeText leaves the view null.
 */
@Implements(Toast.class)
public class TextToast extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // The shadow's makeText still runs, so Robolectric keeps recording the toast.
        Toast toast = ShadowToast.makeText(context, text, duration);
        TextView message = new TextView(context);
        // Code that reads the toast finds its text under android.R.id.message.
        message.setId(android.R.id.message);
        message.setText(text);
        FrameLayout view = new FrameLayout(context);
        view.addView(message);
        toast.setView(view);
        return toast;
    }
}
