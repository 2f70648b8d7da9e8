/*
 * Turns the bitrates of an HLS playlist into ResolutionInfo entries whose display labels are
 * picked by bandwidth rather than by real resolution. buildResolutions orders a copy of the
 * bitrates from highest to lowest bandwidth and gives each one the label for its band. A label
 * already taken shifts down to the next free lower label. When asked, it puts an auto entry for
 * the playlist URL first.
 */
package app.resolution

import app.bitrate.Bitrate
import app.bitrate.M3u8Playlist
import app.resolution.UserResolution.*
import com.normedex.lib.utils.Log
import kotlin.comparisons.compareValues

class FakeBitrateMapper(private val streamSource: M3u8Playlist,
                        private var labelProvider: BitrateLabelFormatter) {

    /**
     * Labels ordered from highest to lowest, and buildResolutions relies on this order when moving
     * a taken label down.
     */
    private val labels = arrayOf(
            this.labelProvider.labelFor(Def4k),
            this.labelProvider.labelFor(Def1080P),
            this.labelProvider.labelFor(Def720P),
            this.labelProvider.labelFor(Def480P),
            this.labelProvider.labelFor(Def360P)
    )

    /**
     * For example, 15000000 maps to 4K, 5000000 to 1080P and 2000000 to 720P. Anything under
     * 501000, zero included, maps to 360P.
     */
    private fun getResNameFromBandWidthFake(bandWidth: Int): String {
        return when {
            bandWidth >= 12000000 -> labelProvider.labelFor(Def4k)
            bandWidth >= 4000000 -> labelProvider.labelFor(Def1080P)
            bandWidth >= 991000 -> labelProvider.labelFor(Def720P)
            bandWidth >= 501000 -> labelProvider.labelFor(Def480P)
            bandWidth >= 201000 -> labelProvider.labelFor(Def360P)
            else -> labelProvider.labelFor(Def360P)
        }
    }

    fun buildResolutions(isNeedAuto: Boolean): ArrayList<ResolutionInfo> {
        val tempBitrates = ArrayList(streamSource.bitrates)
        // Sorting ascending and then reversing yields the highest bandwidth first, and sorting the
        // copy leaves streamSource.bitrates untouched.
        if (tempBitrates.size > 1) tempBitrates.sortWith(BandwidthComparator())
        tempBitrates.reverse()
        val resolutionList = ArrayList<ResolutionInfo>()
        var maxBitrate = 0
        val labelMap = HashMap<String, String>()
        tempBitrates.forEach { bitrate ->
            val resolutionInfo = ResolutionInfo()
            var label: String = getResNameFromBandWidthFake(bitrate.bandwidth)
            resolutionInfo.bandwidth = bitrate.bandwidth
            if (maxBitrate < bitrate.bandwidth) {
                maxBitrate = bitrate.bandwidth
            }
            Log.e("Bitrate", "demoFakeBitrate bandWidth = " + bitrate.bandwidth)
            var hasLabel: String? = labelMap[label]
            // Suppose bandwidths 5000000 and 4500000 both map to 1080P. The second starts at index
            // 1 and moves to 720P. If no lower label is free, the loop ends and the duplicate
            // label is kept.
            var index: Int = labels.indexOf(label)
            // A label already in use moves down to the next free lower label
            while (hasLabel != null && ++index < labels.size) {
                val temp: String = labels[index]
                hasLabel = labelMap[temp]
                if (hasLabel == null) {
                    label = temp
                    break
                }
            }
            labelMap[label] = label
            resolutionInfo.fakeResolutionName = label
            resolutionInfo.url = bitrate.subUrlFromSubPathConbine
            resolutionList.add(resolutionInfo)
        }

        // The auto entry carries the playlist URL and the highest bandwidth seen, or 0 when there
        // were no bitrates, and is inserted at index 0.
        if (isNeedAuto) {
            val resolutionInfo = ResolutionInfo()
            resolutionInfo.fakeResolutionName = this.labelProvider.labelFor(DefAUTO)
            resolutionInfo.url = streamSource.url
            resolutionInfo.bandwidth = maxBitrate
            resolutionList.add(0, resolutionInfo)
        }

        return resolutionList
    }

    companion object FakeBitrateMapperFactory {}

    private class BandwidthComparator : Comparator<Bitrate> {
        override fun compare(obj1: Bitrate, obj2: Bitrate): Int {
            return compareValues(obj1.bandwidth, obj2.bandwidth)
        }
    }
}
