/*
 * Keeps the paging state of one keyword search and fetches pages from the keyword program list
 * endpoint on the injected dispatcher. search must run first: it stores the keyword and page size,
 * resets to page 1 and records the server pagination. loadNextPage reuses that state and advances
 * currentPage only after hasNextPage checks it against totalPages. fetchPage also writes
 * serverPagination, so each fetched page refreshes the stored totals. The state lives in plain
 * vars without synchronization, and resetPaginationState returns them to their initial values.
 */
package search

import app.api.KeywordProgramListSource
import app.api.ccc.DeviceRequest
import app.filter.model.Pagination
import com.normedex.lib.api.ILiTVConfig
import com.tyt.lib.api.ccc.obj.TytSearchResult
import com.tyt.lib.api.sections.obj.Meta
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * File: SearchByPatternUseCaseTytImpl.kt
 * Description: TYT variant for keyword search.
 * Keeps the pagination state of the current keyword search.
 */
class SearchByPatternUseCaseTytImpl(
    private val config: ILiTVConfig,
    private val deviceRequest: DeviceRequest,
    private val tytApi: KeywordProgramListSource,
    private val scope: CoroutineDispatcher
) : SearchByPatternSource {
    companion object {
        private const val TAG = "SearchByPattern"
    }

    init {
        android.util.Log.e("DaggerTrack", "create SearchByPatternUseCaseTytImpl instance")
    }

    // region Pagination State

    private var keyword: String = ""
    /**
     * 1-based number of the last page requested. search sets it to 1 and loadNextPage raises it by
     * one per call.
     */
    private var currentPage: Int = 1
    /**
     * 0 is the initial and reset value. fetchPage returns a blank result for any pageSize <= 0.
     */
    private var pageSize: Int = 0
    /**
     * Null until a fetch returns pagination. hasNextPage treats null as no further pages.
     */
    private var serverPagination: Pagination? = null

    // region Public API

    /**
     * Initiates a new search with pagination state reset.
     *
     * @param keyword The search keyword.
     * @param pageSize The page size.
     * @return TytSearchResult containing the first page results.
     */
    override suspend fun search(keyword: String, pageSize: Int): TytSearchResult {
        this.keyword = keyword
        this.pageSize = pageSize
        this.currentPage = 1

        val result = fetchPage(keyword, 1, pageSize)
        // fetchPage has already set this field. The reassignment keeps it equal to the first
        // page's pagination.
        this.serverPagination = result.serverPagination
        return result
    }

    /**
     * Checks whether more pages are available based on server pagination.
     *
     * @return true if another page can be fetched.
     */
    override fun hasNextPage(): Boolean {
        val pagination = serverPagination ?: run {
            android.util.Log.e(TAG, "hasNextPage() return false, cause by serverPagination")
            return false
        }
        // With currentPage 2 and totalPages 3, this gives 3 <= 3, which is true. With currentPage
        // 3, it gives 4 <= 3, which is false, so paging stops.
        val isNextPageAvailable = (currentPage + 1) <= pagination.totalPages

        android.util.Log.i(TAG, "hasNextPage() return ${isNextPageAvailable}, currentPage(${currentPage}) + 1 < pagination.totalPages(${pagination.totalPages}) = ${isNextPageAvailable}")

        return isNextPageAvailable
    }

    /**
     * Loads the next page of search results.
     *
     * @return List of Meta programs from the next page.
     */
    override suspend fun loadNextPage(): List<Meta> {
        if (!hasNextPage()) return emptyList()

        // Advanced before the fetch so that fetchPage asks for the following page. For example,
        // after search this requests page 2.
        currentPage++
        val result = fetchPage(keyword, currentPage, pageSize)
        // Null programs become an empty list, so callers can append the result without a null
        // check.
        val rtnVal = result.programs ?: emptyList()
        android.util.Log.i(TAG, "loadNextPage() rtnVal = ${rtnVal}")
        return rtnVal
    }

    /**
     * With serverPagination null, hasNextPage returns false until search runs again.
     */
    override fun resetPaginationState() {
        keyword = ""
        currentPage = 1
        pageSize = 0
        serverPagination = null

        android.util.Log.e(TAG, "resetPaginationState(), keyword = ${keyword}, currentPage = ${currentPage}, pageSize = ${pageSize}, serverPagination = ${serverPagination}")
    }

    // region Private Implementation

    private suspend fun fetchPage(
        keyword: String,
        page: Int,
        pageSize: Int
    ): TytSearchResult = withContext(scope) {
        try {
            // Both guards return before any network call. They leave the stored serverPagination
            // unchanged.
            if (pageSize <= 0) {
                android.util.Log.e(TAG, "invokeByPagination() ignore, pageSize <= 0, return empty, keyword = ${keyword}, page = ${page}, pageSize = ${pageSize}")
                return@withContext TytSearchResult()
            }

            if (page <= 0) {
                android.util.Log.e(TAG, "invokeByPagination() ignore, page(${page}) <= 0, return empty, keyword = ${keyword}, page = ${page}, pageSize = ${pageSize}")
                return@withContext TytSearchResult()
            }

            android.util.Log.i(TAG, "invokeByPagination() start, keyword = ${keyword}, page = ${page}, pageSize = ${pageSize}")

            val dto = tytApi.getKeywordPrograms(
                config.getOfiiiCdiUrl(),
                "simple_program_list_by_keyword",
                keyword = keyword,
                page = page,
                pageSize = pageSize
            )
            TytSearchResult().apply {
                title = "搜尋 『$keyword』的結果"
                poster_template = "p"
                type = TytSearchResult.Type.SearchResult
                this.programs = dto?.data
                // Pagination is stored both on the returned result and on this instance, so
                // hasNextPage sees the latest page's totals. A null dto sets both to null, which
                // ends paging.
                this.serverPagination = dto?.pagination
                this@SearchByPatternUseCaseTytImpl.serverPagination = dto?.pagination

                android.util.Log.i(TAG, "invokeByPagination() success, keyword = ${keyword}, page = ${page}, pageSize = ${pageSize}, serverPagination = ${this@SearchByPatternUseCaseTytImpl.serverPagination}")
            }
        } catch (e: Exception) {
            // The exception is logged and turned into a blank result. The stored pagination keeps
            // its previous value.
            android.util.Log.e(TAG, "invokeByPagination() exception ${e.message}, keyword = ${keyword}, page = ${page}, pageSize = ${pageSize}")
            TytSearchResult()
        }
    }

    // endregion Private Implementation
}
