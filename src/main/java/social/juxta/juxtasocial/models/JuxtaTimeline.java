/*
 * Gson wrapper whose "Timeline" array becomes the entry list, which starts empty.
 */
package social.juxta.juxtasocial.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class JuxtaTimeline {
    @SerializedName("Timeline")
    public List<JuxtaTimelineEntry> timelineEntries = new ArrayList<>();
}
