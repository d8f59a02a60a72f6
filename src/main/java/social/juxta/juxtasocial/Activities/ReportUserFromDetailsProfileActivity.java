/*
 * Reuses the offer-details report screen unchanged under another activity class.
 */
package social.juxta.juxtasocial.Activities;

public class ReportUserFromDetailsProfileActivity extends ReportActivityFromOfferDetailsActivity {
}
