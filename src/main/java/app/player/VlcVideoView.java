package app.player;

import android.content.Context;

import java.util.ArrayList;

import app.decoder.NativePlayer;

/**
 * Decoder 2 of MultiPlayerView, which also feeds the debug report's cache chart. The VLC engine is
 * not in this build: it plays on the platform MediaPlayer like NativePlayer, and the platform
 * player reports no cache figures, so the cache lists stay empty and the chart is not drawn.
 */
public class VlcVideoView extends NativePlayer {
    private final ArrayList<Double> vCacheDurationList = new ArrayList<>();
    private final ArrayList<Double> aCacheDurationList = new ArrayList<>();
    private final ArrayList<Long> vCacheBytesList = new ArrayList<>();
    private final ArrayList<Long> aCacheBytesList = new ArrayList<>();

    public VlcVideoView(Context context) {
        super(context, 2, "PlayerLib02");
    }

    public String getMediaInfo() {
        return getDecoderName() + " " + getVideoPath() + " " + getCurrentPosition() + "/" + getDuration();
    }

    public ArrayList<Double> getVCacheDurationList() {
        return vCacheDurationList;
    }

    public ArrayList<Double> getACacheDurationList() {
        return aCacheDurationList;
    }

    public ArrayList<Long> getVCacheBytesList() {
        return vCacheBytesList;
    }

    public ArrayList<Long> getACacheBytesList() {
        return aCacheBytesList;
    }

    /** Clears the collected figures after a report. */
    public void reset() {
        vCacheDurationList.clear();
        aCacheDurationList.clear();
        vCacheBytesList.clear();
        aCacheBytesList.clear();
    }
}
