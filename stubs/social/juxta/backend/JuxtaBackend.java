// Stand-in for Juxta Social's REST backend: a small HTTP server on loopback that keeps its data in memory.
package social.juxta.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JuxtaBackend {
    private static final double METERS_PER_MILE = 1609.34;
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final String baseUrl;
    public final Places places = new Places();
    public final ChatService chat = new ChatService(this);

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<Integer, Activity> activities = new LinkedHashMap<>();
    public final Map<Integer, Participation> participations = new LinkedHashMap<>();
    public final List<String[]> reports = new ArrayList<>();
    public final List<String> passwordResets = new ArrayList<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String[]> identityTokens = new HashMap<>();
    private final Map<String, byte[]> photos = new HashMap<>();
    private int nextId = 1;

    public static class User {
        public String id, firstName, lastName, email, password, facebookToken, avatar, tagline = "", bio = "";
        public Date lastActive = new Date();
        public final Set<String> subscribedTo = new LinkedHashSet<>();
        public final List<int[]> ratings = new ArrayList<>();
        public final List<Object[]> events = new ArrayList<>();
    }

    public static class Activity {
        public int id;
        public String name, details, category, ownerId, photo, conversationId, shareableId;
        public int duration;
        public boolean isOpen = true, isPublic;
        public Date startTime, createdAt = new Date();
        public Places.Place place;
    }

    public static class Participation {
        public int id, activityId;
        public String userId, status = "Pending";
        public Date createdAt = new Date(), lastModified = new Date();
    }

    static class Request {
        String method, path, authorization, userId, body;
        List<String> segments;
        Map<String, String> query = new HashMap<>();
        Map<String, String> fields = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
    }

    static class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public JuxtaBackend() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String apiUrl() {
        return baseUrl + "api/";
    }

    public String placesUrl() {
        return baseUrl + "maps/api/";
    }

    public String chatUrl() {
        return baseUrl + "chat/";
    }

    public synchronized void reset() {
        users.clear();
        activities.clear();
        participations.clear();
        reports.clear();
        passwordResets.clear();
        sessions.clear();
        identityTokens.clear();
        photos.clear();
        chat.reset();
    }

    // ---------------------------------------------------------------- accounts

    public synchronized User createUser(String firstName, String lastName, String email, String password, String facebookToken, byte[] avatar) {
        require(!isEmpty(firstName) && !isEmpty(lastName) && !isEmpty(email), "First name, last name and email are required.");
        require(!isEmpty(password) || !isEmpty(facebookToken), "A password is required.");
        for (User other : users.values()) {
            if (other.email.equalsIgnoreCase(email)) {
                throw new HttpError(409, "An account with this email already exists.");
            }
        }
        User user = new User();
        user.id = "u" + nextId++;
        user.firstName = firstName;
        user.lastName = lastName;
        user.email = email;
        user.password = password;
        user.facebookToken = facebookToken;
        user.avatar = storePhoto(avatar);
        users.put(user.id, user);
        return user;
    }

    public synchronized String signIn(String userId) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, userId);
        return token;
    }

    private JsonObject session(User user) {
        JsonObject json = new JsonObject();
        String token = signIn(user.id);
        json.addProperty("Id", token.substring(0, 8));
        json.addProperty("Token", token);
        json.add("User", userJson(user, true));
        return json;
    }

    private JsonObject emailSession(Request r) {
        for (User user : users.values()) {
            if (user.email.equalsIgnoreCase(r.fields.get("Email")) && user.password != null && user.password.equals(r.fields.get("Password"))) {
                return session(user);
            }
        }
        throw new HttpError(401, "The email or password is incorrect.");
    }

    private JsonObject facebookSession(Request r) {
        String token = r.fields.get("FacebookToken");
        for (User user : users.values()) {
            if (token != null && token.equals(user.facebookToken)) {
                return session(user);
            }
        }
        throw new HttpError(404, "No account is linked to this Facebook user.");
    }

    private void deleteUser(Request r, String userId) {
        require(userId.equals(r.userId), 403, "You can only delete your own account.");
        for (Activity activity : new ArrayList<>(activities.values())) {
            if (activity.ownerId.equals(userId)) {
                deleteActivity(activity);
            }
        }
        participations.values().removeIf(p -> p.userId.equals(userId));
        sessions.values().removeIf(userId::equals);
        for (User user : users.values()) {
            user.subscribedTo.remove(userId);
        }
        users.remove(userId);
    }

    private void editUser(Request r, String userId) {
        require(userId.equals(r.userId), 403, "You can only edit your own profile.");
        User user = user(userId);
        if (r.fields.containsKey("Tagline")) user.tagline = r.fields.get("Tagline");
        if (r.fields.containsKey("Bio")) user.bio = r.fields.get("Bio");
    }

    private void review(Request r) {
        Activity activity = activity(integer(r.fields.get("ActivityId")));
        User reviewee = user(r.fields.get("RevieweeId"));
        int rating = integer(r.fields.get("Rating"));
        require(rating >= 1 && rating <= 5, "The rating must be from 1 to 5 stars.");
        require(!reviewee.id.equals(r.userId), "You can't rate yourself.");
        reviewee.ratings.add(new int[]{rating, activity.id});
        addEvent(reviewee, user(r.userId).firstName + " rated you " + rating + " stars for " + activity.name + ".");
    }

    // ---------------------------------------------------------------- activities

    public synchronized Activity createActivity(String ownerId, String name, String details, String category, int duration,
                                                byte[] photo, String googleId, Date startTime, boolean isPublic) {
        require(!isEmpty(name) && !isEmpty(details) && !isEmpty(category), "Name, details and category are required.");
        Places.Place place = places.find(googleId);
        require(place != null, "Unknown place.");
        Activity activity = new Activity();
        activity.id = nextId++;
        activity.ownerId = user(ownerId).id;
        activity.name = name;
        activity.details = details;
        activity.category = category;
        activity.duration = duration;
        activity.photo = storePhoto(photo);
        activity.place = place;
        activity.startTime = startTime;
        activity.isPublic = isPublic;
        activity.shareableId = UUID.randomUUID().toString().substring(0, 8);
        activity.conversationId = UUID.randomUUID().toString();
        activities.put(activity.id, activity);
        chat.openConversation(activity.conversationId, name, activity.ownerId);
        return activity;
    }

    private Activity createActivity(Request r) {
        String startTime = r.fields.get("StartTime");
        return createActivity(r.userId, r.fields.get("Name"), r.fields.get("Details"), r.fields.get("Category"),
                integer(r.fields.get("Duration")), r.files.get("Photo"), r.fields.get("LocationGoogleId"),
                startTime == null ? null : parseDate(startTime), Boolean.parseBoolean(r.fields.get("IsPublic")));
    }

    private JsonObject listActivities(Request r) {
        List<Activity> found = new ArrayList<>(activities.values());
        if (r.query.containsKey("latitude") && r.query.containsKey("longitude")) {
            double latitude = Double.parseDouble(r.query.get("latitude"));
            double longitude = Double.parseDouble(r.query.get("longitude"));
            double miles = Double.parseDouble(r.query.get("distance"));
            found.removeIf(a -> Places.distanceInMeters(latitude, longitude, a.place.lat, a.place.lng) / METERS_PER_MILE > miles);
        }
        found.sort(Comparator.comparing((Activity a) -> a.createdAt).reversed());
        JsonArray list = new JsonArray();
        for (Activity activity : found) {
            list.add(activityJson(activity, false, false));
        }
        JsonObject json = new JsonObject();
        json.add("Activities", list);
        return json;
    }

    private void updateActivity(Request r, int id) {
        Activity activity = ownedActivity(r, id);
        Map<String, String> f = r.fields;
        if (f.containsKey("Name")) activity.name = f.get("Name");
        if (f.containsKey("Details")) activity.details = f.get("Details");
        if (f.containsKey("Category")) activity.category = f.get("Category");
        if (f.containsKey("Duration")) activity.duration = integer(f.get("Duration"));
        if (f.containsKey("StartTime")) activity.startTime = parseDate(f.get("StartTime"));
        if (f.containsKey("IsPublic")) activity.isPublic = Boolean.parseBoolean(f.get("IsPublic"));
        if (f.containsKey("IsOpen")) activity.isOpen = Boolean.parseBoolean(f.get("IsOpen"));
        if (f.containsKey("LocationGoogleId")) {
            Places.Place place = places.find(f.get("LocationGoogleId"));
            require(place != null, "Unknown place.");
            activity.place = place;
        }
    }

    private void deleteActivity(Activity activity) {
        chat.conversations.remove(activity.conversationId);
        participations.values().removeIf(p -> p.activityId == activity.id);
        activities.remove(activity.id);
    }

    private Activity ownedActivity(Request r, int id) {
        Activity activity = activity(id);
        require(activity.ownerId.equals(r.userId), 403, "Only the organizer can change this activity.");
        return activity;
    }

    // ---------------------------------------------------------------- participations

    public synchronized Participation join(String userId, int activityId) {
        Activity activity = activity(activityId);
        User user = user(userId);
        require(activity.isOpen, "This activity is closed.");
        require(!activity.ownerId.equals(userId), "You organize this activity.");
        for (Participation p : participations.values()) {
            if (p.activityId == activityId && p.userId.equals(userId)) {
                throw new HttpError(409, "You already responded to this activity.");
            }
        }
        Participation participation = new Participation();
        participation.id = nextId++;
        participation.activityId = activityId;
        participation.userId = userId;
        participations.put(participation.id, participation);
        if (activity.isPublic) {
            participation.status = "Approved";
            chat.conversations.get(activity.conversationId).members.add(userId);
        }
        addEvent(user(activity.ownerId), user.firstName + " wants to join " + activity.name + ".");
        return participation;
    }

    public synchronized void setStatus(Request r, int participationId, String status) {
        Participation participation = participation(participationId);
        Activity activity = activity(participation.activityId);
        require(r == null || activity.ownerId.equals(r.userId), 403, "Only the organizer can approve or reject responders.");
        require(status.equals("Approved") || status.equals("Rejected"), "The status must be Approved or Rejected.");
        participation.status = status;
        participation.lastModified = new Date();
        Set<String> members = chat.conversations.get(activity.conversationId).members;
        if (status.equals("Approved")) {
            members.add(participation.userId);
        } else {
            members.remove(participation.userId);
        }
        addEvent(user(participation.userId), user(activity.ownerId).firstName + " " + status.toLowerCase(Locale.US) + " you for " + activity.name + ".");
    }

    private void withdraw(Request r, int participationId) {
        Participation participation = participation(participationId);
        require(participation.userId.equals(r.userId), 403, "You can only withdraw yourself.");
        participations.remove(participationId);
        chat.conversations.get(activity(participation.activityId).conversationId).members.remove(r.userId);
    }

    // ---------------------------------------------------------------- JSON the app's Gson reads

    private JsonObject userJson(User user, boolean details) {
        JsonObject json = new JsonObject();
        json.addProperty("Id", user.id);
        json.addProperty("FirstName", user.firstName);
        json.addProperty("LastName", user.lastName);
        json.addProperty("Avatar", user.avatar);
        json.addProperty("Tagline", user.tagline);
        json.addProperty("Bio", user.bio);
        json.addProperty("AverageReview", averageReview(user));
        json.addProperty("LastActive", formatDate(user.lastActive));
        int owned = 0;
        Date lastCreated = null;
        for (Activity activity : activities.values()) {
            if (activity.ownerId.equals(user.id)) {
                owned++;
                lastCreated = activity.createdAt;
            }
        }
        json.addProperty("OwnedActivitiesCount", owned);
        json.addProperty("LastActivityCreatedAt", lastCreated == null ? null : formatDate(lastCreated));
        int approved = 0;
        JsonArray mine = new JsonArray();
        for (Participation p : participations.values()) {
            if (p.userId.equals(user.id)) {
                mine.add(participationJson(p, false, false));
                if (p.status.equals("Approved")) approved++;
            }
        }
        json.addProperty("ApprovedParticipationCount", approved);
        json.addProperty("SubscribedToCount", user.subscribedTo.size());
        int subscribers = 0;
        for (User other : users.values()) {
            if (other.subscribedTo.contains(user.id)) subscribers++;
        }
        json.addProperty("SubscribersCount", subscribers);
        json.add("Badges", new JsonArray());
        if (details) {
            JsonArray subscribedTo = new JsonArray();
            for (String id : user.subscribedTo) {
                User followed = users.get(id);
                JsonObject subscription = new JsonObject();
                subscription.addProperty("userId", followed.id);
                subscription.addProperty("name", followed.firstName + " " + followed.lastName);
                subscription.addProperty("firstName", followed.firstName);
                subscription.addProperty("lastName", followed.lastName);
                subscription.addProperty("avatar", followed.avatar);
                subscribedTo.add(subscription);
            }
            json.add("SubscribedTo", subscribedTo);
            json.add("Participations", mine);
        }
        return json;
    }

    private float averageReview(User user) {
        if (user.ratings.isEmpty()) {
            return -1f;
        }
        float sum = 0;
        for (int[] rating : user.ratings) {
            sum += rating[0];
        }
        return sum / user.ratings.size();
    }

    private JsonObject activityJson(Activity activity, boolean details, boolean withParticipations) {
        JsonObject json = new JsonObject();
        json.addProperty("Id", activity.id);
        json.addProperty("Name", activity.name);
        json.addProperty("Category", activity.category);
        json.addProperty("StartTime", activity.startTime == null ? null : formatDate(activity.startTime));
        json.addProperty("Details", activity.details);
        json.addProperty("Duration", activity.duration);
        JsonObject location = new JsonObject();
        location.addProperty("Id", activity.id);
        location.addProperty("Name", activity.place.name);
        location.addProperty("Address", activity.place.address);
        location.addProperty("GoogleId", activity.place.placeId);
        location.addProperty("Latitude", activity.place.lat);
        location.addProperty("Longitude", activity.place.lng);
        json.add("Location", location);
        JsonArray responders = new JsonArray();
        int approved = 0;
        for (Participation p : participations.values()) {
            if (p.activityId == activity.id) {
                responders.add(participationJson(p, true, false));
                if (p.status.equals("Approved")) approved++;
            }
        }
        json.addProperty("NumberOfParticipants", approved);
        json.add("Owner", userJson(user(activity.ownerId), false));
        json.addProperty("ShareUrl", baseUrl + "share/" + activity.shareableId);
        json.addProperty("ShareableId", activity.shareableId);
        json.addProperty("IsOpen", activity.isOpen);
        json.addProperty("IsPublic", activity.isPublic);
        json.addProperty("CreatedAt", formatDate(activity.createdAt));
        json.addProperty("PhotoUrl", activity.photo);
        if (details) {
            json.addProperty("ConversationUrl", baseUrl + "chat/conversations/" + activity.conversationId);
        }
        if (details || withParticipations) {
            json.add("Participations", responders);
        }
        return json;
    }

    private JsonObject participationJson(Participation p, boolean withUser, boolean withActivity) {
        JsonObject json = new JsonObject();
        json.addProperty("Id", p.id);
        json.addProperty("ActivityId", p.activityId);
        json.addProperty("Status", p.status);
        json.addProperty("CreatedAt", formatDate(p.createdAt));
        json.addProperty("LastModified", formatDate(p.lastModified));
        if (withUser) json.add("User", userJson(user(p.userId), false));
        if (withActivity) json.add("Activity", activityJson(activity(p.activityId), false, false));
        return json;
    }

    private JsonObject timeline(User user) {
        List<Object[]> entries = new ArrayList<>();
        for (Activity activity : activities.values()) {
            if (activity.ownerId.equals(user.id)) {
                entries.add(new Object[]{activity.createdAt, "Activity", activityJson(activity, false, true)});
            }
        }
        for (Participation p : participations.values()) {
            if (p.userId.equals(user.id) && (!activity(p.activityId).isPublic || p.status.equals("Approved"))) {
                entries.add(new Object[]{p.lastModified, "Participation", participationJson(p, false, true)});
            }
        }
        for (Object[] event : user.events) {
            entries.add(new Object[]{event[0], "Event", new JsonPrimitive((String) event[1])});
        }
        entries.sort(Comparator.comparing((Object[] e) -> (Date) e[0]).reversed());
        JsonArray list = new JsonArray();
        for (Object[] entry : entries) {
            JsonObject json = new JsonObject();
            json.addProperty("Date", formatDate((Date) entry[0]));
            json.add((String) entry[1], (JsonElement) entry[2]);
            list.add(json);
        }
        JsonObject json = new JsonObject();
        json.add("Timeline", list);
        return json;
    }

    private void addEvent(User user, String text) {
        user.events.add(new Object[]{new Date(), text});
    }

    // ---------------------------------------------------------------- routing

    private Object route(Request r) {
        if (r.path.startsWith("/photos/") && r.method.equals("GET")) {
            byte[] photo = photos.get(r.path.substring("/photos/".length()));
            if (photo == null) throw new HttpError(404, "No such photo.");
            return photo;
        }
        if (r.path.matches("/chat(/.*)?")) {
            return chat.route(r);
        }
        if (r.path.equals("/maps/api/place/textsearch/json")) {
            return places.textSearch(r.query);
        }
        require(r.path.startsWith("/api/") && !r.segments.isEmpty(), 404, "Not found.");
        String resource = r.segments.get(0);
        String id = r.segments.size() > 1 ? r.segments.get(1) : null;
        String call = r.method + " " + resource + (id == null ? "" : " *");
        switch (call) {
            case "POST Session":
                return emailSession(r);
            case "POST Session *":
                require(id.equals("Facebook"), 404, "Not found.");
                return facebookSession(r);
            case "POST User":
                return session(createUser(r.fields.get("FirstName"), r.fields.get("LastName"), r.fields.get("Email"),
                        r.fields.get("Password"), r.fields.get("FacebookToken"), r.files.get("Avatar")));
            case "POST Account *":
                require(id.equals("ResetPassword"), 404, "Not found.");
                for (User user : users.values()) {
                    if (user.email.equalsIgnoreCase(r.fields.get("Email"))) {
                        passwordResets.add(user.email);
                        return null;
                    }
                }
                throw new HttpError(404, "No account uses this email.");
        }

        r.userId = sessions.get(bearer(r));
        if (r.userId == null) throw new HttpError(401, "Unknown or expired session token.");
        User me = user(r.userId);
        me.lastActive = new Date();
        switch (call) {
            case "GET User *":
                return userJson(user(id), true);
            case "PATCH User *":
                editUser(r, id);
                return null;
            case "DELETE User *":
                deleteUser(r, id);
                return null;
            case "POST User *":
                require(id.equals("Photo"), 404, "Not found.");
                me.avatar = storePhoto(r.files.get("Photo"));
                return null;
            case "GET Activity":
                return listActivities(r);
            case "GET Activity *":
                return activityJson(activity(integer(id)), true, true);
            case "POST Activity":
                return activityJson(createActivity(r), true, true);
            case "PATCH Activity *":
                updateActivity(r, integer(id));
                return null;
            case "DELETE Activity *":
                deleteActivity(ownedActivity(r, integer(id)));
                return null;
            case "POST Participation":
                return participationJson(join(r.userId, integer(r.fields.get("activityID"))), true, false);
            case "PATCH Participation *":
                setStatus(r, integer(id), r.fields.get("Status"));
                return null;
            case "DELETE Participation *":
                withdraw(r, integer(id));
                return null;
            case "GET Timeline":
                return timeline(me);
            case "POST Review":
                review(r);
                return null;
            case "POST Report *":
                String target = id.equals("Activity") ? String.valueOf(activity(integer(r.fields.get("ActivityId"))).id)
                        : user(r.fields.get("UserId")).id;
                require(!isEmpty(r.fields.get("Reason")), "A reason is required.");
                reports.add(new String[]{r.userId, id, target, r.fields.get("Reason")});
                return null;
            case "POST Layer *":
                require(id.equals("GenerateIdentityToken"), 404, "Not found.");
                require(!isEmpty(r.fields.get("Nonce")), "A nonce is required.");
                JsonObject json = new JsonObject();
                json.addProperty("IdentityToken", issueIdentityToken(r.userId, r.fields.get("Nonce")));
                return json;
        }
        throw new HttpError(404, "Not found.");
    }

    /** A token that binds the user to the chat service's nonce. */
    public synchronized String issueIdentityToken(String userId, String nonce) {
        String token = UUID.randomUUID().toString();
        identityTokens.put(token, new String[]{userId, nonce});
        return token;
    }

    /** The user an identity token was issued to, when it was issued for this nonce; else null. */
    public synchronized String verifyIdentityToken(String token, String nonce) {
        String[] issued = identityTokens.remove(token);
        return issued != null && issued[1].equals(nonce) ? issued[0] : null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] body;
        try {
            Request request = parse(exchange);
            Object reply;
            synchronized (this) {
                reply = route(request);
            }
            if (reply instanceof byte[]) {
                contentType = "image/jpeg";
                body = (byte[]) reply;
            } else if (reply == null) {
                status = 204;
                body = new byte[0];
            } else {
                body = reply.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (HttpError e) {
            status = e.status;
            body = error(e.status, e.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            body = error(status, "Bad request: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, status == 204 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] error(int status, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("Message", message);
        json.addProperty("StatusCode", status);
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    private Request parse(HttpExchange exchange) throws IOException {
        Request r = new Request();
        r.method = exchange.getRequestMethod();
        r.path = exchange.getRequestURI().getPath();
        r.segments = new ArrayList<>(Arrays.asList(r.path.replaceFirst("^/api/?", "").split("/")));
        r.segments.removeIf(String::isEmpty);
        r.authorization = exchange.getRequestHeaders().getFirst("Authorization");
        parseForm(exchange.getRequestURI().getRawQuery(), r.query);
        byte[] body = readAll(exchange.getRequestBody());
        r.body = new String(body, StandardCharsets.UTF_8);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(r.body, r.fields);
        } else if (contentType != null && contentType.startsWith("multipart/")) {
            parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), r);
        }
        return r;
    }

    private static void parseForm(String encoded, Map<String, String> into) throws IOException {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request r) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            Matcher name = PART_NAME.matcher(headers);
            if (!name.find()) continue;
            byte[] value = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                r.files.put(name.group(1), value);
            } else {
                r.fields.put(name.group(1), new String(value, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- helpers

    private String storePhoto(byte[] photo) {
        require(photo != null && photo.length > 0, "A photo is required.");
        String name = UUID.randomUUID() + ".jpg";
        photos.put(name, photo);
        return baseUrl + "photos/" + name;
    }

    public synchronized byte[] photo(String url) {
        return photos.get(url.substring(url.lastIndexOf('/') + 1));
    }

    private static String bearer(Request r) {
        return r.authorization != null && r.authorization.startsWith("Bearer ") ? r.authorization.substring(7) : null;
    }

    public User user(String id) {
        User user = id == null ? null : users.get(id);
        if (user == null) throw new HttpError(404, "No such user.");
        return user;
    }

    public Activity activity(int id) {
        Activity activity = activities.get(id);
        if (activity == null) throw new HttpError(404, "No such activity.");
        return activity;
    }

    public Participation participation(int id) {
        Participation participation = participations.get(id);
        if (participation == null) throw new HttpError(404, "No such participation.");
        return participation;
    }

    private static int integer(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new HttpError(400, "Expected a number, got " + value + ".");
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static void require(boolean condition, String message) {
        require(condition, 400, message);
    }

    private static void require(boolean condition, int status, String message) {
        if (!condition) throw new HttpError(status, message);
    }

    private static String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private static Date parseDate(String value) {
        return Date.from(OffsetDateTime.parse(value).toInstant());
    }
}
