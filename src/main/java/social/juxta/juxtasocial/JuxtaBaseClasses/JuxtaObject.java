/*
 * Implemented by cached items: getID is the cache key, and isDetails marks a full copy that a
 * partial copy may not replace.
 */
package social.juxta.juxtasocial.JuxtaBaseClasses;

public interface JuxtaObject {
    public boolean isDetails();
    public String getID();
}
