/*
 * What PrivacyFilterDialog reports to SettingsFragment; CANCEL means no filter chosen.
 */
package social.juxta.juxtasocial.JuxtaSubclasses;

public enum PrivacyFilterDialogResult {
    PUBLIC,
    PRIVATE,
    BOTH,
    CANCEL
}
