// Stand-in for the Cast TV receiver SDK's CastReceiverContext (com.google.android.gms:play-services-cast-tv, not on Maven Central): one shared context holding the media manager, message listeners and event callbacks.
package com.google.android.gms.cast.tv;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.cast.tv.media.MediaManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CastReceiverContext {
    private static CastReceiverContext instance;

    private final MediaManager mediaManager = new MediaManager();
    private final Map<String, MessageReceivedListener> messageListeners = new HashMap<>();
    private final List<EventCallback> eventCallbacks = new ArrayList<>();

    private CastReceiverContext() {
    }

    /** Null until initInstance has been called. */
    public static CastReceiverContext getInstance() {
        return instance;
    }

    public static void initInstance(Context context) {
        if (instance == null) {
            instance = new CastReceiverContext();
        }
    }

    public MediaManager getMediaManager() {
        return mediaManager;
    }

    public void setMessageReceivedListener(String namespace, MessageReceivedListener listener) {
        messageListeners.put(namespace, listener);
    }

    public void removeMessageReceivedListener(String namespace) {
        messageListeners.remove(namespace);
    }

    public void registerEventCallback(EventCallback callback) {
        if (!eventCallbacks.contains(callback)) {
            eventCallbacks.add(callback);
        }
    }

    public void unregisterEventCallback(EventCallback callback) {
        eventCallbacks.remove(callback);
    }

    /** No sender is connected on this device: the message is written to the log. */
    public void sendMessage(String namespace, String senderId, String message) {
        Log.i("CastReceiverContext", "sendMessage " + namespace + " to " + senderId + ": " + message);
    }

    public interface MessageReceivedListener {
        void onMessageReceived(String namespace, String senderId, String message);
    }

    public abstract static class EventCallback {
        public void onSenderConnected(SenderInfo senderInfo) {
        }

        public void onSenderDisconnected(SenderDisconnectedEventInfo eventInfo) {
        }

        public void onStopApplication() {
        }
    }
}
