package app.api

/** The content menu (topics) of the CDI content service. */
interface ContentMenuService {
    suspend fun fetchContentMenu(originPath: String, nodeType: String): Any?
}
