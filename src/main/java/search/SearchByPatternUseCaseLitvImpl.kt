/*
 * Runs a one-shot keyword search against the CCC service on the injected dispatcher. It maps the
 * programs of the first result group into Meta items inside a TytSearchResult. The pagination
 * members of SearchByPatternSource are fixed stubs: hasNextPage is always false and loadNextPage
 * always returns an empty list, so everything comes from search. An empty reply or any exception
 * yields a blank TytSearchResult instead of propagating.
 */
package search

import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.ccc.ProgramDTOAndProgramByPatternAdapter
import com.normedex.lib.api.ccc.SearchByPatternApi
import com.tyt.lib.api.ccc.obj.TytSearchResult
import com.tyt.lib.api.sections.obj.Meta
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import mapper.ProgramMapper
import mapper.ProgramToMetaMapper

/**
 * File: SearchByPatternUseCaseLitvImpl.kt
 * Description: LiTV variant for keyword search.
 */
class SearchByPatternUseCaseLitvImpl(
    private val searchApi: SearchByPatternApi,
    private val config: ILiTVConfig,
    private val scope: CoroutineDispatcher
) : SearchByPatternSource {
    /**
     * Built once per instance from config and reused by every search call.
     */
    private val programMapper = ProgramMapper(
        ProgramToMetaMapper(config, "p", false)
    )

    override suspend fun search(keyword: String, pageSize: Int): TytSearchResult {
        // LiTV search has no pagination; the page size is ignored.
        return searchByKeyword(keyword)
    }

    override suspend fun loadNextPage(): List<Meta> = emptyList()

    override fun hasNextPage(): Boolean = false

    override fun resetPaginationState() {
        // LiTV has no internal pagination state, nothing to reset
    }

    /**
     * The API call and the mapping both run inside withContext(scope), so they execute on the
     * injected dispatcher and not the caller's.
     */
    suspend fun searchByKeyword(keyword: String): TytSearchResult =
        withContext(scope) {
            try {
                val dto = searchApi.execute(
                    config.getCCCServiceURL(),
                    "3.0",
                    keyword
                )
                val results = dto.data

                // Null or empty data yields a blank result. Otherwise only results[0] is mapped,
                // and any further groups in the list are ignored.
                if (!results.isNullOrEmpty()) {
                    val tytSearchResult = TytSearchResult().apply {
                        title = "搜尋 『$keyword』的結果"
                        type = TytSearchResult.Type.SearchResult
                        this.programs = programMapper.map(ProgramDTOAndProgramByPatternAdapter.getProgramDTOs(results[0].programByPatternDTOs))

                        // Assign dataIndex by list position.
                        this.programs?.let { programs ->
                            (0 until programs.size).forEach { index ->
                                programs[index].dataIndex = index
                            }
                        }
                    }
                    tytSearchResult
                } else {
                    TytSearchResult()
                }
            } catch (e: Exception) {
                // Exceptions from the API call or the mapping are swallowed here, so callers
                // cannot tell a failure from a search with no hits.
                TytSearchResult()
            }
        }
}
