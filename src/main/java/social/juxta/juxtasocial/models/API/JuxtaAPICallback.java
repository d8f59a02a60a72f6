package social.juxta.juxtasocial.models.API;

// Receives either the deserialized response or a JuxtaAPIError.
public interface JuxtaAPICallback<T>{

    void onResponse(T response);


    /**
     * When called from JuxtaAPIError.onError, the error's statusCode holds the HTTP code.
     */
    void onFailure(JuxtaAPIError error);

}
