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
        val load = Intent("com.google.android.gms.cast.tv.action.LOAD").putExtra(
            "com.google.android.gms.cast.tv.extra.LOAD_REQUEST_DATA",
            """{"media":{"customData":{"uri":"ofiii://ofiii.com/vod/S100/1/2"}}}"""
        )
        val activity = Robolectric.buildActivity(TvActivityCastMediator::class.java, load).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(TvActivityVodPlayer::class.java.name, started.component!!.className)
        assertEquals("S100", started.getStringExtra(TvActivityVodPlayer.EXTRA_SERIES_ID))
    }
}
