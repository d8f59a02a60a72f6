/*
 * One timeline item that carries an activity, an event string or a participation, plus a date. It
 * classifies itself by which of these is set and formats its date for display.
 */
package social.juxta.juxtasocial.models;

import java.util.Date;
import java.util.Locale;

import org.joda.time.LocalDateTime;

public class JuxtaTimelineEntry {
    public String event;
    public Date date;
    public JuxtaActivity activity;
    public JuxtaParticipation participation;

    public String getTimelineDisplayDateTime() {
        LocalDateTime dateTime = new LocalDateTime(date);

        // Entries dated before today show as "MM/dd/yyyy", while entries dated today or later show
        // a time such as "3:07 PM".
        if (LocalDateTime.now().toLocalDate().isAfter(dateTime.toLocalDate())) {
            return dateTime.toLocalDate().toString("MM/dd/yyyy", Locale.US);
        } else {
            return dateTime.toString("h:mm a");
        }
    }

    public TimelineEntryType getEntryType() {
        // The checks run in a fixed order, so an entry with both an activity and an event counts
        // as ACTIVITY.
        if (activity != null)
            return TimelineEntryType.ACTIVITY;
        else if (event != null)
            return TimelineEntryType.EVENT;
        else if (participation != null)
            return TimelineEntryType.PARTICIPATION;

        return TimelineEntryType.UNKNOWN;
    }

    public enum TimelineEntryType {
        /**
         * getValue exposes 1 to 4, which differs from the zero-based ordinal.
         */
        ACTIVITY(1),
        PARTICIPATION(2),
        EVENT(3),
        UNKNOWN(4);

        private final int value;

        private TimelineEntryType(int value) {
            this.value = value;
        }

        public int getValue() { return value; }
    }
}
