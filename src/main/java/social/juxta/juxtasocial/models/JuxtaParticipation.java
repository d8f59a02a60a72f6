/*
 * Models one user's participation in an activity and maps its status string to an enum type, an
 * outline icon, a filled adorner icon and a color resource. Each of the four mappers upper-cases
 * status first, so matching ignores case. Each recognises APPROVED, PENDING, REJECTED and
 * ORGANIZER, and for any other status returns null (0 for the color). A null status makes
 * toUpperCase throw NullPointerException in every mapper.
 */
package social.juxta.juxtasocial.models;

import com.joanzapata.iconify.fonts.IoniconsIcons;

import java.util.Date;

import social.juxta.juxtasocial.R;

public class JuxtaParticipation {
    public int id;
    public int activityId;
    public String status;
    public JuxtaUser user;
    public Date lastModified;
    public Date createdAt;
    /**
     * The nested activity object is kept alongside the separate activityId field.
     */
    public JuxtaActivity activity;

    public JuxtaParticipationType getParticipationType() {
        JuxtaParticipationType type = null;
        // For example, "pending" upper-cases to "PENDING" and maps to PENDING.
        switch (status.toUpperCase()) {
            case "APPROVED":
                type = JuxtaParticipationType.APPROVED;
                break;

            case "PENDING":
                type = JuxtaParticipationType.PENDING;
                break;

            case "REJECTED":
                type = JuxtaParticipationType.REJECTED;
                break;

            case "ORGANIZER":
                type = JuxtaParticipationType.ORGANIZER;
                break;
        }
        return type;
    }

    /**
     * Returns the outline variant of each status icon, while getParticipationAdorner returns the
     * filled variant of the same shape.
     */
    public IoniconsIcons getParticipationIcon() {
        IoniconsIcons icon = null;

        switch (status.toUpperCase()) {
            case "APPROVED":
                icon = IoniconsIcons.ion_ios_checkmark_outline;
                break;

            case "PENDING":
                icon = IoniconsIcons.ion_ios_help_outline;
                break;

            case "REJECTED":
                icon = IoniconsIcons.ion_ios_close_outline;
                break;

            case "ORGANIZER":
                icon = IoniconsIcons.ion_ios_person_outline;
                break;
        }
        return icon;
    }

    public IoniconsIcons getParticipationAdorner() {
        IoniconsIcons icon = null;

        switch (status.toUpperCase()) {
            case "APPROVED":
                icon = IoniconsIcons.ion_ios_checkmark;
                break;

            case "PENDING":
                icon = IoniconsIcons.ion_ios_help;
                break;

            case "REJECTED":
                icon = IoniconsIcons.ion_ios_close;
                break;

            case "ORGANIZER":
                icon = IoniconsIcons.ion_ios_person;
                break;
        }
        return icon;
    }

    public int getParticipationColor() {
        // Returns a color resource ID, not a color value, and 0 for an unknown status. Callers
        // must resolve it through resources. PENDING and ORGANIZER both map to gray.
        int iconColor = 0;
        switch (status.toUpperCase()) {
            case "APPROVED":
                iconColor = R.color.green;
                break;

            case "PENDING":
                iconColor = R.color.gray;
                break;

            case "REJECTED":
                iconColor = R.color.red;
                break;

            case "ORGANIZER":
                iconColor = R.color.gray;
                break;
        }
        return iconColor;
    }

    public enum JuxtaParticipationType {
        APPROVED,
        PENDING,
        REJECTED,
        ORGANIZER,
    }
}
