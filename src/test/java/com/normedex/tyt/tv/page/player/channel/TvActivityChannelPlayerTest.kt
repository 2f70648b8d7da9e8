package com.normedex.tyt.tv.page.player.channel

import android.app.Activity
import app.player2.MultiPlayerView
import com.normedex.lib.api.epg.EpgSQLiteDBHelper
import com.normedex.tyt.R
import com.normedex.tyt.player.LiTVPlayer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StubServer
import stubs.waitUntil

/** The v1 channel player activity, started as its start function starts it, injected by the app's component. */
@RunWith(RobolectricTestRunner::class)
class TvActivityChannelPlayerTest {
    @Test
    fun startedChannelStreamReachesThePlayer() {
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        EpgSQLiteDBHelper.getInstance(launcher).resetInstance()
        StubServer.useForTytConfig()
        TvActivityChannelPlayer.start(launcher, "TW00106", "ch-news-one")
        val intent = shadowOf(launcher).nextStartedActivity
        val activity = Robolectric.buildActivity(TvActivityChannelPlayer::class.java, intent).setup().get()

        val player = activity.findViewById<LiTVPlayer>(R.id.litv_player)
        fun videoPath() = (player.getChildAt(0) as? MultiPlayerView)?.let {
            MultiPlayerView::class.java.getDeclaredField("videoPathSource").apply { isAccessible = true }.get(it) as String
        }.orEmpty()
        waitUntil({ "no video path" }) { videoPath().isNotEmpty() }
        assertTrue(videoPath(), videoPath().startsWith("${StubServer.baseUrl}/hls/ch-news-one/"))
    }
}
