// Stand-in for the Atlas UI kit's message composer (renamed com.calroto.atlas): a text field, a send button and an attachment menu.
package com.calroto.atlas;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.calroto.atlas.messagetypes.AttachmentSender;
import com.calroto.atlas.messagetypes.MessageSender;
import com.calroto.atlas.messagetypes.text.TextSender;
import com.calroto.atlas.provider.ParticipantProvider;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Conversation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AtlasMessageComposer extends LinearLayout {

    private final EditText messageText;
    private final List<AttachmentSender> attachmentSenders = new ArrayList<>();
    private LayerClient layerClient;
    private Conversation conversation;
    private TextSender textSender;

    public AtlasMessageComposer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        Button attachButton = new Button(context);
        attachButton.setText("+");
        attachButton.setOnClickListener(v -> showAttachmentMenu(v));
        addView(attachButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        messageText = new EditText(context);
        messageText.setHint("Enter a message");
        addView(messageText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        Button sendButton = new Button(context);
        sendButton.setText("Send");
        sendButton.setOnClickListener(v -> {
            if (textSender.requestSend(messageText.getText().toString())) messageText.setText("");
        });
        addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public AtlasMessageComposer init(LayerClient layerClient, ParticipantProvider participantProvider) {
        this.layerClient = layerClient;
        return this;
    }

    public AtlasMessageComposer setConversation(Conversation conversation) {
        this.conversation = conversation;
        return this;
    }

    public AtlasMessageComposer setTextSender(TextSender textSender) {
        this.textSender = textSender;
        prepare(textSender);
        return this;
    }

    public AtlasMessageComposer addAttachmentSenders(AttachmentSender... senders) {
        for (AttachmentSender sender : senders) {
            prepare(sender);
        }
        attachmentSenders.addAll(Arrays.asList(senders));
        return this;
    }

    private void prepare(MessageSender sender) {
        sender.init(getContext(), layerClient);
        sender.setConversation(conversation);
    }

    private void showAttachmentMenu(android.view.View anchor) {
        PopupMenu menu = new PopupMenu(getContext(), anchor);
        for (int i = 0; i < attachmentSenders.size(); i++) {
            menu.getMenu().add(0, i, i, attachmentSenders.get(i).getTitle()).setIcon(attachmentSenders.get(i).getIcon());
        }
        menu.setOnMenuItemClickListener(item -> attachmentSenders.get(item.getItemId()).requestSend());
        menu.show();
    }
}
