/*
 * Keeps typefaces keyed by asset path in a static table and creates one from assets only when that
 * path has no entry, so repeated lookups reuse the same Typeface.
 */
package social.juxta.juxtasocial.Application;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class JuxtaFontCache {

    private static Hashtable<String, Typeface> fontCache = new Hashtable<>();

    public static Typeface get(String assetPath, Context context) {
        Typeface typeface = fontCache.get(assetPath);
        if (typeface == null) {
            // context is used only on a miss, to reach the asset manager.
            typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            fontCache.put(assetPath, typeface);
        }
        return typeface;
    }
}
