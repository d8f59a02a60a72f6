/*
 * Checks the settings screen: the distance slider, the two privacy dialogs, the notification
 * switch, that choices survive reloading from disk, and the slider's mapping between position and
 * miles. settings() signs in a fresh user and opens settings through the drawer menu. choose()
 * opens a row's popup, clicks one choice and drains the main looper. shown() joins the four
 * displayed values into one string, so a single assertion covers them all.
 */
package social.juxta.juxtasocial;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.widget.SeekBar;
import android.widget.Switch;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import social.juxta.backend.JuxtaBackend;
import social.juxta.juxtasocial.Activities.SettingsActivity;
import social.juxta.juxtasocial.Activities.TimelineActivity;
import social.juxta.juxtasocial.models.JuxtaActivity;
import social.juxta.juxtasocial.models.JuxtaData;
import social.juxta.juxtasocial.models.JuxtaUserSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static social.juxta.juxtasocial.RespondersTest.text;

public class SettingsTest extends AppTestCase {

    private static SettingsActivity settings() {
        TimelineActivity timeline = signIn(newUser("Ada", "Lovelace"), TimelineActivity.class);
        ((NavigationView) timeline.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.settings, 0);
        return started(timeline, SettingsActivity.class);
    }

    private static void choose(SettingsActivity settings, int row, int choice) {
        click(settings, row);
        settings.currentPopup.getContentView().findViewById(choice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String shown(SettingsActivity settings) {
        return text(settings, R.id.settingsSearchDistanceText) + ", " + text(settings, R.id.settingsFilterText) + ", "
                + text(settings, R.id.settingsCreationText) + ", " + ((Switch) settings.findViewById(R.id.settingsNotificationSwitch)).isChecked();
    }

    @Test
    public void settingsSetTheRadiusPrivacyChoicesAndNotificationsAndKeepThem() {
        JuxtaBackend.User bob = newUser("Bob", "Byte");
        backend.createActivity(bob.id, "Picnic", "Sandwiches", "Food", 60, jpeg(0x00ff00), "place-dolores-park", null, true);
        backend.createActivity(bob.id, "Lake walk", "Around the lake", "Fitness", 60, jpeg(0x00ff00), "place-lake-merritt", null, true);
        SettingsActivity settings = settings();
        // Defaults are 200 miles, both public and private listed, new activities public, and
        // notifications off.
        assertEquals("200 MI, Public and private, Public, false", shown(settings));

        SeekBar slider = (SeekBar) settings.findViewById(R.id.settingsDistanceSlider);
        // The current list reference is kept so a reload can be detected by the reference
        // changing, not by its contents.
        List<JuxtaActivity> before = JuxtaData.getJuxtaActivityBehavior().getValue();
        slider.setProgress(70);
        // setProgress only updates the label. The Near Me reload happens on onStopTrackingTouch,
        // which no real touch triggers here, so the test calls it by hand.
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        waitFor("Near Me to reload", () -> JuxtaData.getJuxtaActivityBehavior().getValue() != before);
        // At 6 miles only the picnic is still in range.
        assertEquals("Picnic", JuxtaData.getJuxtaActivityBehavior().getValue().get(0).name);
        assertEquals(1, JuxtaData.getJuxtaActivityBehavior().getValue().size());

        choose(settings, R.id.settings_privacy_filter, R.id.settings_filter_private);
        choose(settings, R.id.settings_default_privacy, R.id.settings_default_private);
        click(settings, R.id.settingsNotificationSwitch);
        assertEquals("6 MI, Private only, Private, true", shown(settings));

        // Reloading from disk and building a fresh screen shows that every choice was saved.
        JuxtaUserSettings.instance().loadSettingsFromDisk();
        assertEquals("6 MI, Private only, Private, true", shown(Robolectric.buildActivity(SettingsActivity.class).setup().get()));
        // The cancel choice closes the popup and leaves the filter as it was.
        choose(settings, R.id.settings_privacy_filter, R.id.settings_filter_cancel);
        assertTrue(shown(settings).contains("Private only"));
    }

    @Test
    public void theSliderMapsItsPositionLogarithmicallyToOneToTwoHundredMiles() {
        SettingsActivity settings = settings();
        SeekBar slider = (SeekBar) settings.findViewById(R.id.settingsDistanceSlider);
        String miles = "";
        for (int progress : new int[]{0, 50, 100, 150, 200}) {
            slider.setProgress(progress);
            miles += text(settings, R.id.settingsSearchDistanceText) + " ";
        }
        // The expected values fit miles = round(200^(progress/200)). For example, progress 50
        // gives about 3.76, shown as 4 MI, and 100 gives about 14.1, shown as 14 MI.
        assertEquals("1 MI 4 MI 14 MI 53 MI 200 MI ", miles);

        // A saved radius of 14 miles maps back to slider position 100 on a new screen.
        JuxtaUserSettings.instance().setSearchRadius(14);
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(100, ((SeekBar) again.findViewById(R.id.settingsDistanceSlider)).getProgress());
    }
}
