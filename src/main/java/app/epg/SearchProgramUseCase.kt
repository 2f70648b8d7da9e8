/*
 * Implements fetchSchedule as a program search against the CCC service URL from config. The board
 * is fixed to "top", the content type is passed through and the limit is sent as text; the call
 * runs on the dispatcher.
 */
package app.epg

import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.ccc.repo.SearchProgramRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class SearchProgramUseCase(
    private val searchProgramRepository: SearchProgramRepository,
    private val config: ILiTVConfig,
    private val dispatcher: CoroutineDispatcher

) : ScheduleApi {

    /**
     * No catch here, so repository exceptions reach the caller.
     */
    override suspend fun fetchSchedule(contentType: String, limit: Int) = withContext(dispatcher) {
        searchProgramRepository.searchProgram(
            SearchProgramRepository.SearchProgramParam.Builder()
                .url(config.getCCCServiceURL())
                .contentType(contentType)
                .board("top")
                .limit(limit.toString()).build()
        )
    }
}
