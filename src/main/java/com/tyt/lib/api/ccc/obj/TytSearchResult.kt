package com.tyt.lib.api.ccc.obj

import app.filter.model.Pagination
import com.tyt.lib.api.sections.obj.Meta
import java.io.Serializable

/** One block of search programs: the hot-search options or the results of a keyword. */
class TytSearchResult : Serializable {
    enum class Type { SearchOption, SearchResult }

    var title: String? = null
    var poster_template: String? = null
    var type: Type? = null
    var programs: List<Meta>? = null
    var serverPagination: Pagination? = null
}
