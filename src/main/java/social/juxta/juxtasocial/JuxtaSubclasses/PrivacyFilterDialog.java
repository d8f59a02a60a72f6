/*
 * A full-window popup that asks the settings screen which privacy filter to apply. The constructor
 * inflates the layout, binds its buttons, and immediately shows itself centered in the given
 * view's window. Each button then passes a PrivacyFilterDialogResult to
 * SettingsFragment.setPrivacyFilterDialogResult and dismisses the popup.
 */
package social.juxta.juxtasocial.JuxtaSubclasses;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import social.juxta.juxtasocial.Activities.Fragments.SettingsFragment;
import social.juxta.juxtasocial.R;

public class PrivacyFilterDialog extends PopupWindow {
    private SettingsFragment source;

    public PrivacyFilterDialog(View view, SettingsFragment source) {
        this.source = source;

        // inflate the custom popup layout
        LayoutInflater inflater = (LayoutInflater) view.getContext().getSystemService(view.getContext().LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the popup's size comes only from the width and height set
        // below.
        View contentView = inflater.inflate(R.layout.dialog_privacy_filters, null, false);

        // bind views
        ButterKnife.bind(this,contentView);

        // set the popup content and size, then show it
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.PopupAnimation);

        // Because the popup is shown inside the constructor, the view must already be attached to
        // a window.
        showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    @OnClick(R.id.settings_filter_public)
    protected void showPublicClicked() {
        // The choice is delivered to the fragment before the popup is dismissed.
        source.setPrivacyFilterDialogResult(PrivacyFilterDialogResult.PUBLIC);
        dismiss();
    }

    @OnClick(R.id.settings_filter_private)
    protected void showPrivateClicked() {
        source.setPrivacyFilterDialogResult(PrivacyFilterDialogResult.PRIVATE);
        dismiss();
    }

    @OnClick(R.id.settings_filter_both)
    protected void showAllClicked() {
        source.setPrivacyFilterDialogResult(PrivacyFilterDialogResult.BOTH);
        dismiss();
    }

    @OnClick(R.id.settings_filter_cancel)
    protected void cancelClicked() {
        source.setPrivacyFilterDialogResult(PrivacyFilterDialogResult.CANCEL);
        dismiss();
    }
}
