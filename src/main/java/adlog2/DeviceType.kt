/*
 * Defines the platforms an ad log can come from. Each name joins the platform label with the build
 * brand, model, device and hardware, separated by pipes, and is fixed when the object is first
 * used.
 */
package adlog2

import android.os.Build

/**
 * <h1>Device Type</h1>
 * - tv：電視。
 * - car：車機。
 * - bootup：開機。
 * - pad：平板。
 * - mobile：手機。
 *
 */

sealed class DeviceType(val name: String) {
    // like "tv|samsung|xxxx|xxxx|x1"
    object Tv : DeviceType("tv|${Build.BRAND}|${Build.MODEL}|${Build.DEVICE}|${Build.HARDWARE}")
    object Car : DeviceType("car|${Build.BRAND}|${Build.MODEL}|${Build.DEVICE}|${Build.HARDWARE}")
    object Bootup: DeviceType("bootup|${Build.BRAND}|${Build.MODEL}|${Build.DEVICE}|${Build.HARDWARE}")
    object Pad: DeviceType("pad|${Build.BRAND}|${Build.MODEL}|${Build.DEVICE}|${Build.HARDWARE}")
    object Mobile: DeviceType("mobile|${Build.BRAND}|${Build.MODEL}|${Build.DEVICE}|${Build.HARDWARE}")
}
