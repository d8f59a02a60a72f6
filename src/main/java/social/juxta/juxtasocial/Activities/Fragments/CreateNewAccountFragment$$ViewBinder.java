/*
 * Binds CreateNewAccountFragment's four text fields, avatar button and avatar image to their views
 * and sets click handlers: the avatar button and the avatar image both call chooseAvatar, and the
 * create button calls createNewAccount. unbind nulls every stored field; the create button is
 * never stored, only given a listener.
 */
package social.juxta.juxtasocial.Activities.Fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import social.juxta.juxtasocial.R;

public class CreateNewAccountFragment$$ViewBinder<T extends CreateNewAccountFragment> implements ButterKnife.ViewBinder<T> {
  @java.lang.Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.newAccountFirstName, "field 'firstName'");
    target.firstName = finder.castView(view, R.id.newAccountFirstName, "field 'firstName'");
    view = finder.findRequiredView(source, R.id.newAccountLastName, "field 'lastName'");
    target.lastName = finder.castView(view, R.id.newAccountLastName, "field 'lastName'");
    view = finder.findRequiredView(source, R.id.newAccountEmail, "field 'email'");
    target.email = finder.castView(view, R.id.newAccountEmail, "field 'email'");
    view = finder.findRequiredView(source, R.id.newAccountPassword, "field 'password'");
    target.password = finder.castView(view, R.id.newAccountPassword, "field 'password'");
    // This view is both a stored field and a click target, so one lookup serves the cast and the
    // listener, and the description names both for the failure message.
    view = finder.findRequiredView(source, R.id.newAccountSelectAvatarButton, "field 'chooseAvatarButton' and method 'chooseAvatar'");
    target.chooseAvatarButton = finder.castView(view, R.id.newAccountSelectAvatarButton, "field 'chooseAvatarButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.chooseAvatar();
      }
    });
    // The avatar image gets the same handler, so tapping a chosen avatar opens the chooser again
    // to replace it.
    view = finder.findRequiredView(source, R.id.newAccountAvatar, "field 'avatarView' and method 'chooseAvatar'");
    target.avatarView = finder.castView(view, R.id.newAccountAvatar, "field 'avatarView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.chooseAvatar();
      }
    });
    // A DebouncingOnClickListener drops a second tap that comes right after one already handled,
    // so a quick double tap does not start two account requests.
    view = finder.findRequiredView(source, R.id.newAccountCreate, "method 'createNewAccount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.createNewAccount();
      }
    });
  }

  @java.lang.Override public void unbind(final T target) {
    target.firstName = null;
    target.lastName = null;
    target.email = null;
    target.password = null;
    target.chooseAvatarButton = null;
    target.avatarView = null;
  }
}
