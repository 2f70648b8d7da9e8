/*
 * Exposes an EpgLineupQueryDao as a LineupApi, running every lookup on the injected dispatcher.
 * All three overrides call the dao's getLineups, with the definition id alone or with a logical
 * list, and any exception is printed and replaced by an empty list.
 */
package app.epg

import com.normedex.lib.api.epg.query.EpgLineupQueryDao
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class EpgLineupRepository(
    private val dispatcher: CoroutineDispatcher,
    private val lineupQueryDao: EpgLineupQueryDao,
) : LineupApi {

    /**
     * A failed query and a query with no rows both return an empty list, so callers cannot tell
     * them apart.
     */
    override suspend fun getLineups(epgLineUpDefIdStr: String) = withContext(dispatcher) {
        try {
            return@withContext dao.getLineups(epgLineUpDefIdStr)
        }catch (e: Exception){
            e.printStackTrace()
            return@withContext emptyList()
        }
    }

    override suspend fun fetchLineup(epgLineUpDefIdStr: String, subscribedLogicalList: String) = withContext(dispatcher) {
        try {
            return@withContext dao.getLineups(epgLineUpDefIdStr, subscribedLogicalList)
        }catch (e: Exception){
            e.printStackTrace()
            return@withContext emptyList()
        }
    }

    override suspend fun updateLineup(epgLineUpDefIdStr: String, subscribedLogicalList: List<String>) = withContext(dispatcher) {
        try {
            return@withContext dao.getLineups(epgLineUpDefIdStr, subscribedLogicalList)
        }catch (e: Exception){
            e.printStackTrace()
            return@withContext emptyList()
        }
    }

    /**
     * A getter that returns the constructor's lineupQueryDao on every read; each override reaches
     * the dao through it.
     */
    val dao: EpgLineupQueryDao
        get() = lineupQueryDao
}
