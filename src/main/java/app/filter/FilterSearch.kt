package app.filter

import app.filter.model.FilterItem
import app.filter.model.TytSimpleProgramListResult

/** One page of the programs that match the chosen filter options. */
interface FilterSearch {
    suspend fun searchPrograms(
        apiUrl: String,
        map: HashMap<String?, String?>,
        filterItem: FilterItem?,
        page: Int,
        pageSize: Int,
    ): TytSimpleProgramListResult?
}
