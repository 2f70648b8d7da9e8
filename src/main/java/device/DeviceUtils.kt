package device

/**
 * The kind of device the app runs on. This build is the TV app (DeviceType.TvDevice), so it never
 * runs as a mobile device.
 */
object DeviceUtils {
    @JvmStatic
    fun isMobile(): Boolean = false
}
