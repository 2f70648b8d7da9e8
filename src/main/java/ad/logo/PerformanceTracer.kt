package ad.logo

import com.normedex.lib.utils.Log

/**
 * Times named steps of the ad flow: endTrace logs the milliseconds since the startTrace of the same
 * name.
 */
object PerformanceTracer {
    private val startTimes = HashMap<String, Long>()

    fun startTrace(name: String) {
        startTimes[name] = System.currentTimeMillis()
    }

    fun endTrace(name: String) {
        val start = startTimes.remove(name) ?: return
        Log.i("PerformanceTracer", "$name : ${System.currentTimeMillis() - start} ms")
    }
}
