package com.normedex.tyt.tv.page.player.channel

import android.app.Activity
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.player2.MultiPlayerView
import com.normedex.lib.api.epg.EpgSQLiteDBHelper
import com.normedex.tyt.R
import com.normedex.tyt.player.LiTVPlayer
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.StubServer
import stubs.waitUntil
import stubs.windowKey
import java.time.Duration

/** The v1 channel player activity, started as its start function starts it, injected by the app's component. */
@RunWith(RobolectricTestRunner::class)
class TvActivityChannelPlayerTest {
    @Test
    fun startedChannelStreamReachesThePlayer() {
        val activity = startPlayer("ch-news-one")
        val player = activity.findViewById<LiTVPlayer>(R.id.litv_player)
        fun videoPath() = (player.getChildAt(0) as? MultiPlayerView)?.let {
            MultiPlayerView::class.java.getDeclaredField("videoPathSource").apply { isAccessible = true }.get(it) as String
        }.orEmpty()
        waitUntil({ "no video path" }) { videoPath().isNotEmpty() }
        assertTrue(videoPath(), videoPath().startsWith("${StubServer.baseUrl}/hls/ch-news-one/"))
    }

    private fun startPlayer(cdn: String): TvActivityChannelPlayer {
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        EpgSQLiteDBHelper.getInstance(launcher).resetInstance()
        StubServer.useForTytConfig()
        TvActivityChannelPlayer.start(launcher, "TW00106", cdn)
        return Robolectric.buildActivity(TvActivityChannelPlayer::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
    }

    @Test
    fun unknownCdnShowsNotFoundAndStaysUp() {
        // an error thrown in the presenter's coroutines reaches the main thread's handler: a crash on a device
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        var crash: Throwable? = null
        thread.setUncaughtExceptionHandler { _, e -> crash = e }
        try {
            val activity = startPlayer("NO-SUCH")
            waitUntil({ "no not-found notice" }) { ShadowToast.getTextOfLatestToast() == "查無此台" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            assertNull("crashed: $crash", crash)
            assertFalse(activity.isFinishing)
        } finally {
            thread.uncaughtExceptionHandler = handler
        }
    }

    @Test
    fun lineupScheduleKeepsItsItems() {
        val activity = startPlayer("ch-news-one")
        val playerView = activity.findViewById<TvLayoutChannelPlayer>(R.id.ch_player_view)
        waitUntil({ "channel not tuned" }) { playerView.getNowCdnCode() == "ch-news-one" }
        val lineup = activity.findViewById<View>(R.id.ch_player_lineup)
        windowKey(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
        waitUntil({ "no lineup panel" }) { lineup.isShown && lineup.hasFocus() }
        // from the categories to the lineups, then into the focused lineup's schedule
        windowKey(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
        windowKey(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
        val schedule = activity.findViewById<RecyclerView>(R.id.schedule_panel_grid)
        waitUntil({ "empty schedule" }) { (schedule.adapter?.itemCount ?: 0) > 0 }
        windowKey(activity, KeyEvent.KEYCODE_DPAD_LEFT)
        windowKey(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
        assertTrue("schedule emptied on reopening", schedule.isShown && schedule.adapter!!.itemCount > 0)
    }
}
