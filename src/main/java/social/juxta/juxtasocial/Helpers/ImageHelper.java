/*
 * Static helpers that turn Iconify icons into drawables for text views, image views and the filter
 * button. They also map a filter row's text to an icon key and convert dp to pixels.
 */
package social.juxta.juxtasocial.Helpers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;

import social.juxta.juxtasocial.Activities.FilterActivity;
import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaFilterRow;
import social.juxta.juxtasocial.R;
import social.juxta.juxtasocial.models.JuxtaActivity;

public class ImageHelper {

    public static void setLeftIcon(Context context, TextView view, Icon icon, int colorRes) {
        // The icon is sized to the text size in pixels, truncated to int, so it matches the text
        // height.
        Drawable drawable = new IconDrawable(context, icon).colorRes(colorRes).sizePx((int) view.getTextSize());
        view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public static void SetImageDrawable(ImageView view, Icon icon, int colorRes) {
        view.setImageDrawable(new IconDrawable(view.getContext(), icon).colorRes(colorRes));
    }

    public static void setBackgroundDrawable(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static void SetButtonIconColor(ImageView button, boolean green, Context context) {
        // The funnel is green when green is true and gray otherwise.
        button.setImageDrawable(new IconDrawable(context, IoniconsIcons.ion_funnel).colorRes(green ? R.color.green : R.color.gray));
    }

    public static String GetFilterIconKey(String filterText) {
        // The selected key and the two meta-filter names are matched first. Any other text is
        // treated as a category name, resolved by filling a throwaway JuxtaActivity and asking it
        // for its category icon.
        switch (filterText) {
            case JuxtaFilterRow.SELECTED_KEY:
                return IoniconsIcons.ion_checkmark.key();
            case FilterActivity.CLOSE_TO_ME:
                return IoniconsIcons.ion_ios_location_outline.key();
            case FilterActivity.FOLLOWED_CREATORS:
                return IoniconsIcons.ion_ios_people_outline.key();
            default:
                JuxtaActivity activity = new JuxtaActivity();
                activity.category = filterText;
                return activity.categoryIcon();
        }
    }

    public static float dpToPx(float dp) {
        // Uses the system display density; 8 dp at density 2.0 gives 16 px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
