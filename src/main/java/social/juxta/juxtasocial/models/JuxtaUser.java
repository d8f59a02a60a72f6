/*
 * Holds a user's profile, counters and related lists, and finds the user's participation in a
 * given activity. A user counts as loaded in detail when subscribedTo is present.
 */
package social.juxta.juxtasocial.models;

import java.util.Date;
import java.util.List;

import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaObject;

public class JuxtaUser implements JuxtaObject {
    public String id;
    public String firstName;
    public String lastName;
    public JuxtaImage avatar;
    public String tagline;
    public String bio;
    public float averageReview;
    public Date lastActive;
    public Date lastActivityCreatedAt;
    public int ownedActivitiesCount;
    public int approvedParticipationCount;
    public int subscribedToCount;
    public int subscribersCount;
    public List<JuxtaBadge> badges;
    public List<JuxtaSubscription> subscribedTo;
    public List<JuxtaParticipation> participations;

    public String fullName() {
        // A null part shows as the text null: first name Ann with a null last name gives "Ann
        // null".
        return firstName + " " + lastName;
    }

    //region JuxtaObject Interface Methods
    @Override
    public String getID() {
        return id;
    }

    @Override
    public boolean isDetails() {
        return subscribedTo != null;
    }
    //endregion

    public JuxtaParticipation getParticipation(int activityId) {
        // Linear scan that returns the first match; returns null when the list is absent or
        // nothing matches.
        if (participations != null) {
            for (JuxtaParticipation p : participations) {
                if (p.activityId == activityId)
                    return p;
            }
        }
        return null;
    }

    public ParticipationStatus getParticipationStatus(int activityId) {
        JuxtaParticipation participation = getParticipation(activityId);
        if (participation == null) {
            return null;
        }
        // Converts by constant name, so participation type names must match these constants; an
        // unmatched name makes valueOf throw IllegalArgumentException.
        return ParticipationStatus.valueOf(participation.getParticipationType().name());
    }

    public enum ParticipationStatus {
        APPROVED,
        PENDING,
        REJECTED,
        ORGANIZER,
    }
}
