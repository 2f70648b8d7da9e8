/*
 * Fetches hot-search programs from the TYT service on the injected dispatcher. It wraps them in a
 * TytSearchResult of type SearchOption with a fixed title and numbers each program by its list
 * position. Any exception is logged and turned into null.
 */
package search

import app.api.ApiType36
import com.normedex.lib.api.ILiTVConfig
import com.tyt.lib.api.ccc.obj.TytSearchResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * File: SearchOptionUseCaseTytImpl.kt
 * Description: TYT implementation for hot-search data.
 */
class SearchOptionUseCaseTytImpl(
    private val hotSearchRepository: ApiType36,
    private val config: ILiTVConfig,
    private val scope: CoroutineDispatcher
) : SearchOptionSource {
    override suspend fun loadSearchOptions(): TytSearchResult? =
        withContext(scope) {
            try {
                val rtnVal = TytSearchResult()
                // The endpoint comes from getTytServiceURL, not the CCC URL that the LiTV variant
                // uses.
                val programs = hotSearchRepository.getHotSearchPrograms(
                    endpoint = config.getTytServiceURL()
                )
                rtnVal.programs = programs
                rtnVal.title = "熱門搜尋"
                rtnVal.type = TytSearchResult.Type.SearchOption

                // Assign dataIndex by list position.
                rtnVal.programs?.let { list ->
                    (list.indices).forEach { index ->
                        list[index].dataIndex = index
                    }
                }

                // If the repository returned null programs, the result still carries its title and
                // type but no program list.
                rtnVal
            } catch (e: Exception) {
                com.normedex.lib.utils.Log.c("SearchOptionUseCase", "SearchOptionUseCaseTyt exception : ${e.message}")
                null
            }
        }
}
