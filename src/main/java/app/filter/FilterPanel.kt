package app.filter

/** The filter panel (topics and their filter options) of the subject filter page. */
interface FilterPanel {
    suspend fun execute(apiUrl: String, fileName: String): Any?
}
