/*
 * Gson model of a subscription entry. Name, userId, first name, last name and avatar each map to a
 * JSON key of the same name.
 */
package social.juxta.juxtasocial.models;

import com.google.gson.annotations.SerializedName;

public class JuxtaSubscription {
    @SerializedName("name")
    public String name;

    @SerializedName("userId")
    public String userId;

    @SerializedName("firstName")
    public String firstName;

    @SerializedName("lastName")
    public String lastName;

    @SerializedName("avatar")
    public JuxtaImage avatar;
}
