/*
 * Loads a TV section from the CDI URL on the injected dispatcher and stamps each of its metas with
 * its own list position. That lets later code read an item's index from the item itself.
 */
package app.epg

import app.api.SectionMenuApi
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.utils.Log
import com.tyt.lib.api.sections.obj.Section
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class OfiiiCdiContentSectionProvider(
    private val config: ILiTVConfig,
    private val dispatcher: CoroutineDispatcher,
    private val cdiRepo: SectionMenuApi
) : ProgramApi {

    override suspend fun fetchProgram(id: String): Section = withContext(dispatcher) {
        Log.e("OfiiiCdiTracking", "ofiiiCdiContentSectionApi.executeMobile($id)")

        // apply hands back the section itself. Three metas get dataIndex 0, 1 and 2; null or empty
        // metas are left as they are.
        cdiRepo.executeTv(config.getOfiiiCdiUrl(), sectionId = id).apply {
            this.metas?.run {
                if (!isNullOrEmpty()) {
                    for (i in 0 until size) {
                        this[i].dataIndex = i
                    }
                }
            }
        }
    }

    override suspend fun fetchProgramDetails(id: String): ArrayList<*> {
        TODO("Not yet implemented，不注解掉，當未來有需求摁這個才會 crash 提醒")
    }
}
