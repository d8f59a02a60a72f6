/*
 * Connects a SettingsFragment to the views in its inflated layout. bind looks up each view id in
 * source through the finder, failing with the quoted field or method description when a view is
 * absent. It casts each view into the fragment field of the same name and attaches listeners that
 * forward the notification switch toggle and four button clicks to the fragment's handler methods.
 * unbind nulls the seven view fields so the fragment holds no views after teardown.
 */
package social.juxta.juxtasocial.Activities.Fragments;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import social.juxta.juxtasocial.R;

public class SettingsFragment$$ViewBinder<T extends social.juxta.juxtasocial.Activities.Fragments.SettingsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The fragment fields and handler methods are protected and are set or called from here in the
   * same package, so they cannot be made private without breaking this class.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps: findRequiredView throws if the id is absent, then castView
    // converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.settingsFilterChevron, "field 'filterChevron'");
    target.filterChevron = finder.castView(view, R.id.settingsFilterChevron, "field 'filterChevron'");
    view = finder.findRequiredView(source, R.id.settingsDefaultChevron, "field 'defaultChevron'");
    target.defaultChevron = finder.castView(view, R.id.settingsDefaultChevron, "field 'defaultChevron'");
    view = finder.findRequiredView(source, R.id.settingsDistanceSlider, "field 'distanceSlider'");
    target.distanceSlider = finder.castView(view, R.id.settingsDistanceSlider, "field 'distanceSlider'");
    view = finder.findRequiredView(source, R.id.settingsSearchDistanceText, "field 'searchDistanceText'");
    target.searchDistanceText = finder.castView(view, R.id.settingsSearchDistanceText, "field 'searchDistanceText'");
    view = finder.findRequiredView(source, R.id.settingsFilterText, "field 'filterText'");
    target.filterText = finder.castView(view, R.id.settingsFilterText, "field 'filterText'");
    view = finder.findRequiredView(source, R.id.settingsCreationText, "field 'creationText'");
    target.creationText = finder.castView(view, R.id.settingsCreationText, "field 'creationText'");
    // The switch's lookup names both the field and the handler, because the same view fills
    // notificationSwitch and gets the checked-change listener below.
    view = finder.findRequiredView(source, R.id.settingsNotificationSwitch, "field 'notificationSwitch' and method 'notificationsChanged'");
    target.notificationSwitch = finder.castView(view, R.id.settingsNotificationSwitch, "field 'notificationSwitch'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          // Only the new checked state is passed on; the CompoundButton argument is dropped.
          target.notificationsChanged(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.settings_privacy_filter, "method 'privacyFilterButtonClicked'");
    // DebouncingOnClickListener skips clicks that arrive too soon after one already handled, so a
    // quick double tap does not open two dialogs or confirmation popups.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.privacyFilterButtonClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.settings_default_privacy, "method 'defaultPrivacyButtonClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.defaultPrivacyButtonClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.settingsDeleteButton, "method 'deleteButtonClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.deleteButtonClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.settingsLogoutButton, "method 'logoutClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.logoutClicked(p0);
        }
      });
  }

  /**
   * Only fields are cleared; the listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.filterChevron = null;
    target.defaultChevron = null;
    target.distanceSlider = null;
    target.searchDistanceText = null;
    target.filterText = null;
    target.creationText = null;
    target.notificationSwitch = null;
  }
}
