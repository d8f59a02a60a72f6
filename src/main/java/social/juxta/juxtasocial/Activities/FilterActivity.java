/*
 * Builds one list of filter rows. It starts with two meta-filter rows read from JuxtaFilterData's
 * latest meta filters, then adds one category row per entry of the activity_categories array after
 * the first. A category row starts selected unless its name is in the stored hidden list. Each tap
 * flips the tapped row and its icon, rebuilds the whole hidden-category list and meta-filter pair
 * from every row, and writes both back to JuxtaFilterData.
 */
package social.juxta.juxtasocial.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import java.util.ArrayList;
import java.util.List;

import social.juxta.juxtasocial.Activities.Fragments.NewOfferFragment;
import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaBaseActivity;
import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaFilterRow;
import social.juxta.juxtasocial.JuxtaSubclasses.JuxtaFilterData;
import social.juxta.juxtasocial.JuxtaSubclasses.JuxtaMetaFilters;
import social.juxta.juxtasocial.R;
import social.juxta.juxtasocial.ViewAdapters.FilterRowListViewAdapter;

/**
 * Lets the user choose which categories Near Me shows and which meta filters apply.
 * A selected row is shown (category) or enabled (meta filter); each change goes to JuxtaFilterData.
 */
public class FilterActivity extends JuxtaBaseActivity {
    /**
     * These row texts double as identifiers: rowClicked compares against CLOSE_TO_ME, and
     * ImageHelper.GetFilterIconKey matches both to pick icons.
     */
    public static final String CLOSE_TO_ME = "Close To Me";
    public static final String FOLLOWED_CREATORS = "Followed Creators";

    @Bind(R.id.filterList) protected ListView listView;

    private List<JuxtaFilterRow> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        ButterKnife.bind(this);

        JuxtaMetaFilters metaFilters = JuxtaFilterData.instance().getLatestMetaFilters();
        rows.add(newRow(CLOSE_TO_ME, false, metaFilters.isCloseToMe()));
        rows.add(newRow(FOLLOWED_CREATORS, false, metaFilters.isFollowedCreator()));

        List<String> hiddenCategories = JuxtaFilterData.instance().getLatestCategoryFilters();
        String[] categories = getResources().getStringArray(R.array.activity_categories);
        // Starting at index 1 means the array's first entry never becomes a row.
        for (int i = 1; i < categories.length; i++) {
            // Drops everything up to and including the last '}', trims, then camel-cases, and this
            // same name is what the hidden list stores. With no '}' present, lastIndexOf gives -1
            // and the whole entry is kept.
            String category = NewOfferFragment.toCamelCase(categories[i].substring(categories[i].lastIndexOf("}") + 1).trim());
            rows.add(newRow(category, true, !hiddenCategories.contains(category)));
        }

        listView.setAdapter(new FilterRowListViewAdapter(this, rows));
    }

    private JuxtaFilterRow newRow(String filterText, boolean isCategoryFilter, boolean isSelected) {
        JuxtaFilterRow row = new JuxtaFilterRow();
        row.filterText = filterText;
        row.isCategoryFilter = isCategoryFilter;
        row.isSelected = isSelected;
        return row;
    }

    @OnItemClick(R.id.filterList)
    protected void rowClicked(int position) {
        JuxtaFilterRow row = rows.get(position);
        row.isSelected = !row.isSelected;
        // newRow never sets selectedIcon, so this relies on the list adapter having assigned it
        // before any tap.
        row.selectedIcon.setVisibility(row.isSelected ? View.VISIBLE : View.INVISIBLE);

        List<String> hiddenCategories = new ArrayList<>();
        boolean closeToMe = false;
        boolean followedCreator = false;
        // Every row is recounted rather than only the tapped one, so the stored filters always
        // match the rows. Any non-category row whose text is not CLOSE_TO_ME counts as the
        // followed-creators filter.
        for (JuxtaFilterRow filterRow : rows) {
            if (filterRow.isCategoryFilter) {
                if (!filterRow.isSelected) {
                    hiddenCategories.add(filterRow.filterText);
                }
            } else if (filterRow.filterText.equals(CLOSE_TO_ME)) {
                closeToMe = filterRow.isSelected;
            } else {
                followedCreator = filterRow.isSelected;
            }
        }
        // Holds the unselected categories: unticking one category out of five stores a one-element
        // list.
        JuxtaFilterData.instance().setCategoryFilters(hiddenCategories);
        JuxtaFilterData.instance().setMetaFilters(new JuxtaMetaFilters(closeToMe, followedCreator));
    }
}
