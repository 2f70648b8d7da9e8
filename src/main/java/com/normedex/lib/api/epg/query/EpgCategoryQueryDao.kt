package com.normedex.lib.api.epg.query

import com.normedex.lib.api.epg.obj.EpgCategoryDTO

interface EpgCategoryQueryDao {
    suspend fun getCategory(headendId: String): List<EpgCategoryDTO>
}
