// Stand-in for the Layer messaging SDK's client (renamed com.calroto.sdk).
package com.calroto.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.listeners.LayerAuthenticationListener;
import com.calroto.sdk.listeners.LayerConnectionListener;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Metadata;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class LayerClient {

    private final Context context;
    private final String appId;
    private final Options options;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<LayerAuthenticationListener> authenticationListeners = new CopyOnWriteArrayList<>();
    private final List<LayerConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final Map<Uri, Conversation> conversations = new LinkedHashMap<>();
    private volatile boolean connected;
    private volatile String nonce;
    private volatile String authenticatedUserId;

    private LayerClient(Context context, String appId, Options options) {
        this.context = context;
        this.appId = appId;
        this.options = options;
    }

    public static LayerClient newInstance(Context context, String appId, Options options) {
        return new LayerClient(context, appId, options != null ? options : new Options());
    }

    public LayerClient registerAuthenticationListener(LayerAuthenticationListener listener) {
        authenticationListeners.add(listener);
        return this;
    }

    public LayerClient registerConnectionListener(LayerConnectionListener listener) {
        connectionListeners.add(listener);
        return this;
    }

    public void connect() {
        if (connected) return;
        connected = true;
        mainHandler.post(() -> {
            for (LayerConnectionListener listener : connectionListeners) listener.onConnectionConnected(this);
        });
    }

    public void disconnect() {
        if (!connected) return;
        connected = false;
        mainHandler.post(() -> {
            for (LayerConnectionListener listener : connectionListeners) listener.onConnectionDisconnected(this);
        });
    }

    public boolean isAuthenticated() {
        return authenticatedUserId != null;
    }

    public void authenticate() {
        if (!connected) {
            authenticationError("Not connected");
            return;
        }
        final String challenge = UUID.randomUUID().toString();
        nonce = challenge;
        mainHandler.post(() -> {
            for (LayerAuthenticationListener listener : authenticationListeners) listener.onAuthenticationChallenge(this, challenge);
        });
    }

    public void answerAuthenticationChallenge(String identityToken) {
        String expected = nonce;
        nonce = null;
        if (expected == null) authenticationError("No authentication challenge pending");
        else if (identityToken == null || identityToken.isEmpty()) authenticationError("Empty identity token");
        else authenticationError("No chat service to verify the identity token");
    }

    public void deauthenticate() {
        nonce = null;
        if (authenticatedUserId == null) return;
        authenticatedUserId = null;
        synchronized (conversations) {
            conversations.clear();
        }
        mainHandler.post(() -> {
            for (LayerAuthenticationListener listener : authenticationListeners) listener.onDeauthenticated(this);
        });
    }

    public Conversation getConversation(Uri id) {
        synchronized (conversations) {
            Conversation conversation = conversations.get(id);
            if (conversation == null) {
                conversation = new Conversation(id, new Metadata(Collections.emptyMap()));
                conversations.put(id, conversation);
            }
            return conversation;
        }
    }

    private void authenticationError(String message) {
        final LayerException e = new LayerException(message);
        mainHandler.post(() -> {
            for (LayerAuthenticationListener listener : authenticationListeners) listener.onAuthenticationError(this, e);
        });
    }

    public static class Options {

        private final Set<String> autoDownloadMimeTypes = new HashSet<>();

        public Options autoDownloadMimeTypes(Collection<String> mimeTypes) {
            autoDownloadMimeTypes.clear();
            if (mimeTypes != null) autoDownloadMimeTypes.addAll(mimeTypes);
            return this;
        }
    }
}
