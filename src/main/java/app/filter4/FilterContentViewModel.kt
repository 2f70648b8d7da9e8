/*
 * A view model that fetches filter panel items and pages through filtered program search results,
 * publishing both on shared flows. Callers set the topic id and filter query first, then pass the
 * attribute map to changeFilterAttributes or load, which wait briefly and then search. Results are
 * emitted on filteredMetaSharedFlow after removing content ids already held in metas. loadJob
 * marks a load in flight, and the pagination from the last response drives loadNextPage. A failed
 * page load steps page back and emits on pageErrorSharedFlow.
 */
package app.filter4

import androidx.lifecycle.viewModelScope
import app.filter.FilterPanel
import app.filter.FilterSearch
import app.filter.model.FilterItem
import app.filter.model.Pagination
import app.normedex.ErrorMapper
import app.normedex.ThrowableConverter
import app.ui.BaseViewModel
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.error.LiTVError
import com.normedex.lib.utils.Log
import com.tyt.lib.api.sections.obj.Meta
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class FilterContentViewModel(private val tytService: FilterPanel, private val contentService: FilterSearch,
                             private val config: ILiTVConfig, private val errorConverter: ErrorMapper) :
    BaseViewModel(errorConverter) {

    companion object {

        private const val TAG = "FragmentFilterContentVM"
        private const val PAGE_SIZE = 20
        /**
         * Each load waits this long before searching, so cancelLoad during the wait stops the
         * request from being sent.
         */
        private const val DELAY_TIME = 500L
    }

    private var page = 1    // 初始頁數
    private var filterQuery: FilterItem? = null  // 過濾條件
    private var topicId = ""
    private var filterAttributes = hashMapOf<String, String>()   // 過濾條件的搜尋關鍵字
    private var pagination: Pagination? = null // 用來存放分頁狀態
    private var loadJob: Job? = null
    /**
     * Holds the list last emitted; while it is non-empty, the next load drops results whose
     * content_id it contains.
     */
    private var metas = arrayListOf<Meta>()


    private val _loadErrorSharedFlow = MutableSharedFlow<LiTVError>()
    val loadErrorSharedFlow = _loadErrorSharedFlow.asSharedFlow()

    private val _metaSharedFlow = MutableSharedFlow<java.util.ArrayList<FilterItem>>()
    val metaSharedFlow = _metaSharedFlow.asSharedFlow()

    private val _filteredMetaSharedFlow = MutableSharedFlow<java.util.ArrayList<Meta>>()
    val filteredMetaSharedFlow = _filteredMetaSharedFlow.asSharedFlow()

    private val _pageErrorSharedFlow = MutableSharedFlow<LiTVError>()
    val pageErrorSharedFlow = _pageErrorSharedFlow.asSharedFlow()



    override fun onError(error: LiTVError) {

    }

    private fun getPageSize() = PAGE_SIZE

    fun cancelLoad() {

        loadJob?.cancel()
        loadJob = null
    }

    /**
     * The caller's map is modified in place to add topic_id. The running load is cancelled and
     * metas cleared so the new first page is not filtered against old results.
     */
    fun changeFilterAttributes(filterAttributes: HashMap<String, String>) {

        if (topicId.isNotEmpty()) {
            filterAttributes["topic_id"] = topicId
        }
        this.filterAttributes = filterAttributes
        cancelLoad()
        metas.clear() // 使用新的 filter 時，清掉舊資料

        Log.e(TAG, "changeFilterAttributeNameValueMap = $filterAttributes")

        load(1)
    }

    /**
     * 設定預設的過濾條件，不會觸發載入
     */
    fun initDefaultFilters(filterAttributes: HashMap<String, String>) {

        // topic_id is added only if setTopicId ran earlier with a non-empty value.
        if (topicId.isNotEmpty()) {
            filterAttributes["topic_id"] = topicId
        }
        this.filterAttributes = filterAttributes

        Log.e(TAG, "initialDefaultFilterValueMap = $filterAttributes")
    }

    /**
     * True from launch until the load succeeds, is cancelled, or fails through
     * FilterExceptionHandler.
     */
    fun isLoading() = loadJob != null

    /**
     * targetPage 是用來記錄翻到「第幾頁」
     */
    fun load(targetPage: Int) {

        Log.e(TAG, "load($targetPage), filterAttributeNameValueMap = $filterAttributes")

        // filterAttributeNameValueMap 是存放過濾條件的 map
        filterAttributes?.let {
            // An empty map starts nothing and leaves page and loadJob unchanged.
            if (it.isNotEmpty()) {   // 有設定條件
                this.page = targetPage
                // A thrown search error, or a null response hitting !!, goes to
                // filterExceptionHandler rather than the emit below.
                loadJob = viewModelScope.launch(filterExceptionHandler) {

                    delay(DELAY_TIME)   // 延遲 500 毫秒後再載入

                    // page is read here, after the delay, and the attribute map is copied into a
                    // new HashMap for the call.
                    val response = contentService.searchPrograms(
                        apiUrl = config.getOfiiiCdiUrl(),
                        map = HashMap<String?, String?>(filterAttributes),
                        filterItem = filterQuery,
                        page = page,
                        pageSize = getPageSize()
                    )!!
                    // Example: metas holds ids A and B and the response has A, C and D; C and D
                    // are emitted and metas becomes just [C, D].
                    if (metas.isNotEmpty()) {
                        val filteredMeta = response.data.filter { meta ->
                            metas.none { it.content_id == meta.content_id }// 只保留不在舊結果中的項目
                        }

                        Log.e(TAG, "filteredMeta.size = ${filteredMeta.size}, pagination = ${response.pagination}")

                        metas = java.util.ArrayList(filteredMeta)

                        _filteredMetaSharedFlow.emit(metas)

                    } else {

                        val metaList = response.data
                        Log.e(TAG, "newMetaList.size = ${metaList.size} without cache, pagination = ${response.pagination}")

                        metas = metaList
                        _filteredMetaSharedFlow.emit(metas)
                    }

                    // Set only after a successful load, so loadNextPage returns false until a
                    // first page arrives.
                    pagination = response.pagination

                    // 清除 loadJob，isLoading() 依此判斷是否載入中
                    loadJob = null
                }
            }
        }
    }

    fun fetchMetas() {
        // Exceptions are caught here, converted, emitted on loadErrorSharedFlow, and any pending
        // load is cancelled.
        viewModelScope.launch(exceptionHandler) {
            try {
                tytService.fetchFilterPanel(config.getTytServiceURL()).apply {
                    _metaSharedFlow.emit(filterItems)
                }
            } catch (t: Exception) {
                val error = ThrowableConverter.convert(errorConverter, t)
                _loadErrorSharedFlow.emit(error)

                cancelLoad()
            }
        }
    }

    /**
     * Example: page 2 with totalPages 3 loads page 3 and returns true; the next call sees page 3
     * and returns false.
     */
    fun loadNextPage(): Boolean {

        pagination?.let {

            Log.e(TAG, "loadNextPage() $pagination")

            if (page == it.totalPages) {
                return false
            } else {
                load(++page)
                return true
            }
        } ?: return false
    }

    fun setFilterQuery(filterQuery: FilterItem) {
        this.filterQuery = filterQuery
    }

    fun setTopicId(topicId: String) {

        Log.e(TAG, "setTopicId = $topicId")

        this.topicId = topicId
    }

    private inner class FilterExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {

            val error = ThrowableConverter.convert(errorConverter, exception)

            // The emit needs a coroutine, so a new one is launched in viewModelScope. Reducing
            // page undoes the increment from loadNextPage: a failed page 3 leaves page 2, so the
            // next loadNextPage asks for page 3 again.
            viewModelScope.launch {

                page -= 1
                cancelLoad()
                _pageErrorSharedFlow.emit(error)
            }
        }
    }

    /**
     * One handler instance serves every load started by load.
     */
    private val filterExceptionHandler = FilterExceptionHandler()
}
