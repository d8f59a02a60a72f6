/*
 * Connects the profile layout's views to a ProfileFragment's fields and hooks the edit button to
 * its click handler, then releases those fields again. bind looks up each view by resource id in
 * the given source, casts it to the field's type and stores it on the target. The text passed with
 * each lookup names the field or method the view is for, and ButterKnife puts it in the exception
 * it throws when a required view is missing or has the wrong type. unbind nulls the same fields,
 * so bind and unbind pair up for each inflated layout.
 */
package social.juxta.juxtasocial.Activities.Fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import social.juxta.juxtasocial.R;

/**
 * Typed to ProfileFragment or a subclass, and in the same package, so it can assign the fragment's
 * protected fields directly.
 */
public class ProfileFragment$$ViewBinder<T extends social.juxta.juxtasocial.Activities.Fragments.ProfileFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each view is only needed long enough to cast
    // it and attach listeners.
    View view;
    // findRequiredView throws if the id is absent, so a layout missing any of these views fails
    // here and leaves the later fields unset.
    view = finder.findRequiredView(source, R.id.profileImage, "field 'profileImage'");
    target.profileImage = finder.castView(view, R.id.profileImage, "field 'profileImage'");
    view = finder.findRequiredView(source, R.id.profileName, "field 'name'");
    target.name = finder.castView(view, R.id.profileName, "field 'name'");
    view = finder.findRequiredView(source, R.id.profileTagline, "field 'tagLine'");
    target.tagLine = finder.castView(view, R.id.profileTagline, "field 'tagLine'");
    view = finder.findRequiredView(source, R.id.profileActivitiesCreated, "field 'activitiesCreated'");
    target.activitiesCreated = finder.castView(view, R.id.profileActivitiesCreated, "field 'activitiesCreated'");
    view = finder.findRequiredView(source, R.id.profileActivitiesJoined, "field 'activitiesJoined'");
    target.activitiesJoined = finder.castView(view, R.id.profileActivitiesJoined, "field 'activitiesJoined'");
    view = finder.findRequiredView(source, R.id.profileLastActivityCreated, "field 'dateLastActivityCreated'");
    target.dateLastActivityCreated = finder.castView(view, R.id.profileLastActivityCreated, "field 'dateLastActivityCreated'");
    view = finder.findRequiredView(source, R.id.profileFollowing, "field 'following'");
    target.following = finder.castView(view, R.id.profileFollowing, "field 'following'");
    view = finder.findRequiredView(source, R.id.profileFollowers, "field 'followers'");
    target.followers = finder.castView(view, R.id.profileFollowers, "field 'followers'");
    view = finder.findRequiredView(source, R.id.profileBadges, "field 'badges'");
    target.badges = finder.castView(view, R.id.profileBadges, "field 'badges'");
    view = finder.findRequiredView(source, R.id.profileFollowingLayout, "field 'followingLayout'");
    target.followingLayout = finder.castView(view, R.id.profileFollowingLayout, "field 'followingLayout'");
    view = finder.findRequiredView(source, R.id.profileFollowersLayout, "field 'followersLayout'");
    target.followersLayout = finder.castView(view, R.id.profileFollowersLayout, "field 'followersLayout'");
    view = finder.findRequiredView(source, R.id.profileBadgesLayout, "field 'badgesLayout'");
    target.badgesLayout = finder.castView(view, R.id.profileBadgesLayout, "field 'badgesLayout'");
    view = finder.findRequiredView(source, R.id.profileBio, "field 'profileBio'");
    target.profileBio = finder.castView(view, R.id.profileBio, "field 'profileBio'");
    view = finder.findRequiredView(source, R.id.profileRating, "field 'avgRating'");
    target.avgRating = finder.castView(view, R.id.profileRating, "field 'avgRating'");
    view = finder.findRequiredView(source, R.id.profileStar, "field 'star'");
    target.star = finder.castView(view, R.id.profileStar, "field 'star'");
    view = finder.findRequiredView(source, R.id.profileRatingContainer, "field 'ratingContainer'");
    target.ratingContainer = finder.castView(view, R.id.profileRatingContainer, "field 'ratingContainer'");
    // This lookup names both the field and the handler because the same view is stored as
    // editButton and also receives the click listener.
    view = finder.findRequiredView(source, R.id.profileEdit, "field 'editButton' and method 'editProfileClicked'");
    target.editButton = finder.castView(view, R.id.profileEdit, "field 'editButton'");
    // ButterKnife's debouncing listener ignores further clicks until a posted reset runs on the
    // main thread, so a quick double tap opens one edit screen rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editProfileClicked(p0);
      }
    });
    // Lookup order has no meaning beyond the one rule that any failing lookup stops the rest from
    // running.
    view = finder.findRequiredView(source, R.id.ratingLabel, "field 'ratingLabel'");
    target.ratingLabel = finder.castView(view, R.id.ratingLabel, "field 'ratingLabel'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind set, so the fragment stops referring to views from a destroyed
    // layout; the click listener stays on the view itself.
    target.profileImage = null;
    target.name = null;
    target.tagLine = null;
    target.activitiesCreated = null;
    target.activitiesJoined = null;
    target.dateLastActivityCreated = null;
    target.following = null;
    target.followers = null;
    target.badges = null;
    target.followingLayout = null;
    target.followersLayout = null;
    target.badgesLayout = null;
    target.profileBio = null;
    target.avgRating = null;
    target.star = null;
    target.ratingContainer = null;
    target.editButton = null;
    target.ratingLabel = null;
  }
}
