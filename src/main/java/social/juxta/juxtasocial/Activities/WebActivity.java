/*
 * Binds the web view and loads PROJECT_URL into it once, when the activity is created.
 */
package social.juxta.juxtasocial.Activities;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaBaseActivity;
import social.juxta.juxtasocial.R;

/**
 * Shows the project's web page
 */
public class WebActivity extends JuxtaBaseActivity {
    public static final String PROJECT_URL = "https://juxta.social";

    @Bind(R.id.webView) protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        // Must come after ButterKnife.bind, since webView is null until then.
        webView.loadUrl(PROJECT_URL);
    }
}
