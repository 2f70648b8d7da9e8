/*
 * Drives playback of one on-demand program for a TV player screen. loadProgramInfo is the main
 * path: it fetches or reuses the program info and stops on off-shelf content. It then publishes
 * the ad spec and gets the load service URL. Next it either asks for an age confirmation or
 * requests a preroll, and afterwards loads the series, related programs and resolution list.
 * programInfo, loadServiceUrlDTO and tytSeries are cached on that path and read by later calls, so
 * onLoadBookmark, reloadServiceUrl, confirm18YearsOld and the content lookups need a completed
 * load first.
 */
package com.normedex.tyt.tv.page.player.vod

import ad.model.AdPlacements
import mapper.AdSpecMapper
import androidx.lifecycle.viewModelScope
import app.ui.BaseViewModel
import app.bookmark.BookmarkRepository
import com.normedex.lib.api.ApiException
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.domain.account.LiTVAccountHolder
import com.normedex.lib.error.LiTVError
import com.normedex.lib.utils.Log
import com.tyt.lib.api.ccc.obj.TytProgramInfo
import com.tyt.lib.api.load.TytLoadServiceUrlDTO
import com.tyt.lib.api.user.bookmark.TytBookmark
import app.normedex.ErrorMapper
import feature.FeatureFlags
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.clock.VideoData
import playing.CurrentProgram
import app.epg.AccountApi
import app.epg.ChannelApi
import app.epg.OfferApi
import app.epg.RecordingApi
import app.epg.ReportApi
import app.resolution.ResolutionInfo
import app.rules.RuleUtils
import series.SeriesTree
import tyt.model.TytEpisode
import watchnext.WatchNextProgramFactory
import app.watchnext.WatchNextUpdater

/**
 * Holds the per-screen playback state and turns user actions and load results into UiEvent values,
 * overriding onError to map failures into those events as well.
 */
class VodPlayerViewModel(
    private val accountHolder: LiTVAccountHolder,
    private val ruleUtils: RuleUtils,
    private val channelApi: ChannelApi,
    private val recordingApi: RecordingApi,
    private val offerApi: OfferApi,
    private val reportApi: ReportApi,
    private val accountApi: AccountApi,
    private val bookmarkRepository: BookmarkRepository,
    errorMapper: ErrorMapper,
    private val config: ILiTVConfig,
    private val watchNextUpdater: WatchNextUpdater,
) : BaseViewModel(errorMapper) {
    /**
     * Events go through the uiEvent StateFlow, so only the latest is kept and emitting a value
     * equal to the current one, such as a second Loading or LoginRequired, does not notify
     * collectors again.
     */
    sealed class UiEvent {
        object Idle : UiEvent()
        object Loading : UiEvent()
        data class PlayVideo(val videoData: VideoData, val type: PlayType = PlayType.Main) : UiEvent()
        object LoginRequired : UiEvent()
        object AgeRestricted : UiEvent()
        object OffShelf : UiEvent()
        /**
         * bandWidth is 0 when accountApi.fetchAccountStatus() returns null.
         */
        data class RequestPreroll(
            val assetId: String,
            val isPlayAdFromGetURLs: Boolean,
            val bandWidth: Int
        ) : UiEvent()

        data class Error(val error: LiTVError) : UiEvent()
        data class MidrollPlaying(val lastPosition: Long) : UiEvent()
    }

    /**
     * Main follows a bookmark load, ChangeResolution follows onPlayVideo and Restart follows
     * reloadServiceUrl.
     */
    sealed class PlayType {
        object ChangeResolution : PlayType()
        object Main : PlayType()
        object Restart : PlayType()
    }

    /**
     * Replaced only after a load in loadProgramInfo passes the seriesId, null and off-shelf
     * checks; read by the bookmark, cover, content, reload and age-confirmation methods.
     */
    private var programInfo: TytProgramInfo? = null
    /**
     * Kept across episodes of the same series and cleared by reloadSeries when the series changes
     * or does not apply.
     */
    private var tytSeries: SeriesTree? = null
    /**
     * Result of the last fetchLoadServiceUrl call; onLoadBookmark and confirm18YearsOld read it
     * instead of requesting again.
     */
    private var loadServiceUrlDTO: TytLoadServiceUrlDTO? = null
    /**
     * Related content ids last requested, compared to avoid repeating the same related-program
     * request.
     */
    private var lastRelatedProgramList: ArrayList<String>? = null
    /**
     * Last VideoData handed to the player, returned by getVideoDataOrNull.
     */
    private var videoData: VideoData? = null

    private val adSpecMapper = AdSpecMapper()
    /**
     * No replay: a collector that subscribes after an emission does not receive that program info.
     */
    private val programInfoEvents = MutableSharedFlow<TytProgramInfo>()
    val programInfoFlow: SharedFlow<TytProgramInfo> = programInfoEvents.asSharedFlow()
    /**
     * Default rendezvous channel: send in fetchSeries suspends until a collector of seriesFlow
     * takes the tree, and each tree goes to only one collector.
     */
    private val seriesChannel = Channel<SeriesTree>()
    val seriesFlow: Flow<SeriesTree> = seriesChannel.receiveAsFlow()

    private val relatedProgramEvents = MutableSharedFlow<List<*>>()
    val relatedProgramFlow: SharedFlow<List<*>> = relatedProgramEvents.asSharedFlow()
    private val shuffledRelatedEvents = MutableSharedFlow<List<*>>()
    val shuffledRelatedFlow: SharedFlow<List<*>> = shuffledRelatedEvents.asSharedFlow()

    /**
     * Filled while loading program info; playingResolutionList instead holds the list for the
     * stream actually started.
     */
    val resolutionList = MutableStateFlow<List<*>>(ArrayList<Any?>())

    val playingResolutionList = MutableStateFlow<List<*>>(ArrayList<Any?>())

    /**
     * Null until the first program's ad spec has been mapped.
     */
    val adPlaybackState = MutableStateFlow<AdPlacements?>(null)

    val uiEvent = MutableStateFlow<UiEvent>(UiEvent.Idle)

    companion object {
        const val TAG = "TvActivityVodPlayerVM"
    }

    /**
     * Ignores null data and the program already loaded with the same content_id; series, season
     * and episode ids are required, while a missing video type or group id becomes an empty
     * string.
     */
    fun onContentChanged(data: TytEpisode?) {
        data ?: return

        val curProgramInfo = programInfo
        // skip if program info is the same
        if (curProgramInfo != null && curProgramInfo.content_id == data.contentId) {
            return
        }
        val seriesId = data.seriesId ?: return
        val seasonId = data.seasonId ?: return
        val episodeId = data.episodeId ?: return
        val videoType = data.videoType
        val groupId = data.groupId
        // loadProgramInfo launches its own coroutine, so this outer launch only schedules it.
        viewModelScope.launch {
            loadProgramInfo(
                seriesId, seasonId, episodeId, videoType ?: "", groupId ?: ""
            )
        }

    }

    fun onPlayVideo(resolution: ResolutionInfo, currentPos: Long) {
        viewModelScope.launch(exceptionHandler) {
            // The value returned by deleteAccount is used as the resolution now playing; choosing
            // the same fakeResolutionName does nothing.
            val currentResolution = accountApi.deleteAccount()
            if (currentResolution?.fakeResolutionName == resolution.fakeResolutionName) {
                return@launch
            }
            // The new choice is stored before the player is told to switch, and playback keeps
            // position currentPos.
            accountApi.updateAccount(resolution.fakeResolutionName, resolution.bandwidth)
            VideoData(resolution.url, currentPos, resolution).also {
                videoData = it
                uiEvent.emit(UiEvent.PlayVideo(it, PlayType.ChangeResolution))
            }
        }
    }

    /**
     * Fetches a fresh load service URL for the current program and restarts playback at position
     * with the resolution list for that URL.
     */
    fun reloadServiceUrl(position: Long) {
        viewModelScope.launch(exceptionHandler) {
            // Without a loaded program there is nothing to reload; the throw ends the coroutine
            // and goes to exceptionHandler.
            val info = programInfo ?: throw ApiException(errorMapper.toError(9999, ""))
            // Null here means fetchLoadServiceUrl has already emitted LoginRequired or an error.
            val dto = fetchLoadServiceUrl(info) ?: return@launch
            val url = ruleUtils.getFirstAssetUrl(dto)
            if (url.isNullOrEmpty()) {
                uiEvent.emit(UiEvent.Error(errorMapper.toError(5014)))
                return@launch
            }
            val list = accountApi.fetchAccount(url)
            if (list.isNullOrEmpty()) {
                uiEvent.emit(UiEvent.Error(errorMapper.toError(5015)))
                return@launch
            }
            val resolution = accountApi.deleteAccount()
            if (resolution == null) {
                uiEvent.emit(UiEvent.Error(errorMapper.toError(5014)))
                return@launch
            }
            VideoData(url, position, resolution).also {
                videoData = it
                // The resolution list is published before the PlayVideo event, so it matches the
                // stream being started.
                playingResolutionList.emit(list)
                uiEvent.emit(UiEvent.PlayVideo(it, PlayType.Restart))
            }
        }
    }

    /**
     * Starts main playback from the saved bookmark, using loadServiceUrlDTO from an earlier
     * loadProgramInfo.
     */
    fun onLoadBookmark() {
        viewModelScope.launch(exceptionHandler) {
            val loadServiceUrlDTO = loadServiceUrlDTO
            if (loadServiceUrlDTO == null) {
                uiEvent.emit(UiEvent.Error(errorMapper.toError(9999)))
                return@launch
            }
            val url = ruleUtils.getFirstAssetUrl(loadServiceUrlDTO)
            if (url.isNullOrEmpty()) {
                uiEvent.emit(UiEvent.Error(errorMapper.toError(5014)))
                return@launch
            }
            val info = programInfo
            // Stays 0 when there is no program, no bookmark or the lookup throws, so playback
            // starts from the beginning instead of failing.
            var position = 0L
            if (info != null) {
                try {
                    val bookmark = bookmarkRepository.findBookmark(info.series_id, info.content_id)
                    Log.d(TAG, "findedBookmarkItem = $bookmark")
                    if (bookmark != null) {
                        Log.d(TAG, "findedBookmarkItem = ${bookmark.time}")
                        position = bookmark.time
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.w(TAG, "bookmark position = ${e.message}")
                }
            }
            val list = accountApi.fetchAccount(url)
            if (list.isNullOrEmpty()) {
                uiEvent.emit(UiEvent.Error(errorMapper.toError(5015)))
                return@launch
            }
            val resolution = accountApi.deleteAccount()
            if (resolution == null) {
                uiEvent.emit(UiEvent.Error(errorMapper.toError(5014)))
                return@launch
            }
            VideoData(url, position, resolution).also {
                videoData = it
                playingResolutionList.emit(list)
                uiEvent.emit(UiEvent.PlayVideo(it))
            }
        }
    }

    fun onMidroll(position: Long) {
        viewModelScope.launch {
            uiEvent.emit(UiEvent.MidrollPlaying(position))
        }
    }

    /**
     * 重新查詢目前的這個 program info
     */
    fun onReloadProgramInfo() {
        // get program info from cache
        val currentProgramInfo = programInfo
        // Without cached info no ids are available, so an error event is emitted instead of a
        // request.
        if (currentProgramInfo == null) {
            Log.w(TAG, "onReloadProgramInfo cache info is null")
            viewModelScope.launch {
                uiEvent.emit(UiEvent.Error(errorMapper.toError(9999)))
            }
            return
        }
        viewModelScope.launch {
            // Example: with all cached ids non-null, loadProgramInfo sees an exact match and
            // reuses the cache without calling channelApi, but still repeats the login, service
            // URL, preroll, series and related steps; a null season_id is passed as "0", the match
            // fails and the program is fetched again.
            loadProgramInfo(
                currentProgramInfo.series_id,
                currentProgramInfo.season_id ?: "0",
                currentProgramInfo.episode_id ?: "0",
                currentProgramInfo.video_type ?: "",
                currentProgramInfo.group_id ?: ""
            )
        }

    }

    /**
     * 儲存當前看到的時間點到自己的 bookmark db，並加入 watch next
     */
    fun addBookmark(position: Long, duration: Long, isCompleted: Boolean, who: String) {
        // Does nothing before a program is loaded.
        viewModelScope.launch(exceptionHandler) {
            val info = programInfo ?: return@launch
            val dto = TytBookmark().also {
                // A finished video is saved at 0, e.g. isCompleted with position 120000 stores 0,
                // so the next bookmark load starts from the beginning.
                val savePosition = if (isCompleted) 0L else position
                Log.e(
                    TAG,
                    "addBookmark currentPosition = $position, duration = $duration, who = $who, isPlayerCompleted = $isCompleted, savePosition = $savePosition"
                )
                it.set(info, savePosition, duration)
            }
            // The bookmark is saved before the watch next entry is built, so it is kept even when
            // the builder is null.
            bookmarkRepository.saveBookmark(dto)
            val builder = WatchNextProgramFactory.buildProgram(info, dto, config.getWatchNextDefaultPicsObjDTO())
            if (builder == null) {
                Log.w(TAG, "add watchNext fail, watchNextProgramBuilder is null")
                return@launch
            }
            watchNextUpdater.buildProgram(false, builder)
        }
    }

    fun getVideoDataOrNull(): VideoData? = videoData

    /**
     * Takes the first non-empty of picture.l, picture.p and video_image, in that order, through
     * config.getPicsURL; returns an empty string when no program is loaded or all three are empty.
     */
    fun getCoverUrl(): String {
        val info = programInfo ?: return ""
        val urlL = info.picture?.l ?: ""
        if (urlL.isNotEmpty()) {
            return config.getPicsURL(urlL)
        }
        val urlP = info.picture?.p ?: ""
        if (urlP.isNotEmpty()) {
            return config.getPicsURL(urlP)
        }
        val videoImage = info.video_image ?: ""
        return if (videoImage.isNotEmpty()) {
            config.getPicsURL(videoImage)
        } else ""
    }

    /**
     * Continues after AgeRestricted: loadProgramInfo skipped the preroll for a rating of 18 or
     * more, and this requests it with the cached service URL data.
     */
    fun confirm18YearsOld() {
        viewModelScope.launch(exceptionHandler) {
            val dto = loadServiceUrlDTO ?: throw ApiException(
                errorMapper.toError(
                    9999, "confirm18YearsOld loadServiceUrlDTO is null"
                )
            )
            val info = programInfo ?: throw ApiException(
                errorMapper.toError(
                    9999,
                    "confirm18YearsOld tytProgramInfo is null"
                )
            )
            val assetId = info.asset_id
            if (assetId.isNullOrEmpty()) {
                throw ApiException(errorMapper.toError(9999, "confirm18YearsOld assetId is null"))
            }
            loadPreRoll(assetId, dto.isPlayAds)
        }
    }

    /**
     * Both lookups return null until the series tree and the program info are both loaded.
     */
    fun getContentInfo(): TytEpisode? {
        val series = tytSeries ?: return null
        val info = programInfo ?: return null
        return ruleUtils.findContentInfo(info.content_id, series)
    }

    fun getNextContentInfo(): TytEpisode? {
        val series = tytSeries ?: return null
        val info = programInfo ?: return null
        return ruleUtils.findNextProgram(info.content_id, series)
    }

    /**
     * Checks seriesId, then reuses programInfo when all five ids match it, or asks channelApi
     * otherwise.
     */
    fun loadProgramInfo(seriesId: String?, seasonId: String, episodeId: String, videoType: String, groupId: String) {
        viewModelScope.launch(exceptionHandler) {
            if (seriesId.isNullOrEmpty()) {
                Log.w(TAG, "getProgramInfo($seriesId,$seasonId,$episodeId) return null, contentId.isNullOrEmpty")
                uiEvent.emit(UiEvent.Error(errorMapper.toError(5011)))
                return@launch
            }
            // Loading is emitted only after the seriesId check, so an empty id goes straight to
            // the error event.
            uiEvent.emit(UiEvent.Loading)
            // reuse the cached program info when all ids are the same
            val cached = programInfo
            val info = if (cached != null && cached.series_id == seriesId
                && cached.season_id == seasonId
                && cached.episode_id == episodeId
                && cached.video_type == videoType
                && cached.group_id == groupId
            ) {
                cached
            } else {
                channelApi.fetchChannel(seriesId, seasonId, episodeId, videoType, groupId, true)
            }
            if (info == null) {
                Log.w(TAG, "getProgramInfo($seriesId,$seasonId,$episodeId) return null")
                uiEvent.emit(UiEvent.Error(errorMapper.toError(5011)))
                return@launch
            }
            // Off-shelf programs stop here, before programInfo is replaced, so the previous
            // program stays cached.
            if (ruleUtils.isTypeX(info.charge_mode ?: "")) {
                Log.w(TAG, "\u5df2\u4e0b\u67b6")
                uiEvent.emit(UiEvent.OffShelf)
                return@launch
            }
            Log.w(TAG, "getProgramInfo($seriesId,$seasonId,$episodeId) success, emit ${info.title}")
            programInfo = info
            programInfoEvents.emit(info)
            // CurrentProgram is set only after the program passes the checks above, each missing
            // id becoming an empty string.
            CurrentProgram.seriesId = info.series_id ?: ""
            CurrentProgram.seasonId = info.season_id ?: ""
            CurrentProgram.episodeId = info.episode_id ?: ""
            CurrentProgram.videoType = info.video_type ?: ""
            CurrentProgram.groupId = info.group_id ?: ""
            fetchAdSpec(info)
            // Stops when login is needed or ids are missing, with the events emitted inside
            // fetchLoadServiceUrl; series, related and resolution loads are then skipped.
            val dto = fetchLoadServiceUrl(info) ?: return@launch
            val assetId = info.asset_id ?: return@launch
            val rating = info.rating
            // A rating of 18 or more waits for confirm18YearsOld instead of requesting the
            // preroll; a missing rating counts as unrestricted.
            if (rating != null && rating.age >= 18) {
                uiEvent.emit(UiEvent.AgeRestricted)
            } else {
                // loadPreRoll runs in its own coroutine, so the steps below do not wait for the
                // bandwidth lookup.
                loadPreRoll(assetId, dto.isPlayAds)
            }
            // Must run before loadRelatedProgram, which reads tytSeries to find the related
            // content ids.
            reloadSeries(info)
            val contentId = info.content_id
            if (contentId != null) {
                loadRelatedProgram(contentId)
                loadRelatedPrograms()
            }
            val url = ruleUtils.getFirstAssetUrl(dto) ?: return@launch
            // Exceptions here are swallowed, so a failed resolution lookup leaves resolutionList
            // unchanged and emits no error event.
            try {
                val list = accountApi.fetchAccount(url)
                if (list.isNullOrEmpty()) {
                    return@launch
                }
                resolutionList.emit(list)
            } catch (e: Exception) {
                // errors while loading the resolution list are ignored
            }
        }
    }

    /**
     * Checks run in order: a required login with no account, then asset_id, then content_type;
     * each failure emits its own event and returns null. Without an account the request sends an
     * empty token and account id.
     */
    private suspend fun fetchLoadServiceUrl(tytProgramInfo: TytProgramInfo): TytLoadServiceUrlDTO? {
        val account = accountHolder.getAccount()
        if (ruleUtils.isNeedToLogin(tytProgramInfo) && account == null) {
            uiEvent.emit(UiEvent.LoginRequired)
            return null
        }
        val assetId = tytProgramInfo.asset_id
        if (assetId.isNullOrEmpty()) {
            uiEvent.emit(UiEvent.Error(errorMapper.toError(5021, "asset_id not found")))
            return null
        }
        val mediaType = tytProgramInfo.content_type
        if (mediaType.isNullOrEmpty()) {
            uiEvent.emit(UiEvent.Error(errorMapper.toError(5022, "media_type not found")))
            return null
        }
        return reportApi.sendReport(
            account?.token ?: "",
            account?.accountId ?: "",
            config.getDeviceType(),
            mediaType,
            assetId
        ).also {
            // Stored as soon as the request returns, so onLoadBookmark and confirm18YearsOld can
            // use it even when the caller stops later.
            loadServiceUrlDTO = it
        }
    }

    /**
     * Called before the service URL is fetched, so the ad spec is published even when login is
     * then required.
     */
    private suspend fun fetchAdSpec(tytProgramInfo: TytProgramInfo) {
        val spec = adSpecMapper.map(tytProgramInfo.liAds3DTO)
        adPlaybackState.emit(spec)
    }

    /**
     * Launched without exceptionHandler, unlike most calls here.
     */
    private fun loadPreRoll(assetId: String, isPlayAdFromGetURLs: Boolean) {
        viewModelScope.launch {
            val bandWidth = accountApi.fetchAccountStatus() ?: 0
            Log.e(TAG, "loadPreRoll bandwidth = $bandWidth")
            uiEvent.emit(UiEvent.RequestPreroll(assetId, isPlayAdFromGetURLs, bandWidth))
        }
    }

    /**
     * Skips empty ids, a missing series tree and an id list equal by == to the last non-empty one
     * requested.
     */
    private suspend fun loadRelatedProgram(contentId: String?) {
        if (contentId.isNullOrEmpty()) {
            Log.w(TAG, "loadRelatedProgram fail, content_id is null or empty")
            return
        }
        val tytSeries = tytSeries
        if (tytSeries == null) {
            Log.w(TAG, "loadRelatedProgram fail, tytSeries is null")
            return
        }
        val relatedProgramContentIds = tytSeries.getRelatedContentIds(contentId)
        if (lastRelatedProgramList?.isNotEmpty() == true && lastRelatedProgramList == relatedProgramContentIds) {
            Log.i(
                TAG,
                "loadRelatedProgram skip, lastRelatedProgramList ($lastRelatedProgramList) == relatedProgramContentIds ($relatedProgramContentIds)"
            )
            return
        }
        if (relatedProgramContentIds.isNullOrEmpty()) {
            Log.w(TAG, "loadRelatedProgram fail, relatedProgramContentIds from series is null or empty")
            return
        }
        // Recorded before the request, so the same list is not requested again even if this
        // request returns nothing.
        lastRelatedProgramList = relatedProgramContentIds
        recordingApi.updateRecordings(contentId, relatedProgramContentIds).also { list ->
            if (list.isNullOrEmpty()) {
                return
            }
            Log.e(TAG, "loadRelatedProgram success , $relatedProgramContentIds , size = ${list.size}")
            relatedProgramEvents.emit(list)
        }
    }

    /**
     * Needs series, season and episode ids; emits the list to relatedProgramFlow and a shuffled
     * copy to shuffledRelatedFlow.
     */
    private suspend fun loadRelatedPrograms() {
        val info = programInfo ?: return
        val series_id = info.series_id ?: return
        val season_id = info.season_id ?: return
        val episode_id = info.episode_id ?: return
        recordingApi.createRecording(series_id, season_id, episode_id).also { list ->
            Log.e(TAG, "loadRelatedProgram success , size = ${list.size}")
            relatedProgramEvents.emit(list)
            shuffledRelatedEvents.emit(list.shuffled())
        }
    }

    private suspend fun reloadSeries(tytProgramInfo: TytProgramInfo) {
        // A null or false is_series with the feature flag off clears the tree. Otherwise a tree
        // with a matching seriesId is kept: a cached tree for "A" and a program of "B" clears it
        // and fetches "B", while "A" again keeps it without a request.
        if (tytProgramInfo.is_series != true && !FeatureFlags.isEnabled()) {
            tytSeries = null
            return
        }
        val seriesData = tytSeries
        // A missing series_id is requested as an empty string.
        val seriesId = tytProgramInfo.series_id ?: ""
        if (seriesData == null) {
            fetchSeries(seriesId)
            return
        }
        // series data exists
        if (seriesData.seriesId != seriesId) {
            tytSeries = null
            fetchSeries(seriesId)
        }
    }

    private suspend fun fetchSeries(seriesId: String) {
        // A null result leaves tytSeries as it was, which is null when reloadSeries has just
        // cleared it.
        offerApi.fetchOffers(seriesId)?.also {
            tytSeries = it
            seriesChannel.send(it)
        }
    }

    /**
     * True when the current program is found in the loaded series tree.
     */
    private fun hasSeries(): Boolean =
        getContentInfo() != null

    /**
     * Code 2001 becomes LoginRequired; every other error becomes UiEvent.Error.
     */
    override fun onError(error: LiTVError) {
        if (error.code == 2001) {
            viewModelScope.launch {
                uiEvent.emit(UiEvent.LoginRequired)
            }
            return
        }
        viewModelScope.launch {
            uiEvent.emit(UiEvent.Error(error))
        }
    }

    fun getProgramInfo(): TytProgramInfo? {
        return programInfo
    }

    /**
     * True when the program is not found in a loaded series tree, or none is loaded, and its
     * video_type is "F".
     */
    fun isFreeVideoSeries(): Boolean {
        return hasSeries().not() && programInfo?.video_type == "F"
    }
}
