package com.normedex.lib.api.epg.query

import com.normedex.lib.api.epg.EpgSQLiteDBHelper
import com.normedex.lib.api.epg.obj.EpgCategoryDTO
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Table category(headend_id TEXT, category_id INTEGER, category_zh_tw TEXT, category_en TEXT,
 * sort_order INTEGER).
 */
class EpgCategoryQueryDaoImpl(
    private val dispatcher: CoroutineDispatcher,
    private val dbHelper: EpgSQLiteDBHelper
) : EpgCategoryQueryDao {

    override suspend fun getCategory(headendId: String): List<EpgCategoryDTO> = withContext(dispatcher) {
        val result = ArrayList<EpgCategoryDTO>()
        dbHelper.getDatabase().rawQuery(
            "SELECT category_id, category_zh_tw, category_en FROM category WHERE headend_id = ? ORDER BY sort_order",
            arrayOf(headendId)
        ).use { cursor ->
            while (cursor.moveToNext()) {
                result.add(EpgCategoryDTO().apply {
                    categoryId = cursor.getInt(0)
                    categoryZhTW = cursor.getString(1)
                    categoryEn = cursor.getString(2)
                })
            }
        }
        result
    }
}
