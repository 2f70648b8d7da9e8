package com.tyt.lib.api.ccc.obj

import app.filter.model.Pagination
import com.tyt.lib.api.sections.obj.Meta
import java.io.Serializable

/** One search row: the hot-search options or one page of a keyword search, its programs as cards. */
class TytSearchResult : Serializable {
    var title: String? = null
    var poster_template: String? = null
    var type: Type? = null
    var programs: List<Meta>? = null

    /** The server's paging of a keyword search; null for the options. */
    var serverPagination: Pagination? = null

    enum class Type { SearchResult, SearchOption }
}
