/*
 * Gson model for a place's geometry object, holding only its location.
 */
package social.juxta.juxtasocial.models.GoogleAPI;

import com.google.gson.annotations.SerializedName;

public class GoogleGeometry {
    @SerializedName("location")
    public GoogleLocation location;
}
