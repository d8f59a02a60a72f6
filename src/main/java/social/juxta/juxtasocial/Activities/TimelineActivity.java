/*
 * Starts with an empty adapter, subscribes to JuxtaData's timeline stream, then asks JuxtaData to
 * fetch the timeline. Each emitted timeline replaces the adapter's contents. Tapping a row
 * resolves its activity and opens the details screen with that activity's id.
 */
package social.juxta.juxtasocial.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaBaseActivity;
import social.juxta.juxtasocial.R;
import social.juxta.juxtasocial.ViewAdapters.TimelineListViewAdapter;
import social.juxta.juxtasocial.models.JuxtaActivity;
import social.juxta.juxtasocial.models.JuxtaData;
import social.juxta.juxtasocial.models.JuxtaTimeline;
import social.juxta.juxtasocial.models.JuxtaTimelineEntry;

/**
 * Shows the signed-in user's timeline, refreshed whenever JuxtaData refreshes it.
 * An activity or participation row opens the activity's details.
 */
public class TimelineActivity extends JuxtaBaseActivity {

    @Bind(R.id.timelineList) protected ListView listView;

    private TimelineListViewAdapter adapter;
    /**
     * Unsubscribed in onDestroy so later emissions stop updating a destroyed screen's adapter.
     */
    private Subscription timelineSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeline);
        ButterKnife.bind(this);

        adapter = new TimelineListViewAdapter(this, new ArrayList<JuxtaTimelineEntry>(), this);
        listView.setAdapter(adapter);

        timelineSubscription = JuxtaData.getJuxtaTimelineBehavior().subscribe(new Action1<JuxtaTimeline>() {
            @Override
            public void call(JuxtaTimeline timeline) {
                // Clear then addAll replaces the whole list on each emission, so entries dropped
                // from the timeline also vanish from the screen.
                adapter.clear();
                adapter.addAll(timeline.timelineEntries);
            }
        });
        JuxtaData.getTimeline(null);
    }

    @OnItemClick(R.id.timelineList)
    protected void entryClicked(int position) {
        JuxtaTimelineEntry entry = adapter.getItem(position);
        // A participation entry uses the participation's activity even when entry.activity is also
        // set; entries with neither open nothing.
        JuxtaActivity activity = entry.participation != null ? entry.participation.activity : entry.activity;
        if (activity != null) {
            Intent intent = new Intent(this, OfferDetailsFromNearMeActivity.class);
            intent.putExtra("activityID", activity.id);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timelineSubscription.unsubscribe();
    }
}
