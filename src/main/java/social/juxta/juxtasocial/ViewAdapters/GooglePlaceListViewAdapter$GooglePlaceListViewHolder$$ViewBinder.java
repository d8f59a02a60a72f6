/*
 * Binds the place row holder's icon, name and address views by id and clears them on unbind.
 * findRequiredView fails with the quoted field description if the layout lacks a view.
 */
package social.juxta.juxtasocial.ViewAdapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import social.juxta.juxtasocial.R;

public class GooglePlaceListViewAdapter$GooglePlaceListViewHolder$$ViewBinder<T extends GooglePlaceListViewAdapter.GooglePlaceListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each field is first looked up and then cast: placeIcon to ImageView, placeName and
    // placeAddress to TextView.
    view = finder.findRequiredView(source, R.id.GplaceIcon, "field 'placeIcon'");
    target.placeIcon = finder.castView(view, R.id.GplaceIcon, "field 'placeIcon'");
    view = finder.findRequiredView(source, R.id.GplaceName, "field 'placeName'");
    target.placeName = finder.castView(view, R.id.GplaceName, "field 'placeName'");
    view = finder.findRequiredView(source, R.id.GplaceAddress, "field 'placeAddress'");
    target.placeAddress = finder.castView(view, R.id.GplaceAddress, "field 'placeAddress'");
  }

  /**
   * Clearing the fields drops the holder's references to the row views.
   */
  @Override public void unbind(T target) {
    target.placeIcon = null;
    target.placeName = null;
    target.placeAddress = null;
  }
}
