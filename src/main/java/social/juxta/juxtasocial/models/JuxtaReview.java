/*
 * One rating with feedback given by a reviewer to a reviewee for an activity.
 */
package social.juxta.juxtasocial.models;

public class JuxtaReview {
    public int id;
    public JuxtaUser reviewee;
    public JuxtaUser reviewer;
    public int rating;
    public String feedback;
    public JuxtaActivity activity;
}
