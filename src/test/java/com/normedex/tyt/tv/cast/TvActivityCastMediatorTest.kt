package com.normedex.tyt.tv.cast

import android.content.Intent
import android.os.Looper
import com.normedex.tyt.tv.page.player.vod.TvActivityVodPlayer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A Cast sender's load request with a VOD link opens the VOD player. */
@RunWith(RobolectricTestRunner::class)
class TvActivityCastMediatorTest {
    @Test
    fun loadRequestWithAVodLinkOpensThePlayer() {
        val activity = Robolectric.buildActivity(TvActivityCastMediator::class.java, load("ofiii://ofiii.com/vod/S100/1/2")).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(TvActivityVodPlayer::class.java.name, started.component!!.className)
        assertEquals("S100", started.getStringExtra(TvActivityVodPlayer.EXTRA_SERIES_ID))
    }

    @Test
    fun aSecondLoadRequestWhileTheMediatorIsOpenOpensItsOwnLink() {
        val controller = Robolectric.buildActivity(TvActivityCastMediator::class.java, load("ofiii://ofiii.com/vod/S100/1/2")).setup()
        // the sender loads another programme before the first request is read
        controller.newIntent(load("ofiii://ofiii.com/vod/S200/1/3"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val started = shadowOf(controller.get()).nextStartedActivity
        assertEquals("S200", started.getStringExtra(TvActivityVodPlayer.EXTRA_SERIES_ID))
    }

    private fun load(uri: String) = Intent("com.google.android.gms.cast.tv.action.LOAD").putExtra(
        "com.google.android.gms.cast.tv.extra.LOAD_REQUEST_DATA", """{"media":{"customData":{"uri":"$uri"}}}"""
    )
}
