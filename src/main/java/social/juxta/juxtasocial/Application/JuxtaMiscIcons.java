/*
 * Maps four icon names to glyph characters in the custom icon font that JuxtaApp registers.
 */
package social.juxta.juxtasocial.Application;

import com.joanzapata.iconify.Icon;

public enum JuxtaMiscIcons implements Icon {
    jux_toast('\ue600'),
    jux_dinner('\ue601'),
    jux_party('\ue602'),
    jux_birthday('\ue603');

    private final char character;

    JuxtaMiscIcons(char character) {
        this.character = character;
    }

    @Override
    public String key() {
        // Underscores become hyphens, so jux_toast has the key jux-toast.
        return name().replace('_', '-');
    }

    @Override
    public char character() {
        return character;
    }
}
