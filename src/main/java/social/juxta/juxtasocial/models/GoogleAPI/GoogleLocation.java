/*
 * Gson model mapping the JSON "lat" and "lng" coordinates to double fields.
 */
package social.juxta.juxtasocial.models.GoogleAPI;

import com.google.gson.annotations.SerializedName;

public class GoogleLocation {
    @SerializedName("lat")
    public double latitude;
    @SerializedName("lng")
    public double longitude;
}
