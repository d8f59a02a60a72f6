/*
 * Gson wrapper whose "Activities" array becomes the list, which starts empty instead of null.
 */
package social.juxta.juxtasocial.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class JuxtaActivityCollection {
    @SerializedName("Activities")
    public List<JuxtaActivity> activityCollection = new ArrayList<>();
}
