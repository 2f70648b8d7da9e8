package app.api

import series.SeriesTree

/** The season and episode tree of a series, from the CDI content service. */
interface SeriesTreeSource {
    suspend fun getSeriesTree(baseUrl: String, firstSegment: String, secondSegment: String): SeriesTree?
}
