/*
 * Runs the search screen's queries and publishes their results through shared flows that replay
 * nothing. search resets pagination, fetches 20 results per page, moves the keyword to the front
 * of the stored history, then emits the history and the programs. loadSuggestions fetches the next
 * page of that same query into suggestions, and searchResults re-emits history and loads search
 * options on each collection. The loading flag, totalPages and searchRepo's pagination state are
 * shared across these calls.
 */
package app.search

import androidx.lifecycle.viewModelScope
import app.normedex.ErrorMapper
import app.search2.SearchHistory
import app.ui.BaseViewModel
import com.normedex.lib.api.ApiException
import com.normedex.lib.error.LiTVError
import com.normedex.lib.utils.Log
import com.tyt.lib.api.ccc.obj.TytSearchResult
import com.tyt.lib.api.sections.obj.Meta
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import search.ChannelCoreSource
import search.SearchByPatternSource
import search.SearchOptionSource

/**
 * ViewModel for the search screen.
 */
class SearchViewModel(
    private val dispatcher: CoroutineDispatcher,
    private val historyStore: ChannelCoreSource,
    private val searchOption: SearchOptionSource,
    private val searchRepo: SearchByPatternSource,
    errorMapper: ErrorMapper
) : BaseViewModel(errorMapper) {

    companion object {
        private const val TAG = "TvActivitySearchVM"
    }

    /**
     * With the default replay of 0, a value emitted while no collector is active is dropped, so
     * the screen must be collecting before it triggers these calls.
     */
    private val _errors = MutableSharedFlow<LiTVError>()
    val errors = _errors.asSharedFlow()

    //  搜尋歷史
    private val _history = MutableSharedFlow<SearchHistory>()
    val history = _history.asSharedFlow()

    //  搜尋關鍵字(結果)
    private val _programs = MutableSharedFlow<List<Meta>>()
    val programs = _programs.asSharedFlow()

    //  搜尋建議
    private val _suggestions = MutableSharedFlow<List<Meta>>()
    val suggestions = _suggestions.asSharedFlow()

    private var loading = false
    val isLoading: Boolean
        get() = loading

    var totalPages: Int = 0
        private set

    /**
     * emit suspends, so the error is sent from a coroutine on the main dispatcher.
     */
    override fun onError(error: LiTVError) {
        viewModelScope.launch(Dispatchers.Main) {
            _errors.emit(error)
        }
    }


    /**
     * The result comes only from searchRepo.hasNextPage(); no connectivity is checked here.
     */
    fun isNetworkAvailable(): Boolean {
        return searchRepo.hasNextPage()
    }

    /**
     * The stored history is changed, saved and then emitted as the same object.
     */
    fun removeHistory(keyword: String) {
        viewModelScope.launch {
            val history = historyStore.loadHistory()
            history.searchHistory.remove(keyword)
            historyStore.saveHistory(history)
            _history.emit(history)
        }
    }

    /**
     * Load search suggestions: the next page of the current keyword's results.
     *
     * Returns false when there is no next page.
     */
    fun loadSuggestions() : Boolean {
        // Returns true as soon as the load is launched, before the page arrives, so the caller
        // cannot tell from this result whether any suggestions will be emitted.
        if (searchRepo.hasNextPage()) {

            viewModelScope.launch {
                loading = true
                val suggestions = ArrayList(searchRepo.loadNextPage())

                // An empty page emits nothing and only clears loading.
                if (suggestions.isEmpty()) {
                    loading = false
                    return@launch
                }

                _suggestions.emit(suggestions)
                loading = false
            }

            return true
        } else {
            loading = false
            return false
        }
    }

    /**
     * 被動執行查詢
     */
    val searchResults: Flow<TytSearchResult?>
        get() = flow<TytSearchResult?>() {

            //  refresh history
            _history.emit(historyStore.loadHistory())

            //  fetch search option result
            val searchResult = searchOption.loadSearchOptions()

            // A null result emits null, so a collector can tell a failed lookup from an empty one,
            // which completes without emitting anything.
            if (null == searchResult) {
                Log.c(TAG, "searchOption error, do not callback any thing")
                emit(null)
                return@flow
            }

            if (searchResult.programs.isNullOrEmpty()) {
                Log.c(TAG, "searchOption program empty, do not callback any thing")
                return@flow
            }

            emit(searchResult)
        }.catch {
            //  errors are ignored
        }.flowOn(dispatcher)


    /**
     * 主動搜尋
     */
    fun search(keyword: String) {
        viewModelScope.launch(exceptionHandler) {
            // Resetting first makes later loadSuggestions calls continue from this keyword's first
            // page.
            searchRepo.resetPaginationState()
            loading = true

            //  search with pagination 20
            val searchResult = searchRepo.search(keyword, 20)

            // Holds the server's record count, not a page count: 45 records set 45, and missing
            // pagination sets 0.
            totalPages = searchResult.serverPagination?.totalRecords ?: 0

            val programs = searchResult.programs
            if (programs.isNullOrEmpty()) {
                loading = false

                // Throwing ends the coroutine before history is touched, so a keyword with no
                // results is not recorded; the exception reaches exceptionHandler.
                throw ApiException(
                    LiTVError(
                        5008,
                        "很抱歉，沒有找到『 $keyword 』的搜尋結果"
                    )
                )
            }

            //  - add to history
            val history = historyStore.loadHistory()

            // Removing before inserting at 0 moves a repeated keyword to the front: history [a, b]
            // searched for b becomes [b, a].
            history.searchHistory.remove(keyword)
            history.searchHistory.add(0, keyword)
            historyStore.saveHistory(history)

            // The history is emitted as it reads back from the store after saving.
            _history.emit(historyStore.loadHistory())

            loading = false
            _programs.emit(programs)
        }
    }
}
