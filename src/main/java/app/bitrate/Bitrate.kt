package app.bitrate

/**
 * This class represents a single stream bitrate/resolution entry.
 */
data class Bitrate(
    val bandwidth: Int,
    val resolution: String,
    val subPath: String,
    val subUrlFromSubPathConbine: String
) {
    /**
     * Produces the same text as the generated data class toString, so changing it alters every log
     * or string that relies on that format.
     */
    override fun toString(): String {
        return "Bitrate(bandwidth=$bandwidth, resolution=$resolution, subPath=$subPath, subUrlFromSubPathConbine=$subUrlFromSubPathConbine)"
    }
}
