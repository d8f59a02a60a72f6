/*
 * Shows a full-screen popup that asks for the default privacy setting and reports the choice back
 * to the settings fragment that opened it. The constructor inflates the layout, binds the click
 * handlers, and then displays the popup centered over the parent. Each handler passes one
 * DefaultPrivacyDialogResult to the fragment and then dismisses, so each button click, cancel
 * included, sends the fragment exactly one result.
 */
package social.juxta.juxtasocial.JuxtaSubclasses;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import social.juxta.juxtasocial.Activities.Fragments.SettingsFragment;
import social.juxta.juxtasocial.R;

public class DefaultPrivacyDialog extends PopupWindow {

    /**
     * Receives the result; it is held for the popup's lifetime.
     */
    private SettingsFragment source;

    public DefaultPrivacyDialog(View parent, SettingsFragment s) {
        source = s;

        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.dialog_default_privacy, null);

        // Binding must come before display so that the buttons already route clicks when the popup
        // appears.
        ButterKnife.bind(this, popupView);

        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.PopupAnimation);
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    @OnClick(R.id.settings_default_public)
    protected void showPublicClicked() {
        source.setDefaultPrivacyDialogResult(DefaultPrivacyDialogResult.PUBLIC);
        this.dismiss();
    }

    @OnClick(R.id.settings_default_private)
    protected void showPrivateClicked() {
        source.setDefaultPrivacyDialogResult(DefaultPrivacyDialogResult.PRIVATE);
        this.dismiss();
    }

    @OnClick(R.id.settings_default_cancel)
    protected void cancelClicked() {
        source.setDefaultPrivacyDialogResult(DefaultPrivacyDialogResult.CANCEL);
        this.dismiss();
    }
}
