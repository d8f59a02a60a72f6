/*
 * Shared base for the app's screens. When a subclass calls setContentView, the layout is inflated
 * and its toolbar, drawer and navigation view are wired before the layout is installed. The
 * navigation header is fed by a cached user stream, and the subscriptions for it are tracked and
 * released in onDestroy. A receiver registered in onCreate finishes each open screen when the
 * logout broadcast that JuxtaLogout sends arrives. Drawer taps start the chosen screen and finish
 * this one, back presses close a popup or the drawer first, and location services are checked in
 * onResume and torn down in onPause.
 */
package social.juxta.juxtasocial.JuxtaBaseClasses;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.LayoutRes;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

import social.juxta.juxtasocial.Activities.ChatActivity;
import social.juxta.juxtasocial.Activities.ContactActivity;
import social.juxta.juxtasocial.Activities.LoginActivity;
import social.juxta.juxtasocial.Activities.NearMeActivity;
import social.juxta.juxtasocial.Activities.ProfileActivity;
import social.juxta.juxtasocial.Activities.SettingsActivity;
import social.juxta.juxtasocial.Activities.TimelineActivity;
import social.juxta.juxtasocial.Application.JuxtaUserLocation;
import social.juxta.juxtasocial.Helpers.CircleTransform;
import social.juxta.juxtasocial.JuxtaSubclasses.JuxtaPopup;
import social.juxta.juxtasocial.JuxtaSubclasses.RespondersDialog;
import social.juxta.juxtasocial.R;
import social.juxta.juxtasocial.models.JuxtaData;
import social.juxta.juxtasocial.models.JuxtaSession;
import social.juxta.juxtasocial.models.JuxtaUser;

/**
 * Subclasses override useToolbar and displayHomeAsUpEnabled to change how the toolbar is set up,
 * and inherit the drawer handling, logout, permission and location behaviour below.
 */
public abstract class JuxtaBaseActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Null until onCreateOptionsMenu has run.
     */
    protected Menu mMenu;

    /**
     * When false, configureToolbar hides the toolbar instead of installing it as the action bar.
     */
    protected boolean useToolbar() {
        return true;
    }

    /**
     * Passed to setDisplayHomeAsUpEnabled; taps on the up arrow are handled in
     * onOptionsItemSelected.
     */
    protected boolean displayHomeAsUpEnabled() {
        return true;
    }

    /**
     * Each instance registers its own receiver in onCreate and unregisters it in onDestroy, so the
     * register and unregister calls must stay paired.
     */
    protected BroadcastReceiver mLogoutReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter();
        // JuxtaLogout sends this action, so every open screen built on this class finishes itself.
        filter.addAction("social.juxta.juxtasocial.ACTION_LOGOUT");

        this.mLogoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                finish();
            }
        };

        registerReceiver(this.mLogoutReceiver, filter);

        // Fade animation for the transition into this screen.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    /**
     * Runs for every emission of the cached user stream, so the header follows newer copies of the
     * user as they reach the cache. Picasso shows the loading placeholder, crops the image to fit
     * the view and rounds it with CircleTransform.
     */
    private void populateProfileDetails(JuxtaUser user){
        ImageView imageView = ButterKnife.findById(this.navigationView.getHeaderView(0), R.id.navHeaderProfileImage);
        Picasso.with(this)
                .load(user.avatar.getStringURL())
                .placeholder(R.drawable.loading_animation)
                .centerCrop()
                .fit()
                .transform(new CircleTransform())
                .into(imageView);

        TextView textView = ButterKnife.findById(this.navigationView.getHeaderView(0), R.id.navHeaderUserName);
        textView.setText(user.fullName());

        TextView taglineView = ButterKnife.findById(this.navigationView.getHeaderView(0), R.id.navHeaderTagline);
        taglineView.setText(user.tagline);
    }

    /**
     * Null when the layout has no nav_view; populateProfileDetails is only subscribed after this
     * has been found non-null.
     */
    private NavigationView navigationView;

    private void configureNavigation(View parentView) {
        this.navigationView = ButterKnife.findById(parentView, R.id.nav_view);
        if (this.navigationView != null) {


            setNavigationIcons(this.navigationView.getMenu());
            this.navigationView.setNavigationItemSelectedListener(this);

            // The header is bound only when a session exists. The code subscribes before calling
            // refresh so that a copy put into the cache by the refresh reaches the subscriber, and
            // a copy already cached is emitted first.
            if (JuxtaSession.getCurrentSession() != null) {
                //Setup Profile Image and Details
                JuxtaDataObservable<JuxtaUser> currentUser = JuxtaData.getJuxtaUserCache().getSubscription(JuxtaSession.getCurrentSession().user.id);
                // Tracked so that onDestroy can unsubscribe; otherwise the cache's subject would
                // keep this activity's callback after the screen closes.
                track(currentUser.getStream().subscribe(new Action1<JuxtaUser>() {
                    @Override
                    public void call(JuxtaUser juxtaUser) {
                        populateProfileDetails(juxtaUser);
                    }
                }));
                currentUser.refresh();
            }

            // Captured because inside the listener, this refers to the listener itself.
            final JuxtaBaseActivity activity = this;
            this.navigationView.getHeaderView(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On the profile screen a header tap only closes the drawer; on any other
                    // screen it opens the current user's profile and finishes this one.
                    if (!activity.getClass().equals(ProfileActivity.class)) {
                        Intent intent = new Intent(activity, ProfileActivity.class);
                        intent.putExtra("userID", JuxtaSession.getCurrentSession().user.getID());
                        startActivity(intent);
                        finish();
                    }

                    DrawerLayout drawer = ButterKnife.findById(activity, R.id.drawer_layout);
                    drawer.closeDrawer(GravityCompat.START);
                }
            });
        }
    }

    /**
     * The toggle links the drawer to the toolbar's drawer icon, so this.toolbar must already be
     * set by configureToolbar. syncState makes the icon match the drawer's current open or closed
     * state.
     */
    private void configureDrawer(View parentView) {

        DrawerLayout drawer = ButterKnife.findById(parentView, R.id.drawer_layout);
        if (drawer != null) {
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, this.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            toggle.syncState();
        }
    }

    /**
     * Null when the layout has no toolbar id.
     */
    Toolbar toolbar;
    private void configureToolbar(View parentView) {

        this.toolbar = ButterKnife.findById(parentView, R.id.toolbar);
        if (this.toolbar != null) {
            if (useToolbar()) {
                setSupportActionBar(this.toolbar);
                configureToolbarFont(this.toolbar);

                // getSupportActionBar is non-null here because setSupportActionBar has just been
                // called.
                getSupportActionBar().setDisplayHomeAsUpEnabled(displayHomeAsUpEnabled());
            } else {
                this.toolbar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the toolbar's private title view through reflection. If the field is absent or not
     * accessible, the exception is ignored and the title keeps its font.
     */
    private void configureToolbarFont(Toolbar toolbar)
    {
        TextView titleTextView = null;

        try {
            Field f = toolbar.getClass().getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            titleTextView = (TextView) f.get(toolbar);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }

        if (titleTextView != null) {
            titleTextView.setTypeface(Typeface.SANS_SERIF);
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Inflated without a parent so its views can be found and configured before being
        // attached. The order toolbar, drawer, navigation matters because the drawer toggle reads
        // this.toolbar.
        View parentView = getLayoutInflater().inflate(layoutResID, null);
        configureToolbar(parentView);
        configureDrawer(parentView);
        configureNavigation(parentView);

        super.setContentView(parentView);
    }



    /**
     * Undoes the registrations made in onCreate and configureNavigation.
     */
    @Override
        protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.mLogoutReceiver);

        for(Subscription s : observableSubscriptions) {
            s.unsubscribe();
        }
    }

    /**
     * Gives each menu item an Ionicons glyph, drawn white at action bar size and chosen by item
     * id; ids not listed get the calendar icon.
     */
    private void setNavigationIcons(Menu menu)
    {
        for(int index = 0; index < menu.size(); index++)
        {
            int menuItemId = menu.getItem(index).getItemId();
            IoniconsIcons icon;
            switch(menuItemId)
            {
                case R.id.timeline:
                    icon = IoniconsIcons.ion_alert;
                    icon = IoniconsIcons.ion_ios_monitor_outline;
                    break;
                case R.id.near_me:
                    icon = IoniconsIcons.ion_ios_navigate_outline;
                    break;
                case R.id.profile:
                    icon = IoniconsIcons.ion_alert;
                    icon = IoniconsIcons.ion_ios_person_outline;
                    break;
                case R.id.chat:
                    icon = IoniconsIcons.ion_ios_chatbubble_outline;
                    break;
                case R.id.settings:
                    icon = IoniconsIcons.ion_ios_gear_outline;
                    break;
                case R.id.contact_us:
                    icon = IoniconsIcons.ion_ios_telephone_outline;
                    break;
                case R.id.nav_share:
                    icon = IoniconsIcons.ion_ios_heart_outline;
                    break;
                default:
                    icon = IoniconsIcons.ion_calendar;
                    break;
            }

            IconDrawable iconDrawable = new IconDrawable(this, icon)
                    .colorRes(R.color.white)
                    .actionBarSize();
            menu.findItem(menuItemId).setIcon(iconDrawable);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Except for settings, which always opens, an intent is built only when the target differs
        // from the current screen's class, so tapping the current screen just closes the drawer.
        // Share opens a chooser and leaves this screen open.
        Intent intent = null;
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.timeline) {
            if (!this.getClass().equals(TimelineActivity.class)) {
                intent = new Intent(this, TimelineActivity.class);
            }
        } else if (id == R.id.near_me) {
            if (!this.getClass().equals(NearMeActivity.class)) {
                intent = new Intent(this, NearMeActivity.class);
            }
        } else if (id == R.id.profile) {
            if (!this.getClass().equals(ProfileActivity.class)) {
                intent = new Intent(this, ProfileActivity.class);
                // Passes the current user's id as "userID", which requires a current session.
                intent.putExtra("userID", JuxtaSession.getCurrentSession().user.getID());
            }

        } else if (id == R.id.chat) {
            if (!this.getClass().equals(ChatActivity.class)) {
                intent = new Intent(this, ChatActivity.class);
                intent.putExtra("userID", JuxtaSession.getCurrentSession().user.getID());
            }

        } else if (id == R.id.settings) {
            intent = new Intent(this, SettingsActivity.class);

        } else if (id == R.id.contact_us) {
            if (!this.getClass().equals(ContactActivity.class)) {
                intent = new Intent(this, ContactActivity.class);
            }

        } else if (id == R.id.nav_share) {
            this.shareApp();
        }

        if (intent != null) {
            // The new screen is started, and this one is finished so that it is not left beneath
            // it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }


        // Assumes the layout contains drawer_layout; the drawer is closed in every branch, and
        // returning true marks the item as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Sends share_app_text as plain text through the system chooser.
     */
    public void shareApp() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_app_text));
        startActivity(Intent.createChooser(sharingIntent, "Share via..."));
    }

    @Override
    public void onBackPressed() {
        // Back handling order: a showing popup is dismissed first, then an open drawer is closed,
        // and otherwise the default behaviour runs. A dismissed RespondersDialog stays referenced,
        // while other popups are cleared.
        DrawerLayout drawer = ButterKnife.findById(this, R.id.drawer_layout);
        if (this.currentPopup != null && this.currentPopup.isShowing()) {
            this.currentPopup.dismiss();
            if (!(this.currentPopup instanceof RespondersDialog)) {
                this.currentPopup = null;
            }
        }
        else if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Set by showErrorDialog or by subclasses, and read by onBackPressed.
     */
    public PopupWindow currentPopup;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.right_menu, menu);
        // Kept so that subclasses can change the inflated items later.
        this.mMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up goes to the parent activity declared for this one; other items fall through
                // to the superclass.
                NavUtils.navigateUpFromSameTask(this);
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }


        return retValue;
    }

    /**
     * Request code for the location permission request; the result comes back with this code in
     * onRequestPermissionsResult.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 154;
    /**
     * Clears the session and broadcasts logout, so registered screens, including this one, finish;
     * the login screen is then started.
     */
    public void JuxtaLogout() {
        JuxtaData.logoutSession();
        Intent i = new Intent();
        i.setAction("social.juxta.juxtasocial.ACTION_LOGOUT");
        this.sendBroadcast(i);
        startActivity(new Intent(this, LoginActivity.class));
    }

    private static String[] FINE_LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Returns true when fine location is already granted. Otherwise it starts the request and
     * returns false at once, because the user's answer arrives later through
     * onRequestPermissionsResult.
     */
    public Boolean checkLocationPermissions() {
        Boolean retValue = true;

        int fineLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

        // If we don't have fine location permission, then ask for it
        if (fineLocationPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, FINE_LOCATION, PLAY_SERVICES_RESOLUTION_REQUEST);
            retValue = false;
        }

        return retValue;
    }

    public void showErrorDialog(View v, String message) {

        // Stored so that a back press can dismiss it.
        this.currentPopup = new JuxtaPopup(v, message);
    }

    /**
     * Width of the default display in pixels.
     */
    public int getWindowWidth() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        return width;
    }

    /**
     * Only forwards to the superclass; subclasses override it to act on request code 154.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The location check runs only while a session exists.
        if (JuxtaSession.getCurrentSession() != null) {
            checkLocationServices();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs each time the screen leaves the foreground; onResume then calls initialize again
        // through checkLocationServices.
        if (JuxtaUserLocation.instance().getGoogleApiClient() != null) {
            JuxtaUserLocation.instance().getGoogleApiClient().disconnect();
        }
        JuxtaUserLocation.instance().removeUpdates(this);
    }

    /**
     * The dialog appears when either the GPS or the network provider is off, for example with GPS
     * on and network off. OK opens the system location settings, Cancel logs out, and touches
     * outside the dialog do not dismiss it. initialize runs whether or not the dialog is shown.
     */
    private void checkLocationServices(){
        LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
        if(!service.isProviderEnabled(LocationManager.GPS_PROVIDER) || !service.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Juxta Social Requires Your Device's Location Services");
            builder.setMessage("Please enable Location Services and GPS");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Show location settings when the user acknowledges the alert dialog
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Log out when the user declines to enable location services
                    JuxtaLogout();
                }
            });
            Dialog alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
        JuxtaUserLocation.instance().initialize(this);
    }

    /**
     * Filled by track and unsubscribed one by one in onDestroy.
     */
    private List<Subscription> observableSubscriptions = new ArrayList<>();

    /**
     * Returns its argument so that a call can wrap subscribe inline.
     */
    private Subscription track(Subscription subscription){
        this.observableSubscriptions.add(subscription);
        return subscription;
    }
}
