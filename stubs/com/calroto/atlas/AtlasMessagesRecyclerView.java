// Stand-in for the Atlas UI kit's message list view (renamed com.calroto.atlas): the conversation's messages with their senders, each drawn by the first cell factory that takes it.
package com.calroto.atlas;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroto.atlas.messagetypes.AtlasCellFactory;
import com.calroto.atlas.provider.Participant;
import com.calroto.atlas.provider.ParticipantProvider;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.listeners.LayerChangeEventListener;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Message;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AtlasMessagesRecyclerView extends RecyclerView implements LayerChangeEventListener {

    private final List<AtlasCellFactory> cellFactories = new ArrayList<>();
    private LayerClient layerClient;
    private ParticipantProvider participantProvider;
    private Picasso picasso;
    private Conversation conversation;
    private List<Message> messages = new ArrayList<>();

    public AtlasMessagesRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setStackFromEnd(true);
        setLayoutManager(layoutManager);
    }

    public AtlasMessagesRecyclerView init(LayerClient layerClient, ParticipantProvider participantProvider, Picasso picasso) {
        this.layerClient = layerClient;
        this.participantProvider = participantProvider;
        this.picasso = picasso;
        layerClient.registerEventListener(this);
        setAdapter(new MessagesAdapter());
        return this;
    }

    public AtlasMessagesRecyclerView setConversation(Conversation conversation) {
        this.conversation = conversation;
        onChangeEvent();
        return this;
    }

    public AtlasMessagesRecyclerView addCellFactories(AtlasCellFactory... factories) {
        cellFactories.addAll(Arrays.asList(factories));
        return this;
    }

    @Override
    public void onChangeEvent() {
        messages = conversation.getMessages();
        getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        layerClient.unregisterEventListener(this);
    }

    private class MessagesAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout cell = new LinearLayout(parent.getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setPadding(24, 12, 24, 12);
            return new ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Message message = messages.get(position);
            Participant sender = participantProvider.getParticipant(message.getSender());
            LinearLayout cell = (LinearLayout) holder.itemView;
            cell.removeAllViews();

            LinearLayout senderRow = new LinearLayout(cell.getContext());
            ImageView avatar = new ImageView(cell.getContext());
            senderRow.addView(avatar, new LinearLayout.LayoutParams(48, 48));
            if (sender.getAvatarUrl() != null) picasso.load(sender.getAvatarUrl()).into(avatar);
            TextView name = new TextView(cell.getContext());
            name.setText(sender.getName());
            senderRow.addView(name);
            cell.addView(senderRow);

            for (AtlasCellFactory factory : cellFactories) {
                if (factory.isBindable(message)) {
                    cell.addView(factory.createCell(cell.getContext(), message));
                    break;
                }
            }
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
