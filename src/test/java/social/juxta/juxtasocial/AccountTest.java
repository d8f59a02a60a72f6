/*
 * Drives the account screens end to end under Robolectric against the backend object held by the
 * base test case: email sign-in, a wrong password, password reset, account creation with a
 * required photo, Facebook sign-in and sign-up, a stored session surviving a restart, logout and
 * account deletion. Tests type into fields, click views, poll with waitFor for popups or sessions,
 * and then check what the screens show and what the backend and JuxtaSession hold.
 */
package social.juxta.juxtasocial;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import social.juxta.backend.JuxtaBackend;
import social.juxta.juxtasocial.Activities.CreateNewAccountActivity;
import social.juxta.juxtasocial.Activities.CreateNewFacebookAccountActivity;
import social.juxta.juxtasocial.Activities.LoginActivity;
import social.juxta.juxtasocial.Activities.SettingsActivity;
import social.juxta.juxtasocial.Activities.TimelineActivity;
import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaBaseActivity;
import social.juxta.juxtasocial.models.JuxtaData;
import social.juxta.juxtasocial.models.JuxtaSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AccountTest extends AppTestCase {

    /**
     * Reads the user name shown in the first navigation drawer header; callers poll it with
     * waitFor because it is not set at once.
     */
    private static String headerName(Activity screen) {
        NavigationView navigation = (NavigationView) screen.findViewById(R.id.nav_view);
        return ((TextView) navigation.getHeaderView(0).findViewById(R.id.navHeaderUserName)).getText().toString();
    }

    @Test
    public void signingInWithEmailOpensTheTimelineForTheUser() {
        JuxtaBackend.User ada = newUser("Ada", "Lovelace");
        TimelineActivity timeline = signIn(ada, TimelineActivity.class);
        // Polls rather than asserting at once because the header is filled after the timeline
        // opens.
        waitFor("the drawer header", () -> headerName(timeline).equals("Ada Lovelace"));
        assertEquals(ada.id, JuxtaSession.getCurrentSession().user.id);
    }

    @Test
    public void aWrongPasswordShowsTheBackendsMessage() {
        JuxtaBackend.User ada = newUser("Ada", "Lovelace");
        LoginActivity login = (LoginActivity) Start.launch();
        type(login, R.id.loginEmail, ada.email);
        type(login, R.id.loginPassword, "wrong");
        click(login, R.id.loginButton);
        // The login screen keeps its shown popup in currentPopup, so a non-null value means the
        // backend's answer has arrived.
        waitFor("the popup", () -> login.currentPopup != null);
        assertEquals("The email or password is incorrect.", popupMessage(login));
        assertNull(JuxtaSession.getCurrentSession());
    }

    @Test
    public void forgotPasswordSucceedsForAKnownEmailOnly() {
        newUser("Ada", "Lovelace");
        LoginActivity login = (LoginActivity) Start.launch();
        type(login, R.id.loginEmail, "ada@example.com");
        click(login, R.id.loginForgotPassword);
        waitFor("the reset", () -> login.currentPopup != null);
        // A known email records exactly one reset request in the backend.
        assertEquals("ada@example.com", backend.passwordResets.get(0));

        // Cleared so the next waitFor sees only the second popup, not the first one still stored.
        login.currentPopup = null;
        type(login, R.id.loginEmail, "nobody@example.com");
        click(login, R.id.loginForgotPassword);
        waitFor("the failure", () -> login.currentPopup != null);
        // An unknown email shows the backend's "Not Found" message and records no second reset.
        assertEquals("Not Found", popupMessage(login));
        assertEquals(1, backend.passwordResets.size());
    }

    @Test
    public void creatingAnAccountNeedsAPhotoThenSignsIn() {
        LoginActivity login = (LoginActivity) Start.launch();
        click(login, R.id.loginCreateAccount);
        CreateNewAccountActivity create = started(login, CreateNewAccountActivity.class);
        type(create, R.id.newAccountFirstName, "Grace");
        type(create, R.id.newAccountLastName, "Hopper");
        type(create, R.id.newAccountEmail, "grace@example.com");
        type(create, R.id.newAccountPassword, PASSWORD);

        // Creating without a photo is stopped on the screen: a popup asks for one and the backend
        // still has no users.
        click(create, R.id.newAccountCreate);
        assertEquals("Please select a profile photo.", popupMessage(create));
        assertTrue(backend.users.isEmpty());

        click(create, R.id.newAccountSelectAvatarButton);
        // Feeds an image of the given colour back as the picked avatar.
        pickImage(create, 0x3366ff);
        click(create, R.id.newAccountCreate);
        waitFor("the session", () -> JuxtaSession.getCurrentSession() != null);

        // Taking the first user is only sound because this test created exactly one.
        JuxtaBackend.User grace = backend.users.values().iterator().next();
        assertEquals("grace@example.com", grace.email);
        // The uploaded avatar must be stored with at least one byte.
        assertTrue(backend.photo(grace.avatar).length > 0);
        started(login, TimelineActivity.class);
    }

    @Test
    public void facebookSignsInAKnownUserAndSignsUpANewOne() {
        // The Facebook login result is preset on LoginManager so tapping the button yields it; a
        // user already linked to that Facebook id is signed in directly.
        JuxtaBackend.User ada = backend.createUser("Ada", "Lovelace", "ada@example.com", null, "fb-ada", jpeg(0x00ff00));
        LoginManager.getInstance().setAccount(new LoginResult("fb-ada", "Ada", "Lovelace", "ada@example.com", null));
        LoginActivity login = (LoginActivity) Start.launch();
        click(login, R.id.loginFacebookButton);
        waitFor("the session", () -> JuxtaSession.getCurrentSession() != null);
        assertEquals(ada.id, JuxtaSession.getCurrentSession().user.id);
        started(login, TimelineActivity.class);

        // After logging out, a Facebook id with no account leads to the sign-up screen prefilled
        // from the login result, and creating the account stores the Facebook token.
        JuxtaData.logoutSession();
        LoginManager.getInstance().setAccount(new LoginResult("fb-grace", "Grace", "Hopper", "grace@example.com", picture(0x0000ff).toString()));
        LoginActivity again = (LoginActivity) Start.launch();
        click(again, R.id.loginFacebookButton);
        // Polls for the next started activity because it is not started at once after the click.
        waitFor("the account screen", () -> org.robolectric.Shadows.shadowOf(again).peekNextStartedActivity() != null);
        CreateNewFacebookAccountActivity create = started(again, CreateNewFacebookAccountActivity.class);
        assertEquals("Grace", ((EditText) create.findViewById(R.id.newFbAccountFirstName)).getText().toString());
        assertEquals("grace@example.com", ((EditText) create.findViewById(R.id.newFbAccountEmail)).getText().toString());

        click(create, R.id.newFbAccountCreate);
        waitFor("the session", () -> JuxtaSession.getCurrentSession() != null);
        assertEquals("fb-grace", backend.user(JuxtaSession.getCurrentSession().user.id).facebookToken);
        started(again, TimelineActivity.class);
    }

    @Test
    public void aStoredSessionSkipsTheLoginScreenAfterARestart() throws Exception {
        JuxtaBackend.User ada = newUser("Ada", "Lovelace");
        signIn(ada, TimelineActivity.class);

        // Resets app state and reruns Application.onCreate to act like a new launch; the login
        // screen must then go straight to the timeline from the stored session.
        resetAppState();
        RuntimeEnvironment.getApplication().onCreate();
        LoginActivity login = (LoginActivity) Start.launch();
        TimelineActivity timeline = started(login, TimelineActivity.class);
        assertEquals(ada.id, JuxtaSession.getCurrentSession().user.id);
        waitFor("the drawer header", () -> headerName(timeline).equals("Ada Lovelace"));
    }

    /**
     * Opens settings through the drawer's menu item, as a tap would, and returns the started
     * screen.
     */
    private SettingsActivity openSettings(TimelineActivity timeline) {
        ((NavigationView) timeline.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.settings, 0);
        return started(timeline, SettingsActivity.class);
    }

    /**
     * Clicks the popup's confirm button, then drains the main looper so the work queued by the
     * confirmation runs before the test continues.
     */
    private static void confirmPopup(JuxtaBaseActivity screen) {
        screen.currentPopup.getContentView().findViewById(R.id.popupConfirm).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void loggingOutClosesEveryScreenAndForgetsTheSession() {
        TimelineActivity timeline = signIn(newUser("Ada", "Lovelace"), TimelineActivity.class);
        SettingsActivity settings = openSettings(timeline);
        click(settings, R.id.settingsLogoutButton);
        confirmPopup(settings);

        // Logout must finish both the timeline underneath and settings, start the login screen,
        // and leave both session checks reporting signed out.
        assertTrue(timeline.isFinishing() && settings.isFinishing());
        started(settings, LoginActivity.class);
        assertNull(JuxtaSession.getCurrentSession());
        assertFalse(JuxtaData.isSessionLoggedIn());
    }

    @Test
    public void deletingTheAccountRemovesItFromTheBackendAndSignsOut() {
        JuxtaBackend.User ada = newUser("Ada", "Lovelace");
        TimelineActivity timeline = signIn(ada, TimelineActivity.class);
        SettingsActivity settings = openSettings(timeline);
        click(settings, R.id.settingsDeleteButton);
        confirmPopup(settings);

        // Deletion does not finish within the click, so the test waits for the session to clear
        // before checking that the backend no longer holds the user.
        waitFor("the sign-out", () -> JuxtaSession.getCurrentSession() == null);
        assertFalse(backend.users.containsKey(ada.id));
        started(settings, LoginActivity.class);
    }
}
