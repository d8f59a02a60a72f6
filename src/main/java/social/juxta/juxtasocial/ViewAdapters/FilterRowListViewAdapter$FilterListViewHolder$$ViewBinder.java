/*
 * Binds the filter row holder's three views by id and clears them on unbind. findRequiredView
 * fails with the quoted field description if the layout lacks a view.
 */
package social.juxta.juxtasocial.ViewAdapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import social.juxta.juxtasocial.R;

public class FilterRowListViewAdapter$FilterListViewHolder$$ViewBinder<T extends FilterRowListViewAdapter.FilterListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each field is first looked up and then cast: icon and selectedIcon to ImageView, description
    // to TextView.
    view = finder.findRequiredView(source, R.id.filterIcon, "field 'icon'");
    target.icon = finder.castView(view, R.id.filterIcon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.filterDescription, "field 'description'");
    target.description = finder.castView(view, R.id.filterDescription, "field 'description'");
    view = finder.findRequiredView(source, R.id.filterSelectedIcon, "field 'selectedIcon'");
    target.selectedIcon = finder.castView(view, R.id.filterSelectedIcon, "field 'selectedIcon'");
  }

  /**
   * Nulling the fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.icon = null;
    target.description = null;
    target.selectedIcon = null;
  }
}
