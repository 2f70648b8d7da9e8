package com.normedex.tyt.tv.widget

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.normedex.tyt.R
import com.normedex.lib.tv.leanback.TVHorizontalGridView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tyt.model.TytEpisode
import tyt.model.TytSeason
import tyt.model.TytSection

@RunWith(RobolectricTestRunner::class)
class TvSeriesRowViewTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun episode(num: String, uploaded: Boolean = true) = TytEpisode().apply {
        episodeNum = num; contentId = "c$num"; isUploaded = uploaded; originalDate = "12/2$num"
    }

    private fun texts(grid: TVHorizontalGridView) = (0 until grid.childCount).map { (grid.getChildAt(it) as TextView).text.toString() }

    @Test
    fun seriesRowListsTheSeasonOfTheSelectedEpisode() {
        val row = TvSeriesRowView(activity)
        activity.setContentView(row)
        row.setSelectedContentId("c5")
        row.tytSeriesSection = TytSection().apply {
            isDisplaySeasons = true
            seasons = listOf(
                TytSeason().apply { seasonName = "第一季"; episodes = listOf(episode("1"), episode("2")) },
                TytSeason().apply { seasonName = "第二季"; episodes = listOf(episode("3"), episode("4"), episode("5", uploaded = false)) },
            )
        }
        shadowOf(Looper.getMainLooper()).idle()
        row.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        row.layout(0, 0, 1280, 600)

        assertEquals(listOf("第一季", "第二季"), texts(row.findViewById(R.id.series_season_grid)))
        // The season holding the selected episode opens; the episode not yet uploaded shows its date.
        assertEquals(listOf("3", "4", "5\n12/25"), texts(row.findViewById(R.id.series_episode_grid)))
    }
}
