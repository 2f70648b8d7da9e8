/*
 * Loads one VOD program's details, either by content id or by series, season and episode, and
 * publishes them through shared flows. After the first load it also publishes favorite status, the
 * series tree and related programs. Three pieces of state are shared: `targetProgramInfo` is the
 * current program, `series` caches the episode tree, and `updateProgramInfoJob` is the pending
 * delayed fetch. `initContent` or `initSeries` sets the first program and loads all extras.
 * `updateProgramInfo`, `onEpisodeSelected` and `syncPlayerHistory` later swap the program after a
 * 500 ms delay; each cancels the previous pending fetch so only the latest selection lands. The
 * flows have no replay, so collectors must subscribe before these calls or the values are dropped.
 */
package app.voddetail

import androidx.lifecycle.viewModelScope
import com.normedex.lib.api.ApiException
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.domain.account.LiTVAccountHolder
import com.normedex.lib.domain.use_case.user.fav_vod.FavoriteVodUseCase
import com.normedex.lib.error.LiTVError
import com.normedex.lib.utils.Log
import com.tyt.lib.api.ccc.obj.TytProgramInfo
import com.tyt.lib.api.sections.obj.Meta
import com.tyt.lib.api.user.favorite.TytFavoriteVod
import app.epg.ChannelApi
import app.epg.ConfigApi
import app.epg.OfferApi
import app.epg.RecordingApi
import app.epg.ReportApi
import app.bookmark.BookmarkRepository
import app.normedex.ErrorMapper
import app.provider.UseCaseModule
import app.rules.RuleUtils
import app.ui.BaseViewModel
import app.userstore.FetchState
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import tyt.model.TytEpisode
import tyt.model.TytSeries
import vodpanel.PlayerHistory

class VodDetailViewModel(
    private val accountHolder: LiTVAccountHolder,
    private val config5: ILiTVConfig,
    private val channelApi: ChannelApi,
    private val recordingApi: RecordingApi,
    private val configApi: ConfigApi,
    private val seriesTreeRepository: OfferApi,
    private val settingsStore: RuleUtils,
    private val watchRepository: ReportApi,
    private val favoriteVodUseCase: FavoriteVodUseCase,
    private val trackingHelper: BookmarkRepository,
    errorMapper: ErrorMapper
) : BaseViewModel(errorMapper) {

    companion object {
        private const val TAG = "VodDetail"
    }

    /**
     * Fed only by onError. A shared flow without replay drops any error emitted while nothing
     * collects it.
     */
    private val errorStateFlow = MutableSharedFlow<LiTVError>()
    val errorState = errorStateFlow.asSharedFlow()

    private val programInfoInternal = MutableSharedFlow<TytProgramInfo>()
    val programInfoState = programInfoInternal.asSharedFlow()

    private val favoriteInternal = MutableSharedFlow<Boolean>()
    val favoriteState = favoriteInternal.asSharedFlow()

    private val seriesTreeInternal = MutableSharedFlow<TytSeries>()
    val seriesTreeState = seriesTreeInternal.asSharedFlow()

    private val relatedProgramsInternal = MutableSharedFlow<List<Meta>>()
    val relatedState = relatedProgramsInternal.asSharedFlow()

    private val notExposedInternal = MutableSharedFlow<Boolean>()
    val notExposedState = notExposedInternal.asSharedFlow()

    /**
     * A writable state flow that starts as an empty string, so any caller can set it directly.
     */
    val playerBackState = MutableStateFlow("")

    /**
     * Cached episode tree. While it is non-null, loadSeriesTree returns at once. Only
     * clearSeriesTree and onCleared reset it.
     */
    private var series: TytSeries? = null
    /**
     * The newest delayed fetch. Cancelling it during its 500 ms delay stops the request from being
     * sent. Cancelling it later makes the waiting await throw CancellationException, which ends
     * the coroutine that started it.
     */
    private var updateProgramInfoJob: Deferred<TytProgramInfo?>? = null
    /**
     * The program now shown. Incoming ids are compared against it to skip repeat fetches, and the
     * favorite actions, hasAsset and contentTypeName all read it.
     */
    private var targetProgramInfo: TytProgramInfo? = null

    val currentProgramInfoDTO: TytProgramInfo?
        get() = targetProgramInfo

    /**
     * Joins the recommend_topic names with "、" between them and none after the last. For example,
     * topics A, B and C give "A、B、C". A missing program or a null topic list gives "".
     */
    val contentTypeName: String
        get() {
            var name = ""
            val programInfoDTO = targetProgramInfo
            val topics = programInfoDTO?.recommend_topic
            Log.i(TAG, "getContentTypeName programInfoDTO = $programInfoDTO, $topics")
            programInfoDTO?.recommend_topic?.let { topics ->
                for (i in topics.indices) {
                    topics[i].let { topic ->
                        name += if (i == topics.size - 1) {
                            topic.name
                        } else {
                            "${topic.name}、"
                        }
                    }
                }
                Log.i(TAG, "getContentTypeName = $name")
            }
            return name
        }

    /**
     * Returns "" when picture or its l value is null or empty. Otherwise returns l resolved
     * through config5.getPicsURL.
     */
    fun getLandscapePicUrl(programInfo: TytProgramInfo): String {
        val lPic = if (programInfo.picture?.l.isNullOrEmpty()) "" else programInfo.picture?.l
        return if (lPic.isNullOrEmpty()) {
            ""
        } else {
            config5.getPicsURL(lPic ?: "")
        }
    }

    /**
     * Same rule as the landscape version, using the p value.
     */
    fun getPortraitPicUrl(programInfo: TytProgramInfo): String {
        val pPic = if (programInfo.picture?.p.isNullOrEmpty()) "" else programInfo.picture?.p
        return if (pPic.isNullOrEmpty()) {
            ""
        } else {
            config5.getPicsURL(pPic ?: "")
        }
    }

    fun onScreenReady() {
    }

    /**
     * Cancels any pending fetch so it cannot emit after the scope ends, then drops the cached
     * program and tree.
     */
    override fun onCleared() {
        super.onCleared()
        series = null
        updateProgramInfoJob?.cancel()
        targetProgramInfo = null
    }

    /**
     * Makes the next loadSeriesTree fetch again. loadSeriesTree also calls this when a fetched
     * tree has no episodes.
     */
    fun clearSeriesTree() {
        series = null
    }

    fun isCurrentContent(contentId: String?): Boolean {
        // A null or empty id never matches, even if the current program's content_id is empty.
        if (contentId.isNullOrEmpty()) return false
        return targetProgramInfo?.content_id == contentId
    }

    /**
     * Switches to another program by content id after a 500 ms delay. On success it updates the
     * current program and reloads only related programs; favorites and the series tree are not
     * refreshed.
     */
    fun updateProgramInfo(contentId: String, hasFocus: Boolean) {
        viewModelScope.launch(exceptionHandler) {
            // The cancel runs before the checks, so a call that then returns for the same id or
            // for lost focus still aborts the earlier pending switch.
            updateProgramInfoJob?.cancel()
            Log.i(TAG, "updateProgramInfoJob cancel(), updateProgramInfoJob = $updateProgramInfoJob")

            if (targetProgramInfo?.content_id == contentId) {
                Log.c(TAG, "updateProgramInfoJob cancel, contentId is same $contentId")
                return@launch
            }

            if (!hasFocus) {
                Log.c(TAG, "updateProgramInfoJob cancel, hasFocus = false")
                return@launch
            }

            updateProgramInfoJob = fetchProgramInfoByContentId(contentId)
            // If a newer call cancels this Deferred, await throws CancellationException and this
            // coroutine stops without emitting.
            val newProgramInfo = updateProgramInfoJob?.await()
            Log.i(TAG, "updateProgramInfoJob receive newProgramInfo = $newProgramInfo")
            // A null result from fetchGuide leaves the current program and flows unchanged.
            newProgramInfo ?: return@launch

            targetProgramInfo = newProgramInfo
            programInfoInternal.emit(newProgramInfo)

            // 更新相關資料
            onProgramInfoUpdated(newProgramInfo)
            loadRelatedPrograms(newProgramInfo)
        }
    }

    fun initContent(
        contentId: String,
        isPreview: Boolean
    ) {
        // 獲取資料
        viewModelScope.launch(exceptionHandler) {
            Log.i(TAG, "init content_id  $contentId")
            // Fetches the stream for this content id. A null result is thrown as an ApiException
            // inside the launch, so exceptionHandler receives it.
            val targetProgram =
                channelApi.fetchStream(contentId = contentId, isPreview = isPreview)
            if (targetProgram == null) {
                Log.c(
                    TAG,
                    "init content_id  $contentId exception , targetProgramInfo is null"
                )
                throw ApiException(errorMapper.toError(5011))
            }

            // Both null and false count as not exposed. In that case only notExposedState fires,
            // and the current program stays as it was.
            if (targetProgram.is_exposed != true) {
                // 內容未曝光
                notExposedInternal.emit(true)
            } else {
                targetProgramInfo = targetProgram
                programInfoInternal.emit(targetProgram)

                // 設定其他需要資料 Flow
                loadOtherMeta(targetProgram)
            }
        }
    }

    /**
     * Runs in order: favorite status, the update hook, the series tree, then related programs.
     * Each emit suspends until its collectors take the value, so a slow collector delays the later
     * steps.
     */
    private suspend fun loadOtherMeta(targetProgram: TytProgramInfo) {
        Log.i(TAG, "loadOtherMetaFlow ${targetProgram.content_id}")

        // A program without series_id is checked with an empty id.
        favoriteInternal.emit(
            favoriteVodUseCase.hasFavorite(
                targetProgram.series_id ?: ""
            )
        )

        onProgramInfoUpdated(targetProgram)

        // 更新影集資料
        loadSeriesTree(targetProgram)

        // 更新相關資料
        loadRelatedPrograms(targetProgram)
    }

    /**
     * Has an empty body, so every call to it currently does nothing.
     */
    private suspend fun onProgramInfoUpdated(newProgramInfo: TytProgramInfo) {
    }

    fun initSeries(
        seriesId: String,
        seasonId: String,
        episodeId: String,
        isPreview: Boolean,
        videoType: String,
        groupId: String
    ) {
        // 獲取節目資料
        viewModelScope.launch(exceptionHandler) {
            Log.i(
                TAG,
                "init series_id = $seriesId, season_id = $seasonId, episode_id = $episodeId"
            )
            Log.i(TAG, "getContentTypeUseCase, success")

            // Same flow as initContent, but the program comes from fetchPlayback using all the
            // series fields. A null result is thrown the same way.
            val targetProgram = channelApi.fetchPlayback(
                seriesId, seasonId, episodeId, isPreview, videoType, groupId
            ) ?: throw ApiException(errorMapper.toError(5011))

            if (targetProgram.is_exposed != true) {
                // 內容未曝光
                notExposedInternal.emit(true)
            } else {
                targetProgramInfo = targetProgram
                programInfoInternal.emit(targetProgram)
                Log.i(TAG, "init receive program info ${targetProgram.content_id}")

                // 設定其他需要資料 Flow
                loadOtherMeta(targetProgram)
            }
        }
    }

    fun onEpisodeSelected(targetEpisode: TytEpisode, hasFocus: Boolean) {
        // Returns synchronously without launching a coroutine. It also aborts a pending fetch, so
        // focusing an episode that is not uploaded cancels the earlier switch.
        if (!targetEpisode.isUploaded) {
            updateProgramInfoJob?.cancel()
            return
        }
        // 切換單集內容
        viewModelScope.launch(exceptionHandler) {
            try {
                // Episode ids that start with "T" or "B" cancel the pending fetch before the other
                // checks run.
                if (targetEpisode.episodeId?.startsWith("T") == true || targetEpisode.episodeId?.startsWith(
                        "B"
                    ) == true
                ) {
                    Log.e(
                        TAG,
                        "onEpisodeFocus tytEpisode.episode_id = ${targetEpisode.episodeId}"
                    )
                    updateProgramInfoJob?.cancel()
                }
            } catch (e: Exception) {
                // do nothing
            }

            Log.i(TAG, "updateProgramInfoJob cancel(), updateProgramInfoJob = $updateProgramInfoJob")

            // The same episode and season as the current program stop here. For example, with
            // episode_id "12" and season_id "2" already shown, selecting 12/2 does not fetch.
            if (targetProgramInfo != null
                && targetProgramInfo?.episode_id == targetEpisode.episodeId
                && targetProgramInfo?.season_id == targetEpisode.seasonId
            ) {
                updateProgramInfoJob?.cancel()
                Log.c(TAG, "updateProgramInfoJob cancel, contentId is same $targetEpisode")
                return@launch
            }

            // Unlike updateProgramInfo, an unfocused selection returns here without cancelling. A
            // pending fetch keeps running unless the "T"/"B" check above cancelled it.
            if (!hasFocus) {
                return@launch
            }

            updateProgramInfoJob?.cancel()

            // A missing episodeId is sent as "0". A missing videoType or groupId is sent as "".
            updateProgramInfoJob = fetchProgramInfo(
                seriesId = targetEpisode.seriesId,
                seasonId = targetEpisode.seasonId,
                episodeId = targetEpisode.episodeId ?: "0",
                videoType = targetEpisode.videoType ?: "",
                groupId = targetEpisode.groupId ?: ""
            )

            val newProgramInfo = updateProgramInfoJob?.await()
            Log.i(TAG, "updateProgramInfoJob receive newProgramInfo = $newProgramInfo")
            newProgramInfo ?: return@launch

            targetProgramInfo = newProgramInfo
            programInfoInternal.emit(newProgramInfo)

            // 更新相關資料
            onProgramInfoUpdated(newProgramInfo)
            loadRelatedPrograms(newProgramInfo)
        }
    }

    /**
     * Starts directly in viewModelScope, so the Deferred is not a child of the caller's coroutine.
     * The 500 ms delay is the window in which a newer selection can cancel it before fetchGuide is
     * called.
     */
    private fun fetchProgramInfoByContentId(
        contentId: String
    ): Deferred<TytProgramInfo?> = viewModelScope.async {
        Log.e(TAG, "updateProgramInfo delay start")
        delay(500)
        Log.e(TAG, "updateProgramInfo delay done, execute getProgramInfoApi")
        channelApi.fetchGuide(content_id = contentId)
    }

    /**
     * Same delay and cancel window as fetchProgramInfoByContentId, but the program is fetched with
     * fetchChannel from the series fields.
     */
    private fun fetchProgramInfo(
        seriesId: String?,
        seasonId: String?,
        episodeId: String,
        videoType: String,
        groupId: String
    ): Deferred<TytProgramInfo?> = viewModelScope.async {
        Log.e(TAG, "updateProgramInfo delay start")
        delay(500)
        Log.e(TAG, "updateProgramInfo delay done, execute getProgramInfoApi")
        channelApi.fetchChannel(
            seriesId = seriesId,
            seasonId = seasonId,
            episodeId = episodeId,
            videoType = videoType,
            groupId = groupId
        )
    }

    private suspend fun loadSeriesTree(targetProgramInfo: TytProgramInfo) {
        // The tree is loaded once per cached state. A later program from another series does not
        // reload it unless series was cleared first.
        if (series != null) return

        val seriesId = targetProgramInfo.series_id

        if (seriesId.isNullOrEmpty()) {
            Log.c(TAG, "series_id is null or empty")
            return
        }

        Log.e(TAG, "loadSeriesTree start, series_id = $seriesId")

        // 這裡看需不需要加 try catch
        val tytSeries = seriesTreeRepository.fetchOffers(seriesId) ?: return
        // Runs on every fetched tree before the empty check and before caching.
        tytSeries.propagateIds()

        Log.i(
            TAG,
            "loadSeriesTree ${targetProgramInfo.series_id ?: ""}" +
                    ", tytSeries = $tytSeries" +
                    ", isEpisodeEmpty = ${tytSeries.hasNoEpisodes()}"
        )

        // A tree without episodes is neither cached nor emitted.
        if (tytSeries.hasNoEpisodes()) {
            clearSeriesTree()
            return
        }

        series = tytSeries
        seriesTreeInternal.emit(tytSeries)
    }

    private suspend fun loadRelatedPrograms(targetProgramInfo: TytProgramInfo) {
        // The isTyt branch needs all three ids. For example, series "s1", season "" and episode
        // "e1" emit an empty list, so collectors clear their list.
        if (UseCaseModule.instance.isTyt) {
            val seriesId = targetProgramInfo.series_id
            val seasonId = targetProgramInfo.season_id
            val episodeId = targetProgramInfo.episode_id
            if (seriesId.isNullOrEmpty() || seasonId.isNullOrEmpty() || episodeId.isNullOrEmpty()) {
                Log.c(
                    TAG, "loadRelatedProgram fail" +
                            ", seriesId = $seriesId" +
                            ", seasonId = $seasonId" +
                            ", episodeId = $episodeId"
                )
                relatedProgramsInternal.emit(emptyList())
                return
            }

            val result = recordingApi.createRecording(
                seriesId = seriesId,
                season_id = seasonId,
                episode_id = episodeId
            )

            Log.e(TAG, "loadRelatedProgram success , size = ${result.size}")
            relatedProgramsInternal.emit(result)
            return
        }

        // Outside the isTyt branch, a missing content_id returns without emitting, so the previous
        // related list stays on screen.
        val contentId = targetProgramInfo.content_id ?: return
        val result = recordingApi.updateRecordings(contentId, emptyList<String>())

        Log.e(TAG, "loadRelatedProgram litv success , size = ${result.size}")
        relatedProgramsInternal.emit(result)
    }

    fun isNotEmpty(string: String?): Boolean {
        return !string.isNullOrEmpty()
    }

    /**
     * With no current program, returns ErrorState(9999) and emits nothing. Otherwise the favorite
     * item is filled from the current program.
     */
    suspend fun addFavorite(): FetchState {
        Log.i(TAG, "addFavorite")
        val targetProgramInfo =
            targetProgramInfo ?: return FetchState.ErrorState(errorMapper.toError(9999))
        Log.i(TAG, "addFavorite seriesId = ${targetProgramInfo.series_id ?: ""}")

        val state = favoriteVodUseCase.addFav(
            TytFavoriteVod().also { item ->
                item.set(targetProgramInfo)
            }
        )

        // Only DoneState marks the program as a favorite. Every other state, errors included,
        // emits false.
        when (state) {
            FetchState.IdleState,
            FetchState.LoadingState,
            is FetchState.ErrorState -> {
                favoriteInternal.emit(false)
            }

            FetchState.DoneState -> {
                favoriteInternal.emit(true)
            }
        }

        return state
    }

    suspend fun removeFavorite(): FetchState {
        Log.i(TAG, "removeFavorite")
        val targetProgramInfo =
            targetProgramInfo ?: return FetchState.ErrorState(errorMapper.toError(9999))

        Log.i(
            TAG,
            "removeFavorite seriesId = ${targetProgramInfo.series_id}"
        )

        val state = favoriteVodUseCase.removeFav(
            TytFavoriteVod().also { item ->
                item.set(targetProgramInfo)
            }
        )

        // The mirror of addFavorite: only DoneState emits false. Any other state emits true, so
        // the program keeps showing as a favorite.
        when (state) {
            FetchState.IdleState,
            FetchState.LoadingState,
            is FetchState.ErrorState -> {
                favoriteInternal.emit(true)
            }

            FetchState.DoneState -> {
                favoriteInternal.emit(false)
            }
        }

        return state
    }

    /**
     * Applies an episode picked in the player to this screen. Every path calls onComplete,
     * including failures caught below. The launch does not use exceptionHandler.
     */
    fun syncPlayerHistory(onComplete: () -> Unit) {
        viewModelScope.launch {
            try {
                if (!PlayerHistory.hasSyncData()) {
                    onComplete()
                    return@launch
                }

                val seriesId = PlayerHistory.seriesId()
                val seasonId = PlayerHistory.seasonId()
                val episodeId = PlayerHistory.episodeId()

                // If the player's episode is already shown, the history is cleared without any
                // fetch.
                if (targetProgramInfo != null &&
                    seriesId == targetProgramInfo?.series_id &&
                    seasonId == targetProgramInfo?.season_id &&
                    episodeId == targetProgramInfo?.episode_id
                ) {
                    PlayerHistory.clear()
                    onComplete()
                    return@launch
                }

                updateProgramInfoJob?.cancel()
                updateProgramInfoJob = fetchProgramInfo(
                    seriesId = seriesId,
                    seasonId = seasonId,
                    episodeId = episodeId ?: "0",
                    videoType = PlayerHistory.videoType(),
                    groupId = PlayerHistory.groupId()
                )

                // Unlike the other switch paths, success here does not reload related programs. A
                // null result keeps the current program, but the history is still cleared.
                val newProgramInfo = updateProgramInfoJob?.await()
                Log.i(TAG, "updateProgramInfoJob receive newProgramInfo = $newProgramInfo")

                if (newProgramInfo != null) {
                    targetProgramInfo = newProgramInfo
                    programInfoInternal.emit(newProgramInfo)
                    onProgramInfoUpdated(newProgramInfo)
                }

                PlayerHistory.clear()
                onComplete()
            } catch (e: Exception) {
                // The catch for Exception also covers CancellationException. A fetch cancelled by
                // a newer selection therefore ends here and still calls onComplete.
                Log.c(TAG, "syncPlayerHistory exception ${e.message}")
                onComplete()
            }
        }
    }

    /**
     * emit suspends, so it runs in a coroutine on the main dispatcher.
     */
    override fun onError(error: LiTVError) {
        viewModelScope.launch(Dispatchers.Main) {
            errorStateFlow.emit(error)
        }
    }

    /**
     * False when there is no current program, or when its asset_id is null or empty.
     */
    fun hasAsset(): Boolean {
        return !targetProgramInfo?.asset_id.isNullOrEmpty()
    }
}
