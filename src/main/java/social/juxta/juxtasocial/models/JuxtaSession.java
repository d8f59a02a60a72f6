/*
 * Holds a signed-in session (id, token, user) and keeps the current one in a static
 * BehaviorSubject, so late subscribers still receive the latest value. setCurrentSession publishes
 * the new session. When that session has a user, it then subscribes to the user's cached stream,
 * so each non-null user update replaces the session's user and is written to disk. It cancels the
 * previous subscription first, so only one stays active. getCurrentSessionObservable drops
 * repeated emissions that carry the same token.
 */
package social.juxta.juxtasocial.models;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

import social.juxta.juxtasocial.Application.JuxtaApp;
import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaDataObservable;

public class JuxtaSession {
    /*
     * Public Instance Variables
     */
    public String id;
    public String token;
    public JuxtaUser user;

    /*
     * Private Static Variables
     */
    private static BehaviorSubject<JuxtaSession> currentSession = BehaviorSubject.create();
    private static Subscription writeToDiskSubscription;

    /*
     * Static Methods
     */
    public static Observable<JuxtaSession> getCurrentSessionObservable() {
        // Compares sessions by token only. A session whose user changes under the same token is
        // not re-emitted, and a null session compares by the key null.
        return currentSession.distinctUntilChanged(new Func1<JuxtaSession, Object>() {
            @Override
            public Object call(JuxtaSession s) {
                return s == null ? null : s.token;
            }
        });
    }

    public static JuxtaSession getCurrentSession() {
        // Returns null until a session has been set.
        return currentSession.getValue();
    }

    public static void setCurrentSession(JuxtaSession session) {
        // Cancelled before publishing, so updates for the previous user can no longer write that
        // user into the new session on disk.
        if (writeToDiskSubscription != null) {
            writeToDiskSubscription.unsubscribe();
            writeToDiskSubscription = null;
        }

        currentSession.onNext(session);

        // Update the session on local storage when the current users profile changes
        if (session != null && session.user != null) {
            JuxtaDataObservable<JuxtaUser> userObservable = JuxtaData.getJuxtaUserCache().getSubscription(session.user.getID());
            writeToDiskSubscription = userObservable.getStream().subscribe(new Action1<JuxtaUser>() {
                @Override
                public void call(JuxtaUser user) {
                    if (user != null) {
                        // Each non-null update replaces the user on the current session and then
                        // persists the whole session.
                        getCurrentSession().user = user;
                        JuxtaData.writeSessionToDisk(getCurrentSession());
                    }
                }
            });
        }
    }

    public String getAuthHeader() {
        // Token "abc" gives "Bearer abc".
        return "Bearer " + this.token;
    }

    public static String getGoogleAPIKey() {
        // Returned unchanged when the package lookup throws NameNotFoundException.
        String apiKey = "ERROR: GOOGLE API KEY NOT FOUND IN APPLICATION MANIFEST";
        try {
            String packageName = JuxtaApp.getAppContext().getPackageName();
            ApplicationInfo app = JuxtaApp.getAppContext().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // Reads the manifest meta-data entry. getString returns null when the key is absent.
            apiKey = app.metaData.getString("com.google.android.geo.API_KEY");
        } catch (PackageManager.NameNotFoundException err) {
        }
        return apiKey;
    }
}
