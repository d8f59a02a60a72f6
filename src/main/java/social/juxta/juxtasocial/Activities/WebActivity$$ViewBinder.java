/*
 * Looks up the required web view in WebActivity's layout, stores it in the target on bind, and
 * clears that field on unbind.
 */
package social.juxta.juxtasocial.Activities;

import android.view.View;

import butterknife.ButterKnife;

import social.juxta.juxtasocial.R;

public class WebActivity$$ViewBinder<T extends WebActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
  }
}
