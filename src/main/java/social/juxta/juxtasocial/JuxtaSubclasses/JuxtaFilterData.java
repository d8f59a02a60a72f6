/*
 * Process-wide store of the current feed filters: a metadata filter pair and a list of category
 * names, each held in a BehaviorSubject. Setters push new values, and readers either take the
 * latest value or subscribe to receive it followed by every later one. Until a setter runs, the
 * defaults are both flags true and no categories.
 */
package social.juxta.juxtasocial.JuxtaSubclasses;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class JuxtaFilterData {

    private static JuxtaFilterData mInstance = null;

    /**
     * Creates the single instance on first use; it is synchronized so that concurrent first calls
     * share one object.
     */
    public static synchronized JuxtaFilterData instance() {
        if (mInstance == null) {
            mInstance = new JuxtaFilterData();
        }
        return mInstance;
    }

    private BehaviorSubject<JuxtaMetaFilters> metaFilterSubject = BehaviorSubject.create(new JuxtaMetaFilters(true, true));
    private BehaviorSubject<List<String>> categoryFilterSubject = BehaviorSubject.create(new ArrayList<String>());

    private JuxtaFilterData() { }

    public void setCategoryFilters(List<String> s){
        if (s != null) {
            // The list is copied so that later edits to the caller's list don't reach subscribers;
            // a null list is ignored and the previous value is kept.
            categoryFilterSubject.onNext( new ArrayList<String>(s));
        }
    }

    public void setMetaFilters(JuxtaMetaFilters f){
        metaFilterSubject.onNext(f);
    }

    public List<String> getLatestCategoryFilters() {
        return categoryFilterSubject.getValue();
    }

    public Observable<List<String>> getCategoryFiltersObservable() {
        return categoryFilterSubject.asObservable();
    }

    public JuxtaMetaFilters getLatestMetaFilters() {
        return metaFilterSubject.getValue();
    }

    public Observable<JuxtaMetaFilters> getMetaFiltersObservable() {
        return metaFilterSubject.asObservable();
    }

}
