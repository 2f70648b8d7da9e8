package app.api

import app.filter.model.TytSimpleProgramListResult

/** The programs of a list of series, from the CDI content service. */
interface SeriesProgramListSource {
    suspend fun getSeriesPrograms(
        baseUrl: String,
        path: String,
        contentIdSeries: java.util.ArrayList<String>,
        deviceType: String
    ): TytSimpleProgramListResult?
}
