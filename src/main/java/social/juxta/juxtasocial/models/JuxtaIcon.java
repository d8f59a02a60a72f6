/*
 * Declares an empty class with no fields or methods.
 */
package social.juxta.juxtasocial.models;

public class JuxtaIcon {
}
