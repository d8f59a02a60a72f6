/*
 * Attaches the views of an OfferDetailsFragment layout to the fragment's fields and routes clicks
 * on four sections to its handlers. bind finds each id in source through finder and casts it to
 * the field's type. For clickable sections it installs a debouncing listener that calls a
 * no-argument method on target. unbind sets every field bind filled back to null.
 */
package social.juxta.juxtasocial.Activities.Fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import social.juxta.juxtasocial.R;

/**
 * T lets this binder serve OfferDetailsFragment or a subclass through the same field names.
 */
public class OfferDetailsFragment$$ViewBinder<T extends social.juxta.juxtasocial.Activities.Fragments.OfferDetailsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws, quoting its description, if the id is absent from source. The layout
    // must hold every id listed here, including views the fragment may later hide.
    view = finder.findRequiredView(source, R.id.detailOfferImage, "field 'offerImage'");
    target.offerImage = finder.castView(view, R.id.detailOfferImage, "field 'offerImage'");
    view = finder.findRequiredView(source, R.id.detailProfileImage, "field 'profileImage'");
    target.profileImage = finder.castView(view, R.id.detailProfileImage, "field 'profileImage'");
    view = finder.findRequiredView(source, R.id.detailUserName, "field 'userName'");
    target.userName = finder.castView(view, R.id.detailUserName, "field 'userName'");
    view = finder.findRequiredView(source, R.id.detailUserTagline, "field 'userTagline'");
    target.userTagline = finder.castView(view, R.id.detailUserTagline, "field 'userTagline'");
    view = finder.findRequiredView(source, R.id.detailUserRatingEmpty, "field 'userRatingEmpty'");
    target.userRatingEmpty = finder.castView(view, R.id.detailUserRatingEmpty, "field 'userRatingEmpty'");
    view = finder.findRequiredView(source, R.id.detailUserRatingFull, "field 'userRatingFull'");
    target.userRatingFull = finder.castView(view, R.id.detailUserRatingFull, "field 'userRatingFull'");
    view = finder.findRequiredView(source, R.id.detailNoRatingText, "field 'noRatingText'");
    target.noRatingText = finder.castView(view, R.id.detailNoRatingText, "field 'noRatingText'");
    view = finder.findRequiredView(source, R.id.detailActivityName, "field 'activityName'");
    target.activityName = finder.castView(view, R.id.detailActivityName, "field 'activityName'");
    view = finder.findRequiredView(source, R.id.detailIconPrivate, "field 'iconPrivate'");
    target.iconPrivate = finder.castView(view, R.id.detailIconPrivate, "field 'iconPrivate'");
    view = finder.findRequiredView(source, R.id.detailDescription, "field 'description'");
    target.description = finder.castView(view, R.id.detailDescription, "field 'description'");
    view = finder.findRequiredView(source, R.id.detailTimeLeft, "field 'timeLeft'");
    target.timeLeft = finder.castView(view, R.id.detailTimeLeft, "field 'timeLeft'");
    view = finder.findRequiredView(source, R.id.detailDistance, "field 'distance'");
    target.distance = finder.castView(view, R.id.detailDistance, "field 'distance'");
    view = finder.findRequiredView(source, R.id.detailCategory, "field 'category'");
    target.category = finder.castView(view, R.id.detailCategory, "field 'category'");
    view = finder.findRequiredView(source, R.id.detailTimeLeftLabel, "field 'timeLeftLabel'");
    target.timeLeftLabel = finder.castView(view, R.id.detailTimeLeftLabel, "field 'timeLeftLabel'");
    view = finder.findRequiredView(source, R.id.detailLocationName, "field 'locationName'");
    target.locationName = finder.castView(view, R.id.detailLocationName, "field 'locationName'");
    view = finder.findRequiredView(source, R.id.detailLocationAddress, "field 'locationAddress'");
    target.locationAddress = finder.castView(view, R.id.detailLocationAddress, "field 'locationAddress'");
    // map is looked up like any other view; no further setup happens here.
    view = finder.findRequiredView(source, R.id.detailMap, "field 'map'");
    target.map = finder.castView(view, R.id.detailMap, "field 'map'");
    view = finder.findRequiredView(source, R.id.detailResponderCount, "field 'responderCount'");
    target.responderCount = finder.castView(view, R.id.detailResponderCount, "field 'responderCount'");
    view = finder.findRequiredView(source, R.id.detailJuxtaButton, "field 'juxtaButton'");
    target.juxtaButton = finder.castView(view, R.id.detailJuxtaButton, "field 'juxtaButton'");
    view = finder.findRequiredView(source, R.id.detailWithdrawOrEditButton, "field 'withdrawOrEditButton'");
    target.withdrawOrEditButton = finder.castView(view, R.id.detailWithdrawOrEditButton, "field 'withdrawOrEditButton'");
    view = finder.findRequiredView(source, R.id.detailLocationLayout, "field 'locationLayout'");
    target.locationLayout = finder.castView(view, R.id.detailLocationLayout, "field 'locationLayout'");
    view = finder.findRequiredView(source, R.id.detailDivider1Layout, "field 'divider1Layout'");
    // Stored without castView, so the field's declared type is View or a supertype and no type
    // check is made.
    target.divider1Layout = view;
    view = finder.findRequiredView(source, R.id.detailDivider2Layout, "field 'divider2Layout'");
    target.divider2Layout = view;
    // Every click handler in this binder takes no arguments; the method called is the only hint of
    // which section was tapped.
    view = finder.findRequiredView(source, R.id.detailRespondersLayout, "field 'responderLayout' and method 'respondersSectionClicked'");
    target.responderLayout = finder.castView(view, R.id.detailRespondersLayout, "field 'responderLayout'");
    // The debounce state is shared by all DebouncingOnClickListener instances, so a tap on one
    // section briefly suppresses taps on every other debounced view.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.respondersSectionClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.detailReportActivitySection, "field 'reportActivityLayout' and method 'reportActivityClicked'");
    target.reportActivityLayout = finder.castView(view, R.id.detailReportActivitySection, "field 'reportActivityLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.reportActivityClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.detailRespondersBubbles, "field 'respondersBubbles'");
    target.respondersBubbles = finder.castView(view, R.id.detailRespondersBubbles, "field 'respondersBubbles'");
    view = finder.findRequiredView(source, R.id.detailNoResponders, "field 'noResponders'");
    target.noResponders = finder.castView(view, R.id.detailNoResponders, "field 'noResponders'");
    view = finder.findRequiredView(source, R.id.detailPartnerDivider, "field 'partnerDivider'");
    // Another plain View field, stored uncast like the two divider layouts.
    target.partnerDivider = view;
    view = finder.findRequiredView(source, R.id.detailPartnerLayout, "field 'partnerLayout' and method 'partnerClick'");
    target.partnerLayout = finder.castView(view, R.id.detailPartnerLayout, "field 'partnerLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.partnerClick();
        }
      });
    view = finder.findRequiredView(source, R.id.detailPartnerText, "field 'partnerText'");
    target.partnerText = finder.castView(view, R.id.detailPartnerText, "field 'partnerText'");
    // The profile section is bound only for its click handler and no field keeps it, which is why
    // unbind has no line for it.
    view = finder.findRequiredView(source, R.id.detailProfileSection, "method 'profileSectionClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.profileSectionClicked();
        }
      });
  }

  /**
   * Nulls the same fields bind filled, so a fragment kept past its view's life holds no views. The
   * click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.offerImage = null;
    target.profileImage = null;
    target.userName = null;
    target.userTagline = null;
    target.userRatingEmpty = null;
    target.userRatingFull = null;
    target.noRatingText = null;
    target.activityName = null;
    target.iconPrivate = null;
    target.description = null;
    target.timeLeft = null;
    target.distance = null;
    target.category = null;
    target.timeLeftLabel = null;
    target.locationName = null;
    target.locationAddress = null;
    target.map = null;
    target.responderCount = null;
    target.juxtaButton = null;
    target.withdrawOrEditButton = null;
    target.locationLayout = null;
    target.divider1Layout = null;
    target.divider2Layout = null;
    target.responderLayout = null;
    target.reportActivityLayout = null;
    target.respondersBubbles = null;
    target.noResponders = null;
    target.partnerDivider = null;
    target.partnerLayout = null;
    target.partnerText = null;
  }
}
