/*
 * Fills list rows for the participations of an activity: avatar, first name or "You", last-active
 * time, status icon and text, and for non-organizers the time of the last status change and a star
 * rating. getView takes the holder from a recycled row's tag or inflates and tags a new row, then
 * sets every shown view on each call so values from a previous entry do not linger. The rating is
 * drawn as two IconTextView strings, one of five empty stars and one of full stars for the whole
 * part of the average plus a half star for any fraction.
 */
package social.juxta.juxtasocial.ViewAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.joanzapata.iconify.widget.IconTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import social.juxta.juxtasocial.Helpers.CircleTransform;
import social.juxta.juxtasocial.Helpers.ImageHelper;
import social.juxta.juxtasocial.JuxtaSubclasses.JuxtaRelativeTimeTextView;
import social.juxta.juxtasocial.R;
import social.juxta.juxtasocial.models.JuxtaParticipation;
import social.juxta.juxtasocial.models.JuxtaSession;

public class RespondersListViewAdapter extends ArrayAdapter<JuxtaParticipation> {
    public RespondersListViewAdapter(Context context, List<JuxtaParticipation> respondersEntries) {
        super(context, R.layout.listitem_responders, respondersEntries);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ResponderListViewHolder holder;

        // Every row this adapter creates is tagged with a holder at once, so a non-null
        // convertView is assumed to carry one.
        if (row != null) {
            holder = (ResponderListViewHolder) row.getTag();
        } else {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.listitem_responders, null);

            holder = new ResponderListViewHolder(row);
            row.setTag(holder);
        }

        JuxtaParticipation entry = getItem(position);

        Picasso.with(getContext())
                .load(entry.user.avatar.getStringURL())
                .placeholder(R.drawable.loading_animation)
                .centerCrop()
                .fit()
                .transform(new CircleTransform())
                .into(holder.responderImage);

        // Shows "You" when the entry's user id equals the current session user's id.
        holder.firstName.setText(entry.user.id.equals(JuxtaSession.getCurrentSession().user.id) ? "You" : entry.user.firstName);
        holder.textActiveAgo.setPrefix("Active ");
        holder.textActiveAgo.setReferenceTime(entry.user.lastActive.getTime());
        ImageHelper.setLeftIcon(getContext(), holder.textActiveAgo, IoniconsIcons.ion_ios_pulse, R.color.green);

        holder.statusImage.setImageDrawable(new IconDrawable(getContext(), entry.getParticipationIcon()).colorRes(entry.getParticipationColor()));
        // "Rejected" is displayed as "Passed On"; other statuses appear as stored. The approval
        // prefix below still uses the raw status.
        holder.statusText.setText(entry.status.equals("Rejected") ? "Passed On" : entry.status);

        // Organizer rows hide the approval time and rating; INVISIBLE keeps their space so the row
        // layout does not shift.
        if (entry.getParticipationType() == JuxtaParticipation.JuxtaParticipationType.ORGANIZER) {
            holder.textApprovedAgo.setVisibility(View.INVISIBLE);
            holder.noRatingText.setVisibility(View.INVISIBLE);
            holder.ratingEmpty.setVisibility(View.INVISIBLE);
            holder.ratingFull.setVisibility(View.INVISIBLE);
        } else {
            holder.textApprovedAgo.setVisibility(View.VISIBLE);
            holder.textApprovedAgo.setPrefix(entry.status + " ");
            holder.textApprovedAgo.setReferenceTime(entry.lastModified.getTime());
            ImageHelper.setLeftIcon(getContext(), holder.textApprovedAgo, entry.getParticipationIcon(), entry.getParticipationColor());

            // A negative average means the user has no reviews yet
            if (entry.user.averageReview < 0) {
                holder.noRatingText.setVisibility(View.VISIBLE);
                holder.ratingEmpty.setVisibility(View.INVISIBLE);
                holder.ratingFull.setVisibility(View.INVISIBLE);
            } else {
                holder.noRatingText.setVisibility(View.INVISIBLE);
                holder.ratingEmpty.setVisibility(View.VISIBLE);
                holder.ratingFull.setVisibility(View.VISIBLE);

                String emptyStarString = "";
                // The five empty stars are always drawn, whatever the average.
                for (int i=1;i<=5;i++) {
                    emptyStarString += iconStringFromKey(IoniconsIcons.ion_android_star.key());
                }
                holder.ratingEmpty.setText(emptyStarString);

                String fullStarString = "";
                // For an average of 3.4, fullCount is 3 and leftover is 0.4, giving three full
                // stars and a half star. For 4.0 it is four full stars with no half, and for 0.2
                // it is no full stars and one half star.
                float leftover = entry.user.averageReview - (float)Math.floor(entry.user.averageReview);
                int fullCount = (int)Math.floor(entry.user.averageReview);

                for (int i=1;i<=fullCount;i++) {
                    fullStarString += iconStringFromKey(IoniconsIcons.ion_android_star.key());
                }

                if (leftover > 0) {
                    fullStarString += iconStringFromKey(IoniconsIcons.ion_android_star_half.key());
                }

                holder.ratingFull.setText(fullStarString);
            }
        }

        return row;
    }

    /**
     * Wraps an icon key in braces, the form that Iconify's IconTextView renders as the matching
     * glyph.
     */
    public String iconStringFromKey(String key) {
        return "{" + key + "}";
    }

    /**
     * Fields are bound by ButterKnife in the constructor; getView reads this holder from the row's
     * tag on reuse.
     */
    protected static class ResponderListViewHolder {
        @Bind(R.id.responderImage)
        ImageView responderImage;
        @Bind(R.id.responderFirstName)
        TextView firstName;
        @Bind(R.id.responderTextActiveAgo)
        JuxtaRelativeTimeTextView textActiveAgo;
        @Bind(R.id.responderTextApprovedAgo)
        JuxtaRelativeTimeTextView textApprovedAgo;
        @Bind(R.id.responderNoRatingText)
        TextView noRatingText;
        @Bind(R.id.responderRatingEmpty)
        IconTextView ratingEmpty;
        @Bind(R.id.responderRatingFull)
        IconTextView ratingFull;
        @Bind(R.id.responderStatusImage)
        ImageView statusImage;
        @Bind(R.id.responderStatusText)
        TextView statusText;

        List<Subscription> observableSubscriptions = new ArrayList<>();

        private int responderActivityId;

        public ResponderListViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
