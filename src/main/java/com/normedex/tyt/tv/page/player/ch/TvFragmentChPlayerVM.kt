/*
 * Drives a TV channel player screen: it loads EPG categories, channel lineups and schedules, turns
 * a channel choice into ad and logo setup, stream URLs and a video play request, and pushes every
 * visible change into a ChPlayerView. The view calls back through the ChPlayerCallback overrides.
 * initChannel must reach InitFinish, with lineUpDTO set, before loadChannel,
 * onChannelNumberSelected and onLineupChanged take effect. A channel change goes from
 * onLineupChanged to onChannelChange, which stores loadServiceUrlDTO; onLiAdsCompleted later feeds
 * that into playVideo, which picks the resolution and moves to PlayVideo. All coroutines run in
 * one MainScope, and the Job fields cancel older runs of the same request so only the newest
 * result reaches the view.
 */
package com.normedex.tyt.tv.page.player.ch

import usecase.AppPrefUseCase
import usecase.CategoryQueryUseCase
import usecase.LineupLiteUseCase
import usecase.LineupQueryUseCase
import usecase.M3U8UseCase
import usecase.ScheduleQueryUseCase
import usecase.UrlsUseCase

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
import com.normedex.lib.utils.Log
import com.normedex.tyt.R
import com.tyt.lib.api.load.TytLoadServiceUrlDTO

import ad.AdSpecFactory
import ad.LogoNormalizer
import app.ui.BaseViewModel
import app.normedex.ErrorMapper as LiTVErrorFactory
import m3u8.ResolutionInfo
import rule.TytRuleUtils
import spec.AdSpec
import ui.ChPlayerView
import video.VideoData

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import com.normedex.lib.liads.LiAdsEvent

/**
 * Takes every data source as a constructor argument; liTVErrorFactory also goes to BaseViewModel,
 * and showError uses the same factory to build the LiTVError kept in PlayerState.Error.
 */
class TvFragmentChPlayerVM(
                           private val litvConfig: ILiTVConfig,
                           private val liTVAccountHolder: LiTVAccountHolder,
                           private val appPrefUseCase: AppPrefUseCase,
                           private val liTVRuleUtils: TytRuleUtils,
                           private val epgRuleUtils: EpgRuleUtils,
                           private val getURLsUseCase: UrlsUseCase,
                           private val getM3U8UseCase: M3U8UseCase,
                           private val favoriteChannelUseCase: FavoriteChannelUseCase,
                           private val liTVErrorFactory: LiTVErrorFactory,
                           private val epgCategoryQueryUseCase: CategoryQueryUseCase,
                           private val epgLineupQueryUseCase: LineupQueryUseCase,
                           private val epgScheduleQueryUseCase: ScheduleQueryUseCase,
                           private val getLineupLiteUseCase: LineupLiteUseCase,
                           private val epgSQLiteDownloadHelper: EpgSQLiteDownloadHelper
) : BaseViewModel(liTVErrorFactory) ,ChPlayerCallback{

    /**
     * Lineup-lite data holding the liads map keyed by a lineup's liad id. It is assigned only at
     * the end of a successful initChannel, and onLineupChanged returns early while it is still
     * unset.
     */
    private lateinit var lineUpDTO: LineUpDTO
    /**
     * The channel that is playing or being switched to. It is set at the start of onLineupChanged
     * and again inside onChannelChange. changeCdn clears it so that the reload is not treated as
     * the same channel.
     */
    private var nowPlayingLineup : EpgLineupDTO? =null
    private var categoryDTO: EpgCategoryDTO? = null
    private var scheduleDTO: EpgScheduleDTO? = null//現在的scheduleDto
    private var nowPlayingCategory: EpgCategoryDTO? = null//現在播放的category
    private var loadServiceUrlDTO : TytLoadServiceUrlDTO? =null//根據Load_Service更新的loadserviceDto(取得assetUrl那些
    private var lineupOverride: EpgLineupDTO? = null//切換上下頻道時暫存的目標頻道

    /**
     * Debounce job of onCategorySelected; each new selection cancels it, and so do onCategoryHide
     * and onHideAllView, so a late query cannot overwrite the panel.
     */
    private var categoryJob: Job? = null

    /**
     * Shared by switchToNextChannel and switchToPrevChannel, so a press in either direction
     * cancels the pending switch of the other direction too.
     */
    private var lineupJob: Job? = null
    /**
     * Lets only the newest checkFavorite query call back.
     */
    private var favoriteJob: Job? = null
    /**
     * Lets only the newest loadNextSchedule lookup call back.
     */
    private var nextScheduleJob: Job? = null
    private var initJob: Job? = null
    private var midrollPosition: Long = 0          // mid roll 廣告開始的播放位置
    private var isErrorRetryOneTime = false     // 重試一次的 flag，true 代表 retry 過

    /**
     * Starts from the config default and is replaced by initChannel; the lineup and favourite
     * queries in this class pass it.
     */
    private var headendId: String = litvConfig.getDefaultHeadendId()
    /**
     * Used only to format times in log lines.
     */
    private val dateFormat = SimpleDateFormat("MM/dd HH:mm:ss", Locale.TAIWAN)

    /**
     * Starts Idle; isInitialized, onActivityStart, isLoginCardShowing and the same-channel check
     * in onLineupChanged all read it.
     */
    private var state : PlayerState = PlayerState.Idle

    /**
     * Filled by initChannel, which adds the favourite category (502) if it is missing;
     * onCategorySelected and loadCategory accept only categories found here.
     */
    private var categories: List<EpgCategoryDTO> = ArrayList()
    /**
     * Every lineup of the all category (500); it is the fallback for channel number lookup and the
     * list that resetCategoryToAll copies.
     */
    private var lineupsAll: List<EpgLineupDTO> = ArrayList()
    /**
     * The list searched by next/previous switching, loadChannel, resolveCurrentLineup and channel
     * number lookup; it starts as a copy of lineupsAll, and onHideAllView shows it again.
     */
    private var lineupsCurrent: List<EpgLineupDTO> = ArrayList()
    /**
     * Schedules of the playing channel, refreshed by each onChannelChange.
     */
    private var nowPlayingSchedules: List<EpgScheduleDTO> = ArrayList()

    private val adSpecFactory = AdSpecFactory()
    private val logoFactory = LogoNormalizer()

    /**
     * Main-thread scope for every coroutine here; onCleared cancels it, which also stops pending
     * delays in the switch and debounce jobs.
     */
    private val scope = MainScope()
    /**
     * Only logs. It is attached to the launches in onChannelChange, onLineupChanged and
     * onLineupSelected, so an exception thrown there ends that coroutine and is only logged.
     */
    private val errorHandler = CoroutineExceptionHandler { _, throwable ->
        Log.c(TAG, "coroutine exception $throwable")
    }

    private lateinit var view: ChPlayerView

    /**
     * Any state except Idle counts, so an initChannel that ended in showError also reports true.
     */
    fun isInitialized(): Boolean = state != PlayerState.Idle

    /**
     * Defaults to code 5600 with an empty message. The error is stored in the state before the
     * view shows it, so later state checks see Error.
     */
    private fun showError(liTVRuleUtilsApiAppErrorCode: Int = 5600, exceptionMessage: String = "") {
        val liTVError = liTVErrorFactory.toError(liTVRuleUtilsApiAppErrorCode, exceptionMessage)
        changeState(PlayerState.Error(liTVError))
        view.showError(liTVError)
    }
    private fun changeState(newState : PlayerState){
        Log.e(TAG, "changeState $newState")
        state = newState
    }
    /**
     * Builds the favourite category that initChannel inserts when the database has none.
     * onCategorySelected recognises it by id 502 and loads favourites instead of running a
     * database lineup query.
     */
    private fun createFavoriteCategory(): EpgCategoryDTO {
        val epgCategoryDTO = EpgCategoryDTO()
        epgCategoryDTO.categoryId = 502
        epgCategoryDTO.categoryEn = "Favorite"
        epgCategoryDTO.categoryZhTW = "最愛頻道"
        return epgCategoryDTO
    }
    /**
     * Returns null when the URL or the position is null or empty. Otherwise spaceId and id both
     * come out as name_logo_pos; for example, name "ABC" at "TL" gives "ABC_logo_TL".
     */
    private fun createLogoAd(logoURL: String?, pos: String?, name: String?): AdObjectDTO? {
        if (logoURL == null || logoURL.isEmpty() || pos == null || pos.isEmpty()) {
            return null
        }
        val adObjectDTO = AdObjectDTO()
        adObjectDTO.position = pos
        adObjectDTO.data = logoURL
        adObjectDTO.schema = "litv"
        adObjectDTO.mediaType = "image"
        adObjectDTO.spaceId = "${name}_logo_$pos"
        adObjectDTO.users = "All"
        adObjectDTO.id = "${name}_logo_$pos"
        return adObjectDTO
    }
    // 換台的目標頻道，沒有的話用現在播放的或上次播放的 cdn 找
    private fun resolveCurrentLineup(): EpgLineupDTO? {
        // Writes its choice back into lineupOverride, so later calls return the same lineup until
        // the override is cleared by onChannelChange or by the same-channel branch of
        // onLineupChanged. It is null when neither the playing lineup nor the saved last cdn
        // matches.
        if (lineupOverride == null) {
            lineupOverride = nowPlayingLineup
        }
        if (lineupOverride == null) {
            val lastCdn = appPrefUseCase.getLastCdn()
            lineupOverride = lineupsCurrent.firstOrNull { it.cdn == lastCdn }
        }
        return lineupOverride
    }
    //拿現在播放的一集資訊更新banner還有infopanel
    private suspend fun loadBannerInfo(lineup: EpgLineupDTO) {
        // Fetches the schedule now on air even for a channel only previewed by next/previous
        // switching, and shows it in both banner views before the real switch.
        val schedule = epgScheduleQueryUseCase.getNowPlayingSchedule(lineup.contentType,lineup.stationId.toString())
        Log.c(TAG, " loadBannerInfo $schedule")
        view.setBannerInfo(lineup,schedule)
        view.setBannerLineup(lineup, schedule)
        // The description needs its own query, so it is fetched only while the banner is visible.
        if (view.isBannerVisible()) {
            loadDescription(schedule)
        }
    }
    //設定現在節目資訊用的
    private suspend fun loadDescription(schedule: EpgScheduleDTO?) {
        // With no schedule there is nothing to describe, and the info panel keeps what it already
        // showed.
        if (schedule ==null) return
        val desc = epgScheduleQueryUseCase.getDescription(schedule.descriptionId)
        Log.c(TAG, "loadDescription(${schedule.descriptionId}), desc = $desc")
        // A null or empty description hides the panel field instead of showing it blank.
        if (desc != null && desc.isNotEmpty()) {
            view.setInfoPanelDescription(desc)
        } else {
            view.hideInfoPanelDescription()
        }
    }
    //更新節目表、廣告排程與 loadServiceUrlDTO
    private suspend fun onChannelChange(lineup: EpgLineupDTO,schedule: EpgScheduleDTO?){
        // Launches and returns at once, so a caller awaiting this function does not wait for the
        // URL lookup; everything below runs in the new coroutine.
        scope.launch(errorHandler) {
            nowPlayingLineup = lineup
            val epgScheduleDTOS = epgScheduleQueryUseCase.getSchedules(lineup.contentType,lineup.stationId.toString())
            nowPlayingSchedules = epgScheduleDTOS

            schedule?.let {
                Log.c(TAG," onChannelChange (${lineup.noAndTitle}), nowSchedule = ${schedule.title}, ${schedule.subTitle}, 節目區間 = 【${dateFormat.format(schedule.startTime)} - ${dateFormat.format(schedule.endTime)}】,現在時間 = ${dateFormat.format(System.currentTimeMillis())}")
            }

            view.setBannerLineup(lineup, schedule)

            scheduleDTO = schedule
            // Ad break time codes are passed only for non-live schedules; a null schedule skips
            // this step as well.
            if (schedule !=null &&  !epgRuleUtils.isLive(schedule.channelContentType)) {
                Log.e(TAG, "setAdSchedule timeCodes = ${schedule.timeCodes}, timeCodeDurations = ${schedule.timeCodeDurations}")
                view.setAdSchedule(schedule)
            }

            val loginAccount = liTVAccountHolder.account
            val assetId = liTVRuleUtils.getAssetId(lineup, schedule)

            // A guest account sends empty id and token strings. The asset id comes from the lineup
            // and the current schedule.
            val loadServiceUrlDTO = getURLsUseCase.getUrls(
                loginAccount?.accountId?:"",
                loginAccount?.token?:"",
                litvConfig.getDeviceType(),
                lineup.contentType,
                assetId
            )

            // Kept in the field because onLiAdsCompleted passes it to playVideo and
            // onPurchaseClick checks it.
            loadServiceUrlDTO.let {
                this@TvFragmentChPlayerVM.loadServiceUrlDTO = it
            }

            // The cdn is saved as the last one only after the URL lookup returns, so loadChannel
            // and resolveCurrentLineup fall back to it later.
            appPrefUseCase.setLastCdn(lineup.cdn)
            view.hideBannerLoading()
            view.setLoadServiceUrl(this@TvFragmentChPlayerVM.loadServiceUrlDTO)
            // Clearing the override lets the next up or down press start from nowPlayingLineup
            // again.
            lineupOverride = null
        }
    }

    //這邊集中偵測解析度之後撥影片
    private suspend fun playVideo(loadServiceUrl : TytLoadServiceUrlDTO?,seekTo : Long){
        // Each failed step below shows an error and stops. A missing URL holder, an empty asset
        // URL, a null last resolution or a null playing lineup give 5014; an empty M3U8 resolution
        // list gives 5015.
        if (loadServiceUrl ==null) {
            Log.c(TAG, "playVideo, loadServiceUrlDTO is null, can't not get asset url error")
            showError(5014)
            return
        }
        val url = liTVRuleUtils.getAssetUrl(loadServiceUrl)//這就是用loadservicedto取得assetURL
        if (url == null || url.isEmpty()) {
            Log.c(
                TAG, "playVideo , loadServiceUrlDTO not null, but liTVRuleUtils.getAssetUrl error, assetUrls = ${loadServiceUrl.assetUrls}"
            )
            showError(5014)
            return
        }
        // The resolution list only fills the view's source list. The stream played is the one
        // returned by getUserLastResolution, not an entry taken from this list.
        val resolutionInfoList = getM3U8UseCase.getM3U8(url)
        if (resolutionInfoList.isNullOrEmpty()) {
            Log.c(TAG, "playVideo , loadServiceUrlDTO not null, but M3U8_LOAD_EXCEPTION")
            showError(5015)
            return
        }
        val lastResolution = getM3U8UseCase.getUserLastResolution()
        if (lastResolution == null) {
            Log.c(TAG, "playVideo , loadServiceUrlDTO not null, but getUserLastResolution error")
            showError(5014)
            return
        }
        if (nowPlayingLineup == null) {
            Log.c(TAG, "playVideo , loadServiceUrlDTO not null, but nowPlayingLineupDTO is null")
            showError(5014)
            return
        }
        //建立videoData並且傳到播放器去撥
        val videoData = VideoData(lastResolution.url, seekTo, lastResolution)
        view.setResolutionSourceList(resolutionInfoList)
        // PlayVideo is not among the states that let onLineupChanged reload the same channel, so a
        // later request for the same channel is ignored.
        changeState(PlayerState.PlayVideo(videoData))
        view.playVideo(videoData)
    }

    //logo用
    private fun setupLogoNormalization(lineup: EpgLineupDTO, liDTO: AdSpec?) {
        // Each corner is handled the same way, and an absent corner logo gives a null ad. With a
        // null spec nothing is set, but the ads are still built and logged.
        val adTL = createLogoAd(lineup.tlLogo,"TL",lineup.name)
        liDTO?.setTl( logoFactory.create(adTL) )
        Log.e(TAG, "setupLogoNormalization TL = $adTL")
        val adTR = createLogoAd(lineup.trLogo,"TR",lineup.name)
        liDTO?.setTr(logoFactory.create(adTR))
        Log.e(TAG, "setupLogoNormalization TR = $adTR")
        val adBL = createLogoAd(lineup.blLogo,"BL",lineup.name)
        liDTO?.setBl( logoFactory.create(adBL) )
        Log.e(TAG, "setupLogoNormalization BL = $adBL")
        val adBR = createLogoAd(lineup.brLogo, "BR", lineup.name)
        liDTO?.setBr( logoFactory.create(adBR) )
        Log.e(TAG, "setupLogoNormalization BR = $adBR")
    }

    //換台：設定廣告與logo，取得現在節目後再到onChannelChange
    private fun onLineupChanged(lineup: EpgLineupDTO) {
        // A channel change needs the liads map from initChannel, so it is dropped until init has
        // succeeded.
        if (!::lineUpDTO.isInitialized) {
            return
        }
        // Reselecting the playing channel is ignored unless the state is LoginCard, Retrying or
        // Loading. onPlayerError and onPurchaseClick set Retrying first so that their reload of
        // the same channel passes.
        if (lineup == nowPlayingLineup) {
            val currentState = state
            if (currentState !is PlayerState.LoginCard && currentState !is PlayerState.Retrying && currentState !is PlayerState.Loading) {
                Log.c(TAG, "onChannelChange ignore from same channel")
                lineupOverride = null
                return
            }
        }
        nowPlayingLineup = lineup
        view.setLineupSelected(lineup)
        Log.e(TAG,"onChannelChange ${lineup.noAndTitle}, contentType = ${lineup.contentType}")
        view.setProgressBarVisible(true)


        // Looks up the ad data by the lineup's liad id; a missing id gives a null liDTO, which is
        // still passed to adSpecFactory.
        val liDTO = lineUpDTO.liads[lineup.liad]
        var isPresent = liDTO!=null
        view.setLiAdsInfo("${lineup.noAndTitle} liad id = ${lineup.liad}, " +
                "is (GetLineupLite or Acs2Channel) API contain liad id = $isPresent")

        // When the id is missing, the known keys are listed for the view; keys a and b give
        // "a、b、", with a trailing separator.
        if (!isPresent) {
            val liads = lineUpDTO.liads
            if (liads!=null && !liads.isNullOrEmpty()) {
                var liadsKeys = ""
                val set = liads.keys
                for (liadKey in set) {
                    liadsKeys += "$liadKey、"
                }
                view.setLiAdsInfo("(GetLineupLite or Acs2Channel) API liads key : $liadsKeys")
            } else{
                view.setLiAdsInfo("(GetLineupLite or Acs2Channel) API liads map empty")
            }
        }
        val adSpec = adSpecFactory.create(liDTO)
        setupLogoNormalization(lineup, adSpec)
        view.setAdSpec(adSpec)

        // The now-playing schedule is fetched asynchronously and then handed to onChannelChange,
        // which starts the URL lookup.
        scope.launch(errorHandler) {
            val schedule = epgScheduleQueryUseCase.getNowPlayingSchedule(lineup.contentType,lineup.stationId.toString())
            onChannelChange(lineup, schedule)
        }
    }
    /**
     * Allows one automatic retry. The first error sets isErrorRetryOneTime, shows a toast and
     * reloads the same channel. A second error before the flag is cleared shows 5018 and resets
     * the flag, so the error after that retries again. onChannelInfoShown also clears the flag.
     */
    override fun onPlayerError() {
        val lineupDTO = nowPlayingLineup
        if (lineupDTO == null) {
            Log.c(TAG, "onPlayerError nowPlayingLineupDTO is null")
            showError(5018)
            return
        }
        if (isErrorRetryOneTime) {
            isErrorRetryOneTime = false
            Log.c(TAG, "onPlayerError isErrorRetryOneTime error")
            showError(5018)
            return
        }
        isErrorRetryOneTime = true
        view.showToast(R.string.live_channel_complete_error_toast)
        Log.c(TAG, "onPlayerError retry")
        // Retrying has to be set before onLineupChanged runs, because its same-channel check would
        // otherwise ignore the reload.
        changeState(PlayerState.Retrying)
        onLineupChanged(lineupDTO)
    }
    override fun onLiAdsCompleted(liAdsEvent: LiAdsEvent) {
        scope.launch {
            // A midroll resumes at the position saved by onLiAdsStart and then resets it to 0; any
            // other ad event starts from 0.
            if (liAdsEvent is LiAdsEvent.Midroll) {
                playVideo(loadServiceUrlDTO, midrollPosition)
                midrollPosition = 0
            } else {
                playVideo(loadServiceUrlDTO, 0)
            }
        }
    }
    override fun onViewStop() {
        view.stop()
    }
    override fun getHeadendId(): String = headendId

    override fun playResolution(resolution: ResolutionInfo, seekTo: Long) {

        scope.launch {
            view.setProgressBarVisible(true)
            // Only names are compared, so choosing the name already in use just hides the progress
            // bar without replaying.
            val last = getM3U8UseCase.getUserLastResolution()?.name
            val equal = (last == resolution.name)
            // 相同解析度則不重新播放
            if (equal) {
                view.setProgressBarVisible(false)
                return@launch
            }

            // The choice is saved before playing, so the next playVideo starts from this
            // resolution.
            getM3U8UseCase.setLastResolution(resolution.name,resolution.quality)
            val videoData = VideoData(resolution.url, seekTo, resolution)
            view.playVideo(videoData)

            view.setProgressBarVisible(false)
        }
    }

    /**
     * When the chosen lineup has the playing cdn, the panel is closed and the category is switched
     * only if it differs. Otherwise the category is switched and then the channel is changed. A
     * null nowPlayingCategory never triggers a category switch.
     */
    override fun onCategoryLineupSelected(category: EpgCategoryDTO, lineup: EpgLineupDTO) {
        val playingLineup = nowPlayingLineup
        if (playingLineup != null && playingLineup.cdn == lineup.cdn) {
            // 若現在已經是所選的頻道則只處理切換類別
            view.setLineupPanelVisible(false)
            if (nowPlayingCategory !=null && nowPlayingCategory?.categoryId != category.categoryId ) {
                loadCategory(category)
            }
            return
        }
        if (nowPlayingCategory !=null && nowPlayingCategory?.categoryId != category.categoryId ) {
            loadCategory(category)//分類不同則切換類別
        }
        view.setLineupPanelVisible(false)
        onLineupChanged(lineup)//再換台
    }
    override fun getConfig():ILiTVConfig{
        return litvConfig
    }


    //先判定初始化是否完成
    override fun loadChannel(cdn: String) {
        // Ignored while the state is Idle, which lasts from the start of initChannel until it
        // reaches InitFinish.
        if (!isInitialized()) {
            return
        }
        var finalCdn = cdn
        // An empty code falls back to the saved last cdn, and then to "63".
        if ( finalCdn.isEmpty()) {
            finalCdn = appPrefUseCase.getLastCdn()?:""
            if ( finalCdn.isEmpty()) {
                finalCdn = "63"
            }
        }
        Log.i(TAG, "loadChannel from cdn code : $finalCdn")
        // Matches either the cdn or the channel id as text, so "12" finds a lineup whose cdn is
        // "12" or whose channelId is 12.
        val targetLineup = lineupsCurrent.firstOrNull { it.cdn == finalCdn || it.channelId.toString() == finalCdn }
        if (targetLineup != null) {
            Log.i(TAG, "loadChannel from cdn code : $finalCdn")
            onLineupChanged(targetLineup)
        } else {
            Log.c(TAG, "loadChannel from cdn code : $finalCdn not found")
            view.showChannelNotFound()
            // When the code is not found, loading is retried with the last saved cdn, unless that
            // resolves to the same code.
            val lastCdn = appPrefUseCase.getLastCdn()
            // For example, a missing code "7" with last cdn "12" reloads "12"; if "12" is missing
            // too, the fallback equals the code and the chain stops. With no last cdn the fallback
            // is "63", and changeCdn(null) reloads with an empty code.
            val fallbackCdn = if (lastCdn.isNullOrEmpty()) "63" else lastCdn
            if (fallbackCdn != finalCdn) {
                changeCdn(lastCdn)
            }
        }
    }


    override fun onLiAdsError(adError: LiTVError) {
    }

    override fun getNowPlayingCategory(): EpgCategoryDTO? {
        return nowPlayingCategory
    }
    override fun getNowPlayingLineup(): EpgLineupDTO? {
        return nowPlayingLineup
    }
    /**
     * Clearing nowPlayingLineup first makes onLineupChanged treat the target as a new channel,
     * even when it equals the one that was playing.
     */
    override fun changeCdn(cdn: String?) {
        nowPlayingLineup = null
        loadChannel(cdn ?: "")
    }

    override fun onViewResume() {
        view.resume()
    }

    override fun onActivityStart() {
        // LoginCard replays the current channel, which the same-channel check lets through.
        // InitFinish means no channel has started yet, so changeCdn() loads the saved last cdn or
        // "63". Any other state is left alone.
        when (state) {
            is PlayerState.LoginCard -> {
                view.setProgressBarVisible(true)
                view.setMessageCardVisible(false)
                val lap = nowPlayingLineup
                if (lap == null) {
                    Log.c(TAG, "onActivityStart detect LoginCard, but nowPlayingLineupDTO is null , callback error")
                    showError()
                    return
                }
                Log.e(TAG, "onActivityStart detect LoginCard, onChannelChange(${lap.noAndTitle})")
                onLineupChanged(lap)
            }
            PlayerState.InitFinish -> {
                Log.c(TAG, "onActivityStart detect other state InitFinish, maybe welcome close when activity onStop, forceChangeChannel")
                changeCdn()
            }
            else -> {
                Log.b(TAG, "onActivityStart detect other state ${state}, do not thing")
            }
        }
    }



    override fun onChannelInfoShown() {
        // Clearing the retry flag gives a player error after the channel info has shown its one
        // retry again. The info appears only when the playing lineup has a non-empty title, and a
        // missing TV logo goes to getPicsURL as an empty string.
        isErrorRetryOneTime = false
        view.hideChannelInfo()
        var programName = nowPlayingLineup?.noAndTitle

        var programTime = liTVRuleUtils.getScheduleText(scheduleDTO)
        if (!programName.isNullOrEmpty()) {
            val logo = nowPlayingLineup?.getLogoTV() ?: ""
            var logoPath = litvConfig.getPicsURL(logo)
            view.showChannelInfo(programName,programTime,logoPath)
        }
    }
    override fun onSettingClick() {
        view.setSettingPanelVisible(true)
    }
    override fun loadNextSchedule(lineup: EpgLineupDTO, schedule: EpgScheduleDTO?, callback: ((EpgScheduleDTO) -> Unit)?) {

        // Cancels any earlier lookup first, even when schedule is null and nothing new starts.
        nextScheduleJob?.cancel()

        schedule?: return

        nextScheduleJob = scope.launch {
            try {
                val list = epgScheduleQueryUseCase.getSchedules(lineup.contentType,lineup.stationId.toString())
                // The next entry follows the schedule with the same assetId. With 5 entries, a
                // match at index 3 returns entry 4; a match on the last entry or no match gives no
                // callback.
                val nowIdx = list.indexOfFirst { it.assetId == schedule.assetId }
                if (nowIdx == -1) {
                    Log.c(TAG, "next schedule index = -1, ${scheduleDTO}, ${list.size}")
                    return@launch
                }
                val nextIdx = nowIdx + 1
                if (nextIdx < list.size) {
                    callback?.invoke(list[nextIdx])
                }
            } catch (ignore: Exception) {
                Log.c(TAG, "loadNextSchedule exception ${ignore.message}")
            }
        }
    }

    override fun onContentIdChanged(schedule: EpgScheduleDTO) {
        view.setContentId(schedule.getContentId())
    }

    override fun loadNowPlayingSchedule(lineup: EpgLineupDTO, callback: (EpgScheduleDTO?) -> Unit) {
        scope.launch {
            val schedule = epgScheduleQueryUseCase.getNowPlayingSchedule(
                lineup.contentType,
                lineup.stationId.toString()
            )
            callback(schedule)
        }
    }
    /**
     * Closes the banner and opens the info panel with the stored scheduleDTO; the description is
     * loaded whether or not the banner is visible.
     */
    override fun onMenuInfoIconClick() {
        val lineup = nowPlayingLineup ?: return
        scope.launch {
            view.setBannerVisible(false)
            Log.c(TAG, "onMenuInfoIconClick")
            view.setBannerInfo(lineup, scheduleDTO)
            view.setInfoPanelVisible(true)
            loadDescription(scheduleDTO)
        }
    }
    override fun onChannelNumberSelected(channelId: Int) {
        if (!isInitialized()) {
            return
        }
        // Searches the current category first. A miss there resets the category to all before
        // searching lineupsAll, and the reset happens even when lineupsAll has no match either.
        var lineup = lineupsCurrent.firstOrNull { it.channelId == channelId }
        if (lineup == null) {
            //current 找不到的話會用all來找
            lineup = lineupsAll.firstOrNull { it.channelId == channelId }
            resetCategoryToAll()
        }
        if (lineup == null) {
            view.showChannelNotFound()//顯示unknown channel
            return
        }
        onLineupChanged(lineup)
    }

    override fun onFavoriteToggle(lineup: EpgLineupDTO) {
        scope.launch {
            favoriteChannelUseCase.toggle(lineup)
        }
    }

    override fun loadSchedule(lineup: EpgLineupDTO, callback: (List<EpgScheduleDTO>) -> Unit) {
        Log.e(TAG, "loadSchedule before mainScope thread name = ${Thread.currentThread()}")

        scope.launch {
            Log.e(TAG, "loadSchedule in mainScope thread name = ${Thread.currentThread()}")
            val list = epgScheduleQueryUseCase.getSchedules(lineup.contentType,lineup.stationId.toString())
            // epgRuleUtils cuts the list according to the content type before the callback
            // receives it.
            val limitList = epgRuleUtils.getTytVodChLimitCountList(lineup.contentType,list)
            Log.e(TAG, "loadSchedule after getScheduleTableByCurrentTime thread name = ${Thread.currentThread()} limitList.size = ${limitList.size}")
            callback(limitList)
        }

    }

    override fun onPurchaseClick() {
        val pladto = nowPlayingLineup
        if (pladto == null) {
            showError(5603)
            return
        }
        // A live channel is reloaded instead of opening the purchase view, with Retrying set so
        // the same-channel check lets the reload through. Other channels need the stored URL
        // holder, or error 5603 is shown.
        if (epgRuleUtils.isLive(pladto.contentType)) {
            // 直播頻道重新換台
            changeState(PlayerState.Retrying)
            view.showToast(R.string.live_channel_complete_error_toast)
            onLineupChanged(pladto)
            return
        }

        val urlsDTO = loadServiceUrlDTO
        if (urlsDTO == null) {
            showError(5603)
            return
        }
        view.showPurchase()
    }
    override fun switchToNextChannel() {

        // Each press within the 1 s delay cancels the previous job, but lineupOverride keeps the
        // last target. Three quick presses therefore move three channels, while only the final one
        // is loaded. With lineups [A, B, C] and C playing, next wraps to A; an empty list or an
        // unknown current channel gives index -1 and nothing happens.
        lineupJob?.cancel()
        lineupJob = scope.launch {
            val index = lineupsCurrent.indexOf(lineupsCurrent.find { resolveCurrentLineup()?.cdn == it.cdn })
            if (index == -1) {
                return@launch
            }
            val nextIndex = index + 1
            val targetLineup = if (nextIndex >= lineupsCurrent.size) lineupsCurrent[0] else lineupsCurrent[nextIndex]
            lineupOverride = targetLineup
            loadBannerInfo(targetLineup)
            // The delay lets the banner preview the target and gives further presses time to
            // cancel this job before the real switch.
            delay(1000)
            onLineupChanged(targetLineup)
        }

    }
    override fun onCategoryHide() {
        categoryJob?.cancel()
        view.hideCategory()
    }
    override fun onCategorySelected(category: EpgCategoryDTO) {
        categoryJob?.cancel()
        categoryJob = scope.launch {
            // 使用 delay 實現 debounce 效果，避免頻繁資料庫查詢
            delay(500)

            // The category must exist in categories. Id 502 loads the favourite lineups, and a
            // null or empty favourite list shows an empty lineup. Only the view changes:
            // nowPlayingCategory and lineupsCurrent stay as they were, and onHideAllView puts them
            // back on the panel.
            val lastNowPlayingCategory = categories.find { it.categoryId == category.categoryId } ?: return@launch
            if (lastNowPlayingCategory.categoryId != 502) {
                val ls = epgLineupQueryUseCase.getLineups(headendId, category.categoryId.toString())
                view.setCategorySelected(lastNowPlayingCategory)
                view.setLineup(ls)
                return@launch
            }
            val ls = favoriteChannelUseCase.getLineups(headendId)
            if (ls != null && ls.isNotEmpty()) {
                view.setCategorySelected(lastNowPlayingCategory)
                view.setLineup(ls)
            } else {
                view.setCategorySelected(lastNowPlayingCategory)
                view.setLineup(emptyList())
            }

        }
    }
    override fun getNowPlayingSchedule(): EpgScheduleDTO? {
        return scheduleDTO
    }
    override fun onHideAllView() {

        // Drops a pending category preview and returns the panel to nowPlayingCategory and
        // lineupsCurrent.
        categoryJob?.cancel()
        Log.i(TAG, "onHideAllView nowPlayingCategoryDTO = $nowPlayingCategory")
        nowPlayingCategory?.let { view.setCategorySelected(it) }
        view.setLineup(lineupsCurrent)
    }

    override fun initChannel(headendId: String) {
        this.headendId = headendId

        // Idle blocks loadChannel and channel number lookups while the download and the queries
        // below run.
        changeState(PlayerState.Idle)

        initJob = scope.launch(launchContext()) {
            // The download is awaited before the category query runs.
            epgSQLiteDownloadHelper.download(litvConfig.getSqliteTvURL())
            val epgCategoryDTOs = epgCategoryQueryUseCase.getCategory(headendId)
            categories = epgCategoryDTOs
            Log.e(TAG, "[init channel] epgCategoryDTOs.size = ${categories.size} -> view.initCategory")
            if (categories.isEmpty()) {
                // 沒有類別時清除 hash，下次重新下載 sql
                epgSQLiteDownloadHelper.clearHash()
                return@launch
            }
            val hasFavoriteCategory = categories.any { it.categoryId == 502 }
            // 最愛頻道放在全部(500)後面
            if (!hasFavoriteCategory) {
                // For example, ids [500, 501, 503] give index 1 and become [500, 502, 501, 503].
                // With 500 last, the favourite is appended; without 500, it is inserted first.
                val indexOfAllCategory = categories.indexOfFirst { it.categoryId == 500 }
                val indexOfFavoriteCategory = indexOfAllCategory + 1
                if (indexOfFavoriteCategory < categories.size) {
                    (categories as ArrayList<EpgCategoryDTO>).add(indexOfFavoriteCategory, createFavoriteCategory())
                } else {
                    (categories as ArrayList<EpgCategoryDTO>).add(createFavoriteCategory())
                }
            }
            view.setCategory(categories)

            val allCategoryDTO = categories.find { it.categoryId == 500 }
            Log.e(TAG, "[init channel] find allCategoryDTO = $allCategoryDTO, ${categories.size}")
            // The all category is required; without it, init stops in Error and never reaches
            // InitFinish.
            if (allCategoryDTO == null) {
                Log.c(TAG, "[init channel] all category not found error")
                showError()
                return@launch
            }
            view.setCategorySelected(allCategoryDTO)
            //先撈全部類別的頻道
            val epgLineupDTOs = epgLineupQueryUseCase.getLineups(headendId,allCategoryDTO.categoryId.toString())
            if (epgLineupDTOs == null || epgLineupDTOs.isEmpty()) {
                Log.c(TAG, "[init channel] all lineup not found error")
                showError()
                return@launch
            }
            categoryDTO = allCategoryDTO
            nowPlayingCategory = allCategoryDTO
            lineupsAll = epgLineupDTOs
            // lineupsCurrent gets its own copy, so replacing or changing it leaves lineupsAll as
            // it is.
            lineupsCurrent = epgLineupDTOs.toMutableList()
            Log.e(TAG, "[init channel] allLineupDTOs loaded, allLineupDTOs.size = ${epgLineupDTOs.size} -> view.initLineup")
            view.setLineup(epgLineupDTOs)

            // Lineup-lite data is fetched last; a null result or null data ends init in Error and
            // leaves lineUpDTO unset.
            val lineupLite = getLineupLiteUseCase.getLineupLite()
            if (lineupLite == null) {
                Log.c(TAG, "[init channel] get lineup lite error")
                showError()
                return@launch
            }
            val data = lineupLite.data
            if (data == null) {
                Log.c(TAG, "[init channel] get lineup lite error")
                showError()
                return@launch
            }

            val liads = data.liads

            if (liads!=null && !liads.isNullOrEmpty()) {
                var liadsKeys = ""
                val set = liads.keys
                for (liadKey in set) {
                    liadsKeys += "$liadKey、"
                }
                view.setLiAdsInfo("(GetLineupLite or Acs2Channel) API liads key : $liadsKeys")
            } else{
                view.setLiAdsInfo("(GetLineupLite or Acs2Channel) API liads map empty")
            }

            // Assigned just before InitFinish, so onLineupChanged sees the liads map only after
            // init has fully succeeded.
            lineUpDTO = data
            Log.e(TAG, "[init channel] get lineup lite ready, change state to InitFinish")
            changeState(PlayerState.InitFinish)
            view.initFinish()
        }
    }
    override fun checkFavorite(lineup: EpgLineupDTO, callback: (Boolean) -> Unit) {
        // Cancels the earlier check, so only the newest lineup's answer reaches its callback.
        favoriteJob?.cancel()
        favoriteJob = scope.launch {
            callback(favoriteChannelUseCase.isFavorite(lineup))
        }

    }
    override fun switchToPrevChannel() {

        lineupJob?.cancel()
        // Mirrors switchToNextChannel, except that index 0 wraps to the last lineup: A in [A, B,
        // C] goes to C.
        lineupJob = scope.launch {
            val index = lineupsCurrent.indexOf(lineupsCurrent.find { resolveCurrentLineup()?.cdn == it.cdn })
            if (index == -1) {
                return@launch
            }
            val nextIndex = index - 1
            val targetLineup = if (nextIndex < 0) lineupsCurrent[lineupsCurrent.size - 1] else lineupsCurrent[nextIndex]
            lineupOverride = targetLineup
            loadBannerInfo(targetLineup)
            delay(1000)
            onLineupChanged(targetLineup)
        }
    }
    override fun onLineupSelected(lineup: EpgLineupDTO, schedule: EpgScheduleDTO?) {
        // Goes straight to onChannelChange with the given schedule, skipping the same-channel
        // check and the ad spec and logo setup that onLineupChanged does.
        scope.launch(errorHandler) {
            view.setLineupSelected(lineup)
            view.setLineupPanelVisible(false)
            view.setProgressBarVisible(true)
            onChannelChange(lineup, schedule)
        }
    }
    override fun isLoginCardShowing(): Boolean {
         return state is PlayerState.LoginCard
    }



    override fun onLiAdsStart(event: LiAdsEvent, position : Long) {
        if (event is LiAdsEvent.Midroll){
            // Only a positive midroll position is stored, so a zero or negative report keeps the
            // earlier position for onLiAdsCompleted.
            if (position > 0) {
                midrollPosition = position
            }
        }
        Log.i(TAG, "onLiAdsStart, state = $state midrollPlayerPosition = $midrollPosition")
    }
    //另外開task去更新category
    private fun loadCategory(category: EpgCategoryDTO) {
        scope.launch {
            // Updates nowPlayingCategory and the view's selection only when the id is found in
            // categories; the lineup lists stay as they are.
            val res = categories.find { it.categoryId == category.categoryId } ?: return@launch
            nowPlayingCategory = res
            view.setCategorySelected(res)
        }
    }

    private fun resetCategoryToAll() {
        // Makes the all category current again with a fresh copy of lineupsAll; nowPlayingCategory
        // becomes null if categories has no id 500.
        lineupsCurrent = lineupsAll.toMutableList()
        nowPlayingCategory = categories.find { it.categoryId == 500 }
    }

    override fun onCleared() {
        super.onCleared()
        // Its pending delays, queries and callbacks would otherwise go on touching the old view.
        scope.cancel()
    }

    companion object {
        private const val TAG = "TvFragmentChPlayerVM"
    }

    /**
     * LoginCard, Retrying and Loading let onLineupChanged reload the same channel, and Idle marks
     * init as not done. Error carries the error from showError, and PlayVideo holds the data last
     * sent to the player by playVideo.
     */
    sealed class PlayerState {
        data class Error(val liTVError: LiTVError) : PlayerState()

        object Idle : PlayerState()

        object InitFinish : PlayerState()

        object Loading : PlayerState()

        data class LoginCard(val purchaseInfoDTO: PurchaseInfoDTO) : PlayerState()

        object Retrying : PlayerState()

        data class PlayVideo(val videoData: VideoData) : PlayerState()
    }

}
