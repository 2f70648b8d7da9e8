package com.normedex.lib.channel

import android.view.View
import app.config.TytConfig
import app.device.DeviceType
import app.di.ServiceFactory
import com.normedex.lib.api.ApiException
import com.normedex.lib.api.epg.EpgSQLiteDBHelper
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.api.epg.obj.EpgScheduleDTO
import com.normedex.lib.channel.ChannelPlaybackService.InitState
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertFalse
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StubServer
import java.net.InetSocketAddress

/** The live-channel data layer as ServiceFactory builds it (Tyt flavour), against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class TytChannelDataTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun serviceWithConfigAt(url: String): ChannelPlaybackService {
        // each test has its own data folder, so the EPG helper of an earlier test is let go
        EpgSQLiteDBHelper.getInstance(context).resetInstance()
        StubServer.pointTytConfigAt(url)
        return ServiceFactory.instance.createChannelService(true, context).apply { setCallback(DeviceType.TvDevice) }
    }

    private fun readyService() = serviceWithConfigAt("${StubServer.baseUrl}/cdi/v3/rpc").also {
        runBlocking { assertEquals(InitState.Success, it.loadLineupById("TW00106")) }
    }

    @Test
    fun playChannelByCdn() = runBlocking {
        val service = readyService()
        val lineup = service.loadEpg("ch-news-one")!!
        val schedule = service.loadPlaylist(lineup)!!
        // the channel ads of the lineup's liad key come with the lineup meta
        assertNotNull(service.initialize()!!.liads[lineup.liad])
        service.createPlayer(context)

        val urls = service.loadCatchUp(lineup, schedule)!!
        assertEquals(listOf("${StubServer.baseUrl}/hls/ch-news-one/master.m3u8"), urls.assetUrls)
        var played: String? = null
        service.startPlayback(View(context), urls.assetUrls[0], lineup, "", "", null, null) { url, _ -> played = url }
        assertEquals(urls.assetUrls[0], played)
        // 500 is the all-channels category that init loaded
        assertEquals(3, service.getLineups().size)
    }

    @Test
    fun failedEpgDownloadIsRetriedOnceThenReported() = runBlocking {
        // a config host whose EPG file is missing
        var downloads = 0
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val sqlite = ex.requestURI.path.contains("sqlite")
            if (sqlite) downloads++
            val body = if (sqlite) ByteArray(0) else
                """{"jsonrpc":"2.0","result":{"device_id":"dev-1","project_num":"OTT","epg_sqlite":["http://127.0.0.1:${server.address.port}/epg.sqlite"]}}""".toByteArray()
            ex.sendResponseHeaders(if (sqlite) 404 else 200, if (body.isEmpty()) -1 else body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val service = serviceWithConfigAt("http://127.0.0.1:${server.address.port}/cdi/v3/rpc")
            assertEquals(InitState.DownloadSqliteError, service.loadLineupById("TW00106"))
            assertEquals(2, downloads)
            assertFalse(service.isReady())
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun loginOnlyChannelWithoutAccountFailsWithLoginError() = runBlocking {
        val service = readyService()
        val lineup = service.loadEpg("ch-variety")!!
        try {
            service.loadCatchUp(lineup, service.loadPlaylist(lineup))
            fail()
        } catch (e: ApiException) {
            assertEquals(42000075, e.liTVError.code)
        }
    }

    @Test
    fun playoutChannelSeekSkipsPassedMidrolls() {
        val service = serviceWithConfigAt("${StubServer.baseUrl}/cdi/v3/rpc")
        val lineup = EpgLineupDTO().apply { contentType = "playout-channel" }
        fun schedule(startedSecondsAgo: Long) = EpgScheduleDTO().apply {
            startTime = System.currentTimeMillis() - startedSecondsAgo * 1000
            endTime = startTime + 1500_000
            length = 1200_000
            channelContentType = "playout-channel"
            timeCodes = "120,300"
            timeCodeDurations = "60,60"
        }
        // 600 s in: both 60 s mid-rolls have passed, so the video is 120 s behind the wall clock
        assertEquals(480_000.0, service.getStartTimeMillis(lineup, schedule(600)).toDouble(), 2000.0)
        // 150 s in: inside the first mid-roll, 30 s after it started
        assertEquals(120_000.0, service.getStartTimeMillis(lineup, schedule(150)).toDouble(), 2000.0)
    }
}
