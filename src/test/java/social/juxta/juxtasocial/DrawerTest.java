/*
 * Checks the navigation drawer: its header shows the signed-in user, and the header and each menu
 * item open their screens. Drawer items are fired on the NavigationView's menu, and started
 * intents are taken in order from the screen that started them. A second test follows the contact
 * screen to its web page and its feedback link.
 */
package social.juxta.juxtasocial;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

import java.time.Duration;

import social.juxta.backend.JuxtaBackend;
import social.juxta.juxtasocial.Activities.ChatActivity;
import social.juxta.juxtasocial.Activities.ContactActivity;
import social.juxta.juxtasocial.Activities.NearMeActivity;
import social.juxta.juxtasocial.Activities.ProfileActivity;
import social.juxta.juxtasocial.Activities.SettingsActivity;
import social.juxta.juxtasocial.Activities.TimelineActivity;
import social.juxta.juxtasocial.Activities.WebActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static social.juxta.juxtasocial.OfferDetailsTest.next;

public class DrawerTest extends AppTestCase {

    @Test
    public void drawerShowsTheUserAndOpensEachScreen() {
        JuxtaBackend.User ada = newUser("Ada", "Lovelace");
        // Set on the backend's user object before sign-in, so the header can show it.
        ada.tagline = "Analyst";
        TimelineActivity timeline = signIn(ada, TimelineActivity.class);
        NavigationView drawer = (NavigationView) timeline.findViewById(R.id.nav_view);
        View header = drawer.getHeaderView(0);
        waitFor("the header", () -> ((TextView) header.findViewById(R.id.navHeaderUserName)).getText().toString().equals("Ada Lovelace"));
        waitFor("the avatar", () -> {
            // Each poll also advances the main looper's clock by 100 ms, so delayed work from
            // image loading can run before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ((ImageView) header.findViewById(R.id.navHeaderProfileImage)).getDrawable() instanceof BitmapDrawable;
        });
        assertEquals("Analyst", ((TextView) header.findViewById(R.id.navHeaderTagline)).getText().toString());
        header.performClick();
        assertEquals(ada.id, next(timeline, ProfileActivity.class).getStringExtra("userID"));

        // Profile in the menu must open the same user's profile that the header opens.
        drawer.getMenu().performIdentifierAction(R.id.profile, 0);
        assertEquals(ada.id, next(timeline, ProfileActivity.class).getStringExtra("userID"));
        drawer.getMenu().performIdentifierAction(R.id.chat, 0);
        next(timeline, ChatActivity.class);
        drawer.getMenu().performIdentifierAction(R.id.settings, 0);
        next(timeline, SettingsActivity.class);
        drawer.getMenu().performIdentifierAction(R.id.contact_us, 0);
        next(timeline, ContactActivity.class);
        drawer.getMenu().performIdentifierAction(R.id.near_me, 0);
        // Near Me is built as a full screen so that its own drawer can be tested as well.
        NearMeActivity nearMe = started(timeline, NearMeActivity.class);

        NavigationView nearMeDrawer = (NavigationView) nearMe.findViewById(R.id.nav_view);
        nearMeDrawer.getMenu().performIdentifierAction(R.id.timeline, 0);
        next(nearMe, TimelineActivity.class);
        nearMeDrawer.getMenu().performIdentifierAction(R.id.nav_share, 0);
        // Share goes through a chooser whose EXTRA_INTENT holds the ACTION_SEND intent carrying
        // the shared text.
        Intent share = shadowOf(nearMe).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Find things to do with people nearby on Juxta Social.", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void contactOpensTheWebPageAndTheFeedbackPortal() {
        ContactActivity contact = NearMeTest.fromDrawer(newUser("Ada", "Lovelace"), R.id.contact_us, ContactActivity.class);
        click(contact, R.id.contactUrlButton);
        WebActivity web = started(contact, WebActivity.class);
        // The loaded URL is read from the WebView's shadow.
        assertEquals("https://juxta.social", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        click(contact, R.id.contactSubmitButton);
        // The feedback portal opens outside the app through an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(contact).getNextStartedActivity().getAction());
    }
}
