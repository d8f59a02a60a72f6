/*
 * Shows and edits the user's settings: search radius, privacy filter, default privacy for new
 * content, follower notifications, plus account deletion and logout. onCreateView inflates the
 * layout, binds views, then fills them from JuxtaUserSettings.instance().getLatest(). Each edit
 * writes straight back through a JuxtaUserSettings setter. The slider maps linearly to a
 * logarithmic mile scale through parseSliderValue. The two privacy dialogs report by calling the
 * public result setters, and the dismiss listener applies whichever result is stored at that
 * moment. Each popup opened here is recorded as the activity's currentPopup.
 */
package social.juxta.juxtasocial.Activities.Fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;

import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaBaseActivity;
import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaBaseFragment;
import social.juxta.juxtasocial.JuxtaSubclasses.DefaultPrivacyDialog;
import social.juxta.juxtasocial.JuxtaSubclasses.DefaultPrivacyDialogResult;
import social.juxta.juxtasocial.JuxtaSubclasses.JuxtaDefaultPrivacy;
import social.juxta.juxtasocial.JuxtaSubclasses.JuxtaPopup;
import social.juxta.juxtasocial.JuxtaSubclasses.JuxtaPopupType;
import social.juxta.juxtasocial.JuxtaSubclasses.JuxtaPrivacyFilter;
import social.juxta.juxtasocial.JuxtaSubclasses.PrivacyFilter;
import social.juxta.juxtasocial.JuxtaSubclasses.PrivacyFilterDialog;
import social.juxta.juxtasocial.JuxtaSubclasses.PrivacyFilterDialogResult;
import social.juxta.juxtasocial.R;
import social.juxta.juxtasocial.models.API.JuxtaAPICallback;
import social.juxta.juxtasocial.models.API.JuxtaAPIError;
import social.juxta.juxtasocial.models.JuxtaData;
import social.juxta.juxtasocial.models.JuxtaUserSettings;

public class SettingsFragment extends JuxtaBaseFragment {

    @Bind(R.id.settingsFilterChevron)
    protected ImageView filterChevron;

    @Bind(R.id.settingsDefaultChevron)
    protected ImageView defaultChevron;

    @Bind(R.id.settingsDistanceSlider)
    protected SeekBar distanceSlider;

    @Bind(R.id.settingsSearchDistanceText)
    protected TextView searchDistanceText;

    @Bind(R.id.settingsFilterText)
    protected TextView filterText;

    @Bind(R.id.settingsCreationText)
    protected TextView creationText;

    @Bind(R.id.settingsNotificationSwitch)
    protected Switch notificationSwitch;

    /**
     * Holds the last choice reported by the privacy filter dialog; it is reset to CANCEL each time
     * the dialog opens.
     */
    private PrivacyFilterDialogResult privacyFilterDialogResult;
    private DefaultPrivacyDialogResult defaultPrivacyDialogResult;

    /**
     * Radius in miles shown in searchDistanceText; it is updated while dragging and saved only
     * when the drag ends.
     */
    private double mSearchRange;
    /**
     * Lower end of both the slider range and the mile range in parseSliderValue; it must stay
     * above zero because its log is taken.
     */
    private final double MIN_DISTANCE = 1d;

    public SettingsFragment() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_settings,container, false);

        // Binding must come before initialize, which dereferences the bound fields.
        ButterKnife.bind(this, view);

        initialize(view);

        return view;
    }

    /**
     * Sets up the chevron icons, the search distance slider, the settings texts and the notification switch.
     *
     * @param view the inflated settings view
     */
    private void initialize(View view) {

        filterChevron.setImageDrawable(new IconDrawable(getActivity(), IoniconsIcons.ion_chevron_right).colorRes(R.color.darkGreen));
        defaultChevron.setImageDrawable(new IconDrawable(getActivity(), IoniconsIcons.ion_chevron_right).colorRes(R.color.darkGreen));

        // The saved radius is cast to int for display, so a stored 7.6 shows as 7 MI.
        mSearchRange = JuxtaUserSettings.instance().getLatest().searchRadius;
        searchDistanceText.setText(String.format("%s MI", (int) mSearchRange));

        // The stored radius is converted back to a slider position; with a slider max of 100, a
        // radius of 100 gives position 100.
        distanceSlider.setProgress((int) Math.round(parseSliderValue(ConversionType.SliderValFromLog, JuxtaUserSettings.instance().getLatest().searchRadius)));
        distanceSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Rounding keeps the radius to whole miles; with a max of 100, progress 50 gives
                // exp(49 * 0.04652), about 9.77, which rounds to 10.
                mSearchRange = (int) Math.round(parseSliderValue(ConversionType.LogValFromSlider, seekBar.getProgress()));
                searchDistanceText.setText(String.format("%d MI", (int) mSearchRange));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Saving only on release sends one update per drag rather than one per progress step.
            public void onStopTrackingTouch(SeekBar seekBar) {
                JuxtaUserSettings.instance().setSearchRadius(mSearchRange);
            }
        });

        resetText();

        notificationSwitch.setChecked(JuxtaUserSettings.instance().getLatest().followerNotificationsEnabled);
    }

    /**
     * The annotation and the binder both route the switch to this method; the new state is saved
     * right away.
     */
    @OnCheckedChanged(R.id.settingsNotificationSwitch)
    protected void notificationsChanged(boolean value) {
        JuxtaUserSettings.instance().setFollowerNotifications(value);
    }

    @OnClick(R.id.settings_privacy_filter)
    protected void privacyFilterButtonClicked(View view) {
        // Presetting CANCEL means that closing the dialog without a setPrivacyFilterDialogResult
        // call falls through to the default case and changes nothing.
        privacyFilterDialogResult = PrivacyFilterDialogResult.CANCEL;
        final PrivacyFilterDialog privacyFilterDialog = new PrivacyFilterDialog(view, this);
        ((JuxtaBaseActivity) getActivity()).currentPopup = privacyFilterDialog;
        // On dismiss the stored result is applied, then the activity's currentPopup reference is
        // cleared.
        privacyFilterDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                privacyFilterDialog.dismiss();
                onFilterDialogResult();
                ((JuxtaBaseActivity) getActivity()).currentPopup = null;

            }
        });
    }

    @OnClick(R.id.settings_default_privacy)
    protected void defaultPrivacyButtonClicked(View view) {
        // As with the filter dialog, CANCEL is preset so a dismissal with no reported choice
        // leaves the default privacy unchanged.
        defaultPrivacyDialogResult = DefaultPrivacyDialogResult.CANCEL;
        final DefaultPrivacyDialog defaultPrivacyDialog = new DefaultPrivacyDialog(view, this);
        ((JuxtaBaseActivity) getActivity()).currentPopup = defaultPrivacyDialog;
        defaultPrivacyDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                defaultPrivacyDialog.dismiss();
                onDefaultDialogResult();
                ((JuxtaBaseActivity) getActivity()).currentPopup = null;
            }
        });
    }

    @OnClick(R.id.settingsDeleteButton)
    protected void deleteButtonClicked(final View v) {
        final JuxtaPopup popup = new JuxtaPopup(v, JuxtaPopupType.DELETE_ACCOUNT);
        ((JuxtaBaseActivity) getActivity()).currentPopup = popup;

        // Only the confirm button is wired here; the account is deleted after the popup is
        // dismissed.
        popup.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                deleteAccount();
            }
        });
    }

    @OnClick(R.id.settingsLogoutButton)
    protected void logoutClicked(final View v) {
        final JuxtaPopup popup = new JuxtaPopup(v, JuxtaPopupType.LOGOUT);
        ((JuxtaBaseActivity) getActivity()).currentPopup = popup;

        // Confirming dismisses the popup, then calls the activity's logout.
        popup.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                ((JuxtaBaseActivity)getActivity()).JuxtaLogout();
            }
        });
    }
    /**
     * Refreshes both privacy labels from the latest saved settings.
     */
    private void resetText() {
        resetFilterText();
        resetDefaultText();
    }

    private void resetFilterText() {
        PrivacyFilter privacyFilter = JuxtaUserSettings.instance().getLatest().privacyFilter.getPrivacyFilter();
        // A privacy filter value other than BOTH, PUBLIC or PRIVATE leaves the label text
        // unchanged.
        switch (privacyFilter) {
            case BOTH:
                filterText.setText(getString(R.string.settings_filter_both));
                break;
            case PUBLIC:
                filterText.setText(getString(R.string.settings_filter_public));
                break;
            case PRIVATE:
                filterText.setText(getString(R.string.settings_filter_private));
                break;

        }
    }

    private void resetDefaultText() {
        boolean isPublic = JuxtaUserSettings.instance().getLatest().defaultPrivacy.isPublic();
        // The saved default privacy is a boolean, so the label is either the public or the private
        // string.
        creationText.setText(isPublic ? getString(R.string.settings_default_public) : getString(R.string.settings_default_private));
    }

    /**
     * The keys are deleted only after the server confirms the deletion; on failure the user stays
     * logged in and sees the API error message.
     */
    private void deleteAccount() {
        JuxtaData.deleteAccount(new JuxtaAPICallback<Void>() {
            @Override
            public void onResponse(Void value) {
                JuxtaUserSettings.instance().deleteKeys();
                ((JuxtaBaseActivity) getActivity()).JuxtaLogout();
            }

            @Override
            public void onFailure(JuxtaAPIError e) {
                ((JuxtaBaseActivity) getActivity()).showErrorDialog(getView(),e.message);
            }
        });
    }

    /**
     * Maps between slider positions and miles so equal slider steps multiply distance rather than
     * add to it. Positions from MIN_DISTANCE to the slider max map onto the same numeric range on
     * a log scale, and the two branches invert each other. The value must be positive for
     * SliderValFromLog, since its log is taken.
     */
    private double parseSliderValue(ConversionType conversion, double value) {
        double minD = MIN_DISTANCE;
        double maxD = distanceSlider.getMax();

        double minv = Math.log(minD);
        double maxV = Math.log(maxD);

        // Log units per slider step; with max 100 this is ln(100) / 99, about 0.04652.
        double scale = (maxV-minv) / (maxD-minD);
        double returnValue;

        if(conversion == ConversionType.LogValFromSlider){
            // Position MIN_DISTANCE gives exp(ln 1) = 1 mile and the slider max gives exp(ln max)
            // = max miles.
            returnValue = Math.exp(minv + scale*(value-minD));
        }
        else{
            // Inverse of the branch above; with max 100, a radius of 100 gives ln(100) / 0.04652 +
            // 1, which is 100.
            returnValue = (Math.log(value)-minv) / scale + minD;
        }

        return returnValue;
    }

    /**
     * Shows a long, centered farewell toast, centers its message text when the toast view has one,
     * and then dismisses the given popup window.
     */
    private void TEMP_deleteAccount(PopupWindow pw) {
        Toast toast = Toast.makeText(getActivity(), "Sorry to see you leave!", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        TextView tv = ButterKnife.findById(toast.getView(), android.R.id.message);
        if (tv != null)
            tv.setGravity(Gravity.CENTER);
        toast.show();
        pw.dismiss();
    }

    /**
     * Applies the privacy filter dialog's stored result: the label and the saved setting are both
     * updated for PUBLIC, PRIVATE and BOTH.
     */
    public void onFilterDialogResult() {
        switch (privacyFilterDialogResult) {
            case PUBLIC:
                filterText.setText(getString(R.string.settings_filter_public));
                JuxtaUserSettings.instance().setPrivacyFilter(new JuxtaPrivacyFilter(PrivacyFilter.PUBLIC));
                break;
            case PRIVATE:
                filterText.setText(getString(R.string.settings_filter_private));
                JuxtaUserSettings.instance().setPrivacyFilter(new JuxtaPrivacyFilter(PrivacyFilter.PRIVATE));
                break;
            case BOTH:
                filterText.setText(getString(R.string.settings_filter_both));
                JuxtaUserSettings.instance().setPrivacyFilter(new JuxtaPrivacyFilter(PrivacyFilter.BOTH));
                break;
            default:
                break;
        }
    }

    /**
     * Applies the default privacy dialog's result; PUBLIC saves true and PRIVATE saves false.
     */
    public void onDefaultDialogResult() {
        switch (defaultPrivacyDialogResult) {
            case PUBLIC:
                creationText.setText(getString(R.string.settings_default_public));
                JuxtaUserSettings.instance().setDefaultPrivacy(new JuxtaDefaultPrivacy(true));
                break;
            case PRIVATE:
                creationText.setText(getString(R.string.settings_default_private));
                JuxtaUserSettings.instance().setDefaultPrivacy(new JuxtaDefaultPrivacy(false));
                break;
            default:
                break;
        }
    }

    /**
     * Called by the dialog before it is dismissed, so the dismiss listener can read the choice.
     */
    public void setPrivacyFilterDialogResult(PrivacyFilterDialogResult result) {
        privacyFilterDialogResult = result;
    }

    public void setDefaultPrivacyDialogResult(DefaultPrivacyDialogResult result) {
        defaultPrivacyDialogResult = result;
    }

    /**
     * Chooses the direction for parseSliderValue: slider position to miles, or miles to slider
     * position.
     */
    public enum ConversionType {
        LogValFromSlider,
        SliderValFromLog,
    }
}
