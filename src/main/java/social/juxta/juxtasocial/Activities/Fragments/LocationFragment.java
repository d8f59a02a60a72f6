/*
 * Lets the user pick a place and returns it to the calling activity as a result. onCreateView
 * binds views, seeds currentActivity.location from intent extras, starts the map and wires a
 * search pipeline. Each search box edit, or a tap on the "Need more results?" row, becomes a
 * (text, extended) pair pushed into searchBehaviorSubject, which debounces it, queries Google
 * Places through JuxtaData and refills the list adapter. Picking a row stores it in
 * currentActivity.location and requests the map again, and onMapReady redraws from that shared
 * field; save copies it into the result intent and finishes.
 */
package social.juxta.juxtasocial.Activities.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.joanzapata.iconify.fonts.IoniconsIcons;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

import social.juxta.juxtasocial.Application.JuxtaUserLocation;
import social.juxta.juxtasocial.Helpers.ActivityHelper;
import social.juxta.juxtasocial.Helpers.ImageHelper;
import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaBaseFragment;
import social.juxta.juxtasocial.R;
import social.juxta.juxtasocial.ViewAdapters.GooglePlaceListViewAdapter;
import social.juxta.juxtasocial.models.GoogleAPI.GoogleMapAPICallback;
import social.juxta.juxtasocial.models.GoogleAPI.GooglePlace;
import social.juxta.juxtasocial.models.GoogleAPI.GooglePlaceCollection;
import social.juxta.juxtasocial.models.JuxtaActivity;
import social.juxta.juxtasocial.models.JuxtaData;
import social.juxta.juxtasocial.models.JuxtaLocation;

public class LocationFragment extends JuxtaBaseFragment implements OnMapReadyCallback, GoogleMap.OnMapClickListener
{
	@Bind(R.id.locationMap) protected MapView locationMap;
	@Bind(R.id.locationSearchBox) protected EditText searchBox;
	@Bind(R.id.locationSaveButton) protected Button saveButton;
	@Bind(R.id.locationGooglePlaceListView) protected ListView googlePlaceListView;
	@Bind(R.id.locationSelectedPlaceInfoLayout) protected LinearLayout selectedPlaceInfoLayout;

	@Bind(R.id.locationSelectedPlaceName) protected TextView selectedPlaceName;
	@Bind(R.id.locationSelectedDistance) protected TextView selectedDistance;
	@Bind(R.id.locationSelectedAddress) protected TextView selectedAddress;

	/**
	 * Carries (search text, extended) pairs, where extended true selects the search with no
	 * radius. The initial ("", false) is replayed when setupViewSubscriptions subscribes, so the
	 * list starts hidden.
	 */
	private BehaviorSubject<Pair<String, Boolean>> searchBehaviorSubject = BehaviorSubject.create(new Pair<>("", false));
	private JuxtaActivity currentActivity;
	private GooglePlaceCollection places;
	private GooglePlaceListViewAdapter googlePlaceListViewAdapter;

	public LocationFragment()
	{
		// Subscribes to the shared location observable with no handlers and hands the subscription
		// to the base class's track; the search and map code later read JuxtaUserLocation's latest
		// location.
		track(JuxtaUserLocation.instance().getLocationObservable().subscribe());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_location, container, false);
		ButterKnife.bind(this, view);

		// Create the JuxtaActivity that we're filling out
		currentActivity = new JuxtaActivity();

		// Pass in any location data straight into the object
		Intent callingIntent =  getActivity().getIntent();
		// Without hasLocation the location stays null, so onMapReady centres on the user and save
		// does nothing until a row is picked. Missing coordinates default to 0.
		boolean hasLocation = callingIntent.getBooleanExtra("hasLocation", false);
		if (hasLocation)
		{
			JuxtaLocation location = new JuxtaLocation();
			location.name = callingIntent.getStringExtra("locationName");
			location.address = callingIntent.getStringExtra("locationAddress");
			location.latitude = callingIntent.getDoubleExtra("locationLat", 0);
			location.longitude = callingIntent.getDoubleExtra("locationLon", 0);
			currentActivity.location = location;
		}

		// Setup the map view
		locationMap.onCreate(savedInstanceState);
		// onMapReady reads currentActivity.location, so the extras above are copied in before the
		// map is requested.
		locationMap.getMapAsync(this);

		// Instantiate the collection and custom adapter for the googlePlaceListView
		places = new GooglePlaceCollection();
		googlePlaceListViewAdapter = new GooglePlaceListViewAdapter(getActivity(), places.googlePlaceCollection);
		googlePlaceListView.setAdapter(googlePlaceListViewAdapter);

		// Setup search box
		ImageHelper.setLeftIcon(getActivity(), searchBox, IoniconsIcons.ion_ios_search, R.color.grayShadow);
		searchBox.setCompoundDrawablePadding(10);

		// Setup observables
		setupViewSubscriptions();
		
		return view;
	}

	@SuppressWarnings("unused")
	@OnItemClick(R.id.locationGooglePlaceListView)
	protected void googlePlaceRowClicked(AdapterView<?> parent, int position)
	{
		// The last row counts as the extra-results row only when its name matches the text the
		// result subscriber appends. Tapping it re-runs the current search text with extended set,
		// which skips the debounce delay and calls the search with no radius.
		if (position == parent.getCount() - 1 && ((GooglePlace)parent.getItemAtPosition(position)).name.equals("Need more results?"))
		{
			searchBehaviorSubject.onNext(new Pair<>(searchBox.getText().toString(), true));
		}
		else
		{
			// Update the view
			GooglePlace place = (GooglePlace)parent.getItemAtPosition(position);
			selectedPlaceName.setText(place.name);
			selectedAddress.setText(place.address);
			// Distance comes from ActivityHelper against the latest user location and is shown to
			// one decimal, e.g. 3.14159 becomes "3.1 MI".
			selectedDistance.setText(String.format("%s MI", String.format("%.1f", ActivityHelper.calculateDistanceToLatestLocation(place.geometry.location))));

			// Create the location object and attach to the current JuxtaActivity
			JuxtaLocation location = new JuxtaLocation();
			location.name = place.name;
			location.googleId = place.placeID;
			location.address = place.address;
			location.latitude = place.geometry.location.latitude;
			location.longitude = place.geometry.location.longitude;
			// This field is the single selection that onMapReady and saveButtonClicked both read.
			currentActivity.location = location;

			// Show the map with the pin
			locationMap.getMapAsync(this);

			// Show/hide necessary UI elements
			closeKeyboard();
			saveButton.setVisibility(View.VISIBLE);
			selectedPlaceInfoLayout.setVisibility(View.VISIBLE);
			// Clearing the text pushes an empty query, which hides the result list without sending
			// a request.
			searchBox.setText("");
			searchBox.clearFocus();
		}
	}

	@SuppressWarnings("unused")
	@OnClick(R.id.locationSaveButton)
	protected void saveButtonClicked()
	{
		// Nothing happens until a place is selected or passed in; a location built from intent
		// extras has no googleId, so resultID is then null.
		if (currentActivity.location != null)
		{
			Intent returnIntent = new Intent();
			returnIntent.putExtra("resultID", currentActivity.location.googleId);
			returnIntent.putExtra("resultName", currentActivity.location.name);
			returnIntent.putExtra("resultAddress", currentActivity.location.address);
			returnIntent.putExtra("resultLat", currentActivity.location.latitude);
			returnIntent.putExtra("resultLon", currentActivity.location.longitude);
			getActivity().setResult(Activity.RESULT_OK, returnIntent);
			getActivity().finish();
		}
	}

	@SuppressWarnings("unused")
	@OnClick(R.id.locationCancelButton)
	protected void cancelButtonClicked()
	{
		searchBox.setText("");
		searchBox.clearFocus();
		closeKeyboard();
		// Requesting the map again redraws the current selection or recentres on the user.
		locationMap.getMapAsync(this);
	}

	@SuppressWarnings("unused")
	@OnTextChanged(value = R.id.locationSearchBox, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
	protected void searchTextChanged(Editable s)
	{
		// Typed edits always use the radius-limited search; only the extra-results row sets the
		// flag true.
		searchBehaviorSubject.onNext(new Pair<>(s.toString(), false));
	}

	@Override
	public void onMapReady(GoogleMap googleMap)
	{
		// Clear previous markers
		googleMap.clear();

		// Disable map toolbar
		googleMap.getUiSettings().setMapToolbarEnabled(false);

		LatLng latLng;
		// With a selection, the info panel and save button are shown and a pin is dropped at it;
		// otherwise the camera moves to the user's latest location with no marker. Either way the
		// zoom is 14.
		if (currentActivity.location != null)
		{
			latLng = new LatLng(currentActivity.location.latitude, currentActivity.location.longitude);

			selectedPlaceName.setText(currentActivity.location.name);
			selectedAddress.setText(currentActivity.location.address);
			selectedDistance.setText(String.format("%s MI", String.format("%.1f", ActivityHelper.calculateDistanceToLatestLocation(currentActivity.location))));

			selectedPlaceInfoLayout.setVisibility(View.VISIBLE);
			saveButton.setVisibility(View.VISIBLE);

			googleMap.addMarker(new MarkerOptions().position(latLng));
		}
		else
		{
			latLng = JuxtaUserLocation.instance().getLatestLocation();
		}

		// Move the camera and zoom in
		googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));

		// Make our class listen to map touch events
		googleMap.setOnMapClickListener(this);
	}

	@Override
	protected void setupViewSubscriptions()
	{
		// The list is hidden on the main thread first, so an empty box clears it at once; the pair
		// then moves to an io thread for debouncing and the request. The extended flag travels
		// with each result so the subscriber knows whether to append the extra-results row.
		track(searchBehaviorSubject
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new Action1<Pair<String, Boolean>>() {
					@Override
					public void call(Pair<String, Boolean> pair) {
						if (pair.first.equals("")) {
							googlePlaceListView.setVisibility(View.INVISIBLE);
						}
					}
				})
				.observeOn(Schedulers.io())
				.debounce(new Func1<Pair<String, Boolean>, Observable<Long>>() {
					@Override
					public Observable<Long> call(Pair<String, Boolean> pair) {
						// Empty and extended queries pass at once because their selector completes
						// without waiting. Typed text waits 250 ms and is dropped if another edit
						// arrives first, so typing "cafe" quickly sends one request.
						return pair.second || pair.first.equals("") ? Observable.empty() : Observable.timer(250, TimeUnit.MILLISECONDS);
					}
				})
				.switchMap(new Func1<Pair<String, Boolean>, Observable<Pair<GooglePlaceCollection, Boolean>>>() {
					@Override
					public Observable<Pair<GooglePlaceCollection, Boolean>> call(final Pair<String, Boolean> pair) {
						// Empty text stops here, so clearing the box only hides the list.
						if (pair.first.equals("")) {
							return Observable.empty();
						}
						// switchMap unsubscribes from the older request when a newer query
						// arrives, so a late response for superseded text is not delivered.
						return Observable.create(new Observable.OnSubscribe<Pair<GooglePlaceCollection, Boolean>>() {
							@Override
							public void call(final Subscriber<? super Pair<GooglePlaceCollection, Boolean>> subscriber) {
								GoogleMapAPICallback<GooglePlaceCollection> callback = new GoogleMapAPICallback<GooglePlaceCollection>() {
									@Override
									public void onResponse(GooglePlaceCollection response) {
										subscriber.onNext(new Pair<>(response, pair.second));
										subscriber.onCompleted();
									}

									@Override
									public void onFailure(String errorMessage) {
										// A failed request completes without a value, leaving the
										// current list as it was.
										subscriber.onCompleted();
									}
								};

								if (pair.second) {
									JuxtaData.getGooglePlacesNoRadius(pair.first, callback);
								}
								else {
									// Text search is centred on the latest user location with a
									// 30-mile radius in metres: 30 * 1609.34 = 48280.2, cast to
									// 48280.
									JuxtaData.getGooglePlacesTextSearchResults(
											pair.first,
											JuxtaUserLocation.instance().getLatestLocation().latitude,
											JuxtaUserLocation.instance().getLatestLocation().longitude,
											(int) (30 * 1609.34),
											callback
									);
								}
							}
						});
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<Pair<GooglePlaceCollection, Boolean>>() {
					@Override
					public void call(final Pair<GooglePlaceCollection, Boolean> result) {
						// New results hide the selection panel and save button, while
						// currentActivity.location keeps the earlier choice.
						saveButton.setVisibility(View.GONE);
						selectedPlaceInfoLayout.setVisibility(View.GONE);
						googlePlaceListViewAdapter.clear();
						for (GooglePlace place : result.first.googlePlaceCollection) {
							googlePlaceListViewAdapter.add(place);
						}
						// The extra-results row is appended only to radius-limited results, so an
						// extended search offers no further extension.
						if (!result.second) {
							GooglePlace p = new GooglePlace();
							p.name = "Need more results?";
							p.address = "Tap here to extend your search beyond 30 miles.";
							googlePlaceListViewAdapter.add(p);
							googlePlaceListView.setVisibility(View.VISIBLE);
						}
					}
				}));
	}

	private String getActivityID()
	{
		// A missing activityID extra gives "0".
		return String.valueOf(getActivity().getIntent().getIntExtra("activityID", 0));
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// MapView needs the fragment's lifecycle calls forwarded to it: onCreate in onCreateView,
		// then onResume, onPause and onDestroy here.
		locationMap.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		locationMap.onResume();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The null check covers a destroy where locationMap was never bound or has already been
		// cleared.
		if (locationMap != null)
		{
			locationMap.onDestroy();
		}
	}

	@Override
	public void onMapClick(LatLng latLng)
	{
		// Map taps act only while the search box is focused: they end the search and redraw the
		// map from the current selection.
		if (searchBox.hasFocus())
		{
			searchBox.clearFocus();
			closeKeyboard();
			locationMap.getMapAsync(this);
		}
	}
}
