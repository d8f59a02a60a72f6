/*
 * The three outcomes DefaultPrivacyDialog can report: public, private or cancelled.
 */
package social.juxta.juxtasocial.JuxtaSubclasses;

public enum DefaultPrivacyDialogResult {
    PUBLIC, PRIVATE, CANCEL
}
