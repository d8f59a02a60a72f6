/*
 * Shows a form that creates an account from Facebook sign-in data, prefilled from the host
 * activity's intent extras "firstName", "lastName", "email" and "avatar". The avatar field is set
 * by processChosenImage. That method runs once while the view is built, using the intent's avatar
 * URI, and again each time the base fragment's image chooser returns a pick. createNewAccount will
 * not submit until the avatar is set. It sends the form text, the intent's "token" extra and the
 * avatar to JuxtaData.createUserFromFacebook. The progress dialog is dismissed whether the call
 * succeeds or fails.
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
import social.juxta.juxtasocial.models.JuxtaSession;

public class CreateNewFacebookAccountFragment extends JuxtaBaseFragment {

    @Bind(R.id.newFbAccountFirstName) protected EditText firstName;
    @Bind(R.id.newFbAccountLastName) protected EditText lastName;
    @Bind(R.id.newFbAccountEmail) protected EditText email;

    @Bind(R.id.newFbAccountSelectAvatarButton) protected Button chooseAvatarButton;
    @Bind(R.id.newFbAccountAvatar) protected ImageView avatarView;

    /**
     * Stays null until processChosenImage runs; createNewAccount checks it before submitting.
     */
    private JuxtaImage avatar;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_new_facebook_account, container, false);

        // Binding has to happen before the setLeftIcon and setText calls below, because they use
        // the bound fields.
        ButterKnife.bind(this, view);

        ImageHelper.setLeftIcon(getActivity(), firstName, IoniconsIcons.ion_android_person, R.color.gray);
        ImageHelper.setLeftIcon(getActivity(), lastName, IoniconsIcons.ion_android_person, R.color.gray);
        ImageHelper.setLeftIcon(getActivity(), email, IoniconsIcons.ion_email, R.color.gray);

        firstName.setText(getActivity().getIntent().getStringExtra("firstName"));
        lastName.setText(getActivity().getIntent().getStringExtra("lastName"));
        email.setText(getActivity().getIntent().getStringExtra("email"));

        // Passes the Facebook avatar through the same path as a picked image, so the avatar is
        // shown, the choose button is hidden and the avatar field is set before the user does
        // anything.
        processChosenImage(Uri.parse(getActivity().getIntent().getStringExtra("avatar")));

        return view;
    }

    @OnClick(R.id.newFbAccountCreate) protected void createNewAccount() {
        // With no avatar, a popup asks for a photo and no request is sent.
        if (avatar == null) {
            ((JuxtaBaseActivity) getActivity()).currentPopup = new JuxtaPopup(getView(), "Please select a profile photo.");
        }
        else {
            final JuxtaProgressDialog progressDialog = new JuxtaProgressDialog(getActivity(), "Creating your account...");

            // The request is started from a background executor, and the form text is read on that
            // thread inside run.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    //Create our new user; either way the progress dialog is closed,
                    //and on failure a popup shows the error message
                    JuxtaData.createUserFromFacebook(firstName.getText().toString(), lastName.getText().toString(), email.getText().toString(), getActivity().getIntent().getStringExtra("token"), avatar, new JuxtaAPICallback<JuxtaSession>() {
                        @Override
                        public void onResponse(JuxtaSession response) {
                            // Progress is set to 100 just before the dialog is dismissed; the
                            // success path does nothing else.
                            progressDialog.setProgress(100);
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onFailure(JuxtaAPIError error) {
                            progressDialog.setProgress(100);
                            progressDialog.dismiss();

                            ((JuxtaBaseActivity) getActivity()).currentPopup = new JuxtaPopup(getView(), error.message);
                        }
                    });
                }
            });
        }
    }

    /**
     * The avatar image and the fallback button share this handler, so tapping either one opens the
     * chooser again.
     */
    @OnClick({R.id.newFbAccountAvatar, R.id.newFbAccountSelectAvatarButton}) protected void chooseAvatar() {
        openImageChooser();
    }

    /**
     * Overrides the base fragment's hook for a chosen image, so picks from openImageChooser are
     * handled here.
     */
    @Override
    protected void processChosenImage(Uri selectedImageUri) {
        // Removes Picasso's cached copy for this URI, so a new image picked at the same URI is
        // loaded again instead of the old bitmap.
        Picasso.with(getActivity()).invalidate(selectedImageUri.toString());
        // centerCrop with fit scales the image to the ImageView's measured size before the
        // CircleTransform is applied.
        Picasso.with(getActivity()).load(selectedImageUri.toString()).centerCrop().fit().transform(new CircleTransform()).into(avatarView);
        avatarView.setVisibility(View.VISIBLE);
        // Swaps the placeholder button for the avatar preview; the preview stays shown from then
        // on.
        chooseAvatarButton.setVisibility(View.GONE);

        // The avatar is stored last, after the preview is set up, and wraps the chosen URI.
        avatar = new JuxtaImage(selectedImageUri);
    }

}
