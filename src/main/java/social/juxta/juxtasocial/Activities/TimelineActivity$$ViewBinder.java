/*
 * Binds TimelineActivity's timeline list and routes each item click to entryClicked with only the
 * clicked position. The adapter view, row view and id are ignored. unbind clears the list field
 * but leaves the listener set.
 */
package social.juxta.juxtasocial.Activities;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import social.juxta.juxtasocial.R;

public class TimelineActivity$$ViewBinder<T extends TimelineActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.timelineList, "field 'listView' and method 'entryClicked'");
    target.listView = finder.castView(view, R.id.timelineList, "field 'listView'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.entryClicked(p2);
      }
    });
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
