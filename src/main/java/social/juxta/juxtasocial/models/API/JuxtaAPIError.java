/*
 * Holds a failed backend call's message and HTTP status, and onError builds one from an error
 * response and hands it to the callback's onFailure.
 */
package social.juxta.juxtasocial.models.API;

import android.util.Log;

import com.squareup.okhttp.ResponseBody;

import java.lang.annotation.Annotation;

import retrofit.Converter;
import retrofit.Response;
import retrofit.Retrofit;

public class JuxtaAPIError {

    public String message;
    public int statusCode;

    public JuxtaAPIError() {
    }

    public JuxtaAPIError(String message) {
        this.message = message;
    }

    //always pass the error right to the original callback on error.
    public static void onError(Response<?> response, JuxtaAPICallback<?> callback, Retrofit retrofit) {
        if (callback != null) {
            // Uses the converter Retrofit has registered for JuxtaAPIError, so error bodies are
            // parsed like successful ones.
            Converter<ResponseBody, JuxtaAPIError> errorConverter =
                    retrofit.responseConverter(JuxtaAPIError.class, new Annotation[0]);

            // Kept when the body is absent, parses to null, or throws.
            JuxtaAPIError error = new JuxtaAPIError("Unknown Error");

            try {
                if (response.errorBody() != null) {
                    JuxtaAPIError converted = errorConverter.convert(response.errorBody());
                    if (converted != null) error = converted;
                }
            } catch(Exception e) {
                Log.d("JAPI_Error", "onError: "+ e.getMessage());
            }
            // Set after parsing, so the fallback error also carries the real HTTP status.
            error.statusCode = response.code();

            callback.onFailure(error);
        }
    }
}
