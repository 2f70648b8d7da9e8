/*
 * Sends history reads and writes to SessionState's account-info methods, checking the project
 * number from config on every call. For any other project, a save does nothing and a load returns
 * a new empty SearchHistory.
 */
package search

import app.epg.SessionState
import app.search2.SearchHistory
import com.normedex.lib.api.ILiTVConfig

/**
 * Stores the search history locally; only the OFAND00 project keeps one.
 */
class SearchHistoryStore(
    private val localStore: SessionState,
    private val config: ILiTVConfig
) : ChannelCoreSource {

    override suspend fun saveHistory(history: SearchHistory) {
        if (config.getProjectNum() == "OFAND00") {
            localStore.updateAccountInfo(history)
        }
    }

    override suspend fun loadHistory(): SearchHistory {
        if (config.getProjectNum() == "OFAND00") {
            return localStore.getAccountInfo()
        }

        return SearchHistory()
    }
}
