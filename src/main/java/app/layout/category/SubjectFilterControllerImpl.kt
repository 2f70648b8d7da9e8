package app.layout.category

import api.ApiService
import app.filter.FilterSearch
import com.normedex.lib.api.ILiTVConfig
import kotlinx.coroutines.CoroutineScope

/**
 * The subject filter page's data model: the content types come from the content-type list, and
 * each page from the filter search with the subject's filter (key to id) and the chosen content
 * type.
 */
class SubjectFilterControllerImpl(
    scope: CoroutineScope,
    config: ILiTVConfig,
    private val repository: ApiService,
    private val filter: FilterSearch
) : LayoutCategoryLazyLoadDataModel(scope, config) {

    override suspend fun fetchCategories(arg: Any?): Any = repository.execute(config.getFinoURL())!!

    @Suppress("UNCHECKED_CAST")
    override suspend fun fetchPage(categoryType: String, page: Int, pageSize: Int, extra: Any?): Any {
        val (key, id) = extra as Pair<String, String>
        val map = hashMapOf<String?, String?>(key to id, "content_type" to categoryType)
        return filter.searchPrograms(config.getOfiiiCdiUrl(), map, null, page, pageSize)!!
    }
}
