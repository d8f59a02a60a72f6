/*
 * Reuses the new-offer form to edit an existing activity. onCreateView builds the parent's form,
 * subscribes to the cached activity for the intent's "activityID", and fills the form in when the
 * activity is emitted. The title, privacy switch, open-ended and start-time toggles and the image
 * cannot be changed. Saving takes the edited fields from the parent's newActivity, falls back to
 * the loaded activity's duration, and sends them to JuxtaData.updateActivity. The options menu
 * offers close and delete, each behind a confirm popup. Both finish the host activity on success,
 * and delete also returns a "deleted" result.
 */
package social.juxta.juxtasocial.Activities.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.joda.time.DateTime;

import rx.functions.Action1;

import social.juxta.juxtasocial.Activities.LocationActivity;
import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaBaseActivity;
import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaDataObservable;
import social.juxta.juxtasocial.JuxtaSubclasses.JuxtaDatePickerDialog;
import social.juxta.juxtasocial.JuxtaSubclasses.JuxtaDurationPickerDialog;
import social.juxta.juxtasocial.JuxtaSubclasses.JuxtaPopup;
import social.juxta.juxtasocial.JuxtaSubclasses.JuxtaPopupType;
import social.juxta.juxtasocial.JuxtaSubclasses.JuxtaProgressDialog;
import social.juxta.juxtasocial.R;
import social.juxta.juxtasocial.models.API.JuxtaAPICallback;
import social.juxta.juxtasocial.models.API.JuxtaAPIError;
import social.juxta.juxtasocial.models.JuxtaActivity;
import social.juxta.juxtasocial.models.JuxtaData;
import social.juxta.juxtasocial.models.JuxtaImage;

public class EditOfferFragment extends NewOfferFragment {

    /**
     * Taken from the intent and defaults to 0 when the extra is missing; used for the cache key,
     * close and delete.
     */
    private int activityID;
    /**
     * Null until the cache subscription emits, so save clicks do nothing before then.
     */
    private JuxtaActivity activityForEdit;

    /** Builds the offer form and loads the activity being edited into it. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding through this class's binder also binds the parent's fields and attaches
        // durationClicked to the duration button.
        ButterKnife.bind(this, view);

        activityID = getActivity().getIntent().getIntExtra("activityID", 0);

        //Create an activity observable so we can make a call subscription to the jdc
        JuxtaDataObservable<JuxtaActivity> activityObservable = JuxtaData.getJuxtaActivityCache().getSubscription(String.valueOf(activityID));

        //Subscribe to this observable
        //When it calls back, populate the activity details
        track(activityObservable.getStream().subscribe(new Action1<JuxtaActivity>() {
            @Override
            public void call(JuxtaActivity juxtaActivity) {
                // The same emission also feeds the loaded location to the parent's
                // locationBehaviorSubject.
                activityForEdit = juxtaActivity;
                populateOfferDetails(activityForEdit);
                locationBehaviorSubject.onNext(activityForEdit.location);
            }
        }));

        //Now that we've subscribed, refresh so we make the call with the jdc
        activityObservable.refresh();

        //Change the behaviors of the save offer button
        //by default it submits a new activity, edit submits an edited activity
        saveButton.setText("SAVE SOCIAL OFFER");
        // Replaces the parent's submit listener, so the button sends an update instead of creating
        // a new activity.
        saveButton.setOnClickListener(new SaveEditsOfferListener());

        //Any location data stored in newActivity will also get passed to the location picker
        chooseLocationSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent locationPickerIntent = new Intent(v.getContext(), LocationActivity.class);
                if (newActivity.location != null) {
                    locationPickerIntent.putExtra("hasLocation", true);
                    locationPickerIntent.putExtra("locationName", newActivity.location.name);
                    locationPickerIntent.putExtra("locationAddress", newActivity.location.address);
                    locationPickerIntent.putExtra("locationLat", newActivity.location.latitude);
                    locationPickerIntent.putExtra("locationLon", newActivity.location.longitude);
                }
                // The request code LOCATION_PICKER_RESULT comes from the parent class.
                startActivityForResult(locationPickerIntent, LOCATION_PICKER_RESULT);
            }
        });

        // The title stays visible but cannot be edited: the cursor is hidden, and any focus is
        // cleared straight away while a popup explains why.
        activityTitle.setCursorVisible(false);
        activityTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    ((JuxtaBaseActivity) getActivity()).currentPopup = new JuxtaPopup(getView(), "Unable to Edit", "Cannot edit the activity title after creating it.");
                    activityTitle.clearFocus();
                }
            }
        });

        // Both toggles are locked and the image section ignores taps, so only the description,
        // category, duration, location and start time can change.
        openEndedToggle.setLocked((JuxtaBaseActivity) getActivity(), true);
        startTimeToggle.setLocked((JuxtaBaseActivity) getActivity(), true);
        offerImageSection.setClickable(false);

        // Without this call, the framework would not call onCreateOptionsMenu or
        // onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);

        return view;
    }

    /**
     * Copies the loaded activity into the parent's widgets and into the holder fields that seed
     * the duration and date pickers.
     */
    private void populateOfferDetails(JuxtaActivity activity) {
        ImageLoader.getInstance().displayImage(activity.photo.getStringURL(), offerImage, JuxtaImage.ImageOptions);

        activityTitle.setText(activity.name);
        activityDescription.setText(activity.details);
        // The spinner position is the category's index in the parent's categories list.
        categorySelect.setSelection(categories.indexOf(activity.category));

        //Invert public setting - the switch marks the activity as private, so checked means not public
        privateSwitch.setChecked(!activity.isPublic);
        privateSwitch.setEnabled(false);

        //No start time means the activity is open ended
        isOpenEndedBehavior.onNext(activity.startTime == null);

        //Sets up the duration button
        durationHourHolder = activity.duration / 60;
        // Worked example: a duration of 125 gives 125 / 60 = 2 hours and 125 % 60 = 5 minutes. The
        // minutes are zero-padded, so the button reads "2:05".
        durationMinHolder = activity.duration % 60;
        durationButton.setText(String.format("%d:%s", durationHourHolder, durationMinHolder < 10 ? "0" + durationMinHolder : durationMinHolder));
        // Open-ended activities label the value as an expiration, the rest as a duration.
        textDurationButtonSubtext.setText(isOpenEndedBehavior.getValue() ? "EXPIRATION" : "DURATION");

        //See if there's a start time
        if (isOpenEndedBehavior.getValue() == false) {
            //Get the JodaTime representation of the activity start time
            DateTime startTime = activity.getStartDateTime();

            // The month comes from Joda time as 1 to 12 and is passed to the date picker
            // unchanged.
            yearHolder = startTime.getYear();
            monthHolder = startTime.getMonthOfYear();
            dayHolder = startTime.getDayOfMonth();
            startTimeHourHolder = startTime.getHourOfDay();
            startTimeMinHolder = startTime.getMinuteOfHour();

            startTimeButton.setText(String.format("%s %d/%d", activity.getStartDay(), monthHolder, dayHolder));
            // Converts the 24-hour time to a 12-hour label: hour 0 shows 12 AM, hour 13 shows 1
            // PM, and minute 5 is padded, giving "AT 1:05 PM".
            textStartTimeButtonSubtext.setText(String.format("AT %d:%s%s", startTimeHourHolder % 12 == 0 ? 12 : startTimeHourHolder % 12, startTimeMinHolder < 10 ? "0" + startTimeMinHolder : startTimeMinHolder, startTimeHourHolder > 11 ? " PM" : " AM"));

            // One listener object receives both the date choice and the cancel, so both outcomes
            // go through StartTimeSetClass.
            final StartTimeSetClass startTimeSetListener = new StartTimeSetClass();

            startTimeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The start-time button gets this handler only when the activity has a start
                    // time; open-ended activities leave it as the parent set it.
                    JuxtaDatePickerDialog juxtaDatePickerDialog = new JuxtaDatePickerDialog(getActivity(), startTimeSetListener, yearHolder, monthHolder, dayHolder);
                    juxtaDatePickerDialog.setOnCancelListener(startTimeSetListener);
                    juxtaDatePickerDialog.show();
                }
            });
        }
    }

    /**
     * Opens the duration picker seeded with the current hour and minute holders and the open-ended
     * flag. The parent's DurationSetClass receives both the chosen value and the cancel.
     */
    @OnClick(R.id.newOfferDurationButton) protected void durationClicked() {
        final NewOfferFragment.DurationSetClass durationSetListener = new NewOfferFragment.DurationSetClass();

        final JuxtaDurationPickerDialog juxtaDurationPickerDialog = new JuxtaDurationPickerDialog(getActivity(), durationSetListener, durationHourHolder, durationMinHolder, isOpenEndedBehavior.getValue());
        juxtaDurationPickerDialog.setOnCancelListener(durationSetListener);
        juxtaDurationPickerDialog.show();
    }

    //Editing is done inline, so the first menu item does nothing when clicked
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.edit_offer_right_menu, menu);

        MenuItem menuItem = menu.getItem(0);

        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                //Consume the event
                return true;
            }
        });
    }

    @Override
     public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled;
        switch (menuItem.getItemId()) {
            case R.id.close:

                // Storing the popup as the activity's currentPopup lets the host activity reach
                // it; the real work runs only from the confirm listener.
                final JuxtaPopup popup = new JuxtaPopup(getView(), JuxtaPopupType.CLOSE_ACTIVITY);
                ((JuxtaBaseActivity) getActivity()).currentPopup = popup;

                popup.setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popup.dismiss();
                        final JuxtaProgressDialog progressDialog = new JuxtaProgressDialog(getActivity(), "Closing Activity...");
                        // A successful close finishes the host activity without setting a result;
                        // a failure leaves the screen open with an error popup.
                        JuxtaData.closeActivity(activityID, new JuxtaAPICallback<Void>() {
                            @Override
                            public void onResponse(Void response) {
                                progressDialog.dismiss();
                                getActivity().finish();
                            }

                            @Override
                            public void onFailure(JuxtaAPIError error) {
                                progressDialog.dismiss();
                                ((JuxtaBaseActivity) getActivity()).currentPopup = new JuxtaPopup(getView(), "There was an error saving your event.");
                            }
                        });
                    }
                });

                handled = true;
                break;

            case R.id.delete:

                final JuxtaPopup deletePopup = new JuxtaPopup(getView(), JuxtaPopupType.DELETE_ACTIVITY);
                ((JuxtaBaseActivity) getActivity()).currentPopup = deletePopup;

                deletePopup.setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deletePopup.dismiss();
                        final JuxtaProgressDialog progressDialog = new JuxtaProgressDialog(getActivity(), "Deleting Activity...");
                        // A successful delete returns RESULT_OK with "deleted" set to true, so the
                        // caller can tell a deletion from an ordinary finish.
                        JuxtaData.deleteActivity(activityID, new JuxtaAPICallback<Void>() {
                            @Override
                            public void onResponse(Void response) {
                                progressDialog.dismiss();
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("deleted", true);
                                getActivity().setResult(Activity.RESULT_OK, returnIntent);
                                getActivity().finish();
                            }

                            @Override
                            public void onFailure(JuxtaAPIError error) {
                                progressDialog.dismiss();
                                ((JuxtaBaseActivity) getActivity()).currentPopup = new JuxtaPopup(getView(), "There was an error saving your event.");
                            }
                        });
                    }
                });

                handled = true;
                break;

            default:
                // Any other menu item, such as a back item, is left to the parent.
                handled = super.onOptionsItemSelected(menuItem);
                break;
        }
        return handled;
    }

    /**
     * Click handler for the save button. It does nothing until the activity has loaded, copies an
     * edited description into newActivity, and sends the update only if validateFields passes.
     */
    public class SaveEditsOfferListener extends SaveOfferListener {

        @Override
        public void onClick(View v) {

            if (activityForEdit == null) return;
            // The description is copied into newActivity only when it differs from the loaded
            // text, so validation and the update see an unchanged description as whatever the
            // parent left in newActivity.
            if (!activityDescription.getText().toString().equals(activityForEdit.details)) {
                newActivity.details = activityDescription.getText().toString();
            }

            if(validateFields()) {
                //Store the progress dialog so we can access it later
                final JuxtaProgressDialog progressDialog = new JuxtaProgressDialog(getActivity(), "Saving...");

                JuxtaData.updateActivity(
                        activityForEdit.id,
                        (newActivity.details != null) ? newActivity.details : null,
                        (newActivity.category != null) ? newActivity.category : null,
                        (newActivity.duration != 0)    ? newActivity.duration : activityForEdit.duration,
                        (newActivity.location != null) ? newActivity.location.googleId : null,
                        (newActivity.startTime != null) ? newActivity.getStartTimeStringForApiSave() : null,
                        new JuxtaAPICallback<Void>() {
                            @Override
                            public void onResponse(Void response) {
                                // On success the dialog is completed and dismissed and the host
                                // activity is finished; on failure the API's error message is
                                // shown in a popup.
                                progressDialog.setProgress(100);
                                progressDialog.setTitle("Save Successful!");
                                progressDialog.dismiss();
                                getActivity().finish();
                            }

                            @Override
                            public void onFailure(JuxtaAPIError error) {
                                progressDialog.dismiss();
                                ((JuxtaBaseActivity) getActivity()).currentPopup = new JuxtaPopup(getView(), error.message);
                            }
                        }
                );
            }
        }

        /**
         * The only rule checked is that details, if set, must be at least 20 characters. For
         * example, a 19-character description fails, shows the message in a popup and returns
         * false. errorString collects the messages, but the popup shows only err.
         */
        public Boolean validateFields() {
            Boolean allGood = true;
            String errorString = "";

            String err = "";

            if (newActivity.details != null && newActivity.details.length() < 20) {
                err = "Please enter at least 20 characters for your activity description.";
                errorString = errorString + err + "\n";
                allGood = false;
            }

            if (!allGood) {
                ((JuxtaBaseActivity) getActivity()).currentPopup = new JuxtaPopup(getView(), err);
            }
            return allGood;
        }
    }

}
