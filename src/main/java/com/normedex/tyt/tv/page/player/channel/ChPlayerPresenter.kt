/*
 * Runs the channel player screen: it loads the EPG categories and lineups, switches channels,
 * fetches the playback URL, chooses a resolution and handles ad breaks and playback errors. Every
 * call must follow setTitle, which loads categories and lineups, then the lineup-lite data, and
 * ends in InitFinishState; until then isInitialized and the lineUpData check in onChannelChange3
 * make channel requests do nothing. A channel change goes through onChannelChange3, which sets up
 * ad and logo specs, then through changeChannelLineup, which fetches the schedule and load-service
 * URL and hands them to the view. Later, playAd turns that URL into a VideoData through playVideo.
 * All asynchronous work runs in one MainScope, and the shared fields nowPlayingLineup,
 * pendingLineup, selectedCategory and limitedLineups are read and written there and in the
 * override methods.
 */
package com.normedex.tyt.tv.page.player.channel

import app.filter.panel.ChPlayerView
import app.clock.VideoData
import app.resolution.ResolutionInfo
import app.rules.RuleUtils
import app.normedex.ErrorMapper
import app.epg.AccountApi
import app.epg.CategoryListApi
import app.epg.EpgApi
import app.epg.LineupApi
import app.epg.ReportApi
import app.epg.SessionState
import app.epg.TokenApi
import ad.model.AdPlacements
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import mapper.AdSpecMapper
import mapper.LogoMapper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.cancel

import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.ad.obj.AdObjectDTO
import com.normedex.lib.api.ccc.obj.LineUpDTO
import com.normedex.lib.api.ccc.obj.PurchaseInfoDTO
import com.normedex.lib.api.epg.EpgSQLiteDownloadHelper
import com.normedex.lib.api.epg.obj.EpgCategoryDTO
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.api.epg.obj.EpgScheduleDTO
import com.normedex.lib.api.epg.query.EpgRuleUtils
import com.normedex.lib.domain.account.LiTVAccountHolder
import com.normedex.lib.domain.use_case.user.fav_ch.FavoriteChannelUseCase
import com.normedex.lib.error.LiTVError
import com.normedex.lib.liads.AdRoll
import com.normedex.lib.utils.Log
import com.normedex.tyt.tv.R
import com.tyt.lib.api.load.TytLoadServiceUrlDTO

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Receives view and player events through the ChannelPlayerContract overrides and reports back
 * only through the ChPlayerView calls. The ChPlayerState it holds drives retry, resume and
 * initialization checks.
 */
class ChPlayerPresenter(
    private var view: ChPlayerView,
    private val config: ILiTVConfig,
    private val accountHolder: LiTVAccountHolder,
    private val settings: SessionState,
    private val adHelper: RuleUtils,
    private val ruleUtils: EpgRuleUtils,
    private val urlRepo: ReportApi,
    private val resolutionRepo: AccountApi,
    private val favoriteUseCase: FavoriteChannelUseCase,
    private val errorMapper: ErrorMapper,
    private val categoryRepo: CategoryListApi,
    private val lineupRepo: LineupApi,
    private val scheduleRepo: EpgApi,
    private val lineupLiteRepo: TokenApi,
    private val sqliteHelper: EpgSQLiteDownloadHelper
) : ChannelPlayerContract {
    companion object

    /**
     * Starts from the config default; setTitle replaces it, and every lineup and favorite lookup
     * uses the current value.
     */
    private var headendId = config.getDefaultHeadendId()
    /**
     * Used only to format schedule and clock times in the channel-change log line.
     */
    private val timeFormat = SimpleDateFormat("MM/dd HH:mm:ss", Locale.TAIWAN)
    /**
     * Written only through changeState; checked by isInitialized, onChannelChange3, showLoading
     * and isPlaying.
     */
    private var state: ChPlayerState = ChPlayerState.InitialState

    /**
     * Filled by setTitle. If category 502 is missing, setTitle inserts one by casting this list to
     * ArrayList.
     */
    private var categories: List<EpgCategoryDTO> = ArrayList()
    /**
     * The full lineup of category 500, loaded once in setTitle; the all-category case in
     * loadLineupsForCategory reuses it without fetching again.
     */
    private var allLineups = listOf<EpgLineupDTO>()
    /**
     * The list being browsed. channelUp, channelDown, setChannelId and setVolume look up channels
     * in it, so it must change whenever the selected category changes.
     */
    private var limitedLineups = listOf<EpgLineupDTO>()
    private var scheduleList = listOf<EpgScheduleDTO>()

    // ad
    private var adSpecMapper = AdSpecMapper()
    private var logoMapper = LogoMapper()


    /**
     * MainScope runs its coroutines on the main dispatcher under a SupervisorJob, so one failed
     * launch does not cancel the others; release cancels it.
     */
    private val mainScope: CoroutineScope = MainScope()
    /**
     * Only launches that pass this handler turn an uncaught exception into the generic 5600 error.
     * The other launches here do not have that protection.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, _ ->
        showError()
    }
    private var allCategory: EpgCategoryDTO? = null
    /**
     * The schedule of the last channel change. The banner, the info panel, media session info and
     * getSchedule all read it.
     */
    private var nowPlayingSchedule: EpgScheduleDTO? = null
    private var nowPlayingLineup: EpgLineupDTO? = null
    private var selectedCategory: EpgCategoryDTO? = null



    private var loadServiceUrl: TytLoadServiceUrlDTO? = null
    private var channelSwitchJob: Job? = null
    /**
     * The channel that channelUp or channelDown has moved to but not yet tuned. It is cleared when
     * a change completes or is skipped as a repeat.
     */
    private var pendingLineup: EpgLineupDTO? = null
    private var categoryJob: Job? = null
    private var liAdsJob: Job? = null
    /**
     * The player position saved by playAdAt when a midroll starts; playAd resumes content from
     * here after the midroll.
     */
    private var midrollPosition: Long = 0
    private var nextScheduleJob: Job? = null


    /**
     * Allows one automatic re-tune per error; hideLoading clears it once content is prepared.
     */
    private var isErrorRetried = false

    private var initChannelsJob: Job? = null
    /**
     * Set only at the end of a successful setTitle. onChannelChange3 checks isInitialized before
     * reading it.
     */
    private lateinit var lineUpData: LineUpDTO


    sealed class ChPlayerState {
        object InitialState : ChPlayerState()
        object InitFinishState : ChPlayerState()
        object LoadingState : ChPlayerState()
        object ReadyState : ChPlayerState()
        data class LoginCard(val purchaseInfoDTO: PurchaseInfoDTO) : ChPlayerState()
        data class Error(val liTVError: LiTVError) : ChPlayerState()
        data class PlayVideo(val videoData: VideoData) : ChPlayerState()
    }

    /**
     * Maps the code through errorMapper, records it as the Error state and shows it. Called with
     * no arguments, it uses the generic code 5600.
     */
    private fun showError(code: Int = 5600, msg: String = "") {
        val liTVError = errorMapper.toError(code, msg)
        changeState(ChPlayerState.Error(liTVError))
        view.showError(liTVError)
    }

    /**
     * Runs asynchronously, so selectedCategory and limitedLineups are replaced only after the
     * lineups arrive. Callers that read them right after this returns still see the old values.
     */
    private fun loadLineupsForCategory(category: EpgCategoryDTO) {
        mainScope.launch {
            val lineups = when {
                // The all category reuses the cached allLineups instead of fetching again.
                category.categoryId == allCategory?.categoryId -> allLineups
                // Category 502 is the favorites category, which comes from the favorite use case
                // and not from the lineup API.
                category.categoryId == 502 -> favoriteUseCase.getLineups(headendId)
                else -> lineupRepo.fetchLineup(headendId, category.categoryId.toString())
            }
            selectedCategory = category
            // Copied into a new list, and a null result becomes an empty one, so channel
            // navigation on an empty category does nothing.
            limitedLineups = ArrayList(lineups.orEmpty())
        }
    }

    private fun changeState(state: ChPlayerState) {
        Log.e("ChPlayerPresenter", "changeState $state")
        this.state = state
    }

    /**
     * Shows the full lineup again and selects category 500. The find gives null if categories has
     * no entry with that id.
     */
    private fun resetAllLineupsCategory() {
        limitedLineups = ArrayList(allLineups)
        selectedCategory = categories.find { it.categoryId == 500 }
    }

    /**
     * Returns null when there is no image URL or position, so that corner gets no logo. The id and
     * space id combine name and position; for example name "abc" with "TL" gives "abc_logo_TL".
     */
    private fun createLogoAd(url: String?, type: String?, name: String?): AdObjectDTO? {
        if (url.isNullOrEmpty() || type.isNullOrEmpty()) {
            return null
        }
        return AdObjectDTO().apply {
            position = type
            data = url
            schema = "litv"
            mediaType = "image"
            spaceId = name + "_logo_" + type
            users = "All"
            id = name + "_logo_" + type
        }
    }

    /**
     * Starts a channel change. It skips a repeat of the current channel unless the state is
     * LoginCard, LoadingState or ReadyState. That is why retry paths set LoadingState, and
     * forceChangeChannel clears nowPlayingLineup, before calling here.
     */
    private fun onChannelChange3(lineupDTO: EpgLineupDTO) {
        // Nothing can play before the lineup-lite data from setTitle exists, so requests before
        // then are dropped without notice.
        if (!this::lineUpData.isInitialized) return
        val state = state
        if (lineupDTO == nowPlayingLineup && state !is ChPlayerState.LoginCard && state !is ChPlayerState.LoadingState && state !is ChPlayerState.ReadyState) {
            // A skipped repeat still clears pendingLineup, so the next channelUp or channelDown
            // starts from the channel actually playing.
            pendingLineup = null
            return
        }

        nowPlayingLineup = lineupDTO
        view.setLineupSelected(lineupDTO)
        Log.e("ChPlayerPresenter", "onChannelChange ${lineupDTO.noAndTitle}, contentType = ${lineupDTO.contentType}")
        view.setProgressBarVisible(true)

        // A missing liad entry is still passed on: the mapper receives null, and the debug output
        // below lists the keys that exist to show why.
        val liadsDTO = lineUpData.liads[lineupDTO.liad]
        val hasLiadsDTO = liadsDTO != null
        view.showDebugMessage("${lineupDTO.noAndTitle} liad id = ${lineupDTO.liad}, is (GetLineupLite or Acs2Channel) API contain liad id = $hasLiadsDTO")
        if (!hasLiadsDTO) {
            val liads = lineUpData.liads
            if (liads == null || liads.isEmpty()) {
                view.showDebugMessage("(GetLineupLite or Acs2Channel) API liads map empty")
            } else {
                // Builds the key list with a separator after each key, so keys a and b give
                // "a、b、".
                var keys = ""
                liads.forEach { entry ->
                    val key = entry.key
                    keys = "$keys$key、"
                }
                view.showDebugMessage("(GetLineupLite or Acs2Channel) API liads key : $keys")
            }
        }

        val adSpec = adSpecMapper.map(liadsDTO)
        // Logo ads must be put into the spec before the view receives it.
        setupLogos(lineupDTO, adSpec)
        view.setAdSpec(adSpec)

        // The now-playing schedule is fetched first, because changeChannelLineup needs it for the
        // banner and the CDN key.
        mainScope.launch(exceptionHandler) {
            val scheduleDTO = scheduleRepo.getNowPlayingSchedule(
                lineupDTO.contentType,
                lineupDTO.stationId.toString()
            )
            changeChannelLineup(lineupDTO, scheduleDTO)
        }
    }

    /**
     * Starts its own coroutine in mainScope instead of running inline, so the caller continues at
     * once and failures go to the exception handler.
     */
    private suspend fun changeChannelLineup(
        lineupDTO: EpgLineupDTO,
        scheduleDTO: EpgScheduleDTO?
    ) {
        mainScope.launch(exceptionHandler) {
            nowPlayingLineup = lineupDTO

            // The result is stored in scheduleList; the code shown here never reads that field.
            scheduleList = scheduleRepo.fetchEpg(
                lineupDTO.contentType,
                lineupDTO.stationId.toString()
            )

            scheduleDTO?.let {
                Log.c(
                    "ChPlayerPresenter",
                    " onChannelChange (${lineupDTO.noAndTitle}), nowSchedule = ${it.title}, ${it.subTitle}, 節目區間 = " +
                            "【${timeFormat.format(it.startTime)} - ${timeFormat.format(it.endTime)}】," +
                            "現在時間 = ${timeFormat.format(System.currentTimeMillis())}"
                )

            }
            view.setBannerInfo(lineupDTO, scheduleDTO)

            nowPlayingSchedule = scheduleDTO
            scheduleDTO?.let {
                // Ad time codes are set only for content that ruleUtils does not treat as live.
                if (!ruleUtils.isLive(it.channelContentType)) {
                    Log.e("ChPlayerPresenter", "setAdSchedule timeCodes = ${it.timeCodes}, timeCodeDurations = ${it.timeCodeDurations}")
                    view.setAdSchedule(it)
                }
            }

            val account = accountHolder.account
            // The CDN key depends on both lineup and schedule. It is used both for the report
            // request and as the LiAds content asset id.
            val cdnKey = adHelper.buildCdnKey(lineupDTO, scheduleDTO)
            // Without an account, empty strings are sent for the token and id.
            loadServiceUrl = urlRepo.sendReport(
                account?.token ?: "",
                account?.accountId ?: "",
                config.getDeviceType(),
                lineupDTO.contentType,
                cdnKey
            )

            settings.isValidToken(lineupDTO.cdn)
            view.resumeAds()
            view.setContentAssetIdForLiAds(cdnKey)
            // If sendReport returned null, the !! throws, and exceptionHandler turns that into the
            // generic error before pendingLineup is cleared.
            view.setLoadServiceUrl(loadServiceUrl!!)
            // Clearing this marks the channel change as finished for channelUp and channelDown.
            pendingLineup = null
        }
    }

    /**
     * Maps each corner to a fixed slot: TR to slot1, TL to slot2, BR to slot3 and BL to slot4. A
     * corner without a logo sets its slot to null. If the spec is null, nothing is assigned.
     */
    private fun setupLogos(lineupDTO: EpgLineupDTO, spec: AdPlacements?) {
        with(lineupDTO) {
            createLogoAd(tlLogo, "TL", name).also {
                spec?.slot2 = it?.let { ad -> logoMapper.map(ad) }
                Log.e("ChPlayerPresenter", "setupLogoNormalization TL = $it")
            }
            createLogoAd(trLogo, "TR", name).also {
                spec?.slot1 = it?.let { ad -> logoMapper.map(ad) }
                Log.e("ChPlayerPresenter", "setupLogoNormalization TR = $it")
            }
            createLogoAd(blLogo, "BL", name).also {
                spec?.slot4 = it?.let { ad -> logoMapper.map(ad) }
                Log.e("ChPlayerPresenter", "setupLogoNormalization BL = $it")
            }
            createLogoAd(brLogo, "BR", name).also {
                spec?.slot3 = it?.let { ad -> logoMapper.map(ad) }
                Log.e("ChPlayerPresenter", "setupLogoNormalization BR = $it")
            }
        }
    }

    override val category: EpgCategoryDTO?
        get() = selectedCategory
    override val lineup: EpgLineupDTO?
        get() = nowPlayingLineup


    override fun isPlaying(): Boolean = state is ChPlayerState.LoginCard

    /**
     * Handles the end of content. Live channels are re-tuned; other content plays postrolls, but
     * only if a load-service URL exists. The two missing-data cases both give error 5603.
     */
    override fun showMenu() {
        val liTVLive = nowPlayingLineup
        if (liTVLive == null) {
            Log.c(
                "ChPlayerPresenter",
                "onPlayerCompleted, nowPlayingLineupDTO = null, show error ON_CHANNEL_COMPLETE_ERROR"
            )
            showError(5603, "")
        } else {
            if (ruleUtils.isLive(liTVLive.contentType)) {
                Log.c("ChPlayerPresenter", "onPlayerCompleted, detect live, channel retry")
                // LoadingState makes onChannelChange3 accept the same lineup again instead of
                // skipping it.
                changeState(ChPlayerState.LoadingState)
                view.showToast(R.string.loading_text)
                onChannelChange3(liTVLive)
            } else if (loadServiceUrl == null) {
                Log.c(
                    "ChPlayerPresenter",
                    "onPlayerCompleted, loadServiceUrlDTO memory = null, show error ON_CHANNEL_COMPLETE_ERROR"
                )
                showError(5603, "")
            } else {
                Log.b("ChPlayerPresenter", "onPlayerCompleted onContentCompletedLoadPostRoll")
                // After the postroll, playAd with a non-midroll roll restarts content at position
                // 0 from the stored URL.
                view.playAdBreak("postrolls")
            }
        }
    }

    /**
     * Re-tunes the current channel once after a playback error. A second error before hideLoading
     * clears the flag shows 5018 and resets the flag, so the next error retries again.
     */
    override fun stop() {
        val liTVLive = nowPlayingLineup
        if (liTVLive == null) {
            Log.c("ChPlayerPresenter", "onPlayerError nowPlayingLineupDTO is null")
            showError(5018, "")
        } else if (isErrorRetried) {
            isErrorRetried = false
            Log.c("ChPlayerPresenter", "onPlayerError isErrorRetryOneTime error")
            showError(5018, "")
        } else {
            isErrorRetried = true
            view.showToast(R.string.loading_text)
            Log.c("ChPlayerPresenter", "onPlayerError retry")
            changeState(ChPlayerState.LoadingState)
            onChannelChange3(liTVLive)
        }
    }

    /**
     * Checks in order for an asset URL, a resolution list and a last resolution, each failing with
     * its own code (5014, or 5015 for an empty resolution list). It plays the URL of the last
     * resolution starting from the given time.
     */
    private suspend fun playVideo(loadServiceUrlDTO: TytLoadServiceUrlDTO?, time: Long) {
        if (loadServiceUrlDTO == null) {
            Log.c(
                "ChPlayerPresenter",
                "playVideo, loadServiceUrlDTO is null, can't not get asset url error"
            )
            showError(5014, "")
        } else {
            val assetUrl = adHelper.getFirstAssetUrl(loadServiceUrlDTO)
            if (assetUrl == null || assetUrl.length == 0) {
                Log.c(
                    "ChPlayerPresenter",
                    "playVideo , loadServiceUrlDTO not null, but liTVRuleUtils.getAssetUrl error, assetUrls = ${loadServiceUrlDTO.assetUrls}"
                )
                showError(5014, "")
            } else {
                // The list holds the resolutions on offer; the last-used one is read separately
                // below.
                val resolutionSourceList = resolutionRepo.fetchAccount(assetUrl)
                if (resolutionSourceList == null || resolutionSourceList.isEmpty()) {
                    Log.c(
                        "ChPlayerPresenter",
                        "playVideo , resolutionSourceList not null, but M3U8_LOAD_EXCEPTION"
                    )
                    showError(5015, "")
                } else {
                    val lastResolutionInfo = resolutionRepo.deleteAccount()
                    if (lastResolutionInfo == null) {
                        Log.c(
                            "ChPlayerPresenter",
                            "playVideo , loadServiceUrlDTO not null, but getUserLastResolution error"
                        )
                        showError(5014, "")
                    } else if (nowPlayingLineup == null) {
                        Log.c(
                            "ChPlayerPresenter",
                            "playVideo , loadServiceUrlDTO not null, but nowPlayingLineupDTO is null"
                        )
                        showError(5014, "")
                    } else {
                        val vUrl = lastResolutionInfo.url
                        val videoData = VideoData(vUrl, time, lastResolutionInfo)
                        view.setResolutionSourceList(resolutionSourceList)
                        // The state is set before playback starts, so listeners to the view see
                        // PlayVideo already recorded.
                        changeState(ChPlayerState.PlayVideo(videoData))
                        view.playVideo(videoData)
                    }
                }
            }
        }
    }

    /**
     * Resumes content after an ad break: at the saved midroll position after a midroll, otherwise
     * from position 0.
     */
    override fun playAd(adRoll: AdRoll) {
        mainScope.launch {
            val position = if (adRoll is AdRoll.MidRoll) midrollPosition else 0L
            playVideo(loadServiceUrl, position)
        }
    }

    override fun stopPlayback() {
        view.stopPlayback()
    }

    override fun getChannelId2(): String {
        return headendId
    }

    /**
     * Changing to the resolution already in use only hides the progress bar. Any other choice
     * saves it through updateAccount and restarts playback at the given position with its URL.
     */
    override fun setPlaybackPosition(resolutionInfo: ResolutionInfo, position: Long) {
        mainScope.launch {
            view.setProgressBarVisible(true)
            val lastResolution = resolutionRepo.deleteAccount()
            if (lastResolution?.fakeResolutionName == resolutionInfo.fakeResolutionName) {
                view.setProgressBarVisible(false)
            } else {
                resolutionRepo.updateAccount(
                    resolutionInfo.fakeResolutionName,
                    resolutionInfo.bandwidth
                )
                val videoData = VideoData(resolutionInfo.url, position, resolutionInfo)
                view.playVideo(videoData)
                view.setProgressBarVisible(false)
            }
        }
    }

    /**
     * When the chosen lineup has the same CDN as the one playing, the panel only closes and the
     * category list may be reloaded. Otherwise the channel changes as well.
     */
    override fun showCategoryLineup(dto: EpgCategoryDTO, lineupDTO: EpgLineupDTO) {
        val nowPlayingLineup = nowPlayingLineup
        if (nowPlayingLineup != null && nowPlayingLineup.cdn == lineupDTO.cdn) {
            view.setLineupPanelVisible(false)
            // Reloads only when a category is already selected and a different one was chosen; a
            // null selectedCategory never triggers a reload here.
            if (selectedCategory != null && selectedCategory!!.categoryId != dto.categoryId) {
                loadLineupsForCategory(dto)
            }
        } else {
            if (selectedCategory != null && selectedCategory!!.categoryId != dto.categoryId) {
                loadLineupsForCategory(dto)
            }
            view.setLineupPanelVisible(false)
            onChannelChange3(lineupDTO)
        }
    }

    /**
     * Fetches the now-playing schedule for any lineup without changing channel; the callback runs
     * on the main dispatcher.
     */
    override fun updateLineup(lineupDTO: EpgLineupDTO, callback: (EpgScheduleDTO?) -> Unit) {
        mainScope.launch {
            val nowPlayingSchedule = scheduleRepo.getNowPlayingSchedule(
                lineupDTO.contentType,
                lineupDTO.stationId.toString()
            )
            callback.invoke(nowPlayingSchedule)
        }
    }

    override fun getConfig(): ILiTVConfig {
        return config
    }

    /**
     * Tunes by CDN code or numeric channel id, searching only limitedLineups.
     */
    override fun setChannelId(s: String) {
        if (!isInitialized()) {
            return
        }

        // An empty code means the region code, or "63" if no region code is set.
        val cdn = s.ifEmpty {
            val regionCode = settings.regionCode
            if (regionCode.isNullOrEmpty()) {
                "63"
            } else {
                regionCode
            }
        }

        Log.i("ChPlayerPresenter", "loadChannel from cdn code : $cdn")
        val findCdn =
            limitedLineups.find { item -> item.cdn == cdn || item.channelId.toString() == cdn }

        if (findCdn == null) {
            Log.c("ChPlayerPresenter", "loadChannel from cdn code : $cdn not found")
            view.onChannelNotFound()
            // Not found: the region code is tried instead, with nowPlayingLineup cleared, unless
            // the code was already empty or the region code itself.
            if (s.isNotEmpty() && s != settings.regionCode) {
                // When the second call fails as well, its code equals the region code, or its code
                // is empty, so there is no third attempt.
                forceChangeChannel(settings.regionCode)
            }
        } else {
            Log.i(
                "ChPlayerPresenter",
                "loadChannel from cdn code : $cdn"
            )
            onChannelChange3(findCdn)
        }
    }

    /**
     * Passes the callback the EPG list after ruleUtils has cut it to that content type's count
     * limit.
     */
    override fun playChannel(lineupDTO: EpgLineupDTO, callback: (List<EpgScheduleDTO>) -> Unit) {
        Log.e(
            "ChPlayerPresenter",
            "loadSchedule before mainScope thread name = ${Thread.currentThread()}"
        )
        mainScope.launch {
            Log.e(
                "ChPlayerPresenter",
                "loadSchedule in mainScope thread name = ${Thread.currentThread()}"
            )

            val epgScheduleDTOs =
                scheduleRepo.fetchEpg(
                    lineupDTO.contentType,
                    lineupDTO.stationId.toString()
                )

            val limitList = ruleUtils.getTytVodChLimitCountList(lineupDTO.contentType, epgScheduleDTOs)

            Log.e(
                "ChPlayerPresenter",
                "loadSchedule after getScheduleTableByCurrentTime thread name = ${Thread.currentThread()} limitList.size = ${limitList.size}"
            )
            callback.invoke(limitList)
        }
    }

    override fun forceChangeChannel(code: String) {
        // Clearing the playing lineup keeps onChannelChange3 from skipping the channel as a
        // repeat.
        nowPlayingLineup = null
        setChannelId(code)
    }

    override fun hideController() {
        view.showLineupPanel()
    }

    /**
     * From LoginCard it re-tunes the current channel, from InitFinishState it forces the default
     * channel, and in every other state it does nothing.
     */
    override fun showLoading() {
        when (val currentState = state) {
            is ChPlayerState.LoginCard -> {
                view.setProgressBarVisible(true)
                view.setMessageCardVisible(false)
                val nowPlayingLineupDTO = nowPlayingLineup
                if (nowPlayingLineupDTO == null) {
                    Log.c(
                        "ChPlayerPresenter",
                        "onActivityStart detect LoginCard, but nowPlayingLineupDTO is null , callback error"
                    )
                    showError(5600, "")
                } else {
                    Log.e(
                        "ChPlayerPresenter",
                        "onActivityStart detect LoginCard, onChannelChange(${nowPlayingLineupDTO.noAndTitle})"
                    )
                    onChannelChange3(nowPlayingLineupDTO)
                }
            }

            ChPlayerState.InitFinishState -> {
                Log.c(
                    "ChPlayerPresenter",
                    "onActivityStart detect other state InitFinish, maybe welcome close when activity onStop, forceChangeChannel"
                )
                forceChangeChannel()
            }

            else -> {
                Log.b(
                    "ChPlayerPresenter",
                    "onActivityStart detect other state $state, do not thing"
                )
            }
        }
    }

    override fun hideLoading() {
        // Prepared content ends the error episode, so the next player error gets its one retry
        // again.
        isErrorRetried = false
        view.onContentPrepared()
        val chName = nowPlayingLineup?.noAndTitle
        var title = ""
        val titlePlusSubTitleWithSpace = nowPlayingSchedule?.titlePlusSubTitleWithSpace ?: ""
        // Media session info is published only when the playing channel has a non-empty name; the
        // subtitle falls back to an empty string when there is no schedule.
        if (chName != null && !chName.isEmpty()) {
            val imageUrl = config.getPicsURL(nowPlayingLineup?.logoTV ?: title)
            view.setNowPlayingInfoForMediaSession(
                chName,
                titlePlusSubTitleWithSpace,
                imageUrl
            )
        }
    }

    /**
     * Moves to the next lineup and wraps from the last to the first; with 5 lineups, index 4 goes
     * to index 0. Each press cancels the job of the previous press, so repeated presses update the
     * banner each time but tune only the final channel.
     */
    override fun channelUp() {
        channelSwitchJob?.cancel()
        channelSwitchJob = mainScope.launch {
            // Counting from pendingLineup instead of the playing channel lets fast repeated
            // presses keep advancing.
            val currentLineup = resolvePendingLineup()
            val currentIndex =
                limitedLineups.indexOf(limitedLineups.find { it.cdn == currentLineup?.cdn })
            // A channel that is not in the current category, or an empty list, gives -1, and the
            // key press is ignored.
            if (currentIndex == -1)
                return@launch

            val nextTarget = currentIndex + 1
            val moveToNext = nextTarget >= limitedLineups.size
            val nextLineup =
                if (moveToNext) limitedLineups[0] else limitedLineups[nextTarget]

            pendingLineup = nextLineup
            loadBannerInfo(nextLineup)
            // Waits one second so that a further press can cancel this job before any tuning
            // happens.
            delay(1000)
            onChannelChange3(nextLineup)
        }
    }

    /**
     * Cancelling mainScope stops every pending job; the presenter is not meant to launch work
     * after this.
     */
    override fun release() {
        categoryJob?.cancel()
        mainScope.cancel()
        view.release()
    }

    /**
     * Uses the playing lineup as the starting point when no switch is pending.
     */
    private fun resolvePendingLineup(): EpgLineupDTO? {
        if (pendingLineup == null) {
            pendingLineup = nowPlayingLineup
        }
        return pendingLineup
    }

    /**
     * Shows the target channel's schedule right away during channelUp or channelDown, before the
     * delayed tune. The description is loaded only if the info panel is open.
     */
    private suspend fun loadBannerInfo(lineup: EpgLineupDTO) {
        val epg = scheduleRepo.getNowPlayingSchedule(lineup.contentType, lineup.stationId.toString())
        Log.c("ChPlayerPresenter", " loadBannerInfo $epg")
        view.setInfoPanelSchedule(lineup, epg)
        view.setBannerInfo(lineup, epg)
        if (view.isInfoPanelVisible()) {
            loadDescription2(epg)
        }
    }

    /**
     * Channel down, mirroring channelUp. At index 0 it wraps to the last lineup. With 5 lineups it
     * goes from index 0 to index 4.
     */
    override fun channelDown() {
        // Cancels the previous press's job; pendingLineup keeps the position already reached.
        channelSwitchJob?.cancel()
        channelSwitchJob = mainScope.launch {
            val currentLineup = resolvePendingLineup()
            val currentIndex =
                limitedLineups.indexOf(limitedLineups.find { it.cdn == currentLineup?.cdn })
            // Ignores the press if the current channel is not in limitedLineups.
            if (currentIndex == -1)
                return@launch

            val lastTarget = currentIndex - 1
            val moveToTail = lastTarget < 0
            val nextLineup = if (moveToTail) limitedLineups[limitedLineups.size - 1] else limitedLineups[lastTarget]

            pendingLineup = nextLineup
            loadBannerInfo(nextLineup)
            // The same one-second window as in channelUp, in which a further press cancels this
            // tune.
            delay(1000)
            onChannelChange3(nextLineup)
        }
    }

    override fun refreshEpg() {
        view.setSettingPanelVisible(true)
    }

    override fun showSchedule(dto: EpgScheduleDTO) {
        view.openVodDetail(dto.contentId)
    }

    /**
     * Finds the program after currentSchedule by matching assetId in the freshly fetched EPG and
     * passes it to the callback. There is no call when the match fails, when the match is the last
     * entry, or when currentSchedule is null.
     */
    override fun playProgram(
        lineupDTO: EpgLineupDTO,
        currentSchedule: EpgScheduleDTO?,
        callback: ((EpgScheduleDTO) -> Unit)?
    ) {
        nextScheduleJob?.cancel()

        if (currentSchedule == null)
            return

        nextScheduleJob = mainScope.launch {
            // Fetch failures are caught and logged here, so they never reach the error screen.
            try {
                val epg = scheduleRepo.fetchEpg(
                    lineupDTO.contentType,
                    lineupDTO.stationId.toString()
                )
                val nowScheduleIndex =
                    epg.indexOfFirst { schedule -> schedule.assetId == currentSchedule.assetId }
                if (nowScheduleIndex == -1) {
                    Log.c(
                        "ChPlayerPresenter",
                        "next schedule index = -1, $nowPlayingSchedule, ${epg.size}"
                    )
                } else {
                    val nextScheduleIndex = nowScheduleIndex + 1
                    // Past the end of the list there is no next program, so the callback is
                    // skipped.
                    if (nextScheduleIndex < epg.size)
                        callback?.invoke(epg[nextScheduleIndex])
                }
            } catch (exception: Exception) {
                Log.c("ChPlayerPresenter", "loadNextSchedule exception ${exception.message}")
            }
        }
    }

    /**
     * A null schedule returns at once. A missing or empty description shows the no-data view
     * instead.
     */
    private suspend fun loadDescription2(d: EpgScheduleDTO?) {
        d ?: return
        val description = scheduleRepo.getDescription(d.descriptionId)
        Log.c("ChPlayerPresenter", "loadDescription(${d.descriptionId}), desc = $description")
        if (description.isNullOrEmpty()) {
            view.showNoScheduleData()
        } else {
            view.setInfoPanelDescription(description)
        }
    }

    /**
     * Does nothing while no channel is playing; it uses the stored schedule instead of fetching it
     * again.
     */
    override fun showInfoPanel() {
        val lineupDTO = nowPlayingLineup ?: return
        mainScope.launch {
            view.setBannerVisible(false)
            Log.c("ChPlayerPresenter", "onMenuInfoIconClick")
            view.setInfoPanelSchedule(lineupDTO, nowPlayingSchedule)
            view.setInfoPanelVisible(true)
            loadDescription2(nowPlayingSchedule)
        }
    }

    /**
     * The volume argument is matched against channelId, first in limitedLineups and then in
     * allLineups.
     */
    override fun setVolume(volume: Int) {
        if (!isInitialized()) return
        var findCdn = limitedLineups.find { it.channelId == volume }
        if (findCdn == null) {
            findCdn = allLineups.find { it.channelId == volume }
            // This runs even when the second search also misses, so a failed lookup still switches
            // the browse list back to all channels.
            resetAllLineupsCategory()
        }
        if (findCdn == null) {
            view.onChannelNotFound()
        } else {
            onChannelChange3(findCdn)
        }
    }

    /**
     * After the favorite is toggled, the favorites category is reloaded if it is on screen, so the
     * list shows the change.
     */
    override fun selectLineup(lineupDTO: EpgLineupDTO) {
        mainScope.launch {
            favoriteUseCase.toggle(lineupDTO)
            val currentCategory = selectedCategory
            if (currentCategory != null && currentCategory.categoryId == 502) {
                loadLineupsForCategory(currentCategory)
            }
        }
    }

    /**
     * Reports whether the lineup is in the favorites list; a new call cancels a pending check.
     */
    override fun switchLineup(lineupDTO: EpgLineupDTO, callback: (Boolean) -> Unit) {
        liAdsJob?.cancel()
        liAdsJob = mainScope.launch {
            val favorites = favoriteUseCase.getLineups(headendId)
            callback.invoke(favorites.orEmpty().any { it.channelId == lineupDTO.channelId })
        }
    }

    /**
     * Builds the favorites category with id 502 for setTitle to insert when the server list does
     * not have one.
     */
    private fun createFavoriteCategory(): EpgCategoryDTO {
        val favoritesCategory = EpgCategoryDTO()
        favoritesCategory.categoryId = 502
        favoritesCategory.categoryEn = "Favorite"
        favoritesCategory.categoryZhTW = "最愛頻道"
        return favoritesCategory
    }

    /**
     * Plays a chosen program: it skips the ad-spec, logo and schedule lookup of onChannelChange3
     * and passes the given schedule directly.
     */
    override fun bindProgram(lineupDTO: EpgLineupDTO, scheduleDTO: EpgScheduleDTO) {
        mainScope.launch(exceptionHandler) {
            view.setLineupSelected(lineupDTO)
            view.setLineupPanelVisible(false)
            view.setProgressBarVisible(true)
            changeChannelLineup(lineupDTO, scheduleDTO)
        }
    }

    /**
     * Only records the midroll start position for playAd; a position of 0 or less keeps the
     * earlier value.
     */
    override fun playAdAt(adRoll: AdRoll, playerPosition: Long) {
        if (adRoll is AdRoll.MidRoll && playerPosition > 0) {
            this.midrollPosition = playerPosition
        }

        val currentState = this.state
        val midrollPlayerPosition = this.midrollPosition
        Log.i(
            "ChPlayerPresenter",
            "onLiAdsStart, state = $currentState midrollPlayerPosition = $midrollPlayerPosition"
        )
    }

    /**
     * Waits 500 ms and cancels any earlier pending call, so fast browsing loads only the last
     * category. It updates the view only; selectedCategory and limitedLineups stay the same.
     */
    override fun setCategory2(category: EpgCategoryDTO) {
        categoryJob?.cancel()
        categoryJob = mainScope.launch {
            delay(500)
            val categoryResult = categories.find { it.categoryId == category.categoryId }
            // An id not present in categories is ignored.
            categoryResult ?: return@launch

            if (categoryResult.categoryId != 502) {
                val lineups = lineupRepo.fetchLineup(headendId, category.categoryId.toString())
                view.setCategorySelected(categoryResult)
                view.setLineup(lineups)
            } else {
                val lineups = favoriteUseCase.getLineups(headendId)
                // An empty or null favorites list still selects the category and shows an empty
                // lineup.
                if (lineups.isNullOrEmpty()) {
                    view.setCategorySelected(categoryResult)
                    view.setLineup(emptyList())
                } else {
                    view.setCategorySelected(categoryResult)
                    view.setLineup(lineups)
                }
            }
        }
    }

    override fun getSchedule(): EpgScheduleDTO? {
        return nowPlayingSchedule
    }

    /**
     * Cancels any pending category browse and returns the view to the committed selectedCategory
     * and limitedLineups.
     */
    override fun toggleFullscreen() {
        categoryJob?.cancel()
        Log.i(
            "ChPlayerPresenter",
            "onHideAllView nowPlayingCategoryDTO = " + selectedCategory
        )
        val categoryDTO = selectedCategory
        if (categoryDTO != null) {
            view.setCategorySelected(categoryDTO)
        }

        view.setLineup(limitedLineups)

    }

    /**
     * Any state other than InitialState counts as initialized, including an Error left behind by a
     * failed setTitle.
     */
    fun isInitialized() : Boolean {
        return state != ChPlayerState.InitialState
    }

    /**
     * Starts initialization for a headend. The state goes back to InitialState until the whole
     * sequence succeeds, so channel requests stay blocked meanwhile.
     */
    override fun setTitle(headend: String) {
        headendId = headend
        changeState(ChPlayerState.InitialState)
        initChannelsJob = mainScope.launch {
            val sqliteTvUrl = config.getSqliteTvURL()
            sqliteHelper.download(sqliteTvUrl)
            categories = categoryRepo.getCategory(headend)
            Log.e("ChPlayerPresenter", "[init channel] epgCategoryDTOs.size = " + categories.size + " -> view.initCategory")
            // With no categories, the SQLite hash is cleared and initialization stops in
            // InitialState without showing an error.
            if (categories.isEmpty()) {
                sqliteHelper.clearHash()
                return@launch
            }

            // 原本有所有頻道但是沒有最愛頻道的分類 若找不到則在指定位置插入
            val favoriteCategory = categories.find { it.categoryId == 502 }
            if (favoriteCategory == null) {
                // Inserts right after category 500; for example with [500, A, B] the index is 0 +
                // 1 = 1, giving [500, Favorite, A, B]. If 500 is last, the position equals the
                // size and the category is appended.
                val allChannelCategoryPosition =
                    categories.indexOfFirst { it.categoryId == 500 }.plus(1)
                if (allChannelCategoryPosition < categories.size) {
                    (categories as ArrayList<EpgCategoryDTO>).add(allChannelCategoryPosition, createFavoriteCategory())
                } else {
                    (categories as ArrayList<EpgCategoryDTO>).add(createFavoriteCategory())
                }
            }

            view.setCategory(categories)

            // Category 500 is required; without it initialization ends with error 5600.
            var allCategoryDTO = categories.find { it.categoryId == 500 }
            Log.e("ChPlayerPresenter", "[init channel] find allCategoryDTO = " + allCategoryDTO + ", " + categories.size)
            if (allCategoryDTO == null) {
                Log.c("ChPlayerPresenter", "[init channel] all category not found error")
                showError(5600, "")
                return@launch
            }
            view.setCategorySelected(allCategoryDTO)

            val allLineupDTOs = lineupRepo.fetchLineup(headend, allCategoryDTO.categoryId.toString())

            if (allLineupDTOs.isNullOrEmpty()) {
                Log.c("ChPlayerPresenter", "[init channel] all lineup not found error")
                showError(5600, "")
                return@launch
            }

            // These fields are written only after the lineups are confirmed non-empty, so a
            // failure leaves the earlier lists in place.
            this@ChPlayerPresenter.allCategory = allCategoryDTO
            selectedCategory = allCategoryDTO
            allLineups = allLineupDTOs
            limitedLineups = ArrayList(allLineupDTOs)
            Log.e("ChPlayerPresenter", "[init channel] allLineupDTOs loaded, allLineupDTOs.size = " + allLineups.size + " -> view.initLineup")
            // The lineup is shown before the lite data arrives, so a lite failure after this
            // leaves a visible list together with an error.
            view.setLineup(allLineups)

            val liteToken = lineupLiteRepo.fetchToken()
            if (liteToken == null) {
                Log.c("ChPlayerPresenter", "[init channel] get lineup lite error")
                showError(5600, "")
                return@launch
            }

            val lineUpData = liteToken.data
            if (lineUpData == null) {
                Log.c("ChPlayerPresenter", "[init channel] get lineup lite error")
                showError(5600, "")
                return@launch
            }

            val liads = lineUpData.liads
            if (liads == null || liads.isEmpty()) {
                view.showDebugMessage("(GetLineupLite or Acs2Channel) API liads map empty")
            } else {
                var keys = ""
                liads.forEach { entry ->
                    val key = entry.key
                    keys = "$keys$key、"
                }
                view.showDebugMessage("(GetLineupLite or Acs2Channel) API liads key : $keys")
            }

            // Must be set before InitFinishState and onReady, because onChannelChange3 reads it
            // for every channel change.
            this@ChPlayerPresenter.lineUpData = lineUpData
            Log.e("ChPlayerPresenter", "[init channel] get lineup lite ready, change state to InitFinish")
            changeState(ChPlayerState.InitFinishState)
            view.onReady()

        }
    }
}
