/*
 * Keeps one process-wide source of the user's position. initialize checks permissions, seeds the
 * latest value from a provider's last known fix, then registers this listener with each enabled
 * provider. Every fix becomes a LatLng pushed into a BehaviorSubject, so getLatestLocation returns
 * the newest value and a new subscriber to the observable gets the current one at once, then every
 * later one. removeUpdates unregisters the listener, after which initialize must run again before
 * any new fixes arrive.
 */
package social.juxta.juxtasocial.Application;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;

import rx.Observable;
import rx.subjects.BehaviorSubject;

import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaBaseActivity;

public class JuxtaUserLocation implements LocationListener {
    /**
     * Minimum time (10 s) and distance (10 m) between updates, passed to requestLocationUpdates
     * for each provider.
     */
    private static final long UPDATE_INTERVAL_MS = 10000;
    private static final float UPDATE_DISTANCE_M = 10f;
    /**
     * Providers are visited in this order, so a cached GPS fix seeds the value before a network
     * one can.
     */
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private static JuxtaUserLocation mInstance;

    public final BehaviorSubject<LatLng> locationUpdateBehavior = BehaviorSubject.create();

    /**
     * Lazily creates the single instance; synchronized so two threads cannot each build one.
     */
    public static synchronized JuxtaUserLocation instance() {
        if (mInstance == null) {
            mInstance = new JuxtaUserLocation();
        }
        return mInstance;
    }

    private JuxtaUserLocation() {
    }

    public void initialize(JuxtaBaseActivity activity) {
        // Without location permission it returns before registering anything, so no fixes will
        // ever be published.
        if (!activity.checkLocationPermissions()) {
            return;
        }

        LocationManager locationManager = (LocationManager) activity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : PROVIDERS) {
            if (locationManager.isProviderEnabled(provider)) {
                Location lastKnown = locationManager.getLastKnownLocation(provider);
                // Seeds only while nothing has been published yet, so a value already in the
                // subject is kept.
                if (lastKnown != null && getLatestLocation() == null) {
                    onLocationChanged(lastKnown);
                }
                locationManager.requestLocationUpdates(provider, UPDATE_INTERVAL_MS, UPDATE_DISTANCE_M, this);
            }
        }
    }

    public void removeUpdates(JuxtaBaseActivity activity) {
        LocationManager locationManager = (LocationManager) activity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        locationManager.removeUpdates(this);
    }

    public GoogleApiClient getGoogleApiClient() {
        return null;
    }

    /**
     * Null until the first fix has been published.
     */
    public LatLng getLatestLocation() {
        return locationUpdateBehavior.getValue();
    }

    public Observable<LatLng> getLocationObservable() {
        return locationUpdateBehavior.asObservable();
    }

    @Override
    public void onLocationChanged(Location location) {
        locationUpdateBehavior.onNext(new LatLng(location.getLatitude(), location.getLongitude()));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
