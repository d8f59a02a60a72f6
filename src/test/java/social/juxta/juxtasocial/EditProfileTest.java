/*
 * Drives the profile editor against the test backend and checks what a save changes. The edit
 * helper signs a user in, opens the profile from the timeline's drawer, and then opens the editor
 * from the profile. The tests type fields, submit, and check the popup text, the backend user
 * record, the profile screen and the drawer header. save reports null when the editor finishes and
 * the popup's message when it does not, then clears the popup so the next save starts fresh.
 */
package social.juxta.juxtasocial;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;

import social.juxta.backend.JuxtaBackend;
import social.juxta.juxtasocial.Activities.EditProfileActivity;
import social.juxta.juxtasocial.Activities.ProfileActivity;
import social.juxta.juxtasocial.Activities.TimelineActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static social.juxta.juxtasocial.RespondersTest.text;

public class EditProfileTest extends AppTestCase {

    /**
     * The profile screen that opened the editor. It is set by edit and read after a save to find
     * the new tagline and bio.
     */
    private ProfileActivity profile;

    private EditProfileActivity edit(JuxtaBackend.User user) {
        TimelineActivity timeline = signIn(user, TimelineActivity.class);
        ((NavigationView) timeline.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.profile, 0);
        profile = started(timeline, ProfileActivity.class);
        // The condition matches only the name "Ada Lovelace", so every test here creates its user
        // with that name.
        waitFor("the profile", () -> text(profile, R.id.profileName).equals("Ada Lovelace"));
        click(profile, R.id.profileEdit);
        return started(profile, EditProfileActivity.class);
    }

    private static String save(EditProfileActivity edit, String tagline, String bio) {
        type(edit, R.id.editProfileTagline, tagline);
        type(edit, R.id.editProfileBio, bio);
        click(edit, R.id.editProfileSubmit);
        // A submit ends either by finishing the editor or by showing a popup, so the condition
        // accepts both outcomes.
        waitFor("the save", () -> edit.isFinishing() || edit.currentPopup != null);
        String message = edit.isFinishing() ? null : popupMessage(edit);
        // Cleared so the next save's condition cannot be met by this save's popup.
        edit.currentPopup = null;
        return message;
    }

    private static String counter(EditProfileActivity edit, int id) {
        View counter = edit.findViewById(id);
        // Gives "hidden" for a counter that is not visible. Otherwise it gives the counter text
        // plus " green" when the background came from counter_green and " red" for any other
        // drawable, for example "1/40 red".
        return counter.getVisibility() == View.VISIBLE ? text(edit, id) + (shadowOf(counter.getBackground()).getCreatedFromResId() == R.drawable.counter_green ? " green" : " red") : "hidden";
    }

    @Test
    public void savingTheProfileUpdatesTheBackendTheProfileAndTheDrawer() {
        JuxtaBackend.User ada = newUser("Ada", "Lovelace");
        // Kept so the backend check below can tell the save replaced the avatar.
        String avatar = ada.avatar;
        EditProfileActivity edit = edit(ada);
        click(edit, R.id.editProfileAvatarHotspot);
        pickImage(edit, 0x3366ff);
        // null means the editor finished without showing a popup.
        assertEquals(null, save(edit, "First programmer", "Notes on the Analytical Engine"));

        waitFor("the backend", () -> ada.tagline.equals("First programmer") && !ada.avatar.equals(avatar));
        assertEquals("Notes on the Analytical Engine", ada.bio);
        assertTrue(backend.photo(ada.avatar).length > 0);
        waitFor("the profile", () -> text(profile, R.id.profileTagline).equals("First programmer")
                && text(profile, R.id.profileBio).equals("Notes on the Analytical Engine"));
        View header = ((NavigationView) profile.findViewById(R.id.nav_view)).getHeaderView(0);
        waitFor("the drawer", () -> ((TextView) header.findViewById(R.id.navHeaderTagline)).getText().toString().equals("First programmer"));
    }

    @Test
    public void aFailedAvatarUploadKeepsTheScreenOpenWithItsError() {
        JuxtaBackend.User ada = newUser("Ada", "Lovelace");
        EditProfileActivity edit = edit(ada);
        click(edit, R.id.editProfileAvatarHotspot);
        Intent chooser = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The picker returns a file URI that does not exist, so the save fails with the photo
        // popup. The assertions still expect the tagline on the backend and the screen left open.
        shadowOf(edit).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/missing/picture.jpg"))));
        assertEquals("A photo is required.", save(edit, "First programmer", "Notes on the Analytical Engine"));
        // Lets outstanding work run before checking that the screen did not close.
        settle();
        assertFalse(edit.isFinishing());
        assertEquals("First programmer", ada.tagline);
    }

    @Test
    public void countersShowWhileFocusedUpToTheirLimitsAndEachOutOfRangeValueShowsItsMessage() {
        JuxtaBackend.User ada = newUser("Ada", "Lovelace");
        EditProfileActivity edit = edit(ada);
        assertEquals("hidden hidden", counter(edit, R.id.tagCounter) + " " + counter(edit, R.id.bioCounter));
        edit.findViewById(R.id.editProfileTagline).requestFocus();
        type(edit, R.id.editProfileTagline, "Hi");
        // After "Hi" then "H" one character is left, below the tagline minimum of 2 named in the
        // save message, so the counter reads 1/40 red.
        type(edit, R.id.editProfileTagline, "H");
        assertEquals("1/40 red hidden", counter(edit, R.id.tagCounter) + " " + counter(edit, R.id.bioCounter));
        // 41 't' characters go in, but the counter reads 40/40, so the field holds at most 40.
        type(edit, R.id.editProfileTagline, new String(new char[41]).replace('\0', 't'));
        assertEquals("40/40 green", counter(edit, R.id.tagCounter));
        // Moving focus to the bio hides the tagline counter and shows the bio counter.
        edit.findViewById(R.id.editProfileBio).requestFocus();
        type(edit, R.id.editProfileBio, "B");
        assertEquals("hidden 1/1024 green", counter(edit, R.id.tagCounter) + " " + counter(edit, R.id.bioCounter));
        type(edit, R.id.editProfileBio, new String(new char[1025]).replace('\0', 'b'));
        assertEquals("1024/1024 green", counter(edit, R.id.bioCounter));
        // An empty bio is under the 1-character minimum, so the counter turns red.
        type(edit, R.id.editProfileBio, "");
        assertEquals("0/1024 red", counter(edit, R.id.bioCounter));

        String bio = "Please enter between 1 and 1024 characters for your bio.";
        assertEquals("Please enter between 2 and 40 characters for your tagline.", save(edit, "H", "B"));
        assertEquals(bio, save(edit, "Hi", ""));
        // With both fields out of range, both messages show, tagline first, joined by a newline.
        assertEquals("Please enter between 2 and 40 characters for your tagline.\n" + bio, save(edit, "H", ""));
        // None of the rejected saves reached the backend, where a new user's tagline is "".
        assertEquals("", ada.tagline);
        assertEquals(null, save(edit, "Hi", "B"));
        waitFor("the backend", () -> ada.tagline.equals("Hi") && ada.bio.equals("B"));
    }
}
