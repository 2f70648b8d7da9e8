package search

import com.tyt.lib.api.ccc.obj.TytSearchResult
import com.tyt.lib.api.sections.obj.Meta

/** Keyword search, page by page where the backend pages. */
interface SearchByPatternSource {
    suspend fun search(keyword: String, pageSize: Int): TytSearchResult

    fun hasNextPage(): Boolean

    suspend fun loadNextPage(): List<Meta>

    fun resetPaginationState()
}
