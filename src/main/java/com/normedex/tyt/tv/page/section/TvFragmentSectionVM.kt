/*
 * Loads a section by id and publishes either the section itself or, when it belongs to a topic
 * that has menus, a topic title plus a list of menu items with the requested section marked
 * selected. When a menu item gains focus, the matching section is fetched after a half-second
 * debounce and emitted, and a newer focus cancels the pending one. Results go out through shared
 * flows for sections, menus, titles and errors, while a state flow records whether the last focus
 * was usable. Focus handling expects items built by loadSectionMenus, whose tags are SectionMenu
 * objects.
 */
package com.normedex.tyt.tv.page.section

import androidx.lifecycle.viewModelScope
import app.ui.BaseViewModel
import com.normedex.lib.api.ApiException
import com.normedex.lib.error.LiTVError
import com.normedex.lib.utils.Log
import com.tyt.lib.api.sections.obj.Section
import com.tyt.lib.api.sections.obj.SectionMenu
import app.normedex.ErrorMapper as LiTVErrorFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import menu.MenuItem
import usecase.GetSectionUseCase

class TvFragmentSectionVM(
    private val getSectionUseCase: GetSectionUseCase,
    liTVErrorFactory: LiTVErrorFactory
) : BaseViewModel(liTVErrorFactory) {

    private val defaultSectionMenuJson =
        "[{\"section_id\":\"143\",\"title\":\"戲劇熱門排行榜\"}," +
            "{\"section_id\":\"304\",\"title\":\"熱門排行\"}," +
            "{\"section_id\":\"310\",\"title\":\"同步新番\"}," +
            "{\"section_id\":\"6\",\"title\":\"網友都在看\"}," +
            "{\"section_id\":\"140\",\"title\":\"電視台熱播\"}," +
            "{\"section_id\":\"312\",\"title\":\"最萌真心推：SPY X FAMILY 間諜家家酒\"}," +
            "{\"section_id\":\"7\",\"title\":\"本日新上架\"}," +
            "{\"section_id\":\"259\",\"title\":\"短劇配飯剛剛好\"}]"

    private var selectedSectionId = ""
    private var cleared = false
    /**
     * Holds the latest focus job so each new focus can cancel the previous one, which is what
     * makes the 500 ms delay act as a debounce.
     */
    private var sectionJob: Job? = null
    private val errorFlow = MutableSharedFlow<LiTVError>()
    val errors = errorFlow.asSharedFlow()
    /**
     * These shared flows have no replay, so a value emitted before the UI starts collecting is
     * lost.
     */
    private val sectionFlow = MutableSharedFlow<Section>()
    val sections = sectionFlow.asSharedFlow()
    private val sectionMenusFlow = MutableSharedFlow<ArrayList<MenuItem>>()
    val sectionMenus = sectionMenusFlow.asSharedFlow()
    private val topicTitleFlow = MutableSharedFlow<String>()
    val topicTitles = topicTitleFlow.asSharedFlow()
    /**
     * Starts true; becomes false after a focus with no usable section or after resetFocus.
     */
    private val focusMutable = MutableStateFlow(true)
    val focusState = focusMutable.asStateFlow()

    override fun onError(error: LiTVError) {
        viewModelScope.launch(Dispatchers.IO) {
            errorFlow.emit(error)
        }
    }

    fun loadSectionMenus(sectionId: String) {
        viewModelScope.launch(dispatcher) {
            // A missing section ends this coroutine with an ApiException built from code 5001, and
            // nothing is emitted.
            var section = getSectionUseCase.getSection(sectionId)
            if (section == null) {
                throw ApiException(errorMapper.toError(5001))
            }

            val topicId = section.topic_id

            // A section without a topic has no menus, so it is shown directly.
            if (topicId.isNullOrEmpty()) {
                sectionFlow.emit(section)
                return@launch
            }

            //取得section menu
            try {
                val menus: ArrayList<SectionMenu>? =
                    getSectionUseCase.getSectionMenus(topicId)

                // Null or empty menus, like any exception below, fall back to emitting the loaded
                // section on its own.
                if (menus.isNullOrEmpty()) {
                    sectionFlow.emit(section)
                } else {
                    // A null topic title is replaced by a fixed default title.
                    topicTitleFlow.emit(
                        section.topic_title?.let { it } ?: run { "推薦" }
                    )

                    // Only the menu whose section_id equals the requested id is selected; for
                    // example, requesting "7" with menus "6" and "7" selects the second. The
                    // SectionMenu is kept as the tag that onSectionFocused dispatches on.
                    val sectionMenuItems =
                        menus.map {
                            MenuItem(
                                "",
                                it.title,
                                "",
                                it.section_id == sectionId,
                                it
                            )
                        }

                    Log.i("TvFragmentSectionVM","getSectionMenus receive $sectionMenuItems")

                    sectionMenusFlow.emit(
                        ArrayList(sectionMenuItems)
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.c(TAG, "getSectionMenus api exception : ${e.message}")
                sectionFlow.emit(section)
            }
        }
    }

    fun onSectionFocused(menuItem: MenuItem) {
        // Cancelling first means rapid focus moves only load the last section focused.
        sectionJob?.cancel()
        sectionJob =
            viewModelScope.launch(dispatcher) {
                Log.i(TAG, "onSectionFocus tag = ${menuItem.tag}")
                when (val tag = menuItem.tag) {
                    is SectionMenu -> onSectionMenuFocused(tag)
                    else -> {
                        onFocusError()
                    }
                }
            }

    }

    private suspend fun onSectionMenuFocused(sectionMenu: SectionMenu) {
        focusMutable.emit(true)
        // Focusing A and then B within 300 ms cancels A during this delay, so only B is fetched.
        delay(500)
        selectedSectionId = sectionMenu.section_id

        // A job that wakes after the ViewModel is cleared stops here instead of fetching.
        if (cleared) {
            return
        }

        val section = getSectionUseCase.getSection(sectionMenu.section_id)
        if (section != null) {
            sectionFlow.emit(section)
        } else {
            Log.c(TAG, "onSectionFocus getSectionUseCase return null")
            onFocusError()
        }
    }

    /**
     * An empty Section tells collectors there is nothing to show for this focus.
     */
    private suspend fun onFocusError() {
        focusMutable.emit(false)
        sectionFlow.emit(Section())
    }


    override fun onCleared() {
        super.onCleared()
        // The flag is set before cancelling, so a job that is still running sees it after its
        // delay.
        cleared = true
        sectionJob?.cancel()
    }

    fun resetFocus() {
        viewModelScope.launch {
            focusMutable.emit(false)
        }
    }

    companion object {
        private const val TAG = "TvFragmentSectionVM"
    }
}
