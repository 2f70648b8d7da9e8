package app.api

import app.filter.model.TytSimpleProgramListResult

/** One page of the programs found by a keyword, from the CDI content service. */
interface KeywordProgramListSource {
    suspend fun getKeywordPrograms(
        baseUrl: String,
        path: String,
        keyword: String,
        page: Int,
        pageSize: Int
    ): TytSimpleProgramListResult?
}
