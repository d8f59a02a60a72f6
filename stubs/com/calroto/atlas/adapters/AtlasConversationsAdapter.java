// Stand-in for the Atlas UI kit's conversations adapter (renamed com.calroto.atlas).
package com.calroto.atlas.adapters;

import com.calroto.sdk.messaging.Conversation;

public class AtlasConversationsAdapter {

    public interface OnConversationClickListener {

        void onConversationClick(AtlasConversationsAdapter adapter, Conversation conversation);

        boolean onConversationLongClick(AtlasConversationsAdapter adapter, Conversation conversation);
    }
}
