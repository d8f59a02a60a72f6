/*
 * Holds the state of one filter row: whether it is a category filter, whether it is selected, its
 * text and its selection icon view, plus a shared "selected" key string.
 */
package social.juxta.juxtasocial.JuxtaBaseClasses;

import android.widget.ImageView;

public class JuxtaFilterRow {
    final public static String SELECTED_KEY = "selected";

    public Boolean isCategoryFilter;
    public Boolean isSelected;
    public String filterText;
    public ImageView selectedIcon;
}
