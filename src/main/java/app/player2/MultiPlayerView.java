/*
 * Hosts several video decoder views inside one RelativeLayout and forwards playback calls to
 * whichever one is currently selected as player. Each time the decoder is switched, its prepared,
 * completion, error and size listeners are installed again. A main-thread Handler runs a 250 ms
 * position ticker and the key-hold fast-forward and rewind. The hold moves a virtual seekTarget
 * and ends in a single real seek, and the same Handler drives the countdown that ends in a chart
 * report. Status strings flow through setPlayerStatus to an EventBus, and timing fields feed a
 * debug overlay. Once the view leaves the window, later open, start and prepare paths stop
 * playback instead of running.
 */
package app.player2;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.FloatRange;

import app.core.BasePlayer;
import app.decoder.NativePlayer;
import app.decoder.VlcBaseView;
import app.event.PlayerStatusEvent;
import app.player.IjkPlayerView;
import app.player.VideoPlayerView;
import app.player.VlcVideoView;
import app.proxy.ProxyManager;
import app.util.M3u8Parser;
import app.util.NetworkMonitor;
import app.util.ScreenSize;

import com.normedex.lib.utils.Log;

import org.achartengine.GraphicalView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Player view that switches between several decoder implementations
public class MultiPlayerView extends RelativeLayout {
    /**
     * Records the latest status string and posts it as a PlayerStatusEvent; a null status is
     * ignored and the previous one stays. The frequent positionChange updates from the 250 ms
     * ticker and the plain seekTo status are kept out of the event stream, because seekToPosition
     * posts its own event that carries the target position.
     */
    private void setPlayerStatus(String inputPlayerStatus) {
        if (inputPlayerStatus == null) {
            return;
        }
        playerStatus = inputPlayerStatus;

        if (!inputPlayerStatus.equalsIgnoreCase("positionChange") && !inputPlayerStatus.equalsIgnoreCase("seekTo")) {
            PlayerStatusEvent event = new PlayerStatusEvent("playerStatus", playerStatus);
            postEvent(event);
        }
        if (abrWorkerActive){
            Log.e(getLogcatTag(), "isAbrWorker callbackOnStatusChangeListener:"+inputPlayerStatus);
            if (inputPlayerStatus.equalsIgnoreCase("prepared")){
            }else if (inputPlayerStatus.equalsIgnoreCase("completed")){
            }else if (inputPlayerStatus.equalsIgnoreCase("error")){
            }else if (inputPlayerStatus.equalsIgnoreCase("start")){
            }else if (inputPlayerStatus.equalsIgnoreCase("stop")){
            }
        }
    }
    private void clearPendingCallbacks() {
    }
    /**
     * Stops the monitor started by startSpeedTest and drops the reference, so a second call, or a
     * call before any test, does nothing.
     */
    private void stopTrafficTracker() {
        if (trafficMonitor != null) {
            trafficMonitor.stop();
            trafficMonitor = null;
        }
    }
    /**
     * Computes layout params that show the whole frame of the given aspect ratio inside a box,
     * with bars on the short side. The box is this view's measured size, or the screen size from
     * ScreenSize when useWindowScreenSize is set. The screen size is stored in windowWidth and
     * windowHeight either way, for the debug text.
     */
    private android.widget.RelativeLayout.LayoutParams buildFitLayoutParams(float aspectRatio, boolean useWindowScreenSize) {
        Pair pair = ScreenSize.getScreenSize(getContext());
        windowWidth = (Integer) pair.first;
        windowHeight = (Integer) pair.second;

        float playerHeight = getMeasuredHeight();
        float playerWidth = getMeasuredWidth();
        // The margin variables start as the full box size; each margin ends up as half of what
        // remains once the frame size is subtracted.
        float playerTopMargin = getMeasuredHeight();
        float playerLeftMargin = getMeasuredWidth();
        float windowsAspectRatio = (float) getMeasuredWidth() / (float) getMeasuredHeight();
        if (useWindowScreenSize){//fullScreen
            playerHeight = windowHeight;
            playerWidth = windowWidth;
            playerTopMargin = windowHeight;
            playerLeftMargin = windowWidth;
            windowsAspectRatio = (float) windowWidth / (float) windowHeight;
        }

        Log.e(getLogcatTag(), "fixLayoutParams windowWidth: " + windowWidth);
        Log.e(getLogcatTag(), "fixLayoutParams windowHeight: " + windowHeight);
        Log.e(getLogcatTag(), "fixLayoutParams getMeasuredWidth: " + getMeasuredWidth());
        Log.e(getLogcatTag(), "fixLayoutParams getMeasuredHeight: " + getMeasuredHeight());
        Log.e(getLogcatTag(), "fixLayoutParams windowsAspectRatio: " + windowsAspectRatio);
        Log.e(getLogcatTag(), "fixLayoutParams displayAspectRatio: " + aspectRatio);
        Log.e(getLogcatTag(), "fixLayoutParams targetHeight: " + playerHeight);
        Log.e(getLogcatTag(), "fixLayoutParams targetWidth: " + playerWidth);
        Log.e(getLogcatTag(), "fixLayoutParams targetTopMargin: " + playerTopMargin);
        Log.e(getLogcatTag(), "fixLayoutParams targetLeftMargin: " + playerLeftMargin);

        android.widget.RelativeLayout.LayoutParams falyoutParams_rl;
        // A box at least as wide as the frame keeps full height and centres horizontally:
        // 1920x1080 with 4:3 gives width 1.333 x 1080 = 1440 and left margin (1920 - 1440) / 2 =
        // 240.
        if (windowsAspectRatio >= aspectRatio) {
            Log.e(getLogcatTag(), "fixLayoutParams windowsAspectRatio >= displayAspectRatio ");
            playerWidth = aspectRatio * playerHeight;
            falyoutParams_rl = new android.widget.RelativeLayout.LayoutParams((int) playerWidth, (int) playerHeight);
            Log.e(getLogcatTag(), "fixLayoutParams LayoutParams targetWidth: " + playerWidth + ", targetHeight:" + playerHeight);

            falyoutParams_rl.topMargin = 0;
            falyoutParams_rl.leftMargin = (int) (playerLeftMargin - playerWidth) / 2;

            Log.e(getLogcatTag(), "fixLayoutParams layoutParams.leftMargin: " + falyoutParams_rl.leftMargin);
            Log.e(getLogcatTag(), "fixLayoutParams layoutParams.topMargin = 0; ");
        } else {
            Log.e(getLogcatTag(), "fixLayoutParams  else //4:3 ");
            playerHeight = playerWidth / aspectRatio;
            falyoutParams_rl = new android.widget.RelativeLayout.LayoutParams((int) playerWidth, (int) playerHeight);
            Log.e(getLogcatTag(), "fixLayoutParams LayoutParams targetWidth: " + playerWidth + ", targetHeight:" + playerHeight);

            falyoutParams_rl.topMargin = (int) (playerTopMargin - playerHeight) / 2;
            falyoutParams_rl.leftMargin = 0;
            Log.e(getLogcatTag(), "fixLayoutParams layoutParams.topMargin: " + falyoutParams_rl.topMargin);
            Log.e(getLogcatTag(), "fixLayoutParams layoutParams.leftMargin = 0; ");
        }

        // For three specific project codes the frame is pinned to the top edge instead of centred
        // vertically, whichever branch ran above.
        if (projectNum != null) {
            if (projectNum.equalsIgnoreCase("LTAGP00") ||
                    projectNum.equalsIgnoreCase("LTSDK01") ||
                    projectNum.equalsIgnoreCase("LTCAR00-XXXX")) {
                falyoutParams_rl.topMargin = 0;
                Log.e(getLogcatTag(), "fixLayoutParamsForFillParent LTAGP00 =>> layoutParams.topMargin = 0; ");
            }
        }

        return falyoutParams_rl;

    }
    /**
     * Computes layout params that cover the whole box at the given aspect ratio, so the frame
     * overflows on one axis and negative margins crop it evenly on both sides. The box is chosen
     * the same way as in buildFitLayoutParams.
     */
    private android.widget.RelativeLayout.LayoutParams buildFillLayoutParams(float aspectRatio, boolean useWindowScreenSize) {
        Pair pair = ScreenSize.getScreenSize(getContext());
        windowWidth = (Integer) pair.first;
        windowHeight = (Integer) pair.second;

        float playerHeight = getMeasuredHeight();
        float playerWidth = getMeasuredWidth();
        float playerTopMargin = getMeasuredHeight();
        float playerLeftMargin = getMeasuredWidth();
        float windowsAspectRatio = (float) getMeasuredWidth() / (float) getMeasuredHeight();
        if (useWindowScreenSize){//fullScreen
            playerHeight = windowHeight;
            playerWidth = windowWidth;
            playerTopMargin = windowHeight;
            playerLeftMargin = windowWidth;
            windowsAspectRatio = (float) windowWidth / (float) windowHeight;
        }

        Log.e(getLogcatTag(), "fixLayoutParamsForFillParent windowWidth: " + windowWidth);
        Log.e(getLogcatTag(), "fixLayoutParamsForFillParent windowHeight: " + windowHeight);
        Log.e(getLogcatTag(), "fixLayoutParamsForFillParent getVideoWidth: " + getVideoWidth());
        Log.e(getLogcatTag(), "fixLayoutParamsForFillParent getVideoHeight: " + getVideoHeight());
        Log.e(getLogcatTag(), "fixLayoutParamsForFillParent getMeasuredWidth: " + getMeasuredWidth());
        Log.e(getLogcatTag(), "fixLayoutParamsForFillParent getMeasuredWidth: " + getMeasuredHeight());
        Log.e(getLogcatTag(), "fixLayoutParamsForFillParent windowsAspectRatio: " + windowsAspectRatio);
        Log.e(getLogcatTag(), "fixLayoutParamsForFillParent displayAspectRatio: " + aspectRatio);
        // A frame wider than the box keeps full height and overflows sideways: 2.35 in 1920x1080
        // gives width 2538 and left margin (1920 - 2538) / 2 = -309, cutting 309 px at each edge.
        // A narrower frame keeps full width and overflows top and bottom.
        boolean shouldBeWider = aspectRatio >= windowsAspectRatio;
        Log.e(getLogcatTag(), "fixLayoutParamsForFillParent shouldBeWider: " + shouldBeWider);
        if (shouldBeWider) {
            // 裁左右;
            playerWidth = (int) (aspectRatio * playerHeight);

        } else {
            // 切上下
            playerHeight = (int) (playerWidth / aspectRatio);
        }
        android.widget.RelativeLayout.LayoutParams falyoutParams_rl = new android.widget.RelativeLayout.LayoutParams((int) playerWidth, (int) playerHeight);
        falyoutParams_rl.topMargin = (int) (playerTopMargin - playerHeight) / 2;
        falyoutParams_rl.leftMargin = (int) (playerLeftMargin - playerWidth) / 2;
        Log.e(getLogcatTag(), "fixLayoutParamsForFillParent layoutParams.topMargin: " + falyoutParams_rl.topMargin);
        Log.e(getLogcatTag(), "fixLayoutParamsForFillParent layoutParams.leftMargin: " + falyoutParams_rl.leftMargin);

        // Same top pinning for the three project codes as in buildFitLayoutParams.
        if (projectNum != null) {
            if (projectNum.equalsIgnoreCase("LTAGP00") ||
                    projectNum.equalsIgnoreCase("LTSDK01") ||
                    projectNum.equalsIgnoreCase("LTCAR00-XXXX")) {
                falyoutParams_rl.topMargin = 0;
                Log.e(getLogcatTag(), "fixLayoutParamsForFillParent LTAGP00 =>> layoutParams.topMargin = 0; ");
            }
        }
        return falyoutParams_rl;
    }
    /**
     * Maps the active network's type to a short label: wifi, mobile, vpn or eth, the raw numeric
     * type for any other kind, and -1 when no network is active. The label appears only in the
     * title of the debug chart.
     */
    private static String queryNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        String strType = "-1";
        if (networkInfo != null) {
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    strType = "wifi";
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    strType = "mobile";
                    break;
                case ConnectivityManager.TYPE_VPN:
                    strType = "vpn";
                    break;
                case ConnectivityManager.TYPE_ETHERNET:
                    strType = "eth";
                    break;
                default:
                    strType = "" + networkInfo.getType();
                    break;
            }
        }
        return strType;
    }
    /**
     * Last error triple reported by the decoder; errorCode and errorExtra are zeroed whenever
     * playback is resumed.
     */
    private int errorWhat = -1;
    private int errorCode = 0;
    private int errorExtra = 0;
    /**
     * When true, the next onPrepared seeks back to bookmarkPosition, and setRetryVideoPath reloads
     * only while it is set.
     */
    private Boolean retryOnError = false;
    private Boolean mediaCodecEnabled = true;
    /**
     * Selector last passed to setDecoder; the constructor installs type 1.
     */
    private int decoderType = 1;
    private int decoderLastSet = 1;
    /**
     * Playback speed saved across a decoder switch, restored in onPrepared and then reset to 1.
     */
    private float speedForPlayback = 1.0F;

    /**
     * Decoder that receives the playback calls. The five fields below each hold one decoder view
     * created in initPlayers, and setDecoder points player at one of them or sets it to null.
     */
    private BasePlayer player = null;
    private VlcBaseView ijkPlayer = null;
    private NativePlayer nativePlayer = null;
    private VlcVideoView vlcPlayer = null;
    private VideoPlayerView exoPlayer = null;
    private IjkPlayerView exoTexturePlayer = null;


    private TrafficMonitor trafficMonitor = null;
    /**
     * Latest formatted rates from the traffic monitor, shown in the traffic overlay.
     */
    private String downloadSpeed = "UNSUPPORTED";
    private String uploadSpeed = "UNSUPPORTED";
    private String playerStatus = "stop";
    /**
     * Key handed to M3u8Parser at each parse; setDefaultM3u8ParserPrefKeyUserSetResolution
     * replaces it.
     */
    private String userResolutionPrefKey = "user_set_last_bitrate_for_multiplayer";
    /**
     * Mode read by applyAspectRatioForMode: 0 fits the video, 1 fills and crops, 3 fits the
     * container's own ratio, 4 is a fixed 16:9 and 5 a fixed 4:3. Any other value is stored as 4.
     */
    private int aspectRatioMode = 0;
    /**
     * Multiplier of the virtual seek. A value of 1 means no key-driven seek is running, and each
     * seek method tests for that value to decide whether to anchor a new target or to finish the
     * current one.
     */
    private float seekSpeed = 1F;
    /**
     * Cap for doubling: speeds run 2, 4, 8 up to 128, and the doubling after that ends the seek.
     */
    private final float maxSeekSpeed = 128f;
    /**
     * Virtual position that seekRunnable moves and resetSeek applies in one real seek;
     * seekToPosition sets it to -1.
     */
    private Long seekTarget = -1L;
    /**
     * Counts the press callbacks of the current key hold. Because the field is static, all
     * instances of this view share one count.
     */
    private static int pressCount;
    /**
     * Base step for each seekRunnable tick outside press mode 3; onPrepared picks it from the
     * duration.
     */
    private long seekStepMs = 1000L;
    /**
     * In press mode 0 the speed changes only when the press count equals one of these values.
     */
    private final int[] fastForwardSteps = new int[] { 1, 10, 18, 24, 30, 36 };
    /**
     * Delays in ms before a hold counts as released: after the first press, after later presses,
     * and after later presses on two device models.
     */
    private final int firstDelayMs = 700;
    private final int normalDelayMs = 480;
    private final int slowDelayMs = 1100;
    /**
     * Press-count thresholds that shorten the seekRunnable delay in press mode 2; the slow table
     * applies when pressCountSpeed is 0, the fast one when it is 1.
     */
    private final int[] slowSeekThresholds = new int[] {1, 13, 25, 35, 45, 55, 65, 75};
    private final int[] fastSeekThresholds = new int[] {1, 5, 7, 9, 11, 14, 17, 19};
    /**
     * Selects how a key hold turns into seek speed, modes 0 to 3; mode 3 sets a fixed level that
     * depends on the hold length.
     */
    private int pressSeekMode = 3;

    /**
     * Levels used in press mode 3 for short and long holds; startFastForward and startRewind reset
     * them to 10 and 30.
     */
    public int pressSeekStepLow = 10;
    public int pressSeekStepHigh = 30;

    /**
     * Selects which threshold table press mode 2 uses.
     */
    private int pressCountSpeed = 1;
    /**
     * This view, handed to outside listeners from inside the anonymous callbacks; it is assigned
     * at the end of initView.
     */
    private MultiPlayerView self = null;
    /**
     * Set by setDecoder so that the next onPrepared returns to lastPosition.
     */
    private boolean keepBookmarkToPlayback = false;
    /**
     * seekActive is true while a key hold is tracked. seekReverse true means seekRunnable moves
     * forward and false means backward. seekCancelled stops further ticks once the target hits an
     * end during a hold.
     */
    private Boolean seekActive = false;
    private Boolean seekReverse = true;
    private Boolean seekCancelled = false;
    /**
     * setDebugMode also switches the traffic tracker along with this flag.
     */
    private Boolean debugMode = false;
    private Boolean trafficTrackerMode = false;
    /**
     * Samples collected while the traffic monitor runs, each byte rate multiplied by 8 and divided
     * by 1024. maxSpeedSample and minSpeedSample track the range for the chart; they start at 10
     * and at a very large value, so early samples widen them.
     */
    private ArrayList downloadSamples = new ArrayList();
    private ArrayList uploadSamples = new ArrayList();
    private double maxSpeedSample = 10.0;
    private double minSpeedSample = 99999999;
    private boolean speedSampling = false;

    /**
     * Overlay views; trafficTextView and speedTestTextView stay null for three package names, so
     * each use checks them first.
     */
    private TextView debugTextView = null;
    private TextView trafficTextView = null;
    private TextView speedTestTextView = null;
    /**
     * loadStartTime, startTime and seekStartTime first hold a start timestamp. onPrepared, the
     * first rendered frame and seek completion each replace theirs with the elapsed milliseconds.
     */
    private long loadStartTime = 0L;
    private long startTime = 0L;
    private long seekStartTime = 0L;
    /**
     * False for 1.5 s after each prepare; while false, updateDebugText leaves bookmarkPosition
     * alone.
     */
    private boolean bookmarkEnabled = false;
    private int bufferingPercent = 0;
    /**
     * Last position seen by updateDebugText; it detects position changes and is the resume point
     * after a decoder switch.
     */
    private long lastPosition = 1L;
    /**
     * Resume point for an error retry, kept 13 s ahead of the playing position.
     */
    private long bookmarkPosition = 20000L;
    /**
     * Size from the last video size callback; -1 until one arrives and again after stopPlayback.
     */
    private int videoWidth = -1;
    private int videoHeight = -1;

    private int windowWidth = -1;
    private int windowHeight = -1;
    /**
     * When set, 640 and 800 pixel wide video get a black bottom bar, and the debug text shrinks to
     * 1x1 unless debug mode is also on.
     */
    private Boolean compactDebugMode = false;
    private float videoScale = 0.5625f;
    private TextView bottomLine = null;
    /**
     * Project code; three values change the layout builders and one removes overlays in
     * setProjectNum.
     */
    private String projectNum = "";
    private String macAddress = "";
    /**
     * With both abrMode and proxyEnabled set, getVideoPath returns the local proxy URL instead of
     * videoPath.
     */
    private Boolean abrMode = false;
    private Boolean proxyEnabled = false;
    private String videoPath = "";
    private String videoPathSource = "";
    private String logcatTag = "";
    /**
     * Parser for the current playlist; a new one is created for each parse.
     */
    private M3u8Parser m3u8Parser;
    /**
     * Request headers copied into each new M3u8Parser.
     */
    private final HashMap<String, String> m3u8HeaderMap = new HashMap<String, String>();
    /**
     * Receives the URL to play once the proxy is ready and hands it to the current decoder; an
     * exception from setVideoPath is printed and dropped.
     */
    private final ProxyManager.ProxyListener proxyListener = new ProxyManager.ProxyListener(){
        @Override
        public void onPrepared(String url, Boolean proxyEnabled) {
            Log.e(getLogcatTag(),"ProxyListener OnPrepared, mediaUrl:"+url+", isInitSuccess: "+proxyEnabled);
            try {
                if (player != null) {
                    player.setVideoPath(url);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    private int abrTrafficRatioCheckMode = 1;
    /**
     * While set, the decoder callbacks skip their normal handling and the outside listeners;
     * onPrepared clears it.
     */
    private Boolean abrWorkerActive = false;
    private Boolean delayedStartEnabled = false;

    private final int stateIdle = 0;
    private final int stateReady = 1;
    private final int stateStart = 1;
    /**
     * prepared gates the key-hold seek and aspect changes; completed blocks position callbacks
     * after the end has been reported, until the next prepare.
     */
    private Boolean prepared = false;
    private Boolean completed = false;

    /**
     * Same reset and start as resumePlayback, without the pause-time accounting.
     */
    private final Runnable delayedStartRunnable = new Runnable() {
        public void run() {
            errorCode = 0;
            errorExtra = 0;
            retryOnError = false;
            player.start();
        }
    };
    // create a Handler instance
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // listen position
    private final Runnable positionRunnable = new Runnable() {
        @Override
        public void run() {
            // Only a positive position counts, so the ticker stays quiet before the first frame
            // and while no decoder is selected.
            if (getCurrentPosition() > 0 ) {
                setPlayerStatus("positionChange");
                updateDebugText();
            }
            // Reposts itself without end; it stops only through removeCallbacks in stop, pause,
            // error, completion and detach.
            mainHandler.postDelayed(this, 250); // repeat every 250 ms
        }
    };
    private boolean crazySeek = false;
    /**
     * Test loop that jumps 5 s ahead every 1.4 s; it stops once the next jump would pass the
     * duration or no decoder is selected.
     */
    private final Runnable crazySeekRunnable = new Runnable() {
        @Override
        public void run() {
            if (player != null) {
                Log.e(getLogcatTag(), "Runnable_carzySeek");
                long count = player.getCurrentPosition() + 5000;
                if (count <= player.getDuration()) {
                    try {
                        Log.e(getLogcatTag(), "Runnable_carzySeek seekTo");
                        player.seekTo(count);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    postDelayed(crazySeekRunnable, 1400);
                }
            }
        }
    };

    /**
     * Runs once for each fast-forward key press, posted by postFastForwardStep. It raises
     * pressCount, turns the count into a seek speed according to pressSeekMode, and re-arms
     * fastForwardUpRunnable. That runnable fires only when no new press arrives within the delay,
     * and it then ends the hold.
     */
    private final Runnable fastForwardRunnable = new Runnable() {
        @Override
        public void run() {
            pressCount++;
            // Mode 0 doubles the speed once at each listed count, giving 2, 4, 8, 16, 32 and 64 at
            // presses 1, 10, 18, 24, 30 and 36.
            if (pressSeekMode == 0) {
                for (int i = 0; i < fastForwardSteps.length; i++) {
                    if (pressCount == fastForwardSteps[i]) {
                        stepFastForward();
                        break;
                    }
                }
            } else if (pressSeekMode == 1) {
                if  (pressCount == 1){
                    stepFastForward();
                }else{
                    if (getSpeedForSeek()==2){
                        stepFastForward();
                        stepFastForward();
                        stepFastForward();
                        stepFastForward();
                    }
                }
            } else if (pressSeekMode == 2) {
                if  (pressCount == 1){
                    stepFastForward();
                }else{
                    if (getSpeedForSeek()==2){
                        if (pressCount > 4){
                            stepFastForward();
                            stepFastForward();
                            stepFastForward();
                        }
                    }
                }
            } else if (pressSeekMode == 3) {
                boolean isBravia2015 = Build.MODEL.equalsIgnoreCase("BRAVIA 2015");
                final int NUM_THRESHOLD_LOW = isBravia2015 ? 100 : 50;
                if (pressCount < NUM_THRESHOLD_LOW) {
                    setFastForwardLevel(pressSeekStepLow);
                } else {
                    setFastForwardLevel(pressSeekStepHigh);
                }
            }
            // Each press pushes the release deadline back. The first press also announces the hold
            // and gets the longer 700 ms window.
            mainHandler.removeCallbacks(fastForwardUpRunnable);
            if (pressCount > 0) {
                if (pressCount == 1) {
                    setPlayerStatus("pressFastForward");
                    mainHandler.postDelayed(fastForwardUpRunnable, firstDelayMs);
                }else{
                    if (Build.MODEL.equalsIgnoreCase("BRAVIA 2015") || Build.MODEL.equalsIgnoreCase("INFOCUS")) {
                        mainHandler.postDelayed(fastForwardUpRunnable, slowDelayMs);
                    }else{
                        mainHandler.postDelayed(fastForwardUpRunnable, normalDelayMs);
                    }
                }
            }
            Log.e(getLogcatTag(), "runnable_pressDownFastForward");
        }
    };
    /**
     * Treats the hold as released. It stops further press handling, clears the hold state and
     * calls startPlayback, which commits the virtual seek through resetSeek whenever the speed is
     * not 1.
     */
    private final Runnable fastForwardUpRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e(getLogcatTag(), "runnable_pressUpUpUpUpUp");
            mainHandler.removeCallbacks(fastForwardRunnable);
            pressCount = 0;
            seekActive = false;
            seekCancelled = false;
            startPlayback();
        }
    };
    /**
     * Mirror of fastForwardRunnable for rewind; it uses stepRewind and setRewindLevel and
     * announces pressBackward on the first press.
     */
    private final Runnable rewindRunnable = new Runnable() {
        @Override
        public void run() {
            pressCount++;
            if (pressSeekMode == 0) {
                for (int i = 0; i < fastForwardSteps.length; i++) {
                    if (pressCount == fastForwardSteps[i]) {
                        stepRewind();
                        break;
                    }
                }
            } else if (pressSeekMode == 1) {
                if  (pressCount == 1){
                    stepRewind();
                }else{
                    if (getSpeedForSeek()==2){
                        stepRewind();
                        stepRewind();
                        stepRewind();
                        stepRewind();
                    }
                }
            } else if (pressSeekMode == 2) {
                if  (pressCount == 1){
                    stepRewind();
                }else{
                    if (getSpeedForSeek()==2){
                        if (pressCount > 4){
                            stepRewind();
                            stepRewind();
                            stepRewind();
                        }
                    }
                }
            } else if (pressSeekMode == 3) {
                boolean isBravia2015 = Build.MODEL.equalsIgnoreCase("BRAVIA 2015");
                final int NUM_THRESHOLD_LOW = isBravia2015 ? 100 : 50;
                if (pressCount < NUM_THRESHOLD_LOW) {
                    setRewindLevel(pressSeekStepLow);
                } else {
                    setRewindLevel(pressSeekStepHigh);
                }
            }
            mainHandler.removeCallbacks(rewindUpRunnable);
            if (pressCount > 0) {
                if (pressCount == 1) {
                    setPlayerStatus("pressBackward");
                    mainHandler.postDelayed(rewindUpRunnable, firstDelayMs);
                }else{
                    if (Build.MODEL.equalsIgnoreCase("BRAVIA 2015") || Build.MODEL.equalsIgnoreCase("INFOCUS")) {
                        mainHandler.postDelayed(rewindUpRunnable, slowDelayMs);
                    }else{
                        mainHandler.postDelayed(rewindUpRunnable, normalDelayMs);
                    }
                }
            }
            Log.e(getLogcatTag(), "runnable_pressDownBackward");
        }
    };
    /**
     * Release handler for rewind, with the same effect as fastForwardUpRunnable.
     */
    private final Runnable rewindUpRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e(getLogcatTag(), "runnable_pressUpUpUpUpUp");
            mainHandler.removeCallbacks(rewindRunnable);
            pressCount = 0;
            seekActive = false;
            seekCancelled = false;
            startPlayback();
        }
    };
    /**
     * One tick of the virtual seek: it moves seekTarget by one step, reports it to the
     * seek-position listener and reschedules itself. In mode 3 the step is seekSpeed seconds, so
     * speed 10 moves 10 000 ms; otherwise it is seekStepMs x seekSpeed, so 1000 x 4 moves 4000 ms.
     * No real seek happens here; resetSeek applies the target.
     */
    private final Runnable seekRunnable = new Runnable() {
        @Override
        public void run() {
            if (seekCancelled) {
                return;
            }
            if (seekReverse) {
                int step = pressSeekMode == 3 ?
                        (int) (seekSpeed * 1000F) : (int) (seekStepMs * seekSpeed);
                // The new target is kept only if it is larger, so a sum that overflows leaves
                // seekTarget unchanged.
                Long seekToAfterIncreased = seekTarget + step;
                if (seekToAfterIncreased > seekTarget){
                    seekTarget = seekToAfterIncreased;
                }
                setPlayerStatus("fastForward");
            } else {
                int step = pressSeekMode == 3 ?
                        (int) (seekSpeed * 1000F) : (int) (seekStepMs * seekSpeed);
                Long seekToAfterIncreased = seekTarget - step;
                if (seekToAfterIncreased > seekTarget){
                    seekTarget = seekToAfterIncreased;
                }
                seekTarget = seekToAfterIncreased;
                setPlayerStatus("backward");
            }
            // Past the end, the target is pulled back to 10 s before the duration; below zero it
            // becomes 1. During a hold the tick stops and waits for the release; without a hold
            // the seek is committed at once.
            if (seekTarget > getDuration()) {
                seekTarget = getDuration() - 10000L;
                if (seekActive) {
                    if (mOnSeekToPositionListener != null) {
                        mOnSeekToPositionListener.onSeekTo(seekTarget);
                    }
                    seekCancelled = true;
                } else {
                    resetSeek();
                }
            } else if (seekTarget < 0L) {
                seekTarget = 1L;
                if (seekActive) {
                    if (mOnSeekToPositionListener != null) {
                        mOnSeekToPositionListener.onSeekTo(seekTarget);
                    }
                    seekCancelled = true;
                } else {
                    resetSeek();
                }
            } else {
                if (mOnSeekToPositionListener != null) {
                    mOnSeekToPositionListener.onSeekTo(seekTarget);
                }
                // Tick delay in ms; it stays 250 unless press mode 2 shortens it.
                int getDelaySeconds = 250;
                if (pressSeekMode == 2) {
                    // the longer the key is held, the shorter the delay between seek steps
                    if (pressCountSpeed == 0){
                        // Scans from the highest threshold down and takes the first one the count
                        // exceeds, removing 28 ms per index. With the fast table and 12 presses,
                        // 11 is the first exceeded, at index 4, giving 250 - 112 = 138 ms. Index 0
                        // is never checked, so counts up to the index-1 value keep 250.
                        for (int i = slowSeekThresholds.length - 1; i > 0; i--) {
                            if (pressCount > slowSeekThresholds[i]) {
                                getDelaySeconds = 250 - (i * 28);
                                Log.e(getLogcatTag(), "postDelayed:"+getDelaySeconds);
                                break;
                            }
                        }
                    }else if (pressCountSpeed == 1){
                        for (int i = fastSeekThresholds.length - 1; i > 0; i--) {
                            if (pressCount > fastSeekThresholds[i]) {
                                getDelaySeconds = 250 - (i * 28);
                                Log.e(getLogcatTag(), "postDelayed:"+getDelaySeconds);
                                break;
                            }
                        }
                    }
                    // The first press of a hold waits 701 ms before the next tick.
                    if (pressCount == 1){
                        getDelaySeconds = 701;
                    }
                    mainHandler.postDelayed(seekRunnable, getDelaySeconds);
                } else if (pressSeekMode != 3 || !seekActive) {
                    mainHandler.postDelayed(seekRunnable, getDelaySeconds);
                }
            }
            updateDebugText();
        }
    };
    // Listeners
    private PlayerListeners.OnPreparedListener mOnPreparedListener = null;
    /**
     * Outside listeners; each one is called after this view has updated its own state for the
     * matching decoder callback.
     */
    private PlayerListeners.OnCompletionListener mOnCompletionListener = null;
    private PlayerListeners.OnBufferingUpdateListener mOnBufferingListener = null;
    private PlayerListeners.OnSeekCompleteListener mOnSeekCompleteListener = null;
    private SeekToPositionListener mOnSeekToPositionListener = null;
    private PositionChangeListener mOnPositionChangeListener = null;
    private PlayerListeners.OnVideoSizeChangedListener mOnVideoSizeListener = null;
    private PlayerListeners.OnErrorListener mOnErrorListener = null;
    private PlayerListeners.OnInfoListener mOnInfoListener = null;


    /**
     * Millisecond values supplied through the setOn...Time setters and shown in the debug text;
     * channelChangeTime becomes elapsed time on the first rendered frame.
     */
    private long  channelChangeTime = 0;
    private long urlFetchTime = 0;
    private long externalM3u8Time = 0;
    private long playerOnPlayingTime = 0;
    private long bufferingAdjustMs = 0;

    /**
     * Wall-clock bookkeeping for getPlayerOnPlayingTime: the start of playback, total paused and
     * buffered time, and the start of a pause or buffering period still in progress, which is 0
     * when none is open.
     */
    private long playStartMillis = 0;
    private long pauseDurationMs = 0;
    private long pausedAtMillis = 0;
    private long bufferingTotalMs = 0;
    private long bufferingStartMs = 0;
    private long bufferingEndMs = 0;
    int pendingSeekCount = 0;
    int pendingCallCount = 0;
    private Long markTimeStart = 0L;
    private Long markTimeEnd = markTimeStart;

    //For speedTest
    private boolean progressRunning = false;
    /**
     * State of the 60-second speed test countdown and of the chart it produces.
     */
    private boolean reportShown = false;
    private int countdownSeconds = 60;
    private int elapsedSeconds = 0;
    private GraphicalView debugChart = null;
    /**
     * Ticks once a second while progressRunning is set. It shows the remaining seconds, starts the
     * decoder on the first tick and asks for media info when decoder type 2 is selected. After 61
     * ticks (60 down to -1) it builds the report; a cleared flag builds the report at once.
     */
    private final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (progressRunning) {
                if (speedTestTextView != null) {
                    speedTestTextView.setText("" + countdownSeconds);
                }
                if (elapsedSeconds == 0) {
                    player.start();
                }
                elapsedSeconds++;
                countdownSeconds--;

                if (getDecoder() == 2) {
                    try {
                        vlcPlayer.getMediaInfo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                if (countdownSeconds < 0) {
                    doDebugReport();
                } else {
                    mainHandler.postDelayed(this, 1000);
                }
            } else {
                doDebugReport();
            }
        }
    };
    /**
     * debugReportActive suppresses decoder state dumps while the report tears playback down.
     */
    private boolean debugReportActive = false;
    private boolean debugReportDone = false;
    private ArrayList pendingEvents = new ArrayList();
    private String lastErrorText = "";
    private int sampleCount = 0;
    /**
     * Set while the view is off the window; the start, open and prepare paths then stop playback
     * instead.
     */
    boolean detachedFromWindow = false;
    /**
     * Builds the child views and installs decoder type 1 through setDecoder, which also runs
     * startPlayback.
     */
    public MultiPlayerView(Context context) {
        super(context);
        initView(context);
        m3u8Parser = null;
    }
    /**
     * initPlayers must create the decoder views before setDecoder selects one. Because they are
     * added first, the overlays added afterwards draw above them.
     */
    private void initView(Context context) {
        setBackgroundColor(Color.rgb(0, 0, 0));
        initPlayers();
        initDebugView();
        initBottomLine();
        initTrafficView();
        initSpeedTestView();
        setDecoder(decoderType);
        this.self = this;
    }
    public String getDecoderNameForOthers(){
        if (player!=null){
            return player.getDecoderName();
        }
        return "unknown";
    }
    public String getDecoderVersion(){
        if (player!=null){
            return player.getDecoderVersion();
        }
        return "unknown";
    }
    /**
     * Restarts the traffic monitor. Each report stores the formatted rates and, unless
     * speedSampling is set, appends download and upload samples scaled by 8 / 1024 (128 000
     * becomes 1000.0) and widens the chart range. The overlay text is updated in a runnable posted
     * to the UI thread.
     */
    private void startSpeedTest() {
        try {
            stopTrafficTracker();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            trafficMonitor = new TrafficMonitor(new TrafficMonitor.TrafficListener() {
                @Override
                public void onTraffic(String downloadSpeedPerSecond, String uploadSpeedPerSecond, long downloadBytesPerSecond, long uploadBytesPerSecond) {
                    downloadSpeed = downloadSpeedPerSecond;
                    uploadSpeed = uploadSpeedPerSecond;

                    if (!speedSampling) {
                        if (downloadSamples != null) {
                            Double downloadSamplePerSecond = downloadBytesPerSecond * 8.0 / 1024.0;
                            // The range keeps headroom: a new maximum is stored plus 100, and a
                            // new minimum minus 50 but not below 0.
                            if (downloadSamplePerSecond >= maxSpeedSample) {
                                maxSpeedSample = downloadSamplePerSecond + 100.0;
                            }
                            if (downloadSamplePerSecond <= minSpeedSample) {
                                minSpeedSample = downloadSamplePerSecond - 50;
                                if (minSpeedSample < 0) {
                                    minSpeedSample = 0;
                                }
                            }
                            downloadSamples.add(downloadSamplePerSecond);

                        }
                        if (uploadSamples != null) {
                            Double uploadSamplePerSecond = uploadBytesPerSecond * 8.0 / 1024.0;
                            if (uploadSamplePerSecond > maxSpeedSample) {
                                maxSpeedSample = uploadSamplePerSecond + 100.0;
                            }
                            uploadSamples.add(uploadSamplePerSecond);
                        }
                    }

                    if (trafficTextView != null) {
                        trafficTextView.post(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (trafficTextView != null) {
                                trafficTextView.setText("下載：" + downloadSpeed + "/s" + "\n" + "上傳：" + uploadSpeed + "/s");
                            }
                            if (speedTestTextView != null) {
                                // Once a report exists, the speed test view shows sampleCount
                                // minus the number of collected samples, plus one; before that it
                                // is hidden.
                                if (debugReportDone) {
                                    speedTestTextView.setVisibility(View.VISIBLE);
                                    speedTestTextView.setText("" + ((sampleCount - downloadSamples.size()) + 1));
                                } else {
                                    speedTestTextView.setVisibility(View.GONE);
                                }
                            }
                        }
                    });

                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Adds the top-centred traffic overlay, except for three package names, for which
     * trafficTextView stays null.
     */
    private void initTrafficView() {
        android.widget.RelativeLayout.LayoutParams layoutParams_rl = new android.widget.RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT
                , android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams_rl.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        String packageName = getContext().getPackageName();
        if (packageName.equalsIgnoreCase("com.normedex.mobile.gp.litv")
                || packageName.equalsIgnoreCase("net.fetnet.fetvod")
                || packageName.equalsIgnoreCase("com.normedex.tyt.mobile")
        ){
            trafficTextView = null;
        }else{
            trafficTextView = new TextView(getContext());
            trafficTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            trafficTextView.setLayoutParams(layoutParams_rl);
            trafficTextView.setBackgroundColor(Color.rgb(240, 240, 240));
            trafficTextView.setTextColor(Color.rgb(0, 0, 0));
        }
        if (trafficTextView!=null) {
            Log.c(getLogcatTag()," add txt_Traffic, " + projectNum);
            addView(trafficTextView);
        }
    }
    /**
     * A 1 px black strip along the bottom edge; updateBottomBar resizes it.
     */
    private void initBottomLine(){
        android.widget.RelativeLayout.LayoutParams layoutParams_rl = new android.widget.RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.FILL_PARENT
                , 1);
        layoutParams_rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams_rl.leftMargin = 0;
        bottomLine = new TextView(getContext());
        bottomLine.setBackgroundColor(Color.rgb(0, 0, 0));
        bottomLine.setLayoutParams(layoutParams_rl);
        addView(bottomLine);
    }
    /**
     * Semi-transparent debug overlay in the top-left corner; updateDebugVisibility shows or hides
     * it.
     */
    private void initDebugView() {
        LayoutParams layoutParams_rl = new android.widget.RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT
                , android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_rl.topMargin = 5;
        layoutParams_rl.leftMargin = 5;

        debugTextView = new TextView(getContext());
        debugTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        debugTextView.setTextColor(Color.parseColor("#f1f1f1"));
        debugTextView.setLayoutParams(layoutParams_rl);
        debugTextView.setBackgroundColor(Color.argb(80, 240, 10, 10));

        addView(debugTextView);
    }
    /**
     * Creates the decoder views at 2x2 px in the top-left corner, all sharing one LayoutParams
     * object, so they stay out of sight until an aspect mode sizes them. A plain View is added
     * after them. Five package names start in aspect mode 3 and all others in mode 0.
     */
    private void initPlayers() {
        LayoutParams layoutParams_rl = new LayoutParams(2, 2);
        layoutParams_rl.topMargin = 0;
        layoutParams_rl.leftMargin = 0;

        vlcPlayer = new VlcVideoView(getContext());
        vlcPlayer.setLayoutParams(layoutParams_rl);
        addView(vlcPlayer);

        ijkPlayer = new VlcBaseView(getContext());
        ijkPlayer.setLayoutParams(layoutParams_rl);
        addView(ijkPlayer);


        nativePlayer = new NativePlayer(getContext());
        nativePlayer.setLayoutParams(layoutParams_rl);
        addView(nativePlayer);

        exoPlayer = new VideoPlayerView(getContext());
        exoPlayer.setLayoutParams(layoutParams_rl);
        addView(exoPlayer);

        exoTexturePlayer = new IjkPlayerView(getContext());
        exoTexturePlayer.setLayoutParams(layoutParams_rl);
        addView(exoTexturePlayer);

        View mPlayer = new View(getContext());
        mPlayer.setLayoutParams(layoutParams_rl);
        addView(mPlayer);
        String packageName = getContext().getPackageName();
        if (packageName.equalsIgnoreCase("com.js.litv.home")
                || packageName.equalsIgnoreCase("com.normedex.free.home")
                || packageName.equalsIgnoreCase("com.normedex.cable.home")
                || packageName.equalsIgnoreCase("com.normedex.car")
                || packageName.equalsIgnoreCase("com.normedex.tyt")
        ) {
            aspectRatioMode = 3;
        } else {
            aspectRatioMode = 0;
        }
    }
    /**
     * Stores the buffering percent for the debug text, then forwards the callback.
     */
    private void setupBufferingListener() {
        // ==== Buffering ====
        if (player != null) {
            player.setOnBufferingUpdateListener(new PlayerListeners.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(int what, int percent) {
                    bufferingPercent = percent;
                    setPlayerStatus("bufferingUpdate");
                    updateDebugText();
                    if (mOnBufferingListener != null) {
                        mOnBufferingListener.onBufferingUpdate(what, percent);
                    }
                }
            });
        }
    }
    /**
     * Posts to the default EventBus; any exception is swallowed, so a status event can be dropped
     * without notice.
     */
    private void postEvent(Object event) {
        try {
            org.greenrobot.eventbus.EventBus.getDefault().post(event);
        }
        catch (Exception e) {
            return;
        }
    }
    /**
     * Decides whether an end of stream is a real completion. Within 10 s of a duration of at least
     * 100 ms it reports completed. Earlier than that it reports error (-1004, -100), and a
     * duration under 100 ms gives (-1004, -500). For a duration of 3 600 000, position 3 595 000
     * completes while position 1 000 000 is an error.
     */
    private void setupCompletionListener() {
        // ==== Completion ====
        if (player != null) {
            player.setOnCompletionListener(new PlayerListeners.OnCompletionListener() {
                @Override
                public void onCompletion(MultiPlayerView mediaPlayer, int inputWhat) {
                    // The end of the stream ends any virtual seek and the position ticker before
                    // anything else is decided.
                    seekSpeed = 1.0f;
                    mainHandler.removeCallbacks(seekRunnable);
                    long dur = 0;
                    long pos = 0;
                    Context mContext = null;
                    mainHandler.removeCallbacks(positionRunnable);
                    if (abrWorkerActive) {
                        Log.e(getLogcatTag(), "isAbrWorker OnCompletionListener:" + abrWorkerActive);
                    } else {
                        dur = getDuration();
                        pos = getCurrentPosition();
                        mContext = getContext();
                        Log.e(getLogcatTag(), "IjkMediaPlayer MEDIA_PLAYBACK_COMPLETE onErrorSeekTo = " + lastPosition);
                        Log.e(getLogcatTag(), "IjkMediaPlayer MEDIA_PLAYBACK_COMPLETE dur = " + dur);
                        Log.e(getLogcatTag(), "IjkMediaPlayer MEDIA_PLAYBACK_COMPLETE pos = " + pos);
                        Log.e(getLogcatTag(), "IjkMediaPlayer MEDIA_PLAYBACK_COMPLETE pos - dur = " + (pos - dur));
                        Log.e(getLogcatTag(), "IjkMediaPlayer MEDIA_PLAYBACK_COMPLETE network.getInst(mContext).isConnected() = " + NetworkMonitor.getInstance(mContext).isConnected());
                        Log.e(getLogcatTag(), "IjkMediaPlayer MEDIA_PLAYBACK_COMPLETE network.getInst(mContext).isAvailable() = " + NetworkMonitor.getInstance(mContext).isAvailable());
                        // After detachment no outcome is reported at all.
                        if (detachedFromWindow) {
                            Log.e(getLogcatTag(), "IjkMediaPlayer MEDIA_PLAYBACK_COMPLETE isDetachedFromWindow = " + detachedFromWindow);
                            return;
                        }
                        if (dur >= 100 && pos - dur >= -10 * 1000) {
                            Log.e(getLogcatTag(), "IjkMediaPlayer MEDIA_PLAYBACK_COMPLETE pos - dur >= -10 * 1000");
                            setPlayerStatus("completed");
                            updateDebugText();
                            if (mOnCompletionListener != null) {
                                // completed is set only when a listener exists; it stops position
                                // callbacks until the next prepare.
                                completed = true;
                                mOnCompletionListener.onCompletion(self, inputWhat);
                            }
                        } else {
                            Log.e(getLogcatTag(), "IjkMediaPlayer MEDIA_PLAYBACK_COMPLETE network");
                            if (dur >= 100 && (pos - dur >= -10 * 1000) && mContext != null && NetworkMonitor.getInstance(mContext).isConnected() && NetworkMonitor.getInstance(mContext).isAvailable()) {
                                Log.e(getLogcatTag(), "IjkMediaPlayer MEDIA_PLAYBACK_COMPLETE isAvailable");
                                setPlayerStatus("completed");
                                updateDebugText();
                                if (mOnCompletionListener != null) {
                                    completed = true;
                                    mOnCompletionListener.onCompletion(self, inputWhat);
                                }
                            } else {
                                if (dur >= 100 && pos - dur <= -10 * 1000) {
                                    Log.c(getLogcatTag(), "Error (" + (-1004) + "," + (-100) + ")");
                                    setPlayerStatus("error");
                                    updateDebugText();
                                    if (mOnErrorListener != null) {
                                        mOnErrorListener.onError(inputWhat, -1004, -100);
                                    }
                                } else {
                                    Log.c(getLogcatTag(), "Error (" + (-1004) + "," + (-500) + ")");
                                    setPlayerStatus("error");
                                    updateDebugText();
                                    if (mOnErrorListener != null) {
                                        mOnErrorListener.onError(inputWhat, -1004, -500);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }
    /**
     * Keeps the error triple, stops the position ticker and returns the outside listener's answer,
     * or false when none is set.
     */
    private void setupErrorListener() {
        // ==== Error ====
        if (player != null) {
            player.setOnErrorListener(new PlayerListeners.OnErrorListener() {
                @Override
                public boolean onError(int inputWhat, int inputCode, int inputExtra) {
                    Log.e(getLogcatTag(), "onError:" + inputCode + ", " + inputExtra);
                    Log.e(getLogcatTag(), "onError: onErrorSeekTo= " + lastPosition);
                    mainHandler.removeCallbacks(positionRunnable);
                    errorWhat = inputWhat;
                    errorCode = inputCode;
                    errorExtra = inputExtra;
                    setPlayerStatus("error");
                    updateDebugText();
                    if (mOnErrorListener != null) {
                        return mOnErrorListener.onError(inputWhat, errorCode, errorExtra);
                    }
                    return false;
                }
            });
        }
    }
    /**
     * Handles decoder info codes. 701 starts and 702 ends a buffering period whose length is added
     * to bufferingTotalMs. 3 turns startTime and channelChangeTime from timestamps into elapsed
     * ms, and 703 is only logged. While abrWorkerActive is set, the callback is consumed and
     * returns true.
     */
    private void setupInfoListener() {
        // ==== Info ====
        if (player != null) {
            player.setOnInfoListener(new PlayerListeners.OnInfoListener() {
                @Override
                public boolean onInfo(int arg1, int inputWhat, int inputExtra) {
                    Log.e(getLogcatTag(), "onInfo:" + inputWhat + ", " + inputExtra);
                    if (abrMode) {
                    }
                    if (abrWorkerActive) {
                        Log.e(getLogcatTag(), "isAbrWorker OnInfoListener:" + abrWorkerActive);
                        return true;
                    }
                    setPlayerStatus("info");
                    if (inputWhat == 701) {
                        Log.e(getLogcatTag(), "onInfo: MEDIA_INFO_BUFFERING_START");
                        bufferingStartMs = System.currentTimeMillis();
                        // While the crazy seek loop runs, the start of buffering is timed but not
                        // announced.
                        if (!isCrazySeek()) {
                            setPlayerStatus("bufferingStart");
                        }
                    }else if (inputWhat == 702) {
                        Log.e(getLogcatTag(), "onInfo: MEDIA_INFO_BUFFERING_END");
                        bufferingEndMs = System.currentTimeMillis();
                        bufferingTotalMs += (bufferingEndMs - bufferingStartMs);
                        bufferingStartMs = 0;
                        bufferingEndMs = 0;
                        setPlayerStatus("bufferEnd");
                    }else if (inputWhat == 3) {//MEDIA_INFO_RENDERING_START
                        startTime = new Date().getTime() - startTime;
                        channelChangeTime = new Date().getTime() - channelChangeTime;
                    }
                    else if (inputWhat == 703) {
                        Log.b(getLogcatTag(), "MEDIA_INFO_NETWORK_BANDWIDTH: " + inputExtra);
                    }
                    updateDebugText();
                    if (mOnInfoListener != null) {
                        return mOnInfoListener.onInfo(arg1, inputWhat, inputExtra);
                    }
                    return false;
                }
            });
        }
    }
    /**
     * Handles a finished prepare. It wires the remaining listeners, picks the seek step from the
     * duration and decides where to resume, and only then tells the outside listener. An error
     * retry resumes at bookmarkPosition, and a decoder switch returns to lastPosition and restores
     * the speed. Otherwise lastPosition is reset to 0.
     */
    private void setupPreparedListener() {
        // ==== Prepared ====
        if (player != null) {
            player.setOnPreparedListener(new PlayerListeners.OnPreparedListener() {
                @Override
                public void onPrepared(MultiPlayerView mp,int inputCode) {
                    Log.e(getLogcatTag(), "onPrepared");
                    completed = false;
                    bufferingAdjustMs = 0;
                    // A prepare that finishes after detachment is stopped at once.
                    if (detachedFromWindow) {
                        Log.e(getLogcatTag(), "onPrepared isDetachedFromWindow = " + detachedFromWindow);
                        Log.e(getLogcatTag(), "onPrepared call  stopPlayback");
                        stopPlayback();
                        return;
                    }
                    // The seek, info, size and buffering listeners are installed here, once the
                    // selected decoder has prepared.
                    setupSeekCompleteListener();
                    setupInfoListener();
                    setupVideoSizeListener();
                    setupBufferingListener();

                    // Step per tick outside press mode 3: 2500 ms for content longer than an hour,
                    // 250 ms for content shorter than ten minutes, and 1000 ms otherwise. A
                    // 30-minute video gets 1000.
                    if (getDuration() > 60 * 60 * 1000) {
                        seekStepMs = 2500L;
                    } else if (getDuration() < 10 * 60 * 1000) {
                        seekStepMs = 250L;
                    } else {
                        seekStepMs = 1000L;
                    }
                    // Bookmarks are frozen for 1.5 s. Then bookmarkPosition is set 13 s past the
                    // current position, or pushed 13 s further if the position is not yet above 3
                    // ms.
                    bookmarkEnabled = false;
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bookmarkEnabled = true;
                            if (getCurrentPosition() > 3 && bookmarkEnabled) {
                                bookmarkPosition = getCurrentPosition() + (13 * 1000L);
                            } else {
                                bookmarkPosition += (13 * 1000L);
                            }
                        }
                    }, 1500L);

                    setPlayerStatus("prepared");
                    // Added in getPlayerOnPlayingTime, so a stream that starts at 5000 ms counts
                    // those 5 s as played.
                    bufferingAdjustMs = getCurrentPosition();
                    loadStartTime = new Date().getTime() - loadStartTime;
                    updateDebugText();

                    if (retryOnError) {
                        Log.e(getLogcatTag(), "isOnErrorRetry");
                        retryOnError = false;
                        long checkOnErrorSeekTo = bookmarkPosition;
                        // The retry seek happens only if the decoder is already playing; otherwise
                        // the flow continues into the normal prepared handling and the outside
                        // listener.
                        if (player.isPlaying() && getDuration() > 1) {
                            seekToPosition(checkOnErrorSeekTo);
                            prepared = true;
                            abrWorkerActive = false;
                            return;
                        }
                    } else if (keepBookmarkToPlayback && getDuration() > 1 && (lastPosition > 1)) {
                        Log.e(getLogcatTag(), "isKeepBookmarkToPlayback");
                        keepBookmarkToPlayback = false;
                        long checkOnErrorSeekTo = lastPosition;
                        if (getDuration() > 1) {
                            Log.e(getLogcatTag(), "isKeepBookmarkToPlayback:" + checkOnErrorSeekTo);
                            seekToPosition(checkOnErrorSeekTo);
                            setSpeedForPlayback(speedForPlayback);
                            speedForPlayback = 1;
                            prepared = true;
                            abrWorkerActive = false;
                            return;
                        }
                    } else {
                        Log.e(getLogcatTag(), "onErrorSeekTo 0");
                        lastPosition = 0;
                        keepBookmarkToPlayback = false;
                    }
                    prepared = true;
                    if (abrMode) {
                    }
                    // A prepare caused by the ABR worker is absorbed here and clears the flag.
                    if (abrWorkerActive) {
                        Log.e(getLogcatTag(), "isAbrWorker OnPreparedListener:" + abrWorkerActive);
                        abrWorkerActive = false;
                        return;
                    }
                    if (mOnPreparedListener != null) {
                        mOnPreparedListener.onPrepared(self, getDecoder());
                    }

                }
            });
        }
    }
    /**
     * Turns seekStartTime into the seek duration in ms and forwards the callback, except while the
     * ABR worker is active.
     */
    private void setupSeekCompleteListener() {
        // ==== Seek Complete ====
        if (player != null) {
            player.setOnSeekCompleteListener(new PlayerListeners.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(int arg1) {
                    Log.e(getLogcatTag(), "OnSeekComplete");
                    if (abrWorkerActive) {
                        Log.e(getLogcatTag(), "isAbrWorker OnSeekCompleteListener:" + abrWorkerActive);
                        return;
                    }
                    seekStartTime = System.currentTimeMillis() - seekStartTime;
                    setPlayerStatus("seekCompleted");
                    updateDebugText();
                    if (mOnSeekCompleteListener != null) {
                        mOnSeekCompleteListener.onSeekComplete(arg1);
                    }
                }
            });
        }
    }
    /**
     * Stores the new video size, refreshes the screen size and reapplies the current aspect mode,
     * so the frame is resized before outside listeners hear of the change. In compact debug mode,
     * 640 and 800 pixel wide video get a bottom bar of about 2.2% and 3.0% of the view height; any
     * other width hides it.
     */
    private void setupVideoSizeListener() {
        // ==== Video Size ====
        if (player != null) {
            player.setOnVideoSizeChangedListener(new PlayerListeners.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(int mIjkPlayer, int width, int height, int sarNum, int sarDen) {
                    videoWidth = width;
                    videoHeight = height;
                    Pair pair = ScreenSize.getScreenSize(getContext());
                    windowWidth = (Integer) pair.first;
                    windowHeight = (Integer) pair.second;
                    Log.e(getLogcatTag(), "onVideoSizeChanged mCurrentAspectRatio= " + getCurrentAspectRatio());
                    setAspectRatio(getCurrentAspectRatio());
                    if (abrWorkerActive) {
                        Log.e(getLogcatTag(), "onVideoSizeChanged isAbrWorker OnVideoSizeChangedListener:" + abrWorkerActive);
                        return;
                    }
                    setPlayerStatus("VideoSizeChanged");
                    updateDebugText();
                    if (mOnVideoSizeListener != null) {
                        mOnVideoSizeListener.onVideoSizeChanged(mIjkPlayer, width, height, sarNum, sarDen);
                    }
                    Log.e(getLogcatTag(), "onVideoSizeChanged videoSizeHeight " + videoHeight);
                    Log.e(getLogcatTag(), "onVideoSizeChanged videoSizeWidth " + videoWidth);
                    if (compactDebugMode) {
                        float tmpHeight = 0 ;
                        if (videoWidth == 640) {
                            tmpHeight = 0.02173913f;
                        } else if (videoWidth == 800) {
                            tmpHeight = 0.030172413f;
                        }
                        updateBottomBar(tmpHeight);
                    }else{
                        bottomLine.setVisibility(View.GONE);
                    }
                }
            });
        }
    }
    /**
     * Large centred countdown label for the speed test, skipped for the same three package names
     * as the traffic view.
     */
    private void initSpeedTestView() {
        android.widget.RelativeLayout.LayoutParams layoutParams_rl = new android.widget.RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT
                , android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_rl.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams_rl.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        try {
            String packageName = getContext().getPackageName();
            if (packageName.equalsIgnoreCase("com.normedex.mobile.gp.litv")
                    || packageName.equalsIgnoreCase("net.fetnet.fetvod")
                    || packageName.equalsIgnoreCase("com.normedex.tyt.mobile")
            ) {
                speedTestTextView = null;
            } else {
                speedTestTextView = new TextView(getContext());
                speedTestTextView.setTextSize(64);
                speedTestTextView.setLayoutParams(layoutParams_rl);
                speedTestTextView.setBackgroundColor(Color.rgb(0, 0, 0));
                speedTestTextView.setTextColor(Color.rgb(240, 240, 240));
            }
        }catch (Exception e){}
        if (speedTestTextView!=null) {
            Log.c(getLogcatTag()," add txt_speedTest");
            addView(speedTestTextView);
        }
    }
    private int getDecoderLastSet() {
        return decoderLastSet;
    }
    /**
     * Starts or continues a rewind hold, but only on a prepared stream past position 0. The first
     * press of a hold anchors seekTarget at the current position. Returns 0 in every case.
     */
    private float postRewindStep() {
        if (getCurrentPosition() > 0 && prepared) {
            seekActive = true;
            if (pressCount < 1) {
                seekTarget = getCurrentPosition();
            }
            mainHandler.post(rewindRunnable);
        }
        return 0F;
    }
    /**
     * Fast-forward twin of postRewindStep.
     */
    private float postFastForwardStep() {
        if (getCurrentPosition() > 0 && prepared) {
            seekActive = true;
            if (pressCount < 1) {
                seekTarget = getCurrentPosition();
            }
            mainHandler.post(fastForwardRunnable);
        }
        return 0F;
    }
    /**
     * Restarts the playing-time bookkeeping whenever a new path is set.
     */
    private void resetPlaybackTimes() {
        playStartMillis = System.currentTimeMillis();
        bufferingTotalMs = 0;
        bufferingStartMs = 0;
        bufferingEndMs = 0;
        pauseDurationMs = 0;
        pausedAtMillis = 0;
    }

    /**
     * Sizes the bottom strip as a fraction of the view height, capped at half: 1080 x 0.0217 gives
     * 23 px. A fraction of 0 hides it.
     */
    private void updateBottomBar(float inPercentage) {
        if (inPercentage==0){
            bottomLine.setVisibility(View.GONE);
            return;
        }
        int tmpHeight = (int)(getMeasuredHeight() * inPercentage);
        if (tmpHeight > getMeasuredHeight()/2){
            tmpHeight = getMeasuredHeight()/2;
        }
        android.widget.RelativeLayout.LayoutParams layoutParams_rl = new android.widget.RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.FILL_PARENT
                , tmpHeight);
        Log.e(getLogcatTag(),"tmpHeight"+tmpHeight);

        layoutParams_rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams_rl.leftMargin = 0;
        bottomLine.setLayoutParams(layoutParams_rl);
        bottomLine.setVisibility(View.VISIBLE);

        postInvalidate();
    }
    /**
     * Ends a virtual seek: it restores speed 1, cancels pending ticks, performs the one real seek
     * to seekTarget and reports the start status if the decoder is playing. seekToPosition does
     * nothing on a decoder that cannot seek.
     */
    private void resetSeek() {
        seekSpeed = 1F;
        seekCancelled = false;
        mainHandler.removeCallbacks(seekRunnable);
        seekToPosition(seekTarget);
        if (abrMode) {
            if (isMediaPlaying()) {
                setPlayerStatus("start");
            }
        }else{
            if (isMediaPlaying()) {
                setPlayerStatus("start");
            }
        }
        if (mOnSeekToPositionListener != null) {
            mOnSeekToPositionListener.onSeekTo(seekTarget);
        }
    }
    /**
     * Sizes all decoder views for an aspect mode; the call is ignored until prepared. Modes 0 and
     * 1 use the video's width-to-height ratio, and mode 3 uses the container's ratio, so the frame
     * fills it. Modes 4 and 5 use 16:9 and 4:3; any other mode, 2 included, is stored as 4.
     * inDefaultMode sizes against the whole screen instead of this view.
     */
    public void applyAspectRatioForMode(int inMode, boolean inDefaultMode) {
        if (!prepared) {
            return;
        }
        aspectRatioMode = inMode;
        android.widget.RelativeLayout.LayoutParams playerLayoutParams = null;
        switch (inMode) {
            case 0:
                playerLayoutParams = buildFitLayoutParams((float) videoWidth / videoHeight, inDefaultMode);
                break;
            case 1:
                playerLayoutParams = buildFillLayoutParams((float) videoWidth / videoHeight, inDefaultMode);
                break;
            case 3:
                playerLayoutParams = buildFitLayoutParams((float) getMeasuredWidth() / (float) getMeasuredHeight(), inDefaultMode);
                break;
            case 4:
                playerLayoutParams = buildFitLayoutParams(16F / 9F, inDefaultMode);
                break;
            case 5:
                playerLayoutParams = buildFitLayoutParams(4F / 3F, inDefaultMode);
                break;
            default:
                aspectRatioMode = 4;
                playerLayoutParams = buildFitLayoutParams(16F / 9F, inDefaultMode);
                break;
        }
        if (player!=null){
            player.setAspectRatio(aspectRatioMode);
        }
        setAllPlayerLayoutParams(playerLayoutParams);
        Log.e(getLogcatTag(), "onPlayerSizeChanged playerSize: " + playerLayoutParams.width + ", " + playerLayoutParams.height);
        Log.e(getLogcatTag(), "onPlayerSizeChanged videoSize: " + videoWidth + ", " + videoHeight);
        Log.e(getLogcatTag(), "onPlayerSizeChanged windowsSize: " + windowWidth + ", " + windowHeight);
    }
    /**
     * Parses the playlist with the stored headers. On success with a non-empty bitrate map, the
     * stored user bitrate string is played directly when present. Otherwise ABR is turned off and
     * the original URL is reopened without the proxy, which skips parsing. On failure, the failing
     * URL is reopened the same way.
     */
    private void parseM3u8Playlist(final String originalUrl, String abrKey) {
        m3u8Parser = new M3u8Parser(abrKey);
        for (Map.Entry<String, String> entry : m3u8HeaderMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            m3u8Parser.addHeader(key, value);
        }
        Log.e("MultiPlayer"," m3u8Parser header map, "+ m3u8HeaderMap);
        m3u8Parser.parse(originalUrl, new M3u8Parser.M3u8ParseListener() {
            @Override
            public void onParseFailure(String failedUrl, String errorCode) {
                Log.c(getLogcatTag(), "MultiPlayer m3u8parser parse fail , errorCode : " + errorCode + ", read originalURL : " + failedUrl);
                openVideoPath(failedUrl, false);
            }


            @Override
            public void onParseSuccess(ArrayList urlBitrateList, HashMap bitrateURLsMap) {
                if (bitrateURLsMap != null && !bitrateURLsMap.isEmpty()) {
                    String bitrateStr = m3u8Parser.getUserLastedBitrate(getContext());
                    Log.b(getLogcatTag(),"MultiPlayer  UserLastedBitrate : " + bitrateStr);

                    if (bitrateStr != null && !bitrateStr.equals("")) {
                        videoPathSource = bitrateStr;
                        videoPath = bitrateStr;
                        resetPlaybackTimes();
                        loadStartTime = new Date().getTime();
                        startTime = new Date().getTime();
                        try {
                            if (player != null) {
                                player.setVideoPath(bitrateStr);
                            }
                            if (abrMode) {
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                    abrMode = false;
                    openVideoPath(originalUrl, false);
                    Log.c(getLogcatTag(),"MultiPlayer m3u8parser parser bitrate fail get bitrate from map is null ");
                    return;
                }
                abrMode = false;
                openVideoPath(originalUrl, false);
                Log.c(getLogcatTag(),"MultiPlayer m3u8parser parser bitrate fail : bitrateURLsMap is null or empty");
            }
        });
    }
    /**
     * Stops the decoder and starts it again 1 s later through startPlayback.
     */
    private void restartPlayer() {
        if (player != null) {
            player.stop();
            player.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startPlayback();
                }
            }, 1000L);
        }
    }
    /**
     * Posts the path as an event. Unless the view is detached or the path is empty, it shrinks all
     * decoder views to 2x2 px until the next aspect update and then loads the path. With useProxy
     * and an .m3u8 path, ABR mode goes through the local proxy, whose listener sets the path
     * later; without ABR the playlist is parsed first. Any other path is set directly.
     */
    public void openVideoPath(String inPath, boolean useProxy) {
        Log.c(getLogcatTag(), " setVideoPath " + inPath);
        Object event = new PlayerStatusEvent("videoPath", inPath);
        postEvent(event);
        if (detachedFromWindow) {
            Log.e(getLogcatTag(), "setVideoPath isDetachedFromWindow = " + detachedFromWindow);
            Log.e(getLogcatTag(), "setVideoPath call  stopPlayback");
            stopPlayback();
            return;
        }
        if (inPath != null && !inPath.equalsIgnoreCase("")) {
            android.widget.RelativeLayout.LayoutParams playerLayoutParams = new android.widget.RelativeLayout.LayoutParams(2, 2);
            playerLayoutParams.topMargin = 0;
            playerLayoutParams.leftMargin = 0;
            setAllPlayerLayoutParams(playerLayoutParams);
            proxyEnabled = useProxy;
            Pair pair = ScreenSize.getScreenSize(getContext());
            windowWidth = (Integer) pair.first;
            windowHeight = (Integer) pair.second;
            final boolean LOCAL_PROXY_ENBALED = useProxy;
            if (LOCAL_PROXY_ENBALED && inPath.contains(".m3u8")) {
                if (abrMode) {
                    try {
                        ProxyManager.getInstance().setListener(proxyListener);
                        ProxyManager.getInstance().start(inPath, getContext());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    parseM3u8Playlist(inPath, userResolutionPrefKey);
                }
            } else {
                videoPathSource = inPath;
                videoPath = inPath;
                resetPlaybackTimes();
                loadStartTime = new Date().getTime();
                startTime = new Date().getTime();
                try {
                    if (player != null) {
                        player.setVideoPath(videoPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setVolumeLevels(float left, float right) {
	    if (player != null) {
            player.setVolume(left, right);
        }

    }
    /**
     * Starts playback or completes a pending action; after detachment it stops instead. The
     * position ticker is restarted before any other branch. A running virtual seek is committed
     * rather than started, and an already playing decoder only reports start. Otherwise the timers
     * restart, the other decoders are released and the current one is prepared.
     */
    public void startPlayback() {
        Log.e(getLogcatTag(), "start");
        if (detachedFromWindow) {
            Log.e(getLogcatTag(), "start isDetachedFromWindow = " + detachedFromWindow);
            Log.e(getLogcatTag(), "start call  stopPlayback");
            stopPlayback();
            return;
        }
        mainHandler.removeCallbacks(positionRunnable);
        mainHandler.post(positionRunnable);
        if (abrWorkerActive) {
            Log.e(getLogcatTag(), "isAbrWorker start:" + abrWorkerActive);
            resumePlayback();
            Log.e(getLogcatTag(), "isAbrWorker call start");
        } else {

            if (seekSpeed != 1F) {
                resetSeek();
                return;
            }
            if (player.isPlaying()) {
                if (updateDebugVisibility() && debugTextView != null) {
                    String tmpStr = debugTextView.getText().toString();
                    tmpStr += "\n" + "already start(), return;";
                    debugTextView.setText(tmpStr);
                }
                Log.e(getLogcatTag(), "already start(), return;");
                setPlayerStatus("start");
                updateDebugText();
                return;
            }

            loadStartTime = new Date().getTime();
            startTime = new Date().getTime();
            // Frees or hides every decoder view except the selected one before preparing it.
            releaseAllDecoders();
            if (player != null) {
                player.prepare();
                if (delayedStartEnabled = false) {
                    mainHandler.removeCallbacks(delayedStartRunnable);
                    mainHandler.postDelayed(delayedStartRunnable, 800);
                }else{
                    resumePlayback();
                }
            }


            setPlayerStatus("start");

            updateDebugText();
        }
    }
    /**
     * One rewind speed step. From speed 1, or during a rewind, it doubles and sets the direction
     * to backward: 1, 2, 4 up to 128, and the step after that commits the seek. During a
     * fast-forward it halves instead, 8 to 4 to 2, and a step from 2 commits. Returns the new
     * speed, or 1 when the seek was committed or no decoder is selected.
     */
    public float stepRewind() {
        float targetSpeed = 1.0f;
        if (player != null) {
            if (seekSpeed == 1F) {
                seekTarget = getCurrentPosition();
            }
            if (seekReverse && seekSpeed != 1F) { // half speed
                if (seekSpeed / 2 == 1F){
                    resetSeek();
                    return targetSpeed;
                }else {
                    seekSpeed = seekSpeed / 2;
                }
            } else if (seekSpeed * 2 > maxSeekSpeed){
                resetSeek();
                return targetSpeed;
            } else {
                seekReverse = false;
                seekSpeed = seekSpeed * 2;
            }
            targetSpeed = seekSpeed;
            mainHandler.removeCallbacks(seekRunnable);
            mainHandler.post(seekRunnable);
        }
        return targetSpeed;
    }
    /**
     * Sets the rewind speed to inSpeed instead of doubling. During a fast-forward, a level of 1 or
     * less commits the seek, and a higher level only changes the speed while keeping the forward
     * direction. Otherwise a level above 128 commits, and anything else rewinds at that level.
     */
    public float setRewindLevel(int inSpeed) {
        float targetSpeed = 1.0f;
        if (player != null) {
            if (seekSpeed == 1F) {
                seekTarget = getCurrentPosition();
            }
            if (seekReverse && seekSpeed != 1F) {
                if (inSpeed <= 1){
                    resetSeek();
                    return targetSpeed;
                }
                seekSpeed = inSpeed;
            } else if (inSpeed > maxSeekSpeed) {
                resetSeek();
                return targetSpeed;
            } else {
                seekReverse = false;
                seekSpeed = inSpeed;
            }
            targetSpeed = seekSpeed;
            mainHandler.removeCallbacks(seekRunnable);
            mainHandler.post(seekRunnable);
        }
        return targetSpeed;
    }
    /**
     * Cancels pending key-hold, seek and position tasks, stops the decoder and forgets the video
     * size. The ABR worker path returns there; otherwise the status becomes stop.
     */
    public void stopPlayback() {
        Log.e(getLogcatTag(), "stopPlayback");
        mainHandler.removeCallbacks(rewindRunnable);
        mainHandler.removeCallbacks(fastForwardRunnable);
        mainHandler.removeCallbacks(rewindUpRunnable);
        mainHandler.removeCallbacks(fastForwardUpRunnable);
        seekSpeed = 1F;
        seekCancelled = false;
        mainHandler.removeCallbacks(seekRunnable);
        prepared = false;
        if (player != null) {
            player.stop();
        }
        clearPendingCallbacks();
        mainHandler.removeCallbacks(positionRunnable);
        videoWidth = -1;
        videoHeight = -1;
        if (abrWorkerActive) {
            Log.e(getLogcatTag(), "isAbrWorker stopPlayback:" + abrWorkerActive);
            return;
        }

        releaseExtras();
        setPlayerStatus("stop");
        updateDebugText();
    }

    /**
     * Same cancellation as stopPlayback, then releases the decoder instead of stopping it, without
     * a status change.
     */
    public void release() {
        mainHandler.removeCallbacks(rewindRunnable);
        mainHandler.removeCallbacks(fastForwardRunnable);
        mainHandler.removeCallbacks(rewindUpRunnable);
        mainHandler.removeCallbacks(fastForwardUpRunnable);
        seekSpeed = 1F;
        seekCancelled = false;
        mainHandler.removeCallbacks(seekRunnable);
        prepared = false;
        clearPendingCallbacks();
        mainHandler.removeCallbacks(positionRunnable);
        if (player != null) {
            player.release();
        }
    }

    /**
     * While a virtual seek runs on a playing stream, pause commits the seek instead of pausing.
     * Otherwise the pause start is recorded, but only when the decoder is playing, so
     * resumePlayback can add the paused time.
     */
    public void pausePlayback() {
        Log.e(getLogcatTag(), "pause");
        if (player != null) {
            if (player.isPlaying() && seekSpeed != 1F) {
                resetSeek();
                return;
            }
            if (player.isPlaying()) {
                pausedAtMillis = System.currentTimeMillis();
            }
            player.pause();
        }
        mainHandler.removeCallbacks(positionRunnable);
        setPlayerStatus("pause");
        updateDebugText();
    }
    /**
     * Clears the error state and starts the decoder; a recorded pause is added to pauseDurationMs,
     * so 5 s of pause removes 5 s from the playing time.
     */
    private void resumePlayback() {
        errorCode = 0;
        errorExtra = 0;
        retryOnError = false;
        player.start();
        if (pausedAtMillis > 0L) {
            pauseDurationMs += System.currentTimeMillis() - pausedAtMillis;
            pausedAtMillis = 0;
        }
    }

    /**
     * Shows the debug overlay in debug mode. Compact mode without debug mode keeps it visible but
     * at 1x1 in the corner. Returns the debug flag.
     */
    public Boolean updateDebugVisibility() {
        if (debugTextView != null) {
            if (getDebugMode()) {
                debugTextView.setVisibility(View.VISIBLE);
            } else {
                debugTextView.setVisibility(View.GONE);
            }
            if (compactDebugMode && !getDebugMode()){
                debugTextView.setVisibility(View.VISIBLE);
                android.widget.RelativeLayout.LayoutParams layoutParams_rl = new android.widget.RelativeLayout.LayoutParams(
                        1, 1);
                layoutParams_rl.topMargin = 0;
                layoutParams_rl.leftMargin = 0;
                debugTextView.setLayoutParams(layoutParams_rl);
            }else{
                if (debugTextView.getLayoutParams() == null) {
                    android.widget.RelativeLayout.LayoutParams layoutParams_rl = new android.widget.RelativeLayout.LayoutParams(
                            android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams_rl.topMargin = 5;
                    layoutParams_rl.leftMargin = 5;
                    debugTextView.setLayoutParams(layoutParams_rl);
                }
            }
        }
        return getDebugMode();
    }
    /**
     * Shows the traffic overlay only while the tracker is on; returns the tracker flag.
     */
    public Boolean updateTrafficVisibility() {
        if (trafficTextView != null) {
            if (getTrafficTrackerMode()) {
                trafficTextView.setVisibility(View.VISIBLE);
            } else {
                trafficTextView.setVisibility(View.GONE);
            }
        }
        return getTrafficTrackerMode();
    }
    public void clearVideoPath() {
        videoPath = "";
    }

    public void releaseExtras() {
    }

    public String getSubTitle() {
        return "";
    }

    /**
     * Builds the speed test report, only for decoder type 2. It stops playback and releases the
     * other decoders. 1.1 s later it hides the overlays and, when more than 9 audio cache samples
     * exist, plots video and audio cache durations in seconds against sample index as a chart
     * added to this view. The decoder is reset either way.
     */
    public void doDebugReport() {
        Log.e(getLogcatTag(), "doDebugReport");
        if (getDecoder() == 2) {
            debugReportActive = true;
            player.stop();
            releaseAllDecoders();
            Log.e(getLogcatTag(), "doDebugReport - stopPlayback");
            self.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setTrafficTrackerMode(false);
                    if (speedTestTextView != null) {
                        speedTestTextView.setVisibility(View.GONE);
                    }
                    debugTextView.setVisibility(View.GONE);
                    Log.e(getLogcatTag(), "doDebugReport - Runnable");

                    ArrayList vCacheDurationList = vlcPlayer.getVCacheDurationList();
                    ArrayList<Double> aCacheDurationList = vlcPlayer.getACacheDurationList();
                    vlcPlayer.getVCacheBytesList();
                    vlcPlayer.getACacheBytesList();
                    if (aCacheDurationList.size() > 9) {

                        List axisArray = new ArrayList();
                        List valueList = new ArrayList();

                        //axis - x axis values
                        int size = 0;
                        size = vCacheDurationList.size();
                        double[] xAxis = new double[size];
                        for (int i = 0; i < xAxis.length; i++) {
                            xAxis[i] = i;
                        }
                        axisArray.add(xAxis);
                        axisArray.add(xAxis);
                        axisArray.add(xAxis);
                        axisArray.add(xAxis);


                        //vDurationList to y axis values & maxSpeedSample & minSpeedSample
                        size = vCacheDurationList.size();
                        double[] yAxis = new double[size];
                        for (int i = 0; i < yAxis.length; i++) {
                            // Values are divided by 1000, and each one can stretch maxSpeedSample,
                            // which puts the chart's top edge one above the largest value.
                            yAxis[i] = (Double) vCacheDurationList.get(i) / 1000.0;
                            if (yAxis[i] >= maxSpeedSample) {
                                maxSpeedSample = yAxis[i];
                            }
                            if (yAxis[i] <= minSpeedSample) {
                                minSpeedSample = yAxis[i];
                                if (minSpeedSample < 0) {
                                    minSpeedSample = 0;
                                }
                            }
                        }
                        valueList.add(yAxis);


                        //aDurationList to y axis values & maxSpeedSample & minSpeedSample
                        size = aCacheDurationList.size();
                        double[] a_yAxis = new double[size];
                        for (int i = 0; i < a_yAxis.length; i++) {
                            a_yAxis[i] = aCacheDurationList.get(i).doubleValue() / 1000.0;
                            if (a_yAxis[i] >= maxSpeedSample) {
                                maxSpeedSample = a_yAxis[i];
                            }
                            if (a_yAxis[i] <= minSpeedSample) {
                                minSpeedSample = a_yAxis[i];
                                if (minSpeedSample < 0) {
                                    minSpeedSample = 0;
                                }
                            }
                        }
                        valueList.add(a_yAxis);


                        //build Chart
                        Calendar calendar = Calendar.getInstance();
                        String formattedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
                        debugChart = new DebugChartView(getContext()).buildChart(new String[]{"\u5f71\u50cf", "\u8072\u97f3"},
                                axisArray,
                                valueList,
                                0,
                                vCacheDurationList.size() + 1, 0, maxSpeedSample + 1,
                                "\u6e2c\u8a66\u7d50\u679c (" + formattedDate + ")" + "(" + projectNum + "," + Build.MODEL + ")" + "(" + macAddress + "/" + queryNetworkType(getContext()) + ")");
                        debugChart.setDrawingCacheEnabled(true);
                        if (!reportShown) {
                            addView(debugChart);
                        }
                        debugReportActive = false;
                        vlcPlayer.reset();
                        Log.e(getLogcatTag(), "doDebugReport - addView");
                    } else {
                        debugReportActive = false;
                        vlcPlayer.reset();
                    }
                }
            }, 1100);
        }
    }
    public boolean isCrazySeek() {
        return crazySeek;
    }
    /**
     * True only for 640 or 800 pixel wide video, the two widths the compact bottom bar sizes.
     */
    public Boolean isStandardResolution() {
        boolean  standard =false;

        if (videoWidth == 640 || videoWidth == 800) {
            standard = true;
        }
        return standard;
    }
    public Boolean isMediaPlaying() {
        if (player!=null){
            return player.isPlaying();
        }
        return false;
    }
    public Boolean isSeekable() {
        if (player!=null){
            return player.isSeekable();
        }
        return false;
    }


    /**
     * Fast-forward twin of setRewindLevel. During a rewind, a level of exactly 1 commits the seek
     * and any other level only changes the speed. Otherwise a level above 128 commits, and
     * anything else fast-forwards at that level.
     */
    public float setFastForwardLevel(int inSpeed) {
        float targetSpeed = 1.0f;
        if (player != null) {
            if (seekSpeed == 1F) {
                seekTarget = getCurrentPosition();
            }
            if (!seekReverse && !(seekSpeed == 1F)) {
                if (inSpeed == 1F){
                    resetSeek();
                    return targetSpeed;
                }
                seekSpeed = inSpeed;

            } else if (inSpeed > maxSeekSpeed) {
                resetSeek();
                return targetSpeed;
            } else {
                seekReverse = true;
                seekSpeed = inSpeed;
            }
            targetSpeed = seekSpeed;
            mainHandler.removeCallbacks(seekRunnable);
            mainHandler.post(seekRunnable);
        }
        return targetSpeed;
    }
    /**
     * Fast-forward twin of stepRewind: it doubles forward from 1 to 128, halves a running rewind,
     * and commits the seek on the step past either end.
     */
    public float stepFastForward() {
        float targetSpeed = 1.0f;
        if (player != null) {
            if (seekSpeed == 1F) {
                seekTarget = getCurrentPosition();
            }
            if (!seekReverse && !(seekSpeed == 1F)) { // half speed
                if (seekSpeed / 2 == 1F){
                    resetSeek();
                    return targetSpeed;
                }else {
                    seekSpeed = seekSpeed / 2;
                }
            } else if (seekSpeed * 2 > maxSeekSpeed){
                resetSeek();
                return targetSpeed;
            } else {
                seekReverse = true;
                seekSpeed = seekSpeed * 2;
            }
            targetSpeed = seekSpeed;
            mainHandler.removeCallbacks(seekRunnable);
            mainHandler.post(seekRunnable);
        }
        return targetSpeed;
    }
    public Boolean getAbrMode() {
        return abrMode;
    }
    public int getCurrentAspectRatio() {
        return aspectRatioMode;
    }
    /**
     * Decoder position in ms; 0 when no decoder is selected or the decoder throws.
     */
    public long getCurrentPosition() {
        long position = 0L;
        try {
            if (player != null) {
                position = player.getCurrentPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return position;
    }
    public Boolean getDebugMode() {
        return debugMode;
    }
    /**
     * Returns the selected type, or -1 while no decoder is selected.
     */
    public int getDecoder() {
        if (player != null) {
            return decoderType;
        }
        return -1;
    }
    /**
     * Label for the selected type; -1, 5 and any unlisted type give an empty string.
     */
    public String getDecoderName() {
        switch (getDecoder()) {
            case 1:
                return "DECODER_NATIVE";
            case 2:
                return "DECODER_IJK";
            case 3:
                return "DECODER_VLC";
            case 4:
                return "DECODER_EXO";
            case 6:
                return "DECODER_EXO_TEXTURE";
            default:
                return "";
        }
    }
    public String getDefaultM3u8ParserPrefKeyUserSetResolution() {
        return userResolutionPrefKey;
    }
    public long getDuration() {
        return player != null ? player.getDuration() : 0L;
    }
    public long getLastPosition() {
        return lastPosition;
    }
    /**
     * Prefixes the caller's tag when one is set: tag live gives MultiPlayer-live.
     */
    public String getLogcatTag() {
        if (logcatTag != null && !logcatTag.isEmpty()) {
            return "MultiPlayer-" + logcatTag;
        }
        return "MultiPlayer";
    }
    public String getMacAddress() {
        return macAddress;
    }
    public RelativeLayout.LayoutParams getPlayerLayoutParams() {
        // The cast holds for the decoder views, which are all children of this RelativeLayout.
        if (player != null) {
            return (RelativeLayout.LayoutParams) player.getLayoutParams();
        }
        return null;
    }
    /**
     * Playing time in ms: wall time since the path was set, minus finished buffering and pauses,
     * minus any buffering or pause still open, plus the start position. 100 s elapsed with 10 s
     * buffered and 5 s paused gives 85 000 plus the start position. The result is also stored in
     * playerOnPlayingTime.
     */
    public long getPlayerOnPlayingTime() {
        long elapsed = System.currentTimeMillis() - playStartMillis - bufferingTotalMs - pauseDurationMs;
        long now = System.currentTimeMillis();
        long bufferingNow = bufferingStartMs > 0L ? now - bufferingStartMs : 0L;
        return playerOnPlayingTime = elapsed - bufferingNow - (pausedAtMillis > 0L ? now - pausedAtMillis : 0L) + bufferingAdjustMs;
    }
    public String getPlayerStatus() {
        return playerStatus;
    }
    public int getPressSeekMode() {
        return pressSeekMode;
    }
    public float getSpeedForPlayback() {
        if (player != null) {
            return player.getSpeed();
        }
        return 0.0F;
    }
    public float getSpeedForSeek() {
        return seekSpeed;
    }
    public Boolean getTrafficTrackerMode() {
        return trafficTrackerMode;
    }
    public int getVideoHeight() {
        return player != null ? player.getVideoHeight() : 0;
    }
    /**
     * Returns the local proxy URL when ABR and the proxy are both on, otherwise the last path set.
     */
    public String getVideoPath() {
        String path;
        if (abrMode && proxyEnabled) {
            path = ProxyManager.getInstance().getProxyUrl();
        } else {
            path = videoPath;
        }
        return path;
    }
    public int getVideoWidth() {
        return player != null ? player.getVideoWidth() : 0;
    }
    public int getpressCountSpeed() {
        return pressCountSpeed;
    }
    /**
     * Clears the detached flag and restarts the ticker if a decoder is still playing.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detachedFromWindow = false;
        if (isMediaPlaying()) {
            mainHandler.removeCallbacks(positionRunnable);
            mainHandler.post(positionRunnable);
        }
    }
    /**
     * Marks the view detached so that later open, start and prepare calls stop playback; the
     * ticker and the traffic monitor stop right away.
     */
    @Override
    protected void onDetachedFromWindow() {
        Log.e(getLogcatTag(), "onDetachedFromWindow");
        mainHandler.removeCallbacks(positionRunnable);
        stopTrafficTracker();
        releaseExtras();
        detachedFromWindow = true;
        super.onDetachedFromWindow();
    }
    /**
     * Performs a real seek and restarts the position ticker; nothing happens when the decoder
     * cannot seek. Positions of 1 ms or less become 1000 ms, so both 0 and the lower clamp of 1
     * from seekRunnable land at 1 s.
     */
    public void seekToPosition(long position) {
        if (!isSeekable()) {
            Log.e(getLogcatTag(), "seekTo, isSeekable = false");
            return;
        }
        seekStartTime = System.currentTimeMillis();
        if (player != null) {
            Log.e(getLogcatTag(), "seekTo:" + position);
            seekTarget = -1L;
            if (position <= 1L) {
                position = 1000L;
            }
            player.seekTo(position);
        }
        postEvent(new PlayerStatusEvent("playerStatus", "seekTo:" + position));
        setPlayerStatus("seekTo");
        mainHandler.removeCallbacks(positionRunnable);
        mainHandler.post(positionRunnable);
    }
    public void setAbrTrafficRatioCheckMode(int inMode) {
        abrTrafficRatioCheckMode = inMode;
    }
    public void setAbrMode(boolean inEnabled) {
        abrMode = inEnabled;
    }
    /**
     * Applies one layout to every decoder view, centred in this view, so whichever decoder is
     * selected gets the same frame.
     */
    public void setAllPlayerLayoutParams(android.widget.RelativeLayout.LayoutParams playerLayoutParams) {
        playerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        if (vlcPlayer!=null){
            vlcPlayer.setLayoutParams(playerLayoutParams);
        }
        if (ijkPlayer!=null){
            ijkPlayer.setLayoutParams(playerLayoutParams);
        }
        if (exoPlayer!=null){
            exoPlayer.setLayoutParams(playerLayoutParams);
        }
        if (nativePlayer!=null){
            nativePlayer.setLayoutParams(playerLayoutParams);
        }
        if (exoTexturePlayer!=null){
            exoTexturePlayer.setLayoutParams(playerLayoutParams);
        }

        requestLayout();
    }
    public void setAspectRatio(int inMode) {
        applyAspectRatioForMode(inMode, false);
    }
    /**
     * Starts the 5 s jump loop after 800 ms when the duration is above 1 s, or cancels it.
     */
    public void setCrazySeek(boolean inCrazySeekEnableOrDisable) {
        crazySeek = inCrazySeekEnableOrDisable;
        if (player != null) {
            if (inCrazySeekEnableOrDisable) {
                if (player.getDuration() > 1 * 1000) {
                    postDelayed(crazySeekRunnable,800);
                }
            } else {
                removeCallbacks(crazySeekRunnable);
            }
        }
    }
    /**
     * Debug mode also switches the traffic tracker and the decoder's own debug output.
     */
    public void setDebugMode(Boolean inMode) {
        debugMode = inMode;
        setTrafficTrackerMode(inMode);
        if (player != null) {
            player.setDebugMode(inMode);
        }
    }
    /**
     * Switches decoders. A prepared stream is resumed, its speed saved and then stopped, and
     * keepBookmarkToPlayback makes the next onPrepared seek back to lastPosition. Types 1, 2, 4, 5
     * and 6 select a view, type 3 keeps the current view and type, and anything else leaves no
     * decoder. The core listeners are reinstalled, the current path is reloaded and playback is
     * started.
     */
    public void setDecoder(int inPlayerDecoderType) {
        Log.e("MultiPlayer", "setDecoder: " + inPlayerDecoderType);
        if (player!=null){
            player.setDebugMode(false);
        }
        if (player != null && prepared) {
            // Resuming before the stop also closes an open pause in the time accounting.
            resumePlayback();
            keepBookmarkToPlayback = true;
            speedForPlayback = getSpeedForPlayback();
            player.stop();
        }


        switch (inPlayerDecoderType) {
            case 1:
                player = ijkPlayer;
                break;
            case 2:
                player = vlcPlayer;
                break;
            case 3:
                inPlayerDecoderType = decoderType;
                break;
            case 4:
                player = exoPlayer;
                break;
            case 5:
                player = nativePlayer;
                break;
            case 6:
                player = exoTexturePlayer;
                break;
            default:
                player = null;
                break;
        }
        decoderType = inPlayerDecoderType;

        if (player != null) {
            player.setDebugMode(getDebugMode());
        }

        setupPreparedListener();
        setupCompletionListener();
        setupErrorListener();
        setupVideoSizeListener();

        decoderLastSet = inPlayerDecoderType;
        setPlayerStatus("changeDecoder");
        // setVideoPath always passes false for the proxy, so with ABR and the proxy on, the proxy
        // URL is reloaded as a plain path.
        if (getVideoPath() != null && !getVideoPath().equalsIgnoreCase("")) {
            setVideoPath(getVideoPath());
        }
        startPlayback();

    }
    public void setDefaultM3u8ParserPrefKeyUserSetResolution(final String inABRprefKey) {
        userResolutionPrefKey = inABRprefKey;
    }
    public void setDisplay(SurfaceHolder inHolder) {
        if (player != null) {
            player.setDisplay(inHolder);
        }

    }
    /**
     * Releases or hides every decoder view except the selected one; when none is selected, all of
     * them are released or hidden.
     */
    private void releaseAllDecoders() {
        if (getDecoder() != 1 && ijkPlayer!=null){
            ijkPlayer.releaseDecoder();
        }
        if (getDecoder() != 2 && vlcPlayer!=null){
            vlcPlayer.releaseDecoder();
        }
        if (getDecoder() != 4 && exoPlayer!=null){
            exoPlayer.hideVideo();
        }
        getDecoder();
        if (getDecoder() != 5 && nativePlayer!=null){
            nativePlayer.releaseDecoder();
        }
        if (getDecoder() != 6 && exoTexturePlayer!=null){
            exoTexturePlayer.hide();
        }
    }
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams playerLayoutParams) {
        super.setLayoutParams(playerLayoutParams);
    }
    public void setLogcatTag(String tag) {
        this.logcatTag = tag;
    }
    /**
     * Null is ignored; the address appears only in the chart title.
     */
    public void setMacAddress(String macAddress) {
        if (macAddress != null) {
            this.macAddress = macAddress;
        }
    }
    public void setMediaCodecEnabled(Boolean enable) {
        mediaCodecEnabled = enable;
    }
    public void setOnBufferingUpdateListener(PlayerListeners.OnBufferingUpdateListener listener) {
        mOnBufferingListener = listener;
    }
    public void setOnChannelChangeTime(long second) {
        channelChangeTime = second;
    }

    public void setOnCompletionListener(PlayerListeners.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }
    public void setOnErrorListener(PlayerListeners.OnErrorListener listener) {
        mOnErrorListener = listener;
    }
    public void setOnErrorRetryListener(ErrorRetryListener listener) {
    }
    public void setOnExternalParserM3u8Time(long second) {
        externalM3u8Time = second;
    }
    public void setOnGetVideoUrlFromServerTime(long second) {
        urlFetchTime = second;
    }
    public void setOnInfoListener(PlayerListeners.OnInfoListener listener) {
        mOnInfoListener = listener;
    }
    public void setOnPlayerSizeChangedListener(PlayerListeners.OnPlayerSizeChangedListener listener) {
    }
    public void setOnPositionChangeListener(PositionChangeListener listener) {
        mOnPositionChangeListener = listener;
    }
    public void setOnPreparedListener(PlayerListeners.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }
    public void setOnRemoveSmallWindowListener(PlayerListeners.OnRemoveSmallWindowListener listener) {
    }
    public void setOnSeekToPositionListener(SeekToPositionListener listener) {
        mOnSeekToPositionListener = listener;
    }
    public void setOnSeekCompleteListener(PlayerListeners.OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }
    public void setOnStatusCallbackListener(StatusCallbackListener listener) {
    }
    @Deprecated
    public void setOnStatusChangeListener(StatusChangeListener listener) {
    }
    public void setOnVideoSizeChangedListener(PlayerListeners.OnVideoSizeChangedListener listener) {
        mOnVideoSizeListener = listener;
    }
    public void setPlayerFocusable(boolean arg1) {
        if (player != null) {
            player.setPlayerFocusable(arg1);
        }

    }

    public void setPressSeekMode(int inMode) {
        pressSeekMode = inMode;
    }
    /**
     * Stores the project code; the code LTAGP00 also removes the traffic and speed test overlays.
     */
    public void setProjectNum(String inProjectNum) {
        if (inProjectNum != null) {
            Log.c(getLogcatTag()," setProjectNum: " + inProjectNum);
            projectNum = inProjectNum;
            if (projectNum.equalsIgnoreCase("LTAGP00"))
            {
                try {
                    removeView(trafficTextView);
                    Log.c(getLogcatTag()," projectNum = " + projectNum + ", remove txt_Traffic ");
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    removeView(speedTestTextView);
                    Log.c(getLogcatTag()," projectNum = " + projectNum + ", remove txt_speedTest ");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Reloads the path and restarts after 1 s, only while an error retry is pending.
     */
    public void setRetryVideoPath(String inVideoPath) {
        if (retryOnError) {
            Log.e(getLogcatTag(), "setRetryVideoPath");
            setVideoPath(inVideoPath);
            restartPlayer();
        }
    }
    /**
     * Speeds below 0.2 become 1; the annotation marks 0.2 to 2, but larger values are passed on as
     * given.
     */
    public void setSpeedForPlayback(@FloatRange(from = 0.2, to = 2.0f) float speed) {
        if (player != null) {
            Log.e("MultiPlayer", "setSpeedForPlayback: " + speed);
            if (speed<0.2){
                speed=1;
                Log.e("MultiPlayer", "setSpeedForPlayback fixed to : " + speed);
            }
            player.setSpeed(speed);
        }

    }
    /**
     * Starts or stops the traffic monitor, then updates the overlay visibility.
     */
    public void setTrafficTrackerMode(Boolean inTrafficTrackerMode) {
        trafficTrackerMode = inTrafficTrackerMode;
        if (trafficTrackerMode) {
            startSpeedTest();
        } else {
            stopTrafficTracker();
        }
        updateTrafficVisibility();
    }
    /**
     * Always takes the non-proxy branch of openVideoPath.
     */
    public void setVideoPath(String path) {
        openVideoPath(path, false);
    }

    /**
     * Sets a URI directly, without posting the path event or resizing views; videoPathSource is
     * left as it was.
     */
    @Deprecated
    public void setVideoURI(Uri uri) {
        if (uri != null) {
            if (!uri.toString().equalsIgnoreCase("")){
                videoPath = uri.toString();
                resetPlaybackTimes();
                loadStartTime = new Date().getTime();
                startTime = new Date().getTime();
                try {
                    if (player != null) {
                        player.setVideoURI(uri);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }
    public void setpressCountSpeed(int inCount) {
        pressCountSpeed = inCount;
    }
    /**
     * Starts a rewind hold with the default mode 3 levels 10 and 30.
     */
    public float startRewind() {
        pressSeekStepLow = 10;
        pressSeekStepHigh = 30;
        return postRewindStep();
    }
    /**
     * Starts a fast-forward hold with the default mode 3 levels 10 and 30.
     */
    public float startFastForward() {
        pressSeekStepLow = 10;
        pressSeekStepHigh = 30;
        return postFastForwardStep();
    }
    /**
     * Runs on every status change and on the 250 ms ticker. While playing, it fires the position
     * listener when the position has moved and playback has not completed, stores lastPosition and
     * keeps bookmarkPosition 13 s ahead. It also sets the bottom bar's visibility. In debug mode
     * it rebuilds the overlay text and asks the decoder to dump its state.
     */
    public void updateDebugText() {
        if (getCurrentPosition() > 0 && isMediaPlaying()) {
            if (mOnPositionChangeListener != null && getCurrentPosition() != lastPosition) {
                if(player!=null && player.isPlaying() && !completed) {
                    mOnPositionChangeListener.onPositionChanged(self, getCurrentPosition());
                }
            }
            lastPosition = getCurrentPosition();
            if (lastPosition > 3 && bookmarkEnabled) {
                bookmarkPosition = lastPosition + (13 * 1000L);
            }
        }
        if ((compactDebugMode && isStandardResolution())) {
            bottomLine.setVisibility(VISIBLE);
        }else{
            bottomLine.setVisibility(GONE);
        }

        bottomLine.post(new Runnable()
        {
            @Override
            public void run()
            {
                bottomLine.setText("");
            }
        });


        if (updateDebugVisibility() && debugTextView != null) {
            String formattedDate = new SimpleDateFormat("MM/dd HH:mm:ss").format(new Date());
            String decoderName = getDecoderName();
            float speedForSeek = getSpeedForSeek();
            float speedForPlayback = getSpeedForPlayback();
            // Minutes and seconds without padding: 3 725 000 ms shows as 62:5.
            String timeGetDuration = "" + getDuration() / 60000 + ":" + (getDuration() % 60000) / 1000;
            String timeCurrentPosition = "" + getCurrentPosition() / 60000 + ":" + (getCurrentPosition() % 60000) / 1000;
            long currentPositionSec = getCurrentPosition() / 1000;
            long playerOnPlayingTimeSec = getPlayerOnPlayingTime() / 1000;
            long playerOnPlayingTimeMin = getPlayerOnPlayingTime() / 60000;
            long playerOnPlayingTimeMod = (getPlayerOnPlayingTime() % 60000) / 1000;
            String fakeCurrentPosition = String.valueOf(seekTarget);
            long getonErrorSeekTo = lastPosition;
            int bufferingPercent = this.bufferingPercent;
            String VideoSize = videoWidth + ", " + videoHeight;
            String WindowsSize = windowWidth + ", " + windowHeight;
            float getUrlTime = urlFetchTime / 1000.0F;
            String urlFetchTime = getUrlTime + " \u79d2";
            float getExtM3U8Time = externalM3u8Time / 1000.0F;
            String externalM3u8Time = getExtM3U8Time + " \u79d2";
            // These fields show elapsed ms once their event has happened, and raw timestamps
            // before that.
            float getLoadTime = loadStartTime / 1000.0F;
            String loadStartTime = getLoadTime + " \u79d2";
            float getRenderingTime = startTime / 1000.0F;
            String startTime = getRenderingTime + " \u79d2";
            float getActionTime = channelChangeTime / 1000.0F;
            String cunhuaTime = getActionTime + " \u79d2";

            final String tmpStr = decoderName + "\ntime: " + formattedDate + "\nseek speed:" + speedForSeek + ", playback speed:" + speedForPlayback + "\ngetDuration:" + timeGetDuration +
                    "\ncurrentPosition(time) :" + timeCurrentPosition + "\ncurrentPosition(sec.) :" + currentPositionSec +
                    "\nplayer on playing total time :" + playerOnPlayingTimeSec + " sec. | " + playerOnPlayingTimeMin + ":" + playerOnPlayingTimeMod +
                    "\nfakeCurrentPosition:" + fakeCurrentPosition + "\nonErrorSeekTo:" + getonErrorSeekTo +
                    "\nbufferingPercent:" + bufferingPercent + "\nVideoSize:" + VideoSize + "\nWindowsSize:" + WindowsSize +
                    "\nget Url from server:" + urlFetchTime + "\nexternal m3u8 parser :" + externalM3u8Time + "\nonPrepared:" + loadStartTime + "\nrendering Start:" + startTime + "\nonAction to show video:" + cunhuaTime +
                    "\n" + (playerStatus);
            debugTextView.post(new Runnable()
            {
                @Override
                public void run() {
                    debugTextView.setText(tmpStr);
                }
            });

            if(player!=null) {
                try {
                    if (!this.debugReportActive) {
                        player.dumpState();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Receives each virtual seek target while a seek runs, then the committed one.
     */
    public interface SeekToPositionListener {
        void onSeekTo(Long position);
    }

    /**
     * Receives the position in ms from updateDebugText while playing.
     */
    public interface PositionChangeListener {
        void onPositionChanged(MultiPlayerView view, Long position);
    }

    public interface StatusCallbackListener {
    }

    public interface StatusChangeListener {
    }

    public interface ErrorRetryListener {
    }
}
