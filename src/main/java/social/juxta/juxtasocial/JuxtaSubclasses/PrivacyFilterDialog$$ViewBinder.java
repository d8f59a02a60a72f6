/*
 * Connects the four buttons of the privacy filter layout to PrivacyFilterDialog. bind looks up
 * each button by id in the inflated view and attaches a listener that calls the matching dialog
 * method. The ButterKnife.bind call in the dialog's constructor drives this.
 */
package social.juxta.juxtasocial.JuxtaSubclasses;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import social.juxta.juxtasocial.R;

public class PrivacyFilterDialog$$ViewBinder<T extends PrivacyFilterDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // the layout and the dialog must keep these ids in step.
    view = finder.findRequiredView(source, R.id.settings_filter_public, "method 'showPublicClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.showPublicClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.settings_filter_private, "method 'showPrivateClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.showPrivateClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.settings_filter_both, "method 'showAllClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.showAllClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.settings_filter_cancel, "method 'cancelClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.cancelClicked();
      }
    });
  }

  /**
   * Nothing needs clearing, because only listeners are attached and no fields are stored on the
   * target.
   */
  @Override public void unbind(T target) {
  }
}
