package com.normedex.lib.api.epg.query

import com.normedex.lib.api.epg.obj.EpgLineupDTO

interface EpgLineupQueryDao {
    /** Every lineup of the headend, by channel number. */
    suspend fun getLineups(headendId: String): List<EpgLineupDTO>

    /** The lineups of one category of the headend, in the category's order. */
    suspend fun getLineups(headendId: String, categoryId: String): List<EpgLineupDTO>

    /** The lineups of the headend with these cdn codes, in the order of the codes. */
    suspend fun getLineups(headendId: String, cdnCodes: List<String>): List<EpgLineupDTO>
}
