/*
 * Binds VoilaActivity's image and name views and hooks the done button to doneClicked through a
 * DebouncingOnClickListener, which drops repeat taps arriving before the first is processed.
 * unbind clears the two view fields only.
 */
package social.juxta.juxtasocial.Activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import social.juxta.juxtasocial.R;

public class VoilaActivity$$ViewBinder<T extends VoilaActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.voilaActivityImage, "field 'activityImage'");
    target.activityImage = finder.castView(view, R.id.voilaActivityImage, "field 'activityImage'");
    view = finder.findRequiredView(source, R.id.voilaActivityName, "field 'activityName'");
    target.activityName = finder.castView(view, R.id.voilaActivityName, "field 'activityName'");
    view = finder.findRequiredView(source, R.id.voilaDoneButton, "method 'doneClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // doneClicked takes no arguments, so the clicked view is discarded.
        target.doneClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.activityImage = null;
    target.activityName = null;
  }
}
