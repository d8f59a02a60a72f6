/*
 * All sign-in paths finish the same way: the current-session observable emits a non-null session
 * and openMainScreen runs. The email and Facebook callbacks therefore ignore onResponse and only
 * handle failures. A failure shows an error dialog, except that a Facebook sign-in answered with
 * 404 opens Facebook account creation with the profile details. At start, a session JuxtaData
 * marks as logged in but not held in memory is loaded from disk.
 */
package social.juxta.juxtasocial.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.net.HttpURLConnection;

import rx.Subscription;
import rx.functions.Action1;

import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaBaseActivity;
import social.juxta.juxtasocial.JuxtaSubclasses.JuxtaPopup;
import social.juxta.juxtasocial.R;
import social.juxta.juxtasocial.Services.JuxtaChatService;
import social.juxta.juxtasocial.models.API.JuxtaAPICallback;
import social.juxta.juxtasocial.models.API.JuxtaAPIError;
import social.juxta.juxtasocial.models.JuxtaData;
import social.juxta.juxtasocial.models.JuxtaResponse;
import social.juxta.juxtasocial.models.JuxtaSession;
import social.juxta.juxtasocial.models.JuxtaUserSettings;

/**
 * Signs the user in with email and password or with Facebook, resets a password and opens
 * account creation. A stored session skips this screen.
 */
public class LoginActivity extends JuxtaBaseActivity {

    @Bind(R.id.loginEmail) protected EditText email;
    @Bind(R.id.loginPassword) protected EditText password;

    /**
     * Kept so onDestroy can stop the session listener once this screen is gone.
     */
    private Subscription sessionSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // Null sessions are ignored, so only an actual session moves the user on.
        sessionSubscription = JuxtaSession.getCurrentSessionObservable().subscribe(new Action1<JuxtaSession>() {
            @Override
            public void call(JuxtaSession session) {
                if (session != null) {
                    openMainScreen(session);
                }
            }
        });

        // Both checks are needed: a session already in memory needs no load, and loading is
        // attempted only when JuxtaData reports a logged-in session.
        if (JuxtaSession.getCurrentSession() == null && JuxtaData.isSessionLoggedIn()) {
            JuxtaData.loadSessionFromDisk();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sessionSubscription.unsubscribe();
    }

    /**
     * After any sign-in the user's settings are loaded, chat connects and the timeline opens as the only screen
     */
    private void openMainScreen(JuxtaSession session) {
        // Ties user settings to this session's user id before the next screen opens.
        JuxtaUserSettings.instance().setUserKey(session.user.id);
        // Called only to create the chat service singleton; the returned instance is not used.
        JuxtaChatService.getInstance();
        Intent intent = new Intent(this, TimelineActivity.class);
        // NEW_TASK with CLEAR_TASK removes every existing activity, so pressing back from the
        // timeline does not return to login.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.loginButton)
    protected void signInClicked(final View view) {
        JuxtaData.createSession(email.getText().toString(), password.getText().toString(), new JuxtaAPICallback<JuxtaSession>() {
            // Left empty because success is handled by the session subscription in onCreate.
            @Override
            public void onResponse(JuxtaSession response) {
            }

            @Override
            public void onFailure(JuxtaAPIError error) {
                showErrorDialog(view, error.message);
            }
        });
    }

    @OnClick(R.id.loginFacebookButton)
    protected void facebookClicked(final View view) {
        LoginManager.getInstance().logIn(this, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult result) {
                JuxtaData.createSession(result.token, new JuxtaAPICallback<JuxtaSession>() {
                    @Override
                    public void onResponse(JuxtaSession response) {
                    }

                    @Override
                    public void onFailure(JuxtaAPIError error) {
                        // A 404 is treated as no account for this Facebook login, so account
                        // creation opens; any other status shows the server's message.
                        if (error.statusCode == HttpURLConnection.HTTP_NOT_FOUND) {
                            openFacebookAccountCreation(result);
                        } else {
                            showErrorDialog(view, error.message);
                        }
                    }
                });
            }

            // Cancelling Facebook login does nothing and leaves this screen as it was.
            @Override
            public void onCancel() {
            }
        });
    }

    private void openFacebookAccountCreation(LoginResult result) {
        Intent intent = new Intent(this, CreateNewFacebookAccountActivity.class);
        // These extra keys are the contract with CreateNewFacebookAccountActivity; renaming one
        // here means renaming it where it is read.
        intent.putExtra("firstName", result.firstName);
        intent.putExtra("lastName", result.lastName);
        intent.putExtra("email", result.email);
        intent.putExtra("avatar", result.pictureUrl);
        intent.putExtra("token", result.token);
        startActivity(intent);
    }

    @OnClick(R.id.loginForgotPassword)
    protected void forgotPasswordClicked(final View view) {
        // Sends whatever the email field holds, empty or not; a server error comes back through
        // onFailure as a dialog.
        JuxtaData.resetPasswordForCurrentUser(email.getText().toString(), new JuxtaAPICallback<JuxtaResponse>() {
            @Override
            public void onResponse(JuxtaResponse response) {
                // Stored in the base activity's currentPopup field rather than kept as a local.
                currentPopup = new JuxtaPopup(view, "Password Reset", "Check your email for a link to reset your password.");
            }

            @Override
            public void onFailure(JuxtaAPIError error) {
                showErrorDialog(view, error.message);
            }
        });
    }

    @OnClick(R.id.loginCreateAccount)
    protected void createAccountClicked() {
        startActivity(new Intent(this, CreateNewAccountActivity.class));
    }
}
