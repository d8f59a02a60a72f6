/*
 * Loads data for all items or for one id; JuxtaObjectCache uses the id form for single-item
 * subscriptions and the no-argument form otherwise.
 */
package social.juxta.juxtasocial.JuxtaBaseClasses;

public interface JuxtaDataRefresher {

        void refresh();
        void refresh(String id);
    }
