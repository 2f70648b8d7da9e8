package search

import app.epg.SessionState
import app.search2.SearchHistory

/**
 * Stores the search history in the session state, for every project.
 */
class SearchHistoryLocalStore(
    private val localStore: SessionState
) : ChannelCoreSource {

    override suspend fun saveHistory(history: SearchHistory) {
        localStore.updateAccountInfo(history)
    }

    override suspend fun loadHistory(): SearchHistory {
        return localStore.getAccountInfo() ?: SearchHistory()
    }
}
