package com.normedex.tyt.tv.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.SinglePresenterSelector
import app.databinding.TipsBinding
import com.normedex.tyt.R

/**
 * A titled panel holding one vertical grid of items, with an optional divider under the title and
 * an optional exit tips line. Items go into arrayObjectAdapter and are drawn by itemPresenter.
 */
class TvLayoutVerticalGridPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: TipsBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.tv_layout_panel_vertical_grid, this, true)

    val arrayObjectAdapter = ArrayObjectAdapter()

    var title: String?
        get() = binding.titleText.text?.toString()
        set(value) {
            binding.titleText.text = value
        }

    var itemPresenter: Presenter? = null
        set(value) {
            field = value
            arrayObjectAdapter.presenterSelector = SinglePresenterSelector(value)
        }

    init {
        binding.gridView.adapter = ItemBridgeAdapter(arrayObjectAdapter)
    }

    fun selectPosition(position: Int) {
        binding.gridView.selectedPosition = position
    }

    fun setExitTipsVisible(visible: Boolean) {
        binding.exitTipsText.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setDividerVisible(visible: Boolean) {
        binding.divider.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * UP and DOWN move the selection within the grid and are consumed even at its ends, so focus
     * stays in the panel; CENTER and ENTER click the selected item. Other keys are not handled.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val grid = binding.gridView
        val position = grid.selectedPosition
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                if (position > 0) grid.setSelectedPositionSmooth(position - 1)
                true
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (position < arrayObjectAdapter.size() - 1) grid.setSelectedPositionSmooth(position + 1)
                true
            }
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                grid.findViewHolderForAdapterPosition(position)?.itemView?.performClick() ?: false
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }
}
