/*
 * Forwards activity lifecycle events to at most one listener; TvBaseActivity sends one event per
 * callback, carrying itself, and the event is dropped while no listener is set.
 */
package app.switcher

import android.content.Intent

object EventDispatcher {
    /**
     * Assigning replaces any previous listener; setting null silences dispatch.
     */
    var listener: ((LifecycleEvent) -> Unit)? = null

    fun dispatch(lifecycleEvent: LifecycleEvent) {
        listener?.invoke(lifecycleEvent)
    }

    sealed class LifecycleEvent {
        data class OnCreate(val tvBaseActivity: TvBaseActivity) : LifecycleEvent()
        data class OnStart(val tvBaseActivity: TvBaseActivity) : LifecycleEvent()
        data class OnResume(val tvBaseActivity: TvBaseActivity) : LifecycleEvent()
        data class OnPause(val tvBaseActivity: TvBaseActivity) : LifecycleEvent()
        data class OnStop(val tvBaseActivity: TvBaseActivity) : LifecycleEvent()
        data class OnDestroy(val tvBaseActivity: TvBaseActivity) : LifecycleEvent()
        /**
         * newIntent may be null, just as onNewIntent receives it.
         */
        data class OnNewIntent(val tvBaseActivity: TvBaseActivity, val newIntent: Intent?) : LifecycleEvent()
    }

}
