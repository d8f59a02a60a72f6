/*
 * Lets the user pick one to five stars and write a review of another user, then sends it with the
 * activity id and user id taken from the host activity's intent. A star click sets rating from
 * that star's position in stars and redraws every star. Text edits update a character counter and
 * switch its background between red and green as the length crosses three characters. Submitting
 * runs validateFields and, only when it passes, shows a progress dialog and calls
 * JuxtaData.reviewUser. Success closes the host activity, and failure shows the error message.
 * initialize must follow ButterKnife.bind, since it fills stars from the bound views.
 */
package social.juxta.juxtasocial.Activities.Fragments;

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

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;

import social.juxta.juxtasocial.Helpers.CircleTransform;
import social.juxta.juxtasocial.Helpers.ImageHelper;
import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaBaseActivity;
import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaBaseFragment;
import social.juxta.juxtasocial.JuxtaSubclasses.JuxtaProgressDialog;
import social.juxta.juxtasocial.R;
import social.juxta.juxtasocial.models.API.JuxtaAPICallback;
import social.juxta.juxtasocial.models.API.JuxtaAPIError;
import social.juxta.juxtasocial.models.JuxtaData;

/**
 * This fragment is used to submit a review for another user.
 */
public class RatingFragment extends JuxtaBaseFragment
{
    @Bind(R.id.ratedName) protected TextView ratedName;
    @Bind(R.id.revieweeAvatar) protected ImageView ratedAvatar;
    @Bind(R.id.ratingEditText) protected EditText ratingText;
    @Bind(R.id.ratingCounter) protected TextView ratingTextCounter;
    @Bind(R.id.rating_star_1) protected ImageView star1;
    @Bind(R.id.rating_star_2) protected ImageView star2;
    @Bind(R.id.rating_star_3) protected ImageView star3;
    @Bind(R.id.rating_star_4) protected ImageView star4;
    @Bind(R.id.rating_star_5) protected ImageView star5;

    /**
     * Created for each valid submit and dismissed in either API callback.
     */
    private JuxtaProgressDialog progressDialog;
    /**
     * Zero means no star chosen yet; after any star click it holds 1 to 5.
     */
    private int rating;
    /**
     * Length of the review text just before the current edit, used to detect crossing the
     * three-character mark.
     */
    private int prevLength;

    /**
     * Order matters: a star's index plus one is the rating it stands for.
     */
    private ArrayList<ImageView> stars = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rating, container, false);
        ButterKnife.bind(this, view);
        initialize();
        return view;
    }

    @OnFocusChange(R.id.ratingEditText)
    protected void detailsFocus(boolean hasFocus) {
        // The counter shows only while the review field has focus.
        ratingTextCounter.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
    }

    @OnTextChanged(value = R.id.ratingEditText, callback = OnTextChanged.Callback.BEFORE_TEXT_CHANGED)
    protected void reportBeforeTextChange(CharSequence text) {
        prevLength = text.length();
    }

    @OnTextChanged(value = R.id.ratingEditText, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    protected void reportTextChanged(Editable text) {
        // Shows the current length against the 500 limit, for example "42/500".
        ratingTextCounter.setText(text.length() + "/" + 500);
        // Only a crossing changes the colour: typing a third character (2 to 3) turns it green,
        // deleting back (3 to 2) turns it red, and pasting ten characters into empty text (0 to
        // 10) turns it green. Edits that stay on one side leave the background as it was.
        if(prevLength <= 2 && text.length() >= 3) {
            ImageHelper.setBackgroundDrawable(ratingTextCounter, ResourcesCompat.getDrawable(getResources(), R.drawable.counter_green, null));
        }
        else if (prevLength >= 3 && text.length() <= 2)
        {
            ImageHelper.setBackgroundDrawable(ratingTextCounter, ResourcesCompat.getDrawable(getResources(), R.drawable.counter_red, null));
        }
    }

    @OnClick(R.id.reviewSubmitButton)
    protected void submitReviewClicked(View view)
    {
        if (validateFields())
        {
            // The dialog is built only after validation passes, so an invalid form never shows it.
            progressDialog = new JuxtaProgressDialog(getActivity(), "Sending Review...");

            // send review to back end
            JuxtaData.reviewUser(
                    getActivity().getIntent().getIntExtra("activityID", 0),
                    getActivity().getIntent().getStringExtra("userID"),
                    rating,
                    ratingText.getText().toString(), new JuxtaAPICallback<Void>() {
                        // Success closes the host activity, ending the review screen.
                        @Override public void onResponse(Void response) {
                            progressDialog.dismiss();
                            getActivity().finish();
                        }
                        // On failure, the dialog is closed and the API error's message is shown,
                        // which leaves the form in place for another try.
                        @Override public void onFailure(JuxtaAPIError error) {
                            progressDialog.dismiss();
                            ((JuxtaBaseActivity)getActivity()).showErrorDialog(getView(), error.message);
                        }
                    }
            );
        }
    }

    /**
     * Sets rating from the clicked star, then redraws each star as full when its index is below
     * rating. For example, clicking the third star gives rating 3, so indices 0 to 2 are full and
     * 3 and 4 are empty.
     */
    @OnClick({R.id.rating_star_1, R.id.rating_star_2, R.id.rating_star_3, R.id.rating_star_4, R.id.rating_star_5})
    protected void ratingStarClicked(View view) {
        setRating(view);

        // set all stars
        for(ImageView star : stars) {
            star.setImageResource(stars.indexOf(star) < rating ? R.drawable.star_full : R.drawable.star_empty);
        }
    }

    // sets the rating from the clicked star
    private void setRating(View view) {
        // Finds the clicked star by matching view ids; if none matches, rating keeps its previous
        // value.
        for(ImageView star : stars) {
            if(view.getId() == star.getId()) {
                rating = stars.indexOf(star) + 1;
            }
        }
    }

    /**
     * Runs all three checks in order, and each failure overwrites errorString, so only the last
     * failing check's message is shown. For example, empty text with no star chosen shows the
     * rating message.
     */
    private Boolean validateFields() {
        boolean allGood = true;
        String errorString = "";

        // validate there is a string of between 2-500 chars
        if (ratingText.getText().length() < 2 || ratingText.getText().length() > 500) {
            // The allowed length runs from 2 to 500 characters inclusive.
            errorString = "Please enter between 2 and 500 characters for your review.";
            allGood = false;
        }
        // validate that there is an activity being passed into the intent
        if (getActivity().getIntent().getIntExtra("activityID", 0) == 0) {
            // An id of 0 is the default returned when the intent has no "activityID" extra.
            errorString = "There was an error retrieving this activity's information.";
            allGood = false;
        }
        // validates the rating
        if (rating == 0) {
            // A rating of 0 means no star was clicked.
            errorString = "Please enter a rating between 1 and 5 stars for your review.";
            allGood = false;
        }

        // Errors go through the host activity's dialog, so the host must be a JuxtaBaseActivity.
        if(!allGood) {
            ((JuxtaBaseActivity)getActivity()).showErrorDialog(getView(),errorString);
        }

        return allGood;
    }

    /**
     * Called once per created view; clearing stars first keeps a recreated view from adding a
     * second set of five stars.
     */
    private void initialize() {
        // The heading combines a fixed prefix with the "userName" extra from the intent.
        ratedName.setText("Rate " + getActivity().getIntent().getStringExtra("userName"));
        ImageView[] temp = {star1, star2, star3, star4, star5};
        stars.clear();
        stars.addAll(Arrays.asList(temp));
        setProfileImage();
    }

    private void setProfileImage() {
        // Picasso loads the avatar URL from the intent and shows the loading placeholder until it
        // arrives. It then sizes the image to the view, center-crops it and applies
        // CircleTransform before placing it in ratedAvatar.
        Picasso.with(getActivity()).load(getActivity().getIntent().getStringExtra("avatar")).placeholder(R.drawable.loading_animation).fit().centerCrop().transform(new CircleTransform()).into(ratedAvatar);
    }
}
