/*
 * Builds the form for creating a new social offer (category, photo, title, description, location,
 * privacy, and either an open-ended expiration or a start time plus duration) and submits it.
 * Listeners, picker dialogs and activity results each fill in parts of one JuxtaActivity held in
 * newActivity. On save, the form is validated and sent through JuxtaData.createActivity on a
 * background task. Two static BehaviorSubjects hold the open-ended mode and the chosen location;
 * subscriptions made in onCreateView redraw the UI from them, and because they are static their
 * last values carry over to later instances of the fragment. In the start-time flow the date must
 * be picked before the time, because the time listener reads the date that the date listener
 * stored.
 */
package social.juxta.juxtasocial.Activities.Fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnItemSelected;
import butterknife.OnTextChanged;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.joanzapata.iconify.widget.IconTextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

import social.juxta.juxtasocial.Activities.LocationActivity;
import social.juxta.juxtasocial.Activities.VoilaActivity;
import social.juxta.juxtasocial.Helpers.ImageHelper;
import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaBaseActivity;
import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaBaseFragment;
import social.juxta.juxtasocial.JuxtaSubclasses.JuxtaDatePickerDialog;
import social.juxta.juxtasocial.JuxtaSubclasses.JuxtaDefaultPrivacy;
import social.juxta.juxtasocial.JuxtaSubclasses.JuxtaDurationPickerDialog;
import social.juxta.juxtasocial.JuxtaSubclasses.JuxtaPopup;
import social.juxta.juxtasocial.JuxtaSubclasses.JuxtaPopupType;
import social.juxta.juxtasocial.JuxtaSubclasses.JuxtaProgressDialog;
import social.juxta.juxtasocial.JuxtaSubclasses.JuxtaToggleButton;
import social.juxta.juxtasocial.R;
import social.juxta.juxtasocial.models.API.JuxtaAPICallback;
import social.juxta.juxtasocial.models.API.JuxtaAPIError;
import social.juxta.juxtasocial.models.JuxtaActivity;
import social.juxta.juxtasocial.models.JuxtaData;
import social.juxta.juxtasocial.models.JuxtaImage;
import social.juxta.juxtasocial.models.JuxtaLocation;
import social.juxta.juxtasocial.models.JuxtaUserSettings;

public class NewOfferFragment extends JuxtaBaseFragment {

    /**
     * Static, so it is shared by every instance of this fragment and keeps its last value. It
     * starts true (open-ended). Both toggles push into it, and the subscription in
     * setupViewSubscriptions redraws the timing section from it.
     */
    protected static BehaviorSubject<Boolean> isOpenEndedBehavior = BehaviorSubject.create(true);
    /**
     * Static latest location. setupViewSubscriptions first pushes this fragment's own
     * newActivity.location into it, so a location left by an earlier instance is replaced before
     * the subscription draws anything.
     */
    protected static BehaviorSubject<JuxtaLocation> locationBehaviorSubject = BehaviorSubject.create(new JuxtaLocation());

    @Bind(R.id.newOfferCategorySelect) protected Spinner categorySelect;
    /**
     * Camel-cased category names, parallel to the spinner entries built in onCreateView, so an
     * index found here is also a spinner position.
     */
    protected ArrayList<String> categories = new ArrayList<>();

    @Bind(R.id.newOfferOfferImageSection) protected RelativeLayout offerImageSection;
    @Bind(R.id.newOfferOfferImage) protected ImageView offerImage;
    @OnClick(R.id.newOfferOfferImageSection) protected void offerImageClick() { openImageChooser(); }
    /**
     * Set only by processChosenImage. validateFields rejects the form while it is null.
     */
    public Uri chosenImageUri;

    @Bind(R.id.newOfferActivityTitle) protected EditText activityTitle;
    /**
     * Title length just before the current edit. titleTextChanged compares it with the new length
     * to detect crossing the 4-character minimum.
     */
    protected int titlePreviousLength;
    @Bind(R.id.newOfferTitleCounter) protected TextView titleCounter;

    @Bind(R.id.newOfferActivityDescription) protected EditText activityDescription;
    @Bind(R.id.newOfferDescriptionCounter) protected TextView descriptionCounter;
    protected int detailsPreviousLength;

    @Bind(R.id.newOfferChooseLocationDisclosure) protected IconTextView chooseLocationDisclosure;
    @Bind(R.id.newOfferChooseLocationLayout) protected LinearLayout chooseLocationSection;
    @Bind(R.id.newOfferLocationName) protected TextView locationName;
    @Bind(R.id.newOfferLocationAddress) protected TextView locationAddress;
    protected static final int LOCATION_PICKER_RESULT = 433;
    @OnClick(R.id.newOfferChooseLocationLayout) protected void locationClick(View v) {
        Intent locationPickerIntent = new Intent(v.getContext(), LocationActivity.class);
        startActivityForResult(locationPickerIntent, LOCATION_PICKER_RESULT);
    }

    @Bind(R.id.newOfferPrivateSwitch) protected Switch privateSwitch;
    @Bind(R.id.newOfferPrivateText) protected IconTextView privateText;
    /**
     * Checked means private. Turning the switch off makes the activity public and shows a
     * PUBLIC_ACTIVITY popup whose confirm button only dismisses it. The save listener reads the
     * switch again, so isPublic set here is overwritten on save.
     */
    @OnCheckedChanged(R.id.newOfferPrivateSwitch) protected void privacySwitchChanged(boolean isChecked) {

        if (isChecked) {
            privateText.setText("{ion-android-lock}  PRIVATE EVENT");
            newActivity.isPublic = false;

        } else {
            privateText.setText("{ion-android-unlock}  PRIVATE EVENT");
            newActivity.isPublic = true;

            final JuxtaPopup popup = new JuxtaPopup(getView(), JuxtaPopupType.PUBLIC_ACTIVITY);
            popup.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                }
            });
        }
    }

    @Bind(R.id.newOfferDurationButton) protected Button durationButton;
    @Bind(R.id.newOfferTextDurationSubText) protected TextView textDurationButtonSubtext;
    /**
     * -1 means no duration has been chosen yet. The picker defaults read these values, and the
     * cancel check adds them up.
     */
    protected int durationHourHolder = -1;
    protected int durationMinHolder = -1;
    /**
     * Listener for the duration dialog that is reused for its cancel event. It is an inner class
     * so it can write the fragment's holders and newActivity directly.
     */
    public class DurationSetClass implements TimePickerDialog.OnTimeSetListener, DialogInterface.OnCancelListener {

        @Override
        public void onTimeSet(TimePicker view, int hours, int minutes) {
            // Below 30 minutes the picker is shown again, titled with the minimum and using this
            // same listener, so the next choice comes back here.
            if (hours == 0 && minutes < 30) {

                JuxtaDurationPickerDialog min30PickerDialog = new JuxtaDurationPickerDialog(getActivity(), this, (durationHourHolder > -1) ? durationHourHolder : 0, (durationMinHolder > 30) ? durationMinHolder : 30, isOpenEndedBehavior.getValue());
                min30PickerDialog.setOnCancelListener(this);
                min30PickerDialog.setTitle("Minimum is 30 minutes!");
                min30PickerDialog.show();
            }

            durationHourHolder = hours;
            durationMinHolder = minutes;
            // Stored in minutes. For example, 1 h 5 min gives 65 and the button shows "1:05",
            // because minutes under 10 get a leading zero.
            newActivity.duration = (hours * 60) + minutes;
            durationButton.setText(String.format("%d:%s", hours, (minutes < 10 ? "0" + minutes : minutes)));
            durationButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray));
            // The label follows the mode current at the time of the pick, not the mode when the
            // dialog opened.
            textDurationButtonSubtext.setText(isOpenEndedBehavior.getValue() ? "EXPIRATION" : "DURATION");
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // With nothing chosen, both holders are -1, so -1*60 + -1 = -61, which is below 30 and
            // triggers a reset. An accepted duration of 30 minutes or more keeps the current state
            // when the dialog is cancelled.
            if (durationHourHolder * 60 + durationMinHolder < 30) {
                setStartTimeState(isOpenEndedBehavior.getValue());
            }
        }
    }
    @OnClick(R.id.newOfferDurationButton) protected void durationClick() {
        DurationSetClass durationSetListener = new DurationSetClass();

        // Defaults: hour 0 if unset, and minutes 30 unless the stored minutes are above 30. For
        // example, a stored 2:45 reopens at 2:45, while 2:15 reopens at 2:30.
        JuxtaDurationPickerDialog durationPickerDialog = new JuxtaDurationPickerDialog(getActivity(), durationSetListener, (durationHourHolder > -1) ? durationHourHolder : 0, (durationMinHolder > 30) ? durationMinHolder : 30, isOpenEndedBehavior.getValue());
        durationPickerDialog.setOnCancelListener(durationSetListener);
        durationPickerDialog.show();
    }

    @Bind(R.id.newOfferStartTimeButton) protected Button startTimeButton;
    @Bind(R.id.newOfferTextStartTimeSubText) protected TextView textStartTimeButtonSubtext;
    @Bind(R.id.newOfferStartTimeToggle) protected JuxtaToggleButton startTimeToggle;
    /**
     * The confirmed start date and time. They stay at -1 until onTimeSet accepts a time, and they
     * seed the date picker when it opens again.
     */
    protected int monthHolder = -1;
    protected int dayHolder = -1;
    protected int yearHolder = -1;
    protected int startTimeHourHolder = -1;
    protected int startTimeMinHolder = -1;
    /**
     * The date picked in onDateSet but not yet confirmed by a time. These are outer-class fields,
     * so the new StartTimeSetClass created for the time dialog can still read them.
     */
    private int internalYearHolder;
    private int internalMonthHolder;
    private int internalDayHolder;

    /**
     * Drives the chain of date picker, then time picker, then commit. The same class also handles
     * cancellation of both dialogs.
     */
    public class StartTimeSetClass implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener, DialogInterface.OnCancelListener {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {

            // Uses the date stored earlier by onDateSet. Joda months are 1-based, which is why
            // onDateSet adds 1.
            LocalDate startDate = new LocalDate(internalYearHolder, internalMonthHolder, internalDayHolder);
            // A time in the past is only possible when the picked date is today. For later dates,
            // any hour is accepted.
            if (startDate.isEqual(LocalDate.now())) {

                LocalTime startTime = new LocalTime(hourOfDay, minuteOfHour);
                if (startTime.isBefore(LocalTime.now())) {
                    // Reopens the time picker with the same defaults and returns without storing
                    // anything, so the previous start time is kept until a valid time is chosen.
                    TimePickerDialog timePicker = new TimePickerDialog(getActivity(), new StartTimeSetClass(), (startTimeHourHolder > -1) ? startTimeHourHolder : DateTime.now().getHourOfDay(), (startTimeMinHolder > -1) ? startTimeMinHolder : (int) Math.ceil(DateTime.now().getMinuteOfHour() / 5d) * 5, false);
                    timePicker.setOnCancelListener(this);
                    timePicker.setTitle("Cannot be in the past.");
                    timePicker.show();
                    return;
                }
            }

            // The date is copied from the internal holders only here, so a date picked without a
            // valid time never becomes the confirmed start.
            startTimeHourHolder = hourOfDay;
            startTimeMinHolder = minuteOfHour;
            yearHolder = internalYearHolder;
            monthHolder = internalMonthHolder;
            dayHolder = internalDayHolder;
            newActivity.setStartTime(monthHolder, dayHolder, yearHolder, startTimeHourHolder, startTimeMinHolder);
            startTimeButton.setText(String.format("%s %d/%d", newActivity.getStartDay(), monthHolder, dayHolder));
            startTimeButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray));
            // Converts to a 12-hour clock. Hour 0 shows as 12 AM, hour 12 as 12 PM, and 13:05
            // shows as "AT 1:05 PM".
            textStartTimeButtonSubtext.setText(String.format("AT %d:%s%s", (startTimeHourHolder % 12 == 0) ? 12 : startTimeHourHolder % 12, (startTimeMinHolder < 10) ? "0" + startTimeMinHolder : startTimeMinHolder, (startTimeHourHolder > 11) ? " PM" : " AM"));
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            internalYearHolder = year;
            // DatePicker reports months from 0, so March (2) is stored as 3 to match Joda and
            // setStartTime.
            internalMonthHolder = monthOfYear + 1;
            internalDayHolder = dayOfMonth;

            // Default minute is the current minute rounded up to a multiple of 5. For example, at
            // 12:07, ceil(7/5)=2 gives 10.
            TimePickerDialog timePicker = new TimePickerDialog(getActivity(), new StartTimeSetClass(), (startTimeHourHolder > -1) ? startTimeHourHolder : DateTime.now().getHourOfDay(), (startTimeMinHolder > -1) ? startTimeMinHolder : (int) Math.ceil(DateTime.now().getMinuteOfHour() / 5d) * 5, false);
            timePicker.setOnCancelListener(this);
            timePicker.show();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Resets only if no start time has ever been confirmed. Once a time is set, cancelling
            // leaves it in place.
            if (startTimeMinHolder < 0 && monthHolder < 0) {
                setStartTimeState(isOpenEndedBehavior.getValue());
            }
        }
    }
    @OnClick(R.id.newOfferStartTimeButton) protected void startTimeClicked() {

        StartTimeSetClass startTimeSetListener = new StartTimeSetClass();
        JuxtaDatePickerDialog datePicker = new JuxtaDatePickerDialog(getActivity(), startTimeSetListener,(yearHolder > -1) ? yearHolder : DateTime.now().getYear(), (monthHolder > -1) ? monthHolder : DateTime.now().getMonthOfYear(), (dayHolder > -1) ? dayHolder : DateTime.now().getDayOfMonth());
        datePicker.setOnCancelListener(startTimeSetListener);
        datePicker.show();
    }

    @Bind(R.id.newOfferStartTimeLayout) LinearLayout startTimeLayout;
    @OnCheckedChanged(R.id.newOfferStartTimeToggle) protected void startTimeToggled(boolean isChecked) {
        // The two toggles are inverses. Checking the start-time toggle means not open-ended.
        isOpenEndedBehavior.onNext(!isChecked);
    }

    @Bind(R.id.newOfferOpenEndedToggle) protected JuxtaToggleButton openEndedToggle;
    @OnCheckedChanged(R.id.newOfferOpenEndedToggle) protected void openEndedToggled(boolean isChecked) {
        isOpenEndedBehavior.onNext(isChecked);
    }

    @Bind(R.id.newOfferLocationSaveButton) protected Button saveButton;

    protected JuxtaActivity newActivity = new JuxtaActivity();

    /**
     * Inflates and binds the views, fills the category spinner and its parallel name list, wires
     * the save button, then starts the subscriptions that draw the initial timing and location
     * state.
     */
    @Override public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_new_or_edit_offer, container, false);
        ButterKnife.bind(this, view);

        final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(), R.layout.category_spinner_item, R.id.categoryTextView) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                View v = super.getDropDownView(position, convertView, parent);
                IconTextView iconTextView = ButterKnife.findById(v, R.id.categoryTextView);

                // Position 0 is the prompt entry. It is drawn in gray serif text so it looks
                // different from the real categories below it.
                if (position == 0) {
                    iconTextView.setText("SELECT A CATEGORY");
                    iconTextView.setTextSize(18);
                    iconTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.grayText));
                    iconTextView.setTypeface(Typeface.SERIF);

                } else {
                    iconTextView.setTextSize(16);
                    iconTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                    iconTextView.setTypeface(Typeface.SANS_SERIF);
                }

                return v;
            }
        };

        spinnerAdapter.setDropDownViewResource(R.layout.category_spinner_list);
        String[] catDisplayArray = getResources().getStringArray(R.array.activity_categories);
        spinnerAdapter.addAll(catDisplayArray);

        for (String displayCat : catDisplayArray) {
            // Removes the icon markup up to the last "}" and camel-cases the rest. For example,
            // "{ion-x} OUTDOOR FUN" becomes "Outdoor Fun". If there is no "}", lastIndexOf gives
            // -1, so the whole string is used.
            categories.add(toCamelCase(displayCat.substring(displayCat.lastIndexOf("}") + 1).trim()));
        }

        categorySelect.setAdapter(spinnerAdapter);

        saveButton.setText("CREATE SOCIAL OFFER");
        saveButton.setOnClickListener(new SaveOfferListener());

        setupViewSubscriptions();

        return view;
    }

    /**
     * Copies the text fields and privacy into newActivity, validates, then creates the activity in
     * the background. On success it opens VoilaActivity; on failure it shows an error dialog.
     */
    public class SaveOfferListener implements View.OnClickListener {

        public void onClick(View v) {

            newActivity.name = activityTitle.getText().toString();
            newActivity.details = activityDescription.getText().toString();
            newActivity.isPublic = !privateSwitch.isChecked();

            if (validateFields()) {

                final JuxtaProgressDialog progressDialog = new JuxtaProgressDialog(getActivity(), "Saving...");
                // The network call is started from a Runnable on Fabric's AsyncTask executor
                // rather than on the click thread.
                AsyncTask.execute(new Runnable() {
                    public void run() {

                        JuxtaData.createActivity(newActivity, new JuxtaAPICallback<JuxtaActivity>() {

                            @Override
                            public void onResponse(JuxtaActivity response) {

                                // After success, the VoilaActivity is opened for a result. Its
                                // return with RESULT_OK makes onActivityResult finish the host
                                // activity.
                                progressDialog.setProgress(100);
                                progressDialog.dismiss();

                                Intent voilaIntent = new Intent(getView().getContext(), VoilaActivity.class);
                                voilaIntent.putExtra("activityID", response.getID());
                                startActivityForResult(voilaIntent, VOILA_RESULT);
                            }

                            @Override
                            public void onFailure(JuxtaAPIError juxtaAPIError) {

                                progressDialog.dismiss();
                                String displayMessage = "There was an error saving your event.";
                                // The server message, when present, goes on its own line after the
                                // generic text.
                                displayMessage += ((juxtaAPIError.message != null) ? "\n" + juxtaAPIError.message : "");
                                ((JuxtaBaseActivity) getActivity()).showErrorDialog(getView(), displayMessage);
                            }
                        });

                    }
                });

            }
        }

        /**
         * Checks run in a fixed order: photo, name of at least 4, details of at least 20,
         * category, location, duration of at least 30. The else-if chain stops at the first
         * failure, so the popup shows exactly one message. errorString collects it but is not
         * shown.
         */
        public Boolean validateFields() {

            Boolean allGood = true;
            String errorString = "";
            String err = "";

            if (chosenImageUri == null) {
                err = "Please select a photo for the activity.";
                errorString += err + "\n";
                allGood = false;

            } else if (newActivity.name == null || newActivity.name.length() < 4) {
                err = "Please enter at least 4 characters for your activity name.";
                errorString += err + "\n";
                allGood = false;

            } else if (newActivity.details == null || newActivity.details.length() < 20) {
                err = "Please enter at least 20 characters for your activity description.";
                errorString += err + "\n";
                allGood = false;

            } else if (newActivity.category == null || (newActivity.category != null && newActivity.category.isEmpty())) {
                err = "Please select a category for your activity.";
                errorString += err + "\n";
                allGood = false;

            } else if (newActivity.location == null) {
                err = "Please select a location for your activity.";
                errorString += err + "\n";
                allGood = false;

            } else if (newActivity.duration < 30) {
                err = "Please select an expiration for your activity of at least 30 minutes.";
                errorString += err + "\n";
                allGood = false;
            }

            if (!allGood) {
                ((JuxtaBaseActivity) getActivity()).currentPopup = new JuxtaPopup(getView(), err);
            }

            return allGood;
        }
    }

    @OnFocusChange(R.id.newOfferActivityTitle) protected void titleFocus(boolean hasFocus) { titleCounter.setVisibility(hasFocus ? View.VISIBLE : View.GONE); }
    @OnTextChanged(value = R.id.newOfferActivityTitle, callback = OnTextChanged.Callback.BEFORE_TEXT_CHANGED) protected void titleBeforeTextChange(CharSequence sequence) { titlePreviousLength = sequence.length(); }
    @OnTextChanged(value = R.id.newOfferActivityTitle, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED) protected void titleTextChanged(Editable s) {

        titleCounter.setText(s.length() + "/64");
        // The color changes only when the length crosses the 4-character minimum. For example,
        // going from 3 to 4 turns it green, and typing a fifth character changes nothing.
        if (titlePreviousLength <= 3 && s.length() >= 4) {
            ImageHelper.setBackgroundDrawable(titleCounter, ResourcesCompat.getDrawable(getResources(), R.drawable.counter_green, null));

        } else if (titlePreviousLength >= 4 && s.length() <= 3) {
            ImageHelper.setBackgroundDrawable(titleCounter, ResourcesCompat.getDrawable(getResources(), R.drawable.counter_red, null));
        }
    }

    @OnFocusChange(R.id.newOfferActivityDescription) protected void detailsFocus(boolean hasFocus) { descriptionCounter.setVisibility(hasFocus ? View.VISIBLE : View.GONE); }
    @OnTextChanged(value = R.id.newOfferActivityDescription, callback = OnTextChanged.Callback.BEFORE_TEXT_CHANGED) protected void detailsBeforeTextChange(CharSequence sequence) { detailsPreviousLength = sequence.length(); }
    @OnTextChanged(value = R.id.newOfferActivityDescription, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED) protected void detailsTextChanged(Editable s) {

        descriptionCounter.setText(s.length() + "/1024");
        // Same crossing check as the title, at the 20-character minimum that validateFields
        // enforces.
        if (detailsPreviousLength <= 19 && s.length() >= 20) {
            ImageHelper.setBackgroundDrawable(descriptionCounter, ResourcesCompat.getDrawable(getResources(), R.drawable.counter_green, null));

        } else if (detailsPreviousLength >= 20 && s.length() <= 19) {
            ImageHelper.setBackgroundDrawable(descriptionCounter, ResourcesCompat.getDrawable(getResources(), R.drawable.counter_red, null));
        }
    }

    /**
     * Selecting the prompt row puts back the earlier real choice, if any, using its index in the
     * parallel categories list. Any other row stores its camel-cased name, derived the same way as
     * in onCreateView.
     */
    @OnItemSelected(R.id.newOfferCategorySelect) protected void categorySelected(AdapterView<?> parent, int position) {

        if (position == 0) {
            if (selectedCategory != null) {
                categorySelect.setSelection(categories.indexOf(selectedCategory));

            } else {
                selectedCategory = null;
            }

        } else {
            selectedCategory = toCamelCase(parent.getItemAtPosition(position).toString().substring(parent.getItemAtPosition(position).toString().lastIndexOf("}") + 1).trim());
            newActivity.category = selectedCategory;
        }
    }
    private String selectedCategory;


    /**
     * Resets the timing section to a mode: sets both toggles, recolors their icons, shows default
     * button texts, shows the start-time row only when not open-ended, and clears duration and
     * start time. If setting the toggles fires their listeners, they push the same value again,
     * and distinctUntilChanged drops it.
     */
    private void setStartTimeState(Boolean isOpenEnded) {

        openEndedToggle.setChecked(isOpenEnded);
        startTimeToggle.setChecked(!isOpenEnded);

        openEndedToggle.setCompoundDrawablePadding(10);
        openEndedToggle.setCompoundDrawables(null, new IconDrawable(getActivity(), IoniconsIcons.ion_ios_time_outline).sizeRes(R.dimen.text_size_24).colorRes(isOpenEnded ? R.color.green : R.color.gray), null, null);

        durationButton.setText((isOpenEnded) ? "EXPIRATION" : "DURATION");
        durationButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.grayShadow));
        textDurationButtonSubtext.setText("HOURS : MINUTES");

        startTimeButton.setText("START TIME");
        startTimeButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.grayShadow));
        textStartTimeButtonSubtext.setText("WITHIN THE NEXT 7 DAYS");

        startTimeToggle.setCompoundDrawablePadding(10);
        startTimeToggle.setCompoundDrawables(null, new IconDrawable(getActivity(), IoniconsIcons.ion_android_alarm_clock).sizeRes(R.dimen.text_size_24).colorRes(isOpenEnded ? R.color.gray : R.color.green), null, null);
        startTimeLayout.setVisibility(isOpenEnded ? View.GONE : View.VISIBLE);

        newActivity.duration = 0;
        newActivity.startTime = null;
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled. A cancelled location pick leaves the earlier
        // location unchanged.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {

                case LOCATION_PICKER_RESULT:

                    JuxtaLocation location = new JuxtaLocation();
                    location.googleId = data.getStringExtra("resultID");
                    location.name = data.getStringExtra("resultName");
                    location.address = data.getStringExtra("resultAddress");
                    // Coordinates default to 0 when the extras are missing.
                    location.latitude = data.getDoubleExtra("resultLat", 0d);
                    location.longitude = data.getDoubleExtra("resultLon", 0d);

                    newActivity.location = location;
                    // Pushed into the subject so the location subscription redraws the name and
                    // address rows.
                    locationBehaviorSubject.onNext(newActivity.location);

                    break;

                case VOILA_RESULT:

                    getActivity().finish();
                    break;
            }
        }
    }

    @Override protected void processChosenImage(Uri selectedImageUri) {

        // Removes any cached image stored under this URI from the memory and disk caches, so
        // displayImage loads the new content instead of an older cached copy.
        MemoryCacheUtils.removeFromCache(selectedImageUri.toString(), ImageLoader.getInstance().getMemoryCache());
        DiskCacheUtils.removeFromCache(selectedImageUri.toString(), ImageLoader.getInstance().getDiskCache());

        chosenImageUri = selectedImageUri;
        ImageLoader.getInstance().displayImage(selectedImageUri.toString(), offerImage, JuxtaImage.ImageOptions);
        newActivity.photo = new JuxtaImage(selectedImageUri);
    }

    /**
     * Capitalizes the first character and each character after a space, and lowercases all others,
     * keeping the spaces. For example, "OUTDOOR FUN" becomes "Outdoor Fun". An empty input returns
     * "".
     */
    public static String toCamelCase(String inputString) {
        String result = "";

        if (inputString.length() == 0) {
            return result;
        }

        char firstChar = inputString.charAt(0);
        char firstCharToUpperCase = Character.toUpperCase(firstChar);
        result = result + firstCharToUpperCase;

        for (int i = 1; i < inputString.length(); i++) {
            char currentChar = inputString.charAt(i);
            char previousChar = inputString.charAt(i - 1);

            if (previousChar == ' ') {
                char currentCharToUpperCase = Character.toUpperCase(currentChar);
                result = result + currentCharToUpperCase;

            } else {
                char currentCharToLowerCase = Character.toLowerCase(currentChar);
                result = result + currentCharToLowerCase;
            }
        }

        return result;
    }

    /**
     * Each subscription is passed to track. The BehaviorSubjects replay their current value when
     * subscribed, so the timing state and location rows are drawn once right away.
     */
    @Override protected void setupViewSubscriptions() {

        track(isOpenEndedBehavior.distinctUntilChanged().subscribe(new Action1<Boolean>() {
            @Override public void call(Boolean openEnded) {

                setStartTimeState(openEnded);
            }
        }));

        locationBehaviorSubject.onNext(newActivity.location);
        track(locationBehaviorSubject.distinctUntilChanged().subscribe(new Action1<JuxtaLocation>() {
            @Override public void call(JuxtaLocation juxtaLocation) {

                // A location counts as chosen only when it has a non-empty name. The empty
                // JuxtaLocation the subject starts with therefore shows the unset state.
                if (juxtaLocation != null && juxtaLocation.name != null && !juxtaLocation.name.isEmpty()) {

                    newActivity.location = juxtaLocation;
                    locationName.setVisibility(View.VISIBLE);
                    locationName.setText(juxtaLocation.name);
                    locationAddress.setVisibility(View.VISIBLE);
                    locationAddress.setText(juxtaLocation.address);
                    chooseLocationDisclosure.setText("edit");
                    // Uses isAdded to check that the fragment is attached before getActivity is
                    // used to look up the color.
                    if (isAdded()) chooseLocationDisclosure.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));

                } else {
                    locationName.setVisibility(View.GONE);
                    locationName.setText("");
                    locationAddress.setVisibility(View.GONE);
                    locationAddress.setText("");
                    chooseLocationDisclosure.setText("{ion-chevron-right}");
                    if (isAdded()) chooseLocationDisclosure.setTextColor(ContextCompat.getColor(getActivity(), R.color.grayText));
                }
            }
        }));

        track(JuxtaUserSettings.instance().getDefaultPrivacyObservable().subscribe(new Action1<JuxtaDefaultPrivacy>() {
            @Override
            public void call(JuxtaDefaultPrivacy juxtaDefaultPrivacy) {
                // Applies the user's default privacy to the switch. If this changes the switch
                // state, privacySwitchChanged runs, including its public popup.
                privateSwitch.setChecked(!juxtaDefaultPrivacy.isPublic());
            }
        }));
    }

    /**
     * Must differ from LOCATION_PICKER_RESULT (433), because onActivityResult tells the two
     * results apart by requestCode.
     */
    private static final int VOILA_RESULT = 434; // Just a new result for the VoilaActivity finishing to grab.
}
