/*
 * Shows one user's profile by reading a user id from the host activity's intent, subscribing to
 * that user in the user cache and filling the bound views each time the stream emits.
 * ButterKnife.bind must run in onCreateView before setupViewSubscriptions, because each emission
 * writes straight into the bound views. The profile id and the last user received are kept in
 * fields. The options menu uses the id to decide whether to offer a report action, and the edit
 * button passes the current user's avatar, tagline and bio on to the edit screen.
 */
package social.juxta.juxtasocial.Activities.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;

import rx.functions.Action1;

import social.juxta.juxtasocial.Activities.EditProfileActivity;
import social.juxta.juxtasocial.Activities.ReportUserFromDetailsProfileActivity;
import social.juxta.juxtasocial.Helpers.ImageHelper;
import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaBaseFragment;
import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaDataObservable;
import social.juxta.juxtasocial.R;
import social.juxta.juxtasocial.models.JuxtaData;
import social.juxta.juxtasocial.models.JuxtaImage;
import social.juxta.juxtasocial.models.JuxtaSession;
import social.juxta.juxtasocial.models.JuxtaUser;

public class ProfileFragment extends JuxtaBaseFragment {
    @Bind(R.id.profileEdit) protected FloatingActionButton editButton;
    @Bind(R.id.profileImage) protected ImageView profileImage;
    @Bind(R.id.profileName) protected TextView name;
    @Bind(R.id.profileTagline) protected TextView tagLine;
    @Bind(R.id.profileActivitiesCreated) protected TextView activitiesCreated;
    @Bind(R.id.profileActivitiesJoined) protected TextView activitiesJoined;
    @Bind(R.id.profileLastActivityCreated) protected TextView dateLastActivityCreated;
    @Bind(R.id.profileFollowing) protected TextView following;
    @Bind(R.id.profileFollowers) protected TextView followers;
    @Bind(R.id.profileBadges) protected TextView badges;
    @Bind(R.id.profileFollowingLayout) protected LinearLayout followingLayout;
    @Bind(R.id.profileFollowersLayout) protected LinearLayout followersLayout;
    @Bind(R.id.profileBadgesLayout) protected LinearLayout badgesLayout;
    @Bind(R.id.profileBio) protected TextView profileBio;
    @Bind(R.id.profileRating) protected TextView avgRating;
    @Bind(R.id.ratingLabel) protected TextView ratingLabel;
    @Bind(R.id.profileStar) protected ImageView star;
    @Bind(R.id.profileRatingContainer) protected RelativeLayout ratingContainer;

    /**
     * Only assigned when the report menu is inflated for another user's profile; it stays null
     * otherwise, which setReportButtonClickHandler checks.
     */
    private MenuItem reportUserButton;
    /**
     * Set from the intent in setupViewSubscriptions and again from each emitted user, and later
     * read by the menu and the report intent.
     */
    private String profileUserId;
    /**
     * Last user delivered by the cache stream; null until the first emission, and
     * editProfileClicked reads it.
     */
    private JuxtaUser user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.bind(this, view);
        // Without this call the fragment's onCreateOptionsMenu is never invoked, and no report
        // item appears.
        setHasOptionsMenu(true);
        setupViewSubscriptions();
        return view;
    }

    /**
     * Runs on every emission from the user stream, so it overwrites all profile fields each time
     * the cached user changes.
     */
    private void populateProfileDetails(JuxtaUser responseUser)
    {
        this.user = responseUser;

        // set user profile values
        editButton.setVisibility(user.id.equals(JuxtaSession.getCurrentSession().user.id) ? View.VISIBLE : View.GONE);
        // Universal Image Loader fetches the avatar asynchronously and places it into profileImage
        // when it arrives.
        ImageLoader.getInstance().displayImage(user.avatar.getStringURL(), profileImage, JuxtaImage.ImageOptions);
        profileUserId = user.id;
        name.setText(user.fullName());
        tagLine.setText(user.tagline);
        activitiesCreated.setText(String.valueOf(user.ownedActivitiesCount));
        activitiesJoined.setText(String.valueOf(user.approvedParticipationCount));
        // Pattern gives an abbreviated month and a two-digit day in the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd");
        if (user.lastActivityCreatedAt != null) {
            dateLastActivityCreated.setText(sdf.format(user.lastActivityCreatedAt));
        } else {
            // A null date means the user has created no activity, so a fixed word replaces the
            // date.
            dateLastActivityCreated.setText("NEVER");
        }

        // show average review if > 0.0 or else leave it hidden
        ratingContainer.setVisibility(user.averageReview > 0 ? View.VISIBLE : View.INVISIBLE);
        // An average of zero or below hides both the container and its label; INVISIBLE rather
        // than GONE keeps their space so the layout does not shift.
        if (user.averageReview > 0) {
            ratingContainer.setVisibility(View.VISIBLE);
            ratingLabel.setVisibility(View.VISIBLE);
        } else {
            ratingContainer.setVisibility(View.INVISIBLE);
            ratingLabel.setVisibility(View.INVISIBLE);
        }

        // The star is drawn from the Ionicons font and tinted starYellow rather than loaded from
        // an image file.
        ImageHelper.SetImageDrawable(star, IoniconsIcons.ion_ios_star, R.color.starYellow);
        // One decimal place, rounding half up, so an average of 3.75 shows as "3.8" in a locale
        // that uses a decimal point.
        avgRating.setText(String.format("%.1f", user.averageReview));
        following.setText(String.valueOf(user.subscribedToCount));
        followers.setText(String.valueOf(user.subscribersCount));

        // When the badge list is null, the badge count keeps whatever text it had before.
        if (user.badges != null) {
            badges.setText(String.valueOf(user.badges.size()));
        }
        profileBio.setText(user.bio);

        // The pencil icon is built in code from the icon font, gray at the 18-size text dimension;
        // it is set even when the button is hidden.
        editButton.setImageDrawable(
                new IconDrawable(getActivity(), IoniconsIcons.ion_edit)
                        .colorRes(R.color.gray)
                        .sizeRes(R.dimen.text_size_18));
    }

    /**
     * The report item is added only when the shown profile belongs to someone other than the
     * signed-in user, judged by profileUserId, which setupViewSubscriptions assigns from the
     * intent.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (!profileUserId.equals(JuxtaSession.getCurrentSession().user.id)) {
            inflater.inflate(R.menu.profile_right_menu, menu);
            // Takes the first item of profile_right_menu as the report action, so that item must
            // stay first in the menu resource.
            reportUserButton = menu.getItem(0);
            setReportButtonClickHandler();
        }
    }

    /**
     * sets the handler for the report button in the options menu
     */
    private void setReportButtonClickHandler() {
        if (reportUserButton != null) {
            reportUserButton.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Passes the profile's id under the same "userID" key this fragment reads from
                    // its own intent.
                    Intent intent = new Intent(getActivity(), ReportUserFromDetailsProfileActivity.class);
                    intent.putExtra("userID", profileUserId);
                    startActivity(intent);

                    // Returning true marks the click as handled so no other menu handling runs for
                    // it.
                    return true;
                }
            });
        }
    }

    /**
     * Reads the profile id from the host activity's intent, gets that user's observable from the
     * cache and subscribes populateProfileDetails before calling refresh. Subscribing first means
     * the value produced by refresh reaches this fragment's subscriber.
     */
    @Override
    protected void setupViewSubscriptions()
    {
        profileUserId = getActivity().getIntent().getStringExtra("userID");
        JuxtaDataObservable<JuxtaUser> observable = JuxtaData.getJuxtaUserCache().getSubscription(profileUserId);
        // The subscription is handed to track from the base fragment rather than being kept in a
        // field here.
        track(observable.getStream().subscribe(new Action1<JuxtaUser>() {
            @Override
            public void call(JuxtaUser juxtaUser) {
                populateProfileDetails(juxtaUser);
            }
        }));

        observable.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running this again on resume fetches the user afresh, so changes made in the edit screen
        // appear on return.
        setupViewSubscriptions();
    }

    /**
     * Reads the user field, which is non-null only after an emission; the button is shown only
     * when that user is the session user.
     */
    @OnClick(R.id.profileEdit)
    protected void editProfileClicked(View view) {
        // The edit screen receives the current avatar URL, tagline and bio as extras to prefill
        // its form.
        Intent intent = new Intent(view.getContext(), EditProfileActivity.class);

        // putting info about user that needs to be prepopulated into intent
        intent.putExtra("avatar", user.avatar.getStringURL());
        intent.putExtra("tagline", user.tagline);
        intent.putExtra("bio", user.bio);

        startActivity(intent);
    }
}
