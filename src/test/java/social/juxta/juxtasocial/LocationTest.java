/*
 * Tests the place picker opened from the new-offer screen. A search lists places by name followed
 * by a final "Need more results?" row. Picking a place shows its details, and saving passes it
 * back to the create screen. Picking the final row runs a wider search that adds places and drops
 * that row.
 */
package social.juxta.juxtasocial;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import social.juxta.juxtasocial.Activities.LocationActivity;
import social.juxta.juxtasocial.Activities.NewOfferActivity;
import social.juxta.juxtasocial.models.GoogleAPI.GooglePlace;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static social.juxta.juxtasocial.NewOfferTest.newOfferScreen;
import static social.juxta.juxtasocial.NewOfferTest.pickRow;
import static social.juxta.juxtasocial.NewOfferTest.search;
import static social.juxta.juxtasocial.NewOfferTest.text;

public class LocationTest extends AppTestCase {
    /**
     * Label of the row the picker appends after its search results.
     */
    private static final String MORE = "Need more results?";

    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Every item, the final row included, is read as a GooglePlace, and its name is the
            // row label.
            names.add(((GooglePlace) list.getItemAtPosition(i)).name);
        }
        return names;
    }

    private NewOfferActivity create;

    private LocationActivity placePicker() {
        create = newOfferScreen(newUser("Ada", "Lovelace"));
        click(create, R.id.newOfferChooseLocationLayout);
        return started(create, LocationActivity.class);
    }

    @Test
    public void aPickedPlaceIsShownThenReturnedToTheCaller() throws InterruptedException {
        LocationActivity picker = placePicker();
        ListView list = search(picker, "dolores park");
        assertEquals(Arrays.asList("Dolores Park", MORE), rows(list));

        // A newer query is typed and seen pending while the backend's monitor is held, and a row
        // from the older results is picked in the meantime. The checks after the block show that
        // this pick still holds once the newer search can finish.
        synchronized (backend) {
            type(picker, R.id.locationSearchBox, "dolores");
            waitFor("the newer search", () -> pendingCalls("mGoogleMapAPI") > 0);
            pickRow(list, "Dolores Park");
            // Gives the pick time to be handled while the newer search is still held back.
            Thread.sleep(500);
        }
        settle();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.locationSaveButton).getVisibility());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.locationSelectedPlaceInfoLayout).getVisibility());
        assertEquals("Dolores Park", text(picker, R.id.locationSelectedPlaceName));
        assertEquals("Dolores St & 19th St, San Francisco, CA 94114", text(picker, R.id.locationSelectedAddress));
        assertEquals("1.1 MI", text(picker, R.id.locationSelectedDistance));

        click(picker, R.id.locationSaveButton);
        // Passes the picker's recorded result code and intent to the create screen by hand.
        shadowOf(create).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Dolores Park", text(create, R.id.newOfferLocationName));
        assertEquals("Dolores St & 19th St, San Francisco, CA 94114", text(create, R.id.newOfferLocationAddress));
    }

    @Test
    public void theLastRowWidensTheSearchBeyondThirtyMiles() {
        LocationActivity picker = placePicker();
        ListView list = search(picker, "park");
        assertEquals(Arrays.asList("Dolores Park", "Golden Gate Park", "Stanford Shopping Center Park", MORE), rows(list));

        pickRow(list, MORE);
        // Done once the extra row is gone; a fourth place then takes its spot at the end.
        waitFor("the wider search", () -> !rows(list).contains(MORE));
        assertEquals(Arrays.asList("Dolores Park", "Golden Gate Park", "Stanford Shopping Center Park",
                "San Jose Municipal Rose Garden Park"), rows(list));
    }
}
