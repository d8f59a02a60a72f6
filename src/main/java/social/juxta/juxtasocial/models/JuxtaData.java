/*
 * Fetches data from the backend and Google Places over Retrofit, caches what comes back, and keeps
 * the stored login session. initialize must run first, because it sets the context, builds both
 * Retrofit clients and creates the activity and user object caches that the request methods use.
 * Successful responses are written into those caches, and nearby activity lists and timelines are
 * also pushed into RxJava BehaviorSubjects that screens can observe. Write operations (create,
 * update, join, withdraw, close, delete) follow success with background reads through
 * getActivityDetails, getUserDetails and getTimeline, so the caches and subjects catch up with the
 * server. The session moves between JuxtaSession's current session and a JSON string in default
 * SharedPreferences through writeSessionToDisk, loadSessionFromDisk and logoutSession.
 */
package social.juxta.juxtasocial.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit.Call;
import retrofit.Callback;
import retrofit.GsonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;

import rx.subjects.BehaviorSubject;

import social.juxta.juxtasocial.Application.JuxtaUserLocation;
import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaDataRefresher;
import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaObjectCache;
import social.juxta.juxtasocial.models.API.JuxtaAPI;
import social.juxta.juxtasocial.models.API.JuxtaAPICallback;
import social.juxta.juxtasocial.models.API.JuxtaAPIError;
import social.juxta.juxtasocial.models.GoogleAPI.GoogleMapAPI;
import social.juxta.juxtasocial.models.GoogleAPI.GoogleMapAPICallback;
import social.juxta.juxtasocial.models.GoogleAPI.GooglePlaceCollection;

/**
 * This class is primarily used for data retrieval and data storage
 * this class will make use of the JuxtaAPI interface to communicate with the Juxta API
 * and handle any necessary updates to local data
 */
public class JuxtaData
{
    // constants
    private static final int API_TIMEOUT = 60;

    // member variables
    private static Context mContext;
    /**
     * Default SharedPreferences, fetched lazily from mContext by the first session-storage method
     * that runs. It stays null until then, and every later session method reuses the same
     * instance.
     */
    private static SharedPreferences mPreferences;
    /**
     * Guards initialize so that the caches, both Retrofit clients and the global ImageLoader are
     * built only once per process. It is set only after all of that setup has finished.
     */
    private static Boolean isInitialized = false;

    // latest data and its lists
    private static JuxtaObjectCache<JuxtaActivity> mJuxtaActivityCache;
    /**
     * Store of users filled from every response that carries a user: activity owners,
     * participants, session users and direct user fetches. Its refresher can only refetch one user
     * at a time by id.
     */
    private static JuxtaObjectCache<JuxtaUser> mJuxtaUserCache;
    /**
     * Created with no initial value, so a new subscriber receives nothing until the first
     * successful getTimeline emits. After that, as a BehaviorSubject, it replays the latest
     * timeline to each new subscriber.
     */
    private static BehaviorSubject<JuxtaTimeline> mJuxtaTimelineBehavior = BehaviorSubject.create();
    /**
     * Seeded with an empty list, so a subscriber gets an empty list at once instead of waiting for
     * the network. Each successful getActivities call replaces that value with the fetched
     * collection.
     */
    private static BehaviorSubject<List<JuxtaActivity>> mJuxtaActivityBehavior = BehaviorSubject.create(new ArrayList<JuxtaActivity>());

    /**
     * Getters, Setters
     */
    public static JuxtaObjectCache<JuxtaActivity> getJuxtaActivityCache()
    {
        // Null until initialize has run, because the cache is built there and not at class load.
        return mJuxtaActivityCache;
    }

    /**
     * Assigned once in initialize and never replaced afterwards, so a reference held by a caller
     * stays valid for the life of the process.
     */
    public static JuxtaObjectCache<JuxtaUser> getJuxtaUserCache()
    {
        return mJuxtaUserCache;
    }

    /**
     * The subject is created at class load, so this getter works even before initialize. It always
     * returns the same instance, so subscribing early is fine.
     */
    public static BehaviorSubject<JuxtaTimeline> getJuxtaTimelineBehavior()
    {
        return mJuxtaTimelineBehavior;
    }

    /**
     * Emits the activity list from each successful getActivities call, whether that call came from
     * a screen, refreshNearMeActivities or the activity cache's refresher.
     */
    public static BehaviorSubject<List<JuxtaActivity>> getJuxtaActivityBehavior()
    {
        return mJuxtaActivityBehavior;
    }

    // __________________________ <apis and endpoints> ___________________
    private static GoogleMapAPI mGoogleMapAPI;
    /**
     * Retrofit proxy for the backend, built in initialize with the custom Gson and the 60-second
     * client. Every backend request method dereferences it, so none may run before initialize.
     */
    private static JuxtaAPI mJuxtaAPI;
    /**
     * Both base URLs can be overridden with the juxta.places.url and juxta.api.url system
     * properties, which are read once at class load. Retrofit resolves endpoint paths relative to
     * the base URL, so an override should keep the trailing slash.
     */
    private static String mGooglePlacesApiURL = System.getProperty("juxta.places.url", "https://maps.googleapis.com/maps/api/");
    private static String mApiURL = System.getProperty("juxta.api.url", "https://api.backend.example/api/");

    // image media type
    private static MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpeg");

    /**
     * Initialize the juxta data api by supplying context
     * @param context
     */
    public static void initialize(Context context)
    {
        // Everything below runs only on the first call. Later calls return at once, even if they
        // pass a different context, so mContext always holds the first context given.
        if(!isInitialized)
        {
            // Set the context for local storage
            mContext = context;

            // Construct the activity object cache
            mJuxtaActivityCache = new JuxtaObjectCache<>(new JuxtaDataRefresher()
            {
                // A full refresh reloads the nearby list from the latest known location and the
                // user's search radius, with no callback. The results reach this cache and the
                // activity subject through getActivities' own success handling.
                @Override
                public void refresh()
                {
                    JuxtaData.getActivities(JuxtaUserLocation.instance().getLatestLocation().latitude,
                                    JuxtaUserLocation.instance().getLatestLocation().longitude,
                                    JuxtaUserSettings.instance().getLatest().searchRadius, null);
                }
                @Override
                public void refresh(String id)
                {
                    // Cache ids are strings while the activity endpoint takes an int, so the id is
                    // parsed here. For example, "42" becomes 42, while a non-numeric id throws
                    // NumberFormatException before any request is made.
                    JuxtaData.getActivityDetails(Integer.valueOf(id), null);
                }
            });

            // Construct the user object cache
            mJuxtaUserCache = new JuxtaObjectCache<>(new JuxtaDataRefresher()
            {
                @Override
                public void refresh()
                {
                    // Users can only be refreshed one at a time, so a whole-cache refresh request
                    // fails at once with this exception.
                    throw new UnsupportedOperationException("use refresh(String id)");
                }
                @Override
                public void refresh(String id)
                {
                    // Refetches one user with no callback; getUserDetails writes the result back
                    // into this same cache when it succeeds.
                    JuxtaData.getUserDetails(id, null);
                }
            });

            // Build Gson that uses upper case first letter property names and has a custom type adapter for photo conversion
            GsonBuilder gsonBuilder = new GsonBuilder();
            // UPPER_CAMEL_CASE maps a Java field such as activityCollection to the JSON key
            // ActivityCollection. The same mapping applies in both directions, for request bodies
            // as well as responses.
            gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);
            // JuxtaImage and JuxtaBadge instances are registered as their own type adapters, so
            // Gson hands the conversion of those two types to them instead of reflecting over
            // their fields.
            gsonBuilder.registerTypeAdapter(JuxtaImage.class, new JuxtaImage());
            gsonBuilder.registerTypeAdapter(JuxtaBadge.class, new JuxtaBadge());
            Gson gson = gsonBuilder.create();
            // This converter factory is used only by the backend Retrofit; the Google adapter
            // below gets a separate Gson.
            GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(gson);

            // Build the OkHttpClient with a large timeout
            OkHttpClient okHttpClient = new OkHttpClient();
            // Connect, read and write each allow 60 seconds. These limits apply to every backend
            // call, including the multipart JPEG uploads in createActivity, the user-creation
            // methods and uploadProfilePhoto.
            okHttpClient.setConnectTimeout(API_TIMEOUT, TimeUnit.SECONDS);
            okHttpClient.setReadTimeout(API_TIMEOUT, TimeUnit.SECONDS);
            okHttpClient.setWriteTimeout(API_TIMEOUT, TimeUnit.SECONDS);

            // create rest adapter for code that manages DB
            mJuxtaAPI  = new Retrofit.Builder()
                    .baseUrl(mApiURL)
                    .client(okHttpClient)
                    .addConverterFactory(gsonConverterFactory)
                    .build()
                    .create(JuxtaAPI.class);

            // Build gson for use exclusively with Google Map API
            gsonBuilder = new GsonBuilder();
            // IDENTITY keeps field names unchanged, so the Google model classes must name their
            // fields exactly like the JSON keys. Reusing the backend Gson would look for
            // capitalized keys, and those fields would stay unset.
            gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY);
            gson = gsonBuilder.create();
            // The Google adapter built next sets no client, so its requests use Retrofit's default
            // OkHttpClient rather than the 60-second one configured above.
            gsonConverterFactory = GsonConverterFactory.create(gson);

            // Create Retrofit Adapter for Google Place Api
            mGoogleMapAPI  = new Retrofit.Builder()
                    .baseUrl(mGooglePlacesApiURL)
                    .addConverterFactory(gsonConverterFactory)
                    .build()
                    .create(GoogleMapAPI.class);

            // Create a configuration for the image loader
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
            // Initialize ImageLoader with the configuration.
            ImageLoader.getInstance().init(config);

            // avoid multiple initializations
            isInitialized = true;
        }
    }

    /**
     * method to get a Juxta Activity
     * @param activityID
     * @param callback
     */
    public static void getActivityDetails(int activityID, final JuxtaAPICallback<JuxtaActivity> callback)
    {
        // get authentication header
        String token = JuxtaSession.getCurrentSession().getAuthHeader();

        // Every authenticated method reads the current session's auth header first, so a session
        // must already exist, either loaded from disk or created, before this is called. The
        // header is passed as an ordinary argument to each API call.
        Call<JuxtaActivity> request = mJuxtaAPI.getActivityDetails(token, activityID);

        request.enqueue(new Callback<JuxtaActivity>()
        {
            @Override
            public void onResponse(Response<JuxtaActivity> response, Retrofit retrofit)
            {
                // isSuccess is true only for 2xx statuses. Any other status is handed to
                // JuxtaAPIError.onError together with the callback, while transport errors arrive
                // in onFailure below.
                if(response.isSuccess())
                {
                    // store user,activity and participants in cache
                    mJuxtaActivityCache.putObject(response.body());
                    // The owner and each participant's user are cached as well, so screens showing
                    // the activity can read every related user from this single fetch. A null
                    // participations list would throw inside the loop.
                    mJuxtaUserCache.putObject(response.body().owner);
                    for(JuxtaParticipation pi : response.body().participations)
                    {
                        mJuxtaUserCache.putObject(pi.user);
                    }

                    // The caller is notified only after all three cache writes, so a callback can
                    // read the caches and see the new data.
                    if(callback != null) { callback.onResponse(response.body()); }
                }
                else
                {
                    if(callback != null)
                    {
                        // parse the error
                        JuxtaAPIError.onError(response, callback, retrofit);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t)
            {
                // Failures reach the caller as a JuxtaAPIError built from the throwable's message.
                // Without a callback they are dropped, as in every method here.
                if(callback != null)
                {
                    JuxtaAPIError error = new JuxtaAPIError(t.getMessage());
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * get activities near me
     */
    public static void refreshNearMeActivities()
    {
        // When no location is known yet (null), nothing is requested, and the activity subject
        // keeps whatever list it last held.
        LatLng mostRecentUserLocation = JuxtaUserLocation.instance().getLatestLocation();
        if(mostRecentUserLocation != null)
        {
            JuxtaData.getActivities(mostRecentUserLocation.latitude,
                                    mostRecentUserLocation.longitude,
                                    JuxtaUserSettings.instance().getLatest().searchRadius,
                                    null);
        }
    }

    /**
     * get activities near me
     */
    public static void getActivities(double myLatitude, double myLongitude, double radius, final JuxtaAPICallback<JuxtaActivityCollection> callback)
    {
        // get authentication header
        String token = JuxtaSession.getCurrentSession().getAuthHeader();

        // A single callback object serves both request forms chosen below, so the success path is
        // the same with or without a location.
        Callback<JuxtaActivityCollection> theCallback = new Callback<JuxtaActivityCollection>()
        {
            @Override
            public void onResponse(Response<JuxtaActivityCollection> response, Retrofit retrofit)
            {
                if(response.isSuccess())
                {
                    // Here the caller is notified before the caches and the subject are updated,
                    // the reverse of getActivityDetails. A callback that reads the caches
                    // therefore still sees the previous data.
                    if(callback != null) {callback.onResponse(response.body());}

                    // refresh the activities and images
                    mJuxtaActivityCache.putObjects(response.body().activityCollection);
                    for(JuxtaActivity activity : response.body().activityCollection)
                    {
                        mJuxtaUserCache.putObject(activity.owner);
                    }
                    // Publishing the collection replaces the subject's current list, and it
                    // happens even when no callback was passed. That is how
                    // refreshNearMeActivities and the cache refresher deliver their results.
                    getJuxtaActivityBehavior().onNext(response.body().activityCollection);
                }
                else
                {
                    if(callback != null)
                    {
                        // parse the error
                        JuxtaAPIError.onError(response, callback, retrofit);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t)
            {
                if(callback != null)
                {
                    JuxtaAPIError error = new JuxtaAPIError(t.getMessage());
                    callback.onFailure(error);
                }
            }
        };

        // Both coordinates are cast to int, which truncates toward zero, before the test. Any
        // point with |lat| < 1 and |lon| < 1 counts as no location: lat 0.6, lon -0.4 gives (0, 0)
        // and calls the unfiltered endpoint, while lat 45.5, lon -73.6 gives (45, -73) and takes
        // the location branch.
        if(((int)myLatitude == 0) && ((int)myLongitude == 0))
        {
            Call<JuxtaActivityCollection> request = mJuxtaAPI.getActivities(token);
            request.enqueue(theCallback);
        }
        else
        {
            // The arguments go longitude first, then latitude, then radius; the radius is passed
            // through exactly as given.
            Call<JuxtaActivityCollection> request = mJuxtaAPI.getActivities(token, myLongitude, myLatitude, radius);
            request.enqueue(theCallback);
        }
    }

    //--------------------------------------------------------------------------------------------------------------------------
    /**
     * method to create a Juxta Activity
     * @param activity
     * @param callback
     */
    public static void createActivity(JuxtaActivity activity, final JuxtaAPICallback<JuxtaActivity> callback)
    {
        // get authentication header
        String token = JuxtaSession.getCurrentSession().getAuthHeader();

        // construct the body parameters
        RequestBody bodyName = RequestBody.create(MediaType.parse("text/plain"), activity.name);
        RequestBody bodyDescription = RequestBody.create(MediaType.parse("text/plain"), activity.details);
        RequestBody bodyCategory = RequestBody.create(MediaType.parse("text/plain"), activity.category);
        // Numbers and booleans are sent as their String.valueOf text. For example, a duration of
        // 90 is sent as "90" and isPublic true as "true".
        RequestBody bodyDuration = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(activity.duration));
        // activity.photo and activity.location must be non-null, because both are dereferenced
        // while the parts are built, before any request exists. The photo bytes are sent as a
        // single image/jpeg part.
        byte[] photoByteArray = activity.photo.toByteArray();
        RequestBody bodyImage = RequestBody.create(MEDIA_TYPE_JPG, photoByteArray);
        RequestBody bodyGoogleID = RequestBody.create(MediaType.parse("text/plain"), activity.location.googleId);
        RequestBody bodyIsPublic = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(activity.isPublic));

        // There are two create forms. The start-time part is sent only when startTime is set;
        // otherwise the activity is created with no start time at all.
        if(activity.startTime != null)
        {
            // The start time is formatted by the activity itself, and this part is passed between
            // the Google id part and the public flag.
            RequestBody bodyStartTime = RequestBody.create(MediaType.parse("text/plain"), activity.getStartTimeStringForApiSave());
            Call<JuxtaActivity> request = mJuxtaAPI.createActivity(token,
                                                                   bodyName,
                                                                   bodyDescription,
                                                                   bodyCategory,
                                                                   bodyDuration,
                                                                   bodyImage,
                                                                   bodyGoogleID,
                                                                   bodyStartTime,
                                                                   bodyIsPublic);
            request.enqueue(new Callback<JuxtaActivity>()
            {
                @Override
                public void onResponse(Response<JuxtaActivity> response, Retrofit retrofit)
                {
                    if(response.isSuccess())
                    {
                        // The callback runs first. Then the created activity and its owner are
                        // cached, and the timeline is refetched so the new activity also reaches
                        // the timeline subject.
                        if(callback != null) { callback.onResponse(response.body());}

                        // add the new activity and user to our local cache
                        JuxtaData.mJuxtaActivityCache.putObject(response.body());
                        JuxtaData.mJuxtaUserCache.putObject(response.body().owner);
                        // Called with a null callback, getTimeline runs only for its side effects:
                        // it publishes to the timeline subject and re-caches the timeline's
                        // activities and owners.
                        getTimeline(null);
                    }
                    else
                    {
                        if(callback != null)
                        {
                            // parse the error
                            JuxtaAPIError.onError(response, callback, retrofit);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t)
                {
                    if(callback != null)
                    {
                        JuxtaAPIError error = new JuxtaAPIError(t.getMessage());
                        callback.onFailure(error);
                    }
                }
            });
        }
        else
        {
            // Same request without the start-time part; the response handling below mirrors the
            // branch above line for line.
            Call<JuxtaActivity> request = mJuxtaAPI.createActivity(token,
                    bodyName,
                    bodyDescription,
                    bodyCategory,
                    bodyDuration,
                    bodyImage,
                    bodyGoogleID,
                    bodyIsPublic);
            request.enqueue(new Callback<JuxtaActivity>()
            {
                @Override
                public void onResponse(Response<JuxtaActivity> response, Retrofit retrofit)
                {
                    if(response.isSuccess())
                    {
                        // Same order as the other branch: callback first, then the cache writes
                        // and the timeline refetch.
                        if(callback != null){ callback.onResponse(response.body()); }

                        // add the new activity and user to our local cache
                        JuxtaData.mJuxtaActivityCache.putObject(response.body());
                        JuxtaData.mJuxtaUserCache.putObject(response.body().owner);
                        getTimeline(null);
                    }
                    else
                    {
                        if(callback != null)
                        {
                            // parse the error
                            JuxtaAPIError.onError(response, callback, retrofit);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t)
                {
                    if(callback != null)
                    {
                        JuxtaAPIError error = new JuxtaAPIError(t.getMessage());
                        callback.onFailure(error);
                    }
                }
            });
        }
    }

    /**
     * update the details of a juxta activity
     * @param activityID
     * @param details
     * @param callback
     */
    public static void updateActivity(int activityID, String details, String category, int duration, String googleId, String startDate,
                                      final JuxtaAPICallback<Void> callback)
    {
        // get authentication header
        String juxtaToken = JuxtaSession.getCurrentSession().getAuthHeader();
        // Only the fields this method takes are sent. Three of the interface's parameters are
        // passed as null, and activityID goes in the last position.
        Call<Void> request = mJuxtaAPI.updateActivity(juxtaToken, null, details, category, duration, googleId, startDate, null, null, activityID);

        request.enqueue(new Callback<Void>()
        {
            @Override
            public void onResponse(Response<Void> response, Retrofit retrofit)
            {
                // After success, the activity, the current user and the timeline are all enqueued
                // at once. They finish in no fixed order, and each one writes only its own cache
                // or subject.
                if(response.isSuccess())
                {
                    if(callback != null){ callback.onResponse(response.body());}

                    // re-pull the activity and user
                    getActivityDetails(activityID, null);
                    getUserDetails(JuxtaSession.getCurrentSession().user.getID(), null);
                    getTimeline(null);
                }
                else
                {
                    if(callback != null)
                    {
                        // parse the error
                        JuxtaAPIError.onError(response, callback, retrofit);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t)
            {
                if(callback != null)
                {
                    JuxtaAPIError error = new JuxtaAPIError(t.getMessage());
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * Deletes the current user account
     * @param callback
     */
    public static void deleteAccount(final JuxtaAPICallback<Void> callback)
    {
        // get authentication header
        String juxtaToken = JuxtaSession.getCurrentSession().getAuthHeader();
        // The account id comes from the current session's user, not from an argument, so only the
        // logged-in account can be deleted through this method.
        Call<Void> request = mJuxtaAPI.deleteAccount(juxtaToken, JuxtaSession.getCurrentSession().user.getID());

        request.enqueue(new Callback<Void>()
        {
            @Override
            public void onResponse(Response<Void> response, Retrofit retrofit)
            {
                // Only the callback is notified. No cache is touched and the stored session is
                // left as is; clearing it is a separate logoutSession call.
                if(response.isSuccess())
                {
                    if(callback != null){ callback.onResponse(response.body());}
                }
                else
                {
                    if(callback != null)
                    {
                        // parse the error
                        JuxtaAPIError.onError(response, callback, retrofit);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t)
            {
                if(callback != null)
                {
                    JuxtaAPIError error = new JuxtaAPIError(t.getMessage());
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * method to delete an activity
     * calls back only an empty response (no content) if successful
     * @param activityID
     * @param callback
     */
    public static void deleteActivity(int activityID, final JuxtaAPICallback<Void> callback)
    {
        // get authentication header
        String juxtaToken = JuxtaSession.getCurrentSession().getAuthHeader();
        Call<Void> request = mJuxtaAPI.deleteActivity(juxtaToken, activityID);

        request.enqueue(new Callback<Void>()
        {
            @Override
            public void onResponse(Response<Void> response, Retrofit retrofit)
            {
                if(response.isSuccess())
                {
                    // On success, the current user and the timeline are refetched; the deleted
                    // activity itself is not refetched.
                    if(callback != null){ callback.onResponse(response.body());}

                    // refresh the user
                    getUserDetails(JuxtaSession.getCurrentSession().user.getID(), null);
                    getTimeline(null);
                }
                else
                {
                    if(callback != null)
                    {
                        // parse the error
                        JuxtaAPIError.onError(response, callback, retrofit);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t)
            {
                if(callback != null)
                {
                    JuxtaAPIError error = new JuxtaAPIError(t.getMessage());
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * Attempts to close an activity based on the id
     */
    public static void closeActivity(int activityID, final JuxtaAPICallback<Void> callback)
    {
        // get authentication header
        String juxtaToken = JuxtaSession.getCurrentSession().getAuthHeader();
        // The second argument is the literal false, and activityID is passed last.
        Call<Void> request = mJuxtaAPI.closeActivity(juxtaToken, false, activityID);

        request.enqueue(new Callback<Void>()
        {
            @Override
            public void onResponse(Response<Void> response, Retrofit retrofit)
            {
                if(response.isSuccess())
                {
                    // Callback first, then refetches of the current user, this activity and the
                    // timeline, all enqueued without callbacks.
                    if(callback != null){ callback.onResponse(response.body()); }

                    // refresh the user and activity
                    getUserDetails(JuxtaSession.getCurrentSession().user.getID(), null);
                    getActivityDetails(activityID, null);
                    getTimeline(null);
                }
                else
                {
                    if(callback != null)
                    {
                        // parse the error
                        JuxtaAPIError.onError(response, callback, retrofit);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t)
            {
                if(callback != null)
                {
                    JuxtaAPIError error = new JuxtaAPIError(t.getMessage());
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * method to get the current authenticated users timeline
     * @param callback
     */
    public static void getTimeline(final JuxtaAPICallback<JuxtaTimeline> callback)
    {
        // The timeline request carries only the auth header, so it returns the timeline of whoever
        // owns the current session.
        String token = JuxtaSession.getCurrentSession().getAuthHeader();
        Call<JuxtaTimeline> request = mJuxtaAPI.getTimeline(token);
        request.enqueue(new Callback<JuxtaTimeline>()
        {
            @Override
            public void onResponse(Response<JuxtaTimeline> response, Retrofit retrofit)
            {
                if(response.isSuccess())
                {
                    if(callback != null){ callback.onResponse(response.body()); }
                    // The subject receives every successful timeline whether or not a callback was
                    // given. Many write methods call getTimeline(null) for exactly this effect.
                    JuxtaData.getJuxtaTimelineBehavior().onNext(response.body());

                    // A null timelineEntries list would throw here, after the callback and the
                    // subject have already received the body.
                    for(JuxtaTimelineEntry entry : response.body().timelineEntries)
                    {
                        // The activity for an entry is taken from its participation when one is
                        // present, and from the entry itself otherwise. In both branches the
                        // activity is passed to the cache first, and its owner is cached after
                        // that.
                        if(entry.participation != null)
                        {
                            JuxtaData.getJuxtaActivityCache().putObject(entry.participation.activity);
                            // The owner is cached only when the activity is non-null; the same
                            // guard is used in the else branch.
                            if(entry.participation.activity != null) JuxtaData.getJuxtaUserCache().putObject(entry.participation.activity.owner);
                        }
                        else
                        {
                            JuxtaData.getJuxtaActivityCache().putObject(entry.activity);
                            if(entry.activity != null) JuxtaData.getJuxtaUserCache().putObject(entry.activity.owner);
                        }
                    }
                }
                else
                {
                    if(callback != null)
                    {
                        // parse the error
                        JuxtaAPIError.onError(response, callback, retrofit);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t)
            {
                if(callback != null)
                {
                    JuxtaAPIError error = new JuxtaAPIError(t.getMessage());
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * Joins by activity id. The participation returned by the server supplies the activityId used
     * for the activity refetch, and the current user and the timeline are refetched as well.
     */
    public static void joinActivity(int activityID, final JuxtaAPICallback<JuxtaParticipation> callback)
    {
        // set authentication header (created from current session token)
        String token = JuxtaSession.getCurrentSession().getAuthHeader();

        Call<JuxtaParticipation> request = mJuxtaAPI.joinActivity(token, activityID);
        request.enqueue(new Callback<JuxtaParticipation>()
        {
            @Override
            public void onResponse(Response<JuxtaParticipation> response, Retrofit retrofit)
            {
                if(response.isSuccess())
                {
                    if(callback != null){ callback.onResponse(response.body()); }

                    // rebuild cache of activity and user
                    getActivityDetails(response.body().activityId, null);
                    getUserDetails(JuxtaSession.getCurrentSession().user.getID(), null);
                    getTimeline(null);
                }
                else
                {
                    if(callback != null)
                    {
                        // parse the error
                        JuxtaAPIError.onError(response, callback, retrofit);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t)
            {
                if(callback != null)
                {
                    JuxtaAPIError error = new JuxtaAPIError(t.getMessage());
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * withdraws from an activity by its participation
     * @param participation
     * @param callback
     */
    public static void withdrawActivity(final JuxtaParticipation participation, final JuxtaAPICallback<Void> callback)
    {
        // A null participation does nothing at all: no request is made and no callback is invoked.
        if(participation != null)
        {
            // set authentication header (created from current session token)
            String token = JuxtaSession.getCurrentSession().getAuthHeader();

            // Withdrawal is by participation id, while the refetch uses participation.activityId.
            // The parameter is final so that the anonymous callback can read it later.
            Call<Void> request = mJuxtaAPI.withdrawActivity(token, participation.id);
            request.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Response<Void> response, Retrofit retrofit) {
                    if (response.isSuccess()) {
                        if(callback != null){ callback.onResponse(response.body());}

                        // rebuild cache of activity and user
                        getActivityDetails(participation.activityId, null);
                        getUserDetails(JuxtaSession.getCurrentSession().user.getID(), null);
                        getTimeline(null);
                    } else {
                        if(callback != null)
                        {
                            // parse the error
                            JuxtaAPIError.onError(response, callback, retrofit);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    if (callback != null) {
                        JuxtaAPIError error = new JuxtaAPIError(t.getMessage());
                        callback.onFailure(error);
                    }
                }
            });
        }
    }

    /**
     * method to edit a juxta user profile (tagline,bio)
     */
    public static void editUserProfile(final String userId, String tagline, String bio, final JuxtaAPICallback<Void> callback)
    {
        // set authentication header (created from current session token)
        String token = JuxtaSession.getCurrentSession().getAuthHeader();
        // userId can be any user's id. The same id is refetched on success, so the user cache
        // picks up the server's copy with the new tagline and bio.
        Call<Void> request = mJuxtaAPI.editUserProfile(token, userId, tagline, bio);

        request.enqueue(new Callback<Void>()
        {
            @Override
            public void onResponse(Response<Void> response, Retrofit retrofit)
            {
                if(response.isSuccess())
                {
                    if(callback != null){ callback.onResponse(response.body()); }
                    // Refetched with a null callback, so only the user cache changes; the caller
                    // has already been told of success.
                    getUserDetails(userId, null);
                }
                else
                {
                    if(callback != null)
                    {
                        // parse the error
                        JuxtaAPIError.onError(response, callback, retrofit);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t)
            {
                if(callback != null)
                {
                    JuxtaAPIError error = new JuxtaAPIError(t.getMessage());
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * Approves a participation by setting its status to "Approved"
     * @param participation
     * @param callback
     */
    public static void approveParticipation(final JuxtaParticipation participation, final JuxtaAPICallback<Void> callback)
    {
        // The status is sent as the literal text Approved; patchParticipation does the rest.
        patchParticipation(participation, "Approved", callback);
    }

    /**
     * Rejects a participation by setting its status to "Rejected"
     * @param participation
     * @param callback
     */
    public static void rejectParticipation(final JuxtaParticipation participation, final JuxtaAPICallback<Void> callback)
    {
        // The status is sent as the literal text Rejected; only the status string differs from
        // approveParticipation.
        patchParticipation(participation, "Rejected", callback);
    }

    /**
     * Shared body of approve and reject. It sends the status text for the participation's id, then
     * refetches the participation's activity and the timeline, but no user.
     */
    private static void patchParticipation(final JuxtaParticipation participation, String status, final JuxtaAPICallback<Void> callback)
    {
        // A null participation is ignored silently, with no request and no callback.
        if(participation != null)
        {
            // set authentication header (created from current session token)
            String token = JuxtaSession.getCurrentSession().getAuthHeader();

            Call<Void> request = mJuxtaAPI.patchParticipation(token, participation.id, status);
            request.enqueue(new Callback<Void>()
            {
                @Override
                public void onResponse(Response<Void> response, Retrofit retrofit)
                {
                    if(response.isSuccess())
                    {
                        if(callback != null){ callback.onResponse(response.body()); }

                        // rebuild cache of activity
                        getActivityDetails(participation.activityId, null);
                        getTimeline(null);
                    }
                    else
                    {
                        if(callback != null)
                        {
                            // parse the error
                            JuxtaAPIError.onError(response, callback, retrofit);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t)
                {
                    if(callback != null)
                    {
                        JuxtaAPIError error = new JuxtaAPIError(t.getMessage());
                        callback.onFailure(error);
                    }
                }
            });
        }
    }

    /**
     * Send facebook token to API and returns user and session info
     * @param facebookToken
     */
    public static void createSession(String facebookToken, final JuxtaAPICallback callback)
    {
        // No auth header is sent, because this request creates the session that later calls take
        // their header from. The callback parameter is raw-typed, so the body is passed on
        // untyped.
        Call<JuxtaSession> request = mJuxtaAPI.createSession(facebookToken);
        request.enqueue(new Callback<JuxtaSession>()
        {
            @Override
            public void onResponse(Response<JuxtaSession> response, Retrofit retrofit)
            {
                if(response.isSuccess())
                {
                    // The callback runs before setCurrentSession, so code inside it that reads
                    // JuxtaSession.getCurrentSession still gets the previous session; the new
                    // session arrives as the callback argument.
                    if(callback != null) { callback.onResponse(response.body()); }

                    // set the 'current' session to what we received back
                    JuxtaSession.setCurrentSession(response.body());
                    // The session is not written to disk here. It persists only if the caller
                    // later passes it to writeSessionToDisk.
                    JuxtaData.mJuxtaUserCache.putObject(response.body().user);
                }
                else
                {
                    if(callback != null)
                    {
                        // parse the error
                        JuxtaAPIError.onError(response, callback, retrofit);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t)
            {
                if(callback != null)
                {
                    JuxtaAPIError error = new JuxtaAPIError(t.getMessage());
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * method that calls the API passing in some basic types
     * @param email
     * @param password
     * @param callback
     */
    public static void createSession(String email, String password, final JuxtaAPICallback<JuxtaSession> callback)
    {
        // Same flow as the token overload: no auth header, callback before the session is set,
        // session user cached, nothing written to disk.
        Call<JuxtaSession> request = mJuxtaAPI.createSession(email, password);
        request.enqueue(new Callback<JuxtaSession>()
        {
            @Override
            public void onResponse(Response<JuxtaSession> response, Retrofit retrofit)
            {
                if(response.isSuccess())
                {
                    if(callback != null) { callback.onResponse(response.body()); }

                    // set the 'current' session to what we received back
                    JuxtaSession.setCurrentSession(response.body());
                    JuxtaData.mJuxtaUserCache.putObject(response.body().user);
                }
                else
                {
                    if(callback != null)
                    {
                        // parse the error
                        JuxtaAPIError.onError(response, callback, retrofit);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t)
            {
                if(callback != null)
                {
                    JuxtaAPIError error = new JuxtaAPIError(t.getMessage());
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * Create a new user using an email and returns user and session info
     * bodyXX variables are the multipart values
     * @param firstName
     * @param lastName
     * @param email
     * @param password
     * @param avatar
     * @param callback
     */
    public static void createUserFromEmail(String firstName,
                                 String lastName,
                                 String email,
                                 String password,
                                 JuxtaImage avatar,
                                 final JuxtaAPICallback callback)
    {
        // convert picture to a byte array
        byte[] avatarByteArray;
        // Each text field becomes a text/plain multipart part. The avatar must be non-null, since
        // its bytes are read before the request is built.
        RequestBody bodyFname = RequestBody.create(MediaType.parse("text/plain"), firstName);
        RequestBody bodyLname = RequestBody.create(MediaType.parse("text/plain"), lastName);
        RequestBody bodyEmail = RequestBody.create(MediaType.parse("text/plain"), email);
        RequestBody bodyPassword = RequestBody.create(MediaType.parse("text/plain"), password);
        avatarByteArray = avatar.toByteArray();
        RequestBody bodyImage = RequestBody.create(MEDIA_TYPE_JPG, avatarByteArray);

        // Creating a user also returns a session, which is handled exactly like createSession:
        // callback, then current session, then user cache.
        Call<JuxtaSession> request = mJuxtaAPI.createUserFromEmail(bodyFname, bodyLname, bodyEmail, bodyPassword, bodyImage);
        request.enqueue(new Callback<JuxtaSession>()
        {
            @Override
            public void onResponse(Response<JuxtaSession> response, Retrofit retrofit)
            {
                if(response.isSuccess())
                {
                    if(callback != null) { callback.onResponse(response.body()); }

                    // set the 'current' session to what we received back
                    JuxtaSession.setCurrentSession(response.body());
                    JuxtaData.mJuxtaUserCache.putObject(response.body().user);
                }
                else
                {
                    if(callback != null)
                    {
                        // parse the error
                        JuxtaAPIError.onError(response, callback, retrofit);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t)
            {
                if(callback != null)
                {
                    JuxtaAPIError error = new JuxtaAPIError(t.getMessage());
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * Create a new user using a facebook token and returns user and session info
     * @param firstName
     * @param lastName
     * @param email
     * @param facebookToken
     * @param avatar
     * @param callback
     */
    public static void createUserFromFacebook(String firstName,
                                              String lastName,
                                              String email,
                                              String facebookToken,
                                              JuxtaImage avatar,
                                              final JuxtaAPICallback<JuxtaSession> callback)
    {
       // convert picture to a byte array
        byte[] avatarByteArray;
        // Same parts as the email form, with the token in place of the password; the avatar must
        // also be non-null here.
        RequestBody bodyFname = RequestBody.create(MediaType.parse("text/plain"), firstName);
        RequestBody bodyLname = RequestBody.create(MediaType.parse("text/plain"), lastName);
        RequestBody bodyEmail = RequestBody.create(MediaType.parse("text/plain"), email);
        RequestBody bodyFacebookToken = RequestBody.create(MediaType.parse("text/plain"), facebookToken);
        avatarByteArray = avatar.toByteArray();
        RequestBody bodyImage = RequestBody.create(MEDIA_TYPE_JPG, avatarByteArray);

        // The success path matches createUserFromEmail: the returned session becomes current and
        // its user is cached.
        Call<JuxtaSession> request = mJuxtaAPI.createUserFromFacebook(bodyFname, bodyLname, bodyEmail, bodyFacebookToken, bodyImage);
        request.enqueue(new Callback<JuxtaSession>()
        {
            @Override
            public void onResponse(Response<JuxtaSession> response, Retrofit retrofit)
            {
                if(response.isSuccess())
                {
                    if(callback != null) { callback.onResponse(response.body()); }

                    // set the 'current' session to what we received back
                    JuxtaSession.setCurrentSession(response.body());
                    JuxtaData.mJuxtaUserCache.putObject(response.body().user);
                }
                else
                {
                    if(callback != null)
                    {
                        // parse the error
                        JuxtaAPIError.onError(response, callback, retrofit);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t)
            {
                if(callback != null)
                {
                    JuxtaAPIError error = new JuxtaAPIError(t.getMessage());
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * method that resets the password for an account with known email
     * @param email
     * @param callback
     */
    public static void resetPasswordForCurrentUser(String email, final JuxtaAPICallback<JuxtaResponse> callback)
    {
        // No session or auth header is needed; only the email is sent.
        Call<Void> request = mJuxtaAPI.resetPassword(email);
        request.enqueue(new Callback<Void>()
        {
            @Override
            public void onResponse(Response<Void> response, Retrofit retrofit)
            {
                // Nothing is built or reported when there is no callback, so a null callback makes
                // the result invisible.
                if(callback != null)
                {
                    // A 2xx reply is reported as a JuxtaResponse with isSuccessful true. Any other
                    // status becomes a JuxtaAPIError made from the HTTP status message rather than
                    // going through JuxtaAPIError.onError, so the error body is not parsed.
                    JuxtaResponse juxtaResponse = new JuxtaResponse();
                    juxtaResponse.isSuccessful = response.isSuccess();
                    if(response.isSuccess())
                    {
                        callback.onResponse(juxtaResponse);
                    }
                    else
                    {
                        // construct error
                        JuxtaAPIError error = new JuxtaAPIError(response.message());
                        callback.onFailure(error);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t)
            {
                if(callback != null)
                {
                    JuxtaAPIError error = new JuxtaAPIError(t.getMessage());
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * method to get a Juxta User details
     * @param userID
     * @param callback
     */
    public static void getUserDetails(String userID, final JuxtaAPICallback<JuxtaUser> callback)
    {
        // set authentication header (created from current session token)
        String token = JuxtaSession.getCurrentSession().getAuthHeader();
        // Any user id can be fetched. Many methods here call this with a null callback just to
        // refresh the user cache after a change.
        Call<JuxtaUser> request = mJuxtaAPI.getUserDetails(token, userID);
        request.enqueue(new Callback<JuxtaUser>()
        {
            @Override
            public void onResponse(Response<JuxtaUser> response, Retrofit retrofit)
            {
                if(response.isSuccess())
                {
                    // api call is succesful, callback...
                    if(callback != null) { callback.onResponse(response.body()); }
                    // The callback runs before the cache write, so a callback should use its
                    // argument rather than read this user from the cache.
                    mJuxtaUserCache.putObject(response.body());
                }
                else
                {
                    if(callback != null)
                    {
                        // parse the error
                        JuxtaAPIError.onError(response, callback, retrofit);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t)
            {
                if(callback != null)
                {
                    JuxtaAPIError error = new JuxtaAPIError(t.getMessage());
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * Clear the current logged in session and remove from disk
     */
    public static void logoutSession()
    {
        // mContext is set only by initialize, so initialize must run before any session-storage
        // method.
        if(mPreferences == null) mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = mPreferences.edit();
        // Putting null for the key removes the entry, so isSessionLoggedIn returns false
        // afterwards.
        editor.putString("session", null);   // use null. actually removes it
        editor.apply();
        // The in-memory session is cleared too, so authenticated request methods need a new
        // session before they can build their auth header.
        JuxtaSession.setCurrentSession(null);
    }

    /**
     * Write the given session to disk (persistance storage)
     * @param session
     */
    public static void writeSessionToDisk(JuxtaSession session)
    {
        if(mPreferences == null) mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = mPreferences.edit();
        // Same naming policy and JuxtaImage adapter as the backend Gson, so the stored JSON uses
        // the same capitalized keys that loadSessionFromDisk expects.
        GsonBuilder gb = new GsonBuilder();
        gb.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);
        gb.registerTypeAdapter(JuxtaImage.class, new JuxtaImage());
        final Gson gson = gb.create();
        String sessionJson = "";

        try
        {
            // If toJson throws, sessionJson keeps its starting value and that is what gets stored.
            // isSessionLoggedIn tests only for null, so it would still report a stored session.
            sessionJson = gson.toJson(session);
        }
        catch(Exception e)
        {
            String errorMessage = e.getMessage();
        }
        editor.putString("session", sessionJson);   // can't store an object
        // apply commits to memory at once and writes to disk in the background; it reports no
        // errors.
        editor.apply();
    }

    /**
     * Load session from disk
     */
    public static JuxtaSession loadSessionFromDisk()
    {
        // Returns null when nothing is parsed; otherwise the loaded session also becomes the
        // current one as a side effect.
        JuxtaSession session = null;

        if(mPreferences == null) mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        GsonBuilder gb = new GsonBuilder();
        gb.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);
        gb.registerTypeAdapter(JuxtaImage.class, new JuxtaImage());
        final Gson gson = gb.create();
        // Null comes back when no session has been written or logoutSession has removed it.
        String sessionJson = mPreferences.getString("session", null);

        try
        {
            // Parsing goes through a TypeAdapter, whose checked IOException is caught below;
            // session stays null when one is thrown.
            session = gson.getAdapter(JuxtaSession.class).fromJson(sessionJson);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        // A loaded session is made current and its stored user is cached. That user is then
        // refetched, so the cache moves from the copy on disk to the server's copy.
        if(session != null)
        {
            // update the session and user in the cache
            JuxtaSession.setCurrentSession(session);
            mJuxtaUserCache.putObject(session.user);
            // Uses the user's id field directly, and needs initialize to have built the cache and
            // mJuxtaAPI.
            getUserDetails(session.user.id, null);
        }

        // The same session object that was set as current is returned to the caller.
        return session;
    }

    /**
     * check whether a session is stored
     */
    public static boolean isSessionLoggedIn()
    {
        // Only checks that a session string exists; its content is not parsed and its validity on
        // the server is not checked.
        if(mPreferences == null) mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        String sessionJson = mPreferences.getString("session", null);
        return (sessionJson != null);
    }

    /**
     * get google text search results
     * @param query
     * @param latitude
     * @param longitude
     * @param radiusInMeters
     * @param callback
     */
    public static void getGooglePlacesTextSearchResults(String query, double latitude, double longitude, int radiusInMeters, final GoogleMapAPICallback<GooglePlaceCollection> callback)
    {
        // get the google api key
        String googleAPIKey = JuxtaSession.getGoogleAPIKey();

        // lat,lon parameter
        String locationParam = String.valueOf(latitude) + "," + String.valueOf(longitude);

        // encode the query
        String encodedquery = "";
        // locationParam above joins latitude and longitude with a comma, so 45.5 and -73.6 give
        // 45.5,-73.6. The query is URL-encoded as UTF-8 before Retrofit sees it, so coffee shop
        // becomes coffee+shop and & becomes %26.
        try
        {
            encodedquery = URLEncoder.encode(query, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        // create the call object
        Call<GooglePlaceCollection> request = mGoogleMapAPI.getGooglePlaces(encodedquery, locationParam, radiusInMeters, googleAPIKey);

        request.enqueue(new Callback<GooglePlaceCollection>()
        {
            @Override
            public void onResponse(Response<GooglePlaceCollection> response, Retrofit retrofit)
            {
                // Google callbacks receive plain strings, not JuxtaAPIError: the HTTP status
                // message for a non-2xx reply, and the throwable's message on failure.
                if(callback != null && response.isSuccess())
                {
                    callback.onResponse(response.body());
                }
                else if(callback != null)
                {
                    callback.onFailure(response.message());
                }
            }

            @Override
            public void onFailure(Throwable t)
            {
                if(callback != null)
                {
                    callback.onFailure(t.getMessage());
                }
            }
        });
    }

    /**
     * get google text search results without radius factor
     * @param query
     * @param callback
     */
    public static void getGooglePlacesNoRadius(String query, final GoogleMapAPICallback<GooglePlaceCollection> callback)
    {
        // get the google api key
        String googleAPIKey = JuxtaSession.getGoogleAPIKey();

        // encode the query
        String encodedquery = "";
        // Same encoding as the text search, but no location or radius is sent, so results are not
        // tied to the user's position.
        try
        {
            encodedquery = URLEncoder.encode(query, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        // create the call object
        Call<GooglePlaceCollection> request = mGoogleMapAPI.getGooglePlacesNoRadius(encodedquery, googleAPIKey);

        request.enqueue(new Callback<GooglePlaceCollection>()
        {
            @Override
            public void onResponse(Response<GooglePlaceCollection> response, Retrofit retrofit)
            {
                // Same handling as the text search: the body on a 2xx status, the status message
                // otherwise.
                if(callback != null && response.isSuccess())
                {
                    callback.onResponse(response.body());
                }
                else if(callback != null)
                {
                    callback.onFailure(response.message());
                }
            }

            @Override
            public void onFailure(Throwable t)
            {
                if(callback != null)
                {
                    callback.onFailure(t.getMessage());
                }
            }
        });
    }

    /**
     * method that gets a token for a layer identity id
     * @param nonce
     * @param callback
     */
    public static void getLayerIdentityToken(String nonce, final JuxtaAPICallback<JuxtaLayerIdentityToken> callback)
    {
        // set authentication header (created from current session token)
        String token = JuxtaSession.getCurrentSession().getAuthHeader();
        // The nonce is sent along with the auth header, and the token comes back only through the
        // callback; nothing is cached.
        Call<JuxtaLayerIdentityToken> request = mJuxtaAPI.getLayerIdentityToken(token, nonce);
        request.enqueue(new Callback<JuxtaLayerIdentityToken>()
        {
            @Override
            public void onResponse(Response<JuxtaLayerIdentityToken> response, Retrofit retrofit)
            {
                if(response.isSuccess())
                {
                    // api call is succesful, callback...
                    if(callback != null) { callback.onResponse(response.body()); }
                }
                else
                {
                    if(callback != null)
                    {
                        // parse the error
                        JuxtaAPIError.onError(response, callback, retrofit);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t)
            {
                if(callback != null)
                {
                    JuxtaAPIError error = new JuxtaAPIError(t.getMessage());
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * report an activity
     */
    public static void reportActivity(final int activityId, String reason, final JuxtaAPICallback<Void> callback)
    {
        // get authentication header
        String juxtaToken = JuxtaSession.getCurrentSession().getAuthHeader();
        Call<Void> request = mJuxtaAPI.reportActivity(juxtaToken, activityId, reason);

        request.enqueue(new Callback<Void>()
        {
            @Override
            public void onResponse(Response<Void> response, Retrofit retrofit)
            {
                // Success is only passed on; no cache or subject is refreshed after a report.
                if(response.isSuccess()) {
                    if(callback != null) {
                        callback.onResponse(response.body());
                    }
                }
                else{
                    // parse the error
                    if(callback != null) {
                        JuxtaAPIError.onError(response, callback, retrofit);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t)
            {
                if(callback != null)
                {
                    JuxtaAPIError error = new JuxtaAPIError(t.getMessage());
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * report a user
     */
    public static void reportUser(String userId, String reason, final JuxtaAPICallback<Void> callback)
    {
        // get authentication header
        String juxtaToken = JuxtaSession.getCurrentSession().getAuthHeader();
        // Same shape as reportActivity, keyed by a string user id instead of an int activity id.
        Call<Void> request = mJuxtaAPI.reportUser(juxtaToken, userId, reason);

        request.enqueue(new Callback<Void>()
        {
            @Override
            public void onResponse(Response<Void> response, Retrofit retrofit)
            {
                // As with activity reports, nothing is refetched after success.
                if(response.isSuccess()) {
                    if(callback != null) {
                        callback.onResponse(response.body());
                    }
                }
                else{
                    // parse the error
                    if(callback != null) {
                        JuxtaAPIError.onError(response, callback, retrofit);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t)
            {
                if(callback != null)
                {
                    JuxtaAPIError error = new JuxtaAPIError(t.getMessage());
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * method to upload a single profile image
     * refresh data once complete
     * @param image
     * @param callback
     */
    public static void uploadProfilePhoto(JuxtaImage image, final JuxtaAPICallback<Void> callback)
    {
        // get authentication header
        String juxtaToken = JuxtaSession.getCurrentSession().getAuthHeader();
        // image must be non-null. Its bytes go as one image/jpeg part, and the literal 0 is passed
        // as the last argument.
        byte[] photoByteArray = image.toByteArray();
        RequestBody bodyImage = RequestBody.create(MEDIA_TYPE_JPG, photoByteArray);
        Call<Void> request = mJuxtaAPI.uploadUserPhoto(juxtaToken, bodyImage, 0);

        request.enqueue(new Callback<Void>()
        {
            @Override
            public void onResponse(Response<Void> response, Retrofit retrofit)
            {
                if(response.isSuccess())
                {
                    // The refetch uses the session user's id field, so the user cache picks up the
                    // server's updated user after the upload.
                    if(callback != null){ callback.onResponse(response.body());}
                    // refresh user
                    getUserDetails(JuxtaSession.getCurrentSession().user.id, null);
                }
                else
                {
                    if(callback != null)
                    {
                        // parse the error
                        JuxtaAPIError.onError(response, callback, retrofit);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t)
            {
                if(callback != null)
                {
                    JuxtaAPIError error = new JuxtaAPIError(t.getMessage());
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * method to review a juxta user
     * @param activityID
     * @param revieweeID
     * @param rating
     * @param feedback
     * @param callback
     */
    public static void reviewUser(int activityID, String revieweeID, int rating, String feedback, final JuxtaAPICallback<Void> callback)
    {
        // get authentication header
        String juxtaToken = JuxtaSession.getCurrentSession().getAuthHeader();
        // rating and feedback are passed through unchecked; no range is enforced here, and nothing
        // is refreshed after success.
        Call<Void> request = mJuxtaAPI.reviewUser(juxtaToken, activityID, revieweeID, rating, feedback);

        request.enqueue(new Callback<Void>()
        {
            @Override
            public void onResponse(Response<Void> response, Retrofit retrofit)
            {
                // Only the callback hears the result; no cache or subject changes after success.
                if(response.isSuccess()) {
                    if(callback != null) {
                        callback.onResponse(response.body());
                    }
                }
                else{
                    // parse the error
                    if(callback != null) {
                        JuxtaAPIError.onError(response, callback, retrofit);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t)
            {
                if(callback != null)
                {
                    JuxtaAPIError error = new JuxtaAPIError(t.getMessage());
                    callback.onFailure(error);
                }
            }
        });
    }
}
