package social.juxta.juxtasocial.Activities.Fragments;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.squareup.picasso.Picasso;

import social.juxta.juxtasocial.Helpers.CircleTransform;
import social.juxta.juxtasocial.Helpers.ImageHelper;
import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaBaseActivity;
import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaBaseFragment;
import social.juxta.juxtasocial.R;
import social.juxta.juxtasocial.models.API.JuxtaAPICallback;
import social.juxta.juxtasocial.models.API.JuxtaAPIError;
import social.juxta.juxtasocial.models.JuxtaData;
import social.juxta.juxtasocial.models.JuxtaImage;
import social.juxta.juxtasocial.models.JuxtaSession;

/**
 * This class is responsible for handling user input, data fetches, and
 * interaction with
 * {@link JuxtaData} when editing a
 * user's profile.
 */
public class EditProfileFragment extends JuxtaBaseFragment {

    @Bind(R.id.editProfileAvatar)
    protected ImageView avatarImage;

    @Bind(R.id.tagCounter)
    protected TextView tagCounter;

    @Bind(R.id.bioCounter)
    protected TextView bioCounter;

    @Bind(R.id.editProfileTagline)
    protected EditText tagLine;

    @Bind(R.id.editProfileBio)
    protected EditText userBio;

    @Bind(R.id.editProfilePicButton)
    protected ImageView editAvatarButton;

    /**
     * Shared by the tagline and bio watchers. This works because each edit fires its before and
     * after callbacks back to back on the same field.
     */
    private int prevLength;
    private JuxtaImage newAvatar = null;
    /**
     * Counts save requests still outstanding. The activity finishes only when this reaches zero.
     */
    private int pendingSaves;

    /**
     * Inflates and returns the view associated with the {@link EditProfileFragment}.
     * This reads in information from the Intent to autopopulate the Edit Profie when the user taps
     * on edit profile in the app.
     * @param inflater 				the layout inflater to use.
     * @param container 				the containing view group.
     * @param savedInstanceState 	the bundle containing any saved state.
     * @return The inflated layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        ButterKnife.bind(this, rootView);
        ImageHelper.SetImageDrawable(editAvatarButton, IoniconsIcons.ion_edit, R.color.gray);
        String avatarURL = getActivity().getIntent().getStringExtra("avatar");
        Picasso.with(getActivity())
                .load(avatarURL)
                .centerCrop()
                .fit()
                .transform(new CircleTransform())
                .into(avatarImage);
        // setText fires the bound text watchers, so the counters and their colours start from the
        // values passed in. For example, a 12-character tagline gives "12/40" and a green border.
        // A missing extra leaves the field empty.
        tagLine.setText(getActivity().getIntent().getStringExtra("tagline"));
        userBio.setText(getActivity().getIntent().getStringExtra("bio"));
        return rootView;
    }

    @Override
    protected void processChosenImage(Uri imageUri) {
        // Evicts any cached copy so a different image picked under the same URI is shown, not a
        // stale one.
        Picasso.with(getActivity()).invalidate(imageUri.toString());
        Picasso.with(getActivity())
                .load(imageUri.toString())
                .centerCrop()
                .fit()
                .transform(new CircleTransform())
                .into(avatarImage);
        // The chosen image is only held here. It is uploaded when the user submits.
        newAvatar = new JuxtaImage(imageUri);
    }

    /**
     * Updates the user interface when the user taps on the tagline field.
     * @param hasFocus Whether the tagline is currently in focus.
     */
    @OnFocusChange(R.id.editProfileTagline)
    protected void taglineFocus(boolean hasFocus) {
        tagCounter.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
    }

    /**
     * Updates the user interface when the user taps on the user bio field.
     * @param hasFocus Whether the bio is currently in focus.
     */
    @OnFocusChange(R.id.editProfileBio)
    protected void bioFocus(boolean hasFocus) {
        bioCounter.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
    }

    /**
     * Saves the number of characters in the tagline before it's changed, so we
     * can compare it later.
     * @param s The character sequence present before text is changed.
     */
    @OnTextChanged(callback = OnTextChanged.Callback.BEFORE_TEXT_CHANGED, value = R.id.editProfileTagline)
    protected void reportTagBeforeTextChange(CharSequence s) {
        prevLength = s.length();
    }

    /**
     * Updates the UI elements surrounding the tagline as appropriate as the
     * character count increases or decreases. Only Activates the green border once 2 characters
     * have been entered, and changes it back to red when it is < 2.
     * @param s The resulting character sequence from the text change.
     */
    @OnTextChanged(callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED, value = R.id.editProfileTagline)
    protected void reportTagTextChanged(Editable s) {
        tagCounter.setText(s.length() + "/40");
        // Only crossing the 2-character boundary changes the colour. Going from 1 to 2 (or 0 to 5
        // by paste) turns it green, and 2 to 1 turns it red. Edits such as 3 to 7 leave the
        // background as it was. The 40 matches the limit in validateFields.
        if (prevLength <= 1 && s.length() >= 2) {
            ImageHelper.setBackgroundDrawable(tagCounter, ResourcesCompat.getDrawable(getResources(), R.drawable.counter_green, null));
        } else if (prevLength >= 2 && s.length() <= 1) {
            ImageHelper.setBackgroundDrawable(tagCounter, ResourcesCompat.getDrawable(getResources(), R.drawable.counter_red, null));
        }
    }

    /**
     * Keeps track of characters in the bio before its text is changed, so we
     * can compare it later.
     * @param s The char sequence as it was before text change.
     */
    @OnTextChanged(callback = OnTextChanged.Callback.BEFORE_TEXT_CHANGED, value = R.id.editProfileBio)
    protected void reportBioBeforeTextChange(CharSequence s) {
        prevLength = s.length();
    }

    /**
     * Updates UI elements surrounding the bio as appropriate as the character
     * count increases and decreases. Only activates the green border once 1 character
     * has been entered, and changes it back to red when it is < 1.
     * @param s The resulting editable text from the bio.
     */
    @OnTextChanged(callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED, value = R.id.editProfileBio)
    protected void reportBioTextChanged(Editable s) {
        bioCounter.setText(s.length() + "/1024");
        // Same rule as the tagline, with the boundary between 0 and 1 characters. The 1024 matches
        // validateFields.
        if (prevLength < 1 && s.length() >= 1) {
            ImageHelper.setBackgroundDrawable(bioCounter, ResourcesCompat.getDrawable(getResources(), R.drawable.counter_green, null));
        } else if (prevLength >= 1 && s.length() < 1) {
            ImageHelper.setBackgroundDrawable(bioCounter, ResourcesCompat.getDrawable(getResources(), R.drawable.counter_red, null));
        }
    }

    /**
     * When the user taps on their avatar, open the image chooser so they can pick a new one.
     */
    @OnClick(R.id.editProfileAvatarHotspot)
    protected void chooseAvatar() { openImageChooser();}

    /**
     * This method is bound to the Submit button on the Edit Profile screen, and
     * actually takes the request submitted by the user, and provides it to
     * {@link JuxtaData}.
     */
    @OnClick(R.id.editProfileSubmit)
    protected void submitClicked() {
        if (validateFields()) {
            // For example, with a new avatar the count starts at 2. Whichever request succeeds
            // first brings it to 1, and the second brings it to 0 and closes the screen.
            pendingSaves = newAvatar != null ? 2 : 1;
            if (newAvatar != null) {
                // Avatar upload should occur on a worker and not on the main thread.
                AsyncTask.execute(new Runnable() {
                    public void run() {
                        JuxtaData.uploadProfilePhoto(newAvatar, new JuxtaAPICallback<Void>() {
                            @Override
                            public void onResponse(Void response) {
                                // A failure never decrements the count, so the screen stays open
                                // after an error is shown.
                                if (--pendingSaves == 0) getActivity().finish();
                            }

                            @Override
                            public void onFailure(JuxtaAPIError error) {
                                ((JuxtaBaseActivity) getActivity()).showErrorDialog(getView(), error.message);
                            }
                        });
                    }
                });
            }
            // The profile edit is sent at once, not after the avatar upload. The shared counter
            // makes the completion order irrelevant.
            JuxtaData.editUserProfile(JuxtaSession.getCurrentSession().user.id, tagLine.getText().toString(), userBio.getText().toString(), new JuxtaAPICallback<Void>() {
                @Override
                public void onResponse(Void response) {
                    if (--pendingSaves == 0) getActivity().finish();
                }

                @Override
                public void onFailure(JuxtaAPIError error) {
                    ((JuxtaBaseActivity) getActivity()).showErrorDialog(getView(), error.message);
                }
            });
        }
    }

    /**
     * Checks both fields before anything is sent. Both messages are collected so the user sees
     * every problem in one dialog.
     */
    private Boolean validateFields() {
        boolean areValid = true;
        String errorMessage = "";
        // Bounds are inclusive: 2 to 40 characters.
        if (tagLine.getText().length() < 2 || tagLine.getText().length() > 40) {
            errorMessage = "Please enter between 2 and 40 characters for your tagline.";
            areValid = false;
        }
        if (userBio.getText().length() < 1 || userBio.getText().length() > 1024) {
            // A newline is added only when a tagline message already precedes this one.
            errorMessage += (areValid ? "" : "\n") + "Please enter between 1 and 1024 characters for your bio.";
            areValid = false;
        }
        if (!areValid) {
            ((JuxtaBaseActivity) getActivity()).showErrorDialog(getView(), errorMessage);
        }
        return areValid;
    }
}
