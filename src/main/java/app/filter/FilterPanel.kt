package app.filter

import app.filter.model.FilterPanelResult

/** The filter panel (topics and their filter options) of the subject filter page. */
interface FilterPanel {
    suspend fun execute(apiUrl: String, fileName: String): Any?

    /** The TV panel, "tv.json" under the service's base url. */
    suspend fun fetchFilterPanel(apiUrl: String): FilterPanelResult = execute(apiUrl, "tv") as FilterPanelResult
}
