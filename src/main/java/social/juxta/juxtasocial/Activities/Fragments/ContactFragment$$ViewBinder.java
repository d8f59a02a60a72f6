/*
 * Wires ContactFragment's layout to the fragment: it stores the web view in webView and puts click
 * handlers on the URL button and the submit button, which call urlButtonClicked and
 * feedbackButtonClicked. unbind clears only webView, since neither button is kept in a field.
 */
package social.juxta.juxtasocial.Activities.Fragments;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import social.juxta.juxtasocial.R;

public class ContactFragment$$ViewBinder<T extends ContactFragment> implements ButterKnife.ViewBinder<T> {
  @java.lang.Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contact_webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.contact_webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.contactUrlButton, "method 'urlButtonClicked'");
    // DebouncingOnClickListener ignores a click that follows too soon after one already handled,
    // so a double tap does not open the page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.urlButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.contactSubmitButton, "method 'feedbackButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        // The clicked view is passed on so the handler can take its context from it.
        target.feedbackButtonClicked(view);
      }
    });
  }

  @java.lang.Override public void unbind(final T target) {
    target.webView = null;
  }
}
