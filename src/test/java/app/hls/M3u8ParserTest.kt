package app.hls

import app.resolution.FakeBitrateMapper
import app.resolution.ResolutionLabelProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class M3u8ParserTest {

    private val masterUrl = "https://cdn.test/live/master.m3u8"

    @Test
    fun masterPlaylistBecomesQualityListWithAutoFirst() {
        val master = """
            #EXTM3U
            #EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360
            low/index.m3u8
            #EXT-X-STREAM-INF:BANDWIDTH=5000000,CODECS="avc1.640028,mp4a.40.2",RESOLUTION=1920x1080
            https://cdn2.test/hi/index.m3u8
            #EXT-X-STREAM-INF:RESOLUTION=1280x720,BANDWIDTH=2500000
            mid/index.m3u8
            #EXT-X-I-FRAME-STREAM-INF:BANDWIDTH=86000,URI="iframe.m3u8"
        """.trimIndent()

        val playlist = M3u8Parser().parse(masterUrl, master)
        val labels = ResolutionLabelProvider(RuntimeEnvironment.getApplication().resources)
        val list = FakeBitrateMapper(playlist, labels).buildResolutions(true)

        assertEquals(
            listOf(
                Triple("自動", masterUrl, 5000000),
                Triple("1080p", "https://cdn2.test/hi/index.m3u8", 5000000),
                Triple("720p", "https://cdn.test/live/mid/index.m3u8", 2500000),
                Triple("480p", "https://cdn.test/live/low/index.m3u8", 800000),
            ),
            list.map { Triple(it.fakeResolutionName, it.url, it.bandwidth) }
        )
    }

    @Test
    fun regexFallbackReadsVariantsTheAttributeSplitDrops() {
        // With CRLF line ends a trailing BANDWIDTH value does not parse as a number, so the
        // attribute split finds nothing and the regex pass reads the line.
        val master = "#EXTM3U\r\n#EXT-X-STREAM-INF:RESOLUTION=640x360,BANDWIDTH=800000\r\nlow.m3u8\r\n"

        val bitrate = M3u8Parser().parse(masterUrl, master).bitrates.single()

        assertEquals(800000, bitrate.bandwidth)
        assertEquals("640x360", bitrate.resolution)
    }

    @Test
    fun playlistsNamingNoVariantGiveEmptyList() = runBlocking {
        val parser = M3u8Parser()

        assertTrue(parser.parse(masterUrl, "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000\n").bitrates.isEmpty())
        // Only master playlists are fetched; any other URL gives an empty list at once.
        val media = parser.fetchPlaylist("https://cdn.test/live/index.m3u8")
        assertEquals("https://cdn.test/live/index.m3u8", media.url)
        assertTrue(media.bitrates.isEmpty())
    }
}
