// Stand-in for tv.danmaku.ijk.media.example.widget.media.IjkVideoView (ijkplayer sample video view over the native ijk decoder, no Maven registry serves it): plays on the platform android.media.MediaPlayer.
package tv.danmaku.ijk.media.example.widget.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import tv.danmaku.ijk.media.player.misc.IjkMediaFormat;

public class IjkVideoView extends FrameLayout {
    private final SurfaceView surfaceView;
    private PlatformMediaPlayer player = null;
    private boolean prepared = false;
    private boolean startWhenPrepared = false;
    private int seekWhenPrepared = 0;
    private float speed = 1.0F;
    private int aspectRatio = 0;

    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    private IMediaPlayer.OnErrorListener errorListener;
    private IMediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;

    /** playerType and renderType pick the real view's decoder and surface; this one always uses a SurfaceView. */
    public IjkVideoView(Context context, boolean focusable, int playerType, int renderType) {
        super(context);
        setFocusable(focusable);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        });
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        videoSizeChangedListener = listener;
    }

    /** Opens the source on a new platform player and prepares it asynchronously. */
    public void setVideoURI(Uri uri, Map<String, String> headers) {
        releaseVideo();
        seekWhenPrepared = 0;
        MediaPlayer mp = new MediaPlayer();
        final PlatformMediaPlayer opened = new PlatformMediaPlayer(mp);
        player = opened;
        mp.setOnPreparedListener(m -> {
            prepared = true;
            if (preparedListener != null) {
                preparedListener.onPrepared(opened);
            }
            if (seekWhenPrepared != 0) {
                seekTo(seekWhenPrepared);
            }
            if (startWhenPrepared) {
                start();
            }
        });
        mp.setOnCompletionListener(m -> {
            startWhenPrepared = false;
            if (completionListener != null) {
                completionListener.onCompletion(opened);
            }
        });
        mp.setOnErrorListener((m, what, extra) -> {
            startWhenPrepared = false;
            if (errorListener != null) {
                errorListener.onError(opened, what, extra);
            }
            return true;
        });
        mp.setOnVideoSizeChangedListener((m, width, height) -> {
            if (videoSizeChangedListener != null) {
                videoSizeChangedListener.onVideoSizeChanged(opened, width, height, 1, 1);
            }
        });
        try {
            mp.setDataSource(getContext(), uri, headers);
            if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
                mp.setDisplay(surfaceView.getHolder());
            }
            mp.prepareAsync();
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError(opened, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void start() {
        if (prepared) {
            player.mediaPlayer.start();
        }
        startWhenPrepared = true;
    }

    public void pause() {
        if (prepared && player.mediaPlayer.isPlaying()) {
            player.mediaPlayer.pause();
        }
        startWhenPrepared = false;
    }

    public boolean isPlaying() {
        return prepared && player.mediaPlayer.isPlaying();
    }

    public int getDuration() {
        return prepared ? player.mediaPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return prepared ? player.mediaPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(int msec) {
        if (prepared) {
            player.mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (prepared) {
            player.mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    /** The surface fills this view; the caller sizes this view to the ratio, so the mode is only kept. */
    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /** Stops and frees the platform player; a new setVideoURI opens another. */
    public void releaseVideo() {
        if (player != null) {
            player.mediaPlayer.reset();
            player.mediaPlayer.release();
            player = null;
        }
        prepared = false;
        startWhenPrepared = false;
    }

    /** The IMediaPlayer handed to the listeners: the platform MediaPlayer behind this view. */
    public static final class PlatformMediaPlayer implements IMediaPlayer {
        final MediaPlayer mediaPlayer;

        PlatformMediaPlayer(MediaPlayer mediaPlayer) {
            this.mediaPlayer = mediaPlayer;
        }

        int getSelectedTrack(int trackType) {
            return mediaPlayer.getSelectedTrack(trackType);
        }

        @Override
        public long getDuration() {
            return mediaPlayer.getDuration();
        }

        @Override
        public boolean isPlaying() {
            return mediaPlayer.isPlaying();
        }

        @Override
        public void pause() {
            mediaPlayer.pause();
        }

        @Override
        public void release() {
            mediaPlayer.release();
        }

        @Override
        public void setDisplay(SurfaceHolder holder) {
            mediaPlayer.setDisplay(holder);
        }

        @Override
        public void setVolume(float left, float right) {
            mediaPlayer.setVolume(left, right);
        }

        @Override
        public ITrackInfo[] getTrackInfo() {
            MediaPlayer.TrackInfo[] tracks = mediaPlayer.getTrackInfo();
            ITrackInfo[] infos = new ITrackInfo[tracks.length];
            for (int i = 0; i < tracks.length; i++) {
                final MediaPlayer.TrackInfo track = tracks[i];
                infos[i] = new ITrackInfo() {
                    @Override
                    public IjkMediaFormat getFormat() {
                        return new IjkMediaFormat(track.getFormat());
                    }

                    @Override
                    public String getLanguage() {
                        return track.getLanguage();
                    }

                    @Override
                    public int getTrackType() {
                        return track.getTrackType();
                    }
                };
            }
            return infos;
        }

        @Override
        public void setOnInfoListener(OnInfoListener listener) {
            mediaPlayer.setOnInfoListener((m, what, extra) -> listener.onInfo(this, what, extra));
        }

        @Override
        public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
            mediaPlayer.setOnSeekCompleteListener(m -> listener.onSeekComplete(this));
        }

        @Override
        public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
            mediaPlayer.setOnBufferingUpdateListener((m, percent) -> listener.onBufferingUpdate(this, percent));
        }
    }
}
