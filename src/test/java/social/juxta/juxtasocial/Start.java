/*
 * Runs as a single test under the shared runner. launch() asks the package manager for the
 * launcher intent, as the system would, and builds that activity through Robolectric's full
 * lifecycle. start() then walks the window's view tree to print it and renders it into a PNG.
 * Native graphics mode is what makes draw() produce real pixels rather than a blank bitmap.
 */
package social.juxta.juxtasocial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the backend stand-in on loopback (through the runner), then the app the way Android would
 * under Robolectric, its host here: the manifest's application (JuxtaApp) first, then the launcher
 * activity. Prints the first screen's visible texts and controls and writes its picture to
 * target/screen.png.
 */
@RunWith(AppTestCase.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        // The manifest must declare a launcher activity; otherwise this intent is null.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            // asSubclass throws ClassCastException if the named class is not an Activity.
            Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(launcher, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // The checked exception is wrapped, so launch() can be called without a throws clause.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        View root = activity.getWindow().getDecorView();
        // Prints the URL of the backend the runner started for the app.
        System.out.println("Backend stand-in: " + AppTestCase.Runner.backend.apiUrl());
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(root);

        // The bitmap takes the decor view's size as laid out by setup().
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void print(View view) {
        // Invisible or gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Buttons are TextViews, so they take this branch. An empty field prints its hint in
            // parentheses instead.
            String text = textView.getText().length() > 0 ? textView.getText().toString() : "(" + textView.getHint() + ")";
            System.out.println("  " + view.getClass().getSimpleName() + ": " + text);
        } else if (view.isClickable() && view.getId() != View.NO_ID) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited depth-first, in drawing order.
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
