package com.normedex.tyt.player

import android.os.Looper
import app.epg.ResolutionListUseCase
import app.epg.SessionStateImpl
import app.hls.M3u8Parser
import app.normedex.PreferenceStore
import app.resolution.ResolutionLabelProvider
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stubs.StubServer
import java.time.Duration

/** LiTVPlayer through MultiPlayerView and the ijk stand-in down to the platform MediaPlayer, which Robolectric plays as
 * 60 s of media for any source: prepare, play, position, pause, resume, seek, and the quality pick from the stand-in
 * server's master playlist. */
@RunWith(RobolectricTestRunner::class)
class LiTVPlayerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val opened = ArrayList<DataSource>()
    private val hls = "${StubServer.baseUrl}/hls/ch-news-one"
    private lateinit var player: LiTVPlayer
    private var prepared = false
    private val positions = ArrayList<Long>()

    @Before
    fun setUp() {
        ShadowMediaPlayer.setMediaInfoProvider { source -> opened.add(source); ShadowMediaPlayer.MediaInfo(60_000, 0) }
        player = LiTVPlayer(context, null)
        player.setOnPreparedListener { prepared = true }
        player.setOnPositionChangeListener { positions.add(it) }
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun playsStreamAndControlsPlayback() {
        player.setVideoURL("$hls/720p.m3u8")
        idle(2000)
        assertEquals(DataSource.toDataSource(context, android.net.Uri.parse("$hls/720p.m3u8"), null), opened.single())
        assertTrue(prepared)
        assertTrue(player.isPlayerReady())
        assertEquals(60_000L, player.getDuration())
        assertTrue(positions.isNotEmpty() && player.getCurrentPosition() >= 1500)

        var pausedState: Boolean? = null
        player.setOnPlayerPauseStateChangeListener { pausedState = it }
        player.pause()
        val pausedAt = player.getCurrentPosition()
        idle(1000)
        assertEquals(true, pausedState)
        assertFalse(player.isPlayerReady())
        assertEquals(pausedAt, player.getCurrentPosition())

        player.play()
        idle(500)
        assertEquals(false, pausedState)
        assertTrue(player.isPlayerReady())

        var seekDone = false
        player.setOnSeekCompletedListener { seekDone = true }
        player.seekTo(30_000)
        idle(500)
        assertTrue(seekDone)
        assertTrue(player.getCurrentPosition() in 30_000..31_000)
    }

    @Test
    fun qualityPickPlaysTheUsersVariantFromTheMasterPlaylist() {
        val session = SessionStateImpl(Dispatchers.IO, PreferenceStore(context))
        session.isBlocked("720p")
        player.setM3U8UseCaseForAdPlayer(
            ResolutionListUseCase(Dispatchers.IO, M3u8Parser(), ResolutionLabelProvider(context.resources), session)
        )
        player.setVideoURL("$hls/master.m3u8")
        val deadline = System.currentTimeMillis() + 10_000
        while (opened.isEmpty() && System.currentTimeMillis() < deadline) {
            idle(50)
            Thread.sleep(20)
        }
        idle(500)
        assertEquals(DataSource.toDataSource(context, android.net.Uri.parse("$hls/720p.m3u8"), null), opened.single())
        assertTrue(prepared)
    }
}
