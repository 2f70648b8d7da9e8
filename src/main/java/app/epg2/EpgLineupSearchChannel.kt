/*
 * Searches EPG lineups by keyword and returns them as Meta items. It first downloads the SQLite
 * database from the configured TV URL. It then reads the lineups for the default headend and keeps
 * those whose name contains the keyword. The matches are converted by a ProgramMapper that wraps
 * an EpgLineupMapper.
 */
package app.epg2

import app.search3.EpgLoader
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.epg.EpgSQLiteDownloadHelper
import com.normedex.lib.utils.Log
import com.tyt.lib.api.sections.obj.Meta
import mapper.EpgLineupMapper
import mapper.ProgramMapper

class EpgLineupSearchChannel(
        private val config: ILiTVConfig,
        private val sqliteHelper: EpgSQLiteDownloadHelper,
        private val lineupDaoProvider: EpgDaoProvider
) : EpgLoader {

    companion object {
        private const val TAG = "TytSearchSuggestionChannel"
    }

    override suspend fun search(keyword: String): ArrayList<Meta>? {
        Log.i(TAG, "[${this::class.java.simpleName}] search ($keyword) start")

        val downloaded = sqliteHelper.download(config.getSqliteTvURL())
        // A failed download returns null instead of an empty list, and the DAO is never queried.
        if (!downloaded) {
            Log.c(TAG, "[${this::class.java.simpleName}] search ($keyword) download sql fail, return null")
            return null
        }

        try {
            Log.i(TAG, "[${this::class.java.simpleName}] search ($keyword) sqlite downloaded, start query")

            // String.contains is case-sensitive, and an empty keyword matches every lineup of the
            // headend.
            val finded = lineupDaoProvider.getLineupQueryDao()
                    .getLineups(config.getDefaultHeadendId())
                    .filter { it.getName().contains(keyword) }

            Log.i(TAG, "[${this::class.java.simpleName}] search ($keyword) finded size = ${finded.size}")

            return ArrayList(ProgramMapper(EpgLineupMapper(config)).map(finded))
        } catch (e: Exception) {
            e.printStackTrace()
            Log.c(TAG, "[${this::class.java.simpleName}] search ($keyword) exception : ${e.message}")
            return null
        }
    }
}
