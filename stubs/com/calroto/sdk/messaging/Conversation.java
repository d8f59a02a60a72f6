// Stand-in for the Layer messaging SDK's conversation (renamed com.calroto.sdk).
package com.calroto.sdk.messaging;

import android.net.Uri;

import com.calroto.sdk.LayerClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Conversation {

    private final LayerClient client;
    private final Uri id;
    private final Metadata metadata = new Metadata(Collections.emptyMap());
    private final List<Message> messages = new ArrayList<>();

    public Conversation(LayerClient client, Uri id) {
        this.client = client;
        this.id = id;
    }

    public Uri getId() {
        return id;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public void syncAllHistoricMessages() {
        client.syncHistory(this);
    }

    public void send(Message message) {
        client.send(this, message);
    }

    /** The messages in the order the chat service keeps them. */
    public List<Message> getMessages() {
        return new ArrayList<>(messages);
    }

    public void addMessage(Message message) {
        for (Message known : messages) {
            if (known.getId().equals(message.getId())) return;
        }
        int index = messages.size();
        while (index > 0 && messages.get(index - 1).getPosition() > message.getPosition()) {
            index--;
        }
        messages.add(index, message);
    }
}
