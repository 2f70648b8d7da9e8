/*
 * Loads the search-option list from the CCC service on the injected dispatcher. Its items pass
 * through ProgramDTOAndProgramByOptionAdapter and ProgramMapper to become Meta programs in a
 * TytSearchResult, each numbered by its position. Unlike the LiTV pattern search, a failure
 * returns null rather than an empty result.
 */
package search

import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.ccc.ProgramDTOAndProgramByOptionAdapter
import com.normedex.lib.api.ccc.SearchOptionApi
import com.tyt.lib.api.ccc.obj.TytSearchResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import mapper.ProgramMapper
import mapper.ProgramToMetaMapper

/**
 * File: SearchOptionUseCaseLitvImpl.kt
 * Description: LiTV implementation for search option data.
 */
class SearchOptionUseCaseLitvImpl(
    private val searchOptionApi: SearchOptionApi,
    private val config: ILiTVConfig,
    private val scope: CoroutineDispatcher
) : SearchOptionSource {

    /**
     * Built once per instance from config and reused by every loadSearchOptions call.
     */
    private val programMapper = ProgramMapper(
        ProgramToMetaMapper(config, "p", false)
    )

    override suspend fun loadSearchOptions(): TytSearchResult? =
        withContext(scope) {
            try {
                val dto = searchOptionApi.execute(config.getCCCServiceURL())
                val searchOption = dto.data
                TytSearchResult().apply {
                    title = searchOption.title
                    poster_template = "p"
                    type = TytSearchResult.Type.SearchOption
                    // The mapped list is copied into a new ArrayList before dataIndex is set. For
                    // example, three items get 0, 1 and 2.
                    this.programs = ArrayList(programMapper.map(ProgramDTOAndProgramByOptionAdapter.getProgramDTOs(searchOption.items))).also { programs ->
                        // Assign dataIndex by list position.
                        if (programs.isNotEmpty()) {
                            (programs.indices).forEach { index ->
                                programs[index].dataIndex = index
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Logs the message and returns null, so callers must handle a missing option list.
                com.normedex.lib.utils.Log.c("SearchOptionUseCase", "searchOption error, ${e.message}")
                null
            }
        }
}
