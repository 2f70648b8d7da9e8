/*
 * Backs a TV video-on-demand detail screen. It loads one program's info, either by content id or
 * by series, season and episode ids, keeps it as the current program, and publishes it and data
 * derived from it (favorite state, series tree, related programs, an exposure flag and errors)
 * through shared flows that the UI collects. Initial loads fetch at once and then run
 * loadOtherMetaFlow. Focus changes and syncPlayerHistory instead share one delayed fetch,
 * programInfoJob, which each new request cancels and replaces. As a result, only the last item
 * still requested when the 500 ms wait ends is fetched.
 */
package com.normedex.tyt.tv.page.detail

import androidx.lifecycle.viewModelScope
import usecase.GetContentTypeUseCase
import usecase.GetProgramInfoUseCase
import usecase.GetRelatedProgramUseCase
import usecase.GetSeriesTreeUseCase
import usecase.UrlsUseCase
import com.normedex.lib.api.ApiException
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.domain.account.LiTVAccountHolder
import com.normedex.lib.domain.use_case.user.fav_vod.FavoriteVodUseCase
import com.normedex.lib.error.LiTVError
import com.normedex.lib.utils.Log
import com.tyt.lib.api.ccc.obj.TytProgramInfo
import com.tyt.lib.api.user.favorite.TytFavoriteVod
import app.normedex.ErrorMapper as LiTVErrorFactory
import history.PlayerHistory
import result.ApiResult
import bookmark.BookmarkUseCase
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import feature.RelatedProgramSwitch
import app.ui.BaseViewModel
import rule.LiTVRuleUtils
import series.TytEpisode
import series.TytSeries

class TvActivityVodDetailVM constructor(
    private val litvAccountHolder: LiTVAccountHolder,
    private val litvConfig: ILiTVConfig,
    private val getProgramInfoUseCase: GetProgramInfoUseCase,
    private val getRelatedProgramUseCase: GetRelatedProgramUseCase,
    private val getContentTypeUseCase: GetContentTypeUseCase,
    private val getSeriesTreeUseCase: GetSeriesTreeUseCase,
    private val liTVRuleUtils: LiTVRuleUtils,
    private val getURLsUseCase: UrlsUseCase,
    private val favoriteVodUseCase: FavoriteVodUseCase,
    private val bookmarkUseCase: BookmarkUseCase,
    liTVErrorFactory: LiTVErrorFactory
) : BaseViewModel(liTVErrorFactory) {

    companion object {

    }

    /**
     * The current program. It is replaced only when a fetch returns non-null and is read by
     * isCurrentContent, the favorite calls, syncPlayerHistory and the getters.
     */
    private var programInfo: TytProgramInfo? = null

    /**
     * 跟之前的 related program 比較
     */
    private var relatedProgramContentIds: ArrayList<String>? = null

    /**
     * The one pending delayed fetch shared by updateProgramInfo, onEpisodeFocus and
     * syncPlayerHistory. A caller whose Deferred is cancelled by a newer request gets a
     * CancellationException from await.
     */
    private var programInfoJob: Deferred<TytProgramInfo?>? = null

    /**
     * Cached by loadSeriesTree and kept until clearSeriesTree or onCleared. While it is set,
     * loadSeriesTree makes no new request, and the switch-enabled path of loadRelatedProgram needs
     * it.
     */
    private var seriesTree: TytSeries? = null

    /**
     * These flows are built with no replay, so a value emitted while nothing is collecting is
     * dropped rather than stored for a later collector.
     */
    private val _errorStateFlow = MutableSharedFlow<LiTVError>()
    val errorStateFlow = _errorStateFlow.asSharedFlow()

    private val _programInfoStateFlow = MutableSharedFlow<TytProgramInfo>()
    val programInfoStateFlow = _programInfoStateFlow.asSharedFlow()

    private val _favoriteStateFlow = MutableSharedFlow<Boolean>()
    val favoriteStateFlow = _favoriteStateFlow.asSharedFlow()

    private val _seriesFlow = MutableSharedFlow<TytSeries>()
    val seriesStateFlow = _seriesFlow.asSharedFlow()

    private val _relatedProgramFlow = MutableSharedFlow<List<TytProgramInfo>>()
    val relatedProgramStateFlow = _relatedProgramFlow.asSharedFlow()

    /**
     * Emits true when a loaded program has is_exposed false or null; the screen then receives no
     * program data for it.
     */
    private val _exposureStateFlow = MutableSharedFlow<Boolean>()
    val exposureStateFlow = _exposureStateFlow.asSharedFlow()

    val awardsStateFlow = MutableStateFlow("")

    /**
     * A null or empty id returns false, so a missing id never matches a current program whose
     * content_id is also null.
     */
    fun isCurrentContent(contentId: String?): Boolean {
        if (contentId.isNullOrEmpty()) return false
        return programInfo?.content_id == contentId
    }

    /**
     * Each call cancels the pending fetch first, even when it then returns early for the same
     * content or for lost focus. Losing focus therefore also drops a request that is still
     * waiting.
     */
    fun updateProgramInfo(contentId: String, hasFocus: Boolean) {
        viewModelScope.launch {
            programInfoJob?.cancel()
            Log.i("VodDetail", "updateProgramInfoJob cancel(), updateProgramInfoJob = ${programInfoJob}")
            val contentIsSame = programInfo?.content_id == contentId
            if (contentIsSame) {
                Log.c("VodDetail", "updateProgramInfoJob cancel, contentId is same ${contentId}")
                return@launch
            }
            if (!hasFocus) {
                Log.c("VodDetail", "updateProgramInfoJob cancel, hasFocus = false")
                return@launch
            }
            // The await suspends through the 500 ms delay. If a newer call cancels this job, await
            // throws and this coroutine ends without emitting.
            programInfoJob = fetchProgramInfoDelayed(contentId)
            val newProgramInfo = programInfoJob?.await()
            Log.i("VodDetail", "updateProgramInfoJob receive newProgramInfo = ${newProgramInfo}")

            // A null result keeps the previous program. Favorites and the series tree are not
            // reloaded here, so related programs are computed against the cached series tree.
            if (newProgramInfo == null) return@launch
            this@TvActivityVodDetailVM.programInfo = newProgramInfo!!
            _programInfoStateFlow.emit(newProgramInfo!!)
            handleProgramInfo(newProgramInfo!!)
            loadRelatedProgram(newProgramInfo!!)
        }
    }

    /**
     * Runs on ioDispatcher. Episode ids starting with "T" or "B" cancel the pending fetch right
     * away, and any exception thrown while reading episodeId() is swallowed.
     */
    fun onEpisodeFocus(tytEpisode: TytEpisode, hasFocus: Boolean) {
        viewModelScope.launch(ioDispatcher) {
            try {
                if (tytEpisode.episodeId()?.startsWith("T") == true || tytEpisode.episodeId()
                        ?.startsWith("B") == true
                ) {
                    Log.e("VodDetail", "onEpisodeFocus tytEpisode.episode_id = ${tytEpisode.episodeId()}")
                    programInfoJob?.cancel()
                }
            } catch (_: Exception) {
            }
            Log.i("VodDetail", "updateProgramInfoJob cancel(), updateProgramInfoJob = ${programInfoJob}")
            val currentInfo = programInfo
            // Only episode and season ids are compared here, not the series id.
            val contentIsSame =
                currentInfo != null && currentInfo.episode_id == tytEpisode.episodeId() && currentInfo.season_id == tytEpisode.seasonId()
            if (contentIsSame) {
                programInfoJob?.cancel()
                Log.c("VodDetail", "updateProgramInfoJob cancel, contentId is same ${tytEpisode.toString()}")
                return@launch
            }
            // Unlike updateProgramInfo, losing focus here returns without cancelling, so a fetch
            // that is already waiting still completes and is applied by its own caller.
            if (!hasFocus) return@launch
            programInfoJob?.cancel()
            // A missing episode id is sent as "0", and a missing type or source id as "".
            programInfoJob = fetchProgramInfoByIdsDelayed(
                tytEpisode.seriesId(),
                tytEpisode.seasonId(),
                tytEpisode.episodeId() ?: "0",
                tytEpisode.typeId() ?: "",
                tytEpisode.sourceId() ?: ""
            )
            val newProgramInfo = programInfoJob?.await()
            Log.i("VodDetail", "updateProgramInfoJob receive newProgramInfo = ${newProgramInfo}")

            if (newProgramInfo == null) return@launch
            this@TvActivityVodDetailVM.programInfo = newProgramInfo!!
            _programInfoStateFlow.emit(newProgramInfo!!)
            handleProgramInfo(newProgramInfo!!)
            loadRelatedProgram(newProgramInfo!!)
        }
    }

    /**
     * The async runs in viewModelScope, not in the caller's coroutine. Cancelling it within the
     * 500 ms delay means no request is made; for example, three focus moves within 400 ms send
     * only the third request.
     */
    private suspend fun fetchProgramInfoDelayed(contentId: String): Deferred<TytProgramInfo?> {
        return viewModelScope.async {
            Log.e("VodDetail", "updateProgramInfo delay start")
            delay(500)
            Log.e("VodDetail", "updateProgramInfo delay done, execute getProgramInfoApi")
            getProgramInfoUseCase.getProgramInfoByContentId(contentId)
        }
    }

    /**
     * Same debounce as fetchProgramInfoDelayed, but the lookup is by ids; typeId and sourceId are
     * passed through unchanged.
     */
    private suspend fun fetchProgramInfoByIdsDelayed(
        seriesId: String,
        seasonId: String,
        episodeId: String,
        typeId: String?,
        sourceId: String?
    ): Deferred<TytProgramInfo?> {
        return viewModelScope.async {
            Log.e("VodDetail", "updateProgramInfo delay start")
            delay(500)
            Log.e("VodDetail", "updateProgramInfo delay done, execute getProgramInfoApi")
            getProgramInfoUseCase.getProgramInfoByEpisodeIds(
                seriesId, seasonId, episodeId, typeId, sourceId
            )
        }
    }

    /**
     * 取得其他 Flow(MetaFlow) 的資訊
     */
    private suspend fun loadOtherMetaFlow(programInfoDTO: TytProgramInfo) {
        Log.i("VodDetail", "loadOtherMetaFlow ${programInfoDTO.content_id}")
        // Favorite state is keyed by series_id, with a null id sent as an empty string, and is
        // emitted before any other derived data.
        favoriteVodUseCase.hasFavorite(programInfoDTO.series_id.orEmpty()).also {
            _favoriteStateFlow.emit(it)
        }
        handleProgramInfo(programInfoDTO)
        // The series tree is loaded before related programs because loadRelatedProgram reads the
        // cached seriesTree.
        loadSeriesTree(programInfoDTO)
        loadRelatedProgram(programInfoDTO)
    }

    /**
     * 取得選集資訊
     */
    private suspend fun loadSeriesTree(programInfoDTO: TytProgramInfo) {
        // Once a tree is cached, every later program in this view model reuses it until
        // clearSeriesTree is called.
        if (seriesTree != null) return
        val seriesId = programInfoDTO.series_id
        if (seriesId.isNullOrEmpty()) {
            Log.c("VodDetail", "series_id is null or empty")
            return
        }
        Log.e("VodDetail", "loadSeriesTree start, series_id = $seriesId")
        // A null result emits nothing and leaves seriesTree null. prepare() runs before
        // isEpisodeEmpty and before later getRelatedContentIds calls read the tree.
        getSeriesTreeUseCase.getSeriesTree(seriesId)?.also { tytSeries ->
            tytSeries.prepare()
            Log.i(
                "VodDetail",
                "loadSeriesTree ${programInfoDTO.series_id.orEmpty()}, tytSeries = $tytSeries, isEpisodeEmpty = ${tytSeries.isEpisodeEmpty()}"
            )
            // A tree with no episodes is not cached or emitted, so a later load will request it
            // again.
            if (tytSeries.isEpisodeEmpty()) {
                clearSeriesTree()
            } else {
                seriesTree = tytSeries
                _seriesFlow.emit(tytSeries)
            }
        }
    }

    /**
     * 取得個案相關推薦資訊
     */
    private suspend fun loadRelatedProgram(programInfoDTO: TytProgramInfo) {
        // With the switch on, related content ids come from the series tree; with it off, the use
        // case is asked with an empty id list.
        if (RelatedProgramSwitch.isEnabled()) {
            val tytSeries = seriesTree
            if (tytSeries == null) {
                Log.c("VodDetail", "loadRelatedProgram fail, tytSeries is null")
                // An empty list is emitted so that collectors can clear any related programs
                // already shown.
                _relatedProgramFlow.emit(listOf())
                return
            }

            val contentId = programInfoDTO.content_id
            if (contentId == null) {
                Log.c("VodDetail", "loadRelatedProgram fail, programInfoDTO.contentId is null")
                _relatedProgramFlow.emit(listOf())
                return
            }

            val relatedProgramContentIds = tytSeries.getRelatedContentIds(contentId)

            // Skips only when the previous list is non-empty and equal to the new one, and nothing
            // is emitted, so the UI keeps its last list. For example, a previous [A, B] and a new
            // [A, B] skips, while a previous null and a new [A, B] requests.
            if ((this.relatedProgramContentIds?.size ?: 0) > 0 && this.relatedProgramContentIds == relatedProgramContentIds) {
                Log.i(
                    "VodDetail",
                    "loadRelatedProgram skip, lastRelatedProgramList (${this.relatedProgramContentIds}) == relatedProgramContentIds (${relatedProgramContentIds})"
                )
                return
            }

            if (relatedProgramContentIds.isNullOrEmpty()) {
                Log.c(
                    "VodDetail",
                    "loadRelatedProgram fail, relatedProgramContentIds from series is null or empty"
                )
                _relatedProgramFlow.emit(listOf())
                return
            } else {
                // The ids are remembered before the request, so the next equal list is skipped.
                this.relatedProgramContentIds = relatedProgramContentIds
                val relatedProgramTytList =
                    getRelatedProgramUseCase.getRelatedProgram(contentId, relatedProgramContentIds)
                Log.e(
                    "VodDetail",
                    "loadRelatedProgram success , ${relatedProgramContentIds} , size = ${relatedProgramTytList.size}"
                )

                _relatedProgramFlow.emit(relatedProgramTytList)
            }
        } else run {
            // A null content_id returns without emitting anything. This path has no dedup, so it
            // requests on every call.
            val contentId = programInfoDTO.content_id ?: return
            val litvRelatedProgramTytList =
                getRelatedProgramUseCase.getRelatedProgram(contentId, emptyList())
            Log.e(
                "VodDetail",
                "loadRelatedProgram litv success , size = ${litvRelatedProgramTytList.size}"
            )
            _relatedProgramFlow.emit(litvRelatedProgramTytList)
        }
    }

    private suspend fun handleProgramInfo(programInfoDTO: TytProgramInfo) {
    }

    /**
     * Fetches at once with no debounce and without touching programInfoJob. A null result throws
     * an ApiException built through errorMapper.
     */
    fun initProgramInfoByContentId(contentId: String, hasFocus: Boolean) {
        viewModelScope.launch(ioDispatcher) {
            Log.i("VodDetail", "init content_id  $contentId")
            val programInfoDTO =
                getProgramInfoUseCase.getProgramInfoByContentId(contentId, hasFocus) ?: run {
                    Log.c(
                        "VodDetail",
                        "init content_id  $contentId exception , targetProgramInfo is null"
                    )
                    throw ApiException(errorMapper.toError(5011))
                }
            // Not exposed (false or null) stops here: the program is neither stored nor published,
            // and no other data is loaded.
            if (programInfoDTO.is_exposed != true) {
                _exposureStateFlow.emit(true)
                return@launch
            }

            // The program is stored before loadOtherMetaFlow, so the helpers that read programInfo
            // see it.
            this@TvActivityVodDetailVM.programInfo = programInfoDTO
            _programInfoStateFlow.emit(programInfoDTO)
            loadOtherMetaFlow(programInfoDTO)
        }
    }

    fun initProgramInfoByIds(
        seriesId: String,
        seasonId: String,
        episodeId: String,
        hasFocus: Boolean,
        typeId: String?,
        sourceId: String?
    ) {
        viewModelScope.launch(ioDispatcher) {
            Log.i(
                "VodDetail",
                "init series_id = $seriesId, season_id = $seasonId, episode_id = $episodeId"
            )
            Log.i("VodDetail", "getContentTypeUseCase, success")

            // Same flow as initProgramInfoByContentId, looked up by ids, with typeId and sourceId
            // passed through.
            val programInfoDTO = getProgramInfoUseCase.getProgramInfoByIds(seriesId, seasonId, episodeId, hasFocus, typeId, sourceId) ?: run {
                throw ApiException(errorMapper.toError(5011))
            }

            if (programInfoDTO.is_exposed != true) {
                _exposureStateFlow.emit(true)
                return@launch
            }

            this@TvActivityVodDetailVM.programInfo = programInfoDTO
            _programInfoStateFlow.emit(programInfoDTO)
            Log.i("VodDetail", "init receive program info ${programInfoDTO.content_id}")
            loadOtherMetaFlow(programInfoDTO)
        }
    }

    /**
     * With no current program this returns a Failure without calling the use case. Loading, Init
     * or Failure emits false and Success emits true; any other result emits nothing. The use case
     * result is returned unchanged.
     */
    suspend fun addFavorite(): ApiResult {
        Log.i("VodDetail", "addFavorite")
        val programInfo = programInfo ?: run {
            return ApiResult.Failure(errorMapper.toError(9999))
        }
        val seriesId = programInfo.series_id
        Log.i("VodDetail", "addFavorite seriesId = ${seriesId.orEmpty()}")
        val tytFavoriteVOD = TytFavoriteVod()
        tytFavoriteVOD.set(programInfo)
        val result = favoriteVodUseCase.addFav(tytFavoriteVOD)
        if (result == ApiResult.Loading || result == ApiResult.Init || result is ApiResult.Failure) {
            _favoriteStateFlow.emit(false)
        } else if (result == ApiResult.Success) {
            _favoriteStateFlow.emit(true)
        }
        return result
    }

    /**
     * Mirrors addFavorite: a result that is not Success emits true, so the heart stays on, and
     * Success emits false.
     */
    suspend fun removeFavorite(): ApiResult {
        Log.i("VodDetail", "removeFavorite")
        val programInfo = programInfo ?: run {
            return ApiResult.Failure(errorMapper.toError(9999))
        }

        val seriesId = programInfo.series_id
        Log.i("VodDetail", "removeFavorite seriesId = ${seriesId}")
        val tytFavoriteVOD = TytFavoriteVod()
        tytFavoriteVOD.set(programInfo)
        val result = favoriteVodUseCase.removeFav(tytFavoriteVOD)
        if (result == ApiResult.Loading || result == ApiResult.Init || result is ApiResult.Failure) {
            _favoriteStateFlow.emit(true)
        } else if (result == ApiResult.Success) {
            _favoriteStateFlow.emit(false)
        }
        return result
    }

    /**
     * Every path through the body, including the catch, ends by invoking callback once.
     * PlayerHistory is cleared on the matching-episode path and after a completed fetch.
     */
    fun syncPlayerHistory(callback: () -> Unit) {
        viewModelScope.launch {
            try {
                if (!PlayerHistory.hasHistory()) {
                    callback()
                    return@launch
                }

                /**
                 * 如果 PlayerHistory 是目前播放看的這集就清除更新
                 */
                val currentInfo = programInfo
                // If the history points at the episode already shown, it is discarded without any
                // fetch.
                if (currentInfo != null &&
                    currentInfo.series_id == PlayerHistory.seriesId() &&
                    currentInfo.season_id == PlayerHistory.seasonId() &&
                    currentInfo.episode_id == PlayerHistory.episodeId()
                ) {
                    PlayerHistory.clear()
                    callback()
                    return@launch
                }

                /**
                 * 重新獲取影片資訊, 並更新對應已經顯示的 Flow
                 */
                programInfoJob?.cancel()
                // This uses the shared delayed fetch, so a focus event during the 500 ms wait
                // cancels it. The await then throws, the catch calls callback, and PlayerHistory
                // is left uncleared.
                programInfoJob = fetchProgramInfoByIdsDelayed(
                    PlayerHistory.seriesId(),
                    PlayerHistory.seasonId(),
                    PlayerHistory.episodeId() ?: "0",
                    PlayerHistory.typeId(),
                    PlayerHistory.sourceId()
                )
                val newProgramInfo = programInfoJob?.await()
                Log.i("VodDetail", "updateProgramInfoJob receive newProgramInfo = ${newProgramInfo}")

                // Only the program flow is updated here; favorite state, the series tree and
                // related programs are not reloaded.
                if (newProgramInfo != null) {
                    this@TvActivityVodDetailVM.programInfo = newProgramInfo
                    _programInfoStateFlow.emit(newProgramInfo)
                    handleProgramInfo(newProgramInfo)
                }

                // History is cleared even when the fetch returned null.
                PlayerHistory.clear()
                callback()
            } catch (e: Exception) {
                Log.c("VodDetail", "syncPlayerHistory exception ${e.message}")
                callback()
            }
        }
    }

    override fun onError(error: LiTVError) {
        // The error is emitted from a coroutine on the main dispatcher, so onError returns without
        // waiting for collectors.
        viewModelScope.launch(Dispatchers.Main) {
            _errorStateFlow.emit(error)
        }
    }

    fun getContentTypeName(): String {
        var nameString = ""
        Log.i(
            "VodDetail",
            "getContentTypeName programInfoDTO = $programInfo, ${programInfo?.recommend_topic}"
        )
        // Joins the topic names with "、" and adds no trailing separator. For example, names A, B
        // and C give "A、B、C". A null or empty list gives an empty string, and a null name is
        // rendered as "null" by the string template.
        programInfo?.recommend_topic?.also { recommendTopic ->
            val recommendTopicSize = recommendTopic.size
            for (i in 0 until recommendTopicSize) {
                val tytContentInfoDTO = recommendTopic[i]
                nameString += if (i == recommendTopicSize - 1) {
                    "${tytContentInfoDTO.name}"
                } else {
                    "${tytContentInfoDTO.name}、"
                }
            }
            Log.i("VodDetail", "getContentTypeName = ${nameString}")
        }
        return nameString
    }

    val currentProgramInfo: TytProgramInfo?
        get() = programInfo

    fun getLandscapeImageUrl(programInfoDTO: TytProgramInfo): String {
        // The relative landscape path is turned into a full URL by litvConfig. A missing or empty
        // path returns an empty string without calling the config.
        return programInfoDTO.picture?.l.orEmpty().let {
            if (it.isEmpty()) return@let ""
            litvConfig.getPicsURL(it)
        }
    }

    fun getPortraitImageUrl(programInfoDTO: TytProgramInfo): String {
        // Same as getLandscapeImageUrl, using the portrait path p.
        return programInfoDTO.picture?.p.orEmpty().let {
            if (it.isEmpty()) return@let ""
            litvConfig.getPicsURL(it)
        }
    }

    /**
     * Cancels the pending delayed fetch and drops the cached program and tree when the view model
     * is destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        seriesTree = null
        programInfoJob?.cancel()
        programInfo = null
    }

    fun clearSeriesTree() {
        // The next loadSeriesTree call will fetch the tree again.
        seriesTree = null
    }

    fun clearRelatedProgramList() {
        // The list is emptied and the field nulled, so the next loadRelatedProgram call cannot
        // skip as a duplicate.
        relatedProgramContentIds?.clear()
        relatedProgramContentIds = null
    }

    fun hasAssetId(): Boolean {
        // False when there is no current program or its asset_id is null or empty.
        return !programInfo?.asset_id.isNullOrEmpty()
    }

    fun hasAwards(awards: String?): Boolean {
        // True for any non-empty string, whatever its content.
        if (awards.isNullOrEmpty()) return false
        return true
    }
}
