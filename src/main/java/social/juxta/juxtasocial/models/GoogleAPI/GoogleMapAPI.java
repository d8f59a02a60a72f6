/*
 * Retrofit declarations for the Places text search endpoint; each call's JSON body is parsed into
 * a GooglePlaceCollection.
 */
package social.juxta.juxtasocial.models.GoogleAPI;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

public interface GoogleMapAPI {
    /**
     * Because the query is marked encoded, Retrofit sends it unchanged, so callers must URL-encode
     * it first; location, radius in meters and key are encoded normally.
     */
    @GET("place/textsearch/json")
    Call<GooglePlaceCollection> getGooglePlaces(@Query(value = "query", encoded = true) String query,
                                                @Query("location") String location,
                                                @Query("radius") int radiusInMeters,
                                                @Query("key") String googlePlacesApiKey);

    /**
     * Same search endpoint, but sends only the query and key, with no location or radius.
     */
    @GET("place/textsearch/json")
    Call<GooglePlaceCollection> getGooglePlacesNoRadius(@Query(value = "query", encoded = true) String query,
                                                        @Query("key") String googlePlacesApiKey);
}
