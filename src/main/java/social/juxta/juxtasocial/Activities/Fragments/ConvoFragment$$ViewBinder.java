/*
 * Attaches ConvoFragment's message list and message composer fields to their views in the layout
 * on bind, and nulls both on unbind so no views are held after the fragment's views are destroyed.
 */
package social.juxta.juxtasocial.Activities.Fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.calroto.atlas.AtlasMessageComposer;
import com.calroto.atlas.AtlasMessagesRecyclerView;

import social.juxta.juxtasocial.R;

public class ConvoFragment$$ViewBinder<T extends ConvoFragment> implements ButterKnife.ViewBinder<T> {
  @java.lang.Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.convoMessagesList, "field 'messagesList'");
    target.messagesList = finder.castView(view, R.id.convoMessagesList, "field 'messagesList'");
    // Each lookup requires the id to be present; a missing view fails with the quoted field
    // description.
    view = finder.findRequiredView(source, R.id.convoMessageComposer, "field 'messageComposer'");
    target.messageComposer = finder.castView(view, R.id.convoMessageComposer, "field 'messageComposer'");
  }

  @java.lang.Override public void unbind(final T target) {
    target.messagesList = null;
    target.messageComposer = null;
  }
}
