/*
 * Connects a ReportFragment's report screen to its fields and handlers. bind looks up each view by
 * id in source through the ButterKnife Finder, stores the report text box and the character
 * counter on the target, and adds focus, text-change and click listeners that call the fragment's
 * methods. unbind clears the two stored views.
 */
package social.juxta.juxtasocial.Activities.Fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import social.juxta.juxtasocial.R;

public class ReportFragment$$ViewBinder<T extends ReportFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names every binding on this view, so if the id is missing from the
    // layout the error message lists what needed it.
    view = finder.findRequiredView(source, R.id.reportEditText, "field 'abusiveContentText', method 'detailsFocus', method 'reportBeforeTextChange', and method 'reportTextChanged'");
    target.abusiveContentText = finder.castView(view, R.id.reportEditText, "field 'abusiveContentText'");
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.detailsFocus(p1);
      }
    });
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // The length before each edit is recorded here so that afterTextChanged can compare old
        // and new lengths and swap the counter colour only when the text crosses 10 characters.
        target.reportBeforeTextChange(p0);
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.reportTextChanged(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reportReasonCounter, "field 'reportReasonCounter'");
    target.reportReasonCounter = finder.castView(view, R.id.reportReasonCounter, "field 'reportReasonCounter'");
    view = finder.findRequiredView(source, R.id.reportSubmitButton, "method 'submitAbusiveContentClicked'");
    // ButterKnife's debouncing listener drops a repeat click that arrives right after the first,
    // so a quick double tap sends one report.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitAbusiveContentClicked();
      }
    });
  }

  /**
   * Only the field references are cleared; the listeners added in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.abusiveContentText = null;
    target.reportReasonCounter = null;
  }
}
