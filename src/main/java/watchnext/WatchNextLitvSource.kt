package watchnext

import app.api.watchnext.WatchNextDefaultPicsDTO
import com.normedex.lib.api.fino.launcher.watch_next.WatchNextDefaultPicsApi

/** LiTV: the default pictures from the fino Watch Next pictures API. */
class WatchNextLitvSource(
    private val defaultPicsApi: WatchNextDefaultPicsApi,
) : WatchNextSource {
    override suspend fun fetchDefaultPics(): WatchNextDefaultPicsDTO = defaultPicsApi.execute()
}
