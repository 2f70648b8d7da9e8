/*
 * Supplies the welcome Topics by calling menuApi.fetchContentMenu with the configured CDI base URL
 * and the "content/menu" path, run on the injected dispatcher, then casting the result to Topics.
 */
package app.epg

import app.api.ContentMenuService
import com.normedex.lib.api.ILiTVConfig
import com.tyt.lib.api.topics.obj.Topics
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class CdiMenuFetcher(
    private val config: ILiTVConfig,
    private val dispatcher: CoroutineDispatcher,
    private val sectionStore: ContentMenuService,
    private val menuApi: ContentMenuService,
) : WelcomeApi {
    override suspend fun fetchWelcome(): Topics = withContext(dispatcher) {
        menuApi.fetchContentMenu(config.getOfiiiCdiUrl(), "content/menu") as Topics
    }
}
