/*
 * Holds one activity, with its fields filled by Gson from JSON (the photo comes from the
 * "PhotoUrl" key), and derives display values from it: a category icon key, a weekday
 * abbreviation, a short clock string, a countdown string and started/expired flags. Every time
 * helper except getStartTimeStringForApiSave falls back to createdAt when startTime is null, so an
 * activity without a start time is treated as starting when it was created. getTimeLeftString
 * relies on secondsUntilActivityExpires and expired, and both add duration minutes to the start.
 * getCurrentUserParticipation reads participations and also needs a current session with a user.
 */
package social.juxta.juxtasocial.models;

import com.google.gson.annotations.SerializedName;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.IoniconsIcons;

import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.Seconds;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import social.juxta.juxtasocial.Application.JuxtaMiscIcons;
import social.juxta.juxtasocial.Helpers.Dimension;
import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaObject;

public class JuxtaActivity implements JuxtaObject {
    public int id;
    public String name;
    public String category;
    public Date startTime;
    public String details;
    /**
     * Length of the activity in minutes; the end time is start plus this many minutes.
     */
    public int duration;
    public JuxtaLocation location;
    public int numberOfParticipants;
    public JuxtaUser owner;
    public String conversationUrl;
    public String shareUrl;
    public String shareableId;
    /**
     * Boxed flag that getTimeLeftString unboxes with !isOpen, so it must be set before that call.
     */
    public Boolean isOpen;
    public Boolean isPublic;
    public String partnerLinkText;
    public String partnerLinkUrl;
    /**
     * Paired with photoHeight by getPhotoSize.
     */
    public int photoWidth;
    public int photoHeight;
    public Date createdAt;

    @SerializedName("PhotoUrl")
    public JuxtaImage photo;

    /**
     * Matches category case-sensitively against fixed names and returns the icon key string. For
     * example, "Food" gives the jux_dinner key, and any unlisted value such as "food" gets the
     * calendar outline key. A switch on a String throws NullPointerException when category is
     * null.
     */
    public String categoryIcon() {
        String iconKey = null;
        switch (category) {
            case "Game":
                iconKey = IoniconsIcons.ion_ios_game_controller_b_outline.key();
                break;
            case "Volunteerism":
                iconKey = IoniconsIcons.ion_android_hand.key();
                break;
            case "Happy Hour":
                iconKey = JuxtaMiscIcons.jux_toast.key();
                break;
            case "Food":
                iconKey = JuxtaMiscIcons.jux_dinner.key();
                break;
            case "Drinks":
                iconKey = IoniconsIcons.ion_ios_wineglass_outline.key();
                break;
            case "Networking":
                iconKey = IoniconsIcons.ion_network.key();
                break;
            case "Movie":
                iconKey = IoniconsIcons.ion_ios_film_outline.key();
                break;
            case "Party":
                iconKey = JuxtaMiscIcons.jux_party.key();
                break;
            case "Concert":
                iconKey = IoniconsIcons.ion_ios_musical_notes.key();
                break;
            case "Fitness":
                iconKey = IoniconsIcons.ion_android_bicycle.key();
                break;
            case "Birthday":
                iconKey = JuxtaMiscIcons.jux_birthday.key();
                break;
            case "Place":
                iconKey = IoniconsIcons.ion_ios_navigate_outline.key();
                break;
            case "Show":
                iconKey = FontAwesomeIcons.fa_ticket.key();
                break;
            default:
                iconKey = IoniconsIcons.ion_ios_calendar_outline.key();
                break;
        }
        return iconKey;
    }

    //region JuxtaObject Interface Methods
    @Override
    public String getID() {
        // Converts the int id by concatenation, so id 42 gives "42".
        return "" + id;
    }

    @Override
    public boolean isDetails() {
        // Counts as detailed only when conversationUrl is present.
        return conversationUrl != null;
    }
    //endregion

    public DateTime getStartDateTime() {
        return new DateTime(startTime != null ? startTime : createdAt);
    }

    public String getStartDay() {
        // All seven Joda day constants are handled below, so the "N/A" default is not returned for
        // any real date.
        LocalDate startDate = new DateTime(startTime != null ? startTime : createdAt).toLocalDate();
        String day = "N/A";
        switch (startDate.getDayOfWeek()) {
            case DateTimeConstants.SUNDAY:
                day = "SUN";
                break;
            case DateTimeConstants.MONDAY:
                day = "MON";
                break;
            case DateTimeConstants.TUESDAY:
                day = "TUE";
                break;
            case DateTimeConstants.WEDNESDAY:
                day = "WED";
                break;
            case DateTimeConstants.THURSDAY:
                day = "THU";
                break;
            case DateTimeConstants.FRIDAY:
                day = "FRI";
                break;
            case DateTimeConstants.SATURDAY:
                day = "SAT";
                break;
        }
        return day;
    }

    /**
     * Unlike the other helpers, this one has no createdAt fallback. It prints the start in the
     * default zone with milliseconds and a colon-separated offset (ZZ), in the form
     * yyyy-MM-dd'T'HH:mm:ss.SSS+hh:mm.
     */
    public String getStartTimeStringForApiSave() {
        DateTime dt = new DateTime(startTime);
        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZZ");
        return formatter.print(dt);
    }

    public String getStartTimeString() {
        // The local variable shadows the field, so this.startTime is needed to reach the field.
        LocalDateTime startTime = new LocalDateTime(this.startTime != null ? this.startTime : createdAt);
        // Appends a single letter instead of AM/PM. A start at 14:05 gives "2:05P", and hour 0
        // gives "12:05A".
        String halfDay = startTime.getHourOfDay() >= 12 ? "P" : "A";
        return startTime.toString("h:mm") + halfDay;
    }

    public Boolean started() {
        LocalDateTime startTime = new LocalDateTime(this.startTime != null ? this.startTime : createdAt);
        // Compares against the current local time, with no time zone involved.
        return LocalDateTime.now().isAfter(startTime);
    }

    public Boolean expired() {
        LocalDateTime startTime = new LocalDateTime(this.startTime != null ? this.startTime : createdAt);
        // A start at 18:00 with duration 90 counts as expired from 19:30 onward.
        return LocalDateTime.now().isAfter(startTime.plusMinutes(duration));
    }

    /**
     * Turns negative once the end time has passed, because secondsBetween is measured from now to
     * the end.
     */
    public int secondsUntilActivityExpires() {
        LocalDateTime startTime = new LocalDateTime(this.startTime != null ? this.startTime : createdAt);
        LocalDateTime endActivityTime = startTime.plusMinutes(duration);
        Seconds seconds = Seconds.secondsBetween(LocalDateTime.now(), endActivityTime);
        return seconds.getSeconds();
    }

    public String getTimeLeftString() {
        final int SECONDS_IN_HOUR = 60 * 60;
        final int SECONDS_IN_MINUTE = 60;
        int secondsLeft = secondsUntilActivityExpires();

        // The finished check runs before formatting, so negative second counts are not printed.
        if (expired() || !isOpen) {
            return "EVENT OVER";
        }

        // Splits total seconds into hours, minutes and seconds. For example, 5025 gives 1 hour,
        // 5025 % 3600 = 1425, 1425 / 60 = 23 minutes and 1425 % 60 = 45 seconds, printed as
        // "01:23:45". Hours above 99 print with more digits.
        int hours = secondsLeft / SECONDS_IN_HOUR;
        int minutes = secondsLeft % SECONDS_IN_HOUR / SECONDS_IN_MINUTE;
        int seconds = secondsLeft % SECONDS_IN_HOUR % SECONDS_IN_MINUTE;
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Searches participations linearly and returns the first one whose user id equals the session
     * user's id. It returns null when the list is null or nothing matches. A current session with
     * a non-null user is required, as is a user on each participation.
     */
    public JuxtaParticipation getCurrentUserParticipation() {
        if (participations != null) {
            for (JuxtaParticipation p : participations) {
                if (JuxtaSession.getCurrentSession().user.id.equals(p.user.id))
                    return p;
            }
        }
        return null;
    }

    /**
     * Null until it is filled; read only by getCurrentUserParticipation.
     */
    public List<JuxtaParticipation> participations;

    /**
     * Joda months run from 1 to 12, so month 3 means March. Seconds and milliseconds are zero, and
     * the default time zone applies. The parameters come in a different order from the DateTime
     * constructor, which this method reorders.
     */
    public void setStartTime(int month, int dayOfMonth, int year, int hour, int minute) {
        DateTime dateTime = new DateTime(year, month, dayOfMonth, hour, minute);
        startTime = new Date(dateTime.getMillis());
    }

    /**
     * The timestamp is in milliseconds since the epoch, as Date(long) expects.
     */
    public void setStartTime(long timestamp) {
        startTime = new Date(timestamp);
    }

    public Dimension getPhotoSize() {
        return new Dimension(photoWidth, photoHeight);
    }
}
