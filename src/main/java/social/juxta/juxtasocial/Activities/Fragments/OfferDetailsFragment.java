/*
 * Shows one offer, the JuxtaActivity named by the host intent's "activityID" extra: its photo, the
 * owner with a star rating, the description, a countdown, the category, a map with the address,
 * responder avatars and an optional partner link. setupViewSubscriptions wires the data path. Each
 * emission from the activity cache stores currentActivity, redraws the views and refreshes the
 * current user, whose emission then passes through checkParticipation to pick a behavior for each
 * of the two floating buttons. Those behaviors travel through two ReplaySubjects, filtered by
 * distinctUntilChanged, into the two button setters, which swap icons and click handlers. A
 * one-second timer keeps the countdown current, and the MapView is handed the fragment's lifecycle
 * calls.
 */
package social.juxta.juxtasocial.Activities.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.joanzapata.iconify.widget.IconTextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.ReplaySubject;

import social.juxta.juxtasocial.Activities.ChatConversationFromOfferDetailActivity;
import social.juxta.juxtasocial.Activities.EditOfferActivity;
import social.juxta.juxtasocial.Activities.ProfileFromOfferDetailsActivity;
import social.juxta.juxtasocial.Activities.ReportActivityFromOfferDetailsActivity;
import social.juxta.juxtasocial.Activities.RespondersFromOfferDetailsActivity;
import social.juxta.juxtasocial.Helpers.ActivityHelper;
import social.juxta.juxtasocial.Helpers.AnimationHelper;
import social.juxta.juxtasocial.Helpers.CircleTransform;
import social.juxta.juxtasocial.Helpers.ImageHelper;
import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaBaseActivity;
import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaBaseFragment;
import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaDataObservable;
import social.juxta.juxtasocial.JuxtaSubclasses.JuxtaPopup;
import social.juxta.juxtasocial.JuxtaSubclasses.JuxtaPopupType;
import social.juxta.juxtasocial.R;
import social.juxta.juxtasocial.models.JuxtaActivity;
import social.juxta.juxtasocial.models.JuxtaData;
import social.juxta.juxtasocial.models.JuxtaParticipation;
import social.juxta.juxtasocial.models.JuxtaSession;
import social.juxta.juxtasocial.models.JuxtaUser;

public class OfferDetailsFragment extends JuxtaBaseFragment {

    /**
     * The view fields below are injected by ButterKnife.bind in onCreateView, so they are null
     * until then; methods that touch them must run only after the view exists.
     */
    @Bind(R.id.detailOfferImage)
    protected ImageView offerImage;

    @Bind(R.id.detailUserName)
    protected TextView userName;

    @Bind(R.id.detailUserTagline)
    protected TextView userTagline;

    @Bind(R.id.detailUserRatingEmpty)
    protected IconTextView userRatingEmpty;

    @Bind(R.id.detailUserRatingFull)
    protected IconTextView userRatingFull;

    @Bind(R.id.detailNoRatingText)
    protected TextView noRatingText;

    @Bind(R.id.detailActivityName)
    protected TextView activityName;

    @Bind(R.id.detailDescription)
    protected TextView description;

    @Bind(R.id.detailTimeLeftLabel)
    protected TextView timeLeftLabel;

    @Bind(R.id.detailTimeLeft)
    protected TextView timeLeft;

    @Bind(R.id.detailCategory)
    protected TextView category;

    @Bind(R.id.detailLocationName)
    protected TextView locationName;

    @Bind(R.id.detailLocationAddress)
    protected TextView locationAddress;

    @Bind(R.id.detailDistance)
    protected TextView distance;

    @Bind(R.id.detailNoResponders)
    protected TextView noResponders;

    @Bind(R.id.detailResponderCount)
    protected TextView responderCount;

    @Bind(R.id.detailJuxtaButton)
    protected FloatingActionButton juxtaButton;

    @Bind(R.id.detailWithdrawOrEditButton)
    protected FloatingActionButton withdrawOrEditButton;

    @Bind(R.id.detailLocationLayout)
    protected LinearLayout locationLayout;

    @Bind(R.id.detailRespondersLayout)
    protected LinearLayout responderLayout;

    @Bind(R.id.detailDivider1Layout)
    protected View divider1Layout;

    @Bind(R.id.detailDivider2Layout)
    protected View divider2Layout;

    @Bind(R.id.detailMap)
    protected MapView map;

    @Bind(R.id.detailRespondersBubbles)
    protected LinearLayout respondersBubbles;

    @Bind(R.id.detailProfileImage)
    protected ImageView profileImage;

    @Bind(R.id.detailPartnerLayout)
    protected LinearLayout partnerLayout;

    @Bind(R.id.detailPartnerText)
    protected TextView partnerText;

    @Bind(R.id.detailIconPrivate)
    protected IconTextView iconPrivate;

    @Bind(R.id.detailPartnerDivider)
    protected View partnerDivider;

    @Bind(R.id.detailReportActivitySection)
    protected LinearLayout reportActivityLayout;

    /**
     * Read once from the host intent in onCreateView and used as the cache key in
     * setupViewSubscriptions; a missing extra gives 0.
     */
    int activityID;
    /**
     * Latest offer from the activity cache, null until the first non-null emission; every click
     * handler and checkParticipation checks or relies on it.
     */
    JuxtaActivity currentActivity;

    /**
     * Replay subjects keep every behavior pushed so far, so a subscriber added later still
     * receives them; the subscriptions add distinctUntilChanged, so a repeat of the current
     * behavior does not re-run the icon animation.
     */
    ReplaySubject<JuxtaButtonBehavior> juxtaButtonBehaviorBehaviorSubject;
    ReplaySubject<WithdrawEditButtonBehavior> withdrawEditButtonBehaviorBehaviorSubject;

    /**
     * Start as empty TransitionDrawables and are replaced with the icon chosen by each behavior
     * setter before being cross-faded onto the button.
     */
    Drawable juxtaButtonDrawable;
    Drawable withdrawEditButtonDrawable;


    /**
     * Request code for the edit screen; onActivityResult checks it to find out whether the offer
     * was deleted.
     */
    private static final int EDIT_DELETED_ACTIVITY = 127;
    /**
     * Request code for the share chooser; onActivityResult has no case for it, so a share result
     * is ignored.
     */
    private static final int SHARE_INTENT = 128;

    /**
     * First item of the inflated menu, used as the share action; it stays null until
     * onCreateOptionsMenu runs.
     */
    MenuItem shareMenuItem;

    /**
     * The subjects are built here rather than in onCreateView, so they live as long as the
     * fragment instance and outlast any single view.
     */
    public OfferDetailsFragment() {
        juxtaButtonBehaviorBehaviorSubject = ReplaySubject.create();
        withdrawEditButtonBehaviorBehaviorSubject = ReplaySubject.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offer_detail, container, false);
        ButterKnife.bind(this, view);

        // Must be set before setupViewSubscriptions, which uses it to pick the cache entry.
        activityID = getActivity().getIntent().getIntExtra("activityID", 0);

        // MapView needs onCreate forwarded before use; onResume, onPause and onDestroy below
        // forward the rest of the lifecycle.
        map.onCreate(savedInstanceState);

        juxtaButtonDrawable = new TransitionDrawable(new Drawable[0]);
        withdrawEditButtonDrawable = new TransitionDrawable(new Drawable[0]);

        // Without this, onCreateOptionsMenu is never called and the share item is never wired.
        setHasOptionsMenu(true);

        // Runs last so the bound views, activityID and placeholder drawables are ready when the
        // cached data is first delivered.
        setupViewSubscriptions();

        return view;
    }

    @OnClick(R.id.detailProfileImage)
    protected void profileSectionClicked() {
        if (currentActivity == null) return;
        Intent profileIntent = new Intent(getActivity(), ProfileFromOfferDetailsActivity.class);
        profileIntent.putExtra("userID", currentActivity.owner.id);
        startActivity(profileIntent);
    }

    @OnClick(R.id.detailReportActivitySection)
    protected void reportActivityClicked() {
        if (currentActivity == null) return;
        Intent reportActivityIntent = new Intent(getActivity(), ReportActivityFromOfferDetailsActivity.class);
        reportActivityIntent.putExtra("activityID", currentActivity.id);
        startActivity(reportActivityIntent);
    }

    @OnClick(R.id.detailRespondersLayout)
    protected void respondersSectionClicked() {
        if (currentActivity == null) return;
        Intent respondersIntent = new Intent(getActivity(), RespondersFromOfferDetailsActivity.class);
        respondersIntent.putExtra("activityID", currentActivity.getID());
        startActivity(respondersIntent);
    }

    /**
     * Maps the user's relation to the offer to a pair of button behaviors. The owner gets CHAT
     * plus EDIT and no report section. Other users see the report section and get APPROVED to CHAT
     * plus WITHDRAW, PENDING to PENDING plus WITHDRAW, REJECTED to no buttons, and any other or
     * null status to JOIN with no second button. If the user arrives before the offer, nothing is
     * pushed.
     */
    private void checkParticipation(JuxtaUser user) {
        if (currentActivity != null) {
            if (currentActivity.owner.id.equals(user.id)) {
                juxtaButtonBehaviorBehaviorSubject.onNext(JuxtaButtonBehavior.CHAT);
                withdrawEditButtonBehaviorBehaviorSubject.onNext(WithdrawEditButtonBehavior.EDIT);

                reportActivityLayout.setVisibility(View.GONE);
            } else {
                reportActivityLayout.setVisibility(View.VISIBLE);

                JuxtaUser.ParticipationStatus status = user.getParticipationStatus(currentActivity.id);
                if (status != null) {
                    switch (status) {
                        case REJECTED:
                            juxtaButtonBehaviorBehaviorSubject.onNext(JuxtaButtonBehavior.NONE);
                            withdrawEditButtonBehaviorBehaviorSubject.onNext(WithdrawEditButtonBehavior.NONE);
                            break;
                        case APPROVED:
                            juxtaButtonBehaviorBehaviorSubject.onNext(JuxtaButtonBehavior.CHAT);
                            withdrawEditButtonBehaviorBehaviorSubject.onNext(WithdrawEditButtonBehavior.WITHDRAW);
                            break;
                        case PENDING:
                            juxtaButtonBehaviorBehaviorSubject.onNext(JuxtaButtonBehavior.PENDING);
                            withdrawEditButtonBehaviorBehaviorSubject.onNext(WithdrawEditButtonBehavior.WITHDRAW);
                            break;
                        default:
                            juxtaButtonBehaviorBehaviorSubject.onNext(JuxtaButtonBehavior.JOIN);
                            withdrawEditButtonBehaviorBehaviorSubject.onNext(WithdrawEditButtonBehavior.NONE);
                            break;
                    }
                } else {
                    juxtaButtonBehaviorBehaviorSubject.onNext(JuxtaButtonBehavior.JOIN);
                    withdrawEditButtonBehaviorBehaviorSubject.onNext(WithdrawEditButtonBehavior.NONE);
                }
            }
        }
    }

    /**
     * Fills every section from one offer. It can run again on each cache emission, so each branch
     * sets both visible and hidden states instead of assuming the layout defaults.
     */
    private void populateOfferDetails(final JuxtaActivity activity) {
        ImageLoader.getInstance().displayImage(activity.photo.getStringURL(), offerImage);
        Picasso.with(getActivity())
                .load(activity.owner.avatar.getStringURL())
                .placeholder(R.drawable.loading_animation)
                .centerCrop()
                .fit()
                .transform(new CircleTransform())
                .into(profileImage);
        userName.setText(activity.owner.fullName());
        userTagline.setText(activity.owner.tagline);

        // A negative average means the owner has no reviews: the placeholder text shows and both
        // star rows are hidden.
        if (activity.owner.averageReview < 0.0f) {
            noRatingText.setVisibility(View.VISIBLE);
            userRatingEmpty.setVisibility(View.INVISIBLE);
            userRatingFull.setVisibility(View.INVISIBLE);
        } else {
            noRatingText.setVisibility(View.INVISIBLE);
            userRatingEmpty.setVisibility(View.VISIBLE);
            userRatingFull.setVisibility(View.VISIBLE);

            // Five outline stars form the background row, and the filled row is drawn over it, so
            // the filled row only needs as many glyphs as the rating covers.
            String emptyStars = "";
            for(int i = 1; i <= 5; i++) {
                emptyStars += iconStringFromKey(IoniconsIcons.ion_android_star.key());
            }
            userRatingEmpty.setText(emptyStars);

            String fullStars = "";
            // Splits the rating into whole and fractional parts. For 3.5, fullCount is 3 and
            // leftover is 0.5, giving three full stars and a half star. A fraction as small as 0.1
            // still earns the half star, and a value such as 4.0 adds none.
            float leftover = activity.owner.averageReview - (float)Math.floor(activity.owner.averageReview);
            int fullCount = (int)Math.floor(activity.owner.averageReview);
            for(int i = 1; i <= fullCount; i++) {
                fullStars += iconStringFromKey(IoniconsIcons.ion_android_star.key());
            }
            if (leftover > 0.0f) {
                fullStars += iconStringFromKey(IoniconsIcons.ion_android_star_half.key());
            }
            userRatingFull.setText(fullStars);
        }

        activityName.setText(activity.name);
        description.setText(activity.details);

        // Called here so the countdown shows at once instead of waiting up to a second for the
        // first timer tick.
        updateTimeLeft();

        category.setText(activity.category.toUpperCase());

        iconPrivate.setText(iconStringFromKey(activity.isPublic ? IoniconsIcons.ion_android_unlock.key() : IoniconsIcons.ion_android_lock.key()));

        // With no location the map, address, divider and responder sections are all hidden and the
        // distance reads PRIVATE.
        if (activity.location != null) {
            map.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    // Clears old markers because this callback runs again each time the offer is
                    // repopulated; without it markers would pile up.
                    googleMap.clear();

                    googleMap.getUiSettings().setMapToolbarEnabled(false);

                    LatLng loc = new LatLng(activity.location.latitude, activity.location.longitude);
                    MarkerOptions options = new MarkerOptions()
                            .position(loc);
                    googleMap.addMarker(options);
                    CameraUpdate update = CameraUpdateFactory.newLatLngZoom(loc, 14.0f );
                    googleMap.moveCamera(update);
                }
            });

            locationName.setText(activity.location.name);
            locationAddress.setText(activity.location.address);

            // Distance is formatted to one decimal place with a miles suffix, for example 2.345
            // becomes "2.3 MI".
            distance.setText(String.format("%.1f", ActivityHelper.calculateDistanceToLatestLocation(activity.location)) + " MI");

            locationLayout.setVisibility(View.VISIBLE);
            divider1Layout.setVisibility(View.VISIBLE);
            responderLayout.setVisibility(View.VISIBLE);
            divider2Layout.setVisibility(View.VISIBLE);
        } else {
            distance.setText("PRIVATE");

            locationLayout.setVisibility(View.GONE);
            divider1Layout.setVisibility(View.GONE);
            responderLayout.setVisibility(View.GONE);
            divider2Layout.setVisibility(View.GONE);
        }

        if (activity.participations != null && activity.participations.size() > 0) {
            noResponders.setVisibility(View.GONE);
            respondersBubbles.setVisibility(View.VISIBLE);

            JuxtaBaseActivity parentActivity = (JuxtaBaseActivity)getActivity();
            // Each responder bubble is 45dp wide with a 10dp right margin, so one fits per 55dp of
            // width after 82dp is reserved. On a 360dp wide window, 278dp is free and floor(278 /
            // 55) gives 5 bubbles.
            int availableBubblePx = (int)(parentActivity.getWindowWidth() - ImageHelper.dpToPx(82.0f));
            int numberOfBubbles = (int)Math.floor(availableBubblePx / ImageHelper.dpToPx(55.0f));

            responderCount.setText(String.format(" (%d)", activity.participations.size()));

            // The row is rebuilt from scratch on each repopulation, so old bubbles are dropped
            // first.
            respondersBubbles.removeAllViews();

            // When all responders fit, each gets an avatar. Otherwise the last slot turns into a
            // "+N" counter: with 5 slots and 7 responders, 4 avatars show and then "+3".
            if (activity.participations.size() <= numberOfBubbles) {
                for (JuxtaParticipation participation : activity.participations) {
                    respondersBubbles.addView(getImageLayout(participation));
                }
            } else {
                for (int counter = 0; counter < numberOfBubbles - 1; counter++) {
                    respondersBubbles.addView(getImageLayout(activity.participations.get(counter)));
                }
                respondersBubbles.addView(getOverflowLayout(activity.participations.size() - (numberOfBubbles - 1)));
            }
        } else {
            noResponders.setVisibility(View.VISIBLE);
            respondersBubbles.setVisibility(View.GONE);
            responderCount.setText(" (0)");
        }

        // The partner row appears only when both the text and the URL are present, since the click
        // handler opens the URL.
        if (activity.partnerLinkText != null && activity.partnerLinkUrl != null) {
            partnerText.setText(activity.partnerLinkText);

            partnerDivider.setVisibility(View.VISIBLE);
            partnerLayout.setVisibility(View.VISIBLE);
        } else {
            partnerDivider.setVisibility(View.GONE);
            partnerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the partner URL with whatever app handles ACTION_VIEW for it.
     */
    @OnClick(R.id.partnerLayout)
    protected void partnerClick() {
        if (currentActivity != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(currentActivity.partnerLinkUrl));
            startActivity(intent);
        }
    }

    /**
     * Sets the icon and click handler of the secondary button. It is called only from the subject
     * subscription, so a behavior equal to the current one never gets here.
     */
    private void setWithdrawEditButtonBehavior(WithdrawEditButtonBehavior behavior) {
        // A white tint in ADD mode gives the button a white background whatever its theme color.
        withdrawOrEditButton.setBackgroundTintMode(PorterDuff.Mode.ADD);
        withdrawOrEditButton.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));

        switch (behavior) {
            case WITHDRAW:
                withdrawEditButtonDrawable = new IconDrawable(getActivity(), IoniconsIcons.ion_android_exit)
                        .colorRes(R.color.darkGreen)
                        .sizeRes(R.dimen.text_size_18);
                withdrawOrEditButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Withdrawal needs a confirmation popup. The popup is stored on the host
                        // activity's currentPopup field.
                        final JuxtaPopup popup = new JuxtaPopup(v, JuxtaPopupType.WITHDRAW_ACTIVITY);
                        popup.setConfirmClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Looks up the current user's participation for this offer and
                                // passes it to the withdraw request. The main button then shows
                                // the NETWORK spinner until a new behavior is pushed, normally by
                                // checkParticipation on the next user emission.
                                JuxtaData.withdrawActivity(JuxtaSession.getCurrentSession().user.getParticipation(currentActivity.id), null);
                                AnimationHelper.fadeViewOut(withdrawOrEditButton);
                                juxtaButtonBehaviorBehaviorSubject.onNext(JuxtaButtonBehavior.NETWORK);
                                popup.dismiss();
                            }
                        });
                        ((JuxtaBaseActivity)getActivity()).currentPopup = popup;
                    }
                });

                AnimationHelper.crossFadeViewDrawable(withdrawOrEditButton, withdrawEditButtonDrawable);
                break;
            case EDIT:
                withdrawEditButtonDrawable = new IconDrawable(getActivity(), IoniconsIcons.ion_edit)
                        .colorRes(R.color.darkGreen)
                        .sizeRes(R.dimen.text_size_18);
                withdrawOrEditButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent editIntent = new Intent(v.getContext(), EditOfferActivity.class);
                        editIntent.putExtra("activityID", currentActivity.id);
                        // Launched for a result so onActivityResult can close this screen if the
                        // offer was deleted during the edit.
                        startActivityForResult(editIntent, EDIT_DELETED_ACTIVITY);
                    }
                });

                AnimationHelper.crossFadeViewDrawable(withdrawOrEditButton, withdrawEditButtonDrawable);
                break;
            case NONE:
                AnimationHelper.fadeViewOut(withdrawOrEditButton);
                break;
        }
    }

    /**
     * Sets the icon and click handler of the main button, driven by the subject subscription like
     * the secondary button.
     */
    private void setJuxtaButtonBehavior(JuxtaButtonBehavior behavior) {
        juxtaButton.setBackgroundTintMode(PorterDuff.Mode.ADD);
        juxtaButton.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));

        switch (behavior) {
            case JOIN:
                juxtaButtonDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.juxtabutton);
                juxtaButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After the join request the button turns into a spinner with no click
                        // handler, so the request cannot be sent twice; a later behavior from
                        // checkParticipation replaces it.
                        JuxtaData.joinActivity(currentActivity.id, null);
                        juxtaButtonBehaviorBehaviorSubject.onNext(JuxtaButtonBehavior.NETWORK);
                    }
                });
                AnimationHelper.crossFadeViewDrawable(juxtaButton, juxtaButtonDrawable);
                break;
            case PENDING:
                juxtaButtonDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.questionmark);
                juxtaButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast toast = Toast.makeText(getActivity(), "Participation Pending\nYour participation in this event is awaiting approval of the organizer.", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        // The toast's message view is centered when it can be found; a custom
                        // toast layout without that id leaves it as is.
                        TextView mesageView = ButterKnife.findById(toast.getView(), android.R.id.message);
                        if( mesageView != null)  mesageView.setGravity(Gravity.CENTER);
                        toast.show();
                    }
                });
                AnimationHelper.crossFadeViewDrawable(juxtaButton, juxtaButtonDrawable);
                break;
            case CHAT:
                juxtaButtonDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.chatbutton);
                juxtaButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent chatIntent = new Intent(getActivity(), ChatConversationFromOfferDetailActivity.class);
                        // The chat screen is given the offer's conversationUrl under the "convoId"
                        // key.
                        chatIntent.putExtra("convoId", currentActivity.conversationUrl);
                        startActivity(chatIntent);
                    }
                });
                AnimationHelper.crossFadeViewDrawable(juxtaButton, juxtaButtonDrawable);
                break;
            case NETWORK:
                juxtaButtonDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.progress);
                juxtaButton.setOnClickListener(null);
                AnimationHelper.crossFadeViewDrawable(juxtaButton, juxtaButtonDrawable);
                // Starts the spinner rotation; the spinner is removed only when a later behavior
                // swaps the drawable.
                AnimationHelper.rotateViewIndefinitely(juxtaButton);
                break;
            case NONE:
                AnimationHelper.fadeViewOut(juxtaButton);
                break;
        }
    }

    /**
     * Picks the countdown label and text. With no start time, or once the event has started, it
     * shows the time left, labelled EVENT ENDS IN for events with a start time and EXPIRES IN for
     * those without; once expired the label becomes TIME LEFT and the text EVENT OVER or EXPIRED.
     * Before the start it shows STARTS AT with day and time. The timeLeft null check covers timer
     * ticks that arrive while no view is bound.
     */
    private void updateTimeLeft() {
        if (currentActivity != null && timeLeft != null) {
            if (currentActivity.startTime == null || currentActivity.started()) {
                String label = currentActivity.startTime != null ? "EVENT ENDS IN" : "EXPIRES IN";
                String text = currentActivity.startTime != null ? "EVENT OVER" : "EXPIRED";
                timeLeftLabel.setText(currentActivity.expired() ? "TIME LEFT" : label);
                timeLeft.setText(!currentActivity.expired() ? currentActivity.getTimeLeftString() : text);
            } else {
                timeLeftLabel.setText("STARTS AT");
                timeLeft.setText(String.format("%s %s", currentActivity.getStartDay(), currentActivity.getStartTimeString()));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful edit result that carries "deleted" true closes the host activity,
        // because the offer it shows no longer exists.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case EDIT_DELETED_ACTIVITY:
                    if (data.getBooleanExtra("deleted", false))
                        getActivity().finish();
                    break;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.offer_detail_right_menu, menu);
        // Assumes the share action is the first item in the inflated menu.
        shareMenuItem = menu.getItem(0);
        setShareClickHandler();
    }

    private void setShareClickHandler() {
        if (shareMenuItem != null) {
            shareMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Returning false leaves the click unhandled when there is no offer yet or the
                    // storage check fails. The image export below writes to MediaStore.
                    if (currentActivity == null || !verifyStoragePermission(getActivity())) return false;
                    Intent shareIntent = getSharingIntent();

                    String shareText;
                    if (usersEqual(currentActivity.owner.id, JuxtaSession.getCurrentSession().user.id)) {
                        shareText = getResources().getString(R.string.share_owner_text);
                    } else {
                        shareText = getResources().getString(R.string.share_nonowner_text);
                    }
                    // The string resources hold ACTIVITY_NAME and SHARE_URL placeholders. The URL
                    // comes from shareUrl when set, and otherwise from backupShareUrl followed by
                    // shareableId.
                    shareText = shareText.replace("ACTIVITY_NAME", currentActivity.name);
                    shareText = shareText.replace("SHARE_URL", currentActivity.shareUrl != null ? currentActivity.shareUrl : backupShareUrl + currentActivity.shareableId);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);

                    // Only a loaded bitmap can be attached. It is first written to MediaStore to
                    // get a content URI, and the share goes out as text only if that insert
                    // returns null.
                    if (offerImage.getDrawable() instanceof BitmapDrawable) {
                        Bitmap bitmap = ((BitmapDrawable) offerImage.getDrawable()).getBitmap();
                        String path = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, "", null);
                        if (path != null) {
                            Uri offerImageLocalUri = Uri.parse(path);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, offerImageLocalUri);
                        }
                    }

                    startActivityForResult(Intent.createChooser(shareIntent, "Share via..."), SHARE_INTENT);
                    return true;
                }
            });
        }
    }

    @Override
    protected void setupViewSubscriptions() {
        final JuxtaDataObservable<JuxtaUser> userObservable = JuxtaData.getJuxtaUserCache().getSubscription(JuxtaSession.getCurrentSession().user.getID());
        track(userObservable.getStream().subscribe(new Action1<JuxtaUser>() {
            @Override
            public void call(JuxtaUser juxtaUser) {
                checkParticipation(juxtaUser);
            }
        }));

        JuxtaDataObservable<JuxtaActivity> activityObservable = JuxtaData.getJuxtaActivityCache().getSubscription(String.valueOf(activityID));
        track(activityObservable.getStream().subscribe(new Action1<JuxtaActivity>() {
            @Override
            public void call(JuxtaActivity juxtaActivity) {
                // Null emissions are skipped, so the screen keeps its last offer.
                if (juxtaActivity != null) {
                    currentActivity = juxtaActivity;
                    populateOfferDetails(juxtaActivity);
                    userObservable.refresh();
                }
            }
        }));
        // Refresh comes after subscribing so the first result is not missed.
        activityObservable.refresh();

        track(juxtaButtonBehaviorBehaviorSubject.distinctUntilChanged().subscribe(new Action1<JuxtaButtonBehavior>() {
            @Override
            public void call(JuxtaButtonBehavior juxtaButtonBehavior) {
                setJuxtaButtonBehavior(juxtaButtonBehavior);
            }
        }));

        track(withdrawEditButtonBehaviorBehaviorSubject.distinctUntilChanged().subscribe(new Action1<WithdrawEditButtonBehavior>() {
            @Override
            public void call(WithdrawEditButtonBehavior withdrawEditButtonBehavior) {
                setWithdrawEditButtonBehavior(withdrawEditButtonBehavior);
            }
        }));

        // Ticks each second on the main thread; onBackpressureDrop discards ticks the UI cannot
        // keep up with instead of queuing them.
        track(Observable.interval(1, 1, TimeUnit.SECONDS).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                updateTimeLeft();
            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        map.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        map.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed without its view ever being created, since
        // map is bound only in onCreateView.
        if (map != null) {
            map.onDestroy();
        }
    }

    private Boolean usersEqual (String u1, String u2) {
        return u1.equals(u2);
    }

    /**
     * Builds one 45dp responder bubble with a 10dp right margin, the same 55dp step used to count
     * bubbles in populateOfferDetails. The avatar is added first and the status adorner second, so
     * the adorner sits in front.
     */
    private RelativeLayout getImageLayout(JuxtaParticipation participation) {
        RelativeLayout bubbleLayout = new RelativeLayout(getActivity());

        int layoutSize = (int)ImageHelper.dpToPx(45.0f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layoutSize, layoutSize);
        layoutParams.setMargins(0, 0, (int)ImageHelper.dpToPx(10.0f), 0);
        layoutParams.gravity = Gravity.CENTER;
        bubbleLayout.setLayoutParams(layoutParams);

        bubbleLayout.addView(getAvatar(participation.user.avatar.getStringURL()));
        bubbleLayout.addView(getAdorner(participation));

        return bubbleLayout;
    }

    /**
     * Same 45dp bubble with the same margin as a responder bubble, holding a "+N" counter instead
     * of an avatar, so it lines up with the avatars.
     */
    private RelativeLayout getOverflowLayout(int overflowCount) {
        RelativeLayout bubbleLayout = new RelativeLayout(getActivity());

        int layoutSize = (int)ImageHelper.dpToPx(45.0f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layoutSize, layoutSize);
        layoutParams.setMargins(0, 0, (int)ImageHelper.dpToPx(10.0f), 0);
        layoutParams.gravity = Gravity.CENTER;
        bubbleLayout.setLayoutParams(layoutParams);

        bubbleLayout.addView(getOverflowImage(overflowCount));

        return bubbleLayout;
    }

    /**
     * Centered text over the overflow outline background. Elevation applies only on API 21 and
     * above, and setBackground replaces the older setBackgroundDrawable from API 16 on.
     */
    private TextView getOverflowImage(int overflowCount) {
        TextView textView = new TextView(getActivity());

        int photoSize = (int)ImageHelper.dpToPx(45.0f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(photoSize, photoSize);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        textView.setMinWidth(photoSize);
        textView.setMinHeight(photoSize);
        textView.setGravity(Gravity.CENTER);
        params.addRule(RelativeLayout.RIGHT_OF, 4);

        // Only set on Lollipop and above (API 21 and above)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            textView.setElevation(ImageHelper.dpToPx(1.0f));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            textView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.timeline_photo_outline_overflow));
        } else {
            textView.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.timeline_photo_outline_overflow));
        }

        textView.setText("+" + String.format("%d", overflowCount));

        return textView;
    }

    /**
     * Loads the avatar into a circular 45dp image. It is resized to the exact bubble size because
     * the view has no measured size yet when Picasso starts loading.
     */
    private ImageView getAvatar(String imagePath) {
        int photoSize = (int)ImageHelper.dpToPx(45.0f);
        ImageView imageView = new ImageView(getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(photoSize, photoSize);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.RIGHT_OF, 4);
        // Only set on Lollipop and above (API 21 and above)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.setElevation(ImageHelper.dpToPx(1.0f));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            imageView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.timeline_photo_outline_small));
        } else {
            imageView.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.timeline_photo_outline_small));
        }
        Picasso.with(getActivity())
                .load(imagePath)
                .placeholder(R.drawable.loading_animation)
                .centerCrop()
                .resize(photoSize, photoSize)
                .transform(new CircleTransform())
                .into(imageView);

        imageView.setLayoutParams(params);
        return imageView;
    }

    /**
     * A small 15dp status badge with no position rules, so the RelativeLayout places it at the
     * top-left corner of the bubble. Its 4dp elevation keeps it above the 1dp avatar on API 21 and
     * above, and its icon and color come from the participation.
     */
    private ImageView getAdorner(JuxtaParticipation participation) {
        int adornerSize = (int)ImageHelper.dpToPx(15.0f);
        ImageView imageView = new ImageView(getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(adornerSize, adornerSize);
        // Only set on Lollipop and above (API 21 and above)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.setElevation(ImageHelper.dpToPx(4.0f));
        }
        imageView.setImageDrawable(new IconDrawable(getActivity(), participation.getParticipationAdorner()).colorRes(participation.getParticipationColor()));
        imageView.setLayoutParams(params);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            imageView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.timeline_photo_outline_adorner));
        } else {
            imageView.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.timeline_photo_outline_adorner));
        }

        return imageView;
    }

    /**
     * Main button states: JOIN sends a join request, CHAT opens the conversation, PENDING explains
     * the wait, NETWORK shows a spinner while a request is in flight, and NONE hides the button.
     */
    private enum JuxtaButtonBehavior {
        JOIN,
        CHAT,
        PENDING,
        NETWORK,
        NONE
    }

    /**
     * Secondary button states: WITHDRAW confirms and leaves the offer, EDIT opens the editor for
     * the owner, and NONE hides the button.
     */
    private enum WithdrawEditButtonBehavior {
        WITHDRAW,
        EDIT,
        NONE
    }
}
