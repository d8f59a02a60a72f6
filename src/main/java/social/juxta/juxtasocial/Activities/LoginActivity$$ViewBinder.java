/*
 * Connects LoginActivity's two text fields and four buttons to its fields and click handlers. Each
 * button gets ButterKnife's DebouncingOnClickListener, which drops repeat taps arriving before the
 * first one has been processed, so a quick double tap does not start two requests. unbind clears
 * only the two fields; the click listeners stay on the views.
 */
package social.juxta.juxtasocial.Activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import social.juxta.juxtasocial.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails binding when the id is absent from the layout, and the description
    // string names the field or method that needed it.
    view = finder.findRequiredView(source, R.id.loginEmail, "field 'email'");
    target.email = finder.castView(view, R.id.loginEmail, "field 'email'");
    view = finder.findRequiredView(source, R.id.loginPassword, "field 'password'");
    target.password = finder.castView(view, R.id.loginPassword, "field 'password'");
    view = finder.findRequiredView(source, R.id.loginButton, "method 'signInClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.signInClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.loginFacebookButton, "method 'facebookClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.facebookClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.loginForgotPassword, "method 'forgotPasswordClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.forgotPasswordClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.loginCreateAccount, "method 'createAccountClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // createAccountClicked takes no view, so the clicked view is discarded here.
        target.createAccountClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.email = null;
    target.password = null;
  }
}
