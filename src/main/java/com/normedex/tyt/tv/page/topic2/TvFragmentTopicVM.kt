/*
 * Loads and publishes the content of one TV topic page, along with the bookmark, favourite and
 * programme-guide data its rows need. loadSections checks the topic id and sets the state to
 * Loading. After a short pause it emits the topic's sections on a shared flow and sets the state
 * to Loaded; cancelSections can stop it while it is still Loading and set Idle instead. The other
 * loaders return their results through callbacks rather than flows, giving an empty list or null
 * when an exception occurs. loadBookmarks and loadFavoriteVods read the topic id that loadSections
 * stores, so they depend on it having been called first.
 */
package com.normedex.tyt.tv.page.topic2

import androidx.lifecycle.viewModelScope
import usecase.GetTopicSectionsUseCase
import usecase.LineupQueryUseCase
import usecase.ScheduleQueryUseCase
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.api.epg.obj.EpgScheduleDTO
import com.normedex.lib.domain.use_case.user.fav_ch.FavoriteChannelUseCase
import com.normedex.lib.domain.use_case.user.fav_vod.FavoriteVodUseCase
import com.normedex.lib.error.LiTVError
import com.normedex.lib.utils.Log
import app.normedex.ErrorMapper as LiTVErrorFactory
import bookmark.BookmarkUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import app.ui.BaseViewModel

class TvFragmentTopicVM(
    private val topicSectionsUseCase: GetTopicSectionsUseCase,
    private val bookmarkUseCase: BookmarkUseCase,
    private val favoriteVodUseCase: FavoriteVodUseCase,
    private val favoriteChannelUseCase: FavoriteChannelUseCase,
    private val epgLineupQueryUseCase: LineupQueryUseCase,
    private val epgScheduleQueryUseCase: ScheduleQueryUseCase,
    private val liTVConfig: ILiTVConfig,
    liTVErrorFactory: LiTVErrorFactory
) : BaseViewModel(liTVErrorFactory) {

    /**
     * Initial is the state before any load, and only cancelSections produces Idle, by interrupting
     * a load that is still running.
     */
    sealed class UiState {
        object Idle : UiState()
        object Initial : UiState()
        object Loading : UiState()
        object Loaded : UiState()
        data class Error(val liTVError: LiTVError) : UiState()
    }

    companion object {
        private const val TAG = "TvFragmentTopicVM2"

    }

    /**
     * Every state change writes both this flow and uiState, and cancelSections decides what to do
     * by reading uiState.
     */
    val stateFlow = MutableStateFlow<UiState>(UiState.Initial)
    private var uiState: UiState = UiState.Initial
    private fun setUiState(state: UiState) {
        uiState = state
    }

    /**
     * Stays empty until loadSections is called with a non-empty id.
     */
    private var topicId: String = ""

    /**
     * Uses the default replay of zero, so a collector that subscribes after an emission never
     * receives those sections.
     */
    private val sectionsChannel = MutableSharedFlow<List<IPiL4Data>>()
    val sections: SharedFlow<List<IPiL4Data>> = sectionsChannel.asSharedFlow()

    private var sectionsJob: Job? = null
    private var bookmarkJob: Job? = null
    private var favoriteVodJob: Job? = null
    private var favoriteChannelJob: Job? = null
    private var allBookmarksJob: Job? = null

    /**
     * Puts the error into both state holders, in the same way as the empty-topic check in
     * loadSections.
     */
    override fun onError(e: LiTVError) {
        com.normedex.lib.utils.Log.e(
            TAG,
            "exception = $e"
        )
        UiState.Error(e).also {
            setUiState(it)
            stateFlow.value = it
        }
    }

    fun loadBookmarks(callback: (List<IPiL4Data>) -> Unit) {
        // Cancels the previous request so an older result cannot arrive after a newer one.
        bookmarkJob?.cancel()
        bookmarkJob = viewModelScope.launch {
            try {
                val bookmarks = bookmarkUseCase.getBookmarks(topicId)
                callback(bookmarks)
            } catch (e: Exception) {
                callback(emptyList())
            }
        }
    }

    fun loadFavoriteChannels(callback: (List<IPiL4Data>) -> Unit) {
        favoriteChannelJob?.cancel()
        favoriteChannelJob = viewModelScope.launch {
            try {
                // A null result from the use case reaches the callback as an empty list.
                val channels = favoriteChannelUseCase.getLineups(liTVConfig.defaultHeadendId)
                callback(channels ?: emptyList())
            } catch (e: Exception) {
                e.printStackTrace()
                callback(emptyList())
            }
        }
    }

    fun loadNowPlaying(epgLineupDTO: EpgLineupDTO, callback: (EpgScheduleDTO?) -> Unit) {
        // This launch is not stored in a job, so overlapping calls all run and each one calls
        // back.
        viewModelScope.launch {
            try {
                val schedule = epgScheduleQueryUseCase.getNowPlayingSchedule(epgLineupDTO.contentType, epgLineupDTO.stationId.toString())
                callback(schedule)
            } catch (e: Exception) {
                e.printStackTrace()
                callback(null)
            }
        }
    }

    /**
     * Resolves a channel id to its lineup and then to what is playing on it now. An empty or null
     * id, or a lookup that finds nothing, ends with (null, null) and no schedule query is made.
     */
    fun loadChannelSchedule(
        contentId: String?,
        callback: (EpgLineupDTO?, EpgScheduleDTO?) -> Unit) {
        viewModelScope.launch {
            try {
                if (contentId.isNullOrEmpty()) {
                    callback(null, null)
                    return@launch
                }

                val lineups = epgLineupQueryUseCase.getLineupsByIds(
                    liTVConfig.defaultHeadendId,
                    arrayListOf(contentId)
                )

                if (lineups.isNullOrEmpty()) {
                    callback(null, null)
                    return@launch
                }

                // Only the first lineup is used. Its schedule arrives from a separate coroutine
                // started by loadNowPlaying, so this coroutine can finish before the callback
                // runs.
                loadNowPlaying(lineups[0]) { schedule ->
                    callback(lineups[0], schedule)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(
                    TAG,
                    "loadChannelSchedule error ${e.message}"
                )
                callback(null, null)
            }
        }
    }

    fun loadFavoriteVods(callback: (List<IPiL4Data>) -> Unit) {
        favoriteVodJob?.cancel()
        favoriteVodJob = viewModelScope.launch {
            try {
                callback(favoriteVodUseCase.getPrograms(topicId) ?: emptyList())
            } catch (e: Exception) {
                e.printStackTrace()
                callback(emptyList())
            }
        }
    }

    /**
     * On failure this loader passes null rather than an empty list, so the caller can tell a
     * failure apart from having no bookmarks.
     */
    fun loadAllBookmarks(callback: (List<IPiL4Data>?) -> Unit) {
        allBookmarksJob?.cancel()
        allBookmarksJob = viewModelScope.launch {
            try {
                val allBookmarks = bookmarkUseCase.getAllBookmarks()
                callback(allBookmarks)
            } catch (e: Exception) {
                e.printStackTrace()
                callback(null)
            }
        }
    }
    fun loadSections(topicId: String) {
        // An empty id sets Error with code 9999 and leaves the stored topicId and any running
        // sections job unchanged.
        if (topicId.isEmpty()) {
            Log.e(TAG, "loadSections fail, topic_id is empty ")
            UiState.Error(errorMapper.toError(9999, "topic_id is null or empty")).also {
                setUiState(it)
                stateFlow.value = it
            }
            return
        }

        this.topicId = topicId
        setUiState(UiState.Loading)
        stateFlow.value = UiState.Loading

        Log.d("TvFragmentTopicVM2", "loadSections ($topicId)")


        // Cancelling the previous job means that, when topics change quickly, only the most recent
        // topic's sections are emitted.
        sectionsJob?.cancel()
        sectionsJob = viewModelScope.launch(dispatcher()) {
            // 延遲 200ms 後再載入 sections
            delay(200)
            sectionsChannel.emit(topicSectionsUseCase.getSections(topicId))
            UiState.Loaded.also {
                setUiState(it)
                stateFlow.value = it

            }
        }
    }

    fun cancelSections() {
        // Has no effect once loading has reached Loaded or Error, so a finished result is never
        // replaced by Idle.
        if(uiState == UiState.Loading) {
            sectionsJob?.cancel()
            UiState.Idle.also {
                setUiState(it)
                stateFlow.value = it
            }
        }
    }


}
