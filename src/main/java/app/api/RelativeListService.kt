package app.api

/** Programs related to a program, from the CDI content service. */
interface RelativeListService {
    suspend fun fetchRelativeList(
        originPath: String,
        nodeType: String,
        pathSegment: String,
        keyword: String,
        tag: String
    ): Any?
}
