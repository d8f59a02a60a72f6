/*
 * Binds the nine views of a responder row to the ResponderListViewHolder fields and clears them in
 * unbind. Each lookup uses findRequiredView and then castView, so a missing id or a mismatched
 * view type fails while the row is being bound, and the error names the quoted field.
 */
package social.juxta.juxtasocial.ViewAdapters;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import social.juxta.juxtasocial.R;

/**
 * T is bounded to the responder holder so its package-private fields can be assigned from this
 * same package.
 */
public class RespondersListViewAdapter$ResponderListViewHolder$$ViewBinder<T extends RespondersListViewAdapter.ResponderListViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.responderImage, "field 'responderImage'");
    target.responderImage = finder.castView(view, R.id.responderImage, "field 'responderImage'");
    view = finder.findRequiredView(source, R.id.responderFirstName, "field 'firstName'");
    target.firstName = finder.castView(view, R.id.responderFirstName, "field 'firstName'");
    // castView casts to the field's declared type, so the views with these two ids must be
    // JuxtaRelativeTimeTextView instances.
    view = finder.findRequiredView(source, R.id.responderTextActiveAgo, "field 'textActiveAgo'");
    target.textActiveAgo = finder.castView(view, R.id.responderTextActiveAgo, "field 'textActiveAgo'");
    view = finder.findRequiredView(source, R.id.responderTextApprovedAgo, "field 'textApprovedAgo'");
    target.textApprovedAgo = finder.castView(view, R.id.responderTextApprovedAgo, "field 'textApprovedAgo'");
    view = finder.findRequiredView(source, R.id.responderNoRatingText, "field 'noRatingText'");
    target.noRatingText = finder.castView(view, R.id.responderNoRatingText, "field 'noRatingText'");
    // The two rating fields are IconTextView in the holder, so the layout views with these ids
    // must be of that type too.
    view = finder.findRequiredView(source, R.id.responderRatingEmpty, "field 'ratingEmpty'");
    target.ratingEmpty = finder.castView(view, R.id.responderRatingEmpty, "field 'ratingEmpty'");
    view = finder.findRequiredView(source, R.id.responderRatingFull, "field 'ratingFull'");
    target.ratingFull = finder.castView(view, R.id.responderRatingFull, "field 'ratingFull'");
    view = finder.findRequiredView(source, R.id.responderStatusImage, "field 'statusImage'");
    target.statusImage = finder.castView(view, R.id.responderStatusImage, "field 'statusImage'");
    view = finder.findRequiredView(source, R.id.responderStatusText, "field 'statusText'");
    target.statusText = finder.castView(view, R.id.responderStatusText, "field 'statusText'");
  }

  /**
   * Nulls exactly the nine fields bind sets; a field added to the holder needs a line in both
   * methods.
   */
  @Override public void unbind(T target) {
    target.responderImage = null;
    target.firstName = null;
    target.textActiveAgo = null;
    target.textApprovedAgo = null;
    target.noRatingText = null;
    target.ratingEmpty = null;
    target.ratingFull = null;
    target.statusImage = null;
    target.statusText = null;
  }
}
