// Stand-in for the Atlas UI kit's attachment sender base (renamed com.calroto.atlas).
package com.calroto.atlas.messagetypes;

public abstract class AttachmentSender {

    protected final String title;
    protected final Integer icon;

    protected AttachmentSender(String title, Integer icon) {
        this.title = title;
        this.icon = icon;
    }
}
