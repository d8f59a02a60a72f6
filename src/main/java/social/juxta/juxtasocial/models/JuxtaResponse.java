/*
 * Carries only a success flag.
 */
package social.juxta.juxtasocial.models;

public class JuxtaResponse {
    public boolean isSuccessful;
}
