/*
 * Converts a decoded Thrift sync or policy response into a flat object whose getters expose
 * wrapped info types and converted timestamps. Each factory starts from an empty instance and
 * fills only the fields its source type carries. A field whose source is null stays null, and so
 * does every field the chosen factory never touches, such as timestamps after fromResponse or
 * streams after fromPolicyResponse. Metadata and contents are passed through unchanged rather than
 * wrapped.
 */
package com.calroto.transport.sync;

import com.calroto.transport.thrift.sync.CompoundStream;
import com.calroto.transport.thrift.sync.Content;
import com.calroto.transport.thrift.sync.Response;
import com.calroto.transport.thrift.sync.Stream;
import com.calroto.transport.thrift.sync.StreamMetadata;
import com.calroto.transport.thrift.sync.SyncUserMutation;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SyncResponse {
    private ServiceError error;
    private ConversationInfo conversation;
    private StreamInfo stream;
    private List<StreamInfo> streams;
    private StreamMetadata metadata;
    private Map<String, Date> timestamps;
    private Set<Content> contents;
    private CompoundStreamInfo compound;
    private Set<CompoundStreamInfo> compounds;
    private UserMutationInfo userMutation;
    private List<UserMutationInfo> userMutations;

    public ServiceError getError() { return error; }

    public ConversationInfo getConversation() { return conversation; }

    public StreamInfo getStream() { return stream; }

    public List<StreamInfo> getStreams() { return streams; }

    public StreamMetadata getMetadata() { return metadata; }

    public Map<String, Date> getTimestamps() { return timestamps; }

    public Set<Content> getContents() { return contents; }

    public CompoundStreamInfo getCompound() { return compound; }

    public UserMutationInfo getUserMutation() { return userMutation; }

    /**
     * The list follows the source set's iteration order, so element order is not stable across
     * runs for a hash-based set.
     */
    private static List<StreamInfo> wrapStreams(Set<Stream> streams) {
        List<StreamInfo> retval = new ArrayList<StreamInfo>();
        for (Stream stream : streams) {
            retval.add(new StreamInfo(stream));
        }
        return retval;
    }

    /**
     * Keeps each key and turns its millisecond epoch value into a Date; for example, 1000 becomes
     * a Date one second after the epoch.
     */
    private static Map<String, Date> toTimestamps(Map<String, Long> rawTimestampMap) {
        final Map<String, Date> retval = new HashMap<String, Date>();
        for (String key : rawTimestampMap.keySet()) {
            Long timestamp = rawTimestampMap.get(key);
            retval.put(key, new Date(timestamp));
        }
        return retval;
    }

    /**
     * Results go into a HashSet, so wrappers that CompoundStreamInfo's equals treats as equal
     * collapse into one entry. A null element becomes an empty CompoundStreamInfo rather than
     * being dropped.
     */
    private static Set<CompoundStreamInfo> wrapCompounds(Set<CompoundStream> compoundStreams) {
        Set<CompoundStreamInfo> retval = new HashSet<CompoundStreamInfo>();
        for (CompoundStream compoundStream : compoundStreams) {
            retval.add(compoundStream == null ? new CompoundStreamInfo() : new CompoundStreamInfo(compoundStream));
        }
        return retval;
    }

    /**
     * Presized to the source set's size, since exactly one wrapper is added per element.
     */
    private static List<UserMutationInfo> wrapUserMutations(Set<SyncUserMutation> userMutations) {
        List<UserMutationInfo> retval = new ArrayList<UserMutationInfo>(userMutations.size());
        for (SyncUserMutation userMutation : userMutations) {
            retval.add(new UserMutationInfo(userMutation));
        }
        return retval;
    }

    /**
     * The response must be non-null. The error goes through fromSyncError, which already maps null
     * to null, and each wrapper is built only when its source field is present.
     */
    public static SyncResponse fromResponse(Response response) {
        SyncResponse retval = new SyncResponse();
        retval.error = ServiceError.fromSyncError(response.error);
        retval.conversation = response.conversation == null ? null : new ConversationInfo(response.conversation);
        retval.stream = response.stream == null ? null : new StreamInfo(response.stream);
        retval.streams = response.streams == null ? null : wrapStreams(response.streams);
        retval.metadata = response.streamMetadata;
        retval.contents = response.contents;
        retval.compound = response.compoundStream == null ? null : new CompoundStreamInfo(response.compoundStream);
        retval.compounds = response.compoundStreams == null ? null : wrapCompounds(response.compoundStreams);
        retval.userMutation = response.userMutation == null ? null : new UserMutationInfo(response.userMutation);
        retval.userMutations = response.userMutations == null ? null : wrapUserMutations(response.userMutations);
        return retval;
    }

    /**
     * Only error and timestamps are filled; all stream, content and mutation fields stay null.
     */
    public static SyncResponse fromPolicyResponse(com.calroto.transport.thrift.policy.Response response) {
        SyncResponse retval = new SyncResponse();
        // The explicit null test gives the same result as fromPolicyError's own null handling.
        retval.error = response.error == null ? null : ServiceError.fromPolicyError(response.error);
        retval.timestamps = response.getTimestamps() == null ? null : toTimestamps(response.getTimestamps());
        return retval;
    }
}
