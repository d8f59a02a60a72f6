// Stand-in for Google Places' text search (place/textsearch/json): searches the places data file it ships.
package social.juxta.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Unlike Google Places, location and radius here filter strictly instead of biasing results, and
 * the key and other parameters are ignored. Results are unranked and unpaged. An empty or missing
 * query matches every place rather than giving INVALID_REQUEST.
 */
public class Places {
    private static final double EARTH_RADIUS_M = 6371000;

    public static class Place {
        public String placeId, name, address;
        public double lat, lng;
    }

    private final List<Place> places;

    public Places() {
        places = Arrays.asList(new Gson().fromJson(new InputStreamReader(
                Places.class.getResourceAsStream("places.json"), StandardCharsets.UTF_8), Place[].class));
    }

    public Place find(String placeId) {
        for (Place place : places) {
            if (place.placeId.equals(placeId)) {
                return place;
            }
        }
        return null;
    }

    /** Places whose name or address holds every word of the query, and, when a location and radius are given, lie within it. */
    public JsonObject textSearch(Map<String, String> query) {
        String[] words = query.getOrDefault("query", "").toLowerCase(Locale.US).trim().split("\\s+");
        List<Place> found = new ArrayList<>();
        for (Place place : places) {
            String text = (place.name + " " + place.address).toLowerCase(Locale.US);
            boolean matches = true;
            for (String word : words) {
                matches &= text.contains(word);
            }
            if (matches && query.containsKey("location") && query.containsKey("radius")) {
                String[] location = query.get("location").split(",");
                matches = distanceInMeters(Double.parseDouble(location[0]), Double.parseDouble(location[1]), place.lat, place.lng)
                        <= Double.parseDouble(query.get("radius"));
            }
            if (matches) {
                found.add(place);
            }
        }

        JsonArray results = new JsonArray();
        for (Place place : found) {
            JsonObject location = new JsonObject();
            location.addProperty("lat", place.lat);
            location.addProperty("lng", place.lng);
            JsonObject geometry = new JsonObject();
            geometry.add("location", location);
            JsonObject result = new JsonObject();
            result.addProperty("name", place.name);
            result.addProperty("formatted_address", place.address);
            result.addProperty("place_id", place.placeId);
            result.add("geometry", geometry);
            results.add(result);
        }
        JsonObject json = new JsonObject();
        json.add("results", results);
        json.addProperty("status", found.isEmpty() ? "ZERO_RESULTS" : "OK");
        return json;
    }

    public static double distanceInMeters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(a));
    }
}
