package social.juxta.juxtasocial.Activities.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.uservoice.uservoicesdk.Config;
import com.uservoice.uservoicesdk.UserVoice;

import social.juxta.juxtasocial.Activities.WebActivity;
import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaBaseFragment;
import social.juxta.juxtasocial.R;

/**
 * Fragment that provides contact methods to the user.
 * At this point it supports opening a web page and UserVoice, a
 * social feedback tool
 */
public class ContactFragment extends JuxtaBaseFragment {

    @Bind(R.id.contact_webview) protected WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Opens the web page in a WebActivity
     */
    @OnClick(R.id.contactUrlButton) protected void urlButtonClicked() {
        // The intent carries no extras, so WebActivity shows whatever page it loads by default.
        Intent webIntent = new Intent(getActivity(), WebActivity.class);
        startActivity(webIntent);
    }

    /**
     * Launch the UserVoice feedback tool
     */
    @OnClick(R.id.contactSubmitButton) protected void feedbackButtonClicked(View view) {
        // Set this to your UserVoice subdomain
        Config config = new Config("your-subdomain.uservoice.com");
        // UserVoice is set up again on every tap. init must run before launchUserVoice, and both
        // use the tapped view's context.
        config.setForumId(312496);

        // Register with UserVoice.
        UserVoice.init(config, view.getContext());

        // Launch the UserVoice portal.
        UserVoice.launchUserVoice(view.getContext());
    }
}
