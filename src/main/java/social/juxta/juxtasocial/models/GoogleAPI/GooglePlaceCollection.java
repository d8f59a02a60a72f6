/*
 * Gson model for a search response, reading the "results" array into a list.
 */
package social.juxta.juxtasocial.models.GoogleAPI;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GooglePlaceCollection {
    /**
     * Starts empty, so a response without a "results" key leaves an empty list rather than null.
     */
    @SerializedName("results")
    public List<GooglePlace> googlePlaceCollection = new ArrayList<>();
}
