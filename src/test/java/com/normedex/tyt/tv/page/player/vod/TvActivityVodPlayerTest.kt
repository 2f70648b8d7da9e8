package com.normedex.tyt.tv.page.player.vod

import android.app.Activity
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.DialogFragment
import app.player2.MultiPlayerView
import com.google.gson.Gson
import com.normedex.lib.api.account.obj.LoginDTO
import com.normedex.tyt.LiTVApplication
import com.normedex.tyt.R
import com.normedex.tyt.player.LiTVPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration
import stubs.StubServer
import stubs.waitUntil

/** The VOD player started by its launch function, against the stand-in server's programmes (logged in: they are not free). */
@RunWith(RobolectricTestRunner::class)
class TvActivityVodPlayerTest {

    private val app = RuntimeEnvironment.getApplication() as LiTVApplication
    private lateinit var controller: ActivityController<TvActivityVodPlayer>

    @Before
    fun server() = StubServer.useForTytConfig()

    /** The stand-in keeps the account's bookmarks for the whole run: a finished or stopped episode's goes. */
    @After
    fun dropBookmark() = runBlocking<Unit> { app.component.bookmarkRepository().removeBookmark("S100") }

    private fun open(seriesId: String, seasonId: String, episodeId: String, focusTime: Long = -1L): TvActivityVodPlayer {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        (caller.application as LiTVApplication).component.accountHolder.setAccount(
            "demo", Gson().fromJson("""{"account_id":"A0001","token":"tok-demo-0001"}""", LoginDTO::class.java)
        )
        TvActivityVodPlayer.launch(caller, seriesId, seasonId, episodeId, focusTime = focusTime)
        controller = Robolectric.buildActivity(TvActivityVodPlayer::class.java, shadowOf(caller).nextStartedActivity).setup()
        return controller.get()
    }

    private fun videoPath(activity: TvActivityVodPlayer): String {
        val media = activity.findViewById<LiTVPlayer>(R.id.litv_player).getChildAt(0) as MultiPlayerView
        return MultiPlayerView::class.java.getDeclaredField("videoPathSource").apply { isAccessible = true }.get(media) as String? ?: ""
    }

    @Test
    fun programmeStreamReachesThePlayerAndTitleShows() {
        val activity = open("S100", "1", "2")
        waitUntil({ "no video path" }) { videoPath(activity).isNotEmpty() }
        assertTrue(videoPath(activity), videoPath(activity).startsWith("${StubServer.baseUrl}/hls/S100-1-2/"))
        assertEquals("山城故事", activity.findViewById<TextView>(R.id.vod_player_title_text).text.toString())
    }

    /** The remote's key as the device sends it, down and up, through the window. */
    private fun key(activity: TvActivityVodPlayer, code: Int) {
        activity.window.decorView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        activity.window.decorView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
    }

    /** The platform player plays what it is given: the programme for [millis], the pre-roll ads for 1 s. */
    private fun streams(millis: Int) = ShadowMediaPlayer.setMediaInfoProvider { source ->
        val url = DataSource::class.java.getDeclaredField("dataSource").apply { isAccessible = true }.get(source) as String
        ShadowMediaPlayer.MediaInfo(if ("/hls/S100-1-2/" in url) millis else 1_000, 0)
    }

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun remotePausesResumesAndSeeksWithThePreview() {
        streams(600_000)
        val activity = open("S100", "1", "2")
        val player = activity.findViewById<LiTVPlayer>(R.id.litv_player)
        val seekBar = activity.findViewById<SeekBar>(R.id.progress_seek)
        // The position moves on the seek bar while it plays.
        waitUntil({ "seek bar still at ${seekBar.progress}" }) { seekBar.progress > 0 }
        // The preview strip holds the playing stream's segments.
        val strip = activity.findViewById<RecyclerView>(R.id.channel_grid)
        waitUntil({ "no preview segments" }) { (strip.adapter?.itemCount ?: 0) == 3 }

        key(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(player.isPaused())
        val pausedAt = player.currentPosition
        idle(2_000)
        assertEquals(pausedAt, player.currentPosition)
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        assertFalse(player.isPaused())

        val before = player.currentPosition
        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
        waitUntil({ "at ${player.currentPosition}, from $before" }) { player.currentPosition >= before + 10_000 }
        assertEquals(View.VISIBLE, strip.visibility)
    }

    /** The stand-in's programmes break for a mid-roll at 600 s: the programme plays on from there, not from its bookmark. */
    @Test
    fun programmePlaysOnAfterItsMidRoll() {
        streams(900_000)
        val activity = open("S100", "1", "2", focusTime = 595_000)
        val player = activity.findViewById<LiTVPlayer>(R.id.litv_player)
        waitUntil({ "not at 595 s: ${player.currentPosition}" }) { player.currentPosition >= 595_000 }
        // The stand-in's ad spec has no mid-roll part: with the interval one gives (1 s) the break comes, with no ad to play.
        activity.binding!!.adsPlayerView.minInterval = 1
        waitUntil({ "played again from ${player.currentPosition}" }) { player.currentPosition > 603_000 }
    }

    @Test
    fun playNextPanelShowsAtTheEnd() {
        streams(3_000)
        val activity = open("S100", "1", "2")
        val playNext = activity.findViewById<TvLayoutPlayNext>(R.id.play_next)
        waitUntil({ "no play-next panel" }) { playNext.visibility == View.VISIBLE }
        assertEquals("D200", playNext.getPlayNextPrograms().single().content_id)
        assertTrue(playNext.hasFocus())
    }

    @Test
    fun positionReachedGoesToTheWatchHistory() {
        streams(600_000)
        val player = open("S100", "1", "2").findViewById<LiTVPlayer>(R.id.litv_player)
        waitUntil({ "not playing" }) { player.currentPosition > 2_000 }
        controller.pause().stop()
        val repository = app.component.bookmarkRepository()
        waitUntil({ "no bookmark" }) { runBlocking { repository.getBookmark("S100") } != null }
        assertTrue(runBlocking { repository.getBookmark("S100") }!!.time >= 2_000)
        // The media center's watch history lists it.
        assertEquals(listOf("S100-1-2"), runBlocking { repository.getIndexedBookmarks() }.map { it.content_id })
    }

    @Test
    fun adultFilmAsksFirst() {
        val activity = open("M002", "0", "0")
        val no = activity.findViewById<View>(R.id.negative_button)
        waitUntil({ "no 18+ question" }) { no.isShown && no.isFocused }
        assertTrue(videoPath(activity).isEmpty())
    }

    @Test
    fun unknownProgrammeShowsTheError() {
        val activity = open("NO-SUCH", "0", "0")
        waitUntil({ "no error dialog" }) { activity.supportFragmentManager.fragments.any { it is DialogFragment } }
        assertTrue(videoPath(activity).isEmpty())
    }
}
