// Stand-in for the Atlas UI kit's participant provider (renamed com.calroto.atlas).
package com.calroto.atlas.provider;

import java.util.Map;

public interface ParticipantProvider {

    Map<String, Participant> getMatchingParticipants(String filter, Map<String, Participant> result);

    Participant getParticipant(String userId);
}
