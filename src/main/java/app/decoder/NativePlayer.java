package app.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.util.HashMap;
import java.util.Map;

import app.core.BasePlayer;

/**
 * The platform decoder: a VideoView over android.media.MediaPlayer. Its callbacks go to the
 * PlayerListeners with this decoder's id; seek, buffering and volume reach the MediaPlayer once
 * it is prepared.
 */
public class NativePlayer extends BasePlayer {
    private final int decoderType;
    private VideoView videoView;
    private MediaPlayer mediaPlayer = null;
    private String videoPath = "";
    private float speed = 1.0F;
    private boolean playerFocusable = true;

    public NativePlayer(Context context) {
        this(context, 5, "PlayerLib05");
    }

    protected NativePlayer(Context context, int decoderType, String name) {
        super(context);
        this.decoderType = decoderType;
        setPlayerInfo(name, android.os.Build.VERSION.RELEASE);
        createVideoView();
    }

    private void createVideoView() {
        if (videoView != null) {
            removeView(videoView);
        }
        mediaPlayer = null;
        videoView = new VideoView(getContext());
        videoView.setFocusable(playerFocusable);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(videoView, params);
        videoView.setOnPreparedListener(mp -> {
            mediaPlayer = mp;
            mp.setOnSeekCompleteListener(m -> {
                if (seekCompleteListener != null) {
                    seekCompleteListener.onSeekComplete(decoderType);
                }
            });
            mp.setOnBufferingUpdateListener((m, percent) -> {
                if (bufferingListener != null) {
                    bufferingListener.onBufferingUpdate(decoderType, percent);
                }
            });
            mp.setOnVideoSizeChangedListener((m, width, height) -> {
                if (videoSizeChangedListener != null) {
                    videoSizeChangedListener.onVideoSizeChanged(decoderType, width, height, 1, 1);
                }
            });
            if (preparedListener != null) {
                preparedListener.onPrepared(null, decoderType);
            }
        });
        videoView.setOnCompletionListener(mp -> {
            if (completionListener != null) {
                completionListener.onCompletion(null, decoderType);
            }
        });
        videoView.setOnErrorListener((mp, what, extra) -> errorListener != null && errorListener.onError(decoderType, what, extra));
        videoView.setOnInfoListener((mp, what, extra) -> infoListener != null && infoListener.onInfo(decoderType, what, extra));
    }

    /** Stops playback and frees the MediaPlayer; the next path opens a new one. */
    public void releaseDecoder() {
        videoView.stopPlayback();
        mediaPlayer = null;
    }

    @Override
    public void updateMediaInfo() {
    }

    @Override
    public void showVideo() {
        videoView.setVisibility(VISIBLE);
    }

    @Override
    public Bitmap getCaptureImage() {
        return null;
    }

    @Override
    public long getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    @Override
    public int getDecoder() {
        return decoderType;
    }

    @Override
    public long getDuration() {
        return videoView.getDuration();
    }

    @Override
    public float getFpsDecode() {
        return -1.0F;
    }

    @Override
    public float getFpsOutput() {
        return -1.0F;
    }

    @Override
    public BasePlayer getPlayer() {
        return this;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public int getVideoHeight() {
        return getMeasuredHeight();
    }

    @Override
    public String getVideoPath() {
        return videoPath;
    }

    @Override
    public int getVideoWidth() {
        return getMeasuredWidth();
    }

    @Override
    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    public boolean isSeekable() {
        return getDuration() > 1L;
    }

    @Override
    public void pause() {
        videoView.pause();
    }

    @Override
    public void release() {
        releaseDecoder();
    }

    @Override
    public void seekTo(long msec) {
        videoView.seekTo((int) msec);
    }

    /** The view is sized by MultiPlayerView; the video fills it. */
    @Override
    public void setAspectRatio(int aspectRatio) {
    }

    @Override
    public void setDebugMode(boolean enabled) {
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void setLogEnabled(boolean enabled) {
    }

    @Override
    public void setPlayerFocusable(boolean focusable) {
        playerFocusable = focusable;
        createVideoView();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        videoView.setKeepScreenOn(screenOn);
    }

    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
        if (mediaPlayer != null) {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    @Override
    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    @Override
    public void setVideoURI(Uri uri) {
        videoPath = uri.toString();
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", getUserAgent());
        headers.put("referer", getReferer());
        videoView.setVideoURI(uri, headers);
    }

    @Override
    public void setVolume(float left, float right) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(left, right);
        }
    }

    @Override
    public void start() {
        videoView.setVisibility(VISIBLE);
        videoView.start();
    }

    @Override
    public void stop() {
        releaseDecoder();
    }
}
