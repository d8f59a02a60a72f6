/*
 * Immutable holder for whether the default privacy is public, fixed at construction.
 */
package social.juxta.juxtasocial.JuxtaSubclasses;

public class JuxtaDefaultPrivacy {
    private boolean _isPublic;
    public JuxtaDefaultPrivacy(boolean isPublic) {
        _isPublic = isPublic;
    }

    public boolean isPublic() {
        return _isPublic;
    }
}
