/*
 * Wraps a subclass's view holders so that clicks, long clicks and focus changes reach lambda
 * properties that can be assigned at any time. onCreateViewHolder is final: it calls
 * createViewHolder and then installs the listeners, so subclasses only build views and cannot skip
 * the wiring.
 */
package app.leanback

import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter

abstract class ClickablePresenter : Presenter() {
    private var focusChangeListener: View.OnFocusChangeListener? = null
    var longClickAction: ((View) -> Boolean)? = null
    var focusAction: ((View, Boolean) -> Unit)? = null
    var clickAction: ((View) -> Unit)? = null

    abstract fun createViewHolder(parent: ViewGroup): ViewHolder

    final override fun onCreateViewHolder(group: ViewGroup): ViewHolder {
        val viewHolder = createViewHolder(group)
        // This uses Presenter's setOnClickListener on the holder, and clickAction is read at click
        // time, so it can be assigned after holders already exist.
        setOnClickListener(viewHolder) { clickAction?.invoke(it) }
        // Keep the view's original focus listener so it still gets notified
        if (focusChangeListener == null) {
            // The listener is captured only once, from the first holder created, so views from
            // later holders forward to that first view's listener rather than their own.
            focusChangeListener = viewHolder?.view?.onFocusChangeListener
        }
        viewHolder?.view?.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                if (focusChangeListener != this) focusChangeListener?.onFocusChange(view, hasFocus)
                if (view == null) return
                focusAction?.invoke(view, hasFocus)
            }
        }
        // When longClickAction is null the listener returns false, which leaves the long press
        // unconsumed.
        viewHolder?.view?.setOnLongClickListener { longClickAction?.invoke(it) ?: false }
        return viewHolder
    }
}
