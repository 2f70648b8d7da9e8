package com.normedex.tyt.tv.page.player.ch.v2

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import app.resolution.ResolutionInfo
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.api.epg.obj.EpgScheduleDTO
import com.normedex.lib.tv.widget.TvLiTVProudPageView
import com.normedex.tyt.R
import com.normedex.tyt.tv.widget.TitleBarView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChPanelsV2Test {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun bannerShowsTheChannelNumberNameAndNowPlayingTitle() {
        val banner = TvLayoutChBannerV2(activity, null)
        val lineup = EpgLineupDTO().apply { channelId = 7; name = "新聞台"; cdn = "4gtv-news"; contentType = "channel" }
        val now = System.currentTimeMillis()
        val schedule = EpgScheduleDTO().apply { title = "午間新聞"; startTime = now - 600_000; endTime = now + 600_000 }

        banner.bindData(lineup, schedule, "7", null, false)

        assertEquals("007", banner.findViewById<TextView>(R.id.progress_label_text).text.toString())
        assertEquals("新聞台", banner.findViewById<TextView>(R.id.left_hint_text).text.toString())
        assertEquals("午間新聞", banner.findViewById<TextView>(R.id.menu_item_one_text).text.toString())
        // No next programme: the next slot says the schedule is empty.
        assertEquals(activity.getString(R.string.stb_lite_text_schedule_empty),
            banner.findViewById<TextView>(R.id.menu_item_three_text).text.toString())
    }

    private fun rows(view: TvLiTVProudPageView) = (0 until view.childCount).map { view.getChildAt(it) as TitleBarView }

    @Test
    fun settingsPanelListsItsItemsAndReportsTheChosenQualityAndFavourite() {
        val panel = TvLayoutChSettingPanelV2(activity, Robolectric.buildAttributeSet().build())
        activity.setContentView(panel)
        val main = panel.findViewById<TvLiTVProudPageView>(R.id.main_menu_view)
        assertEquals(listOf("加入收藏", "畫質", "輪播展開板", "離開"), rows(main).map { it.title })

        var favouriteClicks = 0
        var chosen: ResolutionInfo? = null
        panel.setOnFavBtnClickListener { favouriteClicks++ }
        panel.setOnQualityItemClickListener { chosen = it }
        val hd = ResolutionInfo().apply { fakeResolutionName = "1080p"; url = "hd.m3u8" }
        val sd = ResolutionInfo().apply { fakeResolutionName = "480p"; url = "sd.m3u8" }
        panel.setResolutionSourceList(arrayListOf(hd, sd))
        panel.setNowPlayingResolutionSource(hd)

        rows(main)[0].performClick()
        panel.setHasFavorite(true)
        assertEquals(1, favouriteClicks)
        assertEquals("已收藏", rows(main)[0].title)

        // Focusing the quality item opens its sub menu with the two qualities; clicking one reports it.
        rows(main)[1].requestFocus()
        shadowOf(Looper.getMainLooper()).idle()
        val sub = panel.findViewById<TvLiTVProudPageView>(R.id.sub_menu_view)
        assertEquals(listOf("1080p", "480p"), rows(sub).map { it.title })
        rows(sub)[1].performClick()
        assertEquals(sd, chosen)
    }
}
