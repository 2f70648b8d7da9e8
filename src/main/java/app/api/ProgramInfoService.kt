package app.api

/** Program information from the CDI content service. */
interface ProgramInfoService {
    suspend fun fetchProgramInfo(
        originPath: String,
        platformVal: String,
        contentVal: String,
        keyword: String,
        sectionId: String
    ): Any?
}
