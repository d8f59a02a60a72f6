// Stand-in for the Atlas UI kit's conversations adapter (renamed com.calroto.atlas): one row per conversation, titled by its metadata "name".
package com.calroto.atlas.adapters;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Conversation;

import java.util.List;

public class AtlasConversationsAdapter extends RecyclerView.Adapter<AtlasConversationsAdapter.ViewHolder> {

    private final LayerClient layerClient;
    private final OnConversationClickListener clickListener;
    private final Typeface titleTypeface;
    private List<Conversation> conversations;

    public AtlasConversationsAdapter(LayerClient layerClient, Typeface titleTypeface, OnConversationClickListener clickListener) {
        this.layerClient = layerClient;
        this.titleTypeface = titleTypeface;
        this.clickListener = clickListener;
        this.conversations = layerClient.getConversations();
    }

    public void refresh() {
        conversations = layerClient.getConversations();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView title = new TextView(parent.getContext());
        title.setPadding(32, 32, 32, 32);
        title.setTypeface(titleTypeface);
        return new ViewHolder(title);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Conversation conversation = conversations.get(position);
        holder.title.setText(String.valueOf(conversation.getMetadata().get("name")));
        holder.title.setOnClickListener(v -> clickListener.onConversationClick(this, conversation));
        holder.title.setOnLongClickListener(v -> clickListener.onConversationLongClick(this, conversation));
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ViewHolder(TextView title) {
            super(title);
            this.title = title;
        }
    }

    public interface OnConversationClickListener {

        void onConversationClick(AtlasConversationsAdapter adapter, Conversation conversation);

        boolean onConversationLongClick(AtlasConversationsAdapter adapter, Conversation conversation);
    }
}
