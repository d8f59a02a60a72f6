/*
 * Drives the responders list that opens from an activity's details. It checks row texts, the row
 * dialog's buttons, approve and reject, and the rating screen. responders() signs in, opens the
 * details with the Near Me intent, taps the responders section and waits for the row count. tap()
 * clicks a row and returns the popup that opens. press() clicks a dialog button and drains the
 * main looper, so the click's effects have run before any assertion. Status changes are checked
 * both on screen and on the backend's Participation objects.
 */
package social.juxta.juxtasocial;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import social.juxta.backend.JuxtaBackend;
import social.juxta.juxtasocial.Activities.OfferDetailsFromNearMeActivity;
import social.juxta.juxtasocial.Activities.ProfileFromRespondersActivity;
import social.juxta.juxtasocial.Activities.RatingFromRespondersActivity;
import social.juxta.juxtasocial.Activities.RespondersFromOfferDetailsActivity;
import social.juxta.juxtasocial.Activities.TimelineActivity;
import social.juxta.juxtasocial.models.JuxtaData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RespondersTest extends AppTestCase {

    /**
     * Also imported by SettingsTest. It throws ClassCastException if the view with that ID is not
     * a TextView.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static JuxtaBackend.Activity picnic(JuxtaBackend.User owner) {
        return backend.createActivity(owner.id, "Picnic", "Sandwiches in the park", "Food", 60, jpeg(0x00ff00), "place-dolores-park", null, false);
    }

    /** Signs in, opens the details with the intent Near Me sends (it lists neither own nor joined activities), then the responders section. */
    static RespondersFromOfferDetailsActivity responders(JuxtaBackend.User user, JuxtaBackend.Activity activity, int rows) {
        // The returned timeline serves as the context for the details intent.
        TimelineActivity timeline = signIn(user, TimelineActivity.class);
        OfferDetailsFromNearMeActivity details = Robolectric.buildActivity(OfferDetailsFromNearMeActivity.class,
                new Intent(timeline, OfferDetailsFromNearMeActivity.class).putExtra("activityID", activity.id)).setup().get();
        // The responders section is only tapped after the details have loaded, shown by the
        // activity name appearing.
        waitFor("the details", () -> text(details, R.id.detailActivityName).equals(activity.name));
        click(details, R.id.detailRespondersLayout);
        RespondersFromOfferDetailsActivity screen = started(details, RespondersFromOfferDetailsActivity.class);
        // rows counts the organizer's row plus one per participant, so a picnic with one joiner
        // gives 2.
        waitFor("the responders", () -> list(screen).getCount() == rows);
        return screen;
    }

    private static ListView list(Activity screen) {
        return (ListView) screen.findViewById(R.id.responderListView);
    }

    private static String row(Activity screen, int row, int id) {
        ListView list = list(screen);
        // Passing a null convertView makes the adapter build a fresh row from its current data,
        // rather than reading whatever the ListView last laid out.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    /** Taps a row; returns the dialog it opens. */
    private static View tap(RespondersFromOfferDetailsActivity screen, int row) {
        // Idling the main looper after the click lets the activity show its popup and set
        // currentPopup before it is read.
        shadowOf(list(screen)).performItemClick(row);
        shadowOf(Looper.getMainLooper()).idle();
        return screen.currentPopup.getContentView();
    }

    private static void press(View dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds one digit per button, in the order view profile, approve, reject, rate. For example,
     * "1000" means only View profile is visible.
     */
    private static String buttons(View dialog) {
        String shown = "";
        for (int id : new int[]{R.id.responderDialogViewProfile, R.id.responderDialogApproveUser, R.id.responderDialogRejectUser, R.id.responderDialogRateUser}) {
            shown += dialog.findViewById(id).getVisibility() == View.VISIBLE ? "1" : "0";
        }
        // Cancelling closes the dialog, so the next tap() starts from no open popup.
        press(dialog, R.id.responderDialogCancel);
        return shown;
    }

    @Test
    public void theOwnerApprovesAndRejectsRespondersAndOpensTheirProfileAndRating() {
        JuxtaBackend.User ada = newUser("Ada", "Lovelace");
        JuxtaBackend.Activity picnic = picnic(ada);
        JuxtaBackend.Participation bob = backend.join(newUser("Bob", "Byte").id, picnic.id);
        RespondersFromOfferDetailsActivity screen = responders(ada, picnic, 2);
        assertEquals("You Organizer", row(screen, 0, R.id.responderFirstName) + " " + row(screen, 0, R.id.responderStatusText));
        // A new joiner shows as Pending with no ratings.
        assertEquals("Bob Pending No ratings yet", row(screen, 1, R.id.responderFirstName) + " " + row(screen, 1, R.id.responderStatusText) + " " + row(screen, 1, R.id.responderNoRatingText));

        // Carl joins after the list has loaded, so it keeps 2 rows until the fragment's refresh
        // listener is called directly.
        JuxtaBackend.Participation carl = backend.join(newUser("Carl", "Gauss").id, picnic.id);
        ((SwipeRefreshLayout.OnRefreshListener) screen.getSupportFragmentManager().findFragmentById(R.id.fragment)).onRefresh();
        waitFor("the refresh", () -> list(screen).getCount() == 3);

        press(tap(screen, 1), R.id.responderDialogApproveUser);
        waitFor("the approval", () -> row(screen, 1, R.id.responderStatusText).equals("Approved"));
        // join() returned the same Participation object that the backend's status change is
        // expected to update.
        assertEquals("Approved", bob.status);
        press(tap(screen, 2), R.id.responderDialogRejectUser);
        waitFor("the rejection", () -> row(screen, 2, R.id.responderStatusText).equals("Passed On"));
        // The screen says "Passed On", while the backend stores "Rejected".
        assertEquals("Rejected", carl.status);

        press(tap(screen, 1), R.id.responderDialogViewProfile);
        ProfileFromRespondersActivity profile = started(screen, ProfileFromRespondersActivity.class);
        waitFor("the profile", () -> text(profile, R.id.profileName).equals("Bob Byte"));
        press(tap(screen, 1), R.id.responderDialogRateUser);
        // The rating screen's heading uses the rated user's full name.
        assertEquals("Rate Bob Byte", text(started(screen, RatingFromRespondersActivity.class), R.id.ratedName));
    }

    @Test
    public void ratingAParticipantSendsTheReviewAndCloses() {
        JuxtaBackend.User ada = newUser("Ada", "Lovelace");
        JuxtaBackend.User bob = newUser("Bob", "Byte");
        JuxtaBackend.Activity picnic = picnic(ada);
        // Bob is approved before the screen opens.
        backend.setStatus(null, backend.join(bob.id, picnic.id).id, "Approved");
        RespondersFromOfferDetailsActivity screen = responders(ada, picnic, 2);
        press(tap(screen, 1), R.id.responderDialogRateUser);
        RatingFromRespondersActivity rating = started(screen, RatingFromRespondersActivity.class);

        click(rating, R.id.rating_star_4);
        int[] stars = {R.id.rating_star_1, R.id.rating_star_2, R.id.rating_star_3, R.id.rating_star_4, R.id.rating_star_5};
        // Tapping the fourth star fills stars at indexes 0 to 3 and leaves index 4 empty.
        for (int star = 0; star < 5; star++) {
            ImageView image = (ImageView) rating.findViewById(stars[star]);
            assertEquals(star < 4 ? R.drawable.star_full : R.drawable.star_empty, shadowOf(image.getDrawable()).getCreatedFromResId());
        }
        type(rating, R.id.ratingEditText, "A");
        click(rating, R.id.reviewSubmitButton);
        // A one-character review is refused with this message, and nothing reaches the backend.
        assertEquals("Please enter between 2 and 500 characters for your review.", popupMessage(rating));
        assertTrue(backend.user(bob.id).ratings.isEmpty());

        type(rating, R.id.ratingEditText, "Great company");
        click(rating, R.id.reviewSubmitButton);
        waitFor("the screen to close", rating::isFinishing);
        // The first element of the stored pair is the star count chosen above.
        assertEquals(4, backend.user(bob.id).ratings.get(0)[0]);
    }

    @Test
    public void theDialogOffersApprovalToTheOwnerOnlyAndRatingOfOthersOnly() {
        JuxtaBackend.User ada = newUser("Ada", "Lovelace");
        JuxtaBackend.User bob = newUser("Bob", "Byte");
        JuxtaBackend.Activity picnic = picnic(ada);
        backend.setStatus(null, backend.join(bob.id, picnic.id).id, "Approved");
        backend.join(newUser("Carl", "Gauss").id, picnic.id);

        RespondersFromOfferDetailsActivity owner = responders(ada, picnic, 3);
        // In the owner's view, the owner's own row offers only View profile, while both
        // responders' rows offer all four buttons.
        assertEquals("1000", buttons(tap(owner, 0)));
        assertEquals("1111", buttons(tap(owner, 1)));
        assertEquals("1111", buttons(tap(owner, 2)));

        // The session is cleared so that responders() can sign in as Bob.
        JuxtaData.logoutSession();
        RespondersFromOfferDetailsActivity responder = responders(bob, picnic, 3);
        // Bob sees View profile and Rate on the organizer's and on Carl's pending row, and only
        // View profile on his own row.
        assertEquals("1001", buttons(tap(responder, 0)));
        assertEquals("1000", buttons(tap(responder, 1)));
        assertEquals("1001", buttons(tap(responder, 2)));
    }
}
