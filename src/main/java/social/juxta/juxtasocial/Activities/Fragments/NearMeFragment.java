/*
 * Shows a searchable, filtered list of open activities, with a filter button tinted to show when
 * filters are active. onCreateView inflates and binds the views, backs the list with an adapter
 * and then calls setupViewSubscriptions, which starts three tracked streams. The first recomputes
 * the button tint, the second rebuilds the list from a combined snapshot, and the third asks for
 * fresh data once the first non-null location arrives. Typing pushes text into searchBehavior, and
 * losing search focus pushes into refreshFilterButtonSubject, so both streams re-run from UI
 * events without being called directly.
 */
package social.juxta.juxtasocial.Activities.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import com.google.android.gms.maps.model.LatLng;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.functions.Func7;
import rx.subjects.BehaviorSubject;

import social.juxta.juxtasocial.R;
import social.juxta.juxtasocial.Activities.FilterActivity;
import social.juxta.juxtasocial.Activities.NewOfferActivity;
import social.juxta.juxtasocial.Activities.OfferDetailsFromNearMeActivity;
import social.juxta.juxtasocial.Application.JuxtaUserLocation;
import social.juxta.juxtasocial.Helpers.ActivityHelper;
import social.juxta.juxtasocial.Helpers.ImageHelper;
import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaBaseFragment;
import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaDataObservable;
import social.juxta.juxtasocial.JuxtaSubclasses.JuxtaFilterData;
import social.juxta.juxtasocial.JuxtaSubclasses.JuxtaMetaFilters;
import social.juxta.juxtasocial.JuxtaSubclasses.JuxtaPrivacyFilter;
import social.juxta.juxtasocial.JuxtaSubclasses.PrivacyFilter;
import social.juxta.juxtasocial.ViewAdapters.NearMeListViewAdapter;
import social.juxta.juxtasocial.models.JuxtaActivity;
import social.juxta.juxtasocial.models.JuxtaActivityCollection;
import social.juxta.juxtasocial.models.JuxtaData;
import social.juxta.juxtasocial.models.JuxtaSession;
import social.juxta.juxtasocial.models.JuxtaSubscription;
import social.juxta.juxtasocial.models.JuxtaUser;
import social.juxta.juxtasocial.models.JuxtaUserSettings;

public class NearMeFragment extends JuxtaBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The bound fields are filled by ButterKnife.bind in onCreateView and cleared by the binder's
     * unbind, so they are only usable between those points.
     */
    @Bind(R.id.nearme_new_activity)
    protected FloatingActionButton mNewActivityButton;
    @Bind(R.id.nearme_filter_button)
    protected ImageView mFilterButton;
    @Bind(R.id.nearme_cancel_search)
    protected TextView mCancelButton;
    @Bind(R.id.nearme_search_text)
    protected EditText mSearchText;
    @Bind(R.id.nearme_listview_container)
    protected SwipeRefreshLayout mListContainer;
    @Bind(R.id.nearme_empty_container)
    protected LinearLayout mEmptyContainer;
    private JuxtaActivityCollection mActivityCollection;
    private NearMeListViewAdapter mListViewAdapter;
    /**
     * Starts with an empty string so the combined stream can emit before any typing, and an empty
     * term is contained in every name, so nothing is filtered out by search at first.
     */
    private BehaviorSubject<String> searchBehavior = BehaviorSubject.create("");
    /**
     * Has no initial value, so the tint stream waits for the first onNext(null). The subject keeps
     * that latest value and replays it to later subscribers.
     */
    private BehaviorSubject<Void> refreshFilterButtonSubject = BehaviorSubject.create();

    private static JuxtaDataObservable<List<JuxtaActivity>> listJuxtaDataObservable;
    private static Subscription nearMeListDataObservable;

    public NearMeFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_near_me, container, false);
        ButterKnife.bind(this, rootView);

        ImageHelper.setLeftIcon(rootView.getContext(), mSearchText, IoniconsIcons.ion_ios_search, R.color.grayShadow);
        mSearchText.setCompoundDrawablePadding(10);

        mNewActivityButton.setImageDrawable(new IconDrawable(getActivity(), IoniconsIcons.ion_android_add).colorRes(R.color.white).sizeRes(R.dimen.text_size_18));
        // This fires before setupViewSubscriptions subscribes; the BehaviorSubject holds the value
        // and hands it over on subscription, so the first tint is still computed.
        this.refreshFilterButtonSubject.onNext(null);

        final ListView listViewNearMe = (ListView) rootView.findViewById(R.id.near_me_list);
        mActivityCollection = new JuxtaActivityCollection();
        // The adapter is built over the collection's list. Every later change goes through clear,
        // addAll and add on the adapter.
        this.mListViewAdapter = new NearMeListViewAdapter(getActivity(), mActivityCollection.activityCollection);
        listViewNearMe.setAdapter(this.mListViewAdapter);
        // A pull-to-refresh gesture calls onRefresh on this fragment.
        mListContainer.setOnRefreshListener(this);

        // Runs last because the subscription callbacks use mListViewAdapter, mEmptyContainer and
        // mListContainer, which must already be set.
        setupViewSubscriptions();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mListViewAdapter.unsubscribeRows();
    }

    @OnClick(R.id.nearme_cancel_search)
    protected void cancelSearch() {
        // Clearing the text fires afterTextChanged, which pushes "" into searchBehavior, so the
        // full filtered list comes back.
        this.mSearchText.setText("");
        // Dropping focus also calls searchFocusChanged(false), which swaps the buttons. The two
        // visibility lines below set the same end state directly.
        this.mSearchText.clearFocus();
        closeKeyboard();
        this.mCancelButton.setVisibility(View.GONE);
        this.mFilterButton.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.nearme_filter_button)
    protected void filterActivities() {
        Intent intent = new Intent(getActivity(), FilterActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.nearme_new_activity)
    protected void createNewActivity() {
        Intent intent = new Intent(getActivity(), NewOfferActivity.class);
        startActivity(intent);
    }

    @OnFocusChange(R.id.nearme_search_text)
    protected void searchFocusChanged(final boolean hasfocus) {
        // While the field has focus, the cancel button takes the filter button's place; the two
        // are never visible together.
        mFilterButton.setVisibility(hasfocus ? View.GONE : View.VISIBLE);
        mCancelButton.setVisibility(hasfocus ? View.VISIBLE : View.GONE);
        // setFilterColor skips the tint while the filter button is hidden, so re-emitting once it
        // shows again applies the current filter tint.
        if (!hasfocus) {
            this.refreshFilterButtonSubject.onNext(null);
        }
    }

    @OnItemClick(R.id.near_me_list)
    protected void listItemClicked(final AdapterView<?> parent, final int position) {
        // Reads the item from the adapter at the clicked position and passes its id to the details
        // screen under the "activityID" key.
        final JuxtaActivity activity = (JuxtaActivity) parent.getItemAtPosition(position);
        final Intent intent = new Intent(getActivity(), OfferDetailsFromNearMeActivity.class);
        intent.putExtra("activityID", activity.id);
        startActivity(intent);
    }

    @OnTextChanged(value = R.id.nearme_search_text, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    protected void searchActivities(final Editable text) {
        // Every edit pushes the whole current text, and each push re-runs the combined filter over
        // the full activity list.
        searchBehavior.onNext(text.toString());
    }

    /**
     * An activity with no location always counts as within range. Otherwise it compares distance
     * to the radius: with a radius of 5.0, a distance of 3.2 passes and 7.1 fails.
     */
    private boolean isActivityWithinSearchRadius(NearMeSnapshot nearmeSnapshot, JuxtaActivity activity) {
        return activity.location == null ||
                ActivityHelper.calculateDistanceToLatestLocation(activity.location) <= nearmeSnapshot.searchRadius;
    }

    /**
     * Returns true when the activity should be removed. With both flags on, a nearby activity from
     * someone not followed gives (false || false) && (false || true) = false, so it is kept; one
     * that is neither nearby nor followed gives true && true, so it is removed. With both flags
     * off, the result is true for every activity.
     */
    private boolean checkIfMetaFiltersApply(NearMeSnapshot nearmeSnapshot, JuxtaActivity activity) {
        JuxtaMetaFilters metaFilters = nearmeSnapshot.metaFilters;
        boolean closeToMeFilterOn = metaFilters.isCloseToMe();
        boolean followedCreatorFilterOn = metaFilters.isFollowedCreator();

        boolean activityIsCloseToMe = isActivityWithinSearchRadius(nearmeSnapshot, activity);
        boolean iFollowActivityCreator = false;
        // Scans the current user's subscriptions and stops at the first one whose userId equals
        // the activity owner's id.
        for (JuxtaSubscription jsub : nearmeSnapshot.currentUser.subscribedTo) {
            if (activity.owner.id.equals(jsub.userId)) {
                iFollowActivityCreator = true;
                break;
            }
        }

        // remove activity unless it matches at least one enabled meta filter
        return (!closeToMeFilterOn || !activityIsCloseToMe) && (!followedCreatorFilterOn || !iFollowActivityCreator);
    }

    /**
     * Tints only a visible button. A tint computed while the search field hides the button is
     * dropped until focus loss re-emits.
     */
    private void setFilterColor(final Context context, GreenFilterSnapshot filterSnapshot) {
        if (this.mFilterButton.getVisibility() == View.VISIBLE) {
            ImageHelper.SetButtonIconColor(this.mFilterButton, filterSnapshot.isButtonShouldBeGreen(), context);
        }
    }

    /**
     * combineLatest emits nothing until all seven sources have emitted at least once, then emits
     * again whenever any of them changes. The session user must exist when this is called. Its
     * cache stream passes on only non-null users whose details are loaded.
     */
    public Observable<NearMeSnapshot> filteredActivitiesObservable() {
        return Observable.combineLatest(searchBehavior,
                JuxtaData.getJuxtaActivityBehavior(),
                JuxtaUserSettings.instance().getSearchRadiusObservable(),
                JuxtaData.getJuxtaUserCache().getSubscription(JuxtaSession.getCurrentSession().user.id).getStream()
                        .filter(new Func1<JuxtaUser, Boolean>() {
                            @Override
                            public Boolean call(JuxtaUser juxtaUser) {
                                return juxtaUser != null && juxtaUser.isDetails();
                            }
                        }),
                JuxtaFilterData.instance().getMetaFiltersObservable(),
                JuxtaFilterData.instance().getCategoryFiltersObservable(),
                JuxtaUserSettings.instance().getPrivacyFilterObservable(),
                new Func7<String, List<JuxtaActivity>, Double, JuxtaUser, JuxtaMetaFilters, List<String>, JuxtaPrivacyFilter, NearMeSnapshot>() {
                    @Override
                    public NearMeSnapshot call(String searchTerm, List<JuxtaActivity> activities, Double searchRadius, JuxtaUser currentUser, JuxtaMetaFilters metaFilters, List<String> categoryFilters, JuxtaPrivacyFilter privacyFilter) {
                        NearMeSnapshot result = new NearMeSnapshot();

                        result.searchTerm = searchTerm;
                        // The list is copied so that the later it.remove calls change only this
                        // snapshot, not the list held by the activity stream.
                        List<JuxtaActivity> activitiesCopy = new ArrayList<>(activities);
                        result.activities = activitiesCopy;
                        result.searchRadius = searchRadius;
                        result.currentUser = currentUser;
                        result.metaFilters = metaFilters;
                        result.categoryFilters = categoryFilters;
                        result.privacyFilter = privacyFilter;

                        return result;
                    }
                }
        );
    }

    /**
     * Holds the latest value from each of the seven sources for one emission. Its activities list
     * is the copy that the filtering step trims in place.
     */
    private class NearMeSnapshot {
        String searchTerm;
        List<JuxtaActivity> activities;
        double searchRadius;
        JuxtaUser currentUser;
        JuxtaMetaFilters metaFilters;
        List<String> categoryFilters;
        JuxtaPrivacyFilter privacyFilter;
    }

    /**
     * Holds whether the filter button should be green: true when any category is filtered out or
     * either meta filter is off. An empty category list with both meta filters on gives false.
     */
    private class GreenFilterSnapshot {

        private boolean buttonShouldBeGreen;

        public GreenFilterSnapshot(List<String> catFilters, JuxtaMetaFilters metaFilters) {
            this.buttonShouldBeGreen = !catFilters.isEmpty() || !metaFilters.isCloseToMe() || !metaFilters.isFollowedCreator();

        }

        public boolean isButtonShouldBeGreen() {
            return buttonShouldBeGreen;
        }
    }

    @Override
    public void onRefresh() {
        // The spinner this starts is stopped in the list subscriber's setRefreshing(false), once a
        // snapshot comes through.
        JuxtaData.refreshNearMeActivities();
    }

    @Override
    protected void setupViewSubscriptions() {
        JuxtaFilterData instance = JuxtaFilterData.instance();
        // Tint stream: it re-runs when meta filters, category filters or the refresh subject
        // change.
        track(Observable.combineLatest(
                instance.getMetaFiltersObservable(),
                instance.getCategoryFiltersObservable(),
                this.refreshFilterButtonSubject, new Func3<JuxtaMetaFilters, List<String>, Void, GreenFilterSnapshot>() {
                    @Override
                    public GreenFilterSnapshot call(JuxtaMetaFilters metaFilters, List<String> strings, Void aVoid) {
                        return new GreenFilterSnapshot(strings, metaFilters);
                    }
                }
        ).subscribe(new Action1<GreenFilterSnapshot>() {
            @Override
            public void call(GreenFilterSnapshot filterSnapshot) {
                NearMeFragment.this.setFilterColor(getActivity(), filterSnapshot);
            }
        }));
        // The map step both trims the snapshot's list and toggles the empty and list containers,
        // so it touches views for every emission.
        track(this.filteredActivitiesObservable().map(new Func1<NearMeSnapshot, NearMeSnapshot>() {
            @Override
            public NearMeSnapshot call(NearMeSnapshot nearMeSnapshot) {
                // An empty list skips filtering entirely. A non-empty list can still end up empty
                // after filtering, which is checked again below.
                if(nearMeSnapshot.activities.isEmpty()) {
                    mEmptyContainer.setVisibility(View.VISIBLE);
                    mListContainer.setVisibility(View.GONE);
                }else{
                    mEmptyContainer.setVisibility(View.GONE);
                    mListContainer.setVisibility(View.VISIBLE);

                    Iterator<JuxtaActivity> it = nearMeSnapshot.activities.iterator();
                    while (it.hasNext()) {
                        JuxtaActivity activity = it.next();
                        // Name, details and term are all lowercased, so a search for "Yoga"
                        // matches a name like "yoga class".
                        final String activityName = activity.name.toLowerCase();
                        String activityDetails = activity.details.toLowerCase();
                        final String searchTerm = nearMeSnapshot.searchTerm.toLowerCase();

                        // remove activity if its not open
                        if (!activity.isOpen) {
                            it.remove();
                            continue;
                        }
                        if(activity.isPublic)
                            Log.d("TEST", nearMeSnapshot.privacyFilter.getPrivacyFilter().toString());
                        // remove public activities when only private ones are shown
                        if(activity.isPublic && nearMeSnapshot.privacyFilter.getPrivacyFilter().equals(PrivacyFilter.PRIVATE)){
                            it.remove();
                            continue;
                        }

                        // remove private activities when only public ones are shown
                        if(!activity.isPublic && nearMeSnapshot.privacyFilter.getPrivacyFilter().equals(PrivacyFilter.PUBLIC)){
                            it.remove();
                            continue;
                        }
                        // Removes the activity when checkIfMetaFiltersApply returns true, as
                        // traced above that method.
                        if (checkIfMetaFiltersApply(nearMeSnapshot, activity)) {
                            it.remove();
                            continue;
                        }

                        // remove activity if the owner is the current user
                        if (nearMeSnapshot.currentUser.id.equals(activity.owner.id)) {
                            it.remove();
                            continue;
                        }
                        // remove activity if search term isn't a substring of activity name or details
                        if (!activityName.contains(searchTerm) && !activityDetails.contains(searchTerm)) {
                            it.remove();
                            continue;
                        }
                        // remove activity if the current user has already joined
                        if (nearMeSnapshot.currentUser.getParticipation(activity.id) != null) {
                            it.remove();
                            continue;
                        }
                        // remove activity if is in a category that is filtered
                        if (nearMeSnapshot.categoryFilters.contains(activity.category)) {
                            it.remove();
                            continue;
                        }
                    }
                    // Shows the empty container when filtering removed every activity.
                    if (nearMeSnapshot.activities.isEmpty()) {
                        mEmptyContainer.setVisibility(View.VISIBLE);
                        mListContainer.setVisibility(View.GONE);
                    }
                }


                return nearMeSnapshot;
            }
        }).subscribe(new Action1<NearMeSnapshot>() {
            @Override
            public void call(NearMeSnapshot nearMeSnapshot) {
                // The adapter is cleared and refilled on every emission rather than updated item
                // by item.
                NearMeFragment.this.mListViewAdapter.clear();
                if(!nearMeSnapshot.activities.isEmpty()){
                    NearMeFragment.this.mListViewAdapter.addAll(nearMeSnapshot.activities);
                }
                // A blank JuxtaActivity is appended after the real items, so the adapter holds at
                // least one item even when nothing passes the filters.
                JuxtaActivity lastActivity = new JuxtaActivity();
                mListViewAdapter.add(lastActivity);

                NearMeFragment.this.mListViewAdapter.notifyDataSetChanged();
                // Stops the pull-to-refresh spinner whenever a new list is shown, whether the
                // refresh was pulled or not.
                NearMeFragment.this.mListContainer.setRefreshing(false);
            }
        }));

        // take(1) means only the first non-null location triggers a data refresh; later location
        // updates do not.
        track(JuxtaUserLocation.instance().getLocationObservable()
                .filter(new Func1<LatLng, Boolean>() {
                    @Override
                    public Boolean call(LatLng latLng) {
                        return latLng != null;
                    }
                }).take(1)
                .subscribe(new Action1<LatLng>() {
                    @Override
                    public void call(LatLng latLng) {
                        JuxtaData.refreshNearMeActivities();
                    }
                }));

    }
}
