package com.normedex.lib.liads

import ad.controller.AdController
import ad.logo.LiAdsSchedule
import ad.logo.MidrollDetector
import ad.model.AdItem
import ad.model.AdPlacements
import ad.model.AdSession
import adlog2.AdEvent2
import adlog2.AdLog
import adlog2.AdLogDebugView
import adlog2.AdLogDispatcher
import adlog2.AdLogSink
import adlog2.DeviceType
import ads.ima.InStreamAd
import ads.proxy.ApiConfigHolder
import ads.url.UrlReplaceUtils
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import app.level.ApiLevel
import com.normedex.lib.utils.Log
import com.normedex.tyt.R
import content.IContentPlayer
import playback.VideoPlayer

/**
 * Plays the ad rolls over the content player. The rolls come from an AdController (AdRollManager)
 * on the ad spec; each ad item plays through InStreamAd (house image, house video on the ad player
 * set by setAdPlayerImpl, or IMA). Mid-rolls are found by a MidrollDetector fed with the content
 * player's position through IContentPlayer. Events go to the Listener given to playAd and to the
 * AdEventListener, ad logs to the ad-log service and the debug view.
 */
class LiAdsPlayerView : FrameLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val adContainer: LiAdsAdContainer
    private val logoView: LiAdsLogoView
    private val pauseAdView: LiAdsPauseAdView
    private val progressBar: ProgressBar
    private val debugView: AdLogDebugView
    private val adLogSinks: List<AdLogSink>

    private val adController: AdController = AdRollManager()
    private val midrollDetector = MidrollDetector()
    private val mainHandler = Handler(Looper.getMainLooper())

    private var adPlayer: VideoPlayer? = null
    private var urlReplaceUtils: UrlReplaceUtils? = null
    private var listener: Listener? = null
    private var adEventListener: AdEventListener? = null
    private var contentPlayer: IContentPlayer? = null
    private var inStreamAd: InStreamAd? = null
    private var contentAssetId = ""

    /**
     * The roll whose ad is on screen; Idle when none is.
     */
    private var playingRoll: AdRoll = AdRoll.Idle

    /**
     * True while playAd plays its one item, which ends the roll itself instead of the controller.
     */
    private var singleAd = false

    /**
     * True while the roll was started by playAdBreak, whose end is reported through onAdFinished.
     */
    private var adBreak = false

    /**
     * The mid-rolls come from an ad schedule (setMidRollSchedule) rather than plain time codes; the
     * controller then asks the detector whether a roll is still inside its scheduled window.
     */
    private var scheduleMode = false

    init {
        View.inflate(context, R.layout.liads_player_view, this)
        adContainer = findViewById(R.id.liads_ad_container)
        logoView = findViewById(R.id.liads_logo_view)
        pauseAdView = findViewById(R.id.liads_pause_ad_view)
        progressBar = findViewById(R.id.liads_progress_bar)
        debugView = AdLogDebugView(findViewById<ConstraintLayout>(R.id.liads_debug_container))
        adLogSinks = listOf(AdLogDispatcher(), debugView)

        adController.setAdCallback { roll -> onRoll(roll) }
        midrollDetector.setMidrollListener(object : MidrollDetector.MidrollListener {
            override fun onMidroll(isTimeCodeMode: Boolean) {
                onMidrollBreak(isTimeCodeMode)
            }
        })
    }

    /**
     * Also gives the controller the spec, shows the spec's logo ads and takes the mid-roll
     * min_interval of the spec.
     */
    var adSpec: AdPlacements? = null
        set(value) {
            field = value
            adController.setAdSpec(value)
            if (scheduleMode) {
                adController.setAdScheduleChecker { midrollDetector.isInAdScheduleTimeRange(it) }
            }
            value?.midrolls?.let { midrollDetector.setMinInterval(it.minInterval) }
            logoView.setLiAdsAdObj(adController.getAds())
        }

    /**
     * Seconds of content to play before a mid-roll may fire.
     */
    var minInterval: Int? = null
        set(value) {
            field = value
            midrollDetector.setMinInterval(value ?: 0)
        }

    /**
     * Mid-roll break points in seconds of content.
     */
    var midRollTimeCodes: ArrayList<Int> = arrayListOf()
        set(value) {
            field = value
            scheduleMode = false
            midrollDetector.setMidrollTimeCodes(value)
            adController.setAdScheduleChecker(null)
        }

    fun setMidRollSchedule(schedules: ArrayList<LiAdsSchedule>) {
        scheduleMode = true
        midrollDetector.setAdSchedule(schedules)
        adController.setAdScheduleChecker { midrollDetector.isInAdScheduleTimeRange(it) }
    }

    fun setAdPlayerImpl(player: VideoPlayer) {
        adPlayer = player
    }

    fun setAdUrlsReplaceUtils(utils: UrlReplaceUtils) {
        urlReplaceUtils = utils
    }

    fun setContentAssetId(assetId: String) {
        contentAssetId = assetId
    }

    fun setIsPlayAd(isPlayAd: Boolean) {
        adController.setAdEnabled(isPlayAd)
    }

    fun setVastAdBitrate(level: ApiLevel) {
        ApiConfigHolder.setImaSdkBitrate(level.level)
    }

    fun setOnAdEventListener(listener: AdEventListener?) {
        adEventListener = listener
    }

    fun setIContentPlayer(player: IContentPlayer) {
        contentPlayer = player
        player.setEventCallback { event -> onContentEvent(event) }
    }

    fun setEnableDebugView(enable: Boolean) {
        debugView.setDebugVisible(enable)
    }

    fun setDebugMode(isDebug: Boolean) {
        adPlayer?.setDebugMode(isDebug)
    }

    fun isAdPlaying(): Boolean = playingRoll != AdRoll.Idle

    /** A line for the ad debug view. */
    fun logMessage(message: String) = debugView.appendLog(message)

    /**
     * Ends what is playing and starts the pre-roll of the current spec.
     */
    fun prepareAds() {
        midrollDetector.resetTriggerState()
        startRoll(AdRoll.PreRoll)
    }

    /**
     * Plays the roll whose part in the spec has this part type (e.g. "midrolls"); its end is
     * reported through onAdFinished.
     */
    fun playAdBreak(position: String) {
        val roll = listOf(AdRoll.PreRoll, AdRoll.MidRoll, AdRoll.PostRoll)
            .firstOrNull { adController.getAdPart(it)?.partObjType == position }
        if (roll == null) {
            Log.c(TAG, "playAdBreak($position) no such roll in the spec")
            return
        }
        startRoll(roll, true)
    }

    /**
     * Content plays again after an ad break, so the next mid-roll may fire.
     */
    fun resumeAds() {
        midrollDetector.resetTriggerState()
    }

    /**
     * Plays one ad (the boot ad) as a pre-roll of its own, reporting to listener.
     */
    fun playAd(adItem: AdItem, listener: Listener) {
        this.listener = listener
        stopAd()
        singleAd = true
        adContainer.adLogPlatform = DeviceType.Bootup
        val roll = AdRoll.PreRoll
        roll.rollSpec = AdSession(adItem, roll.impressedCreativeIds)
        onRoll(roll)
    }

    fun performAdClick() {
        inStreamAd?.handleDpadCenterClick()
    }

    /**
     * Ends the roll on screen; the listener hears onAdRollStopped.
     */
    fun stopAds() {
        val roll = playingRoll
        stopAd()
        if (roll != AdRoll.Idle) {
            listener?.onAdRollStopped(roll)
        }
    }

    fun release() {
        stopAds()
        pauseAdView.setAdObj(null)
        logoView.clearLogoAds()
        debugView.release()
        adContainer.destroy()
        listener = null
        adEventListener = null
    }

    private fun stopAd() {
        mainHandler.removeCallbacksAndMessages(null)
        inStreamAd?.destroy()
        inStreamAd = null
        playingRoll = AdRoll.Idle
        singleAd = false
        adBreak = false
        progressBar.visibility = View.GONE
    }

    private fun startRoll(roll: AdRoll, isAdBreak: Boolean = false) {
        stopAd()
        adBreak = isAdBreak
        adEventListener?.onAdLoading(roll)
        debugView.logConfig(adController.getAdPart(roll))
        when (roll) {
            AdRoll.MidRoll -> adController.startMidRoll()
            AdRoll.PostRoll -> adController.startPostRoll()
            else -> adController.startPreRoll()
        }
    }

    private fun onMidrollBreak(isTimeCodeMode: Boolean) {
        Log.i(TAG, "onMidroll isTimeCodeMode = $isTimeCodeMode")
        if (!isTimeCodeMode) {
            midrollDetector.getAdSchedule2(AdRoll.MidRoll)?.let { schedule ->
                listener?.onScheduleReady(AdRoll.MidRoll, schedule)
                adEventListener?.onAdScheduleReady(AdRoll.MidRoll, schedule)
            }
        }
        adEventListener?.onAdBreakReady(AdRoll.MidRoll)
        startRoll(AdRoll.MidRoll)
    }

    private fun onContentEvent(event: PlayerEvent) {
        when (event) {
            is PlayerEvent.OnPositionChange -> if (!isAdPlaying()) midrollDetector.onPlayerContentPositionChange(event.pos)
            is PlayerEvent.OnContentSeekToCheckMidRoll -> midrollDetector.onPlayerSeekTo(event.pos)
            PlayerEvent.OnEnd -> startRoll(AdRoll.PostRoll)
            PlayerEvent.OnPause -> pauseAdView.setAdObj(adController.getPauseAd())
            PlayerEvent.OnResume -> pauseAdView.setAdObj(null)
            PlayerEvent.OnSkip -> skipRoll()
            else -> Unit
        }
    }

    private fun skipRoll() {
        val roll = playingRoll
        if (roll == AdRoll.Idle) return
        stopAd()
        listener?.onAdRollSkipped(roll)
        adEventListener?.onAdFinished(AdEndState.Skipped(roll))
    }

    /**
     * The controller hands each roll here: AllAdCompleted ends it, any other carries the ad to play
     * in its rollSpec.
     */
    private fun onRoll(roll: AdRoll) {
        if (roll is AdRoll.AllAdCompleted) {
            val isAdBreak = adBreak
            stopAd()
            if (isAdBreak) {
                adEventListener?.onAdFinished(AdEndState.Finished(roll.roll))
            } else {
                listener?.onAllAdCompleted(roll)
                adEventListener?.onAllAdCompleted(roll)
            }
            return
        }
        if (roll != playingRoll) {
            playingRoll = roll
            listener?.onAdRollStarted(roll)
            adEventListener?.onAdStart(roll)
        }
        val session = roll.rollSpec
        val player = adPlayer
        if (player == null) {
            listener?.onPlayerError(PlayerError.AdError("no ad player set"))
            finishItem(roll)
            return
        }
        val ad = InStreamAd.create(session, adContainer, player, null, adProgressBar = progressBar)
        if (ad == null) {
            sendAdLog(AdEvent2.SchemaError(), session.item)
            listener?.onPlayerError(PlayerError.UnknownAdSchemaError("unknown ad schema ${session.item.schema}"))
            finishItem(roll)
            return
        }
        inStreamAd = ad
        ad.bindRenderer(urlReplaceUtils)
        ad.setPlayerEventListener(adContainer.adLogPlatform)
        ad.requestAd { event -> onAdEvent(roll, ad, event) }
    }

    private fun onAdEvent(roll: AdRoll, ad: InStreamAd, event: InStreamAd.AdEvent) {
        if (ad != inStreamAd) return
        when (event) {
            is InStreamAd.AdEvent.Request -> sendAdLog(AdEvent2.Request, event.adSession.item)
            is InStreamAd.AdEvent.Serve -> {
                sendAdLog(AdEvent2.Serve, event.adSession.item)
                adEventListener?.onAdItemLoaded(roll, event.adSession.item)
            }
            is InStreamAd.AdEvent.Impression -> {
                val item = event.adSession.item
                sendAdLog(AdEvent2.impressionEventFor(item), item)
                roll.impressedAds.add(item)
                listener?.onAdItemStarted(roll, item)
            }
            is InStreamAd.AdEvent.Click -> {
                sendAdLog(AdEvent2.clickEventFor(event.adSession.item), event.adSession.item)
                listener?.onAdClick(event.adSession)
            }
            is InStreamAd.AdEvent.Completed -> {
                sendAdLog(AdEvent2.Complete, event.adSession.item)
                endItem(roll, ad, event.adSession)
            }
            is InStreamAd.AdEvent.Error -> {
                sendAdLog(AdEvent2.Error(event.code.toString(), event.msg), event.adSession.item)
                listener?.onAdError(roll, event.code, event.msg)
                adEventListener?.onAdError(roll, event.code, event.msg)
                endItem(roll, ad, event.adSession)
            }
            is InStreamAd.AdEvent.NoAd -> {
                sendAdLog(AdEvent2.NoAd(event.code.toString()), event.adSession.item)
                listener?.onAdError(roll, event.code, event.msg)
                adEventListener?.onAdError(roll, event.code, event.msg)
                endItem(roll, ad, event.adSession)
            }
            is InStreamAd.AdEvent.LoadCreativeUrl -> event.adSession.creativeUrl = event.creativeUrl
            is InStreamAd.AdEvent.PauseContentPlayer -> Unit
        }
    }

    private fun endItem(roll: AdRoll, ad: InStreamAd, session: AdSession) {
        inStreamAd = null
        ad.destroy()
        adEventListener?.onAdSession(session)
        finishItem(roll)
    }

    /**
     * Posted, so the ad that reported its end has finished its own callback before the next one
     * takes the container.
     */
    private fun finishItem(roll: AdRoll) {
        mainHandler.post {
            if (singleAd) {
                onRoll(AdRoll.AllAdCompleted(roll))
            } else {
                adController.onAdItemFinish(roll)
            }
        }
    }

    private fun sendAdLog(event: AdEvent2, item: AdItem) {
        val adLog = AdLog(event, adContainer.adLogPlatform, item)
        adLog.contentAssetId = contentAssetId
        adLogSinks.forEach { it.onAdLog(adLog) }
    }

    interface Listener {
        fun onAdRollStarted(allAds: AdRoll)

        fun onScheduleReady(allAds: AdRoll, schedule: LiAdsSchedule)

        fun onAdItemStarted(allAds: AdRoll, item: AdItem)

        fun onAdError(allAds: AdRoll, code: Int, errorMessage: String)

        fun onAdRollStopped(allAds: AdRoll)

        fun onPlayerError(error: PlayerError)

        fun onAdClick(session: AdSession)

        fun onAdRollSkipped(allAds: AdRoll)

        fun onAllAdCompleted(allCompleted: AdRoll.AllAdCompleted)
    }

    interface AdEventListener {
        fun onAdLoading(adRoll: AdRoll)

        fun onAdScheduleReady(adRoll: AdRoll, schedule: LiAdsSchedule)

        fun onAdItemLoaded(adRoll: AdRoll, ad: AdItem)

        fun onAllAdCompleted(adRoll: AdRoll.AllAdCompleted)

        fun onAdError(adRoll: AdRoll, errCode: Int, errMsg: String)

        fun onAdBreakReady(adRoll: AdRoll)

        fun onAdFinished(adStatus: AdEndState)

        fun onAdSession(adSession: AdSession)

        fun onAdStart(adRoll: AdRoll)
    }

    sealed class PlayerError {
        abstract val message: String

        data class AdError(override val message: String) : PlayerError()

        data class UnknownAdSchemaError(override val message: String) : PlayerError()
    }

    sealed class AdEndState {
        abstract val roll: AdRoll

        data class Finished(override val roll: AdRoll) : AdEndState()

        data class Skipped(override val roll: AdRoll) : AdEndState()
    }

    companion object {
        private const val TAG = "LiAdsPlayerView"
    }
}
