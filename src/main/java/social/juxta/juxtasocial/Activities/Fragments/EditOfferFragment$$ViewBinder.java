/*
 * Extends the new-offer binder: the parent's bindings run first, then the duration button gets an
 * extra debounced handler that calls durationClicked. This class binds no fields of its own, so
 * unbind only passes the call on to the parent.
 */
package social.juxta.juxtasocial.Activities.Fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import social.juxta.juxtasocial.R;

public class EditOfferFragment$$ViewBinder<T extends EditOfferFragment> extends NewOfferFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.newOfferDurationButton, "method 'durationClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.durationClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
