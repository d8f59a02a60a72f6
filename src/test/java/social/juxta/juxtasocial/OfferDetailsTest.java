/*
 * Tests the activity details screen opened from Near Me. It covers what the screen shows about the
 * activity and its organiser, and sharing with and without a loaded photo. It also covers joining
 * public and private activities, the owner's buttons, and reports on the activity and on the
 * organiser. The main button's state is read as the drawable resource it was made from, or 0 while
 * hidden, and the second button by its visibility; tests wait on these after each click. reopen
 * builds a new details screen from the old screen's intent so status changed on the backend is
 * loaded again.
 */
package social.juxta.juxtasocial;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import social.juxta.backend.JuxtaBackend;
import social.juxta.juxtasocial.Activities.ChatConversationFromOfferDetailActivity;
import social.juxta.juxtasocial.Activities.EditOfferActivity;
import social.juxta.juxtasocial.Activities.NearMeActivity;
import social.juxta.juxtasocial.Activities.OfferDetailsFromNearMeActivity;
import social.juxta.juxtasocial.Activities.ProfileFromOfferDetailsActivity;
import social.juxta.juxtasocial.Activities.ReportActivityFromOfferDetailsActivity;
import social.juxta.juxtasocial.Activities.ReportUserFromDetailsProfileActivity;
import social.juxta.juxtasocial.Activities.RespondersFromOfferDetailsActivity;
import social.juxta.juxtasocial.Activities.TimelineActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = TextToast.class)
public class OfferDetailsTest extends AppTestCase {

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens the details of the only activity Near Me lists for the user. */
    static OfferDetailsFromNearMeActivity details(JuxtaBackend.User user, String name) {
        NearMeActivity screen = NearMeTest.nearMe(user);
        NearMeTest.waitForList(screen, name);
        // Clicks item 0, so the named activity must be the only one listed, which the wait above
        // checks.
        shadowOf((ListView) screen.findViewById(R.id.near_me_list)).performItemClick(0);
        return loaded(started(screen, OfferDetailsFromNearMeActivity.class), name);
    }

    private static OfferDetailsFromNearMeActivity loaded(OfferDetailsFromNearMeActivity details, String name) {
        waitFor("the details", () -> text(details, R.id.detailActivityName).equals(name));
        return details;
    }

    /** Opens the details screen again, as coming back to it does. */
    private static OfferDetailsFromNearMeActivity reopen(Activity details, String name) {
        // Reuses the old intent, so the new screen gets the same activityID extra.
        return loaded(Robolectric.buildActivity(OfferDetailsFromNearMeActivity.class, details.getIntent()).setup().get(), name);
    }

    static void clickMenuItem(Activity screen) {
        Toolbar toolbar = (Toolbar) screen.findViewById(R.id.toolbar);
        // Clicks the first child of each ActionMenuView in the toolbar, where its action items are
        // placed.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ActionMenuView) {
                ((ActionMenuView) toolbar.getChildAt(i)).getChildAt(0).performClick();
            }
        }
    }

    /** The main button's picture, or 0 while it is hidden. */
    private static int button(Activity details) {
        ImageView view = (ImageView) details.findViewById(R.id.detailJuxtaButton);
        // getCreatedFromResId gives the resource id the image drawable was made from, to compare
        // with R.drawable ids.
        return view.getVisibility() != View.VISIBLE ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static int second(Activity details) {
        return details.findViewById(R.id.detailWithdrawOrEditButton).getVisibility();
    }

    static Intent next(Activity screen, Class<?> type) {
        // Takes the next started intent and fails unless it targets the given class.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void detailsShowTheActivityAndOpenItsSections() {
        JuxtaBackend.User ada = newUser("Ada", "Lovelace");
        JuxtaBackend.User bob = newUser("Bob", "Smith");
        JuxtaBackend.User carl = newUser("Carl", "Jones");
        bob.tagline = "Strikes only";
        JuxtaBackend.Activity bowling = NearMeTest.offer(bob, "Bowling night", "Ten pins and pizza", "Game", "place-mission-bowling", true);
        // Gives Bob a rating of 4 for this activity; the two rating texts are then checked by
        // length only.
        bob.ratings.add(new int[]{4, bowling.id});
        backend.join(carl.id, bowling.id);
        OfferDetailsFromNearMeActivity details = details(ada, "Bowling night");

        assertEquals("Bob Smith", text(details, R.id.detailUserName));
        assertEquals("Strikes only", text(details, R.id.detailUserTagline));
        assertEquals(4, text(details, R.id.detailUserRatingFull).length());
        assertEquals(5, text(details, R.id.detailUserRatingEmpty).length());
        assertEquals("Ten pins and pizza", text(details, R.id.detailDescription));
        assertEquals("EXPIRES IN", text(details, R.id.detailTimeLeftLabel));
        // The duration is 120 minutes with no start time, so the time left begins "01:5", just
        // under two hours.
        assertTrue(text(details, R.id.detailTimeLeft).startsWith("01:5"));
        assertEquals("0.8 MI", text(details, R.id.detailDistance));
        assertEquals("Mission Bowling Club", text(details, R.id.detailLocationName));
        assertEquals("GAME", text(details, R.id.detailCategory));
        // Carl's join makes the responder count 1.
        assertEquals(" (1)", text(details, R.id.detailResponderCount));

        click(details, R.id.detailRespondersLayout);
        assertEquals(String.valueOf(bowling.id), next(details, RespondersFromOfferDetailsActivity.class).getStringExtra("activityID"));

        // Storage permission is granted so sharing can write the photo into the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        waitFor("the photo", () -> ((ImageView) details.findViewById(R.id.detailOfferImage)).getDrawable() instanceof BitmapDrawable);
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // Captures whatever is written to the first gallery image URI, so the test can check the
        // photo was saved.
        shadowOf(details.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), gallery);
        clickMenuItem(details);
        // The share intent is wrapped as EXTRA_INTENT inside the intent started for result.
        Intent share = shadowOf(details).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // The link is apiUrl with "api/" replaced by "share/", followed by shareableId.
        assertEquals("Check out Bowling night on Juxta Social: " + backend.apiUrl().replace("api/", "share/") + bowling.shareableId,
                share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1", share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertTrue(gallery.size() > 0);
    }

    @Test
    public void sharingAnActivityWhosePhotoDidNotLoadSharesItsText() {
        JuxtaBackend.Activity bowling = NearMeTest.offer(newUser("Bob", "Smith"), "Bowling night", "Ten pins and pizza", "Game", "place-mission-bowling", true);
        // The photo points to a path the backend does not serve, so the share has text but no
        // stream.
        bowling.photo = backend.apiUrl().replace("api/", "photos/missing.jpg");
        OfferDetailsFromNearMeActivity details = details(newUser("Ada", "Lovelace"), "Bowling night");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clickMenuItem(details);
        Intent share = shadowOf(details).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Check out Bowling night on Juxta Social: " + backend.apiUrl().replace("api/", "share/") + bowling.shareableId,
                share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(null, share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void joiningAPublicActivityOpensItsChatAtOnce() {
        JuxtaBackend.User ada = newUser("Ada", "Lovelace");
        JuxtaBackend.Activity bowling = NearMeTest.offer(newUser("Bob", "Smith"), "Bowling night", "Ten pins and pizza", "Game", "place-mission-bowling", true);
        OfferDetailsFromNearMeActivity details = details(ada, "Bowling night");
        // juxtabutton is the join picture shown before the user joins.
        waitFor("the join button", () -> button(details) == R.drawable.juxtabutton);
        click(details, R.id.detailJuxtaButton);
        waitFor("the chat button", () -> button(details) == R.drawable.chatbutton && second(details) == View.VISIBLE);
        // Joining a public activity adds the user to the activity's chat conversation.
        assertTrue(backend.chat.conversations.get(bowling.conversationId).members.contains(ada.id));
    }

    @Test
    public void joiningAPrivateActivityWaitsForApprovalAndWithdrawingAsksFirst() {
        JuxtaBackend.User ada = newUser("Ada", "Lovelace");
        JuxtaBackend.User bob = newUser("Bob", "Smith");
        NearMeTest.offer(bob, "Bowling night", "Ten pins and pizza", "Game", "place-mission-bowling", false);
        OfferDetailsFromNearMeActivity details = details(ada, "Bowling night");
        waitFor("the join button", () -> button(details) == R.drawable.juxtabutton);
        assertEquals(View.GONE, second(details));

        click(details, R.id.detailJuxtaButton);
        // A private join shows the question mark and creates a Pending participation.
        waitFor("the pending note", () -> button(details) == R.drawable.questionmark && second(details) == View.VISIBLE);
        JuxtaBackend.Participation participation = backend.participations.values().iterator().next();
        assertEquals(ada.id, participation.userId);
        assertEquals("Pending", participation.status);
        click(details, R.id.detailJuxtaButton);
        // A second tap while pending shows a toast, read through the TextToast shadow.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Participation Pending"));

        click(details, R.id.detailWithdrawOrEditButton);
        assertEquals("Are you sure you want to withdraw from this activity?", popupMessage(details));
        // Confirms through the button inside the popup's content view.
        details.currentPopup.getContentView().findViewById(R.id.popupConfirm).performClick();
        waitFor("the join button", () -> button(details) == R.drawable.juxtabutton && second(details) == View.GONE);
        // Withdrawing deletes the participation.
        assertTrue(backend.participations.isEmpty());

        click(details, R.id.detailJuxtaButton);
        waitFor("the pending note", () -> button(details) == R.drawable.questionmark);
        int id = backend.participations.keySet().iterator().next();
        // Approves on the backend directly; reopen then loads the new status.
        backend.setStatus(null, id, "Approved");
        OfferDetailsFromNearMeActivity approved = reopen(details, "Bowling night");
        waitFor("the chat button", () -> button(approved) == R.drawable.chatbutton);
        click(approved, R.id.detailJuxtaButton);
        assertTrue(next(approved, ChatConversationFromOfferDetailActivity.class).getStringExtra("convoId").contains("/chat/conversations/"));

        backend.setStatus(null, id, "Rejected");
        OfferDetailsFromNearMeActivity rejected = reopen(details, "Bowling night");
        // After a rejection both buttons are hidden.
        waitFor("no buttons", () -> button(rejected) == 0 && second(rejected) == View.GONE);
    }

    @Test
    public void theOwnerChatsAndEdits() {
        JuxtaBackend.User ada = newUser("Ada", "Lovelace");
        JuxtaBackend.Activity picnic = NearMeTest.offer(ada, "Picnic", "Sandwiches in the park", "Food", "place-dolores-park", false);
        TimelineActivity timeline = signIn(ada, TimelineActivity.class);
        // Opened straight from an intent with the activityID extra, because Near Me does not list
        // the user's own activities.
        OfferDetailsFromNearMeActivity details = loaded(Robolectric.buildActivity(OfferDetailsFromNearMeActivity.class,
                new Intent(timeline, OfferDetailsFromNearMeActivity.class).putExtra("activityID", picnic.id)).setup().get(), "Picnic");
        waitFor("the chat button", () -> button(details) == R.drawable.chatbutton && second(details) == View.VISIBLE);
        // The owner cannot report their own activity.
        assertEquals(View.GONE, details.findViewById(R.id.detailReportActivitySection).getVisibility());
        click(details, R.id.detailJuxtaButton);
        next(details, ChatConversationFromOfferDetailActivity.class);
        click(details, R.id.detailWithdrawOrEditButton);
        // For the owner the second button opens the editor for result, with the id as an int
        // extra.
        Intent edit = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(EditOfferActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(picnic.id, edit.getIntExtra("activityID", 0));
    }

    @Test
    public void reportsNeedTenCharactersThenAreSent() {
        JuxtaBackend.User ada = newUser("Ada", "Lovelace");
        JuxtaBackend.User bob = newUser("Bob", "Smith");
        JuxtaBackend.Activity bowling = NearMeTest.offer(bob, "Bowling night", "Ten pins and pizza", "Game", "place-mission-bowling", true);
        OfferDetailsFromNearMeActivity details = details(ada, "Bowling night");
        click(details, R.id.detailReportActivitySection);
        Activity report = started(details, ReportActivityFromOfferDetailsActivity.class);
        // "Too bad" has 7 characters, below the minimum of 10.
        type(report, R.id.reportEditText, "Too bad");
        click(report, R.id.reportSubmitButton);
        assertEquals("Please enter at least 10 characters for your report.", popupMessage(report));
        type(report, R.id.reportEditText, "Spam and scams");
        click(report, R.id.reportSubmitButton);
        waitFor("the report", report::isFinishing);
        // Each report is stored as reporter id, kind, target id and text.
        assertArrayEquals(new String[]{ada.id, "Activity", String.valueOf(bowling.id), "Spam and scams"}, backend.reports.get(0));

        click(details, R.id.detailProfileSection);
        Activity profile = started(details, ProfileFromOfferDetailsActivity.class);
        waitFor("the profile", () -> text(profile, R.id.profileName).equals("Bob Smith"));
        // The edit button is hidden on another user's profile.
        assertEquals(View.GONE, profile.findViewById(R.id.profileEdit).getVisibility());
        // The profile's first toolbar item opens the user report screen.
        clickMenuItem(profile);
        Activity reportUser = started(profile, ReportUserFromDetailsProfileActivity.class);
        type(reportUser, R.id.reportEditText, "Rude in the chat");
        click(reportUser, R.id.reportSubmitButton);
        waitFor("the report", reportUser::isFinishing);
        assertArrayEquals(new String[]{ada.id, "User", bob.id, "Rude in the chat"}, backend.reports.get(1));
    }
}
