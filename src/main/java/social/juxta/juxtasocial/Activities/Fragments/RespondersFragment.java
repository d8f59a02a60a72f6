package social.juxta.juxtasocial.Activities.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

import social.juxta.juxtasocial.Activities.ProfileFromRespondersActivity;
import social.juxta.juxtasocial.Activities.RatingFromRespondersActivity;
import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaBaseActivity;
import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaBaseFragment;
import social.juxta.juxtasocial.JuxtaSubclasses.JuxtaProgressDialog;
import social.juxta.juxtasocial.JuxtaSubclasses.ResponderDialogResult;
import social.juxta.juxtasocial.JuxtaSubclasses.RespondersDialog;
import social.juxta.juxtasocial.R;
import social.juxta.juxtasocial.ViewAdapters.RespondersListViewAdapter;
import social.juxta.juxtasocial.models.API.JuxtaAPICallback;
import social.juxta.juxtasocial.models.API.JuxtaAPIError;
import social.juxta.juxtasocial.models.JuxtaActivity;
import social.juxta.juxtasocial.models.JuxtaData;
import social.juxta.juxtasocial.models.JuxtaParticipation;
import social.juxta.juxtasocial.models.JuxtaSession;

/**
 * The Responders fragment is used in the activity view to display users that
 * have shown interest in participating in activities.  The owner user can
 * approve or reject all users participating in responders activities.
 */
public class RespondersFragment extends JuxtaBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.responderListView)
    protected ListView listView;

    @Bind(R.id.respondersRefresher)
    protected SwipeRefreshLayout refresher;

    // Define private member data used in holding some state for the view.
    private String activityId;
    /**
     * Set only when the activity subscription emits; responderItemClicked dereferences it, so
     * clicks depend on an emission having arrived.
     */
    private String ownerUserId;
    private RespondersListViewAdapter listViewAdapter;

    // Our dialog shown during communication with the server.
    private JuxtaProgressDialog progressDialog;

    /**
     * Reset to CANCEL on every item click, set through setResponderDialogResult, and read when the
     * popup is dismissed.
     */
    private ResponderDialogResult responderDialogResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_responders, container, false);
        ButterKnife.bind(this, view);
        // Kept as a String but parsed as an integer in onRefresh and the subscription, so a null
        // or non-numeric value throws NumberFormatException there.
        activityId = getActivity().getIntent().getStringExtra("activityID");

        // Starts empty; rows come only from the activity subscription.
        List<JuxtaParticipation> participationList = new ArrayList<>();
        listViewAdapter = new RespondersListViewAdapter(getActivity(), participationList);
        listView.setAdapter(listViewAdapter);

        refresher.setOnRefreshListener(this);

        // Must run after the adapter and refresher are set, because the subscription callback uses
        // both.
        setupViewSubscriptions();

        return view;
    }

    @OnItemClick(R.id.responderListView)
    protected void responderItemClicked(AdapterView<?> parent, View view, int position) {
        // Get the clicked participation record.
        final JuxtaParticipation participation =
                (JuxtaParticipation)parent.getItemAtPosition(position);

        // Set whether the user is the activity owner or the object of participation.
        boolean isOwner = ownerUserId.equals(JuxtaSession.getCurrentSession().user.id);
        // Both flags are passed to RespondersDialog to decide which choices it offers.
        boolean isSelf = participation.user.id.equals(JuxtaSession.getCurrentSession().user.id);

        // Set default result to dialog cancel.
        responderDialogResult = ResponderDialogResult.CANCEL;

        // Show a popup dialog to approve or reject the clicked participation record.
        RespondersDialog rd = new RespondersDialog(view, isSelf, isOwner, this);
        ((JuxtaBaseActivity)getActivity()).currentPopup = rd;
        // Dismissal always triggers onDialogResult. The CANCEL reset above ensures a dismissal
        // without a choice does not repeat an earlier action.
        rd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onDialogResult(participation);
                ((JuxtaBaseActivity)getActivity()).currentPopup = null;
            }
        });
    }

    public void onDialogResult(JuxtaParticipation participation) {
        Intent i;
        // Never null here, because responderItemClicked sets CANCEL before the popup can be
        // dismissed.
        switch(responderDialogResult) {
            case PROFILE:
                // Open the responder's user profile.
                i = new Intent(getActivity(), ProfileFromRespondersActivity.class);
                i.putExtra("userID", participation.user.id);
                startActivity(i);
                break;
            case APPROVE:
                // Launch the progress dialog.
                progressDialog = new JuxtaProgressDialog(getActivity(),
                        String.format("Approving %s...", participation.user.firstName));
                // The progress dialog is created first because ParticipationCallback dismisses the
                // field on either outcome.
                JuxtaData.approveParticipation(participation, new ParticipationCallback());
                break;
            case REJECT:
                // Launch the progress dialog.
                progressDialog = new JuxtaProgressDialog(getActivity(),
                        String.format("Passing on %s...", participation.user.firstName));
                JuxtaData.rejectParticipation(participation, new ParticipationCallback());
                break;
            case RATE:
                // Show the rate user view.
                i = new Intent(getActivity(), RatingFromRespondersActivity.class);
                // We give the rating activity the user name, id, activity id and avatar.
                i.putExtra("userName", participation.user.fullName());
                i.putExtra("activityID", participation.activityId);
                i.putExtra("userID", participation.user.id);
                i.putExtra("avatar", participation.user.avatar.getStringURL());
                startActivity(i);
                break;
            case CANCEL:
            default:
                // Do nothing.
                break;
        }
    }

    /**
     * No callback is passed, so the spinner stops only when the activity subscription emits and
     * calls setRefreshing(false).
     */
    @Override
    public void onRefresh() {
        // Kick off the refresher, which triggers a new list of participants.
        JuxtaData.getActivityDetails(Integer.valueOf(activityId), null);
    }

    /**
     * Each emission rebuilds the whole list: the owner row first, then the participations.
     */
    @Override
    protected void setupViewSubscriptions() {
        // Watch for updates to this activity and participations.
        track(JuxtaData.getJuxtaActivityCache().getSubscription(activityId).getStream()
            .subscribe(new Action1<JuxtaActivity>() {
                @Override
                public void call(JuxtaActivity activity) {
                    // Clearing first keeps repeated emissions from duplicating rows.
                    listViewAdapter.clear();

                    // Store the owner id so we may determine if the current user may
                    // approve or decline this activity.
                    ownerUserId = activity.owner.id;

                    // Create a fake participation for the activity owner so that they
                    // appear in the list as an organizer.
                    JuxtaParticipation owner = new JuxtaParticipation();
                    // A synthetic row that is not from the server; it puts the owner at position 0
                    // labelled "Organizer".
                    owner.status = "Organizer";
                    owner.activityId = Integer.parseInt(activityId);
                    owner.user = activity.owner;
                    listViewAdapter.add(owner);

                    // With no participations, only the owner row is shown.
                    if (activity.participations != null) {
                        listViewAdapter.addAll(activity.participations);
                    }

                    // Stops the spinner started by a swipe in onRefresh.
                    refresher.setRefreshing(false);
                }
            }));
    }

    /**
     * This private class handles the API callback for participation updates.  It handles
     * the response and updates the screen accordingly, depending on the outcome.
     */
    private class ParticipationCallback implements JuxtaAPICallback<Void> {

        @Override
        public void onResponse(Void response) {
            // On success only the dialog closes, and the fragment stays on screen.
            progressDialog.dismiss();
        }

        @Override
        public void onFailure(JuxtaAPIError error) {
            progressDialog.dismiss();
            // A fixed message is shown; the error's own text is not displayed.
            String displayMessage = "There was an error updating the user's status.";
            ((JuxtaBaseActivity)getActivity()).showErrorDialog(getView(), displayMessage);
        }
    }

    /**
     * Records the popup choice, which onDialogResult acts on when the popup is dismissed.
     */
    public void setResponderDialogResult(ResponderDialogResult result) {
        responderDialogResult = result;
    }
}
