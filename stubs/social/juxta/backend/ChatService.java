// Stand-in for the messaging service behind the chat SDK (com.calroto.sdk): conversations, members and messages, on the backend stand-in's server.
package social.juxta.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ChatService {
    private final JuxtaBackend backend;
    private final Set<String> nonces = new HashSet<>();
    private final Map<String, String> sessions = new HashMap<>();
    public final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final List<Message> messages = new ArrayList<>();

    public static class Conversation {
        public String id, name, ownerId;
        public final Set<String> members = new LinkedHashSet<>();
    }

    public static class Message {
        int seq;
        String id, conversationId, senderId;
        JsonArray parts;
    }

    ChatService(JuxtaBackend backend) {
        this.backend = backend;
    }

    void reset() {
        nonces.clear();
        sessions.clear();
        conversations.clear();
        messages.clear();
    }

    void openConversation(String id, String name, String ownerId) {
        Conversation conversation = new Conversation();
        conversation.id = id;
        conversation.name = name;
        conversation.ownerId = ownerId;
        conversation.members.add(ownerId);
        conversations.put(id, conversation);
    }

    /** Handles the chat service's calls under /chat. */
    Object route(JuxtaBackend.Request r) {
        String call = r.method + " " + r.path.replaceFirst("^/chat/?", "").replaceAll("[^/]+(?=/messages$)", "*");
        switch (call) {
            case "GET ":
                return new JsonObject();
            case "POST nonces":
                String nonce = UUID.randomUUID().toString();
                nonces.add(nonce);
                JsonObject challenge = new JsonObject();
                challenge.addProperty("nonce", nonce);
                return challenge;
            case "POST sessions":
                return authenticate(r.fields.get("nonce"), r.fields.get("identityToken"));
        }

        String userId = sessions.get(r.authorization);
        if (userId == null) throw new JuxtaBackend.HttpError(401, "Not authenticated with the chat service.");
        switch (call) {
            case "DELETE sessions":
                sessions.remove(r.authorization);
                return null;
            case "GET sync":
                return sync(userId, Integer.parseInt(r.query.get("since")), null);
            case "GET conversations/*/messages":
                return sync(userId, 0, member(userId, r.segments.get(2)).id);
            case "POST conversations/*/messages":
                return messageJson(send(member(userId, r.segments.get(2)).id, userId, r.body));
        }
        throw new JuxtaBackend.HttpError(404, "Not found.");
    }

    private JsonObject authenticate(String nonce, String identityToken) {
        if (nonce == null || !nonces.remove(nonce)) {
            throw new JuxtaBackend.HttpError(401, "Unknown or used nonce.");
        }
        String userId = backend.verifyIdentityToken(identityToken, nonce);
        if (userId == null) {
            throw new JuxtaBackend.HttpError(401, "The identity token was not issued for this nonce.");
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, userId);
        JsonObject session = new JsonObject();
        session.addProperty("userId", userId);
        session.addProperty("token", token);
        session.addProperty("seq", messages.size());
        return session;
    }

    private Conversation member(String userId, String conversationId) {
        Conversation conversation = conversations.get(conversationId);
        if (conversation == null || !conversation.members.contains(userId)) {
            throw new JuxtaBackend.HttpError(404, "No such conversation.");
        }
        return conversation;
    }

    /** Keeps a message of these parts ([{mimeType, data in base64}]) from the sender. */
    public Message send(String conversationId, String senderId, String partsJson) {
        synchronized (backend) {
            Message message = new Message();
            message.seq = messages.size() + 1;
            message.id = UUID.randomUUID().toString();
            message.conversationId = conversationId;
            message.senderId = senderId;
            message.parts = new JsonParser().parse(partsJson).getAsJsonArray();
            messages.add(message);
            return message;
        }
    }

    /** The user's conversations with their metadata, and the messages after {@code since} (of one conversation, or of all of them). */
    private JsonObject sync(String userId, int since, String conversationId) {
        JsonArray conversationList = new JsonArray();
        for (Conversation conversation : conversations.values()) {
            if (conversation.members.contains(userId)) {
                JsonObject json = new JsonObject();
                json.addProperty("id", conversation.id);
                json.add("metadata", metadata(conversation));
                conversationList.add(json);
            }
        }
        JsonArray messageList = new JsonArray();
        for (Message message : messages.subList(since, messages.size())) {
            Conversation conversation = conversations.get(message.conversationId);
            if (conversation != null && conversation.members.contains(userId)
                    && (conversationId == null || conversationId.equals(message.conversationId))) {
                messageList.add(messageJson(message));
            }
        }
        JsonObject json = new JsonObject();
        json.addProperty("seq", messages.size());
        json.add("conversations", conversationList);
        json.add("messages", messageList);
        return json;
    }

    private JsonObject metadata(Conversation conversation) {
        JsonObject users = new JsonObject();
        for (String memberId : conversation.members) {
            JuxtaBackend.User user = backend.users.get(memberId);
            if (user != null) {
                JsonObject member = new JsonObject();
                member.addProperty("name", user.firstName + " " + user.lastName);
                member.addProperty("avatar", user.avatar);
                users.add(memberId, member);
            }
        }
        JsonObject metadata = new JsonObject();
        metadata.addProperty("name", conversation.name);
        metadata.addProperty("owner", conversation.ownerId);
        metadata.add("users", users);
        return metadata;
    }

    private static JsonObject messageJson(Message message) {
        JsonObject json = new JsonObject();
        json.addProperty("id", message.id);
        json.addProperty("conversationId", message.conversationId);
        json.addProperty("sender", message.senderId);
        json.addProperty("seq", message.seq);
        json.add("parts", message.parts);
        return json;
    }
}
