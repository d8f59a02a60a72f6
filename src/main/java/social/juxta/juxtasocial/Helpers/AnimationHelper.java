/*
 * Holds three view animation helpers. One fades a view out over 250 ms and ends with it gone.
 * Another fades a new drawable in over 250 ms. The third spins a view about its center once per
 * second, forever.
 */
package social.juxta.juxtasocial.Helpers;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class AnimationHelper {
    private static final int FADE_DURATION = 250;
    private static final int ROTATION_DURATION = 1000;

    public static void fadeViewOut(final View view) {
        view.animate().alpha(0f).setDuration(FADE_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Set to GONE only after the fade ends, so the view also stops taking layout
                // space.
                view.setVisibility(View.GONE);
            }
        });
    }

    public static void crossFadeViewDrawable(ImageView view, Drawable drawable) {
        // Cancelling both animation kinds first means a pending fade-out never reaches its end
        // action, so it cannot hide the view again after this fade-in.
        view.clearAnimation();
        view.animate().cancel();
        view.setImageDrawable(drawable);
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(FADE_DURATION);
    }

    public static void rotateViewIndefinitely(View view) {
        // A pivot at 0.5 of the view's own width and height rotates it about its center, and the
        // linear interpolator keeps the speed even across repeats.
        RotateAnimation rotation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(ROTATION_DURATION);
        rotation.setRepeatCount(Animation.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotation);
    }
}
