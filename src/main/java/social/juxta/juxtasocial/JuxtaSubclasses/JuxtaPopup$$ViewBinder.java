/*
 * Connects JuxtaPopup to its layout. bind finds the confirm and cancel buttons and the header and
 * warning text views, stores them in the target's fields, and gives both buttons a debouncing
 * listener that calls buttonClicked. unbind nulls the four fields so the popup no longer holds the
 * views.
 */
package social.juxta.juxtasocial.JuxtaSubclasses;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import social.juxta.juxtasocial.R;

public class JuxtaPopup$$ViewBinder<T extends JuxtaPopup> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.popupConfirm, "field 'confirm' and method 'buttonClicked'");
        // castView converts the view to the field's type and fails with this description if the
        // layout has a different kind of view under that id.
        target.confirm = finder.castView(view, R.id.popupConfirm, "field 'confirm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.buttonClicked();
            }
        });
        // Cancel goes to the same handler as confirm, so either button only dismisses unless a
        // caller replaces confirm's listener.
        view = finder.findRequiredView(source, R.id.popupCancel, "field 'cancel' and method 'buttonClicked'");
        target.cancel = finder.castView(view, R.id.popupCancel, "field 'cancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.buttonClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.popupHeader, "field 'header'");
        target.header = finder.castView(view, R.id.popupHeader, "field 'header'");
        view = finder.findRequiredView(source, R.id.popupWarning, "field 'warning'");
        target.warning = finder.castView(view, R.id.popupWarning, "field 'warning'");
    }

    @Override public void unbind(T target) {
        target.confirm = null;
        target.cancel = null;
        target.header = null;
        target.warning = null;
    }
}
