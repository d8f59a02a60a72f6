/*
 * Wraps one chat member's entry in conversation metadata as a Participant, reading the display
 * name and avatar from keys under "users.<id>." and marking the conversation owner.
 */
package social.juxta.juxtasocial.Services;

import android.net.Uri;

import com.calroto.atlas.provider.Participant;
import com.calroto.sdk.messaging.Metadata;

public class JuxtaChatParticipant implements Participant {

    String userId;
    String name;
    Uri avatarUri;

    public JuxtaChatParticipant(Metadata metadata, String userId){
        String baseKey = String.format("users.%s.", userId);
        this.userId = userId;
        // Example: for userId "u1" the name is read from "users.u1.name", and if metadata "owner"
        // equals "u1" the result is that name plus " (Organizer)"; a null lookup becomes the text
        // "null" through String.valueOf.
        this.name = String.valueOf(metadata.get(baseKey + "name")) + (userId.equals(metadata.get("owner")) ? " (Organizer)" : "");
        this.avatarUri = Uri.parse(String.valueOf(metadata.get(baseKey + "avatar")));
    }

    @Override
    public String getId() {
        return this.userId;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public Uri getAvatarUrl() {
        return this.avatarUri;
    }

    @Override
    public int compareTo(Participant another) {
        // Ordering uses the display name only, so the " (Organizer)" suffix is part of the
        // comparison.
        return this.name.compareTo(another.getName());
    }
}
