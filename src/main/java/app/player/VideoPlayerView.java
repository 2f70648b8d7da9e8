/*
 * Wraps an IjkVideoView inside a BasePlayer layout. Player calls such as start, pause, seek, speed
 * and volume go either to that view or to the IMediaPlayer behind it, and every native callback is
 * forwarded to the app's PlayerListeners tagged with decoderType. Construction builds the video
 * view and a debug TextView overlay and attaches the view-level listeners. The IMediaPlayer
 * reference only arrives in onPrepared, which then hooks info, seek and buffering callbacks onto
 * it. Rebuilding the view through setPlayerFocusable or stop clears mediaPlayer, so methods that
 * read it do nothing until the next onPrepared.
 */
package app.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normedex.lib.utils.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.core.BasePlayer;
import tv.danmaku.ijk.media.example.widget.media.MediaPlayerCompat;
import tv.danmaku.ijk.media.player.misc.IjkMediaFormat;
import tv.danmaku.ijk.media.player.misc.IMediaFormat;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import app.player2.PlayerListeners;
import com.normedex.tyt.R;
import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPlayerView extends BasePlayer {
    /**
     * Replaced as a whole by createVideoView; after construction it is never null.
     */
    private IjkVideoView videoView = null;
    /**
     * Null until onPrepared supplies the player, and set back to null whenever the video view is
     * rebuilt, because the old player belonged to the old view.
     */
    private IMediaPlayer mediaPlayer = null;
    /**
     * Sent as the decoder id with every forwarded callback and returned by getDecoder.
     */
    private final int decoderType = 4;
    private TextView infoView = null;
    /**
     * Passed to the IjkVideoView constructor; changing it through setPlayerFocusable rebuilds the
     * view.
     */
    private Boolean playerFocusable = true;
    /**
     * Controls both the overlay's visibility and whether updateMediaInfo does any work.
     */
    private boolean debugMode = false;
    private String videoPath = "";
    private Boolean logEnabled = false;
    /**
     * The app listeners are read when each callback fires, not when it is attached, so they can be
     * set before or after preparation; a null listener means the event is dropped.
     */
    private PlayerListeners.OnPreparedListener preparedListener = null;
    private PlayerListeners.OnCompletionListener completionListener = null;
    private PlayerListeners.OnBufferingUpdateListener bufferingListener = null;
    private PlayerListeners.OnSeekCompleteListener seekCompleteListener = null;
    private PlayerListeners.OnVideoSizeChangedListener videoSizeChangedListener = null;
    private PlayerListeners.OnErrorListener errorListener = null;
    private PlayerListeners.OnInfoListener infoListener = null;

    public VideoPlayerView(Context context) {
        super(context);
        initialize();
    }

    /**
     * Registers on the IMediaPlayer rather than the view, so it only takes effect when called from
     * onPrepared after mediaPlayer is stored.
     */
    private void attachBufferingListener() {
        if (mediaPlayer == null)
            return;
        mediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                // Refreshes the field with the instance that delivered the callback.
                mediaPlayer = mp;
                if (bufferingListener != null)
                    bufferingListener.onBufferingUpdate(decoderType, percent);
            }
        });
    }

    /**
     * Registered on the view, so it stays in place across repeated preparations of the same view;
     * the app listener receives null in place of a player.
     */
    private void attachCompletionListener() {
        if (videoView != null)
            videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer mp) {
                    if (completionListener != null)
                        completionListener.onCompletion(null, decoderType);
                }
            });
    }

    private void attachErrorListener() {
        if (videoView != null)
            videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    // When no app listener is set this returns false, reporting the error as not
                    // handled.
                    return errorListener != null ? errorListener.onError(decoderType, what, extra) : false;
                }
            });
    }

    private void attachInfoListener() {
        if (mediaPlayer == null)
            return;
        // Like the buffering hook, this needs the player from onPrepared and is attached only from
        // there.
        mediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // Every info event is logged, whether or not an app listener is set.
                Log.e("onInfo", "onInfo:" + what + ", " + extra);
                return infoListener != null ? infoListener.onInfo(decoderType, what, extra) : false;
            }
        });
    }

    /**
     * The order inside onPrepared matters: mediaPlayer must be stored first, because the three
     * attach calls return early while it is null. Then the prepared listener runs, a synthetic
     * rendering-start info event is sent, and the debug overlay is refreshed.
     */
    private void attachPreparedListener() {
        if (videoView != null)
            videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    mediaPlayer = mp;
                    attachInfoListener();
                    attachSeekListener();
                    attachBufferingListener();
                    if (preparedListener != null)
                        preparedListener.onPrepared(null, decoderType);
                    if (infoListener != null) {
                        // report a rendering-start info event as soon as the player is prepared
                        final int multiVideoRenderingStart = 3;
                        final int multiVideoRenderingStartFake = -404;
                        Log.e("onInfo", "multiplayer exo player, onPrepaed send onInfo rendering start:" + multiVideoRenderingStart + ", " + multiVideoRenderingStartFake);
                        // The receiver sees what=3 with extra=-404 instead of an extra value
                        // reported by the player.
                        infoListener.onInfo(decoderType, multiVideoRenderingStart, multiVideoRenderingStartFake);
                    }
                    updateMediaInfo();
                }
            });
    }

    private void attachSeekListener() {
        if (mediaPlayer == null)
            return;
        // Seek completion is hooked on the player, not the view, so seeks issued before the first
        // onPrepared are not reported.
        mediaPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                mediaPlayer = mp;
                if (seekCompleteListener != null)
                    seekCompleteListener.onSeekComplete(decoderType);
            }
        });
    }

    private void attachSizeListener() {
        if (videoView != null)
            videoView.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
                    if (videoSizeChangedListener != null)
                        videoSizeChangedListener.onVideoSizeChanged(decoderType, width, height, sarNum, sarDen);
                }
            });
    }

    /**
     * Splits milliseconds into hours, minutes and seconds. For example, 3723500 ms gives 3723 s,
     * then 1 h, 2 min, 3 s, which prints as "01:02:03". 59000 ms prints as "00:59", and 360000000
     * ms (100 h) drops the zero padding on hours, giving "100:00:00".
     */
    private String formatDuration(long duration) {
        long total_secs = duration / 1000;
        long total_hours = total_secs / 3600;
        long total_mins = (total_secs % 3600) / 60;
        long total_secs_remain = total_secs % 60;
        String str = "--:--";

        // Zero or a negative value, which a player may report for an unknown or live duration,
        // gives the placeholder.
        if (duration <= 0)
            return str;

        if (total_hours >= 100)
            str = String.format(Locale.US, "%d:%02d:%02d", total_hours, total_mins, total_secs_remain);
        else if (total_hours > 0)
            str = String.format(Locale.US, "%02d:%02d:%02d", total_hours, total_mins, total_secs_remain);
        else
            str = String.format(Locale.US, "%02d:%02d", total_mins, total_secs_remain);
        return str;
    }

    private String formatLanguage(String language) {
        // A null or empty language code becomes "und".
        return TextUtils.isEmpty(language) ? "und" : language;
    }

    /**
     * Builds the overlay text: one duration line, then for each track its index (marked if it is
     * the selected video or audio track), type, language and, for IjkMediaFormat video or audio
     * tracks, codec details. Each line ends with CRLF.
     */
    private String getMediaInfo() {
        String text = "";

        IMediaPlayer mediaPlayer = (IMediaPlayer) getIMediaPlayer();
        if (mediaPlayer == null) {
            // Before the first onPrepared, or after the view is rebuilt, only this placeholder is
            // shown.
            return "no message";
        }

        // track types: 1 = video, 2 = audio
        int selected_video = MediaPlayerCompat.getSelectedTrack(mediaPlayer, 1);
        int selected_audio = MediaPlayerCompat.getSelectedTrack(mediaPlayer, 2);

        StringBuilder sb = new StringBuilder();
        String str = "";

        str = getResources().getString(R.string.DURATION);
        sb.append(str + " " + formatDuration(mediaPlayer.getDuration()));
        sb.append("\r\n");

        ITrackInfo[] trackInfos = mediaPlayer.getTrackInfo();
        if (trackInfos != null) {
            int index = -1;
            for (ITrackInfo trackInfo : trackInfos) {
                ++index;
                int trackType = trackInfo.getTrackType();
                // The selected-video check comes first, so an index equal to both selections is
                // labelled as video.
                if (index == selected_video) {
                    sb.append(getContext().getString(R.string.TRACK_NUMBER, index) + " " + getContext().getString(R.string.SELECTED_VIDEO));
                    sb.append("\r\n");
                } else if (index == selected_audio) {
                    sb.append(getContext().getString(R.string.TRACK_NUMBER, index) + " " + getContext().getString(R.string.SELECTED_AUDIO));
                    sb.append("\r\n");
                } else {
                    sb.append(getContext().getString(R.string.TRACK_NUMBER, index));
                    sb.append("\r\n");
                }

                sb.append(getResources().getString(R.string.TYPE) + "：" + trackTypeName(trackType));
                sb.append("\r\n");
                sb.append(getResources().getString(R.string.LANGUAGE) + "：" + formatLanguage(trackInfo.getLanguage()));
                sb.append("\r\n");
                IMediaFormat mediaFormat = trackInfo.getFormat();
                // Tracks of other types, or formats that are not IjkMediaFormat, get only their
                // type and language lines.
                if (mediaFormat != null && mediaFormat instanceof IjkMediaFormat) {
                    switch (trackType) {
                        case 1: // video
                            sb.append(getResources().getString(R.string.CODEC) + "：" + mediaFormat.getString("ijk-codec-long-name-ui"));
                            sb.append("\r\n");

                            sb.append(getResources().getString(R.string.PROFILE_LEVEL) + "：" + mediaFormat.getString("ijk-profile-level-ui"));
                            sb.append("\r\n");

                            sb.append(getResources().getString(R.string.PIXEL_FORMAT) + "：" + mediaFormat.getString("ijk-pixel-format-ui"));
                            sb.append("\r\n");

                            sb.append(getResources().getString(R.string.RESOLUTION) + "：" + mediaFormat.getString("ijk-resolution-ui"));
                            sb.append("\r\n");

                            sb.append(getResources().getString(R.string.FRAME_RATE) + "：" + mediaFormat.getString("ijk-frame-rate-ui"));
                            sb.append("\r\n");

                            sb.append(getResources().getString(R.string.BIT_RATE) + "：" + mediaFormat.getString("ijk-bit-rate-ui"));
                            sb.append("\r\n");
                            break;
                        case 2: // audio
                            sb.append(getResources().getString(R.string.CODEC) + "：" + mediaFormat.getString("ijk-codec-long-name-ui"));
                            sb.append("\r\n");

                            sb.append(getResources().getString(R.string.PROFILE_LEVEL) + "：" + mediaFormat.getString("ijk-profile-level-ui"));
                            sb.append("\r\n");

                            sb.append(getResources().getString(R.string.SAMPLE_RATE) + "：" + mediaFormat.getString("ijk-sample-rate-ui"));
                            sb.append("\r\n");

                            sb.append(getResources().getString(R.string.CHANNEL) + "：" + mediaFormat.getString("ijk-channel-ui"));
                            sb.append("\r\n");

                            sb.append(getResources().getString(R.string.BIT_RATE) + "：" + mediaFormat.getString("ijk-bit-rate-ui"));
                            sb.append("\r\n");
                            break;
                    }
                }
            }
        }

        text += sb.toString();

        return text;
    }

    /**
     * Requires infoView to exist, so it may only run after createInfoView.
     */
    private void updateInfoVisibility() {
        if (debugMode)
            infoView.setVisibility(VISIBLE);
        else
            infoView.setVisibility(GONE);
    }

    /**
     * Maps track type codes 1 to 5 to display strings; any other code shows as unknown.
     */
    private String trackTypeName(int trackType) {
        Context c = getContext();
        switch (trackType) {
            case 1:
                return c.getString(R.string.TRACK_VIDEO);
            case 2:
                return c.getString(R.string.TRACK_AUDIO);
            case 3:
                return c.getString(R.string.TRACK_TIMEDTEXT);
            case 4:
                return c.getString(R.string.TRACK_SUBTITLE);
            case 5:
                return c.getString(R.string.TRACK_METADATA);
            default:
                return c.getString(R.string.TRACK_UNKNOWN);
        }
    }

    /**
     * Used both by the constructor and by stop. The video view must exist before the attach calls,
     * which do nothing while videoView is null, and the info view is added after it so the overlay
     * is drawn on top.
     */
    private void initialize() {
        super.setPlayerInfo("PlayerLib03", "2.18.1");
        createVideoView(playerFocusable);
        createInfoView();
        attachPreparedListener();
        attachCompletionListener();
        attachErrorListener();
        attachSizeListener();
    }

    /**
     * Places the overlay in the top-right corner with 5-pixel margins and a red background at
     * alpha 100 out of 255.
     */
    private void createInfoView() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = 5;
        layoutParams.rightMargin = 5;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        infoView = new TextView(getContext());
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        infoView.setTextColor(Color.parseColor("#f1f1f1"));
        infoView.setLayoutParams(layoutParams);
        infoView.setBackgroundColor(Color.argb(100, 240, 10, 10));
        this.addView(infoView);
        updateInfoVisibility();
    }

    /**
     * Any old view is removed and the player reference cleared before the new view is made, so
     * nothing keeps pointing at the discarded player.
     */
    private void createVideoView(Boolean focusable) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = 0;
        layoutParams.leftMargin = 0;
        if (videoView != null) {
            this.removeView(videoView);
            mediaPlayer = null;
        }
        // Listeners are not attached here. initialize and setPlayerFocusable attach them after
        // this call, and a new view has none until then.
        videoView = new IjkVideoView(getContext(), focusable, 3, 1);
        videoView.setLayoutParams(layoutParams);
        this.addView(videoView);
    }

    /**
     * Does nothing outside debug mode. The update is posted to the overlay's message queue so
     * setText runs on the UI thread, and the text is built at that moment, not at call time.
     */
    @Override
    public void updateMediaInfo() {
        if (!debugMode) return;
        infoView.post(new Runnable() {
            @Override
            public void run() {
                infoView.setText(getMediaInfo());
            }
        });
    }

    @Override
    public void showVideo() {
        if (videoView != null)
            videoView.setVisibility(View.VISIBLE);
    }

    public void hideVideo() {
        if (videoView != null)
            videoView.setVisibility(View.GONE);
    }

    @Override
    public Bitmap getCaptureImage() {
        // Frame capture is not provided; callers always get null.
        return null;
    }

    @Override
    public long getCurrentPosition() {
        return this.videoView != null ? this.videoView.getCurrentPosition() : 0;
    }

    @Override
    public int getDecoder() {
        return decoderType;
    }

    @Override
    public long getDuration() {
        return this.videoView != null ? this.videoView.getDuration() : 0;
    }

    @Override
    public float getFpsDecode() {
        // -1 is returned here and in getFpsOutput because no frame-rate figure is read from the
        // player.
        return -1;
    }

    @Override
    public float getFpsOutput() {
        return -1;
    }

    public IMediaPlayer getIMediaPlayer() {
        return mediaPlayer;
    }

    public IjkVideoView getIjkVideoView() {
        return this.videoView;
    }

    @Override
    public BasePlayer getPlayer() {
        return this;
    }

    @Override
    public float getSpeed() {
        // Stays 0 if the view throws while reporting its speed.
        float speed = 0;
        try {
            if (videoView != null)
                speed = videoView.getSpeed();
        } catch (Exception e) {
        }
        return speed;
    }

    @Override
    public int getVideoHeight() {
        // Reports the measured size of this layout, not the pixel size of the decoded stream;
        // getVideoWidth does the same.
        return this.getMeasuredHeight();
    }

    @Override
    public String getVideoPath() {
        return this.videoPath;
    }

    @Override
    public int getVideoWidth() {
        return this.getMeasuredWidth();
    }

    @Override
    public boolean isPlaying() {
        return this.videoView != null ? this.videoView.isPlaying() : false;
    }

    @Override
    public boolean isSeekable() {
        // Seekable only when the duration is above 1 ms; 0 is returned both with no view and when
        // the duration is unknown.
        return getDuration() > 1 ? true : false;
    }

    @Override
    public void pause() {
        if (this.videoView != null)
            this.videoView.pause();
    }

    @Override
    public void release() {
        // Releases the view's video first, then the player reference captured in onPrepared, if
        // one was captured.
        if (this.videoView != null)
            this.videoView.releaseVideo();
        if (this.mediaPlayer != null)
            this.mediaPlayer.release();
    }

    @Override
    public void seekTo(long msec) {
        // The long is narrowed to int, so positions beyond Integer.MAX_VALUE ms (about 24.8 days)
        // do not survive the cast.
        if (this.videoView != null)
            this.videoView.seekTo((int) msec);
    }

    @Override
    public void setAspectRatio(int ratio) {
        // Modes 0, 1, 3, 4 and 5 are passed through unchanged; any other value, 2 included, falls
        // back to mode 4.
        switch (ratio) {
            case 3:
                getIjkVideoView().setAspectRatio(3);
                break;
            case 4:
                getIjkVideoView().setAspectRatio(4);
                break;
            case 5:
                getIjkVideoView().setAspectRatio(5);
                break;
            case 1:
                getIjkVideoView().setAspectRatio(1);
                break;
            case 0:
                getIjkVideoView().setAspectRatio(0);
                break;
            default:
                getIjkVideoView().setAspectRatio(4);
                break;
        }
    }

    @Override
    public void setDebugMode(boolean enabled) {
        debugMode = enabled;
        updateInfoVisibility();
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        // Has no effect until onPrepared has supplied the player.
        if (mediaPlayer != null)
            mediaPlayer.setDisplay(surfaceHolder);
    }

    @Override
    public void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    @Override
    public void setOnBufferingUpdateListener(PlayerListeners.OnBufferingUpdateListener listener) {
        bufferingListener = listener;
    }

    @Override
    public void setOnCompletionListener(PlayerListeners.OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnErrorListener(PlayerListeners.OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnInfoListener(PlayerListeners.OnInfoListener listener) {
        infoListener = listener;
    }

    @Override
    public void setOnPreparedListener(PlayerListeners.OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(PlayerListeners.OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(PlayerListeners.OnVideoSizeChangedListener listener) {
        videoSizeChangedListener = listener;
    }

    /**
     * Rebuilds the video view with the new focus setting and reattaches the four view-level
     * listeners. The player-level hooks return only with the next onPrepared, and nothing here
     * passes the earlier path to the new view.
     */
    @Override
    public void setPlayerFocusable(boolean focusable) {
        playerFocusable = focusable;
        createVideoView(playerFocusable);
        attachPreparedListener();
        attachCompletionListener();
        attachErrorListener();
        attachSizeListener();
        if (infoView != null) {
            // The new video view was added last and would otherwise cover the overlay.
            infoView.bringToFront();
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public void setSpeed(float speed) {
        if (videoView != null) {
            // This reads mediaPlayer directly. Before onPrepared has run, only the speed is set.
            if (mediaPlayer == null || mediaPlayer.isPlaying()) {
                videoView.setSpeed(speed);
            } else {
                videoView.setSpeed(speed);
                mediaPlayer.pause();//按下倍速则停止
            }
        } else {
            // The view is created during construction, so this branch only runs if videoView is
            // null.
            Toast.makeText(getContext(), getResources().getString(R.string.NOT_SUPPORT_SPEED), Toast.LENGTH_SHORT).show();
            Log.b("native player", "not support setSpeed! ");
        }
    }

    @Override
    public void setVideoPath(String videoPath) {
        // The path is stored here and stored again as uri.toString() by setVideoURI.
        this.videoPath = videoPath;
        if (this.videoView != null)
            this.setVideoURI(Uri.parse(this.videoPath));
    }

    @Override
    public void setVideoURI(Uri uri) {
        videoPath = uri.toString();
        // Request headers come from the BasePlayer getters and are sent with each new source.
        Map<String, String> param = new HashMap<>();
        param.put("User-Agent", getUserAgent());
        param.put("referer", getReferer());
        if (this.videoView != null)
            this.videoView.setVideoURI(uri, param);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // Like setDisplay, this is ignored until the player has been prepared.
        if (mediaPlayer != null)
            mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void start() {
        if (this.videoView != null) {
            // The view is made visible before playback starts, which undoes an earlier hideVideo.
            this.videoView.setVisibility(VISIBLE);
            this.videoView.start();
        }
    }

    @Override
    public void stop() {
        // Stop tears down the current video and then rebuilds everything through initialize, so
        // mediaPlayer is null afterwards and a new source must be set before start.
        if (this.videoView != null)
            this.videoView.releaseVideo();
        this.initialize();
    }
}
