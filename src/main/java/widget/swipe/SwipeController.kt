package widget.swipe

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Touch gestures on the view an ad plays in: a tap, a swipe in from the left or right edge, and any
 * other swipe (a snap). Gestures are reported only while enabled.
 */
class SwipeController {
    open class Listener {
        open fun onTap(x: Float, y: Float) {}
        open fun onLeftEdge(fingers: Int) {}
        open fun onRightEdge(fingers: Int) {}
        open fun onSnap(fingers: Boolean, delta: Boolean) {}
    }

    private var view: View? = null
    private var enabled = true
    private var downX = 0f
    private var downY = 0f
    private var maxPointers = 1

    @SuppressLint("ClickableViewAccessibility")
    fun attach(view: View, listener: Listener) {
        detachTouch()
        this.view = view
        view.setOnTouchListener { v, event ->
            if (!enabled) return@setOnTouchListener false
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y
                    maxPointers = 1
                }
                MotionEvent.ACTION_POINTER_DOWN -> {
                    maxPointers = Math.max(maxPointers, event.pointerCount)
                }
                MotionEvent.ACTION_UP -> {
                    val dx = event.x - downX
                    val slop = v.width / 10f
                    val edge = v.width / 20f
                    when {
                        Math.abs(dx) < slop && Math.abs(event.y - downY) < slop -> listener.onTap(event.x, event.y)
                        downX <= edge -> listener.onLeftEdge(maxPointers)
                        downX >= v.width - edge -> listener.onRightEdge(maxPointers)
                        else -> listener.onSnap(maxPointers > 1, dx > 0)
                    }
                }
            }
            false
        }
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun detachTouch() {
        view?.setOnTouchListener(null)
        view = null
    }

    fun release() {
        detachTouch()
    }
}
