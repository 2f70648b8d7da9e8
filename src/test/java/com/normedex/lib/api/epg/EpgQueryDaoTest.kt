package com.normedex.lib.api.epg

import ad.logo.LiAdsSchedule
import android.database.sqlite.SQLiteDatabase
import com.normedex.lib.api.epg.query.EpgCategoryQueryDaoImpl
import com.normedex.lib.api.epg.query.EpgLineupQueryDaoImpl
import com.normedex.lib.api.epg.query.EpgRuleUtils
import com.normedex.lib.api.epg.query.EpgScheduleQueryDaoImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EpgQueryDaoTest {
    private val context = RuntimeEnvironment.getApplication()
    private val now = System.currentTimeMillis()

    @Before
    fun buildFile() {
        val file = EpgSQLiteDBHelper.getDatabaseFile(context).apply { parentFile?.mkdirs(); delete() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE category(headend_id TEXT, category_id INTEGER, category_zh_tw TEXT, category_en TEXT, sort_order INTEGER)")
            db.execSQL("INSERT INTO category VALUES ('H1', 500, '全部', 'All', 1), ('H1', 7, '新聞', 'News', 2), ('H2', 9, 'x', 'x', 1)")
            db.execSQL("CREATE TABLE lineup(headend_id TEXT, channel_id INTEGER, cdn TEXT, name TEXT, content_type TEXT, station_id INTEGER, logo_tv TEXT, liad TEXT, charge_mode TEXT, package_info_id TEXT, tl_logo TEXT, tr_logo TEXT, bl_logo TEXT, br_logo TEXT, hd INTEGER, sel INTEGER)")
            db.execSQL("INSERT INTO lineup VALUES ('H1', 63, 'c63', 'News', 'playout-channel', 11, 'l.png', NULL, 'free', NULL, NULL, NULL, NULL, NULL, 1, 1), ('H1', 5, 'c5', 'Live', 'channel', 12, NULL, NULL, 'free', NULL, NULL, NULL, NULL, NULL, 0, 0)")
            db.execSQL("CREATE TABLE lineup_category(headend_id TEXT, category_id INTEGER, cdn TEXT, sort_order INTEGER)")
            db.execSQL("INSERT INTO lineup_category VALUES ('H1', 7, 'c63', 1)")
            db.execSQL("CREATE TABLE schedule(id INTEGER, station_id INTEGER, asset_id TEXT, content_id TEXT, title TEXT, sub_title TEXT, start_time INTEGER, end_time INTEGER, length INTEGER, description_id INTEGER, channel_content_type TEXT, time_codes TEXT, time_code_durations TEXT)")
            db.execSQL("INSERT INTO schedule VALUES (1, 11, 'a1', 'p1', 'Past', '', ?, ?, 0, 0, 'playout-channel', '', ''), (2, 11, 'a2', 'p2', 'Now', 'Ep 2', ?, ?, 300000, 4, 'playout-channel', '60', '30'), (3, 11, 'a3', 'p3', 'Next', '', ?, ?, 0, 0, 'playout-channel', '', '')",
                arrayOf(now - 7200000, now - 3600000, now - 60000, now + 600000, now + 600000, now + 1200000))
        }
        EpgSQLiteDBHelper.getInstance(context).resetInstance()
    }

    @After
    fun removeFile() {
        EpgSQLiteDBHelper.getInstance(context).resetInstance()
        SQLiteDatabase.deleteDatabase(EpgSQLiteDBHelper.getDatabaseFile(context))
    }

    @Test
    fun lineupCategoryAndScheduleQueriesReadTheFile() = runBlocking {
        val helper = EpgSQLiteDBHelper.getInstance(context)
        val categories = EpgCategoryQueryDaoImpl(Dispatchers.Unconfined, helper).getCategory("H1")
        assertEquals(listOf(500, 7), categories.map { it.categoryId })

        val lineups = EpgLineupQueryDaoImpl(Dispatchers.Unconfined, helper)
        assertEquals(listOf("c5", "c63"), lineups.getLineups("H1").map { it.cdn })
        assertEquals(listOf("63 News"), lineups.getLineups("H1", "7").map { it.noAndTitle })
        assertEquals(listOf("c5", "c63"), lineups.getLineups("H1", listOf("c5", "c63", "none")).map { it.cdn })

        val schedules = EpgScheduleQueryDaoImpl(Dispatchers.Unconfined, helper, EpgRuleUtils())
        val nowPlaying = schedules.getNowPlayingSchedule("playout-channel", "11")!!
        assertEquals("Now Ep 2", nowPlaying.titlePlusSubTitleWithSpace)
        assertEquals(listOf("Now", "Next"), schedules.getNowAndNextSchedule("playout-channel", "11").map { it.title })
        assertEquals(3, schedules.getScheduleTable("playout-channel", "11").size)
        // A playout schedule with one ad break: content 60 s, ad 30 s, content to 300 s, postroll.
        assertEquals(
            listOf(LiAdsSchedule.AdKind.Content, LiAdsSchedule.AdKind.Ad2, LiAdsSchedule.AdKind.Content, LiAdsSchedule.AdKind.Postroll),
            LiAdsSchedule.createSchedule(nowPlaying).map { it.kind }
        )
    }
}
