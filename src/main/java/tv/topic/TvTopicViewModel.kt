package tv.topic

import androidx.lifecycle.viewModelScope
import app.bookmark.BookmarkRepository
import app.epg.EpgApi
import app.epg.LineupApi
import app.epg.SearchApi
import app.normedex.ErrorMapper
import app.ui.BaseViewModel
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.api.epg.obj.EpgScheduleDTO
import com.normedex.lib.domain.use_case.user.fav_ch.FavoriteChannelUseCase
import com.normedex.lib.domain.use_case.user.fav_vod.FavoriteVodUseCase
import com.normedex.lib.error.LiTVError
import com.normedex.lib.utils.Log
import com.tyt.lib.api.sections.obj.Meta
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * Loaders other than loadSections report through callbacks; section results go out on events, with
 * progress on uiState.
 */
class TvTopicViewModel(
    private val topicRepository: SearchApi,
    private val contentRepository: BookmarkRepository,
    private val favoriteVodUseCase: FavoriteVodUseCase,
    private val favoriteChannelUseCase: FavoriteChannelUseCase,
    private val epgRepository: LineupApi,
    private val scheduleRepository: EpgApi,
    private val config: ILiTVConfig,
    errorMapper: ErrorMapper
) : BaseViewModel(errorMapper) {

    companion object;

    sealed class TopicUiState {
        object Idle : TopicUiState()
        object Initial : TopicUiState()
        object Loading : TopicUiState()
        object Loaded : TopicUiState()
        data class Error(val liTVError: LiTVError) : TopicUiState()
    }

    /**
     * Each tracked job is cancelled before its loader relaunches, so only the latest request of
     * that kind delivers. loadNowPlaying and loadChannelSchedule are not tracked, so overlapping
     * calls all complete.
     */
    private var topicJob: Job? = null
    private var sectionJob: Job? = null
    private var programJob: Job? = null
    private var lineupJob: Job? = null
    private var favoriteJob: Job? = null

    /**
     * Mirrors uiState; cancelLoading reads this copy.
     */
    private var state: TopicUiState = TopicUiState.Initial
    private var topicId: String = ""

    val uiState = MutableStateFlow<TopicUiState>(TopicUiState.Initial)

    private val mutableEvents = MutableSharedFlow<Any>()
    val events = mutableEvents.asSharedFlow()

    private fun setState(newState: TopicUiState) {
        state = newState
    }

    override fun onError(error: LiTVError) {
        Log.c("TvFragmentTopicVM2", "exception = $error")
        val errorState = TopicUiState.Error(error)
        setState(errorState)
        uiState.value = errorState
    }

    fun loadTopic(callback: (List<Meta>?) -> Unit) {
        topicJob?.cancel()
        topicJob = viewModelScope.launch {
            try {
                // topicId is whatever the last loadSections stored, and stays empty until then.
                val result = contentRepository.getChannelsByContentType(topicId)
                callback(result)
            } catch (e: Exception) {
                // A failure is reported as an empty list, the same as a topic with no entries.
                callback(emptyList())
            }
        }
    }

    fun loadLineups(callback: (List<EpgLineupDTO>) -> Unit) {
        lineupJob?.cancel()
        lineupJob = viewModelScope.launch {
            try {
                val headendId = config.getDefaultHeadendId()
                val lineups = favoriteChannelUseCase.getLineups(headendId)
                callback(lineups ?: emptyList())
            } catch (e: Exception) {
                e.printStackTrace()
                callback(emptyList())
            }
        }
    }

    fun loadNowPlaying(lineup: EpgLineupDTO, callback: (EpgScheduleDTO?) -> Unit) {
        viewModelScope.launch {
            val schedule = scheduleRepository.getNowPlayingSchedule(
                lineup.contentType,
                lineup.stationId.toString()
            )
            callback(schedule)
        }
    }

    fun loadChannelSchedule(
        channelId: String?,
        callback: (EpgLineupDTO?, EpgScheduleDTO?) -> Unit
    ) {
        viewModelScope.launch {
            if (channelId.isNullOrEmpty()) {
                callback(null, null)
                return@launch
            }
            try {
                val headendId = config.getDefaultHeadendId()
                val lineups = epgRepository.updateLineup(
                    epgLineUpDefIdStr = headendId,
                    subscribedLogicalList = arrayListOf(channelId)
                )

                if (lineups.isNullOrEmpty()) {
                    callback(null, null)
                    return@launch
                }

                // The schedule lookup runs in its own coroutine, and the callback pairs the first
                // lineup with its result.
                loadNowPlaying(lineups[0]) { schedule ->
                    callback(lineups[0], schedule)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.c("TvFragmentTopicVM2", "loadChannelSchedule error ${e.message}")
                callback(null, null)
            }
        }
    }

    fun loadPrograms(callback: (List<*>) -> Unit) {
        programJob?.cancel()
        programJob = viewModelScope.launch {
            try {
                val programs = favoriteVodUseCase.getPrograms(topicId)
                callback(programs ?: emptyList<Meta>())
            } catch (e: Exception) {
                e.printStackTrace()
                callback(emptyList<Meta>())
            }
        }
    }

    fun loadFavorites(callback: (List<Meta?>?) -> Unit) {
        favoriteJob?.cancel()
        favoriteJob = viewModelScope.launch {
            try {
                val models = contentRepository.getIndexedBookmarks()
                callback(models)
            } catch (e: Exception) {
                e.printStackTrace()
                // Unlike the other loaders, a failure here yields null rather than an empty list.
                callback(null)
            }
        }
    }

    fun loadSections(topicId: String) {
        // An empty id sets an error state with code 9999 and sends no request.
        if (topicId.isEmpty()) {
            Log.c("TvFragmentTopicVM2", "loadSections fail, topic_id is empty ")

            val errorState = TopicUiState.Error(
                errorMapper.toError(
                    9999,
                    "topic_id is null or empty"
                )
            )
            setState(errorState)
            uiState.value = errorState

            return
        }

        // Stored before launching, so the later loadTopic and loadPrograms use this id.
        this.topicId = topicId

        val loadingState = TopicUiState.Loading

        setState(loadingState)
        uiState.value = loadingState

        Log.b("TvFragmentTopicVM2", "loadSections ($topicId)")

        sectionJob = viewModelScope.launch(exceptionHandler) {
            // During this pause, cancelLoading can stop the search before it starts.
            delay(200)

            val sections = topicRepository.search(topicId)
            // With no replay or buffer, the sections are dropped if nothing is collecting. They
            // are emitted before Loaded is set.
            mutableEvents.emit(sections)

            val loadedState = TopicUiState.Loaded
            setState(loadedState)
            uiState.value = loadedState
        }
    }

    fun cancelLoading() {
        // Outside Loading this does nothing, so a Loaded or Error state is never replaced by Idle.
        if (state == TopicUiState.Loading) {
            sectionJob?.cancel()
            val idleState = TopicUiState.Idle
            setState(idleState)
            uiState.value = idleState
        }
    }
}
