/*
 * Wires the responders dialog layout to RespondersDialog. bind stores the three dividers and three
 * action buttons in the dialog's fields, casting the buttons. It also attaches a debounced click
 * listener to five buttons, each calling the matching dialog method. unbind clears those six
 * fields. The dialog relies on these fields being set before it changes their visibility.
 */
package social.juxta.juxtasocial.JuxtaSubclasses;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import social.juxta.juxtasocial.R;

public class RespondersDialog$$ViewBinder<T extends RespondersDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.responderApproveDivider, "field 'approveDivider'");
    target.approveDivider = view;
    view = finder.findRequiredView(source, R.id.responderRejectDivider, "field 'rejectDivider'");
    target.rejectDivider = view;
    view = finder.findRequiredView(source, R.id.responderRateDivider, "field 'rateDivider'");
    target.rateDivider = view;
    view = finder.findRequiredView(source, R.id.responderDialogApproveUser, "field 'approveUser' and method 'approveClicked'");
    // The same view is stored, cast to the field's Button type, and given a click listener.
    // castView fails with the quoted description if the type does not match.
    target.approveUser = finder.castView(view, R.id.responderDialogApproveUser, "field 'approveUser'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.approveClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.responderDialogRejectUser, "field 'rejectUser' and method 'rejectClicked'");
    target.rejectUser = finder.castView(view, R.id.responderDialogRejectUser, "field 'rejectUser'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.rejectClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.responderDialogRateUser, "field 'rateUser' and method 'rateClicked'");
    target.rateUser = finder.castView(view, R.id.responderDialogRateUser, "field 'rateUser'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.rateClicked();
      }
    });
    // Profile and cancel get only a listener, since the dialog never changes their visibility.
    view = finder.findRequiredView(source, R.id.responderDialogViewProfile, "method 'profileClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.profileClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.responderDialogCancel, "method 'cancelClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.cancelClicked();
      }
    });
  }

  /**
   * Nulls every field that bind set; the listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.approveDivider = null;
    target.rejectDivider = null;
    target.rateDivider = null;
    target.approveUser = null;
    target.rejectUser = null;
    target.rateUser = null;
  }
}
