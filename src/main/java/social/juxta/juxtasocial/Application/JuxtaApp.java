/*
 * Runs once at process start. It keeps the application context in a static field for getAppContext
 * and initializes JuxtaData with it. It then registers three icon fonts with Iconify, the third
 * built from a bundled font file and the JuxtaMiscIcons enum.
 */
package social.juxta.juxtasocial.Application;

import android.app.Application;
import android.content.Context;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconFontDescriptor;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.joanzapata.iconify.fonts.IoniconsModule;

import social.juxta.juxtasocial.models.JuxtaData;

public class JuxtaApp extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();

        JuxtaData.initialize(context);

        Iconify.with(new IoniconsModule())
                .with(new FontAwesomeModule())
                .with(new IconFontDescriptor() {
                    @Override
                    public String ttfFileName() {
                        // Path inside the app's assets; the file must exist there for these glyphs
                        // to render.
                        return "fonts/JuxtaMiscIcons.ttf";
                    }

                    @Override
                    public Icon[] characters() {
                        return JuxtaMiscIcons.values();
                    }
                });
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext() {
        return context;
    }
}
