package social.juxta.juxtasocial;

import android.app.Activity;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import social.juxta.juxtasocial.Activities.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsOnTheLoginScreen() {
        Activity activity = Start.launch();
        assertTrue(activity instanceof LoginActivity);
        assertEquals("Sign In", ((Button) activity.findViewById(R.id.loginButton)).getText().toString());
    }
}
