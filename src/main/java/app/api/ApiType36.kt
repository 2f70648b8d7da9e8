package app.api

import com.tyt.lib.api.sections.obj.Meta

/** The hot-search programs offered on the search page before a keyword is typed, from the TYT service. */
interface ApiType36 {
    suspend fun getHotSearchPrograms(endpoint: String): List<Meta>?
}
