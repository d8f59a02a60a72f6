/*
 * Supplies Participant objects to chat views from a conversation's metadata. When the metadata or
 * the user's entry is absent, it falls back to one system participant.
 */
package social.juxta.juxtasocial.Services;

import com.calroto.atlas.provider.Participant;
import com.calroto.atlas.provider.ParticipantProvider;
import com.calroto.sdk.messaging.Metadata;

import java.util.Map;

public class JuxtaParticipantProvider implements ParticipantProvider {

    private Metadata metadata;

    public JuxtaParticipantProvider(Metadata metadata) {
        this.metadata = metadata;
    }

    /**
     * With no metadata, every getParticipant call yields the system participant.
     */
    public JuxtaParticipantProvider() {}

    @Override
    public Map<String, Participant> getMatchingParticipants(String filter, Map<String, Participant> result) {
        // No search is done, and the map passed in is returned unchanged.
        return result;
    }

    @Override
    public Participant getParticipant(String userId) {

        // Checks that a "users.<id>" entry exists before building a JuxtaChatParticipant, which
        // reads the name and avatar beneath that key.
        return (metadata != null && metadata.get("users." + userId) != null)
                ? new JuxtaChatParticipant(metadata, userId) : new JuxtaSystemParticipant();
    }


}
