package app.epg

import app.api.CdiMenuApi
import app.data.ApiStore
import com.normedex.lib.api.ILiTVConfig
import com.tyt.lib.api.topics.obj.Topics
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class CdiMenuFetcher(
    private val config: ILiTVConfig,
    private val dispatcher: CoroutineDispatcher,
    private val sectionStore: ApiStore,
    private val menuApi: CdiMenuApi,
) : WelcomeApi {
    /**
     * Unlike TopicsFetcher, menu items are not filtered by contentType.
     */
    override suspend fun fetchWelcome(): Topics = withContext(dispatcher) {
        menuApi.getMenu(url = config.getOfiiiCdiUrl())
    }
}
