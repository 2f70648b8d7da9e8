package com.normedex.lib.channel

import android.net.Uri
import android.view.LayoutInflater
import app.databinding.ChannelPlayerBaseBinding
import app.device.DeviceType
import app.di.ServiceFactory
import com.normedex.lib.api.epg.EpgSQLiteDBHelper
import com.normedex.lib.channel.ChannelPlayerView.PlayerState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stubs.StubServer
import stubs.waitUntil

/** The v2 channel page's content player, set up as ChannelFragmentV2 does, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ChannelPlayerViewTest {
    private val context = RuntimeEnvironment.getApplication()
    private val opened = ArrayList<DataSource>()
    private lateinit var player: ChannelPlayerView
    private val changedTo = ArrayList<String>()

    @Before
    fun setUp() {
        ShadowMediaPlayer.setMediaInfoProvider { source -> opened.add(source); ShadowMediaPlayer.MediaInfo(60_000, 0) }
        EpgSQLiteDBHelper.getInstance(context).resetInstance()
        StubServer.useForTytConfig()
        val service = ServiceFactory.instance.createChannelService(true, context)
        service.setCallback(DeviceType.TvDevice)
        player = ChannelPlayerBaseBinding.inflate(LayoutInflater.from(context), null, false).contentPlayer
        player.setChannelDataManager(service)
        player.setAdCountDownUIVisible(false)
        player.setOnChannelChangeListener { channel, _, _, _, _ -> changedTo.add(channel.cdn) }
        var ready = false
        player.initChannel("TW00106") { ready = it }
        waitUntil { ready }
    }

    @Test
    fun switchPlaysTheChannelsStream() {
        player.switchChannelByCdnCode("ch-news-one")
        waitUntil { changedTo.isNotEmpty() }
        val playing = (player.currentState as PlayerState.PlayVideoState).playVideoData
        assertTrue(playing.videoURL, playing.videoURL.startsWith("${StubServer.baseUrl}/hls/ch-news-one/"))
        assertEquals(DataSource.toDataSource(context, Uri.parse(playing.videoURL), null), opened.single())
        assertEquals(listOf("ch-news-one"), changedTo)
    }

    @Test
    fun loginOnlyChannelIsReportedToThePage() {
        // the Tyt lineup meta (ACS2 channel ads) has no package infos, so no login card: the page hears 5602
        val errors = ArrayList<Pair<Int, Boolean>>()
        player.setOnErrorListener { code, _, leave -> errors.add(code to leave) }
        player.switchChannelByCdnCode("ch-variety")
        waitUntil { errors.isNotEmpty() }
        assertEquals(listOf(5602 to false), errors)
        assertTrue(opened.isEmpty())
    }
}
