/*
 * Attaches the views of a NewOfferFragment layout to the fragment's fields and sends their events
 * to its handler methods. bind looks up each id in source through finder, casts the view into the
 * matching target field, and, where a handler is named, installs a listener that forwards the
 * event to target. The local variable view is reused for each id in turn. unbind nulls every field
 * that bind set, so it belongs after bind, once the layout is gone; the listeners stay on the
 * views.
 */
package social.juxta.juxtasocial.Activities.Fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import social.juxta.juxtasocial.R;

/**
 * The type parameter lets this binder serve NewOfferFragment or any subclass, since every access
 * goes through T's fields and methods.
 */
public class NewOfferFragment$$ViewBinder<T extends social.juxta.juxtasocial.Activities.Fragments.NewOfferFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * finder and target are final because the anonymous listeners capture them. Each listener calls
   * target's method when the event fires, not at bind time.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, quoting the description string, when the id has no view in source,
    // so every id here must exist in the layout. castView reports a type mismatch against the
    // field with the same string.
    view = finder.findRequiredView(source, R.id.newOfferOfferImage, "field 'offerImage'");
    target.offerImage = finder.castView(view, R.id.newOfferOfferImage, "field 'offerImage'");
    view = finder.findRequiredView(source, R.id.newOfferOfferImageSection, "field 'offerImageSection' and method 'offerImageClick'");
    target.offerImageSection = finder.castView(view, R.id.newOfferOfferImageSection, "field 'offerImageSection'");
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself through a
    // runnable posted to the view, so a fast double tap reaches offerImageClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.offerImageClick();
        }
      });
    view = finder.findRequiredView(source, R.id.newOfferActivityTitle, "field 'activityTitle', method 'titleFocus', method 'titleBeforeTextChange', and method 'titleTextChanged'");
    target.activityTitle = finder.castView(view, R.id.newOfferActivityTitle, "field 'activityTitle'");
    // Only the has-focus flag p1 is forwarded; the view p0 is dropped, so titleFocus cannot tell
    // which view changed.
    view.setOnFocusChangeListener(
      new View.OnFocusChangeListener() {
        @Override public void onFocusChange(
          View p0,
          boolean p1
        ) {
          target.titleFocus(p1);
        }
      });
    ((TextView) view).addTextChangedListener(
      new TextWatcher() {
        // Left empty: the fragment sees edits only through the before and after callbacks.
        @Override public void onTextChanged(
          CharSequence p0,
          int p1,
          int p2,
          int p3
        ) {
        }
        @Override public void beforeTextChanged(
          CharSequence p0,
          int p1,
          int p2,
          int p3
        ) {
          // p0 is the text as it stands before the edit, which lets titleBeforeTextChange keep the
          // old value; the start, count and after ints are not passed on.
          target.titleBeforeTextChange(p0);
        }
        @Override public void afterTextChanged(
          Editable p0
        ) {
          // Runs once the edit is applied and passes the live Editable. Any change
          // titleTextChanged makes to p0 alters the field's text and fires these callbacks again,
          // so a handler that edits must stop its own recursion.
          target.titleTextChanged(p0);
        }
      });
    // The description field gets the same three listeners as the title, routed to the details
    // handlers with the same argument rules.
    view = finder.findRequiredView(source, R.id.newOfferActivityDescription, "field 'activityDescription', method 'detailsFocus', method 'detailsBeforeTextChange', and method 'detailsTextChanged'");
    target.activityDescription = finder.castView(view, R.id.newOfferActivityDescription, "field 'activityDescription'");
    view.setOnFocusChangeListener(
      new View.OnFocusChangeListener() {
        @Override public void onFocusChange(
          View p0,
          boolean p1
        ) {
          target.detailsFocus(p1);
        }
      });
    ((TextView) view).addTextChangedListener(
      new TextWatcher() {
        @Override public void onTextChanged(
          CharSequence p0,
          int p1,
          int p2,
          int p3
        ) {
        }
        @Override public void beforeTextChanged(
          CharSequence p0,
          int p1,
          int p2,
          int p3
        ) {
          target.detailsBeforeTextChange(p0);
        }
        @Override public void afterTextChanged(
          Editable p0
        ) {
          target.detailsTextChanged(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.newOfferCategorySelect, "field 'categorySelect' and method 'categorySelected'");
    target.categorySelect = finder.castView(view, R.id.newOfferCategorySelect, "field 'categorySelect'");
    ((AdapterView<?>) view).setOnItemSelectedListener(
      new AdapterView.OnItemSelectedListener() {
        // Passes the adapter view and the chosen position; the item view p1 and row id p3 are
        // dropped. categorySelected must therefore find the item by position, where position 2 is
        // the third adapter entry.
        @Override public void onItemSelected(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.categorySelected(p0, p2);
        }
        // Left empty, so if the selection becomes empty the fragment is not told and keeps the
        // category it last received.
        @Override public void onNothingSelected(
          AdapterView<?> p0
        ) {
        }
      });
    view = finder.findRequiredView(source, R.id.newOfferPrivateText, "field 'privateText'");
    target.privateText = finder.castView(view, R.id.newOfferPrivateText, "field 'privateText'");
    // The switch forwards only its new checked state. CompoundButton fires this listener whenever
    // the state changes, including calls to setChecked from code, not only user taps.
    view = finder.findRequiredView(source, R.id.newOfferPrivateSwitch, "field 'privateSwitch' and method 'privacySwitchChanged'");
    target.privateSwitch = finder.castView(view, R.id.newOfferPrivateSwitch, "field 'privateSwitch'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.privacySwitchChanged(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.newOfferChooseLocationLayout, "field 'chooseLocationSection' and method 'locationClick'");
    target.chooseLocationSection = finder.castView(view, R.id.newOfferChooseLocationLayout, "field 'chooseLocationSection'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Unlike the other click handlers, locationClick receives the clicked view p0, which is
          // chooseLocationSection itself.
          target.locationClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.newOfferChooseLocationDisclosure, "field 'chooseLocationDisclosure'");
    target.chooseLocationDisclosure = finder.castView(view, R.id.newOfferChooseLocationDisclosure, "field 'chooseLocationDisclosure'");
    view = finder.findRequiredView(source, R.id.newOfferLocationName, "field 'locationName'");
    target.locationName = finder.castView(view, R.id.newOfferLocationName, "field 'locationName'");
    view = finder.findRequiredView(source, R.id.newOfferLocationAddress, "field 'locationAddress'");
    target.locationAddress = finder.castView(view, R.id.newOfferLocationAddress, "field 'locationAddress'");
    // startTimeToggle and openEndedToggle each report their own state to a separate handler;
    // nothing here links the two switches.
    view = finder.findRequiredView(source, R.id.newOfferStartTimeToggle, "field 'startTimeToggle' and method 'startTimeToggled'");
    target.startTimeToggle = finder.castView(view, R.id.newOfferStartTimeToggle, "field 'startTimeToggle'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.startTimeToggled(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.newOfferOpenEndedToggle, "field 'openEndedToggle' and method 'openEndedToggled'");
    target.openEndedToggle = finder.castView(view, R.id.newOfferOpenEndedToggle, "field 'openEndedToggle'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.openEndedToggled(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.newOfferStartTimeLayout, "field 'startTimeLayout'");
    target.startTimeLayout = finder.castView(view, R.id.newOfferStartTimeLayout, "field 'startTimeLayout'");
    view = finder.findRequiredView(source, R.id.newOfferTextStartTimeSubText, "field 'textStartTimeButtonSubtext'");
    target.textStartTimeButtonSubtext = finder.castView(view, R.id.newOfferTextStartTimeSubText, "field 'textStartTimeButtonSubtext'");
    view = finder.findRequiredView(source, R.id.newOfferTextDurationSubText, "field 'textDurationButtonSubtext'");
    target.textDurationButtonSubtext = finder.castView(view, R.id.newOfferTextDurationSubText, "field 'textDurationButtonSubtext'");
    view = finder.findRequiredView(source, R.id.newOfferStartTimeButton, "field 'startTimeButton' and method 'startTimeClicked'");
    target.startTimeButton = finder.castView(view, R.id.newOfferStartTimeButton, "field 'startTimeButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.startTimeClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.newOfferDurationButton, "field 'durationButton' and method 'durationClick'");
    target.durationButton = finder.castView(view, R.id.newOfferDurationButton, "field 'durationButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.durationClick();
        }
      });
    // saveButton and the two counters get no listener here, so any behaviour they have is set up
    // by the fragment.
    view = finder.findRequiredView(source, R.id.newOfferLocationSaveButton, "field 'saveButton'");
    target.saveButton = finder.castView(view, R.id.newOfferLocationSaveButton, "field 'saveButton'");
    view = finder.findRequiredView(source, R.id.newOfferTitleCounter, "field 'titleCounter'");
    target.titleCounter = finder.castView(view, R.id.newOfferTitleCounter, "field 'titleCounter'");
    view = finder.findRequiredView(source, R.id.newOfferDescriptionCounter, "field 'descriptionCounter'");
    target.descriptionCounter = finder.castView(view, R.id.newOfferDescriptionCounter, "field 'descriptionCounter'");
  }

  /**
   * Clears each field bind assigned, in the same order, so the fragment holds no views from a
   * destroyed layout. Listeners already on those views are not removed, and a later bind fills the
   * fields again.
   */
  @Override public void unbind(T target) {
    target.offerImage = null;
    target.offerImageSection = null;
    target.activityTitle = null;
    target.activityDescription = null;
    target.categorySelect = null;
    target.privateText = null;
    target.privateSwitch = null;
    target.chooseLocationSection = null;
    target.chooseLocationDisclosure = null;
    target.locationName = null;
    target.locationAddress = null;
    target.startTimeToggle = null;
    target.openEndedToggle = null;
    target.startTimeLayout = null;
    target.textStartTimeButtonSubtext = null;
    target.textDurationButtonSubtext = null;
    target.startTimeButton = null;
    target.durationButton = null;
    target.saveButton = null;
    target.titleCounter = null;
    target.descriptionCounter = null;
  }
}
