/*
 * Computes the distance in miles from the user's latest known location to a place. The place can
 * be given as either location type, and both public overloads delegate to one private method.
 */
package social.juxta.juxtasocial.Helpers;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import social.juxta.juxtasocial.Application.JuxtaUserLocation;
import social.juxta.juxtasocial.models.GoogleAPI.GoogleLocation;
import social.juxta.juxtasocial.models.JuxtaLocation;

public class ActivityHelper {
    private static final double METERS_PER_MILE = 1609.34;

    public static double calculateDistanceToLatestLocation(JuxtaLocation location) {
        return calculateDistanceToLatestLocation(location.latitude, location.longitude);
    }

    public static double calculateDistanceToLatestLocation(GoogleLocation location) {
        return calculateDistanceToLatestLocation(location.latitude, location.longitude);
    }

    private static double calculateDistanceToLatestLocation(double latitude, double longitude) {
        LatLng latest = JuxtaUserLocation.instance().getLatestLocation();
        if (latest == null) {
            // With no latest location available, the distance is reported as 0 miles.
            return 0;
        }
        float[] results = new float[1];
        Location.distanceBetween(latest.latitude, latest.longitude, latitude, longitude, results);
        // distanceBetween writes meters into results[0]; 3218.68 m divided by 1609.34 gives 2.0
        // miles.
        return results[0] / METERS_PER_MILE;
    }
}
