/*
 * Tests the create-activity screen, reached through the drawer's Near Me entry and its
 * new-activity button. It also holds helpers the location and details tests use. search and
 * pickRow drive the place picker, choosePlace returns the picker's result to the calling screen,
 * and setDate, setTime and cancelDialog answer the latest dialog. Each of these helpers ends by
 * idling the main looper so posted work runs before the next step. One test fills every field and
 * checks the saved backend activity; the other submits step by step and checks each validation
 * popup in turn.
 */
package social.juxta.juxtasocial;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import social.juxta.backend.JuxtaBackend;
import social.juxta.juxtasocial.Activities.LocationActivity;
import social.juxta.juxtasocial.Activities.NearMeActivity;
import social.juxta.juxtasocial.Activities.NewOfferActivity;
import social.juxta.juxtasocial.Activities.TimelineActivity;
import social.juxta.juxtasocial.Activities.VoilaActivity;
import social.juxta.juxtasocial.models.GoogleAPI.GooglePlace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewOfferTest extends AppTestCase {

    static NewOfferActivity newOfferScreen(JuxtaBackend.User user) {
        TimelineActivity timeline = signIn(user, TimelineActivity.class);
        ((NavigationView) timeline.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.near_me, 0);
        NearMeActivity nearMe = started(timeline, NearMeActivity.class);
        click(nearMe, R.id.nearme_new_activity);
        return started(nearMe, NewOfferActivity.class);
    }

    static void idle() {
        // Runs every task queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Types a search into the place picker and waits for its rows. */
    static ListView search(LocationActivity picker, String query) {
        ListView list = (ListView) picker.findViewById(R.id.locationGooglePlaceListView);
        type(picker, R.id.locationSearchBox, query);
        // Waits for rows to exist and for the list to be visible.
        waitFor("the places", () -> list.getCount() > 0 && list.getVisibility() == View.VISIBLE);
        return list;
    }

    static void pickRow(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            if (((GooglePlace) list.getItemAtPosition(i)).name.equals(name)) {
                // The row view is built fresh for the click, and the position also serves as the
                // row id.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                return;
            }
        }
        // Fails the test when no row has that name.
        throw new AssertionError("no row " + name);
    }

    /** Opens the place picker from a create or edit screen, picks the named place and saves it there. */
    static void choosePlace(Activity screen, String query, String name) {
        click(screen, R.id.newOfferChooseLocationLayout);
        LocationActivity picker = started(screen, LocationActivity.class);
        pickRow(search(picker, query), name);
        click(picker, R.id.locationSaveButton);
        assertTrue(picker.isFinishing());
        // Passes the picker's recorded result to the calling screen by hand.
        shadowOf(screen).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** Answers the time picker now showing. */
    static void setTime(int hour, int minute) {
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        // Sets the time, then clicks the positive button, as a user would.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void cancelDialog() {
        ShadowDialog.getLatestDialog().cancel();
        idle();
    }

    /** Answers the date picker now showing, which must first show the date {@code shown}. */
    static void setDate(DateTime shown, DateTime day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker picker = dialog.getDatePicker();
        // DatePicker months start at 0 and Joda months at 1, hence the +1 here and the -1 when
        // setting the date.
        assertEquals(shown.toLocalDate(), new LocalDate(picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
        dialog.updateDate(day.getYear(), day.getMonthOfYear() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void creatingAnActivityPutsItOnTheBackend() {
        JuxtaBackend.User ada = newUser("Ada", "Lovelace");
        NewOfferActivity create = newOfferScreen(ada);
        click(create, R.id.newOfferOfferImageSection);
        pickImage(create, 0x22aa44);

        create.findViewById(R.id.newOfferActivityTitle).requestFocus();
        type(create, R.id.newOfferActivityTitle, "Picnic");
        assertEquals(View.VISIBLE, create.findViewById(R.id.newOfferTitleCounter).getVisibility());
        // "Picnic" is 6 characters against the title limit of 64.
        assertEquals("6/64", text(create, R.id.newOfferTitleCounter));
        create.findViewById(R.id.newOfferActivityDescription).requestFocus();
        type(create, R.id.newOfferActivityDescription, "Sandwiches and frisbee on the grass");
        // Focusing the description hides the title counter entirely (GONE).
        assertEquals(View.GONE, create.findViewById(R.id.newOfferTitleCounter).getVisibility());
        // "Sandwiches and frisbee on the grass" has 35 characters.
        assertEquals("35/1024", text(create, R.id.newOfferDescriptionCounter));

        ((Spinner) create.findViewById(R.id.newOfferCategorySelect)).setSelection(4);
        // Turning the switch on makes the activity private, so isPublic is false below.
        click(create, R.id.newOfferPrivateSwitch);
        choosePlace(create, "dolores park", "Dolores Park");
        assertEquals("Dolores Park", text(create, R.id.newOfferLocationName));

        click(create, R.id.newOfferStartTimeToggle);
        click(create, R.id.newOfferStartTimeButton);
        setDate(DateTime.now(), DateTime.now());
        setTime(0, 0);
        // Cancelling the dialog that follows the date and time leaves the button reading START
        // TIME, so that pick is dropped.
        cancelDialog();
        assertEquals("START TIME", text(create, R.id.newOfferStartTimeButton));
        click(create, R.id.newOfferStartTimeButton);
        DateTime tomorrow = DateTime.now().plusDays(1);
        setDate(DateTime.now(), tomorrow);
        setTime(18, 30);
        click(create, R.id.newOfferDurationButton);
        // A 2:00 duration is stored as 120, which is checked below.
        setTime(2, 0);
        assertEquals("2:00", text(create, R.id.newOfferDurationButton));
        click(create, R.id.newOfferDurationButton);
        // Cancelling the duration dialog keeps the earlier 2:00.
        cancelDialog();
        assertEquals("2:00", text(create, R.id.newOfferDurationButton));

        // Cleared so the wait below sees only the screen started by the save.
        shadowOf(create).clearNextStartedActivities();
        click(create, R.id.newOfferLocationSaveButton);
        waitFor("the new activity", () -> shadowOf(create).peekNextStartedActivity() != null);
        VoilaActivity voila = started(create, VoilaActivity.class);
        waitFor("the voila name", () -> text(voila, R.id.voilaActivityName).equals("Picnic"));
        assertEquals(Activity.RESULT_OK, shadowOf(voila).getResultCode());
        // Passing the voila screen's OK result back finishes the create screen.
        shadowOf(create).receiveResult(voila.getIntent(), shadowOf(voila).getResultCode(), shadowOf(voila).getResultIntent());
        assertTrue(create.isFinishing());

        // The only activity on the backend, since this test created just one.
        JuxtaBackend.Activity activity = backend.activities.values().iterator().next();
        assertEquals("Sandwiches and frisbee on the grass", activity.details);
        assertEquals("Food", activity.category);
        assertEquals("place-dolores-park", activity.place.placeId);
        assertEquals(120, activity.duration);
        // Tomorrow at 18:30 with zero seconds and milliseconds.
        assertEquals(tomorrow.withTime(18, 30, 0, 0).toDate(), activity.startTime);
        assertFalse(activity.isPublic);
        assertTrue(backend.photo(activity.photo).length > 0);

        // A newly built create screen has no photo, so the photo message comes first.
        NewOfferActivity next = Robolectric.buildActivity(NewOfferActivity.class).setup().get();
        click(next, R.id.newOfferLocationSaveButton);
        assertEquals("Please select a photo for the activity.", popupMessage(next));
    }

    @Test
    public void eachMissingOrShortFieldShowsItsOwnMessage() {
        NewOfferActivity create = newOfferScreen(newUser("Ada", "Lovelace"));
        click(create, R.id.newOfferLocationSaveButton);
        assertEquals("Please select a photo for the activity.", popupMessage(create));

        click(create, R.id.newOfferOfferImageSection);
        pickImage(create, 0x22aa44);
        // "Pic" has 3 characters, one short of the minimum of 4.
        type(create, R.id.newOfferActivityTitle, "Pic");
        click(create, R.id.newOfferLocationSaveButton);
        assertEquals("Please enter at least 4 characters for your activity name.", popupMessage(create));

        type(create, R.id.newOfferActivityTitle, "Picn");
        // "Sandwiches and frisb" has exactly 20 characters, so it passes and the missing category
        // is reported.
        type(create, R.id.newOfferActivityDescription, "Sandwiches and frisb");
        click(create, R.id.newOfferLocationSaveButton);
        assertEquals("Please select a category for your activity.", popupMessage(create));

        // 19 characters are reported before the still-missing category, so the description is
        // checked before the category.
        type(create, R.id.newOfferActivityDescription, "Sandwiches and fris");
        click(create, R.id.newOfferLocationSaveButton);
        assertEquals("Please enter at least 20 characters for your activity description.", popupMessage(create));

        type(create, R.id.newOfferActivityDescription, "Sandwiches and frisbee");
        ((Spinner) create.findViewById(R.id.newOfferCategorySelect)).setSelection(1);
        click(create, R.id.newOfferLocationSaveButton);
        assertEquals("Please select a location for your activity.", popupMessage(create));

        choosePlace(create, "tartine", "Tartine Bakery");
        click(create, R.id.newOfferDurationButton);
        // A 20-minute duration is under the 30-minute minimum.
        setTime(0, 20);
        click(create, R.id.newOfferLocationSaveButton);
        assertEquals("Please select an expiration for your activity of at least 30 minutes.", popupMessage(create));
        // No rejected submit created an activity.
        assertTrue(backend.activities.isEmpty());
    }
}
