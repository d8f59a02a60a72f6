/*
 * Checks that launching the app opens LoginActivity first and that its sign-in button reads "Sign
 * In", using the device and backend setup shared through AppTestCase.
 */
package social.juxta.juxtasocial;

import android.app.Activity;
import android.widget.Button;

import org.junit.Test;

import social.juxta.juxtasocial.Activities.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends AppTestCase {

    @Test
    public void appStartsOnTheLoginScreen() {
        Activity activity = Start.launch();
        assertTrue(activity instanceof LoginActivity);
        assertEquals("Sign In", ((Button) activity.findViewById(R.id.loginButton)).getText().toString());
    }
}
