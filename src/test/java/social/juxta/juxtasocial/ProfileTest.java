/*
 * Checks the profile screen against the seeded backend. One test opens the signed-in user's own
 * profile from the drawer and checks each figure shown. The other opens another user's profile by
 * intent and uses its report menu before checking the name. Both wait on the displayed name before
 * asserting, because the fields are only filled once the profile data has been loaded.
 */
package social.juxta.juxtasocial;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import social.juxta.backend.JuxtaBackend;
import social.juxta.juxtasocial.Activities.ProfileActivity;
import social.juxta.juxtasocial.Activities.ReportUserFromDetailsProfileActivity;
import social.juxta.juxtasocial.Activities.TimelineActivity;

import static org.junit.Assert.assertEquals;
import static social.juxta.juxtasocial.OfferDetailsTest.text;

public class ProfileTest extends AppTestCase {

    @Test
    public void ownProfileShowsTheUserAndTheEditButton() {
        JuxtaBackend.User ada = newUser("Ada", "Lovelace");
        JuxtaBackend.User bob = newUser("Bob", "Smith");
        ada.tagline = "Analyst";
        ada.bio = "I write programs.";
        ada.subscribedTo.add(bob.id);
        JuxtaBackend.Activity picnic = NearMeTest.offer(ada, "Picnic", "Sandwiches in the park", "Food", "place-dolores-park", true);
        // Each rating is a pair of stars and activity ID. The two entries, 5 and 4, should average
        // to the 4.5 asserted below.
        ada.ratings.add(new int[]{5, picnic.id});
        ada.ratings.add(new int[]{4, picnic.id});
        ProfileActivity profile = NearMeTest.fromDrawer(ada, R.id.profile, ProfileActivity.class);
        waitFor("the profile", () -> text(profile, R.id.profileName).equals("Ada Lovelace"));

        assertEquals("Analyst", text(profile, R.id.profileTagline));
        assertEquals("I write programs.", text(profile, R.id.profileBio));
        // Ada created the one picnic and joined nothing, so the counts are 1 and 0.
        assertEquals("1", text(profile, R.id.profileActivitiesCreated));
        assertEquals("0", text(profile, R.id.profileActivitiesJoined));
        // The picnic was created during the test, so the last-created date is today in "MMM dd"
        // form.
        assertEquals(new SimpleDateFormat("MMM dd").format(new Date()), text(profile, R.id.profileLastActivityCreated));
        // Ada follows Bob but nobody follows Ada, giving 1 following and 0 followers.
        assertEquals("1", text(profile, R.id.profileFollowing));
        assertEquals("0", text(profile, R.id.profileFollowers));
        assertEquals("4.5", text(profile, R.id.profileRating));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.profileRatingContainer).getVisibility());
        assertEquals("0", text(profile, R.id.profileBadges));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.profileEdit).getVisibility());
    }

    @Test
    public void anotherUsersProfileOffersItsReportBeforeTheirDetailsArrive() {
        JuxtaBackend.User bob = newUser("Bob", "Smith");
        signIn(newUser("Ada", "Lovelace"), TimelineActivity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("userID", bob.id);
        ProfileActivity profile;
        // The report menu is used while this thread holds the backend's monitor, so the wait for
        // Bob's name below only starts after the lock is released.
        synchronized (backend) {
            profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
            OfferDetailsTest.clickMenuItem(profile);
            // The report screen must receive the viewed user's ID under the same "userID" key that
            // opened the profile.
            assertEquals(bob.id, OfferDetailsTest.next(profile, ReportUserFromDetailsProfileActivity.class).getStringExtra("userID"));
        }
        waitFor("the profile", () -> text(profile, R.id.profileName).equals("Bob Smith"));
    }
}
