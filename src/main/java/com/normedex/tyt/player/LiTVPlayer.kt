/*
 * A ConstraintLayout that holds one MultiPlayerView filling it and exposes that view through
 * VideoPlayer plus extra controls. Calls flow down to the inner view, and its callbacks come back
 * through private handler classes that update shared state (lastPosition, duration,
 * preparedSeekToPosition) and forward to the lambdas stored by the setOn… methods. A 15 s
 * buffering timer runs on an IO scope: buffering-start info starts it, and prepare, buffering end,
 * render start, completion, error, pause, stop and activity stop cancel it. If it fires, playback
 * stops and the error listener is called. When an AccountApi is set, new URLs are resolved through
 * it on the main scope before playback. release() cancels both coroutine scopes and releases the
 * inner view.
 */
package com.normedex.tyt.player

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.epg.AccountApi
import app.player2.MultiPlayerView
import app.player2.PlayerListeners
import audio.VolumeController
import com.normedex.lib.utils.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import playback.VideoPlayer

open class LiTVPlayer : ConstraintLayout, VideoPlayer {
    private var mediaPlayer: app.player2.MultiPlayerView

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){

        mediaPlayer = MultiPlayerView(context)

        keepScreenOn = true

        // MATCH_CONSTRAINT with all four edges tied to the parent makes the inner view fill this
        // layout exactly.
        this.addView(mediaPlayer, ConstraintLayout.LayoutParams(ConstraintSet.MATCH_CONSTRAINT, ConstraintSet.MATCH_CONSTRAINT).apply {
            leftToLeft = ConstraintSet.PARENT_ID
            rightToRight = ConstraintSet.PARENT_ID
            topToTop = ConstraintSet.PARENT_ID
            bottomToBottom = ConstraintSet.PARENT_ID
        })

        // Keeps focus on this layout instead of letting the inner view or its children take it.
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS

        mediaPlayer.setDecoder(4)
        // Property initializers, including the handler objects declared further down, run before
        // this constructor body, so they already exist when registered here.
        mediaPlayer.setOnPreparedListener(onPreparedHandler)
        mediaPlayer.setOnPositionChangeListener(onPositionChangeHandler)
        mediaPlayer.setOnCompletionListener(onCompletionHandler)
        mediaPlayer.setOnErrorListener(onErrorHandler)
        mediaPlayer.setOnInfoListener(onInfoHandler)
        mediaPlayer.setOnSeekToPositionListener(onSeekToPositionHandler)
        mediaPlayer.setOnSeekCompleteListener(onSeekCompleteHandler)
        mediaPlayer.setOnVideoSizeChangedListener(onVideoSizeChangedHandler)
        mediaPlayer.setLogcatTag("TYT_ContentPlayer")
        // Both tags start as TYT_ContentPlayer; a subclass such as AdPlayer replaces them
        // afterwards through setLogcatTag.
        logcatTag = "TYT_ContentPlayer"
    }


    // Stops playback and reports a buffering timeout to the error listener.
    private fun startBufferingTimeout() {
        bufferingStartJob?.cancel()
        // The main-scope launch is its own job, so cancelling the timer job just above, which is
        // the caller, does not stop it; stop() and the listener then run on the main thread.
        mainScope.launch {
            stop()
            Log.c(getLogcatTag(), "BufferingStartTimeout onTimeout()")
            errorListener?.invoke(-110, 701, "buffering timeout")
        }
    }


    /**
     * The tag only goes to the log; with no timer pending the call just logs.
     */
    private fun cancelBufferingTimeout(tag: String) {
        Log.i(
            getLogcatTag(),
            "BufferingStartTimeout job cancel() from ($tag), bufferingStartJob = $bufferingStartJob"
        )
        bufferingStartJob?.cancel()
    }

    // Triggers the buffering timeout unless the job is cancelled within 15 seconds.
    private fun restartBufferingTimeout() {
        // Cancelling first keeps at most one timer pending, so repeated buffering starts push the
        // deadline back: a start at 0 s and another at 10 s time out at 25 s unless cancelled.
        bufferingStartJob?.cancel()
        bufferingStartJob = playerScope.launch(Dispatchers.IO) {
            Log.e(getLogcatTag(), "BufferingStartTimeout job start()")
            delay(15000L)
            startBufferingTimeout()
        }
    }

    /**
     * When set, setVideoURL and setVideoUrlAtPosition resolve the URL through this instead of
     * passing it straight to the inner player; nothing here clears it again.
     */
    private var m3u8UseCaseForAdPlayer: AccountApi? = null

    private fun loadVideoWithUseCase(
        m3u8UseCaseForAdPlayer: AccountApi,
        url: String
    ) {

        // Every path ends in playback. The URL from deleteAccount() is used only when
        // fetchAccount(url) gave a non-empty list and deleteAccount() gave a non-null result;
        // otherwise, or on any exception, the original url plays.
        mainScope.launch {
            try {

                val videoInfoList = m3u8UseCaseForAdPlayer.fetchAccount(url)

                if (videoInfoList.isNullOrEmpty()) {
                    mediaPlayer.setVideoPath(url)
                    mediaPlayer.startPlayback()
                    return@launch
                }

                val videoInfo = m3u8UseCaseForAdPlayer.deleteAccount()

                if (videoInfo == null) {
                    mediaPlayer.setVideoPath(url)
                    mediaPlayer.startPlayback()
                    return@launch
                }

                mediaPlayer.setVideoPath(videoInfo.url)
                mediaPlayer.startPlayback()
            } catch (e: Exception) {
                mediaPlayer.setVideoPath(url)
                mediaPlayer.startPlayback()
            }
        }
    }

    /**
     * With these defaults, window-focus forwarding depends only on isTvPlatform until the flags
     * are changed.
     */
    private var isInited: Boolean = true
    private var isHidden: Boolean = false
    /**
     * Set by handleActivityStop and cleared only by reloadVideoPath; while set, setHidden(false)
     * does not resume and focus changes are not forwarded.
     */
    private var isOnStop: Boolean = false

    /**
     * Remembered so setAspectRatioOnLayout can reapply it after a layout pass.
     */
    private var currentAspectRatio: AspectRatio = AspectRatio.Original

    /**
     * Example: after setLogcatTag("TYT_ADPlayer") lines are logged under "LiTVPlayer -
     * TYT_ADPlayer"; with an empty tag, only "LiTVPlayer".
     */
    private fun getLogcatTag() = if (logcatTag.isNotEmpty()) {
        "LiTVPlayer - $logcatTag"
    } else {
        "LiTVPlayer"
    }

    /**
     * Holds only the buffering timer; it is not tied to the view's lifecycle and only release()
     * cancels it.
     */
    private val playerScope = CoroutineScope(Dispatchers.IO)

    /**
     * Defaulting to true turns off window-focus forwarding until setIsTvPlatform(false) is called.
     */
    private var isTvPlatform = true

    private var logcatTag = ""

    /**
     * Used only to read the volume in getVolume; setVolume goes to the inner player instead.
     */
    private var volumeController = VolumeController(context)

    // callback properties
    private var paused: Boolean = false
    /**
     * Last position from the position callback, reset to 0 on each prepare; while it is 0 or
     * below, getCurrentPosition and getDuration query the inner player instead of the cached
     * values.
     */
    private var lastPosition = 0L
    private var duration = 0L
    private var positionChangeListener: ((Long) -> Unit)? = null
    private var loadingListener: ((Boolean) -> Unit)? = null
    private var completedListener: (() -> Unit)? = null
    /**
     * Position in ms to seek to once the next prepare completes; 0 means no seek.
     */
    private var preparedSeekToPosition: Long = 0
    private var preparedListener: (() -> Unit)? = null
    private var videoSizeChangeListener: ((Int, Int) -> Unit)? = null
    private var seekCompletedListener: (() -> Unit)? = null
    private var errorListener: ((Int, Int, String) -> Unit)? = null
    private var pauseStateChangeListener: ((Boolean) -> Unit)? = null
    private var windowFocusChangeListener: ((Boolean) -> Unit)? = null
    /**
     * Receives seek targets from the inner player's seek-to callback, with null turned into 0.
     */
    private var fakePositionListener: ((Long) -> Unit)? = null

    fun onAttachEmpty() {}

    fun onDetachEmpty() {}

    private val mainScope = MainScope()
    private var bufferingStartJob: Job? = null
    override fun clearVideoPath() {
        this.mediaPlayer.clearVideoPath()
    }

    fun startRewind() {
        mediaPlayer.startRewind()
    }

    fun startFastForward() {
        mediaPlayer.startFastForward()
    }

    fun isPaused() = this.paused

    /**
     * Reports the inner player's isMediaPlaying flag.
     */
    fun isPlayerReady() = this.mediaPlayer.isMediaPlaying

    fun reloadVideoPath() {
        // Clears the stop flag first so setHidden(false) and focus forwarding work again after
        // handleActivityStop.
        this.isOnStop = false

        // Replays the path the inner player still holds, bypassing the AccountApi lookup; a null
        // or empty path does nothing. A position saved by handleActivityStop is applied when this
        // load is prepared.
        val videoPath = mediaPlayer.getVideoPath()
        if (videoPath.isNullOrEmpty().not()){
            mediaPlayer.setVideoPath(videoPath!!)
            mediaPlayer.startPlayback()
        }
    }

    fun handleActivityStop(isResetContent: Boolean) {
        isOnStop = true
        // Cancelled so no timeout error is reported while the activity is stopped.
        cancelBufferingTimeout("activityStop")
        // With isResetContent no position is saved; otherwise the position is read before
        // stopPlayback and kept for the seek after the next prepare.
        if (isResetContent){
            mediaPlayer.stopPlayback()
        }else{
            preparedSeekToPosition = getCurrentPosition()
            mediaPlayer.stopPlayback()
            Log.e(
                getLogcatTag(),
                "onActivityStop onPreparedSeekToPosition = ${preparedSeekToPosition}"
            )
        }
    }

    fun setHidden(isHidden: Boolean) {
        this.isHidden = isHidden
        // Showing resumes only outside activity stop; hiding always pauses, which also cancels the
        // buffering timer.
        if (!isHidden) {
            if (!isOnStop){
                this.play()
            }
        } else {
            this.pause()
        }
    }

    fun setAspectRatioOnLayout(){
        // The listener removes itself on its first call, so the ratio is reapplied once, 300 ms
        // after the next layout, using currentAspectRatio as it stands at that moment.
        mediaPlayer.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mediaPlayer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                postDelayed({
                    Log.e(getLogcatTag(), "onGlobalLayout setAspectRatio(${currentAspectRatio.ratio})")
                    mediaPlayer.setAspectRatio(currentAspectRatio.ratio)
                },300)
            }
        })

        // The listener is added first so it is already in place for the layout pass that follows
        // this change.
        mediaPlayer.setAllPlayerLayoutParams(RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
    }

    fun setVideoUrlAtPosition(url: String, position: Long) {
        paused = false
        Log.e(getLogcatTag(), "setVideoURL onPreparedSeekToPosition = ${position}")
        // Stored for the prepare handler; a position of 0 starts without seeking.
        this.preparedSeekToPosition = position
        // Read into a local so the null check and the call use the same value.
        val useCase = m3u8UseCaseForAdPlayer
        if (useCase == null) {
            mediaPlayer.setVideoPath(url)
            mediaPlayer.startPlayback()
        }else{
            loadVideoWithUseCase(useCase,url)
        }
    }

    fun getCurrentAspectRatio(): AspectRatio = this.currentAspectRatio

    fun getDecoderNameForOthers(): String = this.mediaPlayer.decoderNameForOthers

    fun getDecoderVersion(): String = this.mediaPlayer.decoderVersion

    fun getPlayerSpeed() = this.mediaPlayer.speedForPlayback

    fun getPlayerStatus():String = this.mediaPlayer.getPlayerStatus()

    override fun getView(): View = this

    open fun getVolume(): Int = volumeController.getVolume()

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // This override only adds logging of the new orientation.
        when (newConfig?.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                android.util.Log.e(getLogcatTag(),"onConfigurationChanged = ORIENTATION_LANDSCAPE (${newConfig.orientation})")
            }

            Configuration.ORIENTATION_PORTRAIT -> {
                android.util.Log.e(getLogcatTag(),"onConfigurationChanged = ORIENTATION_PORTRAIT (${newConfig.orientation})")
            }
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)

        Log.e(
            getLogcatTag(),
            "onWindowFocusChanged $hasWindowFocus, isOnStop = $isOnStop, isHidden = $isHidden, isInited = $isInited, isOfiiiTV = $isTvPlatform"
        )

        // Focus changes reach windowFocusChangeListener only on a non-TV platform, outside
        // activity stop, while shown and while isInited is true; otherwise they are dropped.
        if (isTvPlatform) {
            return
        }

        if (isOnStop) {
            return
        }

        if (isHidden) {
            return
        }
        if (!isInited) {
            return
        }

        windowFocusChangeListener?.invoke(hasWindowFocus)
    }

    override fun pause() {
        // Cancelled so a pause does not end in a timeout report.
        cancelBufferingTimeout("pause")
        mediaPlayer.pausePlayback()
        paused = true
        // The listener receives true here and false from play().
        pauseStateChangeListener?.invoke(isPaused())
    }

    override fun play() {
        // Does not restart the buffering timer; a later buffering-start info does that.
        mediaPlayer.startPlayback()
        paused = false
        pauseStateChangeListener?.invoke(isPaused())
    }


    /**
     * Example: right after prepare lastPosition is 0, so the inner player's duration is read live;
     * after the first position callback, the duration cached there is returned.
     */
    override fun getDuration(): Long = if (lastPosition <= 0){
        this.mediaPlayer.duration
    } else {
        duration
    }

    override fun release() {
        try {
            windowFocusChangeListener = null
            // Cancelling both scopes drops a pending buffering timeout and any AccountApi lookup
            // still running; later launches on these scopes do not run.
            playerScope.cancel()
            mainScope.cancel()
            mediaPlayer.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun seekTo(mSec: Long) {
        // Leaves lastPosition alone; the next position callback updates it.
        this.mediaPlayer.seekToPosition(mSec)
    }

    fun setAspectRatio(aspectRatio: AspectRatio) {
        this.currentAspectRatio = aspectRatio
        Log.e(getLogcatTag(), "setAspectRatio($aspectRatio), ${aspectRatio.ratio}")
        // Applied now and again after the next layout through setAspectRatioOnLayout, which
        // changes the inner player's layout params.
        mediaPlayer.setAspectRatio(aspectRatio.ratio)
        setAspectRatioOnLayout()
    }

    override fun setDebugMode(isDebug: Boolean) {
        this.mediaPlayer.setDebugMode(isDebug)
    }

    fun setFakePositionListener(listener: ((Long) -> Unit)?) {
        this.fakePositionListener = listener
    }

    fun setIsInited(inited: Boolean) {
        // Passing false stops focus changes from reaching windowFocusChangeListener.
        this.isInited = inited
        Log.i(
            getLogcatTag(),
            "setIsInited($inited)"
        )
    }

    fun setIsTvPlatform(isTvPlatform: Boolean) {
        this.isTvPlatform = isTvPlatform
    }

    fun setLogcatTag(tag: String) {
        // Sets both the inner player's tag and the suffix used by getLogcatTag.
        this.mediaPlayer.setLogcatTag(tag)
        this.logcatTag = tag
    }

    fun setM3U8UseCaseForAdPlayer(m3U8UseCaseForAdPlayer: AccountApi) {
        this.m3u8UseCaseForAdPlayer = m3U8UseCaseForAdPlayer
    }

    open fun setOnChannelChangeTime(currentTimeMillis: Long) {
        this.mediaPlayer.setOnChannelChangeTime(currentTimeMillis)
    }

    override fun setOnCompletedListener(listener: (() -> Unit)?) {
        this.completedListener = listener
    }

    override fun setOnErrorListener(listener: ((Int, Int, String) -> Unit)?) {
        this.errorListener = listener
    }

    open fun setOnGetVideoUrlFromServerTime(currentTimeMillis: Long) {
        this.mediaPlayer.setOnGetVideoUrlFromServerTime(currentTimeMillis)
    }

    /**
     * The handler objects hold this player and write its private fields, so callbacks and public
     * methods share the same state.
     */
    private val onPreparedHandler = EpgRepository(this)

    fun setOnLoadingListener(listener: ((Boolean) -> Unit)?) {
        this.loadingListener = listener
    }

    fun setOnPlayerPauseStateChangeListener(listener: ((Boolean) -> Unit)?) {
        this.pauseStateChangeListener = listener
    }

    private val onPositionChangeHandler = AppIdentityProvider(this)

    override fun setOnPositionChangeListener(listener: ((Long) -> Unit)?) {
        this.positionChangeListener = listener
    }

    private val onCompletionHandler = CompletionHandler(this)

    override fun setOnPreparedListener(listener: (() -> Unit)?) {
        this.preparedListener = listener
    }

    private val onErrorHandler = ErrorHandler(this)

    private val onInfoHandler = InfoHandler(this)

    fun setOnSeekCompletedListener(listener: (() -> Unit)?) {
        this.seekCompletedListener = listener
    }

    private val onSeekToPositionHandler = Platform(this)

    private val onSeekCompleteHandler = TrafficMonitor(this)


    override fun setOnVideoSizeChangeListener(listener: ((Int, Int) -> Unit)?) {
        this.videoSizeChangeListener = listener
    }

    private val onVideoSizeChangedHandler = EpgRepository2(this)

    fun setOnWindowFocusChangeListener(listener: ((Boolean) -> Unit)?) {
        this.windowFocusChangeListener = listener
    }

    fun setPlayerSpeed(speed: Float) {
        try {
            // Any exception from the inner player is dropped without logging.
            mediaPlayer.speedForPlayback = speed
        } catch (e: Exception) {
        }
    }

    open fun setZOrderOnTop(boolean: Boolean) {
    }

    override fun setVideoURL(videoUrl: String) {
        // Unlike setVideoUrlAtPosition, this leaves preparedSeekToPosition unchanged, so a
        // position saved earlier is still applied at the next prepare.
        val useCase = m3u8UseCaseForAdPlayer

        paused = false

        if (useCase == null) {
            mediaPlayer.setVideoPath(videoUrl)
            mediaPlayer.startPlayback()
        } else {
            loadVideoWithUseCase(useCase, videoUrl)
        }
    }

    override fun setVolume(left: Float, right: Float) {
        Log.i(
            getLogcatTag(),
            "setVolume ($left, $right) ${mediaPlayer.logcatTag}"
        )
        mediaPlayer.setVolumeLevels(left, right)
    }

    override fun stop() {
        try {
            // Unlike handleActivityStop, this does not set isOnStop; exceptions are dropped.
            cancelBufferingTimeout("stop")
            mediaPlayer.stopPlayback()
        } catch (e: Exception) {
        }
    }

    /**
     * A positive lastPosition from the position callback is returned without asking the inner
     * player.
     */
    override fun getCurrentPosition(): Long = when {
        lastPosition <= 0 -> {
            var ret = mediaPlayer.currentPosition
            Log.e(
                getLogcatTag(),
                "currentPosition : MultiPlayer.currentPosition = $ret"
            )
            // A live value of 2 ms or less counts as not yet available, and the inner player's own
            // lastPosition is used: a live 0 right after prepare returns that stored value
            // instead.
            if (ret <= 2){
                ret = mediaPlayer.lastPosition
                Log.i(
                    getLogcatTag(),
                    "currentPosition : multiPlayerLastPosition = $ret"
                )
            }
            ret
        }
        else -> {
            Log.e(
                getLogcatTag(),
                "currentPosition : LiTVPlayer.lastPosition = $lastPosition, $logcatTag"
            )
            lastPosition
        }
    }.apply {

        Log.e(getLogcatTag(), "currentPosition = ${this}, lastPosition = $lastPosition")
    }

    // The inner MultiPlayerView's callbacks: each keeps this player's state and forwards to the
    // listener set on it.
    private class EpgRepository(private val player: LiTVPlayer) : PlayerListeners.OnPreparedListener {
        override fun onPrepared(view: MultiPlayerView?, decoder: Int) {
            // Prepare ends buffering. lastPosition is reset so position and duration are read live
            // until the first position callback.
            player.cancelBufferingTimeout("prepared")
            player.lastPosition = 0
            player.duration = player.mediaPlayer.duration
            // A position stored by setVideoUrlAtPosition or handleActivityStop is applied once.
            if (player.preparedSeekToPosition > 0) {
                player.seekTo(player.preparedSeekToPosition)
                player.preparedSeekToPosition = 0
            }
            // The stored seek is issued before preparedListener runs, and loading is turned off
            // first.
            player.loadingListener?.invoke(false)
            player.preparedListener?.invoke()
        }
    }

    private class AppIdentityProvider(private val player: LiTVPlayer) : MultiPlayerView.PositionChangeListener {
        override fun onPositionChanged(view: MultiPlayerView?, position: Long) {
            // Refreshes both cached values; a reported 0 sends getCurrentPosition and getDuration
            // back to live queries.
            player.lastPosition = position
            player.duration = player.mediaPlayer.duration
            player.positionChangeListener?.invoke(position)
        }
    }

    private class CompletionHandler(private val player: LiTVPlayer) : PlayerListeners.OnCompletionListener {
        override fun onCompletion(view: MultiPlayerView?, decoder: Int) {
            // Any pending buffering timer is cancelled before the completed listener runs.
            player.cancelBufferingTimeout("completed")
            player.completedListener?.invoke()
        }
    }

    private class ErrorHandler(private val player: LiTVPlayer) : PlayerListeners.OnErrorListener {
        override fun onError(decoder: Int, what: Int, extra: Int): Boolean {
            // Loading is turned off before the error listener gets what and extra; decoder is not
            // passed on. This returns true, while InfoHandler returns false.
            player.cancelBufferingTimeout("error")
            player.loadingListener?.invoke(false)
            player.errorListener?.invoke(what, extra, "player error")
            return true
        }
    }

    // Buffering start (701) shows loading and starts the 15 s timeout; buffering end (702) and
    // rendering start (3) end both.
    private class InfoHandler(private val player: LiTVPlayer) : PlayerListeners.OnInfoListener {
        override fun onInfo(decoder: Int, what: Int, extra: Int): Boolean {
            // Info codes other than 701, 702 and 3 are ignored.
            when (what) {
                701 -> {
                    player.loadingListener?.invoke(true)
                    player.restartBufferingTimeout()
                }
                702, 3 -> {
                    player.loadingListener?.invoke(false)
                    player.cancelBufferingTimeout("info $what")
                }
            }
            return false
        }
    }

    // Reports the seek target while a fast-forward or rewind runs.
    private class Platform(private val player: LiTVPlayer) : MultiPlayerView.SeekToPositionListener {
        override fun onSeekTo(position: Long?) {
            player.fakePositionListener?.invoke(position ?: 0L)
        }
    }

    private class TrafficMonitor(private val player: LiTVPlayer) : PlayerListeners.OnSeekCompleteListener {
        override fun onSeekComplete(decoder: Int) {
            player.seekCompletedListener?.invoke()
        }
    }

    private class EpgRepository2(private val player: LiTVPlayer) : PlayerListeners.OnVideoSizeChangedListener {
        override fun onVideoSizeChanged(decoder: Int, width: Int, height: Int, sarNum: Int, sarDen: Int) {
            // Only width and height are passed on; decoder and the sar values are dropped.
            player.videoSizeChangeListener?.invoke(width, height)
        }
    }

    companion object

}
