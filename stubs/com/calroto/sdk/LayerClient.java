// Stand-in for the Layer messaging SDK's client (renamed com.calroto.sdk): talks to the chat service at the setting calroto.chat.url.
package com.calroto.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.listeners.LayerAuthenticationListener;
import com.calroto.sdk.listeners.LayerChangeEventListener;
import com.calroto.sdk.listeners.LayerConnectionListener;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.MessagePart;
import com.calroto.transport.util.Streams;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Serves conversations and messages from the HTTP service named by the system property
 * calroto.chat.url. After answerAuthenticationChallenge, one background thread asks every 500 ms
 * for changes since seq. Each result is applied on the main thread, followed by a change event.
 * Unlike Layer, all network work is dropped once disconnect has run.
 */
public class LayerClient {
    private static final long SYNC_INTERVAL_MS = 500;

    private final String serviceUrl = System.getProperty("calroto.chat.url", "");
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ScheduledExecutorService network = Executors.newSingleThreadScheduledExecutor();
    private final List<LayerAuthenticationListener> authenticationListeners = new CopyOnWriteArrayList<>();
    private final List<LayerConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final List<LayerChangeEventListener> changeListeners = new CopyOnWriteArrayList<>();
    private final Map<Uri, Conversation> conversations = new LinkedHashMap<>();
    private final List<Conversation> memberConversations = new ArrayList<>();
    private final Map<Uri, MessagePart> parts = new ConcurrentHashMap<>();
    private volatile String nonce;
    private volatile String sessionToken;
    private volatile String authenticatedUserId;
    private volatile int seq;
    private volatile ScheduledFuture<?> syncing;

    private LayerClient() {
    }

    /**
     * Unlike Layer, which ties the client to its app id, this ignores context, appId and options,
     * and each call builds a separate, unconnected client.
     */
    public static LayerClient newInstance(Context context, String appId, Options options) {
        return new LayerClient();
    }

    public LayerClient registerAuthenticationListener(LayerAuthenticationListener listener) {
        authenticationListeners.add(listener);
        return this;
    }

    public LayerClient registerConnectionListener(LayerConnectionListener listener) {
        connectionListeners.add(listener);
        return this;
    }

    public LayerClient registerEventListener(LayerChangeEventListener listener) {
        changeListeners.add(listener);
        return this;
    }

    public LayerClient unregisterEventListener(LayerChangeEventListener listener) {
        changeListeners.remove(listener);
        return this;
    }

    public void connect() {
        execute(() -> {
            try {
                call("GET", "", null);
                onMain(() -> {
                    for (LayerConnectionListener listener : connectionListeners) listener.onConnectionConnected(this);
                });
            } catch (IOException e) {
                onMain(() -> {
                    for (LayerConnectionListener listener : connectionListeners) listener.onConnectionError(this, new LayerException(e.getMessage()));
                });
            }
        });
    }

    public void disconnect() {
        execute(() -> mainHandler.post(() -> {
            for (LayerConnectionListener listener : connectionListeners) listener.onConnectionDisconnected(this);
        }));
        // From here on the client is spent: unlike Layer, a later connect, authenticate, send or
        // sync is silently dropped, and any callback still waiting on the main thread through
        // onMain is discarded.
        network.shutdown();
    }

    public boolean isAuthenticated() {
        return authenticatedUserId != null;
    }

    public void authenticate() {
        execute(() -> {
            try {
                nonce = call("POST", "nonces", null).get("nonce").getAsString();
                onMain(() -> {
                    for (LayerAuthenticationListener listener : authenticationListeners) listener.onAuthenticationChallenge(this, nonce);
                });
            } catch (IOException e) {
                authenticationError(e);
            }
        });
    }

    public void answerAuthenticationChallenge(String identityToken) {
        execute(() -> {
            try {
                JsonObject session = call("POST", "sessions", "nonce=" + encode(nonce) + "&identityToken=" + encode(identityToken));
                sessionToken = session.get("token").getAsString();
                seq = session.get("seq").getAsInt();
                syncing = network.scheduleWithFixedDelay(this::sync, 0, SYNC_INTERVAL_MS, TimeUnit.MILLISECONDS);
                authenticatedUserId = session.get("userId").getAsString();
                onMain(() -> {
                    for (LayerAuthenticationListener listener : authenticationListeners) listener.onAuthenticated(this, authenticatedUserId);
                });
            } catch (IOException e) {
                authenticationError(e);
            }
        });
    }

    public void deauthenticate() {
        if (authenticatedUserId == null) return;
        syncing.cancel(false);
        execute(() -> {
            try {
                call("DELETE", "sessions", null);
            } catch (IOException ignored) {
            }
            sessionToken = null;
            authenticatedUserId = null;
            onMain(() -> {
                memberConversations.clear();
                for (LayerAuthenticationListener listener : authenticationListeners) listener.onDeauthenticated(this);
            });
        });
    }

    /** The conversation with this id; its metadata and messages fill in as the client syncs. */
    public Conversation getConversation(Uri id) {
        Conversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new Conversation(this, id);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    /** The authenticated user's conversations, as last synced. */
    public List<Conversation> getConversations() {
        return new ArrayList<>(memberConversations);
    }

    public MessagePart newMessagePart(String mimeType, byte[] data) {
        return new MessagePart(null, mimeType, data);
    }

    public Message newMessage(MessagePart... messageParts) {
        return new Message(null, authenticatedUserId, 0, Arrays.asList(messageParts));
    }

    public byte[] getMessagePartData(Uri partId) {
        MessagePart part = parts.get(partId);
        return part == null ? null : part.getData();
    }

    /** Sends a message to the chat service; it joins the conversation once the service has it. */
    public void send(Conversation conversation, Message message) {
        JsonArray body = new JsonArray();
        for (MessagePart part : message.getMessageParts()) {
            JsonObject json = new JsonObject();
            json.addProperty("mimeType", part.getMimeType());
            json.addProperty("data", Base64.encodeToString(part.getData(), Base64.NO_WRAP));
            body.add(json);
        }
        execute(() -> {
            try {
                // Unlike Layer, which adds an outgoing message to its conversation at once,
                // nothing appears here until the service returns it, and a failure only fires a
                // change event, with no error.
                JsonObject sent = call("POST", "conversations/" + conversation.getId().getLastPathSegment() + "/messages", body.toString());
                onMain(() -> {
                    addMessage(sent);
                    changed();
                });
            } catch (IOException e) {
                changed();
            }
        });
    }

    /** Loads every earlier message of the conversation. */
    public void syncHistory(Conversation conversation) {
        execute(() -> {
            try {
                JsonObject history = call("GET", "conversations/" + conversation.getId().getLastPathSegment() + "/messages", null);
                onMain(() -> apply(history));
            } catch (IOException ignored) {
            }
        });
    }

    private void sync() {
        try {
            JsonObject update = call("GET", "sync?since=" + seq, null);
            seq = update.get("seq").getAsInt();
            onMain(() -> apply(update));
        } catch (IOException ignored) {
        }
    }

    private void apply(JsonObject update) {
        if (authenticatedUserId == null) return;
        memberConversations.clear();
        for (JsonElement element : update.getAsJsonArray("conversations")) {
            JsonObject json = element.getAsJsonObject();
            Conversation conversation = getConversation(conversationUri(json.get("id").getAsString()));
            conversation.getMetadata().set(new Gson().fromJson(json.get("metadata"), Map.class));
            memberConversations.add(conversation);
        }
        for (JsonElement element : update.getAsJsonArray("messages")) {
            addMessage(element.getAsJsonObject());
        }
        changed();
    }

    private void addMessage(JsonObject json) {
        List<MessagePart> messageParts = new ArrayList<>();
        String id = json.get("id").getAsString();
        for (JsonElement element : json.getAsJsonArray("parts")) {
            JsonObject part = element.getAsJsonObject();
            MessagePart messagePart = new MessagePart(Uri.parse("layer:///messages/" + id + "/parts/" + messageParts.size()),
                    part.get("mimeType").getAsString(), Base64.decode(part.get("data").getAsString(), Base64.NO_WRAP));
            parts.put(messagePart.getId(), messagePart);
            messageParts.add(messagePart);
        }
        Message message = new Message(Uri.parse("layer:///messages/" + id), json.get("sender").getAsString(), json.get("seq").getAsInt(), messageParts);
        getConversation(conversationUri(json.get("conversationId").getAsString())).addMessage(message);
    }

    private static Uri conversationUri(String id) {
        return Uri.parse("layer:///conversations/" + id);
    }

    private void changed() {
        onMain(() -> {
            for (LayerChangeEventListener listener : changeListeners) listener.onChangeEvent();
        });
    }

    private void authenticationError(IOException e) {
        onMain(() -> {
            for (LayerAuthenticationListener listener : authenticationListeners) listener.onAuthenticationError(this, new LayerException(e.getMessage()));
        });
    }

    private void execute(Runnable task) {
        if (!network.isShutdown()) network.execute(task);
    }

    private void onMain(Runnable runnable) {
        mainHandler.post(() -> {
            if (!network.isShutdown()) runnable.run();
        });
    }

    private JsonObject call(String method, String path, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(serviceUrl + path).openConnection();
        connection.setRequestMethod(method);
        if (sessionToken != null) connection.setRequestProperty("Authorization", sessionToken);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", body.startsWith("[") ? "application/json" : "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = connection.getResponseCode();
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        String text = in == null ? "" : read(in);
        if (status >= 400) {
            throw new IOException(text.isEmpty() ? "HTTP " + status : new JsonParser().parse(text).getAsJsonObject().get("Message").getAsString());
        }
        return text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Streams.copy(in, out);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    public static class Options {

        /**
         * Ignored here, whereas Layer downloads parts of the listed MIME types automatically.
         */
        public Options autoDownloadMimeTypes(Collection<String> mimeTypes) {
            return this;
        }
    }
}
