/*
 * Connects a RespondersFragment's participant list and swipe refresher to its fields. The list
 * view also gets an item-click listener that calls responderItemClicked. unbind nulls both stored
 * views.
 */
package social.juxta.juxtasocial.Activities.Fragments;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import social.juxta.juxtasocial.R;

public class RespondersFragment$$ViewBinder<T extends RespondersFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.responderListView, "field 'listView' and method 'responderItemClicked'");
    target.listView = finder.castView(view, R.id.responderListView, "field 'listView'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // The row id p3 is not passed on; the fragment looks up the clicked participation by its
        // position.
        target.responderItemClicked(p0, p1, p2);
      }
    });
    view = finder.findRequiredView(source, R.id.respondersRefresher, "field 'refresher'");
    target.refresher = finder.castView(view, R.id.respondersRefresher, "field 'refresher'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.refresher = null;
  }
}
