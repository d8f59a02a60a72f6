/*
 * A TextView that applies one of four bundled font files, either from the juxtaTypeface XML
 * attribute during inflation or later through the enum-based setTypeface overload. Both paths map
 * the choice to an asset path under fonts/, pass it with a Context to JuxtaFontCache.get, and
 * apply the returned typeface with the inherited setTypeface.
 */
package social.juxta.juxtasocial.JuxtaSubclasses;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import social.juxta.juxtasocial.Application.JuxtaFontCache;
import social.juxta.juxtasocial.R;

public class JuxtaTextView extends TextView {

    /**
     * Integer codes compared against the juxtaTypeface attribute value; they follow the same order
     * as JuxtaTypefaceType but are matched separately from it.
     */
    private static final int GOTHAM_BOOK = 0;
    private static final int GOTHAM_BOLD = 1;
    private static final int GOTHAM_BOOK_ITAL = 2;
    private static final int GOTHAM_LIGHT = 3;

    /**
     * Code-only construction reads no attributes, so the platform default typeface stays until the
     * enum overload is called.
     */
    public JuxtaTextView(Context context) {
        super(context);
    }

    public JuxtaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        parseAttributes(context, attrs);
    }

    public JuxtaTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        parseAttributes(context, attrs);
    }

    // Method for parsing custom attributes defined in attrs.xml
    private void parseAttributes(Context context, AttributeSet attrs) {
        TypedArray values =
                context.obtainStyledAttributes(attrs, R.styleable.JuxtaTextView);

        // A missing attribute yields 0, the book font. A value of 2 selects the italic file, and
        // any number outside 0 to 3 falls to the default branch, which is also book.
        int typeface = values.getInt(R.styleable.JuxtaTextView_juxtaTypeface, 0);

        switch(typeface)
        {
            case GOTHAM_BOOK:
                setTypeface(JuxtaFontCache.get("fonts/Gotham-Book.otf",context));
                break;
            case GOTHAM_BOLD:
                setTypeface(JuxtaFontCache.get("fonts/Gotham-Bold.otf",context));
                break;
            case GOTHAM_BOOK_ITAL:
                setTypeface(JuxtaFontCache.get("fonts/Gotham-BookIta.otf",context));
                break;
            case GOTHAM_LIGHT:
                setTypeface(JuxtaFontCache.get("fonts/Gotham-Light.otf",context));
                break;
            default:
                setTypeface(JuxtaFontCache.get("fonts/Gotham-Book.otf",context));
                break;
        }

        // The TypedArray must be released once reading is done and must not be used afterwards.
        values.recycle();
    }

    /**
     * Same mapping keyed by the enum; a null type makes the switch throw NullPointerException.
     */
    public void setTypeface(JuxtaTypefaceType type, Context in_context)
    {
        switch(type)
        {
            case GOTHAM_BOOK:
                setTypeface(JuxtaFontCache.get("fonts/Gotham-Book.otf",in_context));
                break;
            case GOTHAM_BOLD:
                setTypeface(JuxtaFontCache.get("fonts/Gotham-Bold.otf",in_context));
                break;
            case GOTHAM_BOOK_ITAL:
                setTypeface(JuxtaFontCache.get("fonts/Gotham-BookIta.otf",in_context));
                break;
            case GOTHAM_LIGHT:
                setTypeface(JuxtaFontCache.get("fonts/Gotham-Light.otf",in_context));
                break;
            default:
                setTypeface(JuxtaFontCache.get("fonts/Gotham-Book.otf",in_context));
                break;
        }
    }
}
