/*
 * Serves mobile sections and their section menus from the CDI URL. Both calls run on the injected
 * dispatcher through cdiRepo.
 */
package app.epg

import app.api.SectionMenuApi
import com.normedex.lib.api.ILiTVConfig
import com.tyt.lib.api.sections.obj.Section
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class OfiiiCdiSectionProvider(
    private val config: ILiTVConfig,
    private val dispatcher: CoroutineDispatcher,
    private val repo: SectionMenuApi,
    private val cdiRepo: SectionMenuApi
) : ProgramApi {

    override suspend fun fetchProgram(id: String): Section = withContext(dispatcher) {

        // Each meta's dataIndex becomes its list position. When metas is null, the section comes
        // back unchanged.
        cdiRepo.executeMobile(config.getOfiiiCdiUrl(), sectionId = id).apply {
            this.metas?.run {
                if (!isNullOrEmpty()) {
                    for (i in 0 until size) {
                        this[i].dataIndex = i
                    }
                }
            }
        }
    }

    /**
     * A null sections field yields an empty list instead of null.
     */
    override suspend fun fetchProgramDetails(id: String): ArrayList<*> = withContext(dispatcher) {

        cdiRepo.executeSectionMenus(config.getOfiiiCdiUrl(), sectionId = id)
            .sections ?: arrayListOf<Any>()
    }
}
