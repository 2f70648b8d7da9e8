/*
 * Maps a maximum bitrate and device kind to an ApiLevel: TV devices use two bands, every other
 * kind five.
 */
package app.device

import app.level.ApiLevel

object BitrateSelector {

    fun select(
        maxBitrate: Int,
        deviceType: DeviceType,
    ): ApiLevel = when (deviceType) {
        DeviceType.TvDevice -> {
            when (maxBitrate) {
                in 4_000_000..12_000_000 -> ApiLevel.Next
                else -> ApiLevel.Preview
            }
        }

        DeviceType.MobileDevice, DeviceType.PadDevice, DeviceType.CarDevice -> {
            // Ranges are inclusive and tried in order, so a shared end takes the earlier band:
            // 4_000_000 gives Next, 991_000 Preview, 501_000 Stable; negatives and values over
            // 12_000_000 give Preview.
            when (maxBitrate) {
                in 4_000_000..12_000_000 -> ApiLevel.Next
                in 991_000..4_000_000 -> ApiLevel.Preview
                in 501_000..991_000 -> ApiLevel.Stable
                in 201_000..501_000 -> ApiLevel.Legacy
                in 0..201_000 -> ApiLevel.Legacy
                else -> ApiLevel.Preview
            }
        }
    }

}
