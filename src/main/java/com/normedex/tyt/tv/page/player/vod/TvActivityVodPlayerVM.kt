/*
 * Drives a TV video-on-demand player screen. It loads a program's details, checks shelf state,
 * login and age rules, requests play URLs and HLS playlists, and reports each step to the screen
 * through uiState. The usual path starts in fetchProgramInfo, called directly or through playItem
 * or onReloadProgramInfo. That method caches the program in tytProgramInfo and the URL response in
 * tytLoadServiceUrlDTO, then either asks for age confirmation or requests a preroll.
 * startPlayback, resumePlayback and confirm18YearsOld depend on those cached values, so they only
 * do useful work after a successful fetch, while series, related programs, ads and a prefetched
 * playlist go out on their own flows.
 */
package com.normedex.tyt.tv.page.player.vod

import adsmapper.AdsMapper
import adsmodel.AdsData
import analytics.Analytics
import androidx.lifecycle.viewModelScope
import app.ui.BaseViewModel
import bookmark.BookmarkUseCase
import com.normedex.lib.api.ApiException
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.domain.account.LiTVAccountHolder
import com.normedex.lib.error.LiTVError
import com.normedex.lib.utils.Log
import com.tyt.lib.api.ccc.obj.TytProgramInfo
import com.tyt.lib.api.load.TytLoadServiceUrlDTO
import com.tyt.lib.api.user.bookmark.TytBookmark
import app.normedex.ErrorMapper as LiTVErrorFactory
import feature.FeatureFlags
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import player.VideoData
import rules.LiTVRuleUtils
import series.PlayItem
import series.TytSeries
import stream.StreamInfo
import usecase.M3U8UseCase
import usecase.ProgramInfoUseCase
import usecase.RelatedProgramUseCase
import usecase.SeriesTreeUseCase
import usecase.UrlsUseCase
import watchnext.WatchNextFactory
import watchnext.WatchNextHelper

/**
 * Each public action launches on viewModelScope, so its work is cancelled when the ViewModel is
 * cleared.
 */
class TvActivityVodPlayerVM(
    private val liTVAccountHolder: LiTVAccountHolder,
    private val liTVRuleUtils: LiTVRuleUtils,
    private val getProgramInfoUseCase: ProgramInfoUseCase,
    private val getRelatedProgramUseCase: RelatedProgramUseCase,
    private val getSeriesTreeUseCase: SeriesTreeUseCase,
    private val getURLsUseCase: UrlsUseCase,
    private val getM3U8UseCase: M3U8UseCase,
    private val bookmarkUseCase: BookmarkUseCase,
    litvErrorFactory: LiTVErrorFactory,
    private val litvConfig: ILiTVConfig,
    private val watchNextHelper: WatchNextHelper
) : BaseViewModel(litvErrorFactory) {

    private val adsMapper = AdsMapper()

    /**
     * Set only by fetchProgramInfo, and only after the off-shelf check passes. It is therefore the
     * last program that was allowed to play, and most other methods read it.
     */
    var tytProgramInfo: TytProgramInfo? = null
        private set

    // Emits a non-null TytProgramInfo whenever a program is fetched successfully.
    private val _programInfo = MutableSharedFlow<TytProgramInfo>()

    // Read-only view of the program info stream.
    val programInfoFlow = _programInfo.asSharedFlow()

    // Emits the most recent TytSeries after a series load completes.
    private val _series = Channel<TytSeries>()
    val tytSeriesFlow = _series.receiveAsFlow()

    // Emits the related programs fetched for the current content.
    private val _relatedPrograms = MutableSharedFlow<List<TytProgramInfo>>()

    // Read-only view of the related program stream.
    val relatedProgramsFlow = _relatedPrograms.asSharedFlow()

    /**
     * Cached series tree used by previousItem, nextItem and loadRelatedPrograms; refreshSeries
     * replaces or clears it.
     */
    private var tytSeries: TytSeries? = null

    /**
     * Written by loadUrls (including a null result) and reused by resumePlayback and
     * confirm18YearsOld without a new request.
     */
    private var tytLoadServiceUrlDTO: TytLoadServiceUrlDTO? = null

    // Stream list loaded by fetchProgramInfo.
    private val _fetchedPlaylist = MutableStateFlow<ArrayList<StreamInfo>>(ArrayList())
    /**
     * Exposes the MutableStateFlow itself rather than a read-only view.
     */
    val fetchedPlaylistFlow = _fetchedPlaylist

    // Stream list loaded by startPlayback and resumePlayback.
    val streamInfoFlow = MutableStateFlow<ArrayList<StreamInfo>>(ArrayList())

    // Ad data parsed from the program info, emitted by fetchProgramInfo.
    private val _adsData = MutableStateFlow<AdsData?>(null)
    val adsDataFlow = _adsData

    // Last video data handed to the player, null until the first stream is ready.
    var currentVideoData: VideoData? = null
        private set

    /**
     * A StateFlow skips values equal to the current one, so emitting the same object state twice
     * in a row (for example LoginRequired) reaches collectors only once.
     */
    val uiState = MutableStateFlow<UiState>(UiState.Idle)

    /**
     * Null when either the series or the program is not loaded; otherwise the neighbour is picked
     * by the current content_id. nextItem works the same way.
     */
    val previousItem: PlayItem?
        get() = tytSeries
            ?.let { series -> tytProgramInfo?.let { info -> liTVRuleUtils.getPreviousItem(info.content_id, series) } }

    val nextItem: PlayItem?
        get() = tytSeries?.let { series -> tytProgramInfo?.let { info -> liTVRuleUtils.getNextItem(info.content_id, series) } }

    /**
     * Screen states emitted through uiState. PlayVideo carries a PlayType, which defaults to
     * Start.
     */
    sealed class UiState {
        object Loading : UiState()
        object Idle : UiState()
        object OffShelf : UiState()
        object LoginRequired : UiState()
        object Confirm18Years : UiState()
        data class Error(val error: LiTVError) : UiState()
        data class PlayVideo(val videoData: VideoData, val type: PlayType = PlayType.Start) :
            UiState()
        data class MidrollPlaying(val lastPosition: Long) : UiState()
        data class RequestPreroll(
            val assetId: String,
            val isPlayAdFromGetURLs: Boolean,
            val bandWidth: Int
        ) : UiState()
    }

    sealed class PlayType {
        object Start : PlayType()
        object Resume : PlayType()
        object Replay : PlayType()
    }

    /**
     * Error code 2001 is routed to the login prompt; every other error becomes an Error state.
     */
    override fun onError(error: LiTVError) {
        if (error.code == 2001) {
            viewModelScope.launch {
                uiState.emit(UiState.LoginRequired)
            }
        } else {
            viewModelScope.launch {
                uiState.emit(UiState.Error(error))
            }
        }
    }

    /**
     * When the use case returns null, the cached series is left as it was and nothing is sent.
     */
    private suspend fun loadSeries(series_id: String) {
        val series = getSeriesTreeUseCase.getSeries(series_id) ?: return
        tytSeries = series
        _series.send(series)
    }

    /**
     * Returns null after emitting LoginRequired or an Error when a precondition fails, so callers
     * just stop. With no account on content that does not require login, empty strings are sent as
     * the account id and token.
     */
    private suspend fun loadUrls(tytProgramInfo: TytProgramInfo): TytLoadServiceUrlDTO? {
        val account = liTVAccountHolder.getAccount()
        if (liTVRuleUtils.requiresLogin(tytProgramInfo) && account == null) {
            uiState.emit(UiState.LoginRequired)
            return null
        }
        val assetId = tytProgramInfo.asset_id
        if (assetId.isNullOrEmpty()) {
            val error = errorMapper.toError(5021, "asset_id not found")
            uiState.emit(UiState.Error(error))
            return null
        }
        val mediaType = tytProgramInfo.content_type
        if (mediaType.isNullOrEmpty()) {
            val error = errorMapper.toError(5022, "media_type not found")
            uiState.emit(UiState.Error(error))
            return null
        }
        val loadServiceUrlDTO = getURLsUseCase.getLoadServiceUrl(
            account?.getAccountId() ?: EMPTY_STRING,
            account?.getToken() ?: EMPTY_STRING,
            litvConfig.getDeviceType(),
            mediaType,
            assetId
        )
        tytLoadServiceUrlDTO = loadServiceUrlDTO
        return loadServiceUrlDTO
    }

    // 廣告
    private suspend fun loadAds(tytProgramInfo: TytProgramInfo) {
        val li_ads3DTO = tytProgramInfo.liAds3DTO
        _adsData.emit(adsMapper.map(li_ads3DTO))
    }

    /**
     * Runs in its own coroutine, so the caller continues at once. The bandwidth from the M3U8 use
     * case is truncated to Int and sent with the asset id and the ads flag in RequestPreroll.
     */
    private fun loadPreRoll(assetId: String, isPlayAds: Boolean) {
        viewModelScope.launch {
            val bandwidth = getM3U8UseCase.getBandwidth().toInt().also { bandwidth ->
                Log.e("TvActivityVodPlayerVM", "loadPreRoll bandwidth = $bandwidth")
            }
            uiState.emit(UiState.RequestPreroll(assetId, isPlayAds, bandwidth))
        }
    }

    /**
     * Remembers the ids of the last related-program request so the same list is not fetched twice.
     */
    private var lastRelatedProgramIds: ArrayList<String>? = null
    private suspend fun loadRelatedPrograms(content_id: String?) {
        if (content_id.isNullOrEmpty()) {
            Log.c(LOG_TAG, "loadRelatedProgram fail, content_id is null or empty")
            return
        }
        val tytSeries = tytSeries ?: run {
            Log.c(LOG_TAG, "loadRelatedProgram fail, tytSeries is null")
            return
        }

        val newRelatedProgramIds = tytSeries.getRelatedIds(content_id)
        // Skips only when a non-empty previous list equals the new one element by element.
        // Example: [a, b] then [a, b] is skipped, but [a, b] then [b, a] fetches again.
        if ((lastRelatedProgramIds?.size ?: 0) > 0 && lastRelatedProgramIds == newRelatedProgramIds) {
            Log.i(LOG_TAG, "loadRelatedProgram skip, lastRelatedProgramList ($lastRelatedProgramIds) == relatedProgramContentIds ($newRelatedProgramIds)")
            return
        }

        if (newRelatedProgramIds.isNullOrEmpty()) {
            Log.c(LOG_TAG, "loadRelatedProgram fail, relatedProgramContentIds from series is null or empty")
            return
        }
        // Stored before the request, so an empty or null result for these ids still blocks a later
        // retry with the same ids.
        lastRelatedProgramIds = newRelatedProgramIds

        val infos = getRelatedProgramUseCase.getRelatedPrograms(content_id, newRelatedProgramIds)
        if (infos.isNullOrEmpty()) return
        Log.e(LOG_TAG, "loadRelatedProgram success , $newRelatedProgramIds , size = ${infos.size}")
        _relatedPrograms.emit(infos)
    }

    /**
     * Clears the series when the program is not a series and the feature flag is off. Otherwise it
     * loads the tree only if none is cached or the cached series id differs; a null series_id is
     * compared as "".
     */
    private suspend fun refreshSeries(tytProgramInfo: TytProgramInfo) {
        if (tytProgramInfo.is_series() != true && !FeatureFlags.isEnabled()) {
            tytSeries = null
            return
        }
        val tytSeries = tytSeries
        val seriesId = tytProgramInfo.series_id ?: ""
        when {
            tytSeries == null -> {
                loadSeries(seriesId)
            }
            // Example: cached series A and a program of series B clears the cache and loads B. If
            // loading B returns null, the cache stays empty.
            tytSeries.seriesId != seriesId -> {
                this.tytSeries = null
                loadSeries(seriesId)
            }
        }
    }

    /**
     * Ignores a null item or the one already playing, and gives up silently if the series, season
     * or episode id is missing. A missing video type or group id becomes an empty string.
     */
    fun playItem(item: PlayItem?) {
        if (item == null) return
        val currentInfo = tytProgramInfo
        if (currentInfo != null && currentInfo.content_id == item.contentId()) return
        val seriesId = item.seriesId() ?: return
        val seasonId = item.seasonId() ?: return
        val episodeId = item.episodeId() ?: return
        val videoType = item.videoType() ?: EMPTY_STRING
        val groupId = item.groupId() ?: EMPTY_STRING
        viewModelScope.launch {
            fetchProgramInfo(seriesId, seasonId, episodeId, videoType, groupId)
        }
    }

    /**
     * Requests URLs again through loadUrls, so the login and id checks run on each call. The
     * playlist is emitted on streamInfoFlow before PlayVideo, so its collectors see the list by
     * the time the state arrives.
     */
    fun startPlayback(prerollPosition: Long) {
        viewModelScope.launch(ioDispatcher()) {
            // A missing program throws ApiException instead of emitting an Error state like the
            // later checks.
            val tytProgramInfo = tytProgramInfo
                ?: throw ApiException(errorMapper.toError(9999, ""))
            val tytLoadServiceUrlDTO = loadUrls(tytProgramInfo) ?: return@launch
            val playUrl = liTVRuleUtils.getPlayUrl(tytLoadServiceUrlDTO)
            if (playUrl.isNullOrEmpty()) {
                uiState.emit(UiState.Error(errorMapper.toError(5014)))
                return@launch
            }
            val playlist = getM3U8UseCase.getPlaylist(playUrl)
            if (playlist.isNullOrEmpty()) {
                uiState.emit(UiState.Error(errorMapper.toError(5015)))
                return@launch
            }
            // getStreamInfo takes no arguments, so it reads the selection held inside the M3U8 use
            // case, which playVideoData updates through saveStreamInfo.
            val streamInfo = getM3U8UseCase.getStreamInfo()
            if (streamInfo == null) {
                uiState.emit(UiState.Error(errorMapper.toError(5014)))
                return@launch
            }
            val videoData = VideoData(
                prerollPosition = prerollPosition,
                videoUrl = playUrl,
                streamInfo = streamInfo
            )
            currentVideoData = videoData
            streamInfoFlow.emit(playlist)
            // This path always reports PlayType.Replay.
            uiState.emit(UiState.PlayVideo(videoData, PlayType.Replay))
        }
    }

    fun reportMidrollPosition(lastPosition: Long) {
        viewModelScope.launch {
            uiState.emit(UiState.MidrollPlaying(lastPosition))
        }
    }

    /**
     * Reuses the cached URL response without checking login again, and starts from the saved
     * bookmark. The position is 0 when there is no program, no bookmark or no time, or when the
     * lookup throws.
     */
    fun resumePlayback() {
        viewModelScope.launch(ioDispatcher()) {
            val dto = tytLoadServiceUrlDTO ?: run {
                uiState.emit(UiState.Error(errorMapper.toError(9999)))
                return@launch
            }
            val playUrl = liTVRuleUtils.getPlayUrl(dto)
            if (playUrl.isNullOrEmpty()) {
                uiState.emit(UiState.Error(errorMapper.toError(5014)))
                return@launch
            }
            val position = try {
                tytProgramInfo?.let { info ->
                    bookmarkUseCase.findBookmark(info.series_id, info.content_id)
                        .also { Log.b(LOG_TAG, "findedBookmarkItem = $it") }
                        ?.also { Log.b(LOG_TAG, "findedBookmarkItem = ${it.time}") }
                        ?.time
                } ?: 0L
            } catch(e: Exception) {
                e.printStackTrace()
                Log.c(LOG_TAG, "bookmark position = ${e.message}")
                0L
            }
            val playlist = getM3U8UseCase.getPlaylist(playUrl)
            if (playlist.isNullOrEmpty()) {
                uiState.emit(UiState.Error(errorMapper.toError(5015)))
                return@launch
            }
            val streamInfo = getM3U8UseCase.getStreamInfo()
            if (streamInfo == null) {
                uiState.emit(UiState.Error(errorMapper.toError(5014)))
                return@launch
            }
            val videoData = VideoData(
                prerollPosition = position,
                videoUrl = playUrl,
                streamInfo = streamInfo
            )
            currentVideoData = videoData
            streamInfoFlow.emit(playlist)
            // Uses the default PlayType.Start.
            uiState.emit(UiState.PlayVideo(videoData))
        }
    }

    /**
     * Switches to another stream of the current playlist at the given position. If the use case's
     * current stream already has the same id, nothing happens; otherwise the choice is saved and
     * PlayVideo is emitted as Resume, with streamInfoFlow left unchanged.
     */
    fun playVideoData(streamInfo: StreamInfo, position: Long) {
        viewModelScope.launch(ioDispatcher()) {
            val stream = getM3U8UseCase.getStreamInfo()
            if (stream?.id == streamInfo.id) return@launch
            getM3U8UseCase.saveStreamInfo(streamInfo.id, streamInfo.index)
            val videoData = VideoData(
                prerollPosition = position,
                videoUrl = streamInfo.url,
                streamInfo = streamInfo
            )
            currentVideoData = videoData
            uiState.emit(UiState.PlayVideo(videoData, PlayType.Resume))
        }
    }

    // Re-runs fetchProgramInfo with the ids of the cached tytProgramInfo.
    fun onReloadProgramInfo() {
        // With no cached program there is nothing to reload, so an Error with code 9999 is emitted
        // instead.
        val info = tytProgramInfo ?: run {
            Log.c(LOG_TAG, "onReloadProgramInfo cache info is null")
            viewModelScope.launch {
                uiState.emit(UiState.Error(errorMapper.toError(9999)))
            }
            return
        }
        viewModelScope.launch {
            // Null ids are replaced with "0" or "", which then differ from the cached nulls.
            // Example: a cached season_id of null is passed as "0", fails the cache comparison in
            // fetchProgramInfo and forces a network fetch.
            fetchProgramInfo(
                seriesId = info.series_id,
                seasonId = info.season_id ?: "0",
                episodeId = info.episode_id ?: "0",
                videoType = info.video_type ?: EMPTY_STRING,
                groupId = info.group_id ?: EMPTY_STRING
            )
        }
    }

    /**
     * Saves the bookmark first, then tries to add a watch-next entry. A null builder skips only
     * the watch-next step.
     */
    fun addBookmark(currentPosition: Long, duration: Long, isPlayerCompleted: Boolean, who: String?) {
        viewModelScope.launch(ioDispatcher()) {
            val tytProgramInfo = tytProgramInfo ?: return@launch
            val tytBookmark = TytBookmark()
            // A finished video is saved at position 0. Example: completing at 3600000 stores 0, so
            // resumePlayback starts it from the beginning.
            val time = if (isPlayerCompleted) 0L else currentPosition
            Log.e(LOG_TAG, "addBookmark currentPosition = $currentPosition, duration = $duration, who = $who, isPlayerCompleted = $isPlayerCompleted, savePosition = $time")
            tytBookmark.set(tytProgramInfo, time, duration)
            bookmarkUseCase.save(tytBookmark)
            val watchNextDefaultPicsObjDTO = litvConfig.getWatchNextDefaultPicsObjDTO()
            val wb = WatchNextFactory.buildProgram(
                tytProgramInfo,
                tytBookmark,
                watchNextDefaultPicsObjDTO
            )
            if (wb == null) {
                Log.c(LOG_TAG, "add watchNext fail, watchNextProgramBuilder is null")
                return@launch
            }
            watchNextHelper.addWatchNext(false, wb)
        }
    }

    /**
     * Continues the flow that stopped at Confirm18Years: it reuses the cached URL response and its
     * ads flag to request the preroll. It throws ApiException if the program, the response or the
     * asset id is missing.
     */
    fun confirm18YearsOld() {
        viewModelScope.launch(ioDispatcher()) {
            val tytLoadServiceUrlDTO = tytLoadServiceUrlDTO ?: throw ApiException(errorMapper.toError(9999, "confirm18YearsOld loadServiceUrlDTO is null"))
            val info = tytProgramInfo ?: throw ApiException(errorMapper.toError(9999, "confirm18YearsOld tytProgramInfo is null"))
            val assetId = info.asset_id
            if (assetId.isNullOrEmpty()) {
                throw ApiException(errorMapper.toError(9999, "confirm18YearsOld assetId is null"))
            }
            val isPlayAds = tytLoadServiceUrlDTO.isPlayAds
            loadPreRoll(assetId, isPlayAds)
        }
    }

    // Landscape picture first, then portrait picture, then the video image.
    fun getPictureUrl(): String {
        // Returns an empty string when no program is loaded or none of the three images is set.
        val info = tytProgramInfo ?: return ""
        val landscape = info.picture?.l
        if (!landscape.isNullOrEmpty()) {
            return litvConfig.getPicsURL(landscape)
        }
        val portrait = info.picture?.p
        if (!portrait.isNullOrEmpty()) {
            return litvConfig.getPicsURL(portrait)
        }
        val videoImage = info.video_image
        if (!videoImage.isNullOrEmpty()) {
            return litvConfig.getPicsURL(videoImage)
        }
        return ""
    }

    /**
     * Runs on the IO dispatcher. It emits Loading once a series id is present, and playItem and
     * onReloadProgramInfo reach it through an extra launch.
     */
    fun fetchProgramInfo(seriesId: String?, seasonId: String?, episodeId: String?, videoType: String?, groupId: String?) {
        viewModelScope.launch(ioDispatcher()) {
            if (seriesId.isNullOrEmpty()) {
                Log.c(LOG_TAG, "getProgramInfo($seriesId,$seasonId,$episodeId) return null, contentId.isNullOrEmpty")
                uiState.emit(UiState.Error(errorMapper.toError(5011)))
                return@launch
            }
            uiState.emit(UiState.Loading)
            // A cached program is reused without a network call only when all five ids match
            // exactly, with null and "" treated as different.
            val info = tytProgramInfo?.takeIf { old ->
                old.series_id == seriesId &&
                        old.season_id == seasonId &&
                        old.episode_id == episodeId &&
                        old.video_type == videoType &&
                        old.group_id == groupId
            } ?: getProgramInfoUseCase.getProgramInfo(seriesId, seasonId, episodeId, videoType, groupId, true)
            if (info == null) {
                Log.c(LOG_TAG, "getProgramInfo($seriesId,$seasonId,$episodeId) return null")
                uiState.emit(UiState.Error(errorMapper.toError(5011)))
                return@launch
            }
            // Off-shelf programs stop here, before tytProgramInfo is updated, so the previous
            // program stays cached.
            val chargeMode = info.charge_mode
            if (liTVRuleUtils.isOffShelf(chargeMode ?: EMPTY_STRING)) {
                Log.c(LOG_TAG, "已下架")
                uiState.emit(UiState.OffShelf)
                return@launch
            }
            Log.c(LOG_TAG, "getProgramInfo($seriesId,$seasonId,$episodeId) success, emit ${info.title}")
            tytProgramInfo = info
            _programInfo.emit(info)
            Analytics.setSeriesId(info.series_id ?: EMPTY_STRING)
            Analytics.setSeasonId(info.season_id ?: EMPTY_STRING)
            Analytics.setEpisodeId(info.episode_id ?: EMPTY_STRING)
            Analytics.setVideoType(info.video_type ?: EMPTY_STRING)
            Analytics.setGroupId(info.group_id ?: EMPTY_STRING)
            loadAds(info)
            // loadUrls has already emitted the state when it returns null.
            val tytLoadServiceUrlDTO = loadUrls(info) ?: return@launch
            val assetId = info.asset_id ?: return@launch
            // The elvis operator binds tighter than >=, so a missing age counts as 0. Example: age
            // 18 asks for confirmation, while a null rating goes straight to the preroll request.
            if (info.rating?.age ?: 0 >= 18) {
                uiState.emit(UiState.Confirm18Years)
            } else {
                loadPreRoll(assetId, tytLoadServiceUrlDTO.isPlayAds)
            }
            // Series and related programs load after the age or preroll step is already emitted.
            refreshSeries(info)
            info.content_id?.let { loadRelatedPrograms(it) }
            val playUrl = liTVRuleUtils.getPlayUrl(tytLoadServiceUrlDTO) ?: return@launch
            // The playlist is only prefetched into fetchedPlaylistFlow. Failures here are
            // swallowed and emit no Error state.
            try {
                val playlist = getM3U8UseCase.getPlaylist(playUrl)
                if (playlist.isNullOrEmpty()) return@launch
                _fetchedPlaylist.emit(playlist)
            } catch (ignored: Exception) {}
        }
    }

    companion object {
        private const val LOG_TAG = "TvActivityVodPlayerVM"
        private const val EMPTY_STRING = ""
    }
}
