/*
 * Shows filter rows in a list. Each row has an icon chosen from its filter text, the text itself,
 * and a check icon that is visible only for selected rows. getView reuses rows through a holder
 * stored in the view tag. It also hands the row's check icon to its JuxtaFilterRow, so the
 * selection indicator can be toggled through that row object.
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

import java.util.List;

import social.juxta.juxtasocial.Helpers.ImageHelper;
import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaFilterRow;
import social.juxta.juxtasocial.R;

public class FilterRowListViewAdapter extends ArrayAdapter<JuxtaFilterRow> {


    public FilterRowListViewAdapter(Context context, List<JuxtaFilterRow> filterRows) {
        super(context, R.layout.list_filter_row, filterRows);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FilterListViewHolder holder;
        View view = convertView;
        // A recycled row already carries the holder set when it was first inflated. New rows are
        // inflated and bound once, which avoids repeated view lookups.
        if (view != null) {
            holder = (FilterListViewHolder) convertView.getTag();
        } else {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so layout parameters on the XML root are not applied
            // against the list.
            view = inflater.inflate(R.layout.list_filter_row, null);
            holder = new FilterListViewHolder(view);
            view.setTag(holder);
        }

        JuxtaFilterRow filterRow = getItem(position);

        // A null item leaves a recycled row showing its previous content.
        if (filterRow != null) {
            holder.icon.setImageDrawable(new IconDrawable(holder.icon.getContext(), ImageHelper.GetFilterIconKey(filterRow.filterText)).colorRes(R.color.gray));
            holder.description.setText(filterRow.filterText);
            // The check icon is drawn for every row, and only its visibility depends on the
            // selection.
            holder.selectedIcon.setImageDrawable(new IconDrawable(holder.icon.getContext(), ImageHelper.GetFilterIconKey(JuxtaFilterRow.SELECTED_KEY)).colorRes(R.color.green));

            // Rows are recycled, so this reference points to whichever view most recently
            // displayed this item.
            filterRow.selectedIcon = holder.selectedIcon;
            filterRow.selectedIcon.setVisibility(filterRow.isSelected ? View.VISIBLE : View.INVISIBLE);
        }
        return view;
    }

    /**
     * Binding runs in the constructor, so the fields are set once per inflated row.
     */
    public static class FilterListViewHolder {
        @Bind(R.id.filterIcon) ImageView icon;
        @Bind(R.id.filterDescription) TextView description;
        @Bind(R.id.filterSelectedIcon) ImageView selectedIcon;

        public FilterListViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
