package watchnext

import app.api.watchnext.ApiRequest
import app.api.watchnext.WatchNextDefaultPicsDTO
import com.normedex.lib.api.ILiTVConfig

/** Tyt: the default pictures at the config's fino URL. */
class WatchNextTytSource(
    private val watchNextApi: ApiRequest,
    private val config: ILiTVConfig,
) : WatchNextSource {
    override suspend fun fetchDefaultPics(): WatchNextDefaultPicsDTO =
        watchNextApi.execute(config.getFinoURL()) as WatchNextDefaultPicsDTO
}
