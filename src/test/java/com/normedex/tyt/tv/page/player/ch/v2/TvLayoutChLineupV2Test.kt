package com.normedex.tyt.tv.page.player.ch.v2

import android.app.Activity
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.normedex.lib.api.epg.EpgSQLiteDBHelper
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.api.epg.query.EpgCategoryQueryDaoImpl
import com.normedex.lib.api.epg.query.EpgLineupQueryDaoImpl
import com.normedex.lib.tv.widget.TvLiTVProudPageView
import com.normedex.tyt.R
import com.normedex.tyt.tv.widget.TvWidgetChCategoryItemV2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TvLayoutChLineupV2Test {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun focusingACategoryListsItsChannelsFromTheEpgFileAndMarksThePlayingCategory() {
        val file = EpgSQLiteDBHelper.getDatabaseFile(activity).apply { parentFile?.mkdirs(); delete() }
        // The EPG tables the lineup queries read: two categories, two channels, one of them under 新聞.
        val tables = listOf(
            "CREATE TABLE category(headend_id TEXT, category_id INTEGER, category_zh_tw TEXT, category_en TEXT, sort_order INTEGER)",
            "INSERT INTO category VALUES ('H1', 500, '全部', 'All', 1), ('H1', 7, '新聞', 'News', 2)",
            "CREATE TABLE lineup(headend_id TEXT, channel_id INTEGER, cdn TEXT, name TEXT, content_type TEXT, station_id INTEGER, logo_tv TEXT, liad TEXT, charge_mode TEXT, package_info_id TEXT, tl_logo TEXT, tr_logo TEXT, bl_logo TEXT, br_logo TEXT, hd INTEGER, sel INTEGER)",
            "INSERT INTO lineup VALUES ('H1', 63, 'c63', '新聞台', 'playout-channel', 11, NULL, NULL, 'free', NULL, NULL, NULL, NULL, NULL, 1, 1), ('H1', 5, 'c5', '綜合台', 'channel', 12, NULL, NULL, 'free', NULL, NULL, NULL, NULL, NULL, 0, 0)",
            "CREATE TABLE lineup_category(headend_id TEXT, category_id INTEGER, cdn TEXT, sort_order INTEGER)",
            "INSERT INTO lineup_category VALUES ('H1', 7, 'c63', 1)"
        )
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db -> tables.forEach(db::execSQL) }
        EpgSQLiteDBHelper.getInstance(activity).resetInstance()
        val helper = EpgSQLiteDBHelper.getInstance(activity)
        val lineups = EpgLineupQueryDaoImpl(Dispatchers.Unconfined, helper)
        val categories = runBlocking { EpgCategoryQueryDaoImpl(Dispatchers.Unconfined, helper).getCategory("H1") }

        val layout = TvLayoutChLineupV2(activity, null)
        activity.setContentView(layout)
        layout.setOnCategoryItemFocusQueryLineupListener { category, onResult ->
            onResult(runBlocking { lineups.getLineups("H1", category.categoryId.toString()) })
        }
        layout.setNowPlayingEpgCategory(categories[0])
        layout.setCategories(ArrayList(categories))
        layout.setCategoryExpand(true)
        shadowOf(Looper.getMainLooper()).idle()

        // Opening the categories focuses the playing one, which is marked selected.
        val all = layout.findViewById<TvWidgetChCategoryItemV2>(R.id.category_first)
        val news = layout.findViewById<TvWidgetChCategoryItemV2>(R.id.category_second)
        assertEquals(listOf("全部"), texts(all))
        assertTrue(all.hasFocus() && all.isSelected)
        assertFalse(news.isSelected)

        // Focusing another category asks for its lineups and lists them in the lineup panel; the
        // playing category keeps the selected text colour.
        assertTrue(news.requestFocus())
        shadowOf(Looper.getMainLooper()).idle()
        val nameColor = { item: View -> item.findViewById<TextView>(R.id.category_name_text).currentTextColor }
        assertEquals(activity.getColor(R.color.ch_schedule_prompt_selected), nameColor(all))
        assertEquals(0xFF101010.toInt(), nameColor(news))
        val list = layout.findViewById<TvLiTVProudPageView>(R.id.lineup_list)
        val first = list.getChildAt(0)
        assertEquals("c63", (first.tag as EpgLineupDTO).cdn)
        assertEquals(View.VISIBLE, first.visibility)
        assertTrue(texts(first).containsAll(listOf("063", "新聞台")))
        assertEquals(View.INVISIBLE, list.getChildAt(1).visibility)
        assertEquals("新聞", layout.findViewById<TextView>(R.id.lineup_title).text.toString())
    }
}
