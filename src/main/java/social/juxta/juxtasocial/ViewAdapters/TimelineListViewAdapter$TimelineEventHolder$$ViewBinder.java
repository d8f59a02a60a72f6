/*
 * Binds a timeline event holder's text view and relative-time view to views found by id in a row;
 * unbind nulls both fields again.
 */
package social.juxta.juxtasocial.ViewAdapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.curioustechizen.ago.RelativeTimeTextView;

import social.juxta.juxtasocial.R;

public class TimelineListViewAdapter$TimelineEventHolder$$ViewBinder<T extends TimelineListViewAdapter.TimelineEventHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Both ids are required, and each found view is cast to the field's declared type: a plain
   * TextView and a RelativeTimeTextView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.timelineEventText, "field 'eventText'");
    target.eventText = finder.<TextView>castView(view, R.id.timelineEventText, "field 'eventText'");
    view = finder.findRequiredView(source, R.id.timelineEventDate, "field 'eventDate'");
    target.eventDate = finder.<RelativeTimeTextView>castView(view, R.id.timelineEventDate, "field 'eventDate'");
  }

  @Override public void unbind(final T target) {
    target.eventText = null;
    target.eventDate = null;
  }
}
