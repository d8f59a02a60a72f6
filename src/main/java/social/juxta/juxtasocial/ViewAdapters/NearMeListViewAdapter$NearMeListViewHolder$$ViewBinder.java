/*
 * Looks up every view the near-me row holder needs inside a row and assigns each to its matching
 * holder field, then clears those fields again in unbind. For each resource id, bind calls
 * findRequiredView and then castView, so a missing id or a view of the wrong type fails during
 * binding with an error naming the quoted field, not later when the adapter touches the field. The
 * holder's constructor reaches this class through ButterKnife.bind, passing its inflated row as
 * the source.
 */
package social.juxta.juxtasocial.ViewAdapters;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import social.juxta.juxtasocial.R;

/**
 * T is bounded to the holder so the holder's package-private fields can be assigned directly; this
 * works only because both classes share a package.
 */
public class NearMeListViewAdapter$NearMeListViewHolder$$ViewBinder<T extends NearMeListViewAdapter.NearMeListViewHolder> implements ViewBinder<T> {
  /**
   * source is the row view handed to ButterKnife.bind; the single view variable is reused for each
   * lookup before being cast into the field's declared type.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nearme_owner_avatar, "field 'ownerImageView'");
    target.ownerImageView = finder.castView(view, R.id.nearme_owner_avatar, "field 'ownerImageView'");
    view = finder.findRequiredView(source, R.id.near_me_activity_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.near_me_activity_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.near_me_organizer_name, "field 'ownerNameView'");
    target.ownerNameView = finder.castView(view, R.id.near_me_organizer_name, "field 'ownerNameView'");
    view = finder.findRequiredView(source, R.id.nearme_privacy_icon, "field 'privacyIcon'");
    target.privacyIcon = finder.castView(view, R.id.nearme_privacy_icon, "field 'privacyIcon'");
    view = finder.findRequiredView(source, R.id.near_me_event_image, "field 'activityImageView'");
    target.activityImageView = finder.castView(view, R.id.near_me_event_image, "field 'activityImageView'");
    view = finder.findRequiredView(source, R.id.near_me_event_summary, "field 'descriptionView'");
    target.descriptionView = finder.castView(view, R.id.near_me_event_summary, "field 'descriptionView'");
    view = finder.findRequiredView(source, R.id.participants_icon, "field 'participantIcon'");
    target.participantIcon = finder.castView(view, R.id.participants_icon, "field 'participantIcon'");
    view = finder.findRequiredView(source, R.id.participant_count, "field 'attendeeView'");
    target.attendeeView = finder.castView(view, R.id.participant_count, "field 'attendeeView'");
    view = finder.findRequiredView(source, R.id.time_icon, "field 'timeIcon'");
    target.timeIcon = finder.castView(view, R.id.time_icon, "field 'timeIcon'");
    view = finder.findRequiredView(source, R.id.jtext_time1, "field 'timeView1'");
    target.timeView1 = finder.castView(view, R.id.jtext_time1, "field 'timeView1'");
    view = finder.findRequiredView(source, R.id.jtext_time2, "field 'timeView2'");
    target.timeView2 = finder.castView(view, R.id.jtext_time2, "field 'timeView2'");
    // timeCentered, timeView1 and timeView2 must all be present, because updateTimeLeft toggles
    // between the centered label and the pair on every tick.
    view = finder.findRequiredView(source, R.id.jtext_time_center, "field 'timeCentered'");
    target.timeCentered = finder.castView(view, R.id.jtext_time_center, "field 'timeCentered'");
    view = finder.findRequiredView(source, R.id.distance_icon, "field 'distanceIcon'");
    target.distanceIcon = finder.castView(view, R.id.distance_icon, "field 'distanceIcon'");
    view = finder.findRequiredView(source, R.id.offer_distance, "field 'distanceView'");
    target.distanceView = finder.castView(view, R.id.offer_distance, "field 'distanceView'");
    view = finder.findRequiredView(source, R.id.nearme_category_icon, "field 'categoryIcon'");
    target.categoryIcon = finder.castView(view, R.id.nearme_category_icon, "field 'categoryIcon'");
  }

  /**
   * Nulls exactly the fifteen fields bind sets, so a field added to the holder has to be added to
   * both methods. updateTimeLeft checks timeView1 for null, which is the state this leaves behind.
   */
  @Override public void unbind(T target) {
    target.ownerImageView = null;
    target.titleView = null;
    target.ownerNameView = null;
    target.privacyIcon = null;
    target.activityImageView = null;
    target.descriptionView = null;
    target.participantIcon = null;
    target.attendeeView = null;
    target.timeIcon = null;
    target.timeView1 = null;
    target.timeView2 = null;
    target.timeCentered = null;
    target.distanceIcon = null;
    target.distanceView = null;
    target.categoryIcon = null;
  }
}
