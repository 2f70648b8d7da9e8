package app.epg

import com.normedex.lib.api.epg.obj.EpgCategoryDTO

/**
 * Takes a headend id; returns its categories.
 */
interface CategoryListApi {
	suspend fun getCategory(category: String): List<EpgCategoryDTO>
}
