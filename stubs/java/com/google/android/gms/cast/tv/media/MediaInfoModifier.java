// Stand-in for the Cast TV receiver SDK's MediaInfoModifier (com.google.android.gms:play-services-cast-tv, not on Maven Central): records the media info fields of the media status.
package com.google.android.gms.cast.tv.media;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;

import org.json.JSONObject;

public class MediaInfoModifier {
    private String contentId;
    private String contentType;
    private String contentUrl;
    private int streamType = MediaInfo.STREAM_TYPE_NONE;
    private long streamDuration = -1L;
    private MediaMetadata metadata;
    private JSONObject customData;

    public MediaInfoModifier setContentId(String contentId) {
        this.contentId = contentId;
        return this;
    }

    public MediaInfoModifier setCustomData(JSONObject customData) {
        this.customData = customData;
        return this;
    }

    /** A null media info clears the fields. */
    public MediaInfoModifier setDataFromMediaInfo(MediaInfo mediaInfo) {
        clear();
        if (mediaInfo != null) {
            contentId = mediaInfo.getContentId();
            contentType = mediaInfo.getContentType();
            contentUrl = mediaInfo.getContentUrl();
            streamType = mediaInfo.getStreamType();
            streamDuration = mediaInfo.getStreamDuration();
            metadata = mediaInfo.getMetadata();
            customData = mediaInfo.getCustomData();
        }
        return this;
    }

    public void clear() {
        contentId = null;
        contentType = null;
        contentUrl = null;
        streamType = MediaInfo.STREAM_TYPE_NONE;
        streamDuration = -1L;
        metadata = null;
        customData = null;
    }

    /** Null while neither a content id nor a content url is set. */
    MediaInfo build(MediaTracksModifier tracks) {
        if (contentId == null && contentUrl == null) {
            return null;
        }
        return new MediaInfo.Builder(contentId)
                .setContentType(contentType)
                .setContentUrl(contentUrl)
                .setStreamType(streamType)
                .setStreamDuration(streamDuration)
                .setMetadata(metadata)
                .setCustomData(customData)
                .setMediaTracks(tracks.mediaTracks)
                .build();
    }
}
