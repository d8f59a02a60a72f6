/*
 * Holds a single identity token string.
 */
package social.juxta.juxtasocial.models;

public class JuxtaLayerIdentityToken {
    public String identityToken;
}
