/*
 * Shows a two-choice confirmation panel in a grid and reports the pick through
 * onExitEventListener: true for confirm, false for cancel. setExitMode must be called before the
 * panel is usable, because it fills the grid and wires the click handler. The chosen ExitMode
 * supplies the title and both labels. Key presses go to the grid, except left and back, which the
 * layout handles itself.
 */
package com.normedex.tyt.tv.page

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.normedex.lib.utils.Log
import com.normedex.tyt.R
import app.content.PanelMenuItemData
import databinding.ExitConfirmBinding
import app.tv.presenter.ItemCardPresenter

class TvLayoutStupidExitConfirm : ConstraintLayout {
    private lateinit var binding: ExitConfirmBinding
    private var exitMode: ExitMode? = null
    /**
     * One presenter is reused across setExitMode calls, so each call replaces its clickAction
     * instead of adding another.
     */
    private var itemPresenter = ItemCardPresenter()

    var onExitEventListener: ((Boolean) -> Unit)? = null
    /**
     * When false, back is consumed without notifying the listener, so only a grid choice produces
     * a callback.
     */
    var cancelable = false


    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.tv_layout_stupid_exit_confirm, this, true)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        Log.i("TvLayoutStupidExitConfirm", "onKeyDown($keyCode)")
        return when (keyCode) {
            // Returning true marks left as handled, so it never reaches the grid.
            KeyEvent.KEYCODE_DPAD_LEFT -> true
            KeyEvent.KEYCODE_BACK -> {
                if (cancelable) {
                    onExitEventListener?.invoke(false)
                }
                true
            }
            else -> binding.grid.onKeyDown(keyCode, event)
        }
    }

    fun setExitMode(mode: ExitMode) {
        exitMode = mode
        binding.grid.title = mode.title
        binding.grid.itemPresenter = itemPresenter
        val adapter = binding.grid.arrayObjectAdapter
        // Clearing first stops a repeated call from stacking rows; cancel is added before confirm,
        // so it is the first item.
        adapter.clear()
        adapter.add(PanelMenuItemData(mode.cancelLabel))
        adapter.add(PanelMenuItemData(mode.confirmLabel))
        // The lambda captures this mode, so clicks are matched against the labels of the most
        // recent setExitMode call.
        itemPresenter.clickAction = { handleItemClick(mode, this, it) }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
    }

    companion object {
        /**
         * Clicks are matched by title against the mode's labels. Views without a PanelMenuItemData
         * tag, and titles matching neither label, are ignored. If both labels were equal, the
         * confirm branch would win, because when takes the first match.
         */
        private fun handleItemClick(mode: ExitMode, layout: TvLayoutStupidExitConfirm, view: View) {
            val tag = view.tag
            if (tag is PanelMenuItemData) {
                when (tag.title) {
                    mode.confirmLabel -> {
                        layout.onExitEventListener?.invoke(true)
                    }
                    mode.cancelLabel -> {
                        layout.onExitEventListener?.invoke(false)
                    }
                }
            }
        }
    }


    /**
     * Each subclass resolves its three strings from the given Resources once, at construction.
     */
    sealed class ExitMode(val title: String, val confirmLabel: String, val cancelLabel: String) {
        data class Main(private val resources: Resources) : ExitMode(
            resources.getString(R.string.ui_exit_confirm_title),
            resources.getString(R.string.ui_exit_confirm_exit),
            resources.getString(R.string.ui_exit_confirm_cancel)
        )

        data class ChPlayer(private val resources: Resources) : ExitMode(
            resources.getString(R.string.ui_exit_confirm_ql_title),
            resources.getString(R.string.ui_exit_confirm_ql_schedule),
            resources.getString(R.string.ui_exit_confirm_ql_cancel)
        )

        data class VodPlayer(private val resources: Resources) : ExitMode(
            resources.getString(R.string.ui_exit_confirm_vod_title),
            resources.getString(R.string.ui_exit_confirm_vod_confirm),
            resources.getString(R.string.ui_exit_confirm_vod_cancel)
        )
    }

}
