/*
 * Runs one in-stream video ad through the IMA SDK on the app's own VideoPlayer and reports each
 * stage to the listener given to requestAd. requestAd builds the display container, loader and
 * listeners and sends the request; the SDK answers through adsLoadedListener, then through
 * adEventListener or adErrorListener. It drives the ad through the VideoAdPlayer from
 * createAdPlayer, whose loadAd, playAd, pauseAd and stopAd calls are passed on to mediaPlayer.
 * mediaPlayer's prepared, error, completion and position events go back to the SDK through
 * dispatchAdEvent. Every path checks the shared state first: Destroyed stops further work, and an
 * ErrorState carrying the request-timeout code makes later SDK answers be ignored.
 */
package ads.ima

import ad.logo.PerformanceTracer
import ad.model.AdSession
import ads.id.AdIdFormatter
import ads.proxy.ApiConfigHolder
import playback.VideoPlayer
import ui.AdConfig
import adlog2.DeviceType
import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import app.api.factory.WebViewRenderingLogger
import com.google.ads.interactivemedia.v3.api.Ad
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer
import com.google.ads.interactivemedia.v3.api.AdError
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType
import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings
import com.google.ads.interactivemedia.v3.api.AdsRequest
import com.google.ads.interactivemedia.v3.api.CompanionAdSlot
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer.VideoAdPlayerCallback
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import com.normedex.lib.liads.LiAdsAdContainer
import com.normedex.lib.utils.Log

/**
 * Binds one ad session to one VideoPlayer; volume goes to attachAdView with the player view, and
 * companionSlots, when not empty, are set on the display container in requestAd.
 */
class ImaAdManager(
    adSession: AdSession,
    adContainer: LiAdsAdContainer,
    adConfig: AdConfig?,
    private val volume: Float,
    private val mediaPlayer: VideoPlayer,
    private val companionSlots: ArrayList<CompanionAdSlot>?,
    progressBar: ProgressBar?
) : InStreamAd(adSession, adContainer, adConfig, progressBar) {

    /**
     * Values internal to this class: the log tag, two error codes sent out in AdEvent.Error, and
     * the event codes dispatchAdEvent maps onto VideoAdPlayerCallback calls.
     */
    companion object Holder {
        private const val logTag = "ImaSdk"

        /**
         * ERR_ALREADY_DESTROY is reported when a request comes after destroy or a LOADED event has
         * no ad; ERR_IMA_SDK_REQUEST_TIMEOUT is set by requestTimeoutRunnable, and the listeners
         * check for it to drop late SDK answers.
         */
        private const val ERR_ALREADY_DESTROY = 1002
        private const val ERR_IMA_SDK_REQUEST_TIMEOUT = 5502

        /**
         * Event codes for dispatchAdEvent; they only need to be distinct, since they select a
         * branch in its when.
         */
        private const val AD_EVENT_LOADED = 0
        private const val AD_EVENT_PLAY = 1
        private const val AD_EVENT_PAUSE = 2
        private const val AD_EVENT_STOP = 3
        private const val AD_EVENT_RELEASE = 4
        private const val AD_EVENT_END = 5
        private const val AD_EVENT_PROGRESSING = 6
        private const val AD_EVENT_VOLUME_PROGRESS = 7
        private const val AD_EVENT_ERROR = 8
    }

    /**
     * Lifecycle of this manager; changeState is the only writer, and the listeners and player
     * methods read it to decide whether to go on.
     */
    sealed class AdState {
        object Idle : AdState()
        object Destroyed : AdState()
        object Requesting : AdState()
        object Playing : AdState()
        object Completed : AdState()

        /**
         * Holds the failing code and message; code2 gives read access to the private code, which
         * the listeners check against ERR_IMA_SDK_REQUEST_TIMEOUT.
         */
        class ErrorState(
            private val code: Int,
            private val message: String
        ) : AdState() {
            val code2: Int
                get() = code

            /**
             * Two error states are equal when both code and message match, so equality depends on
             * content and not on identity.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ErrorState) return false

                if (code != other.code) return false
                if (message != other.message) return false

                return true
            }

            /**
             * Matches equals by mixing both fields: for code 5502 the result is 31 * 5502 plus the
             * message's hash.
             */
            override fun hashCode(): Int {
                var result = code
                result = 31 * result + message.hashCode()
                return result
            }

            override fun toString(): String {
                return "Error(code=$code, msg=$message)"
            }
        }
    }

    /**
     * Starts Idle; requestAds moves it to Requesting, playback to Playing, ALL_ADS_COMPLETED to
     * Completed, destroy to Destroyed, and errors or the timeout to an ErrorState.
     */
    private var state: AdState = AdState.Idle
    private fun changeState(newState: AdState) {
        Log.e(logTag, " changeState ( $state -> $newState )")
        state = newState
    }

    /**
     * Created on first use, which happens in requestAd when the display container is built, so the
     * SDK always gets this same player instance.
     */
    private val adPlayer by lazy { createAdPlayer() }
    /**
     * Filled by the SDK through addCallback; dispatchAdEvent sends player events to each entry,
     * and clearing it when all ads complete or a LOADED event is rejected turns later dispatches
     * into no-ops.
     */
    private val callbacks = arrayListOf<VideoAdPlayerCallback>()
    private var adContainer: AdDisplayContainer? = null
    private var adsLoader: AdsLoader? = null
    private var adsManager: AdsManager? = null

    /**
     * Copy of adObject.isInteractive, set in requestAd, onPrepared and on LOADED; when true,
     * onPrepared starts the three-second web view timeout. destroy resets it to false, and
     * isSkippable returns it.
     */
    private var autoDestroy = false

    /**
     * Built on first access, so both the bitrate from ApiConfigHolder and isTv are read at that
     * moment; requestAd forces this, so setPlayerEventListener must run before requestAd to affect
     * the skip-button focus.
     */
    private val defaultRenderingSettings by lazy { createRenderingSettings(ApiConfigHolder.getImaSdkBitrate()) }
    private fun getRenderingSettings(): AdsRenderingSettings {
        return defaultRenderingSettings
    }

    private val defaultAdUrls = createDefaultAdTagUrls()
    private var lastPosition = 0L

    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Builds rendering settings that accept HLS and MP4 media, with an optional bitrate cap and
     * TV-style skip-button focus.
     */
    private fun createRenderingSettings(videoBitrateKpbs: Int): AdsRenderingSettings {
        val imaSdkFactory = ImaSdkFactory.getInstance()
        val adRenderingSettings = imaSdkFactory.createAdsRenderingSettings()
        val mediaFormat = "application/x-mpegURL"
        val mediaFormat2 = "video/mp4"

        // A bitrate of zero or below keeps the SDK's own bitrate choice.
        if (videoBitrateKpbs > 0) {
            Log.c(logTag, " set bitrate $videoBitrateKpbs")
            adRenderingSettings.bitrateKbps = videoBitrateKpbs
        }

        val supportedMimeTypes = ArrayList<String>().apply {
            add(mediaFormat)
            add(mediaFormat2)
        }

        adRenderingSettings.setMimeTypes(supportedMimeTypes)

        Log.i(logTag, "createAdsRenderingSettings($videoBitrateKpbs), isTV = $isTv")
        // On TV, Car and Bootup devices the skip button gets focus when shown, so it can be
        // reached without touch.
        if (isTv) {
            adRenderingSettings.setFocusSkipButtonWhenAvailable(true)
        }

        return adRenderingSettings
    }

    private fun createDefaultAdTagUrls(): ArrayList<String> {
        return arrayListOf(
            "https://pubads.g.doubleclick.net/gampad/ads?iu=/21775744923/external/simid&description_url=https%3A%2F%2Fdevelopers.google.com%2Finteractive-media-ads&sz=640x480&gdfp_req=1&output=vast&unviewed_position_start=1&env=vp&impl=s&correlator="
        )
    }

    /**
     * Adapts the SDK's VideoAdPlayer interface to mediaPlayer; each command except release first
     * checks for Destroyed and does nothing once the manager is torn down.
     */
    private fun createAdPlayer(): VideoAdPlayer {

        val adPlayer: VideoAdPlayer = object : VideoAdPlayer {
            // Set by stopAd and cleared by playAd, so a pauseAd that arrives after a stop does not
            // pause or report a pause.
            private var stopped = false

            // Tells the callbacks that play began before starting mediaPlayer; onPrepared also
            // calls play, so play may be called twice for one creative.
            override fun playAd(adMediaInfo: AdMediaInfo) {

                val isAdCanceled = state == AdState.Destroyed
                if (isAdCanceled) {
                    return
                }

                stopped = false
                Log.b(logTag, "  VideoAdPlayer playAd()")
                dispatchAdEvent(AD_EVENT_PLAY, adMediaInfo)
                mediaPlayer.play()
                changeState(AdState.Playing)
            }

            // Runs when the SDK hands over a creative: it saves the media and pod info, cancels
            // the request timeout, attaches the player view and loads the URL into mediaPlayer. If
            // the manager is already destroyed, it stops the player instead.
            override fun loadAd(mediaInfo: AdMediaInfo, adPodInfo: AdPodInfo) {

                val isAdCanceled = state == AdState.Destroyed
                if (isAdCanceled) {
                    mediaPlayer.stop()
                    return
                }

                currentMediaInfo = mediaInfo
                currentPodInfo = adPodInfo

                dispatchAdEvent(AD_EVENT_LOADED, mediaInfo)

                // A creative has arrived, so the eight-second request timeout must not fire and
                // mark this session as failed.
                with(handler) {
                    removeCallbacks(requestTimeoutRunnable)
                }

                val receiveAdURL = mediaInfo.url
                Log.e(logTag, " VideoAdPlayer loadAd url = $receiveAdURL")

                attachPlayerView()
                // A new creative starts from zero, so onPrepared must not seek to a position left
                // over from the previous creative.
                lastPosition = 0L

                eventListener?.let {
                    it(AdEvent.LoadCreativeUrl(receiveAdURL, adSession))
                }
                WebViewRenderingLogger.instance.setVideoUrl(receiveAdURL)
                adSession.creativeUrl = receiveAdURL
                mediaPlayer.setVideoURL(receiveAdURL)
            }

            // Sets stopped before stopping mediaPlayer so a pause that follows is ignored; the
            // STOP dispatch only logs and calls no callback.
            override fun stopAd(adMediaInfo: AdMediaInfo) {
                val isAdCanceled = state == AdState.Destroyed
                if (isAdCanceled) {
                    return
                }

                Log.e(logTag, " VideoAdPlayer stopAd() ")
                stopped = true
                mediaPlayer.stop()
                dispatchAdEvent(AD_EVENT_STOP, adMediaInfo)
            }

            // Skipped once destroyed or after stopAd.
            override fun pauseAd(adMediaInfo: AdMediaInfo) {

                val isAdCanceled = state == AdState.Destroyed
                if (isAdCanceled) {
                    return
                }
                if (stopped) {
                    return
                }
                Log.e(logTag, " VideoAdPlayer pauseAd()")
                dispatchAdEvent(AD_EVENT_PAUSE, adMediaInfo)
                mediaPlayer.pause()
            }

            // Only dispatches RELEASE, which logs; nothing is stopped or freed here, as destroy
            // does that.
            override fun release() {
                dispatchAdEvent(AD_EVENT_RELEASE, currentMediaInfo)
            }

            override fun addCallback(videoAdPlayerCallback: VideoAdPlayerCallback) {
                Log.e(logTag, " VideoAdPlayer addCallback() $videoAdPlayerCallback")
                callbacks.add(videoAdPlayerCallback)
            }

            override fun removeCallback(videoAdPlayerCallback: VideoAdPlayerCallback) {
                Log.e(logTag, " VideoAdPlayer removeCallback() $videoAdPlayerCallback")
                callbacks.remove(videoAdPlayerCallback)
            }

            override fun getVolume(): Int {
                return computeVolumePercent()
            }

            // Polled by the SDK for the ad's position; it reports not-ready until loadAd has
            // stored media info with a non-empty URL, and otherwise reads position and duration
            // from mediaPlayer.
            override fun getAdProgress(): VideoProgressUpdate? {
                val currentMediaInfo = currentMediaInfo

                // Before the first loadAd there is no creative, so the SDK is told time is not
                // ready.
                if (currentMediaInfo == null) {
                    val timeNotReady = VideoProgressUpdate.VIDEO_TIME_NOT_READY
                    Log.c(
                        logTag,
                        "  VideoAdPlayer getAdProgress(), adMediaInfo is null, return VIDEO_TIME_NOT_READY"
                    )
                    return timeNotReady
                }

                val receiveAdIdentifier = currentMediaInfo.url

                if (receiveAdIdentifier.isEmpty()) {
                    val videoTimeNotReady = VideoProgressUpdate.VIDEO_TIME_NOT_READY
                    Log.c(
                        logTag,
                        "  VideoAdPlayer getAdProgress(), receiveAdURL : $receiveAdIdentifier, return VIDEO_TIME_NOT_READY : $videoTimeNotReady"
                    )
                    return videoTimeNotReady
                } else {
                    val duration = mediaPlayer.getDuration()
                    val adPosition = mediaPlayer.getCurrentPosition()

                    val videoProgressUpdate = VideoProgressUpdate(adPosition, duration)

                    // Position ran past the duration: report the ad as finished.
                    if (duration in 1L..<adPosition) {
                        Log.c(
                            logTag,
                            " VideoAdPlayer getAdProgress() adPosition = $duration, duration = ${duration}"
                        )
                        // For example, duration 15000 and position 15200 give (15000, 15000), so
                        // the SDK never sees a position past the end. A duration of 0 is outside 1
                        // until position and is never clamped.
                        return VideoProgressUpdate(duration, duration)
                    }

                    Log.b(
                        logTag,
                        "  VideoAdPlayer getAdProgress(), currentPosition = $adPosition duration = ${duration}"
                    )
                    return videoProgressUpdate
                }
            }
        }
        return adPlayer
    }

    /**
     * Exposes the lazy adPlayer under the JVM name provideAdPlayer; requestAd uses it to build the
     * display container.
     */
    @JvmName("provideAdPlayer")
    private fun getAdPlayer(): VideoAdPlayer {
        return this.adPlayer
    }

    /**
     * Wires mediaPlayer's prepared, error, completion and position events back to the SDK
     * callbacks; requestAd calls it before the ad request, and destroy clears all four listeners.
     */
    private fun initPlayerListeners() {
        // The volume is read once here and applied in every later onPrepared, so a config change
        // after requestAd has no effect on this ad.
        val volume = ApiConfigHolder.getImaSdkVolume()
        Log.e(logTag, "setImaSdkVolume $volume")

        Log.e(logTag, " initAdPlayerEvent")
        // Called when mediaPlayer has prepared a creative: it applies the volume, starts render
        // and countdown UI, arms the interactive timeout, resumes from lastPosition and plays.
        mediaPlayer.setOnPreparedListener OnPreparedListener@{

            // A prepare that finishes after destroy must not start playback, so the player is
            // stopped and the ads manager destroyed here as well.
            val isAdCanceled = state == AdState.Destroyed
            if (isAdCanceled) {
                mediaPlayer.stop()
                adsManager?.destroy()
                return@OnPreparedListener
            }

            WebViewRenderingLogger.instance.onPrepared()
            mediaPlayer.setVolume(volume, volume)
            Log.b(logTag, "MediaPlayer onPrepared() lastedPosition = $lastPosition")

            onRenderStart()

            setupCountDownUi()

            // For interactive ads a web view must be added within 3000 ms; onWebViewAdded cancels
            // the timer, and if it fires, webViewTimeoutRunnable destroys the ad. Removing before
            // posting keeps a single pending timer.
            autoDestroy = adObject.isInteractive
            if (autoDestroy) {
                with(handler) {
                    removeCallbacks(webViewTimeoutRunnable)
                    postDelayed(webViewTimeoutRunnable, 3000L)
                }
            }

            // Resumes only past one second: lastPosition 12000 seeks to 12000, while 800 or the 0
            // that loadAd sets starts from the beginning.
            if (lastPosition > 1000) {
                mediaPlayer.seekTo(lastPosition)
            }
            mediaPlayer.play()

            changeState(AdState.Playing)
        }

        // A player error is reported to the SDK as the ad ending, not as an ad error, so the SDK
        // moves on from this creative.
        mediaPlayer.setOnErrorListener { what, extra, message ->
            Log.c(
                logTag,
                "MediaPlayer error, what = $what, extra = $extra, msg = $message"
            )
            val isAdCanceled = state == AdState.Destroyed
            if (isAdCanceled) {
                mediaPlayer.stop()
                adsManager?.destroy()
                return@setOnErrorListener
            }

            dispatchAdEvent(AD_EVENT_END, currentMediaInfo)
        }

        // set video complete listener.
        mediaPlayer.setOnCompletedListener OnCompletedListener@{

            // On completion the SDK is told the ad ended, and the progress bar is shown while the
            // SDK decides what comes next.
            val isAdCanceled = state == AdState.Destroyed
            if (isAdCanceled) {
                mediaPlayer.stop()
                adsManager?.destroy()
                return@OnCompletedListener
            }

            dispatchAdEvent(AD_EVENT_END, currentMediaInfo)
            showProgressBar()
            Log.b(logTag, " MediaPlayer onComplete() ")
        }
        // Each position tick is sent to the SDK as progress, updates the countdown and records a
        // resume point.
        mediaPlayer.setOnPositionChangeListener { currentPosition ->
            val adPosition = currentPosition
            val duration = mediaPlayer.getDuration()
            val adMediaProgress = VideoProgressUpdate(adPosition, duration)

            dispatchAdEvent(AD_EVENT_PROGRESSING, currentMediaInfo, adMediaProgress)

            val duration1 = mediaPlayer.getDuration()
            // Countdown runs only after the first tick with a duration over one second: duration
            // 30000 at position 12000 shows 18000 remaining. Any UI exception is swallowed so
            // progress reporting keeps going.
            if (currentPosition > 0L && duration1 > 1000) {
                val remaining = duration1 - currentPosition
                try {
                    updateCountDownUi(remaining, duration1)
                } catch (ex: Exception) {
                }
            }

            // Only positions from 1000 up to the duration are kept as the resume point; 500, or a
            // position past the end, leaves lastPosition unchanged.
            if (currentPosition < 1000) {
                return@setOnPositionChangeListener
            } else if (currentPosition > mediaPlayer.getDuration()) {
                return@setOnPositionChangeListener
            }
            lastPosition = currentPosition
        }
    }

    /**
     * Defaults to true until setPlayerEventListener maps the device type; it is read once, when
     * the rendering settings are first built.
     */
    private var isTv = true


    /**
     * Posted 8000 ms after the request is sent; it is cancelled by loadAd, an ad error, a LOADED
     * event with an ad, ALL_ADS_COMPLETED and destroy. If it runs, the timeout ErrorState makes
     * the loaded, error and event listeners ignore any later answer, and the listener gets an
     * Error.
     */
    private val requestTimeoutRunnable = Runnable {

        Log.c(logTag, "requestTimeOutRunnable ")
        changeState(AdState.ErrorState(ERR_IMA_SDK_REQUEST_TIMEOUT, "ima sdk request timeout from client workaround"))
        eventListener?.let {
            val imaSdkErrorCode = ERR_IMA_SDK_REQUEST_TIMEOUT
            val adEvent = AdEvent.Error(adSession, imaSdkErrorCode, "ima sdk request timeout from client workaround")
            it(adEvent)
        }
    }

    /**
     * Runs on the main looper three seconds after an interactive ad is prepared if no web view was
     * added, and tears the ad down through destroy.
     */
    private val webViewTimeoutRunnable = Runnable {
        android.util.Log.e(logTag, "detect webview not add in 3 second, destroy")
        destroy()
    }


    /**
     * Puts the player view into the ad UI and listens for web view additions, which cancel the
     * interactive timeout.
     */
    protected fun attachPlayerView() {
        // A negative id means the view has none yet, so a unique one is generated; positive ids
        // are kept.
        if (mediaPlayer.view.id < 0) {
            mediaPlayer.view.id = View.generateViewId()
        }

        attachAdView(mediaPlayer.view, volume)
        adUiContainer.setOnWebViewAddListener(::onWebViewAdded)
    }

    /**
     * Tears everything down; later SDK or player callbacks see Destroyed and stop. adContainer is
     * dereferenced with !!, so requestAd must have run before this is called.
     */
    override fun destroy() {
        with(handler) {
            removeCallbacks(requestTimeoutRunnable)
        }

        Log.c(logTag, "destroy(), instance = $this")

        lastPosition = 0
        autoDestroy = false

        // State becomes Destroyed before the SDK objects are released, so callbacks they raise
        // during teardown hit the Destroyed checks and return.
        changeState(AdState.Destroyed)

        with(handler) {
            removeCallbacks(webViewTimeoutRunnable)
        }

        // Listeners are removed before destroy so the manager's own teardown does not call back
        // into this class.
        with(adsManager) {
            this?.removeAdErrorListener(adErrorListener)
            this?.removeAdEventListener(adEventListener)
            this?.destroy()
        }
        adsManager = null
        Log.c(logTag, " destroyAdsManager() mAdsManager destroy ")

        adsLoader?.removeAdsLoadedListener(adsLoadedListener)
        adsLoader?.release()
        adsLoader = null

        // The player listeners are cleared before the stop, so stopping the player does not fire a
        // completion or error into this object.
        adContainer!!.destroy()
        mediaPlayer.setOnPreparedListener(null)
        mediaPlayer.setOnErrorListener(null)
        mediaPlayer.setOnCompletedListener(null)
        mediaPlayer.setOnPositionChangeListener(null)

        mediaPlayer.stop()
        WebViewRenderingLogger.instance.destroy()
    }

    // Collects the views around the ad, skipping the player surfaces; the parent is added once per kept child.
    private fun findAdViews(adView: View): ArrayList<View> {
        // A leaf view is returned as a list of itself. A ViewGroup with no children, or only
        // player surfaces, yields an empty list. For a group G with children A, a plain view, and
        // S, a SurfaceView, the result is [G, A].
        if (adView !is ViewGroup) {
            return ArrayList<View>().apply {
                this.add(adView)
            }
        } else {
            return ArrayList<View>().apply {
                for (i in 0 until adView.childCount) {
                    val view = adView.getChildAt(i)
                    try {

                        if (view.javaClass.toString().contains("LiTVPlayer")
                            || view.javaClass.toString().contains("SurfaceRenderView")
                        ) {
                            continue
                        } else if (view.javaClass.toString().contains("SurfaceView")) {
                            continue
                        }
                    } catch (ex: Exception) {
                    }
                    // Class names are matched by substring, so SurfaceView subclasses whose names
                    // contain SurfaceView are skipped as well, along with their subtrees.
                    this.addAll(ArrayList<View>().apply {
                        this.add(adView)
                        this.addAll(findAdViews(view as View))
                    })
                }
            }
        }
    }

    /**
     * Registers every view found under the ad container's parent, except the container itself, as
     * a friendly obstruction, so the SDK's viewability measurement does not count player UI as
     * covering the ad. Any exception, such as a parent that is not a ViewGroup, is printed and
     * registration stops.
     */
    private fun registerFriendlyObstructions(videoContainer: ViewGroup) {
        try {
            val adViews = this.findAdViews(videoContainer.parent as ViewGroup)
            adViews.forEach {
                // The ad container is the measured area and cannot obstruct itself; its parent,
                // which findAdViews may list several times, is registered once per listing.
                if (it == videoContainer) return@forEach
                val obstructions =
                    ViewObstruction(0, "player ui", it)
                adContainer!!.registerFriendlyObstruction(obstructions)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Called when the SDK has loaded an ads manager: it keeps the manager, attaches the event and
     * error listeners and starts init. Playback starts later, when the LOADED event arrives.
     */
    private val adsLoadedListener = AdsLoader.AdsLoadedListener {
        // If the request already timed out, this late answer is dropped and the manager is neither
        // kept nor initialised.
        when (val currentState = state) {
            is AdState.ErrorState -> {
                when (currentState.code2) {
                    ERR_IMA_SDK_REQUEST_TIMEOUT -> {
                        Log.c(logTag, "onAdsManagerLoaded ignore, detect error ERR_IMA_SDK_REQUEST_TIMEOUT workaround")
                        return@AdsLoadedListener
                    }
                }
            }

            else -> {}
        }

        adsManager = it.adsManager
        Log.i(logTag, " onAdsManagerLoaded mAdsManager = $adsManager")

        // Removing before adding leaves exactly one registration of each listener even if this
        // runs more than once.
        adsManager?.removeAdErrorListener(adErrorListener)
        adsManager?.removeAdEventListener(adEventListener)

        adsManager?.addAdErrorListener(adErrorListener)
        adsManager?.addAdEventListener(adEventListener)

        // Uses the same lazily built settings that requestAd already forced.
        adsManager?.init(getRenderingSettings())
    }

    /**
     * Handles load and playback errors from the loader or manager: it cancels the timeout, records
     * an ErrorState and reports NoAd or Error to the listener.
     */
    private val adErrorListener = AdErrorEvent.AdErrorListener {
        with(handler) {
            removeCallbacks(requestTimeoutRunnable)
        }

        when (val currentState = state) {
            is AdState.ErrorState -> {
                when (currentState.code2) {
                    ERR_IMA_SDK_REQUEST_TIMEOUT -> {
                        Log.c(logTag, "onAdError ignore, detect error ERR_IMA_SDK_REQUEST_TIMEOUT workaround")
                        return@AdErrorListener
                    }
                }
            }

            else -> {}
        }

        val err: AdError = it.error
        val errCode = err.errorCode
        val errType = err.errorType

        Log.c(logTag, " onAdError : code = $errCode, errorType = $errType")

        // The SDK's numeric error code becomes the state code, so only the request-timeout code
        // makes later events be ignored.
        changeState(AdState.ErrorState(err.errorCodeNumber, err.errorCode.name))
        // An empty VAST response, a missing asset or an unknown response type counts as no ad
        // being available, not as a failure; every other code is reported as Error.
        when (err.errorCode) {
            AdError.AdErrorCode.VAST_ASSET_NOT_FOUND,
            AdError.AdErrorCode.VAST_EMPTY_RESPONSE,
            AdError.AdErrorCode.UNKNOWN_AD_RESPONSE -> {
                eventListener?.let {
                    val adEvent = AdEvent.NoAd(adSession, err.errorCodeNumber, err.errorCode.toString())
                    it(adEvent)
                }
            }

            else -> {
                eventListener?.let {
                    val adEvent = AdEvent.Error(adSession, err.errorCodeNumber, err.errorCode.toString())
                    it(adEvent)
                }
            }
        }
    }

    /**
     * Handles the SDK's ad lifecycle events; most only log, while LOADED, STARTED, CLICKED,
     * CONTENT_PAUSE_REQUESTED and ALL_ADS_COMPLETED change state or notify the listener.
     */
    private val adEventListener = com.google.ads.interactivemedia.v3.api.AdEvent.AdEventListener {
        // An event after destroy means the manager is still running, so it is destroyed again and
        // the event is dropped.
        if (state == AdState.Destroyed) {
            adsManager?.destroy()
            return@AdEventListener
        }

        // After the request timeout the session has already failed, so events arriving later are
        // ignored.
        when (val currentState = state) {
            is AdState.ErrorState -> {
                when (currentState.code2) {
                    ERR_IMA_SDK_REQUEST_TIMEOUT -> {
                        Log.c(
                            logTag,
                            "onAdEvent ignore, detect error ERR_IMA_SDK_REQUEST_TIMEOUT workaround"
                        )
                        return@AdEventListener
                    }
                }
            }

            else -> {}
        }

        // type is asserted non-null; a null type would throw here.
        when (it.type!!) {
            AdEventType.CLICKED -> {
                Log.e(logTag, " CLICKED ")
                eventListener?.invoke(AdEvent.Click(adSession))
            }

            // The SDK asks for the content to pause before an ad, and requestPauseContentPlayer is
            // called to do it.
            AdEventType.CONTENT_PAUSE_REQUESTED -> {
                Log.e(logTag, " CONTENT_PAUSE_REQUESTED ")
                requestPauseContentPlayer()
            }

            AdEventType.CONTENT_RESUME_REQUESTED -> {
                Log.e(logTag, " CONTENT_RESUME_REQUESTED ")
            }

            AdEventType.CUEPOINTS_CHANGED -> {
                Log.e(logTag, " CUEPOINTS_CHANGED")
            }

            AdEventType.SKIPPED -> {
                Log.e(logTag, " SKIPPED")
            }

            AdEventType.COMPLETED -> {
                Log.e(logTag, " COMPLETED")
            }

            // Ends the session: the timeout is cancelled, the state becomes Completed and success
            // is set before Completed is sent, so the listener sees the final result.
            AdEventType.ALL_ADS_COMPLETED -> {
                Log.e(logTag, " ALL_ADS_COMPLETED")

                with(handler) {
                    removeCallbacks(requestTimeoutRunnable)
                }

                changeState(AdState.Completed)

                adSession.success = true
                eventListener?.invoke(AdEvent.Completed(adSession))
                // With no callbacks left, later player events sent through dispatchAdEvent are
                // dropped.
                callbacks.clear()
            }

            AdEventType.AD_PROGRESS -> {
            }

            AdEventType.AD_PERIOD_STARTED -> {
                Log.e(logTag, " AD_PERIOD_STARTED")
            }

            AdEventType.AD_PERIOD_ENDED -> {
                Log.e(logTag, " AD_PERIOD_ENDED")
            }

            AdEventType.AD_BREAK_STARTED -> {
                Log.e(logTag, " AD_BREAK_STARTED")
            }

            AdEventType.AD_BREAK_READY -> {
                Log.e(logTag, " AD_BREAK_READY")
            }

            AdEventType.AD_BREAK_FETCH_ERROR -> {
                Log.e(logTag, " AD_BREAK_FETCH_ERROR")
            }

            AdEventType.AD_BREAK_ENDED -> {
                Log.e(logTag, " AD_BREAK_ENDED")
            }

            AdEventType.AD_BUFFERING -> {
                Log.i(logTag, "AD_BUFFERING")
            }

            AdEventType.FIRST_QUARTILE -> {
                Log.e(logTag, " FIRST_QUARTILE")
            }

            AdEventType.ICON_FALLBACK_IMAGE_CLOSED -> {
                Log.e(logTag, " ICON_FALLBACK_IMAGE_CLOSED")
            }

            AdEventType.ICON_TAPPED -> {
                Log.e(logTag, " ICON_TAPPED")
            }

            // Accepts or rejects the creative the SDK loaded; an accepted one is stored in the
            // session and the ads manager is started.
            AdEventType.LOADED -> with(it) {
                val ad = this.ad
                // A LOADED event with no ad is reported with ERR_ALREADY_DESTROY, and the
                // callbacks are cleared so no more player events reach the SDK. The request
                // timeout stays posted in this case.
                if (ad == null) {
                    Log.c(logTag, " LOADED but ad is null !!")
                    changeState(AdState.ErrorState(ERR_ALREADY_DESTROY, "onAdEvent Loaded but ERR_ALREADY_DESTROY"))
                    eventListener?.invoke(
                        AdEvent.Error(
                            adSession,
                            ERR_ALREADY_DESTROY,
                            "onAdEvent Loaded but ERR_ALREADY_DESTROY"
                        )
                    )

                    callbacks.clear()
                    return@AdEventListener
                }

                // Cancelled only once an ad is present, after the null check.
                with(handler) {
                    removeCallbacks(requestTimeoutRunnable)
                }

                with(ad) {
                    val liadsTitle = adObject.title
                    Log.e(logTag, "[ImaAdInfo] liadsAdObj.title = $liadsTitle")
                    Log.e(logTag, "[ImaAdInfo] ad.title = $title")

                    Log.e(logTag, "[ImaAdInfo] ad.adWrapperIds = ${getAdWrapperIds().joinToString(separator = ",")}")
                    Log.e(logTag, "[ImaAdInfo] ad.adWrapperSystems = ${adWrapperSystems.joinToString(separator = ",")}")
                    Log.e(logTag, "[ImaAdInfo] ad.adWrapperCreativeIds = ${adWrapperCreativeIds.joinToString(",")}")
                    Log.e(logTag, "[ImaAdInfo] ad.adId = $adId")
                    Log.e(logTag, "[ImaAdInfo] ad.adSystem = $adSystem")
                    Log.e(logTag, "[ImaAdInfo] ad.creativeId = $creativeId")
                    Log.e(logTag, "[ImaAdInfo] ad.dealId = $dealId\n\n")
                }

                Log.e(logTag, "[ImaAdInfo] ")

                // Uses the creative id, or the ad id when the creative id is empty, so the
                // duplicate check below and STARTED record the same key.
                val identifier = getAdIdentifier(ad)
                val adPlayedList = this@ImaAdManager.adSession.creativeIds

                val message = AdIdFormatter.format(identifier, adPlayedList, ad.creativeId, ad.adId)
                adStateListener?.invoke(message)


                // Only the last played identifier is compared: with creativeIds [A, B], an ad with
                // identifier B is rejected with code 1003, while A is accepted. An empty list
                // never rejects.
                val filter = with(adPlayedList) {
                    !this.isEmpty() && this[this.size - 1] == identifier
                }
                if (filter) {
                    Log.c(logTag, message)

                    Log.c(logTag, " LOADED but duplicated $identifier")
                    changeState(AdState.ErrorState(1003, "LOADED but duplicated $identifier"))
                    eventListener?.invoke(
                        AdEvent.Error(
                            adSession,
                            1003,
                            "LOADED but duplicated $identifier"
                        )
                    )

                    callbacks.clear()
                    return@AdEventListener
                }

                // Any exception while reading adObject leaves autoDestroy at its earlier value.
                try {
                    autoDestroy = adObject.isInteractive
                } catch (ex: Exception) {
                }

                Log.e(logTag, message)

                // The accepted ad is stored in the session before start, so later handlers and the
                // listener can read it.
                this@ImaAdManager.adSession.ad = ad

                Log.e(logTag, " LOADED, $adsManager")
                // start begins playback through the SDK, which then calls loadAd and playAd on the
                // adapter player.
                adsManager?.start()

                // Closes the request trace and opens the serve-to-impression trace that STARTED
                // closes.
                PerformanceTracer.endTrace("ImaSdk - requestAdToServe")
                PerformanceTracer.startTrace("ImaSdk - serveToImpression")
                eventListener?.invoke(AdEvent.Serve(adSession))

                with(ad) {
                    val adSystem = getAdSystem()
                    Log.b(logTag, " onAdEvent_ ${it.type}, AdSystem = $adSystem")
                    val title = getTitle()
                    Log.b(logTag, " onAdEvent_ ${it.type}, Title = $title")
                    val description = getDescription()
                    Log.b(logTag, " onAdEvent_ ${it.type}, Description = $description")
                    val duration = getDuration()
                    Log.b(logTag, " onAdEvent_ ${it.type}, Duration = $duration")
                    val adId = getAdId()
                    Log.b(logTag, " onAdEvent_ ${it.type}, AdId = $adId")
                    val creativeAdId = getCreativeAdId()
                    Log.b(logTag, " onAdEvent_ ${it.type}, CreativeAdId = $creativeAdId")
                    val creativeId = getCreativeId()
                    Log.b(logTag, " onAdEvent_ ${it.type}, CreativeId = $creativeId")
                    val dealId = getDealId()
                    Log.b(logTag, " onAdEvent_ ${it.type}, DealId = $dealId")
                    val contentType = getContentType()
                    Log.b(logTag, " onAdEvent_ ${it.type}, ContentType = $contentType")
                    val traffickingParameters = getTraffickingParameters()
                    Log.b(logTag, " onAdEvent_ ${it.type}, TraffickingParameters = $traffickingParameters")
                    val advertiserName = getAdvertiserName()
                    Log.b(logTag, " onAdEvent_ ${it.type}, AdvertiserName = $advertiserName")
                    val surveyUrl = getSurveyUrl()
                    Log.b(logTag, " onAdEvent_ ${it.type}, SurveyUrl = $surveyUrl")
                    val tvVastMediaBitrate = getVastMediaBitrate()
                    Log.b(logTag, " onAdEvent_ ${it.type}, VastMediaBitrate = $tvVastMediaBitrate")
                    val vastMediaWidth = getVastMediaWidth()
                    Log.b(logTag, " onAdEvent_ ${it.type}, VastMediaWidth = $vastMediaWidth")
                    val vastMediaHeight = getVastMediaHeight()
                    Log.b(logTag, " onAdEvent_ ${it.type}, VastMediaHeight = $vastMediaHeight")
                    val width = getWidth()
                    Log.b(logTag, " onAdEvent_ ${it.type}, Width = $width")
                    val height = getHeight()
                    Log.b(logTag, " onAdEvent_ ${it.type}, Height = $height")
                    val isSkippable = isSkippable()
                    Log.b(logTag, " onAdEvent_ ${it.type}, isSkippable = $isSkippable")
                    val skipTimeOffset = getSkipTimeOffset()
                    Log.b(logTag, " onAdEvent_ ${it.type}, skipTimeOffset = $skipTimeOffset")
                    val isUiDisabled = isUiDisabled()
                    Log.b(logTag, " onAdEvent_ ${it.type}, isUiDisabled = $isUiDisabled")
                    val isLinear = isLinear()
                    Log.b(logTag, " onAdEvent_ ${it.type}, isLinear = $isLinear")

                    val uiElements = getUiElements()
                    Log.b(logTag, " onAdEvent_ ${it.type}, uiElements = $uiElements")
                    val uiElements1 = getUiElements()
                    if (uiElements1.isNotEmpty()) {
                        uiElements1.forEach { element ->
                            val name = element.name
                            Log.b(logTag, " onAdEvent_ ${it.type}, uiElement = $name")
                        }
                    }
                }
            }

            AdEventType.LOG -> {
                Log.e(logTag, " LOG")
            }

            AdEventType.MIDPOINT -> {
                Log.e(logTag, " MIDPOINT")
            }

            AdEventType.PAUSED -> {
                Log.e(logTag, " PAUSED")
            }

            AdEventType.RESUMED -> {
                Log.e(logTag, " RESUMED")
            }

            // When playback starts, the ad's identifier is appended to the session's played list,
            // which the next LOADED check compares against, and an Impression is reported.
            AdEventType.STARTED -> with(it) {
                Log.e(logTag, " STARTED")

                it.ad?.let { ad ->
                    val identifier = getAdIdentifier(ad)

                    // Appended at start, not at load, so an ad that loads but never starts does
                    // not block the next one with the same identifier.
                    this@ImaAdManager.adSession.creativeIds.add(identifier)

                    try {
                        val messageToSave =
                            "adId = $identifier, adSystem = ${ad.adSystem}, title = ${ad.title}" + " --- 存入已播放外廣 AdId 陣列 : " + this@ImaAdManager.adSession.creativeIds
                        this@ImaAdManager.adSession.log(messageToSave)
                    } catch (ignored: Exception) {
                    }
                }

                PerformanceTracer.endTrace("ImaSdk - serveToImpression")
                eventListener?.invoke(AdEvent.Impression(adSession))
            }

            AdEventType.SKIPPABLE_STATE_CHANGED -> {
                Log.e(logTag, " SKIPPABLE_STATE_CHANGED")
            }

            AdEventType.TAPPED -> {
                Log.e(logTag, " TAPPED")
            }

            AdEventType.THIRD_QUARTILE -> {
                Log.e(logTag, " THIRD_QUARTILE")
            }

            else -> {
                Log.c(logTag, " UNKNOWN ad type = ${it.type}")
            }
        }
    }

    /**
     * Entry point: stores the listener, wires the player, builds the display container and loader,
     * registers listeners and obstructions, and sends the request for adObject.data.
     */
    override fun requestAd(eventListener: ((AdEvent) -> Unit)?) {

        PerformanceTracer.startTrace("ImaSdk - requestAdToServe")
        with(handler) {
            removeCallbacks(requestTimeoutRunnable)
        }

        // Stored first, because every later step, including the listeners, reports through it.
        this.eventListener = eventListener

        // Player listeners are set before the request so a fast prepare is not missed.
        initPlayerListeners()

        // Create an AdsLoader.
        val sdkFactory = ImaSdkFactory.getInstance()
        val imaSdkSettings = run {
            val imaSdkSettings = sdkFactory.createImaSdkSettings()

            // "zh_tw" instead of "zh-TW"
            imaSdkSettings.language = "zh_tw"
            imaSdkSettings
        }

        // Read again here so isSkippable reflects the current ad from the start of the request.
        autoDestroy = adObject.isInteractive
        // Creates the adapter player on first use; its commands then reach mediaPlayer through the
        // view container used for the ad UI.
        adContainer = ImaSdkFactory.createAdDisplayContainer(adUiContainer, getAdPlayer())

        adsLoader = sdkFactory.createAdsLoader(this.adUiContainer.context, imaSdkSettings, adContainer)

        // set companion slots, if ima ad support
        try {
            val finalCompanionSlots = companionSlots
            // Companion slots are set only when present and non-empty, and errors from the SDK are
            // ignored, so companions are optional.
            if (null != finalCompanionSlots && !finalCompanionSlots.isEmpty()) {
                adContainer!!.setCompanionSlots(finalCompanionSlots)
            }
        } catch (ignored: Exception) {
        }

        // register event handlers
        with(adsLoader) {
            // Removing before adding keeps a single registration if requestAd is called again on
            // the same loader.
            this?.apply {
                this.removeAdsLoadedListener(adsLoadedListener)
                this.addAdsLoadedListener(adsLoadedListener)
                this.removeAdErrorListener(adErrorListener)
                this.addAdErrorListener(adErrorListener)
            }
        }

        // Called only to build the lazy settings now, while isTv and the bitrate config hold their
        // current values.
        getRenderingSettings()

        // Obstructions are registered before the request so they are known before any ad is shown.
        registerFriendlyObstructions(this.adUiContainer)

        requestAds(adObject.data)
    }

    /**
     * Sends the actual ad request and arms the eight-second timeout; nothing is sent once
     * destroyed.
     */
    private fun requestAds(adTagUrl: String?) {
        // A destroyed manager reports ERR_ALREADY_DESTROY instead of requesting.
        if (state == AdState.Destroyed) {
            Log.c(logTag, "requestAds fail, state = Destroy, adTagURL = $adTagUrl")
            eventListener?.invoke(
                AdEvent.Error(
                    this@ImaAdManager.adSession,
                    ERR_ALREADY_DESTROY,
                    "requestAds fail, state is Destroy"
                )
            )
            return
        }

        // The tag URL goes through the renderer's rewrite when there is a renderer; otherwise it
        // is sent as given, and the warning is logged.
        val adRequestUrl = renderer?.rewriteUrl(adTagUrl) ?: adTagUrl
        if (renderer == null) {
            Log.c(logTag, "warning, iAdUrlsReplaceUtils is null, ima sdk will work abnormal")
        }
        Log.e(logTag, " requestAd : $adRequestUrl")

        val requestRef = run {
            val factory = ImaSdkFactory.getInstance()
            val adsRequest: AdsRequest = factory.createAdsRequest()
            adsRequest.adTagUrl = adRequestUrl

            // Content time is always reported as not ready, so the SDK is given no content
            // position to schedule against.
            val provider: ContentProgressProvider = ContentProgressProvider {
                VideoProgressUpdate.VIDEO_TIME_NOT_READY
            }
            adsRequest.setContentProgressProvider(provider)
            adsRequest
        }

        // Failures while sending are printed and logged only; no Error event is sent, and the
        // state and timeout are left as they were.
        try {
            if (adRequestUrl != null) {
                adSession.requestUrl = adRequestUrl
            }
            eventListener?.invoke(AdEvent.Request(adSession))

            // Requesting and the timeout are set only after requestAds returns without throwing,
            // so a failed send never arms the timer.
            adsLoader!!.requestAds(requestRef)
            changeState(AdState.Requesting)

            // Removing first leaves one pending timeout even when requests repeat.
            with(handler) {
                removeCallbacks(requestTimeoutRunnable)
                postDelayed(requestTimeoutRunnable, 8000L)
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
            Log.c(logTag, " requestAdException : ${ex.message}")
        }
    }

    /**
     * Maps device types to TV-style handling: Mobile and Pad are not TV, while Car, Bootup and Tv
     * are. The when is exhaustive, so a new device type must be added here.
     */
    override fun setPlayerEventListener(deviceType: DeviceType) {
        isTv = when (deviceType) {
            DeviceType.Mobile, DeviceType.Pad -> false
            DeviceType.Car, DeviceType.Bootup, DeviceType.Tv -> true
        }
    }

    /**
     * Returns autoDestroy, which is the current ad's isInteractive value while the ad is active
     * and false after destroy.
     */
    override val isSkippable: Boolean
        get() = this.autoDestroy

    /**
     * A web view arrived in time, so the pending interactive timeout is cancelled and the ad is
     * not destroyed.
     */
    private fun onWebViewAdded() {
        android.util.Log.i(logTag, "onWebViewAdd, cancel auto destroy process.")
        with(handler) {
            removeCallbacks(webViewTimeoutRunnable)
        }
    }

    /**
     * Reports the media stream's volume as a percentage, as the SDK's getVolume expects.
     */
    private fun computeVolumePercent(): Int {
        return try {
            val audioManager =
                adUiContainer.context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val currentVolume: Double = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toDouble()
            val maxVolume: Double = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toDouble()
            // Truncates toward zero: volume 7 of max 15 gives 46. A max of 0 returns 0 instead of
            // dividing by zero, and any exception also gives 0.
            if (maxVolume <= 0) 0 else ((currentVolume / maxVolume) * 100).toInt()
        } catch (ex: Exception) {
            Log.c(logTag, " ImaSdk getVolume exception : ${ex.message}")
            0
        }
    }

    /**
     * Picks the key used for duplicate detection and the played list.
     */
    private fun getAdIdentifier(ad: Ad): String {
        val creativeId = ad.creativeId
        // creativeId "" or null falls back to adId, and orEmpty turns a null adId into an empty
        // string, so the result is never null.
        return if ( creativeId.isNullOrEmpty()) {
            ad.adId
        } else {
            creativeId
        }.orEmpty()
    }

    /**
     * Sends one player event to every SDK callback; adMediaProgress is needed only for
     * PROGRESSING.
     */
    private fun dispatchAdEvent(eventType: Int, adMediaInfo: AdMediaInfo?, adMediaProgress: VideoProgressUpdate? = null) {
        // Without media info or any registered callback there is nothing to report, which is the
        // case before loadAd and after the callbacks are cleared.
        if (adMediaInfo == null) return
        if (callbacks.isEmpty()) return

        // forEach is inline, so a return inside it leaves dispatchAdEvent entirely, not only the
        // current callback.
        callbacks.forEach {
            val callback = it

            when (eventType) {
                // LOADED also reports the current volume right away, so the SDK knows the starting
                // level.
                AD_EVENT_LOADED -> {
                    callback.onLoaded(adMediaInfo)
                    with(computeVolumePercent()) {
                        Log.i(logTag, " onAdEventReceive AD_EVENT_LOADED ，get player volume = $this")
                        callback.onVolumeChanged(adMediaInfo, this)
                    }
                }

                AD_EVENT_PLAY -> {
                    callback.onPlay(adMediaInfo)
                    Log.i(logTag, " onAdEventReceive AD_EVENT_PLAY ")
                }

                AD_EVENT_PAUSE -> {
                    callback.onPause(adMediaInfo)
                    Log.i(logTag, " onAdEventReceive AD_EVENT_PAUSE ")
                }

                // STOP and RELEASE only log; no callback method is called for them.
                AD_EVENT_STOP -> {
                    Log.i(logTag, " onAdEventReceive AD_EVENT_STOP ")
                }

                AD_EVENT_RELEASE -> {
                    Log.i(logTag, " onAdEventReceive AD_EVENT_RELEASE ")
                }

                AD_EVENT_END -> {
                    Log.i(logTag, " onAdEventReceive AD_EVENT_END ")
                    callback.onEnded(adMediaInfo)
                }

                AD_EVENT_PROGRESSING -> {
                    // A null progress ends the whole dispatch, so no callback receives that tick.
                    if (adMediaProgress == null) return
                    callback.onAdProgress(adMediaInfo, adMediaProgress)
                }

                AD_EVENT_VOLUME_PROGRESS -> {
                    with(computeVolumePercent()) {
                        Log.i(
                            logTag,
                            " onAdEventReceive AD_EVENT_VOLUME_PROGRESS_CHANGE ，get player volume = $this"
                        )
                        callback.onVolumeChanged(adMediaInfo, this)
                    }
                }

                AD_EVENT_ERROR -> {
                    callback.onError(adMediaInfo)
                    val role = "adMediaInfo = ${adMediaInfo.url}"
                    Log.i(logTag, " onAdEventReceive AD_EVENT_ERROR ，$role")
                }

                else -> {}
            }
        }
    }

    /**
     * Both are null until the first loadAd and then hold the creative being played; getAdProgress,
     * release and the player listeners read currentMediaInfo.
     */
    private var currentPodInfo: AdPodInfo? = null
    private var currentMediaInfo: AdMediaInfo? = null
}
