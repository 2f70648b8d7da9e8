/*
 * Wraps an ijkplayer IjkVideoView inside the BasePlayer layout so the rest of the app can drive it
 * through the common player API. It also adds a debug text overlay that lists the duration and
 * tracks of the current media. The constructor runs initPlayer, which builds the full-size video
 * view and the overlay and hooks the view-level listeners. The IMediaPlayer reference stays null
 * until the prepared callback delivers it, and only then are the info, seek and buffering
 * listeners hooked on it. Each native callback is forwarded, tagged with the fixed decoderType
 * value, to the matching PlayerListeners callback if one is set. Rebuilding the video view in
 * setPlayerFocusable or stop drops the stored media player, so a source must be set again before
 * playback.
 */
package app.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normedex.lib.utils.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.core.BasePlayer;
import app.player2.PlayerListeners;
import com.normedex.tyt.R;
import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.example.widget.media.MediaPlayerCompat;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.misc.IMediaFormat;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import tv.danmaku.ijk.media.player.misc.IjkMediaFormat;

public class IjkPlayerView extends BasePlayer {
    /**
     * Null only before the first createVideoView; after that it is replaced but never cleared, so
     * the null checks below only matter during construction.
     */
    private IjkVideoView videoView=null;
    /**
     * Null until onPrepared supplies the player, and reset to null whenever createVideoView swaps
     * views; methods that need it do nothing while it is null, so setVolume before preparation has
     * no effect.
     */
    private IMediaPlayer mediaPlayer=null;
    /**
     * Fixed tag passed as the decoder argument of every forwarded callback and returned by
     * getDecoder.
     */
    private final int decoderType = 6;

    private TextView infoView = null;
    private Boolean playerFocusable = true;
    /**
     * Controls both whether infoView is shown and whether updateMediaInfo rebuilds its text; off
     * by default.
     */
    private boolean debugMode = false;
    /**
     * Last source given to setVideoPath, or the Uri's string form from setVideoURI; it is kept
     * even when no view could accept it.
     */
    private String videoPath = "";
    private Boolean logEnabled = false;
    /**
     * Caller callbacks are read when an event fires, not when the native listener is attached, so
     * they can be set or replaced before or after preparation.
     */
    private PlayerListeners.OnPreparedListener preparedListener = null;
    private PlayerListeners.OnCompletionListener completionListener = null;
    private PlayerListeners.OnBufferingUpdateListener bufferingUpdateListener = null;
    private PlayerListeners.OnSeekCompleteListener seekCompleteListener = null;
    private PlayerListeners.OnVideoSizeChangedListener videoSizeChangedListener = null;
    private PlayerListeners.OnErrorListener errorListener = null;
    private PlayerListeners.OnInfoListener infoListener = null;

    /**
     * The caller receives null in place of a player object and only gets the decoder tag.
     */
    private void attachCompletionListener() {
        if (this.videoView != null) {
            this.videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer _player) {
                    if (IjkPlayerView.this.completionListener != null) {
                        IjkPlayerView.this.completionListener.onCompletion(null, decoderType);
                    }
                }
            });
        }

    }

    /**
     * Returns the caller's answer as the handled flag, or false when no error listener is set.
     */
    private void attachErrorListener() {
        if (this.videoView != null) {
            this.videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer _player, int what, int extra) {
                    return IjkPlayerView.this.errorListener != null ? IjkPlayerView.this.errorListener.onError(decoderType, what, extra) : false;
                }
            });
        }

    }

    /**
     * Hooked on the IMediaPlayer rather than the view, so it only takes effect once onPrepared has
     * stored a player; each info event is logged at error level before it is forwarded.
     */
    private void attachInfoListener() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer _player, int what, int extra) {
                    Log.e("onInfo", "onInfo:" + what + ", " + extra);
                    return IjkPlayerView.this.infoListener != null ? IjkPlayerView.this.infoListener.onInfo(decoderType, what, extra) : false;
                }
            });
        }

    }

    /**
     * The stored media player is set first, then the player-level listeners are attached and the
     * caller is told; the overlay is refreshed last, when track data can be read.
     */
    private void attachPreparedListener() {
        if (this.videoView != null) {
            this.videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer _player) {
                    IjkPlayerView.this.mediaPlayer = _player;
                    // these listeners need the media player, which only exists once prepared
                    IjkPlayerView.this.attachInfoListener();
                    IjkPlayerView.this.attachSeekCompleteListener();
                    IjkPlayerView.this.attachBufferingUpdateListener();
                    if (IjkPlayerView.this.preparedListener != null) {
                        IjkPlayerView.this.preparedListener.onPrepared(null, decoderType);
                    }

                    // Right after preparation the info listener receives a made-up event with the
                    // values 3 and -404, the pair the log line prints, whatever events the native
                    // player itself sends.
                    if (IjkPlayerView.this.infoListener != null) {
                        Log.e("onInfo", "multiplayer exo player, onPrepaed send onInfo rendering start:3, -404");
                        IjkPlayerView.this.infoListener.onInfo(decoderType, 3, -404);
                    }

                    IjkPlayerView.this.updateMediaInfo();
                }
            });
        }

    }

    /**
     * Also refreshes the stored media player with the instance that reported the seek.
     */
    private void attachSeekCompleteListener() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(IMediaPlayer _player) {
                    IjkPlayerView.this.mediaPlayer = _player;
                    if (IjkPlayerView.this.seekCompleteListener != null) {
                        IjkPlayerView.this.seekCompleteListener.onSeekComplete(decoderType);
                    }

                }
            });
        }

    }

    /**
     * Frame size and the sample aspect ratio numerator and denominator are passed through
     * unchanged.
     */
    private void attachVideoSizeChangedListener() {
        if (this.videoView != null) {
            this.videoView.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(IMediaPlayer _player, int width, int height, int sar_num, int sar_den) {
                    if (IjkPlayerView.this.videoSizeChangedListener != null) {
                        IjkPlayerView.this.videoSizeChangedListener.onVideoSizeChanged(decoderType, width, height, sar_num, sar_den);
                    }

                }
            });
        }

    }

    /**
     * Builds the overlay text: a duration line, then, for each track, its index with a video or
     * audio suffix when it matches the selected track of that type, its type name, its language
     * and codec details. Each line ends in CRLF, and a fixed string is returned while no media
     * player is stored.
     */
    private String getMediaInfo() {
        IMediaPlayer player = this.getIMediaPlayer();
        if (player == null) {
            return "no message";
        } else {
            // Selected track indexes for type 1, video, and type 2, audio; each is compared below
            // with the track's position in the getTrackInfo array.
            int videoTrack = MediaPlayerCompat.getSelectedTrack(player, 1);
            int audioTrack = MediaPlayerCompat.getSelectedTrack(player, 2);
            StringBuilder infoBuilder = new StringBuilder();
            infoBuilder.append(this.getResources().getString(R.string.player_info_ui) + " " + this.formatDuration(player.getDuration()));
            infoBuilder.append("\r\n");
            ITrackInfo[] tracks = player.getTrackInfo();
            if (tracks != null) {
                ITrackInfo[] trackArray = tracks;
                int trackCount = tracks.length;

                for (int trackIndex = 0; trackIndex < trackCount; ++trackIndex) {
                    ITrackInfo track = trackArray[trackIndex];
                    int index = trackIndex;
                    int trackType = track.getTrackType();
                    // Video is tested first, and a track matching neither selection gets a plain
                    // index line with no suffix.
                    if (index == videoTrack) {
                        infoBuilder.append(this.getContext().getString(R.string.player_track_index_ui, new Object[]{Integer.valueOf(index)}) + " " + this.getContext().getString(R.string.player_track_suffix_video_ui));
                        infoBuilder.append("\r\n");
                    } else if (index == audioTrack) {
                        infoBuilder.append(this.getContext().getString(R.string.player_track_index_ui, new Object[]{Integer.valueOf(index)}) + " " + this.getContext().getString(R.string.player_track_suffix_audio_ui));
                        infoBuilder.append("\r\n");
                    } else {
                        infoBuilder.append(this.getContext().getString(R.string.player_track_index_ui, new Object[]{Integer.valueOf(index)}));
                        infoBuilder.append("\r\n");
                    }

                    // Label and value are separated by a full-width colon, not an ASCII one.
                    infoBuilder.append(this.getResources().getString(R.string.player_type_ui) + "：" + this.getTrackTypeName(trackType));
                    infoBuilder.append("\r\n");
                    infoBuilder.append(this.getResources().getString(R.string.player_lang_ui) + "：" + this.normalizeLanguage(track.getLanguage()));
                    infoBuilder.append("\r\n");
                    IMediaFormat format = track.getFormat();
                    // Codec detail is listed only for formats of the IjkMediaFormat kind. Type 1, which is
                    // video per getTrackTypeName, adds frame details. Type 2, which is audio, adds
                    // sample rate and channels. Any other type lists only its type and language.
                    if (format != null && format instanceof IjkMediaFormat) {
                        if (trackType == 1) {
                            infoBuilder.append(this.getResources().getString(R.string.player_codec_ui) + "：" + format.getString("ijk-codec-long-name-ui"));
                            infoBuilder.append("\r\n");
                            infoBuilder.append(this.getResources().getString(R.string.player_profile_ui) + "：" + format.getString("ijk-profile-level-ui"));
                            infoBuilder.append("\r\n");
                            infoBuilder.append(this.getResources().getString(R.string.player_pixel_format_ui) + "：" + format.getString("ijk-pixel-format-ui"));
                            infoBuilder.append("\r\n");
                            infoBuilder.append(this.getResources().getString(R.string.player_resolution_ui) + "：" + format.getString("ijk-resolution-ui"));
                            infoBuilder.append("\r\n");
                            infoBuilder.append(this.getResources().getString(R.string.player_frame_rate_ui) + "：" + format.getString("ijk-frame-rate-ui"));
                            infoBuilder.append("\r\n");
                            infoBuilder.append(this.getResources().getString(R.string.player_bit_rate_ui) + "：" + format.getString("ijk-bit-rate-ui"));
                            infoBuilder.append("\r\n");
                        } else if (trackType == 2) {
                            infoBuilder.append(this.getResources().getString(R.string.player_codec_ui) + "：" + format.getString("ijk-codec-long-name-ui"));
                            infoBuilder.append("\r\n");
                            infoBuilder.append(this.getResources().getString(R.string.player_profile_ui) + "：" + format.getString("ijk-profile-level-ui"));
                            infoBuilder.append("\r\n");
                            infoBuilder.append(this.getResources().getString(R.string.player_sample_rate_ui) + "：" + format.getString("ijk-sample-rate-ui"));
                            infoBuilder.append("\r\n");
                            infoBuilder.append(this.getResources().getString(R.string.player_channel_ui) + "：" + format.getString("ijk-channel-ui"));
                            infoBuilder.append("\r\n");
                            infoBuilder.append(this.getResources().getString(R.string.player_bit_rate_ui) + "：" + format.getString("ijk-bit-rate-ui"));
                            infoBuilder.append("\r\n");
                        }
                    }
                }
            }

            return infoBuilder.toString();
        }
    }

    /**
     * A null or empty language is shown as "und".
     */
    private String normalizeLanguage(String language) {
        return TextUtils.isEmpty(language) ? "und" : language;
    }

    /**
     * Splits whole seconds into fields, e.g. 3,725,000 ms gives 3725 s, so 1 hour, 2 minutes and 5
     * seconds, shown as 01:02:05.
     */
    private String formatDuration(long durationMs) {
        long duration = durationMs / 1000L;
        long hours = duration / 3600L;
        long minutes = duration % 3600L / 60L;
        long seconds = duration % 60L;
        // The test runs on the raw milliseconds, so zero or negative input shows the placeholder
        // while 1 to 999 ms shows 00:00.
        if (durationMs <= 0L) {
            return "--:--";
        } else {
            // From 100 hours up, hours print without padding, e.g. 360,000,000 ms gives 100:00:00;
            // from 1 to 99 hours they pad to two digits, and under an hour only minutes and
            // seconds appear.
            return hours >= 100L ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds) : (hours > 0L ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds) : String.format(Locale.US, "%02d:%02d", minutes, seconds));
        }
    }

    /**
     * Any type outside 1 to 5 gets the unknown label.
     */
    private String getTrackTypeName(int trackType) {
        Context context = this.getContext();
        switch(trackType) {
            case 1:
                return context.getString(R.string.player_track_type_video_ui);
            case 2:
                return context.getString(R.string.player_track_type_audio_ui);
            case 3:
                return context.getString(R.string.player_track_type_subtitle_ui);
            case 4:
                return context.getString(R.string.player_track_type_timedtext_ui);
            case 5:
                return context.getString(R.string.player_track_type_metadata_ui);
            default:
                return context.getString(R.string.player_track_type_unknown_ui);
        }
    }

    /**
     * Needs infoView to exist, which is why createInfoView calls it only after building the view.
     */
    private void updateInfoVisibility() {
        if (this.debugMode) {
            this.infoView.setVisibility(VISIBLE);
        }else{
            this.infoView.setVisibility(GONE);
        }
    }

    /**
     * Nothing plays yet; a source has to be set with setVideoPath or setVideoURI before start is
     * called.
     */
    public IjkPlayerView(Context context) {

        super(context);
        this.mediaPlayer                = null;
        this.preparedListener           = null;
        this.completionListener         = null;
        this.bufferingUpdateListener    = null;
        this.seekCompleteListener       = null;
        this.videoSizeChangedListener   = null;
        this.errorListener              = null;
        this.infoListener               = null;
        initPlayer();
    }

    /**
     * Order matters: the video view is added before the overlay so the overlay draws above it, and
     * the view-level listeners can only be hooked once videoView exists.
     */
    private void initPlayer() {
        super.setPlayerInfo("PlayerLib04", "2.18.1");
        this.createVideoView(this.playerFocusable);
        this.createInfoView();
        this.attachPreparedListener();
        this.attachCompletionListener();
        this.attachErrorListener();
        this.attachVideoSizeChangedListener();
    }

    private void createInfoView() {
        // Wrap-content text pinned 5 px from the top-right corner; rules 11 and 10 are
        // RelativeLayout's align-parent-right and align-parent-top.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.topMargin = 5;
        params.rightMargin = 5;
        params.addRule(11);
        params.addRule(10);
        this.infoView = new TextView(this.getContext());
        // Unit 2 is scaled pixels, so size 15 follows the user's font scale; the background is red
        // at alpha 100 of 255.
        this.infoView.setTextSize(2, 15.0F);
        this.infoView.setTextColor(Color.parseColor("#f1f1f1"));
        this.infoView.setLayoutParams(params);
        this.infoView.setBackgroundColor(Color.argb(100, 240, 10, 10));
        this.addView(this.infoView);
        this.updateInfoVisibility();
    }

    private void createVideoView(Boolean playerFocusable) {
        // Match-parent on both axes, so the video fills this layout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        params.topMargin = 0;
        params.leftMargin = 0;
        // The old view is removed and its media player reference dropped; the new view starts with
        // no listeners and no source.
        if (this.videoView != null) {
            this.removeView(this.videoView);
            this.mediaPlayer = null;
        }

        this.videoView = new IjkVideoView(this.getContext(), playerFocusable, 3, 2);
        this.videoView.setLayoutParams(params);
        this.addView(this.videoView);
    }

    /**
     * Also refreshes the stored media player; the percent value is forwarded as it is.
     */
    private void attachBufferingUpdateListener() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(IMediaPlayer _player, int percent) {
                    IjkPlayerView.this.mediaPlayer = _player;
                    if (IjkPlayerView.this.bufferingUpdateListener != null) {
                        IjkPlayerView.this.bufferingUpdateListener.onBufferingUpdate(decoderType, percent);
                    }

                }
            });
        }

    }

    /**
     * Posting to the overlay's queue runs setText on the UI thread even when this is called from a
     * player callback; turning debug mode on does not rebuild the text until the next call here.
     */
    @Override
    public void updateMediaInfo() {
        if (this.debugMode) {
            this.infoView.post(new Runnable() {
                @Override
                public void run() {
                    IjkPlayerView.this.infoView.setText(IjkPlayerView.this.getMediaInfo());
                }
            });
        }
    }

    /**
     * Undoes hide without touching playback.
     */
    @Override
    public void showVideo() {
        if (this.videoView != null) {
            this.videoView.setVisibility(VISIBLE);
        }
    }

    /**
     * Callers always receive null from this player.
     */
    @Override
    public Bitmap getCaptureImage() {
        return null;
    }

    /**
     * Zero when there is no view; otherwise the view's int milliseconds widened to long.
     */
    @Override
    public long getCurrentPosition() {
        return this.videoView != null ? (long)this.videoView.getCurrentPosition() : 0L;
    }

    @Override
    public int getDecoder() {
        return decoderType;
    }

    @Override
    public long getDuration() {
        return this.videoView != null ? (long)this.videoView.getDuration() : 0L;
    }

    /**
     * Both fps getters return -1, so this player reports no frame rate.
     */
    @Override
    public float getFpsDecode() {
        return -1.0F;
    }

    @Override
    public float getFpsOutput() {
        return -1.0F;
    }

    /**
     * Null before preparation and after each rebuild of the view.
     */
    public IMediaPlayer getIMediaPlayer() {
        return this.mediaPlayer;
    }

    public IjkVideoView getIjkVideoView() {
        return this.videoView;
    }

    @Override
    public BasePlayer getPlayer() {
        return this;
    }

    /**
     * Any exception from the view is swallowed and reported as speed 0, the same value returned
     * when no view exists.
     */
    @Override
    public float getSpeed() {
        try {
            if (this.videoView != null) {
                return this.videoView.getSpeed();
            }
        } catch (Exception e) {

        }

        return 0.0F;
    }

    /**
     * Both size getters report this layout's measured size rather than the media frame size, so
     * they return 0 before the first layout pass.
     */
    @Override
    public int getVideoHeight() {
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
        return this.videoView != null ? this.videoView.isPlaying(): false;
    }

    /**
     * A duration above 1 ms counts as seekable; a duration of 0 or 1, or no view at all, gives
     * false.
     */
    @Override
    public boolean isSeekable() {
        return this.getDuration() > 1L;
    }

    @Override
    public void pause() {
        if (this.videoView != null) {
            this.videoView.pause();
        }

    }

    /**
     * The view is released first, then the stored player if one was prepared.
     */
    @Override
    public void release() {
        if (this.videoView != null) {
            this.videoView.releaseVideo();
        }

        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
        }

    }

    /**
     * The long position is cast to int, so callers must stay within int range, about 24.8 days in
     * milliseconds; larger values wrap.
     */
    @Override
    public void seekTo(long millionSecond) {
        if (this.videoView != null) {
            this.videoView.seekTo((int)millionSecond);
        }

    }

    /**
     * Maps the caller's mode to the view's ratio code: 2 and any unlisted value, such as 7, become
     * 4, the same as 4 itself, and the other listed modes pass through unchanged.
     */
    @Override
    public void setAspectRatio(int aspectRatio) {
        switch(aspectRatio) {
            case 0:
                this.getIjkVideoView().setAspectRatio(0);
                break;
            case 1:
                this.getIjkVideoView().setAspectRatio(1);
                break;
            case 2:
            default:
                this.getIjkVideoView().setAspectRatio(4);
                break;
            case 3:
                this.getIjkVideoView().setAspectRatio(3);
                break;
            case 4:
                this.getIjkVideoView().setAspectRatio(4);
                break;
            case 5:
                this.getIjkVideoView().setAspectRatio(5);
        }

    }

    @Override
    public void setDebugMode(boolean mode) {
        this.debugMode = mode;
        this.updateInfoVisibility();
    }

    /**
     * Only reaches a prepared player; before onPrepared the holder is ignored.
     */
    @Override
    public void setDisplay(SurfaceHolder display) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setDisplay(display);
        }

    }

    @Override
    public void setLogEnabled(boolean enable) {
        this.logEnabled = enable;
    }

    @Override
    public void setOnBufferingUpdateListener(PlayerListeners.OnBufferingUpdateListener listener) {
        this.bufferingUpdateListener = listener;
    }

    @Override
    public void setOnCompletionListener(PlayerListeners.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    @Override
    public void setOnErrorListener(PlayerListeners.OnErrorListener listener) {
        this.errorListener = listener;
    }

    @Override
    public void setOnInfoListener(PlayerListeners.OnInfoListener listener) {
        this.infoListener = listener;
    }

    @Override
    public void setOnPreparedListener(PlayerListeners.OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(PlayerListeners.OnSeekCompleteListener listener) {
        this.seekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(PlayerListeners.OnVideoSizeChangedListener listener) {
        this.videoSizeChangedListener = listener;
    }

    /**
     * Rebuilds the video view with the new focus setting and hooks the view-level listeners again.
     * The new view is added after the overlay and would cover it, hence bringToFront. The stored
     * path is not loaded into the new view, so a source must be set again.
     */
    @Override
    public void setPlayerFocusable(boolean focusable) {
        this.playerFocusable = focusable;
        this.createVideoView(this.playerFocusable);
        this.attachPreparedListener();
        this.attachCompletionListener();
        this.attachErrorListener();
        this.attachVideoSizeChangedListener();
        if (this.infoView != null) {
            this.infoView.bringToFront();
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean set) {
    }

    /**
     * With no prepared player, or one that is playing, only the view's speed changes. A prepared
     * player that is not playing is paused again right after the speed is applied. Without a view,
     * a short toast says speed is not supported.
     */
    @Override
    public void setSpeed(float speed) {
        if (this.videoView != null) {
            if (this.mediaPlayer == null || this.mediaPlayer.isPlaying()) {
                this.videoView.setSpeed(speed);
            } else {
                this.videoView.setSpeed(speed);
                this.mediaPlayer.pause();
            }
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.not_support_speed), Toast.LENGTH_SHORT).show();
            Log.b("native player", "not support setSpeed! ");
        }

    }

    /**
     * The path is stored even when no view exists; otherwise it is parsed and passed on, and
     * setVideoURI overwrites videoPath with the parsed Uri's string.
     */
    @Override
    public void setVideoPath(String path) {
        this.videoPath = path;
        if (this.videoView != null) {
            this.setVideoURI(Uri.parse(path));
        }

    }

    /**
     * uri must not be null because its string form is stored first; each load sends User-Agent and
     * referer headers taken from BasePlayer's getters.
     */
    @Override
    public void setVideoURI(Uri uri) {
        this.videoPath = uri.toString();
        Map<String, String> headers=new HashMap<>();
        headers.put("User-Agent",getUserAgent());
        headers.put("referer",getReferer());

        if (this.videoView != null) {
            this.videoView.setVideoURI(uri,headers);
        }

    }

    @Override
    public void setVolume(float v1, float v2) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setVolume(v1, v2);
        }

    }

    /**
     * Makes the view visible before starting, undoing hide.
     */
    @Override
    public void start() {
        if (this.videoView != null) {
            this.videoView.setVisibility(VISIBLE);
            this.videoView.start();
        }

    }

    /**
     * The view's playback is released, then initPlayer builds a new view and clears the stored
     * player, so a source must be set again before start.
     */
    @Override
    public void stop() {
        if (this.videoView != null) {
            this.videoView.releaseVideo();
        }

        // rebuild the video view so the player can be started again
        this.initPlayer();
    }

    /**
     * Hides only the video view and leaves the playback state as it is; showVideo or start show it
     * again.
     */
    public void hide() {
        if (this.videoView != null) {
            this.videoView.setVisibility(GONE);
        }

    }


}
