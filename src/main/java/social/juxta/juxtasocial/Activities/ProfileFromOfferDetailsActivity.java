/*
 * Shows the profile details layout and nothing more; it binds no views, reads no extras, and a
 * subclass reuses it.
 */
package social.juxta.juxtasocial.Activities;

import android.os.Bundle;

import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaBaseActivity;
import social.juxta.juxtasocial.R;

public class ProfileFromOfferDetailsActivity extends JuxtaBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_details);
    }
}
