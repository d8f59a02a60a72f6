/*
 * Reuses the profile details screen unchanged under another activity class.
 */
package social.juxta.juxtasocial.Activities;

public class ProfileFromRespondersActivity extends ProfileFromOfferDetailsActivity {
}
