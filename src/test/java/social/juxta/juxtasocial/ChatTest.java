/*
 * Exercises the app's chat against the backend's chat service: the conversation list, a
 * conversation opened from an activity's details, and chat sign-in and sign-out. Each test first
 * seeds Picnic, organized by Ada and joined by Bob. Member is a second LayerClient signed in as
 * another user, so that messages the app sends can be read on the receiving side. texts flattens a
 * screen's views to their strings, so waitFor can compare what a list shows.
 */
package social.juxta.juxtasocial;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.calroto.atlas.AtlasMessageComposer;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.listeners.LayerAuthenticationListener;
import com.calroto.sdk.listeners.LayerConnectionListener;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Message;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import social.juxta.backend.JuxtaBackend;
import social.juxta.juxtasocial.Activities.ChatActivity;
import social.juxta.juxtasocial.Activities.ChatConversationActivity;
import social.juxta.juxtasocial.Activities.ChatConversationFromOfferDetailActivity;
import social.juxta.juxtasocial.Activities.OfferDetailsFromNearMeActivity;
import social.juxta.juxtasocial.Activities.TimelineActivity;
import social.juxta.juxtasocial.Services.JuxtaChatService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends AppTestCase {
    /**
     * Filled by seedPicnicWithBob at the start of each test.
     */
    private JuxtaBackend.User ada;
    private JuxtaBackend.User bob;
    private JuxtaBackend.Activity picnic;

    private void seedPicnicWithBob() {
        ada = newUser("Ada", "Lovelace");
        bob = newUser("Bob", "Builder");
        // Ada creates Picnic and is its organizer; the tests expect Bob's join to make it one of
        // his conversations.
        picnic = backend.createActivity(ada.id, "Picnic", "Sandwiches in the park for everyone", "Food", 120, jpeg(0x00aa00), "place-dolores-park", null, true);
        backend.join(bob.id, picnic.id);
    }

    /** A member's own chat client, signed in against the same chat service. */
    private static class Member implements LayerAuthenticationListener, LayerConnectionListener {
        /**
         * Every Member uses the same app id string, but each instance owns its own client and
         * connection.
         */
        final LayerClient client = LayerClient.newInstance(RuntimeEnvironment.getApplication(), "layer:///apps/test", new LayerClient.Options());
        final String userId;

        Member(String userId) {
            this.userId = userId;
            client.registerAuthenticationListener(this).registerConnectionListener(this);
            // connect starts a chain of callbacks. onConnectionConnected calls authenticate, the
            // service then sends a challenge, and onAuthenticationChallenge answers it with a
            // token the backend issues for this userId and nonce.
            client.connect();
        }

        public void onAuthenticationChallenge(LayerClient c, String nonce) {
            c.answerAuthenticationChallenge(backend.issueIdentityToken(userId, nonce));
        }

        public void onConnectionConnected(LayerClient c) {
            c.authenticate();
        }

        /**
         * The remaining callbacks ignore their events, so a failed sign-in shows up only as a
         * later waitFor timeout.
         */
        public void onAuthenticationError(LayerClient c, LayerException e) {
        }

        public void onAuthenticated(LayerClient c, String id) {
        }

        public void onDeauthenticated(LayerClient c) {
        }

        public void onConnectionDisconnected(LayerClient c) {
        }

        public void onConnectionError(LayerClient c, LayerException e) {
        }
    }

    /**
     * Collects TextView texts depth first, in child order. EditTexts count as TextViews, and views
     * that are neither a TextView nor a ViewGroup add nothing. For example, a list whose single
     * row holds one TextView reading Picnic gives [Picnic].
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void theChatListShowsTheUsersConversationsAndOpensOne() {
        seedPicnicWithBob();
        TimelineActivity timeline = signIn(bob, TimelineActivity.class);
        ((NavigationView) timeline.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.chat, 0);
        ChatActivity chat = started(timeline, ChatActivity.class);
        ViewGroup list = (ViewGroup) chat.findViewById(R.id.fragment);
        // Uses equality, not containment, so the list must show exactly one row with exactly one
        // text.
        waitFor("the conversation list", () -> texts(list).equals(Arrays.asList("Picnic")));

        list.getChildAt(0).performClick();
        ChatConversationActivity conversation = started(chat, ChatConversationActivity.class);
        assertEquals("layer:///conversations/" + picnic.conversationId, conversation.getIntent().getStringExtra("convoId"));
        assertEquals("Picnic", conversation.getTitle().toString());

        // Counted before the destroy: the conversation screen is expected to stop exactly one
        // Picasso dispatcher thread when it is destroyed.
        int imageThreads = picassoDispatchers();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(conversation);
        waitFor("the conversation's image threads to end", () -> picassoDispatchers() == imageThreads - 1);
    }

    /**
     * Matches, by the name Picasso gives its dispatcher, every live thread in the JVM.
     */
    private static int picassoDispatchers() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            count += thread.getName().equals("Picasso-Dispatcher") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void aConversationFromTheDetailsShowsHistoryAndSendsTextPhotoAndLocationToTheOtherMember() {
        seedPicnicWithBob();
        // Bob's message is placed on the backend before Ada signs in, so the screen must load it
        // as history.
        backend.chat.send(picnic.conversationId, bob.id, "[{\"mimeType\":\"text/plain\",\"data\":\"SGkgYWxs\"}]");
        // Bob's own client stays connected for the rest of the test to receive what Ada sends.
        Member bobsClient = new Member(bob.id);
        TimelineActivity timeline = signIn(ada, TimelineActivity.class);
        // The app's chat service counts as synced once it sees Picnic's single conversation.
        waitFor("the chat sign-in", () -> JuxtaChatService.getInstance().getLayerClient().getConversations().size() == 1);

        Intent details = new Intent(timeline, OfferDetailsFromNearMeActivity.class).putExtra("activityID", picnic.id);
        // The details screen is built directly from an intent that carries the activity id, rather
        // than being reached through the timeline.
        Activity detailsScreen = org.robolectric.Robolectric.buildActivity(OfferDetailsFromNearMeActivity.class, details).setup().get();
        View chatButton = detailsScreen.findViewById(R.id.detailJuxtaButton);
        // The click waits for a listener to be attached, because performClick on a view without
        // one has no effect.
        waitFor("the organizer's chat button", chatButton::hasOnClickListeners);
        chatButton.performClick();
        ChatConversationFromOfferDetailActivity screen = started(detailsScreen, ChatConversationFromOfferDetailActivity.class);
        assertEquals("Picnic", screen.getTitle().toString());
        View messages = screen.findViewById(R.id.convoMessagesList);
        // The history shows the sender's name and then the text.
        waitFor("the history", () -> texts(messages).equals(Arrays.asList("Bob Builder", "Hi all")));

        // The composer's children are used by index: 0 opens the attachment menu, 1 is the text
        // field and 2 sends.
        AtlasMessageComposer composer = (AtlasMessageComposer) screen.findViewById(R.id.convoMessageComposer);
        ((EditText) composer.getChildAt(1)).setText("See you at noon");
        composer.getChildAt(2).performClick();
        attach(composer, "Gallery");
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The gallery chooser is answered with a new file of colour 0x112233.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture(0x112233)));
        // Location sends the device's current position, which setUpDevice placed at HOME.
        attach(composer, "Location");

        Conversation received = bobsClient.client.getConversation(android.net.Uri.parse("layer:///conversations/" + picnic.conversationId));
        // Bob's client must receive all three messages, which are then checked in sending order:
        // text, photo, location.
        waitFor("Bob's copies", () -> received.getMessages().size() == 3);
        List<Message> sent = received.getMessages();
        for (Message message : sent) {
            assertEquals(ada.id, message.getSender());
        }
        assertEquals("See you at noon", new String(sent.get(0).getMessageParts().get(0).getData(), StandardCharsets.UTF_8));
        assertEquals("image/jpeg", sent.get(1).getMessageParts().get(0).getMimeType());
        assertArrayEquals(jpeg(0x112233), sent.get(1).getMessageParts().get(0).getData());
        // With HOME this is {"lat":37.7749,"lon":-122.4194}, built from each double's default
        // string form.
        assertEquals("{\"lat\":" + HOME[0] + ",\"lon\":" + HOME[1] + "}", new String(sent.get(2).getMessageParts().get(0).getData(), StandardCharsets.UTF_8));
        waitFor("the sender's list", () -> texts(messages).containsAll(Arrays.asList("Ada Lovelace (Organizer)", "See you at noon")));
        // The sender's own list shows the location to five decimals, here Location: 37.77490,
        // -122.41940.
        assertTrue(texts(messages).contains(String.format(java.util.Locale.US, "Location: %.5f, %.5f", HOME[0], HOME[1])));
    }

    /**
     * Opens the attachment menu and fires its listener for each item whose title matches; if no
     * item matches, nothing is sent.
     */
    private static void attach(AtlasMessageComposer composer, String title) {
        composer.getChildAt(0).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            if (menu.getMenu().getItem(i).getTitle().equals(title)) {
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(i));
            }
        }
    }

    @Test
    public void theChatSignsTheAppsUserInAndOut() {
        seedPicnicWithBob();
        signIn(ada, TimelineActivity.class);
        LayerClient appClient = JuxtaChatService.getInstance().getLayerClient();
        // Signing in to the app must also authenticate the chat service's client.
        waitFor("the app's chat sign-in", appClient::isAuthenticated);

        // Logging out must deauthenticate that same client object.
        social.juxta.juxtasocial.models.JuxtaData.logoutSession();
        waitFor("the chat sign-out", () -> !appClient.isAuthenticated());
    }
}
