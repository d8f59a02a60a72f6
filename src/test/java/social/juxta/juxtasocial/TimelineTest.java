/*
 * Sets up a backend where Ada created one activity and joined three of Bob's, one of which was
 * later rejected. It then signs Ada in to the timeline screen and checks which rows it shows. Rows
 * are found by the text their views contain: texts gathers that text, and row hands a check to
 * waitFor. After Bob approves Ada for Chess and the timeline is fetched again, the test checks
 * that the list shows the new state.
 */
package social.juxta.juxtasocial;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import social.juxta.backend.JuxtaBackend;
import social.juxta.juxtasocial.Activities.TimelineActivity;
import social.juxta.juxtasocial.models.JuxtaData;
import social.juxta.juxtasocial.models.JuxtaTimelineEntry;

import static org.junit.Assert.assertEquals;

public class TimelineTest extends AppTestCase {

    /**
     * Joins the text of every TextView under the view in depth-first child order, each followed by
     * a space. Buttons and edit fields count too, since they are TextViews, while views that are
     * neither TextView nor ViewGroup add nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        String texts = "";
        // The instanceof test sits in the loop condition, so a view that is not a group skips the
        // loop and yields an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += texts(((ViewGroup) view).getChildAt(i));
        }
        return texts;
    }

    /** The row whose texts contain the given text, once the timeline shows it. */
    private static View row(ListView list, String text) {
        // A one-element array is used because the lambda can only capture effectively final
        // locals. It keeps the last row the check built, which is the matching row only when the
        // check returned true.
        View[] found = new View[1];
        waitFor(text, () -> {
            for (int i = 0; i < list.getCount(); i++) {
                // Passing null as the convertView makes the adapter build a fresh view each time,
                // so no recycled row is inspected.
                found[0] = list.getAdapter().getView(i, null, list);
                // Newlines become spaces so that a phrase wrapped over two lines inside a row
                // still matches.
                if (texts(found[0]).replace("\n", " ").contains(text)) {
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void theTimelineShowsCreatedActivitiesParticipationsAndEventsAndFollowsRefreshes() {
        JuxtaBackend.User ada = newUser("Ada", "Lovelace");
        JuxtaBackend.User bob = newUser("Bob", "Byte");
        JuxtaBackend.Activity picnic = backend.createActivity(ada.id, "Picnic", "Sandwiches", "Food", 60, jpeg(0x00ff00), "place-dolores-park", null, true);
        backend.join(bob.id, picnic.id);
        backend.join(newUser("Carl", "Gauss").id, picnic.id);
        JuxtaBackend.Activity chess = backend.createActivity(bob.id, "Chess", "Blitz games", "Game", 60, jpeg(0x0000ff), "place-fillmore", null, false);
        JuxtaBackend.Participation joined = backend.join(ada.id, chess.id);
        backend.join(ada.id, backend.createActivity(bob.id, "Bowling", "Ten pins", "Game", 60, jpeg(0x0000ff), "place-mission-bowling", null, true).id);
        JuxtaBackend.Activity darts = backend.createActivity(bob.id, "Darts", "Three rounds", "Game", 60, jpeg(0x0000ff), "place-fillmore", null, true);
        backend.setStatus(null, backend.join(ada.id, darts.id).id, "Rejected");

        TimelineActivity timeline = signIn(ada, TimelineActivity.class);
        ListView list = (ListView) timeline.findViewById(R.id.timelineList);
        View created = row(list, "Created Picnic");
        assertEquals(4, ((LinearLayout) created.findViewById(R.id.timelineBubbleLayout)).getChildCount());
        row(list, "Your status is pending for Chess");
        row(list, "Bob wants to join Picnic.");
        row(list, "Carl wants to join Picnic.");
        row(list, "You joined Bowling with Bob Byte");
        row(list, "Bob rejected you for Darts.");
        // The six rows above make up the whole list, so the Darts join and its rejection must not
        // show as two separate rows; the next loop checks this by counting.
        assertEquals(6, list.getCount());
        int dartsRows = 0;
        for (int i = 0; i < list.getCount(); i++) {
            dartsRows += texts(list.getAdapter().getView(i, null, list)).contains("Darts") ? 1 : 0;
        }
        assertEquals(1, dartsRows);
        for (int i = 0; i < list.getCount(); i++) {
            JuxtaTimelineEntry entry = (JuxtaTimelineEntry) list.getItemAtPosition(i);
            // Marks Chess public for a moment and renders its row again; a participation in a
            // public activity is then expected to render with no text. The flag is put back so the
            // later renders of this entry are unaffected.
            if (entry.participation != null && entry.participation.activity.name.equals("Chess")) {
                entry.participation.activity.isPublic = true;
                assertEquals("", texts(list.getAdapter().getView(i, null, list)).trim());
                entry.participation.activity.isPublic = false;
            }
        }

        backend.setStatus(null, joined.id, "Approved");
        // Fetches the timeline again after the status change, which the two approval rows below
        // must then reflect.
        JuxtaData.getTimeline(null);
        row(list, "You were approved for Chess with Bob Byte");
        row(list, "Bob approved you for Chess.");
        // Two Chess approval rows are expected, yet the count only rises from 6 to 7, so one
        // earlier row must no longer show.
        assertEquals(7, list.getCount());
    }
}
