// Stand-in for the Cast TV receiver SDK's MediaTracksModifier (com.google.android.gms:play-services-cast-tv, not on Maven Central): the media tracks and active track ids of the media status.
package com.google.android.gms.cast.tv.media;

import com.google.android.gms.cast.MediaTrack;

import java.util.List;

public class MediaTracksModifier {
    List<MediaTrack> mediaTracks;
    long[] activeTrackIds;

    public void clear() {
        mediaTracks = null;
        activeTrackIds = null;
    }
}
