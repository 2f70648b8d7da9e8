package com.normedex.lib.channel

import ad.logo.LiAdsSchedule
import ad.model.AdItem
import ad.model.AdSession
import ads.url.UrlReplaceUtils
import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.clock.VideoData
import app.device.BitrateSelector
import app.device.DeviceType
import app.di.ServiceFactory
import app.epg.AccountApi
import app.normedex.ErrorMapper
import app.resolution.ResolutionInfo
import app.rules.RuleUtils
import app.util.MediaSessionUtils
import app.util.MediaSessionUtils.PlaybackAction
import app.util.SleepTimer
import com.normedex.lib.api.ccc.obj.LineUpDTO
import com.normedex.lib.api.ccc.obj.PurchaseInfoDTO
import com.normedex.lib.api.epg.obj.EpgCategoryDTO
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.api.epg.obj.EpgScheduleDTO
import com.normedex.lib.channel.ChannelPlaybackService.InitState
import com.normedex.lib.liads.AdRoll
import com.normedex.lib.liads.LiAdsPlayerView
import com.normedex.lib.liads.PlayerEvent
import com.normedex.lib.tv.utils.LiTVStupidDelayProgressBar
import com.normedex.lib.utils.Log
import com.normedex.tyt.R
import com.normedex.tyt.player.AdPlayer
import com.normedex.tyt.player.LiTVPlayer
import com.tyt.lib.api.load.TytLoadServiceUrlDTO
import content.IContentPlayer
import image.loader.DefaultImageLoader
import image.loader.ImageRequest
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The live channel player (v2): the content player (LiTVPlayer) under the LiAds ad view, with the
 * loading bar, the login card and the error text. It tunes channels through a
 * [ChannelPlaybackService] (lineups, schedules, stream URLs), plays the user's resolution of the
 * stream's master playlist, hands the ad rolls to [LiAdsPlayerView] and reports to the page through
 * its listeners.
 */
class ChannelPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * PlayVideoState: the content plays; LoginCardState: the channel needs a login, its card shows;
     * ChannelChangingState: a change is under way; PendingChannelChangeState: channel up/down chose
     * a lineup that is tuned after a short wait (or at once when an ad roll ends first).
     */
    sealed class PlayerState {
        object IdleState : PlayerState()
        data class PlayVideoState(val playVideoData: VideoData) : PlayerState()
        data class LoginCardState(val purchaseInfo: PurchaseInfoDTO) : PlayerState()
        object ChannelChangingState : PlayerState()
        data class PendingChannelChangeState(val lineup: EpgLineupDTO) : PlayerState()
    }

    lateinit var dataManager: ChannelPlaybackService
        private set
    val coroutineScope = MainScope()

    val player = LiTVPlayer(context, null)
    private val adPlayer = AdPlayer(context)
    val adPlayerView = LiAdsPlayerView(context)
    val progressBar = LiTVStupidDelayProgressBar(context)
    private val logoView = ImageView(context)
    private val errorText = TextView(context)

    internal val resolutionRepository: AccountApi by lazy { ServiceFactory.instance.createRepository(context) }
    private val errorMapper = ErrorMapper(context)
    private val ruleUtils = RuleUtils()
    private val imageLoader = DefaultImageLoader()
    private val sleepTimer = SleepTimer(60 * 60 * 1000L)

    var nowLineup: EpgLineupDTO? = null
        private set
    var nowSchedule: EpgScheduleDTO? = null
        private set
    var lastChannelLineup: EpgLineupDTO? = null
    var lineUpDTO: LineUpDTO? = null
        private set
    var loadServiceUrlDTO: TytLoadServiceUrlDTO? = null
        private set
    var currentState: PlayerState = PlayerState.IdleState
        private set

    /** -1 while no position is chosen; the start is then computed from the schedule. */
    var channelSeekToPosition: Long = -1L
        private set
    /** The position playback stopped at when the sleep timer fired; -1 when none. */
    var sleepingSeekTime: Long = -1L
    var retryCount = 0

    val errorCodeMessage: String get() = resources.getString(R.string.http)

    private var initialized = false
    private var categories: List<EpgCategoryDTO> = emptyList()
    private var nowCategory: EpgCategoryDTO? = null
    private var nowCategoryLineups: List<EpgLineupDTO> = emptyList()
    private var nowCategorySchedules: List<EpgScheduleDTO> = emptyList()
    private var episodeContentId = ""
    private var lockedChannelKey: String? = null
    private var enableCrazyMidRoll = false
    private var mediaSessionUtils: MediaSessionUtils? = null
    private var adEventCallback: ((PlayerEvent) -> Unit)? = null
    private var currentAdItem: AdItem? = null

    private var channelSwitchJob: Job? = null
    private var channelNumberJob: Job? = null
    private var liveScheduleJob: Job? = null
    private var channelNumberInput = ""
    private var contentPlayTime = 0L
    private var lastPlayTick = 0L

    var channelChangeListener: ((EpgLineupDTO, EpgScheduleDTO?, String, EpgScheduleDTO?, EpgLineupDTO?) -> Unit)? = null
    var liveScheduleUpdateListener: ((EpgLineupDTO, EpgScheduleDTO?, String, EpgScheduleDTO?) -> Unit)? = null
    var internalErrorRetryListener: ((Int, String) -> Unit)? = null
    var m3U8UrlListener: ((ArrayList<ResolutionInfo>) -> Unit)? = null
    var mediaControllerVisibility: ((Boolean) -> Unit)? = null
    private var qualityChangeListener: ((ResolutionInfo) -> Unit)? = null
    private var channelPendingChangeListener: ((Boolean, EpgLineupDTO, EpgScheduleDTO?, String, EpgScheduleDTO?) -> Unit)? = null
    private var errorListener: ((Int, String, Boolean) -> Unit)? = null
    private var userInputChannelNumberListener: ((Int) -> Unit)? = null
    private var channelNotFoundListener: ((EpgLineupDTO?) -> Unit)? = null
    private var positionChangeListener: ((Long, Long) -> Unit)? = null
    private var sleepTimeLimitListener: (() -> Unit)? = null
    private var adClickListener: ((String) -> Unit)? = null

    init {
        addView(player, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(adPlayer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(adPlayerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(logoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(errorText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        logoView.isGone = true
        errorText.isGone = true
        progressBar.setVisibleWithoutDelay(false)
        keepScreenOn = true
        adPlayerView.setAdPlayerImpl(adPlayer)
        setupAdEvents()
        setupPlayerListeners()
        sleepTimer.setOnTimeUpListener { onSleepTimeUp() }
        sleepTimer.start()
    }

    private fun setupAdEvents() {
        adPlayerView.setIContentPlayer(object : IContentPlayer {
            override fun setEventCallback(listener: (PlayerEvent) -> Unit) {
                adEventCallback = listener
            }
        })
        adPlayerView.setOnAdEventListener(object : LiAdsPlayerView.AdEventListener {
            override fun onAdLoading(adRoll: AdRoll) {
                if (adRoll == AdRoll.MidRoll) progressBar.isVisible = true
            }

            override fun onAdScheduleReady(adRoll: AdRoll, schedule: LiAdsSchedule) = Unit

            override fun onAdItemLoaded(adRoll: AdRoll, ad: AdItem) {
                currentAdItem = ad
                setProgressBarVisibleFor(false)
            }

            override fun onAllAdCompleted(adRoll: AdRoll.AllAdCompleted) {
                Log.e(TAG, "onAllAdCompleted ${adRoll.roll}")
                currentAdItem = null
                player.isGone = false
                coroutineScope.launch(ErrorReportingExceptionHandler(this@ChannelPlayerView)) { onLiAdsCompleted(adRoll.roll) }
            }

            override fun onAdError(adRoll: AdRoll, errCode: Int, errMsg: String) = Unit

            override fun onAdBreakReady(adRoll: AdRoll) {
                // a mid-roll breaks into the content: keep its position to go on from after the break
                if (adRoll is AdRoll.MidRoll) {
                    lastPlayTick = 0
                    setSeekPosition(player.getCurrentPosition(), "onAdBreakReady")
                    player.stop()
                }
            }

            override fun onAdFinished(adStatus: LiAdsPlayerView.AdEndState) {
                currentAdItem = null
                player.isGone = false
                coroutineScope.launch(ErrorReportingExceptionHandler(this@ChannelPlayerView)) { onLiAdsCompleted(adStatus.roll) }
            }

            override fun onAdSession(adSession: AdSession) = Unit

            override fun onAdStart(adRoll: AdRoll) {
                Log.i(TAG, "onAdStart $adRoll")
                player.isGone = true
            }
        })
    }

    private fun setupPlayerListeners() {
        player.setOnPreparedListener {
            retryCount = 0
            setProgressBarVisibleFor(false)
            adEventCallback?.invoke(PlayerEvent.OnPrepared(player.getDuration()))
            val lineup = nowLineup ?: return@setOnPreparedListener
            coroutineScope.launch(LogExceptionHandler()) {
                preparedLastChannelSave(this@ChannelPlayerView, lineup)
                lastChannelLineup = lineup
            }
        }
        player.setOnPositionChangeListener { position ->
            val now = SystemClock.elapsedRealtime()
            if (lastPlayTick > 0) contentPlayTime += now - lastPlayTick
            lastPlayTick = now
            adEventCallback?.invoke(PlayerEvent.OnPositionChange(position, player.getDuration()))
            positionChangeListener?.invoke(position, player.getDuration())
            mediaSessionUtils?.setPlayerState(PlaybackAction.Playing, position, 1.0F)
            checkLiveScheduleEnd()
        }
        player.setOnCompletedListener {
            lastPlayTick = 0
            val lineup = nowLineup
            // live content has no end: it is tuned again; other content goes on to its post-roll
            if (lineup != null && dataManager.isLocked(lineup.contentType)) {
                changeToLineup(lineup)
            } else {
                adEventCallback?.invoke(PlayerEvent.OnEnd)
            }
        }
        player.setOnErrorListener { what, extra, msg ->
            Log.c(TAG, "contentPlayer onError ($what, $extra, $msg)")
            lastPlayTick = 0
            val lineup = nowLineup
            val schedule = nowSchedule
            when {
                lineup == null || retryCount > 0 -> {
                    retryCount = 0
                    setProgressBarVisibleFor(false)
                    callbackErrorFromView(5018, false)
                }
                schedule == null -> {
                    retryCount += 1
                    changeToLineup(lineup)
                }
                else -> coroutineScope.launch(LogExceptionHandler()) {
                    mediaErrorRetry(this@ChannelPlayerView, lineup, schedule, what, extra)
                }
            }
        }
    }

    private fun checkLiveScheduleEnd() {
        val lineup = nowLineup ?: return
        val schedule = nowSchedule ?: return
        if (liveScheduleJob?.isActive == true) return
        if (!dataManager.isLocked(lineup.contentType) || System.currentTimeMillis() < schedule.endTime) return
        liveScheduleJob = coroutineScope.launch(LogExceptionHandler()) { refreshLiveSchedule(this@ChannelPlayerView, lineup, schedule) }
    }

    // ---- setup

    /** Kept for a data manager set later: ChannelFragmentV2's page may start the init before its view sets the manager. */
    private var platform: DeviceType? = null

    fun setChannelDataManager(manager: ChannelPlaybackService) {
        dataManager = manager
        platform?.let { manager.setCallback(it) }
        (manager.createPlayer(context) as? UrlReplaceUtils)?.let { adPlayerView.setAdUrlsReplaceUtils(it) }
    }

    fun setLiTVPlatform(platform: DeviceType) {
        this.platform = platform
        if (::dataManager.isInitialized) dataManager.setCallback(platform)
    }

    fun isInitialized(): Boolean = initialized

    /**
     * Loads the config, the EPG and the lineups of [headendId], then the lineup meta (ads, login
     * cards); [callback] hears whether the player may now tune channels.
     */
    fun initChannel(headendId: String, callback: (Boolean) -> Unit) {
        coroutineScope.launch(ErrorReportingExceptionHandler(this)) {
            val result = dataManager.loadLineupById(headendId)
            Log.e(TAG, "initChannel($headendId) result = $result")
            if (result != InitState.Success) {
                callbackErrorFromView(5600, true)
                callback(false)
                return@launch
            }
            lineUpDTO = dataManager.initialize()
            categories = dataManager.warmUp()
            nowCategory = categories.firstOrNull { it.categoryId == 500 }
            nowCategoryLineups = dataManager.getLineups().filterIsInstance<EpgLineupDTO>()
            initialized = true
            callback(true)
        }
    }

    fun setDebugViewVisible(visible: Boolean) {
        player.setDebugMode(visible)
        adPlayerView.setEnableDebugView(visible)
        adPlayerView.setDebugMode(visible)
    }

    fun setEnableCrazyMidRoll(enable: Boolean) {
        enableCrazyMidRoll = enable
    }

    fun setMediaSessionUtils(utils: MediaSessionUtils) {
        mediaSessionUtils = utils
        utils.setListener {
            when (it) {
                PlaybackAction.Buffering -> setProgressBarVisibleFor(true)
                PlaybackAction.Play -> setProgressBarVisibleFor(false)
                PlaybackAction.SkipToNext -> channelUp()
                PlaybackAction.SkipToPrevious -> channelDown()
                else -> Unit
            }
        }
    }

    fun setAdCountDownUIVisible(visible: Boolean) {
        // LiAdsPlayerView builds its ads without count-down elements, so only hiding can be honoured
        if (visible) Log.c(TAG, "setAdCountDownUIVisible(true): the ads view has no count-down UI")
    }

    fun setOnAdClickListener(listener: (String) -> Unit) {
        adClickListener = listener
    }

    // ---- listeners

    fun setOnChannelChangeListener(listener: (EpgLineupDTO, EpgScheduleDTO?, String, EpgScheduleDTO?, EpgLineupDTO?) -> Unit) {
        channelChangeListener = listener
    }

    fun setOnQualityChangeListener(listener: (ResolutionInfo) -> Unit) {
        qualityChangeListener = listener
    }

    fun setOnChannelPendingChangeListener(listener: (Boolean, EpgLineupDTO, EpgScheduleDTO?, String, EpgScheduleDTO?) -> Unit) {
        channelPendingChangeListener = listener
    }

    fun setOnErrorListener(listener: (Int, String, Boolean) -> Unit) {
        errorListener = listener
    }

    fun setOnInternalErrorRetryListener(listener: (Int, String) -> Unit) {
        internalErrorRetryListener = listener
    }

    fun setOnResolutionSourceReceiveListener(listener: (ArrayList<ResolutionInfo>) -> Unit) {
        m3U8UrlListener = listener
    }

    fun setOnResolutionUiVisible(listener: (Boolean) -> Unit) {
        mediaControllerVisibility = listener
    }

    fun setOnUserInputChannelNumberListener(listener: (Int) -> Unit) {
        userInputChannelNumberListener = listener
    }

    fun setOnChannelNotFoundListener(listener: (EpgLineupDTO?) -> Unit) {
        channelNotFoundListener = listener
    }

    fun setOnContentPlayerPositionChangeListener(listener: (Long, Long) -> Unit) {
        positionChangeListener = listener
    }

    fun setOnLiveScheduleUpdateListener(listener: (EpgLineupDTO, EpgScheduleDTO?, String, EpgScheduleDTO?) -> Unit) {
        liveScheduleUpdateListener = listener
    }

    // ---- sleep timer

    fun setSleepTimeLimit(limit: Long) {
        sleepTimer.setTimeLimit(limit)
        sleepTimer.reset()
    }

    fun setSleepTimeLimitListener(listener: () -> Unit) {
        sleepTimeLimitListener = listener
    }

    fun resetSleepTimer() {
        sleepTimer.reset()
    }

    private fun onSleepTimeUp() {
        val lineup = nowLineup
        // recorded content goes on where it stopped; live content from now
        if (lineup != null && !dataManager.isLocked(lineup.contentType)) {
            sleepingSeekTime = player.getCurrentPosition()
        }
        stop()
        sleepTimeLimitListener?.invoke()
    }

    fun resumeAfterSleep() {
        val lineup = nowLineup ?: return
        coroutineScope.launch(ErrorReportingExceptionHandler(this)) { changeToLineupAndSchedule(lineup, nowSchedule) }
    }

    // ---- lifecycle

    fun onStart() {
        resetSleepTimer()
        if (initialized && (currentState is PlayerState.LoginCardState || !player.isPlayerReady())) {
            replayNowChannel()
        }
    }

    fun onStop(isFinishing: Boolean) {
        Log.e(TAG, "onStop isFinishing = $isFinishing")
        sleepTimer.stop()
        player.handleActivityStop(isFinishing)
    }

    fun onHiddenChanged(hidden: Boolean, cdnOrChannelNumber: String) {
        if (hidden) {
            stop()
            sleepTimer.stop()
            return
        }
        resetSleepTimer()
        if (cdnOrChannelNumber.isNotEmpty()) switchChannelByCdnCode(cdnOrChannelNumber) else replayNowChannel()
    }

    fun stop() {
        channelSwitchJob?.cancel()
        lastPlayTick = 0
        player.stop()
        adPlayerView.stopAds()
    }

    fun onDestroy() {
        stop()
        sleepTimer.destroy()
        adPlayerView.release()
        player.release()
        if (::dataManager.isInitialized) dataManager.destroy()
        coroutineScope.cancel()
    }

    // ---- channel changes

    fun switchChannelByCdnCode(cdnOrChannelNumber: String) {
        if (!initialized) return
        coroutineScope.launch(ErrorReportingExceptionHandler(this)) {
            channelLoadRetry(cdnOrChannelNumber, this@ChannelPlayerView, "", 0)
        }
    }

    /**
     * Tunes [lineup] (from [channelLoadRetry]); an unknown channel falls back to the service's
     * now-playing lineup. A non-empty [contentId] selects that episode of the lineup's schedules.
     */
    suspend fun initChannelAsync(lineup: EpgLineupDTO?, cdnOrChannelNumber: String, contentId: String, episodeIndex: Int) {
        Log.e(TAG, "initChannelAsync($cdnOrChannelNumber, $contentId, $episodeIndex) lineup = ${lineup?.noAndTitle}")
        val target = lineup ?: dataManager.getNowPlayingLineup()
        if (target == null) {
            channelNotFoundListener?.invoke(null)
            return
        }
        if (lineup == null && cdnOrChannelNumber.isNotEmpty()) channelNotFoundListener?.invoke(target)
        episodeContentId = contentId
        if (contentId.isNotEmpty()) {
            initialChannelLoad(this, target)
            val episode = nowCategorySchedules.firstOrNull { it.contentId == contentId }
            if (episode != null) {
                changeToLineupAndSchedule(target, episode)
                return
            }
        }
        changeToLineup(target)
    }

    fun replayNowChannel() {
        val lineup = nowLineup
        if (lineup == null) switchChannelByCdnCode("") else changeToLineup(lineup)
    }

    fun changeChannel(category: EpgCategoryDTO?, lineup: EpgLineupDTO?, schedule: EpgScheduleDTO?) {
        if (category != null && category.categoryId != nowCategory?.categoryId) {
            nowCategory = category
            queryCategoryLineups(category.categoryId) { nowCategoryLineups = it }
        }
        lineup ?: return
        if (schedule == null) changeToLineup(lineup)
        else coroutineScope.launch(ErrorReportingExceptionHandler(this)) { changeToLineupAndSchedule(lineup, schedule) }
    }

    fun channelUp() = stepChannel(1)

    fun channelDown() = stepChannel(-1)

    /**
     * The next (or previous) lineup of the category, counted from a pending choice so quick presses
     * keep moving; it is tuned one second after the last press.
     */
    private fun stepChannel(step: Int) {
        val lineups = nowCategoryLineups
        val from = (currentState as? PlayerState.PendingChannelChangeState)?.lineup ?: nowLineup
        val index = lineups.indexOfFirst { it.cdn == from?.cdn }
        if (index == -1) return
        val target = lineups[(index + step + lineups.size) % lineups.size]
        setState(PlayerState.PendingChannelChangeState(target))
        channelSwitchJob?.cancel()
        channelSwitchJob = coroutineScope.launch(ErrorReportingExceptionHandler(this)) {
            val schedules = dataManager.loadUrl(target)
            val description = dataManager.loadChannel(schedules.firstOrNull()?.descriptionId)
            channelPendingChangeListener?.invoke(adPlayerView.isAdPlaying(), target, schedules.getOrNull(0), description, schedules.getOrNull(1))
            delay(1000)
            changeToLineup(target)
        }
    }

    /** An ad roll ended while a channel change waited: the chosen lineup is tuned now. */
    internal fun handleAdCompletion(adRoll: AdRoll, state: PlayerState.PendingChannelChangeState) {
        Log.e(TAG, "handleAdCompletion $adRoll -> ${state.lineup.noAndTitle}")
        channelSwitchJob?.cancel()
        changeToLineup(state.lineup)
    }

    fun changeToLineup(lineup: EpgLineupDTO) {
        stop()
        setState(PlayerState.ChannelChangingState)
        setProgressBarVisibleFor(true)
        channelSwitchJob = coroutineScope.launch(ErrorReportingExceptionHandler(this)) {
            changeToLineupAndSchedule(lineup, dataManager.loadPlaylist(lineup))
        }
    }

    /**
     * Tunes [lineup] at [schedule]: sets the ad schedule, fetches the stream URLs and starts the
     * pre-roll; the content plays when the roll completes ([onLiAdsCompleted]).
     */
    suspend fun changeToLineupAndSchedule(lineup: EpgLineupDTO, schedule: EpgScheduleDTO?) {
        player.stop()
        adPlayerView.stopAds()
        logoView.isGone = true
        errorText.isGone = true
        setProgressBarVisibleFor(true)
        updateNowPlayingLineup(lineup, "changeToLineupAndSchedule")
        setNowPlayingScheduleFor(schedule, "changeToLineupAndSchedule")
        // the pre-roll's end computes the start from this schedule
        setSeekPosition(-1, "changeToLineupAndSchedule")
        if (schedule != null) setAdSchedule(schedule)
        lockChannelKey("beforeGetUrls")
        val urls = dataManager.loadCatchUp(lineup, schedule)
        setLoadServiceUrlDTO(urls)
        adPlayerView.setContentAssetId(ruleUtils.buildCdnKey(lineup, schedule))
        adPlayerView.setIsPlayAd(urls?.isPlayAds == true)
        adPlayerView.prepareAds()
    }

    private fun setAdSchedule(schedule: EpgScheduleDTO) {
        val playout = schedule.channelContentType == "playout-channel"
        if (enableCrazyMidRoll) {
            // debug: a mid-roll every 120 s of the first two hours
            val timeCodes = (10 until 7200 step 120).toList()
            if (playout) {
                adPlayerView.setMidRollSchedule(LiAdsSchedule.buildSchedule(schedule.startTime, schedule.endTime, ArrayList(timeCodes), ArrayList(timeCodes.map { 60 }), schedule.length))
            } else {
                adPlayerView.midRollTimeCodes = ArrayList(timeCodes)
            }
        } else if (playout) {
            adPlayerView.setMidRollSchedule(LiAdsSchedule.createSchedule(schedule))
        } else {
            adPlayerView.midRollTimeCodes = schedule.timeCodesInt
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        resetSleepTimer()
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_CHANNEL_UP -> channelUp()
            KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_CHANNEL_DOWN -> channelDown()
            in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9 -> inputChannelDigit(keyCode - KeyEvent.KEYCODE_0)
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                val ad = currentAdItem
                if (!adPlayerView.isAdPlaying() || ad == null || ad.isThirdPartyAd) return super.onKeyDown(keyCode, event)
                adPlayerView.performAdClick()
                adClickListener?.invoke(ad.clickThrough)
            }
            else -> return super.onKeyDown(keyCode, event)
        }
        return true
    }

    /** Digits make a channel number, tuned at three digits or two seconds after the last one. */
    private fun inputChannelDigit(digit: Int) {
        channelNumberInput += digit
        val number = channelNumberInput.toInt()
        userInputChannelNumberListener?.invoke(number)
        channelNumberJob?.cancel()
        channelNumberJob = coroutineScope.launch {
            if (channelNumberInput.length < 3) delay(2000)
            channelNumberInput = ""
            val lineup = dataManager.getSchedules(number)
            if (lineup == null) channelNotFoundListener?.invoke(nowLineup) else changeToLineup(lineup)
        }
    }

    // ---- now playing and lineup queries

    fun getNowPlayingLineup(): EpgLineupDTO? = nowLineup

    fun getNowPlayingEpgSchedule(): EpgScheduleDTO? = nowSchedule

    fun getNowPlayingEpgCategory(): EpgCategoryDTO? = nowCategory

    fun getCategories(): List<EpgCategoryDTO> = categories

    fun getNowCategoryLineup(): List<EpgLineupDTO> = nowCategoryLineups

    fun isNowPlayingContentType(contentType: String?): Boolean = nowLineup?.contentType == contentType

    fun isLiveLineup(lineup: EpgLineupDTO): Boolean = dataManager.isLocked(lineup.contentType)

    /** The login card covers the content, so the page shows only the channel title over it. */
    fun isTitleOnlyMode(): Boolean = currentState is PlayerState.LoginCardState

    fun queryLineupSchedules(lineup: EpgLineupDTO, callback: (List<EpgScheduleDTO>) -> Unit) {
        coroutineScope.launch(LogExceptionHandler()) { callback(dataManager.loadPlayInfo(lineup).orEmpty()) }
    }

    fun getLineupNowSchedule(lineup: EpgLineupDTO, callback: (EpgScheduleDTO?) -> Unit) {
        coroutineScope.launch(LogExceptionHandler()) { callback(dataManager.loadPlaylist(lineup)) }
    }

    fun queryCategoryLineups(categoryId: Int, callback: (List<EpgLineupDTO>) -> Unit) {
        coroutineScope.launch(LogExceptionHandler()) { callback(dataManager.getLineups(categoryId).filterIsInstance<EpgLineupDTO>()) }
    }

    fun setNowCategorySchedules(schedules: List<EpgScheduleDTO>?) {
        nowCategorySchedules = schedules.orEmpty()
    }

    fun setNowPlayingScheduleFor(schedule: EpgScheduleDTO?, reason: String) {
        Log.i(TAG, "setNowPlayingSchedule(${schedule?.title}) from $reason")
        nowSchedule = schedule
    }

    fun updateNowPlayingLineup(lineup: EpgLineupDTO?, reason: String) {
        Log.i(TAG, "updateNowPlayingLineup(${lineup?.noAndTitle}) from $reason")
        nowLineup = lineup
    }

    fun getContentTotalPlayTime(): Long = contentPlayTime

    fun resetContentTotalPlayTime() {
        contentPlayTime = 0
    }

    // ---- favourites

    fun queryHasFavorite(lineup: EpgLineupDTO, callback: (Boolean) -> Unit) {
        coroutineScope.launch(LogExceptionHandler()) { fetchChannelCallbackLoader({ callback(it == true) }, this@ChannelPlayerView, lineup) }
    }

    fun addFavorite(lineup: EpgLineupDTO, callback: (Boolean) -> Unit) {
        coroutineScope.launch(LogExceptionHandler()) { fetchEpgCallbackLoader({ callback(it == true) }, this@ChannelPlayerView, lineup) }
    }

    fun removeFavorite(lineup: EpgLineupDTO, callback: (Boolean) -> Unit) {
        coroutineScope.launch(LogExceptionHandler()) { callback(dataManager.loadProgram(lineup)) }
    }

    // ---- playback

    /** The user's choice of resolution: saved, and the stream goes on from where it is in it. */
    fun changeQuality(resolution: ResolutionInfo) {
        coroutineScope.launch(LogExceptionHandler()) {
            if (resolutionRepository.deleteAccount()?.fakeResolutionName == resolution.fakeResolutionName) return@launch
            resolutionRepository.updateAccount(resolution.fakeResolutionName, resolution.bandwidth)
            setVideoUrlFor(VideoData(resolution.url, player.getCurrentPosition(), resolution))
        }
    }

    fun setState(state: PlayerState) {
        Log.e(TAG, "setState from $currentState to $state")
        currentState = state
    }

    fun setSeekPosition(position: Long, reason: String) {
        Log.i(TAG, "setSeekPosition($position) from $reason")
        channelSeekToPosition = position
    }

    /** Marks the channel whose URLs are fetched next; URLs of a channel changed away from are dropped. */
    fun lockChannelKey(reason: String) {
        lockedChannelKey = nowLineup?.cdn
        Log.i(TAG, "lockChannelKey($lockedChannelKey) from $reason")
    }

    fun setLoadServiceUrlDTO(dto: TytLoadServiceUrlDTO?) {
        loadServiceUrlDTO = dto
    }

    fun isEpisodeSelectMode(): Boolean = episodeContentId.isNotEmpty()

    /** Plays the first asset URL of [dto] (through the nonce / SSAI replacement) from [position]. */
    suspend fun playWithServiceUrl(dto: TytLoadServiceUrlDTO?, position: Long) {
        val assetUrl = ruleUtils.getFirstAssetUrl(dto)
        if (assetUrl.isNullOrEmpty()) {
            Log.c(TAG, "playWithServiceUrl, no asset url in $dto")
            callbackErrorFromView(5014, false)
            return
        }
        if (lockedChannelKey != nowLineup?.cdn) {
            Log.c(TAG, "playWithServiceUrl, urls of $lockedChannelKey dropped, now ${nowLineup?.cdn}")
            return
        }
        dataManager.startPlayback(this, assetUrl, nowLineup, "", "", width, height) { streamUrl, palSdkError ->
            if (!palSdkError.isNullOrEmpty()) Log.c(TAG, "startPlayback palSdkError = $palSdkError")
            coroutineScope.launch(ErrorReportingExceptionHandler(this)) { playVideo(streamUrl, position) }
        }
    }

    fun setVideoUrlFor(data: VideoData) {
        Log.c(TAG, "setVideoUrlFor ${data.videoURL} at ${data.seekToPosition}")
        qualityChangeListener?.invoke(data.resolutionSource)
        adPlayerView.setVastAdBitrate(BitrateSelector.select(data.resolutionSource.bandwidth, DeviceType.TvDevice))
        player.isGone = false
        player.setVideoUrlAtPosition(data.videoURL, data.seekToPosition)
    }

    // ---- errors

    fun setProgressBarVisibleFor(visible: Boolean) {
        progressBar.setVisibleWithoutDelay(visible)
    }

    fun showError(message: String, detail: String) {
        errorText.text = "$message\n$detail"
        errorText.isGone = false
    }

    fun showLogoFor(imageUrl: String) {
        logoView.isGone = false
        imageLoader.load(ImageRequest.Builder(imageUrl, logoView).build())
    }

    fun getChannelNotAvailableMessage(): String = "目前頻道暫時異常，請退出頻道頁面後再試"

    fun getChannelIOErrorMessage(): String = resources.getString(R.string.networkError)

    /** Hands [code] to the page; [shouldPlaybackGoBack] asks it to leave the player. */
    fun callbackErrorFromView(code: Int, shouldPlaybackGoBack: Boolean, message: String = errorMapper.toError(code).message.orEmpty()) {
        Log.c(TAG, "callbackErrorFromView($code, $shouldPlaybackGoBack, $message)")
        errorListener?.invoke(code, message, shouldPlaybackGoBack)
    }

    companion object {
        private const val TAG = "ChannelPlayerView"
    }
}
