/*
 * Lists GooglePlace results as rows that show a location icon, the place name and its address.
 * Rows are recycled through a holder kept in the view tag, so views are looked up only when a row
 * is first inflated.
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

import java.util.List;

import social.juxta.juxtasocial.R;
import social.juxta.juxtasocial.models.GoogleAPI.GooglePlace;

public class GooglePlaceListViewAdapter extends ArrayAdapter<GooglePlace> {

    public GooglePlaceListViewAdapter(Context context, List<GooglePlace> places) {
        super(context, R.layout.listitem_google_place, places);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GooglePlaceListViewHolder holder;
        View view = convertView;
        if (view != null) {
            // A reused row already carries the holder set at inflation time.
            holder = (GooglePlaceListViewHolder) view.getTag();
        } else {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.listitem_google_place, null);
            holder = new GooglePlaceListViewHolder(view);
            view.setTag(holder);
        }

        GooglePlace googlePlace = getItem(position);
        // Every row gets the same icon, sized and tinted from resources; only the name and address
        // change with the item.
        holder.placeIcon.setImageDrawable(new IconDrawable(this.getContext(), IoniconsIcons.ion_ios_location_outline).sizeRes(R.dimen.text_size_24).colorRes(R.color.dark_gray));
        holder.placeName.setText(googlePlace.name);
        holder.placeAddress.setText(googlePlace.address);
        return view;
    }

    /**
     * The fields are package-private so that the binder class in this package can assign them.
     */
    protected static class GooglePlaceListViewHolder {

        @Bind(R.id.GplaceIcon)
        ImageView placeIcon;

        @Bind(R.id.GplaceName)
        TextView placeName;

        @Bind(R.id.GplaceAddress)
        TextView placeAddress;

        public GooglePlaceListViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
