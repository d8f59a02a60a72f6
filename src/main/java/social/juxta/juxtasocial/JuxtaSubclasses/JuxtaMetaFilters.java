/*
 * Immutable pair of flags, close-to-me and followed-creator, that JuxtaFilterData publishes to its
 * subscribers; its initial value there has both flags true.
 */
package social.juxta.juxtasocial.JuxtaSubclasses;

public class JuxtaMetaFilters {

    private boolean _closeToMe;
    private boolean _followedCreator;

    public JuxtaMetaFilters(boolean closeToMe, boolean followedCreator) {
        _closeToMe = closeToMe;
        _followedCreator = followedCreator;
    }

    public boolean isCloseToMe() {
        return _closeToMe;
    }

    public boolean isFollowedCreator() {
        return _followedCreator;
    }
}
