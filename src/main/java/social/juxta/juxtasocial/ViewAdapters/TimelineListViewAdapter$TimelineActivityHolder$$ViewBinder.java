/*
 * Connects a timeline activity holder's four view fields to views looked up by id in a row, and
 * clears them again. bind fetches each view through the ButterKnife finder and casts it to the
 * field's type. unbind nulls the same four fields so the holder stops referencing the row's views.
 */
package social.juxta.juxtasocial.ViewAdapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import social.juxta.juxtasocial.JuxtaSubclasses.JuxtaIconTextView;
import social.juxta.juxtasocial.R;

public class TimelineListViewAdapter$TimelineActivityHolder$$ViewBinder<T extends TimelineListViewAdapter.TimelineActivityHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout that lacks one of these ids fails here. The
   * quoted field text names the field in that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.timelineBubbleLayout, "field 'bubbleLayout'");
    target.bubbleLayout = finder.<LinearLayout>castView(view, R.id.timelineBubbleLayout, "field 'bubbleLayout'");
    view = finder.findRequiredView(source, R.id.TimelineActivityImage, "field 'activityImage'");
    target.activityImage = finder.<ImageView>castView(view, R.id.TimelineActivityImage, "field 'activityImage'");
    view = finder.findRequiredView(source, R.id.timelineActivityText, "field 'activityText'");
    target.activityText = finder.<JuxtaIconTextView>castView(view, R.id.timelineActivityText, "field 'activityText'");
    view = finder.findRequiredView(source, R.id.timelineActivityNoParticipants, "field 'activityNoParticipants'");
    target.activityNoParticipants = finder.<LinearLayout>castView(view, R.id.timelineActivityNoParticipants, "field 'activityNoParticipants'");
  }

  @Override public void unbind(final T target) {
    target.bubbleLayout = null;
    target.activityImage = null;
    target.activityText = null;
    target.activityNoParticipants = null;
  }
}
