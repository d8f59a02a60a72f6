package social.juxta.juxtasocial.Activities.Fragments;

import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import social.juxta.juxtasocial.Helpers.ImageHelper;
import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaBaseActivity;
import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaBaseFragment;
import social.juxta.juxtasocial.JuxtaSubclasses.JuxtaProgressDialog;
import social.juxta.juxtasocial.R;
import social.juxta.juxtasocial.models.API.JuxtaAPICallback;
import social.juxta.juxtasocial.models.API.JuxtaAPIError;
import social.juxta.juxtasocial.models.JuxtaData;

/**
 * The Report fragment is used to display the Report view and capture data for
 * submission to the user or activity report event.
 */
public class ReportFragment extends JuxtaBaseFragment {

    // References to UI elements via ButterKnife Bind library.
    @Bind(R.id.reportEditText)
    protected EditText abusiveContentText;

    @Bind(R.id.reportReasonCounter)
    protected TextView reportReasonCounter;

    // Holds the length of the abusive content reason, updated from text changed listeners.
    protected int reportPreviousLength;

    // Our dialog shown during communication with the server.
    JuxtaProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_report, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnFocusChange(R.id.reportEditText)
    protected void detailsFocus(boolean hasFocus) {
        // The counter is shown only while the reason field has focus.
        reportReasonCounter.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
    }

    @OnTextChanged(value = R.id.reportEditText,
            callback = OnTextChanged.Callback.BEFORE_TEXT_CHANGED)
    protected void reportBeforeTextChange(CharSequence text) {
        // Records the length before the edit so reportTextChanged can detect crossing the
        // 10-character boundary.
        reportPreviousLength = text.length();
    }

    @OnTextChanged(value = R.id.reportEditText,
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    protected void reportTextChanged(Editable text) {
        // Update the text value.
        reportReasonCounter.setText(text.length() + "/1024");

        // The background changes only when the length crosses between 9 and 10. For example, 9 to
        // 10 turns it green and 10 to 9 turns it red. Pasting from 3 to 15 also turns it green.
        // Edits that stay on one side keep the current background, which comes from the layout
        // until the first crossing.
        if (reportPreviousLength <= 9 && text.length() >= 10) {
            ImageHelper.setBackgroundDrawable(reportReasonCounter, ResourcesCompat.getDrawable(
                    getResources(), R.drawable.counter_green, null));
        }
        else if (reportPreviousLength >= 10 && text.length() <= 9) {
            ImageHelper.setBackgroundDrawable(reportReasonCounter,
                    ResourcesCompat.getDrawable(getResources(), R.drawable.counter_red, null));
        }
    }

    @OnClick(R.id.reportSubmitButton)
    protected void submitAbusiveContentClicked() {
        // Nothing is sent unless the reason has at least 10 characters, the same boundary the
        // counter colour uses.
        if (validateFields()) {
            // Created before the request so that both callback paths can dismiss it.
            progressDialog = new JuxtaProgressDialog(getActivity(), "Sending Report...");
            String reason = abusiveContentText.getText().toString();

            // Check if the report is for an activity or user.  If userID is set, we assume
            // a user report.
            String userID = getActivity().getIntent().getStringExtra("userID");
            // Defaults to 0 when the extra is missing; it is used only when no userID extra is
            // present.
            int activityID = getActivity().getIntent().getIntExtra("activityID", 0);
            // The presence of userID decides the report type, so if both extras are set this is a
            // user report.
            if (userID == null) {
                // Activity support.
                JuxtaData.reportActivity(activityID, reason, new ReportCallback("activity"));
            }
            else {
                // User support.
                JuxtaData.reportUser(userID, reason, new ReportCallback("user"));
            }
        }
    }

    /**
     * Performs some basic validation of the fields.  If we get data that we know won't work,
     * inform the user instead of continuing.
     */
    public Boolean validateFields() {
        String errorString = "";
        boolean allGood = true;
        // Must match the 9/10 boundary in reportTextChanged, or the counter colour and validation
        // will disagree.
        if (abusiveContentText.getText().length() < 10) {
            errorString = "Please enter at least 10 characters for your report.";
            allGood = false;
        }

        if (!allGood) {
            ((JuxtaBaseActivity)getActivity()).showErrorDialog(getView(), errorString);
        }

        // The return type is a boxed Boolean, so the caller's if auto-unboxes it.
        return allGood;
    }

    /**
     * This private class handles the API callback for a report.  It handles the response
     * and updates the screen accordingly, depending on the outcome.
     */
    private class ReportCallback implements JuxtaAPICallback<Void> {

        /**
         * Either "activity" or "user"; it is used only in the fallback error text.
         */
        private String callbackType;

        public ReportCallback(String type) {
            callbackType = type;
        }

        @Override
        public void onResponse(Void response) {
            progressDialog.dismiss();
            // On success the report screen closes. On failure it stays open so the user can retry.
            getActivity().finish();  // Return to the previous activity.
        }

        @Override
        public void onFailure(JuxtaAPIError error) {
            progressDialog.dismiss();
            // The server message is used unless it is empty, in which case the fallback reads, for
            // example, "There was an error reporting the user."
            String displayMessage = error.message.equals("") ?
                    String.format("There was an error reporting the %s.", callbackType) :
                    error.message;
            ((JuxtaBaseActivity)getActivity()).showErrorDialog(getView(), displayMessage);
        }
    }

}
