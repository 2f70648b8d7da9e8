package playbackspeed

import java.util.Locale

/**
 * Formats a playback position in milliseconds as "mm:ss", or "HH:mm:ss" when max reaches an hour,
 * so a position and its total share one width.
 */
object PlaybackTimeFormatter {
    fun formatTime(timeMs: Long, maxMs: Long): String {
        val totalSecs = timeMs / 1000
        val hours = totalSecs / 3600
        val mins = (totalSecs % 3600) / 60
        val secs = totalSecs % 60
        return if (maxMs >= 3600_000L) {
            String.format(Locale.US, "%02d:%02d:%02d", hours, mins, secs)
        } else {
            String.format(Locale.US, "%02d:%02d", mins, secs)
        }
    }
}
