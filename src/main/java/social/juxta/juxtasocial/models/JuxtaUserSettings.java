/*
 * Keeps a process-wide singleton of per-user settings in the default SharedPreferences and mirrors
 * each setting in an RxJava BehaviorSubject. setUserKey builds user-prefixed keys and loads the
 * stored values into fresh subjects, which combineLatest merges into one SettingsSnapshot stream
 * that getLatest reads. Each setter pushes its value into the subject first and then queues the
 * disk write with apply, so in-memory observers update at once. The setters and observable getters
 * need a load to have run, since the subjects are null until then.
 */
package social.juxta.juxtasocial.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func5;
import rx.subjects.BehaviorSubject;

import social.juxta.juxtasocial.Application.JuxtaApp;
import social.juxta.juxtasocial.JuxtaSubclasses.JuxtaDefaultPrivacy;
import social.juxta.juxtasocial.JuxtaSubclasses.JuxtaPrivacyFilter;
import social.juxta.juxtasocial.JuxtaSubclasses.PrivacyFilter;

public class JuxtaUserSettings {

    private final String SEARCH_RADIUS = "searchRadius";
    private final String PRIVACY_FILTER = "privacyFilter";
    private final String DEFAULT_PRIVACY = "defaultPrivacy";
    private final String FOLLOWER_NOTIFICATIONS = "followerNotifications";
    private final String TERMS_VIEWED = "termsViewed";

    /**
     * Fallback values for keys that have never been written; DEFAULT_FILTER_VAL must name a
     * PrivacyFilter constant because it goes through valueOf.
     */
    private final String DEFAULT_FILTER_VAL = "BOTH";
    private final int DEFAULT_RADIUS = 200;
    private final boolean DEFAULT_PRIVACY_VAL = true;
    private final boolean DEFAULT_NOTIFICATIONS_VAL = false;
    private final boolean DEFAULT_TERMS_ACCEPTED_VAL = false;

    private static JuxtaUserSettings mInstance;
    /**
     * Static and filled lazily by getIntroViewed or loadSettingsFromDisk; setIntroViewed,
     * deleteKeys and the setters read it without loading it themselves.
     */
    private static SharedPreferences preferences;
    /**
     * Unlike the other keys, this one has no user prefix, so the intro flag applies to the whole
     * device.
     */
    private static final String INTRO_VIEWED = "introViewed";
    private static boolean introViewed;

    private BehaviorSubject<Boolean> termsAcceptedSubject;
    private BehaviorSubject<JuxtaPrivacyFilter> privacyFilterSubject;
    private BehaviorSubject<JuxtaDefaultPrivacy> defaultPrivacySubject;
    private BehaviorSubject<Double> searchRadiusSubject;
    private BehaviorSubject<Boolean> followerNotificationsSubject;
    private BehaviorSubject<SettingsSnapshot> settingsSubject;


    /**
     * Full preference keys for the current user, assigned by setUserKey and null before that.
     */
    public String searchKey;
    public String privacyKey;
    public String defaultKey;
    public String termsKey;
    public String introKey;
    public String notificationsKey;


    /**
     * Synchronized so that concurrent first calls share one instance; creating the instance does
     * not touch preferences.
     */
    public synchronized static JuxtaUserSettings instance(){
        if (mInstance == null){
            mInstance = new JuxtaUserSettings();
        }
        return mInstance;
    }

    private JuxtaUserSettings(){}

    public static void setIntroViewed(){
        instance();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(INTRO_VIEWED, true);
        editor.apply();
    }

    /**
     * Also assigns the shared preferences field as a side effect.
     */
    public static boolean getIntroViewed(){
        Context context = JuxtaApp.getAppContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean(INTRO_VIEWED, false);
    }

    /**
     * Each key is the user ID followed by the setting name, so user ID "42" gives "42searchRadius"
     * and users on one device keep separate settings.
     */
    public void setUserKey(String userID){
        searchKey = userID + SEARCH_RADIUS;
        privacyKey = userID + PRIVACY_FILTER;
        defaultKey = userID + DEFAULT_PRIVACY;
        notificationsKey = userID + FOLLOWER_NOTIFICATIONS;
        termsKey = userID + TERMS_VIEWED;
        loadSettingsFromDisk();
    }

    /**
     * Removes the stored values only; the subjects keep their current values until the next load.
     */
    public void deleteKeys(){
        instance();
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(searchKey);
        editor.remove(privacyKey);
        editor.remove(defaultKey);
        editor.remove(notificationsKey);
        editor.remove(introKey);
        editor.remove(termsKey);
        editor.apply();
    }

    /**
     * Builds new subjects on each call, so observables fetched before a reload stay tied to the
     * old subjects and see no later changes; fetch them again after setUserKey.
     */
    public void loadSettingsFromDisk(){

        Context context;
        if (preferences == null) {
            context = JuxtaApp.getAppContext();
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }

        SettingsSnapshot settings = new SettingsSnapshot();
        settings.termsAccepted = preferences.getBoolean(termsKey, DEFAULT_TERMS_ACCEPTED_VAL);
        // The radius is stored as an int and widened to double, so a missing key yields 200.0.
        settings.searchRadius = preferences.getInt(searchKey, DEFAULT_RADIUS);
        // valueOf throws IllegalArgumentException if the stored string is not a PrivacyFilter
        // constant name.
        settings.privacyFilter = new JuxtaPrivacyFilter(PrivacyFilter.valueOf(preferences.getString(privacyKey, DEFAULT_FILTER_VAL)));
        settings.defaultPrivacy = new JuxtaDefaultPrivacy(preferences.getBoolean(defaultKey, DEFAULT_PRIVACY_VAL));
        settings.followerNotificationsEnabled = preferences.getBoolean(notificationsKey, DEFAULT_NOTIFICATIONS_VAL);

        termsAcceptedSubject = BehaviorSubject.create(settings.termsAccepted);
        // The subjects get new objects built from the loaded values, not the snapshot's own
        // instances.
        privacyFilterSubject = BehaviorSubject.create(new JuxtaPrivacyFilter(settings.privacyFilter.getPrivacyFilter()));
        defaultPrivacySubject = BehaviorSubject.create(new JuxtaDefaultPrivacy(settings.defaultPrivacy.isPublic()));
        searchRadiusSubject = BehaviorSubject.create(settings.searchRadius);
        followerNotificationsSubject = BehaviorSubject.create(settings.followerNotificationsEnabled);

        // Starts empty and takes its first value from combineLatest, which emits at once because
        // all five sources already hold values, so getLatest is non-null right after a load.
        settingsSubject = BehaviorSubject.create();

        Observable.combineLatest(termsAcceptedSubject, privacyFilterSubject, defaultPrivacySubject, searchRadiusSubject, followerNotificationsSubject, new Func5<Boolean, JuxtaPrivacyFilter, JuxtaDefaultPrivacy, Double, Boolean, SettingsSnapshot>() {
            @Override
            public SettingsSnapshot call(Boolean termsAccepted, JuxtaPrivacyFilter privacyFilter, JuxtaDefaultPrivacy defaultPrivacy, Double searchRadius, Boolean followerNotificationsEnabled) {
                SettingsSnapshot userSettings = new SettingsSnapshot();
                userSettings.termsAccepted = termsAccepted;
                userSettings.privacyFilter = privacyFilter;
                userSettings.defaultPrivacy = defaultPrivacy;
                userSettings.searchRadius = searchRadius;
                userSettings.followerNotificationsEnabled = followerNotificationsEnabled;
                return userSettings;
            }
        }).subscribe(settingsSubject);

        //skip the behaviorSubject value at subscription so only radius changes trigger a refresh
        searchRadiusSubject.skip(1).subscribe(new Action1<Double>() {
            @Override
            public void call(Double aDouble) {
                JuxtaData.refreshNearMeActivities();
            }
        });

    }

    /**
     * onNext runs before the write, and combineLatest updates settingsSubject synchronously on the
     * calling thread.
     */
    public void setTermsAccepted(boolean termsAccepted) {
        termsAcceptedSubject.onNext(termsAccepted);
        instance();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(termsKey, termsAccepted);
        editor.apply();
    }

    public void setPrivacyFilter(JuxtaPrivacyFilter privacyFilter) {
        privacyFilterSubject.onNext(privacyFilter);
        instance();
        SharedPreferences.Editor editor = preferences.edit();
        // Reads the value back through getLatest, which already holds the filter pushed above, and
        // stores the enum name so valueOf can restore it on load.
        editor.putString(privacyKey, instance().getLatest().privacyFilter.getPrivacyFilter().toString());
        editor.apply();
    }

    public void setDefaultPrivacy(JuxtaDefaultPrivacy defaultPrivacy) {
        defaultPrivacySubject.onNext(defaultPrivacy);
        instance();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(defaultKey, instance().getLatest().defaultPrivacy.isPublic());
        editor.apply();
    }

    public void setSearchRadius(double searchRadius) {
        searchRadiusSubject.onNext(searchRadius);
        instance();
        SharedPreferences.Editor editor = preferences.edit();
        // The cast truncates: a radius of 12.7 stays 12.7 in memory but is saved as 12 and reloads
        // as 12.0. Every call, even with an unchanged value, also triggers a near-me refresh
        // through the radius subscription.
        editor.putInt(searchKey, (int)instance().getLatest().searchRadius);
        editor.apply();
    }

    public void setFollowerNotifications(boolean followerNotificationsEnabled) {
        followerNotificationsSubject.onNext(followerNotificationsEnabled);
        instance();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(notificationsKey, instance().getLatest().followerNotificationsEnabled);
        editor.apply();
    }

    public Observable<JuxtaPrivacyFilter> getPrivacyFilterObservable(){
        return privacyFilterSubject.asObservable();
    }

    public Observable<JuxtaDefaultPrivacy> getDefaultPrivacyObservable(){
        return defaultPrivacySubject.asObservable();
    }

    public Observable<Double> getSearchRadiusObservable(){
        return searchRadiusSubject.asObservable();
    }

    public Observable<Boolean> getFollowerNotificationsObservable(){
        return followerNotificationsSubject.asObservable();
    }

    public Observable<SettingsSnapshot> getSettingsObservable(){
        return settingsSubject.asObservable();
    }

    /**
     * Returns the snapshot combineLatest last emitted, so it reflects a setter's new value as soon
     * as that setter has called onNext.
     */
    public SettingsSnapshot getLatest(){
        return settingsSubject.getValue();
    }

    /**
     * A non-static inner class, so each snapshot keeps a reference to the settings instance that
     * created it; its fields are plain and mutable.
     */
    public class SettingsSnapshot {
        public boolean termsAccepted;
        public JuxtaPrivacyFilter privacyFilter;
        public JuxtaDefaultPrivacy defaultPrivacy;
        public double searchRadius;
        public boolean followerNotificationsEnabled;
    }

}
