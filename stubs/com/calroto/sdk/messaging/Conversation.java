// Stand-in for the Layer messaging SDK's conversation (renamed com.calroto.sdk).
package com.calroto.sdk.messaging;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

    private final Uri id;
    private final Metadata metadata;
    private final List<Message> messages = new ArrayList<>();
    private volatile boolean historicSyncRequested;

    public Conversation(Uri id, Metadata metadata) {
        this.id = id;
        this.metadata = metadata;
    }

    public Uri getId() {
        return id;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public void syncAllHistoricMessages() {
        historicSyncRequested = true;
    }
}
