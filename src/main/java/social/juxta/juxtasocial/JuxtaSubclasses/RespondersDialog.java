/*
 * A full-window popup of actions on a responder, reported back to RespondersFragment. The
 * constructor inflates and binds the layout, and shows or hides the rate, approve and reject rows
 * based on two flags. It then shows itself centered in the given view's window. Every button
 * passes one ResponderDialogResult to setResponderDialogResult and dismisses the popup.
 */
package social.juxta.juxtasocial.JuxtaSubclasses;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import social.juxta.juxtasocial.Activities.Fragments.RespondersFragment;
import social.juxta.juxtasocial.R;

public class RespondersDialog extends PopupWindow {
    /**
     * Fragment that receives the chosen action; it is package-visible, unlike the bound views.
     */
    RespondersFragment source;

    /**
     * The bound views are filled by ButterKnife.bind in the constructor, and are null before that
     * call and after unbind.
     */
    @Bind(R.id.responderApproveDivider)
    protected View approveDivider;

    @Bind(R.id.responderRejectDivider)
    protected View rejectDivider;

    @Bind(R.id.responderRateDivider)
    protected View rateDivider;

    @Bind(R.id.responderDialogApproveUser)
    protected Button approveUser;

    @Bind(R.id.responderDialogRejectUser)
    protected Button rejectUser;

    @Bind(R.id.responderDialogRateUser)
    protected Button rateUser;

    public RespondersDialog(View view, boolean isHelpingSelf, boolean isPostOwner, RespondersFragment source) {
        this.source = source;

        // inflate the custom popup layout
        LayoutInflater inflater = (LayoutInflater) view.getContext().getSystemService(view.getContext().LAYOUT_INFLATER_SERVICE);
        // The bound fields are read right after inflation, so binding must come before the
        // visibility changes.
        View contentView = inflater.inflate(R.layout.dialog_responders, null, false);

        // bind views
        ButterKnife.bind(this,contentView);

        // set the popup content and size
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // Show/Hide relevant buttons
        rateDivider.setVisibility((isHelpingSelf) ? View.GONE : View.VISIBLE);
        rateUser.setVisibility((isHelpingSelf) ? View.GONE : View.VISIBLE);

        // Visibility rules, traced: helping self hides rate, approve and reject, leaving profile
        // and cancel. Not helping self as post owner shows all five buttons. Neither flag set
        // shows rate, profile and cancel. Each divider follows its button.
        approveDivider.setVisibility((isPostOwner && !isHelpingSelf) ? View.VISIBLE : View.GONE);
        approveUser.setVisibility((isPostOwner && !isHelpingSelf) ? View.VISIBLE : View.GONE);

        rejectDivider.setVisibility((isPostOwner && !isHelpingSelf) ? View.VISIBLE : View.GONE);
        rejectUser.setVisibility((isPostOwner && !isHelpingSelf) ? View.VISIBLE : View.GONE);


        setOutsideTouchable(true);
        setAnimationStyle(R.style.PopupAnimation);

        // Because the popup is shown immediately, the view must already be attached to a window.
        showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    @OnClick(R.id.responderDialogViewProfile)
    protected void profileClicked() {
        source.setResponderDialogResult(ResponderDialogResult.PROFILE);
        dismiss();
    }

    @OnClick(R.id.responderDialogApproveUser)
    protected void approveClicked() {
        source.setResponderDialogResult(ResponderDialogResult.APPROVE);
        dismiss();
    }

    @OnClick(R.id.responderDialogRejectUser)
    protected void rejectClicked() {
        source.setResponderDialogResult(ResponderDialogResult.REJECT);
        dismiss();
    }

    @OnClick(R.id.responderDialogRateUser)
    protected void rateClicked() {
        source.setResponderDialogResult(ResponderDialogResult.RATE);
        dismiss();
    }

    @OnClick(R.id.responderDialogCancel)
    protected void cancelClicked() {
        source.setResponderDialogResult(ResponderDialogResult.CANCEL);
        dismiss();
    }
}
