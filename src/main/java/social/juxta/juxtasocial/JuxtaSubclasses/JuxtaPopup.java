/*
 * A full-screen message popup with a header, a message, and confirm and cancel buttons, shown
 * centered over a parent view as soon as it is constructed. One constructor takes the texts
 * directly and shows a single OK button. Another picks its texts from a string array resource
 * chosen by JuxtaPopupType. Binding gives both buttons a handler that only dismisses, and
 * setConfirmClickListener lets a caller attach an action to confirm after construction.
 */
package social.juxta.juxtasocial.JuxtaSubclasses;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import social.juxta.juxtasocial.R;

public class JuxtaPopup extends PopupWindow {

    /**
     * Self reference that the click handler uses to dismiss this popup.
     */
    private JuxtaPopup popupWindow = this;

    /**
     * The single-text form uses Error as the header.
     */
    public JuxtaPopup(View parent, String alertString) {
        this(parent, "Error", alertString);
    }

    public JuxtaPopup(View parent, String headerMessage, String message) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup, null);

        // Binding fills the four view fields, which are null until this line, so every use of them
        // must come after it.
        ButterKnife.bind(this, popupView);

        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // This form offers no second choice, so cancel is hidden and only OK remains.
        cancel.setVisibility(View.GONE);

        header.setText(headerMessage);
        warning.setText(message);
        confirm.setText("OK");

        setAnimationStyle(R.style.PopupAnimation);
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    @Bind(R.id.popupConfirm)
    protected Button confirm;
    @Bind(R.id.popupCancel)
    protected Button cancel;
    @Bind(R.id.popupHeader)
    protected TextView header;
    @Bind(R.id.popupWarning)
    protected TextView warning;

    public JuxtaPopup(View parent, JuxtaPopupType juxtaPopupType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup, null);

        ButterKnife.bind(this, popupView);

        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // Each resource array holds, in order, the header, the message, the confirm label and
        // optionally a cancel label; for example, a three-entry array hides cancel, and a
        // four-entry array shows it labelled with its last entry.
        List<String> popupStrings = new ArrayList<>();

        switch (juxtaPopupType) {
            case DELETE_ACCOUNT:
                popupStrings = Arrays.asList(parent.getContext().getResources().getStringArray(R.array.delete_account_popup));
                break;
            case LOGOUT:
                popupStrings = Arrays.asList(parent.getContext().getResources().getStringArray(R.array.logout_popup));
                break;
            case WITHDRAW_ACTIVITY:
                popupStrings = Arrays.asList(parent.getContext().getResources().getStringArray(R.array.withdraw_activity_popup));
                break;
            case PUBLIC_ACTIVITY:
                popupStrings = Arrays.asList(parent.getContext().getResources().getStringArray(R.array.public_activity_popup));
                break;
            case DELETE_ACTIVITY:
                popupStrings = Arrays.asList(parent.getContext().getResources().getStringArray(R.array.delete_activity_popup));
                break;
            case CLOSE_ACTIVITY:
                popupStrings = Arrays.asList(parent.getContext().getResources().getStringArray(R.array.close_activity_popup));
                break;
            default:
                break;
        }

        header.setText(popupStrings.get(0));
        warning.setText(popupStrings.get(1));
        confirm.setText(popupStrings.get(2));

        if (popupStrings.size() > 3) {
            cancel.setText(popupStrings.get(3));
        }
        else {
            cancel.setVisibility(View.GONE);
        }

        setAnimationStyle(R.style.PopupAnimation);
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * Replaces the bound listener rather than adding to it, so confirm no longer dismisses the
     * popup unless the given listener calls dismiss itself.
     */
    public void setConfirmClickListener(View.OnClickListener l) {
        confirm.setOnClickListener(l);
    }

    /**
     * Both buttons arrive here; the handler only dismisses and reports nothing to the caller.
     */
    @OnClick({R.id.popupConfirm, R.id.popupCancel})
    protected void buttonClicked() {
        popupWindow.dismiss();
    }

}
