// Stand-in for the Atlas UI kit's conversation list view (renamed com.calroto.atlas; 4-arg init is a fork addition).
package com.calroto.atlas;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.calroto.atlas.adapters.AtlasConversationsAdapter;
import com.calroto.atlas.provider.ParticipantProvider;
import com.calroto.sdk.LayerClient;
import com.squareup.picasso.Picasso;

public class AtlasConversationsRecyclerView extends RecyclerView {

    private LayerClient layerClient;
    private ParticipantProvider participantProvider;
    private Picasso picasso;
    private String currentUserId;
    private Typeface titleTypeface, titleUnreadTypeface, subtitleTypeface, subtitleUnreadTypeface, dateTypeface;
    private AtlasConversationsAdapter.OnConversationClickListener clickListener;

    public AtlasConversationsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AtlasConversationsRecyclerView init(LayerClient layerClient, ParticipantProvider participantProvider, Picasso picasso, String currentUserId) {
        this.layerClient = layerClient;
        this.participantProvider = participantProvider;
        this.picasso = picasso;
        this.currentUserId = currentUserId;
        setLayoutManager(new LinearLayoutManager(getContext()));
        return this;
    }

    public AtlasConversationsRecyclerView setTypeface(Typeface title, Typeface titleUnread, Typeface subtitle, Typeface subtitleUnread, Typeface date) {
        titleTypeface = title;
        titleUnreadTypeface = titleUnread;
        subtitleTypeface = subtitle;
        subtitleUnreadTypeface = subtitleUnread;
        dateTypeface = date;
        return this;
    }

    public AtlasConversationsRecyclerView setOnConversationClickListener(AtlasConversationsAdapter.OnConversationClickListener listener) {
        clickListener = listener;
        return this;
    }
}
