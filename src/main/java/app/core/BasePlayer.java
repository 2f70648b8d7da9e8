package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.widget.RelativeLayout;

import java.io.IOException;

import app.player2.PlayerListeners;

/**
 * One decoder view of MultiPlayerView. Each decoder names itself with setPlayerInfo and reports to
 * the listeners kept here; prepare and dumpState do nothing unless a decoder needs them.
 */
public abstract class BasePlayer extends RelativeLayout {
    private String decoderName = "";
    private String decoderVersion = "";
    protected PlayerListeners.OnBufferingUpdateListener bufferingListener = null;
    protected PlayerListeners.OnCompletionListener completionListener = null;
    protected PlayerListeners.OnErrorListener errorListener = null;
    protected PlayerListeners.OnInfoListener infoListener = null;
    protected PlayerListeners.OnPreparedListener preparedListener = null;
    protected PlayerListeners.OnSeekCompleteListener seekCompleteListener = null;
    protected PlayerListeners.OnVideoSizeChangedListener videoSizeChangedListener = null;

    public BasePlayer(Context context) {
        super(context);
    }

    protected void setPlayerInfo(String name, String version) {
        decoderName = name;
        decoderVersion = version;
    }

    public String getDecoderName() {
        return decoderName;
    }

    public String getDecoderVersion() {
        return decoderVersion;
    }

    /** Sent as User-Agent with every load. */
    public String getUserAgent() {
        return System.getProperty("http.agent", "");
    }

    /** Sent as referer with every load. */
    public String getReferer() {
        return "";
    }

    public void setOnBufferingUpdateListener(PlayerListeners.OnBufferingUpdateListener listener) {
        bufferingListener = listener;
    }

    public void setOnCompletionListener(PlayerListeners.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(PlayerListeners.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(PlayerListeners.OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnPreparedListener(PlayerListeners.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnSeekCompleteListener(PlayerListeners.OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(PlayerListeners.OnVideoSizeChangedListener listener) {
        videoSizeChangedListener = listener;
    }

    public void prepare() {
    }

    public void dumpState() {
    }

    public abstract void updateMediaInfo();

    public abstract void showVideo();

    public abstract Bitmap getCaptureImage();

    public abstract long getCurrentPosition();

    public abstract int getDecoder();

    public abstract long getDuration();

    public abstract float getFpsDecode();

    public abstract float getFpsOutput();

    public abstract BasePlayer getPlayer();

    public abstract float getSpeed();

    public abstract int getVideoHeight();

    public abstract String getVideoPath();

    public abstract int getVideoWidth();

    public abstract boolean isPlaying();

    public abstract boolean isSeekable();

    public abstract void pause();

    public abstract void release();

    public abstract void seekTo(long msec);

    public abstract void setAspectRatio(int aspectRatio);

    public abstract void setDebugMode(boolean enabled);

    public abstract void setDisplay(SurfaceHolder holder);

    public abstract void setLogEnabled(boolean enabled);








    public abstract void setPlayerFocusable(boolean focusable);

    public abstract void setScreenOnWhilePlaying(boolean screenOn);

    public abstract void setSpeed(float speed);

    public abstract void setVideoPath(String path);

    public abstract void setVideoURI(Uri uri) throws IOException;

    public abstract void setVolume(float left, float right);

    public abstract void start();

    public abstract void stop();
}
