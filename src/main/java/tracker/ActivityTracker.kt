package tracker

/**
 * The activity of the app now in front, by class name; the application's activity lifecycle
 * callbacks set it when an activity resumes. Empty until one has.
 */
object ActivityTracker {
    @Volatile
    var currentActivity: String = ""

    fun currentActivityName(): String = currentActivity
}
