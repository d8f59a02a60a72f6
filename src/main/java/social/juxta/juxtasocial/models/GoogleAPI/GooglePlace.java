/*
 * Gson model for one text search result.
 */
package social.juxta.juxtasocial.models.GoogleAPI;

import com.google.gson.annotations.SerializedName;

public class GooglePlace {
    /**
     * Has no annotation, so Gson matches it to the JSON "name" key.
     */
    public String name;
    @SerializedName("geometry")
    public GoogleGeometry geometry;
    @SerializedName("formatted_address")
    public String address;
    @SerializedName("place_id")
    public String placeID;
    @SerializedName("icon")
    public String iconURL;

}
