/*
 * An icon-capable text view that takes its font from the juxtaTypeface attribute when inflated
 * from XML and can switch font at runtime through a JuxtaTypefaceType. Both paths map a choice to
 * one of four font files (book, bold, book-italic, light) loaded through JuxtaFontCache, and an
 * unmatched choice falls back to book. The code-only constructor leaves the inherited font in
 * place.
 */
package social.juxta.juxtasocial.JuxtaSubclasses;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.joanzapata.iconify.widget.IconTextView;

import social.juxta.juxtasocial.Application.JuxtaFontCache;
import social.juxta.juxtasocial.R;

public class JuxtaIconTextView extends IconTextView {

    /**
     * These integers must line up with the values the juxtaTypeface attribute defines in the
     * styleable.
     */
    private static final int GOTHAM_BOOK =0;
    private static final int GOTHAM_BOLD =1;
    private static final int GOTHAM_BOOK_ITAL =2;
    private static final int GOTHAM_LIGHT =3;

    public JuxtaIconTextView(Context context) {
        super(context);
    }

    public JuxtaIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs);
    }

    public JuxtaIconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(context, attrs);
    }

    private void parseAttributes(Context context, AttributeSet attrs) {
        TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.JuxtaTextView);
        // A missing attribute defaults to 0, which is book; for example, a value of 1 selects
        // bold, and anything outside 0 to 3 lands on book.
        int font = values.getInt(R.styleable.JuxtaTextView_juxtaTypeface, 0);
        switch (font){
            case GOTHAM_BOOK:
                setTypeface(JuxtaFontCache.get("fonts/Gotham-Book.otf", context));
                break;
            case GOTHAM_BOLD:
                setTypeface(JuxtaFontCache.get("fonts/Gotham-Bold.otf", context));
                break;
            case GOTHAM_BOOK_ITAL:
                setTypeface(JuxtaFontCache.get("fonts/Gotham-BookIta.otf", context));
                break;
            case GOTHAM_LIGHT:
                setTypeface(JuxtaFontCache.get("fonts/Gotham-Light.otf", context));
                break;
            default:
                setTypeface(JuxtaFontCache.get("fonts/Gotham-Book.otf", context));
        }
        // Recycled once the single value has been read, as the framework requires for obtained
        // TypedArrays.
        values.recycle();
    }

    /**
     * The runtime counterpart of the attribute path: it takes the enum instead of an integer, uses
     * the context only to load the font through the cache, and can be called repeatedly to change
     * the font after inflation.
     */
    public void setTypeface(JuxtaTypefaceType t, Context context) {
        switch (t){
            case GOTHAM_BOOK:
                setTypeface(JuxtaFontCache.get("fonts/Gotham-Book.otf", context));
                break;
            case GOTHAM_BOLD:
                setTypeface(JuxtaFontCache.get("fonts/Gotham-Bold.otf", context));
                break;
            case GOTHAM_BOOK_ITAL:
                setTypeface(JuxtaFontCache.get("fonts/Gotham-BookIta.otf", context));
                break;
            case GOTHAM_LIGHT:
                setTypeface(JuxtaFontCache.get("fonts/Gotham-Light.otf", context));
                break;
            default:
                setTypeface(JuxtaFontCache.get("fonts/Gotham-Book.otf", context));
        }
    }
}
