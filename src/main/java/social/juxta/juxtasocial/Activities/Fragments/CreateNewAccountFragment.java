/*
 * Collects a new user's first and last name, email, password and a profile photo, and submits them
 * to create an account. onCreateView binds the views and puts an icon at the left of each text
 * field. Tapping the avatar button or image calls the base class's openImageChooser, and the
 * chosen image comes back through processChosenImage, which stores it in avatar, shows it as a
 * circle and hides the button. createNewAccount refuses to go on until avatar is set, then runs
 * the create-user call in a background task behind a progress dialog.
 */
package social.juxta.juxtasocial.Activities.Fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.services.concurrency.AsyncTask;

import social.juxta.juxtasocial.Helpers.CircleTransform;
import social.juxta.juxtasocial.Helpers.ImageHelper;
import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaBaseActivity;
import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaBaseFragment;
import social.juxta.juxtasocial.JuxtaSubclasses.JuxtaPopup;
import social.juxta.juxtasocial.JuxtaSubclasses.JuxtaProgressDialog;
import social.juxta.juxtasocial.R;
import social.juxta.juxtasocial.models.API.JuxtaAPICallback;
import social.juxta.juxtasocial.models.API.JuxtaAPIError;
import social.juxta.juxtasocial.models.JuxtaData;
import social.juxta.juxtasocial.models.JuxtaImage;

/**
 * This class provides account creation functionality to the user.
 * This is done by selecting an avatar photo and entering some texts, which is then sent
 * via network API to create an account.
 */
public class CreateNewAccountFragment extends JuxtaBaseFragment {

    @Bind(R.id.newAccountFirstName)        protected EditText  firstName;
    @Bind(R.id.newAccountLastName)         protected EditText  lastName;
    @Bind(R.id.newAccountEmail)            protected EditText  email;
    @Bind(R.id.newAccountPassword)         protected EditText  password;
    @Bind(R.id.newAccountSelectAvatarButton) protected Button    chooseAvatarButton;
    @Bind(R.id.newAccountAvatar)           protected ImageView avatarView;

    /**
     * Null until processChosenImage runs; createNewAccount reads null as no photo chosen.
     */
    private JuxtaImage avatar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_new_account, container, false);
        ButterKnife.bind(this, view);

        // This runs after binding because the fields are null before ButterKnife.bind.
        ImageHelper.setLeftIcon(getActivity(), firstName, IoniconsIcons.ion_android_person, R.color.gray);
        ImageHelper.setLeftIcon(getActivity(), lastName,  IoniconsIcons.ion_android_person, R.color.gray);
        ImageHelper.setLeftIcon(getActivity(), email,     IoniconsIcons.ion_email, R.color.gray);
        ImageHelper.setLeftIcon(getActivity(), password,  IoniconsIcons.ion_android_lock, R.color.gray);

        return view;
    }

    /**
     * Opens the image chooser so the user can select an avatar photo
     */
    @OnClick({R.id.newAccountSelectAvatarButton, R.id.newAccountAvatar})
    protected void chooseAvatar() {
        // No result comes back here; the chosen image arrives later through the overridden
        // processChosenImage.
        super.openImageChooser();
    }

    /**
     * Handles clicking of the create new account button
     * If an avatar has not been selected yet, then a popup message will show up, urging the user
     * to select one.
     * Otherwise, an account will be created and a progress dialog will show.
     */
    @OnClick(R.id.newAccountCreate)
    protected void createNewAccount() {
        // Without a photo, only a popup is shown and stored as the activity's currentPopup; no
        // request is sent.
        if(avatar == null)
            ((JuxtaBaseActivity) getActivity()).currentPopup = new JuxtaPopup(getView(), "Please select a profile photo.");
        else
        {
            // Created on the calling thread before the background task starts, and closed in both
            // callbacks.
            final JuxtaProgressDialog progressDialog = new JuxtaProgressDialog(getActivity(), "Creating your account...");
            // The field texts are read inside the task, when it runs, not at the moment of the
            // tap.
            AsyncTask.execute(new Runnable() { //TODO: Futures/rxjava
                @Override
                public void run() {
                    // The text is passed as entered, with no local check for empty fields or the
                    // email format.
                    JuxtaData.createUserFromEmail(
                            firstName.getText().toString(),
                            lastName.getText().toString(),
                            email.getText().toString(),
                            password.getText().toString(),
                            avatar, new JuxtaAPICallback() {
                                @Override
                                public void onResponse(Object object) {
                                    // On success the dialog is only closed; nothing else changes
                                    // on this screen here.
                                    progressDialog.setProgress(100);
                                    progressDialog.dismiss();
                                }

                                @Override
                                public void onFailure(JuxtaAPIError error) {
                                    progressDialog.setProgress(100);
                                    // On failure the dialog closes first, then the error's message
                                    // is shown in a popup kept as the activity's currentPopup.
                                    progressDialog.dismiss();
                                    ((JuxtaBaseActivity) getActivity()).currentPopup = new JuxtaPopup(
                                            getView(),
                                            error.message
                                    );
                                }
                            });
                }
            });
        }
    }

    /**
     * Handles the processed image from the gallery
     */
    @Override
    protected void processChosenImage(Uri selectedImageUri) {
        // Clearing Picasso's cache entry for this uri makes a photo picked again at the same uri
        // load fresh rather than from the cache.
        Picasso.with(getActivity()).invalidate(selectedImageUri.toString());
        // Set before the preview loads, so createNewAccount treats a photo as chosen even while
        // the image is still being drawn.
        avatar = new JuxtaImage(selectedImageUri);
        Picasso.with(getActivity()).load(selectedImageUri.toString())
                .centerCrop().fit().transform(new CircleTransform()).into(avatarView);
        // After a choice the button is hidden and the circular avatar takes its place; the avatar
        // stays clickable for a new pick.
        chooseAvatarButton.setVisibility(View.GONE);
        avatarView.setVisibility(View.VISIBLE);
    }
}
