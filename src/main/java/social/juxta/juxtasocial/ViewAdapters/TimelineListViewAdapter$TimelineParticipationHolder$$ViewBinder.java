/*
 * Binds a timeline participation holder's activity image and message text to views found by id in
 * a row; unbind nulls both so the holder drops its references.
 */
package social.juxta.juxtasocial.ViewAdapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import social.juxta.juxtasocial.R;

public class TimelineListViewAdapter$TimelineParticipationHolder$$ViewBinder<T extends TimelineListViewAdapter.TimelineParticipationHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id fails in findRequiredView, and castView fails if the found view is not the
   * field's type, ImageView or TextView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.TimelineParticipantActivityImage, "field 'participantActivityImage'");
    target.participantActivityImage = finder.<ImageView>castView(view, R.id.TimelineParticipantActivityImage, "field 'participantActivityImage'");
    view = finder.findRequiredView(source, R.id.timelineParticipantText, "field 'participantText'");
    target.participantText = finder.<TextView>castView(view, R.id.timelineParticipantText, "field 'participantText'");
  }

  @Override public void unbind(final T target) {
    target.participantActivityImage = null;
    target.participantText = null;
  }
}
