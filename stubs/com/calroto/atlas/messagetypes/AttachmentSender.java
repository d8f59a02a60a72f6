// Stand-in for the Atlas UI kit's attachment sender base (renamed com.calroto.atlas).
package com.calroto.atlas.messagetypes;

public abstract class AttachmentSender extends MessageSender {

    private final String title;
    private final Integer icon;

    protected AttachmentSender(String title, Integer icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public Integer getIcon() {
        return icon;
    }

    /** Starts sending an attachment; false when there is nothing to send. */
    public abstract boolean requestSend();
}
