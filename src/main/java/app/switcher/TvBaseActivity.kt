/*
 * Every lifecycle callback logs, forwards an event through EventDispatcher, and drives a
 * MediaSessionUtils helper and a CastConnectController reporter. Two broadcast receivers are kept:
 * the finish receiver lives from onCreate to onDestroy, and the key receiver from onResume to
 * onPause. Helpers are created lazily on first use, and the lifecycle helper is built with the
 * reporter, so touching it first also creates the reporter. Layout fitting is handed to a
 * ScreenFitHelper, and attachBaseContext wraps the incoming context with ContextFitter.
 */
package app.switcher

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.BaseInputConnection
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.util.CastConnectController
import app.util.MediaSessionUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 *  Base activity that closes itself on the shared finish broadcast and reports its lifecycle events.
 */
abstract class TvBaseActivity : FragmentActivity(), FitScreenDelegate {

    /**
     * Read when the reporter is created, which first happens in onCreate after construction, so a
     * subclass override is the value used.
     */
    open val logTag = "TvBaseActivity"

    private val reporter by lazy { createReporter(this) }
    protected val lifecycleHelper by lazy { createLifecycleHelper(this) }
    private val viewFitter by lazy { createViewFitter(this) }

    private val finishReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.e(TAG, "finishActivityReceiver onReceive")
            // Every registered instance closes on this broadcast, including the sender unless it
            // unregistered first.
            finish()
        }
    }

    /**
     * Registered while this activity is in front: EzScriptService's keypress line, given to the window as a remote's
     * key (down, then up), so that focus moves.
     */
    private val keyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The keyCode extra must be present and a decimal integer, or this throws inside
            // onReceive.
            val keyCode = intent.getStringExtra("keyCode")!!.toInt()
            val input = BaseInputConnection(window.decorView, false)
            input.sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
            input.sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
        }
    }

    override fun setViewWidthAndHeightFitToScreen(view: View) {
        viewFitter.setViewWidthAndHeightFitToScreen(view)
    }

    private fun createReporter(activity: TvBaseActivity): CastConnectController {
        return CastConnectController(activity.logTag)
    }

    private fun createLifecycleHelper(activity: TvBaseActivity): MediaSessionUtils {
        return MediaSessionUtils(activity, activity.reporter)
    }

    private fun createViewFitter(activity: TvBaseActivity): ScreenFitHelper {
        return ScreenFitHelper(activity)
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    private fun registerFinishReceiver() {
        // Failures are swallowed, so a failed registration leaves the activity without the finish
        // receiver and nothing is reported.
        try {
            val intentFilter = IntentFilter()
            intentFilter.addAction("com.normedex.tyt.broadcast.finish")
            // The app's own finish broadcast (FinishBroadcastWorker, sendFinishBroadcast) stays within the app.
            if (Build.VERSION.SDK_INT >= 33) registerReceiver(finishReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
            else registerReceiver(finishReceiver, intentFilter)
        } catch (e: Exception) {
            /*empty*/
        }
    }
    private fun unregisterFinishReceiver() {
        try {
            // Unregistering a receiver that is not registered throws; that is swallowed here, for
            // example after an earlier failed registration.
            unregisterReceiver(finishReceiver)
        } catch (e : Exception) {
            /*empty*/
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        try {
            // Any exception while wrapping, including a null newBase hitting !!, falls back to
            // attaching the context unwrapped.
            super.attachBaseContext(ContextFitter.wrap(newBase!!, isInMultiWindowMode));
        } catch (e : Exception) {
            super.attachBaseContext(newBase)
        }
    }

    fun sendFinishBroadcast() {
        Intent().apply {
            action = "com.normedex.tyt.broadcast.finish"
        }.also {
            sendBroadcast(it)
        }
    }

    // Closes every other open instance while keeping this one alive.
    fun restartFinishReceiver() {
        unregisterFinishReceiver()
        // Unregistering before the send keeps this instance off the broadcast; registering again
        // afterwards keeps it listening for later ones.
        sendFinishBroadcast()
        registerFinishReceiver()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set once per creation; nothing in this class reapplies it if the system bars come back.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        // First use of lifecycleHelper, which also creates the reporter it is built with.
        lifecycleHelper.initMediaSession2()
        Log.i(TAG, "lifeCircle onCreate(), $this")
        EventDispatcher.dispatch(EventDispatcher.LifecycleEvent.OnCreate(this))
        registerFinishReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i(TAG, "lifeCircle onDestroy(), $this")
        // super.onDestroy runs first, then the helper is torn down, listeners are told, and the
        // finish receiver is removed.
        lifecycleHelper.destroy()
        EventDispatcher.dispatch(EventDispatcher.LifecycleEvent.OnDestroy(this))
        unregisterFinishReceiver()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        lifecycleHelper.handleIntent(intent)
        Log.i(TAG, "lifeCircle onNewIntent(), $this")
        EventDispatcher.dispatch(EventDispatcher.LifecycleEvent.OnNewIntent(this, intent))
    }

    override fun onPause() {
        super.onPause()
        reporter.onPause()
        Log.i(TAG, "lifeCircle onPause(), $this")
        // Zero resources for both animations suppress the transition; onResume does the same.
        overridePendingTransition(0, 0)
        EventDispatcher.dispatch(EventDispatcher.LifecycleEvent.OnPause(this))
        // Unlike the finish receiver this call is not guarded, so it relies on onResume having
        // registered keyReceiver.
        unregisterReceiver(keyReceiver)
    }

    override fun onResume() {
        super.onResume()
        Log.i(TAG, "lifeCircle onResume(), $this")
        overridePendingTransition(0, 0)
        EventDispatcher.dispatch(EventDispatcher.LifecycleEvent.OnResume(this))
        reporter.onResume()
        // From Android 13 a receiver says whether other apps may reach it (an app targeting 34 throws without one on
        // Android 14); the service's broadcast stays within the app.
        val keyFilter = IntentFilter("BDSERVICE_BROATCAST_KEYCODE")
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(keyReceiver, keyFilter, Context.RECEIVER_NOT_EXPORTED)
        else registerReceiver(keyReceiver, keyFilter)
    }

    override fun onStart() {
        super.onStart()
        Log.i(TAG, "lifeCircle onStart(), $this")
        EventDispatcher.dispatch(EventDispatcher.LifecycleEvent.OnStart(this))
        // The media session is active only while started; onStop turns it off.
        lifecycleHelper?.setMediaSessionActive2(true)
        // onNewIntent here never calls setIntent, so this is the launching intent (or the one a
        // subclass keeps), handled again at every start.
        lifecycleHelper.handleIntent(intent)
    }

    override fun onStop() {
        super.onStop()
        Log.i(TAG, "lifeCircle onStop(), $this")
        lifecycleHelper?.setMediaSessionActive2(false)
        EventDispatcher.dispatch(EventDispatcher.LifecycleEvent.OnStop(this))
    }

    fun launchWhenState(state: Lifecycle.State, block: suspend CoroutineScope.() -> Unit) {
        // Runs block each time the activity reaches state and cancels it when the lifecycle drops
        // below; the outer coroutine ends once the activity is destroyed.
        lifecycleScope.launch {
            repeatOnLifecycle(state, block)
        }
    }

    companion object {
        /**
         * Tag for this class's own log lines; logTag, which subclasses may override, is what the
         * reporter gets.
         */
        private const val TAG = "TvBaseActivity"
    }

}
