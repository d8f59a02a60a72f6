/*
 * Binds the fields of the account-creation form to the views in the inflated layout and attaches
 * the click handlers. The avatar button and the avatar image both call chooseAvatar, and the
 * create button calls createNewAccount. bind must run before the fragment reads any of these
 * fields. unbind sets the same fields back to null, so the fragment no longer holds the views once
 * its layout is gone.
 */
package social.juxta.juxtasocial.Activities.Fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import social.juxta.juxtasocial.R;

public class CreateNewFacebookAccountFragment$$ViewBinder<T extends CreateNewFacebookAccountFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The last argument only describes the member being bound, for use in the message shown if the
    // id cannot be found or cast.
    view = finder.findRequiredView(source, R.id.newFbAccountFirstName, "field 'firstName'");
    target.firstName = finder.castView(view, R.id.newFbAccountFirstName, "field 'firstName'");
    view = finder.findRequiredView(source, R.id.newFbAccountLastName, "field 'lastName'");
    target.lastName = finder.castView(view, R.id.newFbAccountLastName, "field 'lastName'");
    view = finder.findRequiredView(source, R.id.newFbAccountEmail, "field 'email'");
    target.email = finder.castView(view, R.id.newFbAccountEmail, "field 'email'");
    view = finder.findRequiredView(source, R.id.newFbAccountSelectAvatarButton, "field 'chooseAvatarButton' and method 'chooseAvatar'");
    target.chooseAvatarButton = finder.castView(view, R.id.newFbAccountSelectAvatarButton, "field 'chooseAvatarButton'");
    // The debouncing listener keeps a rapid double tap from running chooseAvatar twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.chooseAvatar();
      }
    });
    view = finder.findRequiredView(source, R.id.newFbAccountAvatar, "field 'avatarView' and method 'chooseAvatar'");
    target.avatarView = finder.castView(view, R.id.newFbAccountAvatar, "field 'avatarView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.chooseAvatar();
      }
    });
    // The create button is not kept in a field; only its listener is set, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.newFbAccountCreate, "method 'createNewAccount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.createNewAccount();
      }
    });
  }

  /**
   * Only the field references are cleared here; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.firstName = null;
    target.lastName = null;
    target.email = null;
    target.chooseAvatarButton = null;
    target.avatarView = null;
  }
}
