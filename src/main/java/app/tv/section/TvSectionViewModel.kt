package app.tv.section

import androidx.lifecycle.viewModelScope
import app.content.MenuItemData
import app.epg.ProgramApi
import app.normedex.ErrorMapper
import app.ui.BaseViewModel
import com.normedex.lib.api.ApiException
import com.normedex.lib.error.LiTVError
import com.normedex.lib.utils.Log
import com.tyt.lib.api.sections.obj.Section
import com.tyt.lib.api.sections.obj.SectionMenu
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel for the TV section screen.
 *
 *   - Loads section detail + sub-menus.
 *   - Handles focus debounce (500 ms) on the sub-menu list.
 *   - Cancels the focus job on [onCleared].
 *
 * Output flows:
 * - [errorFlow]   -- LiTVError, emitted on the main dispatcher inside [onError].
 * - [sectionFlow] -- [Section] loaded from the CMS.
 * - [menuFlow]    -- [List][MenuItemData] built from the section's sub-menu.
 * - [titleFlow]   -- String topic title.
 * - [loadingState] -- Boolean overlay loading indicator.
 */
class TvSectionViewModel(
    private val sectionUseCase: ProgramApi,
    errorMapper: ErrorMapper,
) : BaseViewModel(errorMapper) {

    // region -- Constants --------------------------------------------------

    companion object {
        /** Delay before loading the focused sub-menu's section. */
        private const val FOCUS_DELAY_MS = 500L
    }

    // endregion

    // region -- State ---------------------------------------------------------

    private var selectedSectionId = ""

    /** Static JSON list of sections; not read anywhere. */
    @Suppress("unused")
    private val sectionMenuJson: String =
        "[{\"section_id\":\"143\",\"title\":\"戲劇熱門排行榜\"},{\"section_id\":\"304\",\"title\":\"熱門排行\"},{\"section_id\":\"310\",\"title\":\"同步新番\"},{\"section_id\":\"6\",\"title\":\"網友都在看\"},{\"section_id\":\"140\",\"title\":\"電視台熱播\"},{\"section_id\":\"312\",\"title\":\"最萌真心推：SPY X FAMILY 間諜家家酒\"},{\"section_id\":\"7\",\"title\":\"本日新上架\"},{\"section_id\":\"259\",\"title\":\"短劇配飯剛剛好\"}]"

    // endregion

    // region -- Output flows ----------------------------------------------------

    /** Error events. */
    private val errorFlow = MutableSharedFlow<LiTVError>()
    /**
     * No replay or buffer, so an error emitted while nothing collects is dropped, and emit waits
     * until every active collector has taken it.
     */
    val errorFlowView: SharedFlow<LiTVError> = errorFlow.asSharedFlow()

    /** Section loaded from CMS. */
    private val sectionFlow = MutableSharedFlow<Section>()
    val sectionFlowView: SharedFlow<Section> = sectionFlow.asSharedFlow()

    /** Sub-menu items for the section menu list. */
    private val menuFlow = MutableSharedFlow<List<MenuItemData>>()
    val menuFlowView: SharedFlow<List<MenuItemData>> = menuFlow.asSharedFlow()

    /** Topic title heading. */
    private val titleFlow = MutableSharedFlow<String>()
    val titleFlowView: SharedFlow<String> = titleFlow.asSharedFlow()

    /** Loading overlay indicator. */
    private val loadingState = MutableStateFlow(true)
    /**
     * Starts true, so the overlay shows before the first load finishes. Being a StateFlow,
     * emitting the value it already holds notifies no one.
     */
    val loadingStateView: StateFlow<Boolean> = loadingState.asStateFlow()

    // endregion

    // region -- Internal -----------------------------------------------------

    /** The currently running focus-debounce job. */
    private var focusJob: Job? = null

    /** Set in [onCleared]; checked before fetching a focused section. */
    private var cleared: Boolean = false

    // endregion

    // region -- Public API ---------------------------------------------------

    /**
     * Load section details and (if the section has a topic_id) its sub-menus.
     *
     * @param sectionId the section id to fetch.
     */
    fun loadSectionMenus(sectionId: String) {
        viewModelScope.launch(exceptionHandler) {
            // A null section throws outside the try below, so that catch never sees it.
            val section: Section = sectionUseCase.fetchProgram(sectionId)
                ?: throw ApiException(errorMapper.toError(5001))
            val topicId = section.topic_id
            // With no topic there are no sub-menus. The section is emitted alone, with no title or
            // menu.
            if (topicId.isNullOrEmpty()) {
                sectionFlow.emit(section)
                return@launch
            }
            try {
                val menuList: ArrayList<SectionMenu>? =
                    sectionUseCase.fetchProgramDetails(topicId) as ArrayList<SectionMenu>?
                // A null or empty menu list falls back to emitting the section itself, the same as
                // a failed fetch at 138.
                if (!menuList.isNullOrEmpty()) {
                    titleFlow.emit(section.topic_title ?: "推薦")
                    // Exactly the entries whose section_id equals the requested id get focus. For
                    // example, requesting "310" focuses the entry with section_id "310".
                    val menuItems: ArrayList<MenuItemData> = ArrayList(
                        menuList.map { menu ->
                            MenuItemData(
                                iconUri = "",
                                menuText = menu.title.orEmpty(),
                                uriPath = "",
                                isSelected = menu.section_id == sectionId,
                                clientObj = menu,
                            )
                        }
                    )
                    Log.i("TvFragmentSectionVM", "getSectionMenus receive $menuItems")
                    // On this path the section itself is not emitted to sectionFlow.
                    menuFlow.emit(menuItems)
                } else {
                    sectionFlow.emit(section)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.c("TvFragmentSectionVM", "getSectionMenus api exception : ${e.message}")
                sectionFlow.emit(section)
            }
        }
    }

    /**
     * Handle a focus change on a sub-menu item.
     *
     * Cancels any running focus job, then starts a new one that waits
     * [FOCUS_DELAY_MS] before fetching the section data.
     *
     * @param item the focused [MenuItemData]; its clientObj carries the [SectionMenu].
     */
    fun onSectionFocus(item: MenuItemData) {
        // Cancelling the previous job during its delay means only a focus held for FOCUS_DELAY_MS
        // leads to a fetch.
        focusJob?.cancel()
        focusJob = viewModelScope.launch(exceptionHandler) {
            Log.i("TvFragmentSectionVM", "onSectionFocus tag = ${item.clientObj}")
            val tag = item.clientObj
            // An item without a SectionMenu skips the debounce. It hides the overlay and emits an
            // empty Section.
            if (tag !is SectionMenu) {
                loadingState.emit(false)
                sectionFlow.emit(Section())
                return@launch
            }
            loadingState.emit(true)
            delay(FOCUS_DELAY_MS)
            // Set only after the debounce, so it records the item that survived it.
            selectedSectionId = tag.section_id.orEmpty()
            if (cleared) return@launch
            val section = sectionUseCase.fetchProgram(tag.section_id.orEmpty())
            // A loaded section leaves loadingState true. Only hideLoading clears it on this path.
            if (section != null) {
                sectionFlow.emit(section)
            } else {
                Log.c("TvFragmentSectionVM", "onSectionFocus getSectionUseCase return null")
                loadingState.emit(false)
                sectionFlow.emit(Section())
            }
        }
    }

    /** Hide the loading overlay. */
    fun hideLoading() {
        viewModelScope.launch { loadingState.emit(false) }
    }

    // endregion

    // region -- Lifecycle -----------------------------------------------------

    /**
     * Sets [cleared] and cancels the focus-debounce job.
     */
    override fun onCleared() {
        super.onCleared()
        cleared = true
        focusJob?.cancel()
    }

    // endregion

    // region -- Error handling -----------------------------------------------

    /** Emits the error to [errorFlow] on the main dispatcher. */
    override fun onError(error: LiTVError) {
        // Emitted on the main dispatcher, whichever dispatcher raised the error.
        viewModelScope.launch(Dispatchers.Main) {
            errorFlow.emit(error)
        }
    }

    // endregion
}
