// Stand-in for the Atlas UI kit's message list view (renamed com.calroto.atlas).
package com.calroto.atlas;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.calroto.atlas.messagetypes.AtlasCellFactory;
import com.calroto.atlas.provider.ParticipantProvider;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Conversation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AtlasMessagesRecyclerView extends RecyclerView {

    private final List<AtlasCellFactory> cellFactories = new ArrayList<>();
    private LayerClient layerClient;
    private ParticipantProvider participantProvider;
    private Picasso picasso;
    private Conversation conversation;

    public AtlasMessagesRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AtlasMessagesRecyclerView init(LayerClient layerClient, ParticipantProvider participantProvider, Picasso picasso) {
        this.layerClient = layerClient;
        this.participantProvider = participantProvider;
        this.picasso = picasso;
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setStackFromEnd(true);
        setLayoutManager(layoutManager);
        return this;
    }

    public AtlasMessagesRecyclerView setConversation(Conversation conversation) {
        this.conversation = conversation;
        return this;
    }

    public AtlasMessagesRecyclerView addCellFactories(AtlasCellFactory... factories) {
        cellFactories.addAll(Arrays.asList(factories));
        return this;
    }
}
