package stubs

import android.app.Activity
import android.graphics.Rect
import android.os.Looper
import android.view.InputDevice
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.normedex.tyt.tv.widget.TvCardView
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The non-empty texts of the text views under the view, in order. */
fun texts(view: View): List<String> =
    if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else listOfNotNull((view as? TextView)?.text?.toString()?.takeIf { it.isNotEmpty() })

/** The non-empty texts shown on screen under the view (a view off screen or of no size has no visible rect). */
fun shownTexts(view: View): List<String> =
    if (view is ViewGroup) (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    else listOfNotNull((view as? TextView)?.takeIf { it.getGlobalVisibleRect(Rect()) }?.text?.toString()?.takeIf { it.isNotEmpty() })

/** The programme cards under the view. */
fun cards(view: View): List<TvCardView> = when (view) {
    is TvCardView -> listOf(view)
    is ViewGroup -> (0 until view.childCount).flatMap { cards(view.getChildAt(it)) }
    else -> emptyList()
}

/** A remote's key, down then up, given to the window's view root as the device gives it, so that focus moves. */
fun windowKey(activity: Activity, code: Int) = listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach {
    activity.window.decorView.viewRootImpl.apply { windowFocusChanged(true) }
        .dispatchInputEvent(KeyEvent(0, 0, it, code, 0, 0, -1, 0, 0, InputDevice.SOURCE_DPAD))
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(80))
}
