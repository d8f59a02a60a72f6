/*
 * Fills list rows for nearby activities, showing owner, title, privacy lock, image, summary,
 * participant count, a live time label and a distance. getView reuses or inflates a row and fills
 * it through the holder, then attaches two RxJava subscriptions per row: a one-second timer that
 * rewrites the time labels through updateTimeLeft, and a subscription to the shared user-location
 * stream that rewrites the distance. The holder owns those subscriptions, and each rebind stops
 * the previous ones before adding new ones. The last position renders an empty layout instead. The
 * holders list keeps every holder created so that unsubscribeRows can stop all timers and location
 * listeners at once.
 */
package social.juxta.juxtasocial.ViewAdapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import social.juxta.juxtasocial.Application.JuxtaUserLocation;
import social.juxta.juxtasocial.Helpers.ActivityHelper;
import social.juxta.juxtasocial.Helpers.CircleTransform;
import social.juxta.juxtasocial.R;
import social.juxta.juxtasocial.models.JuxtaActivity;
import social.juxta.juxtasocial.models.JuxtaImage;

public class NearMeListViewAdapter extends ArrayAdapter<JuxtaActivity> {
    /**
     * Refreshed on each getView call. With 5 items, positions 0 to 3 get activity rows and
     * position 4 gets the empty layout.
     */
    private int activityCount;
    /**
     * Grows by one for each inflated activity row, and is read only by unsubscribeRows.
     */
    private final List<NearMeListViewHolder> holders = new ArrayList<>();

    public NearMeListViewAdapter(Context context, List<JuxtaActivity> localActivities) {
        super(context, R.layout.listitem_nearme, localActivities);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        activityCount = this.getCount();

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The last position shows an empty item instead of an activity
        if (position != activityCount - 1) {
            final NearMeListViewHolder holder;
            // Rows inflated for the empty last position carry no tag, so they are not cast but
            // replaced by a freshly inflated activity row.
            if (row != null && row.getTag() != null) {
                holder = (NearMeListViewHolder) row.getTag();
            } else {
                row = inflater.inflate(R.layout.listitem_nearme, null);
                holder = new NearMeListViewHolder(row);
                row.setTag(holder);
                // Registered so that unsubscribeRows can reach this holder even after its row
                // scrolls away.
                holders.add(holder);
            }

            // A recycled holder still has the timer and location subscriptions for the activity it
            // showed before; without stopping them, old callbacks would keep writing that
            // activity's time and distance into this row.
            holder.unsubscribe();

            // Emptied after unsubscribing so the list holds only the current activity's two
            // subscriptions and does not grow with each rebind.
            holder.observableSubscriptions.clear();

            final JuxtaActivity activity = getItem(position);

            Picasso.with(getContext())
                    .load(activity.owner.avatar.getStringURL())
                    .placeholder(R.drawable.loading_animation)
                    .centerCrop()
                    .fit()
                    .transform(new CircleTransform())
                    .into(holder.ownerImageView);

            holder.titleView.setText(activity.name);
            holder.ownerNameView.setText(String.format("%s %s", activity.owner.firstName, activity.owner.lastName));

            Drawable lockIcon = new IconDrawable(row.getContext(), IoniconsIcons.ion_locked).colorRes(R.color.gray);
            holder.privacyIcon.setImageDrawable(lockIcon);
            // The lock shows only for non-public activities; INVISIBLE keeps its space in the
            // layout so neighbouring views do not shift.
            int lockVisibility = (activity.isPublic) ? View.INVISIBLE : View.VISIBLE;
            holder.privacyIcon.setVisibility(lockVisibility);

            ImageLoader.getInstance().displayImage(activity.photo.getStringURL(), holder.activityImageView, JuxtaImage.ImageOptions);

            holder.descriptionView.setText(activity.details);

            Drawable peopleIcon = new IconDrawable(row.getContext(), IoniconsIcons.ion_ios_people_outline).colorRes(R.color.gray);
            holder.participantIcon.setImageDrawable(peopleIcon);
            holder.attendeeView.setText(Integer.toString(activity.numberOfParticipants));

            Drawable clockIcon = new IconDrawable(row.getContext(), IoniconsIcons.ion_ios_clock_outline).colorRes(R.color.blue);
            holder.timeIcon.setImageDrawable(clockIcon);
            // interval(0, 1, SECONDS) emits at once and then every second, so the time labels are
            // filled immediately. onBackpressureDrop discards ticks if the consumer falls behind,
            // and observeOn delivers them on the main thread because updateTimeLeft changes views.
            holder.observableSubscriptions.add(
                    Observable.interval(0, 1, TimeUnit.SECONDS)
                            .onBackpressureDrop()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    updateTimeLeft(activity, holder);
                                }
                            })
            );

            Drawable distanceIcon = new IconDrawable(row.getContext(), IoniconsIcons.ion_ios_location_outline).colorRes(R.color.gray);
            holder.distanceIcon.setImageDrawable(distanceIcon);
            // The emitted LatLng is not read; each emission recomputes the distance through
            // ActivityHelper and rounds it to whole miles, so 2.6 shows "3 MI". Activities without
            // a location show "PRIVATE".
            holder.observableSubscriptions.add(
                JuxtaUserLocation.instance().locationUpdateBehavior
                    .subscribe(new Action1<LatLng>() {
                        @Override
                        public void call(LatLng latLng) {
                            if (activity.location != null) {
                                holder.distanceView.setText(String.format("%d MI", Math.round(ActivityHelper.calculateDistanceToLatestLocation(activity.location))));
                            } else {
                                holder.distanceView.setText("Private".toUpperCase());
                            }
                        }
                    })
            );

            Drawable categoryDrawable = new IconDrawable(row.getContext(), activity.categoryIcon()).colorRes(R.color.gray);
            holder.categoryIcon.setImageDrawable(categoryDrawable);
        } else {
            // The recycled view may be an activity row whose subscriptions are still running; they
            // are stopped here because that row is discarded and its holder is no longer rebound
            // through it.
            if (row != null && row.getTag() != null) {
                ((NearMeListViewHolder) row.getTag()).unsubscribe();
            }
            // A new empty row is inflated on every call, even when convertView already was one.
            row = inflater.inflate(R.layout.listitem_empty, null);
        }
        return row;
    }

    /**
     * Stops the subscriptions of every holder created so far, whether on screen or not; any row
     * that getView binds later subscribes again.
     */
    public void unsubscribeRows() {
        for (NearMeListViewHolder holder : holders) {
            holder.unsubscribe();
        }
    }

    /**
     * Runs once per timer tick. Each branch sets the visibility of all three time labels, so
     * switching between a future start and a started activity always leaves exactly one layout
     * showing.
     */
    private void updateTimeLeft(JuxtaActivity currentActivity, final NearMeListViewHolder holder) {
        if (currentActivity != null && holder.timeView1 != null) {
            if (currentActivity.startTime != null && !currentActivity.started()) {
                holder.timeView1.setVisibility(View.VISIBLE);
                holder.timeView2.setVisibility(View.VISIBLE);
                holder.timeCentered.setVisibility(View.GONE);
                // Activity has a start time, and has not started yet
                SimpleDateFormat sdf = new SimpleDateFormat("EEE");
                // "EEE" formats today's short weekday in the default locale, uppercased, such as
                // "MON"; when getStartDay returns the same string the activity counts as starting
                // today and is labelled with its time and "TODAY".
                if (!currentActivity.getStartDay().equals(sdf.format(System.currentTimeMillis()).toUpperCase())) {
                    // The activity is starting at some time besides today
                    holder.timeView1.setText(currentActivity.getStartDay());
                    holder.timeView2.setText(currentActivity.getStartTimeString());
                } else {
                    // The activity is starting today
                    holder.timeView1.setText(currentActivity.getStartTimeString());
                    holder.timeView2.setText("TODAY");
                }
            } else {
                // Activity does not have a start time, OR has already started
                holder.timeView1.setVisibility(View.GONE);
                holder.timeView2.setVisibility(View.GONE);
                holder.timeCentered.setVisibility(View.VISIBLE);
                // Shows "ENDED" once the activity has expired, otherwise the remaining-time
                // string.
                holder.timeCentered.setText(currentActivity.expired() ? "ENDED" : currentActivity.getTimeLeftString());
            }
        }
    }

    /**
     * Fields are filled by ButterKnife in the constructor and must keep their declared types to
     * match the views that carry these ids.
     */
    protected static class NearMeListViewHolder {
        @Bind(R.id.near_me_activity_title)
        TextView titleView;
        @Bind(R.id.nearme_owner_avatar)
        ImageView ownerImageView;
        @Bind(R.id.near_me_organizer_name)
        TextView ownerNameView;
        @Bind(R.id.near_me_event_image)
        ImageView activityImageView;
        @Bind(R.id.near_me_event_summary)
        TextView descriptionView;
        @Bind(R.id.participant_count)
        TextView attendeeView;
        @Bind(R.id.participants_icon)
        ImageView participantIcon;
        @Bind(R.id.time_icon)
        ImageView timeIcon;
        @Bind(R.id.jtext_time1)
        TextView timeView1;
        @Bind(R.id.jtext_time2)
        TextView timeView2;
        @Bind(R.id.jtext_time_center)
        TextView timeCentered;
        @Bind(R.id.distance_icon)
        ImageView distanceIcon;
        @Bind(R.id.offer_distance)
        TextView distanceView;
        @Bind(R.id.nearme_privacy_icon)
        ImageView privacyIcon;
        @Bind(R.id.nearme_category_icon)
        ImageView categoryIcon;

        /**
         * Holds the timer and location subscriptions for the activity this row currently shows.
         */
        List<Subscription> observableSubscriptions = new ArrayList<>();

        public NearMeListViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * Leaves the entries in the list; getView clears them afterwards. Calling it again on
         * subscriptions already stopped, as getView and unsubscribeRows may both do, has no
         * further effect in RxJava.
         */
        void unsubscribe() {
            for (Subscription subscription : observableSubscriptions) {
                subscription.unsubscribe();
            }
        }

    }
}
