/*
 * Tests the owner's edit screen for an activity: saving edits to the backend, waiting for an
 * activity that has not loaded yet, the locked fields, and closing or deleting. Each test starts
 * with Ada's Picnic, set for tomorrow at 18:00 by seed. editScreen reaches the edit screen as a
 * user would, through the timeline and the details screen, and keeps the details screen in a field
 * so later checks can see it refresh or close. The form helpers come from NewOfferTest, and the
 * assertions read the backend's activity object, which the backend updates as the app saves.
 */
package social.juxta.juxtasocial;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Spinner;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import social.juxta.backend.JuxtaBackend;
import social.juxta.juxtasocial.Activities.EditOfferActivity;
import social.juxta.juxtasocial.Activities.OfferDetailsFromNearMeActivity;
import social.juxta.juxtasocial.Activities.TimelineActivity;
import social.juxta.juxtasocial.models.JuxtaActivity;
import social.juxta.juxtasocial.models.JuxtaData;
import social.juxta.juxtasocial.models.JuxtaTimelineEntry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static social.juxta.juxtasocial.NewOfferTest.choosePlace;
import static social.juxta.juxtasocial.NewOfferTest.setDate;
import static social.juxta.juxtasocial.NewOfferTest.setTime;
import static social.juxta.juxtasocial.NewOfferTest.text;

public class EditOfferTest extends AppTestCase {
    /**
     * Tomorrow at 18:00:00.000 in the JVM's default zone, fixed when the class loads.
     */
    private static final DateTime START = DateTime.now().plusDays(1).withTime(18, 0, 0, 0);

    private JuxtaBackend.User ada;
    private JuxtaBackend.Activity picnic;
    private OfferDetailsFromNearMeActivity details;

    @Before
    public void seed() {
        ada = newUser("Ada", "Lovelace");
        picnic = backend.createActivity(ada.id, "Picnic", "Sandwiches and frisbee on the grass",
                "Food", 120, jpeg(0x22aa44), "place-dolores-park", START.toDate(), false);
    }

    /** The owner's details screen, opened from the activity's row on the timeline, then its edit button. */
    private EditOfferActivity editScreen() {
        TimelineActivity timeline = signIn(ada, TimelineActivity.class);
        ListView rows = (ListView) timeline.findViewById(R.id.timelineList);
        waitFor("the timeline", () -> rows.getChildCount() > 0);
        for (int i = 0; i < rows.getCount(); i++) {
            // Clicks the row whose entry holds Picnic's id; rows are found through the adapter by
            // position, including rows not yet drawn.
            if (((JuxtaTimelineEntry) rows.getItemAtPosition(i)).activity.id == picnic.id) shadowOf(rows).performItemClick(i);
        }
        details = started(timeline, OfferDetailsFromNearMeActivity.class);
        String id = String.valueOf(picnic.id);
        // Both must hold: the button has a listener, and the cached activity reports isDetails.
        waitFor("the edit button", () -> details.findViewById(R.id.detailWithdrawOrEditButton).hasOnClickListeners()
                && JuxtaData.getJuxtaActivityCache().getObject(id).isDetails());
        // The cached object is remembered so the wait below can see the edit screen replace it
        // with a newly fetched copy; the comparison is by identity.
        JuxtaActivity loaded = JuxtaData.getJuxtaActivityCache().getObject(id);
        click(details, R.id.detailWithdrawOrEditButton);
        EditOfferActivity edit = started(details, EditOfferActivity.class);
        waitFor("the activity", () -> JuxtaData.getJuxtaActivityCache().getObject(id) != loaded);
        return edit;
    }

    /**
     * Picks a menu item, confirms its popup, and waits for the screen to finish.
     */
    private static void confirm(EditOfferActivity edit, int menuItem) {
        shadowOf(edit).clickMenuItem(menuItem);
        edit.currentPopup.getContentView().findViewById(R.id.popupConfirm).performClick();
        waitFor("the edit screen to close", edit::isFinishing);
    }

    @Test
    public void savingEditsUpdatesTheBackendAndTheDetails() {
        EditOfferActivity edit = editScreen();
        assertEquals("Picnic", text(edit, R.id.newOfferActivityTitle));
        type(edit, R.id.newOfferActivityDescription, "Sandwiches, frisbee and kites on the grass");
        ((Spinner) edit.findViewById(R.id.newOfferCategorySelect)).setSelection(5);
        click(edit, R.id.newOfferDurationButton);
        // A duration of 3:00 is saved as 180 minutes.
        setTime(3, 0);
        choosePlace(edit, "ferry", "Ferry Building");
        click(edit, R.id.newOfferStartTimeButton);
        // The date picker moves from START to the next day, and setting 19:15 afterwards gives
        // START plus one day at 19:15.
        setDate(START, START.plusDays(1));
        setTime(19, 15);

        click(edit, R.id.newOfferLocationSaveButton);
        waitFor("the edit screen to close", edit::isFinishing);
        // picnic is the backend's own object, so these asserts read what the app saved.
        assertEquals("Sandwiches, frisbee and kites on the grass", picnic.details);
        assertEquals("Drinks", picnic.category);
        assertEquals(180, picnic.duration);
        assertEquals("place-ferry-building", picnic.place.placeId);
        assertEquals(START.plusDays(1).withTime(19, 15, 0, 0).toDate(), picnic.startTime);
        // The details screen must also refresh to show the new description.
        waitFor("the details", () -> text(details, R.id.detailDescription).equals(picnic.details));
    }

    @Test
    public void anEditScreenWhoseActivityHasNotArrivedSavesNothingUntilItDoes() {
        signIn(ada, TimelineActivity.class);
        // Settles first so that no sign-in call is still in flight when the lock below is taken.
        settle();
        JuxtaBackend.Activity chess = backend.createActivity(ada.id, "Chess", "Blitz games by the fountain", "Game", 60, jpeg(0x0000ff), "place-fillmore", null, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditOfferActivity.class).putExtra("activityID", chess.id);
        EditOfferActivity edit;
        // Save is pressed while this thread holds the backend's monitor, before Chess can have
        // loaded. The screen must stay open, and once the block ends its title must still arrive.
        synchronized (backend) {
            edit = Robolectric.buildActivity(EditOfferActivity.class, intent).setup().get();
            click(edit, R.id.newOfferLocationSaveButton);
            assertFalse(edit.isFinishing());
        }
        waitFor("the activity", () -> text(edit, R.id.newOfferActivityTitle).equals("Chess"));
    }

    @Test
    public void theTitleAndTimeOptionAreLocked() {
        EditOfferActivity edit = editScreen();
        // Focusing the locked title must raise the popup and give up the focus.
        edit.findViewById(R.id.newOfferActivityTitle).requestFocus();
        assertEquals("Cannot edit the activity title after creating it.", popupMessage(edit));
        assertFalse(edit.findViewById(R.id.newOfferActivityTitle).hasFocus());
        click(edit, R.id.newOfferOpenEndedToggle);
        assertEquals("The time option cannot be changed.", popupMessage(edit));
        // The toggle must stay unchecked after the click.
        assertFalse(((CompoundButton) edit.findViewById(R.id.newOfferOpenEndedToggle)).isChecked());
        assertFalse(edit.findViewById(R.id.newOfferPrivateSwitch).isEnabled());
        assertFalse(edit.findViewById(R.id.newOfferOfferImageSection).isClickable());
    }

    @Test
    public void closingAnActivityClosesItOnTheBackend() {
        confirm(editScreen(), R.id.close);
        // Closing must leave the backend's activity marked as not open.
        assertFalse(picnic.isOpen);
    }

    @Test
    public void deletingAnActivityClosesItsDetailsToo() {
        EditOfferActivity edit = editScreen();
        confirm(edit, R.id.delete);
        assertTrue(backend.activities.isEmpty());
        // The edit screen reports the deletion to its caller through a deleted extra set to true.
        assertTrue(shadowOf(edit).getResultIntent().getBooleanExtra("deleted", false));
        // The result is passed to the details screen by hand, with the edit screen's intent as the
        // request, and the details screen must then finish.
        shadowOf(details).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertTrue(details.isFinishing());
    }
}
