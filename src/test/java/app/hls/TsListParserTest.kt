package app.hls

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TsListParserTest {

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/media.m3u8") { ex ->
            val body = ("#EXTM3U\n#EXT-X-TARGETDURATION:6\n#EXT-X-MEDIA-SEQUENCE:120\n" +
                "#EXTINF:6.0,\nseg120.ts\n#EXTINF:6.0,\nseg121.ts\n").toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        createContext("/empty.m3u8") { ex ->
            val body = "#EXTM3U\n#EXT-X-TARGETDURATION:6\n".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        start()
    }

    @After
    fun stop() = server.stop(0)

    private fun parse(parser: TsListParser, path: String): Boolean {
        val latch = CountDownLatch(1)
        var ok = false
        parser.parseTsList("http://127.0.0.1:${server.address.port}$path") { success, _ ->
            ok = success
            latch.countDown()
        }
        assertTrue(latch.await(10, TimeUnit.SECONDS))
        return ok
    }

    @Test
    fun mediaPlaylistGivesTagsAndSegments() {
        val parser = TsListParser()

        assertTrue(parse(parser, "/media.m3u8"))
        assertEquals(6, parser.targetDuration)
        assertEquals(120, parser.mediaSequence)
        assertEquals(listOf("seg120.ts", "seg121.ts"), parser.tsList)
    }

    @Test
    fun playlistWithoutSegmentsFailsAndResetsTags() {
        val parser = TsListParser()

        assertFalse(parse(parser, "/empty.m3u8"))
        assertEquals(-1, parser.targetDuration)
        assertTrue(parser.tsList.isEmpty())
    }
}
