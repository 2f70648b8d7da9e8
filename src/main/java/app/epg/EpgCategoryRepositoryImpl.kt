/*
 * Returns category rows from EpgCategoryQueryDao; any exception from the query is printed and
 * turned into an empty list.
 */
package app.epg

import com.normedex.lib.api.epg.query.EpgCategoryQueryDao
import kotlinx.coroutines.CoroutineDispatcher

class EpgCategoryRepositoryImpl(
    private val scope: CoroutineDispatcher,
    private val dao: EpgCategoryQueryDao
) : CategoryListApi {

    override suspend fun getCategory(category: String) = try {
        dao.getCategory(category)
    } catch (e: Exception) {
        e.printStackTrace()
        emptyList()
    }
}
