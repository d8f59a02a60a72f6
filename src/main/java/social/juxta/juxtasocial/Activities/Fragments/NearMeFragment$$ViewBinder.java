/*
 * Looks up each view the fragment needs inside the bound source, stores it in the matching
 * fragment field, and routes click, focus, text and item-click events to the fragment's handler
 * methods. bind must run before the fragment touches those fields; unbind later drops the field
 * references. The one local view variable is reassigned for each id in turn, so each listener is
 * attached to the view found just before it.
 */
package social.juxta.juxtasocial.Activities.Fragments;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import social.juxta.juxtasocial.R;

@SuppressWarnings("ALL")
public class NearMeFragment$$ViewBinder<T extends social.juxta.juxtasocial.Activities.Fragments.NearMeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a missing id fails here during bind instead of
   * leaving a null field. The description string names the field and methods for the error message
   * raised when a lookup or cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nearme_new_activity, "field 'mNewActivityButton' and method 'createNewActivity'");
    target.mNewActivityButton = finder.castView(view, R.id.nearme_new_activity, "field 'mNewActivityButton'");
    // The debouncing listener ignores a repeat click that arrives right after the first, so a
    // double tap does not start the next screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.createNewActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.nearme_filter_button, "field 'mFilterButton' and method 'filterActivities'");
    target.mFilterButton = finder.castView(view, R.id.nearme_filter_button, "field 'mFilterButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.filterActivities();
      }
    });
    view = finder.findRequiredView(source, R.id.nearme_cancel_search, "field 'mCancelButton' and method 'cancelSearch'");
    target.mCancelButton = finder.castView(view, R.id.nearme_cancel_search, "field 'mCancelButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.cancelSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.nearme_search_text, "field 'mSearchText', method 'searchFocusChanged', and method 'searchActivities'");
    target.mSearchText = finder.castView(view, R.id.nearme_search_text, "field 'mSearchText'");
    // The search field gets two listeners: focus changes pass on only the boolean, and text
    // changes are passed on only after the edit.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(
        View p0, boolean p1
      ) {
        target.searchFocusChanged(p1);
      }
    });
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void afterTextChanged(Editable p0) {
        target.searchActivities(p0);
      }

      // Only afterTextChanged is passed on, so these two callbacks stay empty.
      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
    });
    view = finder.findRequiredView(source, R.id.nearme_listview_container, "field 'mListContainer'");
    target.mListContainer = finder.castView(view, R.id.nearme_listview_container, "field 'mListContainer'");
    view = finder.findRequiredView(source, R.id.nearme_empty_container, "field 'mEmptyContainer'");
    target.mEmptyContainer = finder.castView(view, R.id.nearme_empty_container, "field 'mEmptyContainer'");
    // The list has no field of its own; it only gets an item-click listener, which passes the
    // adapter view and position but not the row view or id.
    view = finder.findRequiredView(source, R.id.near_me_list, "method 'listItemClicked'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(
        AdapterView<?> p0, View p1, int p2, long p3
      ) {
        target.listItemClicked(p0, p2);
      }
    });
  }

  /**
   * Only the six fields are nulled; the listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mNewActivityButton = null;
    target.mFilterButton = null;
    target.mCancelButton = null;
    target.mSearchText = null;
    target.mListContainer = null;
    target.mEmptyContainer = null;
  }
}
