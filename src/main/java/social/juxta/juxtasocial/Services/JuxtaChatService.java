/*
 * Holds one Layer client for the app, connects it when the instance is first built, and drives
 * authentication. The constructor registers this object as the client's authentication and
 * connection listener and then connects. Once connected, onConnectionConnected calls authenticate
 * if needed, and the client raises a challenge with a nonce. onAuthenticationChallenge answers it
 * with an identity token fetched through JuxtaData. A subscription to the current session tears
 * everything down when the session becomes null and clears the shared instance, so the next
 * getInstance call builds a fresh client.
 */
package social.juxta.juxtasocial.Services;

import android.util.Log;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.listeners.LayerAuthenticationListener;
import com.calroto.sdk.listeners.LayerConnectionListener;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

import social.juxta.juxtasocial.Application.JuxtaApp;
import social.juxta.juxtasocial.models.API.JuxtaAPICallback;
import social.juxta.juxtasocial.models.API.JuxtaAPIError;
import social.juxta.juxtasocial.models.JuxtaData;
import social.juxta.juxtasocial.models.JuxtaLayerIdentityToken;
import social.juxta.juxtasocial.models.JuxtaSession;

public class JuxtaChatService implements LayerAuthenticationListener, LayerConnectionListener {

    private static final String layerToken = "layer:///apps/production/LAYER_APP_ID";
    private LayerClient layerClient;
    /**
     * Static so that the session callback can cancel itself; it is reassigned each time a new
     * instance is built.
     */
    private static Subscription sessionSubscription;


    private static JuxtaChatService instance;
    /**
     * Creates the instance on the first call, and again after a sign-out has cleared it.
     */
    public static JuxtaChatService getInstance() {
        if (instance == null) {
            instance = new JuxtaChatService();
        }
        return instance;
    }

    private JuxtaChatService() {

        LayerClient.Options options = new LayerClient.Options();
        options.autoDownloadMimeTypes(new ArrayList<String>());
        this.layerClient = LayerClient.newInstance(JuxtaApp.getAppContext(), layerToken, options);
        // Both listeners are registered before connect(), so the connection and challenge
        // callbacks below reach this object.
        this.layerClient.registerAuthenticationListener(this);
        this.layerClient.registerConnectionListener(this);

        //Connect to Layer
        this.layerClient.connect();

        sessionSubscription = JuxtaSession.getCurrentSessionObservable()
                .subscribe(new Action1<JuxtaSession>() {
                    @Override
                    public void call(JuxtaSession juxtaSession) {
                        // A null session means sign-out. The client is deauthenticated and
                        // disconnected, the singleton is dropped, and this subscription is
                        // cancelled so it does not fire again for this instance. Non-null sessions
                        // are ignored.
                        if (juxtaSession == null){
                            layerClient.deauthenticate();
                            layerClient.disconnect();
                            instance = null;
                            sessionSubscription.unsubscribe();
                        }
                    }
                });
    }

    @Override
    public void onAuthenticated(LayerClient layerClient, String userId) {
        Log.d("LAYER_CLIENT", "onAuthenticated: " + userId);
    }

    @Override
    public void onDeauthenticated(LayerClient layerClient) {
        Log.d("LAYER_CLIENT", "onDeauthenticated");
    }

    @Override
    public void onAuthenticationChallenge(final LayerClient layerClient, String nonce) {
        Log.d("LAYER_CLIENT", "onAuthenticationChallenge:" + nonce);
        // The nonce goes to the backend. On success the returned identity token answers the
        // challenge; on failure only a log line is written, and the challenge stays unanswered.
        JuxtaData.getLayerIdentityToken(nonce, new JuxtaAPICallback<JuxtaLayerIdentityToken>() {
            @Override
            public void onResponse(JuxtaLayerIdentityToken response) {
                layerClient.answerAuthenticationChallenge(response.identityToken);
                Log.d("LAYER_CLIENT", "onAuthenticationChallenge, success");
            }

            @Override
            public void onFailure(JuxtaAPIError error) {
                Log.d("LAYER_CLIENT", "onAuthenticationChallenge, squanched");
            }
        });

    }

    @Override
    public void onAuthenticationError(LayerClient layerClient, LayerException e) {
        Log.d("LAYER_CLIENT", "onAuthenticationError" + e.getMessage());
    }

    @Override
    public void onConnectionConnected(LayerClient layerClient) {
        Log.d("LAYER_CLIENT", "onConnectionConnected");
        // Authentication starts only once a connection exists, and an already authenticated client
        // is left alone.
        if (!layerClient.isAuthenticated()){
            layerClient.authenticate();
        }
    }

    @Override
    public void onConnectionDisconnected(LayerClient layerClient) {
        Log.d("LAYER_CLIENT", "onConnectionDisconnected");
    }

    @Override
    public void onConnectionError(LayerClient layerClient, LayerException e) {
        Log.d("LAYER_CLIENT", "onConnectionError" + e.getMessage());
    }

    /**
     * Code holding an instance from before a sign-out keeps its deauthenticated, disconnected
     * client, while getInstance builds a new one.
     */
    public LayerClient getLayerClient(){
        return layerClient;
    }
}
