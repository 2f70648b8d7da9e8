/*
 * Runs a TV channel player. It loads a headend's categories and lineups, switches the playing
 * lineup, fetches schedules and descriptions for the banner and info panel, and turns a playback
 * report into a URL or video data that the ChannelPlayerView2 plays. setTitle has to finish first:
 * it fills categories, allLineups and limitedLineups and lineUpData, and it moves state to
 * InitFinish, and most switching calls check these. Work runs in mainScope coroutines that share
 * nowPlayingLineup, pendingLineup, nowPlayingSchedule, serviceUrl and state. The lower members
 * answer ad-completion, URL-error and favorite events through their own lineup and service-URL
 * fields.
 */
package com.normedex.tyt.tv.page.player.channel

import mapper.AdSpecMapper
import mapper.LogoMapper
import app.clock.VideoData
import app.epg.AccountApi
import app.epg.CategoryListApi
import app.epg.EpgApi
import app.epg.LineupApi
import app.epg.ReportApi
import app.epg.SessionState
import app.epg.TokenApi
import panel.ChannelPlayerView2
import app.normedex.ErrorMapper
import app.resolution.ResolutionInfo
import app.rules.RuleUtils
import app.ui.BaseViewModel
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.ad.obj.AdObjectDTO
import com.normedex.lib.api.ad.obj.LiAds3DTO
import com.normedex.lib.api.ccc.obj.GetLineUpDTO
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
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale
import ad.model.AdPlacements
import com.normedex.lib.api.ApiException
import com.tyt.lib.api.user.favorite.TytFavoriteChannel
import app.userstore.FetchState
import usecase.FetchLineupUseCase
import usecase.TytApi
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Implements ChannelPlayerContract. The same errorMapper is given to BaseViewModel and used here
 * to turn numeric codes into LiTVError values for the view.
 */
class ChPlayerViewModel(
    private val config: ILiTVConfig,
    private val accountHolder: LiTVAccountHolder,
    private val sessionState: SessionState,
    private val ruleUtils: RuleUtils,
    private val epgRuleUtils: EpgRuleUtils,
    private val reportApi: ReportApi,
    private val accountApi: AccountApi,
    private val favoriteUseCase: FavoriteChannelUseCase,
    private val errorMapper: ErrorMapper,
    private val categoryListApi: CategoryListApi,
    private val lineupApi: LineupApi,
    private val epgApi: EpgApi,
    private val tokenApi: TokenApi,
    private val sqliteDownloadHelper: EpgSQLiteDownloadHelper,
) : BaseViewModel(errorMapper), ChannelPlayerContract {

    /**
     * The value kept in state. Idle makes isInitialized false. LoginCard, Loading and Paused let
     * changeLineup reload the lineup that is already playing. showLoading branches on LoginCard
     * and InitFinish.
     */
    sealed class PlayerState {
        object Idle : PlayerState()
        object Loading : PlayerState()
        data class PlayVideo(val videoData: VideoData) : PlayerState()
        data class LoginCard(val purchaseInfoDTO: PurchaseInfoDTO) : PlayerState()
        object Paused : PlayerState()
        object InitFinish : PlayerState()
        data class Error(val liTVError: LiTVError) : PlayerState()
    }

    companion object {
        private const val TAG = "TvFragmentChPlayerVM"
        /**
         * Debounce for channelUp and channelDown: a second press within this many milliseconds
         * cancels the first switch before it runs.
         */
        private const val RELOAD_DELAY_MS = 1000L
        /**
         * Wait before setCategory2 loads a category, so moving quickly across categories only
         * loads the last one.
         */
        private const val CATEGORY_LOAD_DELAY_MS = 500L
        /**
         * Channel id used by setChannelId when no id is given and the session has no region code.
         */
        private const val DEFAULT_REGION_CODE = "63"
    }

    /**
     * Never assigned in this class, and lateinit, so any method that touches the view before it is
     * set throws UninitializedPropertyAccessException.
     */
    private lateinit var view: ChannelPlayerView2
    /**
     * Starts from the config default and is replaced by setTitle, where null becomes an empty
     * string. It keys every lineup and favorites fetch and is what getChannelId2 returns.
     */
    private var headendId: String = config.getDefaultHeadendId()
    private var state: PlayerState = PlayerState.Idle

    /**
     * Set only at the end of a successful setTitle. changeLineup refuses to switch and shows an
     * error until it is initialized.
     */
    private lateinit var lineUpData: LineUpDTO
    private var categories: List<EpgCategoryDTO> = ArrayList()
    private var allCategory: EpgCategoryDTO? = null
    private var nowPlayingCategory: EpgCategoryDTO? = null
    /**
     * allLineups holds the whole category-500 lineup list loaded by setTitle. limitedLineups holds
     * the list of the current category, which channel up/down, setChannelId and setVolume search.
     */
    private var allLineups: List<EpgLineupDTO> = ArrayList()
    private var limitedLineups: MutableList<EpgLineupDTO> = mutableListOf()
    private var nowPlayingScheduleList: List<EpgScheduleDTO> = ArrayList()
    private var nowPlayingLineup: EpgLineupDTO? = null
    /**
     * The lineup that channel up/down has stepped to but not yet played. Later presses step from
     * it, and it is cleared once changeChannelLineup starts playback or a same-channel switch is
     * ignored.
     */
    private var pendingLineup: EpgLineupDTO? = null
    private var nowPlayingSchedule: EpgScheduleDTO? = null
    private var serviceUrl: TytLoadServiceUrlDTO? = null
    /**
     * Set by playAdAt when a MidRoll is reported at a positive position. playAd and the MidRoll
     * completion branch resume from it, and that branch resets it to 0.
     */
    private var midrollPosition: Long = 0L
    /**
     * Lets stop retry the current lineup once. A second player error before hideLoading resets the
     * flag ends in error 5018.
     */
    private var isErrorRetried = false

    /**
     * MainScope pairs a SupervisorJob with Dispatchers.Main, so the coroutines below run on the
     * main thread and one failing child does not cancel the others.
     */
    private val mainScope = MainScope()
    private var initJob: Job? = null
    /**
     * Each of these jobs is cancelled before it is replaced, so only the newest request of its
     * kind can complete. initJob is stored but never cancelled here.
     */
    private var channelSwitchJob: Job? = null
    private var nextScheduleJob: Job? = null
    private var categoryJob: Job? = null
    private var switchLineupJob: Job? = null

    private val adSpecMapper = AdSpecMapper()
    private val logoMapper = LogoMapper()

    /**
     * Month/day hour:minute:second pattern, used only to print schedule times and the current time
     * in the channel-change log.
     */
    private val dateFormat = SimpleDateFormat("MM/dd HH:mm:ss", Locale.TAIWAN)

    /**
     * Logs the failure, hides the progress bar and shows the default error, so a failing coroutine
     * launched with this handler moves the state to Error.
     */
    private val exceptionHandler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Log.c(TAG, "coroutine exception " + throwable.message)
        view.setProgressBarVisible(false)
        showError()
    }

    /**
     * Error goes into state before the view shows it, so isInitialized stays true after a failure.
     * Code 5600 with an empty message is the default.
     */
    private fun showError(code: Int = 5600, msg: String = "") {
        val error = errorMapper.toError(code, msg)
        changeState(PlayerState.Error(error))
        view.showError(error)
    }

    private fun changeState(newState: PlayerState) {
        Log.e(TAG, "changeState $newState")
        state = newState
    }

    /**
     * Category 502 reads the favorites use case and any other id asks lineupApi for that category
     * on the current headend. A null or empty result returns early and keeps the old category and
     * list. The launch has no exception handler.
     */
    private fun loadLineupsForCategory(category: EpgCategoryDTO) {
        mainScope.launch {
            val lineups = if (category.categoryId == 502) {
                favoriteUseCase.getLineups(headendId)
            } else {
                lineupApi.fetchLineup(headendId, category.categoryId.toString())
            }
            if (lineups.isNullOrEmpty()) return@launch
            nowPlayingCategory = category
            // Copied into a new ArrayList so limitedLineups does not share a list object with the
            // fetched result.
            limitedLineups = ArrayList(lineups)
        }
    }

    /**
     * Goes back to the full lineup list. The current category becomes category 500, or null if the
     * loaded categories lack it.
     */
    private fun resetAllLineupsCategory() {
        limitedLineups = ArrayList(allLineups)
        nowPlayingCategory = categories.firstOrNull { it.categoryId == 500 }
    }

    /**
     * Local favorites category with id 502. setTitle adds it when the server's category list has
     * none.
     */
    private fun createFavoriteCategory(): EpgCategoryDTO = EpgCategoryDTO().apply {
        categoryId = 502
        categoryEn = "Favorite"
        categoryZhTW = "最愛頻道"
    }

    /**
     * Builds the image ad for one corner logo, or null when the URL or position is null or empty.
     * id and spaceId are the same string: name "News" with position "TL" gives "News_logo_TL", and
     * a null name gives "null_logo_TL" through String?.plus.
     */
    private fun createLogoAd(
        logoPicURL: String?,
        position: String?,
        channelName: String?,
    ): AdObjectDTO? {
        return if (logoPicURL.isNullOrEmpty() || position.isNullOrEmpty()) null
        else AdObjectDTO().apply {
            this.position = position
            data = logoPicURL
            schema = "litv"
            mediaType = "image"
            spaceId = channelName + "_logo_" + position
            users = "All"
            id = channelName + "_logo_" + position
        }
    }

    /**
     * Tries pendingLineup first, then nowPlayingLineup, then the first lineup in limitedLineups
     * whose cdn equals the session region code. Whatever it finds stays in pendingLineup, so later
     * calls return the same lineup until it is cleared.
     */
    private fun getResolvedLineup(): EpgLineupDTO? {
        if (pendingLineup == null) pendingLineup = nowPlayingLineup
        if (pendingLineup == null) {
            val cdn = sessionState.getRegionCode()
            pendingLineup = limitedLineups.firstOrNull { it.cdn == cdn }
        }
        return pendingLineup
    }

    fun isInitialized(): Boolean = state != PlayerState.Idle

    /**
     * Shows the banner and now-playing info for a lineup that has been stepped to but not yet
     * played. The description is fetched only when the banner is visible.
     */
    private suspend fun loadBannerInfo(lineup: EpgLineupDTO) {
        val nowPlayingSchedule = epgApi.getNowPlayingSchedule(
            lineup.contentType,
            lineup.stationId.toString(),
        )
        Log.c(TAG, " loadBannerInfo $nowPlayingSchedule")
        view.setBannerInfo(lineup, nowPlayingSchedule)
        view.setNowPlayingInfo(lineup, nowPlayingSchedule)
        if (view.isBannerVisible()) loadDescription2(nowPlayingSchedule)
    }

    /**
     * A null schedule leaves the panel as it is. An empty or null description clears it instead of
     * showing stale text.
     */
    private suspend fun loadDescription2(schedule: EpgScheduleDTO?) {
        if (schedule == null) return
        val desc = epgApi.getDescription(schedule.descriptionId)
        Log.c(TAG, "loadDescription(" + schedule.descriptionId + "), desc = " + desc)
        if (desc.isNullOrEmpty()) view.clearInfoPanelDescription()
        else view.setInfoPanelDescription(desc)
    }

    /**
     * Returns at once: the work runs in a new exceptionHandler coroutine. It records the lineup,
     * loads its full EPG, updates the now-playing info, sets ad breaks for non-live content, asks
     * reportApi for a service URL with the account id and token, and plays it. Any thrown failure
     * ends in the default error.
     */
    private suspend fun changeChannelLineup(lineup: EpgLineupDTO, epgScheduleDTO: EpgScheduleDTO?) {
        mainScope.launch(exceptionHandler) {
            nowPlayingLineup = lineup
            nowPlayingScheduleList = epgApi.fetchEpg(
                lineup.contentType,
                lineup.stationId.toString(),
            )
            if (epgScheduleDTO != null) {
                Log.c(
                    TAG,
                    (((((" onChannelChange (" + lineup.getNoAndTitle() + "), nowSchedule = ")
                            + epgScheduleDTO.title) + ", ") + epgScheduleDTO.subTitle) +
                            ", 節目區間 = 【" + dateFormat.format(epgScheduleDTO.startTime) + " - "
                            + dateFormat.format(epgScheduleDTO.endTime) +
                            "】,現在時間 = " + dateFormat.format(System.currentTimeMillis())),
                )
            }
            view.setNowPlayingInfo(lineup, epgScheduleDTO)
            nowPlayingSchedule = epgScheduleDTO
            // Ad break time codes are handed to the view only for schedules whose channel content
            // type is not live.
            if (epgScheduleDTO != null) {
                val channelContentType = epgScheduleDTO.channelContentType
                if (!epgRuleUtils.isLive(channelContentType)) {
                    Log.e(
                        TAG,
                        ("setAdSchedule timeCodes = " + epgScheduleDTO.timeCodes) +
                                ", timeCodeDurations = " + epgScheduleDTO.timeCodeDurations,
                    )
                    view.setAdSchedule(epgScheduleDTO)
                }
            }
            val login = accountHolder.getAccount()
            val cdnCode = ruleUtils.buildCdnKey(lineup, epgScheduleDTO)
            // A missing account, or one with a null accountId, sends an empty id, and the same
            // goes for the token.
            val sn = if (login != null) login.accountId ?: "" else ""
            val token = login?.token ?: ""
            val deviceType = config.getDeviceType()
            val contentType = lineup.contentType
            serviceUrl = reportApi.sendReport(sn, token, deviceType, contentType, cdnCode)
            sessionState.isValidToken(lineup.cdn)
            // The old playback is cleared before the new URL is played.
            view.clearPlayback()
            view.playUrl(serviceUrl)
            // Clearing pendingLineup makes the next up/down press resolve from the lineup that is
            // now playing.
            pendingLineup = null
        }
    }

    /**
     * Entry point for most channel switches. It needs lineUpData from setTitle, updates the
     * selection, the debug info, the ad spec and the corner logos right away, and then fetches the
     * current schedule in a coroutine before handing off to changeChannelLineup.
     */
    private fun changeLineup(lineup: EpgLineupDTO) {
        if (!::lineUpData.isInitialized) {
            Log.c(TAG, "onChannelChange before lineup lite is ready")
            showError()
            return
        }
        // Asking again for the lineup already playing is ignored unless the player is showing the
        // login card, is Loading or is Paused. showMenu and stop set Loading first so that their
        // reload of the same lineup gets through.
        if (lineup == nowPlayingLineup) {
            val current = state
            if (current !is PlayerState.LoginCard &&
                current !is PlayerState.Loading &&
                current !is PlayerState.Paused
            ) {
                Log.c(TAG, "onChannelChange ignore from same channel")
                pendingLineup = null
                return
            }
        }
        nowPlayingLineup = lineup
        view.setLineupSelected(lineup)
        val name = lineup.getNoAndTitle()
        val contentType = lineup.contentType
        Log.e(TAG, "onChannelChange $name, contentType = $contentType")
        view.setProgressBarVisible(true)
        // Looks up the ad config for the lineup's liad key in the map from the lineup-lite data. A
        // missing key gives null, and the debug lines below list the keys that do exist.
        val liAds = lineUpData.getLiads().get(lineup.liad) as LiAds3DTO?
        val noAndTitle = lineup.getNoAndTitle()
        val liadId = lineup.liad
        view.showDebugInfo("$noAndTitle liad id = $liadId, is (GetLineupLite or Acs2Channel) API contain liad id = ${liAds != null}")
        if (liAds == null) {
            val liads = lineUpData.getLiads()
            if (!liads.isNullOrEmpty()) {
                // Joins the keys with each one followed by "、": keys "a" and "b" give "a、b、".
                val liadsKey = liads.entries
                    .fold("") { acc, entry ->
                        acc + entry.key + "、"
                    }
                view.showDebugInfo("(GetLineupLite or Acs2Channel) API liads key : $liadsKey")
            } else {
                view.showDebugInfo("(GetLineupLite or Acs2Channel) API liads map empty")
            }
        }
        // With a null spec, setupLogos skips every slot assignment, and the view gets the null
        // spec.
        val adSpec = adSpecMapper.toAdSpec(liAds)
        setupLogos(lineup, adSpec)
        view.setAdSpec(adSpec)
        mainScope.launch(exceptionHandler) {
            val nowSchedule = epgApi.getNowPlayingSchedule(
                lineup.contentType,
                lineup.stationId.toString(),
            )
            changeChannelLineup(lineup, nowSchedule)
        }
    }

    /**
     * Checks run in order: no DTO, no first asset URL, an empty result from
     * accountApi.fetchAccount, a null result from accountApi.deleteAccount, no lineup playing.
     * Each stops with its code, 5015 for the empty list and 5014 for the rest. Only when all pass
     * does state become PlayVideo and the video start at position on the returned resolution URL.
     */
    private suspend fun playVideo(dto: TytLoadServiceUrlDTO?, position: Long) {
        if (dto == null) {
            Log.c(TAG, "playVideo, loadServiceUrlDTO is null, can't not get asset url error")
            showError(5014)
            return
        }
        val assetUrl = ruleUtils.getFirstAssetUrl(dto)
        if (assetUrl.isNullOrEmpty()) {
            val urls = dto.assetUrls
            Log.c(
                TAG,
                "playVideo , loadServiceUrlDTO not null, but liTVRuleUtils.getAssetUrl error, assetUrls = $urls",
            )
            showError(5014)
            return
        }
        val bandwidths = accountApi.fetchAccount(assetUrl)
        if (bandwidths == null || bandwidths.isEmpty()) {
            Log.c(TAG, "playVideo , loadServiceUrlDTO not null, but M3U8_LOAD_EXCEPTION")
            showError(5015)
            return
        }
        val resolution = accountApi.deleteAccount()
        if (resolution == null) {
            Log.c(
                TAG,
                "playVideo , loadServiceUrlDTO not null, but getUserLastResolution error",
            )
            showError(5014)
            return
        }
        if (nowPlayingLineup == null) {
            Log.c(
                TAG,
                "playVideo , loadServiceUrlDTO not null, but nowPlayingLineupDTO is null",
            )
            showError(5014)
            return
        }
        val videoData = VideoData(resolution.url, position, resolution)
        view.setResolutionSourceList(bandwidths)
        changeState(PlayerState.PlayVideo(videoData))
        view.playVideo(videoData)
    }

    /**
     * Corner-to-slot mapping: TL goes to slot 2, TR to slot 1, BL to slot 4 and BR to slot 3. A
     * corner with no logo still passes null through logoMapper.toLogo into its slot.
     */
    private fun setupLogos(lineup: EpgLineupDTO, spec: AdPlacements?) {
        val name = lineup.name
        val tl = createLogoAd(lineup.tlLogo, "TL", name)
        spec?.setSlot2(logoMapper.toLogo(tl))
        Log.e(TAG, "setupLogoNormalization TL = $tl")
        val tr = createLogoAd(lineup.trLogo, "TR", name)
        spec?.setSlot1(logoMapper.toLogo(tr))
        Log.e(TAG, "setupLogoNormalization TR = $tr")
        val bl = createLogoAd(lineup.blLogo, "BL", name)
        spec?.setSlot4(logoMapper.toLogo(bl))
        Log.e(TAG, "setupLogoNormalization BL = $bl")
        val br = createLogoAd(lineup.brLogo, "BR", name)
        spec?.setSlot3(logoMapper.toLogo(br))
        Log.e(TAG, "setupLogoNormalization BR = $br")
    }

    /**
     * The adRoll argument is ignored. Playback restarts from serviceUrl at the stored midroll
     * position, 0 if none was recorded.
     */
    override fun playAd(adRoll: AdRoll?) {
        mainScope.launch { playVideo(serviceUrl, midrollPosition) }
    }

    override fun stopPlayback() {
        view.stopVideo()
    }

    override fun getChannelId2(): String? = headendId

    /**
     * If the requested fakeResolutionName equals the current one, only the progress bar is hidden.
     * Otherwise the new name and bandwidth are stored through accountApi.updateAccount and the
     * video restarts at position on the new URL.
     */
    override fun setPlaybackPosition(resolution: ResolutionInfo, position: Long) {
        mainScope.launch {
            view.setProgressBarVisible(true)
            val current = accountApi.deleteAccount()
            if (current?.fakeResolutionName == resolution.fakeResolutionName) {
                view.setProgressBarVisible(false)
                return@launch
            }
            accountApi.updateAccount(resolution.fakeResolutionName, resolution.bandwidth)
            val data = VideoData(resolution.url, position, resolution)
            view.playVideo(data)
            view.setProgressBarVisible(false)
        }
    }

    /**
     * Choosing the lineup that is already playing, compared by cdn, only closes the panel. In both
     * branches the category list is reloaded only when a category is known and differs from the
     * chosen one. That reload runs in its own coroutine, so limitedLineups may change after
     * changeLineup has started.
     */
    override fun showCategoryLineup(category: EpgCategoryDTO, lineup: EpgLineupDTO) {
        val current = nowPlayingLineup
        if (current != null && current.cdn == lineup.cdn) {
            view.setLineupPanelVisible(false)
            val nowCat = nowPlayingCategory
            if (nowCat != null && nowCat.categoryId != category.categoryId) {
                loadLineupsForCategory(category)
            }
            return
        }
        val nowCat = nowPlayingCategory
        if (nowCat != null && nowCat.categoryId != category.categoryId) {
            loadLineupsForCategory(category)
        }
        view.setLineupPanelVisible(false)
        changeLineup(lineup)
    }

    /**
     * Fetches the lineup's current schedule and hands it to the callback on the main thread. No
     * exception handler is attached.
     */
    override fun updateLineup(lineup: EpgLineupDTO, callback: (EpgScheduleDTO?) -> Unit) {
        mainScope.launch {
            val nowSchedule = epgApi.getNowPlayingSchedule(
                lineup.contentType,
                lineup.stationId.toString(),
            )
            callback(nowSchedule)
        }
    }

    override fun getConfig(): ILiTVConfig? = config

    /**
     * Does nothing while state is Idle. A null or empty id becomes the region code, or "63" if
     * there is none. The id then matches a lineup by cdn or by channelId as text, so "63" finds
     * cdn "63" or channelId 63.
     */
    override fun setChannelId(channelId: String?) {
        var id: String = channelId ?: ""
        if (!isInitialized()) return
        if (id.isEmpty()) {
            val regionCode = sessionState.getRegionCode()
            id = if (regionCode.isNullOrEmpty()) DEFAULT_REGION_CODE else regionCode
        }
        Log.i(TAG, "loadChannel from cdn code : $id")
        val found = limitedLineups.firstOrNull { it.cdn == id || it.channelId.toString() == id }
        if (found != null) {
            Log.i(TAG, "loadChannel from cdn code : $id")
            changeLineup(found)
        } else {
            Log.c(TAG, "loadChannel from cdn code : $id not found")
            view.showChannelNotFound()
            // When the id isn't found, it retries with the region code unless that code was the id
            // just looked up. forceChangeChannel clears nowPlayingLineup so that retry is never
            // skipped as a same-channel switch.
            val region = sessionState.getRegionCode()
            // Example: id "abc" is not found and the region is null, so fallbackId is "63" and
            // forceChangeChannel(null) looks up "63". If "63" is missing too, fallbackId equals
            // the id and the retries stop.
            val fallbackId = if (region.isNullOrEmpty()) DEFAULT_REGION_CODE else region
            if (id != fallbackId) forceChangeChannel(region)
        }
    }

    override fun onError(error: LiTVError?) {
    }

    /**
     * Loads the lineup's full EPG, trims it with getTytVodChLimitCountList for the lineup's
     * content type, and passes the trimmed list to the callback. The thread names show the work
     * running on the main thread.
     */
    override fun playChannel(lineup: EpgLineupDTO, callback: (List<EpgScheduleDTO>) -> Unit) {
        Log.e(TAG, "loadSchedule before mainScope thread name = " + Thread.currentThread())
        mainScope.launch {
            Log.e(TAG, "loadSchedule in mainScope thread name = " + Thread.currentThread())
            val rawList = epgApi.fetchEpg(lineup.contentType, lineup.stationId.toString())
            val limitCountList =
                epgRuleUtils.getTytVodChLimitCountList(lineup.contentType, rawList)
            val threadName = Thread.currentThread()
            val size = limitCountList.size
            Log.e(
                TAG,
                "loadSchedule after getScheduleTableByCurrentTime thread name = " + threadName + " limitList.size = " + size,
            )
            callback(limitCountList)
        }
    }

    override fun getCategory(): EpgCategoryDTO? = nowPlayingCategory

    override fun getLineup(): EpgLineupDTO? = nowPlayingLineup

    /**
     * Clears nowPlayingLineup and then resolves channelId through setChannelId.
     */
    override fun forceChangeChannel(channelId: String?) {
        nowPlayingLineup = null
        setChannelId(channelId)
    }

    override fun hideController() {
        view.hideControls()
    }

    /**
     * On return to the screen: from the login card it hides the card and reloads the current
     * lineup, which the LoginCard state lets through changeLineup. From InitFinish, where nothing
     * has played yet, it forces the default channel. Any other state is left alone.
     */
    override fun showLoading() {
        val current = state
        if (current is PlayerState.LoginCard) {
            view.setProgressBarVisible(true)
            view.setMessageCardVisible(false)
            val lineup = nowPlayingLineup
            if (lineup == null) {
                Log.c(
                    TAG,
                    "onActivityStart detect LoginCard, but nowPlayingLineupDTO is null , callback error",
                )
                showError()
            } else {
                Log.e(
                    TAG,
                    "onActivityStart detect LoginCard, onChannelChange(" + lineup.getNoAndTitle() + ")",
                )
                changeLineup(lineup)
            }
        } else if (current == PlayerState.InitFinish) {
            Log.c(
                TAG,
                "onActivityStart detect other state InitFinish, maybe welcome close when activity onStop, forceChangeChannel",
            )
            forceChangeChannel()
        } else {
            Log.b(TAG, "onActivityStart detect other state $state, do not thing")
        }
    }

    override fun hideLoading() {
        // Playback got going, so the next player error gets one retry again.
        isErrorRetried = false
        view.hideLoadingIndicator()
        val title = nowPlayingLineup?.getNoAndTitle()
        val info = nowPlayingSchedule?.titlePlusSubTitleWithSpace ?: ""
        // The banner is set only when a lineup title exists. A schedule without titles shows empty
        // info, and a lineup without a logo passes an empty path to getPicsURL.
        if (!title.isNullOrEmpty()) {
            val logo = nowPlayingLineup?.logoTV ?: ""
            val pic = config.getPicsURL(logo)
            view.setChannelBanner(title, info, pic)
        }
    }

    override fun refreshEpg() {
        view.setSettingPanelVisible(true)
    }

    override fun showSchedule(schedule: EpgScheduleDTO) {
        view.setContentId(schedule.contentId)
    }

    override fun showInfoPanel() {
        // Without a playing lineup the info panel is not opened. The banner is hidden first so the
        // two panels are not shown together.
        val lineup = nowPlayingLineup ?: return
        mainScope.launch {
            view.setBannerVisible(false)
            Log.c(TAG, "onMenuInfoIconClick")
            view.setBannerInfo(lineup, nowPlayingSchedule)
            view.setInfoPanelVisible(true)
            loadDescription2(nowPlayingSchedule)
        }
    }

    /**
     * Finds the schedule that follows the given one in the lineup's EPG by matching assetId.
     * Example: for schedules A, B, C, the schedule with B's assetId gives idx 1 and the callback
     * gets C. C gives nextIdx 3, which is not below 3, so no callback.
     */
    override fun playProgram(
        lineup: EpgLineupDTO,
        schedule: EpgScheduleDTO?,
        callback: ((EpgScheduleDTO) -> Unit)?,
    ) {
        // The previous lookup is cancelled even when the new schedule is null and nothing new
        // starts.
        nextScheduleJob?.cancel()
        if (schedule == null) return
        nextScheduleJob = mainScope.launch {
            try {
                val schedules = epgApi.fetchEpg(lineup.contentType, lineup.stationId.toString())
                var idx = -1
                for (i in schedules.indices) {
                    if (schedules[i].assetId == schedule.assetId) {
                        idx = i
                        break
                    }
                }
                if (idx == -1) {
                    val nowSchedule = nowPlayingSchedule
                    val size = schedules.size
                    Log.c(TAG, "next schedule index = -1, $nowSchedule, $size")
                    return@launch
                }
                val nextIdx = idx + 1
                if (nextIdx < schedules.size) {
                    callback?.invoke(schedules[nextIdx])
                }
            } catch (e: Exception) {
                Log.c(TAG, "loadNextSchedule exception " + e.message)
            }
        }
    }

    /**
     * Looks up a lineup whose channelId equals the number. If the current category lacks it, the
     * full list is searched and the category resets to category 500, whether or not the number is
     * found there. Example: 12 missing from both lists gives the reset and showChannelNotFound.
     */
    override fun setVolume(volume: Int) {
        if (!isInitialized()) return
        var found = limitedLineups.firstOrNull { it.channelId == volume }
        if (found == null) {
            found = allLineups.firstOrNull { it.channelId == volume }
            resetAllLineupsCategory()
        }
        if (found == null) {
            view.showChannelNotFound()
        } else {
            changeLineup(found)
        }
    }

    /**
     * Toggles the lineup's favorite state. When the favorites category (502) is current, its
     * lineup list is reloaded so the change shows.
     */
    override fun selectLineup(lineup: EpgLineupDTO) {
        mainScope.launch {
            favoriteUseCase.toggle(lineup)
            val category = nowPlayingCategory
            if (category != null && category.categoryId == 502) loadLineupsForCategory(category)
        }
    }

    /**
     * True only while the login card state is set.
     */
    override fun isPlaying(): Boolean = state is PlayerState.LoginCard

    /**
     * Cancelling the previous request means that, while a list is scrolled quickly, only the last
     * lineup's schedule reaches its callback.
     */
    override fun switchLineup(lineup: EpgLineupDTO, callback: (EpgScheduleDTO?) -> Unit) {
        switchLineupJob?.cancel()
        switchLineupJob = mainScope.launch {
            val nowSchedule = epgApi.getNowPlayingSchedule(
                lineup.contentType,
                lineup.stationId.toString(),
            )
            callback(nowSchedule)
        }
    }

    /**
     * With no lineup playing it shows 5603. Live content is reloaded by setting Loading so
     * changeLineup does not skip the same lineup. Non-live content shows the menu only once a
     * service URL exists, and 5603 otherwise.
     */
    override fun showMenu() {
        val lineup = nowPlayingLineup
        if (lineup == null) {
            showError(5603)
            return
        }
        if (epgRuleUtils.isLive(lineup.contentType)) {
            changeState(PlayerState.Loading)
            view.showToast(R.string.tyt_toast_reloading_channel)
            changeLineup(lineup)
        } else if (serviceUrl == null) {
            showError(5603)
        } else {
            view.showMenuPanel()
        }
    }

    /**
     * The banner moves to the next lineup at once, and the switch waits RELOAD_DELAY_MS. Example:
     * at index 3, two quick presses: the first sets pendingLineup to index 4 and is cancelled in
     * its delay, the second steps from 4 to 5 and switches to 5 a second later.
     */
    override fun channelUp() {
        channelSwitchJob?.cancel()
        channelSwitchJob = mainScope.launch {
            val lineup = getNextOrPreviousLineup(true) ?: return@launch
            delay(RELOAD_DELAY_MS)
            changeLineup(lineup)
        }
    }

    /**
     * Cancels only a pending category load and hides the panels. The other jobs and mainScope keep
     * running.
     */
    override fun release() {
        categoryJob?.cancel()
        view.hideAllPanels()
    }

    /**
     * After a 500 ms debounce it shows the chosen category's lineups in the panel. An id not among
     * the loaded categories is ignored, and favorites with none saved show an empty list. Only the
     * view changes: limitedLineups and nowPlayingCategory keep the playing category.
     */
    override fun setCategory2(category: EpgCategoryDTO) {
        categoryJob?.cancel()
        categoryJob = mainScope.launch {
            delay(CATEGORY_LOAD_DELAY_MS)
            val found = categories.firstOrNull { it.categoryId == category.categoryId }
                ?: return@launch
            val lineupList = if (found.categoryId != 502) {
                lineupApi.fetchLineup(headendId, category.categoryId.toString())
            } else {
                val favorites = favoriteUseCase.getLineups(headendId)
                if (favorites.isNullOrEmpty()) emptyList() else favorites
            }
            view.setCategorySelected(found)
            view.setLineup(lineupList)
        }
    }

    override fun getSchedule(): EpgScheduleDTO? = nowPlayingSchedule

    /**
     * Stops any pending category browse and puts the panel back on the playing category and its
     * lineups.
     */
    override fun toggleFullscreen() {
        categoryJob?.cancel()
        Log.i(TAG, "onHideAllView nowPlayingCategoryDTO = $nowPlayingCategory")
        val cat = nowPlayingCategory
        if (cat != null) view.setCategorySelected(cat)
        view.setLineup(limitedLineups)
    }

    /**
     * Initialization: download the EPG SQLite file, load categories, add favorites, require
     * category 500, load its lineups, then fetch the lineup-lite data. A failed step after an
     * empty category list shows the default error. An empty category list clears the stored hash
     * and leaves state Idle.
     */
    override fun setTitle(title: String?) {
        headendId = title ?: ""
        changeState(PlayerState.Idle)
        initJob = mainScope.launch(coroutineErrorHandler()) {
            sqliteDownloadHelper.download(config.getSqliteTvURL())
            categories = categoryListApi.getCategory(headendId)
            Log.e(TAG, "[init channel] epgCategoryDTOs.size = ${categories.size} -> view.initCategory")
            if (categories.isEmpty()) {
                sqliteDownloadHelper.clearHash()
                return@launch
            }
            // the favorite category (502) goes right after the "all" category (500)
            if (categories.firstOrNull { it.categoryId == 502 } == null) {
                // Example: [500, 10, 20] gives allIndex 0 and inserts at 1, so [500, 502, 10, 20].
                // Without 500, indexOfFirst gives -1 and favorites go first. With 500 last,
                // insertIndex equals size and favorites are appended.
                val allIndex = categories.indexOfFirst { it.categoryId == 500 }
                val insertIndex = allIndex + 1
                if (insertIndex < categories.size) {
                    (categories as ArrayList<EpgCategoryDTO>).add(insertIndex, createFavoriteCategory())
                } else {
                    (categories as ArrayList<EpgCategoryDTO>).add(createFavoriteCategory())
                }
            }
            view.setCategory(categories)
            val allCategoryDTO = categories.firstOrNull { it.categoryId == 500 }
            Log.e(TAG, ("[init channel] find allCategoryDTO = " + allCategoryDTO) + ", ${categories.size}")
            // Category 500 is required. It becomes both allCategory and the first playing
            // category.
            if (allCategoryDTO == null) {
                Log.c(TAG, "[init channel] all category not found error")
                showError()
                return@launch
            }
            view.setCategorySelected(allCategoryDTO)
            val rawList = lineupApi.fetchLineup(headendId, allCategoryDTO.categoryId.toString())
            if (rawList.isNullOrEmpty()) {
                Log.c(TAG, "[init channel] all lineup not found error")
                showError()
                return@launch
            }
            allCategory = allCategoryDTO
            nowPlayingCategory = allCategoryDTO
            allLineups = rawList
            limitedLineups = ArrayList(rawList)
            Log.e(TAG, "[init channel] allLineupDTOs loaded, allLineupDTOs.size = ${rawList.size} -> view.initLineup")
            view.setLineup(rawList)
            // tokenApi.fetchToken returns the lineup-lite DTO whose data holds the liads map and
            // becomes lineUpData.
            val lineUpLite: GetLineUpDTO? = tokenApi.fetchToken()
            if (lineUpLite == null) {
                Log.c(TAG, "[init channel] get lineup lite error")
                showError()
                return@launch
            }
            val data = lineUpLite.getData()
            if (data == null) {
                Log.c(TAG, "[init channel] get lineup lite error")
                showError()
                return@launch
            }
            val liadsKey = data.getLiads()
                ?.takeIf { it.isNotEmpty() }
                ?.entries?.fold("") { acc, entry -> acc + entry.key + "、" }
            if (liadsKey != null) {
                view.showDebugInfo("(GetLineupLite or Acs2Channel) API liads key : $liadsKey")
            } else {
                view.showDebugInfo("(GetLineupLite or Acs2Channel) API liads map empty")
            }
            // Assigned before InitFinish, so any caller that sees InitFinish can rely on
            // lineUpData.
            lineUpData = data
            Log.e(TAG, "[init channel] get lineup lite ready, change state to InitFinish")
            changeState(PlayerState.InitFinish)
            view.onInitFinished()
        }
    }

    /**
     * Same debounce as channelUp, but moves to the previous lineup.
     */
    override fun channelDown() {
        channelSwitchJob?.cancel()
        channelSwitchJob = mainScope.launch {
            val lineup = getNextOrPreviousLineup(false) ?: return@launch
            delay(RELOAD_DELAY_MS)
            changeLineup(lineup)
        }
    }

    /**
     * Plays the given schedule on the lineup through changeChannelLineup. Unlike changeLineup it
     * skips the lineUpData and same-lineup checks and does not rebuild the ad spec or logos.
     */
    override fun bindProgram(lineup: EpgLineupDTO, schedule: EpgScheduleDTO) {
        mainScope.launch(exceptionHandler) {
            view.setLineupSelected(lineup)
            view.setLineupPanelVisible(false)
            view.setProgressBarVisible(true)
            changeChannelLineup(lineup, schedule)
        }
    }

    override fun playAdAt(adRoll: AdRoll?, position: Long) {
        // Only a MidRoll at a positive position updates the resume point. Other ad rolls, or
        // position 0, keep the stored value, and the call otherwise only logs.
        if (adRoll is AdRoll.MidRoll && position > 0L) midrollPosition = position
        val current = state
        val pos = midrollPosition
        Log.i(TAG, "onLiAdsStart, state = $current midrollPlayerPosition = $pos")
    }

    /**
     * Handles a player error. The first one shows a toast and reloads the same lineup through
     * Loading. A second one before hideLoading, or an error with no lineup playing, shows 5018 and
     * clears the flag.
     */
    override fun stop() {
        val lineup = nowPlayingLineup ?: run {
            Log.c(TAG, "onPlayerError nowPlayingLineupDTO is null")
            showError(5018)
            return
        }
        if (isErrorRetried) {
            isErrorRetried = false
            Log.c(TAG, "onPlayerError isErrorRetryOneTime error")
            showError(5018)
            return
        }
        isErrorRetried = true
        view.showToast(R.string.tyt_toast_reloading_channel)
        Log.c(TAG, "onPlayerError retry")
        changeState(PlayerState.Loading)
        changeLineup(lineup)
    }

    // Picks the neighbouring channel (wrapping around) and shows its banner before switching.
    private suspend fun getNextOrPreviousLineup(next: Boolean): EpgLineupDTO? {
        // The current lineup is found by cdn in limitedLineups. If the resolved lineup is not in
        // the current category, nothing is returned and no switch happens.
        val resolvedLineup = getResolvedLineup()
        val current = limitedLineups.firstOrNull { it.cdn == resolvedLineup?.cdn } ?: return null
        val pos = limitedLineups.indexOf(current)
        if (pos == -1) return null
        // Wraps at both ends: with 5 lineups, next from index 4 gives index 0 and previous from
        // index 0 gives index 4.
        val result = if (next) {
            val nextPos = pos + 1
            if (nextPos >= limitedLineups.size) limitedLineups[0]
            else limitedLineups[nextPos]
        } else {
            val prevPos = pos - 1
            if (prevPos < 0) limitedLineups[limitedLineups.size - 1]
            else limitedLineups[prevPos]
        }
        // Stored so the next press steps on from here, even before this switch has played.
        pendingLineup = result
        loadBannerInfo(result)
        return result
    }

    // ---- from the other copy of this class: the injected members and the handlers they serve; the names both
    // copies declared (config, accountHolder, ruleUtils, favoriteUseCase, errorMapper, categories, nowPlayingCategory,
    // nowPlayingSchedule, midrollPosition) stand once, above, and this copy's showError is showViewError.
    private val tag = "TvFragmentChPlayerVM"

    /**
     * Resolved lazily by the inject delegate on first use.
     */
    private val lineupRepository by inject<FetchLineupUseCase>()
    private val tytApi by inject<TytApi>()
    private val assetUrlHelper by inject<AssetUrlHelper>()

    /**
     * lineUp is read for package purchase info in handleUrlsError. nowPlayingLineupDTO and
     * loadServiceUrlDTO are the lineup and service URL that the ad and error handlers below play
     * from. They are separate from nowPlayingLineup and serviceUrl above.
     */
    private lateinit var lineUp: LineUpDTO
    private var lineups = arrayListOf<EpgLineupDTO>()
    private var lastCategory: EpgCategoryDTO? = null
    private var nowPlayingLineupDTO: EpgLineupDTO? = null
    private var loadServiceUrlDTO: TytLoadServiceUrlDTO? = null

    /**
     * Written by the URL-error and ad-completion handlers and separate from state. Reading it
     * before one of them has set it throws.
     */
    private lateinit var playerState: PlayerState

    /**
     * Coroutine exception handler under the given key. Because handleException cannot suspend, it
     * launches a coroutine on scope that passes the throwable to handleUrlsError.
     */
    inner class UrlsExceptionHandler(key: CoroutineExceptionHandler.Key) :
        CoroutineExceptionHandler,
        AbstractCoroutineContextElement(key) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            scope.launch { handleUrlsError(exception) }
        }
    }

    /**
     * Category 502 reads the favorites. If there are none, it falls back to fetching category 500
     * and marks category 500 as current, so the panel never shows an empty favorites list here.
     * Other ids fetch their own lineups.
     */
    private suspend fun loadLineupFor(category: EpgCategoryDTO) {
        val categoryId = category.categoryId
        var fixedCategoryId = categoryId
        val lineup = if (category.categoryId != 502) {
            lineupRepository.fetchLineup(cdnCode2, category.categoryId.toString())
        } else {
            // An empty favorites category (502) falls back to category 500
            val favorites = favoriteUseCase.getLineups(cdnCode2)
            if (favorites == null || favorites.isEmpty()) {
                fixedCategoryId = 500
                lineupRepository.fetchLineup(cdnCode2, 500.toString())
            } else favorites
        }

        nowPlayingCategory = categories.firstOrNull { category -> category.categoryId == fixedCategoryId }
        lineups = ArrayList(lineup)
        view.setLineup(lineup)
    }

    /**
     * Maps only the code, 9999 by default, and shows it.
     */
    private fun showViewError(code: Int = 9999, message: String? = null) = view.showError(errorMapper.toError(code))

    /**
     * A login-required error (42000075), with a lineup playing whose package has not-logged-in
     * purchase info with an image, shows that purchase image and sets LoginCard. Every other case,
     * including that code without the image, shows 5602 with the exception message.
     */
    private suspend fun handleUrlsError(e: Throwable) {
        Log.c(tag, " getURLsException " + e.message)

        // Content that requires login shows the purchase image instead of an error
        if (e is ApiException && e.liTVError.code == 42000075) {
            val epgLineupDTO = nowPlayingLineupDTO
            if (epgLineupDTO != null) {
                val purchaseInfoDTO = lineUp.packageInfos.get(epgLineupDTO.packageInfoId)?.notLogin
                if (purchaseInfoDTO != null && !purchaseInfoDTO.image.isNullOrEmpty()) {
                    val accessURL = config.getPicsURL(purchaseInfoDTO.image ?: "")
                    playerState = PlayerState.LoginCard(purchaseInfoDTO)
                    view.setProgressBarVisible(false)
                    view.setPurchaseImage(accessURL)
                    return
                }
            }
        }
        showViewError(5602, e.message ?: "")
    }

    /**
     * Wraps the lineup in a TytFavoriteChannel and reports through the callback whether it is
     * already a favorite.
     */
    private suspend fun checkFavorite(channel: EpgLineupDTO, callback: (Boolean) -> Unit) {
        val tytFavoriteChannel = TytFavoriteChannel()
        tytFavoriteChannel.set(channel)

        val hasFavorite = favoriteUseCase.hasFavorite(tytFavoriteChannel)
        callback(hasFavorite)
    }

    /**
     * After a pre-roll or jingle, content starts at the seek position from epgRuleUtils. After a
     * post-roll, the lineup is set Paused and changed again. After a mid-roll, a fresh service URL
     * resumes at the recorded position. A content-pool roll acts only when its inner roll is
     * PostRoll.
     */
    private suspend fun handleAdsCompleted(owner: AdRoll) {
        when (owner) {
            AdRoll.PreRoll,
            AdRoll.Jingle -> {
                val epgLC = nowPlayingLineupDTO
                if (epgLC == null) {
                    Log.c(tag, "onLiAdsCompleted " + owner.toString() + ", loadServiceUrlDTO not null, but nowPlayingLineupDTO is null")
                    showViewError(5014)
                } else {
                    val epgSchedule = nowPlayingSchedule
                    val seekToPosition = epgRuleUtils.getSeekToPosition(epgLC, epgSchedule)
                    playVideoStatic(loadServiceUrlDTO, seekToPosition)
                }
            }
            AdRoll.PostRoll -> {
                val epgLC = nowPlayingLineupDTO
                if (epgLC == null) {
                    showViewError()
                } else {
                    playerState = PlayerState.Paused
                    Log.c(tag, "onLiAdsCompleted PostRoll, " + epgLC.noAndTitle)
                    changeChannelStatic(epgLC)
                }
            }
            AdRoll.MidRoll -> {
                try {
                    // Runs only once a positive midroll position was recorded. A null
                    // nowPlayingLineupDTO makes the !! throw, and the catch below turns that, like
                    // any failed request, into error 9999.
                    if (midrollPosition > 0) {
                        val lineup = nowPlayingLineupDTO!!
                        val schedule = nowPlayingSchedule
                        val account = accountHolder.getAccount()
                        val uuid: String = assetUrlHelper.buildUrl(lineup, schedule)
                        val url = tytApi.sendReport(
                            account?.accountId ?: "",
                            account?.token ?: "",
                            config.getDeviceType(), lineup.contentType, uuid
                        )
                        loadServiceUrlDTO = url
                        playVideoStatic(loadServiceUrlDTO, midrollPosition)
                        // Reset after resuming, so a later MidRoll completion without a new
                        // position does nothing.
                        midrollPosition = 0
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    val error = errorMapper.toError(9999)
                    view.showError(error)
                }
            }
            is AdRoll.ContentPool -> {
                // Only the PostRoll case acts, the same way as a plain post-roll. Every other
                // inner roll is listed and ignored.
                when (owner.midrollOrPostRoll) {
                    AdRoll.PostRoll -> {
                        val epgLC = nowPlayingLineupDTO
                        if (epgLC == null) {
                            showViewError()
                        } else {
                            playerState = PlayerState.Paused
                            Log.c(tag, "onLiAdsCompleted ContentPool, " + epgLC.noAndTitle)
                            changeChannelStatic(epgLC)
                        }
                    }
                    is AdRoll.AllAdCompleted -> {
                    }
                    is AdRoll.ContentPool -> {
                    }
                    AdRoll.Idle -> {
                    }
                    AdRoll.Jingle -> {
                    }
                    AdRoll.MidRoll -> {
                    }
                    AdRoll.PreRoll -> {
                    }
                    AdRoll.Pending -> {
                    }
                    AdRoll.Empty -> {
                    }
                }
            }
        }
    }

    /**
     * Adds the channel if it is not a favorite and removes it if it is, telling the view whether
     * the use case returned DoneState. After a removal while the favorites tab (502) is open, it
     * reloads the previous tab if one is known, otherwise the favorites tab.
     */
    private suspend fun toggleFavorite(channel: EpgLineupDTO) {
        val tytFavoriteChannel = TytFavoriteChannel()
        tytFavoriteChannel.set(channel)

        val hasFavorite = favoriteUseCase.hasFavorite(tytFavoriteChannel)
        if (!hasFavorite) {
            val state = favoriteUseCase.addFav(tytFavoriteChannel)
            Log.e(tag, "addFav = $state")
            if (state == FetchState.DoneState) view.setFavoriteAddResult(true, channel)
            else view.setFavoriteAddResult(false, channel)
        } else {
            val state = favoriteUseCase.removeFav(tytFavoriteChannel)
            if (state == FetchState.DoneState) view.updateFavoriteState(true, channel)
            else view.updateFavoriteState(false, channel)

            val currentTab = nowPlayingCategory
            val preTab = lastCategory
            if (currentTab != null && currentTab.categoryId == 502) {
                if (preTab != null) loadCategoryFor(preTab)
                else loadCategoryFor(currentTab)
            }
        }
    }
}
