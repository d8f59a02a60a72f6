// Stand-in for the Atlas UI kit's message composer (renamed com.calroto.atlas).
package com.calroto.atlas;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calroto.atlas.messagetypes.AttachmentSender;
import com.calroto.atlas.messagetypes.text.TextSender;
import com.calroto.atlas.provider.ParticipantProvider;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Conversation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AtlasMessageComposer extends LinearLayout {

    private final EditText messageText;
    private final Button sendButton;
    private final List<AttachmentSender> attachmentSenders = new ArrayList<>();
    private LayerClient layerClient;
    private ParticipantProvider participantProvider;
    private Conversation conversation;
    private TextSender textSender;

    public AtlasMessageComposer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        messageText = new EditText(context);
        messageText.setHint("Enter a message");
        addView(messageText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        sendButton = new Button(context);
        sendButton.setText("Send");
        sendButton.setEnabled(false);
        addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public AtlasMessageComposer init(LayerClient layerClient, ParticipantProvider participantProvider) {
        this.layerClient = layerClient;
        this.participantProvider = participantProvider;
        return this;
    }

    public AtlasMessageComposer setConversation(Conversation conversation) {
        this.conversation = conversation;
        return this;
    }

    public AtlasMessageComposer setTextSender(TextSender textSender) {
        this.textSender = textSender;
        return this;
    }

    public AtlasMessageComposer addAttachmentSenders(AttachmentSender... senders) {
        attachmentSenders.addAll(Arrays.asList(senders));
        return this;
    }
}
