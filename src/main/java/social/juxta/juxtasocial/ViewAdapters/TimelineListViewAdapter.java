/*
 * Turns a list of timeline entries into list rows of three kinds: activity rows, participation
 * rows, and plain event rows for every other entry type. getView picks the layout from the entry
 * type and reuses a recycled row only when its tag holds the matching holder, then passes that
 * holder to the populate method for the type. Activity rows rebuild, in code, a strip of circular
 * participant avatars whose count depends on the window width. Activity and participation rows
 * build a date-plus-message string and style parts of it with spans, including a bold typeface
 * loaded from assets.
 */
package social.juxta.juxtasocial.ViewAdapters;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.MetricAffectingSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import social.juxta.juxtasocial.Helpers.CircleTransform;
import social.juxta.juxtasocial.Helpers.ImageHelper;
import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaBaseActivity;
import social.juxta.juxtasocial.JuxtaSubclasses.JuxtaIconTextView;
import social.juxta.juxtasocial.JuxtaSubclasses.JuxtaTextView;
import social.juxta.juxtasocial.JuxtaSubclasses.JuxtaTypefaceType;
import social.juxta.juxtasocial.R;
import social.juxta.juxtasocial.models.JuxtaParticipation;
import social.juxta.juxtasocial.models.JuxtaTimelineEntry;

public class TimelineListViewAdapter extends ArrayAdapter<JuxtaTimelineEntry>{

    /**
     * The same list object given to the superclass constructor; getTimelineEntries hands it out to
     * callers.
     */
    private List<JuxtaTimelineEntry> timelineEntries;
    /**
     * The activity argument cast to JuxtaBaseActivity, used by populateActivity for
     * getWindowWidth; construction throws ClassCastException if the third argument is some other
     * Context.
     */
    private JuxtaBaseActivity context;
    /**
     * Field initializers run after the super constructor call, so getContext() already returns the
     * adapter's context here. This one typeface object is shared by every CustomTypefaceSpan the
     * adapter creates.
     */
    final Typeface bold = Typeface.createFromAsset(getContext().getAssets(), "fonts/Gotham-Bold.otf");

    /**
     * The first context goes to ArrayAdapter and serves inflation, resources and drawables; the
     * third must be the hosting JuxtaBaseActivity.
     */
    public TimelineListViewAdapter(Context context, List<JuxtaTimelineEntry> timelineEntries, Context activity)    {
        // getView is overridden and inflates its own layout per entry type, so the layout id given
        // here is not what the rows are built from.
        super(context, R.layout.listitem_timeline_activity, timelineEntries);
        this.timelineEntries = timelineEntries;
        this.context = (JuxtaBaseActivity)activity;
    }

    public List<JuxtaTimelineEntry> getTimelineEntries() {
        return timelineEntries;
    }

    @Override
    public int getItemViewType(int position) {
        // Gives the numeric value of the entry's type. getView does not use this number: it checks
        // the recycled row's tag class to decide reuse.
        return  getItem(position).getEntryType().getValue();
    }

    /**
     * A recycled row from a different entry type lacks the other layouts' ids. For that reason
     * each branch inflates a fresh row unless the tag is exactly that branch's holder class.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TimelineActivityHolder viewHolderActivity;
        TimelineParticipationHolder viewHolderParticipation;
        TimelineEventHolder viewHolderEvent;

        JuxtaTimelineEntry timelineEntry = getItem(position);

        switch (timelineEntry.getEntryType()) {

            case ACTIVITY:
                // The instanceof test is also false for a null tag, so a view with no holder is
                // never cast.
                if (convertView == null || !(convertView.getTag() instanceof TimelineActivityHolder)) {
                    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(R.layout.listitem_timeline_activity, null);
                    viewHolderActivity = new TimelineActivityHolder(convertView);
                    // Storing the holder as the tag is what lets the instanceof test above
                    // recognize this row on later calls.
                    convertView.setTag(viewHolderActivity);
                }
                else
                {
                    viewHolderActivity = (TimelineActivityHolder) convertView.getTag();
                }
                populateActivity(viewHolderActivity, timelineEntry);
                break;

            case PARTICIPATION:
                if (convertView == null || !(convertView.getTag() instanceof TimelineParticipationHolder)) {
                    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(R.layout.listitem_timeline_participant, null);
                    viewHolderParticipation = new TimelineParticipationHolder(convertView);
                    convertView.setTag(viewHolderParticipation);
                }
                else
                {
                    viewHolderParticipation = (TimelineParticipationHolder) convertView.getTag();
                }
                populateParticipant(viewHolderParticipation, timelineEntry);
                break;

            // Any entry type other than ACTIVITY or PARTICIPATION is drawn as a plain event row.
            default:
                if (convertView == null || !(convertView.getTag() instanceof TimelineEventHolder)) {
                    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(R.layout.listitem_timeline_event, null);
                    viewHolderEvent = new TimelineEventHolder(convertView);
                    convertView.setTag(viewHolderEvent);
                }
                else
                {
                    viewHolderEvent = (TimelineEventHolder) convertView.getTag();
                }
                populateEvent(viewHolderEvent, timelineEntry);
                break;
        }

        return convertView;
    }

    /**
     * Builds the 10 dp by 3 dp white connector that populateActivity places before each avatar or
     * overflow bubble in the strip.
     */
    private View getHorizontalLine()
    {
        View v = new View(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) ImageHelper.dpToPx(10), (int) ImageHelper.dpToPx(3));
        params.gravity = Gravity.CENTER;
        v.setBackgroundResource(R.color.white);
        v.setLayoutParams(params);

        return v;
    }

    /**
     * Stacks a 35 dp circular avatar and a small status adorner in one 35 dp square. The adorner
     * is added second and has the higher elevation, so it draws over the avatar; with no position
     * rules it sits at the top-left corner.
     */
    private RelativeLayout getImageLayout(JuxtaParticipation participation)
    {
        RelativeLayout layout = new RelativeLayout(getContext());
        int widthHeightAndMargin = (int)ImageHelper.dpToPx(35);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthHeightAndMargin, widthHeightAndMargin);
        params.gravity = Gravity.CENTER;
        layout.setLayoutParams(params);
        layout.addView(getAvatar(participation.user.avatar.getStringURL()));
        layout.addView(getAdorner(participation));

        return layout;
    }

    /**
     * Uses the same 35 dp square as getImageLayout so the overflow counter lines up with the
     * avatars in the strip.
     */
    private RelativeLayout getOverflowLayout(int overflowCount)
    {
        RelativeLayout layout = new RelativeLayout(getContext());
        int widthHeightAndMargin = (int)ImageHelper.dpToPx(35);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthHeightAndMargin, widthHeightAndMargin);
        params.gravity = Gravity.CENTER;
        layout.setLayoutParams(params);
        layout.addView(getOverflowImage(overflowCount));

        return layout;
    }

    private JuxtaTextView getOverflowImage(int overflowCount) {
        int widthHeightAndMargin = (int)ImageHelper.dpToPx(35);
        JuxtaTextView textView = new JuxtaTextView(getContext());
        textView.setTypeface(JuxtaTypefaceType.GOTHAM_BOOK, getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthHeightAndMargin, widthHeightAndMargin);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        textView.setMinWidth(widthHeightAndMargin);
        textView.setMinHeight(widthHeightAndMargin);
        textView.setGravity(Gravity.CENTER);
        params.addRule(RelativeLayout.RIGHT_OF, 4);

        // setElevation exists only from API 21, so older devices get no shadow.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            textView.setElevation(ImageHelper.dpToPx(1));
        }

        // setBackground was added in API 16; below that, setBackgroundDrawable applies the same
        // outline drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.timeline_photo_outline_overflow));
        else
            textView.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.timeline_photo_outline_overflow));
        // Produces the count followed by a plus sign, for example 5 gives "5+".
        textView.setText(String.format("%d+", overflowCount));

        return textView;
    }

    private ImageView getAvatar(String imagePath)
    {
        int widthHeightAndMargin = (int)ImageHelper.dpToPx(35);
        ImageView imageView = new ImageView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthHeightAndMargin, widthHeightAndMargin);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.RIGHT_OF, 4);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.setElevation(ImageHelper.dpToPx(1));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            imageView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.timeline_photo_outline_small));
        else
            imageView.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.timeline_photo_outline_small));
        // Picasso loads asynchronously: the loading animation shows until the image arrives, then
        // it is resized to the 35 dp square, center-cropped and cut to a circle.
        Picasso.with(getContext())
                .load(imagePath)
                .placeholder(R.drawable.loading_animation)
                .centerCrop()
                .resize(widthHeightAndMargin, widthHeightAndMargin)
                .transform(new CircleTransform())
                .into(imageView);
        imageView.setLayoutParams(params);

        return imageView;
    }

    /**
     * Builds a 10 dp icon from the participation's adorner glyph, tinted with its participation
     * color. Its 4 dp elevation is above the avatar's 1 dp, so it stays on top.
     */
    private ImageView getAdorner(JuxtaParticipation participation)
    {
        int widthHeightAndMargin = (int)ImageHelper.dpToPx(10);
        ImageView imageView = new ImageView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthHeightAndMargin, widthHeightAndMargin);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.setElevation(ImageHelper.dpToPx(4));
        }

        imageView.setImageDrawable(new IconDrawable(getContext(), participation.getParticipationAdorner()).colorRes(participation.getParticipationColor()));
        imageView.setLayoutParams(params);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            imageView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.timeline_photo_outline_adorner));
        else
            imageView.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.timeline_photo_outline_adorner));

        return imageView;
    }

    //region Entry populate functions

    private void populateActivity(TimelineActivityHolder holder, JuxtaTimelineEntry timelineEntry)
    {
        // Half the window width minus 66 dp is the room for bubbles, and each bubble takes 45 dp
        // (the 10 dp connector plus the 35 dp avatar). Example: if the window is 1080 px,
        // dpToPx(66) is 198 and dpToPx(45) is 135, then (1080 − 198) / 2 = 441 and 441 / 135 =
        // 3.27, which floors to 3 bubbles.
        int availBubblePx = (int)((context.getWindowWidth() - ImageHelper.dpToPx(66))/2);
        int numBubbles = (int)Math.floor(availBubblePx / ImageHelper.dpToPx(45));
        // Set when any shown participant is pending; it adds a bell marker to the text below.
        boolean hasPending = false;

        List<JuxtaParticipation> participantBubbles = new ArrayList<>();

        // A null or empty participation list hides the avatar strip and shows the no-participants
        // view instead.
        if (timelineEntry.activity.participations != null && timelineEntry.activity.participations.size() > 0) {
            holder.activityNoParticipants.setVisibility(View.GONE);
            holder.bubbleLayout.setVisibility(View.VISIBLE);

            // Only APPROVED and PENDING participations get bubbles; every other participation type
            // is left out of the strip and the count.
            for (JuxtaParticipation p : timelineEntry.activity.participations) {
                if (p.getParticipationType() == JuxtaParticipation.JuxtaParticipationType.APPROVED || p.getParticipationType() == JuxtaParticipation.JuxtaParticipationType.PENDING) {
                    participantBubbles.add(p);
                    if (p.getParticipationType() == JuxtaParticipation.JuxtaParticipationType.PENDING) hasPending = true;
                }
            }

            // Required because a recycled row still holds the previous entry's bubbles.
            holder.bubbleLayout.removeAllViews();

            // When everyone fits, each participant gets a connector followed by an avatar.
            if (participantBubbles.size() <= numBubbles) { // Few people in activity
                for (JuxtaParticipation p : participantBubbles) {
                    holder.bubbleLayout.addView(getHorizontalLine());
                    holder.bubbleLayout.addView(getImageLayout(p));
                }
            } else {
                // When there are too many, the last slot becomes an overflow counter. Example:
                // with room for 3 and 7 participants, 2 avatars are drawn, then "5+" (7 − 2).
                for (int counter = 0; counter < numBubbles - 1; counter ++) {
                    holder.bubbleLayout.addView(getHorizontalLine());
                    holder.bubbleLayout.addView(getImageLayout(participantBubbles.get(counter)));
                }
                holder.bubbleLayout.addView(getHorizontalLine());
                holder.bubbleLayout.addView(getOverflowLayout(participantBubbles.size() - (numBubbles - 1)));
            }
        } else { // No participants
            holder.bubbleLayout.setVisibility(View.GONE);
            holder.activityNoParticipants.setVisibility(View.VISIBLE);
        }

        // fit() makes Picasso wait until the ImageView has been measured, then scales the activity
        // photo to it before cropping it to a circle.
        Picasso.with(getContext())
                .load(timelineEntry.activity.photo.getStringURL())
                .placeholder(R.drawable.loading_animation)
                .centerCrop()
                .fit()
                .transform(new CircleTransform())
                .into(holder.activityImage);

        String date = timelineEntry.getTimelineDisplayDateTime();
        String activityName = timelineEntry.activity.name;

        // Builds the date, a space, the three-character marker only when something is pending, a
        // blank line, then "Created" and the name. Example: date "Mon", name "Hike", pending gives
        // "Mon ~#~", a blank line, then "Created Hike".
        String displayString = String.format("%s %s%n%nCreated %s", date, hasPending ? "~#~" : "", activityName);
        Spannable spannable = new SpannableString(displayString);

        // Apply visual upgrades via Spanning
        spannable.setSpan(new CustomTypefaceSpan(bold), 0, date.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The date span covers characters 0 to date.length(): bold, grayShadow colour, and 8 dp
        // size because AbsoluteSizeSpan's second argument selects dip units.
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.grayShadow)), 0, date.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan((new AbsoluteSizeSpan(8, true)), 0, date.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Seven is the length of "Created"; only that word turns gray.
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.gray)), displayString.indexOf("Created"), displayString.indexOf("Created") + 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The marker exists only when hasPending is true, so its indexOf is searched only then. A
        // 12 dp green bell image replaces its three characters.
        if (hasPending)
            spannable.setSpan(new ImageSpan(new IconDrawable(getContext(), IoniconsIcons.ion_ios_bell_outline).sizeDp(12).colorRes(R.color.green), ImageSpan.ALIGN_BOTTOM), displayString.indexOf("~#~"), displayString.indexOf("~#~") + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Bolds from the first occurrence of the activity name through the end of the string.
        spannable.setSpan(new CustomTypefaceSpan(bold), displayString.indexOf(activityName), displayString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // BufferType.SPANNABLE keeps the spans in the text the view holds.
        holder.activityText.setText(spannable, TextView.BufferType.SPANNABLE);
    }

    private void populateParticipant(TimelineParticipationHolder holder, JuxtaTimelineEntry timelineEntry)
    {
        // The participation row shows the photo of the activity the participation belongs to,
        // scaled and circled as in populateActivity.
        Picasso.with(getContext())
                .load(timelineEntry.participation.activity.photo.getStringURL())
                .placeholder(R.drawable.loading_animation)
                .centerCrop()
                .fit()
                .transform(new CircleTransform())
                .into(holder.participantActivityImage);

        // Stays empty for a public activity whose participation is not approved, and for a private
        // one whose type is not APPROVED, REJECTED or PENDING.
        String displayString = "";
        String date = timelineEntry.getTimelineDisplayDateTime();
        String activityName = timelineEntry.participation.activity.name;
        String ownerName = timelineEntry.participation.activity.owner.fullName();
        JuxtaParticipation.JuxtaParticipationType participationType = timelineEntry.participation.getParticipationType();

        // For a public activity, only an approved participation produces a message.
        if (timelineEntry.participation.activity.isPublic) {
            if (participationType.equals(JuxtaParticipation.JuxtaParticipationType.APPROVED)) {
                // Every message puts two spaces and the icon marker after the date, then a blank
                // line, then the sentence.
                displayString = String.format("%s  ~#~%n%nYou joined %s with %s", date, activityName, ownerName);
            }
        }
        else
        {
            switch (participationType) {
                case APPROVED:
                    displayString = String.format("%s  ~#~%n%nYou were approved for %s with %s", date, activityName, ownerName);
                    break;
                case REJECTED:
                    displayString = String.format("%s  ~#~%n%n%s passed on your participation in %s", date, ownerName, activityName);
                    break;
                case PENDING:
                    displayString = String.format("%s  ~#~%n%nYour status is pending for %s", date, activityName);
                    break;
            }
        }

        // With no message there is no marker or name to find, and setSpan would throw on the -1
        // positions from indexOf. The row is therefore cleared with plain empty text and span
        // styling is skipped.
        if (displayString.isEmpty()) {
            holder.participantText.setText(displayString);
            return;
        }

        Spannable spannable = new SpannableString(displayString);

        // Apply visual upgrades via Spanning
        spannable.setSpan(new CustomTypefaceSpan(bold), 0, date.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.grayShadow)), 0, date.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan((new AbsoluteSizeSpan(8, true)), 0, date.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The marker's three characters become a 12 dp icon for this participation, tinted with
        // its participation colour.
        spannable.setSpan(new ImageSpan(new IconDrawable(getContext(), timelineEntry.participation.getParticipationIcon()).sizeDp(12).colorRes(timelineEntry.participation.getParticipationColor()), ImageSpan.ALIGN_BOTTOM), displayString.indexOf("~#~"), displayString.indexOf("~#~") + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The activity name is bold and green from its first occurrence.
        spannable.setSpan(new CustomTypefaceSpan(bold), displayString.indexOf(activityName), displayString.indexOf(activityName) + activityName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.green)), displayString.indexOf(activityName), displayString.indexOf(activityName) + activityName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The pending message does not include the owner's name, so that span is applied only when
        // the name is present.
        if (displayString.contains(ownerName)) {
            spannable.setSpan(new CustomTypefaceSpan(bold), Math.max(displayString.indexOf(ownerName), 0), displayString.indexOf(ownerName) + ownerName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.green)), Math.max(displayString.indexOf(ownerName), 0), displayString.indexOf(ownerName) + ownerName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        holder.participantText.setText(spannable, TextView.BufferType.SPANNABLE);
    }

    private void populateEvent(TimelineEventHolder holder, JuxtaTimelineEntry timelineEntry)
    {
        // Event rows carry no spans: the raw event text, plus a reference time that
        // RelativeTimeTextView displays relative to now.
        holder.eventText.setText(timelineEntry.event);
        holder.eventDate.setReferenceTime(timelineEntry.date.getTime());
    }

    //endregion

    //Span to change the typeface within a text string.
    private class CustomTypefaceSpan extends MetricAffectingSpan {

        /**
         * The typeface that apply() installs on the paint for the spanned range.
         */
        private final Typeface typeface;

        /**
         * Applies the given {@link Typeface} to a {@link Spannable}.
         */
        public CustomTypefaceSpan(final Typeface typeface) {
            this.typeface = typeface;
        }


        /**
         * Applied on both draw and measure so the text is measured with the same typeface it is
         * drawn with.
         */
        @Override
        public void  updateDrawState(final TextPaint drawState) {
            apply(drawState);
        }

        @Override
        public void updateMeasureState(final TextPaint paint) {
            apply(paint);
        }

        /**
         * Any style the old paint typeface had but the new one lacks is faked. Example: old style
         * BOLD (1) and new typeface style NORMAL (0) give 1 & ~0 = 1, so fake bold is turned on;
         * if the new typeface is itself bold, 1 & ~1 = 0 and nothing is faked.
         */
        private void apply(final Paint paint) {
            int oldStyle;

            final Typeface old = paint.getTypeface();
            // A paint with no typeface counts as normal style 0, so nothing needs faking.
            if (old == null) {
                oldStyle = 0;
            } else {
                oldStyle = old.getStyle();
            }

            final int fakeStyle = oldStyle & ~typeface.getStyle();
            if ((fakeStyle & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }

            if ((fakeStyle & Typeface.ITALIC) != 0) {
                // A -0.25 horizontal skew imitates italic when the new typeface has no italic
                // style.
                paint.setTextSkewX(-0.25f);
            }

            paint.setTypeface(typeface);
        }
    }

    //region ViewHolder Data

    protected static class TimelineActivityHolder
    {
        /**
         * These four ids must exist in listitem_timeline_activity, the layout getView inflates for
         * this holder.
         */
        @Bind(R.id.timelineBubbleLayout) LinearLayout bubbleLayout;
        @Bind(R.id.TimelineActivityImage) ImageView activityImage;
        @Bind(R.id.timelineActivityText) JuxtaIconTextView activityText;
        @Bind(R.id.timelineActivityNoParticipants) LinearLayout activityNoParticipants;

        public TimelineActivityHolder(View view)
        {
            // Fills the annotated fields from the inflated row; a missing id fails at this call.
            ButterKnife.bind(this, view);
        }
    }

    protected static class TimelineParticipationHolder
    {
        /**
         * These ids must exist in listitem_timeline_participant, inflated for participation
         * entries.
         */
        @Bind(R.id.TimelineParticipantActivityImage) ImageView participantActivityImage;
        @Bind(R.id.timelineParticipantText) TextView participantText;


        public TimelineParticipationHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
    }

    protected static class TimelineEventHolder
    {
        /**
         * These ids must exist in listitem_timeline_event, which every non-activity,
         * non-participation entry uses.
         */
        @Bind(R.id.timelineEventText) TextView eventText;
        @Bind(R.id.timelineEventDate) RelativeTimeTextView eventDate;

        public TimelineEventHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
    }

    //endregion



}
