/*
 * Visibility filter values: public items, private items, or both.
 */
package social.juxta.juxtasocial.JuxtaSubclasses;

public enum PrivacyFilter {
    PUBLIC,
    PRIVATE,
    BOTH
}
