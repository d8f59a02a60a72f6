/*
 * Pairs a value stream with a request for fresh data; callers subscribe to getStream, then call
 * refresh.
 */
package social.juxta.juxtasocial.JuxtaBaseClasses;

import rx.Observable;

public interface JuxtaDataObservable<T> {

    public Observable<T> getStream();
    public void refresh();
}
