package com.normedex.tyt.tv.page.player.vod

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.normedex.tyt.R
import com.normedex.tyt.tv.widget.TvCardView
import com.tyt.lib.api.sections.obj.Meta
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TvLayoutPlayNextTest {
    @Test
    fun countsDownAndPlaysTheFocusedNextEpisode() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val playNext = TvLayoutPlayNext(activity, null)
        activity.setContentView(playNext)
        playNext.onBindListener = { _, item, view ->
            view.tag = item
            (view as TvCardView).setTitleHighlight((item as Meta).title!!)
        }
        var played: Pair<Meta, Boolean>? = null
        playNext.onItemClickListener = { meta, fromUser -> played = meta to fromUser }

        playNext.setPlayNextPrograms((1..9).map { Meta(title = "第 $it 集") })
        shadowOf(Looper.getMainLooper()).idle()
        val title = playNext.findViewById<TextView>(R.id.title_text)
        assertEquals("推薦節目", title.text.toString())
        assertEquals(6, playNext.getPlayNextPrograms().size)
        val grid = playNext.findViewById<RecyclerView>(R.id.grid_list)
        val first = grid.getChildAt(0)
        assertEquals("第 1 集", first.findViewById<TextView>(com.normedex.tyt.tv.R.id.file_title).text.toString())
        first.requestFocus()

        playNext.startDelayShow5SecUI()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(45000))
        assertEquals("15 秒後自動播放", title.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000))
        assertEquals("10 秒後自動播放", title.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(11000))
        assertEquals("第 1 集", played!!.first.title)
        assertEquals(false, played!!.second)
    }

    @Test
    fun cancelStopsThePendingCountdown() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val playNext = TvLayoutPlayNext(activity, null)
        activity.setContentView(playNext)
        playNext.startDelayShow5SecUI()
        playNext.cancelAutoPlay()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50000))
        assertEquals("", playNext.findViewById<TextView>(R.id.title_text).text.toString())
    }

    @Test
    fun completedBackgroundShowsTheNextProgram() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val background = TvLayoutPlayNextCompletedBackground(activity, null)
        background.setMeta(Meta(title = "下一集", shortTitle = "第二季").apply {
            description = "簡介"
            episode_total_text = "共 12 集"
            score = "8.5"
        })
        assertEquals("下一集", background.findViewById<TextView>(R.id.title_text).text.toString())
        assertEquals("簡介", background.findViewById<TextView>(R.id.description_text).text.toString())
        assertEquals("第二季︱共 12 集︱★ 8.5", background.findViewById<TextView>(R.id.info_text).text.toString())
    }
}
