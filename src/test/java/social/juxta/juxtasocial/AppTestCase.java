/*
 * Gives each app test a Robolectric device, a shared in-process backend, and helpers that drive
 * screens as a user would. Runner builds the backend once and passes its addresses to the app
 * through system properties. Before each test the backend is reset, location permission is granted
 * and the device is placed at HOME. After each test, settle waits out in-flight Retrofit calls,
 * and then the app's static singletons and subjects are restored by reflection. Helpers such as
 * signIn, click and started act on a view, idle the main looper, and take the next started intent
 * to build the following screen, with waitFor as the polling loop behind the asynchronous checks.
 */
package social.juxta.juxtasocial;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Dispatcher;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import retrofit.Retrofit;
import rx.subjects.BehaviorSubject;
import social.juxta.backend.JuxtaBackend;
import social.juxta.juxtasocial.Activities.Fragments.NewOfferFragment;
import social.juxta.juxtasocial.Activities.LoginActivity;
import social.juxta.juxtasocial.Application.JuxtaUserLocation;
import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaBaseActivity;
import social.juxta.juxtasocial.JuxtaSubclasses.JuxtaFilterData;
import social.juxta.juxtasocial.Services.JuxtaChatService;
import social.juxta.juxtasocial.models.JuxtaData;
import social.juxta.juxtasocial.models.JuxtaLocation;
import social.juxta.juxtasocial.models.JuxtaSession;
import social.juxta.juxtasocial.models.JuxtaUserSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in, started in-process on a free
 * port, with the device at {@link #HOME}. Each test starts with an empty backend and fresh app state.
 */
@RunWith(AppTestCase.Runner.class)
public abstract class AppTestCase {
    /**
     * Latitude then longitude; setUpDevice moves the device here, and the chat tests compare sent
     * locations against these values.
     */
    protected static final double[] HOME = {37.7749, -122.4194};
    /**
     * Every user made by newUser gets this password, and signIn types it.
     */
    protected static final String PASSWORD = "secret123";
    /**
     * Read from Runner when AppTestCase loads inside the sandbox; since Runner is not reloaded
     * there, this is the instance its constructor created.
     */
    protected static final JuxtaBackend backend = Runner.backend;

    /** Starts the backend before any application is created, and shares it with the sandboxes. */
    public static class Runner extends RobolectricTestRunner {
        /**
         * Set by the first Runner constructed and reused by every later test class in the same
         * JVM.
         */
        public static JuxtaBackend backend;

        public Runner(Class<?> testClass) throws InitializationError, IOException {
            super(testClass);
            // The lock makes the null check and the creation one step, so runners constructed
            // concurrently still share one backend.
            synchronized (Runner.class) {
                if (backend == null) {
                    backend = new JuxtaBackend();
                    // Set before any application is created, so the app under test is given the
                    // backend's API, places and chat addresses.
                    System.setProperty("juxta.api.url", backend.apiUrl());
                    System.setProperty("juxta.places.url", backend.placesUrl());
                    System.setProperty("calroto.chat.url", backend.chatUrl());
                }
            }
        }

        /**
         * Keeps the backend package and Runner out of Robolectric's instrumenting class loader.
         * The sandboxed tests then see the Runner.backend set in the constructor, rather than a
         * fresh copy of Runner whose field would be null.
         */
        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("social.juxta.backend")
                    .doNotAcquireClass(Runner.class)
                    .build();
        }
    }

    @Before
    public void setUpDevice() {
        // Clears whatever earlier tests left on the backend before the device is prepared.
        backend.reset();
        // Fine location is granted before the fix below is delivered, so the app can receive it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        moveTo(HOME[0], HOME[1]);
    }

    /**
     * Counts fixes across every call and is never reset, including between tests.
     */
    private static long fixes;

    /** The device reports a new location, a minute after its last fix, as its GPS would. */
    protected static void moveTo(double latitude, double longitude) {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // Elapsed time is the fix count in minutes: the first call gives 60000000000 ns and the
        // second 120000000000 ns, so each fix is newer than the last.
        location.setElapsedRealtimeNanos(TimeUnit.MINUTES.toNanos(++fixes));
        shadowOf(locationManager).simulateLocation(location);
        // Runs the listeners that the simulated fix posted to the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What a new process would start with: the app's static state as its classes first set it. */
    @After
    public void resetAppState() throws Exception {
        // Settles first so that no response still in flight can write into the state reset below.
        settle();
        setStatic(JuxtaData.class, "isInitialized", false);
        setStatic(JuxtaData.class, "mPreferences", null);
        setStatic(JuxtaData.class, "mJuxtaTimelineBehavior", BehaviorSubject.create());
        setStatic(JuxtaData.class, "mJuxtaActivityBehavior", BehaviorSubject.create(new java.util.ArrayList<>()));
        setStatic(JuxtaSession.class, "currentSession", BehaviorSubject.create());
        setStatic(JuxtaSession.class, "writeToDiskSubscription", null);
        setStatic(JuxtaUserSettings.class, "mInstance", null);
        setStatic(JuxtaUserSettings.class, "preferences", null);
        setStatic(JuxtaUserLocation.class, "mInstance", null);
        setStatic(JuxtaFilterData.class, "mInstance", null);
        // The chat client is disconnected before its service instance is dropped, so its
        // connection is not left open behind the discarded instance.
        JuxtaChatService chat = (JuxtaChatService) getStatic(JuxtaChatService.class, "instance");
        if (chat != null) {
            chat.getLayerClient().disconnect();
        }
        setStatic(JuxtaChatService.class, "instance", null);
        setStatic(NewOfferFragment.class, "isOpenEndedBehavior", BehaviorSubject.create(true));
        setStatic(NewOfferFragment.class, "locationBehaviorSubject", BehaviorSubject.create(new JuxtaLocation()));
        // The image libraries are cleared as well, so each test builds its own Picasso and
        // ImageLoader.
        setStatic(Picasso.class, "singleton", null);
        ImageLoader.getInstance().destroy();
        LoginManager.getInstance().setAccount(null);
    }

    /** Waits until the app has no call in flight and the main looper has run what they posted. */
    protected static void settle() {
        // A service that has not been created counts as zero, so in a test that made no calls this
        // returns once the main looper is idle.
        waitFor("the app's calls in flight", () -> pendingCalls("mJuxtaAPI") + pendingCalls("mGoogleMapAPI") == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Calls that the OkHttp client behind one of the app's Retrofit services has queued or running. */
    protected static int pendingCalls(String service) throws Exception {
        Object api = getStatic(JuxtaData.class, service);
        if (api == null) {
            return 0;
        }
        // The service is a Retrofit proxy. Its handler's enclosing-instance field this$0 is read
        // as the Retrofit that built it, and the OkHttp dispatcher of that Retrofit's client
        // supplies the counts. For example, one running call and two queued calls give 3.
        InvocationHandler handler = Proxy.getInvocationHandler(api);
        Field retrofit = handler.getClass().getDeclaredField("this$0");
        retrofit.setAccessible(true);
        Dispatcher dispatcher = ((Retrofit) retrofit.get(handler)).client().getDispatcher();
        return dispatcher.getRunningCallCount() + dispatcher.getQueuedCallCount();
    }

    /**
     * Reads a static field by name regardless of its visibility; an unknown name throws
     * NoSuchFieldException.
     */
    private static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Polls for up to 15 seconds. Each round idles the main looper, checks the condition, and then
     * sleeps 20 ms, so the condition is checked once more after the deadline passes. fail throws
     * an AssertionError, which the catch below does not take, so a timeout fails the test. An
     * exception thrown by the condition or by the sleep is rethrown as an IllegalStateException.
     */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > deadline) {
                    fail("Timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity that {@code from} started last, created and resumed as Android would. */
    protected static <T extends Activity> T started(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // activity can be taken only once. The screen is then built from that intent by a new
        // controller and run through setup.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static JuxtaBackend.User newUser(String firstName, String lastName) {
        return backend.createUser(firstName, lastName, firstName.toLowerCase() + "@example.com", PASSWORD, null, jpeg(0xff3366));
    }

    /** Signs in from the launcher screen as a user would; returns the main screen that opens. */
    protected static <T extends Activity> T signIn(JuxtaBackend.User user, Class<T> mainScreen) {
        // Starts through Start, so the app must open on LoginActivity, as AppStartTest checks.
        LoginActivity login = (LoginActivity) Start.launch();
        type(login, R.id.loginEmail, user.email);
        type(login, R.id.loginPassword, PASSWORD);
        click(login, R.id.loginButton);
        // The next started intent is taken from the login screen only once a current session
        // exists.
        waitFor("the session", () -> JuxtaSession.getCurrentSession() != null);
        return started(login, mainScreen);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // If the view is missing, the failure message shows its id as a number.
        assertNotNull("no view " + id, view);
        view.performClick();
        // Runs whatever the click posted to the main looper before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the app's popup now showing on a screen. */
    protected static String popupMessage(Activity activity) {
        // Only screens that extend JuxtaBaseActivity have currentPopup; any other activity fails
        // this cast.
        JuxtaBaseActivity screen = (JuxtaBaseActivity) activity;
        assertNotNull("no popup is showing", screen.currentPopup);
        return ((TextView) screen.currentPopup.getContentView().findViewById(R.id.popupWarning)).getText().toString();
    }

    /** Answers the image chooser a screen opened with a picture file, as the gallery would. */
    protected static Uri pickImage(Activity activity, int rgb) {
        // Takes the next activity started for a result, which must be a chooser, and answers that
        // same request with RESULT_OK and the URI of a new picture file.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri picture = picture(rgb);
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture));
        shadowOf(Looper.getMainLooper()).idle();
        return picture;
    }

    protected static Uri picture(int rgb) {
        // Each call writes a new temporary file.
        return Uri.fromFile(jpegFile(rgb));
    }

    /**
     * Encodes a new file on each call. Tests compare these bytes with an image sent earlier, which
     * holds only while ImageIO encodes the same pixels to the same bytes.
     */
    protected static byte[] jpeg(int rgb) {
        try {
            return java.nio.file.Files.readAllBytes(jpegFile(rgb).toPath());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static File jpegFile(int rgb) {
        try {
            // A 32 by 32 image filled with one colour; TYPE_INT_RGB ignores the top byte, so
            // 0xff3366 means red 0xff, green 0x33 and blue 0x66.
            BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 32; x++) {
                for (int y = 0; y < 32; y++) {
                    image.setRGB(x, y, rgb);
                }
            }
            File file = File.createTempFile("picture", ".jpg");
            // The file is removed when the JVM exits, not when the test ends.
            file.deleteOnExit();
            ImageIO.write(image, "jpg", file);
            return file;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
