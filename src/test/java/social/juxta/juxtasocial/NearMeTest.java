/*
 * Tests the Near Me list against the test backend. Helpers create offers, sign in and open a
 * drawer screen, and read the activity names out of the list in sorted order. The tests check row
 * content, distances as the device moves, reloads through the fragment's refresh listener, and
 * times for today and later days. They also check the filter screen's effect on the list and on
 * the filter button's tint, the privacy and radius settings in JuxtaUserSettings, the search box,
 * and the meta filters in JuxtaFilterData. Several assertions read the list straight after a
 * filter or setting changes, with no wait, so those changes must update it at once.
 */
package social.juxta.juxtasocial;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import social.juxta.backend.JuxtaBackend;
import social.juxta.juxtasocial.Activities.FilterActivity;
import social.juxta.juxtasocial.Activities.NearMeActivity;
import social.juxta.juxtasocial.Activities.TimelineActivity;
import social.juxta.juxtasocial.JuxtaSubclasses.JuxtaFilterData;
import social.juxta.juxtasocial.JuxtaSubclasses.JuxtaMetaFilters;
import social.juxta.juxtasocial.JuxtaSubclasses.JuxtaPrivacyFilter;
import social.juxta.juxtasocial.JuxtaSubclasses.PrivacyFilter;
import social.juxta.juxtasocial.models.JuxtaActivity;
import social.juxta.juxtasocial.models.JuxtaUserSettings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NearMeTest extends AppTestCase {

    static JuxtaBackend.Activity offer(JuxtaBackend.User owner, String name, String details, String category, String place, boolean isPublic) {
        // Every offer made here lasts 120 minutes, has a green jpeg photo and passes null where
        // the later calls pass a start date.
        return backend.createActivity(owner.id, name, details, category, 120, jpeg(0x00ff00), place, null, isPublic);
    }

    /** Signs in and opens a drawer item's screen; the timeline, finished, is destroyed as Android would. */
    static <T extends Activity> T fromDrawer(JuxtaBackend.User user, int item, Class<T> type) {
        TimelineActivity timeline = signIn(user, TimelineActivity.class);
        ((NavigationView) timeline.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        T screen = started(timeline, type);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(timeline);
        return screen;
    }

    static NearMeActivity nearMe(JuxtaBackend.User user) {
        return fromDrawer(user, R.id.near_me, NearMeActivity.class);
    }

    /** The activities Near Me lists, by name, sorted; the list's last row is its empty footer. */
    static List<String> names(NearMeActivity screen) {
        ListView list = (ListView) screen.findViewById(R.id.near_me_list);
        List<String> names = new ArrayList<>();
        // Stops one short of getCount because the last row is the footer, not a JuxtaActivity.
        for (int i = 0; i < list.getCount() - 1; i++) {
            names.add(((JuxtaActivity) list.getItemAtPosition(i)).name);
        }
        // Sorted so comparisons do not depend on the list's order, and callers give expected names
        // in sorted order.
        Collections.sort(names);
        return names;
    }

    static void waitForList(NearMeActivity screen, String... names) {
        waitFor("Near Me to list " + Arrays.toString(names), () -> names(screen).equals(Arrays.asList(names)));
    }

    private static int color(View button) throws Exception {
        // Reads the private paint field of the iconify IconDrawable by reflection to get the
        // icon's colour.
        Field paint = com.joanzapata.iconify.IconDrawable.class.getDeclaredField("paint");
        paint.setAccessible(true);
        return ((android.text.TextPaint) paint.get(((ImageView) button).getDrawable())).getColor();
    }

    @Test
    public void nearMeListsOtherUsersActivitiesAndReloads() {
        JuxtaBackend.User ada = newUser("Ada", "Lovelace");
        JuxtaBackend.User bob = newUser("Bob", "Smith");
        offer(bob, "Bowling night", "Ten pins and pizza", "Game", "place-mission-bowling", true);
        NearMeActivity screen = nearMe(ada);
        waitForList(screen, "Bowling night");

        ListView list = (ListView) screen.findViewById(R.id.near_me_list);
        // A fresh row view for position 0, built with no view to recycle.
        View row = list.getAdapter().getView(0, null, list);
        waitFor("the row's photo and time", () -> ((ImageView) row.findViewById(R.id.near_me_event_image)).getDrawable() != null
                && ((TextView) row.findViewById(R.id.jtext_time_center)).getText().length() > 0);
        assertEquals("Bob Smith", ((TextView) row.findViewById(R.id.near_me_organizer_name)).getText().toString());
        assertEquals("Ten pins and pizza", ((TextView) row.findViewById(R.id.near_me_event_summary)).getText().toString());
        // A new offer has no participants yet.
        assertEquals("0", ((TextView) row.findViewById(R.id.participant_count)).getText().toString());
        assertEquals("1 MI", distance(row));
        // The offer is public, so the privacy icon stays invisible.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.nearme_privacy_icon).getVisibility());
        // Binds the footer position into the same row view, as the list does when it recycles a
        // view, so row no longer stands for the activity; shown is a new view that does.
        list.getAdapter().getView(list.getCount() - 1, row, list);
        View shown = list.getAdapter().getView(0, null, list);
        // After this move, shown changes to 8 MI while the rebound row keeps 1 MI. Only the view
        // still bound to the activity follows the location.
        moveTo(HOME[0] + 0.1, HOME[1]);
        assertEquals("1 MI", distance(row));
        assertEquals("8 MI", distance(shown));
        moveTo(HOME[0], HOME[1]);

        offer(bob, "Taco tuesday", "Tacos for everyone", "Food", "place-tartine", false);
        DateTime now = DateTime.now();
        // Halfway between now and the next midnight, so it is still today; at 20:00 it gives
        // 22:00.
        DateTime laterToday = now.plus((now.withTimeAtStartOfDay().plusDays(1).getMillis() - now.getMillis()) / 2);
        // Two days ahead at 21:30, shown as "9:30P" with the weekday's short US name in upper
        // case.
        DateTime inTwoDays = now.plusDays(2).withTime(21, 30, 0, 0);
        backend.createActivity(bob.id, "Jazz later", "Saxophones", "Concert", 120, jpeg(0x0000ff), "place-tartine", laterToday.toDate(), true);
        backend.createActivity(bob.id, "Movie night", "Popcorn", "Party", 120, jpeg(0x0000ff), "place-tartine", inTwoDays.toDate(), true);
        ((SwipeRefreshLayout.OnRefreshListener) screen.getSupportFragmentManager().findFragmentById(R.id.fragment)).onRefresh();
        waitForList(screen, "Bowling night", "Jazz later", "Movie night", "Taco tuesday");

        // A row for a later day shows its weekday first, then the time.
        assertEquals(Arrays.asList(inTwoDays.dayOfWeek().getAsShortText(Locale.US).toUpperCase(), "9:30P"), times(list, "Movie night"));
        // A row for today shows the time first, then TODAY. The time is h:mm with A before noon
        // and P after, so 22:00 gives "10:00P".
        assertEquals(Arrays.asList(laterToday.toString("h:mm") + (laterToday.getHourOfDay() >= 12 ? "P" : "A"), "TODAY"), times(list, "Jazz later"));

        ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.timeline, 0);
        started(screen, TimelineActivity.class);
        // Once Near Me is left for the timeline and destroyed, a move no longer changes shown: it
        // stays at the 1 MI it had when back home.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
        moveTo(HOME[0] + 0.1, HOME[1]);
        assertEquals("1 MI", distance(shown));
    }

    private static String distance(View row) {
        return ((TextView) row.findViewById(R.id.offer_distance)).getText().toString();
    }

    /** The two time texts of the named activity's row, once its timer has filled them. */
    private static List<String> times(ListView list, String name) {
        int position = 0;
        while (!((JuxtaActivity) list.getItemAtPosition(position)).name.equals(name)) position++;
        View row = list.getAdapter().getView(position, null, list);
        TextView first = (TextView) row.findViewById(R.id.jtext_time1);
        // The time text is filled by the row's timer after the view is built, so the test waits
        // for it.
        waitFor("the row's time", () -> first.getText().length() > 0);
        return Arrays.asList(first.getText().toString(), ((TextView) row.findViewById(R.id.jtext_time2)).getText().toString());
    }

    @Test
    public void filterRowsToggleAndNearMeFollowsThem() throws Exception {
        JuxtaBackend.User ada = newUser("Ada", "Lovelace");
        JuxtaBackend.User bob = newUser("Bob", "Smith");
        offer(bob, "Bowling night", "Ten pins and pizza", "Game", "place-mission-bowling", true);
        offer(bob, "Taco tuesday", "Tacos for everyone", "Food", "place-tartine", true);
        NearMeActivity screen = nearMe(ada);
        waitForList(screen, "Bowling night", "Taco tuesday");
        View button = screen.findViewById(R.id.nearme_filter_button);
        // With the default filters the button is grey.
        assertEquals(ContextCompat.getColor(screen, R.color.gray), color(button));

        click(screen, R.id.nearme_filter_button);
        FilterActivity filters = started(screen, FilterActivity.class);
        ListView rows = (ListView) filters.findViewById(R.id.filterList);
        // One click on row 2 hides that row's tick, leaves "Game" as the only latest category
        // filter, and removes the Game activity from Near Me without a wait.
        shadowOf(rows).performItemClick(2);
        assertEquals(View.INVISIBLE, rows.getChildAt(2).findViewById(R.id.filterSelectedIcon).getVisibility());
        assertEquals(Arrays.asList("Game"), JuxtaFilterData.instance().getLatestCategoryFilters());
        assertEquals(Arrays.asList("Taco tuesday"), names(screen));
        // Any change from the default filters turns the button green.
        assertEquals(ContextCompat.getColor(screen, R.color.green), color(button));

        shadowOf(rows).performItemClick(2);
        // Row 2 is restored, then row 0 turns off close-to-me; with that off, nothing is listed.
        shadowOf(rows).performItemClick(0);
        assertEquals(View.VISIBLE, rows.getChildAt(2).findViewById(R.id.filterSelectedIcon).getVisibility());
        assertEquals(false, JuxtaFilterData.instance().getLatestMetaFilters().isCloseToMe());
        assertEquals(Collections.emptyList(), names(screen));
        assertEquals(ContextCompat.getColor(screen, R.color.green), color(button));
        // Turning row 0 back on restores both activities and the grey button.
        shadowOf(rows).performItemClick(0);
        assertEquals(Arrays.asList("Bowling night", "Taco tuesday"), names(screen));
        assertEquals(ContextCompat.getColor(screen, R.color.gray), color(button));
    }

    @Test
    public void listLeavesOutOwnJoinedAndClosedAndFollowsSearchPrivacyAndRadius() {
        JuxtaBackend.User ada = newUser("Ada", "Lovelace");
        JuxtaBackend.User bob = newUser("Bob", "Smith");
        offer(bob, "Bowling night", "Ten pins and pizza", "Game", "place-ferry-building", true);
        offer(bob, "Secret dinner", "Bring WINE", "Food", "place-ferry-building", false);
        offer(ada, "Picnic", "My own", "Food", "place-ferry-building", true);
        // Closed by setting isOpen on the backend record directly.
        offer(bob, "Old party", "Closed", "Party", "place-ferry-building", true).isOpen = false;
        backend.join(ada.id, offer(bob, "Jazz concert", "Joined", "Concert", "place-ferry-building", true).id);
        NearMeActivity screen = nearMe(ada);
        // Ada's own offer, the closed one and the one she joined are all left out.
        waitForList(screen, "Bowling night", "Secret dinner");

        JuxtaUserSettings settings = JuxtaUserSettings.instance();
        // PUBLIC keeps only public activities, PRIVATE only private ones, and BOTH is set back
        // before the search checks.
        settings.setPrivacyFilter(new JuxtaPrivacyFilter(PrivacyFilter.PUBLIC));
        assertEquals(Arrays.asList("Bowling night"), names(screen));
        settings.setPrivacyFilter(new JuxtaPrivacyFilter(PrivacyFilter.PRIVATE));
        assertEquals(Arrays.asList("Secret dinner"), names(screen));
        settings.setPrivacyFilter(new JuxtaPrivacyFilter(PrivacyFilter.BOTH));

        type(screen, R.id.nearme_search_text, "wine");
        // "wine" matches "Bring WINE" in the details, so search covers details and ignores case.
        assertEquals(Arrays.asList("Secret dinner"), names(screen));
        // A newly built Near Me screen still lists both, so the search text applies only to the
        // screen it was typed in.
        waitForList(Robolectric.buildActivity(NearMeActivity.class).setup().get(), "Bowling night", "Secret dinner");
        type(screen, R.id.nearme_search_text, "BOWL");
        assertEquals(Arrays.asList("Bowling night"), names(screen));
        click(screen, R.id.nearme_cancel_search);
        assertEquals(Arrays.asList("Bowling night", "Secret dinner"), names(screen));

        // With a radius of 1 nothing remains, so the empty container shows and the list container
        // is GONE.
        settings.setSearchRadius(1);
        waitFor("the empty view", () -> screen.findViewById(R.id.nearme_empty_container).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.nearme_listview_container).getVisibility());
    }

    @Test
    public void metaFiltersKeepActivitiesCloseByOrFromFollowedCreators() {
        JuxtaBackend.User ada = newUser("Ada", "Lovelace");
        JuxtaBackend.User bob = newUser("Bob", "Smith");
        JuxtaBackend.User carl = newUser("Carl", "Jones");
        // Ada follows Bob through his id in her subscribedTo.
        ada.subscribedTo.add(bob.id);
        offer(bob, "Bowling night", "Ten pins and pizza", "Game", "place-mission-bowling", true);
        offer(carl, "Taco tuesday", "Tacos for everyone", "Food", "place-tartine", true);
        NearMeActivity screen = nearMe(ada);
        waitForList(screen, "Bowling night", "Taco tuesday");

        JuxtaFilterData filters = JuxtaFilterData.instance();
        // First flag off and second on: only the followed creator's activity remains. First flag
        // on and second off keeps both, and both off keeps none.
        filters.setMetaFilters(new JuxtaMetaFilters(false, true));
        assertEquals(Arrays.asList("Bowling night"), names(screen));
        filters.setMetaFilters(new JuxtaMetaFilters(true, false));
        assertEquals(Arrays.asList("Bowling night", "Taco tuesday"), names(screen));
        filters.setMetaFilters(new JuxtaMetaFilters(false, false));
        assertEquals(Collections.emptyList(), names(screen));
    }
}
