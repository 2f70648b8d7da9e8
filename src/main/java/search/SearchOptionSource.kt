package search

import com.tyt.lib.api.ccc.obj.TytSearchResult

/** The hot-search programs shown before a keyword is typed; null when the call failed. */
interface SearchOptionSource {
    suspend fun loadSearchOptions(): TytSearchResult?
}
