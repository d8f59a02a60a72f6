/*
 * Font choices for the JuxtaTextView and JuxtaToggleButton setTypeface overloads.
 */
package social.juxta.juxtasocial.JuxtaSubclasses;

public enum JuxtaTypefaceType {
    GOTHAM_BOOK,
    GOTHAM_BOLD,
    GOTHAM_BOOK_ITAL,
    GOTHAM_LIGHT
}
