/*
 * Actions RespondersDialog reports to RespondersFragment, one per button, CANCEL included.
 */
package social.juxta.juxtasocial.JuxtaSubclasses;

public enum ResponderDialogResult {
    PROFILE,
    APPROVE,
    REJECT,
    RATE,
    CANCEL
}
