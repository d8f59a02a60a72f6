/*
 * Immutable wrapper holding one PrivacyFilter value, set at construction and returned unchanged.
 */
package social.juxta.juxtasocial.JuxtaSubclasses;

public class JuxtaPrivacyFilter {

    private PrivacyFilter privacyFilter;

    public JuxtaPrivacyFilter(PrivacyFilter filter) {
        privacyFilter = filter;
    }

    public PrivacyFilter getPrivacyFilter() {
        return privacyFilter;
    }
}
