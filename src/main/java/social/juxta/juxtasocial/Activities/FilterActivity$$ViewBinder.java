/*
 * Wires FilterActivity's filter list: bind looks up the required list view, stores it in the
 * target, and sends each item click's position to rowClicked. unbind clears the field but leaves
 * the listener on the view.
 */
package social.juxta.juxtasocial.Activities;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import social.juxta.juxtasocial.R;

public class FilterActivity$$ViewBinder<T extends FilterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.filterList, "field 'listView' and method 'rowClicked'");
    target.listView = finder.castView(view, R.id.filterList, "field 'listView'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position is passed on; the adapter view, clicked row view and row id are
        // dropped.
        target.rowClicked(p2);
      }
    });
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
