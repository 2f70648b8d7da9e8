package search

import app.search2.SearchHistory

/** Where the keywords searched before are kept. */
interface ChannelCoreSource {
    suspend fun saveHistory(history: SearchHistory)

    suspend fun loadHistory(): SearchHistory
}
