package watchnext

import app.api.watchnext.WatchNextDefaultPicsDTO

/** The default pictures of the launcher's Watch Next row, read once at start. */
interface WatchNextSource {
    suspend fun fetchDefaultPics(): WatchNextDefaultPicsDTO
}
