package com.normedex.tyt.tv.widget

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ProgramInfoBinding
import androidx.databinding.DataBindingUtil
import com.normedex.lib.api.epg.obj.EpgCategoryDTO
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.tyt.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TvLayoutChLineupTest {
    private fun lineup(no: Int, name: String) = EpgLineupDTO().apply { channelId = no; this.name = name; cdn = "cdn$no" }

    private fun category(id: Int, name: String) = EpgCategoryDTO().apply { categoryId = id; categoryZhTW = name }

    @Test
    fun listsTheFocusedCategorysChannels() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val chLineup = TvLayoutChLineup(activity, null)
        activity.setContentView(chLineup)
        val news = category(1, "新聞")
        var focused: Any? = null
        var clicked: Any? = null
        chLineup.setOnCategoryFocusListener { category, _ -> focused = category }
        chLineup.setOnLineupClickListener { lineup, _ -> clicked = lineup }
        chLineup.setEpgCategory(listOf(news, category(2, "體育")))
        chLineup.setEpgCategorySelected(news)
        shadowOf(Looper.getMainLooper()).idle()

        val categoryGrid = chLineup.findViewById<View>(R.id.tv_layout_ch_lineup_category).findViewById<RecyclerView>(R.id.panel_grid_view)
        val sports = categoryGrid.getChildAt(1)
        assertEquals("體育", sports.findViewById<TextView>(R.id.text_view).text.toString())
        sports.requestFocus()
        assertEquals("體育", (focused as EpgCategoryDTO).categoryZhTW)
        assertEquals(View.VISIBLE, chLineup.findViewById<View>(R.id.tv_layout_ch_lineup_progress).visibility)

        chLineup.setEpgLineup(listOf(lineup(51, "體育台"), lineup(52, "運動台")))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, chLineup.findViewById<View>(R.id.tv_layout_ch_lineup_progress).visibility)
        val lineupGrid = chLineup.findViewById<View>(R.id.tv_layout_ch_lineup_lineup).findViewById<RecyclerView>(R.id.panel_grid_view)
        assertEquals(2, lineupGrid.childCount)
        val second = lineupGrid.getChildAt(1)
        assertEquals("運動台", DataBindingUtil.getBinding<ProgramInfoBinding>((second as ChannelView).getChildAt(0))!!.titleText.text.toString())
        second.performClick()
        assertEquals("cdn52", (clicked as EpgLineupDTO).cdn)
    }

    @Test
    fun anEmptyCategoryShowsTheEmptyText() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val chLineup = TvLayoutChLineup(activity, null)
        activity.setContentView(chLineup)
        chLineup.setEpgLineup(emptyList())
        val empty = chLineup.findViewById<TextView>(R.id.tv_layout_ch_lineup_lineup_empty_text)
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals("此分類沒有頻道", empty.text.toString())
    }
}
