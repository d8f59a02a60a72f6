/*
 * Generic callback that receives either a parsed result or an error message.
 */
package social.juxta.juxtasocial.models.GoogleAPI;

public interface GoogleMapAPICallback <T> {
    void onResponse(T places);
    void onFailure(String errorMessage);
}
