package app.resolution

import app.bitrate.Bitrate
import app.bitrate.M3u8Playlist
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FakeBitrateMapperTest {

    private val labels = ResolutionLabelProvider(RuntimeEnvironment.getApplication().resources)

    private fun labelsFor(vararg bandwidths: Int): List<String> {
        val playlist = M3u8Playlist("https://cdn.test/master.m3u8")
        bandwidths.forEach { playlist.bitrates.add(Bitrate(it, "", "v$it.m3u8", "https://cdn.test/v$it.m3u8")) }
        return FakeBitrateMapper(playlist, labels).buildResolutions(false).map { it.fakeResolutionName }
    }

    @Test
    fun eachThresholdBandwidthGetsItsLabel() {
        assertEquals(
            listOf("4K", "1080p", "720p", "480p", "360p"),
            labelsFor(201000, 501000, 991000, 4000000, 12000000)
        )
    }

    @Test
    fun takenLabelMovesToNextLowerFreeOneAnd360pRepeatsWhenNoneIsLeft() {
        assertEquals(
            listOf("1080p", "720p", "480p", "360p", "360p"),
            labelsFor(4500000, 6000000, 990999, 100000, 150000)
        )
    }

    @Test
    fun labelsMapBackAndUnknownOnesFallBack() {
        UserResolution.values().filter { it != UserResolution.UnDefine }.forEach {
            assertEquals(it, labels.resolutionOf(labels.labelFor(it)))
        }
        assertEquals(UserResolution.UnDefine, labels.resolutionOf("8K"))
        assertEquals("480p", labels.labelFor(UserResolution.UnDefine))
    }
}
