/*
 * Fetches a topic's sections, then trims channel entries in place. For each section using one of
 * two listed templates and having metas, it sends the metas' content ids to headendFilter for the
 * default headend and keeps only metas whose content_id matches a returned cdn. The same Sections
 * object is returned.
 */
package app.epg

import app.api.ContentMenuService
import app.api.SectionMenuApi
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.utils.Log
import com.tyt.lib.api.sections.obj.Meta
import com.tyt.lib.api.sections.obj.Sections
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class SectionsFetcher(
    private val dispatcher: CoroutineDispatcher,
    private val store: ContentMenuService,
    private val sectionsApi: SectionMenuApi,
    private val headendFilter: LineupApi,
    private val config: ILiTVConfig,
) : SearchApi {
    override suspend fun search(topicId: String): Sections = withContext(dispatcher) {
        Log.e("GetSectionsUseCaseTYT", "invoke topic_id ($topicId)")
        val sections: Sections = sectionsApi.executeSectionMenus(config.getOfiiiCdiUrl(), sectionId = topicId)

        // With no section list there is nothing to filter, so the fetched result is returned as
        // is.
        val sectionList = sections.sections ?: return@withContext sections

        // An exception stops filtering at that section: earlier sections keep their trimmed metas,
        // later ones keep their originals, and the result is still returned.
        try {
            // 只處理 tid00000010 與 tid00000009 模板且有 metas 的區塊。
            sectionList.forEach { section ->
                val tid = section.template
                if (tid != "tid00000010" && tid != "tid00000009") {
                    return@forEach
                }
                val scanMetas = section.metas
                if (scanMetas.isNullOrEmpty()) {
                    return@forEach
                }
                val cdnCodeStringList = scanMetas.filter {
                    !it.content_id.isNullOrEmpty()
                }.map {
                    it.content_id!!
                }
                Log.e("GetSectionsUseCaseTYT", "cdnCodeStringList = " + cdnCodeStringList)
                // The lineup lookup runs once per qualifying section.
                val updateLineups = headendFilter.updateLineup(config.getDefaultHeadendId(), cdnCodeStringList)
                //濾掉節目表中沒有的頻道。
                val filterScanMetas = scanMetas.filter {
                    // Example: metas with ids A, B and C, and a lineup returning cdn A and C,
                    // leave two metas.
                    updateLineups.find { item -> it.content_id == item.cdn } != null
                }
                Log.i("GetSectionsUseCaseTYT", "newMetas.size = " + filterScanMetas.size + ", oldMetas.size = " + scanMetas.size)
                section.metas = ArrayList<Meta>(filterScanMetas)
            }
        } catch (e: Exception) {
            Log.c("GetSectionsUseCaseTYT", "filter channel exception " + e.message)
        }

        sections
    }

    companion object
}
