/*
 * Subscribes to the activity cache entry for the activityID intent extra. Each non-null activity
 * it emits fills in the name and loads the photo. The result is set to RESULT_OK at creation, so
 * the caller receives OK whether the user taps done or leaves with back.
 */
package social.juxta.juxtasocial.Activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;

import rx.Subscription;
import rx.functions.Action1;

import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaBaseActivity;
import social.juxta.juxtasocial.R;
import social.juxta.juxtasocial.models.JuxtaActivity;
import social.juxta.juxtasocial.models.JuxtaData;
import social.juxta.juxtasocial.models.JuxtaImage;

/**
 * Confirms a newly created activity; its result tells the creation screen to close
 */
public class VoilaActivity extends JuxtaBaseActivity {

    @Bind(R.id.voilaActivityImage) protected ImageView activityImage;
    @Bind(R.id.voilaActivityName) protected TextView activityName;

    private Subscription activitySubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voila);
        ButterKnife.bind(this);
        setResult(RESULT_OK);

        activitySubscription = JuxtaData.getJuxtaActivityCache().getSubscription(getIntent().getStringExtra("activityID")).getStream()
                .subscribe(new Action1<JuxtaActivity>() {
                    @Override
                    public void call(JuxtaActivity activity) {
                        // Null emissions are skipped, leaving the views showing whatever they had.
                        if (activity != null) {
                            activityName.setText(activity.name);
                            ImageLoader.getInstance().displayImage(activity.photo.getStringURL(), activityImage, JuxtaImage.ImageOptions);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops cache updates from reaching views of a destroyed activity.
        activitySubscription.unsubscribe();
    }

    @OnClick(R.id.voilaDoneButton)
    protected void doneClicked() {
        finish();
    }
}
