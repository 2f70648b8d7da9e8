// Stand-in for the Cast TV receiver SDK's MediaStatusModifier (com.google.android.gms:play-services-cast-tv, not on Maven Central): records the fields of the media status that MediaManager broadcasts.
package com.google.android.gms.cast.tv.media;

import com.google.android.gms.cast.AdBreakStatus;
import com.google.android.gms.cast.MediaStatus;

public class MediaStatusModifier {
    /** Commands a receiver supports unless told otherwise. */
    private static final long DEFAULT_COMMANDS = MediaStatus.COMMAND_PAUSE | MediaStatus.COMMAND_SEEK
            | MediaStatus.COMMAND_SET_VOLUME | MediaStatus.COMMAND_TOGGLE_MUTE
            | MediaStatus.COMMAND_SKIP_FORWARD | MediaStatus.COMMAND_SKIP_BACKWARD;

    private final MediaInfoModifier mediaInfoModifier = new MediaInfoModifier();
    private final MediaTracksModifier mediaTracksModifier = new MediaTracksModifier();
    private int playerState = MediaStatus.PLAYER_STATE_IDLE;
    private boolean isPlayingAd;
    private AdBreakStatus adBreakStatus;
    private long supportedMediaCommands = DEFAULT_COMMANDS;

    public MediaInfoModifier getMediaInfoModifier() {
        return mediaInfoModifier;
    }

    public MediaTracksModifier getMediaTracksModifier() {
        return mediaTracksModifier;
    }

    public MediaStatusModifier setPlayerState(int playerState) {
        this.playerState = playerState;
        return this;
    }

    public MediaStatusModifier setIsPlayingAd(boolean isPlayingAd) {
        this.isPlayingAd = isPlayingAd;
        return this;
    }

    public MediaStatusModifier setAdBreakStatus(AdBreakStatus adBreakStatus) {
        this.adBreakStatus = adBreakStatus;
        return this;
    }

    public MediaStatusModifier setMediaCommandSupported(long command, boolean supported) {
        supportedMediaCommands = supported ? supportedMediaCommands | command : supportedMediaCommands & ~command;
        return this;
    }

    /** Resets the status fields; the media info and tracks modifiers keep theirs. */
    public void clear() {
        playerState = MediaStatus.PLAYER_STATE_IDLE;
        isPlayingAd = false;
        adBreakStatus = null;
        supportedMediaCommands = DEFAULT_COMMANDS;
    }

    MediaStatus build() {
        MediaStatus.Builder builder = new MediaStatus.Builder()
                .setMediaInfo(mediaInfoModifier.build(mediaTracksModifier))
                .setPlayerState(playerState)
                .setIsPlayingAd(isPlayingAd)
                .setAdBreakStatus(adBreakStatus)
                .setSupportedMediaCommands(supportedMediaCommands);
        if (mediaTracksModifier.activeTrackIds != null) {
            builder.setActiveTrackIds(mediaTracksModifier.activeTrackIds);
        }
        return builder.build();
    }
}
