// Stand-in for the Atlas UI kit's conversation list view (renamed com.calroto.atlas; the 4-argument init is a fork addition).
package com.calroto.atlas;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.calroto.atlas.adapters.AtlasConversationsAdapter;
import com.calroto.atlas.provider.ParticipantProvider;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.listeners.LayerChangeEventListener;
import com.squareup.picasso.Picasso;

/**
 * Unlike Atlas, this stub ignores the participant provider, Picasso and every typeface but the
 * title one, and shows no list until a click listener is set, which creates the adapter.
 */
public class AtlasConversationsRecyclerView extends RecyclerView implements LayerChangeEventListener {

    private LayerClient layerClient;
    private Typeface titleTypeface;

    public AtlasConversationsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public AtlasConversationsRecyclerView init(LayerClient layerClient, ParticipantProvider participantProvider, Picasso picasso, String currentUserId) {
        this.layerClient = layerClient;
        layerClient.registerEventListener(this);
        return this;
    }

    public AtlasConversationsRecyclerView setTypeface(Typeface title, Typeface titleUnread, Typeface subtitle, Typeface subtitleUnread, Typeface date) {
        titleTypeface = title;
        return this;
    }

    public AtlasConversationsRecyclerView setOnConversationClickListener(AtlasConversationsAdapter.OnConversationClickListener listener) {
        setAdapter(new AtlasConversationsAdapter(layerClient, titleTypeface, listener));
        return this;
    }

    @Override
    public void onChangeEvent() {
        if (getAdapter() != null) ((AtlasConversationsAdapter) getAdapter()).refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        layerClient.unregisterEventListener(this);
    }
}
