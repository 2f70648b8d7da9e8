/*
 * Loads a topic's sections and then fills the rows whose cards come from other sources.
 * loadSections stores the topic id and sets Loading. After a 200 ms delay it fetches the sections,
 * emits them on events, starts the row loads through loadRows and sets Loaded. Each loader keeps
 * one Job and cancels its previous run, so only the latest call per loader reports. loadTopic,
 * loadPrograms and the home check in loadRows read topicId, which loadSections sets first; the
 * screen state is kept both in a private field and in uiState.
 */
package tv.topic

import androidx.lifecycle.viewModelScope
import app.bookmark.BookmarkRepository
import app.epg.EpgApi
import app.epg.LineupApi
import app.epg.SearchApi
import app.normedex.ErrorMapper
import app.state.BatchState
import app.state.ShowcaseBannerItem
import app.ui.BaseViewModel
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.api.epg.obj.EpgScheduleDTO
import com.normedex.lib.domain.use_case.user.fav_ch.FavoriteChannelUseCase
import com.normedex.lib.domain.use_case.user.fav_vod.FavoriteVodUseCase
import com.normedex.lib.error.LiTVError
import com.normedex.lib.utils.Log
import com.tyt.lib.api.sections.obj.Meta
import com.tyt.lib.api.sections.obj.Section
import com.tyt.lib.api.sections.obj.Sections
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * Loaders other than loadSections report through callbacks; section results go out on events, with
 * progress on uiState. The rows whose cards come from elsewhere than the section are filled after
 * it through the loaders: showcaseFlow, epgLineupFlow, staticLayoutItemFlow and bookmarkFlow, with
 * a failed load on error.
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

    /**
     * Template ids that loadRows compares against section.template.
     */
    companion object {
        private const val SHOWCASE_LAND = "tid00000001"
        private const val SHOWCASE_PORT = "tid00000002"
        private const val LINEUP_ONE = "tid00000009"
        private const val LINEUP_TWO = "tid00000010"

        /** The code of a row load that gave nothing to show. */
        private const val ERROR_NO_ITEMS = 9999
    }

    /**
     * Initial at construction, Loading from loadSections, Loaded once the row loads have been
     * started (not finished), Idle from cancelLoading, Error from an empty topic id or onError.
     */
    sealed class TopicUiState {
        object Idle : TopicUiState()
        object Initial : TopicUiState()
        object Loading : TopicUiState()
        object Loaded : TopicUiState()
        data class Error(val liTVError: LiTVError) : TopicUiState()
    }

    /**
     * One job per loader: starting a loader again cancels its running call. loadNowPlaying and
     * loadChannelSchedule keep no job, so several calls run side by side, which loadChannelLineups
     * relies on.
     */
    private var topicJob: Job? = null
    private var sectionJob: Job? = null
    private var programJob: Job? = null
    private var lineupJob: Job? = null
    private var favoriteJob: Job? = null

    /**
     * Mirrors uiState; cancelLoading decides from this field, not from the flow.
     */
    private var state: TopicUiState = TopicUiState.Initial
    /**
     * Empty until loadSections accepts a non-empty id.
     */
    private var topicId: String = ""

    val uiState = MutableStateFlow<TopicUiState>(TopicUiState.Initial)

    /**
     * Has no replay or buffer, so a Sections value emitted while nothing collects is dropped, and
     * emit waits for the collectors that are subscribed.
     */
    private val mutableEvents = MutableSharedFlow<Any>()
    val events = mutableEvents.asSharedFlow()

    /** A showcase section's cards and the code of their load (0 when there are cards). */
    val showcaseFlow = MutableSharedFlow<Pair<BatchState<ShowcaseBannerItem, Section>, Int>>()

    /** The channels of a lineup row, each with its programme now on, and the row's section index. */
    val epgLineupFlow = MutableSharedFlow<Pair<List<Pair<EpgLineupDTO, EpgScheduleDTO?>>, Int>>()

    /** A row added after the sections: its title and cards (the topic's favourite VODs). */
    val staticLayoutItemFlow = MutableSharedFlow<Pair<String, List<Meta>>>()

    /**
     * Carries the bookmark cards, whether they are appended to the section's own metas, the
     * section index and its template.
     */
    val bookmarkFlow = MutableSharedFlow<BookmarkUiElement>()

    /**
     * Row-level failures; these do not change uiState.
     */
    val error = MutableSharedFlow<LiTVError>()

    /**
     * Only the private field changes; every caller also sets uiState itself.
     */
    private fun setState(newState: TopicUiState) {
        state = newState
    }

    /**
     * The log tag and the Error state are the same ones the empty-id path in loadSections uses.
     */
    override fun onError(error: LiTVError) {
        Log.c("TvFragmentTopicVM2", "exception = $error")
        val errorState = TopicUiState.Error(error)
        setState(errorState)
        uiState.value = errorState
    }

    /**
     * Any failure gives an empty list, not null, so the progress_mark row reports an error from
     * here only when the repository itself returns null.
     */
    fun loadTopic(callback: (List<Meta>?) -> Unit) {
        topicJob?.cancel()
        topicJob = viewModelScope.launch {
            try {
                val result = contentRepository.getChannelsByContentType(topicId)
                callback(result)
            } catch (e: Exception) {
                callback(emptyList())
            }
        }
    }

    /**
     * A null result from the use case is passed on as an empty list.
     */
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

    /**
     * Has no try/catch, and the callback runs in this coroutine once the schedule call returns.
     */
    fun loadNowPlaying(lineup: EpgLineupDTO, callback: (EpgScheduleDTO?) -> Unit) {
        viewModelScope.launch {
            val schedule = scheduleRepository.getNowPlayingSchedule(
                lineup.contentType,
                lineup.stationId.toString()
            )
            callback(schedule)
        }
    }

    /**
     * A null or empty id answers (null, null) at once. Otherwise the lineup is updated for that
     * one channel, and only the first lineup returned is used.
     */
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

                // The callback comes from loadNowPlaying's own coroutine, after this launch has
                // finished.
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

    /**
     * The list is untyped; loadRows keeps only its Meta items.
     */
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

    /**
     * Cancellation is rethrown, so a superseded call never answers. Other failures answer null,
     * which loadRows turns into an ERROR_NO_ITEMS error.
     */
    fun loadFavorites(callback: (List<Meta?>?) -> Unit) {
        favoriteJob?.cancel()
        favoriteJob = viewModelScope.launch {
            try {
                val models = contentRepository.getIndexedBookmarks()
                callback(models)
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                e.printStackTrace()
                callback(null)
            }
        }
    }

    /**
     * An empty id sets Error with code 9999 and leaves topicId and any running section job as they
     * are.
     */
    fun loadSections(topicId: String) {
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

        this.topicId = topicId

        val loadingState = TopicUiState.Loading

        setState(loadingState)
        uiState.value = loadingState

        Log.b("TvFragmentTopicVM2", "loadSections ($topicId)")

        // A cancel within the 200 ms delay, by cancelLoading or a new call, stops the load before
        // the search runs.
        sectionJob?.cancel()
        sectionJob = viewModelScope.launch(exceptionHandler) {
            delay(200)

            val sections = topicRepository.search(topicId)
            // Sent before any row load starts, so the section list reaches collectors ahead of the
            // row data.
            mutableEvents.emit(sections)
            loadRows(sections)

            val loadedState = TopicUiState.Loaded
            setState(loadedState)
            uiState.value = loadedState
        }
    }

    /**
     * Starts the loads of the rows whose cards come from elsewhere than their section: a showcase
     * (tid00000001 landscape, tid00000002 portrait) shows its metas as banner cards, a lineup
     * (tid00000009, tid00000010) its channels with the programme now on, or the favourite channels
     * for "channel_favorite"; "progress_mark" gets the watch history (all of it on the home topic,
     * else the topic's), "favorite" the topic's favourite VODs as a row after the sections.
     */
    private fun loadRows(sections: Sections) {
        // Null sections give no rows. The index is the section's position, which the row flows
        // carry back.
        sections.sections.orEmpty().forEachIndexed { index, section ->
            val template = section.template ?: "tid00000003"
            // The first match wins. Showcase templates are checked before type, and
            // channel_favorite before the lineup templates. A section with no template falls back
            // to tid00000003, which none of these templates match, so only its type decides.
            when {
                template == SHOWCASE_LAND || template == SHOWCASE_PORT -> viewModelScope.launch {
                    val showcases = BatchState<ShowcaseBannerItem, Section>()
                    showcases.payload = section
                    // 4 for the landscape template, 3 for the portrait one.
                    showcases.maxRetries = if (template == SHOWCASE_LAND) 4 else 3
                    section.metas.orEmpty().mapTo(showcases.items) {
                        ShowcaseBannerItem(it.title, it.video_image ?: it.pics?.thumbnail, null, it.title, it.sub_title ?: it.description, it)
                    }
                    // With no metas the batch is empty and goes out with ERROR_NO_ITEMS; with any
                    // meta the code is 0.
                    showcaseFlow.emit(showcases to if (showcases.items.isEmpty()) ERROR_NO_ITEMS else 0)
                }
                // Favourite channels go out without schedules, each paired with null.
                section.type == "channel_favorite" -> loadLineups { lineups ->
                    viewModelScope.launch { epgLineupFlow.emit(lineups.map { it to null } to index) }
                }
                template == LINEUP_ONE || template == LINEUP_TWO -> loadChannelLineups(section, index)
                section.type == "progress_mark" -> {
                    // True when the section already has its own metas, so the bookmarks are added
                    // to them.
                    val append = !section.metas.isNullOrEmpty()
                    val onBookmarks: (List<Meta?>?) -> Unit = { bookmarks ->
                        viewModelScope.launch {
                            if (bookmarks == null) {
                                error.emit(errorMapper.toError(ERROR_NO_ITEMS))
                            } else {
                                bookmarkFlow.emit(BookmarkUiElement(bookmarks.filterNotNull(), append, index, template))
                            }
                        }
                    }
                    // The home topic uses the indexed bookmarks; every other topic looks up
                    // content by its id.
                    if (topicId == "home") loadFavorites(onBookmarks) else loadTopic(onBookmarks)
                }
                // The row is titled by the section, or is empty when the section has no title.
                section.type == "favorite" -> loadPrograms { programs ->
                    viewModelScope.launch { staticLayoutItemFlow.emit(section.title.orEmpty() to programs.filterIsInstance<Meta>()) }
                }
            }
        }
    }

    /** Each channel of the section with its programme now on, in the section's order, once all have answered. */
    private fun loadChannelLineups(section: Section, index: Int) {
        // Metas without a content_id are skipped, so there may be fewer ids than metas.
        val ids = section.metas.orEmpty().mapNotNull { it.content_id }
        // Slots by position keep the section's order whatever order the answers arrive in.
        val programs = arrayOfNulls<Pair<EpgLineupDTO, EpgScheduleDTO?>>(ids.size)
        // Counts failed answers too; with 3 ids where the second fails, the third answer emits 2
        // pairs, first and third. With no ids nothing is emitted.
        var answered = 0
        ids.forEachIndexed { i, id ->
            loadChannelSchedule(id) { lineup, schedule ->
                if (lineup != null) programs[i] = lineup to schedule
                // The callbacks run on viewModelScope's main dispatcher, so the increments do not
                // overlap.
                answered++
                if (answered == ids.size) {
                    viewModelScope.launch { epgLineupFlow.emit(programs.filterNotNull() to index) }
                }
            }
        }
    }

    /**
     * Acts only while Loading. After Loaded the row loads already started keep running.
     */
    fun cancelLoading() {
        if (state == TopicUiState.Loading) {
            sectionJob?.cancel()
            val idleState = TopicUiState.Idle
            setState(idleState)
            uiState.value = idleState
        }
    }
}
