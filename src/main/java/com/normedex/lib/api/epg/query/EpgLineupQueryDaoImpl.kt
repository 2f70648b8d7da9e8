package com.normedex.lib.api.epg.query

import android.database.Cursor
import com.normedex.lib.api.epg.EpgSQLiteDBHelper
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Tables lineup(headend_id TEXT, channel_id INTEGER, cdn TEXT, name TEXT, content_type TEXT,
 * station_id INTEGER, logo_tv TEXT, liad TEXT, charge_mode TEXT, package_info_id TEXT,
 * tl_logo TEXT, tr_logo TEXT, bl_logo TEXT, br_logo TEXT, hd INTEGER, sel INTEGER) and
 * lineup_category(headend_id TEXT, category_id INTEGER, cdn TEXT, sort_order INTEGER).
 */
class EpgLineupQueryDaoImpl(
    private val dispatcher: CoroutineDispatcher,
    private val dbHelper: EpgSQLiteDBHelper
) : EpgLineupQueryDao {

    override suspend fun getLineups(headendId: String): List<EpgLineupDTO> = query(
        "SELECT $COLUMNS FROM lineup l WHERE l.headend_id = ? ORDER BY l.channel_id",
        arrayOf(headendId)
    )

    override suspend fun getLineups(headendId: String, categoryId: String): List<EpgLineupDTO> = query(
        "SELECT $COLUMNS FROM lineup l JOIN lineup_category c ON c.headend_id = l.headend_id AND c.cdn = l.cdn" +
            " WHERE l.headend_id = ? AND c.category_id = ? ORDER BY c.sort_order",
        arrayOf(headendId, categoryId)
    )

    override suspend fun getLineups(headendId: String, cdnCodes: List<String>): List<EpgLineupDTO> {
        if (cdnCodes.isEmpty()) return ArrayList()
        val found = query(
            "SELECT $COLUMNS FROM lineup l WHERE l.headend_id = ? AND l.cdn IN (${cdnCodes.joinToString(",") { "?" }})",
            arrayOf(headendId) + cdnCodes
        )
        return ArrayList(cdnCodes.mapNotNull { cdn -> found.firstOrNull { it.cdn == cdn } })
    }

    private suspend fun query(sql: String, args: Array<String>): List<EpgLineupDTO> = withContext(dispatcher) {
        val result = ArrayList<EpgLineupDTO>()
        dbHelper.getDatabase().rawQuery(sql, args).use { cursor ->
            while (cursor.moveToNext()) result.add(read(cursor))
        }
        result
    }

    private fun read(cursor: Cursor) = EpgLineupDTO().apply {
        headendId = cursor.getString(0)
        channelId = cursor.getInt(1)
        cdn = cursor.getString(2)
        name = cursor.getString(3)
        contentType = cursor.getString(4)
        stationId = cursor.getInt(5)
        logoTV = cursor.getString(6)
        liad = cursor.getString(7)
        chargeMode = cursor.getString(8)
        packageInfoId = cursor.getString(9)
        tlLogo = cursor.getString(10)
        trLogo = cursor.getString(11)
        blLogo = cursor.getString(12)
        brLogo = cursor.getString(13)
        hd = cursor.getInt(14)
        sel = cursor.getInt(15)
    }

    companion object {
        private const val COLUMNS = "l.headend_id, l.channel_id, l.cdn, l.name, l.content_type, l.station_id," +
            " l.logo_tv, l.liad, l.charge_mode, l.package_info_id, l.tl_logo, l.tr_logo, l.bl_logo, l.br_logo, l.hd, l.sel"
    }
}
