// Stand-in for the Cast TV receiver SDK's MediaManager (com.google.android.gms:play-services-cast-tv, not on Maven Central): hands load intents to the load callback and keeps the media status it broadcasts.
package com.google.android.gms.cast.tv.media;

import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;

import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaManager {
    private static final String EXTRA_LOAD_REQUEST_DATA = "com.google.android.gms.cast.tv.extra.LOAD_REQUEST_DATA";
    private static final String EXTRA_SENDER_ID = "android.cast.extra.SENDER_ID";

    private final MediaStatusModifier mediaStatusModifier = new MediaStatusModifier();
    private MediaLoadCommandCallback mediaLoadCommandCallback;
    private MediaSessionCompat.Token sessionCompatToken;
    private MediaStatus currentMediaStatus;

    public MediaStatusModifier getMediaStatusModifier() {
        return mediaStatusModifier;
    }

    public void setMediaLoadCommandCallback(MediaLoadCommandCallback callback) {
        mediaLoadCommandCallback = callback;
    }

    public void setSessionCompatToken(MediaSessionCompat.Token token) {
        sessionCompatToken = token;
    }

    /**
     * True when the intent carries a load request and a load callback took it; false for any other
     * intent, a request that is no JSON, or no callback.
     */
    public boolean onNewIntent(Intent intent) {
        String json = intent == null ? null : intent.getStringExtra(EXTRA_LOAD_REQUEST_DATA);
        if (json == null || mediaLoadCommandCallback == null) {
            return false;
        }
        MediaLoadRequestData loadRequestData;
        try {
            loadRequestData = MediaLoadRequestData.fromJson(new JSONObject(json));
        } catch (JSONException e) {
            return false;
        }
        mediaLoadCommandCallback.onLoad(intent.getStringExtra(EXTRA_SENDER_ID), loadRequestData);
        return true;
    }

    public void setDataFromLoad(MediaLoadRequestData loadRequestData) {
        mediaStatusModifier.getMediaInfoModifier().setDataFromMediaInfo(loadRequestData.getMediaInfo());
        MediaTracksModifier tracks = mediaStatusModifier.getMediaTracksModifier();
        tracks.mediaTracks = loadRequestData.getMediaInfo() == null ? null : loadRequestData.getMediaInfo().getMediaTracks();
        tracks.activeTrackIds = loadRequestData.getActiveTrackIds();
    }

    /** Builds the status from what the modifiers hold; it is the current status until the next broadcast. */
    public void broadcastMediaStatus() {
        currentMediaStatus = mediaStatusModifier.build();
    }

    public MediaStatus getCurrentMediaStatus() {
        return currentMediaStatus;
    }
}
