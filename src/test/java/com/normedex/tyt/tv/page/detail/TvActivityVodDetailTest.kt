package com.normedex.tyt.tv.page.detail

import android.view.View
import android.widget.TextView
import androidx.leanback.widget.HorizontalGridView
import app.dialog.TvAlertDialog
import com.normedex.tyt.LiTVApplication
import com.normedex.tyt.R
import com.normedex.tyt.player.LiTVPlayer
import app.player2.MultiPlayerView
import com.normedex.tyt.tv.page.player.vod.TvActivityVodPlayer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StubServer
import stubs.waitUntil

/** The detail page, opened through its own launch function, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class TvActivityVodDetailTest {
    private val app = RuntimeEnvironment.getApplication() as LiTVApplication

    @Before
    fun config() = runBlocking {
        StubServer.useForTytConfig()
        assertTrue(app.component.configUseCase().fetchDevice())
    }

    private fun open(contentId: String, autoPlay: Boolean = false): TvActivityVodDetail {
        TvActivityVodDetail.launchContent(app, contentId, false, autoPlay, null)
        return Robolectric.buildActivity(TvActivityVodDetail::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    private fun count(activity: TvActivityVodDetail, id: Int) =
        activity.findViewById<HorizontalGridView>(id)?.adapter?.itemCount ?: 0

    @Test
    fun showsTheProgramItsEpisodesAndRelatedPrograms() {
        val activity = open("S100-1-1")
        waitUntil { count(activity, R.id.vod_detail_related_grid) > 0 }
        assertEquals("山城故事", activity.findViewById<TextView>(R.id.row_detail_title).text.toString())
        assertEquals("初到山城。", activity.findViewById<TextView>(R.id.row_detail_message).text.toString())
        // The season holding the episode: its two episodes.
        assertEquals(2, count(activity, R.id.series_episode_grid))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.vod_detail_related_grid).visibility)
        // An episode plays in the VOD player.
        activity.findViewById<HorizontalGridView>(R.id.series_episode_grid).getChildAt(0).performClick()
        assertEquals(TvActivityVodPlayer::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aFilmPlaysFromItsDetailPage() {
        val activity = open("M001")
        val play = activity.findViewById<View>(R.id.vod_detail_play)
        waitUntil { play.visibility == View.VISIBLE && count(activity, R.id.vod_detail_related_grid) > 0 }
        val facts = activity.findViewById<TextView>(R.id.row_detail_button).text.toString()
        assertTrue(facts, facts.startsWith("2019︱90分鐘︱"))
        play.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(listOf("M001", "0", "0"), listOf("series_id", "season_id", "episode_id").map { intent.getStringExtra(it) })
        // Free: it plays with no login.
        val player = Robolectric.buildActivity(TvActivityVodPlayer::class.java, intent).setup().get()
        val media = player.findViewById<LiTVPlayer>(R.id.litv_player).getChildAt(0) as MultiPlayerView
        val path = { MultiPlayerView::class.java.getDeclaredField("videoPathSource").apply { isAccessible = true }.get(media) as String? ?: "" }
        waitUntil({ "no video path" }) { path().isNotEmpty() }
        assertTrue(path(), path().startsWith("${StubServer.baseUrl}/hls/M001/"))
    }

    @Test
    fun autoPlayStartsThePlayer() {
        val activity = open("M002", autoPlay = true)
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(TvActivityVodPlayer::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun unknownProgramShowsTheError() {
        val activity = open("no-such-id")
        val dialogs = { activity.supportFragmentManager.fragments.filterIsInstance<TvAlertDialog>() }
        val text = { dialog: TvAlertDialog, id: Int -> dialog.requireView().findViewById<TextView>(id).text.toString() }
        // The system notice comes up too, and the error waits for it to close.
        waitUntil {
            dialogs().filter { text(it, R.id.title_text) == "系統公告" }.forEach { it.requireView().findViewById<View>(R.id.cancel_button).performClick() }
            dialogs().any { text(it, R.id.subtitle_text).startsWith("錯誤代碼") }
        }
        assertEquals("錯誤代碼 : 40000001", text(dialogs().single(), R.id.subtitle_text))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.vod_detail_loading).visibility)
    }
}
