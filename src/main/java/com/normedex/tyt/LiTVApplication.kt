package com.normedex.tyt

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.work.Configuration
import com.normedex.lib.tv.utils.FinishBroadcastWorker
import component.GeneratedApplication
import tracker.ActivityTracker

/**
 * The app's Application: it builds the object graph (AppComponent) that the activity bases are
 * injected from, keeps the device facts TytTvBaseActivity gathers, and tells registered listeners
 * when the app goes to the background (no activity of the app started any more). In the background
 * the self-finish work runs (FinishBroadcastWorker); coming back cancels it. It keeps the resumed
 * activity's name for ActivityTracker. WorkManager is started by the manifest's startup provider, or
 * on first use with this configuration where no provider runs.
 */
class LiTVApplication : Application(), GeneratedApplication, Configuration.Provider {

    val component: AppComponent by lazy { AppComponent(this) }

    private val appBackgroundListeners = ArrayList<() -> Unit>()
    private var startedActivities = 0

    var isWelcomeShown = false
        private set

    /** Set when the app goes to the background; cleared when its activity on top pauses again. */
    var isBackFromBackground = false
        private set

    /** The app's activity resumed last, while it is resumed. */
    var topActivity: Activity? = null
        private set

    override fun generatedComponent(): Any = component

    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                startedActivities++
                if (isBackFromBackground) {
                    FinishBroadcastWorker.cancelFinishWork(this@LiTVApplication)
                }
            }

            override fun onActivityStopped(activity: Activity) {
                startedActivities--
                if (startedActivities == 0) {
                    isBackFromBackground = true
                    ArrayList(appBackgroundListeners).forEach { it() }
                    FinishBroadcastWorker.scheduleFinishWork(this@LiTVApplication)
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {
                ActivityTracker.currentActivity = activity.javaClass.simpleName
                topActivity = activity
            }

            override fun onActivityPaused(activity: Activity) {
                if (topActivity === activity) topActivity = null
                isBackFromBackground = false
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    fun registerAppBackgroundListener(listener: () -> Unit) {
        appBackgroundListeners.add(listener)
    }

    fun unregisterAppBackgroundListener(listener: () -> Unit) {
        appBackgroundListeners.remove(listener)
    }

    /** Called by WelcomeFragment once the welcome screen is on screen. */
    fun onWelcomeShown() {
        isWelcomeShown = true
    }

    companion object {
        var isLowRamDevice = false
        var availableProcessors = 0
        var memoryClass = 0

        /** Rows of the section page are all kept while a fling settles, except on low-RAM devices. */
        @JvmStatic
        fun shouldCacheAllRows(): Boolean = !isLowRamDevice
    }
}
