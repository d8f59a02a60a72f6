/*
 * Keeps one copy per id of objects from its refresher and publishes changes on two RxJava
 * subjects. Each accepted copy goes to a PublishSubject, and after every putObjects call a
 * snapshot of all cached values goes to a ReplaySubject that keeps only the latest list.
 * getSubscription returns wrappers whose stream reads from these subjects and whose refresh calls
 * the refresher given to the constructor, with or without the id.
 */
package social.juxta.juxtasocial.JuxtaBaseClasses;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.ReplaySubject;

public class JuxtaObjectCache<T extends JuxtaObject> {

    private final JuxtaDataRefresher refresher;

    /**
     * Hashtable rejects null keys and values, so getID must never return null.
     */
    Dictionary<String, T> objectCache;
    /**
     * Hot stream: subscribers see only objects put after they subscribe, which is why
     * getSubscription prepends the cached copy.
     */
    PublishSubject<T> cacheSubject;

    /**
     * Size 1, so a new subscriber at once receives the latest full list once any put has happened.
     */
    ReplaySubject<List<T>> cacheAllSubjects;

    public JuxtaObjectCache(JuxtaDataRefresher refresher){
        this.refresher = refresher;
        this.objectCache = new Hashtable<>();

        cacheSubject = PublishSubject.create();
        cacheAllSubjects = ReplaySubject.createWithSize(1);
    }

    /**
     * Null when the id has never been put.
     */
    final public T getObject(final String itemID) {
        return objectCache.get(itemID);
    }

    /**
     * Wrapped in a list so a single object follows the same replacement rule and triggers the
     * snapshot.
     */
    final public void putObject(T object) {
        if (object != null) {
            List<T> objects = new ArrayList<T>();
            objects.add(object);
            putObjects(objects);
        }
    }

    final public void putObjects(List<T> objects) {
        if (objects != null) {
            for (T object : objects) {

                String id = object.getID();
                T storedObject = objectCache.get(id);
                // Only a stored details copy refuses a non-details copy. For example, stored
                // details and incoming summary keeps the stored copy with no emission; stored
                // summary and incoming summary replaces it and emits.
                if (storedObject == null || !storedObject.isDetails() || (storedObject.isDetails() && object.isDetails()))
                {
                    objectCache.put(object.getID(), object);
                    cacheSubject.onNext(object);
                }
            }

            // Emitted once per non-null call, even when no object was accepted or the list was
            // empty; the order follows Hashtable enumeration.
            cacheAllSubjects.onNext(Collections.list(objectCache.elements()));
        }
    }

    /**
     * defer reads the cache at subscription time, so each subscriber gets the copy current then,
     * followed by later matching puts. The id must be non-null because equals is called on it.
     */
    public JuxtaDataObservable<T> getSubscription(final String id){

        Observable<T> obs = Observable.defer(new Func0<Observable<T>>() {
            @Override
            public Observable<T> call() {
                T cached = objectCache.get(id);
                Observable<T> updates = cacheSubject.filter(new Func1<T, Boolean>() {
                    @Override
                    public Boolean call(T t) {
                        return id.equals(t.getID());
                    }
                });
                // With a cached copy the stream is the cached copy followed by updates; without
                // one it is updates only.
                return cached == null ? updates : updates.startWith(cached);
            }
        });

        return new ObservableWrapper<T>(obs, refresher, id);
    }

    /**
     * The null id makes refresh call the refresher's no-argument form.
     */
    public JuxtaDataObservable<List<T>> getSubscription(){
        return new ObservableWrapper<List<T>>(cacheAllSubjects, refresher, null);
    }

    /**
     * Holds the stream together with the refresher and id; refresh chooses the refresher overload
     * by whether the id is null.
     */
    private class ObservableWrapper<U> implements JuxtaDataObservable<U>{

        private Observable<U> stream;
        private JuxtaDataRefresher refresher;
        private String id;

        public ObservableWrapper(Observable<U> obs, JuxtaDataRefresher refresher, String id){
            this.stream = obs;
            this.refresher = refresher;
            this.id = id;
        }

        @Override
        public Observable<U> getStream() {
            return stream;
        }

        @Override
        public void refresh() {
            if (id == null){
                this.refresher.refresh();
            } else {
                this.refresher.refresh(id);
            }
        }
    }
}
