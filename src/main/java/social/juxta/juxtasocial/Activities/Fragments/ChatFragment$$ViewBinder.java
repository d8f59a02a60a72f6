/*
 * Connects ChatFragment's conversation list field to its view in the layout on bind, and clears it
 * on unbind so the fragment keeps no view reference after its views are gone.
 */
package social.juxta.juxtasocial.Activities.Fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.calroto.atlas.AtlasConversationsRecyclerView;

import social.juxta.juxtasocial.R;

public class ChatFragment$$ViewBinder<T extends ChatFragment> implements ButterKnife.ViewBinder<T> {
  @java.lang.Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the layout has no view with this
    // id.
    view = finder.findRequiredView(source, R.id.chatConversationsList, "field 'conversationsList'");
    target.conversationsList = finder.castView(view, R.id.chatConversationsList, "field 'conversationsList'");
  }

  @java.lang.Override public void unbind(final T target) {
    target.conversationsList = null;
  }
}
