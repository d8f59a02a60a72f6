/*
 * Connects the fragment's layout to LocationFragment: bind looks up each view by id in source,
 * casts it into the matching field of target, and attaches listeners that forward text edits,
 * clicks and list item taps to the fragment's handler methods. unbind clears the same fields
 * afterwards, so bind must run before any handler can fire, and the fields are null once unbind
 * has run.
 */
package social.juxta.juxtasocial.Activities.Fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import social.juxta.juxtasocial.R;

public class LocationFragment$$ViewBinder<T extends LocationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so
    // every view listed here must exist in the layout.
    view = finder.findRequiredView(source, R.id.locationMap, "field 'locationMap'");
    target.locationMap = finder.castView(view, R.id.locationMap, "field 'locationMap'");
    view = finder.findRequiredView(source, R.id.locationSearchBox, "field 'searchBox' and method 'searchTextChanged'");
    target.searchBox = finder.castView(view, R.id.locationSearchBox, "field 'searchBox'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override public void afterTextChanged(Editable p0) {
        target.searchTextChanged(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.locationSaveButton, "field 'saveButton' and method 'saveButtonClicked'");
    target.saveButton = finder.castView(view, R.id.locationSaveButton, "field 'saveButton'");
    // Taps arrive through doClick, and DebouncingOnClickListener drops rapid repeat taps so one
    // press calls saveButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.saveButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.locationGooglePlaceListView, "field 'googlePlaceListView' and method 'googlePlaceRowClicked'");
    target.googlePlaceListView = finder.castView(view, R.id.locationGooglePlaceListView, "field 'googlePlaceListView'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the adapter view and row position are passed on; the clicked row view and its id
        // are dropped.
        target.googlePlaceRowClicked(p0, p2);
      }
    });
    view = finder.findRequiredView(source, R.id.locationSelectedPlaceInfoLayout, "field 'selectedPlaceInfoLayout'");
    target.selectedPlaceInfoLayout = finder.castView(view, R.id.locationSelectedPlaceInfoLayout, "field 'selectedPlaceInfoLayout'");
    view = finder.findRequiredView(source, R.id.locationSelectedPlaceName, "field 'selectedPlaceName'");
    target.selectedPlaceName = finder.castView(view, R.id.locationSelectedPlaceName, "field 'selectedPlaceName'");
    view = finder.findRequiredView(source, R.id.locationSelectedDistance, "field 'selectedDistance'");
    target.selectedDistance = finder.castView(view, R.id.locationSelectedDistance, "field 'selectedDistance'");
    view = finder.findRequiredView(source, R.id.locationSelectedAddress, "field 'selectedAddress'");
    target.selectedAddress = finder.castView(view, R.id.locationSelectedAddress, "field 'selectedAddress'");
    // The cancel button has a handler but no field, which is why unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.locationCancelButton, "method 'cancelButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancelButtonClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    // Only field references are nulled; listeners set in bind stay attached to their views.
    target.locationMap = null;
    target.searchBox = null;
    target.saveButton = null;
    target.googlePlaceListView = null;
    target.selectedPlaceInfoLayout = null;
    target.selectedPlaceName = null;
    target.selectedDistance = null;
    target.selectedAddress = null;
  }
}
