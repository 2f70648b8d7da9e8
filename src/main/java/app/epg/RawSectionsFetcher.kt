/*
 * Implements SearchApi by fetching one topic's sections straight from sectionsApi on the
 * dispatcher, passing the topic id as sectionId and the configured CDI base URL, with no
 * filtering.
 */
package app.epg

import app.api.SectionMenuApi
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.utils.Log
import com.tyt.lib.api.sections.obj.Sections
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class RawSectionsFetcher(
    private val sectionsApi: SectionMenuApi,
    private val config: ILiTVConfig,
    private val dispatcher: CoroutineDispatcher,
) : SearchApi {
    override suspend fun search(topicId: String): Sections = withContext(dispatcher) {
        // Every request is logged at error level under the OfiiiCdiTracking tag before the call.
        Log.e("OfiiiCdiTracking", "ofiiicdiContentTopicSectionsApi.execute(${topicId})")
        sectionsApi.executeSectionMenus(config.getOfiiiCdiUrl(), sectionId = topicId)
    }
}
