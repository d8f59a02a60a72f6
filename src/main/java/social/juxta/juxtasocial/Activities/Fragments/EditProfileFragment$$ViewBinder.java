/*
 * Connects the edit-profile layout to an EditProfileFragment: bind looks up each required view by
 * id, casts it and stores it in the target's fields, then attaches listeners that forward focus,
 * text and click events to the target's methods. The tagline and bio fields each get a focus
 * listener and a text watcher, so the target can record a field's length before an edit and
 * compare it afterwards. unbind clears the stored view references.
 */
package social.juxta.juxtasocial.Activities.Fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import social.juxta.juxtasocial.R;

public class EditProfileFragment$$ViewBinder<T extends EditProfileFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView uses the description string in its error when the id is absent from source;
    // castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.editProfileAvatar, "field 'avatarImage'");
    target.avatarImage = finder.castView(view, R.id.editProfileAvatar, "field 'avatarImage'");
    view = finder.findRequiredView(source, R.id.tagCounter, "field 'tagCounter'");
    target.tagCounter = finder.castView(view, R.id.tagCounter, "field 'tagCounter'");
    view = finder.findRequiredView(source, R.id.bioCounter, "field 'bioCounter'");
    target.bioCounter = finder.castView(view, R.id.bioCounter, "field 'bioCounter'");
    // One view serves a field and three methods here, so it is looked up once and given both
    // listeners; the TextView cast is needed because addTextChangedListener is declared on
    // TextView.
    view = finder.findRequiredView(source, R.id.editProfileTagline, "field 'tagLine', method 'taglineFocus', method 'reportTagBeforeTextChange', and method 'reportTagTextChanged'");
    target.tagLine = finder.castView(view, R.id.editProfileTagline, "field 'tagLine'");
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(
        View p0,
        boolean p1
      ) {
        target.taglineFocus(p1);
      }
    });
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      // Left empty because no target method is bound to the on-change callback.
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
        // The pre-edit text is passed so the target can store its length before afterTextChanged
        // reports the new text.
        target.reportTagBeforeTextChange(p0);
      }

      @Override public void afterTextChanged(
        Editable p0
      ) {
        target.reportTagTextChanged(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.editProfileBio, "field 'userBio', method 'bioFocus', method 'reportBioBeforeTextChange', and method 'reportBioTextChanged'");
    target.userBio = finder.castView(view, R.id.editProfileBio, "field 'userBio'");
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(
        View p0,
        boolean p1
      ) {
        target.bioFocus(p1);
      }
    });
    ((TextView) view).addTextChangedListener(new TextWatcher() {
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
        target.reportBioBeforeTextChange(p0);
      }

      @Override public void afterTextChanged(
        Editable p0
      ) {
        target.reportBioTextChanged(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.editProfilePicButton, "field 'editAvatarButton'");
    target.editAvatarButton = finder.castView(view, R.id.editProfilePicButton, "field 'editAvatarButton'");
    // The avatar hotspot and submit views only receive listeners and are never stored on the
    // target.
    view = finder.findRequiredView(source, R.id.editProfileAvatarHotspot, "method 'chooseAvatar'");
    // DebouncingOnClickListener suppresses repeated clicks arriving in quick succession, so
    // chooseAvatar is not run twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.chooseAvatar();
      }
    });
    view = finder.findRequiredView(source, R.id.editProfileSubmit, "method 'submitClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.submitClicked();
      }
    });
  }

  /**
   * Only the six stored view fields are nulled; listeners attached in bind remain on the views.
   */
  @Override public void unbind(T target) {
    target.avatarImage = null;
    target.tagCounter = null;
    target.bioCounter = null;
    target.tagLine = null;
    target.userBio = null;
    target.editAvatarButton = null;
  }
}
