/*
 * Names four device kinds, each carrying a pipe-separated string of its kind tag followed by the
 * build's brand, model, device and hardware fields.
 */
package app.device

import android.os.Build

/**
 * Each value string is built once, when its object is first accessed.
 */
sealed class DeviceType(val value: String) {
    object TvDevice : DeviceType(
        "tv|${Build.BRAND}|${Build.MODEL}|" +
                "${Build.DEVICE}|${Build.HARDWARE}"
    )

    object CarDevice : DeviceType(
        "car|${Build.BRAND}|${Build.MODEL}|" +
                "${Build.DEVICE}|${Build.HARDWARE}"
    )

    object PadDevice : DeviceType(
        "pad|${Build.BRAND}|${Build.MODEL}|" +
                "${Build.DEVICE}|${Build.HARDWARE}"
    )

    object MobileDevice : DeviceType(
        "mobile|${Build.BRAND}|${Build.MODEL}|" +
                "${Build.DEVICE}|${Build.HARDWARE}"
    )

}
