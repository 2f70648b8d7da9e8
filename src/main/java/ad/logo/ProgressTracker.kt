package ad.logo

/**
 * Accumulates playback progress from successive time updates.
 *
 * - A time that does not move forward is only recorded.
 * - A jump larger than one second is recorded but not counted.
 * - While frozen, time is recorded but not counted.
 */
class ProgressTracker(private val name: String = "") {

    var accumulated: Long = 0L

    private var lastTime: Long = 0L
    private var frozen: Boolean = false

    /**
     * Example: updates 0, 500, 900 add 900. A following 5000 only moves the baseline.
     */
    fun update(time: Long) {
        // Stepping back resets the baseline, so the next forward step counts from the new
        // position.
        if (time <= lastTime) {
            lastTime = time
            return
        }
        val delta = time - lastTime
        if (delta > 1000) {
            lastTime = time
            return
        }
        if (frozen) {
            lastTime = time
            return
        }
        accumulated += delta
        lastTime = time
    }

    companion object
}
