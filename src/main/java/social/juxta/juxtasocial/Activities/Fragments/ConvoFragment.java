/*
 * Displays one conversation's messages and lets the user send text, photos and locations into it.
 * onCreateView resolves the conversation from the hosting activity's "convoId" extra and starts a
 * sync of its history. It then wires a message list and a composer to the same client, participant
 * provider and conversation. A Picasso instance of this fragment's own, able to load message
 * parts, is built there and shut down in onDestroyView. The camera and gallery senders are kept in
 * fields so that onActivityResult can route returning photo results to the one whose request code
 * matches.
 */
package social.juxta.juxtasocial.Activities.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calroto.atlas.AtlasMessageComposer;
import com.calroto.atlas.AtlasMessagesRecyclerView;
import com.calroto.atlas.messagetypes.location.LocationCellFactory;
import com.calroto.atlas.messagetypes.location.LocationSender;
import com.calroto.atlas.messagetypes.singlepartimage.SinglePartImageCellFactory;
import com.calroto.atlas.messagetypes.text.TextCellFactory;
import com.calroto.atlas.messagetypes.text.TextSender;
import com.calroto.atlas.messagetypes.threepartimage.CameraSender;
import com.calroto.atlas.messagetypes.threepartimage.GallerySender;
import com.calroto.atlas.messagetypes.threepartimage.ThreePartImageCellFactory;
import com.calroto.atlas.util.picasso.requesthandlers.MessagePartRequestHandler;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Conversation;
import com.squareup.picasso.Picasso;

import social.juxta.juxtasocial.JuxtaBaseClasses.JuxtaBaseFragment;
import social.juxta.juxtasocial.R;
import social.juxta.juxtasocial.Services.JuxtaChatService;
import social.juxta.juxtasocial.Services.JuxtaParticipantProvider;

/**
 * A conversation with another user.
 * Handles sending and receiving messages.
 */
public class ConvoFragment extends JuxtaBaseFragment {

    @Bind(R.id.convoMessagesList)       protected AtlasMessagesRecyclerView messagesList;
    @Bind(R.id.convoMessageComposer)    protected AtlasMessageComposer      messageComposer;

    /**
     * Set in onCreateView and read in onActivityResult, so a result that arrives later still
     * reaches the sender that asked for it.
     */
    private CameraSender  cameraSender;
    private GallerySender gallerySender;
    /**
     * A separate instance built with the message part handler; it belongs to this view and is shut
     * down in onDestroyView.
     */
    private Picasso picasso;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_convo, container, false);
        ButterKnife.bind(this, view);

        LayerClient layerClient = JuxtaChatService.getInstance().getLayerClient();
        // Used without a null check, so the hosting activity must carry a "convoId" extra.
        String conversationString = getActivity().getIntent().getStringExtra("convoId");
        if(conversationString.startsWith("http")) //using a URL
        {
            conversationString = conversationString.substring(conversationString.lastIndexOf("/"));
            conversationString = "layer:///conversations" + conversationString;
        }
        Uri conversationId = Uri.parse(conversationString);
        // Used below without a null check, so the id must name a conversation the client can
        // return.
        Conversation conversation = layerClient.getConversation(conversationId);
        conversation.syncAllHistoricMessages();

        picasso = new Picasso.Builder(getActivity())
                .addRequestHandler(new MessagePartRequestHandler(layerClient))
                .build();

        // Built from the conversation's metadata, unlike the no-argument provider on the list
        // screen, and shared by both the message list and the composer.
        JuxtaParticipantProvider participantProvider = new JuxtaParticipantProvider(conversation.getMetadata());

        // The list, the image cell factories and the location factory all share this fragment's
        // picasso, so message images load through the part request handler.
        messagesList.init(layerClient, participantProvider, picasso)
                .setConversation(conversation)
                .addCellFactories(
                        new TextCellFactory(),
                        new ThreePartImageCellFactory(getActivity(), layerClient, picasso),
                        new SinglePartImageCellFactory(getActivity(), layerClient, picasso),
                        new LocationCellFactory(getActivity(), picasso)
                );

        // Attachment senders
        cameraSender  = new CameraSender( "Camera",  R.drawable.ic_photo_camera_white_24dp, getActivity(), this);
        // The fragment itself is passed to both senders, and their results come back through
        // onActivityResult below.
        gallerySender = new GallerySender("Gallery", R.drawable.ic_photo_white_24dp,        getActivity(), this);

        messageComposer.init(layerClient, participantProvider)
                .setConversation(conversation)
                .setTextSender(new TextSender())
                .addAttachmentSenders(
                        cameraSender,
                        gallerySender,
                        new LocationSender("Location", R.drawable.ic_place_white_24dp, getActivity())
                );

        // The title changes only when the metadata has a "name" entry; otherwise the activity
        // keeps its current title.
        if(conversation.getMetadata() != null && conversation.getMetadata().get("name") != null)
            getActivity().setTitle(String.valueOf(conversation.getMetadata().get("name")));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the build in onCreateView, which makes a new instance each time the view is
        // created.
        picasso.shutdown();
    }

    /**
     * When a Camera sender or Gallery sender requests a photo, redirect the activity result to
     * the sender
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10: gallery request, 20: camera request
        switch(requestCode) {
            // Any other request code matches no case and is ignored.
            case GallerySender.ACTIVITY_REQUEST_CODE:
                gallerySender.onActivityResult(getActivity(), requestCode, resultCode, data);
                break;
            case CameraSender.ACTIVITY_REQUEST_CODE:
                cameraSender.onActivityResult(getActivity(), requestCode, resultCode, data);
                break;
        }
    }
}
