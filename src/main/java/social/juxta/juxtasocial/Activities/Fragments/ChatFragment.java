/*
 * Shows the signed-in user's conversations in a list and opens a conversation screen when one is
 * tapped. onCreateView inflates the layout, binds the list field, then sets up the list with the
 * shared chat client, a participant provider, an image loader and the current user's id. The click
 * listener hands the tapped conversation to launchMessagesList, which starts
 * ChatConversationActivity with the conversation id as a string extra.
 */
package social.juxta.juxtasocial.Activities.Fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calroto.atlas.AtlasConversationsRecyclerView;
import com.calroto.atlas.adapters.AtlasConversationsAdapter;
import com.calroto.sdk.messaging.Conversation;
import com.squareup.picasso.Picasso;

import social.juxta.juxtasocial.Activities.ChatConversationActivity;
import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaBaseFragment;
import social.juxta.juxtasocial.R;
import social.juxta.juxtasocial.Services.JuxtaChatService;
import social.juxta.juxtasocial.Services.JuxtaParticipantProvider;
import social.juxta.juxtasocial.models.JuxtaSession;

/**
 * The main chat fragment: a list of conversations.
 */
public class ChatFragment extends JuxtaBaseFragment {

    @Bind(R.id.chatConversationsList) protected AtlasConversationsRecyclerView conversationsList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        // This must come before the next lines, because conversationsList stays null until
        // ButterKnife fills it.
        ButterKnife.bind(this, view);

        // The chat service instance and the current session, with its user, are dereferenced
        // directly, so all of them must exist before this view is created.
        conversationsList.init(JuxtaChatService.getInstance().getLayerClient(), new JuxtaParticipantProvider(),
                Picasso.with(getActivity()), JuxtaSession.getCurrentSession().user.id);
        conversationsList.setTypeface(Typeface.SANS_SERIF, Typeface.SERIF, Typeface.MONOSPACE, Typeface.SERIF, Typeface.SANS_SERIF);
        conversationsList.setOnConversationClickListener(new AtlasConversationsAdapter.OnConversationClickListener() {
            @Override
            public void onConversationClick(AtlasConversationsAdapter adapter, Conversation conversation) {
                launchMessagesList(conversation);
            }

            @Override
            public boolean onConversationLongClick(AtlasConversationsAdapter adapter, Conversation conversation) {
                // Long presses get no action here; false reports them as not handled.
                return false;
            }
        });

        return view;
    }

    /**
     * Launches a conversation
     * @param conversation the conversation to launch
     */
    private void launchMessagesList(Conversation conversation) {
        Intent intent = new Intent(getActivity(), ChatConversationActivity.class);
        // The id travels as its string form under "convoId", the same key ConvoFragment reads and
        // parses back into a Uri.
        intent.putExtra("convoId", conversation.getId().toString());
        startActivity(intent);
    }
}
